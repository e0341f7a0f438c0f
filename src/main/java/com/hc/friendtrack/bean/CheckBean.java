/*
 * Carries the check code of a friend/check reply, set by Gson.
 */
package com.hc.friendtrack.bean;

public class CheckBean {
    private int check;

    public int getCheck() {
        return check;
    }
}
