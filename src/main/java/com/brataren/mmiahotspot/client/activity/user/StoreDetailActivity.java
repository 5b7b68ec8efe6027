/*
 * Shows a shop's home page: a header with the background image and description, then a paged list
 * of commodities. With no "id" extra it shows the current user's own shop in edit mode, which adds
 * add, delete, edit-description and change-background actions; with an id it is read-only. Network
 * calls go through ApiManager with the shared handler, and replies come back to onLoadSuccess
 * keyed by request constants, while loadState keeps a second store request from starting while one
 * is in flight. Paging uses lastCreateTime as a cursor, and zero means the first page and clears
 * the list. A background change runs from picker or camera, to a decoded bitmap, to an upload
 * token, to UploadHelper, and finally to onSuccess, which sends createShop with the new key.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.mmiahotspot.bean.store.CommodityBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.CameraActivity;
import com.brataren.mmiahotspot.client.activity.store.CommodityActivity;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.client.activity.store.PublishCommodityActivity;
import com.brataren.mmiahotspot.client.activity.store.StoreEditActivity;
import com.brataren.mmiahotspot.client.adapter.CommodityAdapter;
import com.brataren.mmiahotspot.client.view.ActionSheetDialog;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.request.store.RequestEditStore;
import com.brataren.mmiahotspot.model.http.request.store.RequestGoodsDetail;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseQiniuImage;
import com.brataren.mmiahotspot.model.http.response.store.ResponseStoreHome;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BitmapUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.ImagePicker;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.UploadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @description : 个人店铺主页
 */
public class StoreDetailActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        UploadHelper.UploadCallback {

    /**
     * Codes 1000 to 1003 tag network requests and return in onLoadSuccess; the rest tag started
     * activities and return in onActivityResult, so each set only has to be unique within its own
     * switch.
     */
    private static final int REQUEST_STORE_HOME = 1000;
    private static final int REQUEST_UPLOAD_TOKEN = 1001;
    private static final int REQUEST_EDIT_STORE = 1002;
    private static final int REQUEST_EDIT_DESC = 101;
    private static final int REQUEST_PUBLISH = 102;
    private static final int REQUEST_DELETE_GOODS = 1003;
    private static final int REQUEST_COMMODITY_DETAIL = 104;
    private static final int REQUEST_PUBLISH_PICK = 1006;
    private static final int REQUEST_TARGET_BYTE = 1007;
    private static final int REQUEST_PICK_IMAGE = 1005;
    private static final int REQUEST_TAKE_PHOTO = 10003;
    @BindView(R.id.tv_add_commodity)
    TextView tvAddCommodity;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_store_list)
    RecyclerView rvStoreList;
    @BindView(R.id.iv_store_edit)
    ImageView ivEdit;
    /**
     * True when no store id was given, meaning the user's own shop; it drives button visibility,
     * the adapter's delete mode, the tappable description and the flag passed to
     * CommodityActivity.
     */
    private boolean editMode;
    private ImageView headerImage;
    private TextView descView;
    private List<CommodityBean> commodities;
    private CommodityAdapter commodityAdapter;
    /**
     * Paging cursor: the create time of the last loaded commodity, sent with the next store
     * request; 0 means the first page.
     */
    private long lastCreateTime;
    /**
     * A returned page shorter than this is treated as the last one.
     */
    private int pageSize = 20;
    private String storeId;
    /**
     * Last parsed store response; null before the first success and after a failed parse.
     */
    private ResponseStoreHome storeHome;

    /**
     * Index into commodities of the item being deleted, saved on confirm and used when the delete
     * reply arrives.
     */
    private int deletePosition;

    /**
     * Decoded picked image, uploaded once the token arrives and recycled after a successful
     * upload.
     */
    private Bitmap coverBitmap;
    /**
     * Path of the picked or captured image; its extension chooses a raw file upload or a bitmap
     * upload.
     */
    private String imagePath;
    private byte[] targetBytes;

    /**
     * A null or empty id opens the user's own shop in edit mode, because initViews tests it with
     * TextUtils.isEmpty.
     */
    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_store_detail);
    }

    @Override
    protected void initViews() {
        storeId = getIntent().getStringExtra("id");
        // Binding must come before the visibility calls below, which use the bound views.
        ButterKnife.bind(this);
        if(TextUtils.isEmpty(storeId)) {
            editMode = true;
            tvAddCommodity.setVisibility(View.VISIBLE);
            ivEdit.setVisibility(View.VISIBLE);
        } else {
            editMode = false;
            tvAddCommodity.setVisibility(View.GONE);
            ivEdit.setVisibility(View.GONE);
        }
        setupAdapter();
    }

    /**
     * The adapter wraps the same commodities list that appendCommodities and deletion change in
     * place, so notifyDataSetChanged is enough to show their edits.
     */
    private void setupAdapter() {
        commodities = new ArrayList<>();
        commodityAdapter = new CommodityAdapter(R.layout.item_commodity, commodities);
        commodityAdapter.setDeleteMode(editMode);
        commodityAdapter.setLoadMoreView(new LoadMoreView());
        commodityAdapter.setOnLoadMoreListener(this, rvStoreList);
        // Inflated against the list's parent for layout params but not attached; the adapter adds
        // it as a header above the commodities.
        View view = getLayoutInflater().inflate(R.layout.item_store_header, (ViewGroup) rvStoreList.getParent(), false);
        headerImage = (ImageView) view.findViewById(R.id.iv_store_desc);
        descView = (TextView) view.findViewById(R.id.tv_store_desc);
        // Only in edit mode does tapping the description open StoreEditActivity with the current
        // text; the edited text returns under REQUEST_EDIT_DESC.
        if(editMode) {
            descView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(ClickUtil.isClickAllowed()) {
                        Intent intent = new Intent(context, StoreEditActivity.class);
                        if(storeHome != null) {
                            intent.putExtra("describe", storeHome.getShopDescription());
                        }
                        startActivityForResult(intent, REQUEST_EDIT_DESC);
                        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                    }
                }
            });
        }
        commodityAdapter.addHeaderView(view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, OrientationHelper.VERTICAL, false);
        rvStoreList.setLayoutManager(linearLayoutManager);
        rvStoreList.setAdapter(commodityAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // First load with lastCreateTime still 0, so the first page is fetched.
        requestStoreHome();
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // msg.obj carries the holder whose requestType is the code passed when the request was
        // made, and that code picks the branch below.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        switch (holder.requestType) {
            case REQUEST_STORE_HOME:
                storeHome = JsonUtils.fromJsonSafe(holder.responseData, ResponseStoreHome.class);
                // A failed parse or a non-zero status marks the load failed and leaves the list as
                // it was; loadState is no longer loading, so a retry can start.
                if(storeHome == null || storeHome.getStatus() != 0) {
                    loadState = LoadState.loadingFailed;
                    return;
                }
                loadState = LoadState.loadingSuccess;
                // showDescription also sets the title from storeHome, so storeHome must already be
                // assigned here.
                showDescription(storeHome.getShopDescription());
                GlideImageLoader.getInstance().loadImageCenterCrop(context, storeHome.getShopBackground(), headerImage, R.mipmap.default_store);
                // An empty page ends loading. A refresh with the cursor at zero that returns
                // nothing clears the old items.
                if(storeHome.getList() == null || storeHome.getList().size() <= 0) {
                    if (lastCreateTime == 0) {
                        commodities.clear();
                        commodityAdapter.notifyDataSetChanged();
                    }
                    commodityAdapter.loadMoreEnd(false);
                    return;
                }
                // A short page ends paging: 7 items with pageSize 20 completes and then ends
                // load-more; exactly 20 keeps it open, and a later empty page ends it.
                if (storeHome.getList().size() < pageSize) {
                    commodityAdapter.loadMoreComplete();
                    commodityAdapter.loadMoreEnd(false);
                } else {
                    commodityAdapter.loadMoreComplete();
                }
                // Safe to read the last item inside, as the list was checked non-empty above.
                appendCommodities();
                break;
            case REQUEST_UPLOAD_TOKEN:
                ResponseQiniuImage imageTemp = JsonUtils.fromJsonSafe(holder.responseData,
                        ResponseQiniuImage.class);
                // A failed parse leaves imageTemp null and nothing is uploaded.
                if (imageTemp != null && imageTemp.getStatus() == 0) {
                    String currentToken = imageTemp.getToken();
                    loadState = LoadState.loadingSuccess;

                    // Only the path suffix decides: ".gif" or ".GIF" uploads the raw file, and any
                    // other suffix, ".Gif" included, uploads the decoded coverBitmap.
                    if(imagePath.endsWith(".gif") || imagePath.endsWith(".GIF")) {
                        File gifFile = new File(imagePath);
                        // The callback is set before each upload so that onSuccess, onFailure and
                        // onProgress reach this activity.
                        UploadHelper.initWithCallback(this);
                        UploadHelper.uploadGifFile(gifFile, currentToken);
                    } else {
                        UploadHelper.initWithCallback(this);
                        UploadHelper.uploadBitmap(coverBitmap, currentToken);
                    }
                }
                break;
            case REQUEST_EDIT_STORE:
                ResponseEmpty responseEmpty = JsonUtils.fromJsonSafe(holder.responseData, ResponseEmpty.class);
                if(responseEmpty != null && responseEmpty.getStatus() == 0) {
                    AppUtils.showToastText(context, "成功");
                }
                break;
            case REQUEST_DELETE_GOODS:
                ResponseEmpty responseDelete = JsonUtils.fromJsonSafe(holder.responseData, ResponseEmpty.class);
                // loadState is reset whether or not the delete worked, so later requests are
                // allowed.
                loadState = LoadState.loadingSuccess;
                if(responseDelete == null || responseDelete.getStatus() != 0) {
                    AppUtils.showToastText(context, "删除失败");
                } else {
                    // Removes by the index saved when the dialog was confirmed.
                    commodities.remove(deletePosition);
                    commodityAdapter.notifyDataSetChanged();
                    AppUtils.showToastText(context, "删除成功");
                }
                break;
        }
    }

    @SuppressLint("ResourceAsColor")
    private void showDescription(String desc) {
        if(TextUtils.isEmpty(desc)) {
            desc = "这个家伙很懒，什么都没有写~";
        }
        if(editMode) {
            SpannableString spannableString = new SpannableString(desc + "  ");
            int canterStart = spannableString.length();
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.store_desc_edit);
            // ImageSpan draws within the drawable's bounds, so they are set to its intrinsic size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    (drawable.getIntrinsicHeight()));
            spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), canterStart - 1, canterStart,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            descView.setText(spannableString);
        } else {
            descView.setText(desc);
        }
        if(storeHome != null) {
            tvTitle.setText(storeHome.getShopName());
        }
    }

    /**
     * Does nothing while a request is marked loading. The full-screen loader shows only when the
     * adapter is not loading more, so page loads use the list footer instead. The own shop is
     * fetched by the user id from UserPrefs and another shop by storeId, each with the current
     * cursor and pageSize.
     */
    private void requestStoreHome() {
        if (loadState != LoadState.loading) {
            if (!commodityAdapter.isLoading()) {
                loadingLayout.showLoading();
            }
            if(TextUtils.isEmpty(storeId)) {
                ApiManager.getInstance(context).getShopHome(handler, UserPrefs.getUserId(context),
                        lastCreateTime, pageSize, REQUEST_STORE_HOME, false);
            } else {
                ApiManager.getInstance(context).getShopHome(handler, storeId,
                        lastCreateTime, pageSize, REQUEST_STORE_HOME, false);
            }
            // Set after dispatch; the store-home branch of onLoadSuccess moves it to success or
            // failure.
            loadState = LoadState.loading;
        }
    }

    /**
     * When the cursor is 0 (first page or refresh), the list is cleared so the new page replaces
     * the old items. The cursor then moves to the last item's create time: a page ending with
     * create time 800 makes the next request send 800.
     */
    private void appendCommodities() {
        if (lastCreateTime == 0) {
            commodities.clear();
        }
        lastCreateTime = storeHome.getList().get(storeHome.getList().size() - 1)
                .getCreateTime();
        commodities.addAll(storeHome.getList());
        commodityAdapter.notifyDataSetChanged();
    }

    @Override
    protected void bindListeners() {
        commodityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(ClickUtil.isClickAllowed()) {
                    // Opens the tapped item with editMode and the shop name, which is null before
                    // any successful load; a result code 200 from it reloads the list.
                    startActivityForResult(CommodityActivity.createIntent(context, commodities.get
                            (position).getGoodsId(), editMode, false,storeHome == null ? null : storeHome.getShopName(),null), REQUEST_COMMODITY_DETAIL);
                    overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                }
            }
        });

        commodityAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Only the delete icon is handled here.
                    case R.id.iv_delete_goods:
                        if(ClickUtil.isClickAllowed()) {
                            showDeleteDialog(position);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // The retry tap on the loading layout reloads with the current cursor.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                requestStoreHome();
            }
        });
    }

    /**
     * Confirming saves the position and sets loadState to loading before the request is sent, so a
     * second confirmation while it is pending does nothing.
     */
    private void showDeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您确定要删除商品吗？");
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                if(loadState != LoadState.loading) {
                    deletePosition = position;
                    loadState = LoadState.loading;
                    dialog.dismiss();
                    RequestGoodsDetail requestGoodsDetail = new RequestGoodsDetail();
                    requestGoodsDetail.setGoodsId(commodities.get(deletePosition).getGoodsId());
                    ApiManager.getInstance(context).deleteGoods(handler, requestGoodsDetail, REQUEST_DELETE_GOODS);
                }
            }

        });
        builder.create().show();
    }

    /**
     * The generated binding wires these three views to this method; ClickUtil drops taps that come
     * too quickly.
     */
    @OnClick({ R.id.btn_back, R.id.iv_store_edit, R.id.tv_add_commodity })
    public void OnClick(View view) {
        if(ClickUtil.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.btn_back:
                    finishWithAnim();
                    break;
                case R.id.iv_store_edit:
                    showEditChooser();
                    break;
                case R.id.tv_add_commodity:
                    // A count other than 1 sends the picker result under REQUEST_PUBLISH_PICK,
                    // which leads to the publish screen; 1 is used for the background.
                    openImagePicker(3);
                    break;
            }
        }
    }
    @Override
    public void onBackPressed() {
        // The system back key finishes with the same animation as the back button.
        finishWithAnim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK covers the picker and camera results; the edit, publish and detail screens
        // answer with custom codes 200 and 201 handled in the else branch.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    // The first selected path becomes the new background: it is previewed, decoded
                    // scaled and then a token is requested, and the upload itself starts in
                    // onLoadSuccess.
                    ArrayList<String> imgList = data.getStringArrayListExtra("select_result");
                    imagePath = imgList.get(0);
                    showSelectedImages(imgList);
                    coverBitmap = BitmapUtils.decodeScaledFile(imagePath);
                    requestUploadToken();
                    break;
                case REQUEST_PUBLISH_PICK:
                    // Multi-picked images go on to the publish screen, whose result 200 reloads
                    // the list.
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    Intent i = new Intent(context, PublishCommodityActivity.class);
                    i.putStringArrayListExtra("imageList", images);
                    startActivityForResult(i, REQUEST_PUBLISH);
                    overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                    break;
                case REQUEST_TARGET_BYTE:
                    targetBytes = data.getByteArrayExtra("targetByte");
                    // targetBytes is stored before the network check, but a token is requested
                    // only when online and the bytes are non-empty.
                    if(!NetworkUtil.isNetworkAvailable(context)) {
                        showToast(getResources().getString(R.string.warning_network_none));
                        return;
                    }
                    if(targetBytes != null && targetBytes.length > 0) {
                        requestUploadToken();
                    }
                    break;

                case REQUEST_TAKE_PHOTO:
                    // The camera returns its paths under "imgList", not "select_result".
                    ArrayList<String> list = data.getStringArrayListExtra("imgList");
                    imagePath = list.get(0);
                    showSelectedImages(list);
                    coverBitmap = BitmapUtils.decodeScaledFile(imagePath);
                    requestUploadToken();
                    break;
            }
        } else {
            // Custom result codes 200 and 201 differ from RESULT_OK, so they arrive here.
            if (requestCode == REQUEST_EDIT_DESC) {
                if (resultCode == 201) {
                    // Code 201 carries the edited text in "desc"; it is stored on storeHome and
                    // redisplayed.
                    storeHome.setShopDescription(data.getStringExtra("desc"));
                    showDescription(data.getStringExtra("desc"));
                }
            } else if (requestCode == REQUEST_PUBLISH) {
                if (resultCode == 200) {
                    // Resetting the cursor to 0 makes the reload fetch the first page and replace
                    // the list.
                    lastCreateTime = 0;
                    requestStoreHome();
                }
            } else if(requestCode == REQUEST_COMMODITY_DETAIL) {
                if(resultCode == 200) {
                    lastCreateTime = 0;
                    requestStoreHome();
                }
            }
        }
    }

    private void requestUploadToken() {
        // Tagged REQUEST_UPLOAD_TOKEN; the reply to this request starts the upload.
        ApiManager.getInstance(this).fetchUserToken(handler, UserPrefs.getUserId(this), REQUEST_UPLOAD_TOKEN);
    }

    private void showSelectedImages(ArrayList<String> data) {
        // Previews the chosen path in the header before the upload finishes.
        for (String imagePath : data) {
            GlideImageLoader.getInstance().loadImageCenterCrop(context, imagePath, headerImage, R.mipmap.default_store);
        }
    }

    // 打开图片选择器
    public void openImagePicker(int count) {
        // Camera off and single mode; the default list is cleared and then set empty so nothing is
        // preselected. The request code depends on count so that onActivityResult can route the
        // result.
        ArrayList<String> imageList = new ArrayList<>();
        ImagePicker imagePicker = ImagePicker.getInstance(context);
        imagePicker.setShowCamera(false); // 设置是否显示拍照按钮
        imagePicker.setDefaultList(null); // 清除已选图片
        imagePicker.setMaxSelectCount(count); // 设置选择图片的数量
        imagePicker.setSingleMode();  // 是否多选
        imagePicker.setDefaultList(imageList);  // 当前已选中的图片路径集合
        if(count == 1) {
            imagePicker.startSelector(this, REQUEST_PICK_IMAGE); // 开始打开图片选择
        } else {
            imagePicker.startSelector(this, REQUEST_PUBLISH_PICK);
        }
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * The action sheet offers the camera (REQUEST_TAKE_PHOTO) or a single-image pick
     * (REQUEST_PICK_IMAGE); both lead into the same token and upload path.
     */
    private void showEditChooser() {
        final ActionSheetDialog actionSheet = new ActionSheetDialog(context);
        actionSheet.show();
        actionSheet.setOnDialogListener(new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onTakePhoto() {
                actionSheet.dismiss();
                Intent intent = new Intent(context, CameraActivity.class);
                intent.putExtra("isVideo", false);
                startActivityForResult(intent, REQUEST_TAKE_PHOTO);
            }

            @Override
            public void onPickPhoto() {
                actionSheet.dismiss();
                openImagePicker(1);
            }

            @Override
            public void onCancel() {
                actionSheet.dismiss();
            }
        });
    }

    @Override
    public void onSuccess(String key, Object object) {
        recycleCoverBitmap();
        RequestEditStore requestEditStore = new RequestEditStore();
        requestEditStore.setBackground(getString(R.string.joint) + key);
        requestEditStore.setUserId(UserPrefs.getUserId(context));
        ApiManager.getInstance(context).createShop(handler, requestEditStore, REQUEST_EDIT_STORE);
    }

    @Override
    public void onFailure(String info) {

    }

    @Override
    public void onProgress(double progress) {

    }

    /**
     * 回收相关位图
     */
    public void recycleCoverBitmap() {
        // Nulled after recycling so a later call does not recycle it again.
        if (coverBitmap != null) {
            coverBitmap.recycle();
            coverBitmap = null;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more reuses the store request with the current cursor, so it is skipped while
        // another request is loading.
        requestStoreHome();
    }

}
