/*
 * Shows one discovery article with its comment list, fetched by the article id passed in the
 * launching intent. initData requests the article detail, and onLoadSuccess dispatches every
 * response by its request code. The detail response supplies the first page of comments and builds
 * the adapter, whose callbacks send like and delete requests. Further pages are fetched with the
 * create time of the last held comment as a cursor. Several fields are set just before a request
 * and read back when its response arrives, and a "comment" broadcast, registered in initViews and
 * unregistered in onDestroy, reloads the detail.
 */
package com.brataren.mmiahotspot.client.activity;



import com.brataren.mmiahotspot.util.ShareHelper;
import com.brataren.mmiahotspot.util.LogUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.bean.CommentListBean;
import com.brataren.mmiahotspot.bean.DiscoveryBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.DisDetailAdapter;
import com.brataren.mmiahotspot.client.listener.DiscoverZanListener;
import com.brataren.mmiahotspot.client.listener.OnRemoveCommentListener;
import com.brataren.mmiahotspot.client.listener.OnZanListener;
import com.brataren.mmiahotspot.client.view.BackEditText;
import com.brataren.mmiahotspot.client.view.ButtomViewRefresh;
import com.brataren.mmiahotspot.client.view.CommentInputDialog;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseCommentList;
import com.brataren.mmiahotspot.model.http.response.ResponseDiscoverDetail;
import com.brataren.mmiahotspot.model.http.response.ResponseZan;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

/**
 * 发现文章详情及评论页面
 */
public class CommentDiscoverActivity extends BaseActivity implements CommentInputDialog.CommentSendListener {
    //请求标识
    private static final int REQUEST_DISCOVER_LIST = 100;
    /**
     * Each code is passed to ApiManager and comes back in RequestHolder.requestType, so codes that
     * onLoadSuccess switches on must stay distinct.
     */
    private static final int REQUEST_COMMENT_SEND = 101;
    private static final int REQUEST_DISCOVER_ZAN = 104;            //文章点赞
    private static final int REQUEST_DISCOVER_CANCEL_ZAN = 105;     //文章取消点赞
    private static final int REQUEST_COMMENT_DELETE = 106;          //文章评论删除
    private static final int REQUEST_COMMENT_LIST_FIRST = 1003;    //文章评论列表
    private static final int REQUEST_COMMENT_LIST_MORE = 1004;     //文章评论列表更多查询
    private static final int REQUEST_DISCOVER_DETAIL = 110;         //文章详情
    private static final int REQUEST_DISCOVER_DETAIL_RELOAD = 111;
    private static final int REQUEST_COMMENT_ZAN = 112;            //评论点赞
    private static final int REQUEST_COMMENT_CANCEL_ZAN = 113;      //评论取消点赞

    /**
     * Stays null until the first successful detail response, so a share click before then does
     * nothing; each later detail response replaces it.
     */
    private DiscoveryBean discoveryDetail;                             //文章详情数据实体
    private ImageView returnButton;                                    //返回按钮
    private RelativeLayout rootLayout;                                 //分享弹窗依附的布局
    private ImageView shareButton;                                     //分享按钮
    private BackEditText commentInput;                                 //评论输入框
    private TextView sendButton;                                       //发送文字按钮
    private RecyclerView recyclerView;                                 //recyclerView组件
    private DisDetailAdapter adapter;                                  //适配器
    private String articleId;
    private List<String> imageList;
    private CommentInputDialog commentDialog;                               //评论输入弹窗
    private Intent finishIntent;
    private LinearLayout includeLayout;
    private TwinklingRefreshLayout refreshLayout;                       //刷新加载更多控件
    /**
     * Serves both as the page size sent to the server and as the threshold for ending load-more:
     * any page shorter than 10 means there is nothing further to fetch.
     */
    private int pageSize = 10;
    /**
     * Paging cursor sent by loadCommentList; it is reset after every detail response and after
     * every appended page to the create time of the last entry in commentList.
     */
    private long lastCreateTime;                                        //最后一条评论的创建时间
    /**
     * The list handed to DisDetailAdapter in setupAdapter; appends and removals go to this list
     * and are followed by notifyDataSetChanged or a rebuilt adapter.
     */
    private List<CommentListBean> commentList;                          //评论列表
    /**
     * Set in the adapter's onZan callback together with selectedComment, and read when the
     * REQUEST_COMMENT_ZAN response arrives to re-enable the button.
     */
    private View commentZanView;                                        //评论点赞View
    /**
     * Set in onDiscoverZan together with discovery, and re-enabled when the REQUEST_DISCOVER_ZAN
     * response arrives.
     */
    private View discoverZanView;                                       //发现详情点赞View
    private CommentListBean selectedComment;                            //评论当前被点击bean
    /**
     * Index reported by the adapter's remove callback; the delete response removes this index from
     * commentList.
     */
    private int removePosition;                                         //删除评论的下标
    DiscoveryBean discovery;  //发现文章详情bean

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_comment_discover);
    }

    @Override
    protected void initViews() {
        includeLayout = (LinearLayout) findViewById(R.id.include);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        // If the extra is missing or empty, loadDiscoverDetail sends no request and the screen
        // stays without content.
        articleId = getIntent().getStringExtra("articleId");
        rootLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        shareButton = (ImageView) findViewById(R.id.img_share);
        commentInput = (BackEditText) findViewById(R.id.et_pl);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        sendButton = (TextView) findViewById(R.id.tv_send);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        returnButton = (ImageView) findViewById(R.id.img_return);
        // TYPE_NULL keeps the soft keyboard from opening here; typing happens in CommentInputDialog,
        // opened by a click.
        commentInput.setInputType(InputType.TYPE_NULL);
        sendButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.VISIBLE);

        finishIntent = new Intent();
        finishIntent.setAction("finish.com");

        // Pull-down refresh is turned off; only the bottom load-more gesture is used, with
        // ButtomViewRefresh as its footer.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setBottomView(new ButtomViewRefresh(this));
        // This registration is paired with unregisterReceiver in onDestroy.
        IntentFilter commentFilter = new IntentFilter();
        commentFilter.addAction("comment");
        registerReceiver(commentReceiver, commentFilter);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        loadingLayout.showContent();
        loadDiscoverDetail();
    }

    //请求服务端接口文章详情
    private void loadDiscoverDetail() {
        // Results arrive through handler and are dispatched in onLoadSuccess under
        // REQUEST_DISCOVER_DETAIL.
        if (!TextUtils.isEmpty(articleId)) {
            ApiManager.getInstance(CommentDiscoverActivity.this).getDiscoverDetail(handler, UserPrefs.getUserId(this), articleId, REQUEST_DISCOVER_DETAIL);
        }
    }

    @Override
    protected void bindListeners() {
        // Pulling up at the bottom fetches the next page; the footer is stopped in onLoadSuccess,
        // onNetworkError or onLoadFailed.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadCommentList();
            }
        });

        // Tapping the loading layout's state view retries the detail request.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showContent();
                loadDiscoverDetail();
            }
        });

        //返回
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //分享
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection the click does nothing and shows no message; with
                // one, the share dialog uses the detail's description, the image URL of the first
                // entry of its list and its share URL.
                if (NetworkUtil.isNetworkAvailable(CommentDiscoverActivity.this)) {
                    if (discoveryDetail != null)
                        ShareHelper.showShareDialogWithOptions(CommentDiscoverActivity.this, rootLayout, discoveryDetail.getDescribe(), null, discoveryDetail.getList().get(0).getImgUrl(), discoveryDetail.getShareUrl(), articleId, null, false, null, handler, dataManager);
                }
            }
        });

        //评论框
        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isNetworkAvailable(CommentDiscoverActivity.this)) {
                    // A logged-out user is sent to LoginActivity instead of the input dialog;
                    // without network only a toast is shown.
                    if (UserPrefs.isLoggedIn(CommentDiscoverActivity.this)) {
                        // A new dialog is made on each click and kept in commentDialog so that
                        // onSend and the REQUEST_COMMENT_SEND response can dismiss it.
                        commentDialog = new CommentInputDialog(context);
                        commentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Only the first back key event dismisses the dialog; returning
                                // false still lets the dialog's default key handling run.
                                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                    dialog.dismiss();
                                }
                                return false;
                            }
                        });
                        // Sending from the dialog calls back into onSend of this activity.
                        commentDialog.setListener(CommentDiscoverActivity.this);
                        commentDialog.show();
                    } else {
                        startActivity(new Intent(CommentDiscoverActivity.this, LoginActivity.class));
                    }
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
            }
        });

        // Tints the send button gray while the input is empty; the button itself is hidden in
        // initViews.
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    sendButton.setTextColor(getResources().getColor(R.color.text_send_gray));
                } else {
                    sendButton.setTextColor(getResources().getColor(R.color.bg_agreement_text));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //请求服务器评论列表接口
    private void loadCommentList() {
        // Uses lastCreateTime from the previous page as the cursor and REQUEST_COMMENT_LIST_MORE
        // so onLoadSuccess appends rather than replaces.
        ApiManager.getInstance(CommentDiscoverActivity.this).getCommentList(handler, UserPrefs.getUserId(this), articleId, "", lastCreateTime, pageSize, REQUEST_COMMENT_LIST_MORE);
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        try {
            // Every response is routed by the request code stored in RequestHolder.requestType.
            HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
            int requestTag = holder.requestType;
            Gson gson = new Gson();
            switch (requestTag) {
                case REQUEST_COMMENT_SEND: //评论发送
                    ResponseZan responseZanWrite = gson.fromJson(holder.responseData, ResponseZan.class);
                    LogUtils.debug("scvvv", holder.responseData);
                    // Status 0 means success: the dialog closes, a toast confirms, the detail is
                    // requested again and the activity then finishes.
                    if (responseZanWrite.getStatus() == 0) {
                        commentDialog.dismiss();
                        showToast("评论成功");

                        loadDiscoverDetail();
                        finish();
                    } else {
                        commentDialog.dismiss();
                        showToast(responseZanWrite.getMessage());
                    }
                    break;

                case REQUEST_COMMENT_LIST_MORE:        //评论列表更多
                    ResponseCommentList commentListResponse = gson.fromJson(holder.responseData, ResponseCommentList.class);
                    LogUtils.debug("json","commet"+holder.responseData);
                    if (commentListResponse.getStatus() == 0) {
                        refreshLayout.finishLoadmore();
                        // The new page is appended to the existing list, so earlier comments stay
                        // and the adapter shows the combined list.
                        commentList.addAll(commentListResponse.getCommentList());
                        adapter.notifyDataSetChanged();
                        lastCreateTime = commentList.get(commentList.size() - 1).getCreateTime();

                        // Compares the size of the new page, not the total: with pageSize 10, a
                        // page of 10 keeps load-more on while a page of 4 turns it off.
                        if (commentListResponse.getCommentList().size() < pageSize) {
                            refreshLayout.setEnableLoadmore(false);
                        } else {
                            refreshLayout.setEnableLoadmore(true);
                        }
                    } else {
                        // Any non-zero status stops the footer and turns load-more off, so paging
                        // ends after a failed page.
                        refreshLayout.finishLoadmore();
                        refreshLayout.setEnableLoadmore(false);
                    }
                    break;

                case REQUEST_DISCOVER_DETAIL://文章详情
                    LogUtils.debug("xxxxx",holder.responseData);
                    ResponseDiscoverDetail responseDetail = gson.fromJson(holder.responseData, ResponseDiscoverDetail.class);
                    if (responseDetail.getStatus() == 0) {
                        // A successful detail replaces both the article and its comment list and
                        // builds a new adapter, which also rebinds all adapter callbacks.
                        discoveryDetail = responseDetail.getDiscovery();
                        commentList = discoveryDetail.getCommentList();
                        setupAdapter();


                        // Example: a detail with 10 comments leaves load-more enabled, while one
                        // with 3 disables it.
                        if (commentList.size() < pageSize) {
                            refreshLayout.setEnableLoadmore(false);
                        } else {
                            refreshLayout.setEnableLoadmore(true);
                        }
                        // Throws on an empty comment list; the exception is caught and only logged
                        // at the end of onLoadSuccess, after the adapter is already set up.
                        lastCreateTime = commentList.get(commentList.size() - 1).getCreateTime();
                    } else if (1 == responseDetail.getStatus()) {
                        loadingLayout.showEmpty();
                        includeLayout.setVisibility(View.GONE);
                        sendBroadcast(new Intent("finish.com"));
                    } else {
                        showToast(responseDetail.getMessage());
                    }
                    break;

                case REQUEST_COMMENT_ZAN:        //评论点赞
                    ResponseZan responseZanComment = gson.fromJson(holder.responseData, ResponseZan.class);
                    // On success the support flag is flipped, the count goes up by one, and the
                    // button disabled in onZan is enabled again.
                    if (responseZanComment.getStatus() == 0) {
                        commentZanView.setEnabled(true);
                        selectedComment.setSupport(selectedComment.isSupport() ? false : true);
                        selectedComment.setSupportCount(selectedComment.getSupportCount() + 1);
                        adapter.notifyDataSetChanged();
                    } else {
                        // On failure the button is enabled again, the flag and count are set back
                        // to their own current values, and the server message is shown.
                        commentZanView.setEnabled(true);
                        selectedComment.setSupportCount(selectedComment.getSupportCount());
                        selectedComment.setSupport(selectedComment.isSupport());
                        showToast(responseZanComment.getMessage());
                    }
                    break;

                case REQUEST_DISCOVER_ZAN:        //发现文章点赞
                    ResponseZan responseZanArticle = gson.fromJson(holder.responseData, ResponseZan.class);
                    // Same handling as the comment like, applied to the article bean captured in
                    // onDiscoverZan.
                    if (responseZanArticle.getStatus() == 0) {
                        discoverZanView.setEnabled(true);
                        discovery.setSupport(!discovery.isSupport());
                        discovery.setSupportNumber(discovery.getSupportNumber() + 1);
                        adapter.notifyDataSetChanged();
                    } else {
                        discoverZanView.setEnabled(true);
                        discovery.setSupportNumber(discovery.getSupportNumber());
                        discovery.setSupport(discovery.isSupport());
                        showToast(responseZanArticle.getMessage());
                    }
                    break;

                case REQUEST_COMMENT_DELETE:        //评论删除
                    ResponseZan responseDelete = gson.fromJson(holder.responseData, ResponseZan.class);
                    LogUtils.debug("remove",holder.responseData);
                    if (responseDelete.getStatus() == 0) {
                        // Removes the entry at the stored index and lowers the article's comment
                        // count by one; when the list becomes empty the adapter is rebuilt through
                        // setupAdapter instead of being notified.
                        commentList.remove(removePosition);
                        discoveryDetail.setCommentNumber(discoveryDetail.getCommentNumber() - 1);
                        if (commentList.size() != 0) {
                            adapter.notifyDataSetChanged();
                        }else{
                            setupAdapter();
                        }
                        // A delete does not change what the server still holds, so load-more
                        // keeps the state the last page gave it.
                    } else {
                        showToast(responseDelete.getMessage());
                    }
                    break;
            }
        } catch (Exception e) {
            // Any exception thrown while parsing or handling a response ends up here: the response
            // is dropped and only the message is logged.
            LogUtils.debug("kexception", e.getMessage());
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        super.onNetworkError(msg);
        // Stopping the footer here keeps a load-more spinner from running on after a failed
        // request.
        refreshLayout.finishLoadmore();
        showToast(getString(R.string.warning_network_none));
    }

    @Override
    public void onLoadFailed(Message msg) {
        super.onLoadFailed(msg);
        // Same footer reset as onNetworkError, with the network-error text instead of the
        // no-network text.
        refreshLayout.finishLoadmore();
        showToast(getString(R.string.warning_network_error));
    }

    //初始化adatper
    private void setupAdapter() {
        // Builds a new adapter from the current discoveryDetail and commentList; each callback
        // checks the network first, then stores the state its response will need and sends the
        // request with its code.
        adapter = new DisDetailAdapter(discoveryDetail, this, commentList, articleId);
        recyclerView.setAdapter(adapter);
        adapter.setOnRemoveCommentListener(new OnRemoveCommentListener() {
            @Override
            public void onRemoveComment(int position, String commentId) {
                if (!NetworkUtil.isNetworkAvailable(CommentDiscoverActivity.this)) {
                    showToast(getString(R.string.warning_network_error));
                    return;
                }
                LogUtils.debug("commentId=>", commentId);
                // Stored before the request so the REQUEST_COMMENT_DELETE response knows which
                // index to remove.
                removePosition = position;
                ApiManager.getInstance(CommentDiscoverActivity.this).deleteComment(handler, UserPrefs.getUserId(CommentDiscoverActivity.this), commentId, REQUEST_COMMENT_DELETE);
            }
        });
        adapter.setOnZanListener(new OnZanListener() {

            @Override
            public void onZan(CommentListBean commentListBean, View view) {
                if (!NetworkUtil.isNetworkAvailable(CommentDiscoverActivity.this)) {
                    showToast(getString(R.string.warning_network_error));
                    return;
                }
                selectedComment = commentListBean;
                commentZanView = view;
                // The button stays disabled until the response, which blocks repeat taps; both
                // response branches enable it again.
                commentZanView.setEnabled(false);
                // An empty article id with a comment id marks a comment like; the article like
                // below passes the article id and an empty comment id to the same addSupport call.
                ApiManager.getInstance(CommentDiscoverActivity.this).addSupport(handler, UserPrefs.getUserId(CommentDiscoverActivity.this), "", commentListBean.getCommentId(), REQUEST_COMMENT_ZAN);
            }

            @Override
            public void onAlreadyZan(CommentListBean commentListBean, View view) {
                // An already-liked comment only shows a toast; no request is sent to undo the
                // like.
                showToast("您已点过赞啦！");
            }
        });
        adapter.setOnDiscoverZanListener(new DiscoverZanListener() {
            @Override
            public void onDiscoverZan(DiscoveryBean discoveryBean, View view) {
                if (!NetworkUtil.isNetworkAvailable(CommentDiscoverActivity.this)) {
                    showToast(getString(R.string.warning_network_error));
                    return;
                }
                discovery = discoveryBean;
                discoverZanView = view;
                discoverZanView.setEnabled(false);
                ApiManager.getInstance(CommentDiscoverActivity.this).addSupport(handler, UserPrefs.getUserId(CommentDiscoverActivity.this), articleId, "", REQUEST_DISCOVER_ZAN);
            }

            @Override
            public void onDiscoverAlreadyZan(DiscoveryBean discoveryBean, View view) {
                showToast("您已点过赞了!");
            }
        });
    }


    /**
     * Any "comment" broadcast requests the detail again, which rebuilds the adapter and resets the
     * paging cursor.
     */
    BroadcastReceiver commentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("comment")) {
                loadDiscoverDetail();
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so that share flows started through ShareHelper
        // receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSend(String comment) {
        // Dismissing before the network check closes the dialog even when offline, where only a
        // toast follows.
        commentDialog.dismiss();
        if (NetworkUtil.isNetworkAvailable(context)) {
            // The response comes back as REQUEST_COMMENT_SEND in onLoadSuccess.
            ApiManager.getInstance(CommentDiscoverActivity.this).addComment(handler, UserPrefs.getUserId(CommentDiscoverActivity.this), articleId, comment, null, null, false, REQUEST_COMMENT_SEND);
            commentDialog.dismiss();
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // commentReceiver is assigned when the activity is constructed, so this unregisters the
        // receiver registered in initViews.
        if (commentReceiver != null) {
            unregisterReceiver(commentReceiver);
        }
    }
}
