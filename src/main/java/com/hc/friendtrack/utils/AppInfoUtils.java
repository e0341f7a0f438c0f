/*
 * Reads application meta-data from the manifest through a context that init must store first.
 */
package com.hc.friendtrack.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtils {
    private static Context context;

    public static void init(Context context) {
        AppInfoUtils.context = context;
    }

    public static String metadata(String key) {
        try {
            // String.valueOf turns a missing key into the text "null", not null, so
            // Boolean.parseBoolean on it yields false.
            return String.valueOf(context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
