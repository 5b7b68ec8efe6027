/*
 * Shows a paged ranking of songs with a player bar, and loads the first page only when the
 * fragment first becomes visible. requestPage sends a list request tagged with requestCode.
 * showContent parses the reply, appends to or replaces musicList, and calls bindFolder, which
 * fills the header and, on the first page, queues song 0 to stop once it is ready. AudioPlayer is
 * built with playHandler and reports its events back through it. That handler moves on to the next
 * song, updates the controls, requests audio focus and records play behavior. The list click
 * handler, the buttons and playHandler share currentIndex, musicList and songUrls, and each of
 * them sets currentIndex before asking the player to load a song, because MSG_PREPARE reads it to
 * bind the header.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.MusicDetailBean;
import com.brataren.mmiahotspot.bean.MusicRankingBean;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.adapter.MusicRankingAdapter;
import com.brataren.mmiahotspot.client.adapter.TextListAdapter;
import com.brataren.mmiahotspot.client.view.BulletinView;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.AudioPlayer;
import com.brataren.mmiahotspot.manager.CacheManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.model.http.response.ResponseMusicRanking;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.brataren.mmiahotspot.util.StringUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements RequestLoadMoreListener so that the adapter's load-more footer calls
 * onLoadMoreRequested when the list reaches its end.
 */
public class MusicRankingListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    /**
     * The adapter is built on this same list, so every change to it is followed by a notify call
     * on the adapter.
     */
    public List<MusicRankingBean> musicList = new ArrayList<>();
    public MusicRankingAdapter adapter;
    /**
     * Zero-based page number sent with each request. It grows only after a non-empty page, so 0
     * means the first page is still pending, which decides how errors are shown and whether
     * bindFolder queues a song.
     */
    private int pageIndex;
    /**
     * Tells showContent to replace the list instead of appending to it. showContent clears it once
     * the reply is applied.
     */
    private boolean isRefreshing = false;
    /**
     * Tags list requests so showContent can tell their replies from other request types such as
     * 1007. The local variable in showContent shadows this name.
     */
    private static final int requestCode = 102;
    /**
     * When true the list request may be answered from CacheManager, and showContent then skips
     * writing the reply back to the cache.
     */
    private boolean useCache = false;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.bulletin_view)
    BulletinView bulletinView;


    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_music_title)
    TextView tvMusicTitle;
    @BindView(R.id.iv_stop)
    ImageView ivStop;
    @BindView(R.id.tv_music)
    TextView tvMusic;
    @BindView(R.id.iv_previous)
    ImageView ivPrevious;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.music_progress)
    ProgressBar musicProgress;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    /**
     * Song URLs appended page by page in the same order as musicList. The play-all button reads
     * entry 0 from here.
     */
    private List<String> songUrls;
    /**
     * Folder of the last page that reached bindFolder. share reads its id.
     */
    private MusicDetailBean folder;
    private AudioPlayer musicPlayer;
    private Unbinder unbinder;

    public AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;

    /**
     * Set when a song should load but stop as soon as it is prepared. MSG_PREPARED consumes it and
     * clears it.
     */
    private boolean pauseWhenReady;
    /**
     * onBecomeVisible loads nothing until initListeners has set this, so the first load never runs
     * before the listeners exist.
     */
    private boolean isViewReady = false;
    /**
     * The 10-second load timeout only acts while this is false. Every path that loads a track sets
     * it to false first.
     */
    private boolean isPlaybackStarted = false;
    /**
     * Last parsed list reply. share reads its folder and page URL, and MSG_PREPARE reads its
     * callback.
     */
    private ResponseMusicRanking rankingResponse;
    private boolean isLoaded = false;
    /**
     * Index into musicList of the current song. It is -1 until a page or a click sets it.
     */
    private int currentIndex = -1;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.fragment_music_ranking, parent, false);
        // The Unbinder is kept so onDestroy can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews(View contentView) {
        loadingLayout.setLoadingBackGround(R.color.white);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        // Playback controls stay disabled until a successful page reaches bindFolder, which
        // enables them.
        ivStop.setEnabled(false);
        ivNext.setEnabled(false);
        ivPrevious.setEnabled(false);
    }

    @Override
    protected void initData() {
        songUrls = new ArrayList<>();
        // If the device is offline at start, the first request is allowed to use the cache.
        useCache = !NetworkUtil.isNetworkAvailable(activity);
        // playHandler is a field initializer, so it already exists when the player is constructed
        // here.
        musicPlayer = new AudioPlayer(playHandler);
    }

    @Override
    protected void initListeners() {
        // A pull-to-refresh while offline only shows a toast and stops the spinner. No request is
        // sent.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    refresh();
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        // Retry from the loading layout's state view: starts again from page 0 with an empty list.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicList.clear();
                pageIndex = 0;
                loadingLayout.showLoading();
                requestPage();
            }
        });
        isViewReady = true;
        // AppBarLayout reports 0 when fully expanded and negative values while collapsing.
        // Pull-to-refresh is allowed only at offset 0, so a pull-down gesture first expands the
        // bar instead of triggering a refresh.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (i >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });

        //音频焦点处理，例如播放过程中有电话打进来
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    // A transient loss, such as an incoming call, only pauses and keeps the focus
                    // listener registered. A permanent loss also gives the focus up, so focus must
                    // be requested again before playing (cases MSG_PREPARE and MSG_START).
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        musicPlayer.pause();
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        musicPlayer.pause();
                        audioManager.abandonAudioFocus(audioFocusListener);
                        break;
                    default:
                        break;
                }
            }
        };

    }

    @Override
    protected void onBecomeVisible() {
        // needLoad and isViewReady must both hold. needLoad is cleared after the load, so later
        // visibility changes do not reload.
        if (needLoad && isViewReady) {
            lazyLoad();
            needLoad = false;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Builds a fresh adapter over musicList and requests page 0 behind the full-screen loading
        // state.
        pageIndex = 0;
        initAdapter();
        loadingLayout.showLoading();
        requestPage();
    }

    public void refresh() {
        // isRefreshing makes showContent replace the list. The network is checked again so an
        // offline refresh may use the cache.
        isRefreshing = true;
        pageIndex = 0;
        useCache = !NetworkUtil.isNetworkAvailable(activity);
        requestPage();
    }

    private void initAdapter() {
        adapter = new MusicRankingAdapter(R.layout.item_music_ranking, musicList);
        adapter.setLoadMoreView(new LoadMoreView());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MusicRankingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // The isClickAllowed gate covers only this first pause. The song switch below runs
                // on every click.
                if (ClickUtil.isClickAllowed()) {
                    if (musicPlayer.isPlaying()) {
                        musicPlayer.pause();
                    }
                }
                isPlaybackStarted = false;
                loadingProgress.setVisibility(View.VISIBLE);
                // Arms a 10-second load timeout: playHandler receives what 1000 after 10000 ms
                // and, if the spinner is still showing, hides it and shows the error toast.
                playHandler.sendEmptyMessageDelayed(1000, 10000L);
                ivStop.setVisibility(View.GONE);
                pauseWhenReady = false;
                currentIndex = index;
                musicProgress.setProgress(0);
                if (musicPlayer.isPlaying()) {
                    musicPlayer.pause();
                }
                // The header and the selected row are not updated here. MSG_PREPARE updates them
                // from currentIndex, which is why currentIndex is set first.
                musicPlayer.setCurrent(index, musicList.get(index).getSongUrl());
            }
        });
    }

    public void requestPage() {
        // Ignores calls while a request is in flight, so a refresh and a load-more cannot send the
        // same page twice.
        if (loadState == LoadState.loading)
            return;
        // Asks for 10 items of page pageIndex. The reply is tagged with requestCode 102 and is
        // delivered to messageHandler.
        ApiManager.getInstance(activity).getMusicList(messageHandler, UserPrefs.getUserId(activity), "", 10, pageIndex, requestCode, useCache);
        loadState = LoadState.loading;
    }

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        // This local holds the type of the reply, so the case below names the static field through
        // the class to get the constant 102.
        int requestCode = holder.requestType;
        Gson gson = new Gson();
        switch (requestCode) {
            case MusicRankingListFragment.requestCode:
                refreshLayout.setRefreshing(false);
                rankingResponse = gson.fromJson(holder.responseData, ResponseMusicRanking.class);
                if (rankingResponse.getStatus() == 0) {
                    if (!useCache) {
                        // Only fresh network replies are stored, under holder.url and
                        // holder.md5Key. Cached replies are not written back.
                        CacheManager.getInstance(activity).put(holder.url, holder.md5Key, holder.responseData);
                    }
                    if (isRefreshing) {
                        // An empty refresh leaves the current list and URLs in place instead of
                        // blanking the screen.
                        if (rankingResponse.getMusicList().size() != 0) {
                            musicList.clear();
                            songUrls.clear();
                        }
                        musicList.addAll(rankingResponse.getMusicList());
                        adapter.notifyDataSetChanged();
                        isRefreshing = false;
                    } else {
                        // Example: with 10 rows shown and a new page of 10, the adapter is told
                        // that 10 items were inserted starting at position 10.
                        int itemCount = musicList.size();
                        musicList.addAll(rankingResponse.getMusicList());
                        adapter.notifyItemRangeInserted(itemCount, rankingResponse.getMusicList().size());
                    }
                    bindFolder(rankingResponse);
                    // A non-empty page advances pageIndex for the next load-more. An empty page
                    // ends paging and shows the end footer.
                    if (rankingResponse.getMusicList().size() != 0) {
                        loadState = LoadState.loadingSuccess;
                        adapter.loadMoreComplete();
                        pageIndex++;
                    } else {
                        loadState = LoadState.reachEnd;
                        adapter.loadMoreEnd(true);
                    }
                    loadState = LoadState.loadingSuccess;
                } else {
                    // On a failed reply the play-all and stop controls are disabled. The previous
                    // and next buttons keep their state.
                    tvMusic.setEnabled(false);
                    ivStop.setEnabled(false);
                    // Status 1 is shown as the empty state. Any other non-zero status shows the
                    // server's message in a toast.
                    if (rankingResponse.getStatus() == 1) {
                        loadingLayout.showEmpty();
                    } else {
                        showToast(rankingResponse.getMessage());
                    }
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    loadState = LoadState.loadingFailed;
                }
                break;
            case 1007:
                // Reply type 1007 carries a coin reward. An event is reported only when the status
                // is 0 and the coin count is above zero.
                ResponseGetCoin coin = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (coin.getStatus() == 0) {
                    if (coin.getGoldCoin() > 0) {
                        AppUtils.reportEventWithValue(activity, coin.getGoldCoin(), getString(R.string.task_shared));
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showStopIcon() {
        // ButterKnife sets bound fields to null on unbind, and player messages can still arrive
        // afterward, hence the null check.
        if (ivStop != null) {
            ivStop.setImageResource(R.mipmap.icon_music_stop);
        }
    }

    private void showPlayIcon() {
        if (ivStop != null) {
            ivStop.setImageResource(R.mipmap.icon_music_play);
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        refreshLayout.setRefreshing(false);
        loadState = LoadState.networkError;
        // A failure on page 0 goes to the base fragment's error handling. A failure on a later
        // page only marks the footer as failed so it can be retried.
        if (pageIndex == 0) {
            super.onNetworkError(msg);
        } else {
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        refreshLayout.setRefreshing(false);
        loadState = LoadState.loadingFailed;
        // Same split as onNetworkError: page 0 uses the base handling and later pages mark the
        // footer as failed.
        if (pageIndex == 0) {
            super.onLoadFailed(msg);
        } else {
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    protected void onBecomeHidden() {
        super.onBecomeHidden();
        if (musicPlayer != null) {
            // Leaving the screen asks the player to reset, so audio does not keep playing on a
            // hidden page.
            musicPlayer.sendReset();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放音频播放对象
        playHandler.removeCallbacksAndMessages(null);
        musicPlayer.sendStop();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the share progress dialog when the user comes back, for example from a share
        // target app.
        ShareHelper.dismissProgressDialog();
    }

    public void pausePlayer() {
        if (musicPlayer != null) {
            musicPlayer.sendReset();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more always goes to the network, even if the first page came from the cache.
        useCache = false;
        requestPage();
    }


    private void bindFolder(ResponseMusicRanking response) {
        // Runs for every successful page, including empty ones, so all four controls are enabled
        // before the list size is checked below.
        tvMusic.setEnabled(true);
        ivStop.setEnabled(true);
        ivNext.setEnabled(true);
        ivPrevious.setEnabled(true);
        folder = response.getFolder();
        //更新音乐主题背景
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_default_pic)
                .error(R.mipmap.icon_default_pic);
        // Loads the folder's cover into ivCover, with the default picture shown as placeholder and
        // on error.
        Glide.with(activity).asBitmap().load(folder.getFocusImg()).apply(requestOptions).into(new BitmapImageViewTarget(ivCover) {
            @Override
            protected void setResource(Bitmap resource) {
                ivCover.setImageBitmap(resource);
            }
        });
        //更新音乐主题信息
        tvMusicTitle.setText(folder.getTitle());

        // This runs for every successful page, but only the first page resets currentIndex to 0
        // and queues the first song. pageIndex has not been incremented yet here, so it is still 0
        // for the first page.
        if (response.getMusicList() != null && response.getMusicList().size() > 0) {
            if (pageIndex == 0) {
                currentIndex = 0;
            }
            if (pageIndex == 0 && NetworkUtil.isNetworkAvailable(activity)) {
                isPlaybackStarted = false;
                loadingProgress.setVisibility(View.VISIBLE);
                playHandler.sendEmptyMessageDelayed(1000, 10000L);
                ivStop.setVisibility(View.GONE);
                // On the first page the song is prepared but paused once ready (see case
                // MSG_PREPARED), so opening the screen does not start audio by itself.
                pauseWhenReady = pageIndex == 0 ? true : false;
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    musicPlayer.setCurrent(currentIndex, musicList.get(currentIndex).getSongUrl());
                }
            }
            // URLs are added in reply order, after the rows were added to musicList in
            // showContent.
            for (MusicRankingBean rankingBean : response.getMusicList()) {
                songUrls.add(rankingBean.getSongUrl());
            }
        }
        // Play-all and stop are usable only when at least one song is listed, whatever the current
        // page brought.
        if (musicList.size() == 0) {
            tvMusic.setEnabled(false);
            ivStop.setEnabled(false);
        } else {
            tvMusic.setEnabled(true);
            ivStop.setEnabled(true);
        }
    }


    /**
     * Shows the song's cover and a bulletin built from its non-empty fields in the order name,
     * singer, describe, source. Example: a song with no singer gives three lines.
     */
    private void bindMusicHeader(MusicRankingBean folder) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.item_discover_header_bg)
                .error(R.mipmap.item_discover_header_bg);
        Glide.with(activity).asBitmap().load(folder.getFocusImg()).apply(options).into(img);
        List<String> bulletinList = new ArrayList<>();
        if (StringUtil.isNotEmpty(folder.getName())) {
            bulletinList.add(folder.getName());
        }
        if (StringUtil.isNotEmpty(folder.getSinger())) {
            bulletinList.add(folder.getSinger());
        }
        if (StringUtil.isNotEmpty(folder.getDescribe())) {
            bulletinList.add(folder.getDescribe());
        }
        if (StringUtil.isNotEmpty(folder.getSource())) {
            bulletinList.add(folder.getSource());
        }
        bulletinView.setAdapter(new TextListAdapter(activity, bulletinList, R.layout.music_bulletin_item));
    }


    @OnClick({R.id.iv_share, R.id.tv_music, R.id.iv_previous, R.id.iv_next, R.id.iv_stop})
    public void onClick(View v) {
        // Every button is ignored unless ClickUtil.isClickAllowed returns true.
        if (ClickUtil.isClickAllowed()) {
            switch (v.getId()) {
                case R.id.tv_music:
                    // Play-all: any current song is paused and the list restarts from index 0
                    // using the first stored URL.
                    if (musicPlayer.isPlaying()) {
                        musicPlayer.pause();
                    }
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        ((HomeActivity) getActivity()).dataManager.saveRecord("9-1-1");
                        currentIndex = 0;
                        musicProgress.setProgress(0);
                        isPlaybackStarted = false;
                        loadingProgress.setVisibility(View.VISIBLE);
                        playHandler.sendEmptyMessageDelayed(1000, 10000L);
                        ivStop.setVisibility(View.GONE);
                        musicPlayer.setCurrent(0, songUrls.get(0));
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    break;
                case R.id.iv_share:
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        share();
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    break;
                case R.id.iv_stop:
                    ((HomeActivity) getActivity()).dataManager.saveRecord("9-1-6");
                    // The stop button toggles: it pauses while playing and resumes otherwise. No
                    // network check is made.
                    if (musicPlayer.isPlaying()) {
                        musicPlayer.pause();
                    } else {
                        musicPlayer.resume();
                    }
                    break;
                case R.id.iv_next:
                    if (musicPlayer.isPlaying()) {
                        musicPlayer.pause();
                    }
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        ((HomeActivity) getActivity()).dataManager.saveRecord("9-1-7");
                        // Example with 10 songs: index 4 becomes 5. Index 9 becomes 10, and
                        // playCurrent then wraps it to 0.
                        if (currentIndex < musicList.size()) {
                            currentIndex += 1;
                            playCurrent();
                        }
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    break;
                case R.id.iv_previous:
                    if (musicPlayer.isPlaying()) {
                        musicPlayer.pause();
                    }
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        ((HomeActivity) getActivity()).dataManager.saveRecord("9-1-5");
                        // Steps back one song, first pulling an index that ran past the end back
                        // into range. Example: 3 becomes 2, and 0 stays 0, so the first song is
                        // replayed.
                        currentIndex = currentIndex >= musicList.size() ? currentIndex - 1 : currentIndex;
                        currentIndex = currentIndex > 0 ? currentIndex - 1 : currentIndex;
                        if (currentIndex >= 0) {
                            playCurrent();
                        }
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 播放当前索引的数据
     */
    private void playCurrent() {
        // Loads the song at currentIndex. An index equal to the list size wraps to 0, and a song
        // with an empty URL is not played.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            if (currentIndex >= 0) {
                if ((currentIndex == musicList.size())) {
                    currentIndex = 0;
                }
                if (musicList.size() != 0 && currentIndex < musicList.size() && StringUtil.isNotEmpty(musicList.get(currentIndex).getSongUrl())) {
                    isPlaybackStarted = false;
                    musicProgress.setProgress(0);
                    loadingProgress.setVisibility(View.VISIBLE);
                    // Same 10-second load timeout as a list click.
                    playHandler.sendEmptyMessageDelayed(1000, 10000L);
                    ivStop.setVisibility(View.GONE);
                    bindMusicHeader(musicList.get(currentIndex));
                    adapter.setSelectedPosition(currentIndex);
                    musicPlayer.setCurrent(currentIndex, musicList.get(currentIndex).getSongUrl());
                }
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    /**
     * Handles both the load timeout (what 1000) and the player's events, whose kind is carried in
     * arg1 and whose values are carried in arg2.
     */
    private Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // loading timed out
            if (msg.what == 1000) {
                // The spinner is hidden in MSG_PREPARED, so the timeout only takes effect when no
                // track became ready within 10 seconds.
                if (!isPlaybackStarted) {
                    if (loadingProgress.getVisibility() == View.VISIBLE) {
                        loadingProgress.setVisibility(View.GONE);
                        ivStop.setVisibility(View.VISIBLE);
                        showToastResId(R.string.warning_network_error);
                    }
                }
            }
            switch (msg.arg1) {
                // playback finished, move on to the next song
                case AudioPlayer.MSG_COMPLETE:
                    // Example with 10 songs: finishing song 9 makes the index 10, which
                    // playCurrent wraps to 0, so the list loops.
                    if (currentIndex < musicList.size()) {
                        currentIndex++;
                    }
                    playCurrent();
                    break;
                // prepared
                case AudioPlayer.MSG_PREPARED:
                    // Used by the first-page auto load: the song is paused as soon as it is ready,
                    // then the flag is cleared so later tracks play normally.
                    if (pauseWhenReady) {
                        musicPlayer.pause();
                        pauseWhenReady = false;
                    }
                    loadingProgress.setVisibility(View.GONE);
                    ivStop.setVisibility(View.VISIBLE);
                    if (musicProgress != null) {
                        // arg2 holds the track length and becomes the progress bar's maximum.
                        // Progress updates (case MSG_PROGRESS) use the same scale.
                        musicProgress.setMax(msg.arg2);
                    }
                    break;
                // playing
                case AudioPlayer.MSG_START:
                    //获得音频焦点
                    audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    showStopIcon();
                    break;
                // paused
                case AudioPlayer.MSG_PAUSE:
                    showPlayIcon();
                    break;
                // progress update
                case AudioPlayer.MSG_PROGRESS:
                    musicProgress.setProgress(msg.arg2);
                    break;
                case AudioPlayer.MSG_ERROR:
                    // A playback error stops the player. currentIndex does not move forward.
                    musicPlayer.stop();
                    break;
                // current song switched
                case AudioPlayer.MSG_PREPARE:
                    // Focus is requested here as well as in MSG_START, because a permanent focus
                    // loss gives the focus up.
                    audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    // Previous is greyed out at the first song and next is greyed out at the last
                    // loaded song.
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
                    bindMusicHeader(musicList.get(currentIndex));
                    adapter.setSelectedPosition(currentIndex);
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        showStopIcon();
                        musicPlayer.playCurrent();
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    // Records a play action for the song's article id, passing the callback from
                    // the last list reply.
                    ApiManager.getInstance(activity).recordBehavior(messageHandler, BehaviorUtil.buildBehavior(
                            activity,
                            BehaviorUtil.ACTION_PLAY,
                            musicList.get(currentIndex).getArticleId(),
                            BehaviorUtil.TYPE_MUSIC,
                            rankingResponse.getCallback()));
                    break;
                case AudioPlayer.MSG_STOP:
                    // The player is released only after it reports that it stopped.
                    musicPlayer.release();
                    break;
                case AudioPlayer.MSG_RESET:
                    // A reset pauses without the normal pause path and shows the play icon.
                    musicPlayer.pauseSilently();
                    showPlayIcon();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 分享
     */
    public void share() {
        // Nothing happens until a list reply with a folder has been parsed.
        if (rankingResponse != null) {
            MusicDetailBean detailBean = rankingResponse.getFolder();
            if (detailBean != null) {
                ShareContentBean contentBean = new ShareContentBean();
                contentBean.setShareText(detailBean.getDescription());
                contentBean.setShareTitle(detailBean.getTitle());
                contentBean.setImgUrl(detailBean.getFocusImg());
                contentBean.setUrl(rankingResponse.getHtmlUrl());
                // The article id comes from the folder field that bindFolder set, while the other
                // fields come from the last reply.
                contentBean.setArticleId(folder.getFolderId());
                contentBean.setType(BehaviorUtil.TYPE_MUSIC);
                contentBean.setCallback(rankingResponse.getCallback());
                contentBean.setAt(BehaviorUtil.AT_MUSIC);
                // messageHandler is passed along, the same handler whose replies reach
                // showContent, where type 1007 handles a coin reward.
                ShareHelper.showShareDialog(activity, rootLayout, contentBean, messageHandler, ((HomeActivity) activity).dataManager);
            }
        }
    }

    @Override
    public void onActivityResult(int key, int resultCode, Intent data) {
        super.onActivityResult(key, resultCode, data);
        // Forwards the result to UMShareAPI so the share SDK can finish a share that opened
        // another activity.
        UMShareAPI.get(activity).onActivityResult(key, resultCode, data);
    }
}
