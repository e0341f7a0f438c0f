package com.hc.friendtrack;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galtero.locationsite.wxapi.WXPayEntryActivity;
import com.hc.friendtrack.ui.activity.LoginActivity;
import com.hc.friendtrack.utils.SPUtils;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.net.URL;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import server.FriendServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    static final String A = "13800000001", B = "13800000002";
    final List<ActivityController<?>> started = new ArrayList<>();
    FriendServer server;

    @Before
    public void setUp() throws Exception {
        server = new FriendServer(8090);
    }

    @After
    public void tearDown() {
        started.forEach(ActivityController::destroy);
        server.stop();
        ReflectionHelpers.setStaticField(App.class, "context", null);
    }

    @Test
    public void laterStartsInitSdks() {
        assertNull(App.getIntance().locationService);
        SPUtils.setParam("first_enter", false);
        App.getIntance().onCreate();
        assertNotNull(App.getIntance().locationService);
    }

    @Test
    public void signInNeedsNumberAndIsKept() {
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        signIn(login);
        assertTrue(login.isFinishing());
        assertNotNull(App.getIntance().locationService);
        assertTrue(start(LoginActivity.class, null).isFinishing());
    }

    @Test
    public void tabsSwitchFragments() {
        MainActivity main = signIn(start(LoginActivity.class, null));
        assertEquals(A, JPushInterface.alias);
        assertNull(ShadowDialog.getLatestDialog());
        main.findViewById(R.id.friend).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("map").isHidden());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("care").isHidden());
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    @Test
    public void addFriendChecksNumberThenAsksServer() throws Exception {
        MainActivity main = free();
        String[] results = main.getResources().getStringArray(R.array.add_friend_result);
        add(main, "12345");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        add(main, A);
        assertEquals("不能添加自己好友", ShadowToast.getTextOfLatestToast());
        add(main, B);
        await(() -> results[0].equals(text(R.id.tv_add_friend_result)));
        call("friend/list?userName=" + B);
        add(main, B);
        await(() -> results[2].equals(text(R.id.tv_add_friend_result)));
        server.stop();
        add(main, B);
        await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void friendListAsksForLocationOnConfirmOnly() throws Exception {
        call("friend/add?userName=" + B + "&friendName=" + A);
        call("friend/deal?userName=" + A + "&friendName=" + B + "&state=0");
        ListView list = signIn(start(LoginActivity.class, null)).findViewById(R.id.lv_friend);
        await(() -> list.getCount() == 1 && B.equals(list.getItemAtPosition(0)));
        server.stop();
        shadowOf(list).performItemClick(0);
        view(R.id.tv_cancel).performClick();
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(list).performItemClick(0);
        view(R.id.tv_comfirm).performClick();
        await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pushesShowTheirDialogs() throws Exception {
        signIn(start(LoginActivity.class, null));
        push("TITLE_ADD_FRIEND", B);
        assertEquals(B, text(R.id.tv_name));
        push("TITLE_ACCEPT_FRIEND_REQUEST", B + ",0");
        assertEquals(B + "同意您的位置查看申请", text(R.id.dialog_prompt));
        push("TITLE_ACCEPT_FRIEND_LOCATION_REQUEST", B + ",1");
        assertEquals("您的好友拒绝您的位置查看申请", text(R.id.dialog_prompt));
        push("TITLT_FRIEND_LOCATION_REQUEST", B);
        view(R.id.tv_comfirm).performClick();
        await(() -> "对方不是您的好友".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void freeVersionShowsHelpUntilRead() {
        free();
        view(R.id.tv_comfirm).performClick();
        start(MainActivity.class, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void weChatCancelClosesPayResult() {
        WXPayEntryActivity pay = start(WXPayEntryActivity.class, null);
        PayResp resp = new PayResp();
        resp.errCode = -2;
        pay.onResp(resp);
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    <T extends android.app.Activity> T start(Class<T> activityClass, Intent intent) {
        started.add(Robolectric.buildActivity(activityClass, intent).setup());
        return activityClass.cast(started.get(started.size() - 1).get());
    }

    MainActivity signIn(LoginActivity login) {
        ((TextView) login.findViewById(R.id.et_name)).setText(A);
        login.findViewById(R.id.tv_login).performClick();
        return start(MainActivity.class, shadowOf(login).getNextStartedActivity());
    }

    MainActivity free() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.galtero.locationsite").applicationInfo.metaData.putBoolean("TOLL", false);
        return signIn(start(LoginActivity.class, null));
    }

    static void add(MainActivity main, String name) {
        main.findViewById(R.id.tv_add).performClick();
        view(R.id.et_name).setText(name);
        view(R.id.tv_add_friend).performClick();
    }

    static void push(String title, String message) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_TITLE, title).putExtra(JPushInterface.EXTRA_MESSAGE, message));
        shadowOf(getMainLooper()).idle();
    }

    static TextView view(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    static String text(int id) {
        return view(id) == null ? null : view(id).getText().toString();
    }

    // another user's app, calling the server itself
    static void call(String path) throws Exception {
        new URL("http://localhost:8090/" + path).openStream().close();
    }

    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
