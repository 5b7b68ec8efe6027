/*
 * Shows a paged list of either the fans or the followed users of one user, and lets the viewer
 * follow or unfollow a user or open their home page. The first load waits until the fragment
 * becomes visible with its listeners set up, and later pages come from the adapter's load-more
 * callback. Each request goes through ApiManager with messageHandler, and its reply arrives in
 * showContent, onNetworkError or onLoadFailed, tagged with its request type. A single loadState
 * field allows only one list or follow request in flight at a time. A loginSuccess event reloads
 * the list at once, or, if a request is still out, waits for it and discards its reply.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.FansBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.FanFragmentAdapter;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.CacheManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseFans;
import com.brataren.mmiahotspot.model.http.response.ResponseFollow;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ShareHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FansFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    // ---------- 请求类型 ---------- //
    private static final int REQUEST_FANS_LIST = 1001;
    private static final int REQUEST_RESERVED = 1002;
    private static final int REQUEST_FOLLOW = 1003; // 关注

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private FanFragmentAdapter adapter;

    @BindView(R.id.iv_none)
    ImageView ivNone;

    private Unbinder unbinder;
    /**
     * Id of the user whose list is shown, sent together with the logged-in user's id.
     */
    private String userActionId;
    /**
     * Read from the arguments and 0 when absent; 1 switches the empty-state image to the no-fans
     * icon, and the value is passed through to the list request.
     */
    private int type;
    private List<FansBean> fansList;
    /**
     * The row whose follow request is outstanding; the follow reply writes its new attention type
     * back into this object.
     */
    private FansBean currentFan;
    /**
     * 0 means the first page, which is cached, and whose errors use the full-page loading layout
     * rather than the load-more footer.
     */
    private int page;
    /**
     * Paging cursor: the createTime of the last loaded item, sent with each request; 0 starts from
     * the beginning.
     */
    private long lastCreateTime;
    private boolean fromCache = false; // 标识是否等待缓存返回
    private boolean reloadPending = false; // 登录成功时有请求未返回，待其返回后重刷

    /**
     * Keeps onBecomeVisible from loading before the retry click listener exists.
     */
    private boolean listenersReady = false; // 标志初始化是否完成

    // 参数为用户id，以及关注、粉丝标志
    public static FansFragment newInstance(String userActionId, int type) {
        // The arguments go into a Bundle so that they survive the fragment being recreated;
        // initData reads them back.
        FansFragment fragment = new FansFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("userActionId", userActionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_homepage_all, container, false);
        // The Unbinder is kept so that onDestroyView can null the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews(View view) {
        // Subscribes to loginSuccess events; onDestroyView unregisters it.
        EventBus.getDefault().register(this);

        loadingLayout.setLoadingBackGround(R.color.white);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected void initData() {
        fansList = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            userActionId = bundle.getString("userActionId");
            type = bundle.getInt("type", 0);
        }
        if (type == 1) {
            ivNone.setImageResource(R.mipmap.icon_no_fans);
        }
        setupAdapter();
    }

    @Override
    protected void initListeners() {
        // 加载状态点击
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry starts over: the list is emptied and the cursor is reset before the
                // first page is requested again.
                fansList.clear();
                page = 0;
                lastCreateTime = 0;
                loadingLayout.showLoading();
                requestFans();
            }
        });

        listenersReady = true; // 标志监听初始化完成
    }

    @Override
    protected void onBecomeVisible() {
        // Loads once: needLoad is cleared so that showing the fragment again does not repeat the
        // request.
        if (needLoad && listenersReady) {
            lazyLoad();
            needLoad = false;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // With no network, the request is flagged to be served from the cache.
        fromCache = !NetworkUtil.isNetworkAvailable(activity); // 判断有没有网络
        loadingLayout.showLoading();
        requestFans();
    }

    private void setupAdapter() {
        adapter = new FanFragmentAdapter(R.layout.layout_fans, fansList);
        adapter.setLoadMoreView(new LoadMoreView());
        // Scrolling to the end of recyclerView then calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (!ClickUtil.isClickAllowed()) return; // 防止连续快速点击

                // Stored in a field only when a follow request is sent, because the follow
                // response comes back asynchronously and must update this same item.
                FansBean clickedFan = fansList.get(position);

                switch (view.getId()) {
                    case R.id.btn_follow: // 关注、取消关注
                        if (!UserPrefs.isLoggedIn(activity)) {
                            goToLogin();
                        } else if (loadState != LoadState.loading) {
                            // A follow request is sent only while no other request is loading,
                            // because loadState is shared; a tap during a list load is ignored. An
                            // attentionType of 0 sends 1, and any other value sends 2.
                            currentFan = clickedFan;
                            ApiManager.getInstance(activity).followUser(messageHandler,
                                    UserPrefs.getUserId(activity),
                                    currentFan.getUserId(),
                                    currentFan.getAttentionType() == 0 ? 1 : 2, REQUEST_FOLLOW);
                            loadState = LoadState.loading;
                        }
                        break;

                    case R.id.img_t:
                    case R.id.tv_name: // 点击跳转到TA的主页
                        startActivity(HomePageActivity.createIntent(activity, clickedFan.getUserId(), 0));
                        break;
                }
            }
        });
    }

    // 跳转登录界面
    public void goToLogin() {
        startActivity(new Intent(activity, LoginActivity.class));
        activity.overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        if ("loginSuccess".equals(message)) { // 登录成功，重刷页面
            // A request is still out, so its reply would belong to the logged-out state;
            // reloadPending makes the reply handlers drop it and reload instead.
            if (loadState == LoadState.loading) {
                reloadPending = true;
            } else {
                reloadFans();
            }
        }
    }

    // 清空列表并从第一页重新请求
    private void reloadFans() {
        // The list is cleared and the adapter is notified before paging restarts. loadState is
        // forced off loading so that requestFans' guard lets the new request through.
        fansList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        page = 0;
        lastCreateTime = 0;
        loadState = LoadState.loadingSuccess;
        requestFans();
    }

    // 登录时有请求未返回：丢弃这次结果，改为重刷
    private boolean reloadIfPending() {
        // Returns true when a deferred reload was run, and the caller must then ignore the reply
        // in hand.
        if (!reloadPending) {
            return false;
        }
        reloadPending = false;
        reloadFans();
        return true;
    }

    // 获取粉丝、关注列表
    private void requestFans() {
        // Silently skipped while another request is loading; the caller's state is not changed in
        // that case.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity).getUserActionFen(messageHandler, UserPrefs.getUserId(activity), userActionId, type, page, lastCreateTime, REQUEST_FANS_LIST, fromCache);
            loadState = LoadState.loading;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ShareHelper.dismissProgressDialog();
    }

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        // Runs before parsing, so a reply that arrived after a login is discarded rather than
        // shown.
        if (reloadIfPending()) {
            return;
        }

        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = requestHolder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case REQUEST_FANS_LIST:
                ResponseFans responseFans = gson.fromJson(requestHolder.responseData, ResponseFans.class);
                // Status 0 is success, 1 shows the empty layout, and any other status shows the
                // server's message as a toast.
                if (responseFans.getStatus() == 0) {
                    if (page == 0) {
                        // Only the first page is cached, stored under the request's url and
                        // md5Key.
                        CacheManager.getInstance(activity).put(requestHolder.url, requestHolder.md5Key, requestHolder.responseData);
                    }
                    // 刷新列表
                    int itemCount = fansList.size();
                    fansList.addAll(responseFans.getList());
                    if (adapter != null) {
                        // Inserts from the old size onward so appended rows appear without
                        // rebinding the earlier ones.
                        adapter.notifyItemRangeInserted(itemCount + adapter.getHeaderLayoutCount(), fansList.size() - itemCount);
                        adapter.setOnLoadMoreListener(this, recyclerView);
                    }

                    int dataSize = responseFans.getList().size();
                    if (dataSize != 0) {
                        // The cursor moves to the newest page's last item: if that item's
                        // createTime is T, the next request sends T.
                        lastCreateTime = responseFans.getList().get(dataSize - 1).getCreateTime();
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                    } else {
                        // An empty first page shows the no-data image. An empty later page hides
                        // it and ends load-more with no further requests.
                        if (page == 0) {
                            ivNone.setVisibility(View.VISIBLE);
                        } else {
                            ivNone.setVisibility(View.GONE);
                        }
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                    }
                    loadState = LoadState.loadingSuccess;
                } else if (responseFans.getStatus() == 1) {
                    loadingLayout.showEmpty();
                    adapter.loadMoreFail();
                    loadState = LoadState.loadingFailed;
                } else {
                    showToast(responseFans.getMessage());
                    adapter.loadMoreFail();
                    loadState = LoadState.loadingFailed;
                }
                break;

            case REQUEST_FOLLOW: // 关注用户
                ResponseFollow responseFollow = gson.fromJson(requestHolder.responseData, ResponseFollow.class);
                if (responseFollow.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    // On success the tapped row takes the attention type returned by the server,
                    // and the whole list is redrawn to update its button.
                    currentFan.setAttentionType(responseFollow.getAttentionType());
                    adapter.notifyDataSetChanged();
                } else {
                    loadState = LoadState.loadingFailed;
                    showToast(responseFollow.getMessage());
                }
                break;
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        // Leaving the loading state lets later requests through requestFans' guard.
        loadState = LoadState.networkError;
        if (reloadIfPending()) {
            return;
        }
        // A first-page failure uses the base class's full-page error, and a later page only marks
        // the footer as failed, so the rows already loaded stay.
        if (page == 0) {
            super.onNetworkError(msg);
        } else {
            if (adapter != null) adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        loadState = LoadState.loadingFailed;
        if (reloadIfPending()) {
            return;
        }
        if (page == 0) {
            super.onLoadFailed(msg);
        } else {
            if (adapter != null) adapter.loadMoreFail();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; it must run only once, because a second unbind throws.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more always goes to the network, and the page number moves forward before the
        // request is made.
        fromCache = false;
        page++;
        // If a request is already loading, the footer is reset to failed so that the user can
        // trigger load-more again; requestFans will skip this call.
        if (loadState == LoadState.loading) {
            adapter.loadMoreFail();
        }
        requestFans();
    }
}
