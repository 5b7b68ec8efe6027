/*
 * Hosts a tabbed pager of creative lists: one CreativeListFragment per category, with the tab
 * strip bound to a ViewPager. The category list comes from the server on first show. When offline
 * or after a failed request, it comes instead from the "explore_title_selected" preference or the
 * built-in title arrays. refreshTabs and resetPager rebuild the fragments and adapter from that
 * list, and refreshTabs writes it back to the preference. After the channel editor returns, the
 * list is reread from the preference and the selected tab is found again by name.
 * tabLayout.currentTab and currentTitle carry the selection across rebuilds, so callers set them
 * before resetPager runs.
 */
package com.brataren.mmiahotspot.client.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.ChannelActivity;
import com.brataren.mmiahotspot.client.activity.SearchActivity;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.ChannelPagerAdapter;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.fragment.VideoListFragment;
import com.brataren.mmiahotspot.client.fragment.ad.CreativeListFragment;
import com.brataren.mmiahotspot.client.view.SlidingTabLayout;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCategory;
import com.brataren.mmiahotspot.util.AppCleaner;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PreferenceUtils;
import com.brataren.mmiahotspot.util.StringUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The overridden hooks come from BaseFragment. Request results arrive as Messages whose obj is a
 * RequestHolder, tagged with the requestType passed to ApiManager.
 */
public class CreativeLibraryFragment extends BaseFragment {
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.home_tabLayout)
    public SlidingTabLayout tabLayout;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.iv_head)
    ImageView ivHead;

    private boolean offline;
    private int launchType;
    public static List<String> titles;
    private String currentTitle, pendingTitle;
    /**
     * Request tag checked only in onLoadFailed; the category request itself is sent with
     * MSG_CATEGORY_LOADED.
     */
    private static final int MSG_CATEGORY_REFRESH = 103;
    private static final int REQUEST_SEARCH = 1004;
    private final int REQUEST_LOGIN = 101;
    private final int MSG_CATEGORY_LOADED = 102;
    public ChannelPagerAdapter pagerAdapter;
    private View rootView;
    private boolean loaded;
    /**
     * Serves both as the request code for the channel editor and, in onActivityResult, as the
     * result code that carries a chosen channel. Result code 1002 runs reloadTitlesAfterEdit
     * instead.
     */
    private final int REQUEST_CHANNEL = 1001;
    /**
     * Tab index of a video page. Both onBecomeHidden and pauseVideoIfVisible require it to be
     * nonzero, so 0 turns their video handling off.
     */
    public int videoPageIndex;
    private int videoIndex;
    /**
     * Stays null until a category response is parsed; onHiddenChanged uses that null to decide
     * whether categories still need loading.
     */
    private ResponseGetCategory categoryResponse;

    /**
     * categories is the working list that is saved and searched by name. selectedCategories is a
     * fresh copy of it on each rebuild, and fragments is refilled to match, so index i in
     * fragments, selectedCategories and the tabs refers to the same category.
     */
    public List<MobileCategoryMini> categories = new ArrayList<>();
    public List<MobileCategoryMini> selectedCategories = new ArrayList<>();
    public List<BaseFragment> fragments = new ArrayList<>();
    private Unbinder unbinder;
    private Gson gson = new Gson();

    private int pendingTabIndex = -1;
    /**
     * Fallback tab used when the previous title is gone; those fallbacks call categories.get on
     * it, so the list needs at least one entry there.
     */
    private int defaultTabIndex = 0; //默认tab

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflates only on the first call; later calls reuse the same view tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_creative_library, null);
        }
        // A reused view may still be attached to the old container, and adding a view that already
        // has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        return rootView;
    }

    @Override
    protected void initViews(View view) {
        // Fills the @BindView fields and the click handler through
        // CreativeLibraryFragment_ViewBinding; unbinder is kept so those bindings can be cleared.
        unbinder = ButterKnife.bind(this, rootView);
        String headPic = UserPrefs.getHeadPic(activity);
        // Without a stored avatar URL, the layout's own image stays.
        if (!TextUtils.isEmpty(headPic)) {
            GlideImageLoader.getInstance().loadImage(activity, headPic, ivHead, R.mipmap.icon_head_pic);
        }
        // launchType stays 0 when no arguments are given. In that case initData does nothing and
        // loading waits for onHiddenChanged.
        if (getArguments() != null) {
            launchType = getArguments().getInt("type");
        }
    }

    @Override
    protected void initData() {
        // Only launch type 1 fetches categories right away.
        if (launchType == 1) {
            loadingLayout.showLoading();
            requestCategories();
        }
    }

    @OnClick({R.id.rl_search, R.id.iv_head})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search://搜索
                openSearch("");
                break;
            case R.id.iv_head://个人中心
                // Logged-in users open their own home page; others go to login, whose result is
                // handled under REQUEST_LOGIN.
                if (UserPrefs.isLoggedIn(activity)) {
                    startActivity(HomePageActivity.createIntent(activity, UserPrefs.getUserId(activity), 0, true));
                } else {
                    openLogin();
                }
                break;
        }
    }

    @Override
    protected void initListeners() {
        // Tapping the loading layout's state view clears categories and reruns initData, which
        // refetches only when launchType is 1.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categories = new ArrayList<>();
                initData();
            }
        });
    }

    @Override
    public void onLoadFailed(Message msg) {
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        // On a failed category request the tabs are still built, from cached or default titles, so
        // the pager shows pages rather than an error. Other requests fall through to the base
        // handling.
        if (holder.requestType == MSG_CATEGORY_LOADED || holder.requestType == MSG_CATEGORY_REFRESH) {
            loadState = LoadState.loadingFailed;
            loadingLayout.showContent();
            // loadTitles appends, so the list is reset first to avoid duplicate titles.
            categories = new ArrayList<>();
            loadTitles();
            refreshTabs();
        } else {
            super.onLoadFailed(msg);
        }
    }

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int msgType = holder.requestType;
        Gson gson = new Gson();
        switch (msgType) {
            case MSG_CATEGORY_LOADED:
                // Storing the response, whatever its status, stops onHiddenChanged from fetching
                // again.
                categoryResponse = gson.fromJson(holder.responseData, ResponseGetCategory.class);
                // Status 0 carries the list and builds the tabs; status 1 shows the empty view;
                // any other status shows the server message. Only status 0 marks loading as
                // successful.
                if (categoryResponse.getStatus() == 0) {
                    categories = categoryResponse.getList();
                    refreshTabs();
                    loadState = LoadState.loadingSuccess;
                } else if (categoryResponse.getStatus() == 1) {
                    loadingLayout.showEmpty();
                    loadState = LoadState.loadingFailed;
                } else {
                    showToast(categoryResponse.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        // Only the state changes here; the tabs are not rebuilt, and since the state is no longer
        // loading, requestCategories can send again.
        loadState = LoadState.loadingFailed;
    }

    //加载缓存或默认的title
    private void loadTitles() {
        //1.加载缓存title数据
        String strTitles = PreferenceUtils.getString(activity, "explore_title_selected", "");
        // Defaults come from two parallel string arrays. home_title_id needs at least as many
        // entries as home_title, or the loop throws.
        if (TextUtils.isEmpty(strTitles)) {//如果没有缓存
            String[] defaultTitles = getResources().getStringArray(R.array.home_title);
            String[] defaultTitleIds = getResources().getStringArray(R.array.home_title_id);
            for (int i = 0; i < defaultTitles.length; i++) {
                String title = defaultTitles[i], categoryId = defaultTitleIds[i];
                MobileCategoryMini category = new MobileCategoryMini(title, categoryId);
                categories.add(category);
            }
        } else {
            // Reads back the Gson form that saveCategories writes under the same key.
            List<MobileCategoryMini> cachedCategories = gson.fromJson(strTitles, new TypeToken<List<MobileCategoryMini>>() {
            }.getType());
            categories.addAll(cachedCategories);
        }
    }

    public void refreshTabs() {
        if (tabLayout != null) {
            // Each rebuild through this method starts on the first tab, discarding any earlier
            // selection.
            tabLayout.currentTab = 0; //设置下当前tab位置为默认选中位置
            syncSelectedCategories();
            pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), fragments, selectedCategories);
            mViewPager.setAdapter(pagerAdapter);
            // With the limit equal to the tab count, every category fragment is kept once created;
            // with 3 tabs the limit is 3.
            mViewPager.setOffscreenPageLimit(selectedCategories.size());
            mViewPager.setCurrentItem(tabLayout.currentTab);
            // Guards an empty list so the title lookup cannot throw.
            if (categories.size() > tabLayout.currentTab) {
                tabLayout.currentTitle = categories.get(tabLayout.currentTab).getName();
            }
            tabLayout.setViewPager(mViewPager);//绑定Viewpager
            tabLayout.setCurrentTab(tabLayout.currentTab);
            tabLayout.notifyDataSetChanged();
            // 保存列表数据
            saveCategories();
            // The listener only logs the selected position.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    com.orhanobut.logger.Logger.d("onPageSelected:" + position);
                }
            });
        }
    }

    //同步自定义选中tab数据
    public void syncSelectedCategories() {
        // A new list is made each time, while fragments is cleared and refilled in place.
        // createFragments then builds a fresh CreativeListFragment per category, so every sync
        // replaces all pages.
        selectedCategories = new ArrayList<>();
        selectedCategories.addAll(categories);
        createFragments(selectedCategories);
    }

    public void saveCategories() {
        // Writes the whole working list. loadTitles, applyChannelResult and the reload methods
        // read it back under this key.
        String strTitles = new Gson().toJson(categories);
        PreferenceUtils.putString(activity, "explore_title_selected", strTitles);
    }

    /**
     * 重新创建页面并选中当前tab
     */
    public void resetPager() {
        // Unlike refreshTabs, keeps tabLayout.currentTab as set by the caller and switches to it
        // without animation.
        syncSelectedCategories();
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), fragments, selectedCategories);
        mViewPager.setAdapter(pagerAdapter);
        tabLayout.setCurrentTab(tabLayout.currentTab);
        tabLayout.notifyDataSetChanged();
        mViewPager.setCurrentItem(tabLayout.currentTab, false);
    }

    /**
     * Reuses the existing adapter, so refreshTabs or resetPager must have run first or
     * pagerAdapter is null.
     */
    public void refreshPager() {
        syncSelectedCategories();
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setCurrentTab(tabLayout.currentTab);
        mViewPager.setCurrentItem(tabLayout.currentTab);
    }

    public void openLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(intent, REQUEST_LOGIN);
        getActivity().overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    //打开频道编辑界面
    public void openChannelEditor() {
        Intent intent = new Intent(activity, ChannelActivity.class);
        startActivityForResult(intent, REQUEST_CHANNEL);
        getActivity().overridePendingTransition(R.anim.push_top_in, android.R.anim.fade_out);
    }

    public void requestCategories() {
        // The loading guard stops overlapping calls from sending a second request. The result
        // arrives on messageHandler tagged MSG_CATEGORY_LOADED, with 6 passed as the type
        // argument.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity).getCategoryByType(messageHandler, 6, MSG_CATEGORY_LOADED);
            loadState = LoadState.loading;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOGIN:
                // The coin count from the result, 0 when absent, is reported as the event value.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // 报告登录
                    int loginCoin = data.getIntExtra("loginCoin", 0);
                    AppUtils.reportEventWithValue(activity, loginCoin, null);
                }
                break;
            case REQUEST_CHANNEL:
                if (resultCode == REQUEST_CHANNEL && data != null) {
                    applyChannelResult(data);
                } else if (resultCode == 1002) {
                    reloadTitlesAfterEdit();
                }
                break;
        }
    }

    /**
     * 响应Channel回传数据
     */
    public void applyChannelResult(Intent data) {
        // The "data" extra is matched against category names, not ids.
        String channelId = data.getStringExtra("data");
        String oldJson, selectedJson;
        selectedJson = PreferenceUtils.getString(activity, "explore_title_selected", "");
        PreferenceUtils.getString(activity, "explore_title_unselected", "");
        oldJson = gson.toJson(categories);
        // The stored list replaces the working one only when it is non-empty and its JSON differs
        // from the current list's JSON; the comparison is on Gson text, not entries.
        if (StringUtil.isNotEmpty(selectedJson) && !selectedJson.equals(oldJson)) {
            categories = gson.fromJson(selectedJson, new TypeToken<List<MobileCategoryMini>>() {
            }.getType());
        }
        // A match at position 2 sets currentTab to 2, and resetPager rebuilds with that tab
        // selected. With no match, the pager is left as it was.
        for (int i = 0; i < categories.size(); i++) {
            if (channelId.equals(categories.get(i).getName())) {
                tabLayout.currentTitle = channelId;
                tabLayout.currentTab = i;
                pagerAdapter = null;
                resetPager();
                break;
            }
        }
    }

    //刷新当前列表数据
    public void refreshCurrentList() {
        ((CreativeListFragment) pagerAdapter.fragments.get(tabLayout.currentTab)).requestCurrentPage();
    }

    /**
     * 频道编辑数据变更重新初始化title
     */
    public void reloadTitlesAfterEdit() {
        String selectedJson, newJson;
        selectedJson = PreferenceUtils.getString(activity, "explore_title_selected", "");
        newJson = gson.toJson(categories);
        // Nothing is rebuilt when the stored JSON is empty or equals the current list's JSON.
        if (StringUtil.isNotEmpty(selectedJson) && !selectedJson.equals(newJson)) {
            categories = gson.fromJson(selectedJson, new TypeToken<List<MobileCategoryMini>>() {
            }.getType());
            pagerAdapter = null;
            // The current title is looked up by exact name, and the tab index follows the entry
            // to its new position.
            int titleIndex = indexOfTitle(tabLayout.currentTitle);
            if (titleIndex >= 0) {
                tabLayout.currentTab = titleIndex;
                resetPager();
            } else {
                // When the title is missing and equals this fixed string, currentTab becomes
                // categories.size(), one past the last category. Any other missing title falls
                // back to defaultTabIndex.
                if (tabLayout.currentTitle.equals("\u54c1\u724c\u5e93")) {
                    tabLayout.currentTab = categories.size();
                } else {
                    tabLayout.currentTab = defaultTabIndex;
                    tabLayout.currentTitle = categories.get(defaultTabIndex).getName();
                }
                resetPager();
            }
        }
    }

    //加载已缓存分类数据
    public void reloadTitlesOnResume() {
        String selectedJson;
        // Unlike reloadTitlesAfterEdit, rebuilds whenever a stored list exists, even one identical
        // to the current list.
        selectedJson = PreferenceUtils.getString(activity, "explore_title_selected", "");
        PreferenceUtils.getString(activity, "explore_title_unselected", "");
        if (StringUtil.isNotEmpty(selectedJson)) {
            categories = gson.fromJson(selectedJson, new TypeToken<List<MobileCategoryMini>>() {
            }.getType());
            //恢复为上一次标题
            pagerAdapter = null;
            // The title is first searched as a substring of the raw JSON, so a title found only
            // inside another name or field still enters this branch. If no name then matches
            // exactly, the loop leaves currentTab unchanged.
            if (selectedJson.contains(tabLayout.currentTitle)) {
                for (int i = 0; i < categories.size(); i++) {
                    if (tabLayout.currentTitle.equals(categories.get(i).getName())) {
                        tabLayout.currentTab = i;
                        tabLayout.currentTitle = categories.get(i).getName();
                        break;
                    }
                }
                resetPager();
            } else {

                // Same fallback as in reloadTitlesAfterEdit.
                if (tabLayout.currentTitle.equals("\u54c1\u724c\u5e93")) {
                    tabLayout.currentTab = categories.size();
                } else {
                    tabLayout.currentTab = defaultTabIndex;
                    tabLayout.currentTitle = categories.get(defaultTabIndex).getName();
                }
                resetPager();
            }
        }
    }

    //重置为默认title
    public void resetToDefaultTitles() {
        // Builds from the resource arrays alone. Unlike loadTitles it ignores the cache, and it
        // does not write the defaults back.
        String[] defaultTitles = getResources().getStringArray(R.array.home_title);
        String[] defaultTitleIds = getResources().getStringArray(R.array.home_title_id);
        List<MobileCategoryMini> defaultCategories = new ArrayList<>();
        for (int i = 0; i < defaultTitles.length; i++) {
            String title = defaultTitles[i], categoryId = defaultTitleIds[i];
            MobileCategoryMini category = new MobileCategoryMini(title, categoryId);
            defaultCategories.add(category);
        }
        categories = defaultCategories;
        String newJson = new Gson().toJson(categories);
        pagerAdapter = null;
        // Same substring check as reloadTitlesOnResume. If it passes but no name matches exactly,
        // resetPager is never called and the pager keeps its old pages.
        if (newJson.contains(tabLayout.currentTitle)) {
            for (int i = 0; i < categories.size(); i++) {
                if (tabLayout.currentTitle.equals(categories.get(i).getName())) {
                    tabLayout.currentTab = i;
                    tabLayout.currentTitle = categories.get(i).getName();
                    resetPager();
                    break;
                }
            }
        } else {
            tabLayout.currentTab = defaultTabIndex;
            tabLayout.currentTitle = categories.get(defaultTabIndex).getName();
            resetPager();
        }
    }

    /**
     * TextUtils.equals lets a null title match only a null name. When names repeat, the first
     * match wins; with no match the result is -1.
     */
    private int indexOfTitle(String title) {
        for (int i = 0; i < categories.size(); i++) {
            if (TextUtils.equals(title, categories.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The parameter shadows the field; its one caller, syncSelectedCategories, passes
     * selectedCategories. Each page is built from the category id, not its name.
     */
    private void createFragments(List<MobileCategoryMini> categories) {
        fragments.clear();
        for (int i = 0; i < categories.size(); i++) {
            MobileCategoryMini category = categories.get(i);
            CreativeListFragment fragment = CreativeListFragment.newInstance(category.getCategoryId());
            fragments.add(fragment);
        }
    }

    @Override
    protected void onBecomeHidden() {
        super.onBecomeHidden();
        // Runs only when the current tab is a nonzero videoPageIndex. It marks that fragment
        // stopped, turns off its orientation handling, and releases every player and the default
        // cache.
        if (pagerAdapter != null && videoPageIndex != 0 && tabLayout.currentTab == videoPageIndex) {
            VideoListFragment fragment = (VideoListFragment) pagerAdapter.fragments.get(videoPageIndex);
            fragment.stopped = true;
            fragment.isVideoPlaying = false;
            if (fragment.orientationUtils != null) {
                fragment.orientationUtils.setEnable(false);
                fragment.orientationUtils.releaseListener();
            }
            GSYVideoManager.clearAllDefaultCache(activity);
            GSYVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    protected void onBecomeVisible() {
        super.onBecomeVisible();
        pauseVideoIfVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppCleaner.stopLocation();
    }

    public void pauseVideoIfVisible() {
        // Same guard as onBecomeHidden, but the fragment is looked up at videoIndex, and any
        // exception from the lookup, cast or release is only logged.
        if (pagerAdapter != null && videoPageIndex != 0 && tabLayout.currentTab == videoPageIndex) {
            try {
                VideoListFragment fragment = (VideoListFragment) pagerAdapter.fragments.get(videoIndex);
                fragment.isVideoPlaying = false;
                fragment.stopped = false;
                GSYVideoPlayer.releaseAllVideos();
            } catch (Exception e) {
                com.orhanobut.logger.Logger.d(e.getMessage());
            }
        }
    }

    public int getCurrentTabIndex() {
        return tabLayout.currentTab;
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Request 1009 needs no action here; both codes still reach the base handler
            // afterwards.
            case 1009:
                break;
            case 1010:
                // Only a grant of the first requested permission saves the device id. An empty or
                // null device id is still saved if the lookup fails.
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String deviceId = "";
                    try {
                        deviceId = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    PreferenceUtils.putString(activity, "deviceId", deviceId);
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on each show until a category response has been parsed, so an offline or failed
        // load is tried again on the next show.
        if (!hidden && null == categoryResponse) {
            offline = !NetworkUtil.isNetworkAvailable(activity);
            // 无网时使用缓存或默认title
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                categories = new ArrayList<>();
                loadTitles();
                refreshTabs();
            } else {
                loadingLayout.showLoading();
                requestCategories();
            }
        }
    }

    /**
     * 打开搜索活动页
     */
    private void openSearch(String keyword) {
        // The keyword and type 2 go as extras; the search button passes an empty keyword.
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("SearchWord", keyword);
        intent.putExtra("type", 2);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    public void refreshHeader(String s) {
        // Unlike initViews, there is no empty-URL check before loading here.
        String headPic = UserPrefs.getHeadPic(activity);
        GlideImageLoader.getInstance().loadImage(activity, headPic, ivHead, R.mipmap.icon_head_pic);
    }
}
