/*
 * Carries a push's title and message from PushReceiver to EventBus subscribers; either is null
 * when the broadcast lacked that extra.
 */
package com.hc.friendtrack.event;

public class AddFriendEvent {
    private final String title;
    private final String message;

    public AddFriendEvent(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
