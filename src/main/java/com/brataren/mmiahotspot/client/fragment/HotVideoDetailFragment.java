/*
 * Displays one video entry passed in through the fragment arguments: it fills the like and comment
 * counts and the title, sets up a looping GSY player, and reports read, like and play behavior
 * through ApiManager. The replies to those requests come back to showContent through
 * messageHandler, and each is identified by its request type. initViews reads the arguments and
 * preferences, initData parses the cached category JSON, and lazyLoad marks the video read and
 * then either starts playback or shows the mobile-data dialog. A new read or like request is
 * skipped while loadState is loading, and only a read or like reply in showContent moves it on.
 * For type 0, a category popup posts a CategoryChangeEvent through EventBus.
 */
package com.brataren.mmiahotspot.client.fragment;


import com.brataren.mmiahotspot.util.ClickUtil;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.brataren.mmiahotspot.application.HotSpotApp;
import com.brataren.mmiahotspot.bean.MobileVideo;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.CommentHomeActivity;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.HotVideoDetailActivity;
import com.brataren.mmiahotspot.client.listener.EmptyVideoCallback;
import com.brataren.mmiahotspot.client.view.CategoryPopupWindow;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.brataren.mmiahotspot.event.CategoryChangeEvent;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseCoinHotVideoRead;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.model.http.response.ResponseVideoCategory;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.DialogUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PreferenceUtils;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.brataren.mmiahotspot.util.StringUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows one hot video as a page: a looping player, like/comment/share actions and, when opened
 * from the home feed (type 0), a category picker. When type is 1, sharing casts the host to
 * HotVideoDetailActivity.
 */
public class HotVideoDetailFragment extends BaseFragment {
    @BindView(R.id.video_item_player)
    StandardGSYVideoPlayer player;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.imageview)
    ImageView ivFocusImg;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.rl_item)
    RelativeLayout rootLayout;
    @BindView(R.id.tv_video_category)
    TextView tvVideoCategory;
    @BindView(R.id.iv_video_category)
    ImageView ivVideoCategory;
    /**
     * Set in createContentView and released in onDestroyView; after unbind every bound view field
     * is null.
     */
    Unbinder unbinder;
    public static final String TAG = "HotVideoDetailFragment";

    /**
     * Request codes travel back in RequestHolder.requestType, and showContent uses them to tell
     * the replies apart.
     */
    private static final int REQUEST_READ_VIDEO = 101;
    private static final int REQUEST_SUPPORT_VIDEO = 104;
    private MobileVideo mobileVideo;
    private Gson gson;
    /**
     * Local copy of the like state, set in initData and after a successful like; the like click
     * checks mobileVideo.isSupport() instead.
     */
    private boolean supported = false;
    /**
     * Comes from the arguments; stays null if the bundle has the key set to null, in which case no
     * category reselection ever matches.
     */
    private String selectedCategory = "";
    /**
     * Replaced by the parsed lists in initData; stays empty when no category JSON was cached.
     */
    private List<String> categoryList = new ArrayList<>();
    private List<String> originCategoryList = new ArrayList<>();
    /**
     * Read only when sourceType is 0; for other types it stays null, so showCategoryPopup shows a
     * toast and returns.
     */
    private String categoryJson;
    private int sourceType;
    private CategoryPopupWindow categoryPopup;
    /**
     * The icon tap shows the popup on odd values and closes it on even values;
     * dismissCategoryPopup also adds one, so every close path changes the parity.
     */
    private int categoryToggleCount;
    /**
     * Holds the last key seen by onInfo; it starts empty, so the first non-empty key triggers a
     * report.
     */
    private String lastInfoKey = "";

    public HotVideoDetailFragment() {

    }

    /**
     * The argument keys used here are read back in initViews; because they live in the arguments
     * bundle, they are still there when the fragment is recreated.
     */
    public static HotVideoDetailFragment newInstance(MobileVideo video, String selectedStr, int hotVideoType) {
        HotVideoDetailFragment fragment = new HotVideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", video);
        bundle.putString("selectedStr", selectedStr);
        bundle.putInt("type", hotVideoType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.view_hot_videodetail_item, container, false);
        // Binding must happen here, before initViews and initListeners touch the bound fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews(View contentView) {
        // mobileVideo must arrive in the arguments, because the lines below and most other methods
        // dereference it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mobileVideo = (MobileVideo) bundle.getSerializable("data");
            selectedCategory = bundle.getString("selectedStr");
            sourceType = bundle.getInt("type", 0);
        }
        if (sourceType == 0) {
            // Category JSON cached under the preference "videoCategory"; initData parses it into
            // the two lists.
            categoryJson = PreferenceUtils.getString(activity, "videoCategory", "");
            tvVideoCategory.setVisibility(View.VISIBLE);
            ivVideoCategory.setVisibility(View.VISIBLE);
            if (StringUtil.isNotEmpty(selectedCategory)) {
                tvVideoCategory.setText(selectedCategory);
            }
        } else {
            tvVideoCategory.setVisibility(View.GONE);
            ivVideoCategory.setVisibility(View.GONE);
        }
        tvAgree.setText(CountFormatter.formatCount(mobileVideo.getSupportNumber()));
        tvComment.setText(CountFormatter.formatCount(mobileVideo.getCommentNumber()));
        tvTitle.setText(mobileVideo.getTitle());
        // setBounds is required because setCompoundDrawables draws nothing for a drawable that has
        // no bounds, unlike the WithIntrinsicBounds variant.
        if (mobileVideo.isSupport()) {
            Drawable drawableCollected = ContextCompat.getDrawable(activity, R.mipmap.icon_hotvideo_agreed);
            drawableCollected.setBounds(0, 0, drawableCollected.getMinimumWidth(), drawableCollected.getMinimumHeight());
            tvAgree.setCompoundDrawables(null, drawableCollected, null, null);
        } else {
            Drawable drawableCollected = ContextCompat.getDrawable(activity, R.mipmap.icon_hotvideo_unagree);
            drawableCollected.setBounds(0, 0, drawableCollected.getMinimumWidth(), drawableCollected.getMinimumHeight());
            tvAgree.setCompoundDrawables(null, drawableCollected, null, null);
        }
        // The player is only configured when both a cover image and a URL exist; with an empty
        // URL, lazyLoad just shows the start button.
        if (mobileVideo.getFocusImg() != null && StringUtil.isNotEmpty(mobileVideo.getVideoUrl())) {
            //非 wifi 网络时隐藏播放按钮
            if (NetworkUtil.isWifiConnected(activity)) {
                player.getStartButton().setVisibility(View.VISIBLE);
            } else {
                player.getStartButton().setVisibility(View.GONE);
                // The image is detached because setThumbImageView puts it inside the player, and
                // an Android view cannot have two parents.
                ViewGroup parent = (ViewGroup) ivFocusImg.getParent();
                if (parent != null) {
                    parent.removeView(ivFocusImg);
                }
                RequestOptions options = new RequestOptions().fitCenter().dontAnimate();
                // The same cover is loaded into the thumbnail and into the separate ivCover
                // overlay; the overlay is hidden once playback is prepared or the player is
                // tapped.
                Glide.with(activity).load(mobileVideo.getFocusImg()).apply(options).into(ivFocusImg);
                Glide.with(activity).load(mobileVideo.getFocusImg()).apply(options).into(ivCover);
                //设置封面
                player.setThumbImageView(ivFocusImg);
            }
            player.setThumbPlay(true);
            // The arguments are the URL, caching while playing, the default cache location and no
            // title.
            player.setUp(mobileVideo.getVideoUrl(), true, null, null);
            //设置不触摸显示控件
            player.setIsTouchWiget(false);
            //循环
            player.setLooping(true);
            player.setStandardVideoAllCallBack(new EmptyVideoCallback() {

                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    // When HotSpotApp.audioPlaying is set, the audio service is stopped and its
                    // player hidden (in HomeActivity), so audio and video never play together.
                    if (HotSpotApp.audioPlaying && activity instanceof HomeActivity) {
                        activity.stopService(((HomeActivity) activity).audioIntent);
                        ((HomeActivity) activity).hideAudioPlayer();
                    }
                    // The cover overlay stays over the player for 100 ms after prepare before it
                    // is hidden.
                    messageHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivCover.setVisibility(View.GONE);
                        }
                    }, 100);
                }

                @Override
                public void onClickBlank(String url, Object... objects) {
                    super.onClickBlank(url, objects);
                    // The overlay is hidden before the debounce check, so even a tap that is
                    // rejected still reveals the player.
                    ivCover.setVisibility(View.GONE);
                    // Playback only toggles when ClickUtil.isClickAllowed() returns true; the
                    // cover is hidden on every tap regardless.
                    if (ClickUtil.isClickAllowed()) {
                        // Only the paused and playing states toggle; a tap in any other state,
                        // such as preparing, leaves playback alone.
                        if (player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PAUSE) {
                            player.onVideoResume();
                        } else if (player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING) {
                            player.onVideoPause();
                        }
                    }
                }

                @Override
                public void onInfo(String key, Object... objects) {
                    super.onInfo(key, objects);
                    // 与上次的信息不同时才上报播放行为
                    if (!lastInfoKey.equals(key)) {
                        // A play behavior is reported only when the key differs from the previous
                        // one; for example, the keys A, A, B produce two reports.
                        ApiManager.getInstance(activity).recordBehavior(messageHandler,
                                BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_PLAY, mobileVideo.getVideoId(), BehaviorUtil.TYPE_VIDEO, mobileVideo.getCallback()));
                    }
                    // Updated on every call, including when no report was sent.
                    lastInfoKey = key;
                }
            });
        }
    }

    @Override
    protected void initData() {
        supported = mobileVideo.isSupport();
        gson = new Gson();
        if (StringUtil.isNotEmpty(categoryJson)) {
            // Gson maps the cached JSON onto ResponseVideoCategory; both lists come from that
            // single object.
            ResponseVideoCategory responseVideoCategory = gson.fromJson(categoryJson, ResponseVideoCategory.class);
            categoryList = responseVideoCategory.getList();
            originCategoryList = responseVideoCategory.getOriginList();
        }
    }

    @Override
    protected void initListeners() {
        // Uses the same choice as lazyLoad: show the mobile-data dialog if the player asks for it
        // and the show4G flag is false, otherwise play directly.
        player.setOnVideo4GListener(new GSYVideoView.OnVideo4GListener() {
            @Override
            public void onVideo4G() {
                boolean isDrop4G = PreferenceUtils.getBoolean(activity, "show4G", false);
                if (StringUtil.isNotEmpty(mobileVideo.getVideoUrl())) {
                    if (player.getIsShowDialog() && !isDrop4G) {
                        DialogUtils.showMobileDataPlayDialog(activity, player);
                    } else {
                        // 不显示弹窗则直接调用播放
                        player.prepareVideoPlay();
                    }
                }
            }
        });
    }

    @Override
    protected void onBecomeVisible() {
        // Loading only happens while the fragment is resumed; needLoad is cleared afterwards so
        // the same load is not repeated.
        if (isResumed()) {
            lazyLoad();
            needLoad = false;
        }
    }

    @Override
    protected void onBecomeHidden() {
        super.onBecomeHidden();
        // Pausing when hidden stops a page that has been paged away from from playing on in the
        // background.
        pauseVideo();
    }

    /**
     * Pauses the player unless it is already paused.
     */
    public void pauseVideo() {
        // The null check covers calls that arrive after unbind has cleared player.
        if (player != null && player.getCurrentState() != GSYVideoPlayer.CURRENT_STATE_PAUSE) {
            player.onVideoPause();
        }
    }

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        // msg.obj must be a RequestHolder; the switch relies on its requestType and responseData.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        switch (holder.requestType) {
            case REQUEST_READ_VIDEO:
                ResponseCoinHotVideoRead responseCoinHotVideoRead = gson.fromJson(holder.responseData, ResponseCoinHotVideoRead.class);
                // Status 0 means success; any coins are reported, and reachEnd lets the next
                // request through the loading guard.
                if (responseCoinHotVideoRead.getStatus() == 0) {
                    if (responseCoinHotVideoRead.getGoldCoin() > 0) {
                        AppUtils.reportEventWithValue(activity, responseCoinHotVideoRead.getGoldCoin(), null);
                    }
                    loadState = LoadState.reachEnd;
                } else {
                    showToast(responseCoinHotVideoRead.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_SUPPORT_VIDEO:
                ResponseGetCoin responseSupportVideo = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (responseSupportVideo.getStatus() == 0) {
                    supported = true;
                    // The count is raised locally instead of being fetched again; for example, 99
                    // becomes 100 and is shown as formatted by CountFormatter.
                    mobileVideo.setSupportNumber(mobileVideo.getSupportNumber() + 1);
                    mobileVideo.setIsSupport(supported);
                    Drawable drawableCollected = ContextCompat.getDrawable(activity, R.mipmap.icon_hotvideo_agreed);
                    drawableCollected.setBounds(0, 0, drawableCollected.getMinimumWidth(), drawableCollected.getMinimumHeight());
                    tvAgree.setCompoundDrawables(null, drawableCollected, null, null);
                    tvAgree.setText(CountFormatter.formatCount(mobileVideo.getSupportNumber()));
                    AppUtils.maybeShowToast(activity, responseSupportVideo.getGoldCoin(), getString(R.string.agree_success), getString(R.string.task_liked));
                    loadState = LoadState.reachEnd;
                } else {
                    showToast(responseSupportVideo.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            // This reply only reports coins under the task_shared string and leaves loadState
            // unchanged.
            case 1007:
                ResponseGetCoin responseGetCoin = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                if (responseGetCoin.getGoldCoin() > 0) {
                    AppUtils.reportEventWithValue(activity, responseGetCoin.getGoldCoin(), getString(R.string.task_shared));
                }
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        boolean isDrop4G = PreferenceUtils.getBoolean(activity, "show4G", false);
        if (StringUtil.isEmpty(mobileVideo.getVideoUrl())) {
            player.getStartButton().setVisibility(View.VISIBLE);
        } else {
            // The read mark is sent each time lazyLoad runs, unless another request is still
            // loading.
            requestVideoRead();
            if (player.getIsShowDialog() && !isDrop4G) {
                DialogUtils.showMobileDataPlayDialog(activity, player);
            } else {
                // 不显示弹窗则直接调用播放
                player.prepareVideoPlay();
            }
        }
    }

    /**
     * 非播放状态时继续或开始播放
     */
    public void supportVideo() {
        // Safe to call after unbind, when player is null.
        if(player==null){
            return;
        }
        if (player.getCurrentState() != GSYVideoPlayer.CURRENT_STATE_PLAYING) {
            //暂停时继续播放，否则开始播放
            if(player.getCurrentState()==GSYVideoPlayer.CURRENT_STATE_PAUSE) {
                // A paused player with a duration of 0 is treated as one that never started, so
                // playback restarts from the beginning instead of resuming.
                if (player.getDuration() == 0) {
                    //如果时间为0，默认为没有开始播放，需要重新开始
                    player.startPlayLogic();
                } else {
                    player.onVideoResume();
                }
            } else {
                player.prepareVideoPlay();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to UMShareAPI so the share SDK can finish its callback.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.iv_video_category, R.id.tv_agree, R.id.tv_comment, R.id.tv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_video_category:
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    ((BaseActivity) activity).dataManager.saveRecord("11-1-3");
                    // For example, tap 1 makes the count 1 and shows the popup; picking a category
                    // closes it and makes the count 2; the next tap makes it 3 and shows the popup
                    // again.
                    categoryToggleCount++;
                    if(categoryToggleCount % 2 == 0){
                        // 奇数次显示弹窗，偶数次关闭弹窗
                        dismissCategoryPopup();
                    }else {
                        showCategoryPopup();
                    }
                } else {
                    showToast(getString(R.string.warning_network_none));
                }
                break;
            case R.id.tv_agree:
                // mobileVideo.isSupport() becomes true after a successful like, so a second tap
                // only shows a toast.
                if (mobileVideo.isSupport()) {
                    showToast(getResources().getString(R.string.had_support));
                } else {
                    requestVideoSupport();
                }
                break;
            case R.id.tv_comment:
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    startActivity(CommentHomeActivity.newIntent(activity, mobileVideo.getVideoId(), BehaviorUtil.TYPE_VIDEO, mobileVideo.getCallback()));
                } else {
                    showToast(getString(R.string.warning_network_none));
                }
                break;
            case R.id.tv_share:
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    ShareContentBean shareContentBean = new ShareContentBean();
                    shareContentBean.setShareText(mobileVideo.getTitle());
                    shareContentBean.setShareTitle(mobileVideo.getTitle());
                    shareContentBean.setImgUrl(mobileVideo.getFocusImg());
                    shareContentBean.setUrl(mobileVideo.getArticleShareUrl());
                    shareContentBean.setArticleId(mobileVideo.getVideoId());
                    shareContentBean.setType(BehaviorUtil.TYPE_VIDEO);
                    shareContentBean.setCallback(mobileVideo.getCallback());
                    if (mobileVideo != null) {
                        // For type 1 the host must be a HotVideoDetailActivity, and otherwise a
                        // BaseActivity; any other host makes the cast fail.
                        if (sourceType == 1) {
                            ShareHelper.showShareDialog(activity, rootLayout, shareContentBean, messageHandler, ((HotVideoDetailActivity) activity).dataManager);
                        } else {
                            ShareHelper.showShareDialog(activity, rootLayout, shareContentBean, messageHandler, ((BaseActivity) activity).dataManager);
                        }
                    }
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
                break;
            default:
                break;
        }
    }

    public void requestVideoSupport() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // While another request is loading, the tap is ignored without any toast.
            if (loadState != LoadState.loading) {
                // The like behavior is recorded before the like request is sent; only the like
                // reply, type 104, goes through the showContent handling.
                ApiManager.getInstance(activity).recordBehavior(messageHandler,
                        BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_SUPPORT, mobileVideo.getVideoId(), BehaviorUtil.TYPE_VIDEO, mobileVideo.getCallback()));
                ApiManager.getInstance(activity).addSupport(messageHandler, UserPrefs.getUserId(activity),
                        mobileVideo.getVideoId(), null, REQUEST_SUPPORT_VIDEO);
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    public void requestVideoRead() {
        // Unlike requestVideoSupport, this method does not check the network before sending.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity).markArticleRead(messageHandler, UserPrefs.getUserId(activity),
                    mobileVideo.getVideoId(), REQUEST_READ_VIDEO);
            loadState = LoadState.loading;
        }
    }

    private void showCategoryPopup() {
        // With no cached JSON no popup opens, although the toggle counter has already moved.
        if(StringUtil.isEmpty(categoryJson)){
            showToast("服务器繁忙");
            return;
        }
        // Every video is released, so playback stops while the popup is open.
        GSYVideoPlayer.releaseAllVideos();
        ivVideoCategory.setBackgroundResource(R.mipmap.icon_category_selected);
        tvVideoCategory.setTextColor(ContextCompat.getColor(activity, R.color.color_3360bb));
        // The popup is built once with the lists and the selected category as they are at that
        // moment; later shows reuse the same instance.
        if (categoryPopup == null) {
            categoryPopup = new CategoryPopupWindow(activity, categoryList, originCategoryList, selectedCategory, new CategoryPopupWindow.CategorySelectListener() {
                @Override
                public void onCategorySelected(String category, int position) {
                    dismissCategoryPopup();
                    // Picking the category that is already selected posts an empty category
                    // together with the position.
                    if (category.equals(selectedCategory)) {
                        EventBus.getDefault().post(new CategoryChangeEvent("", position));
                    } else {
                        EventBus.getDefault().post(new CategoryChangeEvent(category, position));
                    }
                }

                @Override
                public void onDismiss() {
                    dismissCategoryPopup();
                }
            });
        }
        categoryPopup.setAnimationStyle(R.style.video_category_pop_style);
        categoryPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    private void dismissCategoryPopup() {
        ivVideoCategory.setBackgroundResource(R.mipmap.icon_category_normal);
        tvVideoCategory.setTextColor(ContextCompat.getColor(activity, R.color.white));
        // Closing through a selection or the popup's own dismiss keeps the parity in step, so the
        // next icon tap shows the popup again.
        categoryToggleCount++;
        if (categoryPopup != null) {
            categoryPopup.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ivCover.setVisibility(View.GONE);
        // GSYVideoManager.onPause acts on the shared player manager, not only on this fragment's
        // player.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //从推送跳转进入后返回时，暂停播放
        if ("true".equals(PreferenceUtils.getString(activity, "push", ""))) {
            // The flag is reset so the pause after returning from a push happens only once.
            PreferenceUtils.putString(activity, "push", "false");
            GSYVideoManager.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Releasing the players after unbind frees the shared player when the view goes away.
        GSYVideoPlayer.releaseAllVideos();
    }
}
