package com.hc.friendtrack.utils;

public class JumpUtils {
    public static void goPay() {
    }

    public static void goNewMessage() {
    }
}
