/*
 * Shows one parent comment, received as a serialized intent extra, above a paged list of its
 * replies, and lets the user like the parent, like or delete a reply, and post a new reply. Every
 * server call goes through ApiManager with the shared handler and a request code, and each
 * response comes back into onLoadSuccess, which switches on that code. Replies are paged by a
 * cursor, lastCreateTime, holding the creation time of the last reply loaded; resetting it to 0
 * and calling loadComments replaces the list with the first page, while loadMoreComments appends
 * the next one. After a reply is added or removed, a broadcast with action "comment" is sent and
 * the reply count in the title is adjusted locally. initData and bindListeners rely on the views
 * and the parent comment that initViews sets up.
 */
package com.brataren.mmiahotspot.client.activity;



import com.brataren.mmiahotspot.util.TimeFormatter;
import com.brataren.mmiahotspot.util.CountFormatter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.util.ActivityUtils;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.bean.CommentListBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.CommentListAdapter;
import com.brataren.mmiahotspot.client.listener.OnRemoveCommentListener;
import com.brataren.mmiahotspot.client.listener.OnZanListener;
import com.brataren.mmiahotspot.client.view.ButtomViewRefresh;
import com.brataren.mmiahotspot.client.view.CommentInputDialog;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseCommentList;
import com.brataren.mmiahotspot.model.http.response.ResponseZan;

import java.util.List;
import com.brataren.mmiahotspot.client.UserPrefs;

public class CommentSonActivity extends BaseActivity implements View.OnClickListener, CommentInputDialog.CommentSendListener {
    /**
     * Request codes for the parent like, the reply post and the reply like come out as 2, 3 and 4;
     * the reserved values are 1 and 6.
     */
    private static final int MSG_RESERVED_ONE = 1;
    private static final int MSG_LIKE = MSG_RESERVED_ONE + 1;
    private static final int MSG_ADD_COMMENT = MSG_LIKE + 1;
    private static final int MSG_LIKE_COMMENT = MSG_ADD_COMMENT + 1;
    private static final int MSG_RESERVED_SIX = MSG_LIKE_COMMENT + 2;
    /**
     * Request codes only need to be distinct from each other, because onLoadSuccess dispatches on
     * requestType.
     */
    private static final int MSG_LOAD_COMMENTS = 101 + 2;
    /**
     * Evaluates to 1004; the load-more code below is 1005 and the first-page code above is 103.
     */
    private static final int MSG_REMOVE_COMMENT = 1000 + 4;
    private static final int MSG_LOAD_MORE_COMMENTS = 1000 + 5;

    private TextView titleView;
    private ImageView headImage;
    private TextView nameView;
    private TextView contentView;
    private TextView timeView;
    private ImageView likeImage;
    private TextView likeCountView;
    private TextView sendView;
    private EditText commentInput;

    /**
     * The parent comment whose replies are listed; its id keys every list, like and reply request,
     * and its like flag is changed locally on click.
     */
    private CommentListBean comment;
    /**
     * The reply whose like request is in flight, set in the adapter's like callback and updated
     * when MSG_LIKE_COMMENT returns.
     */
    CommentListBean selectedComment;
    private RecyclerView recyclerView;
    private ImageView emptyView;
    private CommentListAdapter commentAdapter;
    /**
     * Like button of that reply, disabled while its request runs and enabled again whichever way
     * the response goes.
     */
    private View zanView;
    private CommentInputDialog commentDialog;
    /**
     * Adapter position captured when a delete is requested, used to drop the row from commentList
     * once the server confirms.
     */
    private int removePosition;
    private List<CommentListBean> commentList;
    private Intent broadcastIntent;
    private TwinklingRefreshLayout refreshLayout;

    private String articleId;
    /**
     * Mirrors the count shown in the title; starts from the parent comment's own reply count and
     * moves by one on each add or remove.
     */
    int replyCount;

    /**
     * Paging cursor: 0 asks for the first page, otherwise it is the creation time of the last
     * reply loaded, so the next request continues after it.
     */
    private long lastCreateTime;
    /**
     * Replies asked for per request; the response handlers compare page length against the literal
     * 10 to decide whether more pages may exist.
     */
    private int pageSize = 10;


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_comment_son);
    }

    @Override
    protected void initViews() {
        // articleId is passed on to the adapter and to new replies; the parent comment extra
        // drives the header and every request.
        articleId = getIntent().getStringExtra("articleId");
        comment = (CommentListBean) getIntent().getSerializableExtra("commentListBean");
        replyCount = comment.getReplyCount();
        findViewById(R.id.tv_send).setVisibility(View.VISIBLE);
        findViewById(R.id.img_share).setVisibility(View.GONE);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyView = findViewById(R.id.img_shafa);
        titleView = findViewById(R.id.tv_title);
        headImage = findViewById(R.id.img_t);
        nameView = findViewById(R.id.tv_name_t);
        contentView = findViewById(R.id.tv_title_t);
        timeView = findViewById(R.id.tv_timeout_t);
        likeImage = findViewById(R.id.iv_like);
        likeCountView = findViewById(R.id.tv_likecount);
        commentInput = findViewById(R.id.et_pl);
        commentInput.setHint(comment.getNickName());
        //      设置edittext默认不可输入
        commentInput.setInputType(InputType.TYPE_NULL);
        // With no input type the field raises no keyboard of its own; taps are handled in
        // bindListeners, which opens CommentInputDialog, so text is typed there instead.
        commentInput.setFocusable(true);
        sendView = findViewById(R.id.tv_send);
        titleView.setVisibility(View.VISIBLE);
        // Pull-to-refresh stays off for the whole screen; load-more is switched on only after a
        // page comes back full.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setBottomView(new ButtomViewRefresh(this));
        sendView.setOnClickListener(this);
        //        添加输入框的监听事件
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The send label turns gray while the field is empty and takes the accent color
                // once it holds any text.
                if (TextUtils.isEmpty(charSequence.toString())) {
                    sendView.setTextColor(getResources().getColor(R.color.text_send_gray));
                } else {
                    sendView.setTextColor(getResources().getColor(R.color.bg_agreement_text));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        if (comment != null) {
            // Loads the author avatar as a bitmap, falling back to the default head icon both
            // while loading and on error.
            Glide.with(this).asBitmap().load(comment.getHeadPicture()).apply(new RequestOptions().placeholder
                    (R.mipmap.icon_head_pic). //占位图
                    error(R.mipmap.icon_head_pic)).into(new BitmapImageViewTarget(headImage) {
                @Override
                protected void setResource(Bitmap resource) {
                    headImage.setImageBitmap(resource);
                }
            });
            // Title is the reply count followed by the word for replies, e.g. a count of 12 gives
            // "12条回复".
            titleView.setText(replyCount + "条回复");
            nameView.setText(comment.getNickName());
            contentView.setText(comment.getContent());
            CountFormatter.setCountText(comment.getSupportCount(), likeCountView);
            timeView.setText(TimeFormatter.formatTime(comment.getCreateTime(), 1));
            // Red heart if the current user already liked the parent comment, plain heart
            // otherwise; the click handler reads the same flag.
            if (comment.isSupport()) {
                likeImage.setImageResource(R.mipmap.icon_like_red_small);
            } else {
                likeImage.setImageResource(R.mipmap.icon_like_small);
            }
        }
        likeImage.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Cursor 0 so the first request fetches the first page.
        lastCreateTime = 0;
        loadingLayout.showLoading();
        loadComments();
    }


    /**
     * Requests a page of replies to the parent comment after lastCreateTime; the answer arrives in
     * onLoadSuccess under MSG_LOAD_COMMENTS, which replaces the whole list.
     */
    private void loadComments() {
        ApiManager.getInstance(this).getCommentList(handler, UserPrefs.getUserId(this), "", comment.getCommentId(),
                lastCreateTime, pageSize, MSG_LOAD_COMMENTS);
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // Every ApiManager call here passes the shared handler, so the holder carries the request
        // code given at call time along with the raw JSON body.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        ResponseCommentList responseCommentList;
        // One Gson instance parses whichever response type the request code calls for.
        Gson gson = new Gson();
        switch (requestType) {
            case MSG_LOAD_COMMENTS:
                LogUtils.debug("json", "qr" + holder.responseData);
                responseCommentList = gson.fromJson(holder.responseData, ResponseCommentList.class);
                // Status 0 is the success case in every branch; other statuses show the server's
                // message.
                if (responseCommentList != null && responseCommentList.getStatus() == 0) {
                    refreshLayout.finishLoadmore();
                    // The fetched page replaces commentList and a new adapter is built on it, so
                    // any earlier pages are dropped.
                    commentList = responseCommentList.getCommentList();
                    if (commentList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.INVISIBLE);
                        setupAdapter();
                        int size = commentList.size();
                        // Cursor moves to the last reply's creation time for the next load-more
                        // call.
                        lastCreateTime = commentList.get(size - 1).getCreateTime();
                        // A full page means more may follow: 10 replies turn load-more on, 7 turn
                        // it off.
                        if (commentList.size() < 10)
                            refreshLayout.setEnableLoadmore(false);
                        else
                            refreshLayout.setEnableLoadmore(true);
                    } else {
                        // No replies: the placeholder image takes the list's place and load-more
                        // stays off.
                        refreshLayout.setEnableLoadmore(false);
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    refreshLayout.finishLoadmore();
                    if (responseCommentList != null)
                        showToast(responseCommentList.getMessage());
                }
                break;
            case MSG_LOAD_MORE_COMMENTS:
                LogUtils.debug("json", "qr" + holder.responseData);
                // Parses the next page; on success it is appended to the existing list rather than
                // replacing it.
                responseCommentList = gson.fromJson(holder.responseData, ResponseCommentList.class);
                if (responseCommentList != null && responseCommentList.getStatus() == 0) {
                    refreshLayout.finishLoadmore();
                    commentList.addAll(responseCommentList.getCommentList());
                    setupAdapter();
                    int size = commentList.size();
                    lastCreateTime = commentList.get(size - 1).getCreateTime();
                    // Decided by the new batch alone: with 20 replies already shown, a batch of 4
                    // disables load-more while a batch of 10 keeps it on.
                    if (responseCommentList.getCommentList().size() < 10)
                        refreshLayout.setEnableLoadmore(false);
                    else
                        refreshLayout.setEnableLoadmore(true);
                } else {
                    // A non-zero status stops further paging on this screen until a full page
                    // comes back again.
                    refreshLayout.setEnableLoadmore(false);
                }
                break;

            case MSG_REMOVE_COMMENT:
                // Delete and like responses share the ResponseZan shape, of which only status and
                // message are read here.
                ResponseZan responseZan = gson.fromJson(holder.responseData, ResponseZan.class);
                LogUtils.debug("remove", holder.responseData);
                // A confirmed delete tells other screens through the "comment" broadcast, lowers
                // the title count and removes the row at the stored position.
                if (responseZan.getStatus() == 0) {
                    broadcastIntent = new Intent();
                    broadcastIntent.setAction("comment");
                    sendBroadcast(broadcastIntent);
                    titleView.setText(--replyCount + "条回复");
                    commentList.remove(removePosition);
                    // Cursor reset so the following loadComments call refetches from the first
                    // page and rebuilds the adapter.
                    lastCreateTime = 0;
                    // When the last reply was deleted the loading state is shown before reloading;
                    // otherwise the row removal is shown right away.
                    if (commentList.size() == 0) {
                        loadingLayout.showLoading();
                        loadComments();
                    } else {
                        commentAdapter.notifyDataSetChanged();
                    }
                    // This request also runs after the branch above, so the list is fetched again
                    // from the first page in both cases.
                    loadComments();
                } else {
                    showToast(responseZan.getMessage());
                }
                break;
            case MSG_LIKE_COMMENT:
                responseZan = gson.fromJson(holder.responseData, ResponseZan.class);
                // On success the reply's like flag flips and its count goes up by one; the adapter
                // then redraws every row.
                if (responseZan.getStatus() == 0) {
                    zanView.setEnabled(true);
                    selectedComment.setSupport(!selectedComment.isSupport());
                    selectedComment.setSupportCount(selectedComment.getSupportCount() + 1);
                    commentAdapter.notifyDataSetChanged();
                } else {
                    zanView.setEnabled(true);
                    selectedComment.setSupportCount(selectedComment.getSupportCount());
                    selectedComment.setSupport(selectedComment.isSupport());
                    showToast(responseZan.getMessage());
                }
                break;
            case MSG_LIKE:
                LogUtils.debug("jsondianzan", holder.responseData);
                responseZan = gson.fromJson(holder.responseData, ResponseZan.class);
                // The parent's like flag was already set to true in onClick before the request;
                // success paints the red heart and adds one, e.g. 5 becomes 6.
                if (responseZan.getStatus() == 0) {
                    likeImage.setImageResource(R.mipmap.icon_like_red_small);
                    comment.setSupportCount(comment.getSupportCount() + 1);
                    // Shown here as the raw number, whereas initViews sets the count through
                    // CountFormatter.
                    likeCountView.setText(comment.getSupportCount() + "");
                } else {
                    showToast(responseZan.getMessage());
                }
                break;

            case MSG_ADD_COMMENT:
                LogUtils.debug("addComment", holder.responseData);
                responseZan = gson.fromJson(holder.responseData, ResponseZan.class);
                // After a reply is posted the input clears, the title count goes up, the keyboard
                // hides and the list is rebuilt from the server starting at cursor 0.
                if (responseZan.getStatus() == 0) {
                    showToast("评论成功");
                    //                    发送广播
                    broadcastIntent = new Intent();
                    broadcastIntent.setAction("comment");
                    sendBroadcast(broadcastIntent);

                    commentInput.setText("");
                    titleView.setText(++replyCount + "条回复");
                    loadingLayout.showLoading();
                    lastCreateTime = 0;
                    loadComments();
                    ActivityUtils.hideSoftInput(this);
                } else {
                    showToast(responseZan.getMessage());
                }
                break;
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        super.onNetworkError(msg);
        // Stops the load-more spinner so the footer does not stay in its loading state after a
        // failed page request.
        refreshLayout.finishLoadmore();
    }

    @Override
    public void onLoadFailed(Message message) {
        super.onLoadFailed(message);
        refreshLayout.finishLoadmore();
    }

    /**
     * Builds a fresh adapter over commentList and wires its delete and like callbacks; called
     * after every successful list load, so rows are redrawn from scratch each time.
     */
    private void setupAdapter() {
        commentAdapter = new CommentListAdapter(R.layout.discover_detail_item_three, commentList, articleId);
        recyclerView.setAdapter(commentAdapter);
        commentAdapter.setOnRemoveCommentListener(new OnRemoveCommentListener() {
            @Override
            public void onRemoveComment(int position, String commentId) {
                if (!NetworkUtil.isNetworkAvailable(CommentSonActivity.this)) {
                    showToast(CommentSonActivity.this.getString(R.string.warning_network_none));
                } else {
                    // Position saved before the call because the MSG_REMOVE_COMMENT branch reads
                    // only status and message from the response and needs this to know which row
                    // to remove.
                    removePosition = position;
                    ApiManager.getInstance(CommentSonActivity.this).deleteComment(handler, UserPrefs.getUserId(CommentSonActivity.this), commentId,MSG_REMOVE_COMMENT);
                }
            }

        });

        commentAdapter.setOnZanListener(new OnZanListener() {
            @Override
            public void onZan(CommentListBean commentListBean, View view) {
                if (!NetworkUtil.isNetworkAvailable(CommentSonActivity.this)) {
                    showToast(CommentSonActivity.this.getString(R.string.warning_network_none));
                } else {
                    selectedComment = commentListBean;
                    zanView = view;
                    // Disabling the tapped view blocks repeat taps until the MSG_LIKE_COMMENT
                    // response enables it again.
                    zanView.setEnabled(false);
                    ApiManager.getInstance(CommentSonActivity.this).addSupport(handler, UserPrefs
                            .getUserId(CommentSonActivity.this), "", commentListBean.getCommentId(), MSG_LIKE_COMMENT);
                }
            }

            @Override
            public void onAlreadyZan(CommentListBean commentListBean, View view) {
                // Replies already liked only get a notice; no request is sent.
                showToast(getResources().getString(R.string.had_support));
            }
        });
    }

    @Override
    protected void bindListeners() {

        // Load-more gestures fetch the next page after lastCreateTime; the spinner is closed in
        // onLoadSuccess or in the error callbacks.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadMoreComments();
            }
        });
        // Tapping the loading layout's state view retries the list request with the current
        // cursor.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                loadComments();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        //        输入框点击事件
        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the reply dialog needs a network connection and a logged-in user;
                // without login the login screen opens instead, and without network only a toast
                // shows.
                if (NetworkUtil.isNetworkAvailable(CommentSonActivity.this)) {
                    if (UserPrefs.isLoggedIn(CommentSonActivity.this)) {
                        commentDialog = new CommentInputDialog(context);
                        commentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Back with repeat count 0 closes the dialog on the first press;
                                // returning false still lets the dialog's own key handling run.
                                if (
                                        keyCode == KeyEvent.KEYCODE_BACK && event.
                                                getRepeatCount() == 0) {
                                    dialog.dismiss();
                                }
                                return false;
                            }
                        });
                        commentDialog.setListener(CommentSonActivity.this);
                        commentDialog.show();
                    } else {
                        CommentSonActivity.this.startActivity(new Intent(CommentSonActivity.this, LoginActivity.class));
                    }
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
            }
        });

    }

    /**
     * Same request as loadComments but tagged MSG_LOAD_MORE_COMMENTS, so the result is appended
     * instead of replacing the list.
     */
    private void loadMoreComments() {
        ApiManager.getInstance(this).getCommentList(handler, UserPrefs.getUserId(this), "", comment.getCommentId(),
                lastCreateTime, pageSize, MSG_LOAD_MORE_COMMENTS);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_like:
                // Liking the parent is one-way: an already liked comment only shows a notice,
                // otherwise the flag is set to true before the request, so a second tap while it
                // runs is refused.
                if (comment.isSupport()) {
                    showToast(getResources().getString(R.string.had_support));
                } else {
                    comment.setSupport(!comment.isSupport());
                    ApiManager.getInstance(this).addSupport(handler, UserPrefs.getUserId(this), "",
                            comment.getCommentId(), MSG_LIKE);
                }
                break;
        }
    }

    @Override
    public void onSend(String content) {
        // The dialog closes first so it goes away even when no network is available.
        commentDialog.dismiss();
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Posts the text as a reply to the parent comment, passing the article id, the
            // parent's comment id and its author's user id; the result returns under
            // MSG_ADD_COMMENT.
            ApiManager.getInstance(this).addComment(handler, UserPrefs.getUserId(this), articleId, content, comment
                    .getCommentId(), comment.getUserId(), false, MSG_ADD_COMMENT);
            commentDialog.dismiss();
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }
}
