/*
 * Shows one subject as a single scrolling list of articles grouped by category, with a collapsing
 * header, a category tab bar and a "more" button for each category. The first subject request
 * (page 0, no category) fills the header, the share data, the tabs and the flat article list. Each
 * later request for one category inserts its articles after that category's last row and moves
 * down the stored start rows of the categories after it. categoryPositionMap links rows to tabs:
 * the scroll listener picks the tab from it, and it is handed to the tab bar after every build.
 * The inherited loadState is shared by the subject and like requests, so only one of them can be
 * in flight at a time.
 */
package com.brataren.mmiahotspot.client.activity;


import com.brataren.mmiahotspot.util.DeviceUtils;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.adapter.SpecialNewsAdapter;
import com.brataren.mmiahotspot.client.view.SpecialNavigationBar;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseSubjectDetailList;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ClickUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专题页面
 */
public class SpecialNewsActivity extends BaseActivity {

    @BindView(R.id.activity_special)
    RelativeLayout activitySpecial;
    @BindView(R.id.abl_special_news)
    AppBarLayout ablSpecialNews;
    @BindView(R.id.ct_special)
    CollapsingToolbarLayout ctSpecial;
    @BindView(R.id.rv_special)
    RecyclerView rvSpecial;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.tv_simple_content)
    TextView tvSimpleContent;
    @BindView(R.id.toolbar)
    Toolbar toolbarTitle;

    @BindView(R.id.divider_title)
    View dividerTitle;

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.iv_share_white)
    ImageView ivShare;
    @BindView(R.id.iv_special_focus)
    ImageView ivFocus;
    @BindView(R.id.iv_sub_deleted)
    ImageView ivSubDeleted;
    @BindView(R.id.special_tabLayout)
    SpecialNavigationBar specialTab;
    /**
     * Tab index chosen by the scroll listener from the first visible row, kept between scroll
     * events.
     */
    private int currentTabIndex = 0;
    /**
     * Categories shown in the tab bar; each entry's page is the next page to request for that
     * category, starting at 1 and raised after every successful load-more.
     */
    public List<MobileCategoryMini> categoryList = new ArrayList<>();
    /**
     * Holds the same category objects as categoryList, so a page change made through one list is
     * seen through the other.
     */
    public List<MobileCategoryMini> initialCategoryList = new ArrayList<>();

    public List<MobileCategoryMini> tabCategoryList = new ArrayList<>();
    /**
     * Flat list of every article row across all categories, in category order; the adapter is
     * built on this list, so it is changed in place rather than replaced.
     */
    private List<MobileArticleResponse> articleList = new ArrayList<>();
    private Unbinder unbinder;
    private String subjectId;
    private String title;
    /**
     * Page of the subject request in flight: 0 for the whole subject, otherwise the tapped
     * category's page; onLoadSuccess and onNetworkError branch on whether it is 0.
     */
    private int page;
    private boolean isLoadingMore;
    private ResponseSubjectDetailList subjectDetail;
    private SpecialNewsAdapter articleAdapter;
    private static final int REQUEST_SUBJECT = 101;//获取专题内容列表
    private static final int REQUEST_AGREE = 102;//点赞
    /**
     * Row whose "more" button was tapped, which is the last loaded row of that category; new
     * articles are inserted right after it.
     */
    private int clickedPosition;
    /**
     * Category of the last load-more request; onLoadSuccess uses it to advance that category's
     * page.
     */
    private String categoryId;
    private String articleId;
    /**
     * Row and article of the last like tap, kept so the success handler can update and redraw that
     * row.
     */
    private int agreePosition;
    private MobileArticleResponse clickedArticle;
    private MobileArticleResponse agreedArticle;//点赞的稿件
    private CallBackBean articleCallback;
    private ShareContentBean shareContent;
    private String shareUrl;
    private String shareText;
    private String shareCategoryName;
    private boolean isAgreeing;
    //专题各分类在列表中的起始position, key为分类下标，value为起始position
    Map<Integer, Integer> categoryPositionMap = new HashMap<>();
    /**
     * Number of rows the latest load-more inserted, used to move down the start rows of the later
     * categories.
     */
    private int categoryArticleCount;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_special_news);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        // An empty title from the intent is replaced in bindSubjectInfo by the subject's own
        // title.
        subjectId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        tvTitle2.setText(title);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A call while a request is in flight does nothing; before any "more" tap page is 0, so
        // the whole subject is requested with no category filter.
        if (loadState != LoadState.loading) {
            loadingLayout.showLoading();

            ApiManager.getInstance(context).getSubjectDetail(handler, subjectId, null, page, REQUEST_SUBJECT);
            loadState = LoadState.loading;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any progress dialog ShareHelper left open once the activity is back in the
        // foreground.
        ShareHelper.dismissProgressDialog();
    }

    @Override
    protected void bindListeners() {
        // Tapping the loading layout's state view retries through initData with the current page.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData(null);
            }
        });
    }


    @OnClick({R.id.btn_back, R.id.iv_share_white})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                exitPage();
                break;
            case R.id.iv_share_white:
                // shareContent is set only after the first successful subject load, so earlier
                // share taps do nothing.
                if (shareContent != null) {
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        ShareHelper.showShareDialog(SpecialNewsActivity.this, activitySpecial, shareContent, handler, dataManager);
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only a failed subject request is reported: on page 0 the base class handles it, on a
     * load-more a toast appears and the list stays as it is. Any failure, including a failed like,
     * still sets loadState to failed so new requests are allowed again.
     */
    @Override
    public void onNetworkError(Message msg) {
        //判断是专题网络请求错误，其它请求错误暂时忽略
        if (((HttpRequestManager.RequestHolder) msg.obj).requestType == REQUEST_SUBJECT) {
            if (page == 0) {
                super.onNetworkError(msg);
            } else {
                AppUtils.showToastText(context, getResources().getString(R.string.warning_network_none));
            }
        }

        loadState = LoadState.loadingFailed;
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        loadingLayout.showContent();
        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        switch (requestHolder.requestType) {
            case REQUEST_SUBJECT:
                subjectDetail = JsonUtils.fromJsonSafe(requestHolder.responseData, ResponseSubjectDetailList.class);
                // Status 0 means success; any other status on page 0 shows ivSubDeleted.
                if (subjectDetail != null && subjectDetail.getStatus() == 0) {
                    if (subjectDetail.getGoldCoin() > 0) {
                        // A positive gold-coin value in the response is reported as an event
                        // carrying that value.
                        AppUtils.reportEventWithValue(context, subjectDetail.getGoldCoin(), null);
                    }
                    ivSubDeleted.setVisibility(View.GONE);
                    loadState = LoadState.loadingSuccess;
                    // Page 0 is the initial load, which builds the header, tabs and whole list;
                    // any other page is a load-more for one category.
                    if (page == 0) {
                        bindSubjectInfo();
                    } else {
                        buildArticleList();
                    }
                    // Advances the loaded category's page so the next "more" tap asks for the
                    // following page; on the initial load categoryId is still null, so no page
                    // changes.
                    for (int i = 0; i < categoryList.size(); i++) {
                        if (categoryId != null && categoryId.equals(categoryList.get(i).getCategoryId())) {
                            int currentPage = categoryList.get(i).getPage() + 1;
                            categoryList.get(i).setPage(currentPage);
                        }

                    }
                } else {
                    if (page == 0) {
                        ivSubDeleted.setVisibility(View.VISIBLE);
                    }
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_AGREE:
                ResponseEmpty responseEmpty = JsonUtils.fromJsonSafe(requestHolder.responseData, ResponseEmpty.class);
                if (responseEmpty != null && responseEmpty.getStatus() == 0) {
                    // The count and flag are updated locally instead of reloading, and only the
                    // liked row is redrawn.
                    agreedArticle.setSupportNumber(agreedArticle.getSupportNumber() + 1);
                    agreedArticle.setSupport(true);
                    articleAdapter.notifyItemChanged(agreePosition);
                    loadState = LoadState.loadingSuccess;
                    showToast(getString(R.string.agree_success));
                } else {
                    // A failure reply with a parsable body shows its message; a body that cannot
                    // be parsed shows nothing.
                    if (responseEmpty != null) {
                        showToast(responseEmpty.getMessage());
                    }
                    loadState = LoadState.loadingFailed;
                }
                break;
        }
    }

    /**
     * Fills the header, share data and tab bar from the page-0 reply, then builds the list; called
     * only for page 0.
     */
    private void bindSubjectInfo() {
        if (TextUtils.isEmpty(title)) {
            title = subjectDetail.getSubjectInfo().getTitle();
            tvTitle.setText(title);
            tvTitle2.setText(title);
        }
        adjustHeaderHeight();

        shareUrl = subjectDetail.getSubjectInfo().getShareUrl();
        shareContent = new ShareContentBean();
        shareContent.setShareText(subjectDetail.getSubjectInfo().getDescription());
        shareContent.setShareTitle(subjectDetail.getSubjectInfo().getTitle());
        shareContent.setImgUrl(subjectDetail.getSubjectInfo().getFocusImg());
        shareContent.setArticleId(subjectDetail.getSubjectInfo().getSubjectId());
        shareContent.setUrl(shareUrl);
        GlideImageLoader.getInstance().loadImageCenterCrop(context, subjectDetail.getSubjectInfo().getFocusImg(), ivFocus, R.mipmap.icon_default_pic);
        tvSimpleContent.setText(subjectDetail.getSubjectInfo().getDescription());


        // Tabs start at the first category, whose name is preselected when the subject has at
        // least one category.
        specialTab.offset = 0;
        initCategories();
        //设置默认选中的标题
        if (initialCategoryList.size() > specialTab.offset) {
            specialTab.selectedTitle = initialCategoryList.get(specialTab.offset).getName();
        }
        specialTab.setItems(categoryList);
        specialTab.setCurrentChannelItem(specialTab.offset);
        // The layout manager is set before addScrollListener, which casts it to
        // LinearLayoutManager and keeps it.
        rvSpecial.setLayoutManager(new LinearLayoutManager(context));
        specialTab.setRecyclerView(rvSpecial);
        addScrollListener();
        buildArticleList();

    }

    //焦点图高度
    private void adjustHeaderHeight() {
        // The header height follows the focus image's aspect ratio at full screen width. For
        // example, a 1200×600 image on a 1080px-wide screen gives 600*1080/1200 = 540px. Without a
        // height, 230dp is used, and 36dp are then added in both cases.
        int focusImgHeight = 0;
        if (subjectDetail.getSubjectInfo().getFocusImgHeight() > 0) {
            focusImgHeight = subjectDetail.getSubjectInfo().getFocusImgHeight() * AppUtils.getScreenWidth(context) / subjectDetail.getSubjectInfo().getFocusImgWidth();
        } else {
            focusImgHeight = DeviceUtils.dp2px(context, 230);
        }
        focusImgHeight += DeviceUtils.dp2px(context, 36);
        CoordinatorLayout.LayoutParams p = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, focusImgHeight);
        // While the bar is scrolled less than its height minus 85dp, the toolbar shows white icons
        // with no title; from there on it gets a white background, dark icons, the title and the
        // divider.
        final int collapseOffset = p.height - DeviceUtils.dp2px(context, 85);
        ablSpecialNews.setLayoutParams(p);
        ablSpecialNews.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (Math.abs(i) < collapseOffset) {
                    //设置titlebar为白色
                    btnBack.setImageResource(R.mipmap.icon_btn_back_white);
                    tvTitle.setVisibility(View.GONE);
                    ivShare.setImageResource(R.mipmap.share_white);
                    toolbarTitle.setBackgroundResource(R.mipmap.title_back);
                    dividerTitle.setVisibility(View.GONE);
                } else {
                    ivShare.setImageResource(R.mipmap.share_black);
                    //设置titlebar为黑色
                    btnBack.setImageResource(R.mipmap.icon_btn_back_black);
                    tvTitle.setVisibility(View.VISIBLE);
                    dividerTitle.setVisibility(View.VISIBLE);
                    toolbarTitle.setBackgroundColor(getResources().getColor(R.color.white));

                }
            }
        });
    }


    /**
     * Finishes with a fade-in for the screen below and a slide-out to the right for this one; both
     * the back button and the system back key go through here.
     */
    public void exitPage() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * Works in two modes, chosen by page. On page 0 it flattens every category into articleList
     * and records each category's start row. Otherwise it inserts one category's next page after
     * clickedPosition and moves later start rows down. The adapter is created only once and is
     * notified on later builds.
     */
    private void buildArticleList() {
        if (page == 0) {
            // Example: categories with 3, 2 and 4 articles give start rows {0:0, 1:3, 2:5}.
            int index = 0;
            for (int i = 0; i < subjectDetail.getList().size(); i++) {
                categoryPositionMap.put(i, index);
                index += subjectDetail.getList().get(i).getArticleList().size();

                for (int j = 0; j < subjectDetail.getList().get(i).getArticleList().size(); j++) {
                    MobileArticleResponse article = subjectDetail.getList().get(i).getArticleList().get(j);
                    // Category boundaries are marked on the rows themselves: the first row carries
                    // the category name, and the last carries the category id and whether more
                    // pages exist, which the "more" click reads back.
                    if (j == 0) {
                        article.setCategoryName(subjectDetail.getList().get(i).getCategoryName());
                        article.setFirst(true);
                    }
                    if (j == subjectDetail.getList().get(i).getArticleList().size() - 1) {
                        // lastReal is set only on the final row of the final category, and only
                        // when that category has nothing more to load.
                        if (i == subjectDetail.getList().size() - 1&&!subjectDetail.getList().get(i).isHaveMore()) {
                            article.setLastReal(true);
                        }
                        article.setLast(true);
                        article.setCategoryId(subjectDetail.getList().get(i).getCategoryId());
                        article.setHaveMore(subjectDetail.getList().get(i).isHaveMore());
                    }
                    articleList.add(article);
                }

            }
        } else {
            // Only the first category of the reply is used; the loop still walks every tab
            // category so that each one's start row can be adjusted.
            categoryArticleCount = 0;
            for (int i = 0; i < categoryList.size(); i++) {
                // For the matching category the reply's rows go in after clickedPosition, and the
                // old last row loses its last flag so that only the new final row keeps it.
                if (categoryList.get(i).getCategoryId().equals(subjectDetail.getList().get(0).getCategoryId())) {
                    categoryArticleCount = subjectDetail.getList().get(0).getArticleList().size();
                    for (int j = 0; j < subjectDetail.getList().get(0).getArticleList().size(); j++) {
                        MobileArticleResponse article = subjectDetail.getList().get(0).getArticleList().get(j);
                        if (j == subjectDetail.getList().get(0).getArticleList().size() - 1) {
                            articleList.get(clickedPosition).setLast(false);
                            //如果类目全部内容已经加载完成，则为真正的最后
                            article.setLast(true);
                            if(i == categoryList.size()-1&&!subjectDetail.getList().get(0).isHaveMore()){
                                article.setLastReal(true);
                            }else{
                                article.setLastReal(false);
                            }
                            article.setCategoryId(subjectDetail.getList().get(0).getCategoryId());
                            article.setHaveMore(subjectDetail.getList().get(0).isHaveMore());
                        }
                        articleList.add(clickedPosition + j + 1, article);

                    }
                } else {
                    // Categories before the matched one still see a count of 0 and keep their
                    // start row; those after it move down. Example: {0:0,1:3,2:5} with two new
                    // rows in category 1 becomes {0:0,1:3,2:7}. This relies on categoryList being
                    // in the same order as the map keys.
                    int position = categoryPositionMap.get(i) + categoryArticleCount;
                    categoryPositionMap.put(i, position);
                }
            }

        }
        // The map is passed again after every build, so the tab bar gets the moved start rows.
        specialTab.setPositionMap(categoryPositionMap);
        if (articleAdapter == null) {
            articleAdapter = new SpecialNewsAdapter(R.layout.item_special_detail, articleList);
            rvSpecial.setAdapter(articleAdapter);
            articleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Taps are ignored whenever ClickUtil does not allow them.
                    if (ClickUtil.isClickAllowed()) {
                        clickedArticle = articleList.get(position);
                        articleId = clickedArticle.getArticleId();
                        articleCallback = clickedArticle.getCallback();

                        // Types 1, 2 and 8 open the web detail page, 3 the picture set and 4 the
                        // video; any other type does nothing. The id and callback are kept in
                        // fields for openPicDetail and openVideoDetail.
                        switch (articleList.get(position).getType()) {
                            case 1:
                            case 2:
                            case 8:
                                startActivity(WebArticleDetailActivity.createIntentWithType(context, articleId, clickedArticle.getHtmlUrl(), clickedArticle.getType(), clickedArticle.getCallback(), false));
                                break;
                            case 3:
                                openPicDetail();
                                break;
                            case 4:
                                openVideoDetail();
                                break;
                            default:
                                break;
                        }

                    }
                }
            });
            articleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.tv_pic_agree://点赞后不可再点赞
                        case R.id.tv_article_agree:
                            agreePosition = position;
                            agreedArticle = articleList.get(position);
                            // An article that is already liked only gets a toast, so no new like
                            // request is sent for it.
                            if (agreedArticle.isSupport()) {
                                //提示已经点赞，不再重复点赞
                                showToast(getResources().getString(R.string.had_support));
                            } else {
                                agreeArticle();
                            }
                            break;
                        case R.id.ll_get_more:
                            // No load-more starts while any request, a like included, is in
                            // flight.
                            if (loadState == LoadState.loading) {
                                break;
                            }
                            // The tapped row is its category's last row, which holds the category
                            // id; that category's stored page is copied into page, so
                            // onLoadSuccess treats the reply as a load-more.
                            clickedPosition = position;
                            categoryId = articleList.get(position).getCategoryId();
                            int currentPage=0;
                            for(int i=0;i<categoryList.size();i++){
                                if(categoryId.equals(categoryList.get(i).getCategoryId())){
                                     currentPage=categoryList.get(i).getPage();
                                }
                            }
                            page=currentPage;
                            if (loadState != LoadState.loading) {
                                ApiManager.getInstance(context).getSubjectDetail(handler, subjectId, categoryId, currentPage, REQUEST_SUBJECT);
                                loadState = LoadState.loading;
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            // Later builds reuse the adapter, which already holds articleList, so a full refresh
            // shows the inserted rows.
            articleAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Turns each response category into a tab entry whose next page is 1, because page 0 was the
     * initial whole-subject load. categoryList becomes a new list holding the same objects that
     * were added to initialCategoryList.
     */
    public void initCategories() {

        categoryList = new ArrayList<>();
        for (int i = 0; i < subjectDetail.getList().size(); i++) {
            MobileCategoryMini mobileCategoryMini = new MobileCategoryMini(subjectDetail.getList().get(i).getCategoryName(), subjectDetail.getList().get(i).getCategoryId());
            mobileCategoryMini.setPage(1);
            initialCategoryList.add(mobileCategoryMini);
        }
        categoryList.addAll(initialCategoryList);
    }

    /**
     * The selected tab is updated when the scroll state changes, not on every scrolled pixel.
     */
    public void addScrollListener() {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) rvSpecial.getLayoutManager();
        rvSpecial.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e("onScrollStateChanged", newState + "");

                // The selected tab is the last category whose start row is at or before the first
                // visible row. With starts {0:0,1:3,2:5}, first visible row 4 stops at i=2 and
                // selects tab 1, while row 6 reaches the end and selects tab 2.
                int position = layoutManager.findFirstVisibleItemPosition();
                int lastPosition = layoutManager.findLastVisibleItemPosition();

                //确定上边tab选中状态
                for (int i = 0; i < categoryPositionMap.size(); i++) {
                    if (position < categoryPositionMap.get(i)) {
                        currentTabIndex = i - 1;
                        break;
                    } else if (i == categoryPositionMap.size() - 1) {
                        currentTabIndex = i;
                    }
                }
                // When the list's last row is visible the last tab is chosen, so a short final
                // category that never reaches the top can still be selected.
                if (lastPosition == articleList.size() - 1) {
                    currentTabIndex = categoryPositionMap.size() - 1;
                }

                specialTab.setCurrentChannelItem(currentTabIndex);
                specialTab.scrollToTab(currentTabIndex);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }


    /**
     * 图集详情
     */
    public void openPicDetail() {
        // Opens the picture detail with the clicked article's id and callback, adding a "detail"
        // extra.
        Intent intent = PicDetailActivity.createIntentWithCallback(context, articleId, articleCallback, true);

        intent.putExtra("detail", "");
        startActivity(intent);
    }



    /**
     * 视频详情
     */
    public void openVideoDetail() {
        // Opens the video detail for the clicked article in the same way as openPicDetail.
        Intent intent = VideoDetailActivity.newIntent(context, articleId, 0, articleCallback, true);

        intent.putExtra("detail", "");

        startActivity(intent);
    }
    /**
     * 点赞
     */
    public void agreeArticle() {

        // Needs a network connection and no request in flight. The behavior record is sent first,
        // then the like request tagged REQUEST_AGREE, whose reply onLoadSuccess handles. Setting
        // loadState to loading makes further likes and load-mores wait.
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (loadState != LoadState.loading) {
                //行为数据采集
                ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_SUPPORT, agreedArticle.getArticleId(),
                        agreedArticle.getType(), agreedArticle.getCallback()));

                String userId = UserPrefs.getUserId(context);
                ApiManager.getInstance(context).addSupport(handler, userId, agreedArticle.getArticleId(), null, REQUEST_AGREE);
                loadState = LoadState.loading;
            }

        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

}
