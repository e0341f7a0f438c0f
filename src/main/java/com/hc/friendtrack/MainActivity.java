/*
 * Main screen that hosts four tab fragments (map, friends, messages, mine) in one container and
 * runs the add-friend and location-request dialogs. Tabs switch by hiding the fragment held in
 * currentFragment and showing the chosen one, so all four stay attached. Adding a friend flows
 * showAddFriendtDialog, addFriend, viewModel.checkSendFriendRequest; the observed check result
 * either shows a result dialog or calls viewModel.addFriend, whose success shows another.
 * AddFriendEvents, delivered on the main thread, open the matching request or reply dialog.
 */
package com.hc.friendtrack;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.hc.friendtrack.base.BaseActivity;
import com.hc.friendtrack.bean.ReplyViewFriendBean;
import com.hc.friendtrack.event.AddFriendEvent;
import com.hc.friendtrack.ui.fragment.FriendFragment;
import com.hc.friendtrack.ui.fragment.LocationFragment;
import com.hc.friendtrack.ui.fragment.MessageFragment;
import com.hc.friendtrack.ui.fragment.MineFragment;
import com.hc.friendtrack.ui.viewmodel.MainViewModel;
import com.hc.friendtrack.utils.Constant;
import com.hc.friendtrack.utils.JumpUtils;
import com.hc.friendtrack.utils.SPUtils;
import com.hc.friendtrack.utils.ToastUtils;
import com.kongzue.dialog.v2.CustomDialog;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity<MainViewModel> {
    /**
     * The four fragments are created once with the activity and reused; the empty strings are
     * passed straight to each newInstance.
     */
    final LocationFragment mapFragment = LocationFragment.newInstance("", "");
    final FriendFragment friendFragment = FriendFragment.newInstance("", "");
    final MineFragment mineFragment = MineFragment.newInstance("", "");
    final MessageFragment messageFragment = MessageFragment.newInstance("", "");
    /**
     * Tracks the visible tab; the radio listener hides this one before showing the next, so it
     * must be updated after every switch or two tabs would show at once.
     */
    Fragment currentFragment = mapFragment;
    final FragmentManager fm = getSupportFragmentManager();
    @BindView(R.id.content)
    FrameLayout content;
    /**
     * Shared by every show method; each dialog button dismisses through this field, so it refers
     * to the dialog shown last.
     */
    private CustomDialog customDialog;
    @BindView(R.id.rg_group)
    RadioGroup rgGroup;
    /**
     * Set true in initView and cleared once the help dialog is shown, so showReadHelpDialog shows
     * it at most once per activity instance.
     */
    private boolean isShowAddPrompt;
    /**
     * Accepts exactly 11 digits whose first two are 12 to 19, e.g. "13800138000" matches while
     * "1380013800" (10 digits) and "11800138000" fail.
     */
    private final Pattern phone_pattern = Pattern
            .compile("^(12|13|14|15|16|17|18|19)\\d{9}$");
    /**
     * Holds the number being added so the check observer can pass it to viewModel.addFriend after
     * the check returns.
     */
    private String addFriendName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes null rather than savedInstanceState up the BaseActivity chain, so no saved state
        // reaches the superclass; initData then adds the four fragments fresh.
        super.onCreate(null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        isShowAddPrompt = true;
    }

    @Override
    protected void initData() {
        // Push is set up again here and its alias set to the current user name, with 2 as the
        // sequence number JPush reports back.
        JPushInterface.init(getApplicationContext());
        JPushInterface.setAlias(this, 2, APPConfig.getUserName());
        // Three fragments are added hidden and the map is added last and left visible, matching
        // the initial value of currentFragment; each add uses its own transaction and tag.
        fm.beginTransaction().add(R.id.content, mineFragment, "mine").hide(mineFragment).commit();
        fm.beginTransaction().add(R.id.content, friendFragment, "care").hide(friendFragment).commit();
        fm.beginTransaction().add(R.id.content, messageFragment, "message").hide(messageFragment).commit();
        fm.beginTransaction().add(R.id.content, mapFragment, "map").commit();
        // Checked ids other than the four tabs fall through the switch and change nothing.
        rgGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.location://地图
                    fm.beginTransaction().hide(currentFragment).show(mapFragment).commit();
                    currentFragment = mapFragment;
                    break;
                case R.id.friend://好友
                    fm.beginTransaction().hide(currentFragment).show(friendFragment).commit();
                    currentFragment = friendFragment;
                    break;
                case R.id.message://消息
                    fm.beginTransaction().hide(currentFragment).show(messageFragment).commit();
                    currentFragment = messageFragment;
                    break;
                case R.id.mine://我的
                    fm.beginTransaction().hide(currentFragment).show(mineFragment).commit();
                    currentFragment = mineFragment;
                    break;
            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViewModel() {
        // The check code picks the outcome: 0 and 1 show the matching entry of the
        // add_friend_result array, 2 means a request may be sent and calls viewModel.addFriend
        // with addFriendName, other codes do nothing. A failed call toasts the returned message.
        viewModel.checkSendFriendLiveData.observe(this, it -> {
            if (it.isSuccess()) {
                int check = it.getData().getCheck();
                switch (check){
                    case 0:
                        showAddFriendResultDialog(0);
                        break;
                    case 1:
                        showAddFriendResultDialog(1);
                        break;
                    case 2:
                        viewModel.addFriend(addFriendName);
                        break;
                }
            } else {
                ToastUtils.showToast(it.getMessage());
            }
        });
        // Success shows entry 2 of the add_friend_result array, completing the three results the
        // check observer can lead to.
        viewModel.addFriendLiveData.observe(this, it -> {
            if (it.isSuccess()) {
                showAddFriendResultDialog(2);
            } else {
                ToastUtils.showToast(it.getMessage());
            }
        });
        // Only failures are reported; a successful reply to a location request gives no feedback
        // here.
        viewModel.dealFriendLiveData.observe(this, it -> {
            if(!it.isSuccess()){
                ToastUtils.showToast(it.getMessage());
            }
        });
    }

    /**
     * The title picks the dialog; null events, empty titles, empty messages and unknown titles are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddFriendEvent(AddFriendEvent event) {
        if (event != null) {
            String title = event.getTitle();
            String message = event.getMessage();
            if (!TextUtils.isEmpty(title)) {
                switch (title) {
                    case "TITLE_ADD_FRIEND"://申请添加好友确认框
                        if (!TextUtils.isEmpty(message)) {
                            showAddFriendRequestDialog(message);
                        }
                        break;
                    case "TITLE_ACCEPT_FRIEND_REQUEST"://被添加好友同意；
                        if (!TextUtils.isEmpty(message)) {
                            // message has the form "name,code": only exactly two parts with code
                            // "0" count as agreed, e.g. "13800138000,0" agrees while
                            // "13800138000,1" and "13800138000" refuse; the friend list reloads
                            // only on agreement.
                            String[] split = message.split(",");
                            boolean isRepaly = split.length == 2 ? split[1].equals("0") ? true : false : false;
                            showAddFriendResultDialog(split[0], isRepaly);
                            if(isRepaly){
                                friendFragment.query();
                            }
                        }
                        break;
                    case "TITLT_FRIEND_LOCATION_REQUEST"://查看我位置申请
                        if (!TextUtils.isEmpty(message)) {
                            showViewFriendLocationDialog(message);
                        }
                        break;
                    case "TITLE_ACCEPT_FRIEND_LOCATION_REQUEST"://查看好友位置申请回复反馈
                        if (!TextUtils.isEmpty(message)) {
                            // Same "name,code" rule; an agreed reply is recorded with its name in
                            // Constant.agreeList before the dialog is shown, and refusals are not
                            // recorded.
                            String[] split = message.split(",");
                            boolean isRepaly = split.length == 2 ? split[1].equals("0") ? true : false : false;
                            if(isRepaly){
                                Constant.agreeList.add(new ReplyViewFriendBean(split[0],isRepaly));
                            }
                            showFriendDealDialog(isRepaly);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Single-button notice telling the user whether the friend agreed to or refused the
     * location-view request.
     */
    private void showFriendDealDialog(boolean isReply) {
        customDialog = CustomDialog.show(MainActivity.this, R.layout.dialog_defult_sing_config, (dialog, rootView) -> {
            TextView tvOk = rootView.findViewById(R.id.tv_ok);
            TextView tvTitle = rootView.findViewById(R.id.dialog_prompt);
            tvTitle.setText("您的好友" + (isReply ? "同意" : "拒绝") + "您的位置查看申请");
            tvOk.setText("确定");
            tvOk.setOnClickListener(view -> {
                customDialog.doDismiss();
            });
        });
    }

    /**
     * message is the requesting friend; the buttons answer through dealFriendLocationRequest with
     * "0" for agree and "1" for refuse, the same codes the incoming replies use.
     */
    private void showViewFriendLocationDialog(String message) {
        customDialog = CustomDialog.show(MainActivity.this, R.layout.dialog_ask_friend_location, (dialog, rootView) -> {
            TextView tvPrompt = rootView.findViewById(R.id.tv_prompt);
            TextView tvComfirm = rootView.findViewById(R.id.tv_comfirm);
            TextView tvCancel = rootView.findViewById(R.id.tv_cancel);
            tvPrompt.setText("您的好友" + message + "请求查看您的一次位置信息，是否同意？");
            tvComfirm.setText("同意查看");
            tvCancel.setText("不同意");
            rootView.findViewById(R.id.tv_cancel).setOnClickListener(view -> {
                viewModel.dealFriendLocationRequest(message, "1");
                customDialog.doDismiss();
            });
            rootView.findViewById(R.id.tv_comfirm).setOnClickListener(view -> {
                viewModel.dealFriendLocationRequest(message, "0");
                customDialog.doDismiss();
            });
        });

    }

    /**
     * Confirming sends viewModel.requestFriendLocation(name); cancelling only dismisses.
     */
    public void showAskForFriendDialog(String name) {
        customDialog = CustomDialog.show(this, R.layout.dialog_ask_friend_location, (dialog, rootView) -> {
            TextView tvPrompt = rootView.findViewById(R.id.tv_prompt);
            tvPrompt.setText("本软件是一款双向定位软件，为了保护用户隐私，每次查看位置都需要双方知晓并同意，" +
                    "是否向" + name + "发起位置请求？好友同意后可以查看他的位置");
            rootView.findViewById(R.id.tv_comfirm).setOnClickListener(view -> {
                viewModel.requestFriendLocation(name);
                customDialog.doDismiss();
            });
            rootView.findViewById(R.id.tv_cancel).setOnClickListener(view -> {
                customDialog.doDismiss();
            });
        });
    }


    /**
     * The pay check runs before the dialog opens and again on tap, so a toll build without VIP
     * goes to the payment screen instead of adding.
     */
    public void showAddFriendtDialog() {
        // 收费版本且不是会员进入购买界面
        if (APPConfig.isToll() && !APPConfig.isVip()) {
            JumpUtils.goPay();
            return;
        }
        customDialog = CustomDialog.show(this, R.layout.dialog_add_friend, (dialog, rootView) -> {
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            TextView etName = rootView.findViewById(R.id.et_name);
            TextView tvAddFriend = rootView.findViewById(R.id.tv_add_friend);
            TextView tvPrompt = rootView.findViewById(R.id.tv_add_friend_prompt);
            // Toll builds present the dialog as locating by phone number and hide the extra
            // prompt; other builds present it as sending an authorisation.
            if (APPConfig.isToll()) {
                tvPrompt.setVisibility(View.GONE);
                tvAddFriend.setText("定位");
                tvTitle.setText("通过手机号定位");
            } else {
                tvPrompt.setVisibility(View.VISIBLE);
                tvAddFriend.setText("添加");
                tvTitle.setText("输入手机号码发送授权");
            }
            tvAddFriend.setOnClickListener(view -> {
                String userName = APPConfig.getUserName();
                addFriendName = etName.getText().toString();
                // Empty input and strings failing isPhone both get the same "enter a phone number"
                // toast.
                if (!TextUtils.isEmpty(addFriendName) && isPhone(addFriendName)) {
                    // A number equal to APPConfig.getUserName() is refused as adding oneself.
                    if(addFriendName.equals(userName)){
                        ToastUtils.showToast("不能添加自己好友");
                        return;
                    }
                    // 收费版本且不是会员进入购买界面
                    if (APPConfig.isToll() && !APPConfig.isVip()) {
                        JumpUtils.goPay();
                        return;
                    }
                    // The dialog is dismissed before the request starts, so the observer's result
                    // dialog does not stack on top of it.
                    customDialog.doDismiss();
                    addFriend(addFriendName);
                } else {
                    ToastUtils.showToast("请输入手机号码");
                }
            });
        });
    }

    /**
     * Records the number for the check observer, then asks the view model whether a request may be
     * sent; the actual add happens only when that check returns code 2.
     */
    public void addFriend(String name) {
        addFriendName = name;
        viewModel.checkSendFriendRequest(name);
    }

    /**
     * Shows the applicant named in message; confirming opens the new-message screen through
     * JumpUtils.
     */
    private void showAddFriendRequestDialog(String message) {//申请添加好友的确认框
        customDialog = CustomDialog.show(this, R.layout.dialog_friend_request, (dialog, rootView) -> {
            TextView tvName = rootView.findViewById(R.id.tv_name);
            tvName.setText(message);
            rootView.findViewById(R.id.tv_comfirm).setOnClickListener(view -> {
                JumpUtils.goNewMessage();
                customDialog.doDismiss();
            });
        });
    }

    /**
     * Skipped in toll builds and after the first call; cancel finishes this activity, confirm
     * stores "first_help" as true. The once-only flag is cleared right after showing, not on a
     * button tap.
     */
    public void showReadHelpDialog() {
        if (APPConfig.isToll()) return;
        if (!isShowAddPrompt) return;
        customDialog = CustomDialog.show(this, R.layout.dialog_first_help, (dialog, rootView) -> {
            rootView.findViewById(R.id.tv_cancel).setOnClickListener(view -> {
                finish();
                customDialog.doDismiss();
            });
            rootView.findViewById(R.id.tv_comfirm).setOnClickListener(view -> {
                SPUtils.setParam("first_help", true);
                customDialog.doDismiss();
            });
        });
        isShowAddPrompt = false;
    }

    /**
     * name and isReply come from a "name,code" push message; the dialog only reports the answer.
     */
    private void showAddFriendResultDialog(String name, boolean isReply) {//被添加好友的反馈信息
        customDialog = CustomDialog.show(MainActivity.this, R.layout.dialog_health_remind, (dialog, rootView) -> {
            TextView tvOk = rootView.findViewById(R.id.tv_ok);
            TextView tvTitle = rootView.findViewById(R.id.dialog_title);
            TextView tvPrompt = rootView.findViewById(R.id.dialog_prompt);
            tvTitle.setText("温馨提示");
            tvPrompt.setText(name + (isReply ? "同意" : "拒绝") + "您的位置查看申请");
            tvOk.setOnClickListener(view -> {
                customDialog.doDismiss();

            });
        });
    }

    /**
     * index must be a valid position in the add_friend_result array; the observers pass 0, 1 or 2.
     */
    private void showAddFriendResultDialog(int index) {//点击添加后的反馈信息
        customDialog = CustomDialog.show(this, R.layout.dialog_add_friend_reuslt, (dialog, rootView) -> {
            TextView tvResult = rootView.findViewById(R.id.tv_add_friend_result);
            tvResult.setText(getResources().getStringArray(R.array.add_friend_result)[index]);
            rootView.findViewById(R.id.tv_add_friend).setOnClickListener(view -> {
                customDialog.doDismiss();
            });
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        //一键回到桌面
        moveTaskToBack(true);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Whole-string match, so spaces or a leading "+86" make a number fail.
     */
    public boolean isPhone(String phone) {
        return phone_pattern.matcher(phone).matches();
    }

    /**
     * 软键盘掩藏
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // isActive skips the toggle when no input method is active; HIDE_NOT_ALWAYS hides the
        // keyboard unless it was forced open.
        if (imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
