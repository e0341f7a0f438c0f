/*
 * Wraps the friend, location and payment server calls: each public method builds a relative path,
 * and get() fetches it on a new thread, parses it with Gson and posts a BaseResponse to that
 * call's LiveData. requestFriendLocation and dealFriendLocationRequest share dealFriendLiveData,
 * so an observer cannot tell which call produced a value.
 */
package com.hc.friendtrack.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hc.friendtrack.APPConfig;
import com.hc.friendtrack.bean.BaseResponse;
import com.hc.friendtrack.bean.CheckBean;
import com.hc.friendtrack.utils.AppInfoUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

public class MainViewModel extends ViewModel {
    public final MutableLiveData<BaseResponse<CheckBean>> checkSendFriendLiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<Object>> addFriendLiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<Object>> dealFriendLiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<String[]>> friendListLiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<PayReq>> payLiveData = new MutableLiveData<>();

    public void checkSendFriendRequest(String name) {
        get("friend/check?friendName=" + name, CheckBean.class, checkSendFriendLiveData);
    }

    public void addFriend(String name) {
        get("friend/add?friendName=" + name, Object.class, addFriendLiveData);
    }

    /**
     * The trailing ? lets get() append &userName to a path that has no other parameters.
     */
    public void queryFriendList() {
        get("friend/list?", String[].class, friendListLiveData);
    }

    public void requestFriendLocation(String name) {
        get("location/request?friendName=" + name, Object.class, dealFriendLiveData);
    }

    public void dealFriendLocationRequest(String name, String state) {
        get("location/deal?friendName=" + name + "&state=" + state, Object.class, dealFriendLiveData);
    }

    public void payOrder() {
        get("pay/order?", PayReq.class, payLiveData);
    }

    /**
     * Example: addFriend("13800000002") signed in as 13800000001 fetches BASE_URL +
     * "friend/add?friendName=13800000002&userName=13800000001". Any exception, from connecting to
     * parsing, becomes a code -1 response with the network-failure message.
     */
    private <T> void get(String path, Class<T> dataClass, MutableLiveData<BaseResponse<T>> liveData) {
        new Thread(() -> {
            String url = AppInfoUtils.metadata("BASE_URL") + path + "&userName=" + APPConfig.getUserName();
            try (Reader reader = new InputStreamReader(new URL(url).openStream(), "UTF-8")) {
                // postValue is needed off the main thread; several posts before the main thread
                // runs deliver only the last.
                liveData.postValue(new Gson().fromJson(reader, TypeToken.getParameterized(BaseResponse.class, dataClass).getType()));
            } catch (Exception e) {
                liveData.postValue(new BaseResponse<>(-1, "网络连接失败"));
            }
        }).start();
    }
}
