/*
 * Shows a paged list of users in a RecyclerView and lets the user open a profile or follow someone
 * from a row. loadUsers sends a request through ApiManager with the current page and lastTime
 * cursor, and the reply comes back to onLoadSuccess, where the request code decides how it is
 * parsed. One loadState field guards both list loads and follow requests, so only one of them is
 * in flight at a time. The retry click on the loading layout and the "loginSuccess" event both
 * reset paging and reload a fresh first page. onLoadMoreRequested advances the page when the
 * adapter reaches the end of the list, and onDestroy unregisters the EventBus subscription made in
 * initViews.
 */
package com.brataren.mmiahotspot.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.HotUserListBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.HotUserAdapter;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.CacheManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseFollow;
import com.brataren.mmiahotspot.model.http.response.ResponseHotUser;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotUserListActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Request codes travel back in RequestHolder.requestType and select the branch in
     * onLoadSuccess.
     */
    private static final int REQUEST_HOT_USERS = 1001;
    private static final int REQUEST_FOLLOW = 1002;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_none)
    ImageView ivNone;

    /**
     * 0 means the first page; it decides caching, full refresh versus range insert, the empty
     * image and whether errors use the full-screen handling.
     */
    private int page;
    private HotUserAdapter adapter;
    /**
     * Cursor sent with each request: the createTime of the last user received so far, or 0 to
     * start over.
     */
    private long lastTime;
    /**
     * True only when the first load starts with no network; onLoadMoreRequested sets it to false,
     * so later pages never ask for cached data.
     */
    private boolean useCache = false;
    /**
     * The same list instance backs the adapter, so every change to it must be followed by a notify
     * call.
     */
    private List<HotUserListBean> users = new ArrayList<>();
    /**
     * Remembered on each row tap so the follow response can update that same user.
     */
    private HotUserListBean selectedUser;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_hot_user);
    }

    @Override
    protected void initViews() {
        // Views must be bound here before initData builds the adapter on recyclerView.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initAdapter();
        useCache = !NetworkUtil.isNetworkAvailable(context);
        loadingLayout.showLoading();
        loadUsers();
    }

    @Override
    protected void bindListeners() {
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the list and cursor makes the next response count as a first page
                // again.
                users.clear();
                page = 0;
                lastTime = 0;
                loadingLayout.showLoading();
                loadUsers();
            }
        });
    }

    /**
     * Delivered on the main thread; after a login the list is rebuilt from page 0 with the new
     * user id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if ("loginSuccess".equals(event)) {
            users.clear();
            page = 0;
            lastTime = 0;
            loadUsers();
        }
    }

    private void loadUsers() {
        // A request is skipped while another is loading; the state is set to loading only after a
        // request is sent.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).getHotUsers(handler, UserPrefs.getUserId(context), page, lastTime, REQUEST_HOT_USERS, useCache);
            loadState = LoadState.loading;
        }
    }

    private void initAdapter() {
        adapter = new HotUserAdapter(R.layout.layout_hot_user, users);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The body runs only when isClickAllowed returns true; other taps are ignored.
                if (ClickUtil.isClickAllowed()) {
                    // position indexes users directly because the adapter was built on this same
                    // list.
                    selectedUser = users.get(position);
                    switch (view.getId()) {
                        case R.id.img_t:
                        case R.id.tv_name:
                            startActivity(HomePageActivity.createIntent(context, selectedUser.getUserId(), 0));
                            break;
                        case R.id.btn_follow:
                            if (!UserPrefs.isLoggedIn(context)) {
                                gotoLogin();
                            } else {
                                if (loadState != LoadState.loading) {
                                    // attentionType 0 sends 1, any other value sends 2; a tap
                                    // while a page is loading is dropped by the shared loadState
                                    // guard.
                                    ApiManager.getInstance(context).followUser(handler, UserPrefs.getUserId(context), selectedUser.getUserId(), selectedUser.getAttentionType() == 0 ? 1 : 2, REQUEST_FOLLOW);
                                    loadState = LoadState.loading;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    public void gotoLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    @Override
    public void onLoadSuccess(Message message) {
        super.onLoadSuccess(message);
        // message.obj carries the HttpRequestManager.RequestHolder with the request code, url,
        // md5Key and raw JSON.
        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) message.obj;
        int requestType = requestHolder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case REQUEST_HOT_USERS:
                ResponseHotUser responseData = gson.fromJson(requestHolder.responseData, ResponseHotUser.class);
                if (responseData.getStatus() == 0) {
                    if (page == 0) {
                        // Only first-page responses are written to the cache, keyed by the
                        // request's url and md5Key.
                        CacheManager.getInstance(context).put(requestHolder.url, requestHolder.md5Key, requestHolder.responseData);
                    }
                    // The size before appending is where the insertion range starts.
                    int size = users.size();
                    users.addAll(responseData.getHotUserList());
                    if (adapter != null) {
                        if (page == 0) {
                            adapter.notifyDataSetChanged();
                        } else {
                            // Example: 20 rows plus 10 new gives start 20 and a count of 10, the
                            // number of new rows.
                            adapter.notifyItemRangeInserted(size, users.size() - size);
                        }
                        // The load-more listener is registered again after each successful page.
                        adapter.setOnLoadMoreListener(this, recyclerView);
                    }
                    int count = responseData.getHotUserList().size();
                    if (count != 0) {
                        // The last user's createTime becomes the cursor for the next page.
                        lastTime = responseData.getHotUserList().get(count - 1).getCreateTime();
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                    } else {
                        // An empty first page shows the ivNone image; an empty later page hides
                        // it.
                        if (page == 0) ivNone.setVisibility(View.VISIBLE);
                        else ivNone.setVisibility(View.GONE);
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                    }
                    loadState = LoadState.loadingSuccess;
                } else {
                    // Status 1 shows the layout's empty state; any other nonzero status shows the
                    // server's message as a toast.
                    if (responseData.getStatus() == 1) {
                        loadingLayout.showEmpty();
                    } else {
                        showToast(responseData.getMessage());
                    }
                    adapter.loadMoreFail();
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_FOLLOW:
                ResponseFollow responseFollow = gson.fromJson(requestHolder.responseData, ResponseFollow.class);
                if (responseFollow.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    // The returned attentionType is stored so the next tap on this user sends the
                    // matching value; the whole list is refreshed because the row position is not
                    // kept.
                    selectedUser.setAttentionType(responseFollow.getAttentionType());
                    adapter.notifyDataSetChanged();
                } else {
                    loadState = LoadState.loadingFailed;
                    showToast(responseFollow.getMessage());
                }
                break;
        }
    }

    @Override
    public void onNetworkError(Message message) {
        // First-page failures use the base class's full-screen handling; later pages only fail the
        // footer, so the rows already loaded stay visible.
        loadState = LoadState.networkError;
        if (page == 0) super.onNetworkError(message);
        else if (adapter != null) adapter.loadMoreFail();
    }

    @Override
    public void onLoadFailed(Message message) {
        loadState = LoadState.loadingFailed;
        if (page == 0) super.onLoadFailed(message);
        else if (adapter != null) adapter.loadMoreFail();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by the adapter at the list's end; while another request is loading, the load-more
     * is marked failed so it can be retried.
     */
    @Override
    public void onLoadMoreRequested() {
        // Pages after the first always go to the network.
        useCache = false;
        if (loadState == LoadState.loading) {
            adapter.loadMoreFail();
            return;
        }
        // The page number advances before the request, and onLoadSuccess reads it to choose a
        // range insert over a full refresh.
        page++;
        loadUsers();
    }
}
