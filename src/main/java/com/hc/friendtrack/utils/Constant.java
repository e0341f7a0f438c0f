/*
 * One process-wide list of ReplyViewFriendBean; nothing here fills or clears it.
 */
package com.hc.friendtrack.utils;

import com.hc.friendtrack.bean.ReplyViewFriendBean;

import java.util.ArrayList;
import java.util.List;

public class Constant {
    public static final List<ReplyViewFriendBean> agreeList = new ArrayList<>();
}
