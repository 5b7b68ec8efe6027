/*
 * Shows the hot-video ranking as a two-column staggered grid. A load comes from the first visible
 * lazyLoad, a pull-to-refresh, or the loading layout's retry tap, and each one clears the items
 * and sends one ranking request through ApiManager. The reply comes back in showContent, is parsed
 * with Gson, and is turned into adapter items with an extra bottom entry after the videos.
 * loadState keeps a second request from starting while one is pending.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.MobileVideo;
import com.brataren.mmiahotspot.bean.VideoRankingMultiItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.HotVideoDetailActivity;
import com.brataren.mmiahotspot.client.adapter.HotVideoListAdapter;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseHotVideoList;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class HotVideoListFragment extends BaseFragment {

	@BindView(R.id.swipe_refresh) SwipeRefreshLayout swipeRefreshLayout;
	@BindView(R.id.recyclerView) RecyclerView recyclerView;

	Unbinder unbinder;
	private HotVideoListAdapter adapter;
	/**
	 * Tag passed with the request and read back from RequestHolder.requestType to pick the branch
	 * in showContent.
	 */
	private final static int MSG_LOAD_LIST = 101;
	/**
	 * The same list instance is handed to the adapter, so notifyDataSetChanged shows whatever
	 * buildItems appends.
	 */
	private List<VideoRankingMultiItem> items = new ArrayList<>();
	/**
	 * Kept apart from items because the detail screen takes the plain video list plus a position,
	 * and items has an extra bottom entry.
	 */
	private ArrayList<MobileVideo> videoList;
	private boolean initialized = false;

	public static HotVideoListFragment newInstance() {
		HotVideoListFragment fragment = new HotVideoListFragment();
		return fragment;
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_hot_videolist, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	protected void initViews(View view) {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListeners() {
		loadingLayout.setStateClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingLayout.showLoading();
				reload();
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(NetworkUtil.hasConnectedNetwork(activity)){
					reload();
				}else{
					showToast(getResources().getString(R.string.warning_network_none));
					swipeRefreshLayout.setRefreshing(false);
				}
			}
		});
		initialized = true;
	}

	public void reload() {
		// The adapter is recreated over the emptied list, so the grid is blank until the response
		// appends new items.
		items.clear();
		setupRecyclerView();
		loadList();
	}

	@Override
	public void showContent(Message msg) {
		super.showContent(msg);
		HttpRequestManager.RequestHolder qr = (HttpRequestManager.RequestHolder) msg.obj;
		int type = qr.requestType;
		Gson gson = new Gson();
		LogUtils.error("one", "qr.responseString:" + qr.responseData);
		switch (type) {
			case MSG_LOAD_LIST:
				ResponseHotVideoList result = gson.fromJson(qr.responseData, ResponseHotVideoList.class);
				// Status 0 is success, 1 shows the empty state, and any other status toasts the
				// server message; the last two both count as failed loads.
				if (result.getStatus() == 0) {
					videoList = result.getList();
					buildItems(videoList);
					// A fresh adapter is created only if none exists yet; otherwise the existing
					// one already shares items.
					if(adapter == null){
						setupRecyclerView();
					}else{
						adapter.notifyDataSetChanged();
					}
					loadState = LoadState.loadingSuccess;
				} else {
					if (result.getStatus() == 1)
						loadingLayout.showEmpty();
					else
						showToast(result.getMessage());
					loadState = LoadState.loadingFailed;
				}
				// The refresh spinner is stopped on success and on failure alike.
				swipeRefreshLayout.setRefreshing(false);
				break;
		}
	}

	public void loadList(){
		// While a request is pending, further calls return without sending another one.
		if (loadState == LoadState.loading)
			return;
		ApiManager api = ApiManager.getInstance(activity);
		api.getHotRanking(messageHandler, UserPrefs.getUserId(activity), 0, MSG_LOAD_LIST);
		loadState = LoadState.loading;
	}

	public void setupRecyclerView() {
		// Two vertical columns of varying height.
		StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		this.recyclerView.setLayoutManager(staggeredGridLayoutManager);
		adapter = new HotVideoListAdapter(items);
		this.recyclerView.setAdapter(adapter);
		// Only taps on the rl_item child open a detail; the position indexes videoList directly.
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				switch (view.getId()) {
					case R.id.rl_item:
						openDetail(position);
						break;
				}
			}
		});
	}

	public void buildItems(List<MobileVideo> videos) {
		// Appends without clearing, so callers empty items first: for 3 videos, items becomes 3
		// TYPE_ITEM entries followed by one TYPE_BOTTOM.
		for (int i = 0; i < videos.size(); i++) {
			VideoRankingMultiItem item = new VideoRankingMultiItem();
			item.setItemType(VideoRankingMultiItem.TYPE_ITEM);
			item.setMobileVideo(videos.get(i));
			items.add(item);
		}
		// 列表末尾的附加项
		VideoRankingMultiItem item = new VideoRankingMultiItem();
		item.setItemType(VideoRankingMultiItem.TYPE_BOTTOM);
		items.add(item);
	}

	public void openDetail(int position){
		startActivity(HotVideoDetailActivity.createIntent(
				activity, videoList, position, 1));
		getActivity().overridePendingTransition(R.anim.scale_in_edit, R.anim.common_scale_out);
	}

	@Override
	protected void onBecomeVisible() {
		super.onBecomeVisible();
		if (needLoad && initialized) {
			lazyLoad();
			needLoad = false;
		}
	}

	@Override
	protected void lazyLoad() {
		super.lazyLoad();
		// When offline, only a toast is shown and no request is sent.
		if (NetworkUtil.hasConnectedNetwork(activity)) {
			loadingLayout.showLoading();
			reload();
		} else {
			showToast(getResources().getString(R.string.warning_network_none));
		}
	}

	@Override
	public void onLoadFailed(Message msg) {
		super.onLoadFailed(msg);
		// The base class handles the failure, and this stops the pull-to-refresh spinner as well.
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onNetworkError(Message msg) {
		super.onNetworkError(msg);
		swipeRefreshLayout.setRefreshing(false);
	}

}
