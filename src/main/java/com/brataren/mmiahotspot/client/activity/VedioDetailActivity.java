/*
 * Shows one article's video with the GSY player and, below it, a list of recommended articles, all
 * loaded by one detail request for the id passed in the intent. Every server call hands the shared
 * handler a request code, and onLoadSuccess, onNetworkError and onLoadFailed switch on that code
 * to route the reply. The fields article and articleId hold the current item. Detail, like,
 * favorite and comment replies change them in place, and so does tapping a recommended video,
 * which then requests details for the new id. When the network is gone, the player area is
 * replaced by a layout that retries the detail request when tapped. Lifecycle callbacks pause,
 * resume and release the player, and the prepared and paused flags decide whether a screen
 * rotation switches fullscreen.
 */
package com.brataren.mmiahotspot.client.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.brataren.mmiahotspot.util.ActivityUtils;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.brataren.mmiahotspot.bean.ArticleBean;
import com.brataren.mmiahotspot.bean.CommentListBean;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.bean.Video;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.VideoDetailAdapter;
import com.brataren.mmiahotspot.client.listener.EmptyVideoCallback;
import com.brataren.mmiahotspot.client.view.BackEditText;
import com.brataren.mmiahotspot.client.view.CommentInputDialog;
import com.brataren.mmiahotspot.client.view.SpaceItemDetail;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseTextDetaiDisc;
import com.brataren.mmiahotspot.model.http.response.ResponseZan;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import com.brataren.mmiahotspot.client.UserPrefs;

/**
 * 视频详情页面
 */
public class VedioDetailActivity extends BaseActivity implements View.OnClickListener,BackEditText.BackListener{
    /**
     * Created anew in each setupPlayer call after the previous one's listener is released. It is
     * null until the first video is set up, so every use checks for null.
     */
    private OrientationUtils orientationUtils;
    private ViewGroup thumbParent;
    private ImageView backImage;
    /**
     * Set true once the player reports it is prepared, and false if the network is gone at that
     * moment. Together with paused, it lets onConfigurationChanged react to rotation only while a
     * ready video is on screen.
     */
    private boolean prepared;
    private NormalGSYVideoPlayer player;

    /**
     * True between onPause and onResume, so a rotation seen while the activity is in the
     * background does not open fullscreen.
     */
    private boolean paused;
    private String pendingText;
    private String pendingTextTwo;
    private List<String> pendingList;

    private RecyclerView recyclerView;
    private BackEditText commentInput;
    private LinearLayout commentContainer;
    private ImageView favoriteIcon;
    private ImageView shareIcon;
    private RelativeLayout commentLayout;
    private boolean pendingFlag;
    private FrameLayout playerContainer;
    private TextView headerText;
    private ImageView thumbImage;
    private LinearLayout backIconLayout;
    private VideoDetailAdapter adapter;
    private TextView networkHint;
    private TextView commentCountText;
    private TextView sendText;
    /**
     * Detail model from the last successful detail reply. Like, favorite and comment replies
     * change it in place, and so does tapping a recommended item. It stays null until a reply
     * carries an article, so handlers that use it rely on a detail reply having arrived first.
     */
    private ArticleBean article;
    private MobileArticleResponse currentResponse;


    /**
     * Start position read from the intent extra "current", or -1 when the extra is absent. It is
     * handed to setSeekOnStart, and reset to 0 when another recommended video is chosen, so that
     * video starts from the beginning.
     */
    private int seekPosition;
    private boolean sharing;
    /**
     * Id of the article on screen. It comes from the intent and is replaced when a recommended
     * video is tapped, and retries, the comments page, favorites and sharing all read it.
     */
    private String articleId;
    private CommentInputDialog commentDialog;
    /**
     * Reused list passed to removeFavorites; onClick refills it before each favorite tap.
     */
    private List<String> articleIds;


    /**
     * Request codes travel with each request and come back in RequestHolder.requestType. The
     * detail code 222 is kept apart from the action codes 1 to 5, so the error handlers can tell a
     * detail failure from an action failure.
     */
    private static final int DETAIL_REQUEST_CODE = 222;
    private static final int ACTION_LIKE = 1;
    private static final int ACTION_UNLIKE = 2;
    private static final int ACTION_FAVORITE = 3;
    private static final int ACTION_UNFAVORITE = 4;
    private static final int ACTION_COMMENT = 5;


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_vedio_detail);
    }

    @Override
    protected void initViews() {
    articleIds=new ArrayList<>();
        //初始化View
        commentContainer = (LinearLayout) findViewById(R.id.ll_comment);
        playerContainer = (FrameLayout) findViewById(R.id.layout3);
        backIconLayout = (LinearLayout) findViewById(R.id.layout_back_icon);
        networkHint = (TextView) findViewById(R.id.tv_net);
        thumbImage = (ImageView) findViewById(R.id.imageview);
        backImage = (ImageView) findViewById(R.id.img_back);
        sendText = (TextView)findViewById(R.id.tv_send);
        commentCountText = (TextView)findViewById(R.id.tv_pl_count);
        // Focus and touch gestures stay off until a video is configured; setupPlayer turns focus
        // back on.
        playerContainer.setFocusable(false);
        player = (NormalGSYVideoPlayer) findViewById(R.id.player);
        player.setFocusableInTouchMode(false);
        player.setIsTouchWiget(false);
        // Lets the user leave before any video has loaded. setupPlayer later hides this button.
        player.getBackButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        commentInput = (BackEditText) findViewById(R.id.et_pl);
        favoriteIcon = (ImageView) findViewById(R.id.icon_sc);
        shareIcon = (ImageView) findViewById(R.id.icon_zf);
        commentLayout = (RelativeLayout) findViewById(R.id.layout);
        articleId = getIntent().getStringExtra("articleId");
        // getIntExtra returns -1 when the caller passed no position.
        seekPosition = getIntent().getIntExtra("current", -1);


        recyclerView.addItemDecoration(new SpaceItemDetail(getResources().getDimensionPixelSize(R.dimen.textsize_xsmall), 0));
        commentLayout.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        backImage.setVisibility(View.VISIBLE);
    }

    /**
     * Configures the shared player for one video and starts playback. It runs again for each
     * detail reply of type 3, so it must tolerate an already configured player. thumbnails must
     * hold at least one URL, because get(0) throws on an empty list.
     */
    private void setupPlayer(String videoUrl, String title, List<String> thumbnails) {
        backImage.setVisibility(View.VISIBLE);
        playerContainer.setFocusable(true);
        player.setFocusableInTouchMode(true);
        // An Android view can have only one parent, so the thumbnail is detached from its layout
        // before the player takes it as its thumb view. On later calls the parent lookup finds the
        // player instead.
        thumbParent = (ViewGroup) thumbImage.getParent();
        if(thumbParent!=null) {
        thumbParent.removeView(thumbImage);
        }
        Glide.with(getApplicationContext()).load(thumbnails.get(0)).into(thumbImage);

        player.setThumbImageView(thumbImage);
        player.setEnlargeImageRes(R.mipmap.icon_quanping);
        player.setShrinkImageRes(R.mipmap.icon_suoxiao);
        player.setUp(videoUrl, false, null, title);
        player.setIsTouchWiget(false);
        player.getTitleTextView().setVisibility(View.GONE);
        player.getBackButton().setVisibility(View.GONE);
        player.getBackButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Releases the listener of the previous OrientationUtils before a new one is built for the
        // next video, so only one sensor listener stays registered.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        orientationUtils = new OrientationUtils(this, player);
        player.getFullscreenButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                enterFullscreen(player, orientationUtils);
            }
        });
        // Auto-rotation stays off until onPrepared, so turning the device before the video is
        // ready does nothing.
        orientationUtils.setEnable(false);
        // While the player is locked, orientation following is turned off, and unlocking turns it
        // back on. This matches the rotation handling in onConfigurationChanged.
        player.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        });
        player.setThumbPlay(true);
        player.setRotateViewAuto(true);
        player.setLockLand(false);
        player.setPlayTag("TAG");
        player.setShowFullAnimation(false);
        // Receives the intent position on first load and 0 after switching to a recommended video.
        player.setSeekOnStart(seekPosition);
        player.startPlayLogic();
        player.setStandardVideoAllCallBack(new EmptyVideoCallback() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                orientationUtils.setEnable(true);
                prepared = true;

                if (!player.isIfCurrentIsFullscreen()) {
                    GSYVideoManager.instance().setNeedMute(false);
                }else {
                    player.showWifiDialog();
                }
                if(!NetworkUtil.isNetworkAvailable(VedioDetailActivity.this)){
                    // Cleared so a later rotation cannot try to fullscreen a released player.
                    prepared = false;
                    GSYVideoPlayer.releaseAllVideos();
                    if(thumbParent!=null) {
                        thumbParent.removeView(thumbImage);
                    }
                    networkHint.setVisibility(View.GONE);
                    player.clearThumbImageView();
                    player.getTitleTextView().setVisibility(View.GONE);
                    player.getStartButton().setVisibility(View.GONE);
                    player.getLayout().setVisibility(View.VISIBLE);
                    // A tap hides the retry layout, shows loading and asks again for the current
                    // articleId. The reply then runs setupPlayer again.
                    player.getLayout().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            player.getLayout().setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);
                            loadingLayout.showLoading();
                            requestArticle("", articleId);
                        }
                    });

                }
            }

          @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);

                if (!NetworkUtil.isNetworkAvailable(VedioDetailActivity.this)) {
                    GSYVideoPlayer.releaseAllVideos();
                    if(thumbParent!=null) {
                        thumbParent.removeView(thumbImage);
                    }
                    networkHint.setVisibility(View.GONE);
                    player.clearThumbImageView();
                    player.getTitleTextView().setVisibility(View.GONE);
                    player.getStartButton().setVisibility(View.GONE);
                    player.getLayout().setVisibility(View.VISIBLE);
                    player.getLayout().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            player.getLayout().setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);
                            loadingLayout.showLoading();
                            requestArticle("", articleId);
                        }
                    });
                }
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                GSYVideoManager.instance().setNeedMute(false);
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                GSYVideoManager.instance().setNeedMute(false);
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
            }


          @Override
          public void onAutoComplete(String url, Object... objects) {
              super.onAutoComplete(url, objects);

        }

        });

    }


    /**
     * Used when the detail request itself fails on the network. It hides the comment bar and
     * loading view, shows the hint, releases playback and turns off thumb play. It wires both the
     * player layout and the hint to retry the request, and it leaves the recommended list visible.
     */
    private void showNetworkError() {
        if(thumbParent!=null) {
            thumbParent.removeView(thumbImage);
        }
        commentContainer.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        networkHint.setVisibility(View.VISIBLE);
        GSYVideoPlayer.releaseAllVideos();
        player.setThumbPlay(false);
        player.clearThumbImageView();
        player.getTitleTextView().setVisibility(View.GONE);
        player.getStartButton().setVisibility(View.GONE);
        player.getLayout().setVisibility(View.VISIBLE);
        player.getLayout().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                player.getLayout().setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.showLoading();
                requestArticle("", articleId);
            }
        });
        networkHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                player.getLayout().setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.showLoading();
                requestArticle("", articleId);
            }
        });
    }
    /**
     * Same as showNetworkError except that it also hides the recommended list. It is called when a
     * recommended video is tapped offline.
     */
    public void showOfflineState(){
        if(thumbParent!=null) {
            thumbParent.removeView(thumbImage);
        }
        commentContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        networkHint.setVisibility(View.VISIBLE);
        GSYVideoPlayer.releaseAllVideos();
        player.setThumbPlay(false);
        player.clearThumbImageView();
        player.getTitleTextView().setVisibility(View.GONE);
        player.getStartButton().setVisibility(View.GONE);
        player.getLayout().setVisibility(View.VISIBLE);
        player.getLayout().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                player.getLayout().setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.showLoading();
                requestArticle("", articleId);
            }
        });
        networkHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                player.getLayout().setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.showLoading();
                requestArticle("", articleId);
            }
        });
    }



    //进入全屏
    private void enterFullscreen(final NormalGSYVideoPlayer player, OrientationUtils orientationUtils) {
        // Rotates the screen first, then opens the player's own fullscreen window with action bar
        // and status bar flags set.
        orientationUtils.resolveByClick();
        player.startWindowFullscreen(this, true, true);
    }


    /**
     * The first detail request runs under the loading view; its reply reaches onLoadSuccess.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
   loadingLayout.showLoading();
   requestArticle("", articleId);

    }

    /**
     * The uid argument is not used; the user id always comes from UserPrefs. Every reply arrives
     * in onLoadSuccess with DETAIL_REQUEST_CODE.
     */
    private void requestArticle(String uid,String articleId) {
        // Hides the network hint so a retry started from it no longer shows the offline message.
        networkHint.setVisibility(View.GONE);
        ApiManager.getInstance(this).getArticleDetail(handler, UserPrefs.getUserId(this), articleId,DETAIL_REQUEST_CODE);
    }


    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // Every message is expected to carry a RequestHolder. requestType picks which JSON shape
        // to parse.
        HttpRequestManager.RequestHolder respose = (HttpRequestManager.RequestHolder) msg.obj;
        // Each case parses its own JSON shape with a fresh Gson instance.
        int requestCode = respose.requestType;
        Gson gson = new Gson();
        switch (requestCode) {
           case DETAIL_REQUEST_CODE:
                ResponseTextDetaiDisc detaiDisc =gson.fromJson(respose.responseData, ResponseTextDetaiDisc.class);
                LogUtils.debug("=>", respose.responseData);
                // Status 0 means success. Status 1 shows the empty state, and any other status
                // shows the server's message as a toast.
                if (detaiDisc.getStatus() == 0) {
                    article = detaiDisc.getArticle();
                    List<MobileArticleResponse> responseList = detaiDisc.getList();
                   if (article != null) {
                        LogUtils.debug("jsonsize", "" + article.getType());
                        // Only type 3 fills the page. Other types are logged and leave the views
                        // as they were.
                        if (article.getType() == 3) {
                            List<Video> videos = article.getVideos();
                            // With no videos, the player is skipped, but the count, list and
                            // favorite icon are still filled.
                            if (videos.size() > 0) {
                                setupPlayer(videos.get(0).getVideoUrl(), article.getTitle(), article.getFocusImg());
                            }
                            commentCountText.setText("" + article.getCommentNumber());
                            recyclerView.setVisibility(View.VISIBLE);
                            // Builds a new adapter for each detail reply, so the list always
                            // matches the latest response.
                            setupRecommendList(responseList);

                            if(article.isFavorite()){
                                favoriteIcon.setImageResource(R.mipmap.icon_sc_enable);
                            }else {
                                favoriteIcon.setImageResource(R.mipmap.icon_sc_unenable);
                            }
                        }else{
                            LogUtils.debug("jsonsize", "" + article.getType());
                        }
                    }
                } else if (detaiDisc.getStatus() == 1) {
                    loadingLayout.showEmpty();
                } else {
                    showToast(detaiDisc.getMessage());
                }


                break;


            //点赞
            case ACTION_LIKE:
                // A successful like flips the support flag and adds one to the count, for example
                // 7 becomes 8, then redraws the list. It relies on article and adapter set by an
                // earlier detail reply.
                LogUtils.debug("jsondianzan", respose.responseData);
                ResponseZan likeResponse = gson.fromJson(respose.responseData, ResponseZan.class);
                if (likeResponse.getStatus() == 0) {
                    article.setSupport(!article.isSupport());
                    article.setSupportNumber(article.getSupportNumber() + 1);
                    adapter.notifyDataSetChanged();
                } else {
                   showToast(likeResponse.getMessage());
                }
                break;
            //取消点赞
            case ACTION_UNLIKE:
                LogUtils.debug("jsonquxiao", respose.responseData);
                ResponseZan unlikeResponse = gson.fromJson(respose.responseData, ResponseZan.class);
                if (unlikeResponse.getStatus() == 0) {
                    // The expression "!isSupport() ? true : false" is the same as "!isSupport()",
                    // so the flag flips. On success the count drops by one, for example 8 becomes
                    // 7.
                    article.setSupport(!article.isSupport() ? true : false);
                    article.setSupportNumber(article.getSupportNumber() - 1);
                    adapter.notifyDataSetChanged();
                } else {
                   showToast(unlikeResponse.getMessage());
                }
                break;
            // The favorite icon was disabled in onClick while the request was pending, and both
            // branches enable it again. On success the icon is filled and the flag flips; on
            // failure the unfilled icon is restored.
            case ACTION_FAVORITE:
                ResponseZan favorite = gson.fromJson(respose.responseData, ResponseZan.class);
                LogUtils.debug("sc=>---------", respose.responseData);
                if (favorite.getStatus() == 0) {
                    favoriteIcon.setImageResource(R.mipmap.icon_sc_enable);
                    article.setFavorite(!article.isFavorite() ? true : false);
                    favoriteIcon.setEnabled(true);
                   showToast(getString(R.string.had_shoucang));
                } else {
                    favoriteIcon.setEnabled(true);
                    favoriteIcon.setImageResource(R.mipmap.icon_sc_unenable);
                   showToast(favorite.getMessage());
                }
                break;
            // Mirrors the favorite case. Success clears the icon and flips the flag, failure
            // restores the filled icon, and both branches enable the icon again.
            case ACTION_UNFAVORITE:
                ResponseZan unFavorite = gson.fromJson(respose.responseData, ResponseZan.class);
                LogUtils.debug("sc=>", respose.responseData);
                if (unFavorite.getStatus() == 0) {
                    favoriteIcon.setImageResource(R.mipmap.icon_sc_unenable);
                    article.setFavorite(!article.isFavorite() ? true : false);
                    favoriteIcon.setEnabled(true);
                   showToast(getString(R.string.had_shoucang_cencal));
                } else {
                    favoriteIcon.setEnabled(true);
                    favoriteIcon.setImageResource(R.mipmap.icon_sc_enable);
                   showToast(unFavorite.getMessage());
                }
                break;
            // The dialog was already dismissed in onSend, and dismissing it again here does no
            // harm. On success the shown count goes up by one, for example 12 becomes 13, and the
            // input is cleared.
            case ACTION_COMMENT:
                ResponseZan commentResponse = gson.fromJson(respose.responseData, ResponseZan.class);
                LogUtils.debug("scvvv", respose.responseData);
                if (commentResponse.getStatus() == 0) {
                   showToast("评论成功");
                    commentDialog.dismiss();
                    article.setCommentNumber(article.getCommentNumber() + 1);
                    commentCountText.setText("" + article.getCommentNumber());
                    ActivityUtils.hideSoftInput(this);
                    commentInput.setText("");
                } else {
                    commentDialog.dismiss();
                   showToast(commentResponse.getMessage());
                }
                break;
            default:
                break;
        }
    }



    /**
     * The adapter gets the recommended articles with null and false for its other arguments. Its
     * listener reacts only to taps on a video item.
     */
    private void setupRecommendList(List<MobileArticleResponse> responseList) {
        recyclerView.setVisibility(View.VISIBLE);
        commentContainer.setVisibility(View.VISIBLE);
        adapter = new VideoDetailAdapter(this,responseList,null,false);
        recyclerView.setAdapter(adapter);
        adapter.setOnVideoActionListener(new VideoDetailAdapter.OnVideoActionListener() {
            @Override
            public void onVideoPlay(MobileArticleResponse response) {

                // With no network, the page switches to the offline state and no request is made.
                if (!NetworkUtil.isNetworkAvailable(VedioDetailActivity.this)) {//检测网络
                    showOfflineState();
                } else {
                    commentContainer.setVisibility(View.GONE);
                    // The newly chosen video should start at the beginning, not at the position
                    // from the intent.
                    seekPosition = 0;
                    // Copies the tapped item's fields into the current article so the page shows
                    // them before the reply arrives. The favorite flag is not copied, so the icon
                    // set below keeps the previous article's state until the new detail reply sets
                    // it.
                    article.setCommentNumber(response.getCommentNumber());
                    article.setSupport(response.isSupport());
                    article.setArticleId(response.getArticleId());
                    article.setSupportNumber(response.getSupportNumber());
                    article.setPv(response.getPlayNumber());
                    article.setTitle(response.getTitle());
                    GSYVideoPlayer.releaseAllVideos();
                    recyclerView.setVisibility(View.GONE);
                    loadingLayout.showLoading();
                    // Updated before the request so retries, comments, favorites and sharing use
                    // the new article.
                    articleId = article.getArticleId();
                    requestArticle("", article.getArticleId());
                    if(article.isFavorite()){
                        favoriteIcon.setImageResource(R.mipmap.icon_sc_enable);
                    }else {
                        favoriteIcon.setImageResource(R.mipmap.icon_sc_unenable);
                    }
                }
            }

            // The list is built without comments (they open in CommentHomeActivity), so these never fire.
            @Override
            public void onCommentLongClick(CommentListBean comment, View view, int position) {
            }

            @Override
            public void onCommentPraise(CommentListBean comment, View view, int position) {
            }

            @Override
            public void onCommentReply(CommentListBean comment, View view, int position) {
            }

            @Override
            public void onCommentDelete(CommentListBean comment, View view, int position) {
            }
        });


    }




    @Override
    protected void bindListeners() {
        // commentLayout's click listener was already set in initViews.
        shareIcon.setOnClickListener(this);
        favoriteIcon.setOnClickListener(this);
        commentInput.setOnClickListener(this);
        commentInput.setBackListener(this);
        commentInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // Any touch on the back image, starting with the first down event, releases playback and
        // closes the page. Returning false lets the touch continue to other handlers.
        backImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
        GSYVideoPlayer.releaseAllVideos();
        finish();
            return false;
        }
        });

    }

    @Override
    public void onNetworkError(Message msg) {
        if (((HttpRequestManager.RequestHolder) msg.obj).requestType != DETAIL_REQUEST_CODE) {
            favoriteIcon.setEnabled(true);
            showToast(getString(R.string.warning_network_error));
            return;
        }
        showNetworkError();
    }

    @Override
    public void onLoadFailed(Message msg) {
        if (((HttpRequestManager.RequestHolder) msg.obj).requestType != DETAIL_REQUEST_CODE) {
            onNetworkError(msg);
            return;
        }
        super.onLoadFailed(msg);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Comments are browsed in CommentHomeActivity, keyed by the current articleId.
            case R.id.layout:
                if (!NetworkUtil.isNetworkAvailable(this)) {
                   showToast(getString(R.string.warning_network_none));
                } else {
                    Intent detailIntent = new Intent(this, CommentHomeActivity.class);
                    detailIntent.putExtra("articleId", articleId);
                    startActivity(detailIntent);
                }
                break;
            case R.id.et_pl:
                if (!NetworkUtil.isNetworkAvailable(this)) {
                   showToast(getString(R.string.warning_network_none));
                } else {
                    // Logged-in users get a dialog whose send button posts the comment under
                    // ACTION_COMMENT. Others go to LoginActivity without waiting for a result,
                    // unlike the favorite path, so the page is not reloaded after this login.
                    boolean flag = UserPrefs.isLoggedIn(this);
                    if (flag) {
                        commentDialog = new CommentInputDialog(this);
                        commentDialog.show();
                        commentDialog.setListener(new CommentInputDialog.CommentSendListener() {
                            @Override
                            public void onSend(String content) {
                                ApiManager.getInstance(VedioDetailActivity.this).addComment(handler, UserPrefs.getUserId(VedioDetailActivity.this),
                                        article.getArticleId(), content, null, null, false, ACTION_COMMENT);
                                commentDialog.dismiss();
                            }
                        });
                    } else {
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                        ActivityUtils.hideSoftInput(this);

                    }
                }

                break;
            case R.id.icon_sc:
                if (!NetworkUtil.isNetworkAvailable(this)) {
                   showToast(getString(R.string.warning_network_none));
                } else {
                    // The list is emptied and refilled so it holds exactly the current id. For
                    // example, after switching from article A to B it contains only B.
                    boolean flag_sc = UserPrefs.isLoggedIn(this);
                    // The list is reused and holds only the current id, because removeFavorites
                    // takes a list while addFavorite takes a single id.
                    if (articleIds.size()>0){
                        articleIds.clear();
                    }
                    articleIds.add(articleId);
                    if (flag_sc) {
                        if (article != null) {
                            if (article.isFavorite()) {
                                // The icon stays disabled until the reply or the error handler
                                // enables it again, which blocks a second tap while a request is
                                // pending.
                                favoriteIcon.setEnabled(false);
                                ApiManager.getInstance(this).removeFavorites(handler, UserPrefs.getUserId(this), articleIds, ACTION_UNFAVORITE);
                                LogUtils.debug(" article",articleIds.get(0));
                            } else {
                                favoriteIcon.setEnabled(false);
                                ApiManager.getInstance(this).addFavorite(handler, UserPrefs.getUserId(this), articleId, 3, ACTION_FAVORITE);
                                LogUtils.debug(" article.getArticleId()",article.getArticleId());
                            }
                        } else {
                            // With no detail loaded yet, the favorite state is unknown, so only a
                            // toast is shown.
                            showToast(getString(R.string.warning_network_error));
                        }

                    } else {
                        goToLogin();
                    }
                }

                break;

            case R.id.icon_zf:
                // Sharing needs both the network and a loaded article. It passes the first focus
                // image, so focusImg must not be empty.
                if (NetworkUtil.isNetworkAvailable(this) && article != null) {
                    sharing = true;
                    ShareHelper.showShareDialogWithOptions(this, commentLayout, article.getDescribe(), article.getTitle(), article.getFocusImg().get(0), article.getShareUrl(), articleId, null, false, null, handler, dataManager);
                } else {
                   showToast(getString(R.string.warning_network_none));
                }
                break;

        }
    }

    /**
     * Waits for a result under LOGIN_REQUEST_CODE, so onActivityResult can reload the detail and
     * show the new user's favorite state.
     */
    private void goToLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivityForResult(intent,LOGIN_REQUEST_CODE);
        overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }
    private final int LOGIN_REQUEST_CODE=102;


    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
        if(commentDialog!=null){
            commentDialog.dismiss();
        }
        finish();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (prepared&&!paused) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!player.isIfCurrentIsFullscreen()) {
                    if(commentDialog!=null){
                        commentDialog.dismiss();
                    }
                    ShareHelper.dismissShareDialog();
                    player.startWindowFullscreen(this, true, true);
                }
            } else {
                if(player.isIfCurrentIsFullscreen()) {
                    StandardGSYVideoPlayer.backFromWindowFull(this);
                }
                if (orientationUtils != null) {
                    orientationUtils.setEnable(true);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the video and sets paused, so rotations while away are ignored.
        player.onVideoPause();
        paused=true;
        Log.e("pause","pause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.onVideoResume();
        paused=false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.debug("life", "restart");
    }

    @Override
    protected void onDestroy() {
        // Releases the shared player and the orientation sensor listener, so neither outlives the
        // activity.
        super.onDestroy();
        GSYVideoPlayer.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LOGIN_REQUEST_CODE:
                if(resultCode==RESULT_OK){
                    loadingLayout.showLoading();
                    requestArticle("", articleId);
                }
                break;
        }
    }

    @Override
    public void onBack(TextView textView) {
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
    }
}
