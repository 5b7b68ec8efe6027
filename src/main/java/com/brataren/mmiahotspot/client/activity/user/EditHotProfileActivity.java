/*
 * Lets the signed-in user view and edit their profile. On start it fetches a five-record profile
 * list and binds it to the labels, greying out, disabling and badging any field whose record has
 * isHotType set. Edits from the nickname, signature and sex dialogs and a new avatar are held in
 * fields until Save. Saving first uploads a local avatar to OSS with a token fetched from the
 * server, then submits the edit request through a handler message. Every server reply comes back
 * through onLoadSuccess keyed by request code, and the shared loadState blocks reloads and edit
 * dialogs while a request is in flight.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.Manifest;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

public class EditHotProfileActivity extends BaseActivity {

    /**
     * Request code sent with the combined save request; onLoadSuccess matches it to parse the edit
     * reply and reload the profile.
     */
    private static final int REQUEST_SAVE_PROFILE = 108;
    /**
     * Request code for the gallery picker; its result is passed on to the crop screen rather than
     * used directly.
     */
    private static final int REQUEST_PICK_IMAGE = 700;
    @BindView(R.id.img_head_pic)
    RoundedImageView imgHeadPic;
    /**
     * Shown when profile record 1 has isHotType set; the nickname and signature badges follow
     * records 2 and 4 the same way in bindProfile.
     */
    @BindView(R.id.tv_header_auditing)
    ImageView tvHeaderAuditing;
    @BindView(R.id.text_username)
    TextView textUserName;
    @BindView(R.id.text_sex)
    TextView textSex;
    @BindView(R.id.ll_nickname)
    RelativeLayout llNickName;
    @BindView(R.id.tv_nickname_auditing)
    ImageView ivNameAuditing;
    @BindView(R.id.text_nickname)
    TextView textNickName;
    @BindView(R.id.ll_desc)
    RelativeLayout llDesc;
    @BindView(R.id.text_desc)
    TextView tvDesc;
    @BindView(R.id.tv_desc_auditing)
    ImageView ivDescAuditing;
    @BindView(R.id.ll_contact)
    RelativeLayout llContact;
    @BindView(R.id.text_contact)
    TextView tvContact;
    @BindView(R.id.tv_contact_auditing)
    ImageView tvContactAuditing;
    @BindView(R.id.ll_number)
    RelativeLayout llNumber;
    @BindView(R.id.text_number)
    TextView textNumber;
    @BindView(R.id.tv_number_auditing)
    ImageView tvNumberAuditing;

    /**
     * Pending signature from the description dialog; empty means nothing is sent on Save, and a
     * rejected input resets it to empty.
     */
    private String newSignature;
    /**
     * Pending nickname from the nickname dialog; like the signature, empty means it is left out of
     * the save request.
     */
    private String newNickname;
    /**
     * Avatar URL taken from profile record 0 on the last bind.
     */
    private String headPicUrl;
    /**
     * Holds a local cropped-image path after cropping and the public URL after a successful
     * upload; saveProfile tells the two apart by the URL prefix that the upload callback writes.
     */
    private String newHeadPicUrl;
    /**
     * Request codes for the per-field edit replies and the profile load; they are compile-time
     * constants so onLoadSuccess can use them as switch case labels.
     */
    private final int nicknameCode = 101;
    private final int contactCode = 102;
    private final int numberCode = 104;
    private final int profileCode = 107;

    /**
     * Code for the upload-token request; its reply starts the OSS upload.
     */
    private static final int REQUEST_UPLOAD_TOKEN = 109;
    /**
     * Sent as msg.obj after a successful upload; onExtraMessage matches it and submits the
     * profile.
     */
    private static final int MSG_UPLOAD_DONE = 110;
    /**
     * STS credentials from the token reply, read only by uploadHeadImage.
     */
    private ResUploadKey uploadKey;
    /**
     * Created lazily on the first avatar save and reused; both upload callbacks dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Request code for the crop screen, whose result supplies the local avatar path.
     */
    private static final int REQUEST_CROP = 111;

    /**
     * Placeholder shown when the signature is empty; showDescDialog compares the label with it so
     * the placeholder is never prefilled as text.
     */
    private final String defaultDesc = "未添加简介";
    /**
     * Set from the server's type field after a successful edit; exitWithResult posts the
     * editProfile event only when it is true.
     */
    boolean profileChanged = false;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_edit_hot_profile);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    /**
     * Fetches the profile; the reply returns under profileCode and is bound by bindProfile. Calls
     * made while a request is in flight are dropped, so callers that want a reload must first move
     * loadState off loading.
     */
    private void loadPersonProfile() {
        if (loadState == LoadState.loading) {
            return;
        }
        ApiManager.getInstance(context).goToCompleteRookie(handler, UserPrefs.getUserId(context), profileCode);
        // Marked after the request is issued, so a second call before the reply returns at the
        // guard above.
        loadState = LoadState.loading;
    }

    /**
     * Reads the records by position: 0 avatar, 1 account name, 2 nickname, 3 sex, 4 signature. A
     * null list or any count other than five leaves every view unchanged. Nickname, avatar and a
     * non-empty signature are also cached in UserPrefs.
     */
    private void bindProfile(ResponsePersonProfile response) {
        List<PersonProfileBean> profiles = response.getCompleteUserList();
        if (profiles == null || profiles.size() != 5) {
            return;
        }

        //ll_sex 性别
        String sex = profiles.get(3).getContent();
        // Only the exact string "0" shows male; any other value, including null or empty, shows
        // female.
        textSex.setText("0".equals(sex) ? "男" : "女");
        //ll_desc 翻译过来就是签名了
        if (StringUtil.isNotEmpty(profiles.get(4).getContent())) {
            tvDesc.setText(profiles.get(4).getContent());
            // An empty signature is not written to prefs, so the previously cached signature
            // stays.
            UserPrefs.setSignature(context, profiles.get(4).getContent());
        } else {
            tvDesc.setText(defaultDesc);
        }
        //ll_contact 联系人
        if (StringUtil.isNotEmpty(profiles.get(4).getContent())) {
            tvContact.setText(profiles.get(4).getContent());
        } else {
            tvContact.setText(R.string.txt_empty);
        }
        //ll_nickname 呢称
        textNickName.setText(profiles.get(2).getContent());

        //头像
        loadHeadPic(profiles.get(0).getContent());

        UserPrefs.setNickname(context, profiles.get(2).getContent());
        UserPrefs.setHeadPic(context, profiles.get(0).getContent());

        // A flagged record greys out its label, shows its badge and disables its row; unflagged
        // records restore the normal colour and hide the badge.
        tvHeaderAuditing.setVisibility(profiles.get(1).isHotType() ? View.VISIBLE : View.GONE);
        if (profiles.get(4).isHotType()) {
            // A disabled view does not run its click listener on touch, so onViewClicked never
            // opens the editor for a flagged field.
            llContact.setEnabled(false);
            tvContact.setTextColor(getResources().getColor(R.color.color_bfbfbf));
            tvContactAuditing.setVisibility(View.VISIBLE);
        } else {
            llContact.setEnabled(true);
            tvContact.setTextColor(getResources().getColor(R.color.color_333333));
            tvContactAuditing.setVisibility(View.GONE);
        }

        if (profiles.get(2).isHotType()) {
            llNickName.setEnabled(false);
            textNickName.setTextColor(getResources().getColor(R.color.color_bfbfbf));
            ivNameAuditing.setVisibility(View.VISIBLE);
        } else {
            llNickName.setEnabled(true);
            textNickName.setTextColor(getResources().getColor(R.color.color_828282));
            ivNameAuditing.setVisibility(View.GONE);
        }

        if (profiles.get(4).isHotType()) {
            llDesc.setEnabled(false);
            tvDesc.setTextColor(getResources().getColor(R.color.color_bfbfbf));
            ivDescAuditing.setVisibility(View.VISIBLE);
        } else {
            llDesc.setEnabled(true);
            tvDesc.setTextColor(getResources().getColor(R.color.color_828282));
            ivDescAuditing.setVisibility(View.GONE);
        }

        // A non-empty record 1 is shown masked as a phone number; otherwise the label falls back
        // on the stored login type. Social logins format record 0 into a bind template, and a
        // login type not listed leaves the label as it was.
        if (StringUtil.isNotEmpty(profiles.get(1).getContent())) {
            textUserName.setText(StringUtil.maskPhone(profiles.get(1).getContent()));
        } else {
            String loginType = UserPrefs.getLoginType(context);
            switch (loginType) {
                case "phone":
                    textUserName.setText(StringUtil.maskPhone(UserPrefs.getPhone(context)));
                    break;
                case "email":
                    textUserName.setText(StringUtil.maskEmail(UserPrefs.getEmail(context)));
                    break;
                case "weibo":
                    textUserName.setText(String.format(getString(R.string.txt_bind_weibo), profiles.get(0).getContent()));
                    break;
                case "weixin":
                    textUserName.setText(String.format(getString(R.string.txt_bind_weixin), profiles.get(0).getContent()));
                    break;
                case "qq":
                    textUserName.setText(String.format(getString(R.string.txt_bind_qq), profiles.get(0).getContent()));
                    break;
            }
        }
    }

    /**
     * The URL is stored even when empty, but the image is loaded only for a non-empty URL, so an
     * empty value keeps whatever the view already shows.
     */
    private void loadHeadPic(String headPic) {
        headPicUrl = headPic;
        if (StringUtil.isNotEmpty(headPicUrl)) {
            GlideImageLoader.getInstance().loadImage(context, headPicUrl, imgHeadPic, R.mipmap.icon_head_pic);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Shows the loading state before the first profile fetch.
        loadingLayout.showLoading();
        loadPersonProfile();
    }

    private void setFieldLocked(View view, boolean locked) {
    }

    @Override
    protected void bindListeners() {

    }

    /**
     * Opens a text editor prefilled from the contact label unless the label holds the "not filled"
     * text; nothing opens while a request is in flight.
     */
    public void showContactDialog() {
        if (!isLoading()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            final View dialog = inflater.inflate(R.layout.dialog_edit_text, null);
            String text = tvContact.getText().toString();
            TextView title = dialog.findViewById(R.id.dlg_title);
            title.setText("编辑联系人");
            final EditText contact = dialog.findViewById(R.id.edit_content);
            if (!StringUtil.isEqual(text, "未填写")) {
                contact.setText(text);
                contact.setSelection(text.length());
            }
            builder.setView(dialog);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        }

    }

    /**
     * Opens the same editor layout for the ID-number label, with the same prefill rule and
     * in-flight guard as the contact dialog.
     */
    public void showNumberDialog() {
        if (!isLoading()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            final View dialog = inflater.inflate(R.layout.dialog_edit_text, null);
            String text = textNumber.getText().toString();
            TextView title = dialog.findViewById(R.id.dlg_title);
            title.setText("编辑身份证号码");
            final EditText number = dialog.findViewById(R.id.edit_content);
            if (!StringUtil.isEqual(text, "未填写")) {
                number.setText(text);
                number.setSelection(text.length());
            }
            builder.setView(dialog);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        }

    }

    /**
     * Edits the signature locally: confirming only updates the label and newSignature, and the
     * value reaches the server on Save through submitProfile. Nothing opens while a request is in
     * flight.
     */
    public void showDescDialog() {
        if (!isLoading()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            final View dialog = inflater.inflate(R.layout.dialog_edit_text, null);
            String text = tvDesc.getText().toString();
            TextView title = dialog.findViewById(R.id.dlg_title);
            title.setText("编辑简介");
            final EditText descInput = dialog.findViewById(R.id.edit_content);
            // The placeholder is left out of the input so confirming without typing cannot save
            // the placeholder as a signature.
            if (!StringUtil.isEqual(text, defaultDesc)) {
                descInput.setText(text);
                descInput.setSelection(text.length());
            }
            builder.setView(dialog);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    newSignature = descInput.getText().toString();
                    // Blank and over-long text (more than 40 by StringUtil.isWithinLength) are
                    // both rejected with the same toast, and newSignature is cleared so Save skips
                    // it.
                    if (StringUtil.isBlank(newSignature)) {
                        newSignature = "";
                        AppUtils.showToastText(context, getString(R.string.limit_desc));
                    } else if (!StringUtil.isWithinLength(newSignature, 40)) {
                        newSignature = "";
                        AppUtils.showToastText(context, getString(R.string.limit_desc));
                    } else {
                        tvDesc.setText(newSignature);
                    }
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        }

    }

    /**
     * Edits the nickname locally with the same confirm-then-Save flow as the signature; unlike the
     * other dialogs the input is always prefilled with the current label.
     */
    public void showNicknameDialog() {
        if (!isLoading()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            final View dialog = inflater.inflate(R.layout.dialog_edit_text, null);
            TextView title = dialog.findViewById(R.id.dlg_title);
            title.setText("编辑昵称");
            final EditText nicknameInput = dialog.findViewById(R.id.edit_content);
            // The 50-character typing cap is looser than the 2–14 check on confirm, so a
            // 20-character name can be typed but is rejected when OK is pressed; a 1-character
            // name is rejected too.
            nicknameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            nicknameInput.setText(textNickName.getText().toString());
            builder.setView(dialog);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    newNickname = nicknameInput.getText().toString();
                    // On rejection newNickname is cleared, so a later save does not send it and
                    // the label keeps the old name.
                    if (StringUtil.isBlank(newNickname) || !StringUtil.isLengthInRange(newNickname, 2, 14)) {
                        newNickname = "";
                        AppUtils.showToastText(context, getString(R.string.limit_nickname));
                    } else {
                        textNickName.setText(newNickname);
                    }
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        }
    }

    /**
     * Dispatches each server reply by requestType. Edit replies share one pattern: status 0
     * reloads the profile and updates profileChanged, status 3 shows the server message in a
     * confirm dialog, and any other status shows it as a toast.
     */
    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int type = holder.requestType;
        ResponseEditProfile response;
        Gson gson = new Gson();
        switch (type) {
            case nicknameCode:
                response = gson.fromJson(holder.responseData, ResponseEditProfile.class);
                if (response.getStatus() == 0) {
                    // loadState must leave loading before loadPersonProfile is called, or its
                    // guard would return without reloading.
                    loadState = LoadState.loadingSuccess;
                    loadPersonProfile();
                    // Each successful edit reply overwrites the flag, so the last one decides
                    // whether the editProfile event is posted on exit.
                    profileChanged = response.getType() != 0;
                } else if (response.getStatus() == 3) {
                    loadState = LoadState.loadingFailed;
                    setFieldLocked(llNickName, true);
                    showConfirmDialog(response.getMessage());
                } else {
                    loadState = LoadState.loadingFailed;
                    setFieldLocked(llNickName, true);
                    showToast(response.getMessage());
                }
                break;
            case contactCode:
                response = gson.fromJson(holder.responseData, ResponseEditProfile.class);
                if (response.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    loadPersonProfile();
                    profileChanged = response.getType() != 0;
                } else if (response.getStatus() == 3) {
                    loadState = LoadState.loadingFailed;
                    setFieldLocked(llContact, true);
                    showConfirmDialog(response.getMessage());
                } else {
                    loadState = LoadState.loadingFailed;
                    setFieldLocked(llContact, true);
                    showToast(response.getMessage());
                }
                break;
            case numberCode:
                response = gson.fromJson(holder.responseData, ResponseEditProfile.class);
                if (response.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    loadPersonProfile();
                    profileChanged = response.getType() != 0;
                } else if (response.getStatus() == 3) {
                    loadState = LoadState.loadingFailed;
                    setFieldLocked(llNumber, true);
                    showConfirmDialog(response.getMessage());
                } else {
                    loadState = LoadState.loadingFailed;
                    setFieldLocked(llNumber, true);
                    showToast(response.getMessage());
                }
                break;
            case profileCode:
                // Binding happens only on status 0; a failed load marks the state failed so later
                // reloads and dialogs are not blocked.
                ResponsePersonProfile res = gson.fromJson(holder.responseData, ResponsePersonProfile.class);
                if (res.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    bindProfile(res);
                } else {
                    loadState = LoadState.loadingFailed;
                }
                break;
            // Reply to the combined save. When an avatar was part of it, newHeadPicUrl holds the
            // public URL by now, so that URL is cached and CHANGE_HEAD is posted for other
            // listeners.
            case REQUEST_SAVE_PROFILE:
                response = gson.fromJson(holder.responseData, ResponseEditProfile.class);
                if (response.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    if (!TextUtils.isEmpty(newHeadPicUrl)) {
                        UserPrefs.setHeadPic(context, newHeadPicUrl);
                        EventBus.getDefault().post("CHANGE_HEAD");
                    }
                    showToast("保存成功");
                    loadPersonProfile();
                    profileChanged = response.getType() != 0;
                } else if (response.getStatus() == 3) {
                    loadState = LoadState.loadingFailed;
                    setFieldLocked(llDesc, true);
                    showConfirmDialog(response.getMessage());
                } else {
                    loadState = LoadState.loadingFailed;
                    setFieldLocked(llDesc, true);
                    showToast(response.getMessage());
                }
                break;
            case REQUEST_UPLOAD_TOKEN:
                // fromJsonSafe yields null on an unusable reply, and the upload is then not
                // started.
                uploadKey = JsonUtils.fromJsonSafe(holder.responseData, ResUploadKey.class);
                if (uploadKey != null) {
                    uploadHeadImage();
                }
                break;
        }
    }

    /**
     * Builds an STS credential provider from uploadKey, creates an OSS client and uploads the
     * local file at newHeadPicUrl asynchronously. On success newHeadPicUrl becomes the public URL
     * and a handler message carrying MSG_UPLOAD_DONE leads onExtraMessage to call submitProfile;
     * on failure the progress dialog closes and a toast is shown.
     */
    private void uploadHeadImage() {
        String credentialToken = uploadKey.getCredentials().getAccessKeyId();
        String credentialSecretToken = uploadKey.getCredentials().getAccessKeySecret();
        String credentialAccessKey = uploadKey.getCredentials().getSecurityToken();

        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(credentialToken, credentialSecretToken, credentialAccessKey);

        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setConnectionTimeout(15 * 1000); // 连接超时
        configuration.setSocketTimeout(15 * 1000); // socket超时
        configuration.setMaxConcurrentRequest(5); // 最大并发请求数
        configuration.setMaxErrorRetry(2); // 失败后最大重试次数

        // config OSS Endpoint
        OSS oss = new OSSClient(getApplicationContext(), getString(R.string.oss_endpoint), credentialProvider);

        OSSLog.enableLog(); // 开启OSS日志

        // Key is the current time in milliseconds followed directly by the user id with no
        // separator; for example, 123456 ms and user id 78 give images/12345678.
        final String objectKey = "images/" + System.currentTimeMillis() + UserPrefs.getUserId(context);
        PutObjectRequest put = new PutObjectRequest("mmiapubilc", objectKey, newHeadPicUrl);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // The completion callbacks run off the main thread, so success hands control back through
        // the handler instead of touching views or sending the request directly.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                progressDialog.dismiss();
                // Writing the public prefix here means a repeated Save skips the upload, since
                // saveProfile only uploads values that lack this prefix.
                newHeadPicUrl = "https://static.example/" + request.getObjectKey();
                handler.sendMessage(handler.obtainMessage(4, MSG_UPLOAD_DONE));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                progressDialog.dismiss();
                // Moving loadState off loading lets the edit dialogs and later reloads run again
                // after a failed upload.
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

    /**
     * True while any request started by this screen is in flight; the contact, number, signature
     * and nickname dialogs check it before opening.
     */
    private boolean isLoading() {
        return loadState == LoadState.loading;
    }

    //修改个人资料
    private RequestEditProfile buildProfileRequest() {
        RequestEditProfile request = new RequestEditProfile();
        request.setUserId(UserPrefs.getUserId(this));
        return request;
    }

    /**
     * Shows the server's rejection message with a single button that returns the user to editing.
     */
    public void showConfirmDialog(String message) {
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

    /**
     * Avatar flow: a gallery pick or a camera shot is sent to the crop screen, and the crop
     * result's targetByte extra supplies the local path that is stored and previewed. Results that
     * are cancelled or carry no data are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CROP:
                    // Only stored and previewed here; the upload waits until Save.
                    newHeadPicUrl = data.getStringExtra("targetByte");
                    GlideImageLoader.getInstance().loadImageNoCache(context, newHeadPicUrl, imgHeadPic, R.mipmap.icon_head_pic);
                    break;
                case REQUEST_PICK_IMAGE:
                    // An empty selection list makes get(0) throw, and the catch logs it instead of
                    // letting it escape.
                    try {
                        selectedImages = data.getStringArrayListExtra("select_result");
                        String imagePath = selectedImages.get(0);
                        Intent intent = new Intent(context, PhotoCutOutActivity.class);
                        intent.putExtra("filepath", imagePath);
                        startActivityForResult(intent, REQUEST_CROP);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Result code used by openCamera for the camera screen; its imgList extra goes to
                // the crop screen the same way as a gallery pick.
                case 10003:
                    ArrayList<String> images = data.getStringArrayListExtra("imgList");
                    Intent intent = new Intent(context, PhotoCutOutActivity.class);
                    intent.putExtra("filepath", images.get(0));
                    startActivityForResult(intent, REQUEST_CROP);
                    break;
            }
        }
    }

    /**
     * Back goes through the same exit path as the back button so the event and the result are
     * still delivered.
     */
    @Override
    public void onBackPressed() {
        exitWithResult();
    }

    /**
     * Posts editProfile when the last successful edit reported a change, and returns newHeadPicUrl
     * under the url extra when it is non-empty; otherwise no result is set before finishing.
     */
    private void exitWithResult(){
        if (profileChanged) {
            EventBus.getDefault().post("editProfile");
        }
        if (!TextUtils.isEmpty(newHeadPicUrl)) {
            Intent data = new Intent();
            data.putExtra("url", newHeadPicUrl);
            setResult(RESULT_OK, data);
        }
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setResult(RESULT_OK);
    }

    /**
     * Any failed request shows the content again and releases the loading guard so the user can
     * retry.
     */
    @Override
    public void onLoadFailed(Message msg) {
        loadingLayout.showContent();
        loadState = LoadState.loadingFailed;
        AppUtils.showToast(this, R.string.warning_network_error);
    }

    /**
     * Same release as onLoadFailed, with the no-network message instead.
     */
    @Override
    public void onNetworkError(Message msg) {
        loadingLayout.showContent();
        AppUtils.showToast(this, R.string.warning_network_none);
        loadState = LoadState.networkError;
    }

    /**
     * One handler for all tappable rows and buttons; ClickUtil.isClickAllowed drops taps it
     * rejects before any dialog or request starts.
     */
    @OnClick({R.id.btn_back, R.id.rl_head, R.id.ll_sex, R.id.ll_nickname,
            R.id.ll_desc, R.id.ll_contact, R.id.ll_number, R.id.tv_save})
    public void onViewClicked(View view) {
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_back:
                exitWithResult();
                break;
            case R.id.rl_head:
                showAvatarSheet();
                break;
            case R.id.ll_sex:
                showSexDialog();
                break;
            case R.id.ll_nickname:
                showNicknameDialog();
                break;
            case R.id.ll_desc:
                showDescDialog();
                break;
            case R.id.ll_contact:
                showContactDialog();
                break;
            case R.id.ll_number:
                showNumberDialog();
                break;
            case R.id.tv_save:
                saveProfile();
                break;
        }
    }

    /**
     * Does nothing when no field changed. A pending local avatar is uploaded first: token request,
     * then uploadHeadImage in onLoadSuccess, then submitProfile via onExtraMessage. Otherwise,
     * including an avatar already uploaded, the profile is submitted directly.
     */
    private void saveProfile() {
        if (TextUtils.isEmpty(newNickname) && TextUtils.isEmpty(newSignature) && selectedSex == -1 && TextUtils.isEmpty(newHeadPicUrl)) {
            return;
        }
        loadingLayout.showLoading();
        // Set before any request so the edit dialogs stay closed until the reply or failure
        // callback changes it.
        loadState = LoadState.loading;
        if (!TextUtils.isEmpty(newHeadPicUrl) && !newHeadPicUrl.startsWith("https://static.example/")) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);
                progressDialog.setMessage(getString(R.string.please_wait));
            }
            progressDialog.show();
            ApiManager.getInstance(context).getAliyunToken(handler, REQUEST_UPLOAD_TOKEN);
        } else {
            submitProfile();
        }
    }

    /**
     * -1 means unchanged and is left out of the save; otherwise it is the item index chosen from
     * sex_array, with 0 shown as male, matching bindProfile.
     */
    private int selectedSex = -1;

    /**
     * Picks sex locally; the choice updates the label at once and is sent on Save. Unlike the text
     * dialogs it opens even while a request is in flight.
     */
    private void showSexDialog() {
        new AlertDialog.Builder(context)
                .setTitle("选择性别")
                .setItems(R.array.sex_array, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedSex = which;
                        textSex.setText(selectedSex == 0 ? "男" : "女");
                    }
                }).create().show();
    }

    @Override
    public void onExtraMessage(Message msg) {
        super.onExtraMessage(msg);
        // msg.obj is cast to an int; the upload callback puts MSG_UPLOAD_DONE there.
        switch ((int) msg.obj) {
            case MSG_UPLOAD_DONE:
                submitProfile();
                break;
        }
    }

    /**
     * Adds only fields that changed: non-empty strings and a sex other than -1. The reply arrives
     * as REQUEST_SAVE_PROFILE in onLoadSuccess.
     */
    private void submitProfile() {
        RequestEditProfile request = buildProfileRequest();
        if (!TextUtils.isEmpty(newSignature)) {
            request.setSignature(newSignature);
        }
        if (!TextUtils.isEmpty(newNickname)) {
            request.setNickName(newNickname);
        }
        if (selectedSex != -1) {
            request.setSex(selectedSex);
        }
        if (!TextUtils.isEmpty(newHeadPicUrl)) {
            request.setHeadPicture(newHeadPicUrl);
        }
        ApiManager.getInstance(context).completeProfile(handler, request, REQUEST_SAVE_PROFILE);
    }

    /**
     * Last gallery selection, kept so the picker can be given it as its default list next time.
     */
    private ArrayList<String> selectedImages = new ArrayList<String>();

    /**
     * Offers camera or gallery for a new avatar; each choice closes the sheet before launching its
     * screen.
     */
    private void showAvatarSheet() {
        final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context);
        actionSheetDialog.show();
        actionSheetDialog.setOnDialogListener(new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onTakePhoto() {
                actionSheetDialog.dismiss();
                openCamera();
            }

            @Override
            public void onPickPhoto() {
                actionSheetDialog.dismiss();
                openGallery();
            }

            @Override
            public void onCancel() {
                actionSheetDialog.dismiss();
            }
        });
    }

    /**
     * Opens the camera in photo-only mode under result code 10003 when permissions are held;
     * otherwise it requests them.
     */
    private void openCamera() {
        if (PermissionAndInputUtils.hasReadAndCameraPermissions(context)) {
            //isVideo为false表示只拍照
            Intent intent = new Intent(context, CameraActivity.class);
            intent.putExtra("isVideo", false);
            startActivityForResult(intent, 10003);
        } else {
            PermissionAndInputUtils.requestStorageAndCameraPermissions(this, Manifest.permission.CAMERA);
        }
    }

    /**
     * Opens the picker in single mode without its own camera tile, under REQUEST_PICK_IMAGE;
     * without read permission it requests permissions instead.
     */
    private void openGallery() {
        if (PermissionAndInputUtils.hasReadStoragePermission(context)) {
            ImagePicker imagePicker = ImagePicker.getInstance(context);
            imagePicker.setShowCamera(false);
            imagePicker.setDefaultList(null);
            imagePicker.setDefaultList(selectedImages);
            imagePicker.setSingleMode();
            imagePicker.startSelector(this, REQUEST_PICK_IMAGE);
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        } else {
            PermissionAndInputUtils.requestStorageAndCameraPermissions(this, Manifest.permission.CAMERA);
        }
    }

    /**
     * For the shared permission code, the picker opens only when every result is granted; an empty
     * result array leaves isGranted true. The gallery opens even when the request came from the
     * camera choice.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionAndInputUtils.pendingPermissionCode) {
            boolean isGranted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                }
            }
            if (isGranted) {
                openGallery();
            }
        }
    }

}
