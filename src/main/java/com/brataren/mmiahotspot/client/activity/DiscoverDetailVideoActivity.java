/*
 * Shows one discovery article as a video page: it fetches the detail by articleId, plays the video
 * URL of the first head entry in a GSY player, and lists comments below with paging, likes,
 * deletion and posting. Each network call goes through ApiManager with the shared handler and a
 * request code, and onLoadSuccess switches on that code. Fields such as selectedComment, zanView,
 * selectedDiscovery and removePosition are set just before a request and read when its reply is
 * handled, so a later action of the same kind replaces them. The detail load sets discovery,
 * comments, headList and lastCreateTime, which the other paths then use.
 */
package com.brataren.mmiahotspot.client.activity;


import com.brataren.mmiahotspot.util.TimeFormatter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.brataren.mmiahotspot.bean.CommentListBean;
import com.brataren.mmiahotspot.bean.DiscoverHeadBean;
import com.brataren.mmiahotspot.bean.DiscoveryBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.DisVideoDetaiAdapter;
import com.brataren.mmiahotspot.client.listener.DiscoverZanListener;
import com.brataren.mmiahotspot.client.listener.OnRemoveCommentListener;
import com.brataren.mmiahotspot.client.listener.OnZanListener;
import com.brataren.mmiahotspot.client.listener.EmptyVideoCallback;
import com.brataren.mmiahotspot.client.view.BackEditText;
import com.brataren.mmiahotspot.client.view.ButtomViewRefresh;
import com.brataren.mmiahotspot.client.view.CommentInputDialog;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseCommentList;
import com.brataren.mmiahotspot.model.http.response.ResponseDiscoverDetail;
import com.brataren.mmiahotspot.model.http.response.ResponseZan;
import com.brataren.mmiahotspot.util.ActivityUtils;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.umeng.socialize.UMShareAPI;

import java.util.List;
import com.brataren.mmiahotspot.client.UserPrefs;

/**
 * Serves as the click listener only for the share icon, and as the CommentSendListener that
 * CommentInputDialog calls with the typed text.
 */
public class DiscoverDetailVideoActivity extends BaseActivity implements View.OnClickListener, CommentInputDialog.CommentSendListener {
    /**
     * Request codes passed to ApiManager and read back from RequestHolder.requestType;
     * onLoadSuccess picks its branch by them, so any two codes that are both handled must differ.
     */
    private static final int detailRequest = 101;
    private static final int zanRequest = 102;
    private static final int replyRequest = 103;
    private static final int commentRequest = 104;
    private static final int refreshDetailRequest = 105;
    private static final int videoZanRequest = 1001;
    private static final int removeCommentRequest = 1002;
    private static final int videoRequest = 1003;
    private static final int commentListRequest = 1004;
    /**
     * Page size sent with load-more requests. The checks that decide whether another page exists
     * compare with the literal 10 rather than this field, so a change to one needs a matching
     * change to the other.
     */
    private int pageSize = 10;
    private TextView titleView;
    private BackEditText commentInput;
    private TextView sendView;
    private ImageView shareView;
    private RelativeLayout rootLayout;
    /**
     * Comment whose like request is in flight; onZan sets it, and the zanRequest branch updates
     * its flag and count.
     */
    private CommentListBean selectedComment;
    private RecyclerView commentList;
    /**
     * List from the latest detail or refresh reply; load-more replies append to it and a
     * successful delete removes the entry at removePosition.
     */
    private List<CommentListBean> comments;
    private DisVideoDetaiAdapter adapter;
    /**
     * Read from the launching intent's "articleId" extra in initViews. When it is empty,
     * loadDetail and refreshDetail send nothing, so no reply arrives to change the loading view.
     */
    private String articleId;
    private DiscoveryBean discovery;
    private ImageView headImage;
    private TextView userNameView;
    private TextView timeView;
    private NormalGSYVideoPlayer videoPlayer;
    private OrientationUtils orientationUtils;
    /**
     * Article-level like in flight: the bean and the tapped view, set in onDiscoverZan and used by
     * the videoZanRequest branch.
     */
    private DiscoveryBean selectedDiscovery;
    private View selectedDiscoveryView;
    /**
     * Passed unchanged into every adapter that initAdapter builds.
     */
    boolean isSelf;
    /**
     * Index into comments of the comment being deleted, stored before the delete request so the
     * reply branch knows which entry to remove.
     */
    private int removePosition;
    private List<DiscoverHeadBean> headList;
    /**
     * Created anew on each tap of the comment field; onSend, the commentRequest branch and a turn
     * to landscape dismiss it.
     */
    private CommentInputDialog commentDialog;
    private ImageView backView;
    private TextView noNetView;
    private TextView retryView;
    /**
     * Like view of the comment being liked; disabled while the request runs and re-enabled by
     * either outcome of the zanRequest branch.
     */
    private View zanView;
    private TextView netErrorView;
    private TwinklingRefreshLayout refreshLayout;
    private LinearLayout contentLayout;
    String videoUrl;
    String imgUrl;
    //评论时间
    long lastCreateTime;
    /**
     * Set in onPrepared and cleared by showNetError; onConfigurationChanged switches fullscreen
     * only while this is true and paused is false.
     */
    private boolean playPrepared;
    /**
     * True between onPause and onResume, so a rotation delivered while in the background does not
     * toggle fullscreen.
     */
    private boolean paused;
    private Intent unusedIntent;
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_discover_detail_video);

    }

    @Override
    protected void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.ll_layout);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        netErrorView = (TextView) findViewById(R.id.tv_net);
        noNetView = (TextView) findViewById(R.id.tv_none_net);
        retryView = (TextView) findViewById(R.id.tv_button);
        articleId = getIntent().getStringExtra("articleId");
        LogUtils.debug("articleId","video"+articleId);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        titleView = (TextView) findViewById(R.id.tv_title);
        commentInput = (BackEditText) findViewById(R.id.et_pl);
        sendView = (TextView) findViewById(R.id.tv_send);
        shareView = (ImageView) findViewById(R.id.img_share);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("详情");
        commentList = (RecyclerView) findViewById(R.id.recycler);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        headImage = (ImageView) findViewById(R.id.img);
        userNameView = (TextView) findViewById(R.id.tv_name);
        timeView = (TextView) findViewById(R.id.tv_time);
        videoPlayer = (NormalGSYVideoPlayer) findViewById(R.id.player);
        videoPlayer.setIsTouchWiget(false);
        // The send view stays hidden on this screen; text is submitted from CommentInputDialog
        // through onSend.
        sendView.setVisibility(View.GONE);
        shareView.setVisibility(View.VISIBLE);
        backView = (ImageView) findViewById(R.id.btn_back);
        // TYPE_NULL stops the keyboard from opening on this field. Tapping it opens CommentInputDialog
        // instead, where the text is actually typed.
        commentInput.setInputType(EditorInfo.TYPE_NULL);
        // Pull-down refresh is off and only pull-up load-more is used; onLoadSuccess turns
        // load-more on or off after each reply.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setBottomView(new ButtomViewRefresh(this));
        // Listens for the "comment" broadcast so a comment posted elsewhere reloads this page;
        // onDestroy unregisters commentReceiver, which as a field initialiser already exists when
        // initViews runs.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("comment");
        registerReceiver(commentReceiver, intentFilter);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // The spinner is shown first; only the detailRequest reply fills in the header, player and
        // list.
        loadingLayout.showLoading();
        loadDetail();
    }

    /**
     * Used for the first load, for both retry targets in showNetError and for the "comment"
     * broadcast. It uses detailRequest, so bindHeader runs again and the video player is rebuilt,
     * unlike refreshDetail.
     */
    private void loadDetail(){
        if(!TextUtils.isEmpty(articleId)) {
            netErrorView.setVisibility(View.GONE);
            ApiManager.getInstance(this).getDiscoverDetail(handler, UserPrefs.getUserId(this), articleId, detailRequest);
        }

    }
    /**
     * Handles every successful reply. Each branch parses holder.responseData with Gson into the
     * response type for its code, and status 0 means success.
     */
    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // Any exception in a branch, such as an empty list or a missing field in the reply, is
        // caught below and only logged, so the screen keeps whatever the branch had done before
        // the throw.
        try {
            // Every reply from ApiManager arrives as a RequestHolder whose requestType is
            // the code passed with the request. That code is how one handler tells detail, like,
            // delete, comment and paging replies apart.
            HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
            int requestType = holder.requestType;
            Gson gson = new Gson();
            switch (requestType) {
                case detailRequest:
                    LogUtils.debug("xxxxx",holder.responseData);
                    ResponseDiscoverDetail responseDetail = gson.fromJson(holder.responseData, ResponseDiscoverDetail.class);
                    // Status 1 hides the content and sends a "finish.com" broadcast; any status
                    // other than 0 or 1 shows the server message.
                    if (responseDetail.getStatus() == 0) {
                        discovery = responseDetail.getDiscovery();
                        comments = discovery.getCommentList();
                        headList = discovery.getList();
                        // bindHeader runs before initAdapter, so if it throws on an empty headList
                        // the catch skips the adapter and the paging setup as well.
                        bindHeader();
                        initAdapter();
                        //控制上拉加载更多
                        if(comments.size() < 10){
                            refreshLayout.setEnableLoadmore(false);
                        }else {
                            refreshLayout.setEnableLoadmore(true);
                        }
                        int num = comments.size();
                        // lastCreateTime is the paging cursor: the next load-more request asks for
                        // comments after the last one shown. If the list is empty, get(-1) throws,
                        // the catch in onLoadSuccess logs it, and the cursor keeps its old value.
                        lastCreateTime = comments.get(num - 1).getCreateTime();
                    } else if(1 == responseDetail.getStatus()){
                        loadingLayout.showContent();
                        contentLayout.setVisibility(View.GONE);
                        sendBroadcast(new Intent("finish.com"));
                    }else{
                        showToast(responseDetail.getMessage());
                    }
                    break;
                case zanRequest:
                    //点赞
                    ResponseZan responseZan = gson.fromJson(holder.responseData, ResponseZan.class);
                    if (responseZan.getStatus() == 0) {
                        // On success the like view is re-enabled, the comment's support flag is
                        // flipped and its count goes up by one, then the whole list is redrawn.
                        zanView.setEnabled(true);
                        //刷新评论点赞
                        selectedComment.setSupport(selectedComment.isSupport()?false:true);
                        selectedComment.setSupportCount(selectedComment.getSupportCount() + 1);
                        adapter.notifyDataSetChanged();
                    } else {
                        // On failure the view is re-enabled as well, the comment keeps its values
                        // and the server message is shown.
                        zanView.setEnabled(true);
                        selectedComment.setSupportCount(selectedComment.getSupportCount());
                        selectedComment.setSupport(selectedComment.isSupport());
                        showToast(responseZan.getMessage());
                    }
                    break;
                case refreshDetailRequest:
                    // Same handling as the detail branch except that bindHeader is skipped, so
                    // refreshing after a post rebuilds only the comment list and leaves the player
                    // as it is.
                    ResponseDiscoverDetail refreshResponse = gson.fromJson(holder.responseData, ResponseDiscoverDetail.class);
                    if (refreshResponse.getStatus() == 0) {
                        discovery = refreshResponse.getDiscovery();
                        comments = discovery.getCommentList();
                        headList = discovery.getList();
                        initAdapter();
                        //控制上拉加载更多
                        if(comments.size() < 10){
                            refreshLayout.setEnableLoadmore(false);
                        }else {
                            refreshLayout.setEnableLoadmore(true);
                        }
                        //获取最后一条评论时间戳
                        int num = comments.size();
                        lastCreateTime = comments.get(num - 1).getCreateTime();
                    } else {
                        showToast(refreshResponse.getMessage());
                    }
                    break;
                // Like on the article itself, started from the adapter's onDiscoverZan: the tapped
                // view is re-enabled in both outcomes, and on success selectedDiscovery's flag is
                // flipped and supportNumber goes up by one.
                case videoZanRequest:
                    ResponseZan videoZanResponse = gson.fromJson(holder.responseData, ResponseZan.class);
                    if (videoZanResponse.getStatus() == 0) {
                        selectedDiscoveryView.setEnabled(true);
                        selectedDiscovery.setSupport(!selectedDiscovery.isSupport());
                        selectedDiscovery.setSupportNumber(selectedDiscovery.getSupportNumber() + 1);
                        adapter.notifyDataSetChanged();
                    } else {
                        selectedDiscoveryView.setEnabled(true);
                        selectedDiscovery.setSupportNumber(selectedDiscovery.getSupportNumber());
                        selectedDiscovery.setSupport(selectedDiscovery.isSupport());
                        showToast(videoZanResponse.getMessage());
                    }
                    break;
                case removeCommentRequest:
                    // Delete replies are parsed with the same ResponseZan type as likes, since
                    // only status and message are read.
                    ResponseZan removeResponse = gson.fromJson(holder.responseData, ResponseZan.class);
                    LogUtils.debug("remove", holder.responseData);
                    if (removeResponse.getStatus() == 0) {
                        // Removes by the index saved in onRemoveComment and lowers the article's
                        // comment count by one. When the last comment goes, initAdapter builds a
                        // new adapter instead of only notifying the old one.
                        comments.remove(removePosition);
                        discovery.setCommentNumber(discovery.getCommentNumber() - 1);
                        if (comments.size() != 0) {
                            adapter.notifyDataSetChanged();
                        } else {
                            initAdapter();
                        }
                        //控制上拉加载更多
                        if(comments.size() < 10){
                            refreshLayout.setEnableLoadmore(false);
                        }else {
                            refreshLayout.setEnableLoadmore(true);
                        }
                    } else {
                        showToast(removeResponse.getMessage());
                    }
                    break;
                case commentRequest:
                    ResponseZan commentResponse = gson.fromJson(holder.responseData, ResponseZan.class);
                    LogUtils.debug("scvvv", holder.responseData);
                    // On success the new comment reaches the list through refreshDetail, whose
                    // refreshDetailRequest reply replaces the adapter. Either outcome closes the
                    // dialog.
                    if (commentResponse.getStatus() == 0) {
                        showToast("评论成功");
                        commentDialog.dismiss();
                        refreshDetail();
                        adapter.notifyDataSetChanged();
                        ActivityUtils.hideSoftInput(this);

                    } else {
                        showToast(commentResponse.getMessage());
                        commentDialog.dismiss();
                    }
                    break;
                case commentListRequest:
                    // Load-more reply: stops the pull-up animation, appends the page to comments
                    // and moves lastCreateTime to the new last item.
                    ResponseCommentList responseCommentList = gson.fromJson(holder.responseData, ResponseCommentList.class);
                    LogUtils.debug("json", "commet" + holder.responseData);
                    if (responseCommentList.getStatus() == 0) {
                        refreshLayout.finishLoadmore();
                        comments.addAll(responseCommentList.getCommentList());
                        adapter.notifyDataSetChanged();
                        int size = comments.size();
                        lastCreateTime  = comments.get(size-1).getCreateTime();
                        // This check uses the size of the page just received, not of the whole
                        // list: a page of 4 turns load-more off, a page of 10 keeps it on. An
                        // empty page leaves the cursor where it was and also turns it off.
                        if (responseCommentList.getCommentList().size() < 10) {
                            refreshLayout.setEnableLoadmore(false);
                        } else {
                            refreshLayout.setEnableLoadmore(true);
                        }
                    } else {
                        // A non-zero status ends paging for this screen until a detail or refresh
                        // reply turns load-more back on.
                        refreshLayout.finishLoadmore();
                        refreshLayout.setEnableLoadmore(false);
                    }
                    break;
            }

        } catch (Exception e) {
            LogUtils.debug("exception=>", e.getMessage());
        }
    }
    @Override
    public void onLoadFailed(Message msg) {
        super.onLoadFailed(msg);
        refreshLayout.finishLoadmore();
        showToast(getString(R.string.warning_network_none));
    }
    @Override
    public void onNetworkError(Message msg) {
        refreshLayout.finishLoadmore();
        commentList.setVisibility(View.GONE);
        showToast(getString(R.string.warning_network_none));
        headImage.setImageResource(R.mipmap.icon_head_small);
        showNetError();
    }
    /**
     * Retry state, also entered from the player's onPlayError: all videos are released,
     * playPrepared is cleared so rotation no longer switches fullscreen, the list and loading view
     * are hidden, and the error text and the player's own layout are shown as tap targets.
     */
    private void showNetError(){
        GSYVideoPlayer.releaseAllVideos();
        commentList.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
        playPrepared = false;
        videoPlayer.clearThumbImageView();
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getStartButton().setVisibility(View.GONE);
        videoPlayer.getLayout().setVisibility(View.VISIBLE);
        // Both tap targets run the same retry: hide the player layout, show the spinner and call
        // loadDetail, whose successful reply rebuilds the player through bindHeader.
        videoPlayer.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayer.getLayout().setVisibility(View.GONE);
                videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.showLoading();
                loadDetail();
            }
        });
        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayer.getLayout().setVisibility(View.GONE);
                videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.showLoading();
                loadDetail();
            }
        });
    }
    /**
     * Re-fetches the detail under refreshDetailRequest; it is called after a successful post so
     * the list shows the new comment.
     */
    private void refreshDetail() {
        if(!TextUtils.isEmpty(articleId)) {
            ApiManager.getInstance(this).getDiscoverDetail(handler, UserPrefs.getUserId(this), articleId, refreshDetailRequest);
        }
    }

    /**
     * Fills the author row from discovery and takes the video and cover URLs from headList.get(0),
     * which throws on an empty headList before the player is set up.
     */
    private void bindHeader() {
        /**
         * 加载头像
         */
        Glide.with(this).asBitmap().load(discovery.getHeadPicture()).apply(new RequestOptions().placeholder(R.mipmap.icon_head_pic).error(R.mipmap.icon_head_pic)).into(new BitmapImageViewTarget(headImage) {
            @Override
            protected void setResource(Bitmap resource) {
                headImage.setImageBitmap(resource);
            }
        });
        //名字
        userNameView.setText(discovery.getUserName());
        //时间
        timeView.setText(TimeFormatter.formatTime(discovery.getTime(), 1));
        //播放视频
        videoUrl = headList.get(0).getVideoUrl();
        imgUrl = headList.get(0).getImgUrl();
        initVideoPlayer();
    }

    /**
     * Rebuilt on each successful detail load: sets the cover image and enlarge and shrink icons,
     * hides the title and back button, points the player at videoUrl and starts playback.
     */
    private void initVideoPlayer() {
        //增加封面
        ImageView imageView = new ImageView(this);
        Glide.with(this).load(imgUrl).into(imageView);
        videoPlayer.setEnlargeImageRes(R.mipmap.icon_quanping);
        videoPlayer.setShrinkImageRes(R.mipmap.icon_suoxiao);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);

        //设置播放url
        videoPlayer.setUp(videoUrl, true, null,"");

        videoPlayer.setIsTouchWiget(false);
        //外部辅助的旋转，帮助全屏
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //初始化不打开外部的旋转
        //全屏按键
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterFullscreen(videoPlayer,orientationUtils);
            }
        });
        // Rotation stays disabled until onPrepared below enables it; locking the player disables
        // it again and unlocking re-enables it.
        orientationUtils.setEnable(false);
        videoPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        });
        videoPlayer.setRotateViewAuto(true);
        videoPlayer.setLockLand(false);
        videoPlayer.setPlayTag("TAG");
        videoPlayer.setShowFullAnimation(false);
        videoPlayer.setSeekOnStart(0);
        videoPlayer.startPlayLogic();
        // Callbacks from the player: onPrepared marks playback ready and enables rotation,
        // onPlayError falls back to showNetError, and entering or leaving fullscreen keeps the
        // title and back button hidden.
        videoPlayer.setStandardVideoAllCallBack(new EmptyVideoCallback() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                //开始播放了才能旋转和全屏

                orientationUtils.setEnable(true);
                videoPlayer.getTitleTextView().setVisibility(View.GONE);
                videoPlayer.getBackButton().setVisibility(View.GONE);
                playPrepared = true;
                // Unmutes only when not in fullscreen; the fullscreen enter and quit callbacks
                // unmute as well.
                if (!videoPlayer.isIfCurrentIsFullscreen()){
                    GSYVideoManager.instance().setNeedMute(false);
                }
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                showNetError();
            }
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);

                // Leaving fullscreen also calls backToProtVideo on orientationUtils, the same call
                // onBackPressed makes, so the orientation helper is reset along with the player.
                GSYVideoManager.instance().setNeedMute(false);
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
                videoPlayer.getTitleTextView().setVisibility(View.GONE);
                videoPlayer.getBackButton().setVisibility(View.GONE);
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                //全屏不静音
                GSYVideoManager.instance().setNeedMute(false);
                videoPlayer.getTitleTextView().setVisibility(View.GONE);
                videoPlayer.getBackButton().setVisibility(View.GONE);
            }
        });
    }



    /**
     * Takes the player and helper as arguments, though the only caller passes this activity's own
     * fields.
     */
    private void enterFullscreen(NormalGSYVideoPlayer videoPlayer, OrientationUtils orientationUtils) {
        orientationUtils.resolveByClick();
        videoPlayer.startWindowFullscreen(DiscoverDetailVideoActivity.this, true, true);

    }

    /**
     * 设置评论适配器
     */
    private void initAdapter() {
        // Builds a new adapter from discovery each time it runs (first load, refresh, deleting the
        // last comment), so all three listeners are attached again every time. Each checks the
        // network first and stores what its reply branch will read.
        commentList.setVisibility(View.VISIBLE);
        adapter = new DisVideoDetaiAdapter(this,discovery, isSelf, articleId);
        commentList.setAdapter(adapter);
        adapter.setOnRemoveCommentListener(new OnRemoveCommentListener() {
            @Override
            public void onRemoveComment(int position, String id) {
                //删除评论
                if (!NetworkUtil.isNetworkAvailable(DiscoverDetailVideoActivity.this)) {
                    showToast(getString(R.string.warning_network_error));
                } else {
                    // Stored before the request because the removeCommentRequest branch deletes by
                    // this index; a second delete sent before the first reply arrives replaces it.
                    removePosition = position;
                    ApiManager.getInstance(DiscoverDetailVideoActivity.this).deleteComment(handler, UserPrefs.getUserId(DiscoverDetailVideoActivity.this), id, removeCommentRequest);
                }

            }
        });
        adapter.setOnZanListener(new OnZanListener() {
            @Override
            public void onZan(CommentListBean comment, View v) {
                if (!NetworkUtil.isNetworkAvailable(DiscoverDetailVideoActivity.this)) {
                    showToast(getString(R.string.warning_network_error));
                } else {
                    selectedComment = comment;
                    zanView = v;
                    // Disabling the view blocks repeat taps until the zanRequest reply re-enables
                    // it. The article id argument is empty here and the comment id is passed,
                    // while the article like below does the reverse.
                    zanView.setEnabled(false);
                    ApiManager.getInstance(DiscoverDetailVideoActivity.this).addSupport(handler, UserPrefs.getUserId(DiscoverDetailVideoActivity.this), "", selectedComment.getCommentId(), zanRequest);
                }
            }

            @Override
            public void onAlreadyZan(CommentListBean comment, View v) {
                showToast(getString(R.string.had_support));

            }
        });
        adapter.setOnSupportListener(new DiscoverZanListener() {
            @Override
            public void onDiscoverZan(DiscoveryBean discovery, View v) {
                //点赞
                if (!NetworkUtil.isNetworkAvailable(DiscoverDetailVideoActivity.this)) {
                    showToast(getString(R.string.warning_network_error));
                } else {
                    selectedDiscovery = discovery;
                    selectedDiscoveryView = v;
                    selectedDiscoveryView.setEnabled(false);
                    ApiManager.getInstance(DiscoverDetailVideoActivity.this).addSupport(handler, UserPrefs.getUserId(DiscoverDetailVideoActivity.this), articleId, "", videoZanRequest);
                }
            }

            @Override
            public void onDiscoverAlreadyZan(DiscoveryBean discovery, View v) {
                showToast(getString(R.string.had_support));
            }
        });
    }

    /**
     * Requests pageSize comments with lastCreateTime as the cursor; the commentListRequest branch
     * handles the reply and moves the cursor on.
     */
    private void loadMoreComments() {
        LogUtils.debug("json","time"+lastCreateTime);
        ApiManager.getInstance(this).getCommentList(handler, UserPrefs.getUserId(this), articleId, "", lastCreateTime, pageSize, commentListRequest);
    }
    @Override
    protected void bindListeners() {
        // Pull-up runs loadMoreComments; finishLoadmore in the reply branch, onLoadFailed or
        // onNetworkError stops its animation.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadMoreComments();
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens a new CommentInputDialog only when the network is available and the user is logged
        // in; logged-out users are sent to LoginActivity and offline users get a toast. The dialog
        // reports the text to onSend.
        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isNetworkAvailable(DiscoverDetailVideoActivity.this)) {
                    if (UserPrefs.isLoggedIn(DiscoverDetailVideoActivity.this)) {
                        commentDialog = new CommentInputDialog(context);
                        commentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Only the first back-key event dismisses the dialog; returning
                                // false leaves the key unconsumed, so the dialog's own handling
                                // still runs.
                                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                    dialog.dismiss();
                                }
                                return false;
                            }
                        });
                        commentDialog.setListener(DiscoverDetailVideoActivity.this);
                        commentDialog.show();
                    } else {
                        startActivity(new Intent(DiscoverDetailVideoActivity.this,
                                LoginActivity.class));
                    }
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
            }
        });

        shareView.setOnClickListener(this);
        // Recolours the send view grey when the field is empty and in the other colour when it has
        // text.
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    sendView.setTextColor(getResources().getColor(R.color.text_send_gray));
                } else {
                    sendView.setTextColor(getResources().getColor(R.color.bg_agreement_text));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Share runs only when online and after the detail has loaded, since the dialog needs
     * discovery's description, share URL and the first list entry's image.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_share:
                if (NetworkUtil.isNetworkAvailable(this) && discovery != null) {
                    LogUtils.debug("");
                    ShareHelper.showShareDialogWithOptions(this, rootLayout, discovery.getDescribe(), null, discovery.getList().get(0).getImgUrl(),
                            discovery.getShareUrl(), articleId, null, false, null, handler, dataManager);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets orientationUtils first; if the player is in window fullscreen, backFromWindowFull
     * leaves it and the activity stays open, otherwise the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        finish();
    }

    /**
     * A "comment" broadcast triggers a full loadDetail, which rebuilds header, player and list
     * rather than only the comments.
     */
    BroadcastReceiver commentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("comment")) {
                loadDetail();
            }
        }
    };
    /**
     * Passes results from share screens on to the UMeng share SDK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes the dialog, then posts the text under commentRequest when online; offline, only the
     * no-network toast is shown and the dialog is already closed.
     */
    @Override
    public void onSend(String commentText) {
        commentDialog.dismiss();
        if (NetworkUtil.isNetworkAvailable(context)) {
            ApiManager.getInstance(this).addComment(handler, UserPrefs.getUserId(this), articleId, commentText, null, null, false, commentRequest);
            commentDialog.dismiss();
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }

    }

    /**
     * Sets paused so rotation is ignored while in the background, and pauses the shared player
     * through GSYVideoManager.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        GSYVideoManager.onPause();
    }

    /**
     * Resumes the shared player and clears paused so rotation can switch fullscreen again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
        paused = false;
    }

    /**
     * Releases all players, the orientation listener and the receiver registered in initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoPlayer.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        if(commentReceiver != null){
            unregisterReceiver(commentReceiver);
        }
    }

    /**
     * Rotation drives fullscreen only after playback is prepared and while not paused. Landscape
     * closes the comment and share dialogs, then enters window fullscreen if not already there.
     * Portrait leaves window fullscreen and re-enables orientationUtils. Before onPrepared, or
     * after showNetError clears playPrepared, rotation changes nothing here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (playPrepared && !paused) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if(commentDialog !=null){
                    commentDialog.dismiss();
                }
                ShareHelper.dismissShareDialog();
                if (!videoPlayer.isIfCurrentIsFullscreen()) {
                    videoPlayer.startWindowFullscreen(this, true, true);
                }
            } else {
                if (videoPlayer.isIfCurrentIsFullscreen()) {
                    StandardGSYVideoPlayer.backFromWindowFull(this);
                }
                if (orientationUtils != null) {
                    orientationUtils.setEnable(true);
                }
            }
        }
    }

}
