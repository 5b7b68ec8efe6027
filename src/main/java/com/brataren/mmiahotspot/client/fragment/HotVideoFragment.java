/*
 * Hosts the hot-video screen: a tab strip over a two-page ViewPager whose pages come from a
 * two-entry category list, with index 0 the recommendation page and index 1 the ranking list.
 * Building the pager waits until the fragment first becomes visible after initListeners has run.
 * Outside callers steer page 0 by setting pendingAction (and pendingVideo), which the page-change
 * listener runs once when page 0 is selected and then resets. Hiding the fragment, or opening
 * search, releases every GSY video player so playback stops.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.bean.MobileVideo;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.VideoSearchActivity;
import com.brataren.mmiahotspot.client.adapter.HotVideoPagerAdapter;
import com.brataren.mmiahotspot.client.view.ZTabLayout;
import com.brataren.mmiahotspot.event.CategoryChangeEvent;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class HotVideoFragment extends BaseFragment {
	
	/**
	 * Values for pendingAction, read only by onPageSelected when page 0 becomes the selected page.
	 */
	public static final int ACTION_REFRESH_RECOMMEND = 0;
	public static final int ACTION_PLAY_VIDEO = 1;
	public static final int ACTION_RELOAD_RECOMMEND = 2;

	@BindView(R.id.tabLayout) ZTabLayout tabLayout;
	@BindView(R.id.viewpager) ViewPager mViewPager;

	Unbinder unbinder;
	public FragmentManager childFragmentManager;
	/**
	 * Set last in initListeners, so onBecomeVisible cannot build the pager before the views and
	 * categories exist.
	 */
	private boolean initialized = false;
	/**
	 * Public so other screens can queue work for page 0; pendingVideo is read only under
	 * ACTION_PLAY_VIDEO.
	 */
	public int pendingAction;
	public MobileVideo pendingVideo;

	public static HotVideoFragment newInstance() {
		HotVideoFragment fragment = new HotVideoFragment();
		return fragment;
	}

	private List<MobileCategoryMini> categories;
	private HotVideoPagerAdapter pagerAdapter;
	
	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_hot_video, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	protected void initViews(View view) {
		childFragmentManager = getChildFragmentManager();

		tabLayout.setNormalTextSize(15);
		tabLayout.setSelectedTextSize(18);
		int white = ContextCompat.getColor(activity, R.color.white);
		tabLayout.setTabTextColors(white, white);
		tabLayout.setMinTabWidth(120);
	}

	@Override
	protected void initData() {
		// The default makes any return to page 0 refresh the current recommendation detail.
		pendingAction = ACTION_REFRESH_RECOMMEND;
		//获取本地分类数据
		categories = new ArrayList<>();
		// Both categories carry an empty second argument; their order fixes the page order that
		// the casts to the recommend and list fragments below rely on.
		MobileCategoryMini recommend = new MobileCategoryMini(getResources().getString(R.string.hot_video_recommen), "");
		categories.add(recommend);
		MobileCategoryMini ranking = new MobileCategoryMini(getResources().getString(R.string.hot_video_ranking), "");
		categories.add(ranking);
	}

	@Override
	protected void initListeners() {
		initialized = true;
	}

	@Override
	protected void onBecomeVisible() {
		super.onBecomeVisible();
		// needLoad is inherited and is cleared after the first load, so the pager is built only
		// once per fragment instance.
		if (needLoad && initialized) {
			lazyLoad();
			needLoad = false;
		}
	}

	@Override
	protected void lazyLoad() {
		super.lazyLoad();
		setupPager();
	}

	public void setupPager() {
		// Pages are added through the child fragment manager, so they live and die with this
		// fragment.
		pagerAdapter = new HotVideoPagerAdapter(childFragmentManager, categories);
		mViewPager.setAdapter(pagerAdapter);
		//设置指示点
		tabLayout.setDataList(categories);
		tabLayout.setupWithViewPager(mViewPager);
		mViewPager.setCurrentItem(0);
		// The listener is added after setCurrentItem(0), so the initial selection cannot consume
		// pendingAction.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				if(position == 0){
					switch (pendingAction){
						case ACTION_REFRESH_RECOMMEND:
							refreshRecommend();
							break;
						case ACTION_PLAY_VIDEO:
							if(pendingVideo != null){
								showVideo(pendingVideo);
							}
							break;
						case ACTION_RELOAD_RECOMMEND:
							reloadRecommend();
							break;
					}
					// Resetting makes each queued action one-shot: after ACTION_PLAY_VIDEO shows
					// pendingVideo, the next return to page 0 only refreshes.
					pendingAction = ACTION_REFRESH_RECOMMEND;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	public void selectTab(int position) {
		// mViewPager is null before binding and after onDestroyView.
		if (mViewPager != null) {
			mViewPager.setCurrentItem(position);
		}
	}

	@Override
	protected void onBecomeHidden() {
		super.onBecomeHidden();
		GSYVideoPlayer.releaseAllVideos();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		GSYVideoPlayer.releaseAllVideos();
		// The hidden flag is passed on only once the adapter has created the recommendation page.
		if (pagerAdapter != null && pagerAdapter.recommendFragment != null) {
			pagerAdapter.recommendFragment.onVisibilityChanged(hidden);
		}
	}

	/**
	 * Callback that receives this fragment's hidden state through onHiddenChanged.
	 */
	public interface LoadingCallback {
		void onVisibilityChanged(boolean hidden);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound views; calling it twice throws from the binding class.
		unbinder.unbind();
	}

	public void refreshRecommend() {
		if (pagerAdapter != null && pagerAdapter.fragments.size() > 0)
			((HotVideoRecommendFragment) pagerAdapter.fragments.get(0)).refreshCurrentDetail();
	}

	public void showVideo(MobileVideo video) {
		if (pagerAdapter != null && pagerAdapter.fragments.size() > 0)
			((HotVideoRecommendFragment) pagerAdapter.fragments.get(0)).showVideo(video);
	}

	public void reloadRecommend(){
		// With no connected network this does nothing, so the current page keeps its content.
		if(NetworkUtil.hasConnectedNetwork(activity)){
			if (pagerAdapter != null && pagerAdapter.fragments.size() > 0)
				((HotVideoRecommendFragment) pagerAdapter.fragments.get(0)).refreshVideos(null);
		}
	}

	public void refreshRanking(){
		if(NetworkUtil.hasConnectedNetwork(activity)){
			if (pagerAdapter != null && pagerAdapter.fragments.size() > 0)
				((HotVideoListFragment)pagerAdapter.fragments.get(1)).reload();
		}
	}

	public void setRecommendData(CategoryChangeEvent categoryChangeEvent){
		if(NetworkUtil.hasConnectedNetwork(activity)){
			((HotVideoRecommendFragment)pagerAdapter.fragments.get(0)).onCategoryChanged(categoryChangeEvent);
		}
	}

	/**
	 * Routes a refresh to the page in view: 0 reloads recommendations, 1 reloads the ranking list,
	 * anything else is ignored.
	 */
	public void refreshCurrentTab(){
		switch (mViewPager.getCurrentItem()){
			case 0:
				reloadRecommend();
				break;
			case 1:
				refreshRanking();
				break;
		}
	}

	public ViewPager getViewPager(){
		return this.mViewPager;
	}


	@OnClick(R.id.iv_video_search)
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_video_search:
				((HomeActivity) activity).dataManager.saveRecord("11-1-2");
				GSYVideoPlayer.releaseAllVideos();
				startActivity(new Intent(activity, VideoSearchActivity.class));
				activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
				break;

			default:
				break;
		}
	}

}
