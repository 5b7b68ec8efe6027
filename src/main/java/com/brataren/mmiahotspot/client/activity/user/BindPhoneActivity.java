/*
 * Binds a phone number to the signed-in user with a verification code; in email mode it does so
 * without a password. ButterKnife wires the views in initViews. initData reads the "isEmail" extra
 * set by buildIntent and hides the password row in email mode. bindListeners adds text watchers
 * that keep the submit button enabled only while the required fields have text. requestVCode and
 * submitBind share loadState as a lock against overlapping requests. onLoadSuccess tells their
 * responses apart by request type, and onLoadFailed and onNetworkError release the lock.
 */
package com.brataren.mmiahotspot.client.activity.user;


import com.brataren.mmiahotspot.util.PermissionAndInputUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.EncryptUtil;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.VCodeCountDownTimer;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends BaseActivity {

    /**
     * These are request-type tags; onLoadSuccess switches on them to tell the bind response from
     * the send-code response.
     */
    private static final int REQUEST_BIND_PHONE = 101;
    private static final int REQUEST_SEND_VCODE = 102;

    @BindView(R.id.edit_username)
    EditText editUserName;
    @BindView(R.id.edit_vcode)
    EditText editVCode;
    @BindView(R.id.btn_sendvcode)
    TextView btnSendVCode;
    @BindView(R.id.iv_username_delete)
    ImageView ivUsernameDelete;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.iv_password_judge)
    ImageView ivPasswordJudge;
    @BindView(R.id.iv_pwd_delete)
    ImageView ivPwdDelete;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.ll_pwd)
    LinearLayout llPwd;
    /**
     * Flipped on each tap of the eye icon in onViewClicked, which swaps the text transformation
     * and the icon at the same time.
     */
    private boolean passwordVisible = false;

    /**
     * Set only from the intent in initData. It decides whether the password row is shown, whether
     * it is required, and whether it is hashed.
     */
    private boolean isEmailMode = false;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    protected void initViews() {
        // The @BindView fields are null until this call, so initData and bindListeners depend on
        // it having already run.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        isEmailMode = getIntent().getBooleanExtra("isEmail",false);
        if (isEmailMode){
            // GONE removes the password row from the layout, and submitBind then sends an empty
            // password.
            llPwd.setVisibility(View.GONE);
        }else {
            llPwd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void bindListeners() {
        editUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String username = editable.toString();
                if (StringUtil.isEmpty(username)) {
                    ivUsernameDelete.setVisibility(View.INVISIBLE);
                } else {
                    ivUsernameDelete.setVisibility(View.VISIBLE);
                }
                // On every edit the send-code button follows the isPhoneNumber check, in email
                // mode as well. Any text that check rejects leaves the button disabled.
                if (StringUtil.isNotEmpty(username) && (PermissionAndInputUtils.isPhoneNumber(username))){
                    enableSendCodeButton();
                }else {
                    disableSendCodeButton();
                }
                // Email mode needs only the account and the code; phone mode also needs a
                // password. The code watcher repeats this rule, so the button stays correct
                // whichever field changes last.
                if (isEmailMode){
                    if (StringUtil.isNotEmpty(editVCode.getText().toString()) && StringUtil.isNotEmpty(username)){
                        btnSubmit.setBackgroundResource(R.drawable.bg_login_btn);
                        btnSubmit.setEnabled(true);
                    }else {
                        btnSubmit.setBackgroundResource(R.drawable.bg_login_btn_normal);
                        btnSubmit.setEnabled(false);
                    }
                }else {
                    if (StringUtil.isNotEmpty(editVCode.getText().toString()) && StringUtil.isNotEmpty(username) && StringUtil.isNotEmpty(editPassword.getText().toString())){
                        btnSubmit.setBackgroundResource(R.drawable.bg_login_btn);
                        btnSubmit.setEnabled(true);
                    }else {
                        btnSubmit.setBackgroundResource(R.drawable.bg_login_btn_normal);
                        btnSubmit.setEnabled(false);
                    }
                }

            }
        });
        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String pwd = editable.toString();
                if (StringUtil.isEmpty(pwd)) {
                    ivPwdDelete.setVisibility(View.INVISIBLE);
                } else {
                    ivPwdDelete.setVisibility(View.VISIBLE);
                }

                // This watcher always requires all three fields, which matches phone mode, where
                // the password row is visible and editable.
                if (StringUtil.isNotEmpty(editUserName.getText().toString()) && StringUtil.isNotEmpty(pwd) && StringUtil.isNotEmpty(editVCode.getText().toString())){
                    btnSubmit.setBackgroundResource(R.drawable.bg_login_btn);
                    btnSubmit.setEnabled(true);
                }else {
                    btnSubmit.setBackgroundResource(R.drawable.bg_login_btn_normal);
                    btnSubmit.setEnabled(false);
                }
            }
        });
        editVCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String code = editable.toString();
                if (isEmailMode){
                    if (StringUtil.isNotEmpty(editUserName.getText().toString()) && StringUtil.isNotEmpty(code)){
                        btnSubmit.setBackgroundResource(R.drawable.bg_login_btn);
                        btnSubmit.setEnabled(true);
                    }else {
                        btnSubmit.setBackgroundResource(R.drawable.bg_login_btn_normal);
                        btnSubmit.setEnabled(false);
                    }
                }else {
                    if (StringUtil.isNotEmpty(editUserName.getText().toString()) && StringUtil.isNotEmpty(code) && StringUtil.isNotEmpty(editPassword.getText().toString())){
                        btnSubmit.setBackgroundResource(R.drawable.bg_login_btn);
                        btnSubmit.setEnabled(true);
                    }else {
                        btnSubmit.setBackgroundResource(R.drawable.bg_login_btn_normal);
                        btnSubmit.setEnabled(false);
                    }
                }
            }
        });

        // The password field takes the input limits set by StringUtil.limitPasswordInput.
        StringUtil.limitPasswordInput(editPassword);
    }

    /**
     * Disabling also greys the label, so the button looks inactive while no valid number is
     * entered or a send is pending.
     */
    public void disableSendCodeButton() {
        btnSendVCode.setEnabled(false);
        btnSendVCode.setTextColor(getResources().getColor(R.color.color_999999));
    }

    public void enableSendCodeButton() {
        btnSendVCode.setTextColor(getResources().getColor(R.color.color_191b24));
        btnSendVCode.setEnabled(true);
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = requestHolder.requestType;
        Gson gson = new Gson();
        ResponseEmpty response;
        switch (requestType) {
            case REQUEST_BIND_PHONE:
                response = gson.fromJson(requestHolder.responseData, ResponseEmpty.class);
                // The server's message is shown for both success and failure, before the status is
                // checked.
                AppUtils.showToastText(context, response.getMessage());
                if (response.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    // Posts the plain string "bindPhone" on the default EventBus so subscribers
                    // can react, then closes this page.
                    EventBus.getDefault().post("bindPhone");
                    finish();
                } else {
                    loadState = LoadState.loadingFailed;
                }
            break;
            case REQUEST_SEND_VCODE:
                response = gson.fromJson(requestHolder.responseData, ResponseEmpty.class);
                AppUtils.showToastText(context, response.getMessage());
                if (response.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    // The button has stayed disabled since requestVCode. A new VCodeCountDownTimer
                    // now takes over btnSendVCode for the countdown.
                    VCodeCountDownTimer timer = new VCodeCountDownTimer(context, btnSendVCode);
                    timer.start();
                } else {
                    loadState = LoadState.loadingFailed;
                    // After a rejected send, the label switches to the resend text and the button
                    // is re-enabled so the user can request again.
                    btnSendVCode.setText(R.string.send_code_again);
                    enableSendCodeButton();
                }
                break;
            default:
                break;
        }
    }

    private void requestVCode() {
        String account = editUserName.getText().toString();
        // Validation runs before the loading check, so the empty and invalid number toasts still
        // appear while a request is pending.
        if (StringUtil.isEmpty(account)) {
            AppUtils.showToast(context, R.string.toast_phone_empty);
            return;
        } else if (!(PermissionAndInputUtils.isPhoneNumber(account))) {
                    AppUtils.showToast(context, R.string.toast_phone_error);
                    return;
        }

        if (loadState == LoadState.loading) {
            return;
        }

        ApiManager.getInstance(context).sendVerificationCode(handler, account, REQUEST_SEND_VCODE, 0);
        // The button is disabled right after sending, so repeated taps cannot ask for another code
        // before the response arrives.
        disableSendCodeButton();
        loadState = LoadState.loading;
        AppUtils.showToastText(context, getString(R.string.sendding));
    }


    private void submitBind() {
        String account = editUserName.getText().toString();
        String vCode = editVCode.getText().toString();
        String password = editPassword.getText().toString();
        // The code is checked first, so when both the code and the account are empty, the user is
        // asked for the code.
        if (StringUtil.isEmpty(vCode)) {
            AppUtils.showToastText(context, getString(R.string.input_vcode));
            return;
        }

        if (isEmailMode){
            // Email mode discards anything in the hidden password field and sends an empty
            // password, unhashed.
            password = "";
            if (StringUtil.isEmpty(account)) {
                AppUtils.showToastText(context, getString(R.string.limit_full));
                return;
            }
            if (!StringUtil.isLengthInRange(password, 6, 20) && !isEmailMode) {
                AppUtils.showToastText(context, getString(R.string.limit_pwd));
                return;
            }
        }else {
            // Phone mode requires both the account and the password, then a password length in the
            // 6 to 20 range checked by isLengthInRange.
            if (StringUtil.isEmpty(account) || StringUtil.isEmpty(password)) {
                AppUtils.showToastText(context, getString(R.string.limit_full));
                return;
            }

            if (!StringUtil.isLengthInRange(password, 6, 20) && !isEmailMode) {
                AppUtils.showToastText(context, getString(R.string.limit_pwd));
                return;
            }
        }

        if (loadState == LoadState.loading) {
            return;
        }

        // Only the phone-mode password is MD5-hashed; the empty email-mode password is sent as it
        // is.
        if (!isEmailMode){
            password = EncryptUtil.md5(password);
        }
        loadingLayout.showLoading();
        // Sends the stored user id along with the account, code and password, tagged
        // REQUEST_BIND_PHONE so onLoadSuccess can recognise the reply.
        ApiManager.getInstance(context).bindPhone(handler, UserPrefs.getUserId(context), account, vCode, password, REQUEST_BIND_PHONE);
        loadState = LoadState.loading;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null && getCurrentFocus() != null){
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    /**
     * Hides the keyboard before finishing, so it does not stay up over the previous screen.
     */
    public void closePage() {
        /* 收起键盘 */
        hideKeyboard();

        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public void onLoadFailed(Message msg) {
        loadingLayout.showContent();
        loadState = LoadState.loadingFailed;
        AppUtils.showToast(this, R.string.warning_network_error);
    }

    @Override
    public void onNetworkError(Message msg) {
        loadingLayout.showContent();
        AppUtils.showToast(this, R.string.warning_network_none);
        loadState = LoadState.networkError;
    }

    /**
     * Builds the start intent; the isEmail flag becomes the "isEmail" extra that initData reads.
     */
    public static Intent buildIntent(Context context,boolean isEmail){
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("isEmail",isEmail);
        return intent;
    }

    @OnClick({R.id.btn_back, R.id.btn_sendvcode, R.id.iv_username_delete, R.id.iv_password_judge, R.id.iv_pwd_delete,R.id.btn_submit})
    public void onViewClicked(View view) {
        // Every bound control, including back and the delete icons, acts only when
        // ClickUtil.isClickAllowed returns true.
        if (ClickUtil.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.iv_pwd_delete:
                    editPassword.setText("");
                    break;
                case R.id.btn_submit:
                    submitBind();
                    break;
                case R.id.btn_sendvcode:
                    requestVCode();
                    break;
                case R.id.btn_back:
                    closePage();
                    break;
                case R.id.iv_username_delete:
                    editUserName.setText("");
                    break;
                case R.id.iv_password_judge:
                    if (passwordVisible){
                        ivPasswordJudge.setImageResource(R.mipmap.password_visiable);
                        editPassword.setTransformationMethod (HideReturnsTransformationMethod.getInstance ());
                        passwordVisible = false;
                        // Setting the selection to the text length keeps the cursor after the last
                        // character once the transformation changes.
                        editPassword.setSelection(editPassword.getText().length());
                    }else {
                        ivPasswordJudge.setImageResource(R.mipmap.password_invisiable);
                        editPassword.setTransformationMethod (PasswordTransformationMethod.getInstance ());
                        editPassword.setSelection(editPassword.getText().length());
                        passwordVisible = true;
                    }
                    break;

            }
        }
    }
}
