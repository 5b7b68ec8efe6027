/*
 * Shows the recommended music folders in a two-column grid with pull-to-refresh, load-more and a
 * header tile at position 0. The grid is fed by paged requests. Requests go out through loadPage,
 * which checks loadState so that only one is in flight. Replies come back through showContent,
 * onNetworkError and onLoadFailed. items is the one list the adapter shows: appendItems grows it,
 * and a null adapter marks that the next successful reply must build a new adapter instead of
 * notifying the old one. pageIndex advances only on non-empty pages; it decides which page is
 * asked for and whether a header tile is added.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.bean.MusicMultiItem;
import com.brataren.mmiahotspot.bean.MusicRecommendBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.MusicFolderDetailActivity;
import com.brataren.mmiahotspot.client.adapter.MusicRecommendAdapter;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.client.view.DividerGridItemDecoration;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.CacheManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseMusicRecommend;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 推荐音乐
 */
public class MusicRecommendListFragment extends BaseFragment implements
        BaseQuickAdapter.RequestLoadMoreListener {



    /**
     * Request code that showContent matches against holder.requestType.
     */
    private final static int RECOMMEND_REQUEST = 102;


    @BindView(R.id.refresh)
    TwinklingRefreshLayout refreshLayout;

    @BindView(R.id.tv_recommend)
    TextView tvRecommend;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    public MusicRecommendAdapter adapter;

    public List<MusicMultiItem> items = new ArrayList<>();

    /**
     * True from refresh until the next successful reply. That reply replaces items, if it is
     * non-empty, instead of appending to them.
     */
    private boolean isRefresh = false;

    /**
     * Zero-based page to request next. At 0, failures go to the base class handlers instead of the
     * load-more footer.
     */
    private int pageIndex;

    /**
     * Passed with each request. While it is true, replies are not written to CacheManager;
     * load-more always resets it to false.
     */
    private boolean offline = false;
    /**
     * Set at the end of initListeners; onBecomeVisible waits for it before lazy loading.
     */
    private boolean initialized = false;

    private Unbinder unbinder;

    /**
     * Set by scrollToTopAndRefresh so the next successful refresh posts the tab refresh event
     * once.
     */
    private boolean scrollToTopPending = false;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.fragment_music_recommend, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }


    @Override
    protected void initViews(View view) {

        HotspotRefreshView headerView = new HotspotRefreshView(activity);
        loadingLayout.setLoadingBackGround(R.color.white);
        refreshLayout.setHeaderView(headerView);
        // The refresh layout only does pull-to-refresh; paging comes from the adapter's load-more.
        refreshLayout.setEnableLoadmore(false);

        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.addItemDecoration(new DividerGridItemDecoration(activity, 18));

    }

    @Override
    protected void initData() {
        // A null adapter makes the first successful reply create one through initAdapter.
        adapter = null;
        // offline is worked out again before each fresh load and passed along with the request.
        offline = !NetworkUtil.isNetworkAvailable(activity);
        loadingLayout.showLoading();
        loadPage();
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refresh();
            }

        });
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the state view restarts at page 0 with an empty list, so the header
                // tile is added again.
                items.clear();
                adapter = null;
                pageIndex = 0;
                loadingLayout.showLoading();
                loadPage();
            }
        });

        initialized = true;
    }

    @Override
    protected void onBecomeVisible() {
        // needLoad comes from the base fragment. Lazy loading waits until listeners are in place,
        // and needLoad stays set until the load has run.
        if (needLoad) {
            if (initialized) {
                lazyLoad();
                needLoad = false;
            }
        }
    }


    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        pageIndex = 0;
        adapter = null;
        items.clear();
        // Here the adapter is built before the reply, on the now empty items, so the reply only
        // has to notify it.
        initAdapter();
        offline = !NetworkUtil.isNetworkAvailable(activity);
        loadingLayout.showLoading();
        loadPage();
    }


    /**
     * This only restarts paging at page 0 in refresh mode; old items stay until
     * a non-empty reply replaces them.
     */
    public void refresh() {

        // Ignored while a request is in flight; that earlier reply is what finishes the refresh
        // spinner.
        if (loadState == LoadState.loading) {
            return;
        }
        isRefresh = true;
        pageIndex = 0;
        // Nulling the adapter makes the reply rebuild it around items.
        adapter = null;
        offline = !NetworkUtil.isNetworkAvailable(activity);
        loadPage();
    }

    public void scrollToTopAndRefresh() {
        // If refresh is skipped because a load is running, this flag stays set for a later
        // refresh.
        scrollToTopPending = true;
        recyclerView.scrollToPosition(0);
        refresh();
    }


    private void initAdapter() {
        // The adapter wraps items itself, so later changes to items appear once the adapter is
        // notified.
        adapter = new MusicRecommendAdapter(items);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    // Position 0 is the header tile that appendItems adds on page 0; it opens the
                    // folder screen with an empty folder id.
                    if (position == 0) {
                        startActivity(MusicFolderDetailActivity.createIntent(activity, ""));
                    }
                    else {
                        startActivity(MusicFolderDetailActivity.createIntent(activity, items.get(position).getMusicRecommendBean().getFolderId()));
                    }
                }
            }
        });

    }

    public void loadPage() {
        if (loadState != LoadState.loading) {
            // Asks for 10 items of page pageIndex. loadState becomes loading right after, so a
            // second call before the reply does nothing.
            ApiManager.getInstance(activity).getMusicRecommendList(messageHandler, UserPrefs.getUserId(activity), 10, pageIndex, RECOMMEND_REQUEST, offline);
            loadState = LoadState.loading;
        }
    }

    @Override
    public void onReachEnd(Message msg) {
        super.onReachEnd(msg);
        // Reaching the end also slides the tvRecommend banner out of view.
        AppUtils.slideOutAndHide(tvRecommend);
    }

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);


        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case RECOMMEND_REQUEST:
                // refreshLayout is nulled by the view binding's unbind in onDestroy, so replies
                // that arrive after that are ignored.
                if (refreshLayout != null) {
                    refreshLayout.finishRefreshing();
                    ResponseMusicRecommend responseMusicRecommend = gson.fromJson(holder.responseData, ResponseMusicRecommend.class);
                    if (responseMusicRecommend.getStatus() == 0) {
                        if (!offline) {
                            // Successful online replies are cached under the request's url and md5
                            // key.
                            CacheManager.getInstance(activity).put(holder.url, holder.md5Key, holder.responseData);
                        }

                        // Example: a refresh that returns 10 items clears items, appendItems (at
                        // pageIndex 0) adds a header plus 10 tiles, a new adapter is built, and
                        // pageIndex becomes 1. If 0 items come back, the old items stay and the
                        // new adapter shows them with load-more ended.
                        if (isRefresh) {

                            if (offline) {
                                tvRecommend.setText(getResources().getString(R.string.warning_network_none));
                                AppUtils.showWithAnimation(tvRecommend, messageHandler);
                            }

                            // The tab event is posted only on a successful refresh; a failed one
                            // leaves the flag set for the next refresh.
                            if (scrollToTopPending) {
                                EventBus.getDefault().post("tabRefresh");
                                scrollToTopPending = false;
                            }
                            isRefresh = false;
                            if (responseMusicRecommend.getList().size() != 0) {
                                items.clear();
                            }
                            adapter = null;
                        }
                        appendItems(responseMusicRecommend.getList());
                        if (adapter == null) {
                            initAdapter();
                        }
                        else {
                            adapter.notifyDataSetChanged();
                        }


                        // A non-empty page advances pageIndex; an empty page ends load-more in the
                        // adapter.
                        if (responseMusicRecommend.getList().size() != 0) {
                            loadState = LoadState.loadingSuccess;
                            adapter.loadMoreComplete();
                            pageIndex++;
                        }
                        else {
                            loadState = LoadState.reachEnd;
                            adapter.loadMoreEnd(true);
                        }
                        loadState = LoadState.loadingSuccess;
                    }
                    else {
                        // Status 1 shows the login state; any other non-zero status shows the
                        // server's message as a toast.
                        if (responseMusicRecommend.getStatus() == 1) {
                            loadingLayout.showLogin();
                        }
                        else {
                            showToast(responseMusicRecommend.getMessage());
                        }
                        if (adapter != null) {
                            adapter.loadMoreFail();
                        }
                        loadState = LoadState.loadingFailed;

                    }


                }
                break;
        }
    }

    public void appendItems(List<MusicRecommendBean> list) {
        // A null or empty page adds nothing, not even the header tile.
        if (list != null && list.size() != 0) {

            if (pageIndex == 0) {
                MusicMultiItem multiItem = new MusicMultiItem();
                multiItem.setItemType(MusicMultiItem.TYPE_HEADER);
                items.add(multiItem);
            }

            for (int i = 0; i < list.size(); i++)  {
                MusicMultiItem recommend = new MusicMultiItem();
                recommend.setItemType(MusicMultiItem.TYPE_NORMAL);
                recommend.setMusicRecommendBean(list.get(i));
                items.add(recommend);
            }

        }
    }

    @Override
    public void onNetworkError(Message msg) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.finishRefreshing();
        loadState = LoadState.networkError;
        // Page 0 failures go to the base handler; failures on later pages only mark the adapter's
        // load-more footer as failed.
        if (pageIndex == 0)
            super.onNetworkError(msg);
        else if (adapter != null)
            adapter.loadMoreFail();
    }

    @Override
    public void onLoadFailed(Message msg) {
        if (refreshLayout == null) {
            return;
        }
        // Same split as onNetworkError, except loadState records a failed load instead of a
        // network error.
        refreshLayout.finishRefreshing();
        loadState = LoadState.loadingFailed;
        if (pageIndex == 0)
            super.onLoadFailed(msg);
        else if (adapter != null)
            adapter.loadMoreFail();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind nulls the bound views; the refreshLayout null checks in the reply handlers depend
        // on this.
        unbinder.unbind();
    }

    @Override
    public void onLoadMoreRequested() {

        // Load-more pages always go online and get cached. Without a network the user gets a toast
        // and no request is sent.
        offline = false;
        if (NetworkUtil.isNetworkAvailable(activity)) {
            loadPage();
        }
        else {
            showToastResId(R.string.warning_network_error);
        }
    }
}
