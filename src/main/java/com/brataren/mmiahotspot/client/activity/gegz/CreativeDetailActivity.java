/*
 * Shows a creative post with its paged comment list and handles the actions on the post: support,
 * collect, follow the author, comment, share and delete. Each server call goes through ApiManager
 * with the shared handler and a request-type constant. The reply comes back to onLoadSuccess,
 * which switches on that constant. The inherited loadState works as one busy flag: most actions
 * refuse to start while it is loading and set it to loading when they send, so only one such
 * request runs at a time. The detail request also returns one page of comments. showDetail
 * rebuilds the header rows on the first page, appends comment rows to the list it shares with the
 * adapter, and advances page.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.bean.CommentListBean;
import com.brataren.mmiahotspot.bean.CommentMultiItem;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.CommentHomeActivity;
import com.brataren.mmiahotspot.client.activity.SubreviewActivity;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.CommentHomeAdapter;
import com.brataren.mmiahotspot.client.listener.CommentDeleteListener;
import com.brataren.mmiahotspot.client.view.CommentInputDialog;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseFollow;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.model.http.response.ads.ResCreativeDetail;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.CommentActionPopup;
import com.brataren.mmiahotspot.util.ConfirmDialog;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.brataren.mmiahotspot.util.StringUtil;
import com.sum.slike.SuperLikeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 创意号详情
 */

public class CreativeDetailActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, CommentDeleteListener, CommentInputDialog.CommentSendListener, ShareHelper.ShareCallback {

    /**
     * Request-type codes passed to ApiManager and matched against holder.requestType in
     * onLoadSuccess; each must stay unique so a reply reaches the right branch.
     */
    private static final int LOAD_DETAIL = 1000;
    private static final int LOAD_COMMENT_COIN = 1001;
    private static final int COLLECT_ARTICLE = 1002;
    private static final int UNCOLLECT_ARTICLE = 1003;

    private static final int CANCEL_LIKE_COMMENT = 1004;
    private static final int LIKE_COMMENT = 1005;
    private static final int FOLLOW_USER = 1006;
    private static final int CANCEL_SUPPORT_ARTICLE = 1008;
    private static final int SUPPORT_ARTICLE = 1009;
    /**
     * Activity request code, not a server request. Both the sub-review screen and the comment
     * screen use it, and a RESULT_OK from either reloads the detail from page 1.
     */
    private static final int REQUEST_SUBREVIEW = 100;
    private static final int DELETE_ARTICLE = 1010;

    /**
     * True when the viewer wrote the post. It starts from the intent extra, is recomputed on each
     * first-page load, and chooses which share dialog the top-right button opens.
     */
    private boolean isMine;

    /**
     * Rows shown by commentAdapter, which holds this same list; showDetail edits it and then
     * notifies the adapter.
     */
    private List<CommentMultiItem> commentItems;
    private String articleId;
    /**
     * Next comment page to request. It starts at 1, showDetail advances it after each successful
     * load, and it is reset to 1 whenever the whole list must be rebuilt.
     */
    private int page = 1;
    private int pageSize = 10;
    private CommentHomeAdapter commentAdapter;

    private CommentInputDialog commentDialog;
    /**
     * Sent with addComment. It is set true only when the user confirms the error dialog after a
     * status-2 reply, and cleared when a new input dialog opens or any comment reply arrives.
     */
    private boolean isRetry;

    /**
     * Last text sent, kept so a retry can resend it and a cancelled error dialog can refill the
     * input dialog.
     */
    private String commentContent;
    /**
     * Set after a comment succeeds so that the next showDetail scrolls to the first comment row;
     * showDetail clears it on every run.
     */
    private boolean scrollToCommentOnLoad;
    /**
     * Latest detail reply. It stays null until the first reply arrives, and the click handlers
     * check for that before using it.
     */
    private ResCreativeDetail detail;
    /**
     * Comment the user last tapped or long-pressed. The like and unlike replies update this
     * object, so it is the one whose count changes when the reply comes back.
     */
    private CommentListBean selectedComment;
    /**
     * Set just before likeComment is called; the LIKE_COMMENT reply updates the comment only when
     * this is true.
     */
    private boolean likingComment;
    /**
     * Time of the previous tap on the support button, ignored taps included. It is compared with
     * supportClickIntervalMs to throttle support requests.
     */
    private long lastSupportClickTime;
    private long supportClickIntervalMs;

    @BindView(value = R.id.rv_creative_detail)
    RecyclerView rvCreative;

    @BindView(value = R.id.super_like_layout)
    SuperLikeLayout likeLayout;

    @BindView(value = R.id.btn_follow)
    TextView tvAttentionState;

    @BindView(value = R.id.et_pl)
    EditText etComment;

    @BindView(value = R.id.icon_sc)
    ImageView ivCollection;

    @BindView(value = R.id.tv_pl_count)
    TextView tvCommentCount;
    @BindView(value = R.id.tv_support)
    TextView tvSupport;

    @BindView(value = R.id.iv_support)
    ImageView ivSupport;

    @BindView(value = R.id.img_t)
    RoundedImageView ivHead;


    @BindView(value = R.id.tv_name)
    TextView tvName;

    @BindView(value = R.id.root_view)
    RelativeLayout mainLayout;
    private List<MobileArticleResponse> articles;
    private boolean showPv;
    /**
     * Screen positions of the support icon and the like layout. They are measured on the first
     * animated tap and reused afterwards.
     */
    private int[] supportLocation;
    private int[] likeLayoutLocation;

    /**
     * Builds the launch intent with only the post id under "data". isMine and showPv are not set
     * here, so initView falls back to false and true.
     */
    public static Intent newIntent(Context context, String articleId) {
        Intent intent = new Intent(context, CreativeDetailActivity.class);
        intent.putExtra("data", articleId);
        return intent;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_creative_detail);
    }

    @Override
    protected void initViews() {
        // Binding must happen before initView, which touches the bound views.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // First request for the post and comment page 1, since page still holds its initial value.
        loadDetail();
    }

    @Override
    protected void bindListeners() {
        // Uses commentAdapter, which initView creates, so this relies on initViews having run
        // first.
        commentAdapter.setOnLongListener(new CommentHomeAdapter.OnCommentActionListener() {
            @Override
            public void onCommentClick(CommentListBean comment, View view, int postion) {

                // ClickUtil throttles repeated taps. selectedComment is saved before branching so
                // the like reply can find the comment.
                if (ClickUtil.isClickAllowed()) {
                    selectedComment = comment;
                    switch (view.getId()) {
                        case R.id.tv_title_item:
                        case R.id.el_title_item:
                        case R.id.tv_reply:
                            // Started for a result, so a RESULT_OK on return reloads the list from
                            // page 1 in onActivityResult.
                            startActivityForResult(SubreviewActivity.createCommentIntent(context, comment.getCommentId(), articleId, BehaviorUtil.TYPE_CREATIVE, null), REQUEST_SUBREVIEW);
                            break;
                        case R.id.img_t:
                        case R.id.tv_name_t:
                            startActivity(HomePageActivity.createIntent(context, comment.getUserId(), 0));
                            break;
                        case R.id.tv_like:
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                likingComment = true;
                                likeComment(comment);
                            } else {
                                showToast(getString(R.string.warning_network_error));
                            }
                            break;
                    }
                }
            }

            @Override
            public void onCommentLongClick(CommentListBean comment, View view, int postion) {
                selectedComment = comment;
                switch (view.getId()) {
                    case R.id.tv_title_item:
                    case R.id.el_title_item:
                        // isSelf tells the popup whether the signed-in user wrote this comment;
                        // the activity is passed in as the CommentDeleteListener.
                        boolean isSelf = UserPrefs.getUserId(context).equals(comment.getUserId());
                        CommentActionPopup.showCommentMenu(CreativeDetailActivity.this, view, isSelf, comment.getContent(), comment.getCommentId(), CreativeDetailActivity.this);
                        break;

                }
            }

            @Override
            public void onReplyClick(CommentListBean comment, View view, int postion) {
                if (ClickUtil.isClickAllowed()) {
                    selectedComment = comment;
                    switch (view.getId()) {
                        case R.id.tv_title_item:
                        case R.id.el_title_item:
                            // Unlike the comment row, this start asks for no result, so coming
                            // back from it does not reload the list.
                            startActivity(SubreviewActivity.createCommentIntent(context, comment.getCommentId(), articleId, BehaviorUtil.TYPE_CREATIVE, null));
                            break;
                        case R.id.img_t:
                        case R.id.tv_name_t:
                            startActivity(HomePageActivity.createIntent(context, comment.getUserId(), 0));
                            break;
                        case R.id.tv_like:
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                likingComment = true;
                                likeComment(comment);
                            } else {
                                showToast(getString(R.string.warning_network_error));
                            }
                            break;
                        case R.id.tv_more:
                            // The more-replies row opens the same screen with TYPE_REPLY_MORE
                            // instead of TYPE_CREATIVE.
                            startActivity(SubreviewActivity.createCommentIntent(context, comment.getCommentId(), articleId, BehaviorUtil.TYPE_REPLY_MORE, null));
                            break;
                    }
                }
            }

            @Override
            public void onReplyLongClick(CommentListBean comment, View view, int postion) {
                selectedComment = comment;
                switch (view.getId()) {
                    case R.id.tv_title_item:
                    case R.id.el_title_item:
                        boolean isSelf = UserPrefs.getUserId(context).equals(comment.getUserId());
                        CommentActionPopup.showCommentMenu(CreativeDetailActivity.this, view, isSelf, comment.getContent(), comment.getCommentId(), CreativeDetailActivity.this);
                        break;

                }
            }
        });
    }

    @OnClick(value = {R.id.rl_support, R.id.btn_follow, R.id.icon_zf, R.id.rl_collect, R.id.view_comment_dialog, R.id.tv_share, R.id.btn_back, R.id.rl_tocomment, R.id.img_t, R.id.iv_right, R.id.tv_name})
    public void OnClick(View v) {
        // Support taps skip ClickUtil because toggleSupport has its own time window and plays the
        // animation on every tap.
        if (v.getId() == R.id.rl_support) {
            toggleSupport();
        } else {
            if (!ClickUtil.isClickAllowed()) {
                return;
            }

            switch (v.getId()) {
                case R.id.btn_back:
                    finishWithAnim();
                    break;
                case R.id.iv_right:
                    share(true);
                    break;
                case R.id.img_t:
                case R.id.tv_name://跳转作者主页
                    if (detail != null) {
                        // Author navigation does nothing until the first detail reply has arrived.
                        startActivity(HomePageActivity.createIntent(context, detail.getRespData().getUserId(), 0));
                        overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out);
                    }
                    break;
                case R.id.btn_follow:
                    if (UserPrefs.isLoggedIn(context)) {
                        if (detail != null && loadState != LoadState.loading) {
                            // The type argument is 1 when attentionType is 0 and 2 otherwise. For
                            // example, not following (0) sends 1, while following (1) or mutual
                            // (2) sends 2. The attentionType in the reply then drives the button.
                            ApiManager.getInstance(context).followUser(handler, UserPrefs.getUserId(context), detail.getRespData().getUserId(), detail.getRespData().getAttentionType() != 0 ? 2 : 1, FOLLOW_USER);
                            loadState = LoadState.loading;
                        }
                    } else {
                        gotoLogin();
                    }
                    break;
                case R.id.view_comment_dialog:
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        if (UserPrefs.isLoggedIn(context)) {
                            isRetry = false;
                            // A fresh dialog is built each time it opens; onSend, the back key and
                            // the error dialog all act on this latest instance.
                            commentDialog = new CommentInputDialog(context);
                            commentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    // Back dismisses the dialog. Returning false reports the key
                                    // event as not consumed.
                                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                        dialog.dismiss();//按返回键时退出dialog
                                    }
                                    return false;
                                }
                            });
                            commentDialog.setListener(this);
                            commentDialog.show();
                        } else {
                            gotoLogin();
                        }
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    break;
                case R.id.rl_collect://收藏文章
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        // The collect flag stored in the detail decides whether to remove or add
                        // the favorite.
                        if (StringUtil.isNotEmpty(articleId) && detail != null && (loadState != LoadState.loading)) {
                            if (detail.getRespData().isCollect()) {
                                uncollectArticle();
                            } else {
                                collectArticle();
                            }
                        }
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    break;
                case R.id.rl_tocomment:
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        // Opens the full comment screen for a result, so a RESULT_OK reloads this
                        // list.
                        startActivityForResult(CommentHomeActivity.newIntent(context, articleId, BehaviorUtil.TYPE_CREATIVE, null), REQUEST_SUBREVIEW);
                    } else {
                        showToast(getString(R.string.warning_network_none));
                    }
                    break;
                case R.id.icon_zf:
                case R.id.tv_share:
                    share(false);
                    break;

            }
        }
    }

    /**
     * Sends the support or unsupport request, flips the icon and count at once, and then plays the
     * like burst from the icon's centre.
     */
    private void toggleSupport() {
        long currentClickTime = System.currentTimeMillis();
        // Example with the 500 ms interval: taps at 1000, 1300 and 1900 ms send on the first tap
        // and skip the second (300 ms gap). The third is sent, because the time is stored on every
        // tap and it comes 600 ms after the skipped one.
        if (currentClickTime - lastSupportClickTime > supportClickIntervalMs) {
            if (detail != null && loadState != LoadState.loading) {
                if (detail.getRespData().isSupport()) {
                    ApiManager.getInstance(context).cancelSupport(handler, UserPrefs.getUserId(context), articleId, null, CANCEL_SUPPORT_ARTICLE);
                } else {
                    ApiManager.getInstance(context).addSupport(handler, UserPrefs.getUserId(context), articleId, null, SUPPORT_ARTICLE);
                }
                loadState = LoadState.loading;
                // The icon and count change before the server replies; the reply handlers only set
                // the support flag when they succeed.
                if (ivSupport.isSelected()) {
                    ivSupport.setSelected(false);
                    detail.getRespData().setSupportNumber(detail.getRespData().getSupportNumber() - 1);
                    detail.getRespData().setSupport(false);
                } else {
                    detail.getRespData().setSupport(true);
                    ivSupport.setSelected(true);
                    detail.getRespData().setSupportNumber(detail.getRespData().getSupportNumber() + 1);
                }
                tvSupport.setText(String.valueOf(detail.getRespData().getSupportNumber()));
            }
        }
        lastSupportClickTime = currentClickTime;
        // The burst plays on every tap while the icon shows supported, whether or not a request
        // was sent.
        if (ivSupport.isSelected()) {
            // Positions are measured once, so later taps reuse the first measurement.
            if (supportLocation == null) {
                supportLocation = new int[2];
                likeLayoutLocation = new int[2];
                ivSupport.getLocationOnScreen(supportLocation);
                likeLayout.getLocationOnScreen(likeLayoutLocation);
            }
            int left = supportLocation[0] + ivSupport.getWidth() / 2;
            // Converts the icon centre to the like layout's vertical coordinates. For example, an
            // icon at (40, 1800) of size 60x60 with the layout top at 100 gives left 70 and top
            // 1800 - 100 + 30 = 1730.
            int top = supportLocation[1] - likeLayoutLocation[1] + ivSupport.getHeight() / 2;
            likeLayout.launch(left, top);
        }

    }

    /**
     * Likes or unlikes a comment with the same support calls used for the post, passing an empty
     * article id and the comment id instead.
     */
    private void likeComment(CommentListBean comment) {
        if (loadState != LoadState.loading) {
            loadState = LoadState.loading;
            if (comment.isSupport()) {//已喜欢
                ApiManager.getInstance(context).cancelSupport(handler, UserPrefs.getUserId(context), "", comment.getCommentId(), CANCEL_LIKE_COMMENT);
            } else {
                ApiManager.getInstance(context).addSupport(handler, UserPrefs.getUserId(context), "", comment.getCommentId(), LIKE_COMMENT);
                //评论点赞上报
                ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_COMMENT_SUPPORT, articleId, BehaviorUtil.TYPE_CREATIVE, null));
            }

        }
    }

    /**
     * isShow is true for the top-right button. For that button the author gets
     * showShareDialogWithCallback with this activity as ShareCallback, whose onExtraAction opens
     * the delete dialog, and other users get showShareDialogWithReport. The bottom share buttons
     * pass false.
     */
    private void share(boolean isShow) {
        if (detail != null) {
            ShareContentBean shareContentBean = new ShareContentBean();
            shareContentBean.setShareText(detail.getRespData().getContent());
            shareContentBean.setShareTitle(detail.getRespData().getTitle());

            // Only the first focus image becomes the share image; when the list is empty, no image
            // URL is set.
            if (detail.getRespData().getFocusImg().size() > 0) {
                shareContentBean.setImgUrl(detail.getRespData().getFocusImg().get(0));
            }
            shareContentBean.setUrl(detail.getRespData().getShareUrl());
            if (NetworkUtil.isNetworkAvailable(context)) {
                if (isShow) {
                    if (isMine) {
                        ShareHelper.showShareDialogWithCallback(this, mainLayout, this, shareContentBean, handler, dataManager);
                    } else {
                        ShareHelper.showShareDialogWithReport(this, mainLayout, shareContentBean, handler, dataManager);
                    }
                } else {
                    ShareHelper.showShareDialog(this, mainLayout, shareContentBean, handler, dataManager);
                }
            } else {
                showToast(getString(R.string.warning_network_none));
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // The post id under "data" is used by every request; isMine and showPv default to false
        // and true when absent.
        articleId = getIntent().getStringExtra("data");
        isMine = getIntent().getBooleanExtra("isMine", false);
        showPv = getIntent().getBooleanExtra("showPv", true);

        // TYPE_NULL stops the bottom field from acting as a text editor; comments are typed in
        // CommentInputDialog instead.
        etComment.setInputType(InputType.TYPE_NULL);
        commentItems = new ArrayList<>();
        commentAdapter = new CommentHomeAdapter(commentItems);
        commentAdapter.setLoadMoreView(new LoadMoreView());
        // Reaching the end of rvCreative calls onLoadMoreRequested, which requests the next page.
        commentAdapter.setOnLoadMoreListener(this, rvCreative);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvCreative.setLayoutManager(manager);
        rvCreative.setAdapter(commentAdapter);
        likeLayout.setProvider(com.sum.slike.BitmapProviderFactory.getHDProvider(this));
        // Minimum gap between support requests in milliseconds.
        supportClickIntervalMs = 500;
    }

    private void loadDetail() {
        // Skipped while another request is loading. The detail call returns one page of comments
        // along with the post.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).getCreativityDetail(handler, UserPrefs.getUserId(context), page, pageSize, articleId, LOAD_DETAIL);
            loadState = LoadState.loading;
        }
    }

    @Override
    public void onLoadSuccess(Message msg) {
        // loadState is set to success first so later actions are unblocked. Branches that fail set
        // it back to failed, though some failures leave it at success.
        super.onLoadSuccess(msg);
        loadState = LoadState.loadingSuccess;
        // requestType holds the code that was passed when the request was sent.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        switch (holder.requestType) {
            case LOAD_DETAIL://请求列表
                ResCreativeDetail result = JsonUtils.fromJsonSafe(holder.responseData, ResCreativeDetail.class);
                // Only status 0 counts as success. A null parse result or any other status shows
                // the failed layout on the first page, or marks load-more as failed on later pages.
                if (result != null && result.getStatus() == 0) {
                    detail = result;
                    showDetail();
                } else if (page == 1) {
                    detail = result;
                    loadingLayout.showError();
                } else {
                    loadState = LoadState.loadingFailed;
                    commentAdapter.loadMoreFail();
                }
                break;
            case LOAD_COMMENT_COIN://评论成功
                ResponseGetCoin resposeComment = JsonUtils.fromJsonSafe(holder.responseData, ResponseGetCoin.class);
                // Any reply clears the retry flag, so only the request sent right after a
                // confirmed retry carries true.
                isRetry = false;
                if (resposeComment == null) {
                    loadState = LoadState.loadingFailed;
                    break;
                }
                if (resposeComment.getStatus() == 0) {//评论成功，应设置为加载状态为成功
                    // On success page resets to 1 and loadDetail rebuilds the list. The reload can
                    // start because loadState was set to success on entry.
                    scrollToCommentOnLoad = true;
                    loadState = LoadState.loadingSuccess;
                    showToast("评论成功");
                    if (resposeComment.getGoldCoin() > 0) {
                        AppUtils.reportEventWithValue(context, resposeComment.getGoldCoin(), getString(R.string.task_commented));
                    }
                    page = 1;
                    loadDetail();
                } else {
                    loadState = LoadState.loadingFailed;
                    // Status 2 opens a dialog that can resend the same text with isRetry set;
                    // other failures only show the server message.
                    if (resposeComment.getStatus() == 2) {
                        showErrorDialog(resposeComment.getMessage());
                    } else {
                        showToast(resposeComment.getMessage());
                    }
                }
                break;
            case COLLECT_ARTICLE:
                ResponseEmpty responseCollect = JsonUtils.fromJsonSafe(holder.responseData, ResponseEmpty.class);
                if (responseCollect == null) {
                    loadState = LoadState.loadingFailed;
                    break;
                }
                if (responseCollect.getStatus() == 0) {
                    ivCollection.setImageResource(R.mipmap.icon_save_pressed);
                    detail.getRespData().setCollect(true);
                    showToast("已收藏");
                    // Any value other than loading unblocks the next request; both collect
                    // branches use reachEnd for this.
                    loadState = LoadState.reachEnd;
                } else {
                    showToast(responseCollect.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case UNCOLLECT_ARTICLE:
                ResponseEmpty responseUncollect = JsonUtils.fromJsonSafe(holder.responseData, ResponseEmpty.class);
                if (responseUncollect == null) {
                    loadState = LoadState.loadingFailed;
                    break;
                }
                if (responseUncollect.getStatus() == 0) {
                    ivCollection.setImageResource(R.mipmap.icon_save_unpress);
                    detail.getRespData().setCollect(false);
                    showToast("已取消收藏");
                    loadState = LoadState.reachEnd;
                } else {
                    showToast(responseUncollect.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case CANCEL_LIKE_COMMENT:
                if (selectedComment != null) {
                    ResponseGetCoin res = JsonUtils.fromJsonSafe(holder.responseData, ResponseGetCoin.class);
                    if (res != null && res.getStatus() == 0) {
                        selectedComment.setSupport(false);
                        // The count is lowered by one locally instead of reloading the page.
                        selectedComment.setSupportCount(selectedComment.getSupportCount() - 1);
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        loadState = LoadState.loadingFailed;
                    }
                }
                break;
            case LIKE_COMMENT:
                ResponseGetCoin likeResponse = JsonUtils.fromJsonSafe(holder.responseData, ResponseGetCoin.class);
                if (likeResponse != null && likeResponse.getStatus() == 0) {
                    if (likingComment) {
                        selectedComment.setSupport(true);
                        selectedComment.setSupportCount(selectedComment.getSupportCount() + 1);
                        commentAdapter.notifyDataSetChanged();
                    }
                } else {
                    loadState = LoadState.loadingFailed;
                }
                break;
            case FOLLOW_USER:
                ResponseFollow followResponse = JsonUtils.fromJsonSafe(holder.responseData, ResponseFollow.class);
                if (followResponse == null) {
                    break;
                }
                if (followResponse.getStatus() == 0) {
                    // The server's attentionType replaces the local one, so the button shows the
                    // state the server reports.
                    detail.getRespData().setAttentionType(followResponse.getAttentionType());
                    updateFollowState();
                } else {
                    showToast(followResponse.getMessage());
                }
                break;
            case CANCEL_SUPPORT_ARTICLE:
                ResponseGetCoin support = JsonUtils.fromJsonSafe(holder.responseData, ResponseGetCoin.class);
                if (support != null && support.getStatus() == 0) {
                    // Only the flag is set here; the count was already changed when the tap was
                    // handled.
                    detail.getRespData().setSupport(false);
                }
                break;
            case SUPPORT_ARTICLE:
                ResponseGetCoin supportResponse = JsonUtils.fromJsonSafe(holder.responseData, ResponseGetCoin.class);
                if (supportResponse != null && supportResponse.getStatus() == 0) {
                    detail.getRespData().setSupport(true);
                }
                break;
            case DELETE_ARTICLE:
                ResponseEmpty deleteResponse = JsonUtils.fromJsonSafe(holder.responseData, ResponseEmpty.class);
                if (deleteResponse == null) {
                    loadState = LoadState.loadingFailed;
                    break;
                }
                if (deleteResponse.getStatus() == 0) {
                    // RESULT_OK tells the opening screen that the post was deleted, just before
                    // this one closes.
                    setResult(RESULT_OK);
                    finishWithAnim();
                } else {
                    showToast(deleteResponse.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
        }
    }


    /**
     * Records the collect behavior and sends the favorite request together; the icon changes only
     * when the COLLECT_ARTICLE reply succeeds.
     */
    public void collectArticle() {
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).recordBehavior(this.handler, BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_COLLECT, articleId, BehaviorUtil.TYPE_CREATIVE, null));
            ApiManager.getInstance(context).addFavorite(this.handler, UserPrefs.getUserId(context), articleId, 3, COLLECT_ARTICLE);
            loadState = LoadState.loading;
        }
    }

    public void uncollectArticle() {
        if (loadState != LoadState.loading) {
            // removeFavorites takes a list, so the single post id is wrapped in one.
            List<String> favoritesIds = new ArrayList<>();
            favoritesIds.add(articleId);
            ApiManager.getInstance(context).removeFavorites(this.handler, UserPrefs.getUserId(context), favoritesIds, UNCOLLECT_ARTICLE);
            loadState = LoadState.loading;
        }
    }

    /**
     * Confirm resends commentContent with isRetry set; cancel reopens the last input dialog filled
     * with that text.
     */
    public void showErrorDialog(String errorMsg) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.show(null, errorMsg, "确定", "返回");
        dialog.show();
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    isRetry = true;
                    sendComment();
                } else {
                    showToast(getString(R.string.warning_network_none));
                }
            }

            @Override
            public void onCancel() {
                commentDialog.setContent(commentContent);
                commentDialog.show();
            }
        });
    }

    private void showDetail() {
        // Header rows and counters are built only for the first page; later pages only append
        // comments.
        if (page == 1) {
            // The author check is redone from the reply, replacing the isMine value from the
            // intent.
            isMine = UserPrefs.getUserId(context).equals(detail.getRespData().getUserId());
            tvCommentCount.setText(String.valueOf(detail.getRespData().getCount()));
            // Clearing here drops the old rows when a reload has set page back to 1.
            commentItems.clear();
            //关注
            if (detail.getRespData().getUserId().equals(UserPrefs.getUserId(context))) {
                tvAttentionState.setVisibility(View.GONE);
            } else {
                tvAttentionState.setVisibility(View.VISIBLE);
                updateFollowState();
            }
            tvName.setText(detail.getRespData().getNickName());
            GlideImageLoader.getInstance().loadImageCenterCrop(context, detail.getRespData().getHeadPicture(), ivHead, R.mipmap.head_pic_default);
            //第一条数据
            CommentMultiItem article = new CommentMultiItem();
            // This row, type 5, carries the post body. With the type 6 notice row after it, the
            // first comment sits at position 2, the position scrollToPosition uses.
            article.setItemType(5);
            article.setContent(detail.getRespData().getContent());
            article.setTitle(detail.getRespData().getTitle());
            article.setDate(detail.getRespData().getDate());
            article.setFocusImgHeight(detail.getRespData().getFocusImgHeight());
            article.setFocusImgWidth(detail.getRespData().getFocusImgWidth());
            // With showPv false the read count is set to 0.
            if (showPv) {
                article.setReadTimes(detail.getRespData().getPv());
            } else {
                article.setReadTimes(0);
            }
            article.setCategory(detail.getRespData().getCategoryName());
            article.setListImages(detail.getRespData().getFocusImg());
            commentItems.add(article);
            //评论第一条数据
            CommentMultiItem notice = new CommentMultiItem();
            notice.setItemType(6);
            notice.setShowNoComment(true);
            notice.setCommentCount(detail.getRespData().getCount());
            commentItems.add(notice);
            //初始化点赞和收藏状态
            tvSupport.setText(String.valueOf(detail.getRespData().getSupportNumber()));
            ivSupport.setSelected(detail.getRespData().isSupport());
            if (detail.getRespData().isCollect()) {
                ivCollection.setImageResource(R.mipmap.icon_save_pressed);
            } else {
                ivCollection.setImageResource(R.mipmap.icon_save_unpress);
            }
        }

        // page advances on each successful load, the first page included, so the next request asks
        // for the following page.
        page++;
        commentAdapter.loadMoreComplete();
        // A short page ends load-more. For example, 7 comments with pageSize 10 stops further
        // requests, while exactly 10 allows one more request, which may come back empty.
        if (detail.getRespData().getList().size() < pageSize) {
            commentAdapter.loadMoreEnd();
        }
        for (CommentListBean commentItem : detail.getRespData().getList()) {
            // A comment with replies becomes two rows: the comment itself (type 0) and a replies
            // row (type 1) that carries the child list, with show set only when there is more than
            // one reply.
            if (commentItem.getReplyCount() > 0) {
                CommentMultiItem commentMultiItem = new CommentMultiItem();
                commentMultiItem.setItemType(0);
                commentMultiItem.setCommentListBean(commentItem);
                commentItems.add(commentMultiItem);
                CommentMultiItem repliesItem = new CommentMultiItem();
                repliesItem.setItemType(1);
                repliesItem.setCommentListBean(commentItem);
                repliesItem.setChildrenList(commentItem.getChildrenList());
                repliesItem.setShow(commentItem.getReplyCount() > 1);
                repliesItem.setReplyCount(commentItem.getReplyCount());
                commentItems.add(repliesItem);
            } else {
                CommentMultiItem commentMultiItem = new CommentMultiItem();
                commentMultiItem.setItemType(0);
                commentMultiItem.setCommentListBean(commentItem);
                commentMultiItem.setShow(commentItem.getReplyCount() > 1);
                commentMultiItem.setReplyCount(commentItem.getReplyCount());
                commentItems.add(commentMultiItem);
            }
        }
        commentAdapter.notifyDataSetChanged();
        if (scrollToCommentOnLoad) {
            // Position 2 is the first comment after the post row and the notice row.
            rvCreative.scrollToPosition(2);
        }
        scrollToCommentOnLoad = false;
    }


    private void updateFollowState() {
        // Maps 0, 1 and 2 to follow, cancel-follow and mutual-follow styles; any other value
        // leaves the button as it was.
        switch (detail.getRespData().getAttentionType()) {
            case 0:
                tvAttentionState.setText(context.getString(R.string.add_follow));
                tvAttentionState.setTextColor(context.getResources().getColor(R.color.white));
                tvAttentionState.setBackgroundResource(R.drawable.bg_home_follow_btn_normal);
                break;
            case 1:
                tvAttentionState.setText(context.getString(R.string.cancel_follow));
                tvAttentionState.setTextColor(context.getResources().getColor(R.color.text_gray_new));
                tvAttentionState.setBackgroundResource(R.drawable.bg_home_follow_btn_selected);
                break;
            case 2:
                tvAttentionState.setText(context.getString(R.string.each_follow));
                tvAttentionState.setTextColor(context.getResources().getColor(R.color.text_gray_new));
                tvAttentionState.setBackgroundResource(R.drawable.bg_home_follow_btn_selected);
                break;
        }

    }

    private void gotoLogin() {
        startActivity(new Intent(context, LoginActivity.class));
        overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    @Override
    public void onLoadMoreRequested() {
        loadDetail();
    }


    @Override
    public void onDeleteComment() {

    }

    @Override
    public void onSend(String content) {
        // The dialog closes before the send; the text is kept for a retry or to refill the dialog
        // after an error.
        commentDialog.dismiss();
        commentContent = content;
        sendComment();
    }

    public void sendComment() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // A send made while another request is loading is dropped without a message.
            if (loadState != LoadState.loading) {
                ApiManager.getInstance(this).addComment(handler, UserPrefs.getUserId(context), articleId, commentContent, null, null, isRetry, LOAD_COMMENT_COIN);
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sub-review and comment screens share this code; on RESULT_OK the list restarts from
        // page 1.
        if (requestCode == REQUEST_SUBREVIEW && resultCode == RESULT_OK) {
            page = 1;
            loadDetail();
        }
    }

    @Override
    public void onExtraAction() {
        showDeleteDialog();
    }

    protected void showDeleteDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.show(null, "删除后无法恢复，确定要删除？", "删除", "取消");
        dialog.show();
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                deleteArticle();
            }

            @Override
            public void onCancel() {

            }
        });

        // The confirm button is recoloured after the dialog is shown, through the dialog's inner
        // dialog.
        dialog.dialog.getPositiveButton().setTextColor(getResources().getColor(R.color.theme_red));
    }

    private void deleteArticle() {
        if (loadState != LoadState.loading) {
            // The loading layout stays up until the reply arrives; on success the activity closes.
            ApiManager.getInstance(context).deletePublish(handler, UserPrefs.getUserId(context), articleId, true, DELETE_ARTICLE);
            loadState = LoadState.loading;
            loadingLayout.showLoading();
        }
    }
}
