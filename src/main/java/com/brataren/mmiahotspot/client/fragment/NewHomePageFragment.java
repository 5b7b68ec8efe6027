/*
 * Hosts the home screen's channel tabs: it fills a ViewPager with one child fragment per channel
 * and keeps the SlidingTabLayout's currentTab and currentTitle in step with it. The channel list
 * starts from resource defaults, can be replaced by a server response in showContent, and can be
 * restored from JSON that saveChannelLists writes to preferences after ChannelActivity edits.
 * Views are bound and the EventBus subscription is made in initViews, before initData builds the
 * pager; rebuildPager does nothing while tabLayout is null. Header clicks lead to channel editing,
 * search, login or the user's page. Leaving a video tab releases its players.
 */
package com.brataren.mmiahotspot.client.fragment;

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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.brataren.mmiahotspot.client.fragment.home.HomeAttentionFragment;
import com.brataren.mmiahotspot.client.view.SlidingTabLayout;
import com.brataren.mmiahotspot.event.IntPairState;
import com.brataren.mmiahotspot.event.VisibleFlag;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseGetChannel;
import com.brataren.mmiahotspot.model.http.response.ResponseHotWords;
import com.brataren.mmiahotspot.util.AppCleaner;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.DeviceUtils;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.PreferenceUtils;
import com.brataren.mmiahotspot.util.StringUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewHomePageFragment extends BaseFragment {
	/**
	 * Handled like channelRequestCode in onLoadFailed, so either failure falls back to the default
	 * channels.
	 */
	private static final int reloadCode = 103;
	public static final String homeId = "5df32715e0731f67a80106c6";
	
	/**
	 * Static, so it is shared by every instance; it stays null until a hot-words response parses.
	 */
	public static List<String> hotKeywords; //热搜词

	@BindView(R.id.viewpager)
	ViewPager mViewPager;
	@BindView(R.id.home_tabLayout)
	public SlidingTabLayout tabLayout;
	@BindView(R.id.rl_top)
	RelativeLayout rlTop;
	@BindView(R.id.iv_head)
	ImageView ivHead;
	@BindView(R.id.ll_content)
	RelativeLayout llContent;
	/**
	 * All four animations move by the same 44dp offset set in initViews. Only hideTopAnim and
	 * expandContentAnim clear the animating flag when they end.
	 */
	private TranslateAnimation hideTopAnim;
	private TranslateAnimation showTopAnim;
	private TranslateAnimation expandContentAnim;
	private TranslateAnimation collapseContentAnim;
	public ChannelPagerAdapter pagerAdapter;
	public List<BaseFragment> fragments = new ArrayList<>();
	/**
	 * While true, onMessageEvent(VisibleFlag) returns at once.
	 */
	private boolean animating;

	private static final int hotWordsRequestCode = 1004;

	private View rootView;
	private Unbinder unbinder;

	/**
	 * Index of the fragment that releaseVideo stops. A videoTabIndex of 0 means no video tab, and
	 * both video-release paths skip that case.
	 */
	private int playingTabIndex;
	public int videoTabIndex;
	private boolean pendingRefresh;
	private final int loginRequestCode  = 101;
	private final int channelRequestCode  = 102;
	private String latitude;
	private String longitude;
	/**
	 * categories is the visible channel order. Despite its name, selectedCategories holds the
	 * server's hidden list and is saved under "explore_title_unselected".
	 */
	public List<MobileCategoryMini> categories = new ArrayList<>();
	public List<MobileCategoryMini> selectedCategories = new ArrayList<>();
	/**
	 * Rebuilt as a fresh copy of categories each time rebuildDisplayList runs.
	 */
	public List<MobileCategoryMini> displayList = new ArrayList<>();
	private Gson gson = new Gson();
	private String channelId = "5cd398ebe0731f2122e0e47d";
	private int lastIndex = -1;
	/**
	 * Tab the pager opens on after rebuildPager, and the position that buildFragments fills with
	 * NewsListFragment.
	 */
	private int defaultTab = 1;

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
		// Reuses the same inflated view when the fragment's view is recreated. Detaching it from
		// its old parent first is needed because Android throws if a view that already has a
		// parent is added to a new container.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_new_homepage, null);
		}
		ViewGroup previousParent = (ViewGroup) rootView.getParent();
		if (previousParent != null) {
			previousParent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	protected void initViews(View contentView) {
		unbinder = ButterKnife.bind(this, rootView);
		EventBus.getDefault().register(this);
		String headPic = UserPrefs.getHeadPic(activity);
		if (!TextUtils.isEmpty(headPic)) {
			GlideImageLoader.getInstance().loadImage(activity, headPic, ivHead, R.mipmap.icon_head_pic);
		}
		int offset = DeviceUtils.dp2px(activity, 44);
		// Slides the top bar up by its height. On end the bar is set to GONE, so the layout really
		// collapses rather than only being drawn off-screen.
		hideTopAnim = new TranslateAnimation(0, 0, 0, -offset);
		hideTopAnim.setDuration(300);
		hideTopAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rlTop.setVisibility(View.GONE);
				rlTop.clearAnimation();
				animating = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		showTopAnim = new TranslateAnimation(0, 0, -offset, 0);
		showTopAnim.setDuration(300);
		showTopAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rlTop.clearAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		// A TranslateAnimation moves only the drawing, so on end the same offset is applied as a
		// topMargin before clearAnimation. Without that, the content would jump back to its old
		// place.
		expandContentAnim = new TranslateAnimation(0, 0, 0, offset);
		expandContentAnim.setDuration(300);
		expandContentAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llContent.getLayoutParams();
				params.topMargin = offset;
				llContent.setLayoutParams(params);
				llContent.clearAnimation();
				animating = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		// Undoes expandContentAnim by setting the margin back to 0 when the animation ends.
		collapseContentAnim = new TranslateAnimation(0, 0, 0, -offset);
		collapseContentAnim.setDuration(300);
		collapseContentAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llContent.getLayoutParams();
				params.topMargin = 0;
				llContent.setLayoutParams(params);
				llContent.clearAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	@Override
	protected void initData() {
		// Hot words load asynchronously. The default channels are built into the pager at once, so
		// tabs exist before any server channel list arrives.
		ApiManager.getInstance(activity).getHotWords(messageHandler, 10, hotWordsRequestCode);
		loadDefaultChannels();
		rebuildPager();
		requestPhonePermission();
	}

	@Override
	protected void initListeners() {
		loadingLayout.setStateClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both lists are reset before initData because loadDefaultChannels appends; a
				// retry without the reset would show each default channel twice.
				categories = new ArrayList<MobileCategoryMini>();
				selectedCategories = new ArrayList<MobileCategoryMini>();
				initData();
			}
		});
	}

	@Override
	public void onLoadFailed(Message message) {
		HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) message.obj;
		// A failed channel request still shows content: the defaults replace whatever was in
		// categories and the pager is rebuilt.
		if(holder.requestType == channelRequestCode || holder.requestType == reloadCode){
			loadingLayout.showContent();
			categories = new ArrayList<MobileCategoryMini>();
			loadDefaultChannels();
			rebuildPager();
			loadState = LoadState.loadingFailed;
		}else{
			super.onLoadFailed(message);
		}
	}

	@Override
	public void showContent(Message message) {
		super.showContent(message);
		HttpRequestManager.RequestHolder  holder = (HttpRequestManager.RequestHolder ) message.obj;
		int requestCode = holder.requestType;
		Gson gson = new Gson();
		switch (requestCode) {
			case channelRequestCode:
				ResponseGetChannel result = gson.fromJson(holder.responseData, ResponseGetChannel.class);
				if (result.getStatus() == 0) {
					categories = result.getShowList();
					// Keeps the follow channel first, because buildFragments always puts
					// HomeAttentionFragment at position 0. For example, [news, recommend] becomes
					// [关注, news, recommend], while a list already starting with "attention" is
					// left as it is.
					if (categories.isEmpty() || !"attention".equals(categories.get(0).getCategoryId())) {
						categories.add(0, new MobileCategoryMini("关注", "attention"));
					}
					selectedCategories = result.getHiddenList();
					rebuildPager();
					loadState = LoadState.loadingSuccess;
				} else {
					// Status 1 shows the empty state and any other non-zero status shows the
					// server message. Both mark loading failed, so requestChannels may send the
					// request again.
					if (result.getStatus() == 1) {
						loadingLayout.showEmpty();
					} else {
						showToast(result.getMessage());
					}
					loadState = LoadState.loadingFailed;
				}
				break;

			case hotWordsRequestCode:
				ResponseHotWords hotWords = JsonUtils.fromJsonSafe(holder.responseData, ResponseHotWords.class);
				// Only a non-null parse replaces the stored keywords; a null result leaves the
				// previous list.
				if(hotWords != null){
					hotKeywords = new ArrayList<>();
					hotKeywords = hotWords.getHotKeywordList();
					onHotWordsLoaded();
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onNetworkError(Message message) {

	}

	public void selectTab(int index) {
		mViewPager.setCurrentItem(index);
		// Sets the tab layout's field directly without calling setCurrentTab.
		tabLayout.currentTab = index;
	}

	private void requestPhonePermission() {
		// Asks at most once per install: the "openTelephony" flag is stored before the request, so
		// a denial is never asked again. Request code 1010 is matched in
		// onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager
				.PERMISSION_GRANTED && !PreferenceUtils.getBoolean(activity, "openTelephony", false)) {

			PreferenceUtils.putBoolean(activity, "openTelephony", true);
			requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1010);
		}
	}

	private void onHotWordsLoaded(){

	}

	private void loadDefaultChannels() {
		String[] title = getResources().getStringArray(R.array.home_title);
		String[] titleId = getResources().getStringArray(R.array.home_title_id);
		// Pairs names and ids by index, so home_title_id must be at least as long as home_title.
		// It appends to categories rather than replacing it.
		for (int i = 0; i < title.length; i++) {
			String key = title[i];
			String value = titleId[i];
			categories.add(new MobileCategoryMini(key, value));
		}
	}


	/**
	 * Resets to defaultTab, rebuilds the fragments, installs a new adapter and saves both channel
	 * lists. The offscreen limit equals the page count, so every page stays alive once created.
	 * currentTitle is updated only when the default index exists in categories.
	 */
	public void rebuildPager() {
		if (tabLayout != null) {
			tabLayout.currentTab = defaultTab;
			rebuildDisplayList();
			pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), fragments, displayList);
			mViewPager.setAdapter(pagerAdapter);
			mViewPager.setOffscreenPageLimit(displayList.size());
			mViewPager.setCurrentItem(tabLayout.currentTab);
			if (categories.size() > tabLayout.currentTab) {
				tabLayout.currentTitle = categories.get(tabLayout.currentTab).getName();
			}
			tabLayout.setViewPager(mViewPager);
			tabLayout.setSnapOnTabClick(false);
			tabLayout.setCurrentTab(tabLayout.currentTab);
			tabLayout.notifyDataSetChanged();
			saveChannelLists();
			mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					com.orhanobut.logger.Logger.d("onPageSelected:" + position);
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		}
	}

	/**
	 * buildFragments refills the shared fragments list in place, so an existing adapter built on
	 * that list sees the new entries.
	 */
	public void rebuildDisplayList() {
		displayList = new ArrayList<>();
		displayList.addAll(categories);
		buildFragments(displayList);
	}
	/**
	 * Stores the visible and hidden lists as JSON. handleChannelResult, syncChannels and
	 * restoreChannelSelection read them back and compare them with the in-memory list.
	 */
	public void saveChannelLists() {
		Gson gson = new Gson();
		String jsonCategoriesSelected = gson.toJson(categories);//已订阅频道json
		PreferenceUtils.putString(activity, "explore_title_selected", jsonCategoriesSelected);
		String jsonCategoriesUnSelected = gson.toJson(selectedCategories);//未订阅频道json
		PreferenceUtils.putString(activity, "explore_title_unselected", jsonCategoriesUnSelected);
	}
	/**
	 * Unlike rebuildPager, this keeps the current tab index instead of resetting it to defaultTab.
	 * It jumps to that page without a smooth scroll.
	 */
	public void refreshAdapter() {
		rebuildDisplayList();
		pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), fragments, displayList);
		mViewPager.setAdapter(pagerAdapter);
		tabLayout.setCurrentTab(tabLayout.currentTab);
		tabLayout.notifyDataSetChanged();
		mViewPager.setCurrentItem(tabLayout.currentTab, false);
	}

	/**
	 * Reuses the existing adapter, so pagerAdapter must not be null here.
	 */
	public void notifyAdapterChanged() {
		rebuildDisplayList();
		pagerAdapter.notifyDataSetChanged();
		tabLayout.setCurrentTab(tabLayout.currentTab);
		mViewPager.setCurrentItem(tabLayout.currentTab);
	}

	public void openLogin() {
		Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
		startActivityForResult(loginIntent, loginRequestCode);

		getActivity().overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
	}
	private final int channelEditRequestCode = 1001;
	public void openChannelEdit() {
		Intent intent = new Intent(activity, ChannelActivity.class);
		startActivityForResult(intent, channelEditRequestCode);

		getActivity().overridePendingTransition(R.anim.push_top_in, android.R.anim.fade_out);
	}

	public void openSearch(String contentTxt) {
		Intent intent = new Intent(activity, SearchActivity.class);
		intent.putExtra("SearchWord", contentTxt);
		// Passes type 5 from the follow tab and 8 from the recommend tab. Other tabs send no type
		// extra.
		if (tabLayout.currentTab == 0) {
			//关注
			intent.putExtra("type", 5);
		} else if (tabLayout.currentTab == 2) {
			//推荐
			intent.putExtra("type", 8);
		}
		startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
	}

	public void requestChannels() {
		// Guards against overlapping requests; showContent or onLoadFailed moves loadState out of
		// loading again.
		if (loadState != LoadState.loading) {
			ApiManager.getInstance(getActivity()).getCategory(messageHandler, UserPrefs.getUserId(activity), channelRequestCode);
			loadState = LoadState.loading;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case loginRequestCode:
				if (resultCode == Activity.RESULT_OK && data != null) {
					// Reports the login reward, defaulting to 0 when the extra is missing.
					int loginCoin = data.getIntExtra("loginCoin", 0);
					AppUtils.reportEventWithValue(activity, loginCoin, null);
				}
				break;
			case channelEditRequestCode:
				// ChannelActivity answers 1001 with a "data" extra naming the channel to open, or
				// 1002 when the lists should only be resynced.
				if (resultCode == 1001 && data != null) {
					handleChannelResult(data);
				} else if (resultCode == 1002) {
					syncChannels();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Expects a non-null "data" extra. If the stored lists differ from the in-memory ones they are
	 * loaded first. The tab whose name equals the extra then becomes current: for example, "推荐" at
	 * index 2 sets currentTab 2 and rebuilds the adapter. With no match, nothing is refreshed.
	 */
	public void handleChannelResult(Intent data) {
		String result = data.getStringExtra("data");
		String categoriesSelected = PreferenceUtils.getString(activity, "explore_title_selected", "");
		String categoriesUnSelected = PreferenceUtils.getString(activity, "explore_title_unselected", "");
		String jsonCategoriesCurrent = gson.toJson(categories);
		if (StringUtil.isNotEmpty(categoriesSelected) && !categoriesSelected.equals(jsonCategoriesCurrent)) {
			List<MobileCategoryMini> oldCategories = gson.fromJson(categoriesSelected, new TypeToken<List<MobileCategoryMini>>() {
			}.getType());
			List<MobileCategoryMini> oldCategoriesMiniUnSelected = gson.fromJson(categoriesUnSelected, new TypeToken<List<MobileCategoryMini>>() {
			}.getType());
			categories = oldCategories;
			selectedCategories = oldCategoriesMiniUnSelected;
		}
		for (int i = 0; i < categories.size(); i++) {
			if (result.equals(categories.get(i).getName())) {
				tabLayout.currentTitle = result;
				tabLayout.currentTab = i;
				pagerAdapter = null;
				refreshAdapter();
				return;
			}
		}
	}

	public void refreshCurrentFragment() {
		// The page type decides the refresh call; any page that is neither an attention nor a
		// recommend fragment is treated as a NewsListFragment.
		BaseFragment current = pagerAdapter.fragments.get(tabLayout.currentTab);
		if (current instanceof HomeAttentionFragment) {
			HomeAttentionFragment fragment = (HomeAttentionFragment) current;
			fragment.refresh();
		} else if (current instanceof DiscoverRecommendFragment) {
			DiscoverRecommendFragment fragment = (DiscoverRecommendFragment) current;
			fragment.refreshFromTab();
		} else {
			NewsListFragment fragment = (NewsListFragment) current;
			fragment.scrollToTopAndRefresh();
		}
	}

	public void syncChannels() {
		String categoriesSelected = PreferenceUtils.getString(activity, "explore_title_selected", "");
		String jsonCategoriesCurrent = gson.toJson(categories);
		// The comparison is on the serialized JSON text, so any change in order or fields counts
		// as different.
		if (StringUtil.isNotEmpty(categoriesSelected) && !categoriesSelected.equals(jsonCategoriesCurrent)) {
			restoreChannelSelection();
		}
	}

	/**
	 * Unlike syncChannels, this reloads the stored lists even if they equal the current ones.
	 */
	public void restoreChannelSelection() {

		String categoriesSelected = PreferenceUtils.getString(activity, "explore_title_selected", "");
		String categoriesUnSelected = PreferenceUtils.getString(activity, "explore_title_unselected", "");
		if (StringUtil.isNotEmpty(categoriesSelected)) {
			List<MobileCategoryMini> oldCategories = gson.fromJson(categoriesSelected, new TypeToken<List<MobileCategoryMini>>() {
			}.getType());
			List<MobileCategoryMini> oldCategoriesUnSelected = gson.fromJson(categoriesUnSelected, new TypeToken<List<MobileCategoryMini>>() {
			}.getType());
			categories = oldCategories;
			selectedCategories = oldCategoriesUnSelected;
			pagerAdapter = null;
			// The first test only searches the stored JSON text; the loop then needs an exact
			// name. If the title appears only as part of other text, currentTab keeps its earlier
			// value and the adapter is still rebuilt.
			if (categoriesSelected.contains(tabLayout.currentTitle)) {
				for (int i = 0; i < categories.size(); i++) {
					if (tabLayout.currentTitle.equals(categories.get(i).getName())) {
						tabLayout.currentTab = i;
						tabLayout.currentTitle = categories.get(i).getName();
						break;
					}
				}
				refreshAdapter();
				return;
			} else {
				if (tabLayout.currentTitle.equals("品牌库")) {
					// For this title the index is set one past the last channel.
					tabLayout.currentTab = categories.size();
				} else {
					tabLayout.currentTab = defaultTab;
					// Falls back to defaultTab, which needs at least two channels.
					tabLayout.currentTitle = categories.get(defaultTab).getName();
				}
				refreshAdapter();
			}
		}
	}

	/**
	 * Builds the defaults into a fresh list, so nothing is duplicated, and empties the hidden
	 * list. The current tab is kept if its title is still among the defaults. Nothing is written
	 * to preferences here.
	 */
	public void resetToDefaultChannels() {
		String[] title = getResources().getStringArray(R.array.home_title);
		String[] titleId = getResources().getStringArray(R.array.home_title_id);
		List<MobileCategoryMini> oldCategories = new ArrayList<>();
		for (int i = 0; i < title.length; i++) {
			String key = title[i];
			String value = titleId[i];
			oldCategories.add(new MobileCategoryMini(key, value));
		}
		categories = oldCategories;
		selectedCategories = new ArrayList<MobileCategoryMini>();
		String jsonCategoriesCurrent = new Gson().toJson(categories);
		pagerAdapter = null;
		if (jsonCategoriesCurrent.contains(tabLayout.currentTitle)) {
			for (int i = 0; i < categories.size(); i++) {
				if (tabLayout.currentTitle.equals(categories.get(i).getName())) {
					tabLayout.currentTab = i;
					tabLayout.currentTitle = categories.get(tabLayout.currentTab).getName();
					refreshAdapter();
					return;
				}
			}
		} else {
			tabLayout.currentTab = defaultTab;
			tabLayout.currentTitle = categories.get(defaultTab).getName();
			refreshAdapter();
		}
	}

	public int cachedIndex0 = -1;
	public int cachedIndex1 = -1;
	public int cachedIndex2 = -1;
	public int cachedIndex3 = -1;
	public int cachedIndex4 = -1;
	public int cachedIndex5 = -1;
	public int cachedIndex6 = -1;
	public int cachedIndex7 = -1;

	/**
	 * The page type depends only on position, not on the channel id. defaultTab is tested first,
	 * so 4 channels give [HomeAttentionFragment, NewsListFragment, DiscoverRecommendFragment,
	 * DiscoverRecommendFragment].
	 */
	private void buildFragments(List<MobileCategoryMini> displayList) {
		fragments.clear();
		for (int i = 0; i < displayList.size(); i++) {
			BaseFragment fragment;
			if (i == defaultTab) {
				fragment = NewsListFragment.newInstance("");
			} else if (i == 0) {
				fragment = new HomeAttentionFragment();
			}else {
                fragment = new DiscoverRecommendFragment();
            }
			fragments.add(fragment);
		}
	}

	@Override
	protected void onBecomeHidden() {
		super.onBecomeHidden();
		// Acts only when a video tab exists and is the current tab. It marks that fragment
		// stopped, turns off its orientation handling, clears the player cache and releases every
		// GSY player.
		if (pagerAdapter != null) {
			if (videoTabIndex != 0) {
				if (tabLayout.currentTab == videoTabIndex) {
					//滚动到视频品类时才会跑到这里
					VideoListFragment videoFragment = (VideoListFragment) pagerAdapter.fragments.get(videoTabIndex);
					videoFragment.stopped = true;
					videoFragment.isVideoPlaying = false;
					if (videoFragment.orientationUtils != null) {
						videoFragment.orientationUtils.setEnable(false);
						videoFragment.orientationUtils.releaseListener();
					}
					GSYVideoManager.clearAllDefaultCache(activity);
					GSYVideoPlayer.releaseAllVideos();
				}
			}
		}
	}

	@Override
	protected void onBecomeVisible() {
		super.onBecomeVisible();
		// Coming back into view also releases any players still held from before.
		releaseVideo();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(VisibleFlag data) {
		if(animating){
			return;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(String stringData) {
		// The avatar is reloaded on any of the three account events. The placeholder icon is
		// passed in case the new path is empty.
		if ("loginSuccess".equals(stringData) || "logoutSuccess".equals(stringData) || "CHANGE_HEAD".equals(stringData)) {
			String headPic = UserPrefs.getHeadPic(activity);
			GlideImageLoader.getInstance().loadImage(activity, headPic, ivHead, R.mipmap.icon_head_pic);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the registration and binding made in initViews. rootView is kept, so
		// createContentView can hand the same view back later.
		EventBus.getDefault().unregister(this);
		unbinder.unbind();
		AppCleaner.stopLocation();
	}

	public void releaseVideo() {
		if (pagerAdapter != null) {
			// Checks the current tab against videoTabIndex but stops the fragment at
			// playingTabIndex. The lookup and cast sit inside try, so a bad index or a page of
			// another type is only logged.
			if (videoTabIndex != 0 && tabLayout.currentTab == videoTabIndex) {
				try {
					VideoListFragment videoFragment = (VideoListFragment) pagerAdapter.fragments.get(playingTabIndex);
					videoFragment.isVideoPlaying = false;
					videoFragment.stopped = false;
					GSYVideoPlayer.releaseAllVideos();
				} catch (Exception e) {
					com.orhanobut.logger.Logger.d(e.getMessage());

				}
			}
		}
	}

	public void onVisibleChanged(boolean visible) {
	}

	public void onHiddenChanged2(boolean hidden) {
	}

	private void saveLocation(Location location) {
		latitude = String.valueOf(location.getLatitude());
		longitude = String.valueOf(location.getLongitude());
		PreferenceUtils.putString(activity, "latitude", latitude);
		PreferenceUtils.putString(activity, "longitude", longitude);
	}

	/**
	 * 获取当前选中Tab下标
	 * 0:关注; 1:资讯; 2:推荐;
	 */
	public int getCurrentTabIndex(){
		return tabLayout.currentTab;
	}

	@OnClick({ R.id.icon_category, R.id.rl_search, R.id.iv_publish, R.id.iv_head})
	public void onClick(View v) {
		// Clicks are handled only when ClickUtil.isClickAllowed() returns true. The avatar opens
		// the user's page when logged in and the login screen otherwise.
		if (ClickUtil.isClickAllowed()) {
			switch (v.getId()) {
				case R.id.icon_category:
					openChannelEdit();
					break;
				case R.id.rl_search:
					openSearch("");
					break;
				case R.id.iv_head:
					if(UserPrefs.isLoggedIn(activity)){
						startActivity(HomePageActivity.createIntent(activity, UserPrefs.getUserId(activity), 0, true));
					}else{
						openLogin();
					}
					break;
				case R.id.iv_publish:
					EventBus.getDefault().post(new IntPairState(2));
					break;
			}
		}
	}

	@SuppressLint("MissingPermission")
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		// 1009 is ignored; 1010 is the phone-state request from requestPhonePermission. If the
		// device-id lookup throws, an empty string is saved.
		switch (requestCode) {
			case 1009:
				break;
			case 1010:
				if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					String deviceId = "";
					try {
						TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
						deviceId = telephonyManager.getDeviceId();
					} catch (Exception e) {
						e.printStackTrace();
					}
					PreferenceUtils.putString(activity, "deviceId", deviceId);
				}
				break;
			default:
				break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
