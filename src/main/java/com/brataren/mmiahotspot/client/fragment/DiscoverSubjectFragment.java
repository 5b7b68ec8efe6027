/*
 * Shows a three-column grid of themes that loads from the server page by page, supports
 * pull-to-refresh and lets the user subscribe to or unsubscribe from a theme. Requests go out
 * through ApiManager with messageHandler, and replies come back to showContent, onNetworkError or
 * onLoadFailed. In showContent, the request code stored in the RequestHolder picks the branch. The
 * shared loadState field is the in-flight guard: list, subscribe and unsubscribe requests each
 * start only when it is not loading. page holds the next page to fetch, and page 0 decides whether
 * an error shows the full-screen loading layout or the load-more footer.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.event.ReadOnlyPair;
import com.brataren.mmiahotspot.bean.AllThemeBean;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.SubjectInfoActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.DiscoverSubjectAdapter;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.CacheManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseDiscoverAllTheme;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.brataren.mmiahotspot.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiscoverSubjectFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Request codes are passed to ApiManager and read back from RequestHolder.requestType in
     * showContent to tell the replies apart.
     */
    private static final int REQUEST_LIST = 1001;
    private static final int REQUEST_SUBSCRIBE = 1002;
    private static final int REQUEST_UNSUBSCRIBE = 1003;

    private Unbinder unbinder;

    private DiscoverSubjectAdapter adapter;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The adapter receives this list object in initAdapter, so items are changed in place with
     * clear and addAll from then on.
     */
    private List<AllThemeBean> themes = new ArrayList<>();

    /**
     * Zero-based index of the next page to request; lazyLoad, refresh and the retry click reset it
     * to 0, and only a non-empty list reply advances it.
     */
    private int page;

    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.rl_recommend)
    RelativeLayout rlRecommend;

    /**
     * When true, the list request asks ApiManager for cached data. It is set from network
     * availability in initData and refresh, and cleared on every load-more.
     */
    private boolean loadFromCache = false;
    /**
     * Keeps onBecomeVisible from calling lazyLoad before initListeners has attached the refresh
     * and retry listeners.
     */
    private boolean listenersReady = false;
    /**
     * Set by refresh so that the next successful list reply replaces the items instead of
     * appending to them.
     */
    private boolean isRefreshing = false;
    private int changedPosition;// 关注按钮刷新位置

    private int clickedPosition;// 点击的item位置
    private AllThemeBean selectedTheme;// 点击的item
    /**
     * Callback taken from the latest successful list reply and passed to
     * BehaviorUtil.buildSubscribe on each subscribe; it stays null until a list reply arrives.
     */
    private CallBackBean callback;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_discover_subscribe, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews(View view) {
        themes = new ArrayList<>();

        loadingLayout.setLoadingBackGround(R.color.white);
        refreshLayout.setHeaderView(new HotspotRefreshView(activity));
        // Paging runs through the adapter's load-more footer, so the refresh layout only handles
        // the pull-down header.
        refreshLayout.setEnableLoadmore(false);
    }

    @Override
    protected void initData() {
        initAdapter();

        // With no network at this point, the first list request is served from the cache that
        // showContent fills with page-0 replies.
        loadFromCache = !NetworkUtil.isNetworkAvailable(activity);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                // When no request is pending, a pull-to-refresh marks the list as refreshing and
                // reloads page 0, so the reply replaces the list instead of adding to it.
                refresh();
            }
        });

        // Retry from the loading layout: clears the list and starts again at page 0. isRefreshing
        // is left unchanged, so the reply is appended to the now empty list.
        loadingLayout.setStateClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                themes.clear();
                page = 0;
                loadingLayout.showLoading();

                requestPage();
            }
        });

        listenersReady = true;
    }

    @Override
    protected void onBecomeVisible() {
        // The load runs only when the base class has flagged needLoad and listeners exist;
        // clearing the flag stops repeat loads on later visibility changes.
        if (needLoad && listenersReady) {
            lazyLoad();
            needLoad = false;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        page = 0;
        loadingLayout.showLoading();
        requestPage();
    }

    private void initAdapter() {
        adapter = new DiscoverSubjectAdapter(R.layout.item_discover_subject, themes);
        adapter.setLoadMoreView(new LoadMoreView());
        // Registers this fragment as the load-more listener; showContent registers it again after
        // each successful list page.
        adapter.setOnLoadMoreListener(this, recyclerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations are off and take no time, so notifyItemChanged with the "change"
        // payload after a subscribe toggle redraws the row without a cross-fade.
        recyclerView.getItemAnimator().setChangeDuration(0);
        // Three columns, so a full page of 18 items fills six rows.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // ClickUtil throttles repeated taps, and the size check ignores taps that land
                // while the list is empty, for example right after a retry clears it.
                if (ClickUtil.isClickAllowed()) {
                    if (themes.size() != 0) {
                        AllThemeBean theme = themes.get(position);

                        switch (view.getId()) {

                            case R.id.ll_item:
                                // A theme without an id does not open the detail screen.
                                if (StringUtil.isNotEmpty(theme.getThemeId())) {
                                    startActivity(SubjectInfoActivity.createIntent(activity, theme.getThemeId()));
                                }
                                break;

                            case R.id.btn_subscribe:
                                if (NetworkUtil.isNetworkAvailable(activity)) {
                                    // A subscribed theme gets an unsubscribe request. That branch
                                    // checks loadState before login, while the subscribe branch
                                    // checks login first. While a request is pending, a logged-out
                                    // tap on subscribe still opens login, but a tap on unsubscribe
                                    // does nothing.
                                    if (theme.isSubscribe()) {
                                        if (loadState != LoadState.loading) {
                                            if (UserPrefs.isLoggedIn(activity)) {
                                                // clickedPosition and selectedTheme remember the
                                                // tapped item so showContent can update the right
                                                // row when the reply comes back.
                                                clickedPosition = position;
                                                selectedTheme = theme;
                                                List<String> ids = new ArrayList<>();
                                                ids.add(selectedTheme.getThemeId());
                                                // The API takes a list of ids; here the list carries
                                                // only the tapped theme.
                                                ApiManager.getInstance(activity).cancelSubscribe(messageHandler, UserPrefs.getUserId(activity), ids, REQUEST_UNSUBSCRIBE);
                                                loadState = LoadState.loading;
                                            } else {
                                                startActivity(new Intent(activity, LoginActivity.class));
                                                activity.overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
                                            }
                                        }
                                    } else {
                                        if (UserPrefs.isLoggedIn(activity)) {
                                            if (loadState != LoadState.loading) {
                                                clickedPosition = position;
                                                selectedTheme = theme;
                                                // The behaviour record is sent before the subscribe
                                                // request, using the callback from the last list
                                                // reply.
                                                ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildSubscribe(activity, selectedTheme.getThemeId(), callback));
                                                ApiManager.getInstance(activity).addSubscribe(messageHandler, UserPrefs.getUserId(activity), selectedTheme.getThemeId(), REQUEST_SUBSCRIBE);
                                                loadState = LoadState.loading;
                                            }
                                        } else {
                                            startActivity(new Intent(activity, LoginActivity.class));
                                            activity.overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
                                        }
                                    }
                                } else {
                                    showToast(getString(R.string.warning_network_none));
                                }
                                break;

                            default:
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends one request for the current page of 18 items unless a request is already loading; in
     * that case the call is dropped, not queued.
     */
    public void requestPage() {
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity).getShopHome(messageHandler, UserPrefs.getUserId(activity), page, 18, REQUEST_LIST, loadFromCache);
            loadState = LoadState.loading;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Closes any progress dialog ShareHelper still shows when the fragment comes back to the
        // foreground.
        ShareHelper.dismissProgressDialog();
    }

    @Override
    public void onReachEnd(Message msg) {
        super.onReachEnd(msg);

        // Slides away rlRecommend, which showContent shows with the no-network warning after a
        // refresh served from cache.
        AppUtils.slideOutAndHide(rlRecommend);
    }

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = requestHolder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case REQUEST_LIST:
                // Every list reply stops the refresh header; the null check covers replies that
                // arrive after the views are unbound.
                if (refreshLayout != null) {
                    refreshLayout.finishRefreshing();
                }

                ResponseDiscoverAllTheme responseAllTheme = gson.fromJson(requestHolder.responseData, ResponseDiscoverAllTheme.class);
                // Status 0 is success. Status 1 shows the empty view, and any other status shows
                // the server message. Both non-success cases continue below and put the footer and
                // loadState into the failed state.
                if (responseAllTheme.getStatus() == 0) {
                    if (page == 0) {
                        // Only the first page is written to the cache, keyed by the request URL
                        // and md5Key.
                        CacheManager.getInstance(activity).put(requestHolder.url, requestHolder.md5Key, requestHolder.responseData);
                    }

                    if (isRefreshing) {
                        // A refreshed page with no items keeps the current items instead of
                        // blanking the grid.
                        if (responseAllTheme.getList().size() != 0) {
                            themes.clear();
                        }
                        themes.addAll(responseAllTheme.getList());
                        adapter.notifyDataSetChanged();

                        if (loadFromCache) {
                            tvRecommend.setText(getResources().getString(R.string.warning_network_none));
                            AppUtils.showWithAnimation(rlRecommend, messageHandler);
                        }
                        isRefreshing = false;
                    } else {
                        // Appended pages notify only the new range: with 18 items shown and 18
                        // more arriving, positions 18 to 35 are inserted.
                        int startPosition = themes.size();
                        themes.addAll(responseAllTheme.getList());
                        adapter.notifyItemRangeInserted(startPosition, responseAllTheme.getList().size());
                    }

                    callback = responseAllTheme.getCallback();

                    adapter.setOnLoadMoreListener(this, recyclerView);
                    // An empty page ends paging with loadMoreEnd(true) and leaves page unchanged,
                    // so page only counts pages that returned items.
                    if (responseAllTheme.getList().size() != 0) {
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                        page++;
                    } else {
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                    }
                    loadState = LoadState.loadingSuccess;
                    break;
                } else if (responseAllTheme.getStatus() == 1) {
                    loadingLayout.showEmpty();
                } else {
                    showToast(responseAllTheme.getMessage());
                }

                // Reached only for a non-zero status; the footer switches to its failed state so
                // the user can tap to retry.
                adapter.loadMoreFail();
                loadState = LoadState.loadingFailed;
                break;

            case REQUEST_SUBSCRIBE:
                ResponseEmpty responseSubscribe = gson.fromJson(requestHolder.responseData, ResponseEmpty.class);
                if (responseSubscribe.getStatus() == 0) {
                    // On success the stored item's flag is updated and only its row is redrawn. A
                    // ReadOnlyPair carrying false and the theme id is then posted on the default
                    // EventBus.
                    selectedTheme.setSubscribe(true);
                    adapter.notifyItemChanged(clickedPosition, "change");
                    showToastResId(R.string.subscribe_success);
                    EventBus.getDefault().post(new ReadOnlyPair(false, selectedTheme.getThemeId()));
                    loadState = LoadState.loadingSuccess;
                } else {
                    showToast(responseSubscribe.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;

            case REQUEST_UNSUBSCRIBE:
                ResponseEmpty responseUnsubscribe = gson.fromJson(requestHolder.responseData, ResponseEmpty.class);
                // Mirrors the subscribe reply, but clears the flag and posts a ReadOnlyPair with
                // true.
                if (responseUnsubscribe.getStatus() == 0) {
                    selectedTheme.setSubscribe(false);
                    adapter.notifyItemChanged(clickedPosition, "change");
                    showToastResId(R.string.subscribe_cancel_success);
                    EventBus.getDefault().post(new ReadOnlyPair(true, selectedTheme.getThemeId()));
                    loadState = LoadState.loadingSuccess;
                } else {
                    showToast(responseUnsubscribe.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        loadState = LoadState.networkError;

        // For page 0 the base class shows its network-error state; for later pages only the footer
        // fails, so the items already loaded stay visible.
        if (page == 0) {
            super.onNetworkError(msg);
        } else if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
            loadState = LoadState.loadingFailed;

            // Same split as onNetworkError: page 0 goes to the base handler, later pages to the
            // load-more footer.
            if (page == 0) {
                super.onLoadFailed(msg);
            } else if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }

    public void refresh() {
        // A pull-down while any request is loading only closes the header and sends nothing.
        if (loadState == LoadState.loading) {
            refreshLayout.finishRefreshing();
            return;
        }
        isRefreshing = true;
        page = 0;
        // Network availability is checked again on each refresh, so a refresh after reconnecting
        // goes back to the server.
        loadFromCache = !NetworkUtil.isNetworkAvailable(activity);

        requestPage();
    }

    public void updateSubscribeState(boolean isFollow, String id) {
        // Every theme with this id gets its subscribe flag set to the opposite of isFollow.
        // changedPosition keeps the last match and only that row is notified. If nothing matches,
        // the row from an earlier call is notified, which is 0 at first.
        for (int i = 0; i < themes.size(); i++) {
            AllThemeBean item = themes.get(i);
            if (id.equals(item.getThemeId())) {
                changedPosition = i;
                item.setSubscribe(!isFollow);
            }
        }
        adapter.notifyItemChanged(changedPosition);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the fields bound in createContentView through
        // DiscoverSubjectFragment_ViewBinding.unbind.
        unbinder.unbind();
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more never reads the cache.
        loadFromCache = false;

        // When a request is already loading, the footer is put into its failed state at once, and
        // requestPage below then skips sending.
        if (loadState == LoadState.loading) {
            adapter.loadMoreFail();
        }
        requestPage();
    }
}
