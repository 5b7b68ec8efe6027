/*
 * Lets a user pick one local video, give it a title of up to 40 (as counted by CountFormatter),
 * optional text of up to 300 and a category, then upload and publish it. Publishing is a chain
 * that runs through the shared handler. submit asks the server for an upload credential, and
 * onLoadSuccess starts the upload with it. The upload listener then builds the video link and
 * posts publishCreative, and the publish response closes the screen with result 200. The loadState
 * field is shared by every server request here and blocks a new request while it reads loading;
 * the category list is fetched once at startup and turned into entries for the grid dialog.
 */
package com.brataren.mmiahotspot.client.activity.gegz;


import com.brataren.mmiahotspot.util.DeviceUtils;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.b.a.e_2;
import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.bean.ad.NeedCategoryBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.view.gegz.LoadProgressView;
import com.brataren.mmiahotspot.client.view.gegz.CategoryGridDialog;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager.RequestHolder;
import com.brataren.mmiahotspot.model.http.request.ad.RequestPublishCreative;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCategory;
import com.brataren.mmiahotspot.model.http.response.ads.RespVideoAuth;
import com.brataren.mmiahotspot.model.http.response.ads.ResponseVideoAuth;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.ImagePicker;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PermissionAndInputUtils;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.TimeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布个栈-视频
 */
public class PublishVideoCreativeActivity extends BaseActivity implements CategoryGridDialog.OnCategoryConfirmListener {
    @BindView(R.id.et_pics_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.iv_play_btn)
    ImageView ivPlay;
    @BindView(R.id.tv_video_length)
    TextView tvLength;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_category)
    TextView tvCategory;

    /**
     * Filled from the picker's result extras. Duration, width and height stay as text until
     * publishCreative parses them into numbers.
     */
    private String videoPath;//视频路径
    private String videoDuration;//视频时长
    private String videoWidth;//视频宽
    private String videoHeight;//视频高
    /**
     * Read with a default of 0 when the extra is missing.
     */
    private int videoSize;//视频大小

    /**
     * Together with hasTitle, this decides in updatePublishButton whether publishing is enabled;
     * content has no such flag.
     */
    private boolean hasVideo;//是否已添加视频
    private boolean hasTitle;//视频是否已填写标题

    private String title;//标题
    private String content;//内容

    /**
     * Each ApiManager call carries one of these codes, and it comes back as holder.requestType,
     * which is how onLoadSuccess tells the responses apart.
     */
    private static final int REQUEST_VIDEO_AUTH = 1000;//请求视频上传凭证
    private static final int REQUEST_REFRESH_AUTH = 1001;//刷新视频上传凭证
    private static final int REQUEST_PUBLISH = 1002;//发布接口
    private static final int REQUEST_CATEGORY = 1003;//类目列表

    private RelativeLayout progressLayout;
    private AlertDialog uploadDialog;
    /**
     * Both the first credential and a refreshed one are parsed into this field, so it holds
     * whichever response arrived last.
     */
    private ResponseVideoAuth videoAuthResponse;
    /**
     * Kept from the first credential response only; the refresh branch does not replace it.
     */
    private RespVideoAuth videoAuth;//视频上传凭证
    private com.alibaba.sdk.android.b.a.f_2 uploader;
    /**
     * Saved in startUpload and sent back when refreshing the credential.
     */
    private String videoId;//视频id
    /**
     * Set by the upload listener from the upload info, then sent in publishCreative.
     */
    private String videoUrl;//视频链接
    private CategoryGridDialog categoryDialog;
    private String categoryName;//分类名称
    /**
     * Stays null until the user confirms a category in the dialog, and is sent as null in that
     * case.
     */
    private String categoryId;//分类Id
    private ResponseGetCategory categoryResponse;
    private List<MobileCategoryMini> categoryList;
    /**
     * Built from categoryList without its first entry, and handed to the dialog when the dialog is
     * first created.
     */
    private ArrayList<NeedCategoryBean> categoryBeans;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_publish_video_creative);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress);
        tvRight.setText("发布");
        // Both flags are still false here, so the publish button starts disabled and gray.
        updatePublishButton();
        // The uploader is built with the application context rather than the activity.
        uploader = new com.alibaba.sdk.android.b.a.g(getApplicationContext());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestCategories();
    }

    @OnClick({R.id.btn_back, R.id.rl_video, R.id.tv_right, R.id.iv_delete, R.id.ll_category})
    public void OnClick(View view) {
        // Clicks pass only when ClickUtil.isClickAllowed() returns true, which gates every action in
        // this handler.
        if (ClickUtil.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.btn_back:
                    handleBack();
                    break;
                case R.id.rl_video:
                    // The same tile picks a video when none is loaded and plays the loaded one
                    // otherwise.
                    if (!hasVideo) {
                        openVideoPicker();
                    } else {
                        playVideo();
                    }
                    break;
                case R.id.tv_right:
                    // The keyboard is hidden before the publish chain starts.
                    hideKeyboard();
                    submit();
                    break;
                case R.id.iv_delete:
                    // Only the path and the flag are cleared; duration, size and dimensions keep
                    // their old values until the next pick overwrites them.
                    videoPath = null;
                    hasVideo = false;
                    ivCover.setImageResource(R.mipmap.icon_picture_add);
                    tvLength.setVisibility(View.GONE);
                    ivDelete.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                    // The publish button state is refreshed right away.
                    updatePublishButton();
                    break;
                case R.id.ll_category:
                    showCategoryDialog();
                    break;
            }
        }
    }

    @Override
    protected void bindListeners() {
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                title = s.toString();
                // Caps the title at 40 as measured by CountFormatter. Calling setText here
                // re-enters this watcher with the shortened text, and the cursor is moved to the
                // end because setText would otherwise leave it at the start.
                if (StringUtil.isNotEmpty(title) && CountFormatter.getLength(title) > 40) {
                    title = CountFormatter.truncate(title, 0, 40);
                    etTitle.setText(title);
                    etTitle.setSelection(title.length());
                }
                // hasTitle follows whether the possibly trimmed title is empty, so clearing the
                // field disables publishing.
                if (TextUtils.isEmpty(title)) {
                    hasTitle = false;
                } else {
                    hasTitle = true;
                }
                updatePublishButton();
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                content = s.toString();
                // Same trimming as the title with a limit of 300; the content never changes
                // whether the publish button is enabled.
                if (StringUtil.isNotEmpty(content) && CountFormatter.getLength(content) > 300) {
                    content = CountFormatter.truncate(content, 0, 300);
                    etContent.setText(content);
                    etContent.setSelection(content.length());
                }
                updatePublishButton();
            }
        });
    }

    /**
     * 更新发布按钮
     */
    private void updatePublishButton() {
        // A loaded video and a non-empty title are both needed; otherwise the button is disabled
        // and grayed.
        if (hasVideo && hasTitle) {
            tvRight.setEnabled(true);
            tvRight.setTextColor(getResources().getColor(R.color.themeColor));
        } else {
            tvRight.setEnabled(false);
            tvRight.setTextColor(getResources().getColor(R.color.text_gray_new));
        }
    }

    /**
     * 跳转到视频选择界面
     */
    public void openVideoPicker() {
        ArrayList<String> selectedList = new ArrayList<>();
        ImagePicker imagePicker = ImagePicker.getInstance(context);
        //是否多选
        imagePicker.setMultiMode();
        //清空已选择的内容
        imagePicker.setDefaultList(null);
        //总共可以选择的数量
        imagePicker.setMaxSelectCount(1);
        //是否显示拍照
        imagePicker.setShowCamera(true);
        //传入已经选中的列表
        imagePicker.setDefaultList(selectedList);
        // 选视频（VideoSelectorActivity），创意模式下带 pathUrl 等结果返回本页
        imagePicker.setSelectVideo(true);
        imagePicker.setCreative(true);
        // onActivityResult matches request code 102 to read the picked video.
        imagePicker.startSelector(this, 102);
        // 选择器是共用的单例，创意模式只用于这一次
        imagePicker.setCreative(false);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 102:
                // A cancelled pick leaves the current video untouched.
                if (resultCode == RESULT_OK) {
                    videoPath = data.getStringExtra("pathUrl");
                    videoDuration = data.getStringExtra("duration");
                    videoWidth = data.getStringExtra("width");
                    videoHeight = data.getStringExtra("height");
                    videoSize = data.getIntExtra("size", 0);
                    loadSelectedVideo();
                }
                break;
        }
    }

    /**
     * 加载选择的视频
     */
    private void loadSelectedVideo() {
        File file = new File(videoPath);
        // A path that does not exist on disk is ignored, and hasVideo keeps its old value.
        if (file.exists()) {
            hasVideo = true;
            tvLength.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
            ivPlay.setVisibility(View.VISIBLE);
            // The cover thumbnail is loaded from the video file's own URI through
            // GlideImageLoader.
            GlideImageLoader.getInstance().loadUriImage(context, Uri.fromFile(file), ivCover, R.mipmap.icon_default_pic);
            // The duration text is divided by 1000 before formatting; for example, "65000" gives
            // 65.
            String formatDuration = TimeFormatter.formatDuration((int) (Long.valueOf(videoDuration) / 1000), false);
            tvLength.setText(formatDuration);
        }
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        // Passes the same extras the picker returned, so the player gets the local path, duration
        // and dimensions.
        Intent intent = new Intent(context, SimpleVideoPlayActivity.class);
        intent.putExtra("pathUrl", videoPath);
        intent.putExtra("duration", videoDuration);
        intent.putExtra("width", videoWidth);
        intent.putExtra("height", videoHeight);
        startActivity(intent);
    }

    /**
     * 发布
     */
    private void submit() {
        // Publishing always starts with a fresh credential request; the upload and the publish
        // call follow from its response.
        requestVideoAuth();
    }

    /**
     * 请求视频上传凭证
     */
    private void requestVideoAuth() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Skipped while any request of this screen reads loading, which also drops repeated
            // publish taps during that time.
            if (loadState != LoadState.loading) {
                ApiManager.getInstance(context).getUploadVideoAuth(handler, videoPath, REQUEST_VIDEO_AUTH);
                // Set after the call is queued; onLoadSuccess resets it when the response arrives.
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        RequestHolder holder = (RequestHolder) msg.obj;
        // Marked done before the branches, which may change it to failed. This lets the next
        // request in the chain pass its loading check.
        loadState = LoadState.loadingSuccess;
        switch (holder.requestType) {

            case REQUEST_VIDEO_AUTH://请求视频上传凭证成功
                videoAuthResponse = JsonUtils.fromJsonSafe(holder.responseData, ResponseVideoAuth.class);
                // If the body cannot be parsed, the state is marked failed and no upload starts.
                if (videoAuthResponse == null) {
                    loadState = LoadState.loadingFailed;
                    break;
                }
                switch (videoAuthResponse.getStatus()) {
                    case 0:
                        // Status 0 counts as success. If the data is missing, nothing is uploaded
                        // but the state still reads success.
                        if (videoAuthResponse.getRespData() != null) {
                            videoAuth = videoAuthResponse.getRespData();
                            startUpload(videoAuthResponse.getRespData());
                        }
                        loadState = LoadState.loadingSuccess;
                        break;
                    default:
                        loadState = LoadState.loadingFailed;
                        break;
                }
                break;

            case REQUEST_REFRESH_AUTH://刷新视频上传凭证成功
                videoAuthResponse = JsonUtils.fromJsonSafe(holder.responseData, ResponseVideoAuth.class);
                // The new upload auth resumes the stalled upload (the SDK's resumeWithAuth).
                if (videoAuthResponse != null && videoAuthResponse.getStatus() == 0 && videoAuthResponse.getRespData() != null) {
                    uploader.c(videoAuthResponse.getRespData().getUploadAuth());
                }
                break;

            case REQUEST_PUBLISH:
                // Closes the upload dialog created in startUpload, so this branch relies on
                // startUpload having run first.
                uploadDialog.dismiss();
                progressLayout.setVisibility(View.GONE);
                ResponseEmpty empty = JsonUtils.fromJsonSafe(holder.responseData, ResponseEmpty.class);
                if (empty == null || empty.getStatus() != 0) {
                    AppUtils.showToastText(context, "发布失败");
                    return;
                }
                AppUtils.showToastText(context, "发布成功");
                // The caller receives result code 200 on success.
                setResult(200);
                finishWithAnim();
                break;
            case REQUEST_CATEGORY:
                categoryResponse = JsonUtils.fromJsonSafe(holder.responseData, ResponseGetCategory.class);
                if (categoryResponse != null && categoryResponse.getStatus() == 0) {
                    // Categories are kept only when the response parses with status 0; otherwise
                    // categoryBeans stays unset.
                    categoryList = categoryResponse.getList();
                    buildCategoryList();
                }
                break;
        }
    }

    /**
     * 开始上传视频
     */
    private void startUpload(final RespVideoAuth auth) {
        // Remembered so that refreshVideoAuth can ask for a new credential for the same video.
        videoId = auth.getVideoId();
        uploadDialog = new AlertDialog.Builder(context).create();
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_download_progress, null);
        final TextView tvInfo = (TextView) contentView.findViewById(R.id.tv_info);
        final LoadProgressView progressView = (LoadProgressView) contentView.findViewById(R.id.progress_view);
        progressView.setProgress(0);
        tvInfo.setText("正在上传");
        // Touching outside does not close the progress dialog.
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.setView(contentView);
        uploadDialog.show();
        // Window attributes are changed after show(), giving the dialog a transparent background
        // and a width of 106 dp converted to pixels.
        Window window = uploadDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DeviceUtils.dp2px(context, 106.0F);
            window.setAttributes(params);
        }
        e_2 uploadListener = new e_2() {
            @Override
            public void a(com.alibaba.sdk.android.b.a.e.e_2 uploadInfo) {
                videoUrl = "https://vod.media.example/" + uploadInfo.f();
                // The publish request is posted to the handler instead of being called directly
                // from the listener, so it runs on that handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        publishCreative();
                    }
                });
            }

            @Override
            public void a() {
                // Calls refreshVideoAuth, whose response passes the new credential to the uploader
                // in onLoadSuccess.
                refreshVideoAuth();
            }

            @Override
            public void b(com.alibaba.sdk.android.b.a.e.e_2 uploadInfo) {
                // Passes the uploader the credential and address from the original auth for this
                // upload info.
                uploader.a(uploadInfo, auth.getUploadAuth(), auth.getUploadAddress());
            }

            @Override
            public void a(com.alibaba.sdk.android.b.a.e.e_2 uploadInfo, long uploadedSize, long totalSize) {
                super.a(uploadInfo, uploadedSize, totalSize);
                // Percent of bytes sent, computed in long before the cast; for example, 512 of
                // 2048 gives 25.
                int progress = (int) (uploadedSize * 100 / totalSize);
                progressView.setProgress(progress);
            }

            @Override
            public void a(com.alibaba.sdk.android.b.a.e.e_2 uploadInfo, String code, String message) {
                super.a(uploadInfo, code, message);
                // Only the dialog closes here; the screen stays open with its inputs.
                uploadDialog.dismiss();
            }
        };
        // The listener is registered before the file path is passed along with uploadParam.
        uploader.a(uploadListener);
        uploader.a(1048576L);
        com.alibaba.sdk.android.b.a.e.g uploadParam = new com.alibaba.sdk.android.b.a.e.g();
        uploadParam.b(true);
        uploader.a(videoPath, uploadParam);
        uploader.f();
    }


    /**
     * 刷新用户上传视频凭证
     */
    private void refreshVideoAuth() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // If another request reads loading, this refresh is dropped.
            if (loadState != LoadState.loading) {
                ApiManager.getInstance(context).refreshUploadVideoAuth(handler, videoId, REQUEST_REFRESH_AUTH);
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    /**
     * 发布视频创意
     */
    private void publishCreative() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // When reached from the upload listener, this check passes because the credential
            // response already set the state to success.
            if (loadState != LoadState.loading) {
                RequestPublishCreative requestPublishCreative = new RequestPublishCreative();
                requestPublishCreative.setUserId(UserPrefs.getUserId(context));
                requestPublishCreative.setTitle(title);
                requestPublishCreative.setContent(content);
                // The title doubles as the video description.
                requestPublishCreative.setVideoDescribe(title);
                requestPublishCreative.setVideoSize(videoSize);
                // The picker's text extras are parsed here, so they must hold numeric text.
                requestPublishCreative.setVideoDuration(Long.parseLong(videoDuration));
                requestPublishCreative.setVideoWidth(Integer.parseInt(videoWidth));
                requestPublishCreative.setVideoHeight(Integer.parseInt(videoHeight));
                requestPublishCreative.setVideoUrl(videoUrl);
                // May be null when no category was chosen.
                requestPublishCreative.setCategoryId(categoryId);

                ApiManager.getInstance(context).addCreativity(handler, requestPublishCreative, REQUEST_PUBLISH);
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus() returns null when no view has focus; there is no keyboard to hide then.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * 处理返回功能
     */
    private void handleBack() {
        hideKeyboard();
        // Leaves at once only when nothing was entered, meaning no video and both fields empty;
        // otherwise it asks first.
        if ((!hasVideo) && (TextUtils.isEmpty(etTitle.getText().toString())) && (TextUtils.isEmpty(etContent.getText().toString()))) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
        } else {
            showExitDialog();
        }
    }

    /**
     * 退出发布对话框
     */
    public void showExitDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("确定离开？");
        builder.setMessage("如果退出，您将需要重新发布");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("离开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PublishVideoCreativeActivity.this.finish();
                // Uses the same exit animation as the direct path in handleBack.
                PublishVideoCreativeActivity.this.overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the code kept in PermissionAndInputUtils is handled, and the picker opens only when
        // no result is a denial.
        if (requestCode != PermissionAndInputUtils.pendingPermissionCode) {
            return;
        }
        // If request is cancelled, the result arrays are empty.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        openVideoPicker();
    }

    private void buildCategoryList() {
        categoryBeans = new ArrayList<>();
        // Starts at index 1, so the first category from the server is left out; for example, a
        // list of 5 yields 4 beans. The third constructor argument is always empty.
        for (int i = 1; i < categoryList.size(); i++) {
            NeedCategoryBean bean = new NeedCategoryBean(categoryList.get(i).getName(), categoryList.get(i).getId(), "");
            categoryBeans.add(bean);
        }
    }

    private void showCategoryDialog() {
        // The dialog is built once and reused, so it keeps the categoryBeans list it received on
        // first open.
        if (categoryDialog == null) {
            categoryDialog = new CategoryGridDialog(context, this);
            categoryDialog.setCategories(categoryBeans);
        }
        categoryDialog.show();
    }

    /**
     * 类目列表
     */
    public void requestCategories() {
        // Called once from initData. The reply arrives in the REQUEST_CATEGORY branch of
        // onLoadSuccess, and this call does not check loadState.
        ApiManager.getInstance(context).getCategoryByType(handler, 6, REQUEST_CATEGORY);
    }

    @Override
    public void onConfirm(String categorName, String categoryId) {
        this.categoryName = categorName;
        this.categoryId = categoryId;
        // The name is shown wrapped in # marks in theme red; for example, Food becomes #Food#.
        tvCategory.setText("#" + categorName + "#");
        tvCategory.setTextColor(getResources().getColor(R.color.theme_red));
    }
}
