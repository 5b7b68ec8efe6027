/*
 * Lets the user write a post from a title text and an ordered list of local pictures, upload each
 * picture to object storage with temporary credentials, and then publish the post with the stored
 * object keys, subject and location. Pressing the publish button starts a pass over the pictures,
 * one at a time. uploadCurrentPicture decodes a picture, an upload key is fetched through
 * ApiManager when none is cached, and uploadToOss sends the bytes. The success message that comes
 * back through the handler moves pictureIndex forward, and the last picture triggers
 * submitPublish. Failed pictures are collected; when the pass ends, a dialog lets the user retry
 * only those (a second pass over retryPictures using retryIndex) or skip them and publish the
 * rest. Subject and location arrive as EventBus events, and load or network errors reset the
 * counters and cursors so publishing can start again.
 */
package com.brataren.mmiahotspot.client.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.ArticleImage;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.adapter.PublishPictureAdapter;
import com.brataren.mmiahotspot.client.listener.TabListener;
import com.brataren.mmiahotspot.client.view.gegz.RecycleViewDivider;
import com.brataren.mmiahotspot.client.view.PicContentInputDialog;
import com.brataren.mmiahotspot.client.view.SwipeMenuRecyclerView;
import com.brataren.mmiahotspot.event.LocationSelectEvent;
import com.brataren.mmiahotspot.event.SubjectChangeEvent;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.model.http.response.ads.ResUploadKey;
import com.brataren.mmiahotspot.util.AppCleaner;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BitmapUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.ConfirmDialog;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.ImageFileUtils;
import com.brataren.mmiahotspot.util.ImagePicker;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PreferenceUtils;
import com.brataren.mmiahotspot.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布文章界面
 */
public class PublishSubjectActivity extends BaseActivity implements TabListener, PicContentInputDialog.DescriptionListener {

    /**
     * Sent as the obj of the handler message posted after a successful upload; onExtraMessage
     * matches on this value, not on the message's what.
     */
    private static final int MSG_UPLOAD_SUCCESS = 0x6a;
    /**
     * Request tag for the upload-key call; onLoadSuccess matches it to start the actual upload.
     */
    private static final int REQUEST_UPLOAD_KEY = 0x68;
    /**
     * Request tag for the publish call; onLoadSuccess and handleNetworkError branch on it.
     */
    private static final int REQUEST_PUBLISH = 0x69;
    /**
     * Cap on how many pictures the picker may bring in; openPicturePicker passes the remaining
     * room as the selection limit.
     */
    private static final int MAX_PICTURES = 20;
    /**
     * Title text; every edit goes through the TextWatcher in bindListeners, which keeps titleText
     * in sync.
     */
    @BindView(R.id.et_pics_title)
    EditText editTextTitle;
    /**
     * Shows the pictures list through PublishPictureAdapter; its row callbacks come back through
     * the TabListener methods.
     */
    @BindView(R.id.recyclerview_picture)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    /**
     * Progress overlay; showProgress makes it swallow all touches while an upload or publish runs.
     */
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    @BindView(R.id.tv_title_count)
    TextView tvTitleCount;
    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    /**
     * Last text seen by the title watcher after truncation; the publish button requires it
     * non-empty and submitPublish sends it.
     */
    private String titleText;
    /**
     * Row index recorded when a picture caption dialog opens, so onSubmit knows which picture the
     * text belongs to.
     */
    private int pendingPosition;
    private PublishPictureAdapter pictureAdapter;
    /**
     * Decoded bitmap of the picture now being uploaded; uploadToOss reads its bytes and
     * recycleBitmap frees it after each attempt.
     */
    private Bitmap currentBitmap;
    /**
     * Local path of the picture now being uploaded; onPictureFailed stores it in failedPaths.
     */
    private String currentPath;
    private String subjectName;
    private String subjectId;
    /**
     * Object key of the last successful upload, written on the storage callback thread and read by
     * onExtraMessage.
     */
    private String uploadedObjectKey;
    /**
     * successCount and failCount together count the pictures finished in the current pass;
     * onPictureFailed compares their sum with the pass size.
     */
    private int successCount;
    private int failCount;
    /**
     * Cursor into retryPictures during a retry pass, kept in step with failedPaths.
     */
    private int retryIndex;
    /**
     * Local paths of failed pictures, index-aligned with retryPictures after prepareRetry;
     * retryCurrentPicture reads the path from here.
     */
    private List<String> failedPaths;
    /**
     * Chooses which list and cursor the success and failure handlers use: retryPictures/retryIndex
     * when true, pictures/pictureIndex when false.
     */
    private boolean isRetrying;
    /**
     * Set when the user cancels the location-service prompt; from then on location taps are
     * ignored.
     */
    private boolean isLocationDenied;
    private ConfirmDialog confirmDialog;
    /**
     * Request code for the picture picker, matched in onActivityResult.
     */
    public final int REQUEST_SELECT_PICTURES = 0x3ed;
    /**
     * Sent with the post; an empty value means no location, and the location event resets the
     * label and icon for it.
     */
    private String locationName = "";
    private String locationCity;
    /**
     * Paths handed in by createIntent under "imgList"; initData turns them into the first
     * pictures.
     */
    private ArrayList<String> initialImagePaths = new ArrayList<>();
    /**
     * All pictures in display and publish order; the adapter shares this list, so changes to it
     * must be followed by notifyDataSetChanged.
     */
    private ArrayList<ArticleImage> pictures = new ArrayList<>();
    /**
     * Pictures being retried, copied from failedPictures by prepareRetry.
     */
    private ArrayList<ArticleImage> retryPictures = new ArrayList<>();
    /**
     * Pictures that failed in the current pass; removed from uploadedPictures before skipping or
     * publishing.
     */
    private ArrayList<ArticleImage> failedPictures = new ArrayList<>();
    /**
     * Pictures collected for publishing, in the order they finished; failed ones are added as
     * placeholders and filtered out later.
     */
    private ArrayList<ArticleImage> uploadedPictures = new ArrayList<>();
    /**
     * Cursor into pictures during the first pass.
     */
    private int pictureIndex = 0;
    /**
     * Temporary upload credentials. Once fetched, they are reused for the rest of the first pass;
     * retries always fetch new ones.
     */
    private ResUploadKey uploadKey;
    /**
     * Tracked so the success popup is shown only while the window has focus.
     */
    private boolean hasWindowFocus;
    /**
     * Gates the publish button. It goes false when a pass starts and true again after a failure or
     * reset.
     */
    private boolean canPublish = true;
    /**
     * Passed to publishSubject; it becomes true only when the user confirms the error dialog shown
     * for response status 2.
     */
    private boolean retryRequested = false;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_publish_subject);
    }

    @Override
    protected void initViews() {
        // Registers for the subject and location events handled by the onMessageEvent subscribers;
        // onDestroy unregisters the same object.
        EventBus.getDefault().register(context);
        ButterKnife.bind(this);
        editTextTitle.clearFocus();
        confirmDialog = new ConfirmDialog(context);
        // Read here and used by initData through addPictures.
        initialImagePaths = getIntent().getStringArrayListExtra("imgList");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        failedPaths = new ArrayList<String>();
        // Pictures must be filled before the adapter is built, because the adapter is given the
        // same list instance.
        addPictures(initialImagePaths);
        // The activity passes itself as the TabListener, so row taps come back to onTabSelected,
        // onTabReselected and onTabTextSelected.
        pictureAdapter = new PublishPictureAdapter(this, pictures, recyclerView, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.color_f0f0f0)));
        recyclerView.setAdapter(pictureAdapter);
        recyclerView.setOpenInterpolator(new BounceInterpolator());
        recyclerView.setCloseInterpolator(new BounceInterpolator());
    }

    @Override
    protected void bindListeners() {
        editTextTitle.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable valueStr) {
                titleText = valueStr.toString();
                // The text is cut to a measured length of 2000 using CountFormatter, and the cut
                // text is put back with the cursor moved to its end.
                if (StringUtil.isNotEmpty(titleText) && CountFormatter.getLength(titleText) > 2000) {
                    titleText = CountFormatter.truncate(titleText, 0, 2000);
                    editTextTitle.setText(titleText);
                    editTextTitle.setSelection(titleText.length());
                }
                // The counter shows half the measured length over 1000; for example, a measured
                // length of 2000 shows 1000/1000 and 10 shows 5/1000.
                int showValue = CountFormatter.getLength(titleText) / 2;
                tvTitleCount.setText(showValue + "/1000");
                // An empty title turns the counter red to mark that publishing is blocked.
                if (StringUtil.isEmpty(titleText)) {
                    tvTitleCount.setTextColor(getResources().getColor(R.color.color_FF2A40));
                } else {
                    tvTitleCount.setTextColor(getResources().getColor(R.color.color_aeaeae));
                }
            }
        });
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // Every response carries a RequestHolder, whose requestType is the tag given when the
        // request was made.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case REQUEST_UPLOAD_KEY:
                // The current picture is already decoded when the key arrives, so the upload can
                // start straight away.
                uploadKey = JsonUtils.fromJsonSafe(holder.responseData, ResUploadKey.class);
                if (uploadKey != null) {
                    uploadToOss();
                } else {
                    // With no usable key the pass is abandoned: the cursors and collected pictures
                    // are cleared and the button is enabled again.
                    canPublish = true;
                    recycleBitmap();
                    pictureIndex = 0;
                    retryIndex = 0;
                    uploadedPictures.clear();
                    showToast("发布失败");
                    loadState = LoadState.loadingFailed;
                    hideProgress();
                }
                break;
            case REQUEST_PUBLISH:
                ResponseGetCoin coinResponse = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                // Status 0 means the post was accepted; any other status leads to the failure
                // branch below.
                if (coinResponse.getStatus() == 0) {
                    dataManager.saveRecord("13-3-2");
                    hideProgress();
                    loadState = LoadState.loadingSuccess;
                    // A positive gold-coin count is reported as an event unless the activity is
                    // closing.
                    if (coinResponse.getGoldCoin() > 0 && !isFinishing()) {
                        AppUtils.reportEventWithValue(context, coinResponse.getGoldCoin(), getString(R.string.task_publish));
                    }
                    View imageView = LayoutInflater.from(context).inflate(R.layout.toast_publish, null);
                    // The popup and the delayed close happen only while the window has focus;
                    // otherwise this branch only hides the progress overlay.
                    if (hasWindowFocus) {
                        final PopupWindow succesPopWindow = new PopupWindow(imageView);
                        succesPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                        succesPopWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                        succesPopWindow.setOutsideTouchable(false);
                        succesPopWindow.setBackgroundDrawable(new BitmapDrawable());
                        succesPopWindow.setFocusable(false);
                        succesPopWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
                        // After 1500 ms the popup is dismissed, the string "publishSubject" is
                        // posted on EventBus for other screens, and this page closes.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                succesPopWindow.dismiss();
                                EventBus.getDefault().post("publishSubject");
                                PublishSubjectActivity.this.finish();
                                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                            }
                        }, 1500);
                    }
                } else {
                    // The failure branch resets the cursors and frees the bitmap so a new publish
                    // can start.
                    dataManager.saveRecord("13-3-3");
                    loadState = LoadState.loadingFailed;
                    canPublish = true;
                    pictureIndex = 0;
                    retryIndex = 0;
                    recycleBitmap();
                    hideProgress();
                    // Status 2 shows a dialog whose confirm button resubmits with retryRequested
                    // set; other statuses only show the server message.
                    if (coinResponse.getStatus() == 2) {
                        showErrorDialog(coinResponse.getMessage());
                    } else {
                        AppUtils.showToastText(context, coinResponse.getMessage());
                    }
                }
                break;
            default:
                break;
        }
    }

    private void uploadToOss() {
        // Builds a credential provider from the temporary access key id, secret and security token
        // in the fetched upload key.
        OSSStsTokenCredentialProvider tokenCredentialProvider = new OSSStsTokenCredentialProvider(uploadKey.getCredentials().getAccessKeyId(), uploadKey.getCredentials().getAccessKeySecret(), uploadKey.getCredentials().getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSS oss = new OSSClient(getApplicationContext(), getString(R.string.oss_endpoint), tokenCredentialProvider);
        OSSLog.enableLog();
        // The object key is "images/" followed by the current milliseconds and the user id; for
        // example, 1234 ms and user 42 give "images/123442". The body is currentBitmap encoded by
        // ImageFileUtils.bitmapToBytes.
        PutObjectRequest put = new PutObjectRequest("example-public-bucket", "images/" + System.currentTimeMillis() + UserPrefs.getUserId(context), ImageFileUtils.bitmapToBytes(currentBitmap));
        // 文件的上传进度
        put.setProgressCallback(new OSSProgressCallback() {
            @Override
            public void onProgress(Object request, long currentSize, long totalSize) {
                logProgress((PutObjectRequest) request, currentSize, totalSize);
            }

            public void logProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // The upload runs asynchronously, and both callbacks below run off the main thread.
        oss.asyncPutObject(put, new OSSCompletedCallback() {
            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {
                onPutSuccess((PutObjectRequest) request, (PutObjectResult) result);
            }

            @Override
            public void onFailure(final OSSRequest request, final ClientException clientExcepion, final ServiceException serviceException) {
                // OSS 在其工作线程回调，失败处理要改界面、弹框，交给主线程
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPutFailure((PutObjectRequest) request, clientExcepion, serviceException);
                    }
                });
            }

            // Only stores the key and posts a handler message. Success handling, which changes
            // lists and the UI, then runs in onExtraMessage instead of on the storage thread.
            public void onPutSuccess(PutObjectRequest request, PutObjectResult result) {
                uploadedObjectKey = request.getObjectKey();
                // what is 4 and obj is 0x6a; onExtraMessage reads only obj and matches it to
                // MSG_UPLOAD_SUCCESS.
                handler.sendMessage(handler.obtainMessage(4, 0x6a));
            }

            public void onPutFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                onPictureFailed();
            }
        });
    }

    /**
     * Records one failed picture of the current pass. It then either ends the pass with the
     * summary dialog or moves on to the next picture.
     */
    private void onPictureFailed() {
        failCount++;
        hideProgress();
        loadState = LoadState.loadingFailed;
        recycleBitmap();
        canPublish = true;
        // The local path and the picture are kept so that "重新上传" can rebuild retryPictures later.
        failedPaths.add(currentPath);
        failedPictures.add(isRetrying ? retryPictures.get(retryIndex) : pictures.get(pictureIndex));
        // A picture is finished when it has either succeeded or failed. Once the two
        // counts together reach the number of pictures in the current pass, every one has
        // been tried and the summary dialog is shown instead of moving on. For example,
        // with 5 pictures, 3 successes and 2 failures end the round.
        if (failCount + successCount == (isRetrying ? retryPictures.size() : pictures.size())) {
            showPartialFailDialog();
        } else {
            skipFailedPicture();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Read by the publish success branch to decide whether to show the popup and close.
        hasWindowFocus = hasFocus;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_PICTURES:
                    // Selected paths are appended after the existing pictures, so earlier order is
                    // kept.
                    addPictures(data.getStringArrayListExtra("select_result"));
                    pictureAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        // Load failures and network errors are handled the same way.
        handleNetworkError(msg);
    }

    @Override
    public void onNetworkError(Message msg) {
        handleNetworkError(msg);
    }

    /**
     * Returns the page to its idle state: the overlay is hidden, the bitmap freed, and every
     * cursor, counter and failure list cleared. isRetrying also goes back to false.
     */
    private void handleNetworkError(Message msg) {
        hideProgress();
        canPublish = true;
        recycleBitmap();
        pictureIndex = 0;
        retryIndex = 0;
        uploadedPictures.clear();
        successCount = 0;
        failCount = 0;
        isRetrying = false;
        failedPaths.clear();
        failedPictures.clear();
        retryPictures.clear();
        showToast(getResources().getString(R.string.warning_network_none));
        loadState = LoadState.networkError;
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        switch (requestType) {
            // Only a failed publish request is recorded; a failed key request only resets.
            case REQUEST_PUBLISH:
                dataManager.saveRecord("13-3-3");
                break;
            default:
                break;
        }
    }

    /**
     * Expects a non-null list. Each path becomes a new ArticleImage holding only its local URL,
     * appended in order.
     */
    public void addPictures(ArrayList<String> imgList) {
        for (String path : imgList) {
            ArticleImage entity = new ArticleImage();
            entity.setLocalUrl(path);
            pictures.add(entity);
        }
    }

    /**
     * Starts or continues the first pass at pictureIndex. It does nothing when the list is empty
     * or the cursor is already past the end.
     */
    public void uploadCurrentPicture() {
        if (pictures != null && pictures.size() > 0 && pictureIndex < pictures.size()) {
            loadState = LoadState.loading;
            currentPath = pictures.get(pictureIndex).getLocalUrl();
            // GIF files are decoded as they are, with no EXIF rotation and no width or height
            // recorded.
            if (currentPath.endsWith(".gif") || currentPath.endsWith(".GIF")) {
                currentBitmap = ImageFileUtils.decodeBitmapFile(currentPath);
            } else {
                currentBitmap = BitmapUtils.decodeScaledFile(pictures.get(pictureIndex).getLocalUrl());
                // Applies the EXIF rotation so the uploaded bitmap and the recorded size match how
                // the photo is meant to be viewed.
                int degree = BitmapUtils.getExifRotation(pictures.get(pictureIndex).getLocalUrl());
                if (degree != 0) {
                    currentBitmap = BitmapUtils.rotateBitmap(degree, currentBitmap);
                }
                // If decoding fails, the pass ends: the overlay is hidden, the collected state is
                // reset and publishing is enabled again. No upload and no key request follow.
                if (currentBitmap == null) {
                    canPublish = true;
                    pictureIndex = 0;
                    successCount = 0;
                    failCount = 0;
                    failedPaths.clear();
                    failedPictures.clear();
                    uploadedPictures.clear();
                    showToast("发布失败");
                    loadState = LoadState.loadingFailed;
                    hideProgress();
                    return;
                } else {
                    // Size is recorded after rotation, so a 90° photo stores its swapped width and
                    // height.
                    pictures.get(pictureIndex).setImgHeight(currentBitmap.getHeight());
                    pictures.get(pictureIndex).setImgWidth(currentBitmap.getWidth());
                }
            }
            // The first picture fetches a key, and onLoadSuccess then uploads it; later pictures
            // reuse the cached key and upload directly.
            if (uploadKey == null) {
                requestUploadKey();
            } else {
                uploadToOss();
            }
        }
    }

    /**
     * Uploads the failed picture at retryIndex. It reads the path from failedPaths and writes the
     * size to retryPictures, so both lists must be aligned as prepareRetry leaves them.
     */
    public void retryCurrentPicture() {
        // Returns if a load is already running or nothing is left to retry. onPictureFailed sets
        // loadingFailed, so the retry chain can go on after a failure.
        if (loadState == LoadState.loading || failedPaths == null || failedPaths.size() <= 0) {
            return;
        }
        showProgress();
        loadState = LoadState.loading;
        currentPath = failedPaths.get(retryIndex);
        if (currentPath.endsWith(".gif") || currentPath.endsWith(".GIF")) {
            currentBitmap = ImageFileUtils.decodeBitmapFile(currentPath);
        } else {
            currentBitmap = BitmapUtils.decodeScaledFile(currentPath);
            // A picture that cannot be decoded counts as a failure of this retry pass right away,
            // and no key is requested.
            if (currentBitmap == null) {
                onPictureFailed();
                return;
            }
            int degree = BitmapUtils.getExifRotation(currentPath);
            if (degree != 0) {
                currentBitmap = BitmapUtils.rotateBitmap(degree, currentBitmap);
            }
            retryPictures.get(retryIndex).setImgHeight(currentBitmap.getHeight());
            retryPictures.get(retryIndex).setImgWidth(currentBitmap.getWidth());
        }
        // Every retried picture fetches a new key; onLoadSuccess then calls uploadToOss.
        requestUploadKey();
    }

    private void requestUploadKey() {
        // The reply comes back through the handler to onLoadSuccess, onLoadFailed or
        // onNetworkError with the REQUEST_UPLOAD_KEY tag.
        ApiManager.getInstance(context).getAliyunToken(handler, REQUEST_UPLOAD_KEY);
    }

    /**
     * Shared by the back button and the system back key: the keyboard is closed before the leave
     * confirmation opens.
     */
    public void exitPage() {
        hideKeyboard();
        confirmLeave();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void showProgress() {
        // The listener returns true for every touch, so taps cannot reach the views under the
        // overlay while it is shown.
        rlProgress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rlProgress.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        rlProgress.setVisibility(View.GONE);
    }

    @Override
    public void onTabSelected(int currentIndex) {
        if (ClickUtil.isClickAllowed()) {
            openPicturePicker();
        }
    }

    @Override
    public void onTabReselected(int currentIndex) {
        if (ClickUtil.isClickAllowed()) {
            // currentIndex is a position in pictures; the shared adapter list is changed here, so
            // the view is refreshed next.
            pictures.remove(currentIndex);
            pictureAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTabTextSelected(String content, int currentIndex) {
        if (ClickUtil.isClickAllowed()) {
            // Remembered so that onSubmit, called by the dialog through DescriptionListener, can
            // write the text to the right picture.
            pendingPosition = currentIndex;
            PicContentInputDialog pictureInputDialog = new PicContentInputDialog(context, content);
            pictureInputDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the first back-key event dismisses; returning false still lets the
                    // dialog do its own key handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        dialog.dismiss();
                    }
                    return false;
                }
            });
            pictureInputDialog.setListener(this);
            pictureInputDialog.show();
        }
    }

    public void openPicturePicker() {
        ArrayList<String> resultImages = new ArrayList<String>();
        ImagePicker imagePicker = ImagePicker.getInstance(context);
        imagePicker.setShowCamera(false);
        imagePicker.setMultiMode();
        imagePicker.setMultiMode();
        // Limits the selection to the room left; for example, 15 pictures allow 5 more. At 20 or
        // more no limit is set here.
        if (pictures.size() < MAX_PICTURES) {
            imagePicker.setMaxSelectCount(MAX_PICTURES - pictures.size());
        }
        // An empty default list, so the picker opens with nothing preselected.
        imagePicker.setDefaultList(resultImages);
        imagePicker.startSelector(this, REQUEST_SELECT_PICTURES);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    public void showErrorDialog(String message) {
        confirmDialog.show(null, message, "确定", "返回");
        confirmDialog.show();
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onConfirm() {
                // Confirming resubmits the same collected pictures with retryRequested set, and
                // keeps the button locked meanwhile.
                retryRequested = true;
                canPublish = false;
                showProgress();
                // Prevents a second publish request while one is already running.
                if (loadState != LoadState.loading) {
                    loadState = LoadState.loading;
                    submitPublish();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public void confirmLeave() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定离开？");
        builder.setMessage("您输入的内容未被保存，退出页面将会丢失");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("离开", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                // Records the leave action before closing; the entered content is dropped.
                dataManager.saveRecord("13-3-4");
                dialog.dismiss();
                PublishSubjectActivity.this.finish();
                overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shown when a pass ends with at least one failure. It offers a retry of only the failed
     * pictures, or publishing without them.
     */
    public void showPartialFailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // failCount here is the number of failures in the pass that just ended.
        builder.setMessage("您有" + failCount + "张图片上传失败");
        builder.setNegativeButton("重新上传", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                successCount = 0;
                failCount = 0;
                isRetrying = true;
                // The failed pictures replace the previous retry list, and their placeholders are
                // taken out of uploadedPictures.
                prepareRetry();
                retryCurrentPicture();
            }
        });
        builder.setPositiveButton("跳过", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
                // Skipping still needs at least two pictures in uploadedPictures. Skipped entries
                // are taken out first and do not count. With fewer, the user is offered a retry instead.
                uploadedPictures.removeAll(failedPictures);
                if (uploadedPictures.size() < 2) {
                    showUploadFailDialog();
                } else {
                    isRetrying = false;
                    submitPublish();
                }

            }
        });
        // Skipped while the activity is finishing, so a dialog is not opened on a closing window.
        if (!isFinishing()) {
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Shown when skipping would leave fewer than two pictures. Retrying works as in
     * showPartialFailDialog; cancel only closes the dialog and leaves the button enabled.
     */
    public void showUploadFailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("图片上传失败");
        builder.setNegativeButton("重新上传", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                successCount = 0;
                failCount = 0;
                isRetrying = true;
                prepareRetry();
                retryCurrentPicture();
            }
        });
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onSubmit(String content) {
        if (ClickUtil.isClickAllowed()) {
            if (uploadedPictures != null && uploadedPictures.size() > pendingPosition) {
                uploadedPictures.get(pendingPosition).setContent(content);
            }
            pictures.get(pendingPosition).setContent(content);
            pictureAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called with the object key of the picture just uploaded. The picture is marked with the key,
     * collected, and either the next picture starts or the post is published. For example, with 3
     * pictures, success at index 0 moves on to 1, and success at index 2 calls submitPublish.
     */
    public void onPictureUploaded(String path) {
        if (isRetrying) {
            retryPictures.get(retryIndex).setImgUrl(path);
            uploadedPictures.add(retryPictures.get(retryIndex));
            if (retryIndex < (retryPictures.size() - 1)) {
                retryIndex++;
                retryCurrentPicture();
            } else if (retryIndex == retryPictures.size() - 1) { // last one
                submitPublish();
            }
        } else {
            pictures.get(pictureIndex).setImgUrl(path);
            uploadedPictures.add(pictures.get(pictureIndex));
            if (pictureIndex < (pictures.size() - 1)) {
                pictureIndex++;
                uploadCurrentPicture();
            } else if (pictureIndex == pictures.size() - 1) { // last one
                submitPublish();
            }
        }
    }

    /**
     * Adds the failed picture as a placeholder so the pass keeps its place, then uploads the next
     * one. At the last index it does not advance.
     */
    public void skipFailedPicture() {
        if (isRetrying) {
            uploadedPictures.add(retryPictures.get(retryIndex));
            if (retryIndex < (retryPictures.size() - 1)) {
                retryIndex++;
                retryCurrentPicture();
            }
        } else {
            uploadedPictures.add(pictures.get(pictureIndex));
            if (pictureIndex < (pictures.size() - 1)) {
                pictureIndex++;
                uploadCurrentPicture();
            }
        }
    }

    /**
     * Turns the failures of the pass just ended into the retry list. failedPaths is rebuilt from
     * retryPictures in the same order, so index i of both lists refers to one picture.
     */
    private void prepareRetry() {
        retryIndex = 0;
        retryPictures.clear();
        retryPictures.addAll(failedPictures);
        uploadedPictures.removeAll(failedPictures);
        failedPictures.clear();
        failedPaths.clear();
        for (ArticleImage entity : retryPictures) {
            failedPaths.add(entity.getLocalUrl());
        }
    }

    public void submitPublish() {
        // A skipped picture is still added to uploadedPictures as a placeholder without an image
        // URL, so the failed pictures are taken out here before publishing.
        uploadedPictures.removeAll(failedPictures);
        // Sends the title, location, collected pictures, retry flag and chosen subject id; the
        // reply returns to onLoadSuccess under REQUEST_PUBLISH.
        ApiManager.getInstance(context).publishSubject(handler, UserPrefs.getUserId(context), UserPrefs.getNickname(context), titleText, locationName, uploadedPictures, retryRequested, subjectId, REQUEST_PUBLISH);
    }

    /**
     * Sets the field to null after recycling, so calling this twice does nothing the second time.
     */
    public void recycleBitmap() {
        if (currentBitmap != null) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
    }

    @OnClick({R.id.btn_back, R.id.tv_right, R.id.tv_subject, R.id.click_location})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_location:
                // Once the user has cancelled the location-service prompt, location taps do
                // nothing.
                if (!isLocationDenied) {
                    checkLocationPermission(false);
                }
                break;
            case R.id.btn_back:
                exitPage();
                break;
            case R.id.tv_subject:
                hideKeyboard();
                startActivity(com.brataren.mmiahotspot.client.activity.SubjectSelectActivity.newIntent(context, subjectName));
                break;
            case R.id.tv_right:
                // canPublish stays false for the whole pass, so a second tap cannot start a second
                // pass.
                if (ClickUtil.isClickAllowed() && canPublish) {
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        hideKeyboard();
                        // Checks run in order: title first, then at least one picture.
                        if (StringUtil.isEmpty(titleText)) {
                            showToast("请输入描述内容！");
                        } else if (pictures.size() < 1) {
                            showToast("请至少添加1张图片！");
                        } else {
                            canPublish = false;
                            showProgress();
                            uploadCurrentPicture();
                        }
                    } else {
                        AppUtils.showToast(context, R.string.warning_network_none);
                    }
                }
                break;
        }
    }

    public void checkLocationPermission(boolean moved) {
        // Either fine or coarse permission is enough. Both are requested only when neither has
        // been granted.
        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionCoarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permission != PackageManager.PERMISSION_GRANTED && permissionCoarse != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0x3f1);
        } else {
            fetchLocation(moved);
        }
    }

    public void fetchLocation(boolean moved) {
        // The listener stores the latest coordinates in preferences. The boolean result decides
        // between opening the location picker and prompting for location settings.
        boolean result = AppCleaner.requestLocation(context, 1000, 0, new AppCleaner.LocationListener() {

            @Override
            public void onGpsStatus(String provider, int status, Bundle extras) {
            }

            @Override
            public void onLocationUpdate(Location location) {
                PreferenceUtils.putString(context, "latitude", String.valueOf(location.getLatitude()));
                PreferenceUtils.putString(context, "longitude", String.valueOf(location.getLongitude()));
            }

            @Override
            public void onLastKnownLocation(Location location) {
                PreferenceUtils.putString(context, "latitude", String.valueOf(location.getLatitude()));
                PreferenceUtils.putString(context, "longitude", String.valueOf(location.getLongitude()));
            }
        });
        if (result) {
            startActivity(SelectLocationActivity.newIntent(context, locationName, locationCity));
        } else {
            final ConfirmDialog locationTips = new ConfirmDialog(context);
            locationTips.show("定位服务不可用", "请开启您的定位服务（在手机设置中允许广而告之获取您的位置）", "去开启", "取消");
            locationTips.setListener(new ConfirmDialog.ConfirmDialogListener() {

                @Override
                public void onConfirm() {
                    AppCleaner.openLocationSettings(context);
                }

                @Override
                public void onCancel() {
                    isLocationDenied = true;
                }
            });
            // The prompt is always shown when moved is true; otherwise only if the user has not
            // cancelled it before.
            if (moved) {
                locationTips.show();
            } else if (!isLocationDenied) {
                locationTips.show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 0x3f1 is the code used in checkLocationPermission, and only the first result entry is
        // checked. A grant opens the location picker; a denial shows a toast only when a rationale
        // should be shown.
        if (requestCode == 0x3f1) {
            if (grantResults.length != 0) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        showToast("无法定位，请打开定位服务");
                    }
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(SelectLocationActivity.newIntent(context, locationName, locationCity));
                }
            }
        } else if (requestCode == 0x3f2) {
            // For code 0x3f2 the permission check runs again unless the user has cancelled the
            // location prompt.
            if (!isLocationDenied) {
                checkLocationPermission(false);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees any bitmap left by an unfinished upload, and unregisters the EventBus subscriber
        // registered in initViews.
        recycleBitmap();
        EventBus.getDefault().unregister(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubjectChangeEvent event) {
        subjectName = event.getSubjectName();
        subjectId = event.getSubjectId();
        if (StringUtil.isEmpty(subjectName)) {
            tvSubject.setTextColor(getResources().getColor(R.color.color_A5A5A5));
            tvSubject.setText("请选择主题");
        } else {
            tvSubject.setTextColor(getResources().getColor(R.color.color_6E95FF));
            tvSubject.setText(event.getSubjectName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocationSelectEvent event) {
        locationName = event.getLocationName();
        locationCity = event.getLocationCity();
        if (StringUtil.isEmpty(locationName)) {
            tvLocation.setText(R.string.txt_location);
            ivLocation.setImageResource(R.mipmap.icon_location_normal);
        } else {
            tvLocation.setText(locationName);
            ivLocation.setImageResource(R.mipmap.icon_location_selected);
        }
    }

    /**
     * Puts the paths under "imgList", the key initViews reads.
     */
    public static Intent createIntent(Context context, ArrayList<String> imgList) {
        Intent intent = new Intent(context, com.brataren.mmiahotspot.client.activity.PublishSubjectActivity.class);
        intent.putStringArrayListExtra("imgList", imgList);
        return intent;
    }

    @Override
    public void onExtraMessage(Message msg) {
        super.onExtraMessage(msg);
        // The message's obj carries the event code, not its what; here obj holds
        // MSG_UPLOAD_SUCCESS, posted from onPutSuccess.
        int what = (Integer) msg.obj;
        switch (what) {
            case MSG_UPLOAD_SUCCESS:
                // Counts the success toward the end-of-pass check and frees the bitmap before the
                // next picture is decoded.
                successCount++;
                recycleBitmap();
                onPictureUploaded(uploadedObjectKey);
                break;
        }
    }
}
