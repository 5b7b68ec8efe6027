/*
 * Shows a two-page pager, built by ADCirclePagerAdapter from a fixed two-entry title list, under a
 * collapsible header that holds a grid of first-level categories and a horizontal row of
 * recommended users. initViews builds the lists and adapters first, then initData asks for the
 * needs data. onLoadSuccess fills the user row, the category grid and the filter popup from that
 * single response. Grid taps and popup choices both end in onCategoryChosen, which relabels the
 * filter text and refilters only the page held in currentTab. A follow tap sends a request whose
 * reply updates the row saved at click time.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.mmiahotspot.bean.HomeRecommendBean;
import com.brataren.mmiahotspot.bean.HomeRecommendMultiItem;
import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.bean.ad.CategorySecondBean;
import com.brataren.mmiahotspot.bean.ad.NeedCategoryBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.HotUserListActivity;
import com.brataren.mmiahotspot.client.activity.SearchActivity;
import com.brataren.mmiahotspot.client.activity.user.AgreementWebActivity;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.HomeRankingAdapter;
import com.brataren.mmiahotspot.client.adapter.ad.ADCirclePagerAdapter;
import com.brataren.mmiahotspot.client.adapter.ad.NeedCategoryAdapter;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.view.SlidingTabLayout;
import com.brataren.mmiahotspot.client.view.gegz.CategoryPopupWindow;
import android.support.v7.widget.GridLayoutManager;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseFollow;
import com.brataren.mmiahotspot.model.http.response.ads.ResNeeds;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.DeviceUtils;
import com.brataren.mmiahotspot.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告圈
 */
public class ADCircleActivity extends BaseActivity implements CategoryPopupWindow.OnCategoryChosenListener {

    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.coordinator_ad)
    CoordinatorLayout coordinatorLayoutAd;
    @BindView(R.id.rv_category_need)
    RecyclerView rvCategory;
    @BindView(R.id.rv_need_recommend)
    RecyclerView rvNeedRecommend;
    @BindView(R.id.tv_filter)
    TextView tvFilter;

    /**
     * Page titles handed to the pager adapter; the order of the two entries fixes what the values
     * 0 and 1 of entryType and currentTab refer to.
     */
    private List<MobileCategoryMini> categories;                                //所有频道
    private ADCirclePagerAdapter pagerAdapter;
    public FragmentManager fragmentManager;

    /**
     * Read from the launching intent's "type" extra, defaulting to 0; it selects the first page
     * shown, and the value 1 makes applyNeedsResponse collapse the header.
     */
    private int entryType;  //0:需求广场  1:供应大厅
    /**
     * Index of the page on screen, kept current by the page-change listener; startSearch and
     * onCategoryChosen both read it.
     */
    private int currentTab = 0;

    private NeedCategoryAdapter categoryAdapter;
    private HomeRankingAdapter recommendAdapter;

    /**
     * Backing list shared with recommendAdapter, so adapter positions equal indexes here; after a
     * load, index 0 is a divider and user items follow it.
     */
    private List<HomeRecommendMultiItem> recommendItems;
    /**
     * Both are set on each child click before a follow request is sent, so the reply knows which
     * row to update; a later click overwrites them even if the earlier reply is still pending.
     */
    private HomeRecommendBean selectedRecommend;
    private int selectedPosition;

    /**
     * Backs the category grid: first filled from the category_need string array with ids "0", "1"
     * and so on, then replaced by the server's list.
     */
    private List<NeedCategoryBean> categoryBeans;   //一级分类
    /**
     * categoryBeans with an extra "全部" entry at index 0; it stays null until the needs response
     * arrives, which keeps the filter button inert until then.
     */
    private List<NeedCategoryBean> filterCategories;
    private CategoryPopupWindow filterPopup;        //分类筛选

    private boolean hasData;
    private boolean isRefreshing;
    private String keyword;
    /**
     * Parsed needs response; while it is null, taps on the category grid are ignored.
     */
    private ResNeeds needs;
    /**
     * Icons applied by position to categoryBeans, both for the local array and for the server
     * list, so entry i gets icon i.
     */
    private int[] categoryIcons = new int[]{
            R.mipmap.icon_guanggaozhipin,
            R.mipmap.icon_sheji,
            R.mipmap.icon_dianzi,
            R.mipmap.icon_ruanjian,
            R.mipmap.icon_zhanhui,
            R.mipmap.icon_zhuanghuang,
            R.mipmap.icon_pifa,
            R.mipmap.icon_qita};

    /**
     * Request codes are passed to ApiManager and returned in RequestHolder.requestType, which
     * onLoadSuccess switches on; REQUEST_HOME_PAGE is the result code used when opening a user's
     * home page.
     */
    private static final int REQUEST_HOME_PAGE = 100;
    private static final int REQUEST_FOLLOW = 1000;
    private static final int REQUEST_NEEDS = 1001;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_ad_crcile);
    }

    @Override
    protected void initViews() {
        //内容初始化
        ButterKnife.bind(this);
        initCategories();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The reply comes back through handler to onLoadSuccess, tagged with REQUEST_NEEDS.
        ApiManager.getInstance(context).requestNeeds(handler, 1, 1, REQUEST_NEEDS);
        loadState = LoadState.loading;
        loadingLayout.showLoading();
    }

    /**
     * Uses recommendAdapter and categoryAdapter, which initRecyclerViews creates; if this ran
     * before initViews, the calls below would throw NullPointerException.
     */
    @Override
    protected void bindListeners() {
        //推荐
        recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                if (ClickUtil.isClickAllowed()) {
                    // Position i indexes recommendItems directly, because the adapter was built on
                    // that same list.
                    selectedRecommend = recommendItems.get(i).getHomeRecommendBean();
                    selectedPosition = i;
                    switch (view.getId()) {
                        case R.id.btn_follow:
                            if (UserPrefs.isLoggedIn(context)) {
                                // The follow action is 1 when attentionType is 0 and 2 for any
                                // other value; for example, attentionType 1 sends 2.
                                ApiManager.getInstance(context).followUser(handler, UserPrefs.getUserId(context),
                                        selectedRecommend.getUserId(), (selectedRecommend.getAttentionType() == 0) ? 1 : 2,
                                        REQUEST_FOLLOW);
                            } else {
                                startActivity(new Intent(context, LoginActivity.class));
                                overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
                            }
                            break;
                        case R.id.layout:
                            startActivityForResult(HomePageActivity.createIntent(context, selectedRecommend.getUserId(),
                                    0), REQUEST_HOME_PAGE);
                            break;
                        case R.id.more_layout:
                            startPage(HotUserListActivity.class);
                            break;
                    }
                }
            }
        });
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // needs is non-null only after applyNeedsResponse has run, and that method creates
                // filterPopup, so the popup exists whenever this branch runs.
                if (needs != null && ClickUtil.isClickAllowed()) {
                    collapseAppBar();
                    // The popup index is the grid index plus one because of the extra "全部" entry
                    // at the front; tapping grid item 2 selects popup row 3.
                    filterPopup.selectLeft(i + 1);
                    // The empty sub id matches the "全部" sub entry that applyNeedsResponse puts at
                    // the head of each category's children.
                    onCategoryChosen(categoryBeans.get(i).getCategoryId(), "", categoryBeans.get(i).getName());
                }
            }
        });
    }

    @OnClick({R.id.btn_back, R.id.rl_search, R.id.iv_publish, R.id.tv_filter, R.id.iv_cooperation,
            R.id.iv_image_publish})
    public void OnClick(View view) {
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_back:
                //返回
                finishWithAnim();
                break;
            case R.id.rl_search:
                //搜索
                startSearch("");
                break;
            case R.id.iv_publish:
                //发布
                if (UserPrefs.isLoggedIn(context)) {
                    showPublishDialog();
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                    overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
                }
                break;
            case R.id.tv_filter:
                //筛选
                if (filterCategories != null) {
                    collapseAppBar();
                    // Normally the popup already exists from applyNeedsResponse; this creates it
                    // only if it is missing.
                    if (filterPopup == null) {
                        filterPopup = new CategoryPopupWindow(filterCategories, context, this);
                    }
                    filterPopup.showAsDropDown(tvFilter);
                }
                break;
            case R.id.iv_image_publish:
                //发布需求
                if (UserPrefs.isLoggedIn(context)) {
                    startActivity(NeedPublishAcitvity.createIntent(context, 1));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                    overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
                }
                break;
            case R.id.iv_cooperation:
                //平台合作
                Intent intent = new Intent(context, AgreementWebActivity.class);
                intent.putExtra("url", "https://cdn.example/h5/h5_pingtaihezuo.html");
                intent.putExtra("title", "平台合作");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    /**
     * 折叠头部
     */
    private void collapseAppBar() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            // Moves the bar up by its height minus 41dp, so a 41dp strip stays visible; for
            // example, a 300px bar on a screen where 41dp is 123px gives an offset of -177.
            int topAndBottomOffset = -(appBar.getHeight() - DeviceUtils.dp2px(context, 41));
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(topAndBottomOffset);
        }
    }

    /**
     * 搜索
     *
     * @param keyword 搜索关键词
     */
    public void startSearch(String keyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("SearchWord", keyword);
        // SearchActivity receives type 3 for page 0 and type 4 for any other page.
        if (currentTab == 0) {
            intent.putExtra("type", 3);
        } else {
            intent.putExtra("type", 4);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    /**
     * 初始化页面
     */
    private void initCategories() {
        initRecyclerViews();
        // Must be read before initViewPager, which uses it to pick the starting page.
        entryType = getIntent().getIntExtra("type", 0);
        //所有频道
        categories = new ArrayList<>();
        categories.add(new MobileCategoryMini("需求广场", ""));
        categories.add(new MobileCategoryMini("供应大厅", ""));
        //初始化Viewpager
        initViewPager();
    }

    private void initRecyclerViews() {
        //分类
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        rvCategory.setLayoutManager(layoutManager);
        //推荐用户
        recommendItems = new ArrayList<>();
        recommendAdapter = new HomeRankingAdapter(recommendItems);
        rvNeedRecommend.setAdapter(recommendAdapter);
        //分类item绑定适配器
        categoryBeans = new ArrayList<>();
        // Placeholder entries so the grid has content before the server replies; each entry's id
        // is its index as text, and its icon comes from the same index.
        String[] array = getResources().getStringArray(R.array.category_need);
        for (int i = 0; i < array.length; i++) {
            NeedCategoryBean bean = new NeedCategoryBean(array[i], i + "", "image");
            bean.setImgRosources(categoryIcons[i]);
            categoryBeans.add(bean);
        }
        categoryAdapter = new NeedCategoryAdapter(categoryBeans);
        rvCategory.setAdapter(categoryAdapter);
        //推荐item绑定适配器
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvNeedRecommend.setLayoutManager(manager);
    }

    /**
     * 初始化视图
     */
    private void initViewPager() {
        //初始化ViewPager 设置适配器
        fragmentManager = getSupportFragmentManager();
        pagerAdapter = new ADCirclePagerAdapter(fragmentManager, categories);
        mViewPager.setAdapter(pagerAdapter);
        //关联Tab到ViewPager 设置标题和位置
        tabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(entryType);
        currentTab = entryType;
        // ViewPager treats values below 1 as 1, so one neighbouring page is still kept.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only the index is tracked here; an active filter is not reapplied to the newly
                // selected page.
                currentTab = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 发布弹窗
     */
    private void showPublishDialog() {
        // Full-screen dialog offering two publish choices; it is built anew on each call.
        final Dialog dialog = new Dialog(context, R.style.dialogFullScreen);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.view_publish, null);
        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        RelativeLayout rlPublish = (RelativeLayout) dialogView.findViewById(R.id.rl_publish);
        RelativeLayout rlPublishSupply = (RelativeLayout) dialogView.findViewById(R.id.rl_publish_supply);
        View viewBlank = dialogView.findViewById(R.id.view_blank);

        View.OnClickListener dialogListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_publish:
                        //去发布需求
                        if (UserPrefs.isLoggedIn(context)) {
                            startActivity(NeedPublishAcitvity.createIntent(context, 1));
                            // The dialog is dismissed only after a publish screen starts; without
                            // a login it stays open behind the login screen.
                            dialog.dismiss();
                        } else {
                            startActivity(new Intent(context, LoginActivity.class));
                            overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
                        }
                        break;
                    case R.id.rl_publish_supply:
                        if (UserPrefs.isLoggedIn(context)) {
                            // Opens supply publishing with 2, while need publishing above uses 1.
                            startActivity(SupplyPublishActivity.createIntent(context, 2));
                            dialog.dismiss();
                        } else {
                            startActivity(new Intent(context, LoginActivity.class));
                            overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
                        }
                        break;
                    case R.id.iv_close:
                    // Touch outside is disabled below, so the blank view and the close icon are
                    // the ways to close the dialog by tapping.
                    case R.id.view_blank:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        viewBlank.setOnClickListener(dialogListener);
        ivClose.setOnClickListener(dialogListener);
        rlPublish.setOnClickListener(dialogListener);
        rlPublishSupply.setOnClickListener(dialogListener);

        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window fills the screen so the blank view can cover all the space around the
        // choices.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setWindowAnimations(R.style.bottomToTop_pop_style);
        window.setAttributes(lp);
        dialog.show();
    }

    /* ==================================  弹窗筛选回调 */

    @Override
    public void onCategoryChosen(String parentId, String subId, String name) {
        // Reached from the popup and directly from a grid tap; it shows the chosen name in the
        // theme red and passes both ids to the adapter for the current page only.
        tvFilter.setText(name);
        tvFilter.setTextColor(getResources().getColor(R.color.themeRed));
        pagerAdapter.updateFragments(currentTab, parentId, subId);
    }

    /* ================================== 网络 */

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        // Set to success first and changed to failed only when the follow reply does not parse or
        // has a non-zero status.
        loadState = LoadState.loadingSuccess;
        switch (holder.requestType) {
            case REQUEST_FOLLOW:
                ResponseFollow resFollow = JsonUtils.fromJsonSafe(holder.responseData, ResponseFollow.class);
                if (resFollow != null && resFollow.getStatus() == 0) {
                    // Writes the server's attention type into the row saved at click time, so the
                    // button shows the new state after the item is redrawn.
                    recommendItems.get(selectedPosition).getHomeRecommendBean()
                            .setAttentionType(resFollow.getAttentionType());
                    recommendAdapter.notifyItemChanged(selectedPosition);
                } else {
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_NEEDS:
                // When parsing fails, needs becomes null and the screen keeps its placeholder
                // grid.
                needs = JsonUtils.fromJsonSafe(holder.responseData, ResNeeds.class);
                if (needs != null) {
                    applyNeedsResponse();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the three header views from needs. Users become TYPE_NORMAL items, and a
     * TYPE_DIVIDER is then inserted at index 0, so three users give four items with the users at 1
     * to 3.
     */
    private void applyNeedsResponse() {
        //添加推荐用户
        recommendItems.clear();
        for (int i = 0; i < needs.getUserList().size(); i++) {
            HomeRecommendMultiItem item = new HomeRecommendMultiItem();
            item.setHomeRecommendBean(needs.getUserList().get(i));
            item.setItemType(HomeRecommendMultiItem.TYPE_NORMAL);
            recommendItems.add(item);
        }
        HomeRecommendMultiItem headerItem = new HomeRecommendMultiItem();
        headerItem.setItemType(HomeRecommendMultiItem.TYPE_DIVIDER);
        recommendItems.add(0, headerItem);
        recommendAdapter.notifyDataSetChanged();
        //添加一级分类
        categoryBeans.clear();
        categoryBeans.addAll(needs.getCategoryMiniList());
        // Each server category gets the icon at its index, plus a selected "全部" sub entry with an
        // empty id inserted first in its child list.
        for (int i = 0; i < categoryBeans.size(); i++) {
            categoryBeans.get(i).setImgRosources(categoryIcons[i]);
            CategorySecondBean subAll = new CategorySecondBean("全部", "");
            subAll.setSelected(true);
            categoryBeans.get(i).getChildCategory().add(0, subAll);
        }
        categoryAdapter.notifyDataSetChanged();
        //添加全部分类
        filterCategories = new ArrayList<>();
        // Holds the same bean objects as categoryBeans, so a change to a bean through either list
        // is seen by both.
        filterCategories.addAll(categoryBeans);
        // This top "全部" entry has an empty id and starts out selected, along with its single "全部"
        // child.
        NeedCategoryBean all = new NeedCategoryBean("全部", "", "");
        List<CategorySecondBean> subAll = new ArrayList<>();
        CategorySecondBean subAllItem = new CategorySecondBean("全部", "");
        subAllItem.setSelected(true);
        subAll.add(subAllItem);
        all.setChildCategory(subAll);
        all.setSelected(true);
        filterCategories.add(0, all);
        //创建筛选弹窗
        if (filterPopup == null) {
            filterPopup = new CategoryPopupWindow(filterCategories, context, this);
        }
        //供应大厅的入口
        if (entryType == 1) {
            collapseAppBar();
        }
    }
}
