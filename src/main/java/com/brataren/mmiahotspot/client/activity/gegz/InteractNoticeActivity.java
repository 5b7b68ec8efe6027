/*
 * Shows the signed-in user's interaction notices in a paged vertical list and opens the matching
 * detail screen when one is tapped. loadData asks ApiManager for up to pageSize items older than
 * the time of the last item already shown, and onLoadSuccess appends the parsed page to messages,
 * a list the adapter shares, so the list and the adapter's notifications must change together.
 * Tapping an item sends a read request, routes on the notice type and article type, and flips that
 * row to read locally. The right title button marks every row read and sends a mark-all request,
 * and the loadState flag allows only one list request at a time.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.mmiahotspot.bean.ad.MessageInteractBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.SubjectDetailActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebBrandDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.FansActivity;
import com.brataren.mmiahotspot.client.adapter.ad.MessageInteractAdapter;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ads.RespMessageInteract;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class InteractNoticeActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_notice)
    RecyclerView rvNotice;

    /**
     * Request codes travel with each ApiManager call and come back as holder.requestType, which is
     * how onLoadSuccess tells responses apart.
     */
    private static final int REQ_LIST = 1000;
    private static final int REQ_MARK_ALL_READ = 1001;
    private static final int REQ_MARK_READ = 1002;
    private MessageInteractAdapter adapter;
    /**
     * The adapter is built on this same list object, so items added here are what the adapter
     * shows, and positions match for notifyItemRangeInserted and notifyItemChanged.
     */
    private List<MessageInteractBean> messages;
    private int page = 1;
    /**
     * Besides sizing each request, this is the end-of-list threshold: a page with fewer items than
     * this stops further load-more calls.
     */
    private Integer pageSize = 10;

    /**
     * Holds the size of the most recent page so it can be compared against pageSize.
     */
    private int fetchedCount;
    // time of the last loaded item, used as the paging cursor
    private Long lastTime;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_system_notice);
    }

    @Override
    protected void initViews() {
        // Binding must come first because initRecyclerView writes to tvTitle and rvNotice.
        ButterKnife.bind(this);
        initRecyclerView();
        // This creates the adapter and the message list, which bindListeners and every later
        // callback dereference.
        setupAdapter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadData();
    }

	@Override
    protected void bindListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    // Because the adapter shows this exact list, the clicked position indexes the
                    // tapped bean directly.
                    MessageInteractBean bean = messages.get(position);
                    // Tells the server this notice was read, identified by its advice id; it is
                    // sent for every allowed tap, including rows already marked read.
                    ApiManager.getInstance(context).getAdviceDetail(handler, UserPrefs.getUserId(context), bean.getAdviceId(), REQ_MARK_READ);
                    // Notice type 5 opens the current user's fans list rather than an article;
                    // every other type is routed by its article type below.
                    if(bean.getType() == 5) {
                        startActivity(FansActivity.createIntent(context,
                            UserPrefs.getUserId(context), 1, 0));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out);
                } else {
                    // Article types with no case open nothing, but the row is still marked read
                    // afterwards.
                    switch (bean.getArticleType()) {
                        case 1:
                        case 2:
                        case 8:
                            startActivity(WebArticleDetailActivity.createIntentWithType(context,
                                    bean.getArticleId(),bean.getHtmlUrl(),-1,null,false));
                            break;
                        case 3:
                            openPicDetail(bean.getArticleId());
                            break;
                        case 4:
                            openVideoDetail(bean.getArticleId());
                            break;
                        case 5:
                            startActivity(WebBrandDetailActivity.buildIntentWithCallback(context, bean
                                .getArticleId(), bean.getHtmlUrl(), null, false));
                            break;
                        case 10:
                            startActivity(SubjectDetailActivity.createIntent(context, bean.getArticleId(), null));
                            break;
                        case 50:
                            startActivity(NeedsDetailActivity.createIntent(context, bean.getArticleId(), 1));
                            break;
                        case 51:
                            startActivity(NeedsDetailActivity.createIntent(context, bean.getArticleId(), 2));
                            break;
                        case 52:
                            startActivity(CreativeDetailActivity.newIntent(context, bean.getArticleId()));
                            break;
                        case 53: {
                            Intent intent = CreativeVideoDetailActivity.newIntent(context,bean.getArticleId(), "", "");
                            // The video screen gets an empty Bundle under KEY_VIDEO in addition to
                            // the extras newIntent sets.
                            intent.putExtra("KEY_VIDEO", new Bundle());
                            startActivity(intent);
                            break;
                        }

                        default:
                            break;
                    }
                }

                    // bean and messages.get(position) are the same object, so this flips the shown
                    // row; notifyItemChanged redraws just that row without reloading the list.
                    if(!bean.isIsRead()){
                        messages.get(position).setIsRead(true);
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        });

    }

    public void openPicDetail(String articleId) {
		startActivity(PicDetailActivity.createIntentWithCallback(context, articleId, null, false));
    }

    public void openVideoDetail(String articleId) {
		startActivity(VideoDetailActivity.newIntent(context, articleId, 0, null, false));
    }


    @OnClick({R.id.btn_back, R.id.tv_right})
    public void OnClick(View view) {
        if (ClickUtil.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.btn_back:
                    finishWithAnim();
                    break;
                case R.id.tv_right:
                    if (adapter != null) {
                        // Rows are shown as read straight away, before the server answers the
                        // mark-all request.
                        adapter.setAllRead(true);
                    }
                    ApiManager.getInstance(context).getInteractionDetail(handler, 2, REQ_MARK_ALL_READ);
                    break;
                default:
                    break;
            }
        }
    }

    private void initRecyclerView() {
        tvTitle.setText("互动消息");
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvNotice.setLayoutManager(manager);
    }

    private void setupAdapter() {
        messages = new ArrayList<>();
        adapter = new MessageInteractAdapter(R.layout.view_msg_comment_item, messages);
        adapter.setLoadMoreView(new LoadMoreView());
        // Registering with rvNotice lets the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        adapter.setOnLoadMoreListener(this, rvNotice);
        rvNotice.setAdapter(adapter);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        loadData();
    }

    private void loadData() {
        // While a list request is in flight, further load-more or initial calls are ignored, so no
        // page is requested twice.
        if (loadState != LoadState.loading) {
            // On the first call lastTime is null, which asks for the newest page; after that it is
            // the time of the last shown item, so each request continues where the list ends.
            ApiManager.getInstance(context).getNotices(handler, UserPrefs.getUserId(context), pageSize, lastTime, 4, REQ_LIST);
            loadState = LoadState.loading;
        }
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        loadState = LoadState.loadingSuccess;
        switch (requestType) {
            case REQ_LIST: {
                RespMessageInteract respMessageInteract = JsonUtils.fromJsonSafe(holder.responseData, RespMessageInteract.class);
                // The load-more footer is reset before the response is checked, so it stops
                // spinning even when the body does not parse.
                adapter.loadMoreComplete();
                if (respMessageInteract != null && respMessageInteract.getList() != null) {
                    List<MessageInteractBean> data =  respMessageInteract.getList();
                    if (data != null) {
                        // The empty placeholder appears only when the very first page is empty; an
                        // empty later page just ends paging.
                        if (data.size() == 0 && lastTime == null) {
                            loadingLayout.showEmpty(R.mipmap.bg_no_interact);
                        }
                        // Example: with 10 rows shown and 10 new items, start is 10, rows 10 to 19
                        // are inserted, and lastTime becomes the time of the 20th item.
                        int start = messages.size();
                        fetchedCount = data.size();
                        if (fetchedCount > 0) {
                            messages.addAll(data);
                            adapter.notifyItemRangeInserted(start, fetchedCount);
                            lastTime = data.get(fetchedCount - 1).getTime();
                        }
                        // Example: with pageSize 10, a page of 7 items, or of 0, marks the end so
                        // no more requests follow; exactly 10 leaves load-more enabled.
                        if (fetchedCount < pageSize) {
                            adapter.loadMoreEnd();
                        }
                    }
                }
                break;
            }
        }
    }

}
