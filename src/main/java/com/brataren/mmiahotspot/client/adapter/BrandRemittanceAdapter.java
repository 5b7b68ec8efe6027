/*
 * Binds the brand feed, a multi-type list of a header with goods and service entries, image ads,
 * brand articles, a back ad and inline video ads, each routed by view type from convert through
 * dispatchItem. Most rows only fill text and images and register child-click targets for the
 * owner. Video ad rows configure a NormalGSYVideoPlayer in place: autoplay off mobile data for
 * items flagged visible, a mobile-data prompt, muting while in the row, and callbacks that report
 * play state to a FullscreenListener. That listener must be set with setListener before any video
 * row binds, as binding calls it without a null check.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.BrandExchange;
import com.brataren.mmiahotspot.bean.BrandMultiItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.listener.EmptyVideoCallback;
import com.brataren.mmiahotspot.client.listener.FullscreenListener;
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

public class BrandRemittanceAdapter extends BaseMultiItemQuickAdapter<BrandMultiItem, BaseViewHolder> {

    /**
     * Replaced on every video row bind, so it holds the most recently bound row's instance;
     * callbacks of earlier rows read this field, not a copy of their own.
     */
    private OrientationUtils orientationUtils;
    /**
     * Receives the player, its playing state, the OrientationUtils and the completion overlay
     * view; if it is still null, the first video row bind throws.
     */
    private FullscreenListener listener;
    /**
     * One flag shared by all video rows: set false on each bind, true in onPrepared, false in
     * onAutoComplete, and passed to the listener with each of those reports.
     */
    private boolean isVideoPlaying;

    @Override
    protected void convert(BaseViewHolder helper, BrandMultiItem item) {
        dispatchItem(helper, item);
    }

    public BrandRemittanceAdapter(@Nullable List<BrandMultiItem> data) {
        super(data);
        // Each BrandMultiItem type constant is bound to its layout here, and dispatchItem switches
        // on the same constants.
        addItemType(BrandMultiItem.TYPE_HEADER, R.layout.item_brand_header);
        addItemType(BrandMultiItem.TYPE_AD, R.layout.item_home_ad);
        addItemType(BrandMultiItem.TYPE_NORMAL, R.layout.view_brandhome_item);
        addItemType(BrandMultiItem.TYPE_BACK_AD, R.layout.item_home_back_ad);
        addItemType(BrandMultiItem.TYPE_VIDEO_AD, R.layout.item_ad_video);
    }

    public void setListener(FullscreenListener listener) {
        this.listener = listener;
    }

    protected void dispatchItem(BaseViewHolder holder, BrandMultiItem item) {
        // Switches on the holder's view type; a type not listed binds nothing.
        switch (holder.getItemViewType()) {
            case BrandMultiItem.TYPE_AD:
                bindAdItem(holder, item);
                break;
            case BrandMultiItem.TYPE_HEADER:
                bindHeader(holder, item);
                break;
            case BrandMultiItem.TYPE_NORMAL:
                bindBrandItem(holder, item);
                break;
            case BrandMultiItem.TYPE_BACK_AD:
                bindBackAd(holder);
                break;
            case BrandMultiItem.TYPE_VIDEO_AD:
                bindVideoItem(holder, item);
                break;
            default:
                break;
        }
    }

    private void bindAdItem(BaseViewHolder holder, BrandMultiItem item) {
        BrandExchange adBean = item.getBrandExchange();
        // setGone(id, false) hides the title view, so a null or empty ad title removes the line
        // instead of leaving a blank one.
        if (TextUtils.isEmpty(adBean.getTitle()))
            holder.setGone(R.id.tv_ad_title, false);
        else {
            holder.setGone(R.id.tv_ad_title, true);
            holder.setText(R.id.tv_ad_title, adBean.getTitle());
        }
        holder.setText(R.id.tv_ad_time, adBean.getOrigin());
        // getFocusImg must not return null here; with an empty list no image is loaded, and only
        // the first URL is ever used.
        if (adBean.getFocusImg().size() > 0) {
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, adBean.getFocusImg().get(0), (ImageView) holder.getView(R.id.iv_ad), R.mipmap.icon_default_pic);
        }
        holder.addOnClickListener(R.id.fl_ad);

    }

    private void bindBackAd(BaseViewHolder holder) {
        // Binds no data; the row acts only as a click target.
        holder.addOnClickListener(R.id.fl_back_ad);
    }

    private void bindHeader(BaseViewHolder holder, BrandMultiItem item) {
        // Both labels come from the item itself, not from a BrandExchange.
        holder.setText(R.id.tv_goods, item.getProductString())
                .setText(R.id.tv_service, item.getLifeString());
        holder.addOnClickListener(R.id.rl_goods);
        holder.addOnClickListener(R.id.rl_service);
    }

    private void bindBrandItem(BaseViewHolder holder, BrandMultiItem item) {
        BrandExchange brandExchange = item.getBrandExchange();
        // The like count shows for any count of zero or more, so only a negative count hides it.
        // The category text is the category name with the category_tag string on both sides.
        holder.setGone(R.id.tv_brand_agree, brandExchange.getSupportNumber() >= 0)
                .setText(R.id.tv_title, brandExchange.getTitle())
                .setText(R.id.tv_newsfrom, brandExchange.getOrigin())
                .setText(R.id.tv_brand_agree, CountFormatter.formatCount(brandExchange.getSupportNumber()))
                .setText(R.id.tv_category, mContext.getString(R.string.category_tag) + brandExchange.getCategoryName() + mContext.getString(R.string.category_tag));
        // A brand item without a focus image shows the default picture.
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, brandExchange.getFocusImg().size() > 0 ? brandExchange.getFocusImg().get(0) : "", (ImageView) holder.getView(R.id.ri_pic_artical), R.mipmap.icon_default_pic);
        // The whole row and the dislike button both report through child-click and are told apart
        // by view id.
        holder.addOnClickListener(R.id.ll_brand);
        holder.addOnClickListener(R.id.tv_brand_dislike);

    }

    /**
     * Sets up one inline video ad row. The holder and player are captured as finals, so the
     * listeners built here act on this row's views, while orientationUtils and isVideoPlaying are
     * adapter fields shared with every other video row.
     */
    private void bindVideoItem(final BaseViewHolder holder, BrandMultiItem item) {
        BrandExchange adBean = item.getBrandExchange();
        holder.addOnClickListener(R.id.view_cover);
        // setVisible keeps the space of the detail link (invisible, not gone) when the html URL is
        // empty.
        holder.setVisible(R.id.tv_to_detail, !TextUtils.isEmpty(adBean.getHtmlUrl()));
        if (TextUtils.isEmpty(adBean.getTitle())) {
            holder.setGone(R.id.tv_title_ad, false);
        } else {
            holder.setGone(R.id.tv_title_ad, true);
            holder.setText(R.id.tv_title_ad, adBean.getTitle());
        }
        // The source text goes into both source views.
        holder.setText(R.id.tv_ad_source, adBean.getOrigin());
        holder.setText(R.id.tv_ad_source1, adBean.getOrigin());
        int time = adBean.getVideoDuration();
        holder.setText(R.id.tv_ad_video_time, TimeFormatter.formatDuration(time, false));
        final NormalGSYVideoPlayer videoPlayer = (NormalGSYVideoPlayer) holder.getView(R.id.video_item_player);
        // The context must be an Activity. Orientation following is disabled so the row stays in
        // portrait.
        orientationUtils = new OrientationUtils((Activity) mContext, videoPlayer);
        orientationUtils.setEnable(false);
        orientationUtils.setRotateWithSystem(false);
        orientationUtils.releaseListener();
        // A freshly bound row counts as not playing until its onPrepared callback runs.
        isVideoPlaying = false;
        ImageView imageView = null;
        final List<String> urls = adBean.getFocusImg();
        // Only an item with at least one focus image gets a cover: the first URL loads into the
        // layout's image view, which is first detached from its parent because an Android view can
        // have only one parent and the player must host it as its thumbnail.
        if (urls != null && urls.size() != 0) {
            // 设置封面
            String animUrl = urls.get(0);
            // Hidden on bind; showCoverOnMobile is the one place that shows it again.
            videoPlayer.getLayout().setVisibility(View.GONE);
            if (imageView == null) {
                imageView = (ImageView) holder.getView(R.id.imageview);
            }
            ViewGroup parent = (ViewGroup) imageView.getParent();
            if (parent != null) {
                parent.removeView(imageView);
            }
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, animUrl, imageView, R.mipmap.icon_default_pic);
            videoPlayer.setThumbImageView(imageView);
        }
        // Tapping the bottom bar hides the completion overlay and acts like pressing the player's
        // start icon.
        holder.getView(R.id.ll_ad_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.setGone(R.id.ll_ad_complete, false);
                videoPlayer.clickStartIcon();
            }
        });
        // On mobile data the player asks this listener: a confirmation dialog appears only if the
        // player wants one and the saved "show4G" preference is false, its default; otherwise
        // playback is prepared at once.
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
        // The player's start button, back button, time text and fullscreen button are all hidden,
        // touch gestures are off and landscape is locked; taps reach the row through view_cover
        // and ll_ad_bottom instead.
        videoPlayer.getStartButton().setVisibility(View.GONE);
        videoPlayer.setThumbPlay(true);
        videoPlayer.setShowBottomShare(false);
        videoPlayer.setUp(adBean.getVideoUrl(), true, null, "");
        // The row's layout position and the play tag identify this player to GSYVideoManager.
        videoPlayer.setPlayPosition(holder.getLayoutPosition());
        videoPlayer.setIsTouchWiget(false);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.setRotateViewAuto(false);
        videoPlayer.setLockLand(true);
        videoPlayer.setPlayTag("TAG");
        videoPlayer.setShowFullAnimation(false);
        videoPlayer.getTvTime().setVisibility(View.GONE);
        // Autoplay on bind needs the item's visilbeScreen flag and a network type name that is
        // none of the 2G, 3G or 4G names; any other name starts playback.
        if (adBean.visilbeScreen) {
            // 移动网络下不自动播放
            String networkType = NetworkUtil.getNetworkTypeName(mContext);
            if (!networkType.equals("NETWORK_4G") && !networkType.equals("NETWORK_3G") && !networkType.equals("NETWORK_2G")) {
                videoPlayer.prepareVideoPlay();
            }
        }
        videoPlayer.setHideUI();
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        videoPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Reports the row to the listener at once with playing false, before any callback fires.
        listener.onFullscreenChanged(videoPlayer, false, orientationUtils, holder.getView(R.id.ll_ad_complete));
        videoPlayer.setStandardVideoAllCallBack(new EmptyVideoCallback() {
                                                    @Override
                                                    public void onPrepared(String url, Object... objects) {
                                                        // Once prepared, the row hides the controls, stops
                                                        // the audio service and hides the audio player when
                                                        // the context is a HomeActivity, hides the overlay,
                                                        // marks playing and notifies the listener.
                                                        super.onPrepared(url, objects);
                                                        videoPlayer.setHideUI();
                                                        if (mContext instanceof HomeActivity) {
                                                        mContext.stopService(((HomeActivity) mContext).audioIntent);
                                                        ((HomeActivity) mContext).hideAudioPlayer();
                                                        }
                                                        holder.setGone(R.id.ll_ad_complete, false);
                                                        isVideoPlaying = true;
                                                        listener.onFullscreenChanged(videoPlayer, isVideoPlaying, orientationUtils, holder.getView(R.id.ll_ad_complete));
                                                        // Playback in the row is muted; entering fullscreen
                                                        // turns the sound back on.
                                                        if (!videoPlayer.isIfCurrentIsFullscreen())
                                                            GSYVideoManager.instance().setNeedMute(true);
                                                    }


                                                    @Override
                                                    public void onQuitFullscreen(String url, Object... objects) {
                                                        super.onQuitFullscreen(url, objects);
                                                        // Leaving fullscreen locks landscape again and keeps
                                                        // sound on; off Wi-Fi the start button is hidden
                                                        // again.
                                                        videoPlayer.setLockLand(true);
                                                        GSYVideoManager.instance().setNeedMute(false);
                                                        if (!NetworkUtil.isWifiConnected(mContext))
                                                            videoPlayer.getStartButton().setVisibility(View.GONE);
                                                    }

                                                    @Override
                                                    public void onEnterFullscreen(String url, Object... objects) {
                                                        super.onEnterFullscreen(url, objects);
                                                        GSYVideoManager.instance().setNeedMute(false);

                                                    }

                                                    @Override
                                                    public void onPlayError(String url, Object... objects) {
                                                        super.onPlayError(url, objects);
                                                        GSYVideoPlayer player = (GSYVideoPlayer) objects[1];
                                                        // Recovery acts only off Wi-Fi; on Wi-Fi
                                                        // showCoverOnMobile does nothing.
                                                        showCoverOnMobile(videoPlayer);
                                                    }

                                                    @Override
                                                    public void onAutoComplete(String url, Object... objects) {
                                                        super.onAutoComplete(url, objects);
                                                        // Completion shows the replay overlay, leaves
                                                        // fullscreen if needed, releases the orientation
                                                        // listener held in the shared field and reports
                                                        // playing false to the listener.
                                                        isVideoPlaying = false;
                                                        holder.setGone(R.id.ll_ad_complete, true);
                                                        if (videoPlayer.isIfCurrentIsFullscreen())
                                                            NormalGSYVideoPlayer.backFromWindowFull(mContext);
                                                        if (orientationUtils != null) {
                                                            orientationUtils.releaseListener();
                                                            orientationUtils.setRotateWithSystem(false);
                                                        }
                                                        LogUtils.debug("onAutoComplete:" + isVideoPlaying);
                                                        listener.onFullscreenChanged(videoPlayer, isVideoPlaying, orientationUtils, holder.getView(R.id.ll_ad_complete));
                                                    }
                                                }

        );
    }

    /**
     * 非WiFi下播放出错时释放视频并显示封面，点击后重新播放
     */
    private void showCoverOnMobile(final NormalGSYVideoPlayer videoPlayer) {
        // Releases every video through the static releaseAllVideos, not just this player, then
        // shows the player's layout as a tap target; a tap hides it, restores the title and
        // restarts through clickStartIcon.
        if (!NetworkUtil.isWifiConnected(mContext)) {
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
}
