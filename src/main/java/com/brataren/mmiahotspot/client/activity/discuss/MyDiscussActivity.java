/*
 * Shows the user's own discussions as a paged list with no header rows. initViews sets up the
 * RecyclerView and an adapter over discussItems. initData and each load-more call request the
 * current page through loadMyDiscussions. onLoadSuccess parses the reply and hands it to
 * bindMyDiscuss, which appends one row per discussion. pageIndex and loadState carry state between
 * requests, and discussItems is only appended to.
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
import com.brataren.mmiahotspot.model.http.response.home.ResDiscussMine;
import com.brataren.mmiahotspot.util.JsonUtils;

import java.util.ArrayList;

/**
 * 我的讨论
 */
public class MyDiscussActivity extends BaseActivity implements
        BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Request code returned in holder.requestType, so onLoadSuccess can pick out this request's
     * reply.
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
     * Last parsed reply, read by bindMyDiscuss.
     */
    private ResDiscussMine response;

    private int pageSize = 10;
    /**
     * One-based, advanced only after a status-0 reply is bound; a failed page is asked for again
     * on the next load-more.
     */
    private int pageIndex = 1;

    public static Intent newIntent(Context context) {
        return new Intent(context, MyDiscussActivity.class);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_discuss);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        tvTitle.setText("我的讨论");
        ivLine.setVisibility(View.VISIBLE);
        // This method creates the list and adapter. It must run before bindListeners.
        initAdapter();
    }

    private void initAdapter() {
        discussItems = new ArrayList<>();
        // The adapter shares discussItems, so rows appear once the list is appended to and
        // notified.
        adapter = new DiscussAdapter(discussItems);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rvDiscuss.setLayoutManager(manager);
        rvDiscuss.setAdapter(adapter);
        // Scrolling to the list's end triggers onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, rvDiscuss);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This method sends the first page request.
        loadMyDiscussions();
    }

    private void loadMyDiscussions() {
        // Prevents a second request while one is still in flight.
        if (loadState != LoadState.loading) {
            loadState = LoadState.loading;
            ApiManager.getInstance(context)
                    .getMyDiscussion(handler, pageIndex, pageSize, LOAD_LIST_WHAT);
        }
    }

    @Override
    protected void bindListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Own and hot rows open the detail screen with the row's article id; other row
                // types are ignored.
                switch (discussItems.get(position).getItemType()) {
                    case MultiItemDiscuss.TYPE_MINE:
                    case MultiItemDiscuss.TYPE_HOT:
                        startActivity(DiscussDetailActivity
                                .newIntent(context, discussItems.get(position).getDiscussBean().getArticleId()));
                        animateEnter();
                        break;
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
        // Set before parsing, so a null result or a nonzero status still lets the next load-more
        // request go out.
        loadState = LoadState.loadingSuccess;
        switch (requestType) {
            case LOAD_LIST_WHAT:
                response = JsonUtils.fromJsonSafe(holder.responseData, ResDiscussMine.class);
                // Ends the footer's loading state whether or not the reply is usable.
                adapter.loadMoreComplete();
                if (response != null && response.getStatus() == 0) {
                    bindMyDiscuss();
                    pageIndex++;
                }
                break;
        }
    }

    /**
     * 网络访问成功，绑定讨论列表
     */
    private void bindMyDiscuss() {
        //①先判断加载完成没有
        if (response.getRespData().size() < pageSize) {
            // A short page ends paging: with pageSize 10, a page of 3 items stops further loads. A
            // full page of exactly 10 keeps load-more on, and if the next request returns an empty
            // page, that page ends it.
            adapter.loadMoreEnd(true);
            adapter.setEnableLoadMore(false);
        }
        // Each discussion becomes one TYPE_MINE row appended after the existing rows, so page 2
        // follows page 1.
        if (response.getRespData().size() > 0) {
            for (int i = 0; i < response.getRespData().size(); i++) {
                MultiItemDiscuss discuss = new MultiItemDiscuss(MultiItemDiscuss.TYPE_MINE);
                discuss.setDiscussBean(response.getRespData().get(i));
                discussItems.add(discuss);
            }
        }
        // Refreshes all rows after the append.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreRequested() {
        loadMyDiscussions();
    }
}
