/*
 * Lets the user add a text description to images or one video picked on an earlier screen and
 * publish them as a post, with an optional location. A confirm click checks the text. For images,
 * uploadNextImage prepares one file, requests an upload token, and onLoadSuccess passes that token
 * to uploadMedia; UploadHelper then calls onSuccess, and onImageUploaded moves uploadIndex forward
 * until the last key is collected and publishImagePost runs. For a video, startVideoUpload reads
 * its metadata and requests a video token, and after the upload onSuccess keeps persistentId and
 * publishVideoPost sends size and duration. The state field is checked at each stage of the
 * upload, so confirming exit stops further steps, and the shared bitmap is released after every
 * upload or failure.
 */
package com.brataren.mmiahotspot.client.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.adapter.ImageGridAdapter;
import com.brataren.mmiahotspot.client.listener.ToggleListener;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.model.http.response.ResponseQiniuImage;
import com.brataren.mmiahotspot.util.BitmapUtils;
import com.brataren.mmiahotspot.util.ConfirmDialog;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.FileTypeUtils;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PermissionAndInputUtils;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.UploadHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布发现
 */
public class PublishDiscoverActivity extends BaseActivity implements ToggleListener, UploadHelper.UploadCallback {

    /**
     * These request codes are reused in two ways: ApiManager calls tag responses with them, so
     * onLoadSuccess and handleError switch on holder.requestType, and onActivityResult uses
     * REQUEST_LOCATION and REQUEST_DELETE_COVER.
     */
    private static final int REQUEST_LOCATION = 1000;
    private static final int REQUEST_IMAGE_TOKEN = 1001;
    private static final int REQUEST_PUBLISH_IMAGES = 1002;
    private static final int REQUEST_VIDEO_TOKEN = 1003;
    private static final int REQUEST_PUBLISH_VIDEO = 1004;
    private static final int REQUEST_DELETE_COVER = 1005;

    //活动状态
    private static final int STATE_PUBLISHING = 1;
    /**
     * Set only when the user confirms exiting; the upload steps go on only while state equals
     * STATE_PUBLISHING, so callbacks that arrive after exit stop there.
     */
    private static final int STATE_EXITED = 2;

    /**
     * Starts at 0, which matches neither constant, until the confirm button is clicked.
     */
    private int state;
    /**
     * The same list instance is given to the adapter, so picker results change it in place and
     * then notifyDataSetChanged refreshes the grid.
     */
    private ArrayList<String> imagePaths;
    private ImageGridAdapter imageAdapter;
    /**
     * Holds the keys returned by each image upload, in upload order; it is recreated on every
     * confirm click and sent to publishArticle.
     */
    private List<String> uploadedKeys;
    private boolean isVideo;
    /**
     * Filled from the video token response; onSuccess goes on to publish a video only when it is
     * non-null.
     */
    private String videoUrl;

    private MediaMetadataRetriever metadataRetriever;
    /**
     * Kept as metadata strings and parsed to numbers only in publishVideoPost.
     */
    private String videoWidth, videoHeight, videoDuration;

    /**
     * Position in imagePaths of the image being uploaded now.
     */
    private int uploadIndex = 0;
    /**
     * Decoded image for the current upload, shared between uploadNextImage and uploadMedia across
     * the token request; releaseBitmap recycles it.
     */
    private Bitmap bitmap;

    /**
     * Sent with each publish request; it becomes true only after the user confirms the retry
     * dialog.
     */
    private boolean mobileDataAllowed = false;
    private ConfirmDialog dialog;

    /**
     * Taken from the video upload callback's response and sent with the video post.
     */
    private String persistentId;
    /**
     * uploadMedia checks this path's extension to choose a GIF file upload or a bitmap upload.
     */
    private String currentImagePath;

    private LinearLayout rootLayout;
    private ImageView imgLocation;
    private RelativeLayout rlAddressLayout;
    private TextView tvAddress;
    private EditText etArticle;
    private GridView gridView;
    private RelativeLayout rlProgress;
    private TextView tvConfirm;
    private TextView tvCancel;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_discover_publish);
    }


    @Override
    protected void initViews() {
        dialog = new ConfirmDialog(context);
        // Must exist before isVideoFiles runs below, because that method reads video metadata
        // through it.
        metadataRetriever = new MediaMetadataRetriever();
        //接收传入的文件路径
        imagePaths = getIntent().getStringArrayListExtra("imgList");

        // The mode is decided from the first path alone.
        isVideo = isVideoFiles(imagePaths);
        this.rlAddressLayout = (RelativeLayout) this.findViewById(R.id.rl_address_layout);
        this.rootLayout = (LinearLayout) this.findViewById(R.id.rootlayout);
        this.tvConfirm = (TextView) this.findViewById(R.id.tv_queding);
        this.tvCancel = (TextView) this.findViewById(R.id.tv_quxiao);
        this.imgLocation = (ImageView) this.findViewById(R.id.img_location);
        this.rlProgress = (RelativeLayout) this.findViewById(R.id.rl_progress);
        this.etArticle = (EditText) this.findViewById(R.id.et_article);
        this.tvAddress = (TextView) this.findViewById(R.id.tv_address);
        this.gridView = (GridView) this.findViewById(R.id.gridview);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The grid is bound using imagePaths and isVideo as set in initViews.
        bindAdapter();
    }

    @Override
    protected void bindListeners() {
        this.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before any check, so a click that fails validation still leaves the state as
                // publishing.
                state = STATE_PUBLISHING;
                hideKeyboard();
                if (NetworkUtil.isNetworkAvailable(context)) {
                    if (TextUtils.isEmpty(etArticle.getText().toString())) {
                        showToast("请输入要发表的描述");
                    } else {
                        // The length must be from 20 to 1000 inclusive: 19 gives the first toast,
                        // 1001 the second, and 20 goes on.
                        int textLength = CountFormatter.getLength(etArticle.getText().toString());
                        if (textLength < 20) {
                            showToast("请至少输入10个字");
                        } else if (textLength > 1000) {
                            showToast("最多只能输入500个字");
                        } else {
                            // Disabled to block a second submission during upload; every failure
                            // path and the publish responses turn it back on.
                            tvConfirm.setEnabled(false);
                            if (imagePaths.size() <= 0) {
                                showEmptyHint();
                                tvConfirm.setEnabled(true);

                            } else {
                                // Each submit restarts from the first image with an empty key
                                // list.
                                uploadIndex = 0;
                                //保存已上传的图片的key值
                                uploadedKeys = new ArrayList<>();
                                //如果不是视频，则上传图片
                                if (!isVideo) {
                                    //请求图片token
                                    uploadNextImage();
                                } else {
                                    //读取视频信息并请求视频token
                                    startVideoUpload();
                                }
                            }
                        }
                    }

                } else {
                    showToast(getString(R.string.warning_network_error));
                }
            }
        });

        //取消
        this.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                confirmExit();
            }
        });

        //地址
        this.rlAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PermissionAndInputUtils.hasLocationPermissions((Activity) context)) {
                    PermissionAndInputUtils.requestLocationPermissions((Activity) context);
                } else {
                    Intent intent = new Intent(context, LocationActivity.class);
                    intent.putExtra("tvAddress", address);
                    startActivityForResult(intent, REQUEST_LOCATION);
                }
            }
        });

    }


    private void bindAdapter() {

        // The adapter gets the same imagePaths list, so later in-place changes show after
        // notifyDataSetChanged.
        imageAdapter = new ImageGridAdapter(imagePaths, this, isVideo, this, rootLayout);
        gridView.setAdapter(imageAdapter);
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // msg.obj carries the requestType that was passed to ApiManager and the raw response body.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        LogUtils.debug("====>", holder.responseData);
        Gson gson = new Gson();
        switch (requestType) {
            case REQUEST_IMAGE_TOKEN:
                ResponseQiniuImage responseImagesToken = gson.fromJson(holder.responseData, ResponseQiniuImage.class);
                // Status 0 means a token was issued; it is used together with the bitmap that
                // uploadNextImage decoded.
                if (responseImagesToken.getStatus() == 0) {
                    String token = responseImagesToken.getToken();
                    uploadMedia(bitmap, token);
                } else {
                    // The upload chain ends here, so the decoded bitmap is freed and the button is
                    // enabled again.
                    showToast(responseImagesToken.getMessage());
                    hideLoading();
                    releaseBitmap();
                    tvConfirm.setEnabled(true);
                }
                break;
            case REQUEST_PUBLISH_IMAGES:
                tvConfirm.setEnabled(true);
                ResponseGetCoin publishResponse = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (publishResponse.getStatus() == 0) {
                    dataManager.saveRecord("3-4-4");
                    hideLoading();
                    // The count comes from imagePaths.size(); with 3 images the toast reads
                    // "您已上传3张照片".
                    showToast("您已上传" + imagePaths.size() + "张照片");
                    if (publishResponse.getGoldCoin() > 0) {
                        AppUtils.reportEventWithValue(context, publishResponse.getGoldCoin(), null);
                    }
                    setResult(RESULT_OK);
                    // The "publishsuccess" broadcast and RESULT_OK tell listeners and the caller
                    // that a post was made before the screen closes.
                    Intent intentPublish = new Intent("publishsuccess");
                    sendBroadcast(intentPublish);
                    loadState = LoadState.reachEnd;
                    finish();
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                } else {
                    loadState = LoadState.loadingFailed;
                    hideLoading();
                    // Status 2 opens the retry dialog, which resends with mobileDataAllowed set to
                    // true; any other non-zero status only shows the message.
                    if (publishResponse.getStatus() == 2) {
                        showRetryDialog(publishResponse.getMessage());
                    } else {
                        AppUtils.showToastText(context, publishResponse.getMessage());
                    }
                }
                break;
            case REQUEST_VIDEO_TOKEN:
                ResponseQiniuImage responseQiniuVideo = gson.fromJson(holder.responseData, ResponseQiniuImage.class);
                if (responseQiniuVideo.getStatus() == 0) {
                    String token = responseQiniuVideo.getToken();
                    // Stored before the upload starts because onSuccess checks it to decide
                    // whether to publish.
                    videoUrl = responseQiniuVideo.getVideoUrl();
                    // No bitmap here: in video mode uploadMedia uploads the files in imagePaths.
                    uploadMedia(null, token);

                } else {
                    dataManager.saveRecord("3-4-5");
                    showToast(responseQiniuVideo.getMessage());
                    hideLoading();
                    tvConfirm.setEnabled(true);
                }
                break;
            // The video branch finishes without setResult or the broadcast that the image branch
            // sends.
            case REQUEST_PUBLISH_VIDEO:
                tvConfirm.setEnabled(true);
                ResponseGetCoin responseVideo = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (responseVideo.getStatus() == 0) {
                    dataManager.saveRecord("3-4-4");
                    loadState = LoadState.loadingSuccess;
                    hideLoading();
                    showToast("上传成功,审核中,请稍后");
                    if (responseVideo.getGoldCoin() > 0) {
                        AppUtils.reportEventWithValue(context, responseVideo.getGoldCoin(), null);
                    }
                    finish();
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                }else{
                     dataManager.saveRecord("3-4-5");
                    loadState = LoadState.loadingFailed;
                    hideLoading();
                    if (responseVideo.getStatus() == 2) {
                        showRetryDialog(responseVideo.getMessage());
                    } else {
                        showToast(responseVideo.getMessage());
                    }
                }
                break;
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        handleError(msg);
    }

    @Override
    public void onNetworkError(Message msg) {
        handleError(msg);
    }

    /**
     * Shared by onLoadFailed and onNetworkError: the button, overlay and bitmap are reset whatever
     * request failed, and the switch only decides whether an event is recorded.
     */
    private void handleError(Message msg) {
        tvConfirm.setEnabled(true);
        hideLoading();
        releaseBitmap();
        showToast(getResources().getString(R.string.warning_network_error));
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        switch (requestType) {
            case REQUEST_IMAGE_TOKEN:

                break;
            case REQUEST_PUBLISH_IMAGES:
                dataManager.saveRecord("3-4-5");
                break;
            case REQUEST_VIDEO_TOKEN:
                dataManager.saveRecord("3-4-5");
                break;
            case REQUEST_PUBLISH_VIDEO:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //定位
            case REQUEST_LOCATION:
                if (resultCode == RESULT_OK) {
                    // The address field is sent with the post and passed back to LocationActivity;
                    // an empty result sets the label back to its default text.
                    address = data.getStringExtra("address");
                    if (StringUtil.isEmpty(address)) {
                        tvAddress.setText("所在位置");

                    } else {

                        tvAddress.setText(address);
                    }
                    imgLocation.setImageResource(R.mipmap.icon_location_choose);
                }
                break;
            //删除封面图后返回
            case REQUEST_DELETE_COVER:
                // DelCoverPicActivity returns the remaining list; imagePaths is cleared and
                // refilled in place, and the adapter is rebuilt because isVideo may have changed.
                if (resultCode == RESULT_OK) {
                    imagePaths.clear();
                    isVideo = data.getBooleanExtra("isVideo", false);
                    ArrayList<String> list = data.getStringArrayListExtra("list");
                    imagePaths.addAll(list);
                    bindAdapter();
                }
                break;
            //选择图片后返回
            case 10001:
                // The selected paths are added to the existing list, and the mode is worked out
                // again from the first new path only.
                if (resultCode == RESULT_OK) {
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    //根据路径判断是图片，还是视频
                    isVideo = isVideoFiles(list);
                    imagePaths.addAll(list);
                    //更新适配器
                    imageAdapter.setSelectMode(isVideo);
                    imageAdapter.notifyDataSetChanged();
                }
                break;
            case 10003:
                if (resultCode == RESULT_OK) {
                    // Same handling as the result above, but the paths come from the "imgList"
                    // extra.
                    ArrayList<String> list = data.getStringArrayListExtra("imgList");
                    isVideo = isVideoFiles(list);
                    imagePaths.addAll(list);

                    imageAdapter.setSelectMode(isVideo);
                    imageAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * pageToken is the upload token from the server. In video mode each path in imagePaths is
     * uploaded as a file; otherwise a GIF is sent as its original file and any other image as the
     * decoded bitmap. initWithCallback registers this activity for onSuccess and onFailure before
     * each upload.
     */
    private void uploadMedia(Bitmap bitmap, String pageToken) {
        if (isVideo) {
            //视频文件
            if (imagePaths.size() > 0) {
                for (int i = 0; i < imagePaths.size(); i++) {

                    File file = new File(imagePaths.get(i));
                    LogUtils.debug("File=>", imagePaths.get(i));
                    UploadHelper.initWithCallback(this);
                    UploadHelper.uploadFile(file, pageToken);

                }
            }
        } else {

            if (currentImagePath.endsWith(".gif") || currentImagePath.endsWith(".GIF")) {

                File gif = new File(currentImagePath);
                UploadHelper.initWithCallback(this);
                UploadHelper.uploadGifFile(gif.getAbsoluteFile(), pageToken);

            } else {
                UploadHelper.initWithCallback(this);
                UploadHelper.uploadBitmap(bitmap, pageToken);
            }
        }
    }


    /**
     * Returns false for a null list. Otherwise it takes the text after the last dot of the first
     * path, and for a video extension it reads the duration in milliseconds and treats clips under
     * 2000 ms as not video: "a.mp4" of 1500 ms gives false, 3000 ms gives true, and "a.jpg" gives
     * false. As a side effect it sets videoDuration.
     */
    private boolean isVideoFiles(List<String> imagePaths) {
        boolean isVideoFiles;
        if (imagePaths == null) {
            isVideoFiles = false;
        } else {
            String path = imagePaths.get(0);
            LogUtils.debug("path=>", path);
            String[] getPath = path.split("\\.");

            if (FileTypeUtils.isVideoExtension(getPath[getPath.length - 1])) {
                metadataRetriever.setDataSource(path);
                videoDuration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                int duration = Integer.valueOf(videoDuration);
                if (duration < 2000) {
                    isVideoFiles = false;
                } else {
                    isVideoFiles = true;
                }
            } else {
                // This branch runs only when the extension check already failed, so the result is
                // false.
                isVideoFiles = FileTypeUtils.isVideoExtension(getPath[getPath.length - 1]);

            }
        }
        return isVideoFiles;
    }

    /**
     * Handles one image per call; onImageUploaded calls it again after each successful upload.
     */
    private void uploadNextImage() {

        //只有状态为发布中才继续走接下来的方法，否则直接返回，停止上传
        if (state != STATE_PUBLISHING) {
            return;
        }
        // An index past the end does nothing, so extra calls cannot read beyond the list.
        if (imagePaths != null && imagePaths.size() > 0 && uploadIndex < imagePaths.size()) {
            currentImagePath = imagePaths.get(uploadIndex);

            //GIF图片不解码为bitmap，按原文件上传
            if (!currentImagePath.endsWith(".gif") && !currentImagePath.endsWith(".GIF")) {
                //获取图片的旋转角度
                int rotation = BitmapUtils.getExifRotation(imagePaths.get(uploadIndex));
                //按采样解码图片
                bitmap = BitmapUtils.decodeScaledFile(imagePaths.get(uploadIndex));

                // The EXIF rotation is read from the original file and applied to the scaled
                // bitmap so the upload is upright; for a GIF the bitmap is left as it is.
                if (rotation != 0) {
                    bitmap = BitmapUtils.rotateBitmap(rotation, bitmap);
                }
            }
            // The token response comes back in onLoadSuccess under REQUEST_IMAGE_TOKEN, and that
            // case starts the actual upload.
            requestImageToken();
            showLoading();
        }
    }


    public void startVideoUpload() {
        // Metadata is read from the first path only; width, height and duration are parsed later
        // in publishVideoPost.
        metadataRetriever.setDataSource(imagePaths.get(0));
        videoDuration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        videoWidth = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        videoHeight = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        requestVideoToken();
        showLoading();
    }

    private void requestVideoToken() {
        // If the state is not publishing, no token is requested, but startVideoUpload still shows
        // the overlay.
        if (state == STATE_PUBLISHING) {
            ApiManager.getInstance(this).getVideoToken(handler, UserPrefs.getUserId(this), REQUEST_VIDEO_TOKEN);
        }
    }

    private void requestImageToken() {
        // Unlike requestVideoToken, there is no state check here; uploadNextImage does that check
        // before calling it.
        ApiManager.getInstance(this).fetchUserToken(handler, UserPrefs.getUserId(this), REQUEST_IMAGE_TOKEN);
    }

    public void showLoading() {
        // 拦截进度层下方的触摸事件
        this.rlProgress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        this.rlProgress.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        this.rlProgress.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(String key, Object response) {
        // The bitmap's pixels are no longer needed once the upload has finished.
        releaseBitmap();
        if (!isVideo) {
            onImageUploaded(key);
        } else {
            // For a video, the response object is taken as the persistentId string; if videoUrl is
            // null, nothing more happens.
            if (videoUrl != null) {
                persistentId = (String) response;
                LogUtils.debug("persistentId", persistentId);
                onVideoUploaded();
            }
        }

    }

    private void queryUploadStatus(String id) {
        HttpURLConnection connection = null;
        String url = "http://api.qiniu.com/status/get/prefop?id=" + id;
        BufferedReader reader = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String strRead;
            while ((strRead = reader.readLine()) != null) {
                LogUtils.debug("resltData", strRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    //视频的上传成功
    private void onVideoUploaded() {
        if (state == STATE_PUBLISHING) {
            publishVideoPost();
        }
    }

    @Override
    public void onFailure(String error) {
        // Turning the button back on lets the user submit again; the next click resets uploadIndex
        // and the key list.
        showToast("网络连接失败");
        hideLoading();
        releaseBitmap();
        tvConfirm.setEnabled(true);
    }

    @Override
    public void onProgress(double percent) {

    }

    /**
     * With 3 images, indexes 0 and 1 move to the next image, and index 2 equals size - 1, so the
     * post is published; after exit the state check stops everything.
     */
    private void onImageUploaded(String uploadedKey) {
        if (state == STATE_PUBLISHING) {
            uploadedKeys.add(uploadedKey);
            if (uploadIndex < imagePaths.size() - 1) {
                uploadIndex += 1;
                uploadNextImage();
            } else if (uploadIndex == imagePaths.size() - 1) {
                //图片上传完成
                publishImagePost();
            }
        }
    }

    /**
     * 发布图片
     */
    public void publishImagePost() {

        // An image post sends the uploaded keys with no video URL, zero width, height and
        // duration, and no persistentId.
        ApiManager.getInstance(this).publishArticle(handler, UserPrefs.getUserId(this),
                etArticle.getText().toString(), uploadedKeys, null, address,
                0, 0, 0.0F, null, mobileDataAllowed,
                UserPrefs.getNickname(context), REQUEST_PUBLISH_IMAGES);

    }


    /**
     * 发布视频
     */
    public void publishVideoPost() {

        // The duration is converted from milliseconds to seconds as a float: "15300" becomes 15.3.
        ApiManager.getInstance(this).publishArticle(handler, UserPrefs.getUserId(this),
                etArticle.getText().toString(), null, videoUrl, address,
                Integer.valueOf(videoWidth), Integer.valueOf(videoHeight), (Float.valueOf(videoDuration)) / 1000, persistentId,
                mobileDataAllowed, UserPrefs.getNickname(context), REQUEST_PUBLISH_VIDEO);

    }

    @Override
    public void onToggle(int position, boolean isVideo) {
        hideKeyboard();
        // DelCoverPicActivity gets a copy of the paths, the tapped position and the mode; its
        // result is handled under REQUEST_DELETE_COVER.
        List<String> itemList = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            itemList.add(imagePaths.get(i));
        }
        Intent itemIntent = new Intent(context, DelCoverPicActivity.class);
        itemIntent.putExtra("list", (Serializable) itemList);
        itemIntent.putExtra("position", position);
        itemIntent.putExtra("isVideo", isVideo);
        startActivityForResult(itemIntent, REQUEST_DELETE_COVER);
        overridePendingTransition(R.anim.common_scale_in, R.anim.no_anim);
    }

    /**
     * On confirm, only the publish step is resent, reusing the uploaded keys or videoUrl. The
     * loadState check stops a second resend while one is loading; the failure branch set
     * loadingFailed before this dialog opened, so the first confirm does send.
     */
    public void showRetryDialog(String message) {
        dialog.show(null, message, "确定", "返回");
        dialog.show();
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                mobileDataAllowed = true;
                showLoading();
                //判断相同的操作是否在执行
                if (loadState != LoadState.loading) {
                    //将操作状态设置为正在加载
                    loadState = LoadState.loading;
                    if (isVideo) {
                        publishVideoPost();
                    } else {
                        publishImagePost();
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back records an event and then asks for the same confirmation that the cancel button
        // uses.
        dataManager.saveRecord("3-4-1");
        confirmExit();
    }

    /** 隐藏键盘 */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = getCurrentFocus();
        // With no focused view there is no window token, so there is nothing to hide.
        if (focused == null) {
            return;
        }
        imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
    }

    public void releaseBitmap() {
        // Recycling and then clearing the field means a second call does nothing.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * 弹窗询问是否退出
     */
    public void confirmExit() {
        dialog.show("提示", "您确定要退出发布吗？", "确定", "再想想");
        dialog.show();
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // The state changes before finish so that any upload callbacks still on the way
                // stop at their state checks.
                state = STATE_EXITED;
                finish();
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees a bitmap that an upload in progress may still be holding when the screen is
        // destroyed.
        releaseBitmap();
    }

    /**
     * 按钮点击时未选择内容的提示
     */
    public void showEmptyHint() {
        showToast(getString(R.string.release_message));
    }

    /**
     * Starts empty, is replaced by the location screen's result, and is sent with every publish
     * request.
     */
    String address = "";
}
