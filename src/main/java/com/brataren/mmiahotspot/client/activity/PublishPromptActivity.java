/*
 * Shows a publish screen whose single button opens UpdateAccountActivity for a result, passing
 * needPhone to say whether no phone number is stored yet. When that screen returns RESULT_OK, this
 * one passes RESULT_OK back to its own caller and closes; any other result leaves it open.
 */
package com.brataren.mmiahotspot.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.user.UpdateAccountActivity;
import com.brataren.mmiahotspot.util.StringUtil;

/**
 * 发布提示：只有告知号可以发布，提供升级（UpdateAccountActivity）。升级成功后以 RESULT_OK 返回调用方。
 */
public class PublishPromptActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Local request code, compared only in this activity's onActivityResult.
     */
    private static final int REQUEST_UPDATE_ACCOUNT = 100;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_publish_prompt);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("发布");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finishWithAnim();
                break;
            case R.id.tv_btn:
                Intent intent = new Intent(context, UpdateAccountActivity.class);
                // needPhone is true when the stored phone is empty, which is also the case after
                // clearUser or after saveUser received a null phone.
                intent.putExtra("needPhone", StringUtil.isEmpty(UserPrefs.getPhone(context)));
                startActivityForResult(intent, REQUEST_UPDATE_ACCOUNT);
                overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled or failed upgrade returns some other code and keeps
        // this screen open.
        if (requestCode == REQUEST_UPDATE_ACCOUNT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
