/*
 * Collects the fields for upgrading the current user's account and submits them as one
 * registration request. Text watchers check each field as it is typed, set a right or wrong tip
 * icon and turn the update button on or off. onSubmit fills a RequestHotRegister and calls
 * submitAccount. Without a head image, submitAccount registers at once; with one, it runs a chain:
 * fetch upload credentials, upload the image to OSS, then register with the image URL in
 * onExtraMessage. Replies come back through the shared handler into onLoadSuccess, onLoadFailed or
 * onNetworkError, and the inherited loadState field keeps a second request from starting while one
 * is loading.
 */
package com.brataren.mmiahotspot.client.activity.user;


import com.brataren.mmiahotspot.util.PermissionAndInputUtils;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.view.TipDialog;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.request.RequestHotRegister;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseUpdateAccount;
import com.brataren.mmiahotspot.model.http.response.ads.ResUploadKey;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.ImageFileUtils;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class UpdateAccountActivity extends BaseActivity{

    @BindView(R.id.view_divide2)
    View divide2;

    @BindView(R.id.view_divide3)
    View divde3;

    @BindView(R.id.rlLayout)
    RelativeLayout rlLayout;

    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;

    @BindView(R.id.tv_send_vcode)
    TextView tvSendVcode;

    @BindView(R.id.edit_run_name)
    EditText editRunName;

    @BindView(R.id.edit_name)
    EditText editName;

    @BindView(R.id.edit_introduce)
    EditText editIntroduce;

    @BindView(R.id.edit_number)
    EditText editNumber;

    @BindView(R.id.edit_vcode)
    EditText editVCode;

    @BindView(R.id.edit_phone)
    EditText editPhone;

    @BindView(R.id.iv_upload_header)
    ImageView ivUploadHeader;

    @BindView(R.id.iv_header_tip)
    ImageView ivHeaderTip;

    @BindView(R.id.iv_run_name_tip)
    ImageView ivRunNameTip;

    @BindView(R.id.iv_name_tip)
    ImageView ivNameTip;

    @BindView(R.id.iv_introduce_tip)
    ImageView ivIntroduceTip;

    @BindView(R.id.iv_number_tip)
    ImageView ivNumberTip;

    @BindView(R.id.iv_vcode_tip)
    ImageView ivVcodeTip;

    @BindView(R.id.iv_phone_tip)
    ImageView ivPhoneTip;

    @BindView(R.id.tv_update)
    TextView tvUpdate;

    @BindView(R.id.tv_male)
    TextView tvMale;

    @BindView(R.id.tv_female)
    TextView tvFemale;

    /**
     * Declared final with a constant initializer, so it can serve as a case label in
     * onActivityResult; it pairs with the startActivityForResult call for the head picker in
     * onViewClicked.
     */
    private final int headRequestCode = 1002;

    /**
     * Sent as the obj of a handler message, not as its what, and onExtraMessage switches on obj to
     * find it.
     */
    private static final int HEAD_UPLOADED_WHAT = 101;
    /**
     * Request-type tags given to ApiManager and read back from RequestHolder.requestType in
     * onLoadSuccess to pick the reply branch.
     */
    private static final int UPDATE_ACCOUNT_WHAT = 1001;
    private static final int SEND_CODE_WHAT = 1003;
    private static final int UPLOAD_KEY_WHAT = 1004;

    /**
     * Set only in onActivityResult on an accepted pick. submitAccount takes the upload path only
     * when this flag is set and headImageBytes is non-null. If reading the file threw, the flag is
     * true but the bytes are still null, so the submit goes straight to registration.
     */
    private boolean hasHeadImage;
    private byte[] headImageBytes;
    /**
     * Filled from the UPLOAD_KEY_WHAT reply; uploadHeadImage reads its credentials, so it is
     * called only after a non-null check.
     */
    private ResUploadKey uploadKey;
    /**
     * Written in the OSS success callback and read in onExtraMessage after the handler message, so
     * the URL is stored before the message is sent.
     */
    private String headPictureUrl;
    /**
     * Inclusive bounds for the introduction length: 5 units is marked wrong, 6 to 40 right, and 41
     * or more is cut back to 40.
     */
    private int introduceMinLength = 6;
    private int introduceMaxLength = 40;
    /**
     * -1 means no choice yet and keeps the update button off; the male tab sets 0 and the female
     * tab sets 1.
     */
    private int sex = -1;
    /**
     * Mirrors the code field after every edit; refreshSubmitButton reads this copy, not the field.
     */
    private String verifyCode;
    private int nameMinLength = 2;
    /**
     * Created once in initData and reused. onSubmit overwrites its fields on each attempt, and
     * phone and code are set only when phoneRequired.
     */
    private RequestHotRegister hotRegisterRequest;
    private ProgressDialog progressDialog;
    /**
     * True when no phone is stored for the user; it selects the stricter checks in the name and
     * introduction watchers.
     */
    private boolean phoneRequired;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_update_level);
    }

    @Override
    protected void initViews() {
        // Must run before any bound view field is touched, because initData and bindListeners use
        // them.
        ButterKnife.bind(this);

        // initData reads this flag to choose the layout, so initViews has to run before initData.
        if(TextUtils.isEmpty(UserPrefs.getPhone(context))){
            phoneRequired = true;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        hotRegisterRequest = new RequestHotRegister();

        // Phone mode shows rlLayout; otherwise the phone row, both dividers and rlLayout are
        // hidden.
        if(phoneRequired){
            rlLayout.setVisibility(View.VISIBLE);
        }
        else{
            divde3.setVisibility(View.GONE);
            divide2.setVisibility(View.GONE);
            rlPhone.setVisibility(View.GONE);
            rlLayout.setVisibility(View.GONE);

            phoneRequired = false;
        }
    }

    @Override
    protected void bindListeners() {

        // Input filters go on before the watchers, so the watchers only see text that has passed
        // the filters.
        StringUtil.addInputFilter(editName);
        StringUtil.addNoSpaceFilter(editRunName);

        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Order matters here: the tip icon and any truncation come first, then the submit
                // check runs on the possibly shortened text.
                String text = s.toString();
                if (StringUtil.isEmpty(text)) {
                    ivNameTip.setVisibility(View.GONE);
                }else{
                    ivNameTip.setVisibility(View.VISIBLE);
                    // With nameMinLength 2: a length of 1 is marked wrong, 2 to 14 is marked
                    // right, and 15 or more is cut to 14 and marked right.
                    if (CountFormatter.getLength(text) >= nameMinLength && CountFormatter.getLength(text) <= 14){
                        ivNameTip.setImageResource(R.mipmap.icon_tip_right);
                    }else if (CountFormatter.getLength(text) > 14) {
                        text = CountFormatter.truncate(text, 0, 14);
                        // setText from inside afterTextChanged calls this watcher again with the
                        // shortened text. setSelection then moves the cursor to the end, because
                        // setText resets it.
                        editName.setText(text);
                        editName.setSelection(text.length());
                        ivNameTip.setImageResource(R.mipmap.icon_tip_right);
                    }else{
                        ivNameTip.setImageResource(R.mipmap.icon_tip_wrong);
                    }
                }

                // In phone mode every range is checked and phone and code must be non-empty.
                // Otherwise only sex and non-empty name and introduction are needed.
                if (phoneRequired){
                    if (sex == -1 || CountFormatter.getLength(editIntroduce.getText().toString()) < introduceMinLength ||
                            CountFormatter.getLength(editIntroduce.getText().toString()) > introduceMaxLength ||
                            CountFormatter.getLength(text) < nameMinLength ||CountFormatter.getLength(text) > 20 ||
                            !StringUtil.isNotEmpty(editVCode.getText().toString()) ||!StringUtil.isNotEmpty(editPhone.getText().toString())) {
                        tvUpdate.setEnabled(false);
                    } else {
                        tvUpdate.setEnabled(true);
                    }
                }else{
                    if (sex == -1 || !StringUtil.isNotEmpty(editIntroduce.getText().toString()) ||
                            !StringUtil.isNotEmpty(text)) {
                        tvUpdate.setEnabled(false);
                    } else {
                        tvUpdate.setEnabled(true);
                    }
                }

            }
        });


        editIntroduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same pattern as the name watcher: tip icon first, truncation at
                // introduceMaxLength, then the submit check.
                String text = s.toString();
                if (StringUtil.isEmpty(text)) {
                    ivIntroduceTip.setVisibility(View.GONE);
                }else{
                    ivIntroduceTip.setVisibility(View.VISIBLE);
                    // For example, 3 units is marked wrong and stays; 45 units is cut to 40,
                    // written back, and marked right.
                    if (CountFormatter.getLength(text) < introduceMinLength || CountFormatter.getLength(text) > introduceMaxLength) {
                        if (CountFormatter.getLength(text) > introduceMaxLength) {
                            text = CountFormatter.truncate(text, 0, introduceMaxLength);
                            editIntroduce.setText(text);
                            editIntroduce.setSelection(text.length());
                            ivIntroduceTip.setImageResource(R.mipmap.icon_tip_right);
                        }
                        else{
                            ivIntroduceTip.setImageResource(R.mipmap.icon_tip_wrong);
                        }
                    }else{
                        ivIntroduceTip.setImageResource(R.mipmap.icon_tip_right);
                    }

                }

                // The name limits here are nameMinLength to 20, checked against the current name
                // field rather than the text being edited.
                if (phoneRequired){
                    if (sex == -1 || CountFormatter.getLength(editName.getText().toString()) < nameMinLength ||
                            CountFormatter.getLength(editName.getText().toString()) > 20 ||
                            CountFormatter.getLength(text) < introduceMinLength ||CountFormatter.getLength(text) > introduceMaxLength||
                            !StringUtil.isNotEmpty(editVCode.getText().toString()) ||!StringUtil.isNotEmpty(editPhone.getText().toString())) {
                        tvUpdate.setEnabled(false);
                    } else {
                        tvUpdate.setEnabled(true);
                    }
                }else{
                    if (sex == -1 || !StringUtil.isNotEmpty(editName.getText().toString()) ||
                            !StringUtil.isNotEmpty(text)) {
                        tvUpdate.setEnabled(false);
                    } else {
                        tvUpdate.setEnabled(true);
                    }
                }
            }
        });


        editRunName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The operator name only sets its tip icon (4 to 16 right) and never changes the
                // update button; onSubmit checks it again and shows a toast.
                String text = s.toString();
                if (StringUtil.isEmpty(text)) {
                    ivRunNameTip.setVisibility(View.GONE);
                }else {
                    ivRunNameTip.setVisibility(View.VISIBLE);
                    if (CountFormatter.getLength(text) < 4 || CountFormatter.getLength(text) > 16) {
                        ivRunNameTip.setImageResource(R.mipmap.icon_tip_wrong);
                    }
                    else{
                        ivRunNameTip.setImageResource(R.mipmap.icon_tip_right);
                    }
                }
            }
        });

        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send-code button is on only for exactly 11 numeric characters; for example,
                // 10 digits or "1380013800a" leave it off with a wrong tip.
                String text = s.toString();
                if (StringUtil.isEmpty(text)) {
                    tvSendVcode.setEnabled(false);
                    ivPhoneTip.setVisibility(View.GONE);
                }else{
                    ivPhoneTip.setVisibility(View.VISIBLE);
                    if (text.length() == 11 && StringUtil.isNumeric(text)) {
                        ivPhoneTip.setImageResource(R.mipmap.icon_tip_right);
                        tvSendVcode.setEnabled(true);
                    }else{
                        tvSendVcode.setEnabled(false);
                        ivPhoneTip.setImageResource(R.mipmap.icon_tip_wrong);
                    }
                }

                // This gate does not check phoneRequired: it needs the full name and introduction
                // ranges, a chosen sex, and non-empty phone and code text.
                if (sex == -1 || CountFormatter.getLength(editName.getText().toString()) < nameMinLength ||
                        CountFormatter.getLength(editName.getText().toString()) > 20 ||
                        CountFormatter.getLength(editIntroduce.getText().toString()) < introduceMinLength ||
                        CountFormatter.getLength(editIntroduce.getText().toString()) > introduceMaxLength ||
                        !StringUtil.isNotEmpty(text) ||!StringUtil.isNotEmpty(editVCode.getText().toString())) {
                    tvUpdate.setEnabled(false);
                } else {
                    tvUpdate.setEnabled(true);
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
                 // Kept in a field so that refreshSubmitButton, also called from the sex tabs,
                 // sees the latest code without reading the view.
                 verifyCode = s.toString();
                if (StringUtil.isEmpty(verifyCode)) {
                    ivVcodeTip.setVisibility(View.GONE);
                }else {
                    ivVcodeTip.setVisibility(View.VISIBLE);
                    // Exactly 4 characters gives the right tip; any other non-empty length gives
                    // the wrong tip. The update button is not tied to this count.
                    if (verifyCode.length() == 4) {
                        ivVcodeTip.setImageResource(R.mipmap.icon_tip_right);
                    } else {
                        ivVcodeTip.setImageResource(R.mipmap.icon_tip_wrong);
                    }
                }

                refreshSubmitButton();
            }
        });

    }

    /**
     * Enabled only when sex is chosen, the name has 2 to 20 counted units, the introduction has 6
     * to 40, and, when phoneRequired, both code and phone are non-empty.
     */
    private void refreshSubmitButton(){
        // Because && binds tighter than ||, the phone and code clause counts only when
        // phoneRequired is true.
        if (sex == -1 || CountFormatter.getLength(editName.getText().toString()) < nameMinLength ||
                CountFormatter.getLength(editName.getText().toString()) > 20 ||
                CountFormatter.getLength(editIntroduce.getText().toString()) < introduceMinLength ||
                CountFormatter.getLength(editIntroduce.getText().toString()) > introduceMaxLength ||
                phoneRequired && (!StringUtil.isNotEmpty(verifyCode) ||!StringUtil.isNotEmpty(editPhone.getText().toString()))) {
            tvUpdate.setEnabled(false);
        } else {
            tvUpdate.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through closePage, so the keyboard is hidden and the exit animation matches
        // the back button.
        closePage();
    }

    public void closePage(){
        // The keyboard is hidden using the focused view's window token; if nothing has focus, this
        // step is skipped.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if(inputMethodManager != null && getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        finish();
        // Called right after finish so the fade-in and slide-out-right pair replaces the default
        // exit animation.
        overridePendingTransition(android.R.anim.fade_in,R.anim.slide_out_right);
    }

    public void onSubmit(){
        // Checked on trimmed text before anything is sent. "  ab  " trims to "ab", which is under
        // 4, so the format toast shows; all-space input trims to empty, so the fill-in toast shows
        // instead. Either way the method returns with no request.
        if (CountFormatter.getLength(editRunName.getText().toString().trim()) < 4 ||
                CountFormatter.getLength(editRunName.getText().toString().trim()) > 16) {
            if (TextUtils.isEmpty(editRunName.getText().toString().trim())){
                AppUtils.showToastText(context,"请填写运营者姓名");
            }else {
                AppUtils.showToastText(context,"运营者姓名格式错误");
            }
            return;
        }

        // The request is filled just before sending, so it holds the field values as they are at
        // submit time.
        hotRegisterRequest.setUserId(UserPrefs.getUserId(context));

        hotRegisterRequest.setHotName(editName.getText().toString().trim());
        hotRegisterRequest.setHotContent(editIntroduce.getText().toString().trim());
        hotRegisterRequest.setOperatorName(editRunName.getText().toString().trim());
        hotRegisterRequest.setSex(sex);
        if (phoneRequired){
            hotRegisterRequest.setPhone(editPhone.getText().toString().trim());
            hotRegisterRequest.setCode(editVCode.getText().toString().trim());
        }

        // A new dialog is made on each submit. It is cancelable, and the reply and failure
        // handlers dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getString(R.string.please_wait));

        // Passes the picked image bytes; null sends the registration-only path.
        submitAccount(headImageBytes);
    }

    private void submitAccount(byte[] imageBytes) {
        // The dialog is shown before the branch, so both paths end with a dismiss in a reply or
        // failure handler.
        progressDialog.show();
        // Needs both the flag and the bytes: if either is missing, no upload is tried.
        if (hasHeadImage && imageBytes != null) {
            if(loadState != LoadState.loading) {
                // First of three steps: credentials here, then uploadHeadImage, then registerHot
                // from onExtraMessage.
                ApiManager.getInstance(context).getAliyunToken(handler, UPLOAD_KEY_WHAT);
                loadState = LoadState.loading;
            }
        } else {
            if(loadState != LoadState.loading) {
                loadState = LoadState.loading;
                // Direct path: no head picture is set on the request.
                ApiManager.getInstance(this).registerHot(handler, hotRegisterRequest, UPDATE_ACCOUNT_WHAT);
            }
        }
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // msg.obj carries the RequestHolder, and the switch expects requestType to hold the tag
        // given to ApiManager.
        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        int type = requestHolder.requestType;
        Gson gson = new Gson();
        switch (type) {
            case SEND_CODE_WHAT:
                // Status 0 starts the 60 second countdown on the send button; any other status
                // restores the send-again text and re-enables it at once.
                ResponseEmpty responseEmpty = gson.fromJson(requestHolder.responseData, ResponseEmpty.class);
                AppUtils.showToastText(context,responseEmpty.getMessage());
                if (responseEmpty.getStatus() == 0){
                    CodeCountDownTimer countDownTimer = new CodeCountDownTimer(tvSendVcode);
                    countDownTimer.start();
                    loadState = LoadState.loadingSuccess;
                }else{
                    tvSendVcode.setText(R.string.send_code_again);
                    tvSendVcode.setEnabled(true);
                    loadState = LoadState.loadingFailed;
                }
                break;

            case UPLOAD_KEY_WHAT:
                // fromJsonSafe is used, so a reply that cannot be parsed gives null and no upload
                // starts.
                uploadKey = JsonUtils.fromJsonSafe(requestHolder.responseData, ResUploadKey.class);
                if (uploadKey != null){
                    uploadHeadImage();
                }
                break;
            case UPDATE_ACCOUNT_WHAT:
                ResponseUpdateAccount  responseUpdateAccount = gson.fromJson(requestHolder.responseData, ResponseUpdateAccount.class);
                // Dismissed before the status is checked, so both success and failure close the
                // dialog.
                progressDialog.dismiss();
                if (responseUpdateAccount.getStatus() == 0) {
                    // Saves the returned user under the existing username and login type, then
                    // posts "updateAccount" and "CHANGE_HEAD" so other screens can refresh.
                    UserPrefs.saveUser(context,responseUpdateAccount.getMobileUser(),UserPrefs.getUsername(context),UserPrefs.getLoginType(context));
                    EventBus.getDefault().post("updateAccount");
                    EventBus.getDefault().post("CHANGE_HEAD");
                    final TipDialog successDialog = new TipDialog(context, R.layout.layout_upload_tip_dialog, "升级成功", "", R.mipmap.icon_upload_success);
                    successDialog.show();
                    setResult(RESULT_OK);
                    // Posted on the activity handler: after 3000 ms it dismisses the success
                    // dialog and closes the page, with RESULT_OK already set.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            successDialog.dismiss();
                            closePage();
                       }
                    },3000);
                    loadState = LoadState.loadingSuccess;
                }
                else{
                    // Status 1 clears the code and focuses it. Clearing fires the code watcher,
                    // which hides the code tip and calls refreshSubmitButton; in phone mode that
                    // turns the button off until a new code is typed.
                    if (responseUpdateAccount.getStatus() == 1){
                        editVCode.setText("");
                        editVCode.requestFocus();
                    }
                    loadState = LoadState.loadingFailed;
                    AppUtils.showToastText(context, responseUpdateAccount.getMessage());
                }
                break;
        }
    }

    private void uploadHeadImage() {

        // Builds an STS credential provider from the access key id, secret and security token in
        // the fetched upload key.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                uploadKey.getCredentials().getAccessKeyId(), uploadKey.getCredentials().getAccessKeySecret(),
                uploadKey.getCredentials().getSecurityToken());

        // Sets 15 s connection and socket timeouts, at most 5 concurrent requests and 2 retries
        // after a failure.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        OSS oss = new OSSClient(getApplicationContext(), getString(R.string.oss_endpoint), credentialProvider);

        OSSLog.enableLog();

        // Object key is "images/" + current millis + user id, with no separator; for example,
        // millis 123 and user id 42 give "images/12342".
        String filename = "images/" + System.currentTimeMillis() + UserPrefs.getUserId(context);
        // Uploads the headImageBytes field, the same array that submitAccount checked for null.
        PutObjectRequest put = new PutObjectRequest("your-bucket-name", filename,headImageBytes );

        // 上传的同时设置上传进度回调
        put.setProgressCallback(new OSSProgressCallback() {
            @Override
            public void onProgress(Object request, long currentSize, long totalSize) {
                reportProgress((PutObjectRequest)request, currentSize, totalSize);
            }

            public void reportProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // The upload runs asynchronously, and both outcomes are handled in callbacks rather than
        // by a return value.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                 handleSuccess(request, result);
            }

            public void handleSuccess(PutObjectRequest request, PutObjectResult result) {
                // The picture URL is the fixed prefix plus the object key chosen above.
                headPictureUrl = "https://cdn.example/" + request.getObjectKey();
                // The message has what 4 and obj HEAD_UPLOADED_WHAT. Sending it through the
                // handler moves the registration step off the OSS callback thread.
                handler.sendMessage(handler.obtainMessage(4, HEAD_UPLOADED_WHAT));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                handleFailure(request, clientException, serviceException);
            }

            public void handleFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException){
                // 本地异常如网络异常等
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                // Clears the dialog and marks the load failed, so a new submit can pass the
                // loadState guard.
                progressDialog.dismiss();
                loadState = LoadState.loadingFailed;
                // OSS 在其工作线程回调，提示交给主线程
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showToastText(context, "上传失败");
                    }
                });
            }
        });

    }

    @Override
    public void onLoadFailed(Message msg) {
        // Checked for null because the dialog exists only after onSubmit; a failed send-code
        // request can reach here before any submit.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Resetting loadState lets the next send-code or submit request through its guard.
        loadState = LoadState.loadingFailed;
        showToast(getResources().getString(R.string.warning_network_error));
    }

    @Override
    public void onNetworkError(Message msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        showToast(getResources().getString(R.string.warning_network_none));
        // Sets networkError rather than loadingFailed; both differ from loading, so the guards
        // allow a retry.
        loadState = LoadState.networkError;
    }

    /**
     * Counts down 60000 ms in 1000 ms ticks on the send-code view. The view is turned off when the
     * timer is built and turned on again in onFinish.
     */
    public class CodeCountDownTimer extends CountDownTimer {
        TextView codeText;

        private CodeCountDownTimer(View code) {
            super(60000, 1000);
            this.codeText = (TextView) code;
            code.setEnabled(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The long is cast to int before dividing; 59400 ms becomes 59400, then 59 seconds.
            int second = (int) millisUntilFinished / 1000;
            codeText.setText(String.format(getString(R.string.text_code_tick), second));
        }

        @Override
        public void onFinish() {
            // Restores the send-again label and enables the view, so another code can be
            // requested.
            codeText.setText(R.string.send_code_again);
            codeText.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case headRequestCode:
                // Only an OK result with data is used. The image path comes from the "url" extra;
                // it is shown without cache and read into bytes.
                if (resultCode == RESULT_OK &&  data != null) {
                    hasHeadImage = true;
                    String headUrl = data.getStringExtra("url");
                    GlideImageLoader.getInstance().loadImageNoCache(context, headUrl, ivUploadHeader, R.mipmap.icon_head_pic);
                    try {
                        // If the read throws, headImageBytes keeps its old value, which is null on
                        // the first pick, even though hasHeadImage is already true.
                        headImageBytes = ImageFileUtils.readFileBytes(headUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    private void sendVerifyCode() {
        // Shares the loadState guard with submitAccount, so a send-code request cannot start while
        // a submit is loading, and the reverse.
        if(loadState != LoadState.loading) {
            String phone = editPhone.getText().toString();
            // Empty input and input rejected by isPhoneNumber each show their own toast; only a
            // valid number sends a request, with type 0.
            if (StringUtil.isEmpty(phone)) {
                AppUtils.showToast(context, R.string.toast_phone_empty);
            } else if (!PermissionAndInputUtils.isPhoneNumber(phone)) {
                AppUtils.showToast(context, R.string.toast_phone_error);
            } else {
                ApiManager.getInstance(context).sendVerificationCode(handler, phone, SEND_CODE_WHAT, 0);
                loadState = LoadState.loading;
                AppUtils.showToastText(context, getString(R.string.sendding));
            }
        }
    }

    @OnClick({R.id.btn_back,R.id.iv_upload_header,R.id.tv_male,R.id.tv_female
            ,R.id.tv_update,R.id.tv_send_vcode})
    public void onViewClicked(View view) {
        // Clicks are handled only when ClickUtil.isClickAllowed() returns true; every other call is
        // dropped.
        if (ClickUtil.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.btn_back:
                    closePage();
                    break;
                case R.id.iv_upload_header:
                    // Opens the head picker for a result under headRequestCode; onActivityResult
                    // takes the chosen path.
                    startActivityForResult(new Intent(context, EditUpdateHeaderActivity.class),headRequestCode);
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
                    break;

                case R.id.tv_male:
                    // Choosing a tab restyles both tabs so only one looks selected, then runs the
                    // same gate the code watcher uses.
                    sex = 0;
                    tvMale.setTextColor(getResources().getColor(R.color.white));
                    tvMale.setBackgroundResource(R.drawable.bg_corner_little_theme);
                    tvFemale.setTextColor(getResources().getColor(R.color.text_gray_new));
                    tvFemale.setBackgroundResource(R.drawable.bg_circle_corner_gray);
                    refreshSubmitButton();
                    break;

                case R.id.tv_female:
                    sex = 1;
                    tvFemale.setTextColor(getResources().getColor(R.color.white));
                    tvFemale.setBackgroundResource(R.drawable.bg_corner_little_theme);
                    tvMale.setTextColor(getResources().getColor(R.color.text_gray_new));
                    tvMale.setBackgroundResource(R.drawable.bg_circle_corner_gray);
                    refreshSubmitButton();
                    break;

                case R.id.tv_update:
                    onSubmit();
                    break;

                case R.id.tv_send_vcode:
                    sendVerifyCode();
                    break;

            }
        }
    }

    @Override
    public void onExtraMessage(Message msg) {
        super.onExtraMessage(msg);
        // Dispatch is on msg.obj, matching how uploadHeadImage builds the message.
        switch ((int) msg.obj) {
            case HEAD_UPLOADED_WHAT:
                // Final step of the upload chain: the uploaded URL is attached, then the same
                // registerHot call as the direct path runs.
                hotRegisterRequest.setHeadPicture(headPictureUrl);
                ApiManager.getInstance(this).registerHot(handler, hotRegisterRequest, UPDATE_ACCOUNT_WHAT);
                break;
        }
    }
}
