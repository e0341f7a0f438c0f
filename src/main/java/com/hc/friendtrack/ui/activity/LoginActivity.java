/*
 * Signs the user in by storing the typed number as userName, then opens MainActivity and finishes;
 * a stored userName skips the form entirely.
 */
package com.hc.friendtrack.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.galtero.locationsite.R;
import com.hc.friendtrack.APPConfig;
import com.hc.friendtrack.App;
import com.hc.friendtrack.MainActivity;
import com.hc.friendtrack.utils.SPUtils;
import com.hc.friendtrack.utils.ToastUtils;

// Stands in for the sign-in service: the phone number is taken as it is, no code is checked.
public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so a returning user never sees the login layout.
        if (!TextUtils.isEmpty(APPConfig.getUserName())) {
            goMain();
            return;
        }
        setContentView(R.layout.activity_login);
        EditText etName = findViewById(R.id.et_name);
        findViewById(R.id.tv_login).setOnClickListener(view -> {
            String userName = etName.getText().toString();
            if (TextUtils.isEmpty(userName)) {
                ToastUtils.showToast("请输入手机号码");
                return;
            }
            SPUtils.setParam("userName", userName);
            // first_enter reads true until the first sign-in clears it, so only that sign-in
            // starts the third-party SDKs here; the flag is cleared before the call.
            if ((Boolean) SPUtils.getParam("first_enter", true)) {
                SPUtils.setParam("first_enter", false);
                App.getIntance().initThreeSDK();
            }
            goMain();
        });
    }

    private void goMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes login from the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }
}
