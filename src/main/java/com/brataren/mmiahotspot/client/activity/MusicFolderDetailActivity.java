/*
 * Shows one music folder: its song list is paged from the server ten songs at a time into a
 * RecyclerView, the collapsing header is filled from the folder data, and an AudioPlayer plays the
 * songs and reports its events back through playerHandler. initData creates the list, player and
 * adapter and asks for page 0. onLoadSuccess then appends or replaces songs, and bindFolder fills
 * the header; on the first page it also prepares song 0 with a pause queued. Item taps, the
 * transport buttons and song completion all move currentIndex and call player.setCurrent, and the
 * player's PREPARE message then updates the buttons, the song info and the selection. The fields
 * loadState, page and refreshing are shared by the first load, pull-to-refresh and load-more.
 * Audio focus loss and incoming calls pause playback.
 */
package com.brataren.mmiahotspot.client.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.bean.MusicDetailBean;
import com.brataren.mmiahotspot.bean.MusicRankingBean;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.adapter.MusicRankingAdapter;
import com.brataren.mmiahotspot.client.adapter.TextListAdapter;
import com.brataren.mmiahotspot.client.view.BulletinView;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.client.view.blurimageview.BlurImageView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.AudioPlayer;
import com.brataren.mmiahotspot.manager.CacheManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.model.http.response.ResponseMusicRanking;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PaletteUtil;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.brataren.mmiahotspot.util.StringUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class MusicFolderDetailActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    //歌曲列表请求标示
    private static final int REQUEST_MUSIC_LIST = 102;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bulletin_view)
    BulletinView bulletinView;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.img)
    RoundedImageView img;
    @BindView(R.id.iv_bg)
    BlurImageView blurImageView;
    @BindView(R.id.iv_share_white)
    ImageView ivShareWhite;
    @BindView(R.id.tv_music_title)
    TextView tvMusicTitle;
    @BindView(R.id.music_progress)
    ProgressBar musicProgress;
    @BindView(R.id.tv_music)
    TextView tvMusic;
    @BindView(R.id.iv_stop)
    ImageView ivStop;
    @BindView(R.id.iv_previous)
    ImageView ivPrevious;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.loadingProgress)
    ProgressBar loadingProgress;
    /**
     * Last header state recorded by the offset listener. It is null until the first offset
     * callback. The toolbar and the white share icon change only when this state changes.
     */
    private AppBarState appBarState;
    /**
     * Shares the musicList instance, so every change to musicList must be followed by a notify
     * call on this adapter.
     */
    public MusicRankingAdapter adapter;
    /**
     * Grows page by page and is indexed by currentIndex.
     */
    public List<MusicRankingBean> musicList;
    /**
     * Taken from the intent extra set in createIntent. It is sent with each list request and used
     * as the article id when sharing.
     */
    private String folderId;
    //刷新
    private boolean refreshing = false;
    //是否为离线模式
    private boolean offlineMode = false;
    /**
     * Position in musicList of the song being prepared or played. After next or completion it can
     * briefly equal musicList.size(), and playCurrent wraps that value back to 0.
     */
    private int currentIndex;
    /**
     * Zero-based page number for the next request. It rises only after a non-empty page. While it
     * is 0, load errors show the full-screen state instead of the load-more footer.
     */
    private int page;
    /**
     * Last parsed list reply. The header, share and play-behavior code read the folder and
     * callback from it.
     */
    private ResponseMusicRanking response;
    /**
     * Song URLs in the order they arrived; the tv_music button plays the first one.
     */
    private List<String> songUrls;
    /**
     * False while a song is being prepared. The 10-second timeout message reports a network error
     * only while this is still false.
     */
    private boolean playerReady = false;
    private AudioPlayer player;

    /**
     * EXPANDED means a vertical offset of 0, COLLAPSED means the offset reaches the total scroll
     * range, and INTERNEDIATE covers everything in between.
     */
    private enum AppBarState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    /**
     * Handles AudioPlayer events keyed by arg1, with arg2 carrying a length or a position. It also
     * handles the delayed what == 1000 timeout, which is posted each time a song starts preparing.
     */
    private Handler playerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The timeout fires 10 s after a prepare starts. If PREPARED never arrived and the
            // spinner is still visible, the spinner is swapped back for the play button and a
            // network warning is shown. A timeout that arrives after a successful prepare does
            // nothing, because playerReady is already true.
            if (msg.what == 1000) {
                if (!playerReady && loadingProgress.getVisibility() == View.VISIBLE) {
                    loadingProgress.setVisibility(View.GONE);
                    ivStop.setVisibility(View.VISIBLE);
                    showToastRes(R.string.warning_network_error);
                }
            }
            switch (msg.arg1) {
                case AudioPlayer.MSG_PAUSE:
                    showPlayIcon();
                    break;
                case AudioPlayer.MSG_START:
                    // Focus is requested on start so that audioFocusListener is notified, and can
                    // pause the player, when another app takes the audio.
                    audioManager.requestAudioFocus(audioFocusListener,
                            AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN);
                    showStopIcon();
                    break;
                case AudioPlayer.MSG_PREPARE:
                    audioManager.requestAudioFocus(audioFocusListener,
                            AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN);
                    // Previous and next are greyed out and disabled at the ends of the loaded
                    // list. For example, with 10 songs, index 0 disables previous and index 9
                    // disables next.
                    if (currentIndex == 0) {
                        ivPrevious.setBackgroundResource(R.mipmap.icon_music_previous_gray);
                        ivPrevious.setEnabled(false);
                    } else {
                        ivPrevious.setBackgroundResource(R.mipmap.icon_music_previous);
                        ivPrevious.setEnabled(true);
                    }
                    if (currentIndex == musicList.size() - 1) {
                        ivNext.setBackgroundResource(R.mipmap.icon_music_next_gray);
                        ivNext.setEnabled(false);
                    } else {
                        ivNext.setBackgroundResource(R.mipmap.icon_music_next);
                        ivNext.setEnabled(true);
                    }
                    bindSongInfo(musicList.get(currentIndex));
                    adapter.setSelectedPosition(currentIndex);
                    // Playback starts only when the network is available. Without it the song info
                    // and selection still update, but the user only sees a warning.
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        showStopIcon();
                        player.playCurrent();
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    // Records a play action for this song, using the callback from the last list
                    // reply.
                    ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_PLAY,
                            musicList.get(currentIndex).getArticleId(),
                            BehaviorUtil.TYPE_MUSIC,
                            response.getCallback()));
                    break;
                case AudioPlayer.MSG_ERROR:
                    player.sendReset();
                    break;
                case AudioPlayer.MSG_STOP:
                    // A stop clears the progress bar before the player is released.
                    musicProgress.setProgress(0);
                    player.release();
                    break;
                case AudioPlayer.MSG_PREPARED:
                    // Marks the prepare as done so the pending timeout is ignored. arg2 becomes
                    // the progress maximum.
                    playerReady = true;
                    loadingProgress.setVisibility(View.GONE);
                    ivStop.setVisibility(View.VISIBLE);
                    musicProgress.setMax(msg.arg2);
                    // Set when the first page prepared song 0 on its own. The song is paused as
                    // soon as it is ready, so it waits silently until the user presses play.
                    if (pausePending) {
                        player.pause();
                        pausePending = false;
                    }
                    break;
                case AudioPlayer.MSG_PROGRESS:
                    musicProgress.setProgress(msg.arg2);
                    break;
                case AudioPlayer.MSG_RESET:
                    player.stop();
                    showPlayIcon();
                    break;
                case AudioPlayer.MSG_COMPLETE:
                    // Advances after a song ends. When the last song ends, the index becomes
                    // musicList.size() and playCurrent wraps it to 0. For example, with 10 songs:
                    // 9 → 10 → 0, so the list loops.
                    if (currentIndex < musicList.size())
                        currentIndex++;
                    playCurrent();
                    break;
            }
        }
    };

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_music_ranking);
    }

    @Override
    protected void initViews() {
        // Must run before any bound view field is used.
        ButterKnife.bind(this);
        loadingLayout.setLoadingBackGround(R.color.white);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The controls stay disabled until bindFolder enables them after the first list reply.
        ivStop.setEnabled(false);
        ivNext.setEnabled(false);
        ivPrevious.setEnabled(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        folderId = getIntent().getStringExtra("folderId");
        phoneStateListener = new CallStateListener();
        musicList = new ArrayList<>();
        songUrls = new ArrayList<>();
        // The player posts its events to playerHandler, which the field initializer has already
        // created.
        player = new AudioPlayer(playerHandler);
        initAdapter();
        page = 0;
        // offlineMode is sent with the request. Replies are stored in CacheManager only when it is
        // false.
        offlineMode = !NetworkUtil.isNetworkAvailable(context);
        loadingLayout.showLoading();
        // This starts the first page request.
        loadMusicList();
    }

    @Override
    protected void bindListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refreshes only with a network connection; otherwise the refresh spinner is
                // stopped at once.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    refreshMusicList();
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        // Retry from the error or empty state: the list is cleared and loading starts again from
        // page 0.
        loadingLayout.setStateClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                musicList.clear();
                page = 0;
                loadingLayout.showLoading();
                loadMusicList();
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // The offset is 0 when the header is fully expanded and negative once it scrolls.
                // Pull-to-refresh is allowed only at 0, so a downward swipe first expands the
                // header.
                if (offset >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
        // The call listener registered here is removed again in onDestroy.
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);// 获取系统服务
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);// 开始监听
        }
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Acts only when the state actually changes, so repeated offsets in the same band
                // do no extra view work.
                if (verticalOffset == 0) {
                    if (appBarState != AppBarState.EXPANDED) {
                        appBarState = AppBarState.EXPANDED;
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    // On collapse, the toolbar gets the palette drawable from the cover image and
                    // the white share icon appears. The drawable stays null until the cover bitmap
                    // has loaded.
                    if (appBarState != AppBarState.COLLAPSED) {
                        if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() - 120) {
                            toolbar.setBackground(toolbarBackground);
                        }
                        ivShareWhite.setVisibility(View.VISIBLE);
                        appBarState = AppBarState.COLLAPSED;
                    }
                } else {
                    if (appBarState != AppBarState.INTERNEDIATE) {
                        // Leaving the collapsed state clears the toolbar background and hides the
                        // white share icon. Moving in from the expanded state changes only the
                        // recorded state.
                        if (appBarState == AppBarState.COLLAPSED) {
                            toolbar.setBackground(null);
                            ivShareWhite.setVisibility(View.GONE);
                        }
                        appBarState = AppBarState.INTERNEDIATE;
                    }
                }
            }
        });
        // Pauses on both transient and permanent focus loss, and gives focus up on permanent loss.
        // A focus gain is not handled, so playback is not resumed automatically.
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        player.pause();
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        player.pause();
                        audioManager.abandonAudioFocus(audioFocusListener);
                        break;
                }
            }
        };
    }

    public void refreshMusicList() {
        // Ignored while a request is in flight. Otherwise it sets refreshing, so that
        // onLoadSuccess replaces the list instead of appending to it.
        if (loadState == LoadState.loading) {
            refreshLayout.setRefreshing(false);
            return;
        }
        refreshing = true;
        page = 0;
        offlineMode = !NetworkUtil.isNetworkAvailable(context);
        loadMusicList();
    }

    /**
     * 初始化适配器; 设置适配器的监听事件;
     */
    private void initAdapter() {
        adapter = new MusicRankingAdapter(R.layout.item_music_ranking, musicList);
        // Supplies the footer view used for the load-more states.
        adapter.setLoadMoreView(new LoadMoreView());
        //set adapter
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MusicRankingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps are throttled by ClickUtil. A tap pauses the current song, shows the
                // spinner, arms the 10-second timeout and clears pausePending so the tapped song
                // plays once prepared. Then it asks the player to load the tapped URL.
                if (ClickUtil.isClickAllowed()) {
                    if (player.isPlaying()) {
                        player.pause();
                    }
                    playerReady = false;
                    loadingProgress.setVisibility(View.VISIBLE);
                    playerHandler.sendEmptyMessageDelayed(1000, 10000);
                    ivStop.setVisibility(View.GONE);
                    pausePending = false;
                    currentIndex = position;
                    musicProgress.setProgress(0);
                    player.setCurrent(position, musicList.get(position).getSongUrl());
                }
            }
        });
    }

    // 加载服务器数据
    public void loadMusicList() {
        // Only one request is kept in flight, guarded by loadState. Each request asks for 10 songs
        // of the current page.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).getMusicList(handler, UserPrefs.getUserId(context), folderId, 10,
                    page, REQUEST_MUSIC_LIST, offlineMode);
            loadState = LoadState.loading;
        }
    }

    /**
     * 加载成功; 分发数据
     */
    @Override
    public void onLoadSuccess(Message msg) {
        // The base class handles the message first, then the reply is dispatched by its request
        // type.
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;

        int requestType = holder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            // Type 1007 replies are parsed as ResponseGetCoin. A positive coin count on status 0
            // is reported as an event with that value.
            case 1007:
                ResponseGetCoin responseGetCoin = gson.fromJson(holder.responseData,
                        ResponseGetCoin.class);
                if (responseGetCoin.getStatus() == 0) {
                    if (responseGetCoin.getGoldCoin() > 0) {
                        AppUtils.reportEventWithValue(context,
                                responseGetCoin.getGoldCoin(),
                                getString(R.string.task_shared));
                    }
                }
                break;
            case REQUEST_MUSIC_LIST:
                refreshLayout.setRefreshing(false);
                response = gson.fromJson(holder.responseData,
                        ResponseMusicRanking.class);
                // Status 0 means the page arrived.
                if (response.getStatus() == 0) {
                    //填充数据
                    if (!offlineMode) {
                        // Only online replies are cached, stored under the request URL and its md5
                        // key.
                        CacheManager.getInstance(context).put(holder.url, holder.md5Key, holder.responseData);
                    }
                    if (refreshing) {
                        // A refresh replaces the list only when the new page has songs, so an
                        // empty refresh keeps the songs already shown.
                        if (response.getMusicList().size() != 0) {
                            musicList.clear();
                            songUrls.clear();
                        }
                        musicList.addAll(response.getMusicList());
                        adapter.notifyDataSetChanged();
                        refreshing = false;
                    } else {
                        // When appending, only the new range is announced. For example, with 10
                        // songs loaded and 10 more arriving, the insert starts at position 10 with
                        // a count of 10.
                        int positionStart = musicList.size();
                        musicList.addAll(response.getMusicList());
                        adapter.notifyItemRangeInserted(positionStart, response.getMusicList().size());
                    }
                    // Runs before page++, so bindFolder still sees page 0 on the first load.
                    bindFolder(response);
                    // A non-empty page advances page and finishes the footer. An empty page marks
                    // the end of load-more.
                    if (response.getMusicList().size() != 0) {
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                        page++;
                    } else {
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                    }
                    loadState = LoadState.loadingSuccess;
                } else {
                    tvMusic.setEnabled(false);
                    ivStop.setEnabled(false);
                    // Status 1 shows the empty state; any other status shows the server's message
                    // as a toast.
                    if (response.getStatus() == 1) {
                        loadingLayout.showEmpty();
                    } else {
                        showToast(response.getMessage());
                    }
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    loadState = LoadState.loadingFailed;
                }
                break;
        }
    }

    private void showStopIcon() {
        ivStop.setImageResource(R.mipmap.icon_music_stop);
    }

    private void showPlayIcon() {
        ivStop.setImageResource(R.mipmap.icon_music_play);
    }

    /**
     * 网络请求出错; 显示错误提示图片
     */
    @Override
    public void onNetworkError(Message msg) {
        // A network error on the first page goes to the base class's full-screen handling. On
        // later pages it only marks the load-more footer as failed, so the footer can be tapped to
        // retry.
        refreshLayout.setRefreshing(false);
        loadState = LoadState.networkError;
        if (page == 0) {
            super.onNetworkError(msg);
        } else {
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        // Same split as onNetworkError, but it sets loadingFailed instead of networkError.
        refreshLayout.setRefreshing(false);
        loadState = LoadState.loadingFailed;
        if (page == 0) {
            super.onLoadFailed(msg);
        } else {
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }

    /**
     * Set asynchronously by the palette callback once the cover bitmap loads; it is null before
     * that.
     */
    private Drawable toolbarBackground;

    /**
     * Enables the controls, then loads the folder cover with Glide. A palette-derived drawable
     * from the cover is kept for the collapsed toolbar. The title and the blurred background are
     * set from the same folder data.
     */
    private void bindFolder(ResponseMusicRanking response) {
        tvMusic.setEnabled(true);
        ivStop.setEnabled(true);
        ivNext.setEnabled(true);
        ivPrevious.setEnabled(true);
        MusicDetailBean bean = response.getFolder();
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_default_pic)
                .error(R.mipmap.icon_default_pic);
        Glide.with(this.getApplicationContext())
                .asBitmap()
                .load(bean.getFocusImg())
                .apply(requestOptions)
                .into(new BitmapImageViewTarget(ivCover) {

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        ivCover.setImageBitmap(bitmap);
                        PaletteUtil.getInstance().generateFromBitmap(
                                bitmap,
                                new PaletteUtil.PaletteCallback() {
                                    @Override
                                    public void onDrawableReady(Drawable drawable) {
                                        toolbarBackground = drawable;
                                    }
                                });
                    }
                });
        tvMusicTitle.setText(bean.getTitle());
        blurImageView.setBlurImageByUrl(bean.getFocusImg());
        // Only the first page (page is still 0, before page++ runs) resets the selection to song 0
        // and prepares it with a pause queued. Without a network, nothing is prepared, but
        // pausePending stays set.
        if (response.getMusicList() != null && response.getMusicList().size() > 0) {
            // Only the first page (page still 0, before page++ runs) resets the selection to
            // song 0 and prepares it with a pause queued. Later pages leave playback alone.
            if (page == 0) {
                currentIndex = 0;
                pausePending = true;
                if (NetworkUtil.isNetworkAvailable(context)) {
                    musicProgress.setProgress(0);
                    player.setCurrent(currentIndex, musicList.get(currentIndex).getSongUrl());
                }
            }

            // URLs from every page are appended, so songUrls follows musicList across pages.
            for (MusicRankingBean musicRankingBean : response.getMusicList()) {
                songUrls.add(musicRankingBean.getSongUrl());
            }
        }
        // The final enabled state depends on whether any songs are loaded at all, not just on this
        // page.
        if (musicList.size() == 0) {
            tvMusic.setEnabled(false);
            ivStop.setEnabled(false);
        } else {
            tvMusic.setEnabled(true);
            ivStop.setEnabled(true);
        }
    }

    /**
     * 加载新的数据
     */
    @Override
    public void onLoadMoreRequested() {
        // Load-more is always requested in online mode.
        offlineMode = false;
        loadMusicList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen asks the player to reset.
        if (player != null) {
            player.sendReset();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses any share progress dialog that is still showing when the user returns from
        // sharing.
        ShareHelper.dismissProgressDialog();
    }

    /**
     * Builds the intent with the folderId extra that initData reads.
     */
    public static Intent createIntent(Context context, String folderId) {
        Intent intent = new Intent(context, MusicFolderDetailActivity.class);
        intent.putExtra("folderId", folderId);
        return intent;
    }

    /**
     * Loads the song image into the round header view. Builds the bulletin lines from name,
     * singer, description and source in that order, skipping empty fields.
     */
    private void bindSongInfo(MusicRankingBean bean) {
        GlideImageLoader.getInstance().loadImage(context, bean
                .getFocusImg(), img, R.mipmap.icon_head_pic);
        List<String> bulletins = new ArrayList<>();
        if (StringUtil.isNotEmpty(bean.getName())) {
            bulletins.add(bean.getName());
        }
        if (StringUtil.isNotEmpty(bean.getSinger())) {
            bulletins.add(bean.getSinger());
        }
        if (StringUtil.isNotEmpty(bean.getDescribe())) {
            bulletins.add(bean.getDescribe());
        }
        if (StringUtil.isNotEmpty(bean.getSource())) {
            bulletins.add(bean.getSource());
        }
        bulletinView.setAdapter(new TextListAdapter(context, bulletins, R.layout.music_bulletin_item));
    }

    @OnClick({R.id.btn_back, R.id.iv_share, R.id.iv_next, R.id.iv_stop, R.id.tv_music, R.id.iv_share_white, R.id.iv_previous})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finishWithAnimation();
                break;
            case R.id.iv_share_white:
            case R.id.iv_share:
                if (NetworkUtil.isNetworkAvailable(context)) {
                    share();
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
                break;
            case R.id.iv_next:
                // Pauses first, then steps only with a network connection. An index pushed up to
                // musicList.size() is wrapped to 0 by playCurrent.
                if (player.isPlaying()) {
                    player.pause();
                }
                if (NetworkUtil.isNetworkAvailable(context)) {
                    dataManager.saveRecord("9-1-7");
                    if (currentIndex < musicList.size()) {
                        currentIndex++;
                        playCurrent();
                    }
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
                break;
            case R.id.iv_previous:
                if (player.isPlaying()) {
                    player.pause();
                }
                if (NetworkUtil.isNetworkAvailable(context)) {
                    dataManager.saveRecord("9-1-5");
                    // An index left at musicList.size() is first pulled back into range, then the
                    // index steps back once unless it is already 0. So from index 0, song 0 is
                    // replayed. For example, with 10 songs: 10 → 9 → 8.
                    if (currentIndex >= musicList.size()) {
                        currentIndex--;
                    }
                    if (currentIndex > 0) {
                        currentIndex--;
                    }
                    if (currentIndex >= 0) {
                        playCurrent();
                    }
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
                break;
            case R.id.iv_stop:
                dataManager.saveRecord("9-1-6");
                // Toggles between pause and resume on the current song.
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.resume();
                }
                break;
            case R.id.tv_music:
                // Restarts playback from the first song, with the spinner and the 10-second
                // timeout armed as for an item tap.
                if (player.isPlaying()) {
                    player.pause();
                }
                if (NetworkUtil.isNetworkAvailable(context)) {
                    pausePending = false;
                    dataManager.saveRecord("9-1-1");
                    currentIndex = 0;
                    musicProgress.setProgress(0);
                    playerReady = false;
                    playerHandler.sendEmptyMessageDelayed(1000, 10000);
                    loadingProgress.setVisibility(View.VISIBLE);
                    ivStop.setVisibility(View.GONE);
                    player.setCurrent(0, songUrls.get(0));
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Needs a network connection and a non-negative index. It wraps an index equal to
     * musicList.size() to 0 and skips songs whose URL is empty. It then arms the timeout and asks
     * the player for the song; the PREPARE event does the rest.
     */
    private void playCurrent() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (currentIndex >= 0) {
                if (currentIndex == musicList.size()) {
                    currentIndex = 0;
                }
                if (musicList.size() != 0 && currentIndex < musicList.size()) {
                    if (StringUtil.isNotEmpty(musicList.get(currentIndex).getSongUrl())) {
                        musicProgress.setProgress(0);
                        adapter.setSelectedPosition(currentIndex);
                        playerReady = false;
                        playerHandler.sendEmptyMessageDelayed(1000, 10000);
                        loadingProgress.setVisibility(View.VISIBLE);
                        ivStop.setVisibility(View.GONE);
                        player.setCurrent(currentIndex, musicList.get(currentIndex).getSongUrl());
                    }
                }
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops listening for call states before the references are dropped.
        if (telephonyManager != null && phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
            phoneStateListener = null;
        }
        // Stops the player and gives up audio focus when the screen is destroyed.
        player.sendStop();

        audioManager.abandonAudioFocus(audioFocusListener);
    }

    /**
     * 关闭页面并播放切换动画
     */
    public void finishWithAnimation() {
        // The transition must be set right after finish so that it applies to this exit.
        finish();
        overridePendingTransition(
                android.R.anim.fade_in,
                R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    /**
     * Does nothing until a list reply with folder data has arrived. The share card is built from
     * the folder's title, description and image, plus the reply's page URL and callback.
     */
    public void share() {
        if (response != null) {
            MusicDetailBean bean = response.getFolder();
            if (bean != null) {
                ShareContentBean shareContent = new ShareContentBean();
                shareContent.setShareText(bean.getDescription());
                shareContent.setShareTitle(bean.getTitle());
                shareContent.setImgUrl(bean.getFocusImg());
                shareContent.setUrl(response.getHtmlUrl());
                shareContent.setArticleId(folderId);
                shareContent.setType(BehaviorUtil.TYPE_MUSIC);
                shareContent.setCallback(response.getCallback());
                shareContent.setAt(BehaviorUtil.AT_MUSIC);
                ShareHelper.showShareDialog(this, rootLayout,
                        shareContent, handler, dataManager);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the activity result on to UMShareAPI so a share started from this screen can
        // complete.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;

    /**
     * Set only when a call rang while music was playing, so the idle state resumes only songs that
     * the call interrupted.
     */
    private boolean resumeAfterCall;
    /**
     * Set when the first page prepares song 0 on its own. It is consumed on PREPARED and cleared
     * when the user chooses a song.
     */
    private boolean pausePending;

    // 状态监听类
    private class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // A ringing call pauses playback if a song is playing, and going idle resumes it.
            // Other call states are not handled, so a song paused by ringing stays paused until
            // the call ends.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:// 空闲状态
                    if (resumeAfterCall) {// 判断是否满足自动播放的条件
                        resumeAfterCall = false;
                        player.resume();
                    }

                    break;
                case TelephonyManager.CALL_STATE_RINGING:// 来电状态
                    if (player.isPlaying()) {// 如果处于播放状态
                        player.pause();
                        resumeAfterCall = true;// 设置来电后可自动播放的状态
                    }

                    break;
            }
        }

    }

    private AudioManager audioManager;
    /**
     * Created in bindListeners. It is used to request focus on start and prepare, and to abandon
     * focus on permanent loss and in onDestroy.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
}
