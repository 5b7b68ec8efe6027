/*
 * Shows paged search results for a keyword in a two-column grid, and opens the detail screen when
 * an item is tapped. requestList sends a search request for pageIndex through ApiManager. The
 * reply comes back to showContent, which appends the page to videos, updates the adapter's
 * load-more footer and sets loadState. loadState works as a guard, so only one request is in
 * flight at a time. search and the retry button both reset paging to page 0 before requesting
 * again.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.MobileVideo;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.HotVideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.VideoSearchResultActivity;
import com.brataren.mmiahotspot.client.adapter.VideoSearchListAdapter;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.client.view.StaggeredItemDecoration;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseHotVideoList;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频搜索结果列表
 */
public class VideoSearchResultFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
  /**
   * Identifies the search request, both when it is sent and when its reply reaches showContent.
   */
  private static final int LOAD_REQUEST_CODE = 101;
  private VideoSearchListAdapter adapter;
  private ArrayList<MobileVideo> videos;

  /**
   * Index of the next page to request. It moves forward only after a full page arrives, and it is
   * reset to 0 for every new search or retry.
   */
  private int pageIndex = 0;
  private int pageSize = 10;


  private RecyclerView resultRecycler;
  private ImageView noResultView;
  /**
   * Set in onAttach, and the source of the initial keyword.
   */
  VideoSearchResultActivity searchActivity;
  private String keyword;

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.fragment_search_colligation, container, false);
  }

  @Override
  protected void initViews(View view) {
    resultRecycler = (RecyclerView) view.findViewById(R.id.result_list);
    resultRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
    // Adds spacing between the grid cells.
    resultRecycler.addItemDecoration(new StaggeredItemDecoration(activity,3,2));
    noResultView = (ImageView) view.findViewById(R.id.iv_search_none);

  }

  @Override
  protected void initData() {
    // A new list object is made here, so setupAdapter then gives the adapter this fresh list.
    pageIndex = 0;
    videos = new ArrayList<>();
    setupAdapter();
    // If a request is still in flight, its pending reply is dropped and the state marked failed;
    // otherwise requestList would return early and the new search would never be sent.
    if (loadState == LoadState.loading) {
      dropPendingReply(LOAD_REQUEST_CODE);
      loadState = LoadState.loadingFailed;
    }

    loadingLayout.showLoading();
    requestList();
  }

  @Override
  protected void initListeners() {
    loadingLayout.setStateClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Retry starts again from page 0. If a request is already loading, requestList ignores the
        // click.
        videos.clear();
        pageIndex = 0;
        loadingLayout.showLoading();
        requestList();
      }
    });
  }

  public void requestList() {
    // Prevents overlapping requests: load-more callbacks and retries that arrive while a page is
    // loading do nothing.
    if (loadState == LoadState.loading) {
      return;
    }
    ApiManager.getInstance(activity).searchMiniVideos(messageHandler, keyword, pageIndex, pageSize, LOAD_REQUEST_CODE, UserPrefs.getUserId(activity));
    loadState = LoadState.loading;
  }

  public void search(String keyword) {
    // initData builds the list and the adapter again after the keyword is set, so the request uses
    // the new keyword.
    setupAdapter();
    this.keyword = keyword;
    initData();
  }

  private void setupAdapter() {
    adapter = new VideoSearchListAdapter(R.layout.item_video_search_result, videos);
    adapter.setLoadMoreView(new LoadMoreView());
    // Load-more is driven by this fragment: scrolling near the end calls onLoadMoreRequested.
    adapter.setOnLoadMoreListener(this, resultRecycler);
    resultRecycler.setAdapter(adapter);


    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtil.isClickAllowed()) {
          // The whole loaded list and the tapped position are handed to the detail screen.
          Intent intent = HotVideoDetailActivity.createIntent(activity,videos,position,1);
          startActivity(intent);
          getActivity().overridePendingTransition(R.anim.scale_in_edit, R.anim.common_scale_out);
        }
      }
    });
  }


  @Override
  public void showContent(Message msg) {
    super.showContent(msg);
    // Replies carry a RequestHolder whose requestType is the code passed to the API call.
    HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
    int requestCode = requestHolder.requestType;
    //根据请求的requestCode来匹配回调的逻辑
    Gson gson = new Gson();
    switch (requestCode) {
      case LOAD_REQUEST_CODE:
        ResponseHotVideoList response = gson.fromJson(requestHolder.responseData, ResponseHotVideoList.class);
        if (response.getStatus() == 0) {//数据请求成功后
          List<MobileVideo> pageVideos = response.getList();
          if (pageVideos != null) {
            videos.addAll(pageVideos);
          }
          adapter.notifyDataSetChanged();
          updateEmptyView();
          // A page shorter than pageSize marks the end. With a page size of 10, getting 7 items
          // stops paging, while getting 10 advances pageIndex and allows another load.
          int count = pageVideos == null ? 0 : pageVideos.size();
          //判断数据长度是否小于每页请求数量判断是够加载到结尾
          if (count < pageSize) {
            loadState = LoadState.reachEnd;
            adapter.loadMoreEnd(true);//刷新adapter显示结尾UI
          } else {
            pageIndex++;
            loadState = LoadState.loadingSuccess;
            adapter.loadMoreComplete();//刷新adapter显示完成UI
          }
        } else if (response.getStatus() == 1 && pageIndex > 0) {
          loadState = LoadState.reachEnd;
          adapter.loadMoreEnd(true);
        } else {
          // Status 1 on the first page means no results and shows the empty state. Any other
          // status shows the server's message and marks the footer as failed.
          if (response.getStatus() == 1) {//如果返回暂无数据不显示loading
            loadingLayout.showEmpty();
          } else {
            showToast(response.getMessage());
          }
          adapter.loadMoreFail();//刷新adapter显示错误UI
          loadState = LoadState.loadingFailed;
        }
        break;

    }

  }

  /**
   * Toggles the no-result image depending on whether any videos are loaded.
   */
  public void updateEmptyView() {
    // Also shows the image when videos is null, which can happen before initData runs.
    if (videos == null || videos.size() == 0) {
      showEmptyView();
    } else {
      hideEmptyView();
    }
  }

  private void showEmptyView() {
    noResultView.setVisibility(View.VISIBLE);
  }

  private void hideEmptyView() {
    noResultView.setVisibility(View.GONE);

  }

  @Override
  public void onNetworkError(Message msg) {
    // On the first page the base class handles the error for the whole screen. On later pages only
    // the load-more footer shows the failure, so the results already shown stay visible.
    loadState = LoadState.networkError;
    if (pageIndex == 0) {
      super.onNetworkError(msg);
    } else if (adapter != null) {
      adapter.loadMoreFail();
    }
  }

  @Override
  public void onLoadFailed(Message msg) {
    loadState = LoadState.loadingFailed;
    if (pageIndex == 0) {
      super.onLoadFailed(msg);
    } else if (adapter != null) {
      adapter.loadMoreFail();
    }
  }



  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The host must be a VideoSearchResultActivity or this cast throws; its keyword seeds the
    // first search.
    searchActivity=(VideoSearchResultActivity)activity;
    keyword=searchActivity.keyword;
  }

  @Override
  public void onLoadMoreRequested() {
    // When offline, only a toast is shown and nothing is requested, so loadState stays as it was.
    if (NetworkUtil.isNetworkAvailable(activity)) {
      requestList();
    } else {
     showToastResId(R.string.warning_network_error);

    }
  }
}
