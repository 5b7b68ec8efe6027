/*
 * Screen for publishing or editing a demand or supply post. The user fills in a title, a
 * description, a price or a negotiable flag, up to four tags, a category, a city and up to five
 * images, and the publish button is enabled only once the required fields are set. Images live in
 * imageItems, which ends with an add tile of item type 2 while fewer than five images are present,
 * and imageCount tracks how many images there are. Publishing with images first requests temporary
 * OSS credentials; uploadImages then collects one URL per image in uploadedUrls and, when the
 * total reaches imageCount, sends a handler message that onExtraMessage turns into publish().
 * Without images, publish() runs directly, and every server reply comes back through onLoadSuccess
 * keyed by its request code.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.mmiahotspot.bean.DiscoverHeadBean;
import com.brataren.mmiahotspot.bean.ad.AddressBean;
import com.brataren.mmiahotspot.bean.ad.CategorySecondBean;
import com.brataren.mmiahotspot.bean.ad.NeedCategoryBean;
import com.brataren.mmiahotspot.bean.store.ImageBean;
import com.brataren.mmiahotspot.bean.store.ImageMultiItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.PicHackImageActivity;
import com.brataren.mmiahotspot.client.adapter.AddImageAdapter;
import com.brataren.mmiahotspot.client.view.gegz.AddressPickerDialog;
import com.brataren.mmiahotspot.client.view.gegz.CategoryPickerDialog;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.request.ad.RequestPublishNeed;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ads.ResNeedDetail;
import com.brataren.mmiahotspot.model.http.response.ads.ResUploadKey;
import com.brataren.mmiahotspot.model.http.response.ads.ResponseCategoryNeed;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.ImageFileUtils;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.ImagePicker;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.PermissionAndInputUtils;
import com.brataren.mmiahotspot.util.StringUtil;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布供求的页面
 */
public class NeedPublishAcitvity extends BaseActivity implements AddressPickerDialog.OnAddressSelectedListener, CategoryPickerDialog.OnCategorySelectedListener {

    //上传结果
    private static final int MSG_UPLOAD_READY = 1002;

    //选择图片
    private static final int REQUEST_PICK_IMAGE = 1;
    //发布需求供应
    private static final int REQUEST_PUBLISH = 1000;
    //获取上传的key
    private static final int REQUEST_UPLOAD_KEY = 1001;
    //获取过滤分类
    private static final int REQUEST_CATEGORY = 1003;

    //描述信息是否合法
    private boolean descriptionValid;
    //图片是否改变
    private boolean imagesChanged;
    //标题是否合法
    private boolean titleValid;
    //图片总张数
    private int imageCount;
    //需求类型（1-需求，否则供应）
    private int publishType = 1;
    //标签数量
    private int maxTags = 4;

    //标签容器
    @BindView(R.id.flow_need)
    FlowLayout flowLayout;

    //图片列表
    @BindView(R.id.rv_image)
    RecyclerView rvImage;

    //标题输入
    @BindView(R.id.et_pics_title)
    EditText eTTitle;

    //描述输入
    @BindView(R.id.et_desc)
    EditText eTDesc;

    //价格输入
    @BindView(R.id.et_price)
    EditText eTPrice;

    //页面标题
    @BindView(R.id.tv_title)
    TextView tvTitle;

    //描述提示
    @BindView(R.id.tv_desc_notice)
    TextView tvDescNotice;

    //标题字数提示
    @BindView(R.id.tv_title_notice)
    TextView tvTitleNotice;

    //品类
    @BindView(R.id.tv_category)
    TextView tvCategory;

    //所在地区
    @BindView(R.id.tv_address)
    TextView tvAddress;

    //发布按钮
    @BindView(R.id.tv_publish)
    TextView tvPublish;

    //面议的checkbox
    @BindView(R.id.cb_price)
    CheckBox cbPrice;
    //所在地省份
    private String provinceName;
    //所在地市
    private String cityName;

    //品类ID
    private String categoryId;
    //品类子ID
    private String childCategoryId;
    //品类名称
    private String categoryName;

    //供求详情对象
    private ResNeedDetail.RespDataBean detailBean;

    /**
     * Adapter over imageItems; it shares that list object, so every change to imageItems must be
     * followed by notifyDataSetChanged to appear on screen.
     */
    private AddImageAdapter imageAdapter;
    /**
     * Grid contents: image items of type 1 in display order, then one add tile of type 2 whenever
     * fewer than five images are present. With five images there is no tile, so the size is
     * imageCount or imageCount + 1.
     */
    private List<ImageMultiItem> imageItems;
    /**
     * Cached entries for the full-screen preview; set to null whenever images are added or deleted
     * so the next preview tap rebuilds it from imageItems.
     */
    private ArrayList<DiscoverHeadBean> previewList;

    //选中的标签列表
    private List<String> selectedTags;
    //所有的标签列表
    private List<String> allTags;

    //被选中的图片地址列表
    private ArrayList<String> selectedImages;
    //图片上传成功后的地址列表
    private List<String> uploadedUrls;

    //地址选择器
    private AddressPickerDialog addressDialog;
    /**
     * Province and city tree parsed from the province2city.json asset; loaded lazily by fillDetail
     * or the first address tap and reused afterwards, including by the address dialog.
     */
    private AddressBean address;
    //品类选择器
    private CategoryPickerDialog categoryDialog;
    /**
     * Top-level categories from the category reply; null until that request succeeds, and the
     * category dialog cannot open before then.
     */
    private List<NeedCategoryBean> categories;
    private ResponseCategoryNeed categoryResponse;

    //上传图片用的临时凭证
    private ResUploadKey uploadKey;

    //图片上传进度
    private RelativeLayout progressLayout;
    /**
     * Set when the picker returns at least one image.
     */
    private boolean imagesPicked;

    /**
     * Builds the launch intent with publishType in the "type" extra, where 1 means demand and any
     * other value supply. Edit mode needs a serializable "detailBean" extra as well, which this
     * method does not add.
     */
    public static Intent createIntent(Context context, int publishType) {
        Intent i = new Intent(context, NeedPublishAcitvity.class);
        i.putExtra("type", publishType);
        return i;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_publish_need);
    }

    /**
     * Reads the launch extras, sets the screen title and sets up the image grid; a present
     * detailBean puts the screen into edit mode and pre-fills it.
     */
    @Override
    protected void initViews() {
        ButterKnife.bind(this);

        // A missing "type" extra falls back to 1, a demand.
        publishType = getIntent().getIntExtra("type", 1);
        detailBean = (ResNeedDetail.RespDataBean) getIntent().getSerializableExtra("detailBean");
        if (publishType == 1) {
            tvTitle.setText("发布需求");
        } else {
            tvTitle.setText("发布供应");
        }
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress);

        initImageAdapter();
        selectedImages = new ArrayList<>();
        // With an empty list this only swaps the add tile out and back in, leaving imageCount at
        // 0.
        showImages(selectedImages, false);

        //编辑填充
        if (detailBean != null) {
            fillDetail();
        }
    }

    /**
     * 编辑填充之前的数据，包括品类 地址 标题 描述 价格 图片
     */
    private void fillDetail() {
        // Shows the sub-category name when there is one, otherwise the top-level category name.
        if (TextUtils.isEmpty(detailBean.getChildCategoryName())) {
            tvCategory.setText(detailBean.getCategoryName());
        } else {
            tvCategory.setText(detailBean.getChildCategoryName());
        }
        tvAddress.setText(detailBean.getCityName());
        // 不重新选择地区时沿用原来的市和它所在的省
        cityName = detailBean.getCityName();
        if (address == null) {
            // The city tree is needed here to recover the province, since only the city name is
            // taken from the detail.
            address = JsonUtils.fromJsonSafe(ImageFileUtils.readAssetAsString(context, "province2city.json"), AddressBean.class);
        }
        // Scans every province for the city name; if the same name appears under several
        // provinces, the last match wins, e.g. a city listed under provinces A and B yields B.
        for (AddressBean.ProvincesBean province : address.getProvinces()) {
            for (AddressBean.ProvincesBean.CitiesBean city : province.getCities()) {
                if (city.getName().equals(cityName)) {
                    provinceName = province.getName();
                }
            }
        }
        eTTitle.setText(detailBean.getTitle());
        eTDesc.setText(detailBean.getDescribe());
        // The literal "价格可谈" is what publish() sends for a negotiable price, so it is turned back
        // into a checked box and the price field stays empty.
        if (detailBean.getPrice().equals("价格可谈")) {
            cbPrice.setChecked(true);
        } else {
            eTPrice.setText(detailBean.getPrice());
        }

        // Existing images are added with isEdit true, so uploadImages sends their stored paths as
        // they are instead of uploading them again.
        if (detailBean.getFocusImg().size() > 0) {
            showImages(detailBean.getFocusImg(), true);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Edit-time tag pre-selection in initTags only happens if detailBean has already been read
        // when this runs.
        initTags();
        // The reply arrives in onLoadSuccess under REQUEST_CATEGORY and fills categories through
        // applyCategories.
        ApiManager.getInstance(context).getDemandCategories(handler, REQUEST_CATEGORY);
    }

    @Override
    protected void bindListeners() {
        //描述
        eTDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String descText = editable.toString();
                int descLength = 600;
                if (StringUtil.isNotEmpty(descText)) {
                    // Text over 600 CountFormatter units is cut down to its first 600 units and
                    // written back.
                    if (CountFormatter.getLength(descText) > descLength) {
                        descText = CountFormatter.truncate(descText, 0, descLength);
                        // Writing the text back fires afterTextChanged again; that nested pass
                        // finds the text within the limit, so it only refreshes the notice and the
                        // button.
                        eTDesc.setText(descText);
                        // Replacing the text resets the cursor, so it is moved to the end to keep
                        // typing where the user was.
                        eTDesc.setSelection(descText.length());
                    }
                }
                // The check uses descText after any truncation, so the result reflects the text
                // actually left in the field. The description is valid with 4 to 600 characters,
                // as counted by CountFormatter.
                if (TextUtils.isEmpty(eTDesc.getText().toString()) || CountFormatter.getLength(descText) < 4) {
                    descriptionValid = false;
                    tvDescNotice.setVisibility(View.VISIBLE);
                } else {
                    tvDescNotice.setVisibility(View.GONE);
                    descriptionValid = true;
                }
                updatePublishButton();
            }
        });
        //标题输入
        eTTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String titleText = editable.toString();
                // Same scheme as the description: at most 28 CountFormatter units, and an empty
                // field or fewer than 4 units shows the title notice and clears titleValid.
                int titleLength = 28;
                if (StringUtil.isNotEmpty(titleText)) {
                    if (CountFormatter.getLength(titleText) > titleLength) {
                        titleText = CountFormatter.truncate(titleText, 0, titleLength);

                        // As with the description, this write re-enters the watcher, and the
                        // nested pass sees text within the limit.
                        eTTitle.setText(titleText);
                        eTTitle.setSelection(titleText.length());
                    }
                }
                if (TextUtils.isEmpty(eTTitle.getText().toString()) || CountFormatter.getLength(titleText) < 4) {
                    tvTitleNotice.setVisibility(View.VISIBLE);
                    titleValid = false;
                } else {
                    tvTitleNotice.setVisibility(View.GONE);
                    titleValid = true;
                }
                updatePublishButton();
            }
        });
        //价格输入
        eTPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing any price clears the negotiable box. An empty price leaves the box
                // untouched, which lets the checkbox listener empty this field without unchecking
                // itself.
                if (!TextUtils.isEmpty(editable.toString())) {
                    cbPrice.setChecked(false);
                }
                updatePublishButton();
            }
        });

        //面议
        cbPrice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only checking the box acts: it empties the price field, and the price watcher
                // then sees empty text and leaves the box checked.
                if (isChecked) {
                    eTPrice.setText("");
                    updatePublishButton();
                }
            }
        });

        //图片删除
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv_delete_goods_img:
                        // Removes the tapped image and lowers imageCount, keeping it equal to the
                        // number of type 1 items.
                        imagesChanged = true;
                        imageItems.remove(position);
                        imageCount--;
                        // The cached preview would still hold the deleted image, so it is dropped.
                        previewList = null;
                        // Restores the add tile if the grid had been full: five images with no
                        // tile become four plus a tile, while a grid that already ends in a tile
                        // gets nothing added.
                        if (imageItems.get(imageItems.size() - 1).getItemType() != 2) {
                            ImageMultiItem imageItem = new ImageMultiItem();
                            imageItem.setItemType(2);
                            imageItems.add(imageItem);
                        }
                        baseQuickAdapter.notifyDataSetChanged();
                        updatePublishButton();
                        break;
                }
            }
        });
        //图片点击
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    // Type 2 is the add tile, which opens the picker; any other item opens the
                    // full-screen preview at its position.
                    if (baseQuickAdapter.getItemViewType(position) == 2) {
                        openImagePicker();
                    } else {
                        // The preview list is built on the first preview click and then reused
                        // until images are added or deleted.
                        // Only image items (not the tile) are included, so an item's adapter
                        // position matches its index in the preview.
                        if (previewList == null) {
                            previewList = new ArrayList<>();
                            for (int i = 0; i < imageItems.size(); i++) {
                                if (imageItems.get(i).getItemType() != 2) {
                                    DiscoverHeadBean headBean = new DiscoverHeadBean();
                                    headBean.setImgUrl(imageItems.get(i).getImageBean().getImagePath());
                                    previewList.add(headBean);
                                }
                            }
                        }
                        Intent intent = new Intent(context, PicHackImageActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("list", previewList);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
            }
        });
    }

    /**
     * 根据当前数据刷新发布按钮
     */
    private void updatePublishButton() {
        // Enables publishing when the city label, title and description are non-blank, at least
        // one tag is selected, and either a price is typed or the negotiable box is checked;
        // otherwise the button is disabled and greyed. It reads the widgets directly, so it is
        // called after each change to any of them.
        if (!TextUtils.isEmpty(tvAddress.getText().toString().trim()) && !TextUtils.isEmpty(eTTitle.getText().toString().trim()) && !TextUtils.isEmpty(eTDesc.getText().toString().trim()) && selectedTags.size() > 0 && (!TextUtils.isEmpty(eTPrice.getText().toString().trim()) || cbPrice.isChecked()) && selectedTags.size() > 0) {
            tvPublish.setEnabled(true);
            tvPublish.setBackgroundResource(R.drawable.bg_circle_corner_shape);
        } else {
            tvPublish.setEnabled(false);
            tvPublish.setBackgroundResource(R.drawable.bg_unable);
        }
    }


    /**
     * Routes taps on back, publish, address and category; each goes through only when
     * ClickUtil.isClickAllowed() returns true.
     */
    @OnClick({R.id.btn_back, R.id.tv_publish, R.id.ll_address, R.id.ll_category})
    public void OnClick(View v) {
        if (ClickUtil.isClickAllowed()) {
            switch (v.getId()) {
                case R.id.btn_back:
                    onBackPressed();
                    break;
                case R.id.ll_address:
                    // The province/city data is parsed from assets once (on the first tap, or
                    // when an edited need is filled in) and kept for later taps.
                    if (address == null) {
                        String addressStr = ImageFileUtils.readAssetAsString(context, "province2city.json");
                        address = JsonUtils.fromJsonSafe(addressStr, AddressBean.class);
                    }
                    showAddressDialog();
                    break;
                case R.id.ll_category:
                    showCategoryDialog();
                    break;
                case R.id.tv_publish:
                    onPublishClick();
                    break;
            }
        }
    }

    /**
     * 判断是否上传图片
     */
    private void onPublishClick() {
        // More than one entry means at least one image: no images leaves only the tile (size 1),
        // one image gives image plus tile (size 2). With images, the credential request comes
        // first, and its reply in onLoadSuccess starts uploadImages.
        if (imageItems.size() > 1) {
            ApiManager.getInstance(context).getAliyunToken(handler, REQUEST_UPLOAD_KEY);
        } else {
            publish();
        }
    }

    private void publish() {
        // While a request is in flight loadState is loading, so repeated calls do nothing.
        // onLoadSuccess resets it for any reply, including the category and credential replies.
        if (loadState != LoadState.loading) {
            loadState = LoadState.loading;
            RequestPublishNeed requestPublishNeed = new RequestPublishNeed();
            requestPublishNeed.setUserId(UserPrefs.getUserId(context));
            //标题
            requestPublishNeed.setTitle(eTTitle.getText().toString().trim());
            //需求类型
            requestPublishNeed.setDemandType(publishType);
            // A checked negotiable box sends the fixed text that fillDetail recognises later;
            // otherwise the price text is sent without trimming.
            if (cbPrice.isChecked()) {
                requestPublishNeed.setPrice("价格可谈");
            } else {
                requestPublishNeed.setPrice(eTPrice.getText().toString());
            }
            //省份
            requestPublishNeed.setProvinceName(provinceName);
            //市级
            requestPublishNeed.setCityName(cityName);
            //品类id
            requestPublishNeed.setCategoryId(categoryId);
            //品类子id
            requestPublishNeed.setChildCategoryId(childCategoryId);
            //描述
            requestPublishNeed.setDescribe(eTDesc.getText().toString().trim());
            //标签
            requestPublishNeed.setDemandLabel(selectedTags);
            //图片地址数组
            requestPublishNeed.setImg(uploadedUrls);
            // Only an edit carries the article id of the loaded detail; a new post leaves it
            // unset.
            if (detailBean != null) {
                requestPublishNeed.setArticleId(detailBean.getArticleId());
            }
            ApiManager.getInstance(context).addDemand(handler, requestPublishNeed, REQUEST_PUBLISH);
        }
    }

    /**
     * 上传服务器图片
     */
    private void uploadImages() {
        // The overlay covers the screen for the whole upload and publish sequence, until the
        // publish reply or an upload failure hides it.
        showProgress();


        // A fresh list for each attempt, so URLs from an earlier failed attempt do not count
        // toward imageCount.
        uploadedUrls = new ArrayList<>();

        // The temporary credentials come from the REQUEST_UPLOAD_KEY reply, and onLoadSuccess
        // calls this only after that reply parsed into a non-null uploadKey.
        String AccessKeyId = uploadKey.getCredentials().getAccessKeyId(); // 用户临时身份的accesskeyId
        String AccessKeySecret = uploadKey.getCredentials().getAccessKeySecret(); // 用户临时身份的accessKeySecret
        String SecurityToken = uploadKey.getCredentials().getSecurityToken(); // 用来访问OSS的token
        java.lang.String endpoint = getString(R.string.oss_endpoint);

        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        // All uploads of this attempt go through this one client, which uses the STS credentials
        // above and the endpoint from resources.
        final OSS oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);
        OSSLog.enableLog();

        // Only type 1 items are images; the add tile is skipped.
        for (int i = 0; i < imageItems.size(); i++) {
            if (imageItems.get(i).getItemType() == 1) {
                // Images kept from the edited post already have a remote address, so their path is
                // collected directly on this thread without an upload.
                if (imageItems.get(i).isEdit()) {
                    uploadedUrls.add(imageItems.get(i).getImageBean().getImagePath());
                    // Readiness is checked after every addition wherever it happens. For example,
                    // two kept images and three new ones reach 2 here, and the third upload
                    // success brings the total to 5, which equals imageCount. If every image is
                    // kept, the last addition in this loop sends the message.
                    if (uploadedUrls.size() == imageCount) {
                        // The message carries MSG_UPLOAD_READY as its object, which onExtraMessage
                        // maps to publish().
                        handler.sendMessage(handler.obtainMessage(4, MSG_UPLOAD_READY));
                    }
                } else {
                    // The object key combines the current time in milliseconds, the position (the
                    // loop starts every upload in the same millisecond) and the user id.
                    // The same key is later used to build the public URL in onUploadSuccess.
                    PutObjectRequest request = new PutObjectRequest("your-bucket-name", "images/" + System.currentTimeMillis() + i + UserPrefs.getUserId(context), imageItems.get(i).getImageBean().getImagePath());
                    // Progress is only written to the log; the overlay shows no percentage.
                    request.setProgressCallback(new OSSProgressCallback() {
                        @Override
                        public void onProgress(Object request, long currentSize, long totalSize) {
                            logProgress((PutObjectRequest) request, currentSize, totalSize);
                        }

                        public void logProgress(PutObjectRequest request, long currentSize, long totalSize) {
                            Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                        }
                    });
                    //上传操作
                    oss.asyncPutObject(request, new OSSCompletedCallback() {

                        @Override
                        public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                            // Any failure, local or from the service, hides the overlay and shows
                            // a failure toast. The total can then no longer reach imageCount, so
                            // publish() is not reached in this attempt.
                            onUploadError((PutObjectRequest) request, clientException, serviceException);
                        }

                        @Override
                        public void onSuccess(OSSRequest request, OSSResult result) {
                            onUploadSuccess((PutObjectRequest) request, (PutObjectResult) result);
                        }

                        //上传成功，记录图片地址，全部完成后发布
                        public void onUploadSuccess(PutObjectRequest request, PutObjectResult result) {
                            // Success callbacks arrive asynchronously, one per upload on their
                            // own threads, and each adds to the same list under one lock.
                            // Publishing starts only once the total equals imageCount. URLs are
                            // appended in completion order, which may differ from the on-screen order.
                            synchronized (NeedPublishAcitvity.this) {
                                // The URL is formed by appending the request's object key to a
                                // fixed base address.
                                uploadedUrls.add("https://images.example/" + request.getObjectKey());
                                if (uploadedUrls.size() == imageCount) {
                                    handler.sendMessage(handler.obtainMessage(4, MSG_UPLOAD_READY));
                                }
                            }
                            Log.d("PutObject", "UploadSuccess");
                            Log.d("ETag", request.getObjectKey());
                            Log.d("RequestId", result.getRequestId());
                        }

                        public void onUploadError(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            // 请求异常
                            if (clientException != null) {
                                // 本地异常如网络异常等
                                clientException.printStackTrace();
                            }
                            if (serviceException != null) {
                                // 服务异常
                                Log.e("ErrorCode", serviceException.getErrorCode());
                                Log.e("RequestId", serviceException.getRequestId());
                                Log.e("HostId", serviceException.getHostId());
                                Log.e("RawMessage", serviceException.getRawMessage());
                            }
                            // OSS callbacks run off the main thread, so the overlay and the toast
                            // are touched through runOnUiThread.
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
    }


    /**
     * 初始化图片列表
     */
    private void initImageAdapter() {
        // Starts the grid with a single add tile of type 2 so showImages has a trailing tile to
        // remove; the grid shows three columns.
        imageItems = new ArrayList<>();
        ImageMultiItem imageItem = new ImageMultiItem();
        imageItem.setItemType(2);
        imageItems.add(imageItem);
        imageAdapter = new AddImageAdapter(context, imageItems);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        rvImage.setLayoutManager(manager);
        rvImage.setAdapter(imageAdapter);
    }

    /**
     * 初始化标签布局
     */
    private void initTags() {
        // Twelve fixed tag labels; each label text doubles as the view tag that identifies it in
        // selectedTags.
        allTags = new ArrayList<>();
        allTags.add("急需供应");
        allTags.add("随时在线");
        allTags.add("高报酬");
        allTags.add("新手勿扰");
        allTags.add("单量管够");
        allTags.add("靠谱的来");
        allTags.add("长期合作");
        allTags.add("支持面交");
        allTags.add("真实有效");
        allTags.add("回复快");
        allTags.add("支持小刀");
        allTags.add("长期有效");
        selectedTags = new ArrayList<>();
        View.OnClickListener tagsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtil.isClickAllowed()) {
                    TextView tv = (TextView) view;
                    // A selected tag is deselected and removed by its label. An unselected one is
                    // added only while fewer than maxTags (4) are selected; a fifth tap with four
                    // chosen shows the limit toast and changes nothing.
                    if (tv.isSelected()) {
                        tv.setTextColor(getResources().getColor(R.color.tag_gray));
                        tv.setBackgroundResource(R.drawable.bg_circle_top_search);
                        tv.setSelected(false);
                        selectedTags.remove(tv.getTag());
                    } else {
                        if (selectedTags.size() < maxTags) {
                            tv.setTextColor(getResources().getColor(R.color.white));
                            tv.setBackgroundResource(R.drawable.bg_corner_theme);
                            tv.setSelected(true);
                            selectedTags.add((String) tv.getTag());
                        } else {
                            AppUtils.showToastText(context, "最多可选择4个标签");
                        }
                    }
                    updatePublishButton();
                }
            }
        };
        for (int i = 0; i < allTags.size(); i++) {
            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.view_hotwords_item, flowLayout, false);
            tv.setText(allTags.get(i));
            tv.setTag(allTags.get(i));
            // In edit mode, tags whose label equals one of the post's stored labels start
            // selected; stored labels that are not among these twelve are ignored.
            if (detailBean != null && detailBean.getDemandLabel().size() > 0) {
                for (int k = 0; k < detailBean.getDemandLabel().size(); k++) {
                    if (allTags.get(i).equals(detailBean.getDemandLabel().get(k))) {
                        tv.setTextColor(getResources().getColor(R.color.white));
                        tv.setBackgroundResource(R.drawable.bg_corner_theme);
                        tv.setSelected(true);
                        selectedTags.add((String) tv.getTag());
                    }
                }
            }
            tv.setOnClickListener(tagsClickListener);
            flowLayout.addView(tv);
        }
    }

    /**
     * Appends images after removing the trailing add tile, then re-adds a tile only if fewer than
     * five images result. imageCount is read before the tile returns, so it equals the image
     * total: two images plus a tile, with three more picked, gives 5 images, imageCount 5 and no
     * tile.
     */
    private void showImages(List<String> imageResult, boolean isEdit) {
        //删掉添加图片ImageItem
        imageItems.remove(imageItems.size() - 1);
        for (int i = 0; i < imageResult.size(); i++) {
            ImageMultiItem imageItem = new ImageMultiItem();
            imageItem.setItemType(1);
            // isEdit marks images from the edited post, which uploadImages keeps instead of
            // uploading.
            imageItem.setEdit(isEdit);
            ImageBean imageBean = new ImageBean();
            imageBean.setImagePath(imageResult.get(i));
            imageItem.setImageBean(imageBean);
            imageItems.add(imageItem);
        }
        imageCount = imageItems.size();
        previewList = null;
        if (imageItems.size() < 5) {
            ImageMultiItem imageItem = new ImageMultiItem();
            imageItem.setItemType(2);
            imageItems.add(imageItem);
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 打开图片选择器
     */
    public void openImagePicker() {
        // Limits the new selection to the free slots; with three images already shown, 5 - 3 = 2
        // more can be picked.
        ArrayList<String> previousSelection = new ArrayList<>();
        ImagePicker imagePicker = ImagePicker.getInstance(context);
        imagePicker.setShowCamera(false);
        imagePicker.setDefaultList(null);
        imagePicker.setMaxSelectCount(5 - imageCount);
        imagePicker.setDefaultList(previousSelection);
        imagePicker.startSelector(this, REQUEST_PICK_IMAGE);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * Only successful picks are handled; the returned paths are new local images and are added
     * with isEdit false.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    ArrayList<String> imagePaths = data.getStringArrayListExtra("select_result");
                    if (imagePaths.size() > 0) {
                        imagesPicked = true;
                        updatePublishButton();
                    }
                    showImages(imagePaths, false);
                    break;
            }
        }
    }

    /**
     * Every reply marks loadState as loadingSuccess before dispatching on its request code, which
     * lets publish() run again.
     */
    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = requestHolder.requestType;
        loadState = LoadState.loadingSuccess;
        switch (requestType) {
            case REQUEST_UPLOAD_KEY:
                // Credentials that cannot be parsed leave the upload unstarted; the overlay has
                // not been shown yet at this point.
                uploadKey = JsonUtils.fromJsonSafe(requestHolder.responseData, ResUploadKey.class);
                if (uploadKey != null) {
                    uploadImages();
                }
                break;
            case REQUEST_PUBLISH:
                // Hides the overlay shown by uploadImages; on an image-free publish it was never
                // shown.
                progressLayout.setVisibility(View.GONE);
                ResponseEmpty responseDemands = JsonUtils.fromJsonSafe(requestHolder.responseData, ResponseEmpty.class);
                // Status 0 counts as success: result code 200 is set for the caller and the screen
                // closes. Any other status, or a reply that cannot be parsed, keeps the screen
                // open for another try.
                if (responseDemands != null && responseDemands.getStatus() == 0) {
                    AppUtils.showToastText(context, "发布成功");
                    setResult(200);
                    finishWithAnim();
                } else {
                    AppUtils.showToastText(context, "发布失败");
                    tvPublish.setClickable(true);
                }
                break;
            case REQUEST_CATEGORY:
                categoryResponse = JsonUtils.fromJsonSafe(requestHolder.responseData, ResponseCategoryNeed.class);
                if (categoryResponse != null && categoryResponse.getStatus() == 0) {
                    applyCategories();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onExtraMessage(Message msg) {
        super.onExtraMessage(msg);
        // msg.obj holds a boxed Integer such as MSG_UPLOAD_READY, which is unboxed here.
        int msgType = (int) msg.obj;
        switch (msgType) {
            case MSG_UPLOAD_READY:
                publish();
                break;
            default:
                break;
        }
    }

    /**
     * 显示上传进度并拦截触摸
     */
    public void showProgress() {
        // Returning true consumes every touch, so nothing under the overlay can be tapped. The
        // overlay is hidden again when the publish response arrives or an image upload fails.
        progressLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The window token comes from the focused view, so the keyboard is hidden only when some view
     * holds focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        if (focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0); // 隐藏键盘
        }
    }

    /**
     * Back never closes the screen directly; it first hides the keyboard and asks for
     * confirmation.
     */
    @Override
    public void onBackPressed() {
        exitWithConfirm();
    }

    private void exitWithConfirm() {
        hideKeyboard();
        showExitDialog();
    }

    /**
     * Only the 离开 button finishes the activity, with a fade-in and slide-out-right transition; 取消
     * only dismisses the dialog.
     */
    public void showExitDialog() {
        AlertDialog.Builder delete_dialog = new AlertDialog.Builder(NeedPublishAcitvity.this);
        delete_dialog.setTitle("确定离开？");
        delete_dialog.setMessage("如果退出，您将需要重新发布");
        delete_dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        delete_dialog.setPositiveButton("离开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                NeedPublishAcitvity.this.finish();
                overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
            }
        });
        delete_dialog.create().show();
    }


    /**
     * Reopens the picker once the pending permission request comes back with every entry granted;
     * a single denied entry stops it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionAndInputUtils.pendingPermissionCode) {
            boolean isAllGrated = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isAllGrated = false;
                    break;
                }
            }
            if (isAllGrated) {
                openImagePicker();
            }
        }
    }

    /**
     * 返回了一级的分类列表
     */
    private void applyCategories() {
        // Stores the top-level categories and marks the first one as selected. For an edit, the
        // ids are recovered by matching stored names: the top-level name sets categoryId, and, if
        // a sub-category name exists, the matching child sets childCategoryId.
        categories = categoryResponse.getCategoryMiniList();
        categories.get(0).setSelected(true);
        // 编辑时不重新选择品类，按原来的品类名沿用它的id
        if (detailBean != null) {
            for (NeedCategoryBean category : categories) {
                if (category.getName().equals(detailBean.getCategoryName())) {
                    categoryId = category.getCategoryId();
                    if (!TextUtils.isEmpty(detailBean.getChildCategoryName())) {
                        for (CategorySecondBean child : category.getChildCategory()) {
                            if (child.getName().equals(detailBean.getChildCategoryName())) {
                                childCategoryId = child.getCategoryId();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据一级过滤列表，展示二级过滤列表弹窗
     */
    private void showCategoryDialog() {
        // Does nothing until categories have loaded; the dialog is built once with that list and
        // reused on later taps.
        if (categories != null) {
            if (categoryDialog == null) {
                categoryDialog = new CategoryPickerDialog(context, categories, this);
            }
            categoryDialog.show();
        }
    }

    /**
     * 展示带级联关系的地址选取弹窗
     */
    private void showAddressDialog() {
        // Needs address to be parsed already, which OnClick does before calling this; the dialog
        // is built once and reused.
        if (addressDialog == null) {
            addressDialog = new AddressPickerDialog(context, address.getProvinces(), this);
        }
        addressDialog.show();
    }

    /**
     * Called by the category dialog; stores both ids for publish() and shows the chosen name.
     */
    @Override
    public void onCategorySelected(String categoryId, String childCategoryId, String categoryName) {
        this.categoryId = categoryId;
        this.childCategoryId = childCategoryId;
        this.categoryName = categoryName;
        tvCategory.setText(this.categoryName);
        updatePublishButton();
    }

    /**
     * Called by the address dialog; the city is shown, and publish() sends both the province and
     * the city name.
     */
    @Override
    public void onAddressSelected(String province, String city) {
        this.provinceName = province;
        this.cityName = city;
        tvAddress.setText(city);
        updatePublishButton();
    }
}
