/*
 * Final confirm step for closing the account. Tapping confirm sends the stored user id and the
 * intent's "code" extra through ApiManager. The reply comes back through the base class handler
 * into onLoadSuccess. loadState stops a second request while one is still out. A status of 0
 * clears the stored user, posts a logout event on EventBus and finishes with RESULT_OK; any other
 * parsed status shows the server's message as a toast.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.JsonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 注销账号的最后确认。extra "code" 为 VerificationActivity 已校验的验证码；
 * 注销成功后清除本地用户并以 RESULT_OK 返回（VerificationActivity 随之关闭）。
 */
public class LogOffConfirmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request type tag; onLoadSuccess compares the holder's requestType with it to pick out the
     * log-off reply.
     */
    private static final int REQUEST_LOGOFF = 1000;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_log_off_confirm);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("注销账号");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The throttle runs before any branch, so back and cancel taps are also dropped while it
        // refuses.
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        if (view.getId() == R.id.tv_confirm) {
            // Only one log-off call at a time: a confirm tap while loadState is loading does
            // nothing.
            if (loadState != LoadState.loading) {
                loadState = LoadState.loading;
                ApiManager.getInstance(context).logOff(handler, UserPrefs.getUserId(context),
                        getIntent().getStringExtra("code"), REQUEST_LOGOFF);
            }
        } else {
            finishWithAnim();
        }
    }

    @Override
    public void onLoadSuccess(Message message) {
        super.onLoadSuccess(message);
        // Set before the type check, so any successful reply re-enables confirm, including one
        // whose status is an error.
        loadState = LoadState.loadingSuccess;
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) message.obj;
        if (holder.requestType == REQUEST_LOGOFF) {
            ResponseEmpty response = JsonUtils.fromJsonSafe(holder.responseData, ResponseEmpty.class);
            // A reply that fails to parse yields null and falls through both branches with no
            // message.
            if (response != null && response.getStatus() == 0) {
                UserPrefs.clearUser(context);
                // Posted as a plain String, so subscribers must match this exact text.
                EventBus.getDefault().post("logoutSuccess");
                // RESULT_OK tells the launching screen that the account is gone.
                setResult(RESULT_OK);
                finish();
            } else if (response != null) {
                AppUtils.showToastText(context, response.getMessage());
            }
        }
    }
}
