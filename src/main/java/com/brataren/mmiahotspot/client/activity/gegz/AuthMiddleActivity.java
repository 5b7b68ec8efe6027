package com.brataren.mmiahotspot.client.activity.gegz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;

/**
 * 企业认证中转：type 为认证状态（0 未认证）。未认证时可去 CompanyAuthActivity 提交认证，
 * 提交成功（结果码 200）后关闭本页。与 GaozhiMiddleActivity → UpdateAccountActivity 相同。
 */
public class AuthMiddleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The answer is matched on result code 200 rather than RESULT_OK, so CompanyAuthActivity must
     * finish with 200 to close this page.
     */
    private static final int REQUEST_COMPANY_AUTH = 100;

    private TextView tvBtn;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_auth_middle);
    }

    @Override
    protected void initViews() {
        tvBtn = (TextView) findViewById(R.id.tv_btn);
        // Any value other than 0 counts as authenticated. An absent extra reads as 0, meaning not
        // authenticated.
        int type = getIntent().getIntExtra("type", 0);
        ((TextView) findViewById(R.id.tv_title)).setText("企业认证");
        if (type == 0) {
            ((TextView) findViewById(R.id.tv_auth_status)).setText("未认证");
        } else {
            ((TextView) findViewById(R.id.tv_auth_status)).setText("已认证");
            // Hiding the button is what stops re-submission. Its listener is still bound but
            // cannot be tapped while gone.
            tvBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        tvBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finishWithAnim();
                break;
            case R.id.tv_btn:
                startActivityForResult(new Intent(context, CompanyAuthActivity.class), REQUEST_COMPANY_AUTH);
                overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a back press, keeps this page showing the not-authenticated
        // state.
        if (requestCode == REQUEST_COMPANY_AUTH && resultCode == 200) {
            finish();
        }
    }
}
