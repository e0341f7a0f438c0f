/*
 * Requests a payment order on start and hands a successful PayReq to the WeChat API; a
 * PaySuccessEvent from EventBus marks the user VIP and closes the screen.
 */
package com.hc.friendtrack.ui.activity;

import com.galtero.locationsite.R;
import com.hc.friendtrack.APPConfig;
import com.hc.friendtrack.base.BaseActivity;
import com.hc.friendtrack.event.PaySuccessEvent;
import com.hc.friendtrack.ui.viewmodel.MainViewModel;
import com.hc.friendtrack.utils.SPUtils;
import com.hc.friendtrack.utils.ToastUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseActivity<MainViewModel> {
    @Override
    protected int layoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initData() {
        viewModel.payOrder();
    }

    @Override
    protected void initViewModel() {
        viewModel.payLiveData.observe(this, it -> {
            // A failed reply, including the local network failure, shows its message; a successful
            // one goes to WeChat, and sendReq returning false shows the install prompt.
            if (!it.isSuccess()) {
                ToastUtils.showToast(it.getMessage());
            } else if (!WXAPIFactory.createWXAPI(this, APPConfig.getWXpayId()).sendReq(it.getData())) {
                ToastUtils.showToast("请先安装微信");
            }
        });
    }

    /**
     * MAIN thread mode runs this on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(PaySuccessEvent event) {
        SPUtils.setParam("vip", true);
        finish();
    }
}
