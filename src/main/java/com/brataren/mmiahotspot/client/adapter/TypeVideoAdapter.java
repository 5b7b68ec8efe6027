/*
 * Binds a mixed home feed to list rows: image ads, "back" ads, auto-playing video ads and video
 * articles with author, follow, like, comment and share controls. convert sends each row to one
 * binder chosen by its view type. The two video binders set up a GSY player per row and attach a
 * callback that reports play-state changes to the FullscreenListener, and they reset the row when
 * playback fails while offline. The fields playing, orientationUtils and position are shared by
 * all rows and are overwritten by each bind or callback, so they describe the latest event, not
 * one fixed row. setVideoListener must be called before any video ad row is bound.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.application.HotSpotApp;
import com.brataren.mmiahotspot.bean.HomeMultiItem;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.listener.EmptyVideoCallback;
import com.brataren.mmiahotspot.client.listener.FullscreenListener;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.TraceManager;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.DialogUtils;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PreferenceUtils;
import com.brataren.mmiahotspot.util.TimeFormatter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.List;

public class TypeVideoAdapter extends BaseMultiItemQuickAdapter<HomeMultiItem, BaseViewHolder> {
    /**
     * Handed to every ShareAdapter and to the play-behaviour report in onPrepared.
     */
    private Handler handler;
    /**
     * Passed into each ShareAdapter created for a video row.
     */
    private TraceManager shareManager;
    /**
     * Told about play-state changes along with the row's overlay view; it stays null until
     * setVideoListener is called.
     */
    private FullscreenListener videoListener;
    private SparseBooleanArray expandedPositions = new SparseBooleanArray();
    private OrientationUtils orientationUtils;
    private ImageView thumbImageView;
    /**
     * Shared by all rows: every video bind resets it to false, onPrepared sets it to true and
     * onAutoComplete sets it back to false.
     */
    boolean playing = false;
    /**
     * 当前播放位置
     */
    private int position;

    /**
     * Set from outside through setFollowTextView, and only changed by updateFollowState.
     */
    private TextView followTextView;

    /**
     * Registers one layout per item type. Articles and TYPE_OTHER share the video layout and the
     * same binder.
     */
    public TypeVideoAdapter(int layoutResId, List<HomeMultiItem> data, Handler handler, TraceManager shareManager) {
        super(data);
        this.handler = handler;
        this.shareManager = shareManager;
        addItemType(HomeMultiItem.TYPE_VIDEO_AD, R.layout.item_ad_video);
        addItemType(HomeMultiItem.TYPE_AD, R.layout.item_home_ad);
        addItemType(HomeMultiItem.TYPE_BACK_AD, R.layout.item_home_back_ad);
        addItemType(HomeMultiItem.TYPE_ARTICLE, R.layout.view_homepage_new_video);
        addItemType(HomeMultiItem.TYPE_OTHER, R.layout.view_homepage_new_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItem item) {
        convertByType(helper, item);
    }

    /**
     * Returns the instance made by the most recent video bind or setter call, which need not
     * belong to the row that is playing.
     */
    public OrientationUtils getOrientationUtils() {
        return orientationUtils;
    }

    public void setOrientationUtils(OrientationUtils orientationUtils) {
        this.orientationUtils = orientationUtils;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Types without a case here get their layout inflated but nothing bound into it.
     */
    protected void convertByType(final BaseViewHolder holder, HomeMultiItem item) {
        switch (holder.getItemViewType()) {
            case HomeMultiItem.TYPE_ARTICLE:
            case HomeMultiItem.TYPE_OTHER:
                bindVideoItem(holder, item);
                break;
            case HomeMultiItem.TYPE_AD:
                bindAd(holder, item);
                break;
            case HomeMultiItem.TYPE_BACK_AD:
                bindBackAd(holder, item);
                break;
            case HomeMultiItem.TYPE_VIDEO_AD:
                bindVideoAd(holder, item);
                break;
        }
    }


    /**
     * 广告
     */
    private void bindAd(BaseViewHolder holder, HomeMultiItem item) {
        // Shows the first focus image only if there is one. The list must not be null, because
        // size() is called on it directly.
        final MobileArticleResponse articleResponse = item.getMobileArticleResponse();
        holder.setText(R.id.tv_ad_title, articleResponse.getTitle())
                .setText(R.id.tv_ad_time, articleResponse.getOrigin());
        if (articleResponse.getFocusImg().size() > 0) {
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, articleResponse.getFocusImg().get(0), holder.getView(R.id.iv_ad), R.mipmap.icon_default_pic);
        }
    }


    /**
     * The category label is always the fixed ad text, and the origin is shown in the time field.
     */
    private void bindBackAd(BaseViewHolder holder, HomeMultiItem item) {
        final MobileArticleResponse articleResponse = item.getMobileArticleResponse();
        holder.setText(R.id.back_ad_title, articleResponse.getTitle())
                .setText(R.id.back_ad_categoryName, "广告")
                .setText(R.id.back_ad_time, articleResponse.getOrigin());

    }

    /**
     * Sets up a video ad row that starts playing muted by itself on non-cellular networks and
     * shows a replay overlay when playback ends.
     */
    private void bindVideoAd(final BaseViewHolder holder, final HomeMultiItem item) {
        final MobileArticleResponse articleResponse = item.getMobileArticleResponse();
        holder.addOnClickListener(R.id.view_cover);
        holder.setVisible(R.id.tv_to_detail, !TextUtils.isEmpty(articleResponse.getHtmlUrl()));
        holder.setText(R.id.tv_title_ad, articleResponse.getTitle());
        holder.setText(R.id.tv_ad_source, articleResponse.getOrigin());
        holder.setText(R.id.tv_ad_source1, articleResponse.getOrigin());
        holder.setText(R.id.tv_ad_video_time, TimeFormatter.formatDuration(articleResponse.getVideoDuration(), false));
        final NormalGSYVideoPlayer videoPlayer = holder.getView(R.id.video_item_player);
        // A new instance is made on every bind, then disabled and its sensor listener released, so
        // the ad never follows device rotation. mContext must be an Activity, because of the cast.
        orientationUtils = new OrientationUtils((Activity) mContext, videoPlayer);
        orientationUtils.setEnable(false);
        orientationUtils.setRotateWithSystem(false);
        orientationUtils.releaseListener();
        // A recycled row may still carry a true value from an earlier item, so the flag is reset.
        playing = false;
        if (articleResponse.getFocusImg() != null && articleResponse.getFocusImg().size() != 0) {
            String url = articleResponse.getFocusImg().get(0);
            // Hides the offline overlay that resetPlayerWhenOffline shows, in case this row showed
            // it for an earlier item.
            videoPlayer.getLayout().setVisibility(View.GONE);
            ImageView imageView = (ImageView) holder.getView(R.id.imageview);
            // An Android view that already has a parent cannot be added to another parent. The
            // image is detached first so the player can take it as its thumbnail.
            ViewGroup parent = (ViewGroup) imageView.getParent();
            if (parent != null) {
                parent.removeView(imageView);
            }
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, url, imageView, R.mipmap.icon_default_pic);
            videoPlayer.setThumbImageView(imageView);
        }
        // The replay area hides the completion overlay and restarts playback through the player's
        // own start action.
        holder.getView(R.id.ll_ad_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.setGone(R.id.ll_ad_complete, false);
                videoPlayer.clickStartIcon();
            }
        });
        // 4g观看视频
        videoPlayer.setOnVideo4GListener(new GSYVideoView.OnVideo4GListener() {
            @Override
            public void onVideo4G() {
                boolean isShow4G = PreferenceUtils.getBoolean(mContext, "show4G", false);
                if (videoPlayer.getIsShowDialog() && !isShow4G) {
                    DialogUtils.showMobileDataPlayDialog(mContext, videoPlayer);
                } else {
                    videoPlayer.prepareVideoPlay();
                }
            }
        });
        // The ad has no start button. It plays only through autoplay below or through the replay
        // area.
        videoPlayer.getStartButton().setVisibility(View.GONE);
        //增加封面
        videoPlayer.setThumbPlay(true);
        videoPlayer.setShowBottomShare(false);
        // Unlike article rows, the ad is set up with caching on and an empty title.
        videoPlayer.setUp(articleResponse.getVideoUrl(), true, null, "");
        // Ads and articles both use the tag "TAG" with the row's layout position, which ties each
        // player to its list row for the player library.
        videoPlayer.setPlayPosition(holder.getLayoutPosition());
        videoPlayer.setIsTouchWiget(false);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.setRotateViewAuto(false);
        videoPlayer.setLockLand(false);
        videoPlayer.setPlayTag("TAG");
        videoPlayer.setShowFullAnimation(false);
        videoPlayer.getTvTime().setVisibility(View.GONE);
        // 广告可见且不在移动网络时自动播放
        if (articleResponse.visilbeScreen) {
            String networkType = NetworkUtil.getNetworkTypeName(mContext);
            if (!networkType.equals("NETWORK_4G")
                    && !networkType.equals("NETWORK_3G")
                    && !networkType.equals("NETWORK_2G")) {
                videoPlayer.prepareVideoPlay();
            }
        }
        videoPlayer.setHideUI();
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        // With an empty click listener set, taps on the player body are handled and do nothing.
        videoPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Reports "not playing" together with the completion overlay as soon as the row is bound.
        // This throws if setVideoListener has not been called yet.
        videoListener.onFullscreenChanged(videoPlayer, false, orientationUtils, holder.getView(R.id.ll_ad_complete));
        videoPlayer.setStandardVideoAllCallBack(new EmptyVideoCallback() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                videoPlayer.setHideUI();
                // Stops the background audio service and hides the audio bar every time, with no
                // check that audio is playing. mContext must be a HomeActivity.
                mContext.stopService(((HomeActivity) mContext).audioIntent);
                ((HomeActivity) mContext).hideAudioPlayer();
                holder.setGone(R.id.ll_ad_complete, false);
                playing = true;
                videoListener.onFullscreenChanged(videoPlayer, playing, orientationUtils, holder.getView(R.id.ll_ad_complete));
                // Inline ad playback is muted. Sound comes only in fullscreen, which both
                // fullscreen callbacks unmute.
                if (!(videoPlayer.isIfCurrentIsFullscreen())) {
                    GSYVideoManager.instance().setNeedMute(true);
                }
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                // After fullscreen the ad is locked to landscape and unmuted. The start button
                // stays hidden if the network is gone.
                super.onQuitFullscreen(url, objects);
                videoPlayer.setLockLand(true);
                GSYVideoManager.instance().setNeedMute(false);
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    videoPlayer.getStartButton().setVisibility(View.GONE);
                }
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                GSYVideoManager.instance().setNeedMute(false);
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                GSYVideoPlayer videoPlayer2 = (GSYVideoPlayer) objects[1];
                // Only acts when there is no network connection. Other play errors leave the row
                // as it is.
                resetPlayerWhenOffline(videoPlayer);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                playing = false;
                // Shows the completion overlay and leaves fullscreen first, so the replay area is
                // visible in the list.
                holder.setGone(R.id.ll_ad_complete, true);
                //list里返回正常状态
                if (videoPlayer.isIfCurrentIsFullscreen()) {
                    NormalGSYVideoPlayer.backFromWindowFull(mContext);
                }
                // Rotation stays off for ads after they finish, unlike article rows, which turn
                // system rotation back on.
                if (orientationUtils != null) {
                    orientationUtils.releaseListener();
                    orientationUtils.setRotateWithSystem(false);
                }
                LogUtils.debug("onAutoComplete:" + playing);
                videoListener.onFullscreenChanged(videoPlayer, playing, orientationUtils, holder.getView(R.id.ll_ad_complete));
            }
        });
    }

    /**
     * Binds a video article row: the author and follow area, and, unless the type is 11, the
     * player, counters, share grid and playback callbacks.
     */
    private void bindVideoItem(final BaseViewHolder holder, final HomeMultiItem item) {
        final MobileArticleResponse articleResponse = item.getMobileArticleResponse();
        // BaseViewHolder.setGone takes "visible" as its second argument, so false hides the
        // avatar, divider and follow button when there is no user id.
        if (TextUtils.isEmpty(articleResponse.getUserId()))
            holder.setGone(R.id.iv_head, false)
                    .setGone(R.id.view_divide, false)
                    .setGone(R.id.btn_follow, false);
        else {
            holder.setGone(R.id.iv_head, true)
                    .setGone(R.id.view_divide, true)
                    .setGone(R.id.btn_follow, true);
            GlideImageLoader.getInstance().loadImage(mContext, articleResponse.getHeadPicture(), (ImageView) holder.getView(R.id.iv_head), R.mipmap.icon_head_pic);
            holder.addOnClickListener(R.id.btn_follow);
            // Followed authors get the grey "已关注" label and others get the theme-coloured add
            // label, the same labels and colours that updateFollowState uses.
            if (articleResponse.isFollow()) {
                holder.setText(R.id.btn_follow, "已关注");
                holder.setTextColor(R.id.btn_follow, mContext.getResources().getColor(R.color.color_999999));
            } else {
                holder.setText(R.id.btn_follow, mContext.getString(R.string.add_follow));
                holder.setTextColor(R.id.btn_follow, mContext.getResources().getColor(R.color.themeColor));
            }
        }
        // Items with type 11 get only the author area. None of the player, counter or share views
        // are touched for them.
        if (articleResponse.getType() != 11) {
            final NormalGSYVideoPlayer videoPlayer = holder.getView(R.id.video_item_player);
            // Keeps a reference to this row's player on the item, so code outside the adapter can
            // reach it.
            item.setPlayer(videoPlayer);
            orientationUtils = new OrientationUtils((Activity) mContext, videoPlayer);
            orientationUtils.setEnable(false);
            orientationUtils.releaseListener();
            // The field is replaced on every later bind, so this copy keeps the fullscreen button
            // and the quit-fullscreen callback working with this row's own instance.
            final OrientationUtils itemOrientationUtils = orientationUtils;
            playing = false;
            if (articleResponse.getFocusImg() != null && articleResponse.getFocusImg().size() != 0) {
                String url = articleResponse.getFocusImg().get(0);
                videoPlayer.getLayout().setVisibility(View.GONE);
                ImageView imageView = (ImageView) holder.getView(R.id.imageview);
                ViewGroup parent = (ViewGroup) imageView.getParent();
                if (parent != null) {
                    parent.removeView(imageView);
                }
                GlideImageLoader.getInstance().loadImageCenterCrop(mContext, url, imageView, R.mipmap.icon_default_pic);
                videoPlayer.setThumbImageView(imageView);
            }
            holder.addOnClickListener(R.id.iv_head).addOnClickListener(R.id.tv_video_origin);
            // The like count goes through CountFormatter, but the comment count is shown as the
            // raw number.
            holder.setText(R.id.tv_video_agree, CountFormatter.formatCount(articleResponse.getSupportNumber()))
                    .setText(R.id.tv_video_origin, articleResponse.getOrigin())
                    .setText(R.id.tv_video_comment, articleResponse.getCommentNumber() + "");

            TextView tvAgreen = holder.getView(R.id.tv_video_agree);
            // A liked item shows the selected icon and others the normal icon, both with 12 px
            // padding between icon and count.
            if (articleResponse.isSupport()) {
                tvAgreen.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_home_agree_selected), null, null, null);
                tvAgreen.setCompoundDrawablePadding(12);
            } else {
                tvAgreen.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_support), null, null, null);
                tvAgreen.setCompoundDrawablePadding(12);
            }
            // These ids go to the adapter's item-child click listener, which handles like, opening
            // the row and the share menu.
            holder.addOnClickListener(R.id.tv_video_agree);
            holder.addOnClickListener(R.id.rl_video);
            //分享文章
            holder.addOnClickListener(R.id.iv_video_more);

            GridView shareGrid = holder.getView(R.id.share_grid);
            // A share grid is built only when a focus image exists, since its first image is the
            // share image. Otherwise the adapter is cleared so a recycled row does not offer the
            // previous item's share.
            if (articleResponse.getFocusImg() != null && articleResponse.getFocusImg().size() != 0) {
                ShareContentBean shareContentBean = new ShareContentBean();
                shareContentBean.setShareText(articleResponse.getDescribe());
                shareContentBean.setShareTitle(articleResponse.getTitle());
                shareContentBean.setImgUrl(articleResponse.getFocusImg().get(0));
                shareContentBean.setUrl(articleResponse.getShareUrl());
                shareContentBean.setArticleId(articleResponse.getArticleId());
                shareContentBean.setType(BehaviorUtil.TYPE_VIDEO);
                shareContentBean.setCallback(articleResponse.getCallback());
                ShareAdapter shareAdapter = new ShareAdapter((Activity) mContext, articleResponse.getDescribe(), articleResponse.getTitle(), articleResponse.getFocusImg().get(0), articleResponse.getShareUrl(), articleResponse.getArticleId(), handler, shareManager, shareContentBean);
                shareGrid.setAdapter(shareAdapter);
            } else {
                shareGrid.setAdapter(null);
            }

            // Returning true takes every touch on the share overlay, so taps do not reach the
            // player underneath.
            holder.getView(R.id.ll_video_share).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // Hides the end-of-play share overlay and starts the video again.
            holder.getView(R.id.iv_review).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.setGone(R.id.ll_video_share, false);
                    videoPlayer.clickStartIcon();
                }
            });
            // 4g观看视频
            videoPlayer.setOnVideo4GListener(new GSYVideoView.OnVideo4GListener() {
                @Override
                public void onVideo4G() {
                    boolean isShow4G = PreferenceUtils.getBoolean(mContext, "show4G", false);
                    if (videoPlayer.getIsShowDialog() && !isShow4G) {
                        DialogUtils.showMobileDataPlayDialog(mContext, videoPlayer);
                    } else {
                        videoPlayer.prepareVideoPlay();
                    }
                }
            });
            videoPlayer.getStartButton().setVisibility(View.VISIBLE);
            //增加封面
            videoPlayer.setThumbPlay(true);
            videoPlayer.setShowBottomShare(true);
            videoPlayer.setEnlargeImageRes(R.mipmap.icon_quanping);
            videoPlayer.setShrinkImageRes(R.mipmap.icon_suoxiao);
            // Caching is off and the article title is shown in the player, unlike the ad setup.
            videoPlayer.setUp(articleResponse.getVideoUrl(), false, null, articleResponse.getTitle());
            videoPlayer.setPlayPosition(holder.getLayoutPosition());
            videoPlayer.setIsTouchWiget(false);
            videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
            videoPlayer.getPlayCountTextView().setVisibility(View.VISIBLE);
            videoPlayer.getBackButton().setVisibility(View.GONE);
            // The label is the formatted play count followed by the fixed "次播放" suffix.
            videoPlayer.setPlayCount(CountFormatter.formatCount(articleResponse.getPlayNumber()) + "次播放");
            videoPlayer.setRotateViewAuto(false);
            videoPlayer.setLockLand(false);
            videoPlayer.setPlayTag("TAG");
            videoPlayer.setShowFullAnimation(false);
            videoPlayer.getTvTime().setVisibility(View.VISIBLE);
            videoPlayer.getTvTime().setText(TimeFormatter.formatDuration(articleResponse.getVideoDuration(), false));
            videoPlayer.setStandardVideoAllCallBack(new EmptyVideoCallback() {
                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    // Background audio is stopped only while it is playing, so audio and video never
                    // play together.
                    if (HotSpotApp.audioPlaying) {
                        mContext.stopService(((HomeActivity) mContext).audioIntent);
                        ((HomeActivity) mContext).hideAudioPlayer();
                    }
                    holder.setGone(R.id.ll_video_share, false);
                    // The fullscreen button is replaced once the video is prepared. A video counts
                    // as vertical when the focus image height is non-zero and at least its width:
                    // 1080 wide by 1920 high is vertical and keeps its orientation, while a height
                    // of 0 counts as landscape and rotates.
                    videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean isVertical = item.getMobileArticleResponse().getFocusImgHeight() != 0
                                    && item.getMobileArticleResponse().getFocusImgHeight() >= item.getMobileArticleResponse().getFocusImgWidth();
                            startFullscreen(videoPlayer, itemOrientationUtils, isVertical);
                        }
                    });
                    playing = true;
                    // Records the adapter position of the row that started most recently, so
                    // getPosition can report it.
                    setPosition(holder.getAdapterPosition());
                    videoListener.onFullscreenChanged(videoPlayer, playing, orientationUtils, holder.getView(R.id.ll_video_share));
                    // Article videos play with sound inline, unlike ads, which are muted there.
                    if (!(videoPlayer.isIfCurrentIsFullscreen())) {
                        GSYVideoManager.instance().setNeedMute(false);
                    }
                    //统计行为(主动播放)
                    ApiManager.getInstance(mContext).recordBehavior(handler, BehaviorUtil.buildBehavior(mContext, BehaviorUtil.ACTION_PLAY,
                            articleResponse.getArticleId(), BehaviorUtil.TYPE_VIDEO, articleResponse.getCallback()));
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    GSYVideoManager.instance().setNeedMute(false);
                    if (!NetworkUtil.isNetworkAvailable(mContext)) {
                        videoPlayer.getStartButton().setVisibility(View.GONE);
                    }
                    // Returns the screen to portrait, undoing the rotation that startFullscreen
                    // may have started for landscape videos.
                    if (itemOrientationUtils != null) {
                        itemOrientationUtils.backToProtVideo();
                    }
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    super.onEnterFullscreen(url, objects);
                    GSYVideoManager.instance().setNeedMute(false);
                }

                @Override
                public void onPlayError(String url, Object... objects) {
                    super.onPlayError(url, objects);
                    GSYVideoPlayer videoPlayer2 = (GSYVideoPlayer) objects[1];
                    resetPlayerWhenOffline(videoPlayer);
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                    playing = false;
                    // Shows the share and replay overlay, then leaves fullscreen, so the overlay
                    // is visible in the list.
                    holder.setGone(R.id.ll_video_share, true);
                    //list里返回正常状态
                    if (videoPlayer.isIfCurrentIsFullscreen()) {
                        NormalGSYVideoPlayer.backFromWindowFull(mContext);
                    }
                    // This uses the shared field, which may hold the instance from the latest bind
                    // rather than this row's captured one.
                    if (orientationUtils != null) {
                        orientationUtils.releaseListener();
                        orientationUtils.setRotateWithSystem(true);
                    }
                    videoListener.onFullscreenChanged(videoPlayer, playing, orientationUtils, holder.getView(R.id.ll_video_share));

                }
            });
        }
    }

    /**
     * Written from onPrepared with the adapter position of the row that just started playing.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * 断网时，视频停止播放 图片显示
     */
    private void resetPlayerWhenOffline(final NormalGSYVideoPlayer videoPlayer) {
        // Does nothing while a network is available. Offline, it releases every player, clears the
        // thumbnail and shows the offline overlay. Tapping that overlay hides it and tries
        // playback again.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            GSYVideoPlayer.releaseAllVideos();
            videoPlayer.clearThumbImageView();
            videoPlayer.getTitleTextView().setVisibility(View.GONE);
            videoPlayer.getStartButton().setVisibility(View.GONE);
            videoPlayer.getLayout().setVisibility(View.VISIBLE);
            videoPlayer.getLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoPlayer.getLayout().setVisibility(View.GONE);
                    videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
                    videoPlayer.clickStartIcon();
                }
            });
        }
    }

    /**
     * Only videos that are not vertical toggle the orientation before the player switches to its
     * window fullscreen mode.
     */
    private void startFullscreen(NormalGSYVideoPlayer videoPlayer, OrientationUtils orientationUtils, boolean isVertical) {
        // 非竖屏视频需要旋转
        if (!isVertical) {
            orientationUtils.resolveByClick();
        }
        videoPlayer.startWindowFullscreen(mContext, true, true);
    }

    /**
     * Must be called before video ad rows are bound, because bindVideoAd calls the listener while
     * binding.
     */
    public void setVideoListener(FullscreenListener videoListener) {
        this.videoListener = videoListener;
    }


    /**
     * Registers the single follow button that updateFollowState changes later.
     */
    public void setFollowTextView(TextView btnFollow) {
        followTextView = btnFollow;
    }

    /**
     * Makes the registered button visible and applies the followed or unfollowed label and colour.
     * setFollowTextView must have been called first, or the call throws.
     */
    public void updateFollowState(boolean isFolow){
        if (isFolow){
            followTextView.setVisibility(View.VISIBLE);
            followTextView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            followTextView.setText("已关注");
        }else {
            followTextView.setVisibility(View.VISIBLE);
            followTextView.setText(mContext.getString(R.string.add_follow));
            followTextView.setTextColor(mContext.getResources().getColor(R.color.themeColor));
        }
    }
}
