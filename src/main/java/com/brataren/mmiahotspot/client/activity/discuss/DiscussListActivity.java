/*
 * Shows a paged discussion list. The first page lists the user's own discussions under a header,
 * or a placeholder when there are none, then a hot-discussion header and the hot items; later
 * pages append only hot items. initViews builds the RecyclerView and its adapter. initData and the
 * adapter's load-more callback both request through loadDiscussions. The reply arrives in
 * onLoadSuccess, which parses it and lets bindDiscussList append rows. discussItems is the
 * adapter's backing list and is only appended to; pageIndex and loadState carry state across
 * requests.
 */
package com.brataren.mmiahotspot.client.activity.discuss;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.mmiahotspot.bean.discover.MultiItemDiscuss;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.adapter.discuss.DiscussAdapter;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.home.DiscussList;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.JsonUtils;

import java.util.ArrayList;

/**
 * 全部讨论列表
 */
public class DiscussListActivity extends BaseActivity implements
    BaseQuickAdapter.RequestLoadMoreListener {
  /**
   * Request code sent with the request and matched against holder.requestType when the reply
   * arrives.
   */
  private static final int LOAD_LIST_WHAT = 1000;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.btn_back)
  ImageView btnBack;
  @BindView(R.id.activity_content_line)
  ImageView ivLine;
  @BindView(R.id.rv_discuss_all)
  RecyclerView rvDiscuss;
  private DiscussAdapter adapter;
  private ArrayList<MultiItemDiscuss> discussItems;
  /**
   * Last parsed reply; bindDiscussList reads it from here instead of taking a parameter.
   */
  private DiscussList response;

  private int pageSize = 10;
  /**
   * One-based page number, advanced only after a reply with status 0 has been bound, so a failed
   * or rejected page is requested again on the next load-more.
   */
  private int pageIndex = 1;

  public static Intent newIntent(Context context) {
    return new Intent(context, DiscussListActivity.class);
  }

  @Override
  protected void initContentView() {
    setContentView(R.layout.activity_discuss);
  }

  @Override
  protected void initViews() {
    ButterKnife.bind(this);
    tvTitle.setText("热门讨论");
    ivLine.setVisibility(View.VISIBLE);
    // This method only builds the list and adapter. The adapter must exist before
    // bindListeners uses it.
    initAdapter();
  }

  private void initAdapter() {
    discussItems = new ArrayList<>();
    // The adapter is given this same list, so rows are added by appending to discussItems and then
    // notifying.
    adapter = new DiscussAdapter(discussItems);
    LinearLayoutManager manager = new LinearLayoutManager(context);
    rvDiscuss.setLayoutManager(manager);
    rvDiscuss.setAdapter(adapter);
    // The adapter calls onLoadMoreRequested when the list is scrolled to its end.
    adapter.setOnLoadMoreListener(this, rvDiscuss);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    // This method sends the first page request.
    loadDiscussions();
  }

  private void loadDiscussions() {
    // Skips the call while a request is in flight, so a load-more during the first page's request
    // does not fetch a page twice.
    if (loadState != LoadState.loading) {
      loadState = LoadState.loading;
      ApiManager.getInstance(context)
          .getMyAndHotDiscussion(handler, pageIndex, pageSize, LOAD_LIST_WHAT);
    }
  }

  @Override
  protected void bindListeners() {
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtil.isClickAllowed()) {
          // The header of the user's own discussions opens MyDiscussActivity; own and hot rows
          // open the detail screen for that row's article id; other row types do nothing.
          switch (discussItems.get(position).getItemType()) {
            case MultiItemDiscuss.TYPE_TITLE_MINE:
              startActivity(MyDiscussActivity.newIntent(context));
              animateEnter();
              break;
            case MultiItemDiscuss.TYPE_MINE:
            case MultiItemDiscuss.TYPE_HOT:
              startActivity(DiscussDetailActivity
                  .newIntent(context, discussItems.get(position).getDiscussBean().getArticleId()));
              animateEnter();
              break;
          }
        }
      }
    });
  }

  @OnClick(R.id.btn_back)
  public void OnClick(View view) {
    switch (view.getId()) {
      case R.id.btn_back:
        finishWithAnim();
        break;
    }
  }

  @Override
  public void onLoadSuccess(Message msg) {
    super.onLoadSuccess(msg);
    HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
    int requestType = holder.requestType;
    // Set before parsing, so an unreadable reply or a nonzero status still leaves the guard in
    // loadDiscussions open for another try.
    loadState = LoadState.loadingSuccess;
    switch (requestType) {
      case LOAD_LIST_WHAT:
        response = JsonUtils.fromJsonSafe(holder.responseData, DiscussList.class);
        // Called whatever the status, so the load-more footer leaves its loading state.
        adapter.loadMoreComplete();
        if (response != null && response.getStatus() == 0) {
          bindDiscussList();
          pageIndex++;
        }
        break;
    }
  }

  /**
   * 网络访问成功，绑定讨论列表
   */
  private void bindDiscussList() {
    //①先判断加载完成没有
    if (response.getRespData().getHotDiscuss().size() < pageSize) {
      // Only the hot list decides the end: with pageSize 10, a page of 7 hot items turns load-more
      // off for good.
      adapter.loadMoreEnd(true);
      adapter.setEnableLoadMore(false);
    }
    // Own discussions come only with the first page; for example, 2 own and 10 hot items give
    // TITLE_MINE, 2 MINE, TITLE_HOT and 10 HOT, 14 rows, and then pageIndex becomes 2.
    if (pageIndex == 1) {
      //加载我参与的讨论
      if (response.getRespData().getDiscuss().size() > 0) {
        MultiItemDiscuss discuss = new MultiItemDiscuss(MultiItemDiscuss.TYPE_TITLE_MINE);
        discussItems.add(discuss);
        for (int i = 0; i < response.getRespData().getDiscuss().size(); i++) {
          MultiItemDiscuss discussItem = new MultiItemDiscuss(MultiItemDiscuss.TYPE_MINE);
          discussItem.setDiscussBean(response.getRespData().getDiscuss().get(i));
          discussItems.add(discussItem);
        }
      } else {
        // Placeholder row that stands in for an empty own-discussion section.
        MultiItemDiscuss discuss = new MultiItemDiscuss(MultiItemDiscuss.TYPE_NO_MINE);
        discussItems.add(discuss);
      }
    }

    //加载所有讨论
    if (response.getRespData().getHotDiscuss().size() > 0) {
      // The hot header is added once, on the first page; later pages append hot rows below the
      // existing ones.
      if (pageIndex == 1) {
        MultiItemDiscuss discuss = new MultiItemDiscuss(MultiItemDiscuss.TYPE_TITLE_HOT);
        discussItems.add(discuss);
      }
      for (int i = 0; i < response.getRespData().getHotDiscuss().size(); i++) {
        MultiItemDiscuss discuss = new MultiItemDiscuss(MultiItemDiscuss.TYPE_HOT);
        discuss.setDiscussBean(response.getRespData().getHotDiscuss().get(i));
        discussItems.add(discuss);
      }
    }
    // Refreshes every row after the append.
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onLoadMoreRequested() {
    loadDiscussions();
  }
}
