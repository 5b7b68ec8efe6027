/*
 * Shows one kind of user message (notices, comments on the user's content, or forwards) in a paged
 * RecyclerView, with the kind chosen by the integer that newInstance stores in the arguments.
 * initData reads that kind and builds the matching adapter over one of three backing lists.
 * lazyLoad and refreshData reset the paging cursor (lastTime, loadedCount) and call loadData,
 * which asks ApiManager for 10 items with messageHandler as callback. Each response comes back in
 * showContent, keyed by its request code; it is appended to the list, advances the cursor and
 * decides whether more pages exist. Item child taps either open detail screens or toggle support
 * on a comment, and that result also returns through showContent; the inherited loadState keeps
 * list loads and support requests from running at the same time.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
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
import com.brataren.mmiahotspot.bean.MsgComment;
import com.brataren.mmiahotspot.bean.MsgForward;
import com.brataren.mmiahotspot.bean.MsgNotice;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.CommentHomeActivity;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.SubjectDetailActivity;
import com.brataren.mmiahotspot.client.activity.SubreviewActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebBrandDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.NoticeDetailActivity;
import com.brataren.mmiahotspot.client.adapter.MsgCommentAdapter;
import com.brataren.mmiahotspot.client.adapter.MsgForwardAdapter;
import com.brataren.mmiahotspot.client.adapter.MsgNoticeAdapter;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseMsgComment;
import com.brataren.mmiahotspot.model.http.response.ResponseMsgForward;
import com.brataren.mmiahotspot.model.http.response.ResponseMsgNotice;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyMessageFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private Unbinder unbinder;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_none)
    ImageView ivNoContent;

    /**
     * Set true at the end of initListeners; onBecomeVisible loads only once both this and the
     * inherited needLoad flag are true, so data is not requested before the views and listeners
     * exist.
     */
    private boolean viewReady = false;    // 视图是否已经初始化完毕
    // 通知
    private List<MsgNotice> noticeList = new ArrayList<>();
    // 评论
    private List<MsgComment> commentList = new ArrayList<>();
    // 转发
    private List<MsgForward> forwardList = new ArrayList<>();

    /**
     * Article id of the comment last tapped; openPicDetail, openVideoDetail and toggleSupport read
     * it instead of taking a parameter, so it must be set before they are called.
     */
    private String articleId;
    private BaseQuickAdapter adapter;
    /**
     * Paging cursor: the time of the last item received, sent with the next request; null asks for
     * the first page.
     */
    private Long lastTime;
    /**
     * Number of items appended since the last reset; zero marks the first page, which is the only
     * page that can show the no-content image.
     */
    private int loadedCount;

    /**
     * Request codes passed to ApiManager and read back from RequestHolder.requestType to pick a
     * branch in showContent.
     */
    private static final int REQUEST_LOAD_LIST = 1001;
    private static final int REQUEST_AGREE = 1002;
    private static final int REQUEST_CANCEL_AGREE = 1003;

    /**
     * These values are stored in dataType and sent to getNotices; every switch on dataType sends
     * anything other than TYPE_NOTICE and TYPE_COMMENT, including TYPE_OTHER, to the forward list
     * and adapter.
     */
    private static final int TYPE_NOTICE = 1;  // 通知
    private static final int TYPE_COMMENT = 2; // 评论
    private static final int TYPE_FORWARD = 3; // 转发
    private static final int TYPE_OTHER = 4;   // 其他
    private int dataType;
    /**
     * Comment that the last tap acted on; the support responses change its flag and count directly
     * instead of reloading the list.
     */
    private MsgComment selectedComment;

    /**
     * The type is stored under "data" and read back in initData; if no arguments are present,
     * dataType stays 0 and falls into the forward branches.
     */
    public static MyMessageFragment newInstance(int type) {
        MyMessageFragment myFragment = new MyMessageFragment();
        Bundle args = new Bundle();
        args.putInt("data", type);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_myarticle, null);
        // The Unbinder is kept so onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews(View rootView) {

    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            dataType = arguments.getInt("data");
        }
        initAdapter();
    }

    @Override
    protected void onBecomeVisible() {
        // needLoad is cleared after the first load, so later visibility changes do not reload the
        // list.
        if (needLoad && viewReady) {
            lazyLoad();
            needLoad = false;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Only the cursor is reset here; the backing list is not cleared, unlike in refreshData.
        loadedCount = 0;
        lastTime = null;
        loadingLayout.showLoading();
        loadData();
    }

    @Override
    protected void initListeners() {
        // Tapping the loading layout's state view retries by running a full refresh.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingLayout.showLoading();
                refreshData();
            }
        });
        viewReady = true;
    }

    public void refreshData() {
        switch (dataType) {
            case TYPE_NOTICE:
                noticeList.clear();
                break;
            case TYPE_COMMENT:
                commentList.clear();
                break;
            default:
                forwardList.clear();
                break;
        }
        // The adapter is notified right after the list is cleared, so the RecyclerView does not
        // keep positions for rows that no longer exist.
        adapter.notifyDataSetChanged();
        loadedCount = 0;
        lastTime = null;
        // If a request is still in flight, loadData sends nothing, and the cleared list stays
        // empty until that pending response is appended.
        loadData();
    }

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        // msg.obj carries the RequestHolder; requestType is the code that was passed with the
        // request.
        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = requestHolder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case REQUEST_LOAD_LIST:
                // The body is parsed first as ResponseEmpty only to read status and message, then
                // parsed again below as the response type for the current list.
                ResponseEmpty responseEmpty = gson.fromJson(requestHolder.responseData, ResponseEmpty.class);
                if (responseEmpty.getStatus() == 0) {
                    int loadSize = 0;
                    switch (dataType) {
                        case TYPE_NOTICE:
                            // When ivNoContent is null the views have been unbound, and the notice
                            // response is dropped without touching the list, adapter or loadState.
                            if (ivNoContent != null) {
                                ResponseMsgNotice responseMsgNotice = gson.fromJson(requestHolder.responseData, ResponseMsgNotice.class);
                                List<MsgNotice> msgNotices = responseMsgNotice.getList();
                                // The no-content image appears only when the first page is empty;
                                // an empty later page leaves the existing rows visible.
                                if (loadedCount == 0 && responseMsgNotice.getList().size() == 0) {
                                    showNoContent();
                                } else {
                                    hideNoContent();
                                }
                                // The old size is taken before addAll so the insert notification
                                // covers exactly the new rows, e.g. 10 existing plus 7 new inserts
                                // positions 10 to 16.
                                int startIndex = noticeList.size();
                                noticeList.addAll(msgNotices);
                                adapter.notifyItemRangeInserted(startIndex, msgNotices.size());
                                loadSize = msgNotices.size();
                                if (loadSize > 0) {
                                    // Notices advance the cursor with getCreateTime, while
                                    // comments and forwards use getTime.
                                    lastTime = msgNotices.get(loadSize - 1).getCreateTime();
                                }

                            } else {
                                return;
                            }
                            break;
                        case TYPE_COMMENT:
                            ResponseMsgComment responseMsgComment = gson.fromJson(requestHolder.responseData, ResponseMsgComment.class);
                            List<MsgComment> msgComments = responseMsgComment.getList();
                            if (loadedCount == 0 && responseMsgComment.getList().size() == 0) {
                                showNoContent();
                            } else {
                                hideNoContent();
                            }
                            int startIndex = commentList.size();
                            commentList.addAll(msgComments);
                            adapter.notifyItemRangeInserted(startIndex, msgComments.size());
                            loadSize = msgComments.size();
                            if (loadSize > 0) {
                                lastTime = msgComments.get(loadSize - 1).getTime();
                            }
                            break;
                        default:
                            ResponseMsgForward responseMsgForward = gson.fromJson(requestHolder.responseData, ResponseMsgForward.class);
                            List<MsgForward> msgforwards = responseMsgForward.getList();
                            if (loadedCount == 0 && responseMsgForward.getList().size() == 0) {
                                showNoContent();
                            } else {
                                hideNoContent();
                            }
                            int sIndex = forwardList.size();
                            forwardList.addAll(msgforwards);
                            adapter.notifyItemRangeInserted(sIndex, msgforwards.size());
                            loadSize = msgforwards.size();
                            if (loadSize > 0) {
                                lastTime = msgforwards.get(loadSize - 1).getTime();
                            }
                            break;
                    }
                    loadedCount += loadSize;
                    // 不足一页说明已经没有更多数据
                    if (loadSize < 10) {
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                    } else {
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                    }
                } else {
                    // Status 1 shows the loading layout's empty state; any other non-zero status
                    // shows the server's message as a toast.
                    if (responseEmpty.getStatus() == 1) {
                        loadingLayout.showEmpty();
                    } else {
                        showToast(responseEmpty.getMessage());
                    }
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_AGREE:
                ResponseEmpty agreeResponse = gson.fromJson(requestHolder.responseData, ResponseEmpty.class);
                if (agreeResponse.getStatus() == 0) {
                    selectedComment.setSupport(true);
                    // Changes the comment locally: the support flag is set and the count rises by
                    // one, e.g. 4 becomes 5, then the list is redrawn.
                    selectedComment.setSupportNumber(selectedComment.getSupportNumber() + 1);
                    adapter.notifyDataSetChanged();
                    // Any state other than loading releases the guard checked by loadData and
                    // toggleSupport.
                    loadState = LoadState.reachEnd;
                    showToast(getString(R.string.agree_success));
                } else {
                    showToast(agreeResponse.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_CANCEL_AGREE:
                // The guard is released before the status is read, so a failed cancel leaves the
                // comment unchanged and shows no message.
                loadState = LoadState.reachEnd;
                ResponseEmpty cancelAgreeResponse = gson.fromJson(requestHolder.responseData, ResponseEmpty.class);
                if (cancelAgreeResponse.getStatus() == 0) {
                    selectedComment.setSupport(false);
                    selectedComment.setSupportNumber(selectedComment.getSupportNumber() - 1);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    public void loadData() {
        if (loadState != LoadState.loading) {
            // Arguments are the user id, page size 10, the cursor (null for the first page), the
            // message kind and the request code used to route the reply.
            ApiManager.getInstance(activity).getNotices(this.messageHandler, UserPrefs.getUserId(activity), 10, lastTime, dataType, REQUEST_LOAD_LIST);
            // Marking the state as loading after sending blocks further load or support requests
            // until showContent handles the reply.
            loadState = LoadState.loading;
        }
    }

    public void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets the same list instance that showContent appends to, so inserts only
        // need a notification; the forward adapter also receives dataType.
        switch (dataType) {
            case TYPE_NOTICE:
                adapter = new MsgNoticeAdapter(R.layout.view_msg_notice_item, noticeList);
                break;
            case TYPE_COMMENT:
                adapter = new MsgCommentAdapter(R.layout.layout_homepage_all, commentList);
                break;
            default:
                adapter = new MsgForwardAdapter(R.layout.view_msg_forward_item, forwardList, dataType);
                break;
        }
        adapter.setLoadMoreView(new LoadMoreView());
        // When the list reaches its end, the adapter calls onLoadMoreRequested, which goes through
        // the same loadData guard.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        // The position indexes the list that belongs to the view id: comment ids read commentList,
        // ll_notice_item reads noticeList and ll_forward_article reads forwardList.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // ClickUtil.isClickAllowed throttles taps, so repeated clicks do not open screens twice.
                if (ClickUtil.isClickAllowed()) {
                    switch (view.getId()) {
                        case R.id.tv_agree:
                            // selectedComment and articleId are set first because toggleSupport
                            // and the later support response read them.
                            selectedComment = commentList.get(position);
                            articleId = selectedComment.getArticleId();
                            toggleSupport();
                            break;
                        case R.id.layout_article:
                            MsgComment clickComment = commentList.get(position);
                            selectedComment = clickComment;
                            articleId = selectedComment.getArticleId();
                            Intent viewIntent;
                            // Article types 1, 2 and 8 open the web article screen, 3 pictures, 4
                            // video, 5 brand, 10 subject; 9 shows a toast and any other type does
                            // nothing.
                            switch (clickComment.getArticleType()) {
                                case 1:
                                case 2:
                                case 8:
                                    viewIntent = WebArticleDetailActivity.createIntentWithType(activity, articleId,
                                            clickComment.getHtmlUrl(), clickComment.getArticleType(), null, false);
                                    startActivity(viewIntent);
                                    break;
                                case 3:
                                    openPicDetail();
                                    break;
                                case 4:
                                    openVideoDetail();
                                    break;
                                case 5:
                                    viewIntent = WebBrandDetailActivity.buildIntentWithCallback(activity, articleId,
                                            clickComment.getHtmlUrl(), null, false);
                                    viewIntent.putExtra("detail", "");
                                    startActivity(viewIntent);
                                    break;
                                case 10:
                                    viewIntent = SubjectDetailActivity.createIntent(activity, articleId, null);
                                    viewIntent.putExtra("detail", "");
                                    startActivity(viewIntent);
                                    break;
                                case 9:
                                    showToast("抱歉，小视频暂不支持打开");
                                    break;
                                default:
                                    break;
                            }

                            break;
                        case R.id.tv_reply:
                            selectedComment = commentList.get(position);
                            articleId = selectedComment.getArticleId();
                            // A reply opens on the parent comment when parentId is set, otherwise
                            // on childId.
                            if (StringUtil.isNotEmpty(selectedComment.getParentId())) {
                                startActivity(SubreviewActivity.createCommentIntent(activity, selectedComment.getParentId(), articleId, -1, null));
                            } else {
                                startActivity(SubreviewActivity.createCommentIntent(activity, selectedComment.getChildId(), articleId, -1, null));
                            }
                            break;
                        case R.id.ll_notice_item:
                            openNoticeDetail(position);
                            break;
                        case R.id.ll_forward_article:
                            openForwardArticle(position);
                            break;
                        case R.id.layout_subject:
                            // This branch reads the article id directly and leaves selectedComment
                            // and articleId unchanged.
                            Intent intent = SubjectDetailActivity.createIntent(activity, commentList.get(position).getArticleId(), null);
                            intent.putExtra("detail", "");
                            startActivity(intent);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Sends an add or a cancel depending on the current support flag. The target is the child
     * comment if childId is non-empty, otherwise the parent comment if parentId is non-empty,
     * otherwise the article itself with an empty comment id. Without a network connection only a
     * toast is shown, and while loadState is loading the tap is ignored.
     */
    public void toggleSupport() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            if (loadState != LoadState.loading) {
                if (selectedComment.isSupport()) {
                    if (StringUtil.isEmpty(selectedComment.getChildId())) {
                        if (StringUtil.isEmpty(selectedComment.getParentId())) {
                            ApiManager.getInstance(activity).cancelSupport(this.messageHandler, UserPrefs.getUserId(activity), articleId, "", REQUEST_CANCEL_AGREE);
                        } else {
                            ApiManager.getInstance(activity).cancelSupport(this.messageHandler, UserPrefs.getUserId(activity), "", selectedComment.getParentId(), REQUEST_CANCEL_AGREE);
                        }
                    } else {
                        ApiManager.getInstance(activity).cancelSupport(this.messageHandler, UserPrefs.getUserId(activity), "", selectedComment.getChildId(), REQUEST_CANCEL_AGREE);
                    }
                } else {
                    if (StringUtil.isEmpty(selectedComment.getChildId())) {
                        if (StringUtil.isEmpty(selectedComment.getParentId())) {
                            ApiManager.getInstance(activity).addSupport(this.messageHandler, UserPrefs.getUserId(activity), articleId, "", REQUEST_AGREE);
                        } else {
                            ApiManager.getInstance(activity).addSupport(this.messageHandler, UserPrefs.getUserId(activity), "", selectedComment.getParentId(), REQUEST_AGREE);
                        }
                    } else {
                        ApiManager.getInstance(activity).addSupport(this.messageHandler, UserPrefs.getUserId(activity), "", selectedComment.getChildId(), REQUEST_AGREE);
                    }
                }
                // Blocks a second tap, or a page load, until showContent handles the support
                // reply.
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    public void openPicDetail() {
        Intent intent = PicDetailActivity.createIntentWithCallback(activity, articleId, null, false);
        intent.putExtra("detail", "");
        startActivity(intent);
    }

    public void openVideoDetail() {
        Intent intent = VideoDetailActivity.newIntent(activity, articleId, 0, null, false);
        intent.putExtra("detail", "");
        startActivity(intent);
    }

    /**
     * The detail screen opens first; an unread notice is then marked read locally and only its row
     * is redrawn.
     */
    public void openNoticeDetail(int position) {
        MsgNotice msgNotice = noticeList.get(position);
        startActivity(NoticeDetailActivity.createIntent(activity, msgNotice.getAdviceId(), msgNotice.getContent(), msgNotice.getCreateTime(), msgNotice.getShopOrderId(), msgNotice.isSeller()));
        if (!msgNotice.isRead()) {
            noticeList.get(position).setIsRead(true);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * A comment that has child comment text opens as a reply in SubreviewActivity; otherwise it
     * opens in CommentHomeActivity, with the parent id, child id and article id.
     */
    public void openCommentDetail(int position) {
        Intent commentIntent;
        MsgComment comment = commentList.get(position);
        if (StringUtil.isNotEmpty(comment.getChildComment())) {
            commentIntent = SubreviewActivity.createReplyIntent(activity, comment.getParentId(), comment.getChildId(), comment.getArticleId(), null);
        } else {
            commentIntent = CommentHomeActivity.createReplyIntent(activity, comment.getParentId(), comment.getChildId(), comment.getArticleId(), -1, null);
        }
        startActivity(commentIntent);
    }

    public void openForwardArticle(int position) {
        MsgForward msgForward = forwardList.get(position);
        // Forward types other than 1, 2, 3 and 10 keep this empty Intent, which has no target to
        // start.
        Intent intent = new Intent();
        switch (msgForward.getType()) {
            case 1:
                intent = WebArticleDetailActivity.createIntentWithType(activity, msgForward.getArticleId(), msgForward.getHtmlUrl(), msgForward.getType(), null, false);
                break;
            case 2:
                intent = PicDetailActivity.createIntentWithCallback(activity, msgForward.getArticleId(), null, false);
                break;
            case 3:
                intent = VideoDetailActivity.newIntent(activity, msgForward.getArticleId(), 0, null, false);
                break;
            case 10:
                intent = SubjectDetailActivity.createIntent(activity, msgForward.getArticleId(), null);
                break;
        }
        // If starting the screen throws, the code checks whether any activity can view a browsable
        // http link and only shows a toast when none is found; the browser intent is used for that
        // query and nothing else.
        try {
            startActivity(intent);
        } catch (Exception e) {
            // 无法打开时，检查是否安装了浏览器
            PackageManager packageManager = activity.getPackageManager();
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            webIntent.setData(Uri.parse("http://"));
            List<ResolveInfo> apps = packageManager.queryIntentActivities(webIntent,
                    PackageManager.GET_INTENT_FILTERS);
            if (apps == null || apps.size() == 0) {
                AppUtils.showToastText(activity, "请安装浏览器");
            }
        }
    }

    /**
     * These helpers check for null because ButterKnife clears ivNoContent in unbind, and responses
     * can still arrive after that.
     */
    private void showNoContent() {
        if (ivNoContent != null) {
            ivNoContent.setVisibility(View.VISIBLE);
        }
    }

    private void hideNoContent() {
        if (ivNoContent != null) {
            ivNoContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more requests go through the same guard, so a scroll during a refresh or a support
        // request sends nothing.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super clears recyclerView and ivNoContent.
        unbinder.unbind();
    }
}
