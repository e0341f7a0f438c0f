package com.hc.friendtrack.service;

import android.content.Context;

import com.baidu.location.LocationClient;

public class LocationService {
    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }
}
