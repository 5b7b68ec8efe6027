/*
 * Shows one comment with its replies and lets the user page through replies, like or unlike them,
 * delete them and post a reply. The launching intent picks the mode: if it has a "parentId" extra,
 * data comes from getCommentDetail; otherwise it comes from getCommentList by commentId. Every
 * request sends its result to the shared handler, and onLoadSuccess routes each one by its request
 * code. The loadState field is shared by all requests, and each one returns early while another is
 * loading. Rows live in items, which the adapter shares, with the head comment first; closePage
 * reports changes to the caller when published is set.
 */
package com.brataren.mmiahotspot.client.activity;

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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.CommentListBean;
import com.brataren.mmiahotspot.bean.SubreviewMultiItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.SubreviewAdapter;
import com.brataren.mmiahotspot.client.listener.CommentDeleteListener;
import com.brataren.mmiahotspot.client.view.CommentInputDialog;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseCommentList;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.CommentActionPopup;
import com.brataren.mmiahotspot.util.ConfirmDialog;
import com.brataren.mmiahotspot.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubreviewActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, CommentDeleteListener, CommentInputDialog.CommentSendListener {
    /**
     * Request codes passed with each ApiManager call and read back from RequestHolder.requestType
     * in onLoadSuccess to pick the response type and handler.
     */
    private final static int REQUEST_COMMENT_LIST = 101;
    private final static int REQUEST_SEND_COMMENT = 102;
    private final static int REQUEST_DELETE_COMMENT = 103;
    private final static int REQUEST_SUPPORT_HEAD = 104;
    private final static int REQUEST_SUPPORT_COMMENT = 105;
    private final static int REQUEST_REPLY_LIST = 106;
    private final static int REQUEST_CANCEL_SUPPORT_COMMENT = 107;
    private final static int REQUEST_CANCEL_SUPPORT_HEAD = 108;

    /**
     * Page size sent with comment-list requests; a page shorter than this marks the end of the
     * list in handleCommentList.
     */
    private int pageSize = 10;
    private String parentId;
    private String articleId;
    private String commentId;
    /**
     * Paging cursor: 0 asks for the first page, after that it holds the create time of the last
     * comment received.
     */
    private long lastCreateTime;
    private SubreviewAdapter adapter;
    /**
     * Backing list of rows, passed by reference to the adapter, so mutating it and calling
     * notifyDataSetChanged updates the screen without a new adapter.
     */
    private List<SubreviewMultiItem> items;
    private CommentInputDialog inputDialog;
    private String commentText;
    /**
     * Set true only when the user confirms the retry dialog, and reset to false on every send
     * response.
     */
    private boolean anonymous;
    private CommentListBean headComment;
    private boolean replyMode;
    private String childId;
    private ConfirmDialog retryDialog;
    /**
     * Set true by each successful write and false by a failed send, delete or like, so closePage
     * acts on the last of these outcomes.
     */
    private boolean published;
    private CallBackBean callBack;
    private int itemType;
    private ImageView contentLine;

    private RecyclerView recyclerView;
    private EditText commentInput;
    private TextView titleView;
    private ImageView backButton;
    /**
     * These three are set by the adapter click listeners and read later by the like and delete
     * paths once their responses arrive.
     */
    private CommentListBean selectedComment;
    private boolean headSelected;
    private int selectedIndex;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_subreview);
    }

    @Override
    protected void initViews() {
        // Registration here is paired with the unregister in onDestroy and enables onMessageEvent.
        EventBus.getDefault().register(this);
        findViewById(R.id.tv_send).setVisibility(View.VISIBLE);
        findViewById(R.id.img_share).setVisibility(View.GONE);
        titleView = (TextView)findViewById(R.id.tv_title);
        backButton = (ImageView)findViewById(R.id.btn_back);
        contentLine = (ImageView)findViewById(R.id.activity_content_line);
        contentLine.setVisibility(View.VISIBLE);
        commentInput = (EditText)findViewById(R.id.et_pl);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With no input type the field is not typed into in place; a tap opens CommentInputDialog
        // instead.
        commentInput.setInputType(InputType.TYPE_NULL);
        titleView.setText("评论");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadingLayout.showLoading();
        loadData();
    }

    @Override
    protected void bindListeners() {
        // Tapping the error or empty state runs a full reload, resetting the cursor and rows.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                loadData();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole chain runs only when isClickAllowed returns true. Other taps are ignored.
                if (ClickUtil.isClickAllowed()) {
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        if (UserPrefs.isLoggedIn(context)) {
                            anonymous = false;
                            inputDialog = new CommentInputDialog(context);
                            inputDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    // Only the first back key event dismisses the dialog;
                                    // returning false leaves the event unconsumed.
                                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                        dialog.dismiss();
                                    }
                                    return false;
                                }
                            });
                            inputDialog.setListener(SubreviewActivity.this);
                            inputDialog.show();
                        } else {
                            // Without a login the dialog is not opened and the login screen is
                            // shown instead.
                            goLogin();
                        }
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                }
            }
        });
    }

    /**
     * Full reset: clears the cursor, starts a new row list and drops the adapter so the next list
     * response builds a fresh one. Extras are re-read on each call, and itemType stays -1 in reply
     * mode because createReplyIntent never puts it.
     */
    public void loadData() {
        lastCreateTime = 0;
        items = new ArrayList<>();
        adapter = null;
        articleId = getIntent().getStringExtra("articleId");
        itemType = getIntent().getIntExtra("itemType", -1);
        callBack = (CallBackBean) getIntent().getSerializableExtra("callBack");
        if (getIntent().hasExtra("parentId")) {
            replyMode = true;
            parentId = getIntent().getStringExtra("parentId");
            // The key "chileId" must match the one written in createReplyIntent.
            childId = getIntent().getStringExtra("chileId");
            loadReplies();
        } else {
            replyMode = false;
            commentId = getIntent().getStringExtra("commentId");
            loadComments();
        }
    }

    /**
     * Resets paging like loadData but always fetches in comment mode, keeping the ids read by the
     * last loadData.
     */
    public void reloadComments() {
        lastCreateTime = 0;
        items = new ArrayList<>();
        adapter = null;
        loadComments();
    }

    private void loadComments() {
        // Returns without a request while another request is still loading; setting loadState
        // after the call keeps later requests blocked until a response resets it.
        if (loadState == LoadState.loading) {
            return;
        }
        ApiManager.getInstance(this).getCommentList(handler, UserPrefs.getUserId(context), "",
                commentId, lastCreateTime, pageSize, REQUEST_COMMENT_LIST);
        loadState = LoadState.loading;
    }

    private void loadReplies() {
        if (loadState == LoadState.loading) {
            return;
        }
        // Reply mode sends articleId, parentId and childId with the cursor but no page size.
        ApiManager.getInstance(this).getCommentDetail(handler, UserPrefs.getUserId(context), articleId,
                parentId, childId, lastCreateTime, REQUEST_REPLY_LIST);
        loadState = LoadState.loading;
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        int requestType;
        ResponseCommentList resp;
        ResponseEmpty emptyResp;
        // The handler message carries a RequestHolder holding the original request code and the
        // raw JSON body, which is parsed with Gson per case.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        requestType = holder.requestType;
        Gson gson = new Gson();

        switch (requestType) {
            case REQUEST_REPLY_LIST:
            case REQUEST_COMMENT_LIST:
                resp = gson.fromJson(holder.responseData, ResponseCommentList.class);
                handleCommentList(resp);
                break;

            case REQUEST_DELETE_COMMENT:
                emptyResp = gson.fromJson(holder.responseData, ResponseEmpty.class);
                if (emptyResp.getStatus() != 0) {
                    published = false;
                    showToast(emptyResp.getMessage());
                    loadState = LoadState.loadingFailed;
                    return;
                }
                // Status 0 is the only success for deletion.
                published = true;

                // Deleting the head comment leaves nothing to show, so the page closes; with
                // published true, closePage notifies the caller.
                if (headSelected) {
                    closePage();
                } else {
                    // selectedIndex is the adapter position saved on long-press; after removal, a
                    // placeholder is added if only the head row remains.
                    items.remove(selectedIndex);
                    addEmptyItem();
                }
                adapter.notifyDataSetChanged();

                loadState = LoadState.loadingSuccess;
                break;

            case REQUEST_SUPPORT_HEAD:
                ResponseGetCoin responseGetCoin = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (responseGetCoin.getStatus() != 0) {
                    published = false;
                    loadState = LoadState.loadingFailed;
                    showToast(responseGetCoin.getMessage());
                    return;
                }
                published = true;

                // A positive gold-coin value in the response is reported as an event.
                if (responseGetCoin.getGoldCoin() > 0) {
                    AppUtils.reportEventWithValue(context, responseGetCoin.getGoldCoin(), null);
                }

                // The count and flag are changed locally rather than refetched; the adapter
                // redraws the head row from the same object.
                headComment.setSupportCount(headComment.getSupportCount() + 1);
                headComment.setSupport(true);
                adapter.notifyDataSetChanged();

                loadState = LoadState.loadingSuccess;
                // Other listeners on the default bus receive the string "commentSuccess".
                EventBus.getDefault().post("commentSuccess");
                showToast(getString(R.string.agree_success));
                break;

            case REQUEST_SUPPORT_COMMENT:
                emptyResp = gson.fromJson(holder.responseData, ResponseEmpty.class);
                // For reply likes, both status 0 and status 1 count as success.
                if (emptyResp.getStatus() != 0 && emptyResp.getStatus() != 1) {
                    published = false;
                    showToast(emptyResp.getMessage());
                    loadState = LoadState.loadingFailed;
                    return;
                }
                published = true;

                selectedComment.setSupport(true);
                selectedComment.setSupportCount(selectedComment.getSupportCount()+1);
                adapter.notifyDataSetChanged();

                loadState = LoadState.loadingSuccess;
                EventBus.getDefault().post("commentSuccess");
                showToast(getString(R.string.agree_success));
                break;

            case REQUEST_SEND_COMMENT:
                responseGetCoin = gson.fromJson(holder.responseData, ResponseGetCoin.class);

                anonymous = false;
                if(responseGetCoin.getStatus() != 0) {
                    published = false;
                    loadState = LoadState.loadingFailed;
                    // status 2 lets the user confirm and send again
                    if (responseGetCoin.getStatus() == 2) {
                        showRetryDialog(responseGetCoin.getMessage());
                    } else {
                        showToast(responseGetCoin.getMessage());
                    }
                    return;
                }
                showToast("评论成功");
                published = true;

                if (responseGetCoin.getGoldCoin() > 0) {
                    AppUtils.reportEventWithValue(context, responseGetCoin.getGoldCoin(), getString(R.string.task_commented));
                }

                // loadState must leave loading before loadData, or loadComments and loadReplies
                // would return early and the refresh would not happen.
                loadState = LoadState.loadingSuccess;

                // After a reply is posted the whole list reloads from the first page so the new
                // reply appears.
                loadData();
                break;

            case REQUEST_CANCEL_SUPPORT_COMMENT:
                // loadState is reset before the status check, so a failed unlike still allows
                // later requests; these failures show no toast.
                loadState = LoadState.loadingSuccess;
                emptyResp = gson.fromJson(holder.responseData, ResponseEmpty.class);
                if (emptyResp.getStatus() != 0 && emptyResp.getStatus() != 1) {
                    return;
                }
                published = true;

                selectedComment.setSupport(false);
                selectedComment.setSupportCount(selectedComment.getSupportCount()-1);
                adapter.notifyDataSetChanged();
                break;

            case REQUEST_CANCEL_SUPPORT_HEAD:
                loadState = LoadState.loadingSuccess;
                ResponseGetCoin getCoin = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (getCoin.getStatus() != 0) {
                    return;
                }
                published = true;

                headComment.setSupportCount(headComment.getSupportCount()-1);
                headComment.setSupport(false);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Status 0 refreshes the head comment, adds rows, sets up or refreshes the adapter and moves
     * the cursor; status 1 shows the empty state and other statuses show the server message.
     */
    private void handleCommentList(ResponseCommentList resp) {
        if (resp.getStatus() == 0) {
            List<CommentListBean> comments = resp.getCommentList();

            if (replyMode) {
                // The head comment comes from a different response field in each mode.
                headComment = resp.getCommentListBean();
            } else {
                headComment = resp.getCommentResponse();
            }
            bindComments(comments);
            // adapter is null only after loadData or reloadComments, so the first page builds it
            // and later pages only notify.
            if (adapter == null) {
                setupAdapter();
            } else {
                adapter.notifyDataSetChanged();
            }

            int size = comments.size();
            if (comments.size() > 0) {
                lastCreateTime = comments.get(size - 1).getCreateTime();
            }

            // Example: a page of 10 keeps load-more enabled through loadMoreComplete, while a page
            // of 7, or 0, ends it with loadMoreEnd(false).
            if (size < pageSize) {
                loadState = LoadState.reachEnd;
                adapter.loadMoreEnd(false);
            } else {
                loadState = LoadState.loadingSuccess;
                adapter.loadMoreComplete();
            }
        } else {
            if (resp.getStatus() == 1) {
                loadingLayout.showEmpty();
            } else {
                showToast(resp.getMessage());
            }
            // On the first page there is no adapter yet, so only the loading layout reflects the
            // failure.
            if (adapter != null) {
                adapter.loadMoreFail();
            }
            loadState = LoadState.loadingFailed;
        }
    }

    // item types: 0 = head comment, 1 = reply, 2 = empty placeholder
    public void bindComments(List<CommentListBean> comments) {
        // Each page resets the input hint to mention the head comment's author.
        commentInput.setHint("@" + headComment.getNickName());
        // Empty items means this is the first page: the head row goes first, then either the
        // replies or a placeholder row.
        if (items.size() == 0) {
            SubreviewMultiItem subreviewMultiItem = new SubreviewMultiItem();
            subreviewMultiItem.setItemType(0);
            subreviewMultiItem.setCommentListBean(headComment);
            items.add(subreviewMultiItem);
            if (comments.size() == 0) {
                subreviewMultiItem = new SubreviewMultiItem();
                subreviewMultiItem.setItemType(2);
                items.add(subreviewMultiItem);
            } else {
                appendComments(comments);
            }
        } else {
            // On later pages a trailing placeholder is dropped first. Example: [head, placeholder]
            // plus a page of 3 becomes [head, r1, r2, r3]. An empty page with only the head left
            // puts the placeholder back.
            if(items.get(items.size()-1).getItemType() == 2) {
                items.remove(items.size()-1);
            }
            if (comments.size() == 0 && items.size() == 1) {
                SubreviewMultiItem subreviewMultiItem = new SubreviewMultiItem();
                subreviewMultiItem.setItemType(2);
                items.add(subreviewMultiItem);
            } else {
                appendComments(comments);
            }
        }
    }

    /**
     * Wraps each comment in a reply row, keeping the server order after the existing rows.
     */
    public void appendComments(List<CommentListBean> comments) {
        SubreviewMultiItem subreviewMultiItem;
        for (int i = 0 ; i < comments.size(); i++) {
            subreviewMultiItem = new SubreviewMultiItem();
            subreviewMultiItem.setItemType(1);
            subreviewMultiItem.setCommentListBean(comments.get(i));
            items.add(subreviewMultiItem);
        }
    }

    /**
     * Adds the placeholder only when the head row is the sole row, as after deleting the last
     * reply.
     */
    public void addEmptyItem() {
        SubreviewMultiItem subreviewMultiItem;
        if (items.size() == 1) {
            subreviewMultiItem = new SubreviewMultiItem();
            subreviewMultiItem.setItemType(2);
            items.add(subreviewMultiItem);
        }
    }

    private void setupAdapter() {
        adapter = new SubreviewAdapter(items);
        adapter.setLoadMoreView(new LoadMoreView());
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    // Position 0 is the head row and does not change selectedComment, so head taps
                    // use headComment directly.
                    if (position != 0) {
                        selectedComment = items.get(position).getCommentListBean();
                    }

                    switch (view.getId()) {
                        case R.id.img_t:
                        case R.id.tv_name_t:
                            // Avatar or name taps on a reply open that user's home page.
                            startActivity(HomePageActivity.createIntent(context, selectedComment.getUserId(), 0));
                            break;
                        case R.id.tv_header_like:
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                supportHeadComment();
                            } else {
                                showToast(getString(R.string.warning_network_error));
                            }
                            break;
                        case R.id.tv_like:
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                supportComment();
                            } else {
                                showToast(getString(R.string.warning_network_error));
                            }
                            break;
                        case R.id.img_t_header:
                        case R.id.tv_name_header:
                            startActivity(HomePageActivity.createIntent(context, headComment.getUserId(), 0));
                            break;
                    }
                }
            }
        });

        adapter.setOnLongListener(new SubreviewAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    // The position is saved so a later delete response can remove this row.
                    selectedComment = items.get(position).getCommentListBean();
                    selectedIndex = position;
                    switch (view.getId()) {
                        case R.id.expandable_text:
                            headSelected = false;
                            // Whether the current user wrote the comment is passed to the popup;
                            // the popup calls back into onDeleteComment through this activity.
                            boolean mine = UserPrefs.getUserId(context).equals(selectedComment.getUserId());
                            CommentActionPopup.showCommentMenu(SubreviewActivity.this, view, mine,
                                    selectedComment.getContent(), selectedComment.getCommentId(),
                                    SubreviewActivity.this);
                            break;
                        case R.id.tv_title_t:
                            // Marks the head as the target, so deletion uses the head's id and
                            // closes the page on success.
                            headSelected = true;
                            mine = UserPrefs.getUserId(context).equals(headComment.getUserId());
                            CommentActionPopup.showCommentMenu(SubreviewActivity.this, view, mine,
                                    headComment.getContent(), headComment.getCommentId(),
                                    SubreviewActivity.this);
                            break;
                    }
                }
            }
        });
    }

    public void goLogin() {
        startActivity(new Intent(context, LoginActivity.class));
        overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    /**
     * Toggles the like on the head comment, choosing cancel or add by its current isSupport flag.
     * Only adding also records a behavior event with the article, item type and callback data.
     */
    public void supportHeadComment() {
        if (loadState == LoadState.loading) {
            return;
        }
        loadState = LoadState.loading;
        if (headComment.isSupport()) {
            ApiManager.getInstance(context).cancelSupport(handler, UserPrefs.getUserId(context), "",
                    headComment.getCommentId(), REQUEST_CANCEL_SUPPORT_HEAD);
        } else {
            ApiManager.getInstance(context).addSupport(handler, UserPrefs.getUserId(context), "",
                    headComment.getCommentId(), REQUEST_SUPPORT_HEAD);
            ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context,
                    BehaviorUtil.ACTION_COMMENT_SUPPORT, articleId, itemType, callBack));
        }
    }

    /**
     * Same toggle as supportHeadComment, but for the reply last chosen in the list.
     */
    public void supportComment() {
        if (loadState == LoadState.loading) {
            return;
        }
        loadState = LoadState.loading;
        if (selectedComment.isSupport()) {
            ApiManager.getInstance(context).cancelSupport(handler, UserPrefs.getUserId(context), "",
                    selectedComment.getCommentId(), REQUEST_CANCEL_SUPPORT_COMMENT);
        } else {
            ApiManager.getInstance(context).addSupport(handler, UserPrefs.getUserId(context), "",
                    selectedComment.getCommentId(), REQUEST_SUPPORT_COMMENT);
            ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context,
                    BehaviorUtil.ACTION_COMMENT_SUPPORT, articleId, itemType, callBack));
        }
    }

    @Override
    public void onDeleteComment() {
        if (loadState == LoadState.loading) {
            return;
        }
        loadState = LoadState.loading;
        ApiManager.getInstance(context).deleteComment(handler, UserPrefs.getUserId(context),
                headSelected ? headComment.getCommentId() : selectedComment.getCommentId(),
                REQUEST_DELETE_COMMENT);
    }

    @Override
    public void onLoadMoreRequested() {
        // Continues paging in the same mode that loadData chose.
        if (replyMode) {
            loadReplies();
        } else {
            loadComments();
        }
    }

    @Override
    public void onSend(String text) {
        inputDialog.dismiss();
        // The text is kept so the retry dialog can resend it or refill the input dialog.
        commentText = text;
        sendComment();
    }

    public void sendComment() {
        // The network check comes first so a toast shows even while another request is loading.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showToast(getResources().getString(R.string.warning_network_none));
            return;
        }
        if (loadState == LoadState.loading) {
            return;
        }
        ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context,
                BehaviorUtil.ACTION_COMMENT, articleId, itemType, callBack));
        // The reply targets the head comment's id and author; anonymous is true only on a retry
        // from the confirm dialog.
        ApiManager.getInstance(this).addComment(handler, UserPrefs.getUserId(context),
                articleId, commentText, headComment.getCommentId(), headComment.getUserId(),
                anonymous, REQUEST_SEND_COMMENT);

        loadState = LoadState.loading;
    }

    public void showRetryDialog(String msg) {
        retryDialog = new ConfirmDialog(context);
        retryDialog.show(null, msg, "确定", "返回");
        retryDialog.show();
        retryDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                if (NetworkUtil.isNetworkAvailable(SubreviewActivity.this.context)) {
                    // Resends the kept text with anonymous set; the send response resets anonymous
                    // to false.
                    anonymous = true;
                    sendComment();
                } else {
                    showToast(getString(R.string.warning_network_none));
                }
            }

            @Override
            public void onCancel() {
                // Reopens the input dialog filled with the text that was rejected.
                inputDialog.setContent(commentText);
                inputDialog.show();
            }
        });
    }

    @Override
    public void onNetworkError(Message msg) {
        super.onNetworkError(msg);
    }

    @Override
    public void onLoadFailed(Message msg) {
        super.onLoadFailed(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if ("updateAccount".equals(event)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    /**
     * Shared exit for the back button, the system back key and deletion of the head comment. It
     * reports changes through both an EventBus "publishComment" post and RESULT_OK.
     */
    public void closePage() {
        if (published) {
            EventBus.getDefault().post("publishComment");
            setResult(RESULT_OK);
        }
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    /**
     * Builds the reply-mode intent; the parentId extra is what puts loadData into reply mode.
     */
    public static Intent createReplyIntent(Context context, String parentId, String childId,
                                           String articleId, CallBackBean callBack) {
        Intent intent = new Intent(context, SubreviewActivity.class);
        intent.putExtra("parentId", parentId);
        intent.putExtra("chileId", childId);
        intent.putExtra("articleId", articleId);
        intent.putExtra("callBack",callBack);
        return intent;
    }

    /**
     * Builds the comment-mode intent; it has no parentId, so loadData fetches by commentId and
     * uses the given itemType.
     */
    public static Intent createCommentIntent(Context context, String commentId, String articleId,
                                             int itemType, CallBackBean callBack) {
        Intent intent = new Intent(context, SubreviewActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("commentId", commentId);
        intent.putExtra("itemType", itemType);
        intent.putExtra("callBack",callBack);
        return intent;
    }
}
