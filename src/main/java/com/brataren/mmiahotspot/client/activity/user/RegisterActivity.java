/*
 * Runs a phone-number registration screen. Text watchers turn the send-code and register controls
 * on and off as the fields fill in. sendVerifyCode and doRegister post requests through
 * ApiManager, each tagged with a request code, and the replies come back as Messages to
 * onLoadSuccess, onLoadFailed or onNetworkError, which switch on that code. The inherited
 * loadState is set to loading before each request and to a result state after it, and both request
 * methods do nothing while it is loading. isCountingDown carries the send-code reply into the
 * username watcher so typing cannot re-enable sending during the 60 second countdown. A successful
 * registration logs into the chat client, saves the user, posts "loginSuccess" on EventBus and
 * finishes.
 */
package com.brataren.mmiahotspot.client.activity.user;


import com.brataren.mmiahotspot.util.PermissionAndInputUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.model.http.response.ResponseUser;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.EncryptUtil;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.register_edit_username)
    EditText editUserName;
    @BindView(R.id.register_edit_vcode)
    EditText editVCode;
    @BindView(R.id.register_edit_password)
    EditText edit_password;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.iv_register_username_delete)
    ImageView ivUsernameDelete;
    @BindView(R.id.iv_register_pwd_delete)
    ImageView ivPwdDelete;
    @BindView(R.id.register_btn_sendvcode)
    TextView btnSendVCode;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.register_btn_ok)
    Button registerBtn;
    @BindView(R.id.iv_password_judge)
    ImageView ivPasswordJudge;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    /**
     * Set by doRegister from the username field when the user submits, and read later by
     * saveUserInfo when the reply arrives. sendVerifyCode uses its own local of the same name and
     * never writes this field.
     */
    private String phoneNumber;

    /**
     * Request codes passed to ApiManager and returned in RequestHolder.requestType, so the
     * callbacks can tell which reply they are handling.
     */
    private static final int REQUEST_SEND_CODE = 301;
    private static final int REQUEST_REGISTER = 302;
    private static final int REQUEST_GET_COIN = 303;


    /**
     * True from a successful send-code reply until the timer's onFinish, and checked by the
     * username watcher before it re-enables the send-code control.
     */
    private boolean isCountingDown = false;
    private boolean isPasswordVisible = false;

    /**
     * Both start empty and are replaced by the lists from a successful register reply.
     */
    public List<MobileCategoryMini> showList = new ArrayList<>();
    public List<MobileCategoryMini> hiddenList = new ArrayList<>();

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_register);
    }


    @Override
    protected void initViews() {
        // Binding must come first, because every annotated view field is null until ButterKnife
        // fills it.
        ButterKnife.bind(this);
        //设置协议
        String agreementText = getString(R.string.text_register_content);
        // The clickable range runs from index 7 to the end of the string, so the first seven
        // characters stay plain text. For a 12-character string, characters 7 to 11 open the
        // agreement. If the resource text changes its prefix, the offset must change with it.
        SpannableString agreementSpan = new SpannableString(agreementText);
        agreementSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the accent colour without an underline.
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.color_7099EF));
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, AgreementWebActivity.class);
                intent.putExtra("url", "http://www.agreement-site.example/fuwuxieyi.html");
                intent.putExtra("title", "协议");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
            }

        }, 7, agreementText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops a box being painted on tap, and the LinkMovementMethod is
        // required for ClickableSpan clicks to be delivered at all.
        tvAgreement.setHighlightColor(getResources().getColor(R.color.transparent));
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // Appends the span after whatever text the layout already put in the view, rather than
        // replacing it.
        tvAgreement.append(agreementSpan);
        //设置登录
        String loginString = getString(R.string.txt_register_login);
        SpannableString loginSpan = new SpannableString(loginString);
        loginSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.color_7099EF));
            }

            @Override
            public void onClick(View View) {
                finish();
                overridePendingTransition(android.R.anim.fade_out, R.anim.push_bottom_out);
            }

        }, 5, loginString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLogin.setHighlightColor(getResources().getColor(R.color.transparent));
        tvLogin.setMovementMethod(LinkMovementMethod.getInstance());
        tvLogin.append(loginSpan);
        // Sending a code starts disabled, and only the username watcher enables it once a valid
        // phone number is typed.
        disableSendCodeButton();


    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // msg.obj is expected to be the RequestHolder built by HttpRequestManager, and the cast
        // fails for anything else.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case REQUEST_SEND_CODE:
                ResponseEmpty empty = gson.fromJson(holder.responseData, ResponseEmpty.class);
                // Status 0 means success in every reply handled here.
                if (empty.getStatus() == 0) {
                    // The timer's constructor disables the control. The flag is then set so the
                    // username watcher keeps it disabled while the countdown runs.
                    new CodeCountDownTimer(btnSendVCode).start();
                    isCountingDown = true;
                    loadState = LoadState.loadingSuccess;
                } else {
                    showToast(empty.getMessage());
                    isCountingDown = false;
                    // sendVerifyCode disabled the control before sending, so a rejected request
                    // has to re-enable it here or the user could never retry.
                    enableSendCodeButton();
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_REGISTER:
                ResponseUser response = gson.fromJson(holder.responseData, ResponseUser.class);
                if (response.getStatus() == 0) {
                    // The chat login is asynchronous and its result does not block the steps
                    // below, which save the user, publish the login and close the screen.
                    loginEaseMob(response);
                    dataManager.saveRecord("2-2-3");
                    saveUserInfo(response);
                    showList = response.getShowList();
                    hiddenList = response.getHiddenList();
                    registerNetworkReceiver();
                    showToast(getString(R.string.register_success));
                    loadState = LoadState.loadingSuccess;
                    setResult(RESULT_OK);
                    EventBus.getDefault().post("loginSuccess");
                    // A checked box also opens UpdateAccountActivity. The screen finishes either
                    // way.
                    if (checkbox.isChecked()) {
                        startPageWithAnim(UpdateAccountActivity.class, 1000);
                    }
                    // Hides the keyboard before finishing, so it does not stay open over the next
                    // screen.
                    hideKeyboard(context, editUserName);

                    finish();
                } else {
                    dataManager.saveRecord("2-2-4");
                    showToast(response.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_GET_COIN:
                ResponseGetCoin coinResponse = gson.fromJson(holder.responseData,
                        ResponseGetCoin.class);
                if (coinResponse.getStatus() == 0) {
                    // Only positive coin amounts are reported. A zero or negative amount is
                    // ignored silently.
                    if (coinResponse.getGoldCoin() > 0) {
                        AppUtils.reportEventWithValue(context, coinResponse.getGoldCoin(), null);
                    }
                } else {
                    showToast(coinResponse.getMessage());
                }
            default:
                break;
        }
    }

    private void loginEaseMob(ResponseUser response) {
        // The user id is passed as both the chat username and the chat password. On success the
        // SDK callback loads groups and conversations into memory.
        EMClient.getInstance().login(response.getMobileUser().getUserId(), response.getMobileUser().getUserId(), new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                Logger.d("环信login—success");
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                // A chat login failure is only logged. Registration has already succeeded and the
                // screen still closes.
                Logger.d("环信login—failed:" + code + message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListeners() {
        // All three watchers apply the same rule: register is enabled only when username, code and
        // password are all non-empty. Each one checks its own new value plus the other two fields'
        // current text, and swaps the background together with the enabled state.
        editUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String username = s.toString();

                // INVISIBLE rather than GONE, so the delete icon keeps its space and the field
                // does not shift while typing.
                if (StringUtil.isEmpty(username)) {
                    ivUsernameDelete.setVisibility(View.INVISIBLE);
                } else {
                    ivUsernameDelete.setVisibility(View.VISIBLE);
                }
                // Sending needs a valid phone number and no countdown running. For example,
                // editing the number mid-countdown leaves the control disabled until onFinish.
                if (StringUtil.isNotEmpty(username) && PermissionAndInputUtils.isPhoneNumber(username) && !isCountingDown) {
                    enableSendCodeButton();
                } else {
                    disableSendCodeButton();
                }
                if (StringUtil.isNotEmpty(editVCode.getText().toString()) && StringUtil.isNotEmpty(username) &&
                        StringUtil.isNotEmpty(edit_password.getText().toString())) {
                    registerBtn.setBackgroundResource(R.drawable.bg_login_btn);
                    registerBtn.setEnabled(true);
                } else {
                    registerBtn.setBackgroundResource(R.drawable.bg_login_btn_normal);
                    registerBtn.setEnabled(false);
                }
            }
        });
        edit_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                if (StringUtil.isEmpty(password)) {
                    ivPwdDelete.setVisibility(View.INVISIBLE);
                } else {
                    ivPwdDelete.setVisibility(View.VISIBLE);
                }
                if (StringUtil.isNotEmpty(editUserName.getText().toString()) && StringUtil.isNotEmpty(password)
                        && StringUtil.isNotEmpty(editVCode.getText().toString())) {
                    registerBtn.setBackgroundResource(R.drawable.bg_login_btn);
                    registerBtn.setEnabled(true);
                } else {
                    registerBtn.setBackgroundResource(R.drawable.bg_login_btn_normal);
                    registerBtn.setEnabled(false);
                }

            }
        });

        editVCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String vcode = s.toString();
                if (StringUtil.isNotEmpty(editUserName.getText().toString()) && StringUtil.isNotEmpty(vcode) &&
                        StringUtil.isNotEmpty(edit_password.getText().toString())) {
                    registerBtn.setBackgroundResource(R.drawable.bg_login_btn);
                    registerBtn.setEnabled(true);
                } else {
                    registerBtn.setBackgroundResource(R.drawable.bg_login_btn_normal);
                    registerBtn.setEnabled(false);
                }
            }
        });
        // Applies the helper's password input limits on top of the watcher already attached.
        StringUtil.limitPasswordInput(edit_password);
    }

    /**
     * The stored login mode comes from the pattern phoneNumber matches, and the phone check wins
     * over the email check.
     */
    private void saveUserInfo(ResponseUser response) {
        String mode = "";
        if (PermissionAndInputUtils.isPhoneNumber(phoneNumber)) {
            mode = "phone";
        } else if (StringUtil.isEmail(phoneNumber)) {
            mode = "email";
        }
        UserPrefs.saveUser(this, response.getMobileUser(), phoneNumber, mode);
    }

    public void registerNetworkReceiver() {

    }

    /**
     * Enabled state and text colour always change together, so a grey label means the control
     * cannot be tapped.
     */
    public void disableSendCodeButton() {

        btnSendVCode.setEnabled(false);
        btnSendVCode.setTextColor(getResources().getColor(R.color.color_b9b9b9));
    }

    public void enableSendCodeButton() {
        btnSendVCode.setTextColor(getResources().getColor(R.color.color_7099EF));
        btnSendVCode.setEnabled(true);
    }


    @Override
    public void onLoadFailed(Message msg) {
        // Both failure callbacks share one handler, so a server-side load failure also shows the
        // no-network toast and error layout.
        handleNetworkError(msg);
    }

    @Override
    public void onNetworkError(Message msg) {
        handleNetworkError(msg);
    }

    private void handleNetworkError(Message msg) {
        loadingLayout.showError();
        showToastRes(R.string.warning_network_none);
        // Leaving the loading state here lets sendVerifyCode and doRegister accept a retry.
        loadState = LoadState.networkError;
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        switch (requestType) {
            // Only register failures are recorded. A failed send-code request adds no record.
            case REQUEST_REGISTER:
                dataManager.saveRecord("2-2-4");
                break;
            default:break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through exitPage, so it gets the slide-out animation instead of the default
        // one.
        exitPage();
    }

    private void exitPage() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_right);
    }


    //验证码倒计时
    public class CodeCountDownTimer extends CountDownTimer {
        TextView button;

        private CodeCountDownTimer(View button) {
            // 60000 ms in total with a 1000 ms interval, so roughly one label update per second
            // for a minute.
            super(60000, 1000);
            this.button = (TextView) button;
            // Disables the view passed in and also greys it through disableSendCodeButton, which
            // acts on btnSendVCode. Here both are the same view.
            button.setEnabled(false);
            disableSendCodeButton();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The long is cast to int before the division, and integer division truncates. For
            // example, 45700 ms left shows 45.
            int currentTime = (int) millisUntilFinished / 1000;
            button.setText(String.format(getString(R.string.text_code_tick), currentTime));
        }

        @Override
        public void onFinish() {
            // When time runs out, the label returns to send-again and sending is re-enabled,
            // whatever the username field holds at that moment.
            button.setText(R.string.send_code_again);
            button.setEnabled(true);
            isCountingDown = false;
            enableSendCodeButton();
        }
    }

    @OnClick({R.id.iv_password_judge, R.id.register_btn_back, R.id.iv_register_username_delete, R.id
            .iv_register_pwd_delete, R.id.register_btn_sendvcode, R.id.register_btn_ok})
    public void onClick(View view) {
        // Clicks that ClickUtil.isClickAllowed rejects are dropped for every button handled here.
        if (ClickUtil.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.iv_register_username_delete:
                    // Clearing the text fires the username watcher, which hides the delete icon
                    // and disables send-code and register.
                    editUserName.setText("");
                    break;
                case R.id.iv_register_pwd_delete:
                    edit_password.setText("");
                    break;
                case R.id.register_btn_sendvcode:
                    sendVerifyCode();
                    break;
                case R.id.register_btn_ok:
                    doRegister();
                    break;
                case R.id.register_btn_back:
                    finish();
                    overridePendingTransition(android.R.anim.fade_out, R.anim.push_bottom_out);
                    break;
                // Switches the password field between its two transformation methods, swaps the
                // icon and flips the flag. The cursor is moved to the end so it does not jump when
                // the display changes.
                case R.id.iv_password_judge:
                    if (isPasswordVisible) {
                        ivPasswordJudge.setImageResource(R.mipmap.password_visiable);
                        edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        isPasswordVisible = false;
                        edit_password.setSelection(edit_password.getText().length());
                    } else {
                        ivPasswordJudge.setImageResource(R.mipmap.password_invisiable);
                        edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        edit_password.setSelection(edit_password.getText().length());
                        isPasswordVisible = true;
                    }
                    break;
                default:
                    break;
            }
        }

    }

    private void doRegister() {
        // Stores the number in the field so saveUserInfo can pick a login mode when the reply
        // arrives.
        phoneNumber = editUserName.getText().toString();
        String verifyCode = editVCode.getText().toString();
        final String password = edit_password.getText().toString();
        // A second tap while a request is pending does nothing.
        if (loadState != LoadState.loading) {
            // Checks run in order: empty code first, then empty number or password, then password
            // length in the 6 to 20 range. A five-character password therefore shows limit_pwd.
            if (StringUtil.isEmpty(verifyCode)) {
                showToastRes(R.string.input_vcode);
            } else if (StringUtil.isEmpty(phoneNumber) || StringUtil.isEmpty(password)) {
                showToastRes(R.string.limit_full);
            } else if (!StringUtil.isLengthInRange(password, 6, 20)) {
                showToastRes(R.string.limit_pwd);
            } else {
                final String account = phoneNumber;
                // createAccount is blocking, so it runs on its own thread. Its failure is only
                // logged, and the server registration below goes ahead regardless.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            EMClient.getInstance().createAccount(account, password);//同步方法
                        } catch (HyphenateException e) {
                            Logger.d("huanxin:" + e);
                            e.printStackTrace();
                        }
                    }
                }).start();
                // The server receives the MD5 of the password, while the chat account above was
                // created with the plain password.
                String encryptPwd = EncryptUtil.md5(password);
                loadingLayout.showLoading();
                // The reply arrives through handler at onLoadSuccess, onLoadFailed or
                // onNetworkError, tagged REQUEST_REGISTER.
                ApiManager.getInstance(this).register(handler, phoneNumber, encryptPwd, verifyCode,
                        REQUEST_REGISTER);
                loadState = LoadState.loading;
            }
        }
    }

    private void sendVerifyCode() {
        if (loadState != LoadState.loading) {
            // Uses a local copy, so sending a code leaves the phoneNumber field unchanged.
            String phoneNumber = editUserName.getText().toString();
            if (StringUtil.isEmpty(phoneNumber)) {
                showToastRes(R.string.toast_phone_empty);
            } else if (!PermissionAndInputUtils.isPhoneNumber(phoneNumber)) {
                showToastRes(R.string.toast_phone_error);
            } else if (!NetworkUtil.isNetworkAvailable(context)) {
                showToast(getString(R.string.warning_network_none));
            } else {
                // Disabled before the request goes out. It is re-enabled by a failure reply or by
                // the countdown finishing.
                disableSendCodeButton();
                ApiManager.getInstance(context).sendVerificationCode(
                        handler, phoneNumber, REQUEST_SEND_CODE, 0);
                loadState = LoadState.loading;
            }
        }
    }
    /**
     * Uses the window token of the given view to close the soft keyboard.
     */
    public void hideKeyboard(Context context, View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(
                INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager
                .HIDE_NOT_ALWAYS);
    }
}
