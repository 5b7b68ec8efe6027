/*
 * Shows a paged two-column list of brand entries and ads, requested through ApiManager; results
 * come back as Messages to showContent or the error callbacks, which parse the JSON, append rows
 * and drive the adapter's load-more state. Refresh, retry, the category filter and load-more reset
 * or advance shared paging state (loadedCount, lastCreateTime, pageIndex) and then call
 * requestBrandList, which is gated by loadState. A scroll listener and a delayed runnable collect
 * exposure records for visible rows into behaviorMap and send only positions not reported yet. The
 * scroll listener also tracks the on-screen video ad and stops playback once it leaves the screen.
 */
package com.brataren.mmiahotspot.client.fragment;


import com.brataren.mmiahotspot.util.AppUtils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.bean.BehaviorBean;
import com.brataren.mmiahotspot.bean.BrandExchange;
import com.brataren.mmiahotspot.bean.BrandMultiItem;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BrandRankingActivity;
import com.brataren.mmiahotspot.client.activity.WebADDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebBrandDetailActivity;
import com.brataren.mmiahotspot.client.adapter.BrandRemittanceAdapter;
import com.brataren.mmiahotspot.client.listener.FullscreenListener;
import com.brataren.mmiahotspot.client.listener.TextListener;
import com.brataren.mmiahotspot.client.view.BrandCategoryPopWindow;
import com.brataren.mmiahotspot.client.view.DislikePopupWindow;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.CacheManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseBrandExchange;
import com.brataren.mmiahotspot.model.http.response.ResponseSecondCategory;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PreferenceUtils;
import com.brataren.mmiahotspot.util.StringUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives adapter load-more requests and, as a TextListener, the keyword chosen in
 * BrandCategoryPopWindow, which is given this fragment as its listener.
 */
public class BrandRemittanceFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,
		TextListener {
	/**
	 * Request codes passed to ApiManager and read back from RequestHolder.requestType, so
	 * responses and errors reach the right branch.
	 */
	private static final int REQUEST_BRAND_EXCHANGE = 0x65;
	private static final int REQUEST_SECOND_CATEGORY = 0x66;
	Unbinder unbinder;
	/**
	 * Page size sent with every brand-list request.
	 */
	private int pageSize2 = 10;
	/**
	 * Page counter sent to the server: reset paths set it to 1 and onLoadMoreRequested increments
	 * it. A refresh without network leaves it unchanged.
	 */
	private int pageIndex = 0;

	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.refresh)
	TwinklingRefreshLayout refreshLayout;
	@BindView(R.id.rootLayout)
	LinearLayout rootLayout;
	@BindView(R.id.iv_brand_filter)
	ImageView ivBrandFilter;
	@BindView(R.id.rl_des)
	RelativeLayout rlBrandDes;
	@BindView(R.id.rl_brand)
	RelativeLayout rlBrand;
	@BindView(R.id.rl_recommend)
	RelativeLayout rlRecommend;
	@BindView(R.id.tv_brand_des)
	TextView tvBrandDes;
	@BindView(R.id.tv_brand_sure)
	TextView tvBrandSure;
	@BindView(R.id.tv_brand)
	TextView tvBrand;
	@BindView(R.id.tv_recommend)
	TextView tvRecommend;

	/**
	 * Inflated once and reused across view recreations.
	 */
	private View rootView;
	/**
	 * Set by refreshData so the next successful list response notifies the whole adapter instead
	 * of inserting a range.
	 */
	private boolean refreshing = false;
	//列表是否正在下拉
	private boolean pullingDown = false;
	//是否没网络的情况下请求都为缓存数据
	private boolean isNoNetwork = false;
	private BrandRemittanceAdapter adapter;
	private List<BrandMultiItem> items;
	/**
	 * Number of server entries received since the last reset, not counting the header row. 0 means
	 * the next response is the first page: it gets the header, is cached, and may show the empty
	 * state.
	 */
	private int loadedCount;
	//是否是其它tab点击发出的刷新事件
	private boolean tabRefreshPending = false;
	/**
	 * createTime of the last entry of the latest non-empty page, sent as a cursor with the next
	 * request. It is null after a reset.
	 */
	private Long lastCreateTime;
	/**
	 * Set at the end of initListeners; onBecomeVisible waits for it before loading.
	 */
	private boolean viewReady = false;
	/**
	 * Category filter sent with every list request. It is empty until the user picks one.
	 */
	private String categoryKeyword = "";
	private List<MobileCategoryMini> categories;
	/**
	 * Guards against a second category request while one is outstanding.
	 */
	private boolean categoriesLoading = false;
	/**
	 * Recomputed on every scroll-state change. It is true only if some visible row is a video ad
	 * while the list is idle.
	 */
	private boolean videoVisible;
	//记录点击打开的全屏播放视频的player
	private NormalGSYVideoPlayer videoPlayer;
	private boolean isVideoFullScreen;
	/**
	 * Adapter position of the video ad currently marked visible. 0 is treated as no tracked video.
	 */
	private int videoPosition;

	/**
	 * Exposure records keyed by adapter position, so revisiting a row overwrites its record
	 * instead of adding one.
	 */
	private Map<Integer, BehaviorBean> behaviorMap;
	/**
	 * Positions already handled. They are removed from behaviorMap before each send so that only
	 * new positions go out.
	 */
	private List<Integer> reportedPositions;
	private BehaviorBean behaviorBean;
	/**
	 * Size of behaviorMap after the last pruning. A send is considered only once the map has grown
	 * past it.
	 */
	private int behaviorCount;

	private DislikePopupWindow dislikePopWindow;
	private BrandCategoryPopWindow categoryPopWindow;

	/**
	 * Tracks the visible video ad and gathers exposure records for each visible row, then reports
	 * them when scrolling stops.
	 */
	private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
		// Direction of the latest onScrolled delta. It is true only for dy > 0, so a zero delta
		// counts as not scrolling down.
		boolean scrollingDown = false;

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			videoVisible = false;
			LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			if (layoutManager != null) {
				int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
				int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
				for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
					// The first visible position is -1 when nothing is laid out, and positions
					// past items.size(), such as the load-more footer, have no item.
					if (firstVisibleItemPosition != -1 && i < items.size()) {
						BrandMultiItem item = items.get(i);
						if (newState == RecyclerView.SCROLL_STATE_IDLE && item.getItemType() == BrandMultiItem.TYPE_VIDEO_AD) {
							videoVisible = true;
							// The tracked video changes only when no video is fullscreen and the
							// previously tracked position has left the visible range. For example,
							// with 0 tracked, rows 3–6 visible and a video ad at 5, position 5
							// becomes tracked and is rebound with the flag set.
							if (!isVideoFullScreen && (firstVisibleItemPosition > videoPosition || lastVisibleItemPosition < videoPosition)) {
								videoPosition = i;
								item.getBrandExchange().visilbeScreen = true;
								adapter.notifyItemChanged(i);
							}
						}
						//行为收集
						behaviorBean = new BehaviorBean();
						if (item.getItemType() == BrandMultiItem.TYPE_HEADER) continue;
						BrandExchange rcEntity = item.getBrandExchange();
						if (rcEntity == null) continue;
						behaviorBean.setAt(BehaviorUtil.ACTION_EXPOSURE);
						behaviorBean.setIid(rcEntity.getArticleId());
						behaviorBean.setItype(rcEntity.getType());
						behaviorBean.setCallback(rcEntity.getCallback());
						behaviorMap.put(i, behaviorBean);
					}
				}
			}
			switch (newState) {
				case RecyclerView.SCROLL_STATE_IDLE:
					// A tracked position with no visible video ad in the idle state means the
					// video scrolled away. Playback is stopped, the fullscreen player's start
					// button is hidden and tracking is cleared.
					if (!videoVisible && videoPosition != 0) {
						//滑动停止时，视频在屏幕之外，退出全屏播放
						isVideoFullScreen = false;
						GSYVideoPlayer.releaseAllVideos();
						if (videoPlayer != null) videoPlayer.getStartButton().setVisibility(View.GONE);
						items.get(videoPosition).getBrandExchange().visilbeScreen = false;
						videoPosition = 0;
					}

					//滑动停止时，判断如果是向下滑动，并且behaviorMap有添加值，将behaviorMap的值全部发送至服务器
					if (behaviorMap.size() > behaviorCount) {
						//清空已经发送的数据
						for (Integer integer : reportedPositions) {
							behaviorMap.remove(integer);
						}
						// Counts only entries that are still unsent. Example: a first pass fills
						// {1,2,3} with count 0, so nothing is pruned, count becomes 3, and all
						// three are sent and recorded. A later pass adds 4: the map is {1,2,3,4},
						// 4 exceeds 3, pruning leaves {4}, count becomes 1 and only 4 is sent.
						behaviorCount = behaviorMap.size();
						//向下滑动才发送行为日志
						if (scrollingDown && behaviorCount > 0) {
							ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, behaviorMap));
						}
						//记录已经发送的位置
						for (Map.Entry<Integer, BehaviorBean> entry : behaviorMap.entrySet()) {
							reportedPositions.add(entry.getKey());
						}
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			if (dy > 0) {
				scrollingDown = true;
			} else {
				scrollingDown = false;
			}
		}
	};

	public static BrandRemittanceFragment newInstance() {
		return new BrandRemittanceFragment();
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container) {
		// The inflated view is kept in rootView. When it comes back after an earlier attach, it is
		// detached from its old parent first, because adding a view that still has a parent throws
		// IllegalStateException.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_brand_remittance, null);
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) parent.removeView(rootView);
		return rootView;
	}

	@Override
	protected void initViews(View view) {
		// Binds the @BindView fields to rootView. onDestroyView undoes this.
		unbinder = ButterKnife.bind(this, rootView);

		// The description panel stays hidden once the user has confirmed it with tv_brand_sure,
		// which stores this flag.
		if (PreferenceUtils.getBoolean(activity, "brand_des_show", false)) {
			rlBrandDes.setVisibility(View.GONE);
		} else {
			rlBrandDes.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initData() {
		// Pull-to-load-more on the refresh layout is turned off. Paging is driven by the adapter's
		// load-more listener instead.
		HotspotRefreshView refreshHeaderView = new HotspotRefreshView(activity);
		refreshLayout.setHeaderView(refreshHeaderView);
		refreshLayout.setEnableLoadmore(false);

		// These collections must exist before any request, scroll callback or retry touches them.
		// Paging starts at page 1 with no cursor.
		categories = new ArrayList<>();
		items = new ArrayList<>();
		behaviorMap = new HashMap<>();
		reportedPositions = new ArrayList<>();
		loadedCount = 0;
		pageIndex = 1;
		lastCreateTime = null;
	}

	@Override
	protected void initListeners() {
		refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onRefresh(TwinklingRefreshLayout refreshLayout) {
				super.onRefresh(refreshLayout);
				pullingDown = false;
				refreshData();
			}

			@Override
			public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
				super.onPullingDown(refreshLayout, fraction);
				// Pull gestures are broadcast as string events on the default EventBus. A release
				// is posted only after a pull was seen, and onRefresh clears the flag as well.
				pullingDown = true;
				EventBus.getDefault().post("onPullingDown");
			}

			@Override
			public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
				super.onPullDownReleasing(refreshLayout, fraction);
				if (pullingDown) {
					EventBus.getDefault().post("onPullDownReleasing");
					pullingDown = false;
				}
			}
		});

		// Retry from the loading layout: it resets paging and exposure state and reloads the first
		// page behind the full-screen loading view. refreshing stays false, so the reply is added
		// with notifyItemRangeInserted starting at 0.
		loadingLayout.setStateClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				items.clear();
				behaviorMap.clear();
				reportedPositions.clear();
				behaviorCount = 0;
				loadedCount = 0;
				pageIndex = 1;
				lastCreateTime = null;
				loadingLayout.showLoading();
				requestBrandList();
			}
		});

		recyclerView.addOnScrollListener(onScrollListener);
		viewReady = true;
	}

	@Override
	protected void onBecomeVisible() {
		// Loads once, the first time the fragment becomes visible after its views and listeners
		// are ready. needLoad comes from the base class.
		if (needLoad && viewReady) {
			lazyLoad();
			needLoad = false;
		}
	}

	@Override
	protected void lazyLoad() {
		super.lazyLoad();
		// The adapter is built before the request so that showContent can notify it.
		initAdapter();

		// The flag is passed with each request. When a refreshed reply arrives with it set, the
		// no-network banner is shown.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			isNoNetwork = false;
		} else {
			isNoNetwork = true;
		}
		loadingLayout.showLoading();
		requestBrandList();
	}

	@Override
	public void showContent(Message msg) {
		super.showContent(msg);
		// The holder carries the request code, URL, cache key and raw JSON of the reply.
		HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
		int requestType = holder.requestType;
		Gson gson = new Gson();
		switch (requestType) {
			case REQUEST_BRAND_EXCHANGE:
				// Views may already be unbound when a reply arrives, so refreshLayout is
				// null-checked.
				if (refreshLayout != null) {
					refreshLayout.finishRefreshing();
				}
				ResponseBrandExchange response = gson.fromJson(holder.responseData, ResponseBrandExchange.class);
				// Status 0 is success. Status 1 shows the full error view, and any other status
				// shows the server message; both failure cases mark load-more as failed.
				if (response.getStatus() == 0) {
					// Only the first page is cached, under the request's URL and key.
					if (loadedCount == 0) {
						CacheManager.getInstance(activity).put(holder.url, holder.md5Key, holder.responseData);
					}
					if (StringUtil.isNotEmpty(response.getBackgroundAdvertisementImage())) {
						final RequestOptions options = new RequestOptions().centerCrop()
								.placeholder(R.mipmap.bg_home_ad)
								.error(R.mipmap.bg_home_ad);
						// The background image is decoded at screen size and set on the list. The
						// callback returns early once the fragment is detached, because
						// getResources needs an attached fragment.
						Glide.with(activity)
								.asBitmap()
								.load(response.getBackgroundAdvertisementImage())
								.apply(options)
								.into(new SimpleTarget<Bitmap>(AppUtils.getScreenWidth(activity), CountFormatter.getScreenHeight(activity)) {
									@Override
									public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
										if (!isAdded()) {
											return;
										}
										BitmapDrawable bd = new BitmapDrawable(getResources(), resource);
										recyclerView.setBackground(bd);
									}
								});
					}

					List<BrandExchange> list = response.getList();
					// refreshData cleared items, so the whole adapter is notified. For load-more,
					// only the new range is inserted.
					if (refreshing) {
						if (tabRefreshPending) {
							EventBus.getDefault().post("tabRefresh");
							tabRefreshPending = false;
						}
						addItems(response);
						if (adapter == null) {
							initAdapter();
						} else {
							adapter.notifyDataSetChanged();
						}
						if (isNoNetwork) {
							tvRecommend.setText(getResources().getString(R.string.warning_network_none));
							showRecommend();
						}
						refreshing = false;
					} else {
						// Example: 11 rows (the header plus 10) followed by a page of 10 gives
						// positionStart 11 and an inserted count of 10.
						int positionStart = items.size();
						addItems(response);
						adapter.notifyItemRangeInserted(positionStart, items.size() - positionStart);
					}
					reportVisibleBehavior();
					adapter.setOnLoadMoreListener(this, recyclerView);

					// An empty first page shows the empty state. A non-empty page moves the cursor
					// to its last entry's createTime and completes the load, while an empty page
					// marks the end of the list.
					int count = list.size();
					if (loadedCount == 0 && count == 0) {
						loadingLayout.showEmpty(R.mipmap.icon_no_discovery);
					}
					// Example: pages of 10, 10 and then 3 make loadedCount 10, 20 and 23. The next
					// empty page ends loading.
					loadedCount += count;
					if (list.size() > 0) {
						lastCreateTime = list.get(count - 1).getCreateTime();
						loadState = LoadState.loadingSuccess;
						adapter.loadMoreComplete();
					} else {
						loadState = LoadState.reachEnd;
						adapter.loadMoreEnd(true);
					}
				} else if (response.getStatus() == 1) {
					loadingLayout.showError();
					adapter.loadMoreFail();
					loadState = LoadState.loadingFailed;
				} else {
					showToast(response.getMessage());
					adapter.loadMoreFail();
					loadState = LoadState.loadingFailed;
				}
				break;
			case REQUEST_SECOND_CATEGORY:
				ResponseSecondCategory categoryResponse = gson.fromJson(holder.responseData, ResponseSecondCategory.class);
				if (categoryResponse.getStatus() == 0) {
					// The list is rebuilt with a leading catch-all entry whose keyword is empty,
					// followed by the server categories. It is then handed to the popup, which
					// onViewClicked creates before requesting.
					categories = new ArrayList<>();
					MobileCategoryMini categoryAll = new MobileCategoryMini("全部", "");
					categories.add(categoryAll);
					categories.addAll(categoryResponse.getList());

					// categoriesLoading is cleared on both outcomes, so a later filter click can
					// request again.
					categoriesLoading = false;
					categoryPopWindow.appendCategories(categories);
				} else {
					categoryPopWindow.showToast(categoryResponse.getMessage());
					categoriesLoading = false;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Turns one response page into rows. Type 11 becomes a video ad when it has a video URL and a
	 * plain ad otherwise, type 12 becomes a back ad, and anything else a normal row. It must run
	 * before loadedCount is increased, as showContent does, or a first page gets no header. A null
	 * response adds nothing.
	 */
	public void addItems(ResponseBrandExchange response) {
		if (response != null) {
			// 第一页先放头部：商品榜、服务榜入口
			if (loadedCount == 0) {
				BrandMultiItem header = new BrandMultiItem();
				header.setItemType(BrandMultiItem.TYPE_HEADER);
				header.setProductString(response.getProductString());
				header.setLifeString(response.getLifeString());
				items.add(header);
			}
			for (int i = 0; i < response.getList().size(); i++) {
				BrandExchange brandExchange = response.getList().get(i);
				BrandMultiItem item = new BrandMultiItem();
				item.setBrandExchange(brandExchange);

				if (brandExchange.getType() == 11) {
					if (TextUtils.isEmpty(brandExchange.getVideoUrl())) {
						item.setItemType(BrandMultiItem.TYPE_AD);
					} else {
						item.setItemType(BrandMultiItem.TYPE_VIDEO_AD);
					}
				} else if (brandExchange.getType() == 12) {
					item.setItemType(BrandMultiItem.TYPE_BACK_AD);
				} else {
					item.setItemType(BrandMultiItem.TYPE_NORMAL);
				}
				items.add(item);
			}
		}
	}

	public void requestBrandList() {
		// The brand list and the categories track their loading separately. A second brand-list
		// call while it is loading does nothing.
		if (loadState != LoadState.loading) {
			// Sends the current cursor state: offset loadedCount, page size, lastCreateTime,
			// keyword and pageIndex. loadState stays loading until showContent or
			// handleRequestError sets a final state.
			ApiManager.getInstance(activity).getBrandExchange(messageHandler,
					UserPrefs.getUserId(activity),
					loadedCount, pageSize2, lastCreateTime,
					categoryKeyword,
					pageIndex,
					REQUEST_BRAND_EXCHANGE, isNoNetwork);
			loadState = LoadState.loading;
		}
	}

	public void requestCategories() {
		// Same single-request guard for categories; both the success and the error path clear it.
		if (!categoriesLoading) {
			ApiManager.getInstance(activity).getSecondaryCategory(messageHandler, REQUEST_SECOND_CATEGORY);
			categoriesLoading = true;
		}
	}

	/**
	 * Marks the load as a refresh and resets paging and exposure state, then requests the first
	 * page. Without network, pageIndex keeps its value and isNoNetwork is set for the request.
	 */
	public void refreshData() {
		videoPosition = 0;
		refreshing = true;
		loadedCount = 0;
		lastCreateTime = null;
		items.clear();
		behaviorMap.clear();
		reportedPositions.clear();
		behaviorCount = 0;
		if (NetworkUtil.isNetworkAvailable(activity)) {
			isNoNetwork = false;
			pageIndex = 1;
		} else {
			isNoNetwork = true;
		}
		requestBrandList();
	}

	public void scrollToTopAndRefresh() {
		// Makes the next refreshed reply post a tabRefresh event on the EventBus.
		tabRefreshPending = true;
		recyclerView.scrollToPosition(0);
		refreshData();
	}

	/**
	 * Builds a new adapter over the shared items list, so changes to items appear after a notify
	 * call. It is called from lazyLoad, and from showContent if no adapter exists yet. The
	 * two-column grid is cast to LinearLayoutManager elsewhere, which works because
	 * GridLayoutManager extends it.
	 */
	public void initAdapter() {
		adapter = new BrandRemittanceAdapter(items);
		adapter.setLoadMoreView(new LoadMoreView());
		adapter.setOnLoadMoreListener(this, recyclerView);
		GridLayoutManager manager = new GridLayoutManager(activity, 2);
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(adapter);
		// Keeps the fullscreen player so the scroll listener can hide its start button when the
		// video scrolls away.
		adapter.setListener(new FullscreenListener() {
			@Override
			public void onFullscreenChanged(NormalGSYVideoPlayer videoPlayer, boolean isFullscreen, OrientationUtils orientationUtils, View view) {
				isVideoFullScreen = isFullscreen;
				BrandRemittanceFragment.this.videoPlayer = videoPlayer;
			}
		});

		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// View type 6 and video ads open the entry's detail. Other rows react only to
				// child clicks.
				switch (adapter.getItemViewType(position)) {
					case 6:
					case BrandMultiItem.TYPE_VIDEO_AD:
						openItemDetail(position);
						break;
					default:
						break;
				}
			}
		});

		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
				// Clicks are ignored unless ClickUtil allows them.
				if (ClickUtil.isClickAllowed()) {
					// Read before the switch; the header's ranking entries rl_goods and rl_service
					// do not use it.
					final BrandExchange brandExchange = items.get(position).getBrandExchange();
					Intent intent;
					switch (view.getId()) {
						// An ad with a page opens it in WebADDetailActivity with the id, callback
						// and item type. Without a page, only a click behavior is recorded.
						case R.id.fl_ad:
							if (StringUtil.isNotEmpty(brandExchange.getHtmlUrl())) {
								intent = new Intent(getActivity(), WebADDetailActivity.class);
								intent.putExtra("url", brandExchange.getHtmlUrl());
								intent.putExtra("data", brandExchange.getArticleId());
								intent.putExtra("callBack", brandExchange.getCallback());
								intent.putExtra("itemType", BehaviorUtil.TYPE_AD);
								startActivity(intent);
							} else {
								ApiManager.getInstance(activity).recordBehavior(messageHandler,
										BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_CLICK,
												brandExchange.getArticleId(), BehaviorUtil.TYPE_AD,
												brandExchange.getCallback()));
							}
							break;
						// Works like fl_ad, but the opened page is tagged as a back ad. The
						// click-only record still uses TYPE_AD.
						case R.id.fl_back_ad:
							if (StringUtil.isNotEmpty(brandExchange.getHtmlUrl())) {
								intent = new Intent(getActivity(), WebADDetailActivity.class);
								intent.putExtra("url", brandExchange.getHtmlUrl());
								intent.putExtra("data", brandExchange.getArticleId());
								intent.putExtra("callBack", brandExchange.getCallback());
								intent.putExtra("itemType", BehaviorUtil.ITEM_TYPE_BACK_AD);
								startActivity(intent);
							} else {
								ApiManager.getInstance(activity).recordBehavior(messageHandler,
										BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_CLICK,
												brandExchange.getArticleId(), BehaviorUtil.TYPE_AD,
												brandExchange.getCallback()));
							}
							break;
						case R.id.ll_brand:
							intent = WebBrandDetailActivity.buildIntentWithCallback(activity, brandExchange.getArticleId(),
									brandExchange.getHtmlUrl(),
									brandExchange.getCallback(), true);
							intent.putExtra("detail", "");
							startActivity(intent);
							break;
						case R.id.rl_goods:
							// Ranking screen opened on tab 0 for goods and tab 1 for services.
							startActivity(BrandRankingActivity.createIntent(activity, 0));
							break;
						case R.id.rl_service:
							startActivity(BrandRankingActivity.createIntent(activity, 1));
							break;
						case R.id.tv_brand_dislike: //不喜欢
							// Submitting with no reasons asks for at least one. Otherwise the
							// reasons are joined with no separator, sent together with the entry's
							// category and type, and the row at the captured position is removed
							// with a full notify.
							dislikePopWindow = new DislikePopupWindow(activity, brandExchange.getOrigin(), new DislikePopupWindow.DislikeListener() {
								@Override
								public void onSubmit(List<String> reasons) {
									if (reasons != null) {
										if (reasons.size() == 0) {
											showToast("请至少选择一个");
										} else {
											StringBuilder builder = new StringBuilder();
											for (String s : reasons) {
												builder.append(s);
											}
											//用户反馈
											ApiManager.getInstance(activity).recordBehavior(messageHandler,
													BehaviorUtil.buildDislike(activity, brandExchange.getArticleId(), builder.toString(),
															brandExchange.getCategoryId(), brandExchange.getType(), brandExchange.getCallback()));
											//将反馈的item移除
											items.remove(position);
											adapter.notifyDataSetChanged();
											showToast("反馈成功，将减少该类推荐");
											if (dislikePopWindow != null) {
												dislikePopWindow.dismiss();
											}
										}
									}
								}

								@Override
								public void onClose() {
									if (dislikePopWindow != null) {
										dislikePopWindow.dismiss();
									}
								}
							});
							dislikePopWindow.setAnimationStyle(R.style.home_pop_style);
							dislikePopWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
							break;
						case R.id.view_cover:
							openItemDetail(position);
							break;
						default:
							break;
					}
				}
			}
		});
	}

	/**
	 * Creates a new popup on every call, with the current keyword and categories, anchored below
	 * rlBrand.
	 */
	public void showCategoryPopup() {
		categoryPopWindow = new BrandCategoryPopWindow(getActivity(), categoryKeyword, categories, this);
		categoryPopWindow.showAsDropDown(rlBrand);
	}

	/**
	 * Same handling as an fl_ad click: a non-empty page URL opens WebADDetailActivity, otherwise
	 * only a click behavior is recorded.
	 */
	private void openItemDetail(int position) {
		Intent intent;
		BrandExchange entity = items.get(position).getBrandExchange();
		String mArticleId = entity.getArticleId();
		CallBackBean mCallBack = entity.getCallback();
		if (StringUtil.isNotEmpty(entity.getHtmlUrl())) {
			intent = new Intent(getActivity(), WebADDetailActivity.class);
			intent.putExtra("url", entity.getHtmlUrl());
			intent.putExtra("data", mArticleId);
			intent.putExtra("callBack", mCallBack);
			intent.putExtra("itemType", BehaviorUtil.TYPE_AD);
			startActivity(intent);
		} else {
			ApiManager.getInstance(activity).recordBehavior(messageHandler,
					BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_CLICK, mArticleId,
							BehaviorUtil.TYPE_AD, mCallBack));
		}
	}

	@Override
	public void onLoadMoreRequested() {
		// Clears isNoNetwork, so load-more never requests with the flag set. Without network, it
		// fails the footer and leaves pageIndex unchanged.
		isNoNetwork = false;
		if (NetworkUtil.isNetworkAvailable(activity)) {
			pageIndex++;
			requestBrandList();
		} else {
			showToastResId(R.string.warning_network_error);
			adapter.loadMoreFail();
		}
	}

	@Override
	public void onReachEnd(Message msg) {
		super.onReachEnd(msg);
		// Reaching the end also hides the banner.
		hideRecommend();
	}

	@Override
	public void onNetworkError(Message msg) {
		handleRequestError(msg);
	}

	@Override
	public void onLoadFailed(Message msg) {
		handleRequestError(msg);
	}

	/**
	 * A failed first list page falls back to the base class's network-error handling, while later
	 * pages only fail the load-more footer. A category failure clears its flag so the filter can
	 * retry, and shows the error in the popup if one exists.
	 */
	private void handleRequestError(Message msg) {
		HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
		switch (holder.requestType) {
			case REQUEST_BRAND_EXCHANGE:
				loadState = LoadState.loadingFailed;
				if (refreshLayout != null) {
					refreshLayout.finishRefreshing();
				}
				if (loadedCount == 0) {
					super.onNetworkError(msg);
				} else if (adapter != null) {
					adapter.loadMoreFail();
				}
				break;
			case REQUEST_SECOND_CATEGORY:
				categoriesLoading = false;
				if (categoryPopWindow != null) {
					categoryPopWindow.showToast(getString(R.string.warning_network_error));
				}
				break;
			default:
				break;
		}
	}

	public void showRecommend() {
		// Pops rlRecommend in from its centre, scaling from 0 to 1 while fading in over 200 ms.
		// When the animation ends, a message with what = 4 is sent to messageHandler 3 seconds
		// later.
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setDuration(200);
		rlRecommend.startAnimation(animationSet);
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				rlRecommend.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Message message = Message.obtain();
				message.what = 4;
				messageHandler.sendMessageDelayed(message, 3000);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	public void hideRecommend() {
		// Moves the banner by -1 pixel vertically (absolute units) over 500 ms, then sets it to
		// GONE.
		TranslateAnimation translate = new TranslateAnimation(0, 0, 0, -1f);
		translate.setDuration(500);
		rlRecommend.startAnimation(translate);
		translate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rlRecommend.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	@Override
	public void onTextSubmitted(String text) {
		if (ClickUtil.isClickAllowed()) {
			// Stores the chosen keyword and reloads from the first page with it.
			categoryKeyword = text;
			refreshData();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After unbinding, the bound view fields are null, which the null checks in showContent
		// and reportVisibleBehavior guard against.
		unbinder.unbind();
	}

	@OnClick({R.id.iv_brand_filter, R.id.tv_brand_sure, R.id.rl_brand})
	public void onViewClicked(View view) {
		// The filter icon fetches categories only while none are loaded, opening the popup first
		// so the reply can fill it; without network it only shows a toast. rl_brand reopens the
		// description panel, and tv_brand_sure hides it and stores that it was seen.
		if (ClickUtil.isClickAllowed()) {
			switch (view.getId()) {
				case R.id.iv_brand_filter:
					if (categories == null || categories.size() == 0) {
						if (NetworkUtil.isNetworkAvailable(activity)) {
							showCategoryPopup();
							requestCategories();
						} else {
							showToast(getString(R.string.warning_network_none));
						}
					} else {
						showCategoryPopup();
					}
					break;
				case R.id.rl_brand:
					rlBrandDes.setVisibility(View.VISIBLE);
					break;
				case R.id.tv_brand_sure:
					PreferenceUtils.putBoolean(activity, "brand_des_show", true);
					rlBrandDes.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}
	}

	//不滑动时也上报当前可见条目的展现
	private void reportVisibleBehavior() {
		// Runs 800 ms after a page is shown, giving the list time to lay out. It records exposure
		// for visible rows like the scroll listener does, but sends whatever the scroll direction.
		messageHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (recyclerView == null || recyclerView.getLayoutManager() == null) return;
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				if (layoutManager != null) {
					int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
					int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

					// A negative first position means no rows are laid out yet.
					if (firstVisibleItemPosition < 0) return;
					for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
						if (i < items.size()) {
							BrandMultiItem item = items.get(i);

							//行为收集
							behaviorBean = new BehaviorBean();
							if (item.getItemType() == BrandMultiItem.TYPE_HEADER) continue;
							BrandExchange rcEntity = item.getBrandExchange();
							if (rcEntity == null) continue;
							behaviorBean.setAt(BehaviorUtil.ACTION_EXPOSURE);
							behaviorBean.setIid(rcEntity.getArticleId());
							behaviorBean.setItype(rcEntity.getType());
							behaviorBean.setCallback(rcEntity.getCallback());
							behaviorMap.put(i, behaviorBean);
						}
					}

					//behaviorMap有新增值时，将未发送的值发送至服务器
					if (behaviorMap.size() > behaviorCount) {
						//清空已经发送的数据
						for (Integer integer : reportedPositions) {
							behaviorMap.remove(integer);
						}
						behaviorCount = behaviorMap.size();
						if (behaviorCount > 0) {
							ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(activity, behaviorMap));
						}
						//记录已经发送的位置
						for (Map.Entry<Integer, BehaviorBean> entry : behaviorMap.entrySet()) {
							reportedPositions.add(entry.getKey());
						}
					}
				}
			}
		}, 800);

	}
}
