/*
 * Shows one creative post: a video player at the top, the author bar, and a list whose first two
 * rows are the post header and a comment count, followed by paged comments. initViews reads the
 * intent and builds the list, initData calls requestDetail, and every server reply arrives in
 * onLoadSuccess, which dispatches on the request code and updates detail, the bar views and items.
 * The inherited loadState field acts as a gate, so most actions are skipped while another request
 * is in flight. Support, collect, follow, comment likes, posting, sharing and deleting all go
 * through ApiManager with this activity's handler, while rotation and the back key drive the
 * player's fullscreen window.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.bean.CommentListBean;
import com.brataren.mmiahotspot.bean.CommentMultiItem;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.bean.Video;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.CommentHomeActivity;
import com.brataren.mmiahotspot.client.activity.SubreviewActivity;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.CommentHomeAdapter;
import com.brataren.mmiahotspot.client.listener.EmptyVideoCallback;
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
import com.brataren.mmiahotspot.util.DialogUtils;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PreferenceUtils;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.brataren.mmiahotspot.util.StringUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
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
 * 创意视频内页
 */
public class CreativeVideoDetailActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        CommentDeleteListener, CommentInputDialog.CommentSendListener, ShareHelper.ShareCallback{

    /**
     * Extra keys for the title and cover URL. newIntent writes them and readIntent reads them
     * back, along with the plain data key for the post id.
     */
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_COVER = "KEY_COVER";

    /**
     * Request codes passed to ApiManager and matched against holder.requestType in onLoadSuccess,
     * so each must stay distinct from the others.
     */
    private final static int REQUEST_DETAIL = 1000;
    private final static int REQUEST_COLLECT = 1001;
    private final static int REQUEST_CANCEL_COLLECT = 1003;
    private final static int REQUEST_COMMENT = 1004;
    private final static int REQUEST_CANCEL_LIKE = 1005;
    private final static int REQUEST_LIKE = 1006;
    private final static int REQUEST_FOLLOW = 1007;// 关注
    private final static int REQUEST_CANCEL_SUPPORT = 1008;// 支持取消
    private final static int REQUEST_SUPPORT = 1009;// 支持
    /**
     * Activity request code for the comment screens. onActivityResult reloads page 1 when one of
     * them returns RESULT_OK.
     */
    private final static int REQUEST_CODE_COMMENT = 100;
    private final static int REQUEST_DELETE = 1010;


    /**
     * Post id from the data extra, sent with every request about this post.
     */
    private String infoId;
    /**
     * Video to play. It is null when the intent carries no KEY_VIDEO bundle; in that case
     * showDetail takes the first video from the first page's reply and starts the player then.
     */
    private Video video;
    private ImageView moreInfoView;
    /**
     * Next page to fetch, starting at 1. showDetail rebuilds the header only when it is 1 and then
     * increments it, so after the first load it is 2. Posting a comment or returning from a
     * comment screen resets it to 1.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Last parsed detail reply. It stays null until the first load succeeds, so click handlers
     * check it before reading respData.
     */
    private ResCreativeDetail detail; // 数据源
    /**
     * Backing list shared with the adapter. showDetail changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<CommentMultiItem> items;
    private CommentHomeAdapter adapter;
    /**
     * Set after a comment is posted or a comment screen returns OK. The next showDetail scrolls to
     * position 2, the first row after the header and count rows, and then clears the flag.
     */
    private boolean needScroll = false;//scroll flag

    private String coverUrl;// 封面
    private String title;// 标题

    /**
     * Former parent of imgFocus, kept so that showNoNetworkView can detach the thumbnail again.
     */
    private ViewGroup thumbParent;
    private OrientationUtils orientationUtils;
    /**
     * Start offset handed to setSeekOnStart in initPlayer.
     */
    private long seekPosition;
    /**
     * True from onPrepared until completion or a lost network. onConfigurationChanged only reacts
     * while it is true.
     */
    private boolean isPlaying;

    /**
     * Current comment input dialog. A new one is created on each tap of the input field, and
     * showResendDialog reopens it.
     */
    private CommentInputDialog commentDialog;
    /**
     * Passed to addComment. It is true only for the retry from showResendDialog and is reset to
     * false when a new dialog opens and on every comment reply.
     */
    private boolean isResend;
    /**
     * Text of the last sent comment, kept so that a retry or a cancel can reuse it.
     */
    private String commentText;
    /**
     * Comment last tapped or long-pressed. The like and cancel-like replies update this bean.
     */
    private CommentListBean currentComment;
    /**
     * Must be true for a like reply to update currentComment.
     */
    private boolean isLikeClicked;// 是否点击顶
    /**
     * Follows onPause and onResume, so a rotation while in the background does not toggle
     * fullscreen.
     */
    private boolean isPaused;
    /**
     * Time of the last support tap. It is updated on every tap, throttled ones included.
     */
    private long lastSupportTime;// 顶按钮点击时间
    private long supportInterval = 500;// 间隔时间
    /**
     * Screen positions of ivSupport and likeLayout, measured on the first burst and reused
     * afterwards.
     */
    private int[] supportLocation;
    private int[] likeLayoutLocation;

    /**
     * Read from the isMine extra. It selects the share dialog variant that calls back into
     * onExtraAction.
     */
    private boolean isOwnShare;// 是否为自己的分享
    /**
     * Read from the showPv extra, default true. When it is false, the header's read count is set
     * to 0.
     */
    private boolean showPv;// 是否显示PV

    @BindView(R.id.img_t)
    RoundedImageView ivHead;
    @BindView(R.id.framlayout)
    FrameLayout frameLayout;

    @BindView(R.id.tv_support)
    TextView tvSupport;

    @BindView(R.id.iv_support)
    ImageView ivSupport;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_pl_count)
    TextView tvCommentCount;

    /**
     * Follow button, hidden on the viewer's own post.
     */
    @BindView(R.id.btn_follow)
    TextView tvAttentionState;//动态关注状态

    @BindView(R.id.icon_sc)
    ImageView ivCollection;

    @BindView(R.id.et_pl)
    EditText etComment;

    @BindView(R.id.player)
    NormalGSYVideoPlayer mPlayer;

    @BindView(R.id.share_grid)
    GridView mShareGridView;
    @BindView(R.id.root_view)
    RelativeLayout mainLayout;
    /**
     * Thumbnail view that initPlayer moves into the player.
     */
    @BindView(R.id.imageview)
    ImageView imgFocus;


    /**
     * Overlay that plays the like burst from toggleSupport.
     */
    @BindView(R.id.super_like_layout)
    SuperLikeLayout likeLayout;
    @BindView(R.id.rv_creative_detail)
    RecyclerView rvCreative;

    /**
     * Share row, hidden once the video is prepared.
     */
    @BindView(R.id.ll_video_share)
    LinearLayout llShare;

    /**
     * Builds the launch intent with the post id, title and cover. It sets no KEY_VIDEO bundle, so
     * the player starts only after the detail loads.
     */
    public static Intent newIntent(Context context, String infoid, String title, String cover) {
        Intent intent = new Intent(context, CreativeVideoDetailActivity.class);
        intent.putExtra("data", infoid);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_COVER, cover);
        return intent;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_creative_video);
    }

    @Override
    protected void initViews() {
        // Binding must come first, because every @BindView field is null until it runs.
        ButterKnife.bind(this);
        likeLayout.setProvider(BitmapProviderFactory.getHDProvider(this));
        supportInterval = 500;
        // 视频加载之前移除所有
        readIntent();
        // Releases any player still running elsewhere, so only this one plays.
        GSYVideoPlayer.releaseAllVideos();
        // The player container and its touch focus stay off until initPlayer turns them on.
        frameLayout.setFocusable(false);
        mPlayer.setFocusableInTouchMode(false);
        mPlayer.setIsTouchWiget(false);
        // Cached for onAutoComplete, which hides it, and for the switch to landscape.
        moreInfoView = mPlayer.getmMoreInfoImageView();
        // Creates the adapter that bindListeners dereferences, so this must run before
        // bindListeners.
        initRecyclerView();
        // Without a passed video, the player waits for showDetail.
        if (video != null) {
            initPlayer();
        }
    }

    /**
     * Sets up the comment list with the load-more footer. Scrolling near the end calls
     * onLoadMoreRequested.
     */
    private void initRecyclerView() {
        // Keeps the keyboard from opening on tap. The et_pl branch of OnClick opens the input
        // dialog instead.
        etComment.setInputType(InputType.TYPE_NULL);
        items = new ArrayList<>();
        adapter = new CommentHomeAdapter(items);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, rvCreative);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvCreative.setLayoutManager(manager);
        rvCreative.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // First load, page 1. The reply reaches onLoadSuccess as REQUEST_DETAIL.
        requestDetail();
    }

    @Override
    protected void bindListeners() {
        // One listener handles taps and long presses on both top-level comments and reply rows.
        // Each branch first stores the row's bean in currentComment, which the like replies later
        // update.
        adapter.setOnLongListener(new CommentHomeAdapter.OnCommentActionListener() {
            // 评论短按
            @Override
            public void onCommentClick(CommentListBean commentListBean, View view, int pos) {
                // isClickAllowed lets this click proceed, so quick repeats are
                // dropped.
                if (ClickUtil.isClickAllowed()) {
                    currentComment = commentListBean;
                    // Reply and title taps open the sub-comment screen for a result, so a
                    // successful return reloads page 1. Avatar and name taps open the author's
                    // home page.
                    switch (view.getId()) {
                        case R.id.tv_reply:
                        case R.id.tv_title_item:
                        case R.id.el_title_item:
                            // 点击展开跳转子评论详情
                            startActivityForResult(SubreviewActivity.createCommentIntent(context, commentListBean.getCommentId(), infoId, BehaviorUtil.SOURCE_DETAIL, null), REQUEST_CODE_COMMENT);
                            break;
                        case R.id.img_t:
                        case R.id.tv_name_t:
                            startActivity(HomePageActivity.createIntent(context, commentListBean.getUserId(), 0));
                            break;
                        case R.id.tv_like:
                            // The network check comes before isLikeClicked is set, so an offline
                            // tap only shows a toast.
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                isLikeClicked = true;
                                toggleCommentLike(commentListBean);
                            } else {
                                showToast(getString(R.string.warning_network_error));
                            }
                            break;
                    }
                }
            }

            // 评论长按
            @Override
            public void onCommentLongClick(CommentListBean commentListBean, View view, int pos) {
                currentComment = commentListBean;
                switch (view.getId()) {
                    case R.id.tv_title_item:
                    case R.id.el_title_item:
                        // Passes to the popup whether the signed-in user wrote this comment.
                        boolean isMine = UserPrefs.getUserId(context).equals(commentListBean.getUserId());
                        CommentActionPopup.showCommentMenu(CreativeVideoDetailActivity.this, view, isMine, commentListBean.getContent(), commentListBean.getCommentId(), CreativeVideoDetailActivity.this);
                        break;
                }
            }

            // 回复短按
            @Override
            public void onReplyClick(CommentListBean commentListBean, View view, int position) {
                // Same as onCommentClick, plus tv_more, which opens the sub-comment screen with
                // SOURCE_MORE instead of SOURCE_DETAIL.
                if (ClickUtil.isClickAllowed()) {
                    currentComment = commentListBean;
                    switch (view.getId()) {
                        case R.id.el_title_item:
                        case R.id.tv_title_item:
                            // 点击展开跳转子评论详情
                            startActivityForResult(SubreviewActivity.createCommentIntent(context, commentListBean.getCommentId(), infoId, BehaviorUtil.SOURCE_DETAIL, null), REQUEST_CODE_COMMENT);
                            break;
                        case R.id.img_t:
                        case R.id.tv_name_t:
                            startActivity(HomePageActivity.createIntent(context, commentListBean.getUserId(), 0));
                            break;
                        case R.id.tv_more:
                            startActivityForResult(SubreviewActivity.createCommentIntent(context, commentListBean.getCommentId(), infoId, BehaviorUtil.SOURCE_MORE, null), REQUEST_CODE_COMMENT);
                            break;
                        case R.id.tv_like:
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                isLikeClicked = true;
                                toggleCommentLike(commentListBean);
                            } else {
                                showToast(getString(R.string.warning_network_error));
                            }
                            break;
                    }
                }
            }

            // 回复长按
            @Override
            public void onReplyLongClick(CommentListBean commentListBean, View view, int position) {
                currentComment = commentListBean;
                switch (view.getId()) {
                    case R.id.el_title_item:
                    case R.id.tv_title_item:
                        // Same authorship test as for top-level comments.
                        boolean isMine = UserPrefs.getUserId(context).equals(commentListBean.getUserId());
                        CommentActionPopup.showCommentMenu(CreativeVideoDetailActivity.this, view, isMine, commentListBean.getContent(), commentListBean.getCommentId(), CreativeVideoDetailActivity.this);
                        break;
                }
            }
        });
    }

    @Override
    public void onExtraAction() {
        // Called back from the share dialog that share opens with this activity as ShareCallback,
        // which happens only for the viewer's own post. It asks for confirmation before deleting.
        showDeleteDialog();
    }

    @OnClick({R.id.btn_back, R.id.iv_right, R.id.et_pl, R.id.icon_zf, R.id.icon_sc, R.id.tv_share, R.id.img_t, R.id.tv_name, R.id.rl_support, R.id.rl_tocomment, R.id.btn_follow})
    public void OnClick(View v) {
        //支持
        if (v.getId() == R.id.rl_support) {
            // Support taps skip ClickUtil, because toggleSupport has its own 500 ms throttle and
            // must still play the like burst on rapid taps.
            toggleSupport();
            return;
        }
        if (!ClickUtil.isClickAllowed()) {//防连续点击
            return;
        }

        switch (v.getId()) {
            case R.id.iv_right://更多按钮
                // The more button opens the share dialog in its report-or-callback form.
                share(true);
                break;
            case R.id.btn_back:
                goBack();
                break;
            case R.id.icon_zf:
            case R.id.tv_share:
                share(false);
                break;
            case R.id.btn_follow:
                // Following requires login; without it, the login screen opens instead.
                if (!UserPrefs.isLoggedIn(context)) {
                    toLogin();
                    return;
                }
                if (detail != null && loadState != LoadState.loading) {
                    // Sends 1 when the current attention type is 0 and 2 otherwise. The button
                    // label changes only when the reply arrives with the new type.
                    ApiManager.getInstance(context).followUser(handler, UserPrefs.getUserId(context),
                            detail.getRespData().getUserId(),
                            (detail.getRespData().getAttentionType() == 0 ? 1 : 2),
                            REQUEST_FOLLOW
                    );
                    loadState = LoadState.loading;
                }
                break;
            case R.id.rl_tocomment:
                if (NetworkUtil.isNetworkAvailable(context)) {
                    // Opens the full comment list for a result, so a successful return reloads the
                    // page.
                    startActivityForResult(CommentHomeActivity.newIntent(context, infoId, BehaviorUtil.SOURCE_DETAIL, null), REQUEST_CODE_COMMENT);
                } else {
                    showToast(getString(R.string.warning_network_none));
                }
                break;
            case R.id.et_pl:
                if (NetworkUtil.isNetworkAvailable(context)) {
                    if (UserPrefs.isLoggedIn(context)) {
                        // A fresh dialog clears any retry flag left from an earlier failed
                        // comment.
                        isResend = false;
                        commentDialog = new CommentInputDialog(context);
                        commentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Back dismisses the dialog only on the first key event, and
                                // returning false lets the dialog's own handling continue.
                                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                    dialog.dismiss();
                                }
                                return false;
                            }
                        });
                        // onSend receives the entered text.
                        commentDialog.setListener(this);
                        commentDialog.show();
                    } else {
                        // 未登录跳转登录activity
                        toLogin();
                    }
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
                break;
            case R.id.img_t:
            case R.id.tv_name:
                // Ignores taps before the first detail load, since the author's id comes from it.
                if (detail == null) {
                    break;
                }
                startActivity(HomePageActivity.createIntent(context, detail.getRespData().getUserId(), 0));
                overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out);
                break;
            case R.id.icon_sc:
                if (NetworkUtil.isNetworkAvailable(context)) {
                    // Needs a loaded detail, a post id and no request in flight. The current
                    // collect flag chooses between the add and remove calls.
                    if (detail != null && StringUtil.isNotEmpty(infoId) && loadState != LoadState.loading) {
                        if (detail.getRespData().isCollect()) {
                            cancelCollect();
                        } else {
                            collect();
                        }
                    }
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
                break;
        }
    }

    /**
     * 支持
     */
    private void toggleSupport() {
        // The request runs only when more than supportInterval (500 ms) has passed since the last
        // tap. Because lastSupportTime is updated even on rejected taps, taps at 0, 300 and 700 ms
        // send only the first: 300 − 0 and 700 − 300 are both under 500.
        if (System.currentTimeMillis() - lastSupportTime > supportInterval) {
            if (detail != null && loadState != LoadState.loading) {
                // The call is chosen from the flag in detail, which the update below flips
                // immediately.
                if (detail.getRespData().isSupport()) {
                    ApiManager.getInstance(context).cancelSupport(handler, UserPrefs.getUserId(context), infoId, null, REQUEST_CANCEL_SUPPORT);
                } else {
                    ApiManager.getInstance(context).addSupport(handler, UserPrefs.getUserId(context), infoId, null, REQUEST_SUPPORT);
                }
                loadState = LoadState.loading;
                // The icon, flag and count change before the reply arrives; for example, a count
                // of 12 becomes 13 on select and goes back to 12 on deselect. On success, the
                // support replies only set the flag again.
                if (ivSupport.isSelected()) {
                    detail.getRespData().setSupport(false);
                    ivSupport.setSelected(false);
                    detail.getRespData().setSupportNumber(detail.getRespData().getSupportNumber() - 1);
                } else {
                    detail.getRespData().setSupport(true);
                    ivSupport.setSelected(true);
                    detail.getRespData().setSupportNumber(detail.getRespData().getSupportNumber() + 1);
                }
                tvSupport.setText(String.valueOf(detail.getRespData().getSupportNumber()));
            }
        }
        lastSupportTime = System.currentTimeMillis();

        // The burst plays on every tap while the icon is selected, throttled or not.
        if (ivSupport.isSelected()) {
            if (supportLocation == null) {
                supportLocation = new int[2];
                likeLayoutLocation = new int[2];
                ivSupport.getLocationOnScreen(supportLocation);
                likeLayout.getLocationOnScreen(likeLayoutLocation);
            }
            // The burst starts at the icon's centre, and y is made relative to likeLayout by
            // subtracting its top. For an icon at screen y 1800 that is 80 px tall, with
            // likeLayout at y 100, ty is 1800 − 100 + 40 = 1740.
            int tx = supportLocation[0] + ivSupport.getWidth() / 2;
            int ty = supportLocation[1] - likeLayoutLocation[1] + ivSupport.getHeight() / 2;
            likeLayout.launch(tx, ty);
        }
    }

    /**
     * Shared by the screen's back button, the player's back button and the system back key.
     */
    private void goBack() {
        if (orientationUtils != null) {
            // Returns the screen to portrait before leaving.
            orientationUtils.backToProtVideo();
        }
        // If backFromWindowFull reports that it closed a fullscreen window, that alone is the back
        // action. Otherwise the dialog is closed, players are released and the activity finishes.
        if (!StandardGSYVideoPlayer.backFromWindowFull(this)) {
            if (commentDialog != null) {
                commentDialog.dismiss();
            }
            GSYVideoPlayer.releaseAllVideos();
            finish();
        }
    }

    private void requestDetail() {
        // Fetches page number page of the post along with its comments. The same call serves the
        // first load, load-more and reloads after commenting, and it is skipped while another
        // request holds loadState.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).getCreativityDetail(handler, UserPrefs.getUserId(context), page, pageSize, infoId, REQUEST_DETAIL);
            loadState = LoadState.loading;
        }
    }

    private void readIntent() {
        // Only data, key_title and KEY_COVER come from newIntent. The other extras fall back to
        // defaults when absent: isMine false, showPv true and video null.
        infoId = getIntent().getStringExtra("data");
        isOwnShare = getIntent().getBooleanExtra("isMine", false);
        Bundle videoBundle = getIntent().getBundleExtra("KEY_VIDEO");
        if (videoBundle != null) {
            video = (Video) videoBundle.getSerializable("KEY_VIDEO");
        }
        coverUrl = getIntent().getStringExtra(KEY_COVER);
        title = getIntent().getStringExtra(KEY_TITLE);
        showPv = getIntent().getBooleanExtra("showPv", true);
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // Clears the in-flight gate first. Individual cases may then overwrite it with reachEnd or
        // loadingFailed.
        loadState =LoadState.loadingSuccess;
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        // A non-detail reply must parse as ResponseEmpty or it is dropped. The cases below read
        // getStatus on their parsed reply without a null check and rely on this test.
        if (holder.requestType != REQUEST_DETAIL && JsonUtils.fromJsonSafe(holder.responseData, ResponseEmpty.class) == null) {
            return;
        }
        switch (holder.requestType) {
            case REQUEST_DETAIL:
                // A reply that does not parse leaves detail null and the page unchanged. The other
                // cases assume detail is non-null.
                detail = JsonUtils.fromJsonSafe(holder.responseData, ResCreativeDetail.class);
                if (detail != null) {
                    showDetail();
                }
                break;
            case REQUEST_COLLECT:
                ResponseEmpty collectResponse = JsonUtils.fromJsonSafe(holder.responseData, ResponseEmpty.class);
                // Status 0 means success. The icon and flag update only then; otherwise the server
                // message is shown and the gate is marked failed.
                if (collectResponse.getStatus()== 0) {
                    ivCollection.setImageResource(R.mipmap.icon_save_pressed);
                    detail.getRespData().setCollect(true);
                    showToast("\u5df2\u6536\u85cf");
                    // A finished collect toggle leaves the gate at reachEnd, which is not loading,
                    // so the next request can run.
                    loadState =LoadState.reachEnd;
                } else {
                    showToast(collectResponse.getMessage());
                    loadState =LoadState.loadingFailed;
                }
                break;
            case REQUEST_CANCEL_COLLECT:
                ResponseEmpty cancelCollectResponse = JsonUtils.fromJsonSafe(holder.responseData, ResponseEmpty.class);
                if (cancelCollectResponse.getStatus() == 0) {
                    ivCollection.setImageResource(R.mipmap.icon_save_unpress);
                    detail.getRespData().setCollect(false);
                    showToast("\u5df2\u53d6\u6d88\u6536\u85cf");
                    loadState =LoadState.reachEnd;
                } else {
                    showToast(cancelCollectResponse.getMessage());
                    loadState =LoadState.loadingFailed;
                }
                break;
            case REQUEST_COMMENT:
                ResponseGetCoin coinResponse = JsonUtils.fromJsonSafe(holder.responseData, ResponseGetCoin.class);
                isResend = false;
                // On success, the list reloads from page 1 and scrolls to the first comment, and a
                // positive coin count is reported as an event.
                if (coinResponse.getStatus() == 0) {
                    needScroll = true;
                    loadState = LoadState.loadingSuccess;
                    showToast("\u8bc4\u8bba\u6210\u529f");
                    if (coinResponse.getGoldCoin() > 0) {
                        AppUtils.reportEventWithValue(context, coinResponse.getGoldCoin(), getString(R.string.task_commented));
                    }
                    page = 1;
                    requestDetail();
                } else {
                    loadState = LoadState.loadingFailed;
                    // Status 2 offers a resend through showResendDialog. Other failures only show
                    // the message.
                    if (coinResponse.getStatus() == 2) {
                        showResendDialog(coinResponse.getMessage());
                    } else {
                        showToast(coinResponse.getMessage());
                    }
                }
                break;
            case REQUEST_CANCEL_LIKE:
                ResponseGetCoin cancelLikeResponse = JsonUtils.fromJsonSafe(holder.responseData, ResponseGetCoin.class);
                // Updates the stored bean in place and redraws, so a count of 5 becomes 4.
                if (cancelLikeResponse.getStatus() == 0) {
                    currentComment.setSupport(false);
                    currentComment.setSupportCount(currentComment.getSupportCount() - 1);
                    adapter.notifyDataSetChanged();
                } else {
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_LIKE:
                ResponseGetCoin likeResponse = JsonUtils.fromJsonSafe(holder.responseData, ResponseGetCoin.class);
                if (likeResponse.getStatus() == 0) {
                    // Counts the like only after a tap has set isLikeClicked.
                    if (isLikeClicked) {
                        currentComment.setSupport(true);
                        currentComment.setSupportCount(currentComment.getSupportCount() + 1);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_FOLLOW:
                ResponseFollow follow = JsonUtils.fromJsonSafe(holder.responseData, ResponseFollow.class);
                // Stores the attention type from the reply, so the label follows the server rather
                // than the value that was sent.
                if (follow.getStatus() == 0) {
                    detail.getRespData().setAttentionType(follow.getAttentionType());
                    updateFollowState();
                } else {
                    showToast(follow.getMessage());
                }
                break;
            case REQUEST_CANCEL_SUPPORT:
                ResponseGetCoin cancel = JsonUtils.fromJsonSafe(holder.responseData, ResponseGetCoin.class);
                // Only re-asserts the flag; toggleSupport already changed the icon and the count.
                if (cancel.getStatus() == 0) {
                    detail.getRespData().setSupport(false);
                }
                break;
            case REQUEST_SUPPORT:
                ResponseGetCoin supportResponse = JsonUtils.fromJsonSafe(holder.responseData, ResponseGetCoin.class);
                if (supportResponse.getStatus() == 0) {
                    detail.getRespData().setSupport(true);
                }
                break;
            case REQUEST_DELETE:
                ResponseEmpty delete = JsonUtils.fromJsonSafe(holder.responseData, ResponseEmpty.class);
                // On success, RESULT_OK goes back to the caller and the page closes. Otherwise the
                // gate is marked failed so that another attempt can run.
                if (delete.getStatus() == 0) {
                    setResult(RESULT_OK);
                    finishWithAnim();
                } else {
                    showToast(delete.getMessage());
                    loadState =LoadState.loadingFailed;
                }
                break;
        }
    }

    private void showDetail() {
        // Page 1 rebuilds everything: counts, the author bar, the header rows, and the support and
        // collect state. Later pages only append comments.
        if (page == 1) {
            tvCommentCount.setText(String.valueOf(detail.getRespData().getCount()));
            // Fallback for launches without a video: the first video and first focus image in the
            // reply feed initPlayer, which therefore runs at most once.
            if (video == null) {
                video = detail.getRespData().getVideos().get(0);
                coverUrl = detail.getRespData().getFocusImg().get(0);
                title = detail.getRespData().getTitle();
                initPlayer();
            }
            // Clearing here drops the old comments when reloading after a post.
            items.clear();
            // The follow button is hidden when the post belongs to the signed-in user.
            if (detail.getRespData().getUserId().equals(UserPrefs.getUserId(context))) {
                tvAttentionState.setVisibility(View.GONE);
            } else {
                tvAttentionState.setVisibility(View.VISIBLE);
                updateFollowState();
            }
            tvName.setText(detail.getRespData().getNickName());
            GlideImageLoader.getInstance().loadImageCenterCrop(context, detail.getRespData().getHeadPicture(), ivHead, R.mipmap.head_pic_default);
            // Row 0 is the post header (type 7) with content, title, date, category and either the
            // read count or 0.
            CommentMultiItem headerItem = new CommentMultiItem();
            headerItem.setItemType(7);
            headerItem.setContent(detail.getRespData().getContent());
            headerItem.setTitle(detail.getRespData().getTitle());
            headerItem.setDate(detail.getRespData().getDate());
            if (showPv) {
                headerItem.setReadTimes(detail.getRespData().getPv());
            } else {
                headerItem.setReadTimes(0);
            }
            headerItem.setCategory(detail.getRespData().getCategoryName());
            items.add(headerItem);

            // Row 1 is the comment count row (type 6). Together with row 0 it puts the first
            // comment at position 2, which the needScroll jump relies on.
            CommentMultiItem commentCountItem = new CommentMultiItem();
            commentCountItem.setItemType(6);
            commentCountItem.setShowNoComment(true);
            commentCountItem.setCommentCount(detail.getRespData().getCount());
            tvSupport.setText(String.valueOf(detail.getRespData().getSupportNumber()));
            ivSupport.setSelected(detail.getRespData().isSupport());
            items.add(commentCountItem);
            if (detail.getRespData().isCollect()) {
                ivCollection.setImageResource(R.mipmap.icon_save_pressed);
            } else {
                ivCollection.setImageResource(R.mipmap.icon_save_unpress);
            }
        }
        // Advances to the next page for onLoadMoreRequested; for example, after page 1 loads, the
        // next request asks for page 2.
        page += 1;
        adapter.loadMoreComplete();
        // A short page ends paging. With pageSize 10, a page of 4 comments calls loadMoreEnd and
        // the footer stops requesting.
        if (detail.getRespData().getList().size() < pageSize) {
            adapter.loadMoreEnd();
        }
        for (CommentListBean bean: detail.getRespData().getList()) {
            // A comment with replies becomes two rows: the comment (type 0) and a replies row
            // (type 1) carrying its children. The replies row is marked to show when there is more
            // than one reply, so 3 replies show it and 1 does not.
            if (bean.getReplyCount() > 0) {
                CommentMultiItem commentItem = new CommentMultiItem();
                commentItem.setItemType(0);
                commentItem.setCommentListBean(bean);
                items.add(commentItem);
                CommentMultiItem repliesItem = new CommentMultiItem();
                repliesItem.setItemType(1);
                repliesItem.setCommentListBean(bean);
                repliesItem.setChildrenList(bean.getChildrenList());
                repliesItem.setShow(bean.getReplyCount() > 1);
                repliesItem.setReplyCount(bean.getReplyCount());
                items.add(repliesItem);
            } else {
                // Without replies, only the comment row is added. replyCount is 0 here, so show is
                // false.
                CommentMultiItem commentItem = new CommentMultiItem();
                commentItem.setItemType(0);
                commentItem.setCommentListBean(bean);
                commentItem.setShow(bean.getReplyCount() > 1);
                commentItem.setReplyCount(bean.getReplyCount());
                items.add(commentItem);
            }
        }
        adapter.notifyDataSetChanged();

        // Jumps once to the first comment, just below the two header rows.
        if (needScroll) {
            rvCreative.scrollToPosition(2);
        }
        needScroll= false;

    }

    private void updateFollowState() {
        // Maps attention types 0, 1 and 2 to the add_follow, cancel_follow and each_follow labels.
        // Type 0 uses white text on the normal background and the others use gray text on the
        // selected background; any other value leaves the button unchanged.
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

    private void initPlayer() {
        // Configures the player for video, using coverUrl as the thumbnail and title as its title,
        // then starts playback. It runs from initViews or from showDetail, whichever first has a
        // video.
        String videoUrl = video.getVideoUrl();
        // Turns back on the focus that initViews switched off.
        frameLayout.setFocusable(true);
        mPlayer.setFocusableInTouchMode(true);
        // imgFocus starts with a parent in the layout. It must be detached before the player
        // adopts it as the thumbnail, because an Android view can have only one parent.
        thumbParent = (ViewGroup) imgFocus.getParent();
        if (thumbParent != null) {
            thumbParent.removeView(imgFocus);
        }
        GlideImageLoader.getInstance().loadUrlImage(context, coverUrl, imgFocus);
        mPlayer.setThumbImageView(imgFocus);
        mPlayer.setEnlargeImageRes(R.mipmap.icon_quanping);
        mPlayer.setShowBottomShare(false);
        mPlayer.setShrinkImageRes(R.mipmap.icon_suoxiao);
        mPlayer.setUp(videoUrl, true, null, title);
        mPlayer.setIsTouchWiget(false);
        mPlayer.getTitleTextView().setVisibility(View.GONE);
        mPlayer.getBackButton().setVisibility(View.GONE);
        mPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // 设置4g提示
        boolean show4G = PreferenceUtils.getBoolean(context, "show4G", false);
        // Shows the mobile data dialog when the player asks for it and the show4G preference is
        // false; otherwise it prepares at once. onVideo4G below repeats the same test.
        if (mPlayer.getIsShowDialog() && !show4G) {
            DialogUtils.showMobileDataPlayDialog(context, mPlayer);
        } else {
            mPlayer.prepareVideoPlay();
        }
        // 是否设置全屏
        orientationUtils = new OrientationUtils(this, mPlayer);
        // The fullscreen button uses the stored video size. A height of 1920 and width of 1080
        // counts as portrait and skips rotation; a height of 720 and width of 1280, or a height of
        // 0, rotates first.
        mPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean portrait = video.getVideoHeight() != 0 && video.getVideoHeight() >= video.getVideoWidth() ? true : false;
                toggleFullscreen(mPlayer, orientationUtils, portrait);
            }
        });
        // Sensor rotation starts disabled. The lock listener enables it only while the controls
        // are unlocked.
        orientationUtils.setEnable(false);
        // 设置控件锁定
        mPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    orientationUtils.setEnable(!lock);
                }
            }
        });
        mPlayer.setThumbPlay(true);
        mPlayer.setRotateViewAuto(false);
        mPlayer.setLockLand(false);
        mPlayer.setPlayTag("TAG");
        mPlayer.setShowFullAnimation(false);
        mPlayer.setSeekOnStart(seekPosition);
        orientationUtils.setEnable(false);
        mPlayer.startPlayLogic();
        // Player events: prepare hides the share row and marks playing, an error without network
        // switches to the no-network view, and completion leaves fullscreen and hands rotation
        // back to the system.
        mPlayer.setStandardVideoAllCallBack(new EmptyVideoCallback() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                llShare.setVisibility(View.GONE);
                isPlaying = true;
                // Unmutes in the inline player; in fullscreen, the Wi-Fi dialog is shown instead.
                if (!mPlayer.isIfCurrentIsFullscreen()) {
                    GSYVideoManager.instance().setNeedMute(false);
                } else {
                    mPlayer.showWifiDialog();
                }

                // A prepare that finishes offline is treated as lost: playing is cleared and the
                // player is torn down.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    isPlaying = false;
                    showNoNetworkView();
                }
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    showNoNetworkView();
                }
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                // Sound is unmuted on both entering and quitting fullscreen, and quitting also
                // returns the screen to portrait.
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
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                isPlaying = false;
                // At the end of the video, the more-info view is hidden and fullscreen is closed.
                moreInfoView.setVisibility(View.GONE);
                if (mPlayer.isIfCurrentIsFullscreen()) {
                    NormalGSYVideoPlayer.backFromWindowFull(context);
                }
                if (orientationUtils != null) {
                    orientationUtils.releaseListener();
                    orientationUtils.setRotateWithSystem(true);
                }
            }
        });
        // Called by the player when it detects mobile data during playback, and applies the same
        // dialog-or-prepare rule as initPlayer.
        mPlayer.setOnVideo4GListener(new GSYVideoView.OnVideo4GListener() {
            @Override
            public void onVideo4G() {
                boolean show4g = PreferenceUtils.getBoolean(context, "show4G", false);
                if (mPlayer.getIsShowDialog() && !show4g) {
                    DialogUtils.showMobileDataPlayDialog(context, mPlayer);
                } else {
                    mPlayer.prepareVideoPlay();
                }
            }
        });
    }

    /**
     * 无网络时释放播放器并显示播放器布局
     */
    public void showNoNetworkView() {
        // Detaches the thumbnail, releases every player and leaves the player's own layout visible
        // with the start button hidden.
        if (thumbParent != null) {
            thumbParent.removeView(imgFocus);
        }
        GSYVideoPlayer.releaseAllVideos();
        if (mPlayer != null) {
            mPlayer.setThumbPlay(false);
            mPlayer.clearThumbImageView();
            mPlayer.getTitleTextView().setVisibility(View.GONE);
            mPlayer.getStartButton().setVisibility(View.GONE);
            mPlayer.getLayout().setVisibility(View.VISIBLE);
            // An empty listener makes the layout consume taps so they do not reach the views below
            // it.
            mPlayer.getLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * 全屏
     */
    private void toggleFullscreen(NormalGSYVideoPlayer player, OrientationUtils orientationUtils, boolean aspectRatio) {
        // aspectRatio is the portrait flag. A landscape video first rotates the screen by click,
        // while a portrait one goes fullscreen as it is.
        if (!aspectRatio) {
            orientationUtils.resolveByClick();
        }
        player.startWindowFullscreen(this, true, true);
    }

    @Override
    public void onDeleteComment() {

    }

    /**
     * 收藏
     */
    public void collect() {
        // Records a collect behaviour, then sends the add-favorite call, whose reply arrives as
        // REQUEST_COLLECT.
        if (loadState != LoadState.loading) {
            //添加行为 详情页收藏
            ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_COLLECT, infoId, BehaviorUtil.SOURCE_DETAIL, null));
            ApiManager.getInstance(context).addFavorite(handler, UserPrefs.getUserId(context), infoId, 3, REQUEST_COLLECT);
            loadState = LoadState.loading;
        }
    }

    public void cancelCollect() {

        if (loadState != LoadState.loading) {
            // 取消收藏
            List<String> list = new ArrayList<>();
            list.add(infoId);
            ApiManager.getInstance(context).removeFavorites(handler, UserPrefs.getUserId(context), list, REQUEST_CANCEL_COLLECT);
            loadState = LoadState.loading;
        }

    }

    /**
     * 跳转登录
     */
    public void toLogin() {
        startActivity(new Intent(context, LoginActivity.class));
        overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    /**
     * 删除确认
     */
    protected void showDeleteDialog() {
        // Builds the delete confirmation. Confirming calls deleteCreative and cancelling does
        // nothing.
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.show(null, "\u5220\u9664\u540e\u65e0\u6cd5\u6062\u590d\uff0c\u786e\u5b9a\u8981\u5220\u9664\uff1f", "\u5220\u9664", "\u53d6\u6d88");
        confirmDialog.show();
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                deleteCreative();
            }

            @Override
            public void onCancel() {

            }
        });
        // The positive button is tinted theme red after the dialog has been shown.
        confirmDialog.dialog.getPositiveButton().setTextColor(getResources().getColor(R.color.theme_red));
    }

    //==============================分享=============================

    /**
     * 是否显示举报
     */
    private void share(boolean isShowReport) {
        // Does nothing before the first detail load. The share text, title, first focus image
        // (when present) and URL all come from the reply.
        if (detail != null) {
            ShareContentBean shareContentBean = new ShareContentBean();
            shareContentBean.setShareText(detail.getRespData().getContent());
            shareContentBean.setShareTitle(detail.getRespData().getTitle());

            // 图片
            if (detail.getRespData().getFocusImg().size() > 0) {
                shareContentBean.setImgUrl(detail.getRespData().getFocusImg().get(0));
            }

            shareContentBean.setUrl(detail.getRespData().getShareUrl());
            if (NetworkUtil.isNetworkAvailable(context)) {
                // The more button passes true: the viewer's own post gets the dialog with this
                // activity as callback, which reaches onExtraAction, and other posts get the
                // report variant. The share buttons pass false for the plain dialog.
                if (isShowReport) {
                    if (isOwnShare) {
                        ShareHelper.showShareDialogWithCallback(this, mainLayout,
                                this, shareContentBean, handler, dataManager);
                    } else {
                        ShareHelper.showShareDialogWithReport(this, mainLayout, shareContentBean, handler,
                                dataManager);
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
    public void onLoadMoreRequested() {
        // A load-more during another request is marked failed, so the footer offers a retry
        // instead of waiting.
        if (loadState == LoadState.loading) {
            adapter.loadMoreFail();
            return;
        }
        requestDetail();
    }

    @Override
    public void onSend(String text) {
        // Closes the input dialog and saves the text for a later resend or restore.
        commentDialog.dismiss();
        commentText = text;
        sendComment();
    }

    /**
     * 发送文字评论
     */
    private void sendComment() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // A comment sent during another request is dropped silently, and the dialog has
            // already closed.
            if (loadState != LoadState.loading) {
                ApiManager.getInstance(this).addComment(handler, UserPrefs.getUserId(context), infoId, commentText, null, null, isResend, REQUEST_COMMENT);
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    /**
     * 重发评论
     */
    public void showResendDialog(String message) {

        // Shown with the server message when a comment reply has status 2. Confirming resends the
        // saved text with isResend true; going back puts the text into the input dialog and shows
        // it again.
        final ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.show(null, message, "\u786e\u5b9a", "\u8fd4\u56de");
        confirmDialog.show();
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    isResend = true;
                    sendComment();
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

    public void toggleCommentLike(CommentListBean commentListBean) {
        // Sets the gate before sending, so a second tap cannot fire another like. The bean's
        // current isSupport picks cancel or add, and only an add records a behaviour.
        if (loadState != LoadState.loading) {
            loadState = LoadState.loading;
            if (commentListBean.isSupport()) {// 点过，取消点
                ApiManager.getInstance(context).cancelSupport(handler, UserPrefs.getUserId(context), "", commentListBean.getCommentId(), REQUEST_CANCEL_LIKE);
            } else {// 点赞
                ApiManager.getInstance(context).addSupport(handler, UserPrefs.getUserId(context), "", commentListBean.getCommentId(), REQUEST_LIKE);
                //添加行为
                ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_SUPPORT, infoId, BehaviorUtil.SOURCE_DETAIL, null));
            }
        }
    }

    private void deleteCreative() {
        // Deletes this post and shows the loading layout. REQUEST_DELETE closes the page on
        // success.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).deletePublish(handler, UserPrefs.getUserId(context), infoId, true, REQUEST_DELETE);
            loadState =LoadState.loading;
            loadingLayout.showLoading();
        }
    }

    @Override
    public void onBackPressed() {
        // System back goes through goBack, so fullscreen is left first.
        goBack();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the activity paused and pauses the shared player.
        isPaused = true;
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        GSYVideoManager.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reacts only while a video plays in the foreground. Landscape closes the comment and
        // share dialogs and opens fullscreen; portrait leaves fullscreen and turns sensor rotation
        // off.
        if (isPlaying && !isPaused) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!mPlayer.isIfCurrentIsFullscreen()) {
                    if (commentDialog != null) {
                        commentDialog.dismiss();
                    }
                    ShareHelper.dismissShareDialog();
                    mPlayer.startWindowFullscreen(context, true, true);
                    moreInfoView.setVisibility(View.GONE);
                }
            } else {
                if (mPlayer.isIfCurrentIsFullscreen()) {
                    StandardGSYVideoPlayer.backFromWindowFull(this);
                }
                if (orientationUtils != null) {
                    orientationUtils.setEnable(false);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A comment screen returning RESULT_OK reloads page 1 and scrolls to the first comment.
        if (requestCode == REQUEST_CODE_COMMENT && resultCode == RESULT_OK) {
            page = 1;
            needScroll = true;
            requestDetail();
        }
    }
}
