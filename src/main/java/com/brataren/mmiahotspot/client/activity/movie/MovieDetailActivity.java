/*
 * Shows one movie's detail screen. It loads the movie by id, plays its videos in an embedded
 * player, and lists the details, recommendations and comments in a three-column grid. Every server
 * call goes through ApiManager with the shared handler and a request code, and onLoadSuccess
 * dispatches on that code. A shared loadState flag, checked before most requests, allows one call
 * in flight at a time; any successful response clears it. The first detail reply drives
 * showMovieDetail, while later comment changes reload the detail under another code and swap only
 * the comment rows. Playback position is kept per movie in MovieDbHelper: read at load, written on
 * pause and back, and deleted when playback completes.
 */
package com.brataren.mmiahotspot.client.activity.movie;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.bean.ArticleBean;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.CommentListBean;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.bean.Video;
import com.brataren.mmiahotspot.bean.movie.MovieDetailBean;
import com.brataren.mmiahotspot.bean.movie.MultiMovieItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.CommentHomeActivity;
import com.brataren.mmiahotspot.client.activity.SubreviewActivity;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.CommentHomeAdapter;
import com.brataren.mmiahotspot.client.adapter.ShareAdapter;
import com.brataren.mmiahotspot.client.adapter.home.MovieDetailAdapter;
import com.brataren.mmiahotspot.client.listener.EmptyVideoCallback;
import com.brataren.mmiahotspot.client.listener.CommentDeleteListener;
import com.brataren.mmiahotspot.client.view.CommentInputDialog;
import com.brataren.mmiahotspot.dao.MovieDbHelper;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseCommentList;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.model.http.response.home.ResponseMovieDetail;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.CommentActionPopup;
import com.brataren.mmiahotspot.util.ConfirmDialog;
import com.brataren.mmiahotspot.util.DialogUtils;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PreferenceUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.model.SwitchVideoModel;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.sum.slike.SuperLikeLayout;
import com.sum.slike.BitmapProviderFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 视频详情
 */

public class MovieDetailActivity extends BaseActivity implements CommentDeleteListener, CommentInputDialog.CommentSendListener {

    /**
     * Request codes sent with each ApiManager call. The reply comes back as a RequestHolder whose
     * requestType onLoadSuccess switches on, so each code must differ from the others in this
     * class. REQUEST_LOAD_DETAIL and REQUEST_REFRESH_COMMENTS both call getOldMovieDetail but are
     * handled differently: the first builds the whole screen, and the second replaces only the
     * comment rows and the comment count.
     */
    private static final int REQUEST_LOAD_DETAIL = 1000;
    private static final int REQUEST_SUPPORT = 1001;
    private static final int REQUEST_CANCEL_COLLECT = 1002;
    private static final int REQUEST_COLLECT = 1003;
    private static final int REQUEST_SEND_COMMENT = 1004;
    private static final int REQUEST_REFRESH_COMMENTS = 1005;
    private static final int REQUEST_SUPPORT_COMMENT = 1006;
    private static final int REQUEST_REPORT_COMMENT = 1007;
    private static final int REQUEST_CANCEL_SUPPORT = 1008;
    private static final int REQUEST_CANCEL_SUPPORT_COMMENT = 1009;

    // 制作播放数据源
    private ArrayList<SwitchVideoModel> switchVideoModels;

    @BindView(R.id.rl_share)
    RelativeLayout rlShare;

    @BindView(R.id.rv_movie)
    RecyclerView rvMovie;

    @BindView(R.id.icon_sc)
    ImageView ivCollection;

    @BindView(R.id.iv_support)
    ImageView ivSupport;

    @BindView(R.id.tv_support)
    TextView tvSupport;

    @BindView(R.id.imageview)
    ImageView imgFocus;

    @BindView(R.id.player)
    NormalGSYVideoPlayer mPlayer;

    @BindView(R.id.tv_pl_count)
    TextView tvCommentCount;

    @BindView(R.id.share_grid)
    GridView mShareGridView;

    @BindView(R.id.img_back)
    ImageView imgBack;

    @BindView(R.id.fl_video)
    FrameLayout frameLayout;

    @BindView(R.id.et_pl)
    EditText editText;

    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;

    @BindView(R.id.rl_movie_detail)
    RelativeLayout rlDetail;

    @BindView(R.id.tv_title_movie)
    TextView tvTitle;

    @BindView(R.id.tv_desc_movie)
    TextView tvDesc;

    @BindView(R.id.ll_video_share)
    LinearLayout llShare;

    @BindView(R.id.super_like_layout)
    SuperLikeLayout likeLayout;

    @BindView(R.id.tv_director)
    TextView tvDirector;

    @BindView(R.id.tv_actor)
    TextView tvActor;

    @BindView(R.id.tv_synopsis)
    TextView tvSynopsis;

    private int pageSize = 10;

    // 分享内容
    private ShareContentBean shareContent;
    // 是否正在播放
    private boolean playing;
    private boolean shareVisible;

    // 横竖屏切换辅助
    private OrientationUtils orientationUtils;
    // 封面图原父布局
    private ViewGroup thumbParent;
    /**
     * Target id for comments, favorites, likes and the sub-review and comment screens. initViews
     * sets it to movieId, so both fields hold the same value on this screen.
     */
    private String commentTargetId;
    private ArticleBean article;
    private ResponseMovieDetail movieDetail;
    private boolean collected;
    /**
     * Passed as a flag to addComment. OnClick resets it to false for each newly opened input
     * dialog. The confirmation dialog shown after a status-2 send reply sets it to true before
     * resubmitting the same text.
     */
    private boolean commentPending;
    /**
     * Last text sent from the input dialog. A confirmed resubmit reuses it, and a cancelled
     * confirmation refills the dialog with it.
     */
    private String commentText;
    /**
     * Minimum gap in milliseconds between accepted like taps, set to 500 in initViews.
     * clickSupport compares it with lastSupportTime.
     */
    private long supportInterval;
    private long lastSupportTime;
    private boolean commentSucceeded;
    /**
     * Screen positions of the like icon and the animation layer. They are measured on the first
     * tap that leaves the icon selected and are then reused, so a later layout move is not picked
     * up.
     */
    private int[] supportLocation;
    private int[] likeLayoutLocation;
    /**
     * Saved playback position for this movie, read in initData. A nonzero value makes the player
     * seek there on start. Zero is also the condition under which the back and pause paths trim
     * the oldest stored row before saving.
     */
    private long playPosition;
    private String movieId;
    private boolean commentReported;
    private CommentInputDialog commentDialog;
    /**
     * Rows built from the comment list. movieItems holds these same objects after the header and
     * recommendation rows, so a refresh can remove exactly them with removeAll.
     */
    private List<MultiMovieItem> commentItems;
    private ResponseCommentList commentResponse;
    private CallBackBean shareCallBack;
    /**
     * Comment last tapped or long-pressed. The comment like, unlike and delete paths act on this
     * object, so the click listeners set it before any of those requests go out.
     */
    private CommentListBean selectedComment;
    private boolean supportingComment;
    /**
     * Backing list of the adapter, in order: one detail header, then the recommendations, then the
     * comment rows. The span lookup reads it by adapter position, so it must stay in step with
     * what the adapter shows.
     */
    private List<MultiMovieItem> movieItems;
    private MovieDetailAdapter movieAdapter;

    /**
     * Puts the same id under both "data" and "id"; initViews reads only "id".
     */
    public static Intent newIntent(Context context, String movieId) {
        Intent intent = new Intent(context, MovieDetailActivity.class);
        intent.putExtra("data", movieId);
        intent.putExtra("id", movieId);
        return intent;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_movie_detail);
    }

    @Override
    protected void initViews() {
        // Binding must come first, because every @BindView field used below is null until then.
        ButterKnife.bind(this);

        likeLayout.setProvider(BitmapProviderFactory.getHDProvider(this));
        supportInterval = 500;
        // 分享布局设置为隐藏
        rlShare.setVisibility(View.INVISIBLE);
        ((RelativeLayout.LayoutParams) rlShare.getLayoutParams()).width = 0;
        rlShare.requestLayout();
        // Stops any video still playing elsewhere, such as on a detail screen opened earlier,
        // before this player is set up.
        GSYVideoPlayer.releaseAllVideos();
        movieId = getIntent().getStringExtra("id");
        commentTargetId = movieId;

        // Until the detail loads, the player neither takes focus nor reacts to touch gestures;
        // initVideoPlayer turns focus back on. TYPE_NULL keeps the soft keyboard from opening in
        // the comment field, so a tap reaches OnClick, which opens the comment dialog instead.
        frameLayout.setFocusable(false);
        mPlayer.setFocusableInTouchMode(false);
        mPlayer.setIsTouchWiget(false);
        imgBack.setVisibility(View.VISIBLE);
        editText.setInputType(InputType.TYPE_NULL);
        initRecyclerView();
    }

    private void initRecyclerView() {
        movieItems = new ArrayList<>();
        movieAdapter = new MovieDetailAdapter(movieItems);
        // Three columns. Header and comment rows report span 3 and fill a whole row, while
        // recommendation rows report span 1. For example, five recommendations lay out as a row of
        // three and a row of two.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        movieAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return movieItems.get(position).getSpanSize();
            }
        });
        rvMovie.setLayoutManager(manager);
        rvMovie.setAdapter(movieAdapter);
        movieAdapter.setOnLongListener(new CommentHomeAdapter.OnCommentActionListener() {
            @Override
            public void onCommentClick(CommentListBean commentListBean, View view, int position) {
                // Taps are throttled by ClickUtil. The title and reply areas open the sub-review
                // screen for this comment, the name and avatar open the author's home page, and
                // the like view sends a like or unlike only when the network is up.
                if (ClickUtil.isClickAllowed()) {
                    selectedComment = commentListBean;
                    switch (view.getId()) {
                        case R.id.el_title_item:
                        case R.id.tv_title_item:
                        case R.id.tv_reply:
                            startActivity(SubreviewActivity.createCommentIntent(context, commentListBean.getCommentId(),
                                    commentTargetId, BehaviorUtil.CONTENT_OLD_MOVIE, null));
                            break;
                        case R.id.tv_name_t:
                        case R.id.img_t:
                            startActivity(HomePageActivity.createIntent(context, commentListBean.getUserId(), 0));
                            break;
                        case R.id.tv_like:
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                supportingComment = true;
                                supportComment(commentListBean);
                            } else {
                                showToast(getString(R.string.warning_network_error));
                            }
                            break;
                    }
                }
            }

            @Override
            public void onCommentLongClick(CommentListBean commentListBean, View view, int position) {
                // A long press on the comment text opens the action menu. mine is true when the
                // logged-in user wrote the comment, and this activity is passed as the delete
                // listener whose onDeleteComment sends the removal.
                selectedComment = commentListBean;
                switch (view.getId()) {
                    case R.id.el_title_item:
                    case R.id.tv_title_item:
                        String userId = UserPrefs.getUserId(context);
                        boolean mine = userId.equals(commentListBean.getUserId());
                        CommentActionPopup.showCommentMenu(MovieDetailActivity.this, view, mine,
                                commentListBean.getContent(), commentListBean.getCommentId(), MovieDetailActivity.this);
                        break;
                }
            }

            @Override
            public void onReplyClick(CommentListBean commentListBean, View view, int position) {
                // Same routing as onCommentClick, plus tv_more, which opens the sub-review screen
                // in more-replies mode and passes shareCallBack along.
                if (ClickUtil.isClickAllowed()) {
                    selectedComment = commentListBean;
                    switch (view.getId()) {
                        case R.id.el_title_item:
                        case R.id.tv_title_item:
                            startActivity(SubreviewActivity.createCommentIntent(context, commentListBean.getCommentId(),
                                    commentTargetId, BehaviorUtil.CONTENT_OLD_MOVIE, null));
                            break;
                        case R.id.tv_name_t:
                        case R.id.img_t:
                            startActivity(HomePageActivity.createIntent(context, commentListBean.getUserId(), 0));
                            break;
                        case R.id.tv_like:
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                supportingComment = true;
                                supportComment(commentListBean);
                            } else {
                                showToast(getString(R.string.warning_network_error));
                            }
                            break;
                        case R.id.tv_more:
                            startActivity(SubreviewActivity.createCommentIntent(context, commentListBean.getCommentId(), commentTargetId, BehaviorUtil.CONTENT_MORE_REPLY, shareCallBack));
                            break;
                    }
                }
            }

            @Override
            public void onReplyLongClick(CommentListBean commentListBean, View view, int position) {
                // Same menu as a comment long press, with ownership judged by the reply author's
                // id.
                selectedComment = commentListBean;
                switch (view.getId()) {
                    case R.id.el_title_item:
                    case R.id.tv_title_item:
                        String userId = UserPrefs.getUserId(context);
                        String replyUserId = commentListBean.getUserId();
                        boolean me = userId.equals(replyUserId);
                        CommentActionPopup.showCommentMenu(MovieDetailActivity.this, view, me,
                                commentListBean.getContent(), commentListBean.getCommentId(), MovieDetailActivity.this);
                        break;
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The guard skips the request if another one is already in flight. The reply arrives in
        // onLoadSuccess under REQUEST_LOAD_DETAIL and builds the screen.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).getOldMovieDetail(handler,
                    movieId, REQUEST_LOAD_DETAIL);
            loadState = LoadState.loading;
            loadingLayout.showLoading();
        }
        // 获取保存的播放位置
        playPosition = MovieDbHelper.getInstance(context).getPosition(movieId);
        // Debug line logging the stored row count and the position read for this movie.
        LogUtils.debug("sqlCount:" + MovieDbHelper.getInstance(context).getCount() + "  position:" + playPosition);
    }

    @Override
    protected void bindListeners() {
        // 点击详情
        movieAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Tapping the info icon in the header row slides up the full detail panel that
                // bindMovieInfo filled.
                if (ClickUtil.isClickAllowed()) {
                    switch (view.getId()) {
                        case R.id.iv_movie_detail:
                            showDetailPanel();
                            break;
                    }
                }
            }
        });

        // 相关推荐
        movieAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (ClickUtil.isClickAllowed()) {
                    // Only recommendation rows react. The new detail screen replaces this one
                    // through finish, so tapping through recommendations does not stack screens.
                    if (movieItems.get(position).getItemType() == MultiMovieItem.ITEM_RECOMMEND_MOVIE) {
                        startActivity(MovieDetailActivity.newIntent(context, movieItems.get(position).getMovieItem().getOldMovieId()));
                        finish();
                    }
                }
            }
        });
    }

    @OnClick({R.id.rl_collect, R.id.et_pl, R.id.img_back, R.id.iv_close_detail,
            R.id.rl_support, R.id.rl_tocomment})
    public void OnClick(View v) {
        // Like taps skip ClickUtil because clickSupport keeps its own 500 ms interval and still
        // plays the burst animation on rapid taps.
        if (v.getId() == R.id.rl_support) {
            clickSupport();
            // 其余按钮防快速点击
        } else if (ClickUtil.isClickAllowed()) {
            switch (v.getId()) {
                case R.id.et_pl:
                    // Commenting needs a network connection and a login; otherwise a toast or the
                    // login screen is shown. Each open builds a new dialog and resets
                    // commentPending, so the first send is a plain submit.
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        if (UserPrefs.isLoggedIn(context)) {
                            commentPending = false;
                            commentDialog = new CommentInputDialog(context);
                            commentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    // Back dismisses the dialog. Returning false lets the key
                                    // event continue to default handling.
                                    if (keyCode == KeyEvent.KEYCODE_BACK
                                            && event.getRepeatCount() == 0) {
                                        dialog.dismiss();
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
                case R.id.img_back:
                    onBackPressed();
                    break;
                case R.id.iv_close_detail:
                    // Hides the info panel at once and plays the slide-out animation on it.
                    rlDetail.setVisibility(View.GONE);
                    rlDetail.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom));
                    break;
                case R.id.rl_collect:
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        // The current collected flag picks add or remove in updateCollect.
                        updateCollect(collected);
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    break;
                case R.id.rl_tocomment:
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        startActivity(CommentHomeActivity.newIntent(context, commentTargetId, BehaviorUtil.CONTENT_OLD_MOVIE, null));
                    } else {
                        showToast(getString(R.string.warning_network_none));
                    }
                    break;
            }
        }
    }

    /**
     * Sends remove when the movie is collected and add otherwise. The icon and the collected flag
     * change only when onLoadSuccess sees status 0. While another request is in flight nothing is
     * sent, so a tap at that moment has no effect.
     */
    private void updateCollect(boolean collected) {
        if (loadState != LoadState.loading) {
            List<String> ids = new ArrayList<>();
            ids.add(commentTargetId);
            if (collected) {
                ApiManager.getInstance(context).removeFavorites(handler,
                        UserPrefs.getUserId(context), ids, REQUEST_CANCEL_COLLECT);
            } else {
                ApiManager.getInstance(context).addFavorite(handler, UserPrefs.getUserId(context),
                        commentTargetId, 3, REQUEST_COLLECT);
            }
            loadState = LoadState.loading;
        }
    }

    private void clickSupport() {
        // Taps closer than supportInterval to the previous tap are ignored, and lastSupportTime is
        // reset on every tap, accepted or not. With 500 ms, taps at 0, 300 and 900 ms accept the
        // first, ignore the second (300 is not above 500), and accept the third (600 after the
        // reset at 300).
        if (System.currentTimeMillis() - lastSupportTime > supportInterval) {
            if (movieDetail != null) {
                if (loadState != LoadState.loading) {
                    // The request is chosen by the server-side flag isSupport, which changes only
                    // when a like or unlike reply succeeds. If another request is in flight none
                    // is sent, but the icon and count below still toggle.
                    if (movieDetail.getOldMovie().isSupport()) {
                        ApiManager.getInstance(context).cancelSupport(handler,
                                UserPrefs.getUserId(context), commentTargetId, null, REQUEST_CANCEL_SUPPORT);
                    } else {
                        ApiManager.getInstance(context).addSupport(handler,
                                UserPrefs.getUserId(context), commentTargetId, null, REQUEST_SUPPORT);
                    }
                    loadState = LoadState.loading;
                }
                // Icon and count change at once, before any reply. A selected icon showing 12
                // becomes unselected showing 11, and an unselected one becomes selected with one
                // more.
                if (ivSupport.isSelected()) {
                    ivSupport.setSelected(false);
                    movieDetail.getOldMovie().setSupportNumber(movieDetail.getOldMovie().getSupportNumber() - 1);
                } else {
                    ivSupport.setSelected(true);
                    movieDetail.getOldMovie().setSupportNumber(movieDetail.getOldMovie().getSupportNumber() + 1);
                }
                tvSupport.setText(String.valueOf(movieDetail.getOldMovie().getSupportNumber()));
            }
        }
        lastSupportTime = System.currentTimeMillis();
        // The burst animation plays whenever the icon is selected after the tap, including on taps
        // ignored by the interval check.
        if (ivSupport.isSelected()) {
            if (supportLocation == null) {
                supportLocation = new int[2];
                likeLayoutLocation = new int[2];
                ivSupport.getLocationOnScreen(supportLocation);
                likeLayout.getLocationOnScreen(likeLayoutLocation);
            }
            // x is the icon centre in screen coordinates. y subtracts the layer's top so the burst
            // starts at the icon centre inside likeLayout. For example, an icon top of 1800, a
            // layer top of 200 and an icon height of 60 give cy 1630.
            int cx = supportLocation[0] + ivSupport.getWidth() / 2;
            int cy = supportLocation[1] - likeLayoutLocation[1] + ivSupport.getHeight() / 2;
            likeLayout.launch(cx, cy);
        }
    }

    @Override
    public void onBackPressed() {
        // Returns to portrait first. If the player was in a full-screen window, leaving it
        // consumes the back press and the activity stays open.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        if (mPlayer != null) {
            // A playPosition of 0 means no saved position was read at load. In that case, when
            // more than 99 rows are stored, the oldest row is deleted before this movie's position
            // is written.
            if (playPosition == 0 && MovieDbHelper.getInstance(context).getCount() > 99) {
                MovieDbHelper.getInstance(context).deleteOldest();
            }
            MovieDbHelper.getInstance(context).savePosition(movieId,
                    mPlayer.getCurrentPositionWhenPlaying());
        }
        // All videos are released before finishing, so playback stops together with the screen.
        GSYVideoPlayer.releaseAllVideos();
        finishWithAnim();
    }

    private void showDetailPanel() {
        rlDetail.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom));
        rlDetail.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化播放器,原生播放加载
     */
    private void initVideoPlayer() {
        // Called from showMovieDetail after a status-0 detail load. The movie must carry at least
        // one video, since get(0) supplies both the share data and the player's first source. The
        // ArticleBean built here feeds the share grid and the full-screen check.
        article = new ArticleBean();
        article.setDescribe(movieDetail.getOldMovie().getDesc());
        article.setTitle(movieDetail.getOldMovie().getTitle());
        List<String> focusImgs = new ArrayList<>();
        focusImgs.add(movieDetail.getOldMovie().getFocusImg());
        article.setFocusImg(focusImgs);
        article.setShareUrl("http://dev.example:3000/article/details/5ba4be0a5541294b4256c63d");
        List<Video> videos = new ArrayList<>();
        Video video = new Video();
        // Fixed 1280x720 size. The full-screen handler reads only this entry, so a height of 720
        // below a width of 1280 counts as not vertical and resolveByClick runs on every
        // full-screen tap.
        video.setVideoHeight(720);
        video.setVideoWidth(1280);
        video.setVideoUrl(movieDetail.getOldMovie().getVideos().get(0).getVideoUrl());
        videos.add(video);
        article.setVideos(videos);
        mShareGridView.setAdapter(new ShareAdapter((Activity) context, article.getDescribe(), article.getTitle(),
                article.getFocusImg().get(0), article.getShareUrl(), commentTargetId, handler, dataManager, shareContent));
        // 视频地址
        final String url = article.getVideos().get(0).getVideoUrl();
        // 显示返回按钮
        imgBack.setVisibility(View.VISIBLE);
        // Focus is restored now that there is content to play.
        frameLayout.setFocusable(true);
        mPlayer.setFocusableInTouchMode(true);
        // 移除当前播放视频的imageView（防止重叠）
        thumbParent = (ViewGroup) imgFocus.getParent();
        if (thumbParent != null) {
            thumbParent.removeView(imgFocus);
        }
        GlideImageLoader.getInstance().loadUrlImage(context,
                article.getFocusImg().get(0), imgFocus);
        mPlayer.setThumbImageView(imgFocus);
        // 设置播放器放大和缩小的图片资源
        mPlayer.setEnlargeImageRes(R.mipmap.icon_quanping);
        // 是否显示底部分享
        mPlayer.setShowBottomShare(false);
        mPlayer.setShrinkImageRes(R.mipmap.icon_suoxiao);
        // One switch entry per video, labelled with its rate plus P; for example, rate 720 becomes
        // 720P. The ratio switcher is shown only when at least one entry exists.
        switchVideoModels = new ArrayList<>();
        SwitchVideoModel videoModel;
        MovieDetailBean.VideosBean videosBean;
        for (int i = 0; i < movieDetail.getOldMovie().getVideos().size(); i++) {
            videosBean = movieDetail.getOldMovie().getVideos().get(i);
            videoModel = new SwitchVideoModel(videosBean.getVideoRate() + "P", videosBean.getVideoUrl());
            switchVideoModels.add(videoModel);
        }
        if (switchVideoModels.size() > 0) {
            mPlayer.setShowSwitchRatio(true);
        }
        // 设置播放源
        mPlayer.setUp(switchVideoModels, true, null, article.getTitle());
        mPlayer.setIsTouchWiget(false);
        mPlayer.getTitleTextView().setVisibility(View.GONE);
        mPlayer.getBackButton().setVisibility(View.GONE);
        mPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 检测是否允许移动网络播放
        boolean play4G = PreferenceUtils.getBoolean(context, "show4G", false);
        // With the show4G preference off (default false) and the player asking for a dialog, the
        // user is asked before playing on mobile data; otherwise playback is prepared directly.
        // The same check runs again from the 4G listener when the network switches.
        if (mPlayer.getIsShowDialog() && !play4G) {
            DialogUtils.showMobileDataPlayDialog(context, mPlayer);
        } else {
            mPlayer.prepareVideoPlay();
        }
        // 外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, mPlayer);
        // 点击全屏
        mPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isVideoVertical = (article.getVideos().get(0).getVideoHeight() != 0)
                        && (article.getVideos().get(0).getVideoHeight()
                        >= article.getVideos().get(0).getVideoWidth());
                toggleFullscreen(mPlayer, orientationUtils, isVideoVertical);
            }
        });
        // Automatic rotation stays off here and again just before playback starts. The lock
        // listener below enables it only while the controls are unlocked.
        orientationUtils.setEnable(false);
        // 锁屏时禁用自动旋转
        mPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    orientationUtils.setEnable(!lock);
                }
            }
        });
        // 点击封面开始播放
        mPlayer.setThumbPlay(true);
        // 关闭自动旋转
        mPlayer.setRotateViewAuto(false);
        // 全屏时不锁定横屏
        mPlayer.setLockLand(false);
        // 设置唯一tag（防止错位）
        mPlayer.setPlayTag("TAG");
        // 关闭全屏切换动画
        mPlayer.setShowFullAnimation(false);
        // 设置恢复播放的位置（是否有历史记录）
        if (playPosition != 0) {
            // Resumes from the stored position, in the units savePosition received from
            // getCurrentPositionWhenPlaying.
            mPlayer.setSeekOnStart(playPosition);
        }
        orientationUtils.setEnable(false);
        // 准备视频
        mPlayer.startPlayLogic();
        mPlayer.setStandardVideoAllCallBack(new EmptyVideoCallback() {
            @Override
            public void onInfo(String s, Object... objects) {
                super.onInfo(s, objects);
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // Once prepared, the share strip hides and playing becomes true. If the network
                // dropped meanwhile, playing is reset and the player is torn down into the offline
                // layout.
                llShare.setVisibility(View.GONE);
                playing = true;
                // 取消静音
                if (!mPlayer.isIfCurrentIsFullscreen()) {
                    GSYVideoManager.instance().setNeedMute(false);
                } else {
                    mPlayer.showWifiDialog();
                }
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    playing = false;
                    showOfflinePlayer();
                }
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                // A play error tears the player down only when there is no network; other errors
                // leave it as the library left it.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    showOfflinePlayer();
                }
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                // 取消静音
                GSYVideoManager.instance().setNeedMute(false);
                // 返回主竖屏
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                // 取消静音
                GSYVideoManager.instance().setNeedMute(false);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // 清除保存的播放位置（表示播放完成结束）
                MovieDbHelper.getInstance(context).deleteByMovieId(movieId);
                if (shareVisible) {
                    llShare.setVisibility(View.VISIBLE);
                } else {
                    llShare.setVisibility(View.GONE);
                }
                playing = false;
                // 默认为竖屏，此处保证退出全屏滚回竖屏
                if (mPlayer.isIfCurrentIsFullscreen()) {
                    NormalGSYVideoPlayer.backFromWindowFull(context);
                }
                // 释放方向监听
                if (orientationUtils != null) {
                    orientationUtils.releaseListener();
                    // 跟随系统自动旋转设置
                    orientationUtils.setRotateWithSystem(true);
                }
            }
        });
        // 监听切换到移动网络
        mPlayer.setOnVideo4GListener(new GSYVideoView.OnVideo4GListener() {
            @Override
            public void onVideo4G() {
                // Same mobile-data check as at setup, run when the player reports a switch to a
                // mobile network mid-session.
                boolean play4G = PreferenceUtils.getBoolean(context, "show4G", false);
                if (mPlayer.getIsShowDialog() && !play4G) {
                    DialogUtils.showMobileDataPlayDialog(context, mPlayer);
                } else {
                    mPlayer.prepareVideoPlay();
                }
            }
        });
    }

    private void toggleFullscreen(NormalGSYVideoPlayer videoPlayer, OrientationUtils orientationUtils,
                                  boolean isVideoVertical) {
        // For videos judged not vertical, resolveByClick rotates to landscape before the
        // full-screen window opens. Vertical videos enter full screen without rotating.
        if (!isVideoVertical) {
            orientationUtils.resolveByClick();
        }
        videoPlayer.startWindowFullscreen(this, true, true);
    }

    /**
     * 释放播放器并显示网络错误状态
     **/
    public void showNetworkError() {
        // Runs for every network failure reported to onNetworkError, whatever request caused it.
        // It tears down the player and shows the error view, leaving loadState at networkError
        // rather than loading.
        showOfflinePlayer();
        loadState = LoadState.networkError;
        loadingLayout.showError();
    }

    /**
     * 释放播放器并显示无网络时的播放器布局
     **/
    public void showOfflinePlayer() {
        // 移除当前播放视频的imageView（防止重叠）
        if (thumbParent != null) {
            thumbParent.removeView(imgFocus);
        }
        // All videos are released first. The player then stays visible with its start button
        // hidden, cover play off and the thumbnail cleared, and an empty click listener swallows
        // taps on its layout.
        GSYVideoPlayer.releaseAllVideos();
        if (mPlayer != null) {
            // 不可再次点击原生播放视频
            mPlayer.setThumbPlay(false);
            mPlayer.clearThumbImageView();
            mPlayer.getTitleTextView().setVisibility(View.GONE);
            mPlayer.getStartButton().setVisibility(View.GONE);
            mPlayer.getLayout().setVisibility(View.VISIBLE);
            // 拦截播放器布局的点击
            mPlayer.getLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // Any successful response clears the in-flight state first. Some branches below then
        // overwrite it with reachEnd or loadingFailed.
        loadState = LoadState.loadingSuccess;
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        switch (holder.requestType) {
            case REQUEST_LOAD_DETAIL:
                movieDetail = JsonUtils.fromJsonSafe(holder.responseData, ResponseMovieDetail.class);
                // Only a parsed status-0 reply builds the screen; any other reply leaves the
                // loading view as it is.
                if (movieDetail != null && movieDetail.getStatus() == 0) {
                    showMovieDetail();
                }
                break;
            case REQUEST_SUPPORT:
                ResponseGetCoin responseGetCoin = JsonUtils.fromJsonSafe(holder.responseData,
                        ResponseGetCoin.class);
                // Success only records the server flag, because clickSupport already changed the
                // icon and count. The coin value and both messages go to AppUtils.maybeShowToast.
                if (responseGetCoin.getStatus() == 0) {
                    movieDetail.getOldMovie().setSupport(true);
                    AppUtils.maybeShowToast(context, responseGetCoin.getGoldCoin(),
                            getString(R.string.agree_success), getString(R.string.task_liked));
                }
                break;
            case REQUEST_CANCEL_COLLECT:
                ResponseEmpty responseEmpty = JsonUtils.fromJsonSafe(holder.responseData, ResponseEmpty.class);
                if (responseEmpty.getStatus() == 0) {
                    // Status 0 flips the icon and the collected flag. reachEnd then serves as an
                    // idle state: it is not loading, so the next tap can send again. A failure
                    // shows the server message.
                    ivCollection.setImageResource(R.mipmap.icon_save_unpress);
                    collected = false;
                    showToast("已取消收藏");
                    loadState = LoadState.reachEnd;
                } else {
                    showToast(responseEmpty.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_COLLECT:
                ResponseEmpty responseData = JsonUtils.fromJsonSafe(holder.responseData, ResponseEmpty.class);
                if (responseData.getStatus() == 0) {
                    ivCollection.setImageResource(R.mipmap.icon_save_pressed);
                    collected = true;
                    showToast("已收藏");
                    loadState = LoadState.reachEnd;
                } else {
                    showToast(responseData.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_SEND_COMMENT:
                ResponseGetCoin response = JsonUtils.fromJsonSafe(holder.responseData, ResponseGetCoin.class);
                // commentPending resets whatever the outcome. On status 0 the reward event is
                // reported only for a positive coin value, and the comment list is reloaded.
                // Status 2 asks for confirmation, and any other status shows the server message.
                commentPending = false;
                if (response.getStatus() == 0) {
                    commentSucceeded = true;
                    showToastRes(R.string.commentSuccess);
                    if (response.getGoldCoin() > 0) {
                        AppUtils.reportEventWithValue(context, response.getGoldCoin(),
                                getString(R.string.task_commented));
                    }
                    refreshComments();
                } else {
                    loadState = LoadState.loadingFailed;
                    if (response.getStatus() == 2) {
                        showCommentConfirm(response.getMessage());
                    } else {
                        showToast(response.getMessage());
                    }
                }
                break;
            case REQUEST_REFRESH_COMMENTS:
                movieDetail = JsonUtils.fromJsonSafe(holder.responseData,
                        ResponseMovieDetail.class);
                // The refresh reply replaces movieDetail, updates the count and swaps the comment
                // rows. The old rows are removed from movieItems before buildCommentItems clears
                // and refills commentItems; clearing first would lose the handle needed to remove
                // them. Header and recommendation rows stay in place.
                if (movieDetail != null && movieDetail.getStatus() == 0) {
                    tvCommentCount.setText(String.valueOf(movieDetail.getOldMovie().getCommentNumber()));
                    movieItems.removeAll(commentItems);
                    buildCommentItems(movieDetail.getOldMovie().getCommentList());
                    movieItems.addAll(commentItems);
                    movieAdapter.notifyDataSetChanged();
                }
                break;
            case REQUEST_SUPPORT_COMMENT:
                ResponseGetCoin respSupport = JsonUtils.fromJsonSafe(holder.responseData, ResponseGetCoin.class);
                if (respSupport.getStatus() == 0) {
                    // selectedComment is updated in place, for example from 4 likes to 5, and the
                    // adapter redraws. A failure shows the server message.
                    selectedComment.setSupport(true);
                    selectedComment.setSupportCount(selectedComment.getSupportCount() + 1);
                    movieAdapter.notifyDataSetChanged();
                } else {
                    showToast(respSupport.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_REPORT_COMMENT:
                ResponseEmpty respEmpty = JsonUtils.fromJsonSafe(holder.responseData, ResponseEmpty.class);
                if (respEmpty.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    // REQUEST_REPORT_COMMENT answers removeComment, which onDeleteComment sends. Success
                    // reloads the comment list.
                    commentReported = true;
                    refreshComments();
                } else {
                    showToast(respEmpty.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_CANCEL_SUPPORT:
                ResponseGetCoin cancelRespSupport = JsonUtils.fromJsonSafe(holder.responseData, ResponseGetCoin.class);
                if (cancelRespSupport.getStatus() == 0) {
                    // Records only the server flag; the icon and count were already reverted in
                    // clickSupport.
                    movieDetail.getOldMovie().setSupport(false);
                }
                break;
            case REQUEST_CANCEL_SUPPORT_COMMENT:
                ResponseGetCoin cancelRespSupportComment = JsonUtils.fromJsonSafe(holder.responseData, ResponseGetCoin.class);
                if (cancelRespSupportComment.getStatus() == 0) {
                    selectedComment.setSupport(false);
                    // Mirror of the like branch: the flag is cleared and the count drops by one,
                    // for example from 5 to 4.
                    selectedComment.setSupportCount(selectedComment.getSupportCount() - 1);
                    movieAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onNetworkError(Message message) {
        showNetworkError();
    }

    /***
     * 生成评论列表项
     * @param commentData
     */
    private void buildCommentItems(List<CommentListBean> commentData) {
        // Rebuilds commentItems in place. An empty list yields no rows at all, not even the
        // header. Otherwise one full-width header comes first, followed by the rows for each
        // comment.
        commentItems.clear();
        if (commentData.size() != 0) {
            MultiMovieItem item = new MultiMovieItem(MultiMovieItem.ITEM_COMMENT_HEADER, 3);
            commentItems.add(item);
            for (CommentListBean bean : commentData) {
                // A comment with replies gives a comment row plus a reply row that carries the
                // children, with show set when there are more than 3 replies. A comment without
                // replies gives one row, whose show flag is therefore false. For example, reply
                // counts 0 and 5 give header, comment, comment, reply (show true): four rows.
                if (bean.getReplyCount() > 0) {
                    MultiMovieItem commentItem = new MultiMovieItem();
                    commentItem.setSpanSize(3);
                    commentItem.setItemType(MultiMovieItem.ITEM_COMMENT);
                    commentItem.setCommentListBean(bean);
                    commentItems.add(commentItem);

                    MultiMovieItem replyItem = new MultiMovieItem();
                    replyItem.setSpanSize(3);
                    replyItem.setItemType(MultiMovieItem.ITEM_COMMENT_REPLY);
                    replyItem.setCommentListBean(bean);
                    replyItem.setChildrenList(bean.getChildrenList());
                    replyItem.setShow(bean.getReplyCount() > 3);
                    replyItem.setReplyCount(bean.getReplyCount());
                    commentItems.add(replyItem);
                } else {
                    MultiMovieItem commentItem = new MultiMovieItem();
                    commentItem.setSpanSize(3);
                    commentItem.setItemType(MultiMovieItem.ITEM_COMMENT);
                    commentItem.setCommentListBean(bean);
                    commentItem.setShow(bean.getReplyCount() > 3);
                    commentItem.setReplyCount(bean.getReplyCount());
                    commentItems.add(commentItem);
                }
            }
        }
    }

    private void showCommentConfirm(String message) {
        // Shown with the server message when a send returns status 2. Confirm resends the saved
        // text with commentPending true. Cancel reopens the input dialog filled with that text.
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.show(null, message, "确定", "返回");
        dialog.show();
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    commentPending = true;
                    submitComment();
                } else {
                    showToast(getString(R.string.warning_network_none));
                }
            }

            @Override
            public void onCancel() {
                commentDialog.setContent(commentText);
                commentDialog.show();
            }
        });
    }

    private void gotoLogin() {
        // Opens the login screen sliding in from the bottom, used when a comment is attempted
        // while logged out.
        startActivity(new Intent(context, LoginActivity.class));
        overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    private void showMovieDetail() {
        // Runs on each status-0 detail reply. It sets up the player, then adds the header row, one
        // span-1 row per recommendation and the comment rows. commentItems is first created here,
        // and the refresh path reuses it.
        initVideoPlayer();
        // 追加视频详情类别
        MultiMovieItem detailItem = new MultiMovieItem(MultiMovieItem.ITEM_HEADER, 3);
        detailItem.setMovieDetailBean(movieDetail.getOldMovie());
        movieItems.add(detailItem);
        // 追加相关类别
        for (int i = 0; i < movieDetail.getMoviesRecommend().size(); i++) {
            MultiMovieItem movieGridItem = new MultiMovieItem(MultiMovieItem.ITEM_RECOMMEND_MOVIE, 1);
            movieGridItem.setMovieItem(movieDetail.getMoviesRecommend().get(i));
            movieItems.add(movieGridItem);
        }
        // 追加评论
        commentItems = new ArrayList<>();
        buildCommentItems(movieDetail.getOldMovie().getCommentList());
        movieItems.addAll(commentItems);
        movieAdapter.notifyDataSetChanged();
        // 更新基本信息
        bindMovieInfo();
    }

    private void bindMovieInfo() {
        tvTitle.setText(movieDetail.getOldMovie().getTitle());
        // The description line joins release time, place and label with slashes, for example
        // 2010/X/Y.
        StringBuffer stringBuffer = new StringBuffer(movieDetail.getOldMovie().getReleaseTime())
                .append("/" + movieDetail.getOldMovie().getReleaseAddress())
                .append("/" + movieDetail.getOldMovie().getLabel());
        tvDesc.setText(stringBuffer);
        // Director and actor lines color the three-character label prefix with color_222222 and
        // the rest with color_666666. A four-character name gives spans [0,3) and [3,7).
        String directorContent = "导演：" + movieDetail.getOldMovie().getDirector();
        SpannableString spannableString = new SpannableString(directorContent);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_222222)),
                0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_666666)),
                3, directorContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDirector.setText(spannableString);
        String actorContent = "主演：" + movieDetail.getOldMovie().getToStar();
        SpannableString actorSpannable = new SpannableString(actorContent);
        actorSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_222222)),
                0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actorSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_666666)),
                3, actorContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvActor.setText(actorSpannable);
        tvSynopsis.setText(movieDetail.getOldMovie().getDesc());
        tvCommentCount.setText(String.valueOf(movieDetail.getOldMovie().getCommentNumber()));
        tvSupport.setText(String.valueOf(movieDetail.getOldMovie().getSupportNumber()));
        // The like icon follows isSupport and the favorite icon follows isCollect, which also sets
        // the collected flag that later picks add or remove.
        ivSupport.setSelected(movieDetail.getOldMovie().isSupport());
        if (movieDetail.getOldMovie().isCollect()) {
            collected = true;
            ivCollection.setImageResource(R.mipmap.icon_save_pressed);
        } else {
            collected = false;
            ivCollection.setImageResource(R.mipmap.icon_save_unpress);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the position only while the video is actually playing, then pauses it. When
        // playPosition is 0 and more than 3 rows are stored, the oldest row is deleted first.
        if (mPlayer != null && mPlayer.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING) {
            if (playPosition == 0 && MovieDbHelper.getInstance(context).getCount() > 3) {
                MovieDbHelper.getInstance(context).deleteOldest();
            }
            MovieDbHelper.getInstance(context).savePosition(movieId,
                    mPlayer.getCurrentPositionWhenPlaying());
            mPlayer.onVideoPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放缓存（避免出现问题）
        if (movieDetail != null && movieDetail.getStatus() == 0) {
            mPlayer.clearCurrentCache();
            mPlayer.release();
        }
    }

    @Override
    public void onDeleteComment() {
        // Sends the delete for selectedComment, answered under REQUEST_REPORT_COMMENT. Nothing is
        // sent while another request is in flight.
        if (loadState != LoadState.loading) {
            loadState = LoadState.loading;
            ApiManager.getInstance(context).deleteComment(handler,
                    UserPrefs.getUserId(context), selectedComment.getCommentId(), REQUEST_REPORT_COMMENT);
        }
    }

    @Override
    public void onSend(String content) {
        // Called by the input dialog. The text is stored in commentText before submitting, so a
        // confirmation resend or cancel can reuse it.
        commentDialog.dismiss();
        commentText = content;
        submitComment();
    }

    public void submitComment() {
        // Sends commentText with commentPending as its flag. Without a network connection only a
        // toast is shown. While another request runs nothing is sent, and the text waits in
        // commentText.
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (loadState != LoadState.loading) {
                ApiManager.getInstance(this).addComment(handler, UserPrefs.getUserId(context),
                        commentTargetId, commentText, null, null, commentPending, REQUEST_SEND_COMMENT);
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    private void refreshComments() {
        if (loadState != LoadState.loading) {
            // Reloads the full detail under REQUEST_REFRESH_COMMENTS. onLoadSuccess uses only the
            // comment list and the count from it.
            ApiManager.getInstance(context).getOldMovieDetail(handler, movieId, REQUEST_REFRESH_COMMENTS);
            loadState = LoadState.loading;
            loadingLayout.showLoading();
        }
    }

    public void supportComment(CommentListBean bean) {
        if (loadState != LoadState.loading) {
            // Records a support behaviour for the movie, then likes or unlikes the comment
            // according to its current isSupport flag. The third argument is empty here, where
            // clickSupport passes the movie id and null. The reply updates selectedComment, which
            // the callers set to this same bean first.
            ApiManager.getInstance(context).recordBehavior(handler,
                    BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_SUPPORT, commentTargetId,
                            BehaviorUtil.CONTENT_OLD_MOVIE, shareCallBack));
            loadState = LoadState.loading;
            if (bean.isSupport()) {
                ApiManager.getInstance(context).cancelSupport(handler,
                        UserPrefs.getUserId(context), "", bean.getCommentId(), REQUEST_CANCEL_SUPPORT_COMMENT);
            } else {
                ApiManager.getInstance(context).addSupport(handler,
                        UserPrefs.getUserId(context), "", bean.getCommentId(), REQUEST_SUPPORT_COMMENT);
            }
        }
    }

}
