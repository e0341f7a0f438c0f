package com.baidu.mapapi;

import android.content.Context;

// Stand-in for the Baidu map SDK: does nothing.
public class SDKInitializer {
    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType coordType) {
    }
}
