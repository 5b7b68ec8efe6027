/*
 * Lets the user compose a picture post with a title of up to 40 units, optional text of up to 300,
 * one to five pictures from a picker and a category from a dialog. Pressing publish first asks the
 * server for temporary storage credentials, then uploads each picture to Aliyun OSS in parallel
 * and collects the resulting URLs. Once all of them have arrived, it sends the post through
 * ApiManager. Server replies come back through the shared handler to onLoadSuccess, keyed by the
 * MSG_ request types, while upload completion re-enters through onExtraMessage. While fewer than
 * five pictures are chosen, the grid keeps an add tile (item type 2) after the pictures (type 1),
 * and imageCount counts only the pictures.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.mmiahotspot.bean.ArticleImage;
import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.bean.ad.NeedCategoryBean;
import com.brataren.mmiahotspot.bean.store.ImageBean;
import com.brataren.mmiahotspot.bean.store.ImageMultiItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.adapter.AddImageAdapter;
import com.brataren.mmiahotspot.client.view.gegz.CategoryGridDialog;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.request.ad.RequestPublishCreative;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCategory;
import com.brataren.mmiahotspot.model.http.response.ads.ResUploadKey;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.ImagePicker;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.PermissionAndInputUtils;

import java.util.ArrayList;
import java.util.List;

public class PublishImageCreativeActivity extends BaseActivity implements CategoryGridDialog.OnCategoryConfirmListener {


    /**
     * These request types are handed to ApiManager and read back from RequestHolder.requestType in
     * onLoadSuccess. MSG_SUBMIT instead travels as the obj of a handler message and is read in
     * onExtraMessage.
     */
    private static final int MSG_PUBLISH_SUCCESS = 1000;
    private static final int MSG_UPLOAD_KEY = 1001;
    private static final int MSG_SUBMIT = 1002;
    private static final int MSG_CATEGORY = 1003;


    @BindView(R.id.et_pics_title)
    EditText etTitle;

    @BindView(R.id.et_content)
    EditText etContent;

    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.tv_right)
    TextView tvRight;

    @BindView(R.id.tv_category)
    TextView tvCategory;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    private RelativeLayout progressLayout;

    private ArrayList<ImageMultiItem> imageItems;
    private AddImageAdapter imageAdapter;

    /**
     * Counts picture tiles only, never the add tile. It gates the publish button, caps the picker
     * and tells the upload callbacks how many URLs to wait for.
     */
    private int imageCount;

    /**
     * True while the title field is non-empty. Together with imageCount it decides whether
     * publishing is enabled.
     */
    private boolean hasTitle;

    //用户选择的图片地址
    private ArrayList<String> selectedPaths;

    /**
     * Holds the latest field text as captured by the watchers, after any truncation.
     */
    private String titleText;
    private String contentText;

    private int pendingCount;
    private int finishedCount;


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_publish_creative_img);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress);
        tvRight.setText("发布");
        // The button starts disabled because imageCount and hasTitle still hold their default
        // values.
        updateSubmitButton();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The category request goes out first. Its answer arrives later in onLoadSuccess under
        // MSG_CATEGORY.
        requestCategories();
        setupImageGrid();
        selectedPaths = new ArrayList<>();
        // Appending an empty list removes the add tile and adds it back, so the grid looks the
        // same but imageCount is set to 0.
        appendImages(selectedPaths);
    }

    private List<MobileCategoryMini> categoryList;
    private ResponseGetCategory categoryResponse;
    private String categoryName;
    private String categoryId;
    private ArrayList<NeedCategoryBean> categories;
    private CategoryGridDialog categoryDialog;

    @OnClick({R.id.btn_back, R.id.tv_right, R.id.ll_category})
    public void OnClick(View view) {
        // Clicks run only when ClickUtil.isClickAllowed returns true; otherwise the tap is
        // ignored.
        if (ClickUtil.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.btn_back:
                    tryExit();
                    break;
                case R.id.ll_category:
                    showCategoryDialog();
                    break;
                case R.id.tv_right:
                    // Publishing starts with the credential request. The picture uploads and the
                    // post follow from its response.
                    hideKeyboard();
                    requestUploadKey();
                    break;
            }
        }
    }

    private void buildCategoryList() {
        categories = new ArrayList<>();
        // The loop starts at index 1, so the first entry of the server list never appears in the
        // dialog. Each other entry keeps its name and id, with an empty third value.
        for (int i = 1; i < categoryList.size(); i++) {
            NeedCategoryBean bean = new NeedCategoryBean(categoryList.get(i).getName(), categoryList.get(i).getId(), "");
            categories.add(bean);
        }
    }

    private void showCategoryDialog() {
        // The dialog is built once with the categories list as it stands at that moment, and later
        // taps reuse it.
        if (categoryDialog == null) {
            categoryDialog = new CategoryGridDialog(context, this);
            categoryDialog.setCategories(categories);
        }
        categoryDialog.show();
    }

    @Override
    protected void bindListeners() {
        // A delete tap removes that picture tile, and if the grid was full the add tile is
        // appended again. Example: with five pictures and no tile, deleting position 2 leaves four
        // pictures; the last item is then a picture, so the tile is added and imageCount drops
        // from 5 to 4.
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete_goods_img:
                        imagesChanged = true;
                        imageItems.remove(position);
                        imageCount--;
                        if (imageItems.get(imageItems.size() - 1).getItemType() == 2)
                            {}
                        else {
                            ImageMultiItem imTag = new ImageMultiItem();
                            imTag.setItemType(2);
                            imageItems.add(imTag);
                        }
                        adapter.notifyDataSetChanged();
                        updateSubmitButton();
                        break;
                }
            }
        });
        // Only the add tile (view type 2) opens the picker; taps on pictures do nothing here.
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getItemViewType(position) == 2) {
                    openImagePicker();
                }
            }
        });

        this.etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Past 40, as measured by CountFormatter.getLength, the text is cut and written
                // back with the cursor moved to the end. setText fires this watcher again with the
                // shortened text.
                titleText = s.toString();
                if (StringUtil.isNotEmpty(titleText)) {
                    if (CountFormatter.getLength(titleText) > 40) {
                        titleText = CountFormatter.truncate(titleText, 0, 40);
                        etTitle.setText(titleText);
                        etTitle.setSelection(titleText.length());
                    }
                }
                if (TextUtils.isEmpty(titleText)) {
                    hasTitle = false;
                } else {
                    hasTitle = true;
                }
                updateSubmitButton();
            }
        });
        this.etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Content follows the same scheme with a limit of 300. It never changes hasTitle,
                // so it is not needed for publishing.
                contentText = s.toString();
                if (StringUtil.isNotEmpty(contentText)) {
                    if (CountFormatter.getLength(contentText) > 300) {
                        contentText = CountFormatter.truncate(contentText, 0, 300);
                        etContent.setText(contentText);
                        etContent.setSelection(contentText.length());
                    }
                }
                updateSubmitButton();
            }
        });
    }

    private void hideKeyboard() {
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            0);
        }
    }

    private void updateSubmitButton() {
        // Content and category are optional: at least one picture and a non-empty title are enough
        // to enable publishing.
        if (imageCount > 0 && hasTitle) {
            tvRight.setEnabled(true);
            tvRight.setTextColor(getResources().getColor(R.color.themeColor));
        } else {
            tvRight.setEnabled(false);
            tvRight.setTextColor(getResources().getColor(R.color.text_gray_new));
        }
    }

    private void setupImageGrid() {
        // The grid starts in three columns holding only the add tile.
        imageItems = new ArrayList<>();
        articleImages = new ArrayList<>();
        ImageMultiItem imTag = new ImageMultiItem();
        imTag.setItemType(2);
        imageItems.add(imTag);
        imageAdapter = new AddImageAdapter(context, imageItems);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        rvImage.setLayoutManager(gridLayoutManager);
        rvImage.setAdapter(imageAdapter);
    }

    public void openImagePicker() {
        ArrayList<String> imageList = new ArrayList<>();
        ImagePicker instance = ImagePicker.getInstance(context);
        instance.setShowCamera(false);
        instance.setMultiMode();
        // The limit is what remains of five. Example: with two pictures already chosen, three more
        // can be picked.
        instance.setMaxSelectCount(5 - imageCount);
        // The picker starts with an empty preselection each time, so pictures already in the grid
        // are not shown as selected.
        instance.setDefaultList(imageList);
        instance.startSelector(this, 1);
        overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
    }

    private boolean hasPickedImages;
    private boolean imagesChanged;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Request code 1 is the picker started in openImagePicker.
                    ArrayList<String> imageList = data.getStringArrayListExtra("select_result");
                    // The returned file paths are appended after the pictures already in the grid.
                    if (imageList.size() > 0) {
                        hasPickedImages = true;
                    }
                    appendImages(imageList);
                    updateSubmitButton();
                    break;
            }
        }
    }

    //绑定图片，默认都是最后一个imageItem是addBtn
    private void appendImages(List<String> imageList) {
        // Drops the trailing item, which is expected to be the add tile, so new pictures go after
        // the existing ones.
        imageItems.remove(imageItems.size() - 1);
        for (int i = 0; i < imageList.size(); i++) {
            ImageMultiItem item = new ImageMultiItem();
            item.setItemType(1);
            ImageBean goodsPic = new ImageBean();
            goodsPic.setImagePath(imageList.get(i));
            item.setImageBean(goodsPic);
            imageItems.add(item);
        }
        // At this point the list holds only pictures, so its size is the picture count. Example:
        // two pictures plus three picked gives five and no tile follows, while a total of four
        // gets the tile back.
        imageCount = imageItems.size();
        if (imageItems.size() < 5) {
            ImageMultiItem imTag = new ImageMultiItem();
            imTag.setItemType(2);
            imageItems.add(imTag);
        }
        imageAdapter.notifyDataSetChanged();
    }

    private ResUploadKey uploadKey;

    //先向后台请求上传凭证，再上传图片到阿里云，全部上传完成后发布
    private void requestUploadKey() {
        // The reply comes back to onLoadSuccess as MSG_UPLOAD_KEY, and uploads start only if it
        // parses.
        ApiManager.getInstance(context).getAliyunToken(handler, MSG_UPLOAD_KEY);
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // Each server reply carries a RequestHolder whose requestType is the MSG_ value passed
        // when the call was made.
        HttpRequestManager.RequestHolder result = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = result.requestType;
        // Setting this for every reply also lifts the loading guard that submitCreative checks.
        loadState = LoadState.loadingSuccess;
        switch (requestType) {
            case MSG_PUBLISH_SUCCESS:
                progressLayout.setVisibility(View.GONE);
                // An unparsable body and a non-zero status both count as failure and leave the
                // screen open with the entered data. Only status 0 returns result 200 and closes
                // the screen.
                ResponseEmpty res = JsonUtils.fromJsonSafe(result.responseData, ResponseEmpty.class);
                if (res != null) {
                    if (res.getStatus() == 0) {
                        AppUtils.showToastText(context, "发布成功");
                        setResult(200);
                        finishWithAnim();
                    } else {
                        AppUtils.showToastText(context, "发布失败");
                    }
                } else {
                    AppUtils.showToastText(context, "发布失败");
                }
                break;
            case MSG_UPLOAD_KEY:
                // If the reply fails to parse, the flow stops here: no mask is shown and nothing
                // is uploaded.
                uploadKey = JsonUtils.fromJsonSafe(result.responseData, ResUploadKey.class);
                if (uploadKey != null)
                    uploadImages();
                break;

            case MSG_CATEGORY:
                categoryResponse = JsonUtils.fromJsonSafe(result.responseData, ResponseGetCategory.class);
                // Only a status-0 reply rebuilds categories; otherwise the list keeps its earlier
                // value, which is null if it was never built.
                if (categoryResponse != null && categoryResponse.getStatus() == 0) {
                    categoryList = categoryResponse.getList();
                    buildCategoryList();
                }
                break;

            default:
                break;
        }
    }


    /**
     * 显示进度遮罩并拦截触摸事件
     */
    public void showProgress() {
        // Returning true consumes every touch, so the form beneath can't be edited or tapped while
        // the mask is visible.
        progressLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        progressLayout.setVisibility(View.VISIBLE);
    }

    private ArrayList<ArticleImage> articleImages;
    private ArrayList<String> uploadedUrls;

    private void uploadImages() {
        showProgress();
        // Each round gets a fresh list, so URLs from an earlier failed attempt are not counted.
        uploadedUrls = new ArrayList<>();

        // The credentials come from the MSG_UPLOAD_KEY reply as STS values: key id, secret and
        // security token.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(uploadKey.getCredentials().getAccessKeyId(),
                uploadKey.getCredentials().getAccessKeySecret(), uploadKey.getCredentials().getSecurityToken());

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);

        // The endpoint is read from the oss_endpoint string resource.
        OSS oss = new OSSClient(getApplicationContext(), getString(R.string.oss_endpoint), credentialProvider);
        OSSLog.enableLog();

        String imageName;
        // Only picture items (type 1) are uploaded and the add tile is skipped, so one put starts
        // per counted picture.
        for (int i = 0; i < imageItems.size(); i++) {
            if (imageItems.get(i).getItemType() == 1) {
                // Object names are the current time in milliseconds, the position (the loop
                // starts every upload in the same millisecond) and the user id.
                imageName = System.currentTimeMillis() + "" + i + UserPrefs.getUserId(context);
                // 构造上传请求
                PutObjectRequest put = new PutObjectRequest("example-bucket", "images/" + imageName, imageItems.get(i).getImageBean().getImagePath());
                // Upload progress is only written to the log.
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                    }
                });
                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // The upload callbacks may run on other threads and in any order, so they
                        // add under one lock. The URL order can differ from the grid order.
                        synchronized (PublishImageCreativeActivity.this) {
                            // The stored URL is the fixed prefix plus the object key this request
                            // was put under.
                            uploadedUrls.add("https://images.example/" + request.getObjectKey());
                            // 全部图片上传完成后发布
                            if (uploadedUrls.size() == imageCount) {
                                // The message carries what 4 and obj MSG_SUBMIT, which
                                // onExtraMessage reads on the handler's thread. The count is
                                // checked under the lock, so only one callback sees it equal
                                // imageCount.
                                handler.sendMessage(handler.obtainMessage(4, MSG_SUBMIT));
                            }
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常.
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等.
                            clientExcepion.printStackTrace();
                        }
                        // After any failure the URL list can never reach imageCount, so no post is
                        // sent. Other uploads of the same round may still finish.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressLayout.setVisibility(View.GONE);
                                AppUtils.showToastText(context, "发布失败");
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void onExtraMessage(Message msg) {
        super.onExtraMessage(msg);
        // msg.obj is unboxed to int here, so each message routed to this method must carry an
        // Integer obj.
        switch ((int) msg.obj) {
            case MSG_SUBMIT:
                submitCreative();
                break;
        }
    }

    private void submitCreative() {
        // The guard ignores another submit while a publish request is pending. onLoadSuccess lifts
        // it by setting loadingSuccess.
        if (loadState != LoadState.loading) {
            loadState = LoadState.loading;
            RequestPublishCreative request = new RequestPublishCreative();
            request.setUserId(UserPrefs.getUserId(context));
            request.setTitle(etTitle.getText().toString().trim());
            request.setContent(etContent.getText().toString().trim());
            request.setFocusImg(uploadedUrls);
            // categoryId is null if the user never confirmed a category.
            request.setCategoryId(categoryId);
            ApiManager.getInstance(context).addCreativity(handler, request, MSG_PUBLISH_SUCCESS);
        }
    }


    @Override
    public void onBackPressed() {
        tryExit();
    }

    private void tryExit() {
        hideKeyboard();
        // The screen closes at once when there is no picture, title or content. A chosen category
        // alone does not bring up the confirmation.
        if (imageCount == 0 && TextUtils.isEmpty(etTitle.getText().toString()) && TextUtils.isEmpty(etContent.getText().toString())) {
            this.finish();
            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);//右退出
        } else {
            showExitDialog();
        }
    }

    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
                // Leaving through the dialog sets no result, unlike a successful publish, which
                // sets 200.
                PublishImageCreativeActivity.this.finish();
                PublishImageCreativeActivity.this.overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);//右退出
            }

        });
        builder.create().show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionAndInputUtils.pendingPermissionCode) {
            // isGranted starts true, so every code must be PERMISSION_GRANTED for the picker to
            // reopen. An empty grantResults array also leaves it true.
            boolean isGranted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                    break;
                }
            }
            if (isGranted) {
                openImagePicker();
            }
        }
    }

    public void requestCategories() {
        // The reply arrives in onLoadSuccess under MSG_CATEGORY.
        ApiManager.getInstance(context).getCategoryByType(handler, 6, MSG_CATEGORY);
    }

    @Override
    public void onConfirm(String categoryName, String id) {
        // CategoryGridDialog calls this on confirm. submitCreative sends the id, while the name
        // only labels tvCategory between # marks.
        this.categoryName = categoryName;
        categoryId = id;
        tvCategory.setText("#" + categoryName + "#");
        tvCategory.setTextColor(getResources().getColor(R.color.theme_red));
    }
}
