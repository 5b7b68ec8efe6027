/*
 * Shows one need post (type 1) or supply post fetched from the server, with its details in a
 * header view and related posts listed below it in a RecyclerView. initViews reads the intent
 * extras and builds the adapter, then initData sends the detail request. onLoadSuccess routes each
 * response by its request code, and a parsed detail goes to bindDetail, which fills the header and
 * the related list. The shared loadState lets only one detail, collect, cancel-collect or delete
 * request run at a time. isMine decides whether the bottom button edits the post or opens a chat,
 * and which share dialog appears; the owner's dialog can lead to deletion.
 */
package com.brataren.mmiahotspot.client.activity.gegz;


import com.brataren.mmiahotspot.util.ClipboardHelper;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.mmiahotspot.bean.DiscoverHeadBean;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.bean.ad.MultiNeedSupply;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.PicHackImageActivity;
import com.brataren.mmiahotspot.client.activity.ReportActivity;
import com.brataren.mmiahotspot.client.activity.user.AgreementWebActivity;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.TextListAdapter;
import com.brataren.mmiahotspot.client.adapter.ad.ADNeedsListAdapter;
import com.brataren.mmiahotspot.client.adapter.ad.ImageSimpleAdapter;
import com.brataren.mmiahotspot.client.view.BulletinView;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.event.StringTriple;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ads.ResNeedDetail;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.ConfirmDialog;
import com.brataren.mmiahotspot.util.DeviceUtils;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.TimeFormatter;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 需求和供应详情页
 */
public class NeedsDetailActivity extends BaseActivity implements ShareHelper.ShareCallback{

    /**
     * Request codes passed to ApiManager and returned as RequestHolder.requestType, which is how
     * onLoadSuccess tells the responses apart, so each must differ from the others.
     */
    private static final int DETAIL_LOAD_REQUEST = 1000;
    private static final int COLLECT_REQUEST = 1001;
    private static final int CANCEL_COLLECT_REQUEST = 1002;
    private static final int DELETE_REQUEST = 1003;
    /**
     * Request code for the publish editor started in owner mode; onActivityResult here only
     * forwards results to UMShareAPI and does not check this code.
     */
    private static final int PUBLISH_REQUEST = 101;
    @BindView(R.id.rv_need_detail)
    RecyclerView rvDetail;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitleTop;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.iv_share_white)
    ImageView ivShare;
    @BindView(R.id.iv_report)
    ImageView ivReport;
    @BindView(R.id.tv_connect)
    TextView tvConnect;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.view_bottom)
    View viewBottomLien;
    /**
     * Backed by supplyList; the detail header is added to it only after the detail response has
     * been bound.
     */
    private ADNeedsListAdapter needsAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * The same list instance is given to the adapter, so adding entries and then calling
     * notifyDataSetChanged updates the rows, and click positions are used as indexes into it.
     */
    private ArrayList<MultiNeedSupply> supplyList;
    private String articleId;
    /**
     * Defaults to 1 when the extra is missing; it is sent with the detail request and picks the
     * row view type, the publish editor and the type of detail pages opened from related rows.
     */
    private int type; //1 需求，其他为供应
    /**
     * Null until a detail response parses; the click handlers check it before use, and the collect
     * result cases can only follow a collect tap, which required it.
     */
    private ResNeedDetail needDetail;


    private RecyclerView bannerRecycler;
    private ImageView ivHeadNeeds;
    private TextView tvSeeTimes;
    private TextView tvNeedsPrice;
    private TextView tvNeedsTitle;
    private TextView tvTimeNeed;
    private TextView tvCategory;
    private TextView tvAddress;
    private TextView tvNeedContent;
    private TextView tvNameNeed;
    private TextView tvUserDesc;
    private TextView tvSign1;
    private TextView tvSign2;
    private TextView tvSign3;
    private TextView tvSign4;
    /**
     * Pixel distance the header must scroll before the top title bar shows the post title; set in
     * bindListeners from 70dp.
     */
    private int titleScrollThreshold;
    /**
     * Built on the first banner tap and reused for later taps.
     */
    private List<DiscoverHeadBean> focusImageBeans;
    /**
     * 是否有轮播图
     */
    private boolean hasFocusImages;
    /**
     * True from the intent extra, or set in bindDetail when the poster's id matches the logged-in
     * user; nothing here sets it back to false.
     */
    private boolean isMine;

    /**
     * Leaves out isMine, so the opened page starts in visitor mode until bindDetail compares user
     * ids.
     */
    public static Intent createIntent(Context context, String id, int type) {
        Intent intent = new Intent(context, NeedsDetailActivity.class);
        intent.putExtra("articleId", id);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * Extra keys must match the ones read in initViews.
     */
    public static Intent createIntent(Context context, String id, int type, boolean isMine) {
        Intent intent = new Intent(context, NeedsDetailActivity.class);
        intent.putExtra("articleId", id);
        intent.putExtra("type", type);
        intent.putExtra("isMine", isMine);
        return intent;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_article_need_detail);
    }

    @Override
    protected void initViews() {
        // Binding must happen before the bound views are touched below and before initAdapter
        // attaches to rvDetail.
        ButterKnife.bind(this);
        articleId = getIntent().getStringExtra("articleId");
        type = getIntent().getIntExtra("type", 1);
        isMine = getIntent().getBooleanExtra("isMine", false);
        // Owner mode hides the report icon and the bottom divider and relabels the connect button
        // to "编辑" (edit), which sends its click to the publish editor.
        if (isMine) {
            ivReport.setVisibility(View.GONE);
            viewBottomLien.setVisibility(View.GONE);
            tvConnect.setText("编辑");
        }
        initAdapter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sends the detail request; the screen stays empty until onLoadSuccess binds the response.
        loadDetail();
    }

    private void loadDetail() {
        // loadState is shared by the detail, collect, cancel-collect and delete requests, so a
        // call made while any of them is in flight is dropped; onLoadSuccess clears it when a
        // response arrives.
        if (loadState == LoadState.loading) return;//判断加载状态
        ApiManager.getInstance(context).getDemandDetail(handler, type, articleId, DETAIL_LOAD_REQUEST);
        loadState = LoadState.loading;
    }

    @Override
    protected void bindListeners() {
        needsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens another detail page of the same type for the tapped related post, on top
                // of this one.
                startActivity(createIntent(context, supplyList.get(position).getAdNeedsBean().getArticleId(), type));
            }
        });
        // Converted to pixels once, here, rather than on every scroll event.
        titleScrollThreshold = DeviceUtils.dp2px(context, 70);
        rvDetail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //计算header的滑动距离
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstPosition == 0) {
                    int top = -layoutManager.findViewByPosition(firstPosition).getTop();
                    if (top < titleScrollThreshold) {
                        tvTitleTop.setVisibility(View.INVISIBLE);
                    } else {
                        tvTitleTop.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @OnClick({R.id.btn_back, R.id.iv_share_white, R.id.iv_collect, R.id.iv_report, R.id.tv_connect})
    public void OnClick(View view) {
        // ClickUtil throttles rapid taps; a refused click is ignored for every button.
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_back:
                finishWithAnim();
                break;
            case R.id.iv_collect:
                // Toggles the favorite according to the server's isCollect flag. It needs a
                // network connection, an article id and a loaded detail, and the loading check
                // keeps a second tap from sending a duplicate toggle.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    //收藏功能
                    if (StringUtil.isNotEmpty(articleId) && needDetail != null) {
                        if (loadState == LoadState.loading) return;
                        if (needDetail.getRespData().isCollect()) {
                            cancelCollect();
                        } else {
                            collectNeed();
                        }
                    }
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
                break;
            case R.id.iv_share_white:
                //分享
                shareNeed();
                break;
            case R.id.iv_report:
                reportNeed();
                break;
            case R.id.tv_connect:
                //联系他
                if (isMine) {
                    if (needDetail != null) {
                        Intent publishIntent;
                        if (type == 1) {
                            publishIntent = NeedPublishAcitvity.createIntent(context, type);
                        } else {
                            publishIntent = SupplyPublishActivity.createIntent(context, type);
                        }
                        publishIntent.putExtra("detailBean", needDetail.getRespData());
                        startActivityForResult(publishIntent,PUBLISH_REQUEST);
                    }
                } else {
                    if (UserPrefs.isLoggedIn(context)) {
                        if (needDetail != null) {
                            EventBus.getDefault().post(new StringTriple(needDetail.getRespData().getUserId(), needDetail.getRespData().getHeadImg(),needDetail.getRespData().getNickName()));
                            startActivity(new Intent(context, ChatActivity.class).putExtra("userId", needDetail.getRespData().getUserId()));
                            overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                        }
                    } else {
                        startActivityForResult(new Intent(context, LoginActivity.class),100);
                        overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
                    }
                }
                break;
        }
    }

    /**
     * Reached through onExtraAction from the owner's share dialog; only a confirm leads to
     * deleteNeed, and cancel does nothing.
     */
    protected void showDeleteDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.show(null, "删除后无法恢复，确定要删除？", "删除", "取消");
        confirmDialog.show();
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                deleteNeed();
            }

            @Override
            public void onCancel() {

            }
        });
        // The positive button is recolored after the dialog has been shown.
        confirmDialog.dialog.getPositiveButton().setTextColor(getResources().getColor(R.color.theme_red));

    }

    /**
     * Asks the server to delete this post for the current user; the DELETE_REQUEST case in
     * onLoadSuccess closes the page on success.
     */
    public void deleteNeed() {
        if (loadState == LoadState.loading) return;
        ApiManager.getInstance(context).deletePublish(handler, UserPrefs.getUserId(context), articleId, true, DELETE_REQUEST);
        loadState = LoadState.loading;
    }



    /**
     * Builds the share content from the description, the title, the first focus image when there
     * is one, and the share URL. The owner dialog gets this activity as its callback, so its extra
     * action leads to onExtraAction and the delete dialog; visitors get the variant that offers
     * reporting.
     */
    private void shareNeed() {
        if (needDetail != null) {
            ShareContentBean shareContent = new ShareContentBean();
            shareContent.setShareText(needDetail.getRespData().getDescribe());
            shareContent.setShareTitle(needDetail.getRespData().getTitle());
            if (needDetail.getRespData().getFocusImg().size()>0){
                shareContent.setImgUrl(needDetail.getRespData().getFocusImg().get(0));
            }
            shareContent.setUrl(needDetail.getRespData().getShareUrl());
            if (NetworkUtil.isNetworkAvailable(context)) {
                if(isMine){
                    //自己
                    ShareHelper.showShareDialogWithCallback(this, mainLayout,this, shareContent,handler,dataManager);
                }else{
                    ShareHelper.showShareDialogWithReport(this, mainLayout, shareContent,handler,dataManager);
                }
            } else {
                showToast(getString(R.string.warning_network_none));
            }
        }
    }

    public void collectNeed() {
        if (loadState == LoadState.loading) return;
        // Records a collect behavior event along with the favorite request; only addFavorite
        // carries COLLECT_REQUEST, so only its response reaches the COLLECT case.
        ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_COLLECT, articleId, BehaviorUtil.TYPE_NEED, null));
        ApiManager.getInstance(context).addFavorite(handler, UserPrefs.getUserId(context),
                articleId, 3, COLLECT_REQUEST);
        loadState = LoadState.loading;
    }

    public void cancelCollect() {
        if (loadState == LoadState.loading) return;
        // removeFavorites takes a list of ids, so the single article id is wrapped in one.
        List<String> articleIds = new ArrayList<>();
        articleIds.add(articleId);
        ApiManager.getInstance(context).removeFavorites(handler, UserPrefs.getUserId(context), articleIds, CANCEL_COLLECT_REQUEST);
        loadState = LoadState.loading;
    }

    /**
     * Passes the post's type as the server reports it, not the activity's type field, with the
     * title for the report screen.
     */
    private void reportNeed() {
        if (needDetail != null) {
            Intent intent = new Intent(context, ReportActivity.class);
            intent.putExtra("id", articleId);
            intent.putExtra("type", needDetail.getRespData().getType());
            intent.putExtra("title", needDetail.getRespData().getTitle());
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
        }
    }

    /**
     * Starts with an empty list and a vertical layout; related rows are added only when bindDetail
     * runs. A tap on the avatar, name or description inside a related row opens that row poster's
     * home page.
     */
    private void initAdapter() {
        supplyList = new ArrayList<>();

        needsAdapter = new ADNeedsListAdapter(supplyList);
        needsAdapter.setLoadMoreView(new LoadMoreView());
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvDetail.setLayoutManager(layoutManager);
        rvDetail.setAdapter(needsAdapter);
        needsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_head_needs:
                    case R.id.tv_name_need:
                    case R.id.tv_user_desc:
                        startActivity(HomePageActivity.createIntent(context, supplyList.get(position).getAdNeedsBean().getUserId(),0));
                        overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out);
                        break;
                }
            }
        });
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // msg.obj carries the RequestHolder, whose requestType is the code given to ApiManager
        // when the request was sent.
        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        ResponseEmpty responseEmpty;
        // Set to success before the switch so later requests are allowed again; the collect and
        // delete cases then change it to reachEnd or loadingFailed.
        loadState = LoadState.loadingSuccess;
        switch (requestHolder.requestType) {
            case DETAIL_LOAD_REQUEST:
                //需求/供应详情
                needDetail = JsonUtils.fromJsonSafe(requestHolder.responseData, ResNeedDetail.class);
                if (needDetail != null) {
                    bindDetail();
                }
                break;
            case COLLECT_REQUEST:
                //收藏
                responseEmpty = JsonUtils.fromJsonSafe(requestHolder.responseData, ResponseEmpty.class);
                // fromJsonSafe may leave responseEmpty null on unparsable data, which is treated
                // as a failed request.
                if (responseEmpty == null) {
                    loadState = LoadState.loadingFailed;
                    break;
                }
                // Status 0 means success: the icon and the local collect flag are updated so the
                // next tap sends a cancel instead.
                if (responseEmpty.getStatus() == 0) {
                    ivCollect.setImageResource(R.mipmap.icon_save_pressed);
                    needDetail.getRespData().setCollect(true);
                    showToast("已收藏");
                    loadState = LoadState.reachEnd;
                } else {
                    showToast(responseEmpty.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case CANCEL_COLLECT_REQUEST:
                //取消收藏
                responseEmpty = JsonUtils.fromJsonSafe(requestHolder.responseData, ResponseEmpty.class);
                if (responseEmpty == null) {
                    loadState = LoadState.loadingFailed;
                    break;
                }
                // Same pattern as collecting: on status 0 the local flag turns false, so the next
                // tap collects again.
                if (responseEmpty.getStatus() == 0) {
                    ivCollect.setImageResource(R.mipmap.icon_save_unpress);
                    needDetail.getRespData().setCollect(false);
                    showToast("已取消收藏");
                    loadState = LoadState.reachEnd;
                } else {
                    showToast(responseEmpty.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case DELETE_REQUEST:
                //删除
                responseEmpty = JsonUtils.fromJsonSafe(requestHolder.responseData, ResponseEmpty.class);
                if (responseEmpty == null) {
                    loadState = LoadState.loadingFailed;
                    break;
                }
                // On success the caller receives RESULT_OK and the page closes; on failure the
                // server message is shown.
                if (responseEmpty.getStatus() == 0) {
                    setResult(RESULT_OK);
                    finishWithAnim();
                } else {
                    showToast(responseEmpty.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
        }
    }

    /**
     * 绑定头布局数据
     */
    private void bindDetail() {
        // The collect icon follows the server flag each time a detail is bound.
        if (needDetail.getRespData().isCollect()) {
            ivCollect.setImageResource(R.mipmap.icon_save_pressed);
        } else {
            ivCollect.setImageResource(R.mipmap.icon_save_unpress);
        }
        // Ownership is also found here by comparing the poster's id with the logged-in user, so a
        // page opened with the three-argument createIntent can still enter owner mode.
        if (this.needDetail.getRespData().getUserId().equals(UserPrefs.getUserId(context))) {
            tvConnect.setText("编辑");
            isMine = true;
        }
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with rvDetail's parent only for layout parameters and not attached (false); the
        // adapter adds it as a header at the end of this method.
        View headerView = inflater.inflate(R.layout.item_need_header, (ViewGroup) rvDetail.getParent(), false);
        bannerRecycler = headerView.findViewById(R.id.banner_need);
        ivHeadNeeds = headerView.findViewById(R.id.iv_head_needs);
        tvNeedsTitle = headerView.findViewById(R.id.tv_needs_title);
        tvNeedsPrice = headerView.findViewById(R.id.tv_needs_price);
        tvTimeNeed = headerView.findViewById(R.id.tv_time_need);
        tvSeeTimes = headerView.findViewById(R.id.tv_see_times);
        tvCategory = headerView.findViewById(R.id.tv_category);
        tvAddress = headerView.findViewById(R.id.tv_address);
        tvNeedContent = headerView.findViewById(R.id.tv_need_content);
        //头像下面
        tvNameNeed = headerView.findViewById(R.id.tv_name_need);//名字
        ImageView ivAuth = headerView.findViewById(R.id.iv_authentication);//认证图标
        ImageView ivEnter = headerView.findViewById(R.id.iv_user_arrow);//进入详情图标
        LinearLayout llAuth = headerView.findViewById(R.id.ll_auth);//是否认证
        View viewTitle = headerView.findViewById(R.id.view_detail_tile);
        BulletinView bulletinView = headerView.findViewById(R.id.bulletin_view);
        LinearLayout llMessage = headerView.findViewById(R.id.ll_message);//交易须知
        TextView tvReport = headerView.findViewById(R.id.tv_report);//点击复制号码
        // Underlines the copy-number text so it reads as tappable.
        tvReport.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvReport.getPaint().setAntiAlias(true);
        tvUserDesc = headerView.findViewById(R.id.tv_user_desc);//个人简介
        tvSign1 = headerView.findViewById(R.id.tv_sign1);
        tvSign2 = headerView.findViewById(R.id.tv_sign2);
        tvSign3 = headerView.findViewById(R.id.tv_sign3);
        tvSign4 = headerView.findViewById(R.id.tv_sign4);
        //相关推荐
        TextView tvNeedRecommendTitle = headerView.findViewById(R.id.tv_need_recommend_tittle);

        // Four label slots: the count is capped at 4, so with 6 labels the first 4 are shown, and
        // with 2 labels slots 3 and 4 keep whatever visibility the layout gives them.
        TextView[] signViews = new TextView[]{tvSign1, tvSign2, tvSign3, tvSign4};
        // Owners get no related list and no heading for it; visitors get one MultiNeedSupply per
        // related entity, with the row type taken from type.
        if (isMine) {
            tvNeedRecommendTitle.setVisibility(View.GONE);
        } else {
            //相关推荐数据
            for (int i = 0; i < needDetail.getRespData().getDemandEntities().size(); i++) {
                MultiNeedSupply needSupply = new MultiNeedSupply(type == 1 ? MultiNeedSupply.TYPE_NEED : MultiNeedSupply.TYPE_SUPPLY);
                needSupply.setAdNeedsBean(needDetail.getRespData().getDemandEntities().get(i));
                supplyList.add(needSupply);
            }

        }
        int count = Math.min(needDetail.getRespData().getDemandLabel().size(), 4);
        for (int i = 0; i < count; i++) {
            signViews[i].setText(needDetail.getRespData().getDemandLabel().get(i));
            signViews[i].setVisibility(View.VISIBLE);
        }
        // A poster who is not authenticated has the auth icon, the auth row and the title divider
        // hidden.
        if (!needDetail.getRespData().isAuthentication()) {
            ivAuth.setVisibility(View.GONE);
            llAuth.setVisibility(View.GONE);
            viewTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(needDetail.getRespData().getSignature())) {
            tvUserDesc.setText(needDetail.getRespData().getSignature());
        }
        // One shared listener: tv_report copies its own text to the clipboard, ll_message opens
        // the "交易须知" (trade notice) web page, and every other view registered below (arrow,
        // avatar, name, description) opens the poster's home page.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_report:
                        ClipboardHelper.getInstance(context).copyText(tvReport.getText().toString());
                        AppUtils.showToastText(context, "号码已复制");
                        break;
                    case R.id.ll_message:
                        Intent agreementIntent = new Intent(context, AgreementWebActivity.class);
                        agreementIntent.putExtra("url", "http://test.example/jiaoyixuzhi.html");
                        agreementIntent.putExtra("title", "交易须知");
                        startActivity(agreementIntent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out);
                        break;
                    default:
                        startActivity(HomePageActivity.createIntent(context, needDetail.getRespData().getUserId(),0));
                        overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out);
                        break;
                }
            }
        };

        llMessage.setOnClickListener(onClickListener);
        tvReport.setOnClickListener(onClickListener);
        ivEnter.setOnClickListener(onClickListener);
        ivHeadNeeds.setOnClickListener(onClickListener);
        tvNameNeed.setOnClickListener(onClickListener);
        tvUserDesc.setOnClickListener(onClickListener);
        tvNeedsTitle.setText(needDetail.getRespData().getTitle());
        tvTitleTop.setText(needDetail.getRespData().getTitle());
        tvNeedsPrice.setText(StringUtil.formatPrice(needDetail.getRespData().getPrice()));
        tvTimeNeed.setText(TimeFormatter.formatTime(needDetail.getRespData().getCreateTime(), 1));
        // The child category name is used when present, otherwise the category name, wrapped in
        // '#': an empty child and a category "Phones" show "#Phones#".
        if (TextUtils.isEmpty(needDetail.getRespData().getChildCategoryName())) {
            tvCategory.setText("#" + needDetail.getRespData().getCategoryName() + "#");
        } else {
            tvCategory.setText("#" + needDetail.getRespData().getChildCategoryName() + "#");
        }
        tvAddress.setText(needDetail.getRespData().getCityName());
        // String concatenation turns the view count into text, so the count itself is displayed.
        tvSeeTimes.setText(needDetail.getRespData().getPv() + "");
        tvNeedContent.setText(needDetail.getRespData().getDescribe());


        tvNameNeed.setText(needDetail.getRespData().getNickName());//用户昵称
        GlideImageLoader.getInstance().loadImage(context, needDetail.getRespData().getHeadImg(), ivHeadNeeds, R.mipmap.head_pic_default);
        //轮播图
        if (needDetail.getRespData().getFocusImg().size() > 0) {
            hasFocusImages = true;
            LinearLayoutManager bannerLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            bannerRecycler.setLayoutManager(bannerLayoutManager);
            ImageSimpleAdapter adapter = new ImageSimpleAdapter(R.layout.item_image_simple, needDetail.getRespData().getFocusImg());
            bannerRecycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (ClickUtil.isClickAllowed()) {
                        if (focusImageBeans == null) {
                            focusImageBeans = new ArrayList<>();
                            for (int j = 0; j < needDetail.getRespData().getFocusImg().size(); j++) {
                                DiscoverHeadBean headBean = new DiscoverHeadBean();
                                headBean.setImgUrl(needDetail.getRespData().getFocusImg().get(j));
                                focusImageBeans.add(headBean);
                            }
                        }
                        Intent intent = new Intent(context, PicHackImageActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("list", (Serializable) focusImageBeans);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
            });
        } else {
            bannerRecycler.setVisibility(View.GONE);
        }
        // The bulletin view scrolls the carousel texts and is hidden when there are none; its item
        // clicks do nothing.
        if (needDetail.getRespData().getCarousel().size() > 0) {
            bulletinView.setAdapter(new TextListAdapter(context, needDetail.getRespData().getCarousel(), R.layout.simple_item));
            bulletinView.setOnBulletinItemClickListener(new BulletinView.BulletinItemClickListener() {
                @Override
                public void onItemClick(int position) {

                }
            });
        } else {
            bulletinView.setVisibility(View.GONE);
        }
        // The header is added after all fields are filled, and the notify call renders the related
        // rows just added to supplyList.
        needsAdapter.addHeaderView(headerView);
        needsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including those from the login and publish screens, is forwarded to
        // UMShareAPI so share platforms receive their callbacks; nothing else here acts on a
        // result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onExtraMessage(Message msg) {
        super.onExtraMessage(msg);
    }

    @Override
    public void onExtraAction() {
        showDeleteDialog();
    }


}
