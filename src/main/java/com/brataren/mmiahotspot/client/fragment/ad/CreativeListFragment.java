/*
 * Shows a two-column staggered grid of creatives that loads page by page, with a pull-to-refresh
 * header and load-more at the bottom. requestList sends the list request. It is allowed only while
 * loadState is not loading, and every request (list or follow) sets it to loading. showContent
 * routes each reply by the request id echoed in RequestHolder.requestType. List replies go to
 * bindListData, which rebuilds or extends items and advances page. On page 1 it may add the
 * top-three rank header. Follow replies update the attentionType of the row held in
 * selectedPosition or selectedRecommend. The adapter wraps the same items list that bindListData
 * mutates.
 */
package com.brataren.mmiahotspot.client.fragment.ad;


import com.brataren.mmiahotspot.util.AppUtils;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.brataren.mmiahotspot.bean.HomeRecommendBean;
import com.brataren.mmiahotspot.bean.ad.CreativeBean;
import com.brataren.mmiahotspot.bean.ad.MultiCreativeItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HotUserListActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeVideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.GaozhiMiddleActivity;
import com.brataren.mmiahotspot.client.activity.gegz.PublishMiddleActivity;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.ad.CreativeAdapter;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseFollow;
import com.brataren.mmiahotspot.model.http.response.ads.ResponseCreativeList;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.DeviceUtils;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：创意观察列表
 */
public class CreativeListFragment extends BaseFragment implements
    BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Used twice for a video: as the key inside the Bundle and as the intent extra that carries
     * that Bundle.
     */
    public static final String VIDEO_EXTRA_KEY = "KEY_VIDEO";
    /**
     * These ids are passed with each ApiManager call and come back as requestType, which is how
     * showContent tells the replies apart.
     */
    private static final int REQUEST_CREATIVE_LIST = 1000;
    /**
     * Request code used when a recommended user's home page is opened through
     * startActivityForResult.
     */
    private static final int REQUEST_HOME_PAGE = 100;
    private static final int REQUEST_FOLLOW_RECOMMEND = 1001;
    private static final int REQUEST_FOLLOW_ITEM = 1002;
    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View rootView;

    /**
     * The adapter holds items itself, so bindListData changes the list in place and then calls the
     * matching notify method.
     */
    private CreativeAdapter adapter;
    private List<MultiCreativeItem> items;
    private String dataParam;

    /**
     * page is the next page to ask for. It starts at 1, bindListData raises it only after a parsed
     * reply, and a refresh sets it back to 1.
     */
    private int pageSize = 10;
    private int page = 1;
    /**
     * The last parsed list reply. addTopRankHeader and openTopCreative both read topCreativity
     * from it, so header clicks use whichever reply arrived last.
     */
    private ResponseCreativeList response;
    private HomeRecommendBean selectedRecommend;
    private View rankHeaderView;
    /**
     * The talent row fills both grid columns; creative rows use a span of 1.
     */
    private int userHeaderSpan = 2;
    private boolean isShow;
    private int listType;
    private boolean networkUnavailable;
    /**
     * Shared by both follow flows. It is set on tap, before the login check, and read when the
     * follow reply arrives.
     */
    private int selectedPosition;

    /**
     * Only "data" is stored here. The "isshow" and "type" arguments read in initViews then fall
     * back to Bundle defaults, false and 0.
     */
    public static CreativeListFragment newInstance(String data) {
        CreativeListFragment fragment = new CreativeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The inflated view is kept across view recreation. It is detached from its old parent first,
     * because a View with a parent cannot be added to another one.
     */
    @Override protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_creative_list, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * initListeners uses adapter, and adapter is created only at the end of this method through
     * initAdapter.
     */
    @Override protected void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.refresh);

        Bundle arguments = getArguments();
        if (arguments != null) {
            dataParam = arguments.getString("data");
            isShow = arguments.getBoolean("isshow");
            listType = arguments.getInt("type");
        }

        refreshLayout.setTargetView(recyclerView);
        HotspotRefreshView headerView = new HotspotRefreshView(activity);
        refreshLayout.setHeaderView(headerView);
        // Paging comes from the adapter's load-more, so the refresh layout only handles the
        // pull-down refresh.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableOverScroll(false);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the staggered grid does not move items between columns to fill
        // gaps.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(manager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        initAdapter();
    }

    @Override protected void initData() {
    }

    @Override protected void initListeners() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override public void onItemChildClick(BaseQuickAdapter adapter, View view,
                int position) {
                if (ClickUtil.isClickAllowed()) {
                    switch (view.getId()) {

                        case R.id.btn_follow:
                            // Stored before the login check, so the follow reply later updates
                            // this row.
                            selectedPosition = position;
                            if (!UserPrefs.isLoggedIn(activity)) {
                                openLogin();
                                return;
                            }
                            // The follow call shares loadState with list paging, so a tap made
                            // while a page is loading is dropped. An attentionType of 0 sends 1;
                            // any other value, such as 1, sends 2.
                            if (loadState != LoadState.loading) {
                                ApiManager.getInstance(activity)
                                    .followUser(messageHandler,
                                        UserPrefs.getUserId(activity),
                                        items.get(position).getCreativeBean().getUserId(),
                                        items.get(position).getCreativeBean().getAttentionType()
                                            == 0 ? 1 : 2, REQUEST_FOLLOW_ITEM);
                                loadState = LoadState.loading;
                            }
                            return;

                        case R.id.tv_account_name:
                        case R.id.iv_head_recommend:
                            startActivity(HomePageActivity.createIntent(activity,
                                items.get(position).getCreativeBean().getUserId(), 0));
                            activity.overridePendingTransition(R.anim.slide_in_right,
                                R.anim.fade_out);
                            return;
                        default:
                            return;
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    // The row's itemType chooses the screen: image creatives open the article
                    // detail, and video creatives open the video player.
                    switch (items.get(position).getItemType()) {
                        case MultiCreativeItem.TYPE_IMAGE:
                            startActivity(CreativeDetailActivity.newIntent(activity,
                                items.get(position).getCreativeBean().getArticleId()));
                            activity.overridePendingTransition(R.anim.slide_in_right,
                                R.anim.fade_out);
                            return;
                        // Item type 1 is set in bindListData for type 53 creatives. Opening it
                        // reads the first video, so that list must be non-empty; a creative
                        // without a focus image opens with no cover.
                        case MultiCreativeItem.TYPE_VIDEO:
                            Intent intent = CreativeVideoDetailActivity.newIntent(activity,
                                items.get(position).getCreativeBean().getArticleId(),
                                items.get(position).getCreativeBean().getTitle(),
                                items.get(position).getCreativeBean().getFocusImg().isEmpty() ? null
                                    : items.get(position).getCreativeBean().getFocusImg().get(0));
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(VIDEO_EXTRA_KEY,
                                items.get(position).getCreativeBean().getVideos().get(0));
                            intent.putExtra(VIDEO_EXTRA_KEY, bundle);
                            startActivity(intent);
                            activity.overridePendingTransition(R.anim.slide_in_right,
                                R.anim.fade_out);
                            return;
                        default:
                            return;
                    }
                }
            }
        });
        // Handles clicks inside the recommend/talent row. The bean and position are kept so the
        // follow reply can update that entry.
        adapter.setOnRecommendClickListener(new CreativeAdapter.OnRecommendClickListener() {
            @Override
            public void onRecommendClick(HomeRecommendBean bean, int position, View view) {
                selectedRecommend = bean;
                selectedPosition = position;
                switch (view.getId()) {

                    case R.id.btn_follow:
                        if (!UserPrefs.isLoggedIn(activity)) {
                            openLogin();
                            return;
                        }
                        // Same single-flight guard and 0→1, otherwise 2 mapping as the item follow
                        // button, but tagged REQUEST_FOLLOW_RECOMMEND.
                        if (loadState != LoadState.loading) {
                            ApiManager.getInstance(activity).followUser(messageHandler,
                                UserPrefs.getUserId(activity), bean.getUserId(),
                                bean.getAttentionType() == 0 ? 1 : 2, REQUEST_FOLLOW_RECOMMEND);
                            loadState = LoadState.loading;
                        }
                        return;

                    case R.id.layout:
                        startActivityForResult(
                            HomePageActivity.createIntent(activity, bean.getUserId(), 0),
                            REQUEST_HOME_PAGE);
                        return;

                    case R.id.more_layout:
                        openActivity(HotUserListActivity.class);
                        return;
                    default:
                        return;
                }
            }
        });
        // A refresh restarts paging at page 1. It installs a fresh LoadMoreView and registers the
        // listener again, so a list that loadMoreEnd closed can page once more.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                adapter.setLoadMoreView(new LoadMoreView());
                adapter.setOnLoadMoreListener(CreativeListFragment.this, recyclerView);
                requestList();
            }
        });
    }

    public void openLogin() {
        startActivity(new Intent(activity, LoginActivity.class));
        activity.overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    /**
     * First data load for the fragment. It records network availability and then requests the
     * current page.
     */
    @Override protected void lazyLoad() {
        super.lazyLoad();
        networkUnavailable = !NetworkUtil.isNetworkAvailable(activity);
        requestList();
    }

    private void initAdapter() {
        items = new ArrayList<>();
        // Each column's width is the screen width minus 20dp, halved. For example, 1080px with
        // 20dp = 60px (density 3) gives (1080 − 60) / 2 = 510px.
        int width =
            (AppUtils.getScreenWidth(activity) - DeviceUtils.dp2px(activity, 20)) / 2;
        adapter = new CreativeAdapter(items);
        adapter.setContainerWidth(width);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only one request runs at a time. A call made while loading does nothing, and the guard opens
     * again only when a reply sets loadState. The current page is sent, and it advances only after
     * a bind, so a repeat call asks for the same page again.
     */
    private void requestList() {
        if (loadState != LoadState.loading) {
            loadState = LoadState.loading;
            loadingLayout.showLoading();
            ApiManager.getInstance(activity).getCreativityHome(messageHandler, dataParam,
                page, pageSize, REQUEST_CREATIVE_LIST);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        requestList();
    }

    /**
     * Public entry point that asks for the current page through the same guarded path.
     */
    public void requestCurrentPage() {
        requestList();
    }

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestId = requestHolder.requestType;
        // Set before dispatch, so any reply kind, even one that cannot be parsed, frees the guard
        // for the next request.
        loadState = LoadState.loadingSuccess;
        if (requestId == REQUEST_CREATIVE_LIST) {
            // The refresh spinner is stopped before parsing, so it ends even when the reply is
            // empty or cannot be parsed.
            refreshLayout.finishRefreshing();
            response = JsonUtils.fromJsonSafe(requestHolder.responseData, ResponseCreativeList.class);
            // On an empty or unparsable reply, items and page stay as they are, so the next
            // request asks for the same page.
            if (response == null || response.getRespData() == null) {
                return;
            }
            bindListData();
        }
        if (requestId == REQUEST_FOLLOW_RECOMMEND) {
            ResponseFollow followResponse =
                JsonUtils.fromJsonSafe(requestHolder.responseData, ResponseFollow.class);
            // A missing reply counts as a failure. A status of 0 means success. Any
            // other status shows the server's message.
            if (followResponse == null) {
                loadState = LoadState.loadingFailed;
            } else if (followResponse.getStatus() == 0 && selectedRecommend != null) {
                loadState = LoadState.loadingSuccess;
                // The attentionType returned by the server is written into the stored bean, and
                // the adapter is told which position to redraw.
                selectedRecommend.setAttentionType(followResponse.getAttentionType());
                adapter.refreshRankingItem(selectedPosition);
            } else {
                loadState = LoadState.loadingFailed;
                showToast(followResponse.getMessage());
            }
        }
        if (requestId == REQUEST_FOLLOW_ITEM) {
            ResponseFollow followResponse =
                JsonUtils.fromJsonSafe(requestHolder.responseData, ResponseFollow.class);
            // A reply that cannot be parsed is ignored and the row keeps its old state.
            if (followResponse == null) {
                return;
            } else if (followResponse.getStatus() == 0) {
                // Applies the server's attentionType to the row chosen at tap time, then redraws
                // only that row.
                items.get(selectedPosition).getCreativeBean()
                    .setAttentionType(followResponse.getAttentionType());
                adapter.notifyItemChanged(selectedPosition);
            } else {
                showToast(followResponse.getMessage());
            }
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
    }

    @Override
    public void onNetworkError(Message msg) {
    }

    /**
     * Page 1 rebuilds the list from scratch. Later pages append to it. On any page, a non-empty
     * user list adds one talent row before that page's creatives.
     */
    private void bindListData() {
        if (items.size() > 0) {
        }
        if (page == 1) {
            items.clear();
            refreshLayout.finishRefreshing();
            // The rank header is considered only on page 1, and addTopRankHeader builds it just
            // once.
            addTopRankHeader();
        }
        // Size before this page's rows are added, used as the start of the inserted range. For
        // example, with 12 rows and a page of 10 creatives and no users, rows 12 to 21 are
        // reported as inserted.
        int index = items.size();
        if (response.getRespData().getUser().size() > 0) {
            // Created with TYPE_IMAGE and then switched to TYPE_TALENT. It carries the whole user
            // list and spans both columns.
            MultiCreativeItem item = new MultiCreativeItem(MultiCreativeItem.TYPE_IMAGE);
            item.setType(MultiCreativeItem.TYPE_TALENT);
            item.setUser(response.getRespData().getUser());
            item.setSpanSize(userHeaderSpan);
            items.add(item);
        }
        // The load-more footer is reset first. A short page then closes it with loadMoreEnd.
        adapter.loadMoreComplete();
        // A page shorter than pageSize (10) is treated as the last one. For example, 7 results
        // end load-more. Exactly 10 results leave it open for another request.
        if (response.getRespData().getCreativity().size() < pageSize) {
            adapter.loadMoreEnd();
        }

        for (int i = 0; i < response.getRespData().getCreativity().size(); i++) {
            // Every creative starts as an image row that takes one column. Only the type-53 check
            // below makes it a video row.
            MultiCreativeItem creative = new MultiCreativeItem(MultiCreativeItem.TYPE_IMAGE);
            creative.setCreativeBean(response.getRespData().getCreativity().get(i));
            creative.setSpanSize(1);
            // type 53 is a video creative
            if (response.getRespData().getCreativity().get(i).getType() == 53) {
                creative.setType(MultiCreativeItem.TYPE_VIDEO);
            }
            items.add(creative);
        }
        // The first page always reports a full change. Later pages report only the rows added.
        if (page == 1) {
            adapter.notifyDataSetChanged();
        } else if (items.size() > index) {
            adapter.notifyItemRangeInserted(index, items.size() - index);
        }

        // Raised only here, after a reply has been bound, so the next load-more asks for the
        // following page.
        page++;
    }

    /**
     * The header is built at most once per fragment, guarded by rankHeaderView being null, so
     * later refreshes keep the first header's content. It shows up to three top entries and the
     * first focus image of each; a slot past the entries there are shows only the default picture
     * and opens nothing.
     */
    private void addTopRankHeader() {
        // Index 0 is read below without checks, and that is valid because this condition requires
        // at least one top entry.
        if (response.getRespData().getTopCreativity().size() > 0 && rankHeaderView == null) {
            rankHeaderView =
                getLayoutInflater().inflate(R.layout.item_creative_rank_header,
                    (ViewGroup) recyclerView.getParent(), false);
            // One listener serves the three header images and the publish button, telling them
            // apart by view id.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isClickAllowed()) {
                        switch (v.getId()) {
                            case R.id.iv_pic_one:
                                openTopCreative(0);
                                return;
                            case R.id.iv_pic_one2:
                                openTopCreative(1);
                                return;
                            case R.id.iv_pic_one3:
                                openTopCreative(2);
                                return;
                            // A user who is not logged in goes to login. A non-zero rdType opens
                            // PublishMiddleActivity with type 1. An rdType of 0 opens
                            // GaozhiMiddleActivity with type set to that rdType, which is 0.
                            case R.id.iv_publish_holder:
                                if (!UserPrefs.isLoggedIn(activity)) {
                                    openLogin();
                                    return;
                                } else if (UserPrefs.getRdType(activity) != 0) {
                                    startActivity(new Intent(activity,
                                        PublishMiddleActivity.class).putExtra("type", 1));
                                } else {
                                    Intent intent = new Intent(activity, GaozhiMiddleActivity.class);
                                    intent.putExtra("type", UserPrefs.getRdType(activity));

                                    startActivity(intent);
                                }
                                activity.overridePendingTransition(R.anim.slide_in_right,
                                    R.anim.fade_out);
                                return;
                            default:
                                return;
                        }
                    }
                }
            };
            this.rankHeaderView.findViewById(R.id.iv_publish_holder).setOnClickListener(
                onClickListener);
            // topCount limits every later access to slots 1 and 2. Each topCount check comes
            // before the get, and || and ?: stop there, so a short list is never indexed past its
            // end.
            int topCount = response.getRespData().getTopCreativity().size();
            final ImageView play1 = (ImageView) rankHeaderView.findViewById(R.id.iv_play1);
            final ImageView play2 = (ImageView) rankHeaderView.findViewById(R.id.iv_play2);
            ImageView play3 = (ImageView) rankHeaderView.findViewById(R.id.iv_play3);
            // A play icon stays visible only on a slot whose entry has type 53, the video type.
            // Empty slots hide it.
            if (response.getRespData()
                .getTopCreativity()
                .get(0)
                .getType() != 53) {
                play1.setVisibility(View.GONE);
            }
            if (topCount < 2 || response.getRespData()
                .getTopCreativity()
                .get(1)
                .getType() != 53) {
                play2.setVisibility(View.GONE);
            }
            if (topCount < 3 || response.getRespData()
                .getTopCreativity()
                .get(2)
                .getType() != 53) {
                play3.setVisibility(View.GONE);
            }
            ImageView image1 = (ImageView) rankHeaderView.findViewById(R.id.iv_pic_one);
            ImageView image2 = (ImageView) rankHeaderView.findViewById(R.id.iv_pic_one2);
            ImageView image3 = (ImageView) rankHeaderView.findViewById(R.id.iv_pic_one3);
            image1.setOnClickListener(onClickListener);
            // Slots 2 and 3 get the listener only when they have an entry.
            if (topCount > 1) {
                image2.setOnClickListener(onClickListener);
            }
            if (topCount > 2) {
                image3.setOnClickListener(onClickListener);
            }

            TextView tvPicTitle1 = (TextView) rankHeaderView.findViewById(R.id.tv_pic_title);
            TextView tvPicTitle2 = (TextView) rankHeaderView.findViewById(R.id.tv_pic_title2);
            TextView tvPicTitle3 = (TextView) rankHeaderView.findViewById(R.id.tv_pic_title3);
            TextView tvCategoryTitle1 = (TextView) rankHeaderView.findViewById(R.id.tv_category);
            TextView tvCategoryTitle2 = (TextView) rankHeaderView.findViewById(R.id.tv_category2);
            TextView tvCategoryTitle3 = (TextView) rankHeaderView.findViewById(R.id.tv_category3);
            // Category names are shown wrapped in hashes; for example, a category "Food" appears
            // as "#Food#". Empty slots get an empty string.
            tvCategoryTitle1.setText("#" + response.getRespData()
                .getTopCreativity()
                .get(0)
                .getCategoryName()
                + "#");
            tvCategoryTitle2.setText(topCount < 2 ? "" : "#" + response.getRespData()
                .getTopCreativity()
                .get(1)
                .getCategoryName()
                + "#");
            tvCategoryTitle3.setText(topCount < 3 ? "" : "#" + response.getRespData()
                .getTopCreativity()
                .get(2)
                .getCategoryName()
                + "#");

            tvPicTitle1.setText(response.getRespData().getTopCreativity().get(0).getTitle());
            tvPicTitle2.setText(topCount < 2 ? "" : response.getRespData().getTopCreativity().get(1).getTitle());
            tvPicTitle3.setText(topCount < 3 ? "" : response.getRespData().getTopCreativity().get(2).getTitle());
            // Each slot passes its entry's first focus image, or null when there is none or the
            // slot is empty, together with icon_default_pic.
            GlideImageLoader.getInstance()
                .loadImage(activity, response.getRespData()
                        .getTopCreativity()
                        .get(0)
                        .getFocusImg()
                        .isEmpty() ? null : response.getRespData()
                        .getTopCreativity()
                        .get(0)
                        .getFocusImg()
                        .get(0), image1,
                    R.mipmap.icon_default_pic);
            GlideImageLoader.getInstance()
                .loadImage(activity, topCount < 2 || response.getRespData()
                        .getTopCreativity()
                        .get(1)
                        .getFocusImg()
                        .isEmpty() ? null : response.getRespData()
                        .getTopCreativity()
                        .get(1)
                        .getFocusImg()
                        .get(0), image2,
                    R.mipmap.icon_default_pic);
            GlideImageLoader.getInstance()
                .loadImage(activity, topCount < 3 || response.getRespData()
                        .getTopCreativity()
                        .get(2)
                        .getFocusImg()
                        .isEmpty() ? null : response.getRespData()
                        .getTopCreativity()
                        .get(2)
                        .getFocusImg()
                        .get(0), image3,
                    R.mipmap.icon_default_pic);
            // The header is added to the adapter once and stays above the grid for the life of the
            // fragment.
            adapter.addHeaderView(rankHeaderView);
        }
    }

    /**
     * Opens one of the three header entries, indexed 0 to 2. Video entries (type 53) need at least
     * one video; one without a focus image opens with no cover. The video is passed wrapped in a
     * Bundle under VIDEO_EXTRA_KEY.
     */
    private void openTopCreative(int index) {
        // The entry is read from the latest parsed response when the click happens, not from the
        // response that built the header.
        CreativeBean item = response.getRespData().getTopCreativity().get(index);
        if (item.getType() == 53) {
            Intent intent = CreativeVideoDetailActivity.newIntent(activity, item.getArticleId(),
                item.getTitle(), item.getFocusImg().isEmpty() ? null : item.getFocusImg().get(0));
            Bundle bundle = new Bundle();
            bundle.putSerializable(VIDEO_EXTRA_KEY, item.getVideos().get(0));
            intent.putExtra(VIDEO_EXTRA_KEY, bundle);
            startActivity(intent);
        } else {
            startActivity(CreativeDetailActivity.newIntent(activity, item.getArticleId()));
        }
        // The same slide-in transition is applied on both branches after the activity starts.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out);
    }
}
