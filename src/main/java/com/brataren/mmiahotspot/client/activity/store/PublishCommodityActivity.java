/*
 * Lets a user publish a new goods listing or edit one passed in the intent, collecting name,
 * description, price, stock and up to three images. Images live in imageItems, a grid list that
 * ends with a type-2 placeholder that opens the picker while fewer than three images are shown.
 * Publishing validates the fields, then handles the images one index at a time. Each new image
 * needs a token fetch, answered in onLoadSuccess, and then an upload whose onSuccess moves on to
 * the next index. Unchanged images of an edited listing are reused without uploading. Once all
 * images are collected, submitGoods sends the request, and a good reply finishes the screen with
 * result 200.
 */
package com.brataren.mmiahotspot.client.activity.store;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.mmiahotspot.bean.ArticleImage;
import com.brataren.mmiahotspot.bean.store.ImageBean;
import com.brataren.mmiahotspot.bean.store.ImageMultiItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.user.AgreementWebActivity;
import com.brataren.mmiahotspot.client.adapter.AddImageAdapter;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.request.store.RequestPublishGoods;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseQiniuImage;
import com.brataren.mmiahotspot.model.http.response.store.ResponseGoodsDetail;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BitmapUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.ImagePicker;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.RangeInputFilter;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.UploadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the upload callback so that image uploads started from onLoadSuccess report back
 * through onSuccess and onFailure.
 */
public class PublishCommodityActivity extends BaseActivity implements UploadHelper.UploadCallback {
    /**
     * The activity-result code used when the image picker returns.
     */
    private static final int REQUEST_PICK_IMAGE = 0x01;
    /**
     * Tags the token request so onLoadSuccess can tell its reply apart from the publish reply.
     */
    private static final int REQUEST_UPLOAD_IMAGE = 1000;
    private static final int REQUEST_PUBLISH = 1001;
    @BindView(R.id.rv_image_commodity)
    RecyclerView rvImage;
    @BindView(R.id.et_name_commodity)
    EditText etName;
    @BindView(R.id.et_describe_commodity)
    EditText etDesc;
    @BindView(R.id.et_price_publish)
    EditText etPrice;
    @BindView(R.id.et_inventory_publish)
    EditText etInventory;
    @BindView(R.id.tv_store_desc_count)
    TextView tvStroeDescCount;
    @BindView(R.id.tv_publish_goods)
    TextView tvPublish;
    @BindView(R.id.cb_goods_privacy)
    CheckBox cbGoodsPrivacy;
    AddImageAdapter adapter;
    private List<ImageMultiItem> imageItems;
    /**
     * Number of real images in the grid, not counting the placeholder; it caps the picker and
     * tells onSuccess when the last upload is done.
     */
    private int imageCount;
    /**
     * Path and decoded bitmap of the image being uploaded; they are kept from uploadImage until
     * the token reply arrives.
     */
    private String currentImagePath;
    private Bitmap bitmap;
    private String goodsName;
    private String goodsDesc;
    private double price;
    private int stock;
    private ArrayList<String> intentImages;
    /**
     * Filled in grid order during a publish, so its size is the index of the next image to handle.
     */
    private ArrayList<String> uploadedImages;
    private ResponseGoodsDetail goodsDetail;
    private String descText;
    /**
     * Set when images come from the intent or the picker; a new listing cannot be published while
     * it is false.
     */
    private boolean hasImages;
    /**
     * Image entries sent with the request, in the same order as the grid.
     */
    private ArrayList<ArticleImage> focusImages;
    /**
     * Set by a delete; together with hasImages it decides whether an edit must walk the images or
     * can be submitted directly.
     */
    private boolean imagesChanged;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_publish_commodity);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        String goodsPrivacy = getString(R.string.goodsPrivacy);
        SpannableString spannableString = new SpannableString(goodsPrivacy);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link part without an underline and in a fixed color.
                ds.setUnderlineText(false);
                ds.setColor(PublishCommodityActivity.this.context.getResources().getColor(R.color.color_7099EF));
            }

            @Override
            public void onClick(View widget) {
                openAgreementWeb("http://www.shop.example/banned-items-h5.html", PublishCommodityActivity.this.context.getString(R.string.goodsPrivacyTitle));

            }
        };


        // The clickable range is the text between the first 《 and the first 》, brackets excluded;
        // for example, in "a《bc》" start is 2 and end is 4, so "bc" is the link.
        int start = goodsPrivacy.indexOf("《") + 1;
        int end = goodsPrivacy.indexOf("》");
        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cbGoodsPrivacy.setText(spannableString);
        // The span only receives clicks once a LinkMovementMethod is set.
        cbGoodsPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        initImageGrid();
        // Must run after initImageGrid, because addImages removes the last grid item and expects
        // it to be the placeholder.
        loadIntentData();
    }

    private void loadIntentData() {
        intentImages = getIntent().getStringArrayListExtra("imageList");
        if (intentImages != null && intentImages.size() > 0) {
            hasImages = true;
            addImages(intentImages);
        }
        goodsDetail = (ResponseGoodsDetail) getIntent().getSerializableExtra("goodsBean");
        if (goodsDetail != null) {
            etName.setText(goodsDetail.getGoodsTitle());
            etDesc.setText(goodsDetail.getGoodsContent());
            etPrice.setText(goodsDetail.getPrice() + "");
            etInventory.setText(goodsDetail.getStock() + "");
            // Existing image URLs go into the grid in the same order as goodsDetail's list,
            // because checkAndPublish compares the two lists index by index.
            addImages(goodsDetail.getGoodsImages());
        }
    }

    /**
     * The grid starts with only the placeholder item and uses three columns.
     */
    private void initImageGrid() {
        imageItems = new ArrayList<>();
        focusImages = new ArrayList<>();
        ImageMultiItem item = new ImageMultiItem();
        item.setItemType(2);
        imageItems.add(item);
        adapter = new AddImageAdapter(context, imageItems);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        rvImage.setLayoutManager(gridLayoutManager);
        rvImage.setAdapter(adapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    if (images.size() > 0) {
                        hasImages = true;
                    }
                    addImages(images);
                    break;
            }
        }
    }

    /**
     * Removes the trailing placeholder, appends one type-1 item per path, records imageCount, and
     * adds the placeholder back only while fewer than three items remain. For example, with one
     * image shown the list is [img, placeholder]; adding two paths gives three images, imageCount
     * 3 and no placeholder, so the picker can no longer be opened.
     */
    private void addImages(List<String> images) {
        imageItems.remove(imageItems.size() - 1);
        for (int i = 0; i < images.size(); i++) {
            ImageMultiItem item = new ImageMultiItem();
            item.setItemType(1);
            ImageBean bean = new ImageBean();
            bean.setImagePath(images.get(i));
            item.setImageBean(bean);
            imageItems.add(item);
        }
        // Read before the placeholder is added back, so it counts only images.
        imageCount = imageItems.size();
        if (imageItems.size() < 3) {
            ImageMultiItem imageMultiItem = new ImageMultiItem();
            imageMultiItem.setItemType(2);
            imageItems.add(imageMultiItem);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initPresenter();
    }

    private void initPresenter() {

    }

    @Override
    protected void bindListeners() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                switch (view.getId()) {
                    // Removes the tapped item and, when editing, the existing image at the same
                    // position, so the two lists stay aligned by index.
                    case R.id.iv_delete_goods_img:
                        imagesChanged = true;
                        imageItems.remove(i);
                        if (goodsDetail != null && i < goodsDetail.getGoodsImages().size()) {
                            goodsDetail.getGoodsImages().remove(i);
                        }
                        imageCount--;
                        // After a delete there are fewer than three images, so a placeholder is
                        // appended unless the list already ends with one; for example, deleting b
                        // from [a, b, c] gives [a, c, placeholder].
                        if (imageItems.get(imageItems.size() - 1).getItemType() != 2) {
                            ImageMultiItem item = new ImageMultiItem();
                            item.setItemType(2);
                            imageItems.add(item);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the placeholder opens the picker.
                if (adapter.getItemViewType(position) == 2) {
                    openImagePicker();
                }
            }
        });
        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                descText = s.toString();
                // The length measured by CountFormatter is capped at 2000 and shown halved against
                // 1000; a measured length of 10 shows "5/1000". Below 5 the counter uses one
                // color, and from 5 up another.
                if (StringUtil.isNotEmpty(descText) && CountFormatter.getLength(descText) > 2000) {
                    descText = CountFormatter.truncate(descText, 0, 2000);
                    // Setting the text runs this watcher again, but the truncated text is within
                    // the cap, so the second pass only updates the counter.
                    etDesc.setText(descText);
                    etDesc.setSelection(descText.length());
                }
                int wordCount = CountFormatter.getLength(descText) / 2;
                tvStroeDescCount.setText(wordCount + "/1000");
                if (wordCount < 5) {
                    tvStroeDescCount.setTextColor(getResources().getColor(R.color.color_3360bb));
                } else {
                    tvStroeDescCount.setTextColor(getResources().getColor(R.color.color_c3c3c3));
                }

            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // The name is capped at a CountFormatter length of 40 and the cursor is moved back
                // to the end.
                if (StringUtil.isNotEmpty(text) && CountFormatter.getLength(text) > 40) {
                    text = CountFormatter.truncate(text, 0, 40);
                    etName.setText(text);
                    etName.setSelection(text.length());
                }
            }
        });
        // Price entry is limited to the range 0 to 99999.99.
        etPrice.setFilters(new InputFilter[]{new RangeInputFilter(0.0f, 99999.99f)});
        etInventory.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inventory = etInventory.getText().toString();
                // matches needs the whole text to fit the pattern, so only an inventory of exactly
                // "0" is cleared, while "05" or "10" stay.
                if (inventory.matches("^0")) {
                    etInventory.setText("");
                }
            }
        });
        // Set again after the watcher is attached, so the counter reflects the edited listing's
        // description.
        if (goodsDetail != null) {
            etDesc.setText(goodsDetail.getGoodsContent());
        }
    }

    /**
     * Limits the selection to 3 - imageCount so the grid never holds more than three images; with
     * one image shown, two more can be picked. The camera is off and multi-select is on.
     */
    public void openImagePicker() {
        ArrayList<String> images = new ArrayList<>();
        ImagePicker imagePicker = ImagePicker.getInstance(context);
        imagePicker.setShowCamera(false);
        imagePicker.setMultiMode();
        imagePicker.setMaxSelectCount(3 - imageCount);//设置选择图片最大数量
        imagePicker.setDefaultList(images);
        imagePicker.startSelector(this, REQUEST_PICK_IMAGE);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @OnClick({R.id.btn_back, R.id.tv_publish_goods})
    public void OnClick(View view) {
        // ClickUtil throttles repeated taps.
        if (ClickUtil.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.btn_back:
                    // Back asks for confirmation.
                    showExitDialog();
                    break;
                case R.id.tv_publish_goods:
                    if (!cbGoodsPrivacy.isChecked()) {
                        AppUtils.showToast(context, R.string.goodsPrivacyNotice);
                        return;
                    }
                    goodsName = etName.getText().toString().trim();
                    goodsDesc = etDesc.getText().toString().trim();
                    // Both lists are reset on each attempt, so a retry after a failure starts at
                    // index 0 with nothing left over.
                    uploadedImages = new ArrayList<>();
                    focusImages = new ArrayList<>();
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        checkAndPublish(0);
                    } else {
                        AppUtils.showToast(context, R.string.warning_network_none);
                    }
                    break;
            }
        }
    }

    /**
     * index is the grid position of the next image. A new listing is validated, must have images,
     * and starts uploading at index 0 under the loading state. An edit with nothing added or
     * deleted is submitted directly with an empty image list. Otherwise each index whose grid path
     * equals the existing image at that index is reused, and any other index is uploaded.
     */
    private void checkAndPublish(int index) {
        if (goodsDetail == null) {//新发布
            if (validateInput()) {
                if (!hasImages || imageCount == 0) {
                    AppUtils.showToastText(context, "请添加商品图片");
                } else if (loadState != LoadState.loading) {
                    loadState = LoadState.loading;
                    loadingLayout.showLoading();
                    tvPublish.setClickable(false);
                    uploadImage(index);
                }
            }
        } else {
            if (validateInput() && loadState != LoadState.loading) {
                if (imageCount == 0) {
                    AppUtils.showToastText(context, "请添加商品图片");
                } else {
                    tvPublish.setClickable(false);
                    loadState = LoadState.loading;
                    loadingLayout.showLoading();
                    if (!hasImages && !imagesChanged) {
                        submitGoods();
                    } else {
                        if (index < goodsDetail.getGoodsImages().size() && imageItems.get(index).getImageBean().getImagePath().equals(goodsDetail.getGoodsImages().get(index))) {
                            uploadedImages.add(goodsDetail.getGoodsImages().get(index));
                            ArticleImage articleImage = new ArticleImage();
                            articleImage.setImgUrl(goodsDetail.getGoodsImages().get(index));
                            focusImages.add(articleImage);
                            // The last index submits; earlier ones recurse to the next.
                            if (index == imageCount - 1) {
                                submitGoods();
                            } else {
                                // Reset from loading first, because the recursive call's guard
                                // would otherwise refuse to go on.
                                loadState = LoadState.loadingSuccess;
                                checkAndPublish(index + 1);
                            }
                        } else {
                            uploadImage(index);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the path, decodes a scaled bitmap now, then asks the server for an upload token; the
     * reply arrives in onLoadSuccess as REQUEST_UPLOAD_IMAGE.
     */
    private void uploadImage(int index) {
        currentImagePath = imageItems.get(index).getImageBean().getImagePath();
        bitmap = BitmapUtils.decodeScaledFile(currentImagePath);
        ApiManager.getInstance(context).fetchUserToken(handler, UserPrefs.getUserId(PublishCommodityActivity.this), REQUEST_UPLOAD_IMAGE);
    }

    /**
     * Checks the name, description, price and stock in that order. The first failure shows a toast
     * and returns false. It also stores the parsed price and stock that submitGoods sends, and
     * rejects a value of zero for either.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(goodsName)) {
            AppUtils.showToastText(context, "请填写商品名称");
            return false;
        }
        if (TextUtils.isEmpty(goodsDesc)) {
            AppUtils.showToastText(context, "请填写商品描述");
            return false;
        }
        String priceStr = etPrice.getText().toString().trim();
        if (TextUtils.isEmpty(priceStr)) {
            AppUtils.showToastText(context, "请填写商品价格");
            return false;
        }
        price = Double.parseDouble(priceStr);
        if (price == 0) {
            AppUtils.showToastText(context, "请填写商品价格");
            return false;
        }
        String stockStr = etInventory.getText().toString().trim();
        if (TextUtils.isEmpty(stockStr)) {
            AppUtils.showToastText(context, "请填写商品库存");
            return false;
        }
        stock = Integer.parseInt(stockStr);
        if (stock == 0) {
            AppUtils.showToastText(context, "请填写商品库存");
            return false;
        }
        return true;

    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        switch (holder.requestType) {
            case REQUEST_PUBLISH:
                ResponseEmpty responseEmpty = JsonUtils.fromJsonSafe(holder.responseData
                        , ResponseEmpty.class);
                if (responseEmpty == null || responseEmpty.getStatus() != 0) {
                    loadState = LoadState.loadingFailed;
                    AppUtils.showToastText(context, "发布失败");
                    tvPublish.setClickable(true);
                } else {
                    loadState = LoadState.loadingSuccess;
                    AppUtils.showToastText(context, "发布成功");
                    // The caller receives result code 200 after a successful publish.
                    setResult(200);
                    finishWithAnim();
                }
                break;
            case REQUEST_UPLOAD_IMAGE:
                ResponseQiniuImage qiniuImage = JsonUtils.fromJsonSafe(holder.responseData
                        , ResponseQiniuImage.class);
                if (qiniuImage != null && qiniuImage.getStatus() == 0) {
                    String token = qiniuImage.getToken();
                    if (currentImagePath.endsWith(".gif") || currentImagePath.endsWith(".GIF")) {//gif图片上传原始文件
                        File realFile = new File(currentImagePath);
                        // Both branches register this activity as the callback before uploading,
                        // so the result comes back to onSuccess or onFailure.
                        UploadHelper.initWithCallback(this);
                        UploadHelper.uploadGifFile(realFile, token);
                    } else {
                        UploadHelper.initWithCallback(this);
                        UploadHelper.uploadBitmap(bitmap, token);
                    }
                } else {
                    AppUtils.showToastText(context, "发布失败");
                    loadState = LoadState.loadingFailed;
                    tvPublish.setClickable(true);
                }
                break;
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        AppUtils.showToast(context, R.string.warning_network_error);
        loadingLayout.showContent();
        loadState = LoadState.loadingFailed;
        tvPublish.setClickable(true);
    }

    @Override
    public void onLoadFailed(Message msg) {
        onNetworkError(msg);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Cancel only closes the dialog; OK closes it and finishes the screen, dropping any unsent
     * entries.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("如果退出，您将需要重新发布商品");
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finishWithAnim();
            }
        });
        builder.create().show();
    }

    /**
     * Builds the request from the fields set by validateInput. Each image URL is cut to its last
     * path segment, so "a/b/c.jpg" becomes "c.jpg", and names without "/" are kept. The goods id
     * is set only when an existing listing is being edited.
     */
    private void submitGoods() {
        loadingLayout.showLoading();
        RequestPublishGoods request = new RequestPublishGoods();
        request.setUserId(UserPrefs.getUserId(context));
        request.setGoodsTitle(goodsName);
        request.setGoodsContent(goodsDesc);
        request.setPrice(price);
        request.setStock(stock);
        if (focusImages.size() > 0) {
            for (int i = 0; i < focusImages.size(); i++) {
                String imgUrl = focusImages.get(i).getImgUrl();
                if (imgUrl.contains("/")) {
                    focusImages.get(i).setImgUrl(imgUrl.substring(imgUrl.lastIndexOf("/") + 1, imgUrl.length()));
                }
            }
            request.setFocusImg(focusImages);
        }
        if (goodsDetail != null){
            request.setGoodsId(goodsDetail.getGoodsId());
        }
        ApiManager.getInstance(context).publishGoods(handler, request, REQUEST_PUBLISH);
    }

    @Override
    public void onSuccess(String imagePath, Object extra) {
        // Leaving the loading state lets the guard in checkAndPublish allow the next step.
        loadState = LoadState.loadingSuccess;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        uploadedImages.add(imagePath);
        ArticleImage articleImage = new ArticleImage();
        articleImage.setImgUrl(imagePath);
        focusImages.add(articleImage);
        if (uploadedImages.size() < imageCount) {
            checkAndPublish(uploadedImages.size());
        } else {
            submitGoods();
        }
    }

    @Override
    public void onFailure(String imagePath) {
        loadState = LoadState.loadingFailed;
        tvPublish.setClickable(true);
    }

    @Override
    public void onProgress(double progress) {

    }

    /**
     * Opens the web page screen with the given URL and title as extras.
     */
    private void openAgreementWeb(String url, String title) {
        Intent intent = new Intent(context, AgreementWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }
}
