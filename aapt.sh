# Unpacks the AARs into target/classes and makes R and resources.ap_ with Debian's aapt.
set -e
cd target
mkdir -p classes r
S= P=com.hc.friendtrack
for a in aar/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && S="$S -S $d/res" && find $d/res -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -f -m -M ../src/main/AndroidManifest.xml -S ../src/main/res $S --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -J r --extra-packages $P -F resources.ap_
rm r/com/hc/friendtrack/Manifest.java
