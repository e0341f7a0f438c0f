/*
 * Starts activities from the application context; goPay opens PayActivity.
 */
package com.hc.friendtrack.utils;

import android.content.Intent;

import com.hc.friendtrack.App;
import com.hc.friendtrack.ui.activity.PayActivity;

public class JumpUtils {
    public static void goPay() {
        go(PayActivity.class);
    }

    public static void goNewMessage() {
    }

    private static void go(Class<?> activityClass) {
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        App.getContext().startActivity(new Intent(App.getContext(), activityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
