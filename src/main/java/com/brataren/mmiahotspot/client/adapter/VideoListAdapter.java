/*
 * Binds home-feed rows of several item types to views in a multi-type list, setting up an inline
 * video player for video rows and video-ad rows. Each video bind creates a new OrientationUtils
 * and resets playing, storing both in adapter fields, so they describe the row bound or prepared
 * most recently. The player callbacks read those fields when events fire, and report play state to
 * the FullscreenListener. setVideoListener must be called before any video-ad row is bound,
 * because that bind calls the listener at once. resetPlayer handles play errors while offline, and
 * startFullscreen opens the full-screen window.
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

/**
 * 首页视频列表adapter
 *
 */
public class VideoListAdapter extends BaseMultiItemQuickAdapter<HomeMultiItem, BaseViewHolder> {

    private SparseBooleanArray itemStates = new SparseBooleanArray();

    /**
     * Passed to every ShareAdapter and used as the reply handler when a play is recorded.
     */
    private Handler handler;
    /**
     * Adapter position of the last normal video that reached onPrepared; ad videos do not update
     * it.
     */
    private int currentPosition;

    /**
     * Overwritten with false on every video bind and with true or false by player callbacks, so it
     * follows the latest event from any row, not one particular player.
     */
    boolean playing = false;//是否播放
    /**
     * Replaced on every video or video-ad bind; callbacks read this field when they fire, so they
     * get the instance made for the row bound most recently.
     */
    private OrientationUtils orientationUtils;
    private FullscreenListener videoListener;
    private ImageView coverImage;
    /**
     * Must be set through setFollowView before updateFollowState is called.
     */
    private TextView followView;
    /**
     * Handed to each ShareAdapter built for a video row.
     */
    private TraceManager manager;

    /**
     * The first argument is ignored. Types 1 and 4 share one layout.
     */
    public VideoListAdapter(int homeVideoListFragment, List<HomeMultiItem> homeMultiItems, Handler handler, TraceManager manager) {
        super(homeMultiItems);
        this.handler = handler;
        this.manager = manager;
        addItemType(HomeMultiItem.TYPE_VIDEO_AD, R.layout.item_ad_video);
        addItemType(HomeMultiItem.TYPE_AD, R.layout.item_home_ad);
        addItemType(HomeMultiItem.TYPE_BACK_AD, R.layout.item_home_back_ad);
        addItemType(HomeMultiItem.TYPE_ARTICLE, R.layout.view_homepage_new_video);
        addItemType(HomeMultiItem.TYPE_OTHER, R.layout.view_homepage_new_video);
    }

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

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItem item) {
        bindItem(helper, item);
    }


    /**
     * Dispatches on the holder's view type; the two article-like types share bindVideoItem, and a
     * type with no case leaves the row unbound.
     */
    protected void bindItem(final BaseViewHolder holder, HomeMultiItem item) {
        switch (holder.getItemViewType()) {
            case HomeMultiItem.TYPE_OTHER:
                bindVideoItem(holder, item);
                break;
            case HomeMultiItem.TYPE_ARTICLE:
                bindVideoItem(holder, item);
                break;
            case HomeMultiItem.TYPE_AD:
                bindAdItem(holder, item);
                break;
            case HomeMultiItem.TYPE_BACK_AD:
                bindBackAdItem(holder, item);
                break;
            case HomeMultiItem.TYPE_VIDEO_AD:
                bindVideoAdItem(holder, item);
                break;
        }
    }

    private void bindAdItem(BaseViewHolder holder, HomeMultiItem item) {
        MobileArticleResponse recommend = item.getMobileArticleResponse();
        //标签
        holder.setText(R.id.tv_ad_title, recommend.getTitle()).setText(R.id.tv_ad_time, recommend.getOrigin());
        // Only the first focus image is shown; with an empty list nothing is loaded into the image
        // view.
        if (recommend.getFocusImg().size() > 0)
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, recommend.getFocusImg().get(0), (ImageView) holder.getView(R.id.iv_ad), R.mipmap.icon_default_pic);
    }

    private void bindBackAdItem(BaseViewHolder holder, HomeMultiItem item) {
        MobileArticleResponse recommend = item.getMobileArticleResponse();
        // The category label is fixed text rather than a value from the response.
        holder.setText(R.id.back_ad_title, recommend.getTitle()).setText(R.id.back_ad_categoryName, "广告")
                .setText(R.id.back_ad_time, recommend.getOrigin());
    }

    /**
     * 广告视频
     *
     * @param holder
     * @param item
     */
    private void bindVideoAdItem(final BaseViewHolder holder, HomeMultiItem item) {
        final MobileArticleResponse adResponse = item.getMobileArticleResponse();
        // A tap on the cover goes to the adapter's child-click listener, which the owner sets.
        holder.addOnClickListener(R.id.view_cover);
        // The detail link is shown only when the ad has a non-empty HTML URL.
        holder.setVisible(R.id.tv_to_detail, !TextUtils.isEmpty(adResponse.getHtmlUrl()));
        holder.setText(R.id.tv_title_ad, adResponse.getTitle());
        holder.setText(R.id.tv_ad_source, adResponse.getOrigin());
        holder.setText(R.id.tv_ad_source1, adResponse.getOrigin());
        holder.setText(R.id.tv_ad_video_time, TimeFormatter.formatDuration(adResponse.getVideoDuration(), false));
        final NormalGSYVideoPlayer videoPlayer = holder.getView(R.id.video_item_player);
        // Sensor rotation is turned off and the listener released, so the screen turns only
        // through explicit full-screen actions.
        orientationUtils = new OrientationUtils((Activity) mContext, videoPlayer);
        orientationUtils.setEnable(false);
        orientationUtils.setRotateWithSystem(false);//配置横竖屏自动切换开关:这样点击全屏才能转换屏幕
        orientationUtils.releaseListener();
        playing = false;
        // Without a focus image, the player keeps its default thumbnail.
        if (adResponse.getFocusImg() != null && adResponse.getFocusImg().size() != 0) {
            String imgUrl = adResponse.getFocusImg().get(0);

            // The player's layout stays hidden until resetPlayer shows it as a retry overlay.
            videoPlayer.getLayout().setVisibility(View.GONE);

            ImageView imageView = null;
            if (null == imageView)
                imageView = holder.getView(R.id.imageview);

            // An Android view can have only one parent, so the row's image view is detached before
            // the player adopts it as its thumbnail.
            ViewGroup parent = (ViewGroup) imageView.getParent();
            if (parent != null) {
                parent.removeView(imageView);
            }
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, imgUrl, imageView, R.mipmap.icon_default_pic);
            videoPlayer.setThumbImageView(imageView);
        }
        // The bottom bar replays the ad: it hides the completion panel, then starts the player
        // again.
        holder.getView(R.id.ll_ad_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.setGone(R.id.ll_ad_complete, false);
                videoPlayer.clickStartIcon();
            }
        });
        // On mobile data, a confirmation dialog is shown if the player asks for one and the
        // "show4G" preference is not set; otherwise playback is prepared at once.
        videoPlayer.setOnVideo4GListener(new GSYVideoView.OnVideo4GListener() {
            @Override
            public void onVideo4G() {
                boolean show4g = PreferenceUtils.getBoolean(mContext, "show4G", false);
                if (videoPlayer.getIsShowDialog() && !show4g)
                    DialogUtils.showMobileDataPlayDialog(mContext, videoPlayer);
                else
                    videoPlayer.prepareVideoPlay();
            }
        });


        // With the start button hidden, the ad starts from a tap on its thumbnail (thumb play is
        // on).
        videoPlayer.getStartButton().setVisibility(View.GONE);
        videoPlayer.setThumbPlay(true);
        //是否显示底部进度条和播放底部分享布局
        videoPlayer.setShowBottomShare(false);
        //增加title
        videoPlayer.setUp(adResponse.getVideoUrl(), true, null, "");
        //设置播放位置
        videoPlayer.setPlayPosition(holder.getLayoutPosition());
        //设置是否可以触摸滑动
        videoPlayer.setIsTouchWiget(false);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.setRotateViewAuto(false);
        videoPlayer.setLockLand(false);
        videoPlayer.setPlayTag("TAG");
        //设置竖屏全屏动画
        videoPlayer.setShowFullAnimation(false);

        videoPlayer.getTvTime().setVisibility(View.GONE);

        // Plays automatically only when the item is flagged as on screen and the network type is
        // not 2G, 3G or 4G. On any cellular type the user has to start it.
        if (adResponse.visilbeScreen) {
            String networkType = NetworkUtil.getNetworkTypeName(mContext);

            // Assumes getNetworkTypeName never returns null.
            if (!networkType.equals("NETWORK_4G")
                    && !networkType.equals("NETWORK_3G")
                    && !networkType.equals("NETWORK_2G"))
                videoPlayer.prepareVideoPlay();

        }
        videoPlayer.setHideUI();
        //全屏按钮
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        videoPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Reports the not-playing state and the completion panel right after binding. This call
        // needs videoListener to be set already.
        videoListener.onFullscreenChanged(videoPlayer, false, orientationUtils, holder.getView(R.id.ll_ad_complete));

        // The callbacks capture this row's holder and player, but read the adapter-wide playing
        // and orientationUtils fields.
        videoPlayer.setStandardVideoAllCallBack(new EmptyVideoCallback() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                videoPlayer.setHideUI();
                // Unlike normal videos, an ad stops the audio service whether or not audio is
                // playing.
                if (mContext instanceof HomeActivity) {
                mContext.stopService(((HomeActivity) mContext).audioIntent);//停止语音播放
                ((HomeActivity) mContext).hideAudioPlayer();//隐藏音频播放抽屉
                }
                holder.setGone(R.id.ll_ad_complete, false);
                playing = true;

                videoListener.onFullscreenChanged(videoPlayer, playing, orientationUtils, holder.getView(R.id.ll_ad_complete));


                //如果不是全屏
                if (!videoPlayer.isIfCurrentIsFullscreen()) {
                    // Inline ad playback is muted; the full-screen callbacks turn sound back on.
                    GSYVideoManager.instance().setNeedMute(true);
                }

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                //全屏锁屏
                videoPlayer.setLockLand(true);
                // Sound stays on after leaving full screen, so an ad watched full screen keeps its
                // audio inline.
                GSYVideoManager.instance().setNeedMute(false);
                // Offline, the start button stays hidden, so resetPlayer's overlay is the only way
                // to retry.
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
                GSYVideoPlayer videoPlayer1 = (GSYVideoPlayer) objects[1];

                // resetPlayer acts only when the network is down; an error while online is left to
                // the player.
                resetPlayer(videoPlayer);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                playing = false;
                // On completion the replay panel is shown, full screen is left, and rotation with
                // the system is turned off before the listener gets the stopped state.
                holder.setGone(R.id.ll_ad_complete, true);
                if (videoPlayer.isIfCurrentIsFullscreen()) {
                    NormalGSYVideoPlayer.backFromWindowFull(mContext);
                }
                if (orientationUtils != null) {
                    orientationUtils.releaseListener();
                    orientationUtils.setRotateWithSystem(false);//关闭横竖屏自动切换开关
                }
                LogUtils.debug("onAutoComplete:" + playing);
                videoListener.onFullscreenChanged(videoPlayer, playing, orientationUtils, holder.getView(R.id.ll_ad_complete));

            }
        });
    }

    private void bindVideoItem(final BaseViewHolder holder, final HomeMultiItem item) {
        final MobileArticleResponse recommend = item.getMobileArticleResponse();
        // Without a user ID, the head picture, divider and follow button are hidden. With one,
        // only the head picture is shown again and loaded.
        if (TextUtils.isEmpty(recommend.getUserId())) {
            holder.setGone(R.id.iv_head, false).setGone(R.id.view_divide, false).setGone(R.id.btn_follow, false);
        } else {
            holder.setGone(R.id.iv_head, true);
            GlideImageLoader.getInstance().loadImage(mContext, recommend.getHeadPicture(), (ImageView) holder.getView(R.id.iv_head), R.mipmap.icon_head_pic);
        }

        // An article whose type is 11 gets only the head binding; its player, counts and share
        // grid are not set up.
        if (recommend.getType() != 11) {
            final NormalGSYVideoPlayer videoPlayer = holder.getView(R.id.video_item_player);
            // Stores the player on the item, so the owner can reach it through the data rather
            // than the view.
            item.setPlayer(videoPlayer);
            //设置旋转
            orientationUtils = new OrientationUtils((Activity) mContext, videoPlayer);
            orientationUtils.setEnable(false);
            orientationUtils.releaseListener();
            playing = false;

            // The cover handling matches the ad path: hide the retry layout, detach the image
            // view, then adopt it as the thumbnail.
            if (recommend.getFocusImg() != null && recommend.getFocusImg().size() != 0) {
                String imgUrl = recommend.getFocusImg().get(0);

                videoPlayer.getLayout().setVisibility(View.GONE);

                ImageView imageView = null;
                if (null == imageView)
                    imageView = holder.getView(R.id.imageview);

                ViewGroup parent = (ViewGroup) imageView.getParent();
                if (parent != null) {
                    parent.removeView(imageView);
                }
                GlideImageLoader.getInstance().loadImageCenterCrop(mContext, imgUrl, imageView, R.mipmap.icon_default_pic);
                videoPlayer.setThumbImageView(imageView);
            }
            holder.addOnClickListener(R.id.iv_head).addOnClickListener(R.id.tv_video_origin);
            // The support count goes through CountFormatter, while the comment count is shown as a
            // plain number.
            holder.setText(R.id.tv_video_agree, CountFormatter.formatCount(recommend.getSupportNumber()))
                    .setText(R.id.tv_video_origin, recommend.getOrigin())
                    .setText(R.id.tv_video_comment, String.valueOf(recommend.getCommentNumber()));
            TextView supportView = holder.getView(R.id.tv_video_agree);
            // The icon reflects whether the user has already supported the video; the padding is
            // the same in both branches.
            if (recommend.isSupport()) {
                supportView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_home_agree_selected), null, null, null);
                supportView.setCompoundDrawablePadding(12);
            } else {
                supportView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_support), null, null, null);
                supportView.setCompoundDrawablePadding(12);
            }
            holder.addOnClickListener(R.id.tv_video_agree);
            holder.addOnClickListener(R.id.rl_video);

            holder.addOnClickListener(R.id.iv_video_more);
            //分享逻辑
            GridView shareGrid = (GridView) holder.getView(R.id.share_grid);
            // A share grid needs a focus image for its picture. Without one the adapter is set to
            // null, so a recycled row does not keep another video's share targets.
            if (recommend.getFocusImg() != null && recommend.getFocusImg().size() != 0) {
                ShareContentBean shareContentBean = new ShareContentBean();
                shareContentBean.setShareText(recommend.getDescribe());
                shareContentBean.setShareTitle(recommend.getTitle());
                shareContentBean.setImgUrl(recommend.getFocusImg().get(0));
                shareContentBean.setUrl(recommend.getShareUrl());
                shareContentBean.setArticleId(recommend.getArticleId());
                shareContentBean.setType(BehaviorUtil.TYPE_VIDEO);
                shareContentBean.setCallback(recommend.getCallback());
                shareGrid.setAdapter(new ShareAdapter((Activity) mContext, recommend.getDescribe(), recommend.getTitle(), recommend.getFocusImg().get(0), recommend.getShareUrl(), recommend.getArticleId(), handler, manager, shareContentBean));
            } else {
                shareGrid.setAdapter(null);
            }
            // Returning true consumes every touch on the share overlay, so taps on it are not
            // handled by the views beneath it.
            holder.getView(R.id.ll_video_share).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // Replay hides the share overlay and starts the player again.
            holder.getView(R.id.iv_review).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.setGone(R.id.ll_video_share, false);
                    videoPlayer.clickStartIcon();
                }
            });

            videoPlayer.setOnVideo4GListener(new GSYVideoView.OnVideo4GListener() {
                @Override
                public void onVideo4G() {
                    boolean show4g = PreferenceUtils.getBoolean(mContext, "show4G", false);
                    if (videoPlayer.getIsShowDialog() && !show4g)
                        DialogUtils.showMobileDataPlayDialog(mContext, videoPlayer);
                    else
                        videoPlayer.prepareVideoPlay();
                }
            });

            // Unlike ads, normal videos show a start button and offer the custom full-screen and
            // shrink icons.
            videoPlayer.getStartButton().setVisibility(View.VISIBLE);
            videoPlayer.setThumbPlay(true);
            //是否显示底部进度条和播放底部分享布局
            videoPlayer.setShowBottomShare(true);
            videoPlayer.setEnlargeImageRes(R.mipmap.icon_quanping);
            videoPlayer.setShrinkImageRes(R.mipmap.icon_suoxiao);
            //增加title
            videoPlayer.setUp(recommend.getVideoUrl(), true, null, recommend.getTitle());
            //设置播放位置
            videoPlayer.setPlayPosition(holder.getLayoutPosition());
            //设置是否可以触摸滑动
            videoPlayer.setIsTouchWiget(false);
            videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
            videoPlayer.getPlayCountTextView().setVisibility(View.VISIBLE);
            videoPlayer.getBackButton().setVisibility(View.GONE);
            // The play count is formatted, then a "plays" suffix is added.
            videoPlayer.setPlayCount(CountFormatter.formatCount(recommend.getPlayNumber()) + "次播放");
            videoPlayer.setRotateViewAuto(false);
            videoPlayer.setLockLand(false);
            videoPlayer.setPlayTag("TAG");
            //设置竖屏全屏动画
            videoPlayer.setShowFullAnimation(false);

            // The duration is shown on the player itself before playback.
            videoPlayer.getTvTime().setVisibility(View.VISIBLE);
            videoPlayer.getTvTime().setText(TimeFormatter.formatDuration(recommend.getVideoDuration(), false));
            videoPlayer.setStandardVideoAllCallBack(new EmptyVideoCallback() {
                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    // The audio service is stopped only while audio is playing.
                    if (HotSpotApp.audioPlaying && mContext instanceof HomeActivity) {
                        mContext.stopService(((HomeActivity) mContext).audioIntent);//停止语音播放
                        ((HomeActivity) mContext).hideAudioPlayer();//隐藏音频播放抽屉
                    }
                    holder.setGone(R.id.ll_video_share, false);
                    // The full-screen handler is attached only once the video is prepared, so
                    // tapping before preparation does not use this path.
                    videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //等高或高大于宽则竖屏全屏
                            boolean isLandScape = item.getMobileArticleResponse().getFocusImgHeight() != 0 && item.getMobileArticleResponse().getFocusImgHeight() >= item.getMobileArticleResponse().getFocusImgWidth();
                            // true skips the orientation flip in startFullscreen, so tall videos
                            // go full screen in portrait; false rotates first.
                            startFullscreen(videoPlayer, orientationUtils, isLandScape);
                        }
                    });
                    playing = true;

                    // The adapter position is used rather than the layout position, so it reflects
                    // the current data order.
                    setCurrentPosition(holder.getAdapterPosition());
                    videoListener.onFullscreenChanged(videoPlayer, playing, orientationUtils, holder.getView(R.id.ll_video_share));


                    //如果不是全屏
                    if (!videoPlayer.isIfCurrentIsFullscreen()) {
                        //非静音播放
                        GSYVideoManager.instance().setNeedMute(false);
                    }

                    // Each successful prepare records a play behavior for the article, with its
                    // callback value.
                    ApiManager.getInstance(mContext).recordBehavior(handler, BehaviorUtil.buildBehavior(mContext, BehaviorUtil.ACTION_PLAY, recommend.getArticleId(), BehaviorUtil.TYPE_VIDEO, recommend.getCallback()));

                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    GSYVideoManager.instance().setNeedMute(false);
                    if (!NetworkUtil.isNetworkAvailable(mContext)) {
                        videoPlayer.getStartButton().setVisibility(View.GONE);
                    }
                    // Leaving full screen restores portrait through the orientation helper, which
                    // the ad path does not do.
                    if (orientationUtils != null) {
                        //返回正常竖屏状态
                        orientationUtils.backToProtVideo();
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
                    GSYVideoPlayer videoPlayer1 = (GSYVideoPlayer) objects[1];
                    // As with ads, recovery is set up only when the device is offline.
                    resetPlayer(videoPlayer);
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                    // On completion the share overlay is shown for replay or sharing, full screen
                    // is left, and rotation with the system is turned on, unlike the ad path.
                    playing = false;
                    holder.setGone(R.id.ll_video_share, true);
                    if (videoPlayer.isIfCurrentIsFullscreen()) {
                        NormalGSYVideoPlayer.backFromWindowFull(mContext);
                    }
                    if (orientationUtils != null) {
                        orientationUtils.releaseListener();
                        orientationUtils.setRotateWithSystem(true);//开启横竖屏自动切换开关
                    }

                    videoListener.onFullscreenChanged(videoPlayer, playing, orientationUtils, holder.getView(R.id.ll_video_share));
                }
            });
        }

    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Holds 0 until a normal video has been prepared.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * 网络未连接时重置播放器，点击后重新开始播放
     *
     * @param videoPlayer
     */
    private void resetPlayer(final NormalGSYVideoPlayer videoPlayer) {
        // When offline, all videos are released and the player is reduced to its layout overlay. A
        // tap restores the title and starts playback again; when online nothing changes.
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
                    videoPlayer.clickStartIcon();//重新开始播放

                }
            });
        }
    }

    /**
     * 开启全屏
     */
    private void startFullscreen(NormalGSYVideoPlayer videoPlayer, OrientationUtils orientationUtils, boolean isLandScape) {
        // resolveByClick switches the screen orientation, so only videos wider than they are tall
        // rotate before the full-screen window opens.
        if (!isLandScape) {
            orientationUtils.resolveByClick();
        }
        videoPlayer.startWindowFullscreen(mContext, true, true);
    }

    /**
     * Must be called before video-ad rows are bound, and before any player reaches a callback that
     * reports state.
     */
    public void setVideoListener(FullscreenListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setFollowView(TextView followView) {
        this.followView = followView;
    }

    /**
     * Both states make the view visible. Followed shows grey "followed" text; otherwise it shows
     * the add-follow string in the theme color.
     */
    public void updateFollowState(boolean followed) {
        if (followed) {
            followView.setVisibility(View.VISIBLE);
            followView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            followView.setText("已关注");
        } else {
            followView.setVisibility(View.VISIBLE);
            followView.setText(mContext.getString(R.string.add_follow));
            followView.setTextColor(mContext.getResources().getColor(R.color.themeColor));
        }
    }
}
