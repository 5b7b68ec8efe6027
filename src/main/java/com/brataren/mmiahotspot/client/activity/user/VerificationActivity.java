/*
 * Asks the server to send a verification code to the stored phone number, checks the code the user
 * types, and on success opens LogOffConfirmActivity with that code. Taps arrive through OnClick,
 * and server replies come back through onLoadSuccess, told apart by the request constants. After
 * each accepted send, a SendCodeTimer locks the send button for sixty seconds. The inherited
 * loadState field keeps a second send request from starting while one is in flight. When the
 * confirm screen returns RESULT_OK, this screen passes the same result to its caller and closes.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.request.RequestCheckCode;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.JsonUtils;

/**
 * 输入验证码，校验通过后进入注销确认页
 */

public class VerificationActivity extends BaseActivity {
    /**
     * Request numbers echoed back in RequestHolder.requestType; REQUEST_LOGOFF also serves as the
     * activity request code. They must stay distinct from each other.
     */
    private final static int REQUEST_SEND_CODE = 101;
    private final static int REQUEST_CHECK_CODE = 102;
    private final static int REQUEST_LOGOFF = 103;


    @BindView(R.id.bt_sendcode)
    TextView btnSendVCode;


    @BindView(R.id.edit_vcode)
    TextView etCode;

    @BindView(R.id.tv_next)
    TextView tvNext;

    private boolean codeSent;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_verification);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        // Next starts unclickable until the watcher below sees enough input.
        tvNext.setClickable(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListeners() {
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // More than three characters enable Next. With "123" it stays grey and
                // unclickable, and typing a fourth character makes it clickable with the normal
                // background. Deleting back to three characters reverts it.
                if (s.length() > 3) {
                    tvNext.setClickable(true);
                    tvNext.setBackgroundResource(R.drawable.bg_follow_btn_normal);
                } else {
                    tvNext.setClickable(false);
                    tvNext.setBackgroundResource(R.drawable.bg_unable);

                }
            }
        });
    }

    @OnClick({R.id.bt_sendcode, R.id.btn_back, R.id.tv_next})
    public void OnClick(View view) {
        // Returns without acting when ClickUtil refuses the tap, on top of the per-view debouncing
        // done in the binding.
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_back:
                finishWithAnim();
                break;
            case R.id.bt_sendcode:
                // The button is disabled and loadState set to loading before any reply arrives, so
                // a second tap while waiting sends nothing. onLoadSuccess later moves loadState
                // out of loading.
                if (loadState != LoadState.loading) {
                    AppUtils.showToastText(context, getString(R.string.sendding));
                    disableSendButton();
                    ApiManager.getInstance(context).sendVerificationCode(handler, UserPrefs.getPhone(context), REQUEST_SEND_CODE, 1);
                    loadState = LoadState.loading;
                }
                break;
            case R.id.tv_next:
                // Guards the empty case, even though the watcher normally keeps Next unclickable
                // below four characters.
                if (TextUtils.isEmpty(etCode.getText().toString())) {
                    AppUtils.showToastText(context, "请输入验证码");
                    return;
                }
                RequestCheckCode requestCheckCode = new RequestCheckCode();
                requestCheckCode.setCode(etCode.getText()
                        .toString());
                requestCheckCode.setPhone(UserPrefs.getPhone(context));
                requestCheckCode.setUserId(UserPrefs.getUserId(context));
                // The result is not handled here; the reply arrives in onLoadSuccess under
                // REQUEST_CHECK_CODE.
                ApiManager.getInstance(context).verifyCode(handler, requestCheckCode, REQUEST_CHECK_CODE);
                break;
        }
    }

    /**
     * 发送验证码倒计时1分钟限制
     */
    public class SendCodeTimer extends CountDownTimer {
        TextView button;

        /**
         * Runs sixty seconds in total with a tick every second. Creating the timer disables the
         * passed view and greys the send button at once.
         */
        private SendCodeTimer(View v) {
            super(60000, 1000);
            this.button = (TextView) v;
            v.setEnabled(false);
            disableSendButton();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies to millisUntilFinished before dividing, so 59400 ms gives 59400 /
            // 1000 = 59 seconds on the button.
            int seconds = (int) millisUntilFinished / 1000;
            button.setText(String.format(getString(R.string.text_code_tick), seconds));
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button shows the send-again text and accepts taps
            // again.
            button.setText(R.string.send_code_again);
            button.setEnabled(true);
            codeSent = false;
            enableSendButton();
        }
    }

    public void enableSendButton() {
        btnSendVCode.setTextColor(getResources().getColor(R.color.color_7099EF));
        btnSendVCode.setEnabled(true);
    }

    private void disableSendButton() {
        btnSendVCode.setEnabled(false);
        btnSendVCode.setTextColor(getResources().getColor(R.color.color_b9b9b9));
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        int reqNo = requestHolder.requestType;

        Gson gson = new Gson();
        switch (reqNo) {
            case REQUEST_SEND_CODE:
                ResponseEmpty resp = gson.fromJson(requestHolder.responseData,
                        ResponseEmpty.class);
                // Status 0 counts as success and starts the countdown. Any other status shows the
                // server message and re-enables the button so the user can retry at once.
                if (resp.getStatus() == 0) {
                    //发送成功
                    new SendCodeTimer(btnSendVCode).start();
                    codeSent = true;
                    loadState = LoadState.loadingSuccess;
                } else {
                    showToast(resp.getMessage());
                    codeSent = false;
                    enableSendButton();
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_CHECK_CODE:
                ResponseEmpty responseEmpty = JsonUtils.fromJsonSafe(requestHolder.responseData, ResponseEmpty.class);
                if (responseEmpty.getStatus() == 0) {
                    // The typed code travels as the "code" extra, and REQUEST_LOGOFF ties the
                    // confirm screen's result to onActivityResult below.
                    startActivityForResult(new Intent(context, LogOffConfirmActivity.class)
                            .putExtra("code", etCode.getText()
                                    .toString()), REQUEST_LOGOFF);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out);
                } else {
                    AppUtils.showToastText(context, responseEmpty.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOGOFF:
                // Any other result, such as backing out of the confirm screen, leaves this screen
                // open so the user can try again.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }
}
