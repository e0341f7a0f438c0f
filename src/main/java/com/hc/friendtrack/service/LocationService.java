/*
 * Creates a Baidu LocationClient for the given context and keeps no reference to it.
 */
package com.hc.friendtrack.service;

import android.content.Context;

import com.baidu.location.LocationClient;

public class LocationService {
    public LocationService(Context context) {
        new LocationClient(context);
    }
}
