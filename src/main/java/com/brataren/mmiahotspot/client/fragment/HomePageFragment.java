/*
 * Builds the home screen's channel tabs: a ViewPager of per-channel pages tied to a ZTabLayout,
 * backed by showList and hiddenList. initData fetches channels through ApiManager when the network
 * is up, and the reply comes back through showContent. Offline, it reads saved JSON from
 * preferences or falls back to resource arrays. The channel screen reports back through
 * onActivityResult, which reloads the same preference keys and rebuilds the pager. currentIndex
 * and currentTitle follow page selection so a rebuild can return to the same tab, and hiding or
 * showing the fragment stops or resumes the video page when it is selected.
 */
package com.brataren.mmiahotspot.client.fragment;


import com.brataren.mmiahotspot.util.StringUtil;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.ChannelActivity;
import com.brataren.mmiahotspot.client.activity.SearchActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.NewChannelPagerAdapter;
import com.brataren.mmiahotspot.client.view.ZTabLayout;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseGetChannel;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PreferenceUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import com.brataren.mmiahotspot.client.UserPrefs;

public class HomePageFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener {

    private View rootView;
    private ViewPager viewPager;
    private ZTabLayout tabLayout;
    private ImageView categoryIcon,
            searchIcon;
    /**
     * Child fragment manager, so each channel page is owned by this fragment rather than the
     * activity.
     */
    private FragmentManager fragmentManager;
    /**
     * loginRequestCode and channelRequestCode are passed to startActivityForResult;
     * loadRequestCode tags the channel request so showContent can recognise its reply.
     */
    private final int loginRequestCode = 101;
    private final int loadRequestCode = 102;
    /**
     * Also compared against the channel screen's result code: 1001 means a channel was picked,
     * 1002 means the order changed.
     */
    private final int channelRequestCode = 1001;
    /**
     * Replaced with a new instance on every pager build; onBecomeHidden and onBecomeVisible treat
     * null as no pager yet.
     */
    NewChannelPagerAdapter pagerAdapter;
    /**
     * Channels shown as tabs, in page order; most updates assign a new list, but loadLocalTitles
     * appends to the existing one.
     */
    public List<MobileCategoryMini> showList = new ArrayList<>();
    public List<MobileCategoryMini> hiddenList = new ArrayList<>();
    private Gson gson = new Gson();
    /**
     * Index and name of the selected tab, updated by onPageSelected and used by the rebuild
     * methods to restore the selection.
     */
    private int currentIndex = 0;
    private String currentTitle = "";

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflated only on the first call; later calls return the same instance, so view state
        // survives the fragment's view being recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_homepage, null);
        }
        // A view can have only one parent, so it is detached from the old container before being
        // returned; adding it while still attached would throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (ZTabLayout) view.findViewById(R.id.home_tabLayout);
        categoryIcon = (ImageView) view.findViewById(R.id.icon_category);
        searchIcon = (ImageView) view.findViewById(R.id.iv_search);
        fragmentManager = getChildFragmentManager();
    }

    @Override
    protected void initData() {
        // Online, the loading state is shown and the pager is built later in showContent; offline,
        // the pager is built at once from stored or default titles.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            loadingLayout.showLoading();
            requestChannels();
        } else {
            //没网
            loadLocalTitles();
            setupPager();
        }
    }

    @Override
    protected void initListeners() {
        categoryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Editing channels needs a signed-in user; otherwise the login screen opens
                // instead.
                if (!UserPrefs.isLoggedIn(activity)) {
                    openLogin();
                } else {
                    openChannelEdit();
                }
            }
        });
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fresh lists are needed because loadLocalTitles appends to whatever the lists
                // already hold; a retry without this would duplicate tabs.
                showList = new ArrayList<>();
                hiddenList = new ArrayList<>();
                initData();
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });
    }

    @Override
    public void showContent(final Message msg) {
        super.showContent(msg);
        HttpRequestManager.RequestHolder qr = (HttpRequestManager.RequestHolder) msg.obj;
        Gson gson = new Gson();
        LogUtils.debug("one", "qr.responseData:" + qr.responseData);
        // Only replies tagged with loadRequestCode are handled; other request types fall through
        // untouched.
        switch (qr.requestType) {
            case loadRequestCode:
                ResponseGetChannel result = gson.fromJson(qr.responseData, ResponseGetChannel.class);
                // Status 0 loads both lists and builds the pager, 1 shows the error layout with
                // its retry listener, and any other value shows the server message as a toast.
                if (result.getStatus() == 0) {
                    showList = result.getShowList();
                    hiddenList = result.getHiddenList();
                    setupPager();
                } else if (result.getStatus() == 1) {
                    loadingLayout.showError();
                } else {
                    showToast(result.getMessage());
                }
                // Set for every status so that requestChannels, which skips while loading, can
                // send another request on retry.
                loadState = LoadState.loadingSuccess;
                break;
        }
    }

    private void loadLocalTitles() {
        // Both saved JSON strings must be present; if either is empty, the defaults from resources
        // are used and hiddenList is left as it was.
        String selectedTitle = PreferenceUtils.getString(activity, "explore_title_selected", "");
        String unselectedTitle = PreferenceUtils.getString(activity, "explore_title_unselected", "");
        if (TextUtils.isEmpty(selectedTitle) || TextUtils.isEmpty(unselectedTitle)) {
            String[] selectedTitles = getResources().getStringArray(R.array.home_title);
            String[] selectedTitlesId = getResources().getStringArray(R.array.home_title_id);
            // Titles and ids are paired by index, so home_title_id must have at least as many
            // entries as home_title.
            for (int i = 0; i < selectedTitles.length; i++) {
                String title = selectedTitles[i];
                String id = selectedTitlesId[i];
                showList.add(new MobileCategoryMini(title, id));
            }
        } else {
            List<MobileCategoryMini> savedShowList = gson.fromJson(selectedTitle,
                    new TypeToken<List<MobileCategoryMini>>() {
                    }.getType());
            List<MobileCategoryMini> savedHiddenList = gson.fromJson(unselectedTitle,
                    new TypeToken<List<MobileCategoryMini>>() {
                    }.getType());
            showList.addAll(savedShowList);
            hiddenList.addAll(savedHiddenList);
        }
    }

    /**
     * Shows the page at currentIndex, then resets the index to 0 and takes the first channel's
     * name as the title. showList must not be empty or the get call throws. This is the only build
     * that registers the page-change listener.
     */
    public void setupPager() {
        pagerAdapter = new NewChannelPagerAdapter(fragmentManager,
                showList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setDataList(showList);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(currentIndex);
        currentIndex = 0;
        currentTitle = showList.get(currentIndex).getName();
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Unlike setupPager, keeps currentIndex so the pager reopens on the tab the caller chose, and
     * leaves the page-change listener already on the ViewPager in place.
     */
    public void rebuildPager() {
        pagerAdapter = new NewChannelPagerAdapter(getChildFragmentManager(),
                showList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setDataList(showList);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(currentIndex);
    }

    public void openLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(intent, loginRequestCode);
        getActivity().overridePendingTransition(R.anim.push_bottom_in,
                android.R.anim.fade_out);
    }

    public void openChannelEdit() {
        Intent intent = new Intent(activity, ChannelActivity.class);
        startActivityForResult(intent, channelRequestCode);
        getActivity().overridePendingTransition(R.anim.push_top_in, android.R.anim.fade_out);
    }

    public void openSearch() {
        Intent intent = new Intent(activity, SearchActivity.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    public void requestChannels() {
        // Skips the call while a request is in flight, so repeated retries don't send duplicates;
        // showContent changes the state once the reply arrives.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(getActivity()).getCategory(messageHandler,
                    UserPrefs.getUserId(activity), loadRequestCode);
            loadState = LoadState.loading;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case channelRequestCode:
                // A picked channel needs its name in the data extra; result code 1002 reloads from
                // preferences whatever the data holds.
                if (resultCode == channelRequestCode && data != null) {
                    applyChannelResult(data);
                } else if (resultCode == channelRequestCode + 1) {
                    //如果排序变过，就重新加载
                    reloadFromPrefs();
                }
                break;
        }
    }

    /**
     * Reloads both lists from preferences when the saved selection differs from the current one,
     * compared as Gson JSON text. It then selects the channel whose name equals the data extra. If
     * no name matches, nothing is rebuilt, even when the lists were replaced.
     */
    public void applyChannelResult(Intent data) {
        String channel = data.getStringExtra("data");
        String selectedJson = PreferenceUtils.getString(activity,
                "explore_title_selected", "");
        String noSelectedJson = PreferenceUtils.getString(activity,
                "explore_title_unselected", "");
        String currentJson = gson.toJson(showList);
        if (StringUtil.isNotEmpty(selectedJson)
                && !selectedJson.equals(currentJson)) {
            List<MobileCategoryMini> showListTemp = gson.fromJson(selectedJson,
                    new TypeToken<List<MobileCategoryMini>>() {
                    }.getType());
            List<MobileCategoryMini> hiddenListTemp = gson.fromJson(noSelectedJson,
                    new TypeToken<List<MobileCategoryMini>>() {
                    }.getType());
            showList = showListTemp;
            hiddenList = hiddenListTemp;
        }
        for (int i = 0; i < showList.size(); i++) {
            if (channel.equals(showList.get(i).getName())) {
                currentTitle = channel;
                currentIndex = i;
                pagerAdapter = null;
                rebuildPager();
                break;
            }
        }
    }

    /**
     * Does nothing when the saved selection is empty or equals the JSON of the current showList.
     * Otherwise it replaces both lists and rebuilds, staying on the current title when it still
     * exists.
     */
    public void reloadFromPrefs() {
        String selectedJson = PreferenceUtils.getString(activity,
                "explore_title_selected", "");
        String noSelectedJson = PreferenceUtils.getString(activity,
                "explore_title_unselected", "");
        String currentJson = gson.toJson(showList);
        if (StringUtil.isNotEmpty(selectedJson)
                && !selectedJson.equals(currentJson)) {
            List<MobileCategoryMini> showListTemp = gson.fromJson(selectedJson,
                    new TypeToken<List<MobileCategoryMini>>() {
                    }.getType());
            List<MobileCategoryMini> hiddenListTemp = gson.fromJson(noSelectedJson,
                    new TypeToken<List<MobileCategoryMini>>() {
                    }.getType());
            showList = showListTemp;
            hiddenList = hiddenListTemp;
            pagerAdapter = null;
            // contains is a plain text search over the whole JSON string, so the loop below finds
            // the exact name; if no entry matches exactly, currentIndex keeps its previous value.
            if (selectedJson.contains(currentTitle)) {
                for (int i = 0; i < showList.size(); i++) {
                    if (currentTitle.equals(showList.get(i).getName())) {
                        currentIndex = i;
                        currentTitle = showList.get(i).getName();
                        break;
                    }
                }
                rebuildPager();
            } else {
                // The current channel is gone, so selection falls back to the first tab; the saved
                // list must hold at least one entry.
                currentIndex = 0;
                currentTitle = showList.get(0).getName();
                rebuildPager();
            }
        }
    }

    /**
     * Restores the resource-defined channels with nothing hidden, keeps the current tab when its
     * title is among them, and rebuilds the pager.
     */
    public void loadDefaultTitles() {
        String[] selectedTitles = getResources().getStringArray(R.array.home_title);
        String[] selectedTitlesId = getResources().getStringArray(R.array.home_title_id);
        List<MobileCategoryMini> defaultList = new ArrayList<>();
        for (int i = 0; i < selectedTitles.length; i++) {
            String title = selectedTitles[i];
            String id = selectedTitlesId[i];
            defaultList.add(new MobileCategoryMini(title, id));
        }
        showList = defaultList;
        hiddenList = new ArrayList<>();

        String currentJson = new Gson().toJson(showList);
        pagerAdapter = null;

        // Example: with currentTitle found at position 3 of the defaults, currentIndex becomes 3
        // and the pager reopens there. A title absent from the JSON goes to the first tab, and a
        // substring hit with no exact match rebuilds nothing.
        if (currentJson.contains(currentTitle)) {
            for (int i = 0; i < showList.size(); i++) {
                if (currentTitle.equals(showList.get(i).getName())) {
                    currentIndex = i;
                    currentTitle = showList.get(i).getName();
                    rebuildPager();
                    break;
                }
            }
        } else {
            currentIndex = 0;
            currentTitle = showList.get(0).getName();
            rebuildPager();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeping both values in step with the pager is what lets the rebuild methods restore the
        // selected tab.
        currentIndex = position;
        currentTitle = showList.get(position).getName();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    protected void onBecomeHidden() {
        super.onBecomeHidden();
        // A videoPosition of 0 skips the handling, so this acts only when a nonzero video page
        // exists and is the one selected.
        if (pagerAdapter != null && pagerAdapter.videoPosition != 0 &&
                currentIndex == pagerAdapter.videoPosition) {
            VideoListFragment fragment = (VideoListFragment) pagerAdapter.getFragmentAt(pagerAdapter.videoPosition);
            fragment.stopped = true;
            fragment.isVideoPlaying = false;
            // The player's orientation listener is disabled and released before the global
            // release, so no callbacks reach the fragment afterwards.
            if (fragment.orientationUtils != null) {
                fragment.orientationUtils.setEnable(false);
                fragment.orientationUtils.releaseListener();
            }
            fragmentManager.beginTransaction().remove(fragment);
            // Clears the video cache and releases all players through the library's static calls,
            // not only this fragment's player.
            GSYVideoManager.clearAllDefaultCache(activity);
            GSYVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    protected void onBecomeVisible() {
        super.onBecomeVisible();
        // The stopped flag is cleared only when the video page is the one selected, matching the
        // check in onBecomeHidden.
        if (pagerAdapter != null && pagerAdapter.videoPosition != 0
                && currentIndex == pagerAdapter.videoPosition) {
            ((VideoListFragment) pagerAdapter.getFragmentAt(pagerAdapter.videoPosition)).stopped = false;
        }
    }
}
