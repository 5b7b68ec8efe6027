/*
 * Shows and edits the signed-in user's profile. On start it fetches a five-entry profile list,
 * fills the views, caches the values in UserPrefs, and then lets the user stage a new sex,
 * description, nickname or head picture in pending fields. Staged edits stay on the device until
 * tv_save: saveProfile either submits them at once or, for a newly cropped local image, first
 * fetches temporary storage credentials, uploads the file with the OSS SDK, swaps in the hosted
 * address and then submits. Every server reply comes back through onLoadSuccess keyed by request
 * code, and the shared loadState blocks new dialogs while a request runs.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.bean.PersonProfileBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.CameraActivity;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.view.ActionSheetDialog;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.request.RequestEditProfile;
import com.brataren.mmiahotspot.model.http.response.ResponseEditProfile;
import com.brataren.mmiahotspot.model.http.response.ResponsePersonProfile;
import com.brataren.mmiahotspot.model.http.response.ads.ResUploadKey;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.ConfirmDialog;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.ImagePicker;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.PermissionAndInputUtils;
import com.brataren.mmiahotspot.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑个人资料界面
 */
public class EditProfileActivity extends BaseActivity {

    /**
     * Request codes are passed to ApiManager and read back as holder.requestType in onLoadSuccess.
     * Each must differ from the others, including REQUEST_SAVE_PROFILE and REQUEST_UPLOAD_KEY, or
     * replies would go to the wrong branch.
     */
    private final int requestNickname = 101;
    private final int requestSex = 102;
    private final int requestProfile = 107;
    private static final int REQUEST_SAVE_PROFILE = 108;
    private static final int REQUEST_UPLOAD_KEY = 109;
    /**
     * Placeholder shown when the server has no description; showDescDialog compares against it so
     * the placeholder is never prefilled as if the user had typed it.
     */
    private final String defaultDesc = "暂无简介";

    /**
     * Sent as a handler message's obj once the upload succeeds; onExtraMessage casts obj to int
     * and matches this value.
     */
    private static final int MSG_UPLOAD_DONE = 110;
    private static final int REQUEST_PHOTO_CUT = 111;
    /**
     * Request code for the image picker; the camera path uses the literal 10003 instead.
     */
    private static final int REQUEST_PICK_IMAGE = 700;

    @BindView(R.id.img_head_pic) RoundedImageView imgHeadPic;
    @BindView(R.id.tv_desc_des) TextView tvDescDes;
    @BindView(R.id.tv_nickname_des) TextView tvNickNameDes;
    @BindView(R.id.text_nickname) TextView textNickName;
    @BindView(R.id.text_sex) TextView textSex;
    @BindView(R.id.text_username) TextView textUserName;
    @BindView(R.id.text_desc) TextView tvDesc;

    /**
     * Address of the picture currently displayed, whether it came from the profile fetch or from
     * the crop screen.
     */
    private String headPicUrl;
    /**
     * Holds two kinds of value: the local cropped file path after onActivityResult, and the hosted
     * address after uploadHeadPic succeeds. saveProfile tells them apart by the hosted prefix.
     */
    private String uploadedHeadPicUrl;

    boolean loaded = false;

    private ProgressDialog progressDialog;
    private ResUploadKey uploadKey;

    private String pendingNickname;
    /**
     * -1 means no sex has been chosen; otherwise it is the row index in sex_array, where 0 shows
     * as 男 and any other value as 女.
     */
    private int pendingSex = -1;
    private String pendingSignature;
    private String pendingText;
    /**
     * Last picker selection, handed back to ImagePicker as its default list so the previous choice
     * is preselected next time.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * Set from the type field of successful edit replies; finishEditing posts an "editProfile"
     * event only when this is true.
     */
    boolean profileChanged = false;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_edit_profile);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    private void requestProfile() {
        // The guard stops a second profile fetch from starting while any request still marks the
        // state as loading.
        if (this.loadState != LoadState.loading) {
            ApiManager.getInstance(context).goToCompleteRookie(handler, UserPrefs.getUserId(context), requestProfile);
            loadState = LoadState.loading;
        }
    }


    /**
     * 填充数据
     */
    private void fillProfile(ResponsePersonProfile response){

        // Entries are read by position: 0 head picture, 1 account name, 2 nickname, 3 sex code, 4
        // description. A list that is null or not exactly five long leaves every view untouched.
        List<PersonProfileBean> completeUserList = response.getCompleteUserList();
        if (completeUserList != null && completeUserList
                .size() == 5) {
            // 性别
            if (StringUtil.isNotEmpty(completeUserList
                    .get(3).getContent())) {
                // Code "0" shows 男 and any other non-empty code shows 女; Integer.valueOf then
                // stores the code, and it throws on non-numeric content.
                textSex.setText("0".equals(completeUserList
                        .get(3).getContent())
                        ? "男" : "女");
                UserPrefs.setSex(context,Integer.valueOf(completeUserList.get(3).getContent()));
            }

            // 用户描述
            if (StringUtil.isNotEmpty(completeUserList
                    .get(4).getContent())) {
                tvDesc.setText(completeUserList
                        .get(4).getContent());
                UserPrefs.setSignature(context,completeUserList.get(4).getContent());

            } else {
                tvDesc.setText(defaultDesc);
            }
            textNickName.setText(completeUserList.get(2).getContent());
            loadHeadPic(completeUserList.get(0).getContent());
            UserPrefs.setNickname(context,completeUserList.get(2).getContent());
            UserPrefs.setHeadPic(context,completeUserList.get(0).getContent());


            // If entry 1 is itself a phone number, it is shown masked. Otherwise the label depends
            // on the stored login type: phone and email show the masked stored value, and the
            // social types format entry 1 into their binding string. An unlisted type leaves the
            // field as it was.
            if (PermissionAndInputUtils.isPhoneNumber(completeUserList.get(1).getContent())) {
                textUserName.setText(StringUtil.maskPhone(completeUserList.get(1).getContent()));
            } else {
                switch (UserPrefs.getLoginType(context)) {
                    case "phone":
                        textUserName.setText(StringUtil.maskPhone(UserPrefs.getPhone(context)));
                        break;
                    case "email":
                        textUserName.setText(StringUtil.maskEmail(UserPrefs.getEmail(context)));
                        break;
                    case "weibo":
                        textUserName.setText(String.format(getString(R.string.txt_bind_weibo), completeUserList.get(1).getContent()));
                        break;
                    case "weixin":
                        textUserName.setText(String.format(getString(R.string.txt_bind_weixin), completeUserList.get(1).getContent()));
                        break;
                    case "qq":
                        textUserName.setText(String.format(getString(R.string.txt_bind_qq), completeUserList.get(1).getContent()));
                        break;
                }
            }
        }
    }

    private void loadHeadPic(String url) {
        headPicUrl = url;
            // An empty url still updates headPicUrl but leaves the current image in the view.
            if (StringUtil.isNotEmpty(headPicUrl)) {
            GlideImageLoader.getInstance().loadImage(context, headPicUrl, imgHeadPic, R.mipmap.icon_head_pic);
            }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadingLayout.showLoading();
        requestProfile();
    }

    @Override
    protected void bindListeners() {
   }

    @OnClick({R.id.btn_back, R.id.tv_save, R.id.ll_sex, R.id.ll_desc, R.id.ll_nickname, R.id.ll_head_pic})
    public void onViewClicked(View view) {
        // Clicks refused by ClickUtil.isClickAllowed are dropped, so no branch below runs for
        // them.
        if(ClickUtil.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.btn_back:
                    // The on-screen back button shares finishEditing with the system back key, so
                    // both report changes in the same way.
                    finishEditing();
                    break;
                case R.id.tv_save: {
                    saveProfile();
                }
                break;
                case R.id.ll_sex: {
                    showSexDialog();
                }
                break;
                case R.id.ll_desc: {
                    showDescDialog();
                }
                break;
                case R.id.ll_nickname: {
                    showNicknameDialog();
                }
                break;
                case R.id.ll_head_pic: {
                    showPhotoSourceDialog();

                }
                break;
            }
        }
    }

    private void saveProfile() {
        // Saving does nothing unless at least one edit is staged: a nickname, a signature, a sex
        // other than -1, or a head picture.
        if(!TextUtils.isEmpty(pendingNickname) || !TextUtils.isEmpty(pendingSignature) || pendingSex != -1 || !TextUtils.isEmpty(uploadedHeadPicUrl)) {
            loadingLayout.showLoading();
            // Marking the state as loading makes every edit dialog refuse to open until a reply or
            // failure changes the state.
            loadState = LoadState.loading;
            // A non-empty value without the hosted prefix is still the local crop path, so it must
            // be uploaded first. Once uploadHeadPic has rewritten it to the hosted address, later
            // saves go straight to submitProfile.
            if(!TextUtils.isEmpty(uploadedHeadPicUrl) && !uploadedHeadPicUrl.startsWith("https://static.example/")) {
                // The progress dialog is created once and reused on later saves; onExtraMessage
                // dismisses it when the upload completes.
                if(progressDialog == null) {
                    progressDialog = new ProgressDialog(EditProfileActivity.this);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(true);
                    progressDialog.setMessage(getString(R.string.please_wait));
                }
                progressDialog.show();

                // The credentials reply arrives in onLoadSuccess under REQUEST_UPLOAD_KEY, and
                // that branch starts uploadHeadPic.
                ApiManager.getInstance(context).getAliyunToken(handler, REQUEST_UPLOAD_KEY);
            } else {
                submitProfile();
            }
        }
    }

    private void submitProfile() {
        // Only staged values are set on the request; empty strings and a sex of -1 leave those
        // fields unset, so only the user id is always present.
        RequestEditProfile requestEditProfile = newEditProfileRequest();
        if(!TextUtils.isEmpty(pendingSignature)) {
            requestEditProfile.setSignature(pendingSignature);
        }
        if(!TextUtils.isEmpty(pendingNickname)) {
            requestEditProfile.setNickName(pendingNickname);
        }
        if(pendingSex != -1) {
            requestEditProfile.setSex(pendingSex);
        }
        if(!TextUtils.isEmpty(uploadedHeadPicUrl)) {
            requestEditProfile.setHeadPicture(uploadedHeadPicUrl);
        }
        ApiManager.getInstance(context).completeProfile(handler, requestEditProfile, REQUEST_SAVE_PROFILE);
    }

    /**
     * 显示性别选择框
     */
    public void showSexDialog() {

        // Opening is skipped while loadState is loading, so a selection cannot change pendingSex
        // during a request.
        if(isLoading()) {
            return;
        }

        new AlertDialog.Builder(this)
                .setTitle("选择性别")
                .setItems(R.array.sex_array, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // This only stages the choice and updates the label. i is the tapped row,
                        // so the order of sex_array decides the code sent to the server.
                        pendingSex = i;

                        textSex.setText(pendingSex == 0 ? "男" : "女");
                    }
                })
                .create()
                .show();
    }

    /**
     * 显示用户简介输入框
     */
    public void showDescDialog() {

        if(isLoading())
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_edit_text, null);

        String content =tvDesc.getText().toString();
        String title = "编辑简介";

        TextView dlgTitle = (TextView) view.findViewById(R.id.dlg_title);
        dlgTitle.setText(title);
        final EditText editText = (EditText) view.findViewById(R.id.edit_content);
        // When the label still shows the placeholder, the edit box starts empty; otherwise it is
        // prefilled with the cursor placed at the end.
        if(!StringUtil.isEqual(content,defaultDesc)){

            editText.setText(content);
            editText.setSelection(content.length());
        }
        builder.setView(view);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // pendingText is shared with the nickname dialog, so it holds whichever dialog was
                // confirmed last; the save response stores pendingSignature instead.
                pendingText = editText.getText().toString();

                // Empty input and input longer than 40 characters show the same toast.
                // pendingSignature keeps its earlier value in both cases, so the rejected text is
                // not sent.
                if (StringUtil.isEmpty(pendingText)) {
                    pendingText = "";
                    AppUtils.showToastText(context,getString(R.string.limit_desc));
                } else if (!StringUtil.isWithinLength(pendingText, 40)) {
                    AppUtils.showToastText(context,getString(R.string.limit_desc));
                } else {
                    // Valid text is staged for submitProfile and shown at once. It reaches the
                    // server only when tv_save is tapped.
                    pendingSignature = editText.getText().toString();
                    dialog.cancel();

                    tvDesc.setText(pendingSignature);

                }
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * 显示用户昵称输入框
     */
    public void showNicknameDialog() {

        if(isLoading())
            return;


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_edit_text, null);
        TextView dlgTitle = (TextView) view.findViewById(R.id.dlg_title);
        dlgTitle.setText("编辑昵称");
        final EditText editText = (EditText) view.findViewById(R.id.edit_content);
        // LengthFilter stops typing past 14 characters, so the range check below mostly enforces
        // the minimum of 2: "A" is rejected and "AB" is accepted.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(14) });
        editText.setText(textNickName.getText().toString());
        builder.setView(view);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                pendingText = editText.getText().toString();
                if (StringUtil.isEmpty(pendingText) || !StringUtil.isLengthInRange(pendingText, 2,
                        14)) {
                    AppUtils.showToastText(context,getString(R.string.limit_nickname));
                } else {
                    // Accepted names are staged and shown at once. Like the other edits, they are
                    // sent only by saveProfile.
                    pendingNickname = editText.getText().toString();
                    textNickName.setText(pendingNickname);
                }
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // Each reply carries a RequestHolder whose requestType is the code given when the request
        // was sent, and the switch below dispatches on it.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        Gson gson = new Gson();
        ResponseEditProfile response = null;
        loaded = true;

        switch (requestType) {
            case requestNickname:
                response = gson.fromJson(holder.responseData, ResponseEditProfile
                        .class);
                // Status 0 means success. Status 3 opens a dialog that sends the user back to
                // edit. Any other status shows the server message as a toast. The save branch uses
                // the same scheme.
                if (response.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    UserPrefs.setNickname(context,pendingText);
                    textNickName.setText(pendingText);
                    profileChanged =  (response.getType() != 0);
                } else if (response.getStatus() == 3) {
                    loadState = LoadState.loadingFailed;

                    showReturnDialog(response.getMessage());
                } else {
                   loadState = LoadState.loadingFailed;
                    showToast(response.getMessage());
                }
                break;

            case requestSex:
                response = gson.fromJson(holder.responseData, ResponseEditProfile
                        .class);
                if (response.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;

                    UserPrefs.setSex(context,pendingSex);
                    textSex.setText(pendingSex == 0 ? "男" : "女");
                    profileChanged =  (response.getType() != 0);
                } else if (response.getStatus() == 3) {
                    loadState = LoadState.loadingFailed;

                    showReturnDialog(response.getMessage());
                } else {
                    loadState = LoadState.loadingFailed;
                    showToast(response.getMessage());
                }
                break;
            case requestProfile: {
                ResponsePersonProfile _response = gson.fromJson(holder.responseData, ResponsePersonProfile.class);
                if (_response.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    // fillProfile runs only on status 0; any other status just marks the load as
                    // failed.
                    fillProfile(_response);
                } else {
                    loadState = LoadState.loadingFailed;
                }
            }
            break;
            case REQUEST_SAVE_PROFILE: {
                response = gson.fromJson(holder.responseData, ResponseEditProfile.class);
                if (response.getStatus() == 0) {
                    showToast("保存成功");
                    // The head picture is cached, and "CHANGE_HEAD" posted, only when this save
                    // included a picture. By this point uploadedHeadPicUrl holds the hosted
                    // address.
                    if(!TextUtils.isEmpty(uploadedHeadPicUrl)) {
                        UserPrefs.setHeadPic(context,uploadedHeadPicUrl);
                        EventBus.getDefault().post("CHANGE_HEAD");
                    }
                    loadState = LoadState.loadingSuccess;

                    // 简介取 submitProfile 发出的 pendingSignature（pendingText 也装着昵称框的输入）
                    if (!TextUtils.isEmpty(pendingSignature)) {
                        // Each staged value is copied into UserPrefs only after the server accepts
                        // the save, so the cache never runs ahead of the server.
                        UserPrefs.setSignature(context,pendingSignature);
                    }
                    if (!TextUtils.isEmpty(pendingNickname)) {
                        UserPrefs.setNickname(context,pendingNickname);
                    }
                    if (pendingSex != -1) {
                        UserPrefs.setSex(context,pendingSex);
                    }
                    profileChanged =  (response.getType() != 0);
                } else if (response.getStatus() == 3) {
                    loadState = LoadState.loadingFailed;

                    showReturnDialog(response.getMessage());
                } else {
                    loadState = LoadState.loadingFailed;
                    showToast(response.getMessage());
                }
            }
            break;
            case REQUEST_UPLOAD_KEY:
                uploadKey = JsonUtils.fromJsonSafe(holder.responseData, ResUploadKey.class);
                // The upload starts only when the reply parses to a non-null key object.
                if(uploadKey != null) {
                    uploadHeadPic();
                }
                break;
        }
    }

    private void uploadHeadPic() {
        // Short-lived credentials from the upload-key reply; the STS provider needs the key id,
        // the secret and the security token together.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                uploadKey.getCredentials().getAccessKeyId(),
                uploadKey.getCredentials().getAccessKeySecret(),
                uploadKey.getCredentials().getSecurityToken());

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2);

        // A new client is built for every upload, from the endpoint string resource and the
        // credential provider above.
        OSS oss = new OSSClient(getApplicationContext(), getString(R.string.oss_endpoint), credentialProvider);
        OSSLog.enableLog();

        // The object key is "images/" followed by the current milliseconds and then the user id;
        // for example, 1000 ms and user "42" give "images/100042". The file sent is the local crop
        // path held in uploadedHeadPicUrl.
        PutObjectRequest putObjectRequest = new PutObjectRequest("your-bucket-name", "images/" + System.currentTimeMillis() + UserPrefs.getUserId(context), uploadedHeadPicUrl);
        putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // This runs on an SDK worker thread. Replacing the local path with the hosted
                // address here is what lets a later saveProfile skip the upload branch.
                uploadedHeadPicUrl = "https://static.example/"+request.getObjectKey();

                // Hands control to the handler's thread with MSG_UPLOAD_DONE in obj; there
                // onExtraMessage dismisses the progress dialog and calls submitProfile.
                handler.sendMessage(handler.obtainMessage(4, MSG_UPLOAD_DONE));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {

                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // A failed state lets the dialogs open again and lets tv_save retry, still with
                // the local path, since uploadedHeadPicUrl was not changed.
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

    private boolean isLoading() {
        if (loadState == LoadState.loading) {
            return true;
        }
        return false;
    }

    private RequestEditProfile newEditProfileRequest() {
        RequestEditProfile request = new RequestEditProfile();
        request.setUserId(UserPrefs.getUserId(this));
        return request;
    }

    /**
     * 显示提示对话框，可返回修改
     */
    public void showReturnDialog(String message) {
        // The dialog shows only the message and a single "返回修改" button, and both listener
        // callbacks do nothing, so dismissing it just returns to the editing screen.
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.show(null, message, null, "返回修改");
        dialog.show();
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results without data are ignored for every request code.
        if(resultCode != RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            // 10003 matches the code used in openCamera. The camera returns paths under "imgList",
            // and only the first one goes to the crop screen.
            case 10003://拍照
                //打开裁剪
                ArrayList<String> outputList = data.getStringArrayListExtra("imgList");
                Intent intent = new Intent(context, PhotoCutOutActivity.class);
                intent.putExtra("filepath", outputList.get(0));
                startActivityForResult(intent, REQUEST_PHOTO_CUT);
                break;
            case REQUEST_PHOTO_CUT:
                // The crop result under "targetByte" is treated as a local image path: it is shown
                // without cache and staged as uploadedHeadPicUrl, so the next save uploads it.
                uploadedHeadPicUrl = data.getStringExtra("targetByte");
                headPicUrl = uploadedHeadPicUrl;
                GlideImageLoader.getInstance().loadImageNoCache(context, uploadedHeadPicUrl, imgHeadPic, R.mipmap.icon_head_pic);
                break;
            case REQUEST_PICK_IMAGE:
                // The try catches a missing or empty result list, on which get(0) throws; the
                // error is only logged and no crop screen opens.
                try {
                    selectedPaths = data.getStringArrayListExtra("select_result");
                    String path = selectedPaths.get(0);

                    Intent cutIntent = new Intent(context, PhotoCutOutActivity.class);
                    cutIntent.putExtra("filepath", path);
                    startActivityForResult(cutIntent, REQUEST_PHOTO_CUT);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishEditing();
    }

    private void finishEditing() {
        // profileChanged reflects only the last successful edit reply, since each success branch
        // overwrites it.
        if(profileChanged) {
            EventBus.getDefault().post("editProfile");
        }
        // The "url" extra carries the hosted address after a successful save, or the local crop
        // path if the user leaves before saving.
        if(!TextUtils.isEmpty(uploadedHeadPicUrl)) {
            Intent data = new Intent();
            data.putExtra("url", uploadedHeadPicUrl);
            setResult(Activity.RESULT_OK, data);
        }
        finish();
        overridePendingTransition(android.R.anim.fade_in,R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setResult(Activity.RESULT_OK);
    }

    @Override
    public void onLoadFailed(Message msg) {
        // Unlike the success path, these handlers do not call super. They show the error layout
        // and set a non-loading state, which lets the edit dialogs open again.
        loadingLayout.showError();
        this.loadState = LoadState.loadingFailed;
        AppUtils.showToast(this,R.string.warning_network_error);
    }

    @Override
    public void onNetworkError(Message msg) {
        loadingLayout.showError();
        AppUtils.showToast(this,R.string.warning_network_none);
        this.loadState = LoadState.networkError;
    }

    @Override
    public void onExtraMessage(Message msg) {
        super.onExtraMessage(msg);
        // obj is unboxed as an int, so only messages whose obj is an Integer may reach this
        // handler.
        int what = (int) msg.obj;
        switch (what) {
            case MSG_UPLOAD_DONE:
                progressDialog.dismiss();
                submitProfile();
                break;
        }
    }

    private void showPhotoSourceDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(context);
        dialog.show();
        // Each option dismisses the sheet before acting, so the camera or picker opens over this
        // activity rather than over the sheet.
        dialog.setOnDialogListener(new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onTakePhoto() {
                dialog.dismiss();
                openCamera();
            }

            @Override
            public void onPickPhoto() {
                dialog.dismiss();
                openGallery();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
    }

    private void openCamera() {
        // Without the needed permissions, a request is made instead, and its outcome is handled in
        // onRequestPermissionsResult.
        if (PermissionAndInputUtils.hasReadAndCameraPermissions(context)) {
            Intent intent = new Intent(context, CameraActivity.class);
            intent.putExtra("isVideo", false);
            startActivityForResult(intent, 10003);
        } else {
            PermissionAndInputUtils.requestStorageAndCameraPermissions(this, Manifest.permission.CAMERA);
        }
    }

    private void openGallery() {
        if (PermissionAndInputUtils.hasReadStoragePermission(context)) {
            ImagePicker imagePicker = ImagePicker.getInstance(context);
            imagePicker.setShowCamera(false);
            imagePicker.setSingleMode();
            // Passing selectedPaths back preselects the image the user picked last time.
            imagePicker.setDefaultList(selectedPaths);
            imagePicker.setShowVideo(false);
            imagePicker.startSelector(this, REQUEST_PICK_IMAGE);
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        } else {
            PermissionAndInputUtils.requestStorageAndCameraPermissions(this, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code that PermissionAndInputUtils uses is handled. Any denied entry
        // stops here; otherwise, including when the result array is empty, the gallery opens.
        if(requestCode == PermissionAndInputUtils.pendingPermissionCode) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            openGallery();
        }
    }
}
