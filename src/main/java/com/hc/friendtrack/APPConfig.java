/*
 * Reads the user name and VIP flag from shared preferences and the TOLL and WX_APPID values from
 * manifest metadata, afresh on each call.
 */
package com.hc.friendtrack;

import com.hc.friendtrack.utils.AppInfoUtils;
import com.hc.friendtrack.utils.SPUtils;

public class APPConfig {
    public static String getUserName() {
        return (String) SPUtils.getParam("userName", "");
    }

    public static boolean isVip() {
        return (Boolean) SPUtils.getParam("vip", false);
    }

    public static boolean isToll() {
        return Boolean.parseBoolean(AppInfoUtils.metadata("TOLL"));
    }

    public static String getWXpayId() {
        return AppInfoUtils.metadata("WX_APPID");
    }
}
