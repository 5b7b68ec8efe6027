/*
 * Collects a company's verification details and three images, uploads the images to Alibaba Cloud
 * OSS, then submits everything in one request. Text watchers and the image-picker result keep
 * per-field values and validity flags current, and updateSubmitState enables the publish button
 * only when every field and all three images are in place. Publishing first fetches temporary STS
 * credentials through ApiManager; onLoadSuccess hands them to uploadImages, which starts three
 * parallel uploads whose success callbacks replace the local image paths with remote URLs. When
 * the third succeeds, onExtraMessage builds the RequestCompanyAuth, and the submit response closes
 * the screen on status 0 or reports failure.
 */
package com.brataren.mmiahotspot.client.activity.gegz;


import com.brataren.mmiahotspot.util.PermissionAndInputUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.request.ad.RequestCompanyAuth;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ads.ResUploadKey;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.ImagePicker;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.StringUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * CompanyAuthActivity
 * <p>
 * 企业认证
 */
public class CompanyAuthActivity extends BaseActivity {

    /**
     * Codes that tell apart the replies coming back through the shared handler: SUBMIT_AUTH_WHAT
     * and UPLOAD_KEY_WHAT are matched against a response's requestType in onLoadSuccess, while
     * UPLOAD_IMAGES_WHAT travels as the obj of the message checked in onExtraMessage.
     */
    private static final int SUBMIT_AUTH_WHAT = 1000;

    private static final int UPLOAD_KEY_WHAT = 1001;
    private static final int UPLOAD_IMAGES_WHAT = 1002;


    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_company_desc)
    EditText etCompanyDesc;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_legal_person_name)
    EditText etLegalPersonName;
    @BindView(R.id.et_legal_number)
    EditText etLegalNumber;
    @BindView(R.id.et_connect_name)
    EditText etConnectName;
    @BindView(R.id.et_connect_number)
    EditText etConnectPhone;
    @BindView(R.id.tv_legal_number)
    TextView tvLegalNumberNotice;
    @BindView(R.id.tv_connect_number_notice)
    TextView tvConnectNumberNotice;


    @BindView(R.id.tv_publish)
    TextView tvPublish;


    @BindView(R.id.iv_add_company)
    RoundedImageView ivCompany;
    @BindView(R.id.iv_add_head)
    RoundedImageView ivHead;
    @BindView(R.id.iv_add_back)
    RoundedImageView ivBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;


    /**
     * Trimmed copies of the text fields, refreshed by the watchers on each edit and sent as they
     * are in the submit request; the description alone is stored untrimmed.
     */
    private String companyName;
    private String address;
    private String companyDesc;
    private String phone;
    private String legalPersonName;
    private String legalNumber;
    private String connectName;
    private String connectPhone;

    /**
     * Kept in step with their text by the watchers for the three fields that have format rules;
     * the other text fields only need to be non-empty.
     */
    private boolean companyDescValid;
    private boolean legalNumberValid;
    private boolean connectPhoneValid;

    /**
     * Set once an image is picked for the matching slot and never cleared afterwards, so after one
     * pick of each kind the images stay counted as present.
     */
    private boolean companyImageSelected;
    private boolean headImageSelected;
    private boolean backImageSelected;

    /**
     * Hold the local file path of the picked image until its upload succeeds, then the remote URL
     * built from the object key; the submit request reads them only after all three uploads.
     */
    private String companyImageUrl;
    private String headImageUrl;
    private String backImageUrl;

    /**
     * Slot of the image being picked: 0 company, 1 head, 2 back. OnClick sets it just before the
     * picker opens, and onActivityResult reads it to decide which slot the returned image fills.
     */
    private int imageType;
    /**
     * One slot per imageType: the upload success handler maps slot 0, 1 and 2 back to the company,
     * head and back URLs.
     */
    private List<String> imagePaths;//依次为 ivCompany、ivHead、ivBack 对应的图片
    /**
     * Full-screen overlay shown for the upload and submit round; hidden again on the submit
     * response or on an upload failure.
     */
    private RelativeLayout progressLayout;
    /**
     * Reply to the token request; uploadImages builds the OSS credential provider from its access
     * key id, secret and security token.
     */
    private ResUploadKey uploadKey;
    /**
     * Counts successful uploads only; submission starts when it reaches 3, so a failed upload
     * leaves it short and nothing is sent. Atomic, as the upload callbacks count on their own
     * threads.
     */
    private final AtomicInteger uploadedCount = new AtomicInteger();//已上传图片数

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_company_auth);

    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress);
        tvTitle.setText("企业认证");
    }

    @Override
    protected void initData(Bundle bundle) {
        // A fixed-size list of three nulls backed by the array: set() replaces a slot, while add()
        // or remove() would throw UnsupportedOperationException.
        imagePaths = Arrays.asList(new String[3]);
    }


    /**
     * Every click goes through ClickUtil.isClickAllowed(), so rapid repeats are dropped before any
     * branch runs.
     */
    @OnClick({R.id.btn_back, R.id.iv_add_back, R.id.iv_add_company, R.id.iv_add_head, R.id.tv_publish})
    public void OnClick(View view) {

        if (ClickUtil.isClickAllowed()) {

            switch (view.getId()) {
                case R.id.btn_back:
                    finishWithAnim();
                    break;
                case R.id.iv_add_back:
                    imageType = 2;
                    openImagePicker();
                    break;
                case R.id.iv_add_company:
                    imageType = 0;
                    openImagePicker();
                    break;
                case R.id.iv_add_head:
                    imageType = 1;
                    openImagePicker();
                    break;
                case R.id.tv_publish:
                    // Publishing does not send the form directly; it first asks for upload
                    // credentials, and that reply drives the upload and submit chain.
                    requestUploadKey();
                    break;
            }
        }
    }


    @Override
    protected void bindListeners() {

        // Each plain-field watcher only refreshes its trimmed copy and re-checks the button, so
        // input made only of spaces counts as empty.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                companyName = etName.getText().toString().trim();
                updateSubmitState();
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phone = etPhone.getText().toString().trim();
                updateSubmitState();
            }
        });

        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                address = etAddress.getText().toString().trim();
                updateSubmitState();
            }
        });

        etConnectName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                connectName = etConnectName.getText().toString().trim();
                updateSubmitState();
            }
        });

        etConnectPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input hides the warning but stays invalid; a non-empty value must be 11
                // characters and pass isPhoneNumber, otherwise the warning shows. For example, a
                // 10-digit entry shows the notice and keeps the button disabled.
                connectPhone = etConnectPhone.getText().toString().trim();
                if (StringUtil.isEmpty(connectPhone)) {
                    tvConnectNumberNotice.setVisibility(View.GONE);
                    connectPhoneValid = false;
                } else if (connectPhone.length() == 11 && PermissionAndInputUtils.isPhoneNumber(connectPhone)) {
                    tvConnectNumberNotice.setVisibility(View.GONE);
                    connectPhoneValid = true;
                } else {
                    tvConnectNumberNotice.setVisibility(View.VISIBLE);
                    connectPhoneValid = false;
                }
                updateSubmitState();
            }
        });

        etCompanyDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Length is measured with CountFormatter.getLength rather than String.length. Past
                // 2000 by that count the text is cut back and written into the field, which fires
                // this watcher again with the shorter text, and the cursor is moved to its end so
                // typing continues there.
                companyDesc = editable.toString();
                int count = CountFormatter.getLength(companyDesc);

                if (StringUtil.isNotEmpty(companyDesc) && count > 2000) {

                    companyDesc = CountFormatter.truncate(companyDesc, 0, 2000);

                    etCompanyDesc.setText(companyDesc);
                    etCompanyDesc.setSelection(companyDesc.length());
                }

                // Validity uses the plain character count of the untrimmed text: 3 characters is
                // invalid, while 4 or more is valid, spaces included.
                if (companyDesc.length() < 4) {
                    companyDescValid = false;
                } else companyDescValid = true;
                updateSubmitState();

            }
        });

        etLegalNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A non-empty number is valid only at exactly 18 by CountFormatter.getLength; any
                // other length shows the notice, so 17 characters keeps it visible and the button
                // disabled.
                legalNumber = etLegalNumber.getText().toString().trim();
                if (StringUtil.isEmpty(legalNumber)) {
                    tvLegalNumberNotice.setVisibility(View.GONE);
                    legalNumberValid = false;
                } else if (CountFormatter.getLength(legalNumber) == 18) {
                    tvLegalNumberNotice.setVisibility(View.GONE);
                    legalNumberValid = true;
                } else {
                    tvLegalNumberNotice.setVisibility(View.VISIBLE);
                    legalNumberValid = false;
                }
                updateSubmitState();
            }
        });

        etLegalPersonName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                legalPersonName = etLegalPersonName.getText().toString().trim();
                updateSubmitState();
            }
        });
    }

    /**
     * Recomputed from the stored values after every edit and image pick, so the button always
     * follows the latest state. It needs a valid description, legal number and contact phone; a
     * non-empty name, phone, address, legal person and contact name; and all three images.
     */
    private void updateSubmitState() {

        if (companyDescValid
                && !TextUtils.isEmpty(legalPersonName)
                && !TextUtils.isEmpty(connectName

        ) && !TextUtils.isEmpty(companyName)
                && !TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(address)
                && connectPhoneValid && legalNumberValid && backImageSelected && companyImageSelected && headImageSelected) {
            tvPublish.setEnabled(true);
        } else
            tvPublish.setEnabled(false);

    }

    /**
     * 以单选方式打开图片选择器：不显示拍摄按钮，最多选择 1 张，不裁剪
     */
    public void openImagePicker() {

        ArrayList<String> imagepaths = new ArrayList<>();
        ImagePicker pick = ImagePicker.getInstance(context);
        pick.setShowCamera(false);
        pick.setSingleMode();
        pick.setMaxSelectCount(1);
        pick.setDefaultList(imagepaths);

        // Request code 1 is the one onActivityResult matches to read the chosen path.
        pick.startSelector(this, 1);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick changes state; a cancelled picker leaves the slot, the flags and
        // the preview as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:

                    //得到图片的全路径
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");

                    // Just the first path is used, as the picker allows a single selection.
                    if (images.size() > 0) {

                        // Each kind has its own slot; picking the same kind again replaces it.
                        imagePaths.set(imageType, images.get(0));
                        // Marks the slot as picked and previews the local file in its own view, so
                        // the button check that follows sees the new image at once.
                        if (imageType == 0) {
                            companyImageSelected = true;
                            companyImageUrl = images.get(0);
                            GlideImageLoader.getInstance().loadUrlImage(context, images.get(0), ivCompany);

                        } else if (imageType == 1) {
                            headImageUrl = images.get(0);
                            GlideImageLoader.getInstance().loadUrlImage(context, images.get(0), ivHead);
                            headImageSelected = true;
                        } else {
                            backImageUrl = images.get(0);
                            backImageSelected = true;
                            GlideImageLoader.getInstance().loadUrlImage(context, images.get(0), ivBack);
                        }
                        updateSubmitState();
                    }


                    break;
            }
        }
    }

    private void requestUploadKey() {
        // The reply comes back through the handler as a response with requestType UPLOAD_KEY_WHAT,
        // which onLoadSuccess handles.
        ApiManager.getInstance(context).getAliyunToken(handler, UPLOAD_KEY_WHAT);
    }

    private void uploadImages() {
        // Shows the blocking overlay first, then resets the count. A retry after a failed round
        // therefore starts again from zero rather than adding to earlier successes.
        showProgressLayer();
        uploadedCount.set(0);
        // A fresh provider and client are built on every call from the latest uploadKey, so each
        // publish round uses the credentials just fetched.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(uploadKey.getCredentials().getAccessKeyId(), uploadKey.getCredentials().getAccessKeySecret(), uploadKey.getCredentials().getSecurityToken());
        //自定义参数配置
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        // The endpoint comes from the oss_endpoint string resource; the client lives only for this
        // call and is not kept in a field.
        OSS oss = new OSSClient(getApplicationContext(),
                getString(R.string.oss_endpoint),
                credentialProvider);


        OSSLog.enableLog();

        // All three selection flags enable the button, so each slot holds a path.
        for (int i = 0; i < 3; i++) {
            // Copies i into an effectively final local so the anonymous callbacks below know which
            // image they belong to. With a time of 5000 ms, slot 1 and user id 42, the key built
            // below would be images/5000142.
            final int slot = i;

            // Object key is "images/" plus the current millisecond time, the slot and user id; the
            // three uploads start in the same millisecond, so the slot keeps their keys apart.
            PutObjectRequest put = new PutObjectRequest("your-bucket-name",
                    "images/" + System.currentTimeMillis() + i + UserPrefs.getUserId(context), imagePaths.get(i));
            Logger.d((Object) ("before+aliUpload:" + imagePaths.get(i)));
            // Progress is only logged; it moves no on-screen indicator.
            put.setProgressCallback(new OSSProgressCallback() {
                @Override
                public void onProgress(Object request, long currentSize, long totalSize) {

                    logProgress((PutObjectRequest) request, currentSize, totalSize);

                }

                public void logProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                }
            });

            // asyncPutObject returns at once. The three uploads run concurrently and may finish in
            // any order, which is why each result is matched by slot and counted rather than
            // assumed to arrive in sequence.
            oss.asyncPutObject(put, new OSSCompletedCallback() {
                @Override
                public void onSuccess(OSSRequest request, OSSResult result) {
                    handleUploadSuccess((PutObjectRequest) request, (PutObjectResult) result);
                }

                @Override
                public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                    logFailure((PutObjectRequest) request, clientException, serviceException);
                }

                public void handleUploadSuccess(PutObjectRequest request, PutObjectResult result) {
                    Logger.d((Object) ("aliUpload:" + request.getUploadFilePath() + request));

                    // The slot the upload was started for picks which URL to fill.
                    if (slot == 0) {
                        // The remote URL is the fixed prefix plus the object key of the request;
                        // nothing is read from the result object.
                        companyImageUrl = "https://images.example/" + request.getObjectKey();
                    }else if(slot == 1){
                        headImageUrl= "https://images.example/" + request.getObjectKey();
                    }else{
                        backImageUrl= "https://images.example/" + request.getObjectKey();
                    }

                    // The upload callbacks may run off the main thread; posting to the handler
                    // moves the submit step onto it. Counted once this slot's URL is set, so
                    // only the third upload to finish submits, with all three URLs.
                    if (uploadedCount.incrementAndGet() >= 3) {
                        // The message uses what 4 and carries UPLOAD_IMAGES_WHAT as its obj, the
                        // value onExtraMessage switches on.
                        handler.sendMessage(handler.obtainMessage(4, Integer.valueOf(UPLOAD_IMAGES_WHAT)));
                    }
                }

                // A failure leaves the count short, so submission does not start; the progress
                // layer is hidden and the user told, on the main thread.
                public void logFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {

                    if (clientException != null) {
                        // 本地异常如网络异常等
                        clientException.printStackTrace();
                    }
                    // Each failed upload posts its own toast, so up to three can appear in one
                    // round. The button state is left as it was, so the user can publish again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressLayout.setVisibility(View.GONE);
                            AppUtils.showToastText(context, "提交失败");
                        }
                    });
                }
            });
        }
    }

    public void showProgressLayer() {
        //为层设置Touch事件,不让此层下面的组件相应事件
        progressLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // msg.obj is the RequestHolder placed on the message; its requestType is the code given
        // when the request was made.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        loadState = LoadState.loadingSuccess;

        switch (requestType) {
            case SUBMIT_AUTH_WHAT:

                // The overlay is hidden whether the submit succeeded or not.
                progressLayout.setVisibility(View.GONE);

                ResponseEmpty response = JsonUtils.fromJsonSafe(holder.responseData, ResponseEmpty.class);

                // Success needs a parsed body with status 0. A null parse or any other status is
                // reported as failure, and the form stays open for another try.
                if (response != null && response.getStatus() == 0) {

                    AppUtils.showToastText(context, "提交成功");
                    // Result code 200 tells the launching screen that the verification was
                    // submitted.
                    setResult(200);
                    finishWithAnim();
                } else {
                    AppUtils.showToastText(context, "提交失败");
                    tvPublish.setClickable(true);
                }
                break;

            case UPLOAD_KEY_WHAT:
                uploadKey = JsonUtils.fromJsonSafe(holder.responseData, ResUploadKey.class);
                // If the credentials reply cannot be parsed, nothing further happens: no overlay,
                // no upload and no message.
                if (uploadKey != null) uploadImages();
                break;


            default:
                break;


        }
    }

    @Override
    public void onExtraMessage(Message msg) {
        super.onExtraMessage(msg);

        super.onExtraMessage(msg);
        // msg.obj is cast to int, so every message arriving here must carry an Integer; only
        // UPLOAD_IMAGES_WHAT is acted on.
        switch ((int) msg.obj) {
            case UPLOAD_IMAGES_WHAT:


                // Reached only after all three uploads succeeded, so the three image fields now
                // hold remote URLs rather than local paths. The arguments follow the
                // RequestCompanyAuth constructor order, and the description is set separately.
                RequestCompanyAuth companyAuth =
                        new RequestCompanyAuth(companyName,
                                address,
                                phone,
                                legalPersonName,
                                legalNumber,
                                headImageUrl,
                                backImageUrl,
                                connectName,
                                connectPhone,
                                companyImageUrl);
                companyAuth.setIntroduce(companyDesc);

                // The reply returns to onLoadSuccess with requestType SUBMIT_AUTH_WHAT.
                ApiManager.getInstance(context).addCompanyAuth(handler, companyAuth,
                        SUBMIT_AUTH_WHAT);
                break;
            default:
                break;
        }
    }
}
