/*
 * Lets the user replace or delete the home header picture and keeps the stored copy and other
 * screens in step. A new picture comes from CameraActivity or the ImagePicker and passes through
 * PhotoCutOutActivity for cropping. The cropped bytes are then uploaded in three asynchronous
 * hops: an upload token request, the UploadHelper byte upload, and a setHeaderPicture call with
 * the resulting URL. Deletion goes through a confirm dialog and one deleteHeaderPicture request.
 * Server replies arrive in onLoadSuccess keyed by request code, and the inherited loadState field
 * blocks a new request while one is in flight; successful changes update the homeHeaderPic
 * preference, reload the image and post a HomeImage event.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.HomeImage;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.CameraActivity;
import com.brataren.mmiahotspot.client.view.ShapeShadowDrawable;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.request.RequestIdAndTicket;
import com.brataren.mmiahotspot.model.http.response.ResponseDeleteHeaderPic;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseToken;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.ImageFileUtils;
import com.brataren.mmiahotspot.util.ImagePicker;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PreferenceUtils;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.UploadHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets the user replace the home header picture (camera or gallery, then crop and upload) or delete it.
 */
public class EditHomePicActivity extends BaseActivity implements UploadHelper.UploadCallback {

    /**
     * Request codes passed to ApiManager and echoed back in RequestHolder.requestType, which
     * onLoadSuccess switches on.
     */
    private static final int REQUEST_DELETE_PIC = 101;

    private static final int REQUEST_TOKEN =104;

    private static final int REQUEST_UPLOAD =105;

    @BindView(R.id.img_head_pic)
    ImageView imageView;

    @BindView(R.id.btn_take)
    TextView btnTake;

    @BindView(R.id.btn_pick)
    TextView btnPick;

    private ProgressDialog progressDialog;

    /**
     * Activity result codes for the crop screen and the image picker. The camera instead uses the
     * literal 10003 in both openCamera and onActivityResult, so those two places must change
     * together.
     */
    private static final int REQUEST_CROP = 600;

    private static final int REQUEST_PICK = 700;

    /**
     * Cropped bytes kept between the crop result and the token reply, because uploadBytes in
     * onLoadSuccess reads this field rather than a parameter.
     */
    private byte[] targetBytes;

    /**
     * Passed to the picker as its default list and replaced by the picker's result, so a reopened
     * picker starts with the last choice.
     */
    ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * Set true after the latest delete or upload reply reports status 0 and false after one that
     * does not, and exitWithResult reads it to decide whether to post refreshHome. For example, a
     * successful upload followed by a failed delete leaves it false.
     */
    private boolean headerChanged;

    /**
     * URL returned by UploadHelper, held until the setHeaderPicture reply so that the
     * REQUEST_UPLOAD branch can store and display it.
     */
    private String uploadedUrl = null;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_edit_home_pic);
    }

    @Override
    protected void initViews() {
        // Views must be bound before the image load and shadow styling below use imageView,
        // btnTake and btnPick.
        ButterKnife.bind(this);
        // Shows the last saved picture from preferences. With an empty value the ImageView keeps
        // whatever its layout gives it.
        String headPic = PreferenceUtils.getString(context, "homeHeaderPic", "");
        if (StringUtil.isNotEmpty(headPic)) {
            GlideImageLoader.getInstance().loadImageCenterCrop(context, headPic,
                    imageView,R.mipmap.icon_default_pic);
        }
        // A single cancelable, indeterminate dialog is reused for the whole upload chain;
        // showLoading and hideLoading only toggle it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getString(R.string.please_wait));
        ShapeShadowDrawable.applyColorsShadow(btnTake, 1, new int[]{Color.parseColor("#90C4FF"),
                Color.parseColor("#668DFF")}, 8, Color.parseColor("#8c6DA6FE"), 8, -8, 8);
        ShapeShadowDrawable.applyColorsShadow(btnPick, 1, new int[]{Color.parseColor("#90C4FF"),
                Color.parseColor("#668DFF")}, 8, Color.parseColor("#8c6DA6FE"), 8, -8, 8);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListeners() {

    }

    public void openCamera() {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("isVideo", false);
        // The result comes back under request code 10003, with the captured paths in the imgList
        // extra.
        startActivityForResult(intent, 10003);
    }

    public void openGallery() {
        // Configures the shared picker for a single photo with no camera tile and no video,
        // preselecting the previous selection.
        ImagePicker imagePicker = ImagePicker.getInstance(context);
        imagePicker.setShowCamera(false);
        imagePicker.setSingleMode();
        imagePicker.setDefaultList(selectedPaths);
        imagePicker.setShowVideo(false);
        imagePicker.setSelectVideo(false);
        imagePicker.startSelector(this, REQUEST_PICK);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent pic) {
        // Results other than RESULT_OK, such as a cancelled crop, are ignored and no request is
        // sent.
        if (resultCode == RESULT_OK) {
            Intent intent;
            switch (requestCode) {
                case REQUEST_PICK:
                    try {
                        // Only the first selected path is used. A missing extra or an empty list
                        // throws here; the catch logs it and no crop screen opens.
                        selectedPaths = pic.getStringArrayListExtra("select_result");
                        String path = selectedPaths.get(0);
                        intent = new Intent(context, PhotoCutOutActivity.class);
                        intent.putExtra("filepath", path);
                        intent.putExtra("isHeaderPic", true);
                        startActivityForResult(intent, REQUEST_CROP);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Camera result: the first path in imgList goes to the same crop screen as a
                // picked image.
                case 10003:
                    ArrayList<String> stringArrayListExtra = pic.getStringArrayListExtra("imgList");
                    intent = new Intent(context, PhotoCutOutActivity.class);
                    intent.putExtra("filepath", stringArrayListExtra.get(0));
                    intent.putExtra("isHeaderPic", true);
                    startActivityForResult(intent, REQUEST_CROP);
                    break;
                case REQUEST_CROP:
                    // Reset first so that a failed read leaves null. The length check below then
                    // skips the upload rather than reusing bytes from an earlier crop.
                    targetBytes = null;
                    try {
                        targetBytes = ImageFileUtils.readFileBytes(pic.getStringExtra("targetByte"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Without a connection only a toast appears. With one, an empty or unreadable
                    // crop sends nothing and shows nothing.
                    if (NetworkUtil.hasConnectedNetwork(context)) {
                        if (null != targetBytes && targetBytes.length > 0) {
                            requestUploadToken(targetBytes);
                        }
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, pic);
    }

    private void requestUploadToken(byte[] targetBytes) {
        // The dialog is shown before the guard. The token request goes out only when not already
        // loading, and setting loading afterwards makes later calls skip until a reply handler
        // changes the state.
        showLoading();
        if (targetBytes != null && loadState != LoadState.loading) {
            String userId = UserPrefs.getUserId(this);
            RequestIdAndTicket data = new RequestIdAndTicket();
            data.setUserId(userId);
            // The reply reaches onLoadSuccess through the inherited handler with requestType
            // REQUEST_TOKEN.
            ApiManager.getInstance(this).getToken(handler, data, REQUEST_TOKEN);
            loadState = LoadState.loading;
        }
    }

    @Override
    public void onBackPressed() {
        exitWithResult();
    }

    private void exitWithResult() {
        // editHeaderPic is posted on every exit, while refreshHome goes out only when the last
        // delete or upload succeeded.
        EventBus.getDefault().post("editHeaderPic");
        if (headerChanged) {
            EventBus.getDefault().post("refreshHome");
        }
        finish();
        overridePendingTransition(R.anim.common_scale_in, R.anim.scale_out_uc);
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // The message carries a RequestHolder. Its requestType is the code given when the request
        // was sent, and its responseData is the raw JSON parsed here with Gson.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        ResponseDeleteHeaderPic data = null;
        Gson gson = new Gson();
        switch (holder.requestType) {
            case REQUEST_TOKEN:
                ResponseToken response = gson.fromJson(holder.responseData, ResponseToken.class);
                String token = response.getToken();
                // Registers this activity as the upload callback before starting, so the outcome
                // reaches onSuccess, onFailure and onProgress. loadState stays loading through
                // this hop.
                UploadHelper.initWithCallback(this);
                UploadHelper.uploadBytes(targetBytes, token);
                break;
            case REQUEST_DELETE_PIC:
                // Status 0 means the server accepted the delete and returned a picture to show in
                // its place. That picture is saved, displayed and broadcast just like an uploaded
                // one.
                data = gson.fromJson(holder.responseData, ResponseDeleteHeaderPic.class);
                showToast(data.getMessage());
                if (data.getStatus() == 0) {
                    headerChanged = true;
                    PreferenceUtils.putString(context, "homeHeaderPic", data.getHomePicture());
                    GlideImageLoader.getInstance().loadImageCenterCrop(context, data.getHomePicture(),
                            imageView,R.mipmap.icon_default_pic);
                    HomeImage homeImage = new HomeImage();
                    homeImage.setImageUrl(data.getHomePicture());
                    EventBus.getDefault().post(homeImage);
                } else {
                    headerChanged = false;
                }
                // The delete path never calls showLoading, so this branch has no dialog to
                // dismiss.
                loadState = (data.getStatus() == 0 ? LoadState.loadingSuccess : LoadState.loadingFailed);
                break;
            case REQUEST_UPLOAD:
                ResponseEmpty result = gson.fromJson(holder.responseData, ResponseEmpty.class);
                showToast(result.getMessage());
                // Only now, after the server stores the URL, is the preference updated. If the
                // setHeaderPicture call fails, the old picture stays saved.
                if (result.getStatus() == 0) {
                    headerChanged = true;
                    PreferenceUtils.putString(context, "homeHeaderPic", uploadedUrl);
                    GlideImageLoader.getInstance().loadImageCenterCrop(context, uploadedUrl,
                            imageView, R.mipmap.icon_default_pic);
                    HomeImage homeImage = new HomeImage();
                    homeImage.setImageUrl(uploadedUrl);
                    EventBus.getDefault().post(homeImage);
                }else{
                    headerChanged = false;
                }
                // This is the last step of the upload chain, so the dialog opened in
                // requestUploadToken closes here.
                hideLoading();
                loadState = (result.getStatus() == 0 ? LoadState.loadingSuccess : LoadState.loadingFailed);
                break;
        }

    }


    @Override
    public void onSuccess(String url, Object token) {
        // The server is told the new URL under REQUEST_UPLOAD, and its reply finishes the chain in
        // onLoadSuccess.
        if (url != null) {
            uploadedUrl = url;
            ApiManager.getInstance(this).setHeaderPicture(handler,
                    UserPrefs.getUserId(context), uploadedUrl, REQUEST_UPLOAD);
        }
    }


    @Override
    public void onFailure(String failureMsg) {
        // Leaving the loading state lets the user retry the upload.
        hideLoading();
        loadState = LoadState.loadingFailed;
        AppUtils.showToastText(this, "上传失败");
    }

    @Override
    public void onProgress(double percent) {

    }

    private void hideLoading() {
        progressDialog.dismiss();
    }

    private void showLoading() {
        progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadFailed(Message msg) {
        // Moving loadState to loadingFailed here, or to networkError below, is what lets a new
        // token or delete request pass the loading guard again.
        AppUtils.showToast(this, R.string.warning_network_error);
        loadState = LoadState.loadingFailed;
    }

    @Override
    public void onNetworkError(Message msg) {
        AppUtils.showToast(this, R.string.warning_network_none);
        loadState = LoadState.networkError;
    }

    public void showDeleteDialog() {
        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(this);
        deleteDialog.setTitle(R.string.publish_prompt_title);
        deleteDialog.setMessage(R.string.txt_tip_deletePic);
        deleteDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        deleteDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Records a fixed event key before sending the delete. The loading guard then
                // drops the request if another one is in flight.
                dataManager.saveRecord("5-3-4");
                dialog.dismiss();
                if (loadState != LoadState.loading) {
                    ApiManager.getInstance(context).deleteHeaderPicture(handler,
                            UserPrefs.getUserId(context), REQUEST_DELETE_PIC);
                    loadState = LoadState.loading;
                }
            }
        });
        deleteDialog.create().show();
    }

    @OnClick({R.id.btn_back, R.id.btn_take, R.id.btn_pick, R.id.tv_system})
    public void onClick(View view) {
        // ClickUtil.isClickAllowed gates every action, so any click it rejects does nothing.
        if (ClickUtil.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.btn_back:
                    exitWithResult();
                    break;
                case R.id.btn_take:
                    dataManager.saveRecord("5-3-2");
                    openCamera();
                    break;
                case R.id.btn_pick:
                    dataManager.saveRecord("5-3-3");
                    openGallery();
                    break;
                case R.id.tv_system:
                    showDeleteDialog();
                    break;
            }
        }
    }
}
