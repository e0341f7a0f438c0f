/*
 * Application object that publishes itself and its context through static getters and does
 * process-wide setup in onCreate. The app-info, router and toast helpers start on every launch,
 * but the map, location, Umeng analytics and JPush SDKs start only when the stored "first_enter"
 * flag is false; until then locationService stays null. initThreeSDK is public so the same setup
 * can be run later once that flag changes.
 */
package com.hc.friendtrack;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.hc.friendtrack.service.LocationService;
import com.hc.friendtrack.utils.AppInfoUtils;
import com.hc.friendtrack.utils.SPUtils;
import com.hc.friendtrack.utils.ToastUtils;
import com.umeng.commonsdk.UMConfigure;

public class App extends MultiDexApplication {
    public LocationService locationService;

    private static volatile Context context;

    public static Context getContext() {
        return context;
    }

    private static App app;

    public static App getIntance() {
        return app;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate, so classes in secondary dex files can
        // load on runtimes without native multidex.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        if (context == null) {
            context = this;
        }

        AppInfoUtils.init(context);
        ARouter.init(this);
        ToastUtils.init(context);
        // The default of true means a fresh install with no stored value skips the third-party SDK
        // setup.
        boolean first = (Boolean) SPUtils.getParam("first_enter", true);
        if (!first) {
            initThreeSDK();
        }
    }

    public void initThreeSDK() {
        initMap();
        locationService = new LocationService(context);
        UMConfigure.preInit(this, AppInfoUtils.metadata("UMENG_KEY"), AppInfoUtils.metadata("UMENG_CHANNEL"));
        UMConfigure.init(this, AppInfoUtils.metadata("UMENG_KEY"), AppInfoUtils.metadata("UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, "");
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

    }

    private void initMap() {
        try {
            // If initialising with the application context throws, the catch retries with this
            // Application itself; either way the map SDK's coordinate type is then set to GCJ02.
            SDKInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            SDKInitializer.initialize(this);
        }
        SDKInitializer.setCoordType(CoordType.GCJ02);
    }
}
