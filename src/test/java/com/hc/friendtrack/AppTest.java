/*
 * Drives the app under Robolectric against a FriendServer on localhost:8090 that each test creates
 * fresh, signing in as A and checking toasts, dialogs and started activities. Server calls run on
 * background threads, so await polls while idling the main looper to deliver their LiveData posts,
 * and call() sets up server state directly over HTTP. Each activity built through start is
 * destroyed in tearDown.
 */
package com.hc.friendtrack;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.*;

import cn.jpush.android.api.JPushInterface;

import com.galtero.locationsite.wxapi.WXPayEntryActivity;
import com.hc.friendtrack.ui.activity.*;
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
        // Clears App's static context so no test sees the previous test's value.
        ReflectionHelpers.setStaticField(App.class, "context", null);
    }

    @Test
    public void laterStartsInitSdks() {
        // locationService starts null; with first_enter already false, onCreate itself must create
        // it.
        assertNull(App.getIntance().locationService);
        SPUtils.setParam("first_enter", false);
        App.getIntance().onCreate();
        assertNotNull(App.getIntance().locationService);
    }

    @Test
    public void signInNeedsNumberAndIsKept() {
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入手机号码", toast());
        signIn();
        assertNotNull(App.getIntance().locationService);
        // The stored userName makes a second login finish at once and start MainActivity again,
        // which next checks.
        assertTrue(start(LoginActivity.class, null).isFinishing());
        next(MainActivity.class);
    }

    @Test
    public void tabsSwitchFragments() {
        MainActivity main = signIn();
        assertEquals(A, JPushInterface.alias);
        // Without free(), sign-in opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        main.findViewById(R.id.friend).performClick();
        shadowOf(getMainLooper()).idle();
        // Tapping the friend tab hides the map fragment and shows the care one once the looper has
        // run the transaction.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("map").isHidden());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("care").isHidden());
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    @Test
    public void addFriendChecksNumberThenAsksServer() throws Exception {
        // TOLL false lets tv_add open the add dialog rather than payment.
        MainActivity main = free();
        add(main, "12345");
        assertEquals("请输入手机号码", toast());
        add(main, A);
        assertEquals("不能添加自己好友", toast());
        add(main, B);
        // B has never called the server, so friend/check finds no such user.
        await(() -> "该手机号还未注册".equals(text(R.id.tv_add_friend_result)));
        // Any call registers its user, so listing B's friends makes B known.
        call("friend/list?userName=" + B);
        add(main, B);
        await(() -> "好友申请已发送".equals(text(R.id.tv_add_friend_result)));
        server.stop();
        add(main, B);
        await(() -> "网络连接失败".equals(toast()));
    }

    @Test
    public void friendListAsksForLocationOnConfirmOnly() throws Exception {
        // B asks to befriend A and A accepts with state 0, making them friends on both sides.
        call("friend/add?userName=" + B + "&friendName=" + A);
        call("friend/deal?userName=" + A + "&friendName=" + B + "&state=0");
        ListView list = signIn().findViewById(R.id.lv_friend);
        await(() -> list.getCount() == 1 && B.equals(list.getItemAtPosition(0)));
        // With the server stopped, any request the list sends shows as a network-failure toast.
        server.stop();
        shadowOf(list).performItemClick(0);
        view(R.id.tv_cancel).performClick();
        // Gives a request, had cancel sent one, time to fail before checking that no toast
        // appeared.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertNull(toast());
        shadowOf(list).performItemClick(0);
        view(R.id.tv_comfirm).performClick();
        await(() -> "网络连接失败".equals(toast()));
    }

    @Test
    public void pushesShowTheirDialogs() throws Exception {
        signIn();
        push("TITLE_ADD_FRIEND", B);
        assertEquals(B, text(R.id.tv_name));
        // The message carries the friend and the state after a comma; 0 gives the accept prompt
        // naming B, 1 the refusal prompt.
        push("TITLE_ACCEPT_FRIEND_REQUEST", B + ",0");
        assertEquals(B + "同意您的位置查看申请", text(R.id.dialog_prompt));
        push("TITLE_ACCEPT_FRIEND_LOCATION_REQUEST", B + ",1");
        assertEquals("您的好友拒绝您的位置查看申请", text(R.id.dialog_prompt));
        push("TITLT_FRIEND_LOCATION_REQUEST", B);
        view(R.id.tv_comfirm).performClick();
        // A and B never became friends here, so the server refuses the location request.
        await(() -> "对方不是您的好友".equals(toast()));
    }

    @Test
    public void freeVersionShowsHelpUntilRead() {
        free();
        // Confirming the help dialog stops it from returning: a new MainActivity shows none, so
        // the latest dialog is the dismissed one.
        view(R.id.tv_comfirm).performClick();
        start(MainActivity.class, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void weChatPaymentMakesVip() throws Exception {
        MainActivity main = signIn();
        main.findViewById(R.id.tv_add).performClick();
        PayActivity pay = next(PayActivity.class);
        // sendReq returns false here, so PayActivity shows the install prompt.
        await(() -> "请先安装微信".equals(toast()));
        WXPayEntryActivity weChat = start(WXPayEntryActivity.class, null);
        PayResp resp = new PayResp();
        // errCode -2 gives the cancelled toast and leaves payment open.
        resp.errCode = -2;
        weChat.onResp(resp);
        assertEquals("已取消", toast());
        resp.errCode = 0;
        weChat.onResp(resp);
        // errCode 0 closes PayActivity, and tv_add then opens the add-friend dialog instead of
        // payment.
        assertTrue(pay.isFinishing());
        add(main, B);
        await(() -> text(R.id.tv_add_friend_result) != null);
    }

    <T extends android.app.Activity> T start(Class<T> activityClass, Intent intent) {
        // setup() creates, starts and resumes the activity; the controller is kept so tearDown can
        // destroy it.
        started.add(Robolectric.buildActivity(activityClass, intent).setup());
        return activityClass.cast(started.get(started.size() - 1).get());
    }

    <T extends android.app.Activity> T next(Class<T> activityClass) {
        // Takes the next intent the app started, asserts its target class and launches it with
        // that intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return start(activityClass, intent);
    }

    MainActivity signIn() {
        LoginActivity login = start(LoginActivity.class, null);
        ((TextView) login.findViewById(R.id.et_name)).setText(A);
        login.findViewById(R.id.tv_login).performClick();
        return next(MainActivity.class);
    }

    MainActivity free() {
        // Sets TOLL false in the app's manifest metadata before sign-in, so APPConfig.isToll reads
        // false.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.galtero.locationsite").applicationInfo.metaData.putBoolean("TOLL", false);
        return signIn();
    }

    static void add(MainActivity main, String name) {
        main.findViewById(R.id.tv_add).performClick();
        view(R.id.et_name).setText(name);
        view(R.id.tv_add_friend).performClick();
    }

    static void push(String title, String message) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_TITLE, title).putExtra(JPushInterface.EXTRA_MESSAGE, message));
        // Runs the receiver and the main-thread EventBus subscriber before the caller looks for
        // the dialog.
        shadowOf(getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static TextView view(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    static String text(int id) {
        return view(id) == null ? null : view(id).getText().toString();
    }

    static void call(String path) throws Exception {
        new URL("http://localhost:8090/" + path).openStream().close();
    }

    static void await(BooleanSupplier done) throws Exception {
        // Up to 100 polls of 30 ms, about three seconds, idling the main looper each time so
        // posted LiveData values reach observers.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
