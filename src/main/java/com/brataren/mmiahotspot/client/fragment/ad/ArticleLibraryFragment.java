/*
 * Shows a set of content channels as pages of a ViewPager with a SlidingTabLayout strip, building
 * one list fragment per channel category. Channel lists come from a server request when the
 * network is up, or from bundled string arrays when that request fails, and replies arrive through
 * the base fragment's message callbacks showContent and onLoadFailed. Visible and hidden lists are
 * saved as JSON under two preference keys; after the channel activity returns, the restore methods
 * read those keys back and rebuild the pager, keeping the selected tab by its title where they
 * can. Hot keywords are fetched into a static list, phone-state permission is asked once so a
 * device id can be stored, and video playback is released when the page hides or shows.
 */
package com.brataren.mmiahotspot.client.fragment.ad;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.ChannelActivity;
import com.brataren.mmiahotspot.client.activity.SearchActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.ChannelPagerAdapter;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.fragment.BeautyListFragment;
import com.brataren.mmiahotspot.client.fragment.BrandRemittanceFragment;
import com.brataren.mmiahotspot.client.fragment.CoverListFragment;
import com.brataren.mmiahotspot.client.fragment.HotListFragment;
import com.brataren.mmiahotspot.client.fragment.HotspotListFragment;
import com.brataren.mmiahotspot.client.fragment.MusicRecommendListFragment;
import com.brataren.mmiahotspot.client.fragment.NewsListFragment;
import com.brataren.mmiahotspot.client.fragment.VideoListFragment;
import com.brataren.mmiahotspot.client.view.SlidingTabLayout;
import com.brataren.mmiahotspot.event.VisibleFlag;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseGetChannel;
import com.brataren.mmiahotspot.model.http.response.ResponseHotWords;
import com.brataren.mmiahotspot.util.AppCleaner;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.DeviceUtils;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PreferenceUtils;
import com.brataren.mmiahotspot.util.StringUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文章库
 */

public class ArticleLibraryFragment extends BaseFragment {

    /**
     * Request-type code matched against RequestHolder.requestType; a failure under either this
     * code or REQUEST_CHANNELS takes the same bundled-defaults path in onLoadFailed.
     */
    private static final int CHANNEL_RELOAD_WHAT = 103;
    /**
     * Activity request code for the login screen, checked in onActivityResult.
     */
    private final int REQUEST_LOGIN = 101;
    /**
     * Passed to ApiManager.getCategory and matched in showContent and onLoadFailed to tell the
     * channel reply apart from the hot-word reply.
     */
    private final int REQUEST_CHANNELS = 102;
    //栏目编辑
    private final int REQUEST_CHANNEL_EDIT = 1001;

    /**
     * These fields are filled by ArticleLibraryFragment_ViewBinding when initViews binds, and set
     * back to null on unbind, so methods that touch these views need a bound view.
     */
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.home_tabLayout)
    public SlidingTabLayout tabLayout;

    @BindView(R.id.ll_content)
    LinearLayout llContent;

    private boolean hasLoaded;

    /**
     * The order of this list is the tab order; it is saved under "explore_title_selected" and
     * replaced wholesale by server, preference and default data, except that
     * loadChannelsFromResources appends to it.
     */
    public List<MobileCategoryMini> visibleCategories = new ArrayList<>();//可见栏目
    /**
     * Saved under "explore_title_unselected"; no fragment is built from it here.
     */
    public List<MobileCategoryMini> hiddenCategories = new ArrayList<>();//隐藏栏目
    /**
     * A fresh copy of visibleCategories is made on each buildSelectedFragments and handed to the
     * adapter, so it lines up index for index with fragments.
     */
    public List<MobileCategoryMini> selectedCategories = new ArrayList<>();//选中的栏目
    /**
     * The same list object is kept and refilled in place by buildFragments, holding one entry per
     * category, with null for the two skipped ids.
     */
    public List<BaseFragment> fragments = new ArrayList<>();
    public ChannelPagerAdapter pagerAdapter;


    /**
     * Category id for which buildFragments adds a null entry instead of a page.
     */
    public static final String ARTICLE_CATEGORY_ID = "5df32715e0731f67a80106c6";
    /**
     * Category index of the video channel; it keeps its default of 0 until a match is seen, and
     * the release checks treat 0 as no video tab.
     */
    public int videoTabIndex;//视频频道位置
    /**
     * Index into fragments for the video channel, used by releaseVideoPlayer.
     */
    private int videoTabPosition;//视频频道在fragments中的位置
    /**
     * Shared by the preference restore methods, which serialize and parse the channel lists with
     * it.
     */
    private Gson gson = new Gson();
    private TranslateAnimation hideUpAnimation;
    private TranslateAnimation moveUpAnimation;
    private TranslateAnimation showFromTopAnimation;
    private TranslateAnimation hideDownAnimation;
    /**
     * Cleared when hideUpAnimation ends; onMessageEvent reads it.
     */
    private boolean isAnimating;
    private static final int REQUEST_HOT_WORDS = 1004;
    /**
     * Static, so shared by every instance; null until the first hot-word reply parses, then
     * replaced by each later one.
     */
    public static List<String> hotKeywords;
    /**
     * Each of these holds the category index of its channel and stays -1 until buildFragments
     * meets that channel's id; a later rebuild without that channel leaves the old value in place.
     */
    public int brandTabIndex = -1;
    public int hotListTabIndex = -1;
    public int coverTabIndex = -1;
    public int hotspotTabIndex = -1;
    public int tempTabIndex = -1;
    public int musicTabIndex = -1;
    public int beautyTabIndex = -1;

    public int defaultTabIndex = -1;
    /**
     * Category id that buildFragments maps to a null entry.
     */
    private String excludedCategoryId = "5cd398ebe0731f2122e0e47d";//不显示的栏目id
    private int savedTabIndex = -1;

    /**
     * Tab that initTabs opens on, and the fallback when a saved title is not found.
     */
    private int defaultTabPosition = 0;//默认的position
    private Unbinder unbinder;
    private String latitude;
    private String longitude;
    private View rootView;

    /**
     * Inflates once and reuses rootView on later calls; because a view may have only one parent,
     * the cached view is first removed from any parent left over from the previous view hierarchy,
     * otherwise adding it again would throw IllegalStateException.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_article_library, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initViews(View contentView) {
        // Binds against the cached rootView; this bind and the EventBus registration are undone in
        // onDestroyView, which must run before the next view creation binds again.
        unbinder = ButterKnife.bind(this, rootView);

        EventBus.getDefault().register(this);

        // All four animations travel this distance, the pixel value DeviceUtils returns for 44,
        // over 300 ms.
        int height = DeviceUtils.dp2px(activity, 44);
        // Slides up by one height from its resting place; its end listener is the only place that
        // clears isAnimating.
        hideUpAnimation = new TranslateAnimation(0, 0, 0, -height);
        hideUpAnimation.setDuration(300);
        hideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Reverse of hideUpAnimation, sliding from one height above back to rest.
        showFromTopAnimation = new TranslateAnimation(0, 0, -height, 0);
        showFromTopAnimation.setDuration(300);
        showFromTopAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Slides down by one height.
        hideDownAnimation = new TranslateAnimation(0, 0, 0, height);
        hideDownAnimation.setDuration(300);
        hideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Same travel as hideUpAnimation, but its listener does nothing.
        moveUpAnimation = new TranslateAnimation(0, 0, 0, -height);
        moveUpAnimation.setDuration(300);
        moveUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Online, shows the loading state and asks the server for channels; offline, builds tabs from
     * whatever visibleCategories holds, which is empty on the first load. Hot words and the phone
     * permission are requested in both cases.
     */
    @Override
    protected void initData() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            loadingLayout.showLoading();
            requestChannels();
        } else {
            initTabs();
        }

        ApiManager.getInstance(activity).getHotWords(messageHandler,
                10, REQUEST_HOT_WORDS);
        requestPhonePermission();
    }

    @Override
    protected void initListeners() {
        // Retry resets both lists so the fallback path, which appends defaults, starts from empty
        // and a server reply does not mix with old data.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visibleCategories = new ArrayList<>();
                hiddenCategories = new ArrayList<>();
                initData();
            }
        });
    }

    /**
     * A failed channel request falls back to the bundled default channels and builds tabs from
     * them; any other failure goes to the base handling. The default loader appends, so it relies
     * on visibleCategories being empty, as it is at first and after a retry.
     */
    @Override
    public void onLoadFailed(Message msg) {
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        if (holder.requestType == REQUEST_CHANNELS || holder.requestType == CHANNEL_RELOAD_WHAT) {
            loadingLayout.showContent();
            loadChannelsFromResources();
            initTabs();
        } else {
            super.onLoadFailed(msg);
        }
    }

    /**
     * Parses holder.responseData by request type after the base handling. For channels, status 0
     * replaces both lists, builds tabs and marks success; status 1 shows the empty layout, any
     * other status toasts the server message, and both of those mark failure. A null hot-word
     * parse leaves hotKeywords as it was.
     */
    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requstType = holder.requestType;
        Gson gson = new Gson();
        switch (requstType) {
            case REQUEST_CHANNELS:
                ResponseGetChannel responseChannel = gson.fromJson(holder.responseData, ResponseGetChannel.class);
                if (responseChannel.getStatus() == 0) {
                    visibleCategories = responseChannel.getShowList();
                    hiddenCategories = responseChannel.getHiddenList();
                    initTabs();
                    loadState = LoadState.loadingSuccess;
                } else {
                    if (responseChannel.getStatus() == 1) {
                        loadingLayout.showEmpty();
                    } else {
                        showToast(responseChannel.getMessage());
                    }
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_HOT_WORDS:
                ResponseHotWords responseHotWords =
                        JsonUtils.fromJsonSafe(holder.responseData, ResponseHotWords.class);
                if (responseHotWords != null) {
                    hotKeywords = responseHotWords.getHotKeywordList();
                    onHotWordsLoaded();
                }
                break;
        }
    }

    /**
     * Empty override, so network errors run no base handling and the screen stays as it is.
     */
    @Override
    public void onNetworkError(Message msg) {

    }

    /**
     * 请求电话权限
     */
    private void requestPhonePermission() {
        // Asks only when the permission is not granted and the "openTelephony" flag is unset; the
        // flag is written before asking, so the prompt appears at most once even if it is denied.
        // The answer comes back in onRequestPermissionsResult under code 1010.
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED &&
                !PreferenceUtils.getBoolean(activity, "openTelephony", false)) {//只申请一次
            PreferenceUtils.putBoolean(activity, "openTelephony", true);
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1010);
        }
    }

    private void onHotWordsLoaded() {

    }

    /**
     * Pairs home_title and home_title_id by index, so the id array must be at least as long as the
     * title array; entries are appended to visibleCategories rather than replacing it.
     */
    private void loadChannelsFromResources() {
        String[] titles = getResources().getStringArray(R.array.home_title);
        String[] titleIds = getResources().getStringArray(R.array.home_title_id);
        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            String categoryId = titleIds[i];
            MobileCategoryMini category = new MobileCategoryMini(title, categoryId);
            visibleCategories.add(category);
        }
    }

    /**
     * Does nothing while the view is unbound. Otherwise it builds fragments, sets a new adapter
     * and opens defaultTabPosition. The offscreen limit equals the channel count, so every page
     * stays alive once created. The strip title is set only when that index exists, and both lists
     * are saved to preferences on each call.
     */
    public void initTabs() {
        if (tabLayout == null) {
            return;
        }
        tabLayout.currentTab = defaultTabPosition;
        buildSelectedFragments();
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), fragments, selectedCategories);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOffscreenPageLimit(selectedCategories.size());
        mViewPager.setCurrentItem(tabLayout.currentTab);
        if (visibleCategories.size() > tabLayout.currentTab) {
            tabLayout.currentTitle = visibleCategories.get(tabLayout.currentTab).getName();
        }
        tabLayout.setViewPager(mViewPager);
        tabLayout.setSnapOnTabClick(true);
        tabLayout.setCurrentTab(tabLayout.currentTab);
        tabLayout.notifyDataSetChanged();
        saveChannelsToPrefs();

        // Each call adds another listener, which only logs the selected position.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.d((Object) ("onPageSelected:" + position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Copies visibleCategories into a new list before building fragments, so a later reassignment
     * of visibleCategories does not change the list an existing adapter holds.
     */
    public void buildSelectedFragments() {
        selectedCategories = new ArrayList<>();
        selectedCategories.addAll(visibleCategories);
        buildFragments(selectedCategories);
    }

    /**
     * The restore methods compare the current lists against these two keys; equal lists serialize
     * to equal strings, which that comparison relies on.
     */
    public void saveChannelsToPrefs() {
        Gson gson = new Gson();
        String selected = gson.toJson(visibleCategories);
        PreferenceUtils.putString(activity, "explore_title_selected", selected);
        String unselected = gson.toJson(hiddenCategories);
        PreferenceUtils.putString(activity, "explore_title_unselected", unselected);
    }

    /**
     * Rebuilds fragments and swaps in a new adapter rather than notifying the old one, then moves
     * strip and pager to tabLayout.currentTab without a smooth scroll; callers set currentTab and
     * currentTitle first. It does not write preferences.
     */
    public void reloadPager() {
        buildSelectedFragments();
        pagerAdapter = new ChannelPagerAdapter(
                getChildFragmentManager(), fragments, selectedCategories);
        mViewPager.setAdapter(pagerAdapter);
        tabLayout.setCurrentTab(tabLayout.currentTab);
        tabLayout.notifyDataSetChanged();
        mViewPager.setCurrentItem(tabLayout.currentTab, false);
    }

    /**
     * Keeps the current adapter and refills its fragments list in place, so pagerAdapter must
     * already exist, as it does after initTabs.
     */
    public void notifyPagerChanged() {
        buildSelectedFragments();
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setCurrentTab(tabLayout.currentTab);
        mViewPager.setCurrentItem(tabLayout.currentTab);
    }

    /**
     * The result comes back to onActivityResult under REQUEST_LOGIN.
     */
    public void openLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(intent, REQUEST_LOGIN);
        getActivity().overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    /**
     * In onActivityResult, a result code equal to REQUEST_CHANNEL_EDIT applies the clicked
     * channel, while 1002 restores the saved channels.
     */
    public void openChannelEditor() {
        Intent intent = new Intent(activity, ChannelActivity.class);
        startActivityForResult(intent, REQUEST_CHANNEL_EDIT);
        getActivity().overridePendingTransition(R.anim.push_top_in, android.R.anim.fade_out);
    }

    /**
     * The word travels under the "SearchWord" extra.
     */
    public void openSearch(String searchWord) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("SearchWord", searchWord);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    /**
     * Skips while a request is in flight; showContent later sets success or failure. The user id
     * from UserPrefs goes with the request.
     */
    public void requestChannels() {
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(getActivity()).getCategory(messageHandler,
                    UserPrefs.getUserId(activity), REQUEST_CHANNELS);
            loadState = LoadState.loading;
        }
    }

    /**
     * Channel editing reuses REQUEST_CHANNEL_EDIT as its success result code and uses 1002 as its
     * restore code. A login with RESULT_OK reports the "loginCoin" extra, 0 when it is absent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHANNEL_EDIT:
                if (resultCode == REQUEST_CHANNEL_EDIT && data != null) {
                    applyChannelSelection(data);
                } else if (resultCode == 1002) {
                    restoreSavedChannels();
                }
                break;
            case REQUEST_LOGIN:
                if (Activity.RESULT_OK == resultCode && data != null) {
                    int loginCoin = data.getIntExtra("loginCoin", 0);
                    AppUtils.reportEventWithValue(activity, loginCoin, null);
                }
                break;

        }
    }

    /**
     * Takes the clicked title from the "data" extra, which must be present because equals is
     * called on it. If the saved visible JSON is non-empty and differs from the current lists,
     * both lists are first reloaded from preferences. The tab whose name equals the title becomes
     * current and the pager is rebuilt; with no match the pager is left as it was. Example: saved
     * list [A, B, C] and title B select tab 1.
     */
    public void applyChannelSelection(Intent data) {
        String currentTabClickTitle = data.getStringExtra("data");
        String currentJson = PreferenceUtils.getString(activity, "explore_title_selected", "");
        String currentUnselectedJson = PreferenceUtils.getString(activity, "explore_title_unselected", "");
        String oldJson = gson.toJson(visibleCategories);
        if (StringUtil.isNotEmpty(currentJson) && !currentJson.equals(oldJson)) {
            visibleCategories = gson.fromJson(currentJson, new TypeToken<List<MobileCategoryMini>>() {
            }.getType());
            hiddenCategories = gson.fromJson(currentUnselectedJson, new TypeToken<List<MobileCategoryMini>>() {
            }.getType());
            for (int i = 0; i < visibleCategories.size(); ++i) {
                if (currentTabClickTitle.equals(visibleCategories.get(i).getName())) {
                    tabLayout.currentTitle = currentTabClickTitle;
                    tabLayout.currentTab = i;
                    pagerAdapter = null;
                    reloadPager();
                    break;
                }
            }
        } else {
            for (int i = 0; i < visibleCategories.size(); i++) {
                if (currentTabClickTitle.equals(visibleCategories.get(i).getName())) {
                    tabLayout.currentTitle = currentTabClickTitle;
                    tabLayout.currentTab = i;
                    pagerAdapter = null;
                    reloadPager();
                    break;
                }
            }
        }
    }

    /**
     * Acts only when the saved visible JSON is non-empty and differs from the current lists; it
     * then reloads both lists and rebuilds the pager. If the current title still appears, the tab
     * index is kept and the title is re-read from the new list.
     */
    public void restoreSavedChannels() {
        String currentJson = PreferenceUtils.getString(activity, "explore_title_selected", "");
        String currentUnselectedJson = PreferenceUtils.getString(activity, "explore_title_unselected", "");
        String oldJson = gson.toJson(visibleCategories);

        if (StringUtil.isNotEmpty(currentJson) && !currentJson.equals(oldJson)) {
            visibleCategories = gson.fromJson(currentJson, new TypeToken<List<MobileCategoryMini>>() {
            }.getType());
            hiddenCategories = gson.fromJson(currentUnselectedJson, new TypeToken<List<MobileCategoryMini>>() {
            }.getType());
            pagerAdapter = null;
            // The title test is a substring match on the raw JSON, so a title that is part of
            // another name also passes. The saved index is reused, falling back to the default
            // position if the list shrank below it.
            if (currentJson.contains(tabLayout.currentTitle)) {
                if (tabLayout.currentTab >= visibleCategories.size()) {
                    tabLayout.currentTab = defaultTabPosition;
                }
                tabLayout.currentTitle = visibleCategories.get(tabLayout.currentTab).getName();
                reloadPager();
            } else {
                // For this one title the tab index is set to the list size, one past the last
                // channel; any other missing title falls back to the default tab, which needs a
                // non-empty list.
                if (tabLayout.currentTitle.equals("品牌库")) {
                    tabLayout.currentTab = visibleCategories.size();
                } else {
                    tabLayout.currentTab = defaultTabPosition;
                    tabLayout.currentTitle = visibleCategories.get(defaultTabPosition).getName();
                }
                reloadPager();
            }
        }
    }

    /**
     * Unlike restoreSavedChannels, reloads from preferences whenever the saved JSON is non-empty,
     * even if it matches, and finds the tab by exact name instead of reusing the index. If the
     * title passes the substring test but no name equals it, currentTab keeps its old value.
     * Example: title B in saved [C, B] becomes tab 1.
     */
    public void restoreSelectedTab() {
        String selectedJson = PreferenceUtils.getString(activity
                , "explore_title_selected", "");
        String unselectedJson = PreferenceUtils.getString(activity
                , "explore_title_unselected", "");
        if (StringUtil.isNotEmpty(selectedJson)) {
            visibleCategories = gson.fromJson(selectedJson
                    , new TypeToken<List<MobileCategoryMini>>() {
                    }.getType());
            hiddenCategories = gson.fromJson(unselectedJson
                    , new TypeToken<List<MobileCategoryMini>>() {
                    }.getType());
            pagerAdapter = null;
            if (selectedJson.contains(tabLayout.currentTitle)) {
                for (int i = 0; i < visibleCategories.size(); i++) {
                    if (tabLayout.currentTitle.equals(visibleCategories.get(i).getName())) {
                        tabLayout.currentTab = i;
                        tabLayout.currentTitle = visibleCategories.get(i).getName();
                        break;
                    }
                }
                reloadPager();
            } else {
                // Same handling as restoreSavedChannels for a title that is no longer present.
                if (tabLayout.currentTitle.equals("品牌库")) {
                    tabLayout.currentTab = visibleCategories.size();
                } else {
                    tabLayout.currentTab = defaultTabPosition;
                    tabLayout.currentTitle = visibleCategories.get(defaultTabPosition).getName();
                }
                reloadPager();
            }
        }
    }

    //返回默认
    public void resetToDefaultChannels() {
        // Replaces the channels with the bundled defaults and empties the hidden list, without
        // writing preferences. The title is then searched in the new list: an exact match rebuilds
        // the pager on that tab, a substring-only match rebuilds nothing, and otherwise the
        // default tab is used.
        String[] titles = getResources().getStringArray(R.array.home_title);
        String[] titleIds = getResources().getStringArray(R.array.home_title_id);
        List<MobileCategoryMini> defaultCategories = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            String categoryId = titleIds[i];
            MobileCategoryMini category = new MobileCategoryMini(title, categoryId);
            defaultCategories.add(category);
        }
        visibleCategories = defaultCategories;
        hiddenCategories = new ArrayList<>();
        String currentJson = new Gson().toJson(visibleCategories);
        pagerAdapter = null;
        if (currentJson.contains(tabLayout.currentTitle)) {
            for (int i = 0; i < visibleCategories.size(); i++) {
                if (tabLayout.currentTitle.equals(visibleCategories.get(i).getName())) {
                    tabLayout.currentTab = i;
                    tabLayout.currentTitle = visibleCategories.get(i).getName();
                    reloadPager();
                    break;
                }
            }
        } else {
            tabLayout.currentTab = defaultTabPosition;
            tabLayout.currentTitle = visibleCategories.get(defaultTabPosition).getName();
            reloadPager();
        }
    }

    //通过频道id，创建不同的fragment
    private void buildFragments(List<MobileCategoryMini> categories) {
        // Clears and refills the shared fragments list so each category gets exactly one entry and
        // fragment indices equal category indices. The two skipped ids get null, a fixed set of
        // ids map to special fragment types and record their category index, and every other id
        // gets a news list of type 1. Category ids must be non-null, since equals runs on them
        // before any emptiness check.
        fragments.clear();
        for (int i = 0; i < categories.size(); i++) {
            BaseFragment fragment;
            if (categories.get(i).getCategoryId().equals(excludedCategoryId)) {
                fragment = null;
            } else if (categories.get(i).getCategoryId().equals(ARTICLE_CATEGORY_ID)) {
                //文章库不显示
                fragment = null;
            } else {
                if (StringUtil.isNotEmpty(categories.get(i).getCategoryId()) && categories.get(i).getCategoryId().equals("5ca1bb28b5049925b4cb59e3")) {
                    fragment = HotListFragment.newInstance();
                    hotListTabIndex = i;
                } else if (StringUtil.isNotEmpty(categories.get(i).getCategoryId()) && "58ca3cede9acc71b34d532e3".equals(categories.get(i).getCategoryId())) {
                    videoTabIndex = i;
                    // One entry is appended per category, so fragments.size() equals i here and
                    // this matches videoTabIndex.
                    videoTabPosition = fragments.size();
                    fragment = VideoListFragment.newInstance(categories.get(i).getCategoryId(), false);
                } else if (StringUtil.isNotEmpty(categories.get(i).getCategoryId()) && "5adf23ede0731f6eae1e1eb6".equals(categories.get(i).getCategoryId())) {
                    //首刊栏目
                    coverTabIndex = i;
                    fragment = CoverListFragment.newInstance(categories.get(i).getCategoryId());
                } else if (StringUtil.isNotEmpty(categories.get(i).getCategoryId()) && "5ae136d0e0731f20c43b3a94".equals(categories.get(i).getCategoryId())) {
                    //热点
                    hotspotTabIndex = i;
                    fragment = new HotspotListFragment();
                } else if (StringUtil.isNotEmpty(categories.get(i).getCategoryId()) && "5c6cc9b2e0731f70d733738a".equals(categories.get(i).getCategoryId())) {
                    musicTabIndex = i;
                    fragment = new MusicRecommendListFragment();
                } else if (StringUtil.isNotEmpty(categories.get(i).getCategoryId()) && "5c6cc9dee0731f70d733738b".equals(categories.get(i).getCategoryId())) {
                    beautyTabIndex = i;
                    fragment = new BeautyListFragment();
                } else if (StringUtil.isNotEmpty(categories.get(i).getCategoryId()) && "5ca1bb27b5049925b4cb59e2".equals(categories.get(i).getCategoryId())) {
                    brandTabIndex = i;
                    fragment = BrandRemittanceFragment.newInstance();
                } else {
                    fragment = NewsListFragment.newInstanceWithType(
                            categories.get(i).getCategoryId(),
                            1);
                }
            }
            fragments.add(fragment);
        }
    }


    /**
     * 页面跳转到其他fragment
     * 停止播放
     */
    @Override
    protected void onBecomeHidden() {
        super.onBecomeHidden();
        // Acts only when the current tab is the video tab and the video index is non-zero. That
        // entry is cast to VideoListFragment, marked stopped and not playing, and its orientation
        // handling is switched off; then the player cache is cleared and
        // GSYVideoPlayer.releaseAllVideos is called.
        if (pagerAdapter != null) {
            if (videoTabIndex != 0 && tabLayout.currentTab == videoTabIndex) {
                VideoListFragment videofragment
                        = (VideoListFragment) pagerAdapter.fragments.get(videoTabIndex);
                videofragment.stopped = true;
                videofragment.isVideoPlaying = false;

                if (videofragment.orientationUtils != null) {
                    videofragment.orientationUtils.setEnable(false);
                    videofragment.orientationUtils.releaseListener();

                }
                GSYVideoManager.clearAllDefaultCache(activity);
                GSYVideoPlayer.releaseAllVideos();
            }
        }
    }

    /**
     * On becoming visible again, releaseVideoPlayer clears the stopped flag that was set when
     * hidden and releases the players.
     */
    @Override
    protected void onBecomeVisible() {
        super.onBecomeVisible();
        releaseVideoPlayer();
    }

    /**
     * Delivered on the main thread while registered, from initViews to onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VisibleFlag flag) {
        if (isAnimating) {
        }
    }

    /**
     * Undoes what initViews set up; the cached rootView survives, so the next initViews binds and
     * registers again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        AppCleaner.stopLocation();
    }

    /**
     * Same guard as onBecomeHidden, but looks the fragment up by videoTabPosition and clears
     * stopped rather than setting it; any exception, such as a cast or index failure, is logged
     * and skipped.
     */
    public void releaseVideoPlayer() {
        if (pagerAdapter != null) {
            if (videoTabIndex != 0 && tabLayout.currentTab == videoTabIndex) {
                try {
                    VideoListFragment videofragment =
                            (VideoListFragment) pagerAdapter.fragments.get(videoTabPosition);
                    videofragment.isVideoPlaying = false;
                    videofragment.stopped = false;
                    GSYVideoPlayer.releaseAllVideos();
                } catch (Exception e) {
                    Logger.d((Object) e.getMessage());
                }
            }
        }
    }

    public void onTabVisibilityChanged(boolean isVisible) {

    }

    public void onTabSelectedChanged(boolean isSelected) {

    }

    /**
     * Stores the coordinates as decimal strings under "latitude" and "longitude".
     */
    private void saveLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        PreferenceUtils.putString(activity, "latitude", latitude);
        PreferenceUtils.putString(activity, "longitude", longitude);
    }

    /**
     * Needs a bound view, since tabLayout is null after unbind.
     */
    public int getCurrentTabIndex() {
        return tabLayout.currentTab;
    }

    @OnClick({})
    public void onClick(View view) {
        if (ClickUtil.isClickAllowed()) {
            switch (view.getId()) {
            }
        }
    }

    /**
     * Code 1010 matches requestPhonePermission. When it is granted, the device id is read from
     * TelephonyManager, and an empty string is stored if that throws. An empty grantResults, as
     * when the request is cancelled, stores nothing.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1009:
                break;
            case 1010:
                if (grantResults.length != 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String deviceId = "";
                    try {
                        TelephonyManager tm = (TelephonyManager) activity.
                                getSystemService(Context.TELEPHONY_SERVICE);
                        deviceId = tm.getDeviceId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    PreferenceUtils.putString(activity, "deviceId", deviceId);
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
