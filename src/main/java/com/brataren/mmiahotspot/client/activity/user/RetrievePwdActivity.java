/*
 * Drives a password recovery screen: the user enters a phone number or email, requests a
 * verification code, then submits that code with a new password typed twice. Text watchers show or
 * hide each field's clear icon, and enable the send-code button only for a valid account while no
 * countdown runs. Both requests go through ApiManager with the shared handler and a request-type
 * constant. The inherited loadState blocks a new request while one is loading, and onLoadSuccess,
 * onLoadFailed and onNetworkError reset the buttons and the state. A successful send starts a
 * 60-second SendCodeTimer, and a successful reset closes the screen.
 */
package com.brataren.mmiahotspot.client.activity.user;


import com.brataren.mmiahotspot.util.PermissionAndInputUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.view.ShapeShadowDrawable;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.EncryptUtil;
import com.brataren.mmiahotspot.util.StringUtil;

/**
 * 找回密码
 */
public class RetrievePwdActivity extends BaseActivity {
    /**
     * Request-type tags given to ApiManager and read back from the response holder in
     * onLoadSuccess to tell which request answered, so the two values must differ.
     */
    private static final int REQUEST_SEND_CODE = 401;
    private static final int REQUEST_RESET_PASSWORD = 402;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.retrieve_edit_username)
    EditText editUserName;
    @BindView(R.id.iv_username_delete)
    ImageView ivUserNameDelete;
    @BindView(R.id.retrieve_edit_vcode)
    EditText editVCode;
    @BindView(R.id.retrieve_edit_password)
    EditText editPwd;
    @BindView(R.id.iv_edit_pwd_delete)
    ImageView ivPwdDelete;
    @BindView(R.id.retrieve_edit_re_password)
    EditText editRePassword;
    @BindView(R.id.iv_edit_re_pwd_delete)
    ImageView ivRePwdDelete;
    @BindView(R.id.retrieve_btn_sendvcode)
    TextView btnSendCode;
    @BindView(R.id.retrieve_btn_ok)
    TextView btnOk;
    /**
     * True while a SendCodeTimer is running. The username watcher checks it so that typing cannot
     * re-enable the send-code button during a countdown. It is cleared when the timer finishes or
     * a send fails on the server.
     */
    private boolean countingDown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_retrieve_pwd);
    }

    @Override
    protected void initViews() {
        // Binding must run before any field below is used, because every @BindView field is null
        // until then.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.text_retrievi);
        //确定按钮的渐变阴影
        ShapeShadowDrawable.applyColorsShadow(btnOk, 1, new int[]{
                        Color.parseColor("#90C4FF"), Color.parseColor("#668DFF")}, 8,
                Color.parseColor("#8c6DA6FE"),
                8, -8, 8);
        //默认失效倒计时按钮
        disableSendCodeButton();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void bindListeners() {
        // Runs after every edit of the account field. The clear icon shows only when there is
        // text. The send-code button is enabled only when the text is a phone number or an email
        // and countingDown is false. For example, "abc" leaves the button disabled, and so does a
        // valid email while a countdown is running.
        editUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString();
                if (StringUtil.isEmpty(trim)) {
                    ivUserNameDelete.setVisibility(View.INVISIBLE);
                } else {
                    ivUserNameDelete.setVisibility(View.VISIBLE);
                }
                //邮箱或者合法手机号码 且倒计时没有执行的情况下打开按钮
                if (StringUtil.isNotEmpty(trim) && (PermissionAndInputUtils.isPhoneNumber(trim) || StringUtil.isEmail(trim)) && !countingDown) {
                    enableSendCodeButton();
                } else {
                    disableSendCodeButton();
                }
            }
        });
        // The two password watchers only toggle their clear icons. Validation and the equality
        // check happen in submitResetPassword.
        editPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString();
                if (StringUtil.isEmpty(trim)) {
                    ivPwdDelete.setVisibility(View.INVISIBLE);
                } else {
                    ivPwdDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        editRePassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString();
                if (StringUtil.isEmpty(trim)) {
                    ivRePwdDelete.setVisibility(View.INVISIBLE);
                } else {
                    ivRePwdDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        //限制密码输入
        StringUtil.limitPasswordInput(editPwd);
        // The same limit is applied to both fields so that the password and its confirmation
        // accept identical input.
        StringUtil.limitPasswordInput(editRePassword);
    }

    /**
     * 发送验证码
     */
    public void sendVerificationCode() {
        //判断当前的请求状态
        if (loadState != LoadState.loading) {
            //获取输入框的内容
            String username = editUserName.getText().toString();
            //对用户名进行合法性的判断
            if (StringUtil.isEmpty(username)) {
                showToast(getString(R.string.hint_phoneandemail));
            } else if (!(StringUtil.isEmail(username) || PermissionAndInputUtils.isPhoneNumber(username))) {//判断不是邮箱和手机号
                showToast(getString(R.string.account_format_error));
            } else {
                // The button is disabled before the request is queued so that a second tap cannot
                // send twice. It is enabled again by the timer's onFinish, by a server error, or
                // by the failure callbacks.
                disableSendCodeButton();
                //添加到请求队列中
                ApiManager.getInstance(this).sendVerificationCode(handler, username, REQUEST_SEND_CODE, 1);
                // This is set after queuing, so the loadState guard at the top of the method
                // rejects further taps until a callback changes the state.
                loadState = LoadState.loading;
            }
        }
    }

    /**
     * Checks run in this order: all four fields filled, account is a phone number or an email,
     * password length from 6 to 20 as judged by isLengthInRange, then both passwords equal. The
     * first failing check shows its toast and stops. For example, "abc12" with a matching
     * confirmation still fails the length check.
     */
    public void submitResetPassword() {
        if (loadState != LoadState.loading) {
            String username = editUserName.getText().toString();
            String pwd = editPwd.getText().toString();
            String rePwd = editRePassword.getText().toString();
            String vcode = editVCode.getText().toString();
            //判断用户名，密码 ,验证码是否输入
            if (StringUtil.isEmpty(username) || StringUtil.isEmpty(pwd) || StringUtil.isEmpty(rePwd) || StringUtil.isEmpty(vcode)) {
                AppUtils.showToastText(this, getString(R.string.limit_full));
            } else {
                //用户名的合法性 手机号 邮箱
                if (!PermissionAndInputUtils.isPhoneNumber(username) && !StringUtil.isEmail(username)) {
                    AppUtils.showToastText(this, getString(R.string.account_format_error));
                } else if (!StringUtil.isLengthInRange(pwd, 6, 20)) {
                    AppUtils.showToastText(this, getString(R.string.limit_pwd));
                } else if (!StringUtil.isEqual(pwd, rePwd)) {
                    AppUtils.showToastText(this, getString(R.string.limit_repwd));
                } else {
                    // Only the MD5 hash of the new password goes into the request. The field keeps
                    // the raw text.
                    pwd = EncryptUtil.md5(pwd);
                    //在请求的过程中不可点击 避免请求未完成等待的时候重复点击
                    btnOk.setEnabled(false);
                    //展示请求的view
                    loadingLayout.showLoading();
                    if (loadState != LoadState.loading) {
                        // btnOk is enabled again only by the server-error branch of onLoadSuccess
                        // or by the failure callbacks. On success the screen closes instead.
                        ApiManager.getInstance(this).resetPassword(handler, username, pwd, vcode, REQUEST_RESET_PASSWORD);
                        loadState = LoadState.loading;
                    }
                }
            }
        }
    }

    /**
     * Parses every response body as ResponseEmpty with Gson and branches on its status. A status
     * of 0 is treated as success for the request named by holder.requestType. Any other status
     * shows the server's message and restores that request's button so the user can retry. On
     * success loadState returns to empty, and on a server error it becomes loadingFailed. Either
     * state lets the next tap pass the loading guards.
     */
    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // msg.obj is cast to the RequestHolder of the finished request. Its requestType is the
        // constant that was passed to ApiManager.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        Gson gson = new Gson();
        ResponseEmpty responseEmpty = gson.fromJson(holder.responseData, ResponseEmpty.class);
        if (responseEmpty.getStatus() == 0) {
            switch (requestType) {
                //发送验证码
                case REQUEST_SEND_CODE:
                    AppUtils.showToastText(this, responseEmpty.getMessage());
                    if (responseEmpty.getStatus() == 0) {
                        // The timer's constructor disables the send button itself and enables it
                        // again after 60 seconds.
                        new SendCodeTimer(btnSendCode).start();
                        countingDown = true;
                    } else {//发送失败按钮设为可用
                        showToastRes(R.string.toast_send_error);
                        btnSendCode.setText(R.string.send_code_again);
                        countingDown = false;
                        enableSendCodeButton();
                    }
                    //请求的状态 为默认状态
                    loadState = LoadState.empty;
                    break;
                //重置密码
                case REQUEST_RESET_PASSWORD:
                    showToastRes(R.string.toast_pwd_success);
                    //请求的状态 为默认状态
                    loadState = LoadState.empty;
                    // A successful reset calls finish() directly, without the slide-out transition
                    // that exitPage adds.
                    finish();
                    break;
                default:
                    break;
            }
        } else {//服务器返回的多种异常
            showToast(responseEmpty.getMessage());
            // Any request type other than the reset is handled here as the send-code request.
            if (requestType == REQUEST_RESET_PASSWORD) {
                //设为可以重试
                btnOk.setEnabled(true);
            } else {
                //按钮恢复常态
                btnSendCode.setText(R.string.send_code_again);
                countingDown = false;
                enableSendCodeButton();
            }
            //请求出错
            loadState = LoadState.loadingFailed;
        }
    }

    /**
     * Clears the loading view and enables both buttons, because the message is not inspected to
     * find out which request failed.
     */
    @Override
    public void onLoadFailed(Message msg) {
        //隐藏请求界面
        loadingLayout.showContent();
        loadState = LoadState.loadingFailed;
        //失败提示
        showToast(getResources().getString(R.string.warning_network_error));
        //按钮可以点击
        btnSendCode.setEnabled(true);
        btnOk.setEnabled(true);
    }

    /**
     * Does the same recovery as onLoadFailed but records networkError and shows the no-network
     * text. Like loadingFailed, this state differs from loading, so the guards accept the next
     * tap.
     */
    @Override
    public void onNetworkError(Message msg) {
        //隐藏请求界面
        loadingLayout.showContent();
        //提示错误
        showToast(getResources().getString(R.string.warning_network_none));
        //请求状态为网络不佳
        loadState = LoadState.networkError;
        btnSendCode.setEnabled(true);
        btnOk.setEnabled(true);
    }

    /**
     * The disabled look pairs setEnabled(false) with grey text. enableSendCodeButton restores the
     * dark text, and in this class only these two methods set that color.
     */
    public void disableSendCodeButton() {
        btnSendCode.setEnabled(false);
        btnSendCode.setTextColor(getResources().getColor(R.color.color_999999));
    }

    public void enableSendCodeButton() {
        btnSendCode.setTextColor(getResources().getColor(R.color.color_191b24));
        btnSendCode.setEnabled(true);
    }

    /**
     * 发送验证码倒计时工具类
     */
    public class SendCodeTimer extends CountDownTimer {
        /**
         * The view whose text shows the seconds left. In the only call shown it is btnSendCode.
         */
        TextView textView;

        private SendCodeTimer(TextView textView) {
            // The countdown lasts 60,000 ms in total, with a tick every 1,000 ms.
            super(60 * 1000, 1000);
            this.textView = textView;
            this.textView.setEnabled(false);
            disableSendCodeButton();
        }


        @Override
        public void onTick(long millisUntilFinished) {
            // Turns the remaining milliseconds into whole seconds by truncation, so 59,400 ms
            // shows as 59 and 1,500 ms shows as 1.
            int count = (int) millisUntilFinished / 1000;
            textView.setText(String.format(getString(R.string.text_code_tick), count));
        }

        @Override
        public void onFinish() {
            // On finish the label goes back to the resend text and countingDown is cleared, so
            // later edits of the account can enable the button again.
            textView.setText(R.string.send_code_again);
            textView.setEnabled(true);
            countingDown = false;
            enableSendCodeButton();
        }
    }

    /**
     * 返回键监听
     */
    @Override
    public void onBackPressed() {
        // The back key goes through exitPage, so it plays the same transition as the on-screen
        // back button.
        exitPage();
    }

    /**
     * 退出当前页面，并跳转回上个页面，页面进出都有相应的动画支持
     */
    private void exitPage() {
        finish();
        // This must follow finish() to set the transition for this close: fade_in for the screen
        // below and slide_out_right for this one.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    /**
     * 点击事件统一处理抽取
     *
     * @param view view
     */
    @OnClick({R.id.btn_back, R.id.iv_username_delete, R.id.iv_edit_pwd_delete, R.id.retrieve_btn_sendvcode,
            R.id.iv_edit_re_pwd_delete, R.id.retrieve_btn_ok})
    public void onClick(View view) {
        // Every listed view is handled only when ClickUtil.isClickAllowed returns true.
        if (ClickUtil.isClickAllowed()) {
            switch (view.getId()) {
                //点击返回
                case R.id.btn_back:
                    exitPage();
                    break;
                //用户名删除
                case R.id.iv_username_delete:
                    // Clearing the text fires the username watcher, which hides the clear icon and
                    // disables the send-code button.
                    editUserName.setText("");
                    break;
                case R.id.iv_edit_pwd_delete:
                    editPwd.setText("");
                    break;
                case R.id.iv_edit_re_pwd_delete:
                    editRePassword.setText("");
                    break;
                //发送验证码
                case R.id.retrieve_btn_sendvcode:
                    sendVerificationCode();
                    break;
                case R.id.retrieve_btn_ok:
                    submitResetPassword();
                    break;
                default:

                    break;
            }
        }
    }
}
