/*
 * Lets a user write a titled article whose body mixes text blocks and images in a RichTextEditor,
 * then publishes it. On publish the body is snapshotted, its image paths are collected in order,
 * and if there are any an upload token is requested. The token reply starts a chain in which each
 * upload success callback sends the next image until every image has a key. submit then rebuilds
 * the body as HTML, with each image replaced by the joint prefix plus its key in the same order,
 * and posts it. The publish button stays disabled from the first request until a failure occurs or
 * the screen closes.
 */
package com.brataren.mmiahotspot.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.view.RichTextEditor;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseQiniuImage;
import com.brataren.mmiahotspot.util.BitmapUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.ImagePicker;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.UploadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 写文章（告知号）：标题加图文正文（RichTextEditor）。发布时先把正文中的图片逐张上传七牛，
 * 再提交标题和正文 HTML；成功后 RESULT_OK。
 */
public class PublishArticleActivity extends BaseActivity implements View.OnClickListener, UploadHelper.UploadCallback {

    /**
     * 100 tags the picker result in onActivityResult, while 1000 and 1001 tag API replies in
     * onLoadSuccess. MAX_IMAGES caps a single picker session, not the total number of images in
     * the body.
     */
    private static final int REQUEST_IMAGE_SELECT = 100;
    private static final int REQUEST_IMAGE_TOKEN = 1000;
    private static final int REQUEST_PUBLISH = 1001;
    private static final int MAX_IMAGES = 9;

    private EditText etTitle;
    private RichTextEditor richEditor;
    private TextView tvPublish;
    /**
     * Snapshot taken in publish; submit walks this same list, so the image order matches
     * uploadedKeys.
     */
    private List<RichTextEditor.ContentItem> contentItems;
    /**
     * The i-th entry is the i-th image of the body. uploadedKeys grows by one per finished upload,
     * so its size is the index of the next image to send.
     */
    private List<String> imagePaths = new ArrayList<>();
    private List<String> uploadedKeys = new ArrayList<>();
    private String uploadToken;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_publish_article);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("写文章");
        etTitle = (EditText) findViewById(R.id.et_title);
        richEditor = (RichTextEditor) findViewById(R.id.rich_editor);
        tvPublish = (TextView) findViewById(R.id.tv_right);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_insert_image).setOnClickListener(this);
        tvPublish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks that ClickUtil rejects are dropped before any branch runs, including publish.
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_back:
                finishWithAnim();
                break;
            case R.id.tv_insert_image:
                ImagePicker imagePicker = ImagePicker.getInstance(context);
                // Clears any earlier selection so each session starts empty; the chosen images are
                // appended to the editor, never replacing existing ones.
                imagePicker.setDefaultList(null);
                imagePicker.setMaxSelectCount(MAX_IMAGES);
                imagePicker.setShowCamera(false);
                imagePicker.setMultiMode();
                imagePicker.startSelector(this, REQUEST_IMAGE_SELECT);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            case R.id.tv_right:
                publish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_SELECT && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            if (images != null) {
                // The screen width in pixels is passed with every image, and images are inserted
                // in selection order.
                int width = getResources().getDisplayMetrics().widthPixels;
                for (String path : images) {
                    richEditor.insertImage(path, width);
                }
            }
        }
    }

    private void publish() {
        if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
            showToast("请输入文章标题");
            return;
        }
        contentItems = richEditor.getContentItems();
        // Both lists are reset on every attempt, so a retry after a failure uploads all images
        // again from the first.
        imagePaths.clear();
        uploadedKeys.clear();
        for (RichTextEditor.ContentItem item : contentItems) {
            if (item.imagePath != null) {
                imagePaths.add(item.imagePath);
            }
        }
        tvPublish.setEnabled(false);
        loadingLayout.showLoading();
        // A text-only body skips the token and upload steps and goes straight to submit with an
        // empty key list.
        if (imagePaths.isEmpty()) {
            submit();
        } else {
            ApiManager.getInstance(context).fetchUserToken(handler, UserPrefs.getUserId(context), REQUEST_IMAGE_TOKEN);
        }
    }

    /** 按顺序上传下一张图片（同发布图集：压缩后上传，回调给出 key） */
    private void uploadNext() {
        // The callback is registered again before every upload. uploadedKeys.size() picks the next
        // image: with three images and one key stored, imagePaths.get(1) is decoded, scaled and
        // uploaded.
        UploadHelper.initWithCallback(this);
        UploadHelper.uploadBitmap(BitmapUtils.decodeScaledFile(imagePaths.get(uploadedKeys.size())), uploadToken);
    }

    /** 正文按编辑顺序拼成 HTML，图片换成上传后的地址 */
    private void submit() {
        StringBuilder content = new StringBuilder();
        int imageIndex = 0;
        for (RichTextEditor.ContentItem item : contentItems) {
            if (item.imagePath != null) {
                // imageIndex advances only on image items, so the n-th image item gets the n-th
                // uploaded key. Text items are HTML-escaped, and empty ones are dropped.
                content.append("<img src=\"").append(getString(R.string.joint)).append(uploadedKeys.get(imageIndex++)).append("\"/>");
            } else if (!TextUtils.isEmpty(item.text)) {
                content.append("<p>").append(TextUtils.htmlEncode(item.text)).append("</p>");
            }
        }
        // The raw key list is sent alongside the HTML, which already embeds the full image
        // addresses.
        ApiManager.getInstance(context).publishRichArticle(handler, UserPrefs.getUserId(context),
                etTitle.getText().toString().trim(), content.toString(), uploadedKeys, REQUEST_PUBLISH);
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        switch (holder.requestType) {
            case REQUEST_IMAGE_TOKEN:
                ResponseQiniuImage token = JsonUtils.fromJsonSafe(holder.responseData, ResponseQiniuImage.class);
                // Status 0 counts as success. A reply that cannot be parsed, or any other status,
                // goes to onFailure with the server message, or with the fallback text when there
                // is none.
                if (token != null && token.getStatus() == 0) {
                    uploadToken = token.getToken();
                    loadingLayout.showLoading();
                    uploadNext();
                } else {
                    onFailure(token == null ? null : token.getMessage());
                }
                break;
            case REQUEST_PUBLISH:
                ResponseEmpty response = JsonUtils.fromJsonSafe(holder.responseData, ResponseEmpty.class);
                if (response != null && response.getStatus() == 0) {
                    showToast("发布成功,审核中");
                    // RESULT_OK tells the calling screen the article was accepted; plain finish()
                    // is used here rather than finishWithAnim.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    onFailure(response == null ? null : response.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadFailed(Message message) {
        super.onLoadFailed(message);
        // Re-enabling publish after the base handling lets the user try again after a failed
        // request.
        tvPublish.setEnabled(true);
    }

    @Override
    public void onNetworkError(Message message) {
        super.onNetworkError(message);
        tvPublish.setEnabled(true);
    }

    @Override
    public void onSuccess(String key, Object o) {
        // Example with two images: the first success makes the size 1, which is below 2, so image
        // index 1 is uploaded; the second makes it 2, so submit runs.
        uploadedKeys.add(key);
        if (uploadedKeys.size() < imagePaths.size()) {
            uploadNext();
        } else {
            submit();
        }
    }

    @Override
    public void onFailure(String msg) {
        // Shared by upload failures and rejected API replies: it hides the loading view, shows the
        // message or the fallback text, and re-enables publish.
        loadingLayout.showContent();
        showToast(msg == null ? "网络连接失败" : msg);
        tvPublish.setEnabled(true);
    }

    /**
     * Progress is ignored; the loading view stays until success or failure.
     */
    @Override
    public void onProgress(double v) {
    }
}
