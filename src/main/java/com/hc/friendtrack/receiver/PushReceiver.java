/*
 * Turns each broadcast it receives, whatever its action, into an AddFriendEvent holding the JPush
 * title and message extras and posts it on the default EventBus; subscribers decide what each
 * title means.
 */
package com.hc.friendtrack.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.hc.friendtrack.event.AddFriendEvent;

import org.greenrobot.eventbus.EventBus;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new AddFriendEvent(intent.getStringExtra(JPushInterface.EXTRA_TITLE),
                intent.getStringExtra(JPushInterface.EXTRA_MESSAGE)));
    }
}
