/*
 * Shows one category's old movies in a three-column grid, loaded page by page from the server, and
 * opens a detail screen when a movie is tapped. Paging uses a cursor, lastCreateTime, which holds
 * the create time of the last movie received. Zero means the first page, so lazyLoad and refresh
 * reset it, and requestMovieList sends it with each request. Replies come back through the base
 * fragment's message handler into showContent, onNetworkError or onLoadFailed. These fill the
 * shared movies list and end the refresh or load-more states. The loadState field keeps only one
 * request in flight at a time.
 */
package com.brataren.mmiahotspot.client.fragment.home;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.bean.home.MovieBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.movie.MovieDetailActivity;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.client.adapter.home.MovieAdapter;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.listener.ViewClickListener;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.event.ActiveFlag;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.home.ResponseMovieList;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ClickUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * HOME-老电影列表fragment
 */
public class OldMovieListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Request type sent with each list request and matched in showContent to recognise the reply.
     */
    private static final int MSG_MOVIE_LIST = 1000;
    @BindView(R.id.list_recycler)
    RecyclerView rvMovie;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout tRefreshL;
    private View rootView;
    private Unbinder unbinder;
    /**
     * The adapter holds this same list instance, so it is changed in place and then
     * notifyDataSetChanged is called; assigning a new list would leave the adapter showing the old
     * one.
     */
    private ArrayList<MovieBean> movies;
    private MovieAdapter movieAdapter;
    private ResponseMovieList movieListResponse;
    private long lastCreateTime;
    private int pageSize = 9;
    private int pageIndex = 1;
    private boolean offlineMode;
    private String categoryId;

    /**
     * 创建实体
     */
    public static OldMovieListFragment newInstance(String categroyId) {
        OldMovieListFragment fragment = new OldMovieListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categroyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflaterView, ViewGroup viewContainer) {
        // The inflated view is kept across view recreation. If it is still attached to an old
        // parent it must be removed first, because a view can have only one parent and adding it
        // again would throw.
        if (rootView == null) {
            rootView = inflaterView.inflate(R.layout.fragment_movie_list, null);
        }
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initViews(View viewRoot) {
        // Binds against the cached root, which is the same view createContentView returned.
        unbinder = ButterKnife.bind(this, rootView);
        categoryId = getArguments().getString("categoryId");
        Logger.d("categoryId:" + categoryId);
        rvMovie.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initData() {
        tRefreshL.setHeaderView(new HotspotRefreshView(activity));
        tRefreshL.setEnableLoadmore(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rvMovie.setLayoutManager(gridLayoutManager);
        initAdapter();
    }

    private void initAdapter() {
        movies = new ArrayList<>();
        movieAdapter = new MovieAdapter(R.layout.item_movie_list, movies);
        movieAdapter.setLoadMoreView(new LoadMoreView());
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested near the end of the
        // list; the refresh layout's own load more is turned off in initData, so paging only goes
        // through this path.
        movieAdapter.setOnLoadMoreListener(this, rvMovie);
        rvMovie.setAdapter(movieAdapter);
        movieAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    // The position is used directly as an index into movies, which relies on the
                    // adapter showing this same list.
                    startActivity(MovieDetailActivity.newIntent(activity, movies.get(position).getOldMovieId()));
                    getActivity().overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        tRefreshL.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refresh();
            }
        });
        // Lets onBecomeVisible trigger a load only once the listeners are set up.
        listenersReady = true;
        rvMovie.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Jumps larger than 100 pixels in a single event are ignored and never added to
                // the running offset.
                if (Math.abs(dy) > 100) {
                    return;
                }
                // post a toggle event once enough scrolling has built up in one direction
                scrollOffset += dy;
                // For example, scrolling down in steps of 40 pixels reaches 360 on the ninth
                // event, which passes 330, so the offset resets to zero and ActiveFlag(false) is
                // posted. Upward steps of 20 reach -60 on the third event and post
                // ActiveFlag(true). Scrolling in the opposite direction first cancels out offset
                // already built up.
                if (scrollOffset > 330) {
                    scrollOffset = 0;
                    EventBus.getDefault().post(new ActiveFlag(false));
                }
                if (scrollOffset < -50) {
                    scrollOffset = 0;
                    EventBus.getDefault().post(new ActiveFlag(true));
                }
            }
        });
        // Retry from the loading layout repeats the request with the current cursor.
        loadingLayout.setStateClickListener(new ViewClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtil.isClickAllowed()) {
                    requestMovieList();
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Resetting the cursor makes the next reply replace the list instead of appending to it.
        lastCreateTime = 0;
        offlineMode = !NetworkUtil.isNetworkAvailable(activity);
        requestMovieList();
    }

    @Override
    protected void onBecomeVisible() {
        // needLoad is cleared after loading so later visibility changes do not reload.
        if (needLoad && listenersReady) {
            lazyLoad();
            needLoad = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rootView stays cached for reuse; only the view bindings are released here.
        unbinder.unbind();
    }

    private int scrollOffset;

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        // Marks the request as finished so requestMovieList will send the next one.
        loadState = LoadState.loadingSuccess;
        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        switch (requestHolder.requestType) {
            case MSG_MOVIE_LIST:
                tRefreshL.finishRefreshing();
                movieListResponse = JsonUtils.fromJsonSafe(requestHolder.responseData,
                        ResponseMovieList.class);
                if (movieListResponse != null) {
                    if (movieListResponse.getList().size() > 0) {
                        // A zero cursor means a first page or a refresh, so old items are dropped
                        // before the new ones are added.
                        if (lastCreateTime == 0) {
                            movies.clear();
                        }
                        // The cursor moves to the last item's create time, so the next request
                        // continues after it.
                        lastCreateTime = movieListResponse.getList()
                                .get(movieListResponse.getList().size() - 1)
                                .getCreateTime();
                        movies.addAll(movieListResponse.getList());
                        movieAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page after earlier pages means no more data, and the adapter
                        // shows load more as ended; an empty first page leaves the list as it is.
                        if (lastCreateTime != 0) {
                            movieAdapter.loadMoreEnd(true);
                        }
                    }
                    // Runs for every reply that parses, ending the adapter's load-more state; a
                    // reply that fails to parse skips this.
                    movieAdapter.loadMoreComplete();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        tRefreshL.finishRefreshing();
        loadState = LoadState.networkError;
        // With nothing loaded yet, the base fragment shows its full error state. Otherwise only
        // the load-more footer shows the failure, and the loaded list stays visible.
        if (lastCreateTime == 0) {
            super.onNetworkError(msg);
        } else {
            if (movieAdapter != null) {
                movieAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        // The base failure view appears only if no reply has ever been parsed; after that,
        // failures keep the current list.
        if (movieListResponse == null) {
            super.onLoadFailed(msg);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        offlineMode = false;
        // Without a network the user only gets a toast, and no request is sent.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            requestMovieList();
        } else {
            showToastResId(R.string.warning_network_error);
        }
    }

    private boolean refreshRequested;
    private boolean listenersReady;

    public void refresh() {
        refreshRequested = true;
        lastCreateTime = 0;
        requestMovieList();
    }

    private void requestMovieList() {
        // Calls are ignored while a request is in progress; showContent and onNetworkError change
        // loadState so that the next request can go out.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity).getOldMovieList(
                    messageHandler, categoryId, lastCreateTime, MSG_MOVIE_LIST);
            loadState = LoadState.loading;
            loadingLayout.showLoading();
        }
    }
}
