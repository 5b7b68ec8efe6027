/*
 * Lets the signed-in user set a new password through two fields with clear buttons, local checks
 * on OK, and one change-password request. initViews reads the user id and stored password from
 * UserPrefs, plus intent extras. The OK listener validates the input, hashes it with MD5 and calls
 * submitNewPassword, which marks loadState as loading. onLoadSuccess, onLoadFailed and
 * onNetworkError each move loadState off loading, which is what lets OK be pressed again. Back,
 * "set later" and a successful response all leave through exitPage.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.request.RequestChangePwd;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.EncryptUtil;
import com.brataren.mmiahotspot.util.StringUtil;

public class BindPasswordActivity extends BaseActivity {

    /** 接口 */
    private static final int REQUEST_UPDATE_PASSWORD = 101;
    private static final int REQUEST_VERIFY_CODE = 102;
    private static final int REQUEST_SEND_CODE = 103;

    private static final int MIN_CODE_LENGTH = 5;
    /**
     * This is the lower bound passed to isLengthInRange; the upper bound 20 is written inline in
     * the OK handler.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;

    /** 布局 */
    private TextView tvTitle;
    private ImageView btnBack;
    private EditText etNewPassword;
    private EditText etConfirmPassword;
    private TextView btnOk;
    private TextView tvSetLater;
    private ImageView ivNewPasswordDelete;
    private ImageView ivConfirmPasswordDelete;

    /** 参数 */
    private String userId;
    /**
     * This value comes from UserPrefs and is compared with the MD5 of the new password, so the
     * check treats it as a hash rather than plain text.
     */
    private String oldPasswordHash;
    private String verifyAccount;
    private String oldCode;
    private int retryCount;
    private String fromWhere;

    /** 新密码 */
    private String newPassword;
    private String newPasswordHash;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_bind_password);
    }

    @Override
    protected void initViews() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        etNewPassword = (EditText) findViewById(R.id.edit_input_password);
        etConfirmPassword = (EditText) findViewById(R.id.edit_makesure_password);
        btnOk = (TextView) findViewById(R.id.btn_ok);
        tvSetLater = (TextView) findViewById(R.id.tv_setting_later);
        ivNewPasswordDelete = (ImageView) findViewById(R.id.iv_new_password_delete);
        ivConfirmPasswordDelete = (ImageView) findViewById(R.id.iv_makesure_password_delete);

        userId = UserPrefs.getUserId(context);
        oldPasswordHash = UserPrefs.getPassword(context);
        verifyAccount = getIntent().getStringExtra("verifyAccount");
        oldCode = getIntent().getStringExtra("oldCode");
        fromWhere = getIntent().getStringExtra("fromWhere");
        tvTitle.setText(R.string.txt_password);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListeners() {
        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has text. INVISIBLE is used rather
                // than GONE, so the icon keeps its space in the layout.
                String newPassword = s.toString();
                if (StringUtil.isEmpty(newPassword)) {
                    ivNewPasswordDelete.setVisibility(View.INVISIBLE);
                } else {
                    ivNewPasswordDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        ivNewPasswordDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etNewPassword.setText("");
            }
        });
        etConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String confirmPassword = s.toString();
                if (StringUtil.isEmpty(confirmPassword)) {
                    ivConfirmPasswordDelete.setVisibility(View.INVISIBLE);
                } else {
                    ivConfirmPasswordDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        ivConfirmPasswordDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etConfirmPassword.setText("");
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //软键盘回收
                hideKeyboard();
                // Taps are ignored while a request is in flight, so the same password is not
                // submitted twice.
                if (loadState == LoadState.loading) {
                    return;
                }

                newPassword = etNewPassword.getText().toString();
                String confirmPassword = etConfirmPassword.getText().toString();
                // The checks run in order: empty, length, match, then same as old. The first
                // failure shows its toast and stops. For example, "abc" typed twice fails on
                // length before the match is ever checked.
                if (StringUtil.isEmpty(newPassword) || StringUtil.isEmpty(confirmPassword)) {
                    AppUtils.showToastText(context, getString(R.string.limit_full));
                    return;
                }

                if (!StringUtil.isLengthInRange(newPassword, MIN_PASSWORD_LENGTH, 20)) {
                    AppUtils.showToastText(context, getString(R.string.limit_pwd));
                    return;
                }

                if (!StringUtil.isEqual(newPassword, confirmPassword)) {
                    AppUtils.showToastText(context, getString(R.string.limit_repwd));
                    return;
                }

                // Example: if UserPrefs holds the MD5 of "secret12" and the user types "secret12"
                // twice, the hashes are equal and the same-password toast stops the request. An
                // empty stored value skips this comparison.
                newPasswordHash = EncryptUtil.md5(newPassword);
                if (StringUtil.isNotEmpty(oldPasswordHash) && newPasswordHash.equals(oldPasswordHash)) {
                    AppUtils.showToast(context, R.string.limit_same_pwd);
                    return;
                }

                submitNewPassword();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
        tvSetLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
        // Both fields go through the same StringUtil.limitPasswordInput rule, so the new and
        // confirm inputs accept identical characters.
        StringUtil.limitPasswordInput(etNewPassword);
        StringUtil.limitPasswordInput(etConfirmPassword);
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // Only one request type is sent from this screen, so the response is parsed as
        // ResponseEmpty without checking requestType.
        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        ResponseEmpty mResponse = new Gson().fromJson(requestHolder.responseData, ResponseEmpty.class);
        // Status 0 means success: the caller receives RESULT_OK and the page closes. Any other
        // status shows the server's message and leaves the form open.
        if (mResponse.getStatus() == 0) {
            AppUtils.showToast(context, R.string.txt_binding_success);
            setResult(RESULT_OK);
            exitPage();
        } else {
            AppUtils.showToastText(context, mResponse.getMessage());
        }
        // loadState is set in both branches, so OK works again after a rejected request too.
        loadState = LoadState.loadingSuccess;
    }


    private void submitNewPassword() {
        // Shows the loading view and sends only the user id and the hashed password, tagged with
        // REQUEST_UPDATE_PASSWORD. loadState is marked loading afterwards to lock the OK button.
        loadingLayout.showLoading();
        RequestChangePwd mRequest = new RequestChangePwd();
        mRequest.setUserId(userId);
        mRequest.setPassword(newPasswordHash);
        ApiManager.getInstance(context).changePassword(handler, mRequest, REQUEST_UPDATE_PASSWORD);
        loadState = LoadState.loading;
    }


    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus can be null when no view has focus, and then there is no window token to
        // hide the keyboard from.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    public void exitPage() {
        /* 收起键盘 */
        hideKeyboard();

        finish();
        // This uses the same fade-in and slide-out-right pair as the other exits, so back, "set
        // later" and success all animate alike.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public void onLoadFailed(Message msg) {
        // Restores the form, releases the loading lock and reports a network error, so the user
        // can press OK again.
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

}
