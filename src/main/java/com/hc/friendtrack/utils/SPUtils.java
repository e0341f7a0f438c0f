/*
 * Reads and writes the private "config" shared preferences; getParam returns the stored object, or
 * the default when the key is absent, and callers cast it.
 */
package com.hc.friendtrack.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.hc.friendtrack.App;

public class SPUtils {
    private static SharedPreferences preferences() {
        return App.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static Object getParam(String key, Object defaultObject) {
        Object value = preferences().getAll().get(key);
        return value == null ? defaultObject : value;
    }

    public static void setParam(String key, Object object) {
        SharedPreferences.Editor editor = preferences().edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            // Values other than Boolean must be Strings or this cast throws; a null removes the
            // key.
            editor.putString(key, (String) object);
        }
        editor.apply();
    }
}
