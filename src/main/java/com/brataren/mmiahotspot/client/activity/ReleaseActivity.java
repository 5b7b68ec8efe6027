/*
 * Lets a user write a text post with selected images or one video and publish it. The selected
 * paths arrive in the launch intent; publishing checks network, login and text length, then
 * fetches an upload token through ApiManager, uploads through UploadHelper, and gets the stored
 * URL back in onSuccess before posting the article with its text, address and media. Images go one
 * at a time, chained through currentIndex and the bitmap field, while a video's token response
 * also supplies the URL that is posted with its size and duration. The chain's steps proceed only
 * while state is STATE_PUBLISH, so confirming the exit dialog stops them, and the confirm button
 * is disabled while a publish runs and re-enabled on failures and publish responses.
 */
package com.brataren.mmiahotspot.client.activity;





import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.FileTypeUtils;
import com.brataren.mmiahotspot.util.BitmapUtils;
import com.brataren.mmiahotspot.util.CountFormatter;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.ImageGridAdapter;
import com.brataren.mmiahotspot.client.listener.ToggleListener;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseQiniuImage;
import com.brataren.mmiahotspot.model.http.response.ResponseZan;
import com.brataren.mmiahotspot.util.ActivityUtils;
import com.brataren.mmiahotspot.util.ConfirmDialog;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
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
import com.brataren.mmiahotspot.client.UserPrefs;

/**
 * 发布新图文
 */
public class ReleaseActivity extends BaseActivity implements View.OnClickListener, UploadHelper.UploadCallback, ToggleListener {

    private final static int REQUEST_CODE_LOCATION = 100;
    /**
     * Request codes passed to ApiManager come back as RequestHolder.requestType and select the
     * branch in onLoadSuccess.
     */
    private final static int REQUEST_IMAGE_UPLOAD = 1001;
    private static final int VIDEO_TOKEN_REQUEST = 1002;
    private static final int REQUEST_POST_ARTICLE = 1003;
    private static final int REQUEST_POST_VIDEO = 1004;
    private static final int REQUEST_DEL_COVER = 1005;
    private static final int REQUEST_SELECT_MEDIA = 1008;
    /**
     * STATE_PUBLISH is set when the confirm button is pressed and STATE_EXIT when the exit dialog
     * is confirmed.
     */
    private static final int STATE_PUBLISH = 1;
    private static final int STATE_EXIT = 2;
    private static final int REQUEST_PER_URL = 10010;
    /**
     * Matched against resultCode in onActivityResult, while VIDEO_TOKEN_REQUEST is matched against
     * request types in onLoadSuccess, so the shared value 1002 never meets in one comparison.
     */
    private static final int ADDRESS_RESULT = 1002;

    private RelativeLayout addressLayout;
    private TextView addressText;
    private EditText articleEdit;
    /**
     * Stays empty until a location result arrives and is passed as it is to both publish calls.
     */
    String address = "";
    /**
     * Holds the stored URL of each uploaded image in upload order; the whole list is sent with the
     * article after the last image.
     */
    private List<String> uploadedUrls;
    private GridView gridView;
    private ArrayList<String> imagePaths;
    private boolean isVideo;
    private ImageGridAdapter adapter;
    /**
     * Index into imagePaths of the image being uploaded; advanced only by onImageUploaded.
     */
    private int currentIndex = 0;
    private RelativeLayout progressLayout;
    private TextView confirmButton;
    private int state;
    private ConfirmDialog dialog;
    private Intent finishIntent;
    private MediaMetadataRetriever retriever;
    private String videoDuration;
    private String videoWidth;
    private String videoHeight;
    /**
     * Decoded and rotated image kept between the token request and its response, where uploadImage
     * reads it.
     */
    private Bitmap bitmap;
    /**
     * Set from the video token response; onSuccess publishes a video only when this is non-null.
     */
    private String videoUrl;
    private AlertDialog alertDialog;
    private ImageView locationIcon;
    /**
     * Only defers to the default handling; the API calls post their replies to super.handler, not
     * this field.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_release);
    }

    @Override
    protected void initViews() {
        dialog = new ConfirmDialog(context);
        finishIntent = new Intent();
        finishIntent.setAction("finish.com");
        // Must be created before isVideoList runs below, which reads video metadata through it.
        retriever = new MediaMetadataRetriever();
        uploadedUrls = new ArrayList();
        addressLayout = (RelativeLayout) findViewById(R.id.rl_address_layout);
        confirmButton = (TextView) findViewById(R.id.tv_queding);
        locationIcon = (ImageView) findViewById(R.id.img_location);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress);
        articleEdit = (EditText) findViewById(R.id.et_article);
        addressText = (TextView) findViewById(R.id.tv_address);
        gridView = ((GridView) findViewById(R.id.gridview));
        // The launcher must supply at least one path, since isVideoList reads the first entry.
        imagePaths = getIntent().getStringArrayListExtra("imgList");
        isVideo = isVideoList(imagePaths);
        initAdapter();

        findViewById(R.id.tv_quxiao).setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        addressLayout.setOnClickListener(this);

    }

    private void initAdapter() {
        adapter = new ImageGridAdapter(imagePaths, this, isVideo, this, gridView);
        gridView.setAdapter(adapter);

    }

    /**
     * Takes the text after the last dot of the first path as the extension and treats the list as
     * video only when that extension is a video type lasting at least 2000 ms; for example "a.mp4"
     * with duration "1500" gives false and "3500" gives true.
     */
    private boolean isVideoList(List<String> imgList) {
        boolean result = false;
        String path = imgList.get(0);
        LogUtils.debug("path=>", path);
        String[] sp = path.split("\\.");
        String format = sp[sp.length - 1];
        if (FileTypeUtils.isVideoExtension(format)) {
            // 上传视频
            retriever.setDataSource(path);
            videoDuration = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration string is in milliseconds; a shorter clip falls back to image mode.
            int duration = Integer.valueOf(videoDuration);
            if (duration < 2000) {
                result = false;
            } else {
                result = true;
            }
        } else {
            // 上传图片
            result = FileTypeUtils.isVideoExtension(format);
        }

        return result;

    }

    public void showProgress() {
        // The listener consumes every touch so views under the overlay can't be tapped during an
        // upload.
        progressLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        progressLayout.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_quxiao:
                hideKeyboard();
                showExitDialog();
                break;
            case R.id.tv_queding:
                state = STATE_PUBLISH;
                hideKeyboard();
                boolean isConn = NetworkUtil.isNetworkAvailable(this);
                if (isConn) {
                    if (!UserPrefs.isLoggedIn(this)) {
                        startPage(LoginActivity.class);
                        return;
                    } else {
                        // CountFormatter.getLength must fall between 20 and 1000 inclusive: 19 is
                        // rejected, 20 passes.
                        if (!TextUtils.isEmpty(articleEdit.getText().toString())) {
                            int wordCount = CountFormatter.getLength(articleEdit.getText().toString());
                            if (wordCount < 20) {
                                showToast("请至少输入10个字");
                                return;
                            } else if (wordCount > 1000) {
                                showToast("最多只能输入500个字");
                                return;
                            } else {
                                // Disabled here so a second tap can't start a parallel upload;
                                // every failure path below turns it back on.
                                confirmButton.setEnabled(false);
                                // With no media nothing is uploaded; only the release message is
                                // shown.
                                if (imagePaths.size() <= 0) {
                                    showPublishMessage();
                                    confirmButton.setEnabled(true);
                                    return;
                                }
                                if (!isVideo) {

                                    uploadNextImage();
                                } else {
                                    // Width, height and duration are stored here because
                                    // publishVideo parses them once the upload succeeds.
                                    retriever.setDataSource(imagePaths.get(0));
                                    videoDuration = retriever
                                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                    videoWidth = retriever
                                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                                    videoHeight = retriever
                                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                                    requestVideoToken();
                                    showProgress();

                                }
                            }
                        } else {
                            showToast("请输入要发表的描述");
                            return;
                        }
                    }
                } else {
                    showToast(getString(R.string.warning_network_error));
                    return;
                }
                break;
            case R.id.rl_address_layout:
                // The current address text is handed over so the location screen can show it.
                Intent intent = new Intent(this, LocationActivity.class);
                intent.putExtra("tvAddress", addressText.getText().toString());
                startActivityForResult(intent, REQUEST_CODE_LOCATION);
                break;

        }
    }

    /**
     * Uploads one image per call. Each image goes through this chain: token request, then
     * onLoadSuccess, then uploadImage, then onSuccess, then onImageUploaded, which advances
     * currentIndex and calls back here. The decoded bitmap is kept in a field so the token
     * response can upload it.
     */
    private void uploadNextImage() {
        if (state == STATE_PUBLISH) {
            if (imagePaths != null && imagePaths.size() > 0
                    && currentIndex < imagePaths.size()) {
                // A null bitmap means the file could not be decoded, which ends the chain with a
                // toast.
                bitmap = BitmapUtils.decodeScaledFile(imagePaths.get(currentIndex));
                if (bitmap != null) {
                    // Turns the bitmap by its EXIF rotation so the uploaded image is upright.
                    int rotateDegree = BitmapUtils.getExifRotation(imagePaths.get(currentIndex));
                    LogUtils.debug("roatacle", rotateDegree + "角度");
                    bitmap = BitmapUtils.rotateBitmap(rotateDegree, bitmap);
                    requestImageToken(bitmap);
                    showProgress();
                } else {
                    showToast("无效的图片,请重新上传");
                    hideProgress();
                    confirmButton.setEnabled(true);
                }

            }
        }

    }

    private void requestVideoToken() {
        if (state == STATE_PUBLISH) {
            ApiManager.getInstance(this)
                    .getVideoToken(super.handler, UserPrefs.getUserId(this),
                            VIDEO_TOKEN_REQUEST);
        }

    }

    private void requestImageToken(Bitmap bitmap2) {
        // The parameter is only checked for null; the token response later uploads the bitmap
        // field instead.
        if (bitmap2 != null) {
            ApiManager.getInstance(this)
                    .fetchUserToken(super.handler, UserPrefs.getUserId(this),
                            REQUEST_IMAGE_UPLOAD);
        }

    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        try {
            // Each reply carries the request code given to ApiManager and the raw JSON body.
            HttpRequestManager.RequestHolder message = (HttpRequestManager.RequestHolder) msg.obj;
            int requestCode = message.requestType;
            Gson gson = new Gson();
            ResponseQiniuImage responseQiniuImage;
            String token;
            switch (requestCode) {
                case REQUEST_IMAGE_UPLOAD:
                    responseQiniuImage = gson.fromJson(message.responseData,
                            ResponseQiniuImage.class);
                    int status = responseQiniuImage.getStatus();
                    // A status of 0 marks success; any other status shows the server message and
                    // lets the user retry.
                    if (status == 0) {
                        token = responseQiniuImage.getToken();
                        uploadImage(bitmap, token);
                    } else {
                        AppUtils.showToastText(context, responseQiniuImage.getMessage());
                        hideProgress();
                        confirmButton.setEnabled(true);
                    }

                    break;
                case VIDEO_TOKEN_REQUEST:
                    responseQiniuImage = gson.fromJson(message.responseData,
                            ResponseQiniuImage.class);
                    int vstatus = responseQiniuImage.getStatus();
                    if (vstatus == 0) {
                        token = responseQiniuImage.getToken();
                        // videoUrl is stored here because onSuccess publishes only when it
                        // is non-null.
                        videoUrl = responseQiniuImage.getVideoUrl();
                        // The video branch of uploadImage ignores the bitmap and uploads the files
                        // from imagePaths.
                        uploadImage(null, token);
                    } else {
                        AppUtils.showToastText(context, responseQiniuImage.getMessage());
                        hideProgress();
                        confirmButton.setEnabled(true);
                    }
                    break;
                case REQUEST_POST_ARTICLE:
                    // Turned back on before parsing, so both success and failure leave the button
                    // usable.
                    confirmButton.setEnabled(true);
                    ResponseZan responseZan = gson.fromJson(message.responseData, ResponseZan.class);
                    if (responseZan.getStatus() == 0) {
                        hideProgress();
                        AppUtils.showToast(context, R.string.response_success);
                        AppUtils.showToastText(context, "您已上传" + imagePaths.size() + "张照片");
                        // Sends the finish.com action before closing; the video branch below
                        // closes without it.
                        sendBroadcast(finishIntent);
                        finish();
                        overridePendingTransition(R.anim.push_bottom_in,
                                R.anim.push_bottom_out);
                    } else {
                        AppUtils.showToast(context, R.string.response_failed);
                        hideProgress();
                    }
                    break;
                case REQUEST_POST_VIDEO:
                    confirmButton.setEnabled(true);
                    responseZan = gson.fromJson(message.responseData, ResponseZan.class);
                    if (responseZan.getStatus() == 0) {
                        hideProgress();
                        AppUtils.showToastText(context, "上传成功,审核中,请稍后");
                        finish();
                        overridePendingTransition(R.anim.push_bottom_in,
                                R.anim.push_bottom_out);
                    } else {
                        AppUtils.showToast(context, R.string.response_failed);
                        hideProgress();
                    }
                    LogUtils.debug("videourl====>", message.responseData);
                    break;
                case REQUEST_PER_URL:
                    LogUtils.debug("perUrl", message.responseData);
                    break;
            }
        } catch (Exception e) {
            confirmButton.setEnabled(true);
            showToast(e.getMessage());
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        super.onLoadSuccess(msg);
        // Both failure callbacks restore the button and hide the overlay so the user can retry.
        confirmButton.setEnabled(true);
        hideProgress();
        showToast(msg.toString());
    }

    @Override
    public void onNetworkError(Message msg) {
        super.onLoadSuccess(msg);
        confirmButton.setEnabled(true);
        hideProgress();
        showToast(msg.toString());
    }

    /**
     * Registers this activity as the callback before each upload so onSuccess, onFailure and
     * onProgress come back here; in video mode every path is uploaded as a file with the same
     * token.
     */
    private void uploadImage(Bitmap bitmap2, String token) {

        if (isVideo) {
            if (imagePaths.size() > 0) {
                for (int i = 0; i < imagePaths.size(); i++) {
                    File file = new File(imagePaths.get(i));
                    LogUtils.debug("File=>", imagePaths.get(i));
                    UploadHelper.initWithCallback(this);
                    UploadHelper.uploadFile(file, token);
                }
            }
        } else {
            UploadHelper.initWithCallback(this);
            UploadHelper.uploadBitmap(bitmap2, token);
        }

    }

    /**
     * Each branch tests only resultCode and they run in sequence, not as alternatives; request
     * codes are not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new selection is appended, but isVideo is recomputed from the new selection alone.
        if (RESULT_OK == resultCode) {
            // RESULT_OK appends the selection under "select_result" and switches the adapter to
            // the new mode.
            ArrayList<String> list_SelectedImageList = data
                    .getStringArrayListExtra("select_result");
            isVideo = isVideoList(list_SelectedImageList);
            imagePaths.addAll(list_SelectedImageList);
            adapter.setSelectMode(isVideo);
            adapter.notifyDataSetChanged();

        }
        // A 1002 result code fills the address and swaps the location icon to its set state.
        if (resultCode == ADDRESS_RESULT) {
            address = data.getStringExtra("address");
            addressText.setText(address);
            locationIcon.setImageResource(R.mipmap.location3x);
        }
        // This result replaces the whole selection and builds a new adapter in the returned mode;
        // the early return skips the checks below.
        if (resultCode == REQUEST_SELECT_MEDIA) {
            imagePaths.clear();
            isVideo = data.getBooleanExtra("isVideo", false);
            ArrayList<String> list = data.getStringArrayListExtra("list");
            imagePaths.addAll(list);
            if (isVideo && list.size() > 0) {
                adapter = new ImageGridAdapter(imagePaths, this, true, this, gridView);
                gridView.setAdapter(adapter);
                return;
            } else {
                adapter = new ImageGridAdapter(imagePaths, this, false, this, gridView);
                gridView.setAdapter(adapter);
            }
        }
        // Result 10000 appends images and puts the adapter in image mode without changing isVideo.
        if (resultCode == 10000) {
            ArrayList<String> list = data.getStringArrayListExtra("imgList");
            if (list.size() > 0) {
                LogUtils.debug("list=>", list.get(0));
            }
            adapter.setSelectMode(false);
            imagePaths.addAll(list);
            adapter.notifyDataSetChanged();
        }
        // Result 10001 appends paths and puts the adapter in video mode without changing isVideo.
        if (resultCode == 10001) {
            ArrayList<String> list = data.getStringArrayListExtra("imgList");
            if (list.size() > 0) {
                LogUtils.debug("list", list.get(0));
            }

            adapter.setSelectMode(true);
            imagePaths.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(String imageUrl, Object object1) {
        LogUtils.debug("url=>", imageUrl);
        if (!isVideo) {
            onImageUploaded(imageUrl);
        } else {
            if (videoUrl != null) {
                String persistenId = (String) object1;
                LogUtils.debug("persistentId", persistenId);
                publishVideo(videoUrl, persistenId);
            }
        }

    }

    /**
     * Sends a GET for the given persistent id and logs each line of the response; errors are
     * printed, and the reader and connection are closed in the finally block either way.
     */
    private void queryPrefopStatus(String persistentId) {
        String url = "http://api.qiniu.com/status/get/prefop?id=" + persistentId;
        BufferedReader reader = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.connect();

            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String resltData;
            while ((resltData = reader.readLine()) != null) {
                LogUtils.debug("resltData", resltData);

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
            if (conn != null) {
                conn.disconnect();
            }

        }

    }

    /**
     * Width and height are parsed from the metadata strings, and duration is turned from
     * milliseconds into seconds with float division, so "12500" becomes 12.5.
     */
    private void publishVideo(String videoUrl2, final String persistenId) {
        if (state == STATE_PUBLISH) {

            ApiManager.getInstance(this)
                    .publishArticle(super.handler, UserPrefs.getUserId(this), articleEdit.getText().toString(), null, videoUrl2, address, Integer.valueOf(videoWidth), Integer.valueOf(videoHeight), Float.valueOf(videoDuration) / 1000, persistenId, false, null, REQUEST_POST_VIDEO);
        }
    }

    @Override
    public void onFailure(String errorInfo) {
        // Any upload failure ends the chain; the same entry point starts over on the next tap.
        showToast("网络连接失败");
        hideProgress();
        confirmButton.setEnabled(true);
    }

    @Override
    public void onProgress(double percent) {

    }

    /**
     * Appends the URL, then either uploads the next image or, after the last one, publishes; with
     * three paths, indexes 0 and 1 advance and index 2 posts the article with all three URLs.
     */
    private void onImageUploaded(String imageUrl) {
        if (state == STATE_PUBLISH) {
            uploadedUrls.add(imageUrl);
            if (currentIndex < imagePaths.size() - 1) {
                currentIndex++;
                uploadNextImage();
            } else if (currentIndex == imagePaths.size() - 1) {
                // 上传普通帖子
                ApiManager.getInstance(this).publishArticle(super.handler, UserPrefs.getUserId(this), articleEdit.getText().toString(), uploadedUrls, null, address, 0, 0, 0, null, false, null, REQUEST_POST_ARTICLE);
            }
        }

    }

    @Override
    public void onToggle(int position, boolean isVideo) {
        hideKeyboard();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            list.add(imagePaths.get(i));
        }
        Intent intent = new Intent(context, DelCoverPicActivity.class);
        intent.putExtra("list", (Serializable) list);
        intent.putExtra("position", position);
        intent.putExtra("isVideo", isVideo);
        startActivityForResult(intent, REQUEST_DEL_COVER);
        overridePendingTransition(R.anim.common_scale_in, R.anim.no_anim);
    }

    /**
     * Skipped when no view has focus, since the window token comes from the focused view.
     */
    private void hideKeyboard() {
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Shows the exit confirmation; only onConfirm acts, and cancelling leaves the screen and any
     * upload untouched.
     */
    public void showExitDialog() {
        dialog.show("提示", "您确定要退出发布吗？", "确定",
                "再想想");
        dialog.show();
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // Set before finishing so pending chain steps that check state stop instead of
                // uploading or publishing.
                state = STATE_EXIT;
                ReleaseActivity.this.finish();
                overridePendingTransition(R.anim.push_bottom_in,
                        R.anim.push_bottom_out);

            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void showPublishMessage() {
        showToast(getString(R.string.release_message));
    }

    /**
     * Hides the keyboard when a press or drag lands outside the focused text field, then lets
     * normal handling go on.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (isTouchOutside(getCurrentFocus(), event)) {
                hideKeyboard();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns true only when an EditText has focus and the touch lies outside its on-window
     * rectangle, edges excluded; a field at left 0, top 100, 300 wide and 50 high gives false for
     * (150, 120) and true for (150, 200).
     */
    private boolean isTouchOutside(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] coordinates = {0, 0};
            view.getLocationInWindow(coordinates);
            int left = coordinates[0];
            int top = coordinates[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

}
