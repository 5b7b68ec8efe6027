/*
 * Shows a paged feed of actions from followed accounts, with pull-to-refresh, a login prompt for
 * signed-out users, and rows that open detail, profile, store or login screens. Every list request
 * goes through requestList, which checks loadState and asks ApiManager for ten actions after
 * cursorTime. Responses come back to showContent, which tells them apart by the MSG_ request
 * codes. A cursorTime of 0 marks a first page: the list is cleared and addItems rebuilds its top
 * with either a recommendation row or an empty-follow header. After each page, cursorTime moves to
 * the last action's createTime, and the adapter's load-more callback passes it back into
 * requestList. Follow buttons check the same loadState, so a follow request is not sent while a
 * page load is pending, and the reverse.
 */
package com.brataren.mmiahotspot.client.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.mmiahotspot.util.LogUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.HomeRecommendBean;
import com.brataren.mmiahotspot.bean.attention.MultiAttentionItem;
import com.brataren.mmiahotspot.bean.home.FollowActionListBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.HotUserListActivity;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.SubjectDetailActivity;
import com.brataren.mmiahotspot.client.activity.SubjectPicDetailActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeVideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.store.CommodityActivity;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.activity.user.StoreDetailActivity;
import com.brataren.mmiahotspot.client.adapter.home.AttentionAdapter;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.listener.FullscreenListener;
import com.brataren.mmiahotspot.client.listener.ViewClickListener;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.event.VisibleFlag;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseFollow;
import com.brataren.mmiahotspot.model.http.response.home.ResponseAttentionList;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the adapter's load-more listener. The base-class hooks build the views and listeners,
 * and showContent, onLoadFailed and onNetworkError receive the replies sent to messageHandler.
 */
public class HomeAttentionFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = HomeAttentionFragment.class.getName();
    /**
     * Request codes passed to ApiManager and read back from the response holder in showContent, to
     * tell list replies, recommendation follows and feed-row follows apart.
     */
    private static final int MSG_LOAD_LIST = 1000;
    private static final int MSG_FOLLOW = 1001;
    private static final int MSG_UNFOLLOW = 1002;
    private View rootView;
    private Unbinder unbinder;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView rvAttention;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.vs_login)
    ViewStub vsLogin;

    /**
     * Rows shown by the adapter; code below edits this list in place and then calls the adapter's
     * notify methods rather than handing over a new list.
     */
    private ArrayList<MultiAttentionItem> items;
    private AttentionAdapter adapter;
    /**
     * Paging cursor: 0 asks for the first page and makes the reply replace the list; otherwise it
     * holds the createTime of the last action received, so the next request continues after it.
     */
    private long cursorTime;

    // home page
    private static final int REQUEST_HOME_PAGE = 100;
    /**
     * Remembered on a recommendation click so that onActivityResult and the MSG_FOLLOW reply
     * update that same row.
     */
    private HomeRecommendBean clickedRecommendBean;
    private int clickedRecommendPosition;
    /**
     * Feed row index of the last follow-button press, read when the MSG_UNFOLLOW reply arrives.
     */
    private int clickedPosition;
    private boolean hasNoFollowList;
    /**
     * Header used when the reply carries no recommendations; it is kept so it is added only once
     * and removed when recommendations come back.
     */
    private View noAttentionHeader;

    /**
     * When true, the list request is sent in offline mode; lazyLoad sets it from network
     * availability and load-more resets it to false.
     */
    private boolean isOffline;
    private boolean loadMoreDisabled;
    private ResponseAttentionList attentionResponse;
    /**
     * Set by refresh so that the next successful list reply posts "tabRefresh" once.
     */
    private boolean needTabRefresh;
    /**
     * Running total of actions received across pages, including pages whose rows addItems skips.
     */
    private int loadedCount;
    /**
     * Becomes true only in initListeners; until then onBecomeVisible does not start the first
     * load.
     */
    private boolean viewPrepared;

    // for article detail page
    private String articleId;
    /**
     * Filled from the clicked row before openPicDetail or openVideoDetail runs, because those
     * methods read these fields instead of taking arguments.
     */
    private CallBackBean callBackBean;
    // accumulated scroll distance for visibility events
    private int scrollDistance;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        LogUtils.debug("oncreateView");
        // The inflated view is cached across view recreations and detached from any earlier
        // parent, because Android refuses to add a view that still has a parent.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_attention, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {

            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initViews(View rootView) {
        LogUtils.debug("bindViews");
        unbinder = ButterKnife.bind(this, rootView);

        refreshLayout.setTargetView(rvAttention);
        refreshLayout.setHeaderView(new HotspotRefreshView(activity));
        // The refresh layout's own bottom load-more is off because paging is driven by the
        // adapter's load-more listener.
        refreshLayout.setEnableLoadmore(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false);
        rvAttention.setLayoutManager(linearLayoutManager);

        initAdapter();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onBecomeVisible() {
        super.onBecomeVisible();
        // Loads only once: needLoad is cleared after the first lazyLoad, and viewPrepared holds
        // the load back until the adapter and listeners exist.
        if (needLoad && viewPrepared) {
            lazyLoad();
            needLoad = false;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        LogUtils.debug("homeAttention1111");
        // Offline mode is chosen only here; later load-more requests always go online.
        isOffline = !NetworkUtil.isNetworkAvailable(activity);
        requestList(cursorTime);
    }

    public void requestList(long cursorTime) {
        // A first page also refreshes the login prompt, since the login state may have changed
        // since the last full load.
        if (cursorTime == 0) {
            updateLoginView();
        }
        // While a request is pending, further calls are dropped, so repeated taps or
        // scroll-triggered load-more do not send duplicates; 10 is the page size.
        if (loadState != LoadState.loading) {
            loadState = LoadState.loading;
            loadingLayout.showLoading();
            ApiManager.getInstance(activity)
                    .getFollowContent(messageHandler, cursorTime, 10, MSG_LOAD_LIST, isOffline);
        }
    }

    private void updateLoginView() {
        if (UserPrefs.isLoggedIn(activity)) {
            if (vsLogin.getVisibility() == View.VISIBLE) {
                vsLogin.setVisibility(View.GONE);
            }
        } else {
            // Making the stub visible inflates the login layout, so the button is looked up from
            // rootView only after this.
            vsLogin.setVisibility(View.VISIBLE);
            Button btnLogin = rootView.findViewById(R.id.btn_login);
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
            });
        }
    }

    @Override
    protected void initListeners() {
        viewPrepared = true;
        loadingLayout.setStateClickListener(new ViewClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the error state reuses the current cursor, so a failed later page
                // resumes where it stopped.
                requestList(cursorTime);
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-to-refresh resets the cursor so that the reply replaces the whole list.
                cursorTime = 0;
                requestList(cursorTime);
            }
        });

        adapter.setOnRecommendClickListener(new AttentionAdapter.RecommendClickListener() {
            @Override
            public void onRecommendClick(HomeRecommendBean bean, int position, View view) {
                clickedRecommendBean = bean;
                clickedRecommendPosition = position;
                switch (view.getId()) {
                    case R.id.layout:
                        startActivityForResult(HomePageActivity.createIntent(activity,
                                bean.getUserId(), 0), REQUEST_HOME_PAGE);
                        break;
                    case R.id.btn_follow:
                        if (UserPrefs.isLoggedIn(activity)) {
                            if (loadState != LoadState.loading) {
                                // Sends 1 when the bean's attention type is 0 and 2 otherwise;
                                // loadState is set right after sending, so further taps are
                                // ignored until the MSG_FOLLOW reply arrives.
                                ApiManager.getInstance(activity).followUser(messageHandler,
                                        UserPrefs.getUserId(activity), bean.getUserId(),
                                        (bean.getAttentionType() == 0) ? 1 : 2, MSG_FOLLOW);
                                loadState = LoadState.loading;
                            }
                        } else {
                            openLogin();
                        }
                        break;
                    case R.id.more_layout:
                        openActivity(HotUserListActivity.class);
                        break;
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // ClickUtil throttles taps; a rejected tap does nothing.
                if (!ClickUtil.isClickAllowed()) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.bigImage: {
                        // The big image opens the subject picture page; articleId and callBackBean
                        // stay set for later detail openings.
                        FollowActionListBean followActionListBean = items.get(position).getFollowActionListBean();
                        articleId = followActionListBean.getArticleId();
                        callBackBean = followActionListBean.getCallback();
                        startActivity(SubjectPicDetailActivity.createIntent(activity,
                                articleId, callBackBean));

                        break;
                    }
                    case R.id.btn_follow:
                        followUser(position);
                        break;
                    case R.id.rl_attention_hotspot:
                    case R.id.rl_header:
                    case R.id.rl_goods_top:
                    case R.id.tv_account_name:
                    case R.id.iv_head_recommend:
                        // Goods rows open the store page of the row's user; every other row type
                        // opens that user's home page.
                        if (items.get(position).getItemType() == MultiAttentionItem.TYPE_GOODS) {
                            startActivity(StoreDetailActivity.newIntent(activity, items.get(position).getFollowActionListBean().getUserId()));
                        } else {
                            startActivity(HomePageActivity.createIntent(activity,
                                    items.get(position).getFollowActionListBean().getUserId(), 0));
                        }
                        break;
                    case R.id.tv_title_collapse:
                        // A collapsed title opens the subject page with an empty "detail" extra
                        // added to the intent.
                        Intent intent = SubjectDetailActivity.createIntent(activity,
                                items.get(position).getFollowActionListBean().getArticleId()
                                , items.get(position).getFollowActionListBean().getCallback());
                        intent.putExtra("detail", "");
                        startActivity(intent);
                        break;
                }
            }

            private void followUser(int position) {
                // Same toggle as the recommendation follow, but tagged MSG_UNFOLLOW and keyed by
                // row index, so showContent updates a feed row instead of a recommendation.
                if (loadState != LoadState.loading) {
                    clickedPosition = position;
                    FollowActionListBean followActionListBean = items.get(position).getFollowActionListBean();
                    ApiManager.getInstance(activity).followUser(messageHandler,
                            UserPrefs.getUserId(activity), followActionListBean.getUserId(),
                            (followActionListBean.getAttentionType() == 0) ? 1 : 2, MSG_UNFOLLOW);
                    loadState = LoadState.loading;
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                adapter.getItemViewType(position);
                if (!ClickUtil.isClickAllowed()) {
                    return;
                }
                // Dispatches on the item type chosen in addItems; item types not listed here do
                // nothing on tap.
                switch (items.get(position).getItemType()) {
                    case MultiAttentionItem.TYPE_ARTICLE:
                    case MultiAttentionItem.TYPE_OTHER: {
                        FollowActionListBean followActionListBean = items.get(position).getFollowActionListBean();
                        articleId = followActionListBean.getArticleId();
                        callBackBean = followActionListBean.getCallback();

                        // Article and other rows branch on the server action type: 1, 2 and 8 open
                        // the web article page with a slide-in transition, 3 opens pictures, 4
                        // opens video, and any other type does nothing.
                        switch (followActionListBean.getType()) {
                            case 1:
                            case 2:
                            case 8:
                                startActivity(WebArticleDetailActivity.createIntentWithType(
                                        activity, articleId, followActionListBean.getHtmlUrl(),
                                        followActionListBean.getType(), followActionListBean.getCallback(), false));
                                getActivity().overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                                break;
                            case 3:
                                openPicDetail();
                                break;
                            case 4:
                                openVideoDetail();
                                break;
                        }
                        break;
                    }
                    case MultiAttentionItem.TYPE_GOODS: {
                        // Goods open the commodity page with the row's article id, origin and user
                        // id, then slide in from the right.
                        startActivity(CommodityActivity.createIntent(activity, items.get(position).getFollowActionListBean().getArticleId(),
                                false, true, items.get(position).getFollowActionListBean().getOrigin(),
                                items.get(position).getFollowActionListBean().getUserId()));
                        activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                        break;
                    }
                    case MultiAttentionItem.TYPE_SUBJECT: {
                        startActivity(SubjectDetailActivity.createIntent(activity,
                                items.get(position).getFollowActionListBean().getArticleId(),
                                items.get(position).getFollowActionListBean().getCallback()));
                        break;
                    }
                    case MultiAttentionItem.TYPE_CREATIVE_IMG: {
                        startActivity(CreativeDetailActivity.newIntent(activity, items.get(position).getFollowActionListBean().getArticleId()));
                        break;
                    }
                    case MultiAttentionItem.TYPE_CREATIVE_VIDEO: {
                        // Creative videos pass empty strings for the two trailing intent arguments
                        // and attach an empty bundle under "KEY_VIDEO".
                        Intent intent = CreativeVideoDetailActivity.newIntent(activity, items.get(position).getFollowActionListBean().getArticleId(), "", "");
                        Bundle extra = new Bundle();
                        intent.putExtra("KEY_VIDEO", extra);
                        startActivity(intent);
                        break;
                    }
                }
            }
        });

        rvAttention.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only steps of at most 100 px are summed, so big jumps are ignored. For example,
                // four scrolls of 90 reach 360, pass 330 and post VisibleFlag(false); an upward
                // total below -50 posts VisibleFlag(true). Either post resets the sum.
                if (Math.abs(dy) <= 100) {
                    scrollDistance += dy;
                    if (scrollDistance > 330) {
                        scrollDistance = 0;
                        EventBus.getDefault().post(new VisibleFlag(false));
                    }
                    if (scrollDistance < -50) {
                        scrollDistance = 0;
                        EventBus.getDefault().post(new VisibleFlag(true));
                    }
                }
            }
        });
    }

    public void openPicDetail() {
        // Reads articleId and callBackBean, which the item click handler fills, so it must run
        // after those fields are set.
        Intent intent = PicDetailActivity.createIntentWithCallback(activity, articleId, callBackBean, true);
        intent.putExtra("detail", "");
        startActivity(intent);
    }

    public void openVideoDetail() {
        Intent intent = VideoDetailActivity.newIntent(activity, articleId, 0, callBackBean, true);
        intent.putExtra("detail", "");
        startActivity(intent);
    }

    public void openLogin() {
        startActivity(new Intent(activity, LoginActivity.class));
        // Login slides up from the bottom, unlike the detail pages, which slide in from the right.
        activity.overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 200 result from a home page opened on a recommendation sets that bean's attention type
        // to 1 and redraws its row; any other result leaves the row as it is.
        if (requestCode == REQUEST_HOME_PAGE && resultCode == 200
                && clickedRecommendBean != null) {
            clickedRecommendBean.setAttentionType(1);
            adapter.refreshItem(clickedRecommendPosition);//refresh follow
        }
    }

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        switch (holder.requestType) {
            case MSG_LOAD_LIST:
                if (needTabRefresh) {
                    EventBus.getDefault().post("tabRefresh");
                    needTabRefresh = false;
                }
                loadState = LoadState.loadingSuccess;
                // unbind nulls the view fields in onDestroyView, so a reply that arrives after
                // that stops here, once loadState is already marked successful.
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.finishRefreshing();
                attentionResponse = JsonUtils.fromJsonSafe(holder.responseData, ResponseAttentionList.class);
                if (attentionResponse != null && attentionResponse.getStatus() == 0) {
                    // On a first page the old rows are dropped, the whole list is redrawn and
                    // load-more is re-enabled.
                    if (cursorTime == 0) {
                        items.clear();
                        addItems(attentionResponse);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        loadMoreDisabled = false;
                    } else {
                        // Example: with 5 rows, one header and 10 new rows, the insertion is
                        // notified at position 6 for a count of 10.
                        int originalItemSize = items.size();
                        addItems(attentionResponse);
                        if (adapter != null) {
                            // Only the appended rows are notified, after the header row if any.
                            adapter.notifyItemRangeInserted(originalItemSize + adapter.getHeaderLayoutCount(), items.size() - originalItemSize);
                        }
                    }
                    if (adapter != null) {
                        adapter.setOnLoadMoreListener(this, rvAttention);
                    }
                } else {
                    // If parsing fails or the status is nonzero, a toast is shown, load-more is
                    // marked failed and cursorTime is left alone, so a retry asks for the same
                    // page.
                    showToastResId(R.string.warning_network_error);
                    adapter.loadMoreFail();
                    break;
                }

                // cursorTime moves only after addItems has run, because addItems reads it to
                // decide whether this is a first page. Example: ten actions whose last createTime
                // is T make the next load-more call requestList(T); an empty page ends load-more.
                List<FollowActionListBean> list = attentionResponse.getFollowActionList();
                if (list != null) {
                    int size = list.size();
                    loadedCount += size;
                    if (list.size() != 0) {
                        cursorTime = list.get(size - 1).getCreateTime();
                        if (adapter != null) {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        if (adapter != null) {
                            adapter.loadMoreEnd(true);
                        }
                    }
                }
                break;
            case MSG_FOLLOW:
                ResponseFollow responseFollow = JsonUtils.fromJsonSafe(holder.responseData, ResponseFollow.class);
                // Success also needs a recommendation bean; the attention type the server returns
                // replaces the local one instead of being flipped locally.
                if (responseFollow != null && responseFollow.getStatus() == 0 && clickedRecommendBean != null) {
                    loadState = LoadState.loadingSuccess;
                    clickedRecommendBean.setAttentionType(responseFollow.getAttentionType());
                    adapter.refreshItem(clickedRecommendPosition);
                } else {
                    loadState = LoadState.loadingFailed;
                    if (responseFollow != null) {
                        showToast(responseFollow.getMessage());
                    } else {
                        showToastResId(R.string.warning_network_error);
                    }
                }
                break;
            case MSG_UNFOLLOW:
                ResponseFollow responseUnfollow = JsonUtils.fromJsonSafe(holder.responseData, ResponseFollow.class);
                // On failure loadState becomes loadingFailed without a toast, and the row keeps
                // its old state.
                if (responseUnfollow != null && responseUnfollow.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    items.get(clickedPosition).getFollowActionListBean().setAttentionType(responseUnfollow.getAttentionType());
                    adapter.notifyItemChanged(clickedPosition + 1);
                } else {
                    loadState = LoadState.loadingFailed;
                }
                break;
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        // Only a failed first page is handed to the base class's error display; a failed later
        // page just marks load-more failed, so the loaded rows stay visible.
        loadState = LoadState.loadingFailed;
        adapter.loadMoreFail();
        if (cursorTime == 0) {
            super.onLoadFailed(msg);
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        // Same split as onLoadFailed: the base error display is shown only for a first page.
        loadState = LoadState.loadingFailed;
        adapter.loadMoreFail();
        if (cursorTime == 0) {
            super.onNetworkError(msg);
        }
    }

    private void addItems(ResponseAttentionList response) {
        // First page only. With recommendations, any empty-follow header is removed and a
        // TYPE_RANKING row carrying them is added first; without them, the header is inflated and
        // added once, with its text opening the hot user list.
        if (cursorTime == 0) {
            if (response.getNoFollowList() != null && response.getNoFollowList().size() > 0) {
                hasNoFollowList = true;
                if (noAttentionHeader != null) {
                    adapter.removeAllHeaderView();
                    noAttentionHeader = null;
                }
                MultiAttentionItem recommendItem = new MultiAttentionItem(MultiAttentionItem.TYPE_RANKING);
                recommendItem.setRecommendList(response.getNoFollowList());
                items.add(recommendItem);
            } else {
                hasNoFollowList = false;
                if (noAttentionHeader == null) {
                    noAttentionHeader = getLayoutInflater().inflate(R.layout.item_no_attention_header,
                            (ViewGroup) rvAttention.getParent(), false);
                    TextView tvTalentNoAttention = noAttentionHeader.findViewById(R.id.tv_talent_no_attention);
                    tvTalentNoAttention.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openActivity(HotUserListActivity.class);
                        }
                    });
                    adapter.addHeaderView(noAttentionHeader);
                }
            }
            adapter.setOwnPage(hasNoFollowList);
        }

        List<FollowActionListBean> followActions = response.getFollowActionList();
        if (followActions != null && followActions.size() != 0) {
            int size = followActions.size();
            for (int i = 0; i < size; i++) {
                MultiAttentionItem item = new MultiAttentionItem();
                item.setFollowActionListBean(followActions.get(i));
                // map the action type to an adapter item type; type 14 is skipped
                if (followActions.get(i).getType() == 10) {
                    item.setItemType(MultiAttentionItem.TYPE_SUBJECT);
                } else if (followActions.get(i).getType() == 11) {
                    // Type 11 rows use the video ad layout only when a video URL is present.
                    if (TextUtils.isEmpty(followActions.get(i).getVideoUrl())) {
                        item.setItemType(MultiAttentionItem.TYPE_AD);
                    } else {
                        item.setItemType(MultiAttentionItem.TYPE_VIDEO_AD);
                    }
                } else if (followActions.get(i).getType() == 12) {
                    item.setItemType(MultiAttentionItem.TYPE_BACK_AD);
                } else if (followActions.get(i).getType() == 14) {
                    item.setItemType(MultiAttentionItem.TYPE_RANKING);
                    continue;
                } else if (followActions.get(i).getType() == 15) {
                    item.setItemType(MultiAttentionItem.TYPE_GOODS);
                } else if (followActions.get(i).getType() == 52) {
                    item.setItemType(MultiAttentionItem.TYPE_CREATIVE_IMG);
                } else if (followActions.get(i).getType() == 53) {
                    item.setItemType(MultiAttentionItem.TYPE_CREATIVE_VIDEO);
                } else {
                    item.setItemType(MultiAttentionItem.TYPE_ARTICLE);
                }

                items.add(item);
            }
        } else {
            // An empty page adds the no-attention row only when the list holds exactly one row,
            // such as a lone recommendation row from a first page; an empty later page of a longer
            // list adds nothing.
            if (items.size() == 1) {
                MultiAttentionItem item = new MultiAttentionItem(MultiAttentionItem.TYPE_N0_ATTENTION);
                items.add(item);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state is checked again on every resume, so returning from LoginActivity hides the
        // prompt.
        updateLoginView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields bound in initViews; showContent checks refreshLayout for null
        // after this.
        unbinder.unbind();
    }

    //================================================= list

    private void initAdapter() {
        items = new ArrayList<>();
        adapter = new AttentionAdapter(items, false);
        adapter.setLoadMoreView(new LoadMoreView());
        // The fragment itself is the load-more listener, and onLoadMoreRequested asks for the page
        // after cursorTime.
        adapter.setOnLoadMoreListener(this, rvAttention);
        rvAttention.setAdapter(adapter);

        adapter.setVideoListener(new FullscreenListener() {
            @Override
            public void onFullscreenChanged(NormalGSYVideoPlayer playerView, boolean isFullscreen, OrientationUtils orientationUtils, View toSmallScreenView) {

            }
        });

    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more always asks online, even after an offline first load.
        isOffline = false;
        requestList(cursorTime);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void refresh() {
        // Resets the cursor so the reply replaces the list, and flags a single "tabRefresh" post
        // for the next successful list reply.
        cursorTime = 0;
        needTabRefresh = true;
        requestList(cursorTime);
    }
}
