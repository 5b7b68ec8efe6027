/*
 * Shows one discussion (a debate with a positive and a reverse viewpoint), lets a logged-in user
 * vote for a side, post comments on the chosen side and like or unlike comments, and shares the
 * discussion. All network calls go through ApiManager with the shared handler and a request code,
 * and their replies come back to onLoadSuccess, which uses the code to pick the parser and the
 * follow-up. Vote and comment successes reset paging and call loadDetail again, and bindDetail
 * rebuilds the header on page 1 or appends to both comment lists on later pages. The inherited
 * loadState field is the one guard for every request: each sender checks it is not loading before
 * sending, so only one request is in flight at a time.
 */
package com.brataren.mmiahotspot.client.activity.discuss;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.mmiahotspot.bean.CommentListBean;
import com.brataren.mmiahotspot.bean.CommentMultiItem;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.discuss.DiscussCommentAdapter;
import com.brataren.mmiahotspot.client.view.CommentInputDialog;
import com.brataren.mmiahotspot.client.view.ScaleView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.model.http.response.home.DiscussDetailResponse;
import com.brataren.mmiahotspot.model.http.response.home.ResponseVote;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.ConfirmDialog;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as load-more listener for both comment lists and as the send listener of the comment input
 * dialog, so a single onLoadMoreRequested and a single onSend serve both sides.
 */
public class DiscussDetailActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, CommentInputDialog.CommentSendListener {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.rv_left)
    RecyclerView rvPositive;
    @BindView(R.id.rv_right)
    RecyclerView rvNegative;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRightTitle;
    @BindView(R.id.activity_content_line)
    ImageView ivLine;
    @BindView(R.id.tv_discuss_title)
    TextView tvTitleContent;
    @BindView(R.id.iv_discuss_vs)
    ImageView ivVs;
    @BindView(R.id.tv_discuss_content)
    TextView tvDiscussContent;
    @BindView(R.id.rl_negative)
    RelativeLayout rlNegaive;
    @BindView(R.id.rl_positive)
    RelativeLayout rlPositive;
    @BindView(R.id.rl_selected)
    RelativeLayout rlSelected;
    @BindView(R.id.iv_discuss)
    ImageView ivDiscuss;
    @BindView(R.id.tv_join_count)
    TextView tvJoinCount;
    @BindView(R.id.tv_positive)
    TextView tvPostive;
    @BindView(R.id.tv_negative)
    TextView tvNegative;
    @BindView(R.id.scale_view)
    ScaleView scaleViewDetail;
    @BindView(R.id.tv_negative_percent)
    TextView tvNegativePercent;
    @BindView(R.id.tv_positive_percent)
    TextView tvPositviePercent;
    @BindView(R.id.tv_positive_point)
    TextView tvPositivePoint;
    @BindView(R.id.tv_negative_point)
    TextView tvNegativePoint;
    @BindView(R.id.view_fingerprint_red)
    View viewFingerRed;
    @BindView(R.id.view_fingerprint_blue)
    View viewFingerBlue;

    /**
     * Extra key shared by newIntent, which writes the discussion id, and initViews, which reads it
     * back.
     */
    private static String EXTRA_DISCUSS_ID = "DISCUSS_ID";
    /**
     * Request codes passed with every ApiManager call and read back from the RequestHolder in
     * onLoadSuccess, so each value must stay distinct.
     */
    private static final int DETAIL_REQUEST = 1000;
    private static final int COMMENT_REQUEST = 1001;
    private static final int VOTE_REQUEST = 103;
    private static final int CANCEL_SUPPORT_REQUEST = 104;
    private static final int SUPPORT_REQUEST = 105;
    private DiscussCommentAdapter positiveAdapter;
    private DiscussCommentAdapter reverseAdapter;
    /**
     * Comments requested per page; a later page returning fewer than this on a side means that
     * side has no more pages.
     */
    private int pageSize = 10;
    /**
     * Sent with every detail request; it starts at 0 and is set to 1 after a comment is posted
     * successfully.
     */
    private int sortType;
    /**
     * 1-based page shared by both lists, so loading more on either side fetches the next page for
     * both.
     */
    private int pageNumber = 1;
    private String discussId;
    //观点集合
    private List<CommentMultiItem> positiveComments;
    /**
     * Backing lists owned by the two adapters; bindDetail clears and fills them in place and then
     * notifies the adapters.
     */
    private List<CommentMultiItem> reverseComments;
    /**
     * Latest parsed detail reply, replaced on every detail load; vote and share read it, so before
     * the first successful load they do nothing or show a failure toast.
     */
    private DiscussDetailResponse detailResponse;
    private CommentInputDialog commentDialog;
    /**
     * Text of the last comment sent, kept so the retry dialog can resend it or put it back into
     * the input dialog.
     */
    private String pendingComment;
    /**
     * Sent with the comment request; true only while resending after a status-2 reply, and reset
     * on any parsed comment reply.
     */
    private boolean retrying;
    /**
     * Side the comment dialog was opened for, 0 for positive and 1 for reverse, sent as the
     * comment side.
     */
    private int selectedSide;
    /**
     * Set once a side's "add comment" header has been attached, so reloads do not add a second
     * header to that adapter.
     */
    private boolean positiveHeaderAdded;
    private boolean negativeHeaderAdded;
    private ShareContentBean shareContent;
    /**
     * Comment whose like button was tapped last; the support replies update this object, so it
     * must be set before toggleSupport sends.
     */
    private CommentListBean currentComment;

    /**
     * Builds the launch intent carrying the discussion id that initViews reads.
     */
    public static Intent newIntent(Context context, String discussId) {
        Intent intent = new Intent(context, DiscussDetailActivity.class);
        intent.putExtra(EXTRA_DISCUSS_ID, discussId);
        return intent;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_discuss_detail);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        discussId = getIntent().getStringExtra(EXTRA_DISCUSS_ID);
        tvTitle.setText("讨论详情");
        ivRightTitle.setVisibility(View.VISIBLE);
        ivRightTitle.setImageResource(R.mipmap.icon_more);
        ivLine.setVisibility(View.VISIBLE);
        // Nested scrolling is turned off on both lists, so they scroll together with the rest of
        // the page instead of on their own.
        rvPositive.setNestedScrollingEnabled(false);
        rvNegative.setNestedScrollingEnabled(false);
        initCommentLists();
    }

    /**
     * Creates both adapters over their own backing lists and attaches load-more and the same click
     * listener to both, so a like works the same way on either side.
     */
    private void initCommentLists() {
        positiveComments = new ArrayList<>();
        reverseComments = new ArrayList<>();
        positiveAdapter = new DiscussCommentAdapter(positiveComments);
        reverseAdapter = new DiscussCommentAdapter(reverseComments);
        positiveAdapter.setOnLoadMoreListener(this, rvPositive);
        reverseAdapter.setOnLoadMoreListener(this, rvNegative);
        //正面观点
        LinearLayoutManager positiveManager = new LinearLayoutManager(DiscussDetailActivity.this.context);
        LinearLayoutManager reverseManager = new LinearLayoutManager(DiscussDetailActivity.this.context);
        rvPositive.setLayoutManager(positiveManager);
        rvNegative.setLayoutManager(reverseManager);
        rvPositive.setAdapter(positiveAdapter);
        rvNegative.setAdapter(reverseAdapter);
        DiscussCommentAdapter.CommentActionListener listener = new DiscussCommentAdapter.CommentActionListener() {
            @Override
            public void onCommentClick(CommentListBean comment, View view, int childPosition) {
                // Returns early whenever ClickUtil refuses the click, so fast repeated taps send
                // nothing.
                if (!ClickUtil.isClickAllowed()) {
                    return;
                }
                // Only the like view reacts; the comment is stored in currentComment before
                // toggleSupport so the reply handler knows which item to change.
                if (view.getId() == R.id.tv_like) {
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        currentComment = comment;
                        toggleSupport(comment);
                    } else {
                        showToast(getString(R.string.warning_network_error));
                    }
                }
            }

            @Override
            public void onCommentLongClick(CommentListBean comment, View view, int childPosition) {

            }

            @Override
            public void onCommentSecondaryClick(CommentListBean comment, View view, int childPosition) {
            }

            @Override
            public void onChildLongClick(CommentListBean comment, View view, int childPosition) {

            }
        };
        positiveAdapter.setOnLongListener(listener);
        reverseAdapter.setOnLongListener(listener);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadDetail();
    }

    /**
     * Requests the current pageNumber with sortType and pageSize; if another request is already
     * loading, the call does nothing, so a caller that changed pageNumber first keeps that change
     * for the next load.
     */
    private void loadDetail() {
        if (loadState != LoadState.loading) {
            loadState = LoadState.loading;
            ApiManager.getInstance(context).getVoteDetail(handler, discussId, sortType, pageNumber, pageSize, DETAIL_REQUEST);
        }
    }

    @Override
    protected void bindListeners() {
    }

    /**
     * Back closes with the animation, the right icon shares, the bottom bar opens the discussion
     * list, and the two side panels vote 0 for positive and 1 for reverse.
     */
    @OnClick({R.id.btn_back, R.id.iv_right, R.id.ll_bottom, R.id.rl_negative, R.id.rl_positive})
    public void OnClick(View view) {
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_back:
                finishWithAnim();
                break;
            case R.id.iv_right:
                share();
                break;
            case R.id.ll_bottom:
                startActivity(DiscussListActivity.newIntent(context));
                animateEnter();
                break;
            case R.id.rl_positive:
                vote(0);
                break;
            case R.id.rl_negative:
                vote(1);
                break;
        }
    }

    /**
     * A user who is not logged in is sent to login and no vote is made; after a vote succeeds
     * onLoadSuccess reloads page 1, and that redraw hides the vote panels.
     */
    private void vote(int type) {
        if (UserPrefs.isLoggedIn(context)) {
            if (loadState != LoadState.loading) {
                // A vote is sent only while the loaded detail still shows no vote (-1); otherwise
                // nothing is sent and the state is left as it was.
                if (detailResponse != null && detailResponse.getRespData().getVoteValue() == -1) {
                    loadState = LoadState.loading;
                    ApiManager.getInstance(context).voteChoose(handler, discussId, type, VOTE_REQUEST);
                }
            }
        } else {
            startActivity(new Intent(context, LoginActivity.class));
        }
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        // Marks loading done before parsing, so a reply that fails to parse or has a non-zero
        // status still frees the guard for the next request.
        loadState = LoadState.loadingSuccess;
        switch (requestType) {
            case DETAIL_REQUEST:
                detailResponse = JsonUtils.fromJsonSafe(holder.responseData, DiscussDetailResponse.class);
                // Only status 0 is bound; any other status leaves the screen as it was.
                if (detailResponse != null && detailResponse.getStatus() == 0) {
                    bindDetail();
                }
                break;
            case VOTE_REQUEST:
                ResponseVote responseVote = JsonUtils.fromJsonSafe(holder.responseData, ResponseVote.class);
                if (responseVote != null && responseVote.getStatus() == 0) {
                    //刷新页面
                    pageNumber = 1;
                    loadDetail();
                }
                break;
            // On success the bean is changed in place and the count adjusted, for example 5 likes
            // becoming 4 on cancel or 6 on support. Comment type 0 refreshes the positive adapter
            // and any other value refreshes the reverse one.
            case CANCEL_SUPPORT_REQUEST:
                ResponseGetCoin cancelSupportResponse = JsonUtils.fromJsonSafe(holder.responseData, ResponseGetCoin.class);
                if (cancelSupportResponse != null && cancelSupportResponse.getStatus() == 0) {
                    currentComment.setSupport(false);
                    currentComment.setSupportCount(currentComment.getSupportCount() - 1);
                    if (currentComment.getCommentType() == 0) {
                        positiveAdapter.notifyDataSetChanged();
                    } else {
                        reverseAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case SUPPORT_REQUEST:
                ResponseGetCoin getCoinResponse = JsonUtils.fromJsonSafe(holder.responseData, ResponseGetCoin.class);
                if (getCoinResponse != null && getCoinResponse.getStatus() == 0) {
                    currentComment.setSupport(true);
                    currentComment.setSupportCount(currentComment.getSupportCount() + 1);
                    if (currentComment.getCommentType() == 0) {
                        positiveAdapter.notifyDataSetChanged();
                    } else {
                        reverseAdapter.notifyDataSetChanged();
                    }
                } else if (getCoinResponse != null) {
                    showToast(getCoinResponse.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case COMMENT_REQUEST:
                ResponseGetCoin getCoinFromCommentResponse = JsonUtils.fromJsonSafe(holder.responseData, ResponseGetCoin.class);
                // Cleared on any reply, so a later fresh comment is not sent as a retry.
                retrying = false;
                if (getCoinFromCommentResponse != null && getCoinFromCommentResponse.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    showToast(getResources().getString(R.string.commentSuccess));
                    if (getCoinFromCommentResponse.getGoldCoin() > 0) {
                        AppUtils.reportEventWithValue(context, getCoinFromCommentResponse.getGoldCoin(), getString(R.string.task_commented));
                    }
                    // After a comment is posted, the detail is reloaded from page 1 with sortType
                    // 1, and that sort stays in use for later loads.
                    sortType = 1;
                    refreshComments();
                } else if (getCoinFromCommentResponse != null) {
                    loadState = LoadState.loadingFailed;
                    // Status 2 opens a dialog that can resend the same text with the retry flag;
                    // other failures only show the message.
                    if (getCoinFromCommentResponse.getStatus() == 2) {
                        showRetryDialog(getCoinFromCommentResponse.getMessage());
                    } else {
                        showToast(getCoinFromCommentResponse.getMessage());
                    }
                }
                break;
        }
    }

    /**
     * Resets to the first page and reloads both lists through loadDetail.
     */
    private void refreshComments() {
        pageNumber = 1;
        loadDetail();
    }

    /**
     * Page 1 redraws the whole header and resets both lists, while later pages only finish
     * load-more; in both cases the page's comments are then appended and each adapter is notified.
     */
    private void bindDetail() {
        if (pageNumber == 1) {
            shareContent = new ShareContentBean();
            shareContent.setShareText(detailResponse.getRespData().getDescribe());
            shareContent.setShareTitle(detailResponse.getRespData().getTitle());
            // The first focus image, or null when the list is empty, is used both for sharing and
            // for the header image.
            shareContent.setImgUrl(detailResponse.getRespData().getFocusImg().isEmpty() ? null : detailResponse.getRespData().getFocusImg().get(0));
            shareContent.setUrl(detailResponse.getRespData().getShareUrl());
            shareContent.setArticleId(detailResponse.getRespData().getArticleId());
            shareContent.setType(BehaviorUtil.TYPE_DISCUSS);
            tvTitleContent.setText(detailResponse.getRespData().getTitle());
            tvDiscussContent.setText(detailResponse.getRespData().getDescribe());
            tvPostive.setText(detailResponse.getRespData().getPositiveViewpoint());
            tvNegative.setText(detailResponse.getRespData().getReverseViewpoint());
            GlideImageLoader.getInstance().loadUrlImage(context, detailResponse.getRespData().getFocusImg().isEmpty() ? null : detailResponse.getRespData().getFocusImg().get(0), ivDiscuss);
            tvJoinCount.setText(detailResponse.getRespData().getTotal() + getString(R.string.discuss_count));
            //判断用户是否观点
            if (detailResponse.getRespData().getVoteValue() == -1) {
                rlSelected.setVisibility(View.GONE);
                rlPositive.setVisibility(View.VISIBLE);
                rlNegaive.setVisibility(View.VISIBLE);
                ivVs.setVisibility(View.VISIBLE);
            } else {
                rlSelected.setVisibility(View.VISIBLE);
                rlPositive.setVisibility(View.GONE);
                rlNegaive.setVisibility(View.GONE);
                ivVs.setVisibility(View.GONE);
                tvPositviePercent.setText(detailResponse.getRespData().getPositivePercent() + getString(R.string.percent_symbol));
                tvNegativePercent.setText(detailResponse.getRespData().getReversePercent() + getString(R.string.percent_symbol));
                tvPositivePoint.setText(detailResponse.getRespData().getPositiveViewpoint());
                tvNegativePoint.setText(detailResponse.getRespData().getReverseViewpoint());
                // 显示我观点的指纹进度环
                if (detailResponse.getRespData().getVoteValue() == 0) {
                    scaleViewDetail.setColors(0);
                    tvNegativePercent.setTextColor(getResources().getColor(R.color.light_blue));
                    tvNegativePoint.setTextColor(getResources().getColor(R.color.light_blue));
                    viewFingerRed.setVisibility(View.VISIBLE);
                    viewFingerBlue.setVisibility(View.GONE);
                } else if (detailResponse.getRespData().getVoteValue() == 1) {
                    tvPositviePercent.setTextColor(getResources().getColor(R.color.light_red));
                    tvPositivePoint.setTextColor(getResources().getColor(R.color.light_red));
                    scaleViewDetail.setColors(1);
                    viewFingerRed.setVisibility(View.GONE);
                    viewFingerBlue.setVisibility(View.VISIBLE);
                }
                // Percentages become fractions for the scale view, reverse first, for example 40
                // and 60 giving {0.4, 0.6}.
                double[] votes = new double[]{detailResponse.getRespData().getReversePercent() / 100.0F,
                        detailResponse.getRespData().getPositivePercent() / 100.0F};
                scaleViewDetail.setScales(votes);
            }

            // Old items are dropped, and a side with no comments gets one placeholder item (type 3
            // for positive, 4 for reverse) instead of comments.
            if (pageNumber == 1) {
                positiveComments.clear();
                reverseComments.clear();
                if (detailResponse.getRespData().getPositiveCommentList().size() == 0) {
                    CommentMultiItem item = new CommentMultiItem();
                    item.setItemType(3);
                    positiveComments.add(item);
                }
                if (detailResponse.getRespData().getReverseCommentList().size() == 0) {
                    CommentMultiItem item = new CommentMultiItem();
                    item.setItemType(4);
                    reverseComments.add(item);
                }
            }
        } else {
            // On a later page each side stops loading more on its own: with pageSize 10, a page
            // with 4 reverse comments and 10 positive ones ends only the reverse list.
            positiveAdapter.loadMoreComplete();
            reverseAdapter.loadMoreComplete();
            if (detailResponse.getRespData().getReverseCommentList().size() < pageSize) {
                reverseAdapter.loadMoreEnd(true);
                reverseAdapter.setEnableLoadMore(false);
            }
            if (detailResponse.getRespData().getPositiveCommentList().size() < pageSize) {
                positiveAdapter.loadMoreEnd(true);
                positiveAdapter.setEnableLoadMore(false);
            }
        }
        // Positive comments are wrapped as type 0 items without changing the bean's comment type,
        // which the like handler reads to choose the positive adapter.
        for (int i = 0; i < detailResponse.getRespData().getPositiveCommentList().size(); i++) {
            CommentMultiItem item = new CommentMultiItem();
            item.setItemType(0);
            item.setCommentListBean(detailResponse.getRespData().getPositiveCommentList().get(i));
            positiveComments.add(item);
        }
        // The add-comment header is attached only to the side the user voted for, and only once
        // per activity because of the flag.
        if (detailResponse.getRespData().getVoteValue() == 0 && !positiveHeaderAdded) {
            positiveHeaderAdded = true;
            View addCommentHeader = getLayoutInflater().inflate(R.layout.item_add_comment, (ViewGroup) rvPositive.getParent(), false);
            addCommentHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtil.isClickAllowed()) {
                        return;
                    }
                    showCommentDialog(0);
                }
            });
            positiveAdapter.addHeaderView(addCommentHeader);
        }
        positiveAdapter.notifyDataSetChanged();
        // Reverse beans are marked with comment type 1 before being wrapped, so a like reply on
        // them refreshes the reverse adapter.
        for (int i = 0; i < detailResponse.getRespData().getReverseCommentList().size(); i++) {
            CommentMultiItem item = new CommentMultiItem();
            item.setItemType(0);
            item.setVoteType(1);
            detailResponse.getRespData().getReverseCommentList().get(i).setCommentType(1);
            item.setCommentListBean(detailResponse.getRespData().getReverseCommentList().get(i));
            reverseComments.add(item);
        }
        // Same as the positive header, but with the negative icon, and it opens the dialog for
        // side 1.
        if (detailResponse.getRespData().getVoteValue() == 1 && !negativeHeaderAdded) {
            negativeHeaderAdded = true;
            View addCommentHeader = getLayoutInflater().inflate(R.layout.item_add_comment, (ViewGroup) rvPositive.getParent(), false);
            ImageView iv = (ImageView) addCommentHeader.findViewById(R.id.iv_add_comment);
            iv.setImageResource(R.mipmap.add_comment_negative);
            addCommentHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtil.isClickAllowed()) {
                        return;
                    }
                    showCommentDialog(1);
                }
            });
            reverseAdapter.addHeaderView(addCommentHeader);
        }
        reverseAdapter.notifyDataSetChanged();
    }

    /**
     * Needs the network first; the side is stored even when the user is then sent to log in, and a
     * new input dialog is built on every call.
     */
    private void showCommentDialog(int side) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            selectedSide = side;
            if (UserPrefs.isLoggedIn(context)) {
                commentDialog = new CommentInputDialog(context);
                commentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back closes the dialog on the first press only, skipping key repeats;
                        // returning false lets the normal key handling run as well.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            dialog.dismiss();
                        }
                        return false;
                    }
                });
                commentDialog.setListener(this);
                commentDialog.show();
            } else {
                //未登录
                goToLogin();
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    /**
     * Opens login with a slide-up enter animation and a fade-out.
     */
    public void goToLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    /**
     * The dialog is dismissed and the text kept before the checks, so a text that is not sent
     * because the network is down or a request is loading is still kept in pendingComment.
     */
    @Override
    public void onSend(String content) {
        commentDialog.dismiss();
        pendingComment = content;
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (loadState != LoadState.loading) {
                ApiManager.getInstance(this).addVoteComment(handler, UserPrefs.getUserId(context), discussId, content, null, null, selectedSide, retrying, COMMENT_REQUEST);
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    /**
     * Shown for a comment reply with status 2; confirming resends pendingComment with retrying
     * set, and cancelling reopens the last input dialog with the text filled in.
     */
    public void showRetryDialog(String msg) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.show(null, msg, "确定", "返回");
        confirmDialog.show();
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {

                if (NetworkUtil.isNetworkAvailable(context)) {
                    // The retry flag is set even when the send is skipped because a request is
                    // loading, so the next comment sent carries it until a comment reply clears
                    // it.
                    retrying = true;
                    if (loadState != LoadState.loading) {
                        ApiManager.getInstance(context).addVoteComment(handler, UserPrefs.getUserId(context), discussId, pendingComment, null, null, selectedSide, retrying, COMMENT_REQUEST);
                        loadState = LoadState.loading;
                    }
                } else {
                    showToast(getString(R.string.warning_network_none));
                }

            }

            @Override
            public void onCancel() {
                commentDialog.setContent(pendingComment);
                commentDialog.show();
            }
        });
    }

    /**
     * Chooses cancel or add from the comment's current support state and holds loadState in
     * loading until the reply arrives, so a second tap before then is ignored.
     */
    public void toggleSupport(CommentListBean comment) {
        if (loadState != LoadState.loading) {
            loadState = LoadState.loading;
            if (comment.isSupport()) {
                ApiManager.getInstance(context).cancelSupport(handler, UserPrefs.getUserId(context), "", comment.getCommentId(), CANCEL_SUPPORT_REQUEST);
            } else {
                ApiManager.getInstance(context).addSupport(handler, UserPrefs.getUserId(context), "", comment.getCommentId(), SUPPORT_REQUEST);
            }
        }
    }

    /**
     * Sharing needs a loaded detail; if the network is down or the share content is missing, the
     * network warning is shown instead.
     */
    private void share() {
        if (detailResponse != null) {
            if (NetworkUtil.isNetworkAvailable(context) && shareContent != null) {
                ShareHelper.showShareDialog(this, rlNegaive.getRootView(), shareContent, handler, dataManager);
            } else {
                showToast(getString(R.string.warning_network_none));
            }
        } else {
            showToast("分享失败");
        }
    }

    /**
     * Called by either adapter; it moves the shared page forward and reloads, and it is skipped
     * while another request is loading, so no page is skipped.
     */
    @Override
    public void onLoadMoreRequested() {
        com.orhanobut.logger.Logger.d((Object) "discussLoadMore");
        if (loadState != LoadState.loading) {
            pageNumber++;
            loadDetail();
        }
    }

    /**
     * Passes activity results on to the UMeng share API, which it needs to finish a share started
     * from this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
