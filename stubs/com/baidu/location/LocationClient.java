package com.baidu.location;

import android.content.Context;

// Stand-in for the Baidu location SDK's client: locates nothing.
public class LocationClient {
    public LocationClient(Context context) {
    }
}
