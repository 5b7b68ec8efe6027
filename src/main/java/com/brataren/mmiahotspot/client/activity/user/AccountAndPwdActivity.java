package com.brataren.mmiahotspot.client.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.util.ClickUtil;

/**
 * 账号与密码：绑定手机（BindPhoneActivity）、修改密码（BindPasswordActivity）、
 * 注销账号（VerificationActivity → LogOffConfirmActivity）。账号注销后以 RESULT_OK 返回，设置页随之关闭。
 */
public class AccountAndPwdActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_LOGOFF = 100;

    private TextView tvAccount;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_account_pwd);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("账号与密码");
        tvAccount = (TextView) findViewById(R.id.tv_account);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvAccount.setText(UserPrefs.getPhone(context));
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_bind_phone).setOnClickListener(this);
        findViewById(R.id.tv_change_pwd).setOnClickListener(this);
        findViewById(R.id.tv_log_off).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_back:
                finishWithAnim();
                return;
            case R.id.tv_bind_phone:
                startActivity(BindPhoneActivity.buildIntent(context, false));
                break;
            case R.id.tv_change_pwd:
                startActivity(new Intent(context, BindPasswordActivity.class)
                        .putExtra("fromWhere", getClass().getSimpleName())
                        .putExtra("verifyAccount", UserPrefs.getPhone(context)));
                break;
            case R.id.tv_log_off:
                startActivityForResult(new Intent(context, VerificationActivity.class), REQUEST_LOGOFF);
                break;
            default:
                return;
        }
        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGOFF && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
