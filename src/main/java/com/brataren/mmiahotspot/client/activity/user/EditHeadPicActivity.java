/*
 * Lets the user replace their avatar by taking a photo or picking one from the gallery. Either
 * path goes to PhotoCutOutActivity for cropping, and the cropped bytes are shown at once and kept
 * in croppedBytes. A token request, the byte upload through UploadHelper and a profile edit then
 * run one after another, each started from the previous step's callback. When the server accepts
 * the edit, the new URL is stored in UserPrefs and RESULT_OK is set. loadState and the shared
 * progress dialog track that chain, and the save button downloads the current avatar URL with
 * SaveImageTask.
 */
package com.brataren.mmiahotspot.client.activity.user;





import com.brataren.mmiahotspot.util.SaveImageTask;
import com.brataren.mmiahotspot.util.ImageFileUtils;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.StringUtil;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.request.RequestEditProfile;
import com.brataren.mmiahotspot.model.http.request.RequestIdAndTicket;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseToken;
import com.brataren.mmiahotspot.util.ImagePicker;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.util.UploadHelper;

import java.io.File;
import java.util.ArrayList;
import com.brataren.mmiahotspot.client.UserPrefs;

/**
 * 头像编辑页面
 */
public class EditHeadPicActivity extends BaseActivity implements UploadHelper.UploadCallback {
    // 裁剪后的图片
    private byte[] croppedBytes;

    //请求照片和七牛token传参
    private static final int REQUEST_CODE_101 = 101;
    /**
     * The request codes must stay distinct, because onActivityResult and onLoadSuccess route
     * results by these values.
     */
    private static final int REQUEST_CODE_CAPTURE = 102;
    private static final int REQUEST_CODE_103 = 103;
    /**
     * Passed to ApiManager with the token request and read back as requestType in onLoadSuccess to
     * pick the token branch.
     */
    private static final int REQUEST_CODE_TOKEN = 104;
    private static final int REQUEST_CODE_EDIT_PROFILE=105;
    /**
     * Both the camera and the gallery results lead to this one crop request, so cropping is
     * handled in a single branch.
     */
    private static final int REQUEST_CODE_CROP = 600;
    private static final int REQUEST_CODE_PICK = 700;

    /**
     * Static, so each new instance's initViews overwrites these views and the dialog below.
     */
    private static ImageView headPicImage;

    private static RelativeLayout rootLayout;

    private Button takeButton;

    private Button pickButton;

    private Button saveButton;

    String photoPath;

    /**
     * Read from the "type" extra and -1 when it is absent; only 0 and 1 pick an exit animation in
     * exitWithAnimation.
     */
    int editType;

    private static ProgressDialog progressDialog;

    /**
     * Starts as the URL stored in UserPrefs and is replaced by uploadedUrl after a successful
     * profile edit; submitSave downloads whatever it holds.
     */
    String headPicUrl = "";

    /**
     * Set in onSuccess once the upload returns a URL, and applied by applyHeadPic only after the
     * server accepts the profile edit.
     */
    String uploadedUrl=null;
    /**
     * Handed to the picker as its default list and replaced by the picker result, so the next
     * picker opens with the last choice preselected.
     */
    ArrayList<String> selectedPaths = new ArrayList<>();

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_edit_head_pic);
    }

    @Override
    protected void initViews() {
        // Must run before the Glide load below, because it fills headPicUrl from UserPrefs.
        loadIntentData();
        headPicImage = (ImageView) findViewById(R.id.img_head_pic);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_main);


        // The camera writes its full-size image to this temporary path. The capture result reads
        // it back from ImageFileUtils, not from the result Intent.
        photoPath = ImageFileUtils.getTempHolderPath();
        takeButton = (Button) findViewById(R.id.btn_take);
        pickButton = (Button) findViewById(R.id.btn_pick);
        saveButton = (Button) findViewById(R.id.btn_save);
        // The default icon stays in place unless a stored URL exists for Glide to load over it.
        headPicImage.setImageResource(R.mipmap.icon_head_pic);
        if (StringUtil.isNotEmpty(headPicUrl)) {
            Glide.with(this).load(headPicUrl).into(headPicImage);
        }
        progressDialog=new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getString(R.string.please_wait));
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListeners() {
        // A tap on the root layout closes the page the same way as the back key.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWithAnimation();
            }
        });
        takeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });
        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPickClick();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 下载图片
                submitSave();
            }
        });

    }

    private void loadIntentData() {
        editType = getIntent().getIntExtra("type", -1);
        headPicUrl = UserPrefs.getHeadPic(this);
    }

    public void openCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        String path = ImageFileUtils.getTempHolderPath();
        // EXTRA_OUTPUT makes the camera write the full-size image to this file, which is why the
        // capture branch ignores the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    /**
     * 照片点击回调
     */
    public void onPickClick() {
        openPhotoPicker();
    }

    /**
     * 打开相册
     */
    public void openPhotoPicker() {
        /**调用选择图片的库，帮助类*/
        ImagePicker picker = ImagePicker.getInstance(context);
        picker.setShowCamera(true);
        picker.setSingleMode();
        picker.setDefaultList(selectedPaths);
        picker.startSelector(this, REQUEST_CODE_PICK);
        overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
    }

    public void submitSave() {
//        下载图片到本地
        try {
            // The catch only covers exceptions thrown while creating or starting the task, not
            // failures inside the download.
            new SaveImageTask(EditHeadPicActivity.this, headPicUrl).execute();
        }catch(Exception e){
            LogUtils.debug(e.getMessage());
            AppUtils.showToastText(EditHeadPicActivity.this,
                    getString(R.string.save_faild));
        }

    }

    /**
     * 查询imagepath
     *
     * @param contentUri
     * @return
     */
    public String queryImagePath(Uri contentUri) {
        // managedQuery hands the cursor to the activity to manage, and only the DATA column of the
        // first row is returned.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(proj[0]);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    public String getFilePathFromUri(final Uri uri) {
        // A null Uri gives null; a Uri with no scheme or a "file" scheme gives its path; a
        // "content" Uri gives the _data column of its first row. Any other scheme, an empty cursor
        // or a missing column leaves null.
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if ("file".equals(scheme)) {
            data = uri.getPath();
        } else if ("content".equals(scheme)) {
            Cursor cursor = getContentResolver().query(uri, new String[]{ "_data" }, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex("_data");
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip every branch but are still passed to super at the end.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAPTURE: {
                    Intent intent = new Intent(this, PhotoCutOutActivity.class);
                    // The same temporary path that openCamera handed to the camera is passed to
                    // the cropper.
                    intent.putExtra("filepath", ImageFileUtils.getTempHolderPath());
                    startActivityForResult(intent, REQUEST_CODE_CROP);
                    break;
                }
                case REQUEST_CODE_CROP:
                    // Reset first, so a failed read leaves null and the length check below skips
                    // both the display and the upload.
                    croppedBytes = null;
                    try {
                        // The crop screen returns a file path under "targetByte", and the bytes
                        // are read from that file.
                        croppedBytes = ImageFileUtils.readFileBytes(data.getStringExtra("targetByte"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (croppedBytes != null && croppedBytes.length > 0) {
                        Bitmap head = BitmapFactory.decodeByteArray(croppedBytes, 0, croppedBytes.length);
                        headPicImage.setImageBitmap(head);

                        // The token request does not carry these bytes; onLoadSuccess uploads the
                        // croppedBytes field once the token arrives.
                        requestUploadToken(croppedBytes);
                    }
                    break;
                case REQUEST_CODE_PICK:
                    try {
                        // Only the first path is used because the picker runs in single mode; a
                        // missing or empty list throws here, is caught, and no crop starts.
                        selectedPaths = data.getStringArrayListExtra("select_result");
                        String photoPathString = selectedPaths.get(0);
                        Intent intent = new Intent(context, PhotoCutOutActivity.class);
                        intent.putExtra("filepath", photoPathString);
                        startActivityForResult(intent, REQUEST_CODE_CROP);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 请求七牛的token
     */
    private void requestUploadToken(byte[] headPic) {
        showProgress();
        // The loading state stops a second token request while one is in flight. It is moved out
        // of loading in onLoadSuccess, onFailure and the network callbacks.
        if (headPic != null&&loadState!= LoadState.loading) {
            String userId = UserPrefs.getUserId(this);
            RequestIdAndTicket requestIdAndTicket = new RequestIdAndTicket();
            requestIdAndTicket.setUserId(userId);
            ApiManager.getInstance(this).getToken(handler, requestIdAndTicket, REQUEST_CODE_TOKEN);
            // Set after the call returns, so loadState reads loading until a callback moves it on.
            loadState=LoadState.loading;
        }
    }

    /**
     * 加载bitmap
     * @param uri
     * @return
     */
    private Bitmap loadBitmapFromUri(Uri uri) {
        // Returns null whenever the provider throws, so callers must check the result.
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        }catch (Exception e){
            LogUtils.debug(e.getMessage());
            LogUtils.debug("目录为：" + uri);
            e.printStackTrace();
        }
        return bitmap;
    }


    @Override
    public void onBackPressed() {
        exitWithAnimation();
    }

    private void exitWithAnimation() {
        // finish comes first and the transition is set after it, so the chosen animation applies
        // to this exit.
        finish();
        if (editType == 0) {
            overridePendingTransition(R.anim.common_scale_in, R.anim.scale_out_uc);
        } else if (editType == 1) {
            overridePendingTransition(R.anim.common_scale_in, R.anim.scale_out_edit);
        }
    }


    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // Every message is expected to carry a RequestHolder, and its requestType selects the
        // branch.
        HttpRequestManager.RequestHolder responseMessage = (HttpRequestManager.RequestHolder) msg.obj;
        // requestType carries the code passed when the request was made, for example 104 for the
        // token and 105 for the profile edit.
        int responseCode = responseMessage.requestType;
        Gson gson = new Gson();
        switch (responseCode) {
            case REQUEST_CODE_TOKEN:
                ResponseToken response = gson.fromJson(responseMessage.responseData,
                        ResponseToken.class);
                String token = response.getToken();
                LogUtils.info("get token success");
                // The callback is registered before the upload starts, so onSuccess and onFailure
                // reach this activity.
                UploadHelper.initWithCallback(this);
                // The chain is token, then upload of the stored croppedBytes, then
                // onSuccess, then the profile edit request, then applyHeadPic.
                UploadHelper.uploadBytes(croppedBytes, token);
                break;
            case REQUEST_CODE_EDIT_PROFILE:
                ResponseEmpty responseEmpty=gson.fromJson(responseMessage.responseData,
                        ResponseEmpty.class);
                // Status 0 means accepted; any other status shows the server message. Both
                // outcomes dismiss the dialog and set loadingSuccess, which lets a new upload
                // start.
                if(responseEmpty.getStatus()==0){
                    applyHeadPic();
                }else{
                    showToast(responseEmpty.getMessage());
                }
                dismissProgress();
                loadState=LoadState.loadingSuccess;
                break;
        }
    }

    private void applyHeadPic() {
        // The application context is used for Glide here.
        Glide.with(getApplicationContext()).load(uploadedUrl).into(headPicImage);
        UserPrefs.setHeadPic(this, uploadedUrl);
        headPicUrl = uploadedUrl;
        // RESULT_OK is set only after the server has accepted the new picture, so the caller can
        // tell that the avatar changed.
        setResult(RESULT_OK);
    }

    @Override
    public void onSuccess(String picUrl, Object info) {
        // Only a non-null URL continues the chain to the profile edit.
        if (picUrl != null) {
            LogUtils.info("upload to qiniu success,the response url is:" + picUrl);
            uploadedUrl=picUrl;
            String userId=UserPrefs.getUserId(this);
            RequestEditProfile requestEditProfile=new RequestEditProfile();
            requestEditProfile.setUserId(userId);
            requestEditProfile.setHeadPicture(picUrl);
            ApiManager.getInstance(this).completeProfile(handler,requestEditProfile,REQUEST_CODE_EDIT_PROFILE);
        }
    }

    @Override
    public void onFailure(String info) {
        dismissProgress();
        // loadingFailed clears the loading guard, so the next crop can request a token again.
        loadState=LoadState.loadingFailed;
        LogUtils.info("upload to  qiniu failed,info is:" + info);
        AppUtils.showToastText(this,"上传失败");
    }

    @Override
    public void onProgress(double percent) {

    }

    private void dismissProgress(){
        progressDialog.dismiss();
    }

    private void showProgress(){
        progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadFailed(Message msg) {
        AppUtils.showToast(this,R.string.warning_network_error);
        // Moving loadState out of loading lets a later crop start a new token request.
        loadState=LoadState.loadingFailed;
    }

    @Override
    public void onNetworkError(Message msg) {
        AppUtils.showToast(this,R.string.warning_network_none);
        loadState=LoadState.networkError;
    }
}
