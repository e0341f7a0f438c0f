/*
 * Pairs a name with a reply flag, both fixed by the constructor and exposed through no getters.
 */
package com.hc.friendtrack.bean;

public class ReplyViewFriendBean {
    private final String name;
    private final boolean isReply;

    public ReplyViewFriendBean(String name, boolean isReply) {
        this.name = name;
        this.isReply = isReply;
    }
}
