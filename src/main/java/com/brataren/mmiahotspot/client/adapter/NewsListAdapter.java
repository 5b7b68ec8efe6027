/*
 * Binds the mixed rows of a home feed for a RecyclerView. The constructor maps each HomeMultiItem
 * type to a layout, convert sends every row to bindByType, and that switch picks one bind method
 * per type. Most bind methods only fill views and register child clicks, so those taps reach the
 * adapter's item-child click listener. Banners, supply cards and video ads instead start
 * activities or drive the player themselves. Article rows pick one of several sub-layouts inside a
 * single inflated view by toggling visibility, based on the article's type code, its image count
 * and the title's line count after layout. Video ad rows share the orientationUtils and
 * isFullScreenPlaying fields and report state through videoListener, which must be set before such
 * a row is bound.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.HomeMultiItem;
import com.brataren.mmiahotspot.bean.HomeRecommendBean;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.bean.TopImage;
import com.brataren.mmiahotspot.bean.home.BannerHomeBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.SubjectDetailActivity;
import com.brataren.mmiahotspot.client.activity.VideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebADDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.NeedsDetailActivity;
import com.brataren.mmiahotspot.client.adapter.ad.SupplyAdapter;
import com.brataren.mmiahotspot.client.listener.EmptyVideoCallback;
import com.brataren.mmiahotspot.client.listener.FullscreenListener;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.DeviceUtils;
import com.brataren.mmiahotspot.util.DialogUtils;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PreferenceUtils;
import com.brataren.mmiahotspot.util.RoundedGlideBannerLoader;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.TimeFormatter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BRVAH's multi-item adapter, which takes each row's view type from the item type of its
 * HomeMultiItem. A new row kind needs an addItemType entry in the constructor and a case in
 * bindByType before any data appears in it.
 */
public class NewsListAdapter extends BaseMultiItemQuickAdapter<HomeMultiItem, BaseViewHolder> {

    /**
     * Set once by the constructor and read only by bindPicNews. When it is false, picture rows get
     * a support icon on their count view, and that view becomes a child click target.
     */
    private boolean showAgree;

    /**
     * Read while rows are bound, so a change reaches only rows bound afterwards. True hides every
     * dislike control this adapter sets. False shows it on picture rows always, and on
     * bindNewsArticle rows whose hot value is neither 1 nor 2.
     */
    private boolean showDislike;

    /**
     * Target of refreshItem. It must be non-null whenever that method runs, because the call is
     * made on it directly.
     */
    private HomeRankingAdapter rankingAdapter;
    private RecommendClickListener recommendListener;
    /**
     * Replaced on every bindVideoAd call. The player callbacks read this field when they fire, not
     * when they are created, so they act on the instance made by the most recent video ad bind.
     */
    private OrientationUtils orientationUtils;
    /**
     * Reset to false on each video ad bind, set true when that video is prepared, and set false
     * again when it plays to the end. The current value is passed to videoListener at each of
     * those points.
     */
    private boolean isFullScreenPlaying;

    /**
     * BRVAH calls this once per row being bound. All dispatch lives in bindByType, so a new kind
     * of row is added there and not here.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItem item) {
        bindByType(helper, item);
    }

    /**
     * Callback for the follow button and the more area of a recommended-account row. It receives
     * the first suggested user of that row, the holder's adapter position at tap time, and the
     * view that was tapped.
     */
    public interface RecommendClickListener {
        void onRecommendClick(HomeRecommendBean recommendBean, int position, View view);
    }

    /**
     * Set this before a follow or more tap can happen on an account row. The listener is read at
     * tap time with no null check.
     */
    public void setOnRecommendClickListener(RecommendClickListener recommendListener) {
        this.recommendListener = recommendListener;
    }

    /**
     * Rows already on screen keep their dislike state until they are bound again, for example
     * after notifyDataSetChanged.
     */
    public void setShowDislike(boolean isShow) {
        this.showDislike = isShow;
    }

    /**
     * Forwards to rankingAdapter, not to this adapter, so position is an index into that adapter's
     * data.
     */
    public void refreshItem(int position) {
        rankingAdapter.notifyItemChanged(position);
    }

    /**
     * Registers one layout per item type before BRVAH inflates any row. TYPE_SPECIAL_NEWS_DIVDER
     * gets a layout but has no case in bindByType, so its rows show the layout exactly as
     * inflated.
     */
    public NewsListAdapter(List<HomeMultiItem> data, boolean showAgree) {
        super(data);
        this.showAgree = showAgree;
        addItemType(HomeMultiItem.TYPE_TOOLS, R.layout.item_tools);
        addItemType(HomeMultiItem.TYPE_BANNER, R.layout.item_banner);
        addItemType(HomeMultiItem.TYPE_HEADER, R.layout.view_homepage_top);

        // TYPE_ARTICLE and TYPE_OTHER share this layout and the bindNewsArticle binder. Only
        // TYPE_ARTICLE sets isRecommend there.
        addItemType(HomeMultiItem.TYPE_ARTICLE, R.layout.view_news_hotarticle_new);
        addItemType(HomeMultiItem.TYPE_PIC, R.layout.view_homepage_new_pic);

        addItemType(HomeMultiItem.TYPE_OTHER, R.layout.view_news_hotarticle_new);

        // The four ad kinds each get their own layout. Plain, back and video ads go to separate
        // bind methods.
        addItemType(HomeMultiItem.TYPE_AD, R.layout.item_home_ad);
        addItemType(HomeMultiItem.TYPE_BACK_AD, R.layout.item_home_back_ad);
        addItemType(HomeMultiItem.TYPE_SPECIAL_NEWS, R.layout.item_spcial_home);
        addItemType(HomeMultiItem.TYPE_VIDEO_AD, R.layout.item_ad_video);
        addItemType(HomeMultiItem.TYPE_PUBLIC_HEADER, R.layout.view_home_public_header);
        addItemType(HomeMultiItem.TYPE_SPECIAL_NEWS_DIVDER, R.layout.view_special_news_divider);

        addItemType(HomeMultiItem.TYPE_HOT_ACCOUNT, R.layout.item_recommend_hot_account);
        addItemType(HomeMultiItem.TYPE_NEED_SUPPLY_HOME, R.layout.item_need_recommend);

        addItemType(HomeMultiItem.TYPE_VIDEO_HOME, R.layout.item_video_recommend);


    }

    /**
     * Switches on the holder's view type, which BRVAH derives from the item type. A type with no
     * case here, such as the divider, receives no data and no click wiring.
     */
    protected void bindByType(BaseViewHolder helper, HomeMultiItem item) {
        switch (helper.getItemViewType()) {
            case HomeMultiItem.TYPE_TOOLS:
                bindTools(helper, item);
                break;
            case HomeMultiItem.TYPE_BANNER:
                bindBanner(helper, item);
                break;
            case HomeMultiItem.TYPE_HEADER:
                bindTopImage(helper, item);
                break;
            case HomeMultiItem.TYPE_ARTICLE:
            case HomeMultiItem.TYPE_OTHER:
                bindNewsArticle(helper, item);
                break;
            case HomeMultiItem.TYPE_PIC:
                bindPicNews(helper, item);
                break;

            case HomeMultiItem.TYPE_AD:
                bindAd(helper, item);
                break;
            case HomeMultiItem.TYPE_BACK_AD:
                bindBackAd(helper, item);
                break;
            case HomeMultiItem.TYPE_VIDEO_AD:
                bindVideoAd(helper, item);
                break;
            case HomeMultiItem.TYPE_SPECIAL_NEWS:
                bindSpecialNews(helper, item);
                break;
            case HomeMultiItem.TYPE_PUBLIC_HEADER:
                bindPublicHeader(helper);
                break;

            case HomeMultiItem.TYPE_HOT_ACCOUNT:
                bindRecommendAccount(helper, item);
                break;

            case HomeMultiItem.TYPE_NEED_SUPPLY_HOME:
                bindNeedRecommend(helper, item);
                break;

            case HomeMultiItem.TYPE_VIDEO_HOME:
                bindVideoRecommend(helper, item);
                break;

        }
    }

    /**
     * Builds a new horizontal LinearLayoutManager and SupplyAdapter over the item's demand list on
     * every bind, replacing whatever a recycled holder had. A tap on entry n opens
     * NeedsDetailActivity with demand n's article id and the constant 2. The title area is
     * reported as a child click instead.
     */
    private void bindNeedRecommend(BaseViewHolder helper, HomeMultiItem item) {
        LinearLayoutManager needLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        RecyclerView rvNeedSupply = helper.getView(R.id.rv_need_supply);
        rvNeedSupply.setLayoutManager(needLayoutManager);
        SupplyAdapter needAdapter = new SupplyAdapter(R.layout.item_supply_recommed, item.getDemandList());
        rvNeedSupply.setAdapter(needAdapter);
        needAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes item.getDemandList(), the same list the nested adapter shows.
                // The lookup therefore matches the tapped card only while that list is unchanged.
                mContext.startActivity(NeedsDetailActivity.createIntent(mContext, item.getDemandList().get(position).getArticleId(), 2));

            }
        });
        helper.addOnClickListener(R.id.ll_need_supply_title);
    }

    /**
     * Fills the two video cards only when the list holds at least two entries. With 0 or 1 entries
     * nothing is set, so a recycled holder keeps the previous row's cards. Each of the first two
     * videos needs a non-empty focus image list, because get(0) is read directly.
     */
    private void bindVideoRecommend(BaseViewHolder helper, HomeMultiItem item) {
        if (item.getListVideo().size() >= 2) {
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getListVideo().get(0).getFocusImg().get(0), helper.getView(R.id.iv_case1), R.mipmap.icon_default_pic);
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getListVideo().get(1).getFocusImg().get(0), helper.getView(R.id.iv_case2), R.mipmap.icon_default_pic);
            // The play count is printed as the raw number plus a literal suffix. The duration goes
            // through TimeFormatter.formatDuration with false as its second argument, the same
            // call the other video views use.
            helper.setText(R.id.tv_play_times1, item.getListVideo().get(0).getPlayNumber() + "次播放").setText(R.id.tv_video_duration1, TimeFormatter.formatDuration(item.getListVideo().get(0).getVideoDuration(), false))
                    .setText(R.id.tv_title_case1, item.getListVideo().get(0).getTitle());
            helper.setText(R.id.tv_play_times2, item.getListVideo().get(1).getPlayNumber() + "次播放").setText(R.id.tv_video_duration2, TimeFormatter.formatDuration(item.getListVideo().get(1).getVideoDuration(), false))
                    .setText(R.id.tv_title_case2, item.getListVideo().get(1).getTitle());

            // Both images, both titles and the header are registered as child clicks. The
            // adapter's child-click listener decides what each one opens.
            helper.addOnClickListener(R.id.iv_case1).addOnClickListener(R.id.iv_case2).addOnClickListener(R.id.tv_title_case1).addOnClickListener(R.id.tv_title_case2).addOnClickListener(R.id.ll_case_title);
        }
    }

    /**
     * Registers only the five entry layouts as child clicks. The item's data is not read.
     */
    private void bindTools(BaseViewHolder helper, HomeMultiItem item) {
        helper.addOnClickListener(R.id.layout_ggc).addOnClickListener(R.id.layout_gcp).addOnClickListener(R.id.layout_cyk).addOnClickListener(R.id.layout_daren).addOnClickListener(R.id.layout_ppk);
    }

    /**
     * Configures and starts the carousel on every bind. The item's banner list supplies the
     * images, the titles and the click targets.
     */
    private void bindBanner(BaseViewHolder helper, HomeMultiItem item) {
        Banner banner = helper.getView(R.id.banner_home);
        // Outlines exist only from API 21, so older devices skip the rounded clip. Newer devices
        // clip the banner to a rectangle whose corner radius is 3 dp, converted to pixels by
        // DeviceUtils.dp2px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            banner.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // getOutline reads the view's size each time it is called, so the rounded
                    // rectangle tracks the banner's current width and height.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DeviceUtils.dp2px(mContext, 3));
                }
            });
            banner.setClipToOutline(true);
        }
        banner.setBannerStyle(51);
        banner.setImageLoader(new RoundedGlideBannerLoader());
        // icons and titles are filled side by side, so index i in both refers to banners.get(i).
        // The banner's click position indexes that same list. An empty list gives a banner with no
        // pages and no clicks.
        List<String> icons = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        List<BannerHomeBean> banners = item.getListBanner();
        for (int i = 0; i < banners.size(); i++) {
            icons.add(banners.get(i).getImageUrl());
            titles.add(banners.get(i).getTitle());
        }
        banner.setImages(icons);
        banner.setBannerTitles(titles);
        // Pages flip automatically every 3000 ms, that is every three seconds, and the indicator
        // sits on the right.
        banner.isAutoPlay(true);
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(Gravity.RIGHT);

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // ClickUtil.isClickAllowed() throttles rapid taps so one tap does not open the same
                // screen twice.
                if (ClickUtil.isClickAllowed()) {
                    // The banner type picks the destination. 1 opens a web article with its id and
                    // callback, 18 a titled web page with no article id, and 10 a subject detail.
                    // 4 and 3 open the video and picture detail screens, each with an empty
                    // "detail" extra. Other values open nothing.
                    switch (banners.get(position).getBannerType()) {

                        case 1:
                            mContext.startActivity(WebArticleDetailActivity.createIntentWithType(mContext, banners.get(position).getArticleId(), banners.get(position).getHtmlUrl(), banners.get(position).getBannerType(), banners.get(position).getCallback(), true));
                            break;
                        case 18:
                            mContext.startActivity(WebArticleDetailActivity.createIntentWithTitle(mContext, null, banners.get(position).getHtmlUrl(), banners.get(position).getBannerType(), null, true, banners.get(position).getTitle(), false));
                            break;
                        case 10:
                            mContext.startActivity(SubjectDetailActivity.createIntent(mContext, banners.get(position).getArticleId(), banners.get(position).getCallback()));
                            break;

                        case 4:
                            // The video detail intent gets 0 as its second numeric argument and
                            // true as its last. Its "detail" extra is added after the factory
                            // builds the intent.
                            Intent intent = VideoDetailActivity.newIntent(mContext, banners.get(position).getArticleId(), 0, banners.get(position).getCallback(), true);
                            intent.putExtra("detail", "");
                            mContext.startActivity(intent);
                            break;
                        case 3:
                            Intent intentPic = PicDetailActivity.createIntentWithCallback(mContext, banners.get(position).getArticleId(), banners.get(position).getCallback(), true);
                            intentPic.putExtra("detail", "");

                            mContext.startActivity(intentPic);
                            break;
                        case 6:
                            BannerHomeBean bannerHomeBean = banners.get(position);
                            String articleid = bannerHomeBean.getArticleId();
                            CallBackBean callBack = bannerHomeBean.getCallback();
                            // Type 6 opens WebADDetailActivity only when the link passes
                            // StringUtil.isValidUrl; otherwise the tap does nothing. The intent
                            // carries the URL, the article id, the callback object and
                            // BehaviorUtil.ITEM_TYPE under fixed keys.
                            if (StringUtil.isValidUrl(bannerHomeBean.getHtmlUrl())) {
                                Intent intentH5 = new Intent(mContext, WebADDetailActivity.class);
                                intentH5.putExtra("url", bannerHomeBean.getHtmlUrl());
                                intentH5.putExtra("data", articleid);
                                intentH5.putExtra("callBack", callBack);
                                intentH5.putExtra("itemType", BehaviorUtil.ITEM_TYPE);
                                mContext.startActivity(intentH5);
                            }


                        default:
                            break;
                    }

                }
            }
        });

        // start() applies the settings made above, so it stays after every setter.
        banner.start();
    }

    /**
     * Fills the account row from the first entry of getRecommendHotUserArticles only, so that list
     * must be non-empty. bindNewsItem then draws that entry's article in mode 1, and the user's
     * attention type sets up the follow button.
     */
    private void bindRecommendAccount(BaseViewHolder helper, HomeMultiItem item) {
        // Child clicks for this row go through the adapter's item-child listener; follow and more
        // go to recommendListener with the suggested user.
        helper.addOnClickListener(R.id.rl_recommend_title);
        // The lambda reads recommendListener and the adapter position when tapped, so a row that
        // has moved since binding still reports its current position.
        View.OnClickListener recommendTap = v -> recommendListener.onRecommendClick(item.getRecommendHotUserArticles().get(0).getUser(), helper.getAdapterPosition(), v);
        helper.setOnClickListener(R.id.btn_follow, recommendTap).setOnClickListener(R.id.more_layout, recommendTap);

        // The six replace controls are plain child clicks, handled wherever the adapter's
        // child-click listener is set.
        helper.addOnClickListener(R.id.tv_replace_big_image);
        helper.addOnClickListener(R.id.tv_replace_no_image);
        helper.addOnClickListener(R.id.tv_replace_one_image);
        helper.addOnClickListener(R.id.tv_replace_recommend_two);
        helper.addOnClickListener(R.id.tv_replace_three_image);
        helper.addOnClickListener(R.id.tv_replace_video);
        // Nickname, signature and head picture all come from the same first user. The head image
        // falls back to icon_head_pic.
        helper.setText(R.id.tv_account_name,item.getRecommendHotUserArticles().get(0).getUser().getNickName());
        helper.setText(R.id.tv_desc_recommend,item.getRecommendHotUserArticles().get(0).getUser().getSignature());
        GlideImageLoader.getInstance().loadImage(mContext, item.getRecommendHotUserArticles().get(0).getUser().getHeadPicture(), (ImageView) helper.getView(R.id.iv_head_recommend), R.mipmap.icon_head_pic);

        bindNewsItem(helper, item.getRecommendHotUserArticles().get(0).getArticle(), 1);
        // Attention type 0 shows the follow button with add_follow text, white, on the normal
        // background. Types 1 and 2 show cancel_follow or each_follow, gray, on the selected
        // background. Type 3 hides the button. Any other value leaves the button as the recycled
        // holder had it.
        switch (item.getRecommendHotUserArticles().get(0).getUser().getAttentionType()) {
            case 0:
                // 可关注
                helper.setGone(R.id.btn_follow, true).setText(R.id.btn_follow, mContext.getString(R.string.add_follow));
                helper.setTextColor(R.id.btn_follow, mContext.getResources().getColor(R.color.white));
                helper.setBackgroundRes(R.id.btn_follow, R.drawable.bg_home_follow_btn_normal);

                break;
            case 1:
                helper.setGone(R.id.btn_follow, true).setText(R.id.btn_follow, mContext.getString(R.string.cancel_follow));
                helper.setTextColor(R.id.btn_follow, mContext.getResources().getColor(R.color.text_gray_new));
                helper.setBackgroundRes(R.id.btn_follow, R.drawable.bg_home_follow_btn_selected);

                break;
            case 2:
                helper.setGone(R.id.btn_follow, true).setText(R.id.btn_follow, mContext.getString(R.string.each_follow));
                helper.setTextColor(R.id.btn_follow, mContext.getResources().getColor(R.color.text_gray_new));
                helper.setBackgroundRes(R.id.btn_follow, R.drawable.bg_home_follow_btn_selected);
                break;
            case 3:
                helper.setGone(R.id.btn_follow, false);
                break;
        }
    }

    /**
     * Binds an ad row that plays video through GSYVideoPlayer. The player is fully configured,
     * thumbnail and controls included, before prepareVideoPlay may start it. Callbacks report
     * through videoListener, which is called directly during this bind and must already be set.
     */
    private void bindVideoAd(BaseViewHolder helper, HomeMultiItem item) {
        final MobileArticleResponse mobileArticleResponse = item.getMobileArticleResponse();
        helper.addOnClickListener(R.id.view_cover);

        // TextUtils.isEmpty treats both null and empty as missing, so either one hides the title
        // view.
        if (TextUtils.isEmpty(mobileArticleResponse.getTitle())) {
            helper.setGone(R.id.tv_title_ad, false);
        } else {
            helper.setGone(R.id.tv_title_ad, true);
            helper.setText(R.id.tv_title_ad, mobileArticleResponse.getTitle());
        }

        // The origin text fills two source views, and the formatted duration fills the time label.
        helper.setText(R.id.tv_ad_source, mobileArticleResponse.getOrigin());
        helper.setText(R.id.tv_ad_source1, mobileArticleResponse.getOrigin());
        helper.setText(R.id.tv_ad_video_time, TimeFormatter.formatDuration(mobileArticleResponse.getVideoDuration(), false));
        final NormalGSYVideoPlayer player = helper.getView(R.id.video_item_player);
        // tv_to_detail is visible only when the ad has an HTML URL.
        helper.setGone(R.id.tv_to_detail, !TextUtils.isEmpty(mobileArticleResponse.getHtmlUrl()));

        // The cast requires mContext to be an Activity; any other context throws
        // ClassCastException here. The new instance replaces the shared field for every video ad
        // row.
        orientationUtils = new OrientationUtils((Activity) mContext, player);


        //设置旋转
        orientationUtils.setEnable(false);

        // Rotation is turned off three ways: the utility is disabled, it does not follow the
        // system rotation setting, and its orientation listener is released.
        orientationUtils.setRotateWithSystem(false);

        //不需要屏幕旋转
        orientationUtils.releaseListener();

        isFullScreenPlaying = false;

        // Without a focus image the player keeps its own thumbnail. With one, the player's layout
        // view is hidden and the row's imageview becomes the thumbnail, loaded center-cropped from
        // the first image.
        if (mobileArticleResponse.getFocusImg() != null && mobileArticleResponse.getFocusImg().size() != 0) {

            final String url = mobileArticleResponse.getFocusImg().get(0);
            final ImageView imageView;
            player.getLayout().setVisibility(View.GONE);

            imageView = (ImageView) helper.getView(R.id.imageview);
            // An Android view can have only one parent, so the image view is detached from its
            // current parent before the player takes it as the thumbnail. The null check covers a
            // view that has no parent.
            if (imageView.getParent() != null) {
                ViewGroup vp = (ViewGroup) (imageView.getParent());
                vp.removeView(imageView);
            }
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, url, imageView, R.mipmap.icon_default_pic);
            player.setThumbImageView(imageView);

        }

        // Tapping the bottom bar hides the completion overlay and starts playback through the
        // player's start-icon path. This is the only start control left, because the start button
        // is hidden below.
        helper.getView(R.id.ll_ad_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                helper.setGone(R.id.ll_ad_complete, false);

                player.clickStartIcon();
            }
        });
        // On mobile data the player consults this listener. If the player wants a dialog and the
        // "show4G" preference is false, which is also its default, DialogUtils shows the mobile
        // data prompt; otherwise playback is prepared at once.
        player.setOnVideo4GListener(new GSYVideoView.OnVideo4GListener() {
            @Override
            public void onVideo4G() {
                boolean show = PreferenceUtils.getBoolean(mContext, "show4G", false);
                if (player.getIsShowDialog() && !show) {
                    //手机流量播放视频
                    DialogUtils.showMobileDataPlayDialog(mContext, player);
                } else {
                    player.prepareVideoPlay();
                }
            }
        });

        // The start, full-screen and back buttons, the time text and touch seeking are all hidden
        // or disabled, so the ad plays without user controls. The title view stays visible.
        player.getStartButton().setVisibility(View.GONE);

        player.setThumbPlay(true);
        player.setShowBottomShare(false);
        player.setUp(mobileArticleResponse.getVideoUrl(), true, null, "");
        // Every video ad row uses the same play tag, so rows are told apart only by layout
        // position.
        player.setPlayPosition(helper.getLayoutPosition());
        //设置触摸进度是否可以移动
        player.setIsTouchWiget(false);
        player.getTitleTextView().setVisibility(View.VISIBLE);
        player.getBackButton().setVisibility(View.GONE);
        player.setRotateViewAuto(false);
        // Landscape lock is on, automatic rotation is off and the full-screen animation is
        // skipped, which matches the disabled OrientationUtils above.
        player.setLockLand(true);
        player.setPlayTag("TAG");
        player.setShowFullAnimation(false);
        player.getTvTime().setVisibility(View.GONE);
        // Preloading runs only when visilbeScreen is set and the network type name is not
        // NETWORK_2G, NETWORK_3G or NETWORK_4G. For example, NETWORK_4G leaves the video idle
        // until the bottom bar is tapped, while any other name calls prepareVideoPlay immediately.
        if (mobileArticleResponse.visilbeScreen) {
            String networkType = NetworkUtil.getNetworkTypeName(mContext);
            if (networkType.equals("NETWORK_4G") || networkType.equals("NETWORK_3G") || networkType.equals("NETWORK_2G")) {
                // 不自动预加载
            } else {
                player.prepareVideoPlay();
            }
        }
        // setHideUI is called again in onPrepared, so the controls stay hidden once playback
        // actually begins.
        player.setHideUI();

        player.getFullscreenButton().setVisibility(View.GONE);

        // Replaces any earlier click listener on the player with one that does nothing, so this
        // adapter takes no action on taps on the player view.
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Reports the not-playing state, together with the completion overlay, before any callback
        // fires. The same report repeats in onPrepared and onAutoComplete with the updated flag.
        videoListener.onFullscreenChanged(player, false, orientationUtils, helper.getView(R.id.ll_ad_complete));
        // EmptyVideoCallback lets this row override only the events it needs. Each override calls
        // super first.
        player.setStandardVideoAllCallBack(new EmptyVideoCallback() {

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                player.setHideUI();
                // In HomeActivity, background audio is stopped and its player hidden once the ad
                // video is ready.
                if (mContext instanceof HomeActivity) {
                mContext.stopService(((HomeActivity) mContext).audioIntent);
                ((HomeActivity) mContext).hideAudioPlayer();
                }
                // The completion overlay is hidden once the video is ready, so a replay does not
                // show the end screen over the picture.
                helper.setGone(R.id.ll_ad_complete, false);

                isFullScreenPlaying = true;

                videoListener.onFullscreenChanged(player, isFullScreenPlaying, orientationUtils, helper.getView(R.id.ll_ad_complete));

                // Outside full screen the ad starts muted. Entering full screen unmutes it, and
                // leaving full screen also unmutes it, so sound stays on after a round trip.
                if (!player.isIfCurrentIsFullscreen()) {
                    //静音
                    GSYVideoManager.instance().setNeedMute(true);
                }
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                // Landscape lock is restored on leaving full screen. With no network, the start
                // button is hidden again.
                player.setLockLand(true);
                GSYVideoManager.instance().setNeedMute(false);
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    player.getStartButton().setVisibility(View.GONE);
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
                GSYVideoPlayer normalGSYVideoPlayer = (GSYVideoPlayer) objects[1];
                // Falls back to showVideoCover, which acts only when the network is unavailable.
                showVideoCover(player);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // On completion the flag drops and the completion overlay appears. Full screen is
                // left if it is active and the orientation listener is released, all before
                // videoListener hears the new state.
                isFullScreenPlaying = false;
                helper.setGone(R.id.ll_ad_complete, true);
                if (player.isIfCurrentIsFullscreen()) {
                    NormalGSYVideoPlayer.backFromWindowFull(mContext);
                }
                // This reads the shared field, so it releases the instance from the latest video
                // ad bind.
                if (orientationUtils != null) {
                    orientationUtils.releaseListener();
                    orientationUtils.setRotateWithSystem(false);
                }
                LogUtils.debug("onAutoComplete:" + isFullScreenPlaying);
                videoListener.onFullscreenChanged(player, isFullScreenPlaying, orientationUtils, helper.getView(R.id.ll_ad_complete));
            }
        });

    }

    /**
     * Acts only when NetworkUtil reports no network. It then releases every GSY video, clears the
     * thumbnail and shows the player's layout as a retry surface. Tapping that surface hides it,
     * shows the title again and restarts playback. With a network the method does nothing.
     */
    private void showVideoCover(final NormalGSYVideoPlayer player) {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            GSYVideoPlayer.releaseAllVideos();
            player.clearThumbImageView();
            player.getTitleTextView().setVisibility(View.GONE);
            player.getStartButton().setVisibility(View.GONE);
            player.getLayout().setVisibility(View.VISIBLE);
            player.getLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    player.getLayout().setVisibility(View.GONE);
                    player.getTitleTextView().setVisibility(View.VISIBLE);
                    player.clickStartIcon();
                }
            });
        }
    }

    /**
     * Receives full-screen state changes from video ad rows. bindVideoAd calls it without a null
     * check, so set it before any video ad row is bound.
     */
    private FullscreenListener videoListener;

    public void setVideoListener(FullscreenListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Special-news rows reuse the article sub-layouts and branch on the article's type code. Codes
     * 1, 3 and 4 use the one-picture layout with a badge and hidden dislikes, 2 uses the text-only
     * layout and 8 the cover layout. Other codes set only the subject title and the three click
     * targets.
     */
    private void bindSpecialNews(BaseViewHolder helper, HomeMultiItem item) {
        helper.addOnClickListener(R.id.ll_special_title);
        helper.addOnClickListener(R.id.tv_special_line);
        helper.addOnClickListener(R.id.ll_special_news_more);

        // The subject title comes from the same MobileArticleResponse used below, so
        // getMobileArticleResponse must be non-null for this row type.
        helper.setText(R.id.tv_subject_title, item.getMobileArticleResponse().getSubjectTitle());


        final MobileArticleResponse mobileArticleResponse = item.getMobileArticleResponse();

        String time = "" + TimeFormatter.formatTime(mobileArticleResponse.getCreateTime(), 1);

        // True only when the item type is TYPE_ARTICLE. It sets the first visibility of each top
        // label; the hot checks that follow decide the final state.
        final boolean isRecommend = item.getItemType() == HomeMultiItem.TYPE_ARTICLE ? true : false;
        switch (mobileArticleResponse.getType()) {
            case 4:
            case 3:
            case 1:

                helper.setGone(R.id.tv_dislike_one, false);
                helper.setGone(R.id.tv_dislike_two, false);

                // A null focus image list skips this layout entirely, so the holder keeps what a
                // recycled row showed. Otherwise type 4 badges the formatted video duration, type
                // 3 the picture count with a suffix, and type 1 shows no badge.
                if (mobileArticleResponse.getFocusImg() != null) {
                    if (mobileArticleResponse.getType() == 4) {
                        helper.setGone(R.id.tv_image_count, true);
                        helper.setText(R.id.tv_image_count, TimeFormatter.formatDuration(mobileArticleResponse.getVideoDuration(), false));
                    } else if (mobileArticleResponse.getType() == 3) {
                        helper.setGone(R.id.tv_image_count, true);
                        helper.setText(R.id.tv_image_count, mobileArticleResponse.getPicCount() + "图");
                    } else {
                        helper.setGone(R.id.tv_image_count, false);
                    }
                    //一图
                    helper.setGone(R.id.rl_video, false).setGone(R.id.layout_cover, false).setGone(R.id.ll_pic, false).setGone(R.id.home_article, false).setGone(R.id.layout_pic, false)
                            .setGone(R.id.rl_one_pic, true);
                    if (mobileArticleResponse.getFocusImg() != null && mobileArticleResponse.getFocusImg().size() > 0) {
                        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0), helper.getView(R.id.ri_pic_article), R.mipmap.icon_default_pic);
                    }

                    TextView tvTitle = (TextView) helper.getView(R.id.tv_title);
                    tvTitle.setText(mobileArticleResponse.getTitle());

                    final boolean finalIsRecommend = isRecommend;
                    final String finalTime = time;
                    // getLineCount returns 0 until the TextView has been laid out, so the check is
                    // posted to run after layout. The holder, article and time are captured and
                    // read at that point.
                    tvTitle.post(new Runnable() {
                        @Override
                        public void run() {
                            // Three or more title lines switch to layout_two, which shows the
                            // origin and category. Shorter titles use layout_one, which shows the
                            // support count. For example, a title wrapping to 2 lines gets
                            // layout_one.
                            if (tvTitle.getLineCount() >= 3) {
                                //文字三行

                                helper.setGone(R.id.layout_one, false).setGone(R.id.layout_two, true).setGone(R.id.tv_newsfrom_two, true).setGone(R.id.tv_newsagree_two, true).setGone(R.id.tv_tag_two, mobileArticleResponse.getActivity() == 1).setText(R.id.tv_newsagree_two, CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + "评论")
                                        .setText(R.id.tv_category2, mContext.getString(R.string.category_tag) + mobileArticleResponse.getCategoryName() + mContext.getString(R.string.category_tag))
                                        .setText(R.id.tv_tag_two, mobileArticleResponse.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                                        .setText(R.id.tv_newsfrom_two, mobileArticleResponse.getOrigin())
                                        .setGone(R.id.tv_top_two, finalIsRecommend && mobileArticleResponse.getHot() != 0)
                                        .setText(R.id.tv_newstime_two, finalTime);

                                // Hot 1 shows the txt_top label, hot 2 the txt_hot label, and any
                                // other value hides it, overriding the isRecommend check just
                                // above.
                                if (mobileArticleResponse.getHot() == 1) {
                                    helper.setGone(R.id.tv_top_two, true);
                                    helper.setText(R.id.tv_top_two, mContext.getString(R.string.txt_top));
                                } else if (mobileArticleResponse.getHot() == 2) {
                                    helper.setGone(R.id.tv_top_two, true);
                                    helper.setText(R.id.tv_top_two, mContext.getString(R.string.txt_hot));
                                } else {
                                    helper.setGone(R.id.tv_top_two, false);
                                }


                            } else {
                                //文字两行

                                helper.setGone(R.id.layout_one, true).setGone(R.id.layout_two, false).setGone(R.id.tv_newsfrom_one, true).setGone(R.id.tv_newsagree_one, true).setGone(R.id.tv_tag_one, mobileArticleResponse.getActivity() == 1)
                                        .setText(R.id.tv_newsagree_one, CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + "评论").setText(R.id.tv_tag_one, mobileArticleResponse.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "").setText(R.id.tv_newsfrom_one, mobileArticleResponse.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                                        .setGone(R.id.tv_top_one, finalIsRecommend && mobileArticleResponse.getHot() != 0)
                                        .setText(R.id.tv_newstime_one, finalTime);

                                if (mobileArticleResponse.getHot() == 1) {
                                    helper.setGone(R.id.tv_top_one, true);
                                    helper.setText(R.id.tv_top_one, mContext.getString(R.string.txt_top));
                                } else if (mobileArticleResponse.getHot() == 2) {
                                    helper.setGone(R.id.tv_top_one, true);
                                    helper.setText(R.id.tv_top_one, mContext.getString(R.string.txt_hot));

                                } else {
                                    helper.setGone(R.id.tv_top_one, false);
                                }
                            }
                        }
                    });


                }

                break;
            case 2:
                // The text-only layout always has its dislike control hidden in this renderer.
                helper.setGone(R.id.tv_article_dislike, false);

                helper.setGone(R.id.home_article, true).setGone(R.id.rl_video, false).setGone(R.id.ll_pic, false)
                        .setGone(R.id.layout_cover, false).setGone(R.id.rl_one_pic, false).setGone(R.id.layout_pic, false).setGone(R.id.tv_article_top, isRecommend && mobileArticleResponse.getHot() != 0)
                        .setGone(R.id.tv_article_from, true).setGone(R.id.tv_article_tag, mobileArticleResponse.getActivity() == 1).setGone(R.id.tv_article_agree, true);

                helper.setText(R.id.tv_article_title, mobileArticleResponse.getTitle())
                        .setText(R.id.tv_article_from, mobileArticleResponse.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                        .setText(R.id.tv_article_agree, CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + "评论")
                        .setText(R.id.tv_article_tag, mobileArticleResponse.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                        .setText(R.id.tv_article_time, time);

                // Same top-label rule as the picture branch: hot 1 shows txt_top, hot 2 shows
                // txt_hot, and any other value hides the label.
                if (mobileArticleResponse.getHot() == 1) {
                    helper.setGone(R.id.tv_article_top, true);
                    helper.setText(R.id.tv_article_top, mContext.getString(R.string.txt_top));
                } else if (mobileArticleResponse.getHot() == 2) {
                    helper.setGone(R.id.tv_article_top, true);
                    helper.setText(R.id.tv_article_top, mContext.getString(R.string.txt_hot));
                } else {
                    helper.setGone(R.id.tv_article_top, false);
                }

                break;
            case 8:
                //杂志

                helper.setGone(R.id.rl_video, false).setGone(R.id.rl_one_pic, false).setGone(R.id.layout_pic, false)
                        .setGone(R.id.ll_pic, false).setGone(R.id.home_article, false).setGone(R.id.layout_cover, true).setGone(R.id.tv_cover_agree, true);

                helper.setText(R.id.tv_title_cover, mobileArticleResponse.getTitle()).setText(R.id.tv_journal, mobileArticleResponse.getMagazineNumber())
                        .setText(R.id.tv_cover_time, time)
                        .setText(R.id.tv_cover_agree, CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + "评论")
                        .setText(R.id.tv_content, mobileArticleResponse.getDescribe());

                // getFocusImg() is read with no null check here, so type 8 articles need a
                // non-null list. An empty list loads no cover.
                if (mobileArticleResponse.getFocusImg().size() > 0) {
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0), helper.getView(R.id.ri_cover), R.mipmap.icon_default_pic);
                }
                break;
        }


    }

    /**
     * Renders one article inside another row; bindRecommendAccount passes mode 1. Mode 2 makes
     * types 3 and 4 fall through to case 1, which then uses the one-picture layout. Any other mode
     * gives picture sets, videos and three-image news their own layouts. For example, mode 2 with
     * type 3 and five images ends in the one-picture branch.
     */
    private void bindNewsItem(BaseViewHolder helper, MobileArticleResponse mobileArticleResponse, int type) {

        String time = "" + TimeFormatter.formatTime(mobileArticleResponse.getCreateTime(), 1);

        // type 2 lets picture and video articles fall through to the news layout
        switch (mobileArticleResponse.getType()) {
            // When the mode is not 2, this case always breaks inside the if. A null image list
            // then leaves every sub-layout untouched.
            case 3:
                if (type != 2) {
                    if (mobileArticleResponse.getFocusImg() != null) {

                        //图集
                        helper.setGone(R.id.rl_video, false).setGone(R.id.layout_cover, false).setGone(R.id.ll_pic, false).setGone(R.id.home_article, false).setGone(R.id.layout_pic, true).setGone(R.id.rl_one_pic, false)
                                .setGone(R.id.tv_pic_from, false).setGone(R.id.tv_pic_tag, mobileArticleResponse.getActivity() == 1);

                        // The comment count view appears only when the count is non-zero. The top
                        // label and the source stay hidden in this renderer.
                        helper.setText(R.id.tv_pic_title, mobileArticleResponse.getTitle())
                                .setGone(R.id.tv_pic_agree, mobileArticleResponse.getCommentNumber() != 0)
                                .setText(R.id.tv_pic_agree, CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + "评论")
                                .setText(R.id.tv_pic_tag, mobileArticleResponse.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                                .setGone(R.id.tv_pic_top, false)
                                .setText(R.id.tv_one_count, mobileArticleResponse.getPicCount() + "图");

                        helper.setGone(R.id.tv_pic_top, false);
                        if (mobileArticleResponse.getFocusImg() != null && mobileArticleResponse.getFocusImg().size() > 0) {
                            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0), helper.getView(R.id.iv_pic_one), R.mipmap.icon_default_pic);
                        }
                    }
                    break;
                }
            case 4:
                if (type != 2) {
                    // The duration label shows only for a positive video duration. The top label
                    // is hidden twice, so it ends hidden whatever the hot value.
                    helper.setGone(R.id.layout_cover, false).setGone(R.id.rl_one_pic, false).setGone(R.id.ll_pic, false)
                            .setGone(R.id.home_article, false).setGone(R.id.layout_pic, false).setGone(R.id.tv_video_duration, mobileArticleResponse.getVideoDuration() > 0)
                            .setGone(R.id.rl_video, true).setGone(R.id.tv_video_top, false).setGone(R.id.tv_video_tag, mobileArticleResponse.getActivity() == 1)
                            .setText(R.id.tv_video_title, mobileArticleResponse.getTitle())
                            .setGone(R.id.tv_video_agree, mobileArticleResponse.getCommentNumber() != 0)
                            .setText(R.id.tv_video_agree, CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + "评论")
                            .setText(R.id.tv_video_tag, mobileArticleResponse.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                            .setText(R.id.tv_video_duration, TimeFormatter.formatDuration(mobileArticleResponse.getVideoDuration(), false))

                    ;
                    RoundedImageView imageView = helper.getView(R.id.ri_pic_video);

                    if (mobileArticleResponse.getFocusImg() != null && mobileArticleResponse.getFocusImg().size() != 0)
                        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0), imageView, R.mipmap.icon_default_pic);

                    helper.setGone(R.id.tv_video_top, false);
                    break;
                }
            case 1:
                // A null focus list skips case 1 entirely. Three or more images with a mode other
                // than 2 show thumbnails 0 to 2; fewer images, or mode 2, show the one-picture
                // layout. For example, 2 images give one picture.
                if (mobileArticleResponse.getFocusImg() != null) {


                    if (mobileArticleResponse.getFocusImg().size() >= 3 && type != 2) {

                        if (mobileArticleResponse.getFocusImg().size() >= 3) {
                            helper.setGone(R.id.layout_cover, false).setGone(R.id.home_article, false).setGone(R.id.ll_pic, true).setGone(R.id.rl_video, false)
                                    .setGone(R.id.layout_pic, false).setGone(R.id.rl_one_pic, false).setGone(R.id.tv_news_from, false).setGone(R.id.tv_pic_count, false).setGone(R.id.tv_news_tag, mobileArticleResponse.getActivity() == 1)
                                    .setGone(R.id.tv_news_time, false);
                            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0), helper.getView(R.id.ri_pic_first), R.mipmap.icon_default_pic);
                            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(1), helper.getView(R.id.ri_pic_second), R.mipmap.icon_default_pic);
                            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(2), helper.getView(R.id.ri_pic_third), R.mipmap.icon_default_pic);

                            helper.setText(R.id.tv_news_title, mobileArticleResponse.getTitle())
                                    .setGone(R.id.tv_news_agree, mobileArticleResponse.getCommentNumber() != 0)
                                    .setText(R.id.tv_news_agree, CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + "评论")
                                    .setText(R.id.tv_news_tag, mobileArticleResponse.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "");
                            helper.setGone(R.id.tv_news_top, false);

                            // In the three-image layout the dislike control becomes a child click,
                            // though this method never changes its visibility.
                            helper.addOnClickListener(R.id.tv_news_dislike);
                        }

                    } else {
                        //一图
                        helper.setGone(R.id.rl_one_pic, true);
                        helper.setGone(R.id.rl_video, false).setGone(R.id.layout_cover, false).setGone(R.id.ll_pic, false);
                        helper.setGone(R.id.home_article, false).setGone(R.id.layout_pic, false);
                        if (mobileArticleResponse.getFocusImg() != null && mobileArticleResponse.getFocusImg().size() > 0) {
                            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0), helper.getView(R.id.ri_pic_article), R.mipmap.icon_default_pic);
                        }


                        TextView tvTitle = (TextView) helper.getView(R.id.tv_title);
                        tvTitle.setText(mobileArticleResponse.getTitle());

                        // Fixed at false, so the top labels below always end hidden. In both
                        // line-count branches the source views are hidden and no time is set.
                        final boolean finalIsRecommend = false;

                        tvTitle.post(new Runnable() {
                            @Override
                            public void run() {
                                // As in the other renderers, the line count is read only after
                                // layout. Three or more lines pick layout_two, which also sets the
                                // category text.
                                if (tvTitle.getLineCount() >= 3) {
                                    //文字三行

                                    helper.setGone(R.id.layout_one, false).setGone(R.id.layout_two, true).setGone(R.id.tv_newsfrom_two, false).setGone(R.id.tv_tag_two, mobileArticleResponse.getActivity() == 1).setGone(R.id.tv_newsagree_two, mobileArticleResponse.getCommentNumber() != 0)
                                            .setText(R.id.tv_newsagree_two, CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + "评论").setText(R.id.tv_category2, mContext.getString(R.string.category_tag) + mobileArticleResponse.getCategoryName() + mContext.getString(R.string.category_tag))
                                            .setText(R.id.tv_tag_two, mobileArticleResponse.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                                            .setGone(R.id.tv_top_two, finalIsRecommend && mobileArticleResponse.getHot() != 0);
                                    helper.setGone(R.id.tv_top_two, false);


                                } else {
                                    //文字两行

                                    helper.setGone(R.id.layout_one, true).setGone(R.id.layout_two, false).setGone(R.id.tv_newsfrom_one, false).setGone(R.id.tv_tag_one, mobileArticleResponse.getActivity() == 1).setGone(R.id.tv_newsagree_one, mobileArticleResponse.getCommentNumber() != 0)
                                            .setText(R.id.tv_newsagree_one, CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + "评论").setText(R.id.tv_tag_one, mobileArticleResponse.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                                            .setGone(R.id.tv_top_one, finalIsRecommend && mobileArticleResponse.getHot() != 0);
                                    helper.setGone(R.id.tv_top_one, false);
                                }
                            }
                        });


                    }
                }


                break;
            // The cover layout here sets no time and no comment-view visibility. getFocusImg()
            // must be non-null.
            case 8:
                //杂志

                helper.setGone(R.id.rl_video, false).setGone(R.id.rl_one_pic, false).setGone(R.id.layout_pic, false)
                        .setGone(R.id.ll_pic, false).setGone(R.id.home_article, false).setGone(R.id.layout_cover, true);

                helper.setText(R.id.tv_title_cover, mobileArticleResponse.getTitle()).setText(R.id.tv_journal, mobileArticleResponse.getMagazineNumber())
                        .setText(R.id.tv_cover_agree, CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + "评论")
                        .setText(R.id.tv_content, mobileArticleResponse.getDescribe());

                if (mobileArticleResponse.getFocusImg().size() > 0) {
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0), helper.getView(R.id.ri_cover), R.mipmap.icon_default_pic);
                }
                break;
            // Any type code not matched above uses the text-only layout, with the source view and
            // the top label hidden.
            default:
                helper.setGone(R.id.home_article, true).setGone(R.id.rl_video, false).setGone(R.id.ll_pic, false)
                        .setGone(R.id.layout_cover, false).setGone(R.id.rl_one_pic, false).setGone(R.id.layout_pic, false).setGone(R.id.tv_article_top, false)
                        .setGone(R.id.tv_article_from, false).setGone(R.id.tv_article_tag, mobileArticleResponse.getActivity() == 1);

                helper.setText(R.id.tv_article_title, mobileArticleResponse.getTitle())
                        .setText(R.id.tv_article_from, mobileArticleResponse.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                        .setGone(R.id.tv_article_agree, mobileArticleResponse.getCommentNumber() != 0)
                        .setText(R.id.tv_article_agree, CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + "评论")
                        .setText(R.id.tv_article_tag, mobileArticleResponse.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "");
                helper.setGone(R.id.tv_article_top, false);
                break;
        }
    }

    /**
     * Shows the title and focus image of the item's TopImage, so getTopImage must be non-null.
     */
    private void bindTopImage(BaseViewHolder helper, HomeMultiItem item) {
        TopImage search = item.getTopImage();
        helper.setText(R.id.tv_top_title, search.getTitle());
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, search.getFocusImg(), (ImageView) helper.getView(R.id.iv_top_image), R.mipmap.icon_default_pic);
    }

    /**
     * Registers three entry labels as child clicks. No data is bound.
     */
    private void bindPublicHeader(BaseViewHolder helper) {
        helper.addOnClickListener(R.id.tv_public_person).addOnClickListener(R.id.tv_public_organization).addOnClickListener(R.id.tv_public_ranking);
    }

    /**
     * A plain ad: the title is hidden when empty, the origin goes into the time slot, and the
     * first focus image is loaded. The list must be non-null, because size() is called on it
     * directly.
     */
    private void bindAd(BaseViewHolder helper, HomeMultiItem item) {
        final MobileArticleResponse mobileArticleResponse = item.getMobileArticleResponse();

        if (TextUtils.isEmpty(mobileArticleResponse.getTitle())) {
            helper.setGone(R.id.tv_ad_title, false);
        } else {
            helper.setGone(R.id.tv_ad_title, true);
            helper.setText(R.id.tv_ad_title, mobileArticleResponse.getTitle());
        }
        helper.setText(R.id.tv_ad_time, mobileArticleResponse.getOrigin());

        if (mobileArticleResponse.getFocusImg().size() > 0) {
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0), helper.getView(R.id.iv_ad), R.mipmap.icon_default_pic);
        }
    }

    private void bindBackAd(BaseViewHolder helper, HomeMultiItem item) {
        final MobileArticleResponse mobileArticleResponse = item.getMobileArticleResponse();

        // A back-ad row shows the title, a fixed literal category label, and the origin in the
        // time slot. No images or clicks are set.
        helper.setText(R.id.back_ad_title, mobileArticleResponse.getTitle())
                .setText(R.id.back_ad_categoryName, "广告")
                .setText(R.id.back_ad_time, mobileArticleResponse.getOrigin());
    }

    /**
     * Main renderer for TYPE_ARTICLE and TYPE_OTHER, branching on the type code. Code 1 picks one
     * or three pictures by image count, 2 is text only, 3 is a picture set with a count, 4 a video
     * with its duration, and 8 the cover layout. Each branch except 8 sets the top label from hot
     * and the dislike control from showDislike. Other codes leave the holder unchanged.
     */
    private void bindNewsArticle(BaseViewHolder helper, HomeMultiItem item) {
        final MobileArticleResponse mobileArticleResponse = item.getMobileArticleResponse();
        String time = "" + TimeFormatter.formatTime(mobileArticleResponse.getCreateTime(), 1);
        final boolean isRecommend = item.getItemType() == HomeMultiItem.TYPE_ARTICLE ? true : false;
        switch (mobileArticleResponse.getType()) {
            case 1:
                if (mobileArticleResponse.getFocusImg() != null) {
                    // Fewer than 3 images choose the one-picture layout. With 0 images no load is
                    // started, so the image view keeps whatever it showed before.
                    if (mobileArticleResponse.getFocusImg().size() < 3) {
                        //一图
                        helper.setGone(R.id.rl_video, false).setGone(R.id.layout_cover, false).setGone(R.id.ll_pic, false).setGone(R.id.home_article, false).setGone(R.id.layout_pic, false)
                                .setGone(R.id.rl_one_pic, true);
                        if (mobileArticleResponse.getFocusImg() != null && mobileArticleResponse.getFocusImg().size() > 0) {
                            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0), helper.getView(R.id.ri_pic_article), R.mipmap.icon_default_pic);
                        }

                        TextView tvTitle = (TextView) helper.getView(R.id.tv_title);
                        tvTitle.setText(mobileArticleResponse.getTitle());

                        // Deferred until after layout, like the check in bindSpecialNews. The
                        // dislike child click is registered inside, so it exists only once the
                        // post has run.
                        tvTitle.post(new Runnable() {
                            @Override
                            public void run() {
                                if (tvTitle.getLineCount() >= 3) {
                                    //文字三行

                                    helper.setGone(R.id.layout_one, false).setGone(R.id.layout_two, true).setGone(R.id.tv_newsfrom_two, true)
                                            .setGone(R.id.tv_newsagree_two, mobileArticleResponse.getCommentNumber() != 0).setGone(R.id.tv_tag_two, mobileArticleResponse.getActivity() == 1)
                                            .setText(R.id.tv_category2, mContext.getString(R.string.category_tag) + mobileArticleResponse.getCategoryName() + mContext.getString(R.string.category_tag))
                                            .setText(R.id.tv_newsagree_two, CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + "评论")
                                            .setText(R.id.tv_tag_two, mobileArticleResponse.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                                            .setText(R.id.tv_newsfrom_two, mobileArticleResponse.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                                            .setGone(R.id.tv_top_two, isRecommend && mobileArticleResponse.getHot() != 0)
                                            .setText(R.id.tv_newstime_two, time);

                                    // Hot 1 or 2 shows the label and hides dislike. Any other
                                    // value hides the label and shows dislike only when
                                    // showDislike is false. For example, hot 0 with showDislike
                                    // true hides both.
                                    if (mobileArticleResponse.getHot() == 1) {
                                        helper.setGone(R.id.tv_top_two, true).setGone(R.id.tv_dislike_two, false);
                                        helper.setText(R.id.tv_top_two, mContext.getString(R.string.txt_top));
                                    } else if (mobileArticleResponse.getHot() == 2) {
                                        helper.setGone(R.id.tv_top_two, true).setGone(R.id.tv_dislike_two, false);
                                        helper.setText(R.id.tv_top_two, mContext.getString(R.string.txt_hot));
                                    } else {
                                        helper.setGone(R.id.tv_top_two, false).setGone(R.id.tv_dislike_two, !showDislike);
                                    }
                                    helper.addOnClickListener(R.id.tv_dislike_two);
                                } else {
                                    //文字两行

                                    helper.setGone(R.id.layout_one, true).setGone(R.id.layout_two, false).setGone(R.id.tv_newsfrom_one, true)
                                            .setGone(R.id.tv_newsagree_one, mobileArticleResponse.getCommentNumber() != 0).setGone(R.id.tv_tag_one, mobileArticleResponse.getActivity() == 1)
                                            .setText(R.id.tv_newsagree_one, CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + "评论")
                                            .setText(R.id.tv_category_one_img, mContext.getString(R.string.category_tag) + mobileArticleResponse.getCategoryName() + mContext.getString(R.string.category_tag))
                                            .setText(R.id.tv_tag_one, mobileArticleResponse.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                                            .setText(R.id.tv_newsfrom_one, mobileArticleResponse.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                                            .setGone(R.id.tv_top_one, isRecommend && mobileArticleResponse.getHot() != 0)
                                            .setText(R.id.tv_newstime_one, time);

                                    if (mobileArticleResponse.getHot() == 1) {
                                        helper.setGone(R.id.tv_top_one, true).setGone(R.id.tv_dislike_one, false);
                                        helper.setText(R.id.tv_top_one, mContext.getString(R.string.txt_top));
                                    } else if (mobileArticleResponse.getHot() == 2) {
                                        helper.setGone(R.id.tv_top_one, true).setGone(R.id.tv_dislike_one, false);
                                        helper.setText(R.id.tv_top_one, mContext.getString(R.string.txt_hot));
                                    } else {
                                        helper.setGone(R.id.tv_top_one, false).setGone(R.id.tv_dislike_one, !showDislike);
                                    }
                                    helper.addOnClickListener(R.id.tv_dislike_one);
                                }
                            }
                        });
                        // Leaves the switch from inside the size check, so the three-image code
                        // below runs only when there are 3 or more images.
                        break;
                    }

                    // The three-image layout reads images 0, 1 and 2; the size check above
                    // guarantees all three exist.
                    helper.setGone(R.id.layout_cover, false).setGone(R.id.home_article, false).setGone(R.id.ll_pic, true).setGone(R.id.rl_video, false)
                            .setGone(R.id.layout_pic, false).setGone(R.id.rl_one_pic, false).setGone(R.id.tv_news_from, true)
                            .setGone(R.id.tv_news_top, isRecommend && mobileArticleResponse.getHot() != 0).setGone(R.id.tv_pic_count, false)
                            .setGone(R.id.tv_news_agree, mobileArticleResponse.getCommentNumber() != 0)
                            .setGone(R.id.tv_news_tag, mobileArticleResponse.getActivity() == 1);
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0), helper.getView(R.id.ri_pic_first), R.mipmap.icon_default_pic);
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(1), helper.getView(R.id.ri_pic_second), R.mipmap.icon_default_pic);
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(2), helper.getView(R.id.ri_pic_third), R.mipmap.icon_default_pic);

                    // The support count goes into the source slot, and the category name is
                    // wrapped between two category_tag strings.
                    helper.setText(R.id.tv_news_title, mobileArticleResponse.getTitle())
                            .setText(R.id.tv_news_from, mobileArticleResponse.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                            .setText(R.id.tv_news_agree, CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + "评论")
                            .setText(R.id.tv_category_three, mContext.getString(R.string.category_tag) + mobileArticleResponse.getCategoryName() + mContext.getString(R.string.category_tag))
                            .setText(R.id.tv_news_tag, mobileArticleResponse.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                            .setText(R.id.tv_news_time, time);

                    // Same hot rule for the three-image layout: a hot row never offers dislike.
                    if (mobileArticleResponse.getHot() == 1) {
                        helper.setGone(R.id.tv_news_top, true).setGone(R.id.tv_news_dislike, false);
                        helper.setText(R.id.tv_news_top, mContext.getString(R.string.txt_top));
                    } else if (mobileArticleResponse.getHot() == 2) {
                        helper.setGone(R.id.tv_news_top, true).setGone(R.id.tv_news_dislike, false);
                        helper.setText(R.id.tv_news_top, mContext.getString(R.string.txt_hot));
                    } else {
                        helper.setGone(R.id.tv_news_top, false).setGone(R.id.tv_news_dislike, !showDislike);
                    }
                    helper.addOnClickListener(R.id.tv_news_dislike);
                }
                break;
            case 2:

                helper.setGone(R.id.home_article, true).setGone(R.id.rl_video, false).setGone(R.id.ll_pic, false)
                        .setGone(R.id.layout_cover, false).setGone(R.id.rl_one_pic, false).setGone(R.id.layout_pic, false).setGone(R.id.tv_article_top, isRecommend && mobileArticleResponse.getHot() != 0)
                        .setGone(R.id.tv_article_from, true).setGone(R.id.tv_article_tag, mobileArticleResponse.getActivity() == 1)
                        .setGone(R.id.tv_article_agree, mobileArticleResponse.getCommentNumber() != 0);

                // The text-only layout shows the support count, the comment count when non-zero,
                // and the category wrapped in category_tag strings.
                helper.setText(R.id.tv_article_title, mobileArticleResponse.getTitle())
                        .setText(R.id.tv_article_from, mobileArticleResponse.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                        .setText(R.id.tv_article_agree, CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + "评论")
                        .setText(R.id.tv_category_no_img, mContext.getString(R.string.category_tag) + mobileArticleResponse.getCategoryName() + mContext.getString(R.string.category_tag))
                        .setText(R.id.tv_article_tag, mobileArticleResponse.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                        .setText(R.id.tv_article_time, time);

                if (mobileArticleResponse.getHot() == 1) {
                    helper.setGone(R.id.tv_article_top, true).setGone(R.id.tv_article_dislike, false);
                    helper.setText(R.id.tv_article_top, mContext.getString(R.string.txt_top));
                } else if (mobileArticleResponse.getHot() == 2) {
                    helper.setGone(R.id.tv_article_top, true).setGone(R.id.tv_article_dislike, false);
                    helper.setText(R.id.tv_article_top, mContext.getString(R.string.txt_hot));
                } else {
                    helper.setGone(R.id.tv_article_top, false).setGone(R.id.tv_article_dislike, !showDislike);
                }
                helper.addOnClickListener(R.id.tv_article_dislike);

                break;
            case 3:
                // A null image list skips the whole picture-set branch. Otherwise the origin, the
                // picture count and the time are shown, and the count view appears only when there
                // are comments.
                if (mobileArticleResponse.getFocusImg() != null) {
                    helper.setGone(R.id.rl_video, false).setGone(R.id.layout_cover, false).setGone(R.id.ll_pic, false).setGone(R.id.home_article, false).setGone(R.id.layout_pic, true).setGone(R.id.rl_one_pic, false)
                            .setGone(R.id.tv_pic_from, true).setGone(R.id.tv_pic_agree, mobileArticleResponse.getCommentNumber() != 0).setGone(R.id.tv_pic_tag, mobileArticleResponse.getActivity() == 1);

                    helper.setText(R.id.tv_pic_title, mobileArticleResponse.getTitle())
                            .setText(R.id.tv_pic_agree, CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + "评论")
                            .setText(R.id.tv_pic_tag, mobileArticleResponse.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                            .setText(R.id.tv_pic_from, mobileArticleResponse.getOrigin()).setGone(R.id.tv_pic_top, isRecommend && mobileArticleResponse.getHot() != 0)
                            .setText(R.id.tv_one_count, mobileArticleResponse.getPicCount() + "图")
                            .setText(R.id.tv_pic_time, time);

                    if (mobileArticleResponse.getHot() == 1) {
                        helper.setGone(R.id.tv_pic_top, true).setGone(R.id.tv_pic_dislike, false);
                        helper.setText(R.id.tv_pic_top, mContext.getString(R.string.txt_top));
                    } else if (mobileArticleResponse.getHot() == 2) {
                        helper.setGone(R.id.tv_pic_top, true).setGone(R.id.tv_pic_dislike, false);
                        helper.setText(R.id.tv_pic_top, mContext.getString(R.string.txt_hot));
                    } else {
                        helper.setGone(R.id.tv_pic_top, false).setGone(R.id.tv_pic_dislike, !showDislike);
                    }

                    // The picture-set layout uses only the first image, and only when the list is
                    // non-empty.
                    if (mobileArticleResponse.getFocusImg() != null && mobileArticleResponse.getFocusImg().size() > 0) {
                        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0), helper.getView(R.id.iv_pic_one), R.mipmap.icon_default_pic);

                    }
                    helper.addOnClickListener(R.id.tv_pic_dislike);
                }
                break;
            case 4:
                // The video layout shows the duration only when it is positive. Its comment suffix
                // comes from R.string.pinglun rather than a literal.
                helper.setGone(R.id.layout_cover, false).setGone(R.id.rl_one_pic, false).setGone(R.id.ll_pic, false)
                        .setGone(R.id.home_article, false).setGone(R.id.layout_pic, false).setGone(R.id.tv_video_duration, mobileArticleResponse.getVideoDuration() > 0)
                        .setGone(R.id.rl_video, true).setGone(R.id.tv_video_top, isRecommend && mobileArticleResponse.getHot() != 0).setGone(R.id.tv_video_agree, mobileArticleResponse.getCommentNumber() != 0).setGone(R.id.tv_video_tag, mobileArticleResponse.getActivity() == 1)
                        .setText(R.id.tv_video_title, mobileArticleResponse.getTitle())
                        .setText(R.id.tv_video_origin, mobileArticleResponse.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                        .setText(R.id.tv_video_agree, CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + mContext.getString(R.string.pinglun))
                        .setText(R.id.tv_category_video, mContext.getString(R.string.category_tag) + mobileArticleResponse.getCategoryName() + mContext.getString(R.string.category_tag))
                        .setText(R.id.tv_video_tag, mobileArticleResponse.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                        .setText(R.id.tv_video_duration, TimeFormatter.formatDuration(mobileArticleResponse.getVideoDuration(), false));

                RoundedImageView imageView = helper.getView(R.id.ri_pic_video);
                if (mobileArticleResponse.getFocusImg() != null && mobileArticleResponse.getFocusImg().size() != 0)
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0), imageView, R.mipmap.icon_default_pic);
                // Hot 1 or 2 marks the video and hides its dislike control. Otherwise the label is
                // hidden and dislike follows showDislike.
                if (mobileArticleResponse.getHot() == 1) {
                    helper.setGone(R.id.tv_video_top, true).setGone(R.id.tv_video_dislike, false);
                    helper.setText(R.id.tv_video_top, mContext.getString(R.string.txt_top));
                } else if (mobileArticleResponse.getHot() == 2) {
                    helper.setGone(R.id.tv_video_top, true).setGone(R.id.tv_video_dislike, false);
                    helper.setText(R.id.tv_video_top, mContext.getString(R.string.txt_hot));
                } else {
                    helper.setGone(R.id.tv_video_top, false).setGone(R.id.tv_video_dislike, !showDislike);
                }
                helper.addOnClickListener(R.id.tv_video_dislike);
                break;
            // The cover branch never touches the dislike or top views. getFocusImg() must be
            // non-null.
            case 8:
                //杂志

                helper.setGone(R.id.rl_video, false).setGone(R.id.rl_one_pic, false).setGone(R.id.layout_pic, false)
                        .setGone(R.id.ll_pic, false).setGone(R.id.home_article, false).setGone(R.id.layout_cover, true).setGone(R.id.tv_cover_agree, true);

                helper.setText(R.id.tv_title_cover, mobileArticleResponse.getTitle()).setText(R.id.tv_journal, mobileArticleResponse.getMagazineNumber())
                        .setText(R.id.tv_cover_time, time)
                        .setText(R.id.tv_cover_agree, CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + "评论").setText(R.id.tv_content, mobileArticleResponse.getDescribe());

                if (mobileArticleResponse.getFocusImg().size() > 0) {
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0), helper.getView(R.id.ri_cover), R.mipmap.icon_default_pic);
                }
                break;
        }
    }

    /**
     * Picture rows fill the picture-set layout directly, with no branch on the type code. Here the
     * dislike control ignores hot and shows whenever showDislike is false.
     */
    private void bindPicNews(BaseViewHolder helper, HomeMultiItem item) {
        MobileArticleResponse mobileArticleResponse = item.getMobileArticleResponse();
        helper.setGone(R.id.tv_pic_dislike, !showDislike)
                .setGone(R.id.tv_pic_agree, mobileArticleResponse.getCommentNumber() != 0).setGone(R.id.tv_pic_tag, mobileArticleResponse.getActivity() == 1).setText(R.id.tv_pic_title, mobileArticleResponse.getTitle()).setText(R.id.tv_pic_from, mobileArticleResponse.getOrigin())
                .setText(R.id.tv_one_count, mobileArticleResponse.getPicCount() + "图").setText(R.id.tv_pic_time, TimeFormatter.formatTime(mobileArticleResponse.getCreateTime(), 1))
                .setText(R.id.tv_pic_agree, CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + "评论")
                .setText(R.id.tv_pic_tag, mobileArticleResponse.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "");

        // When showAgree is false, the comment count view gets a left icon: the selected one if
        // isSupport is true, the gray one otherwise, both with 12 px padding, and the view becomes
        // a child click. When showAgree is true no icon is set, so a recycled holder keeps its
        // last one.
        if (!showAgree) {
            TextView tvPicAgree = helper.getView(R.id.tv_pic_agree);
            if (mobileArticleResponse.isSupport()) {
                tvPicAgree.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_home_agree_selected), null, null, null);
                tvPicAgree.setCompoundDrawablePadding(12);
            } else {
                tvPicAgree.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_home_agree_gray), null, null, null);
                tvPicAgree.setCompoundDrawablePadding(12);
            }

            helper.addOnClickListener(R.id.tv_pic_agree);
        }

        // Only the first focus image is shown, and nothing is loaded for a null or empty list.
        if (mobileArticleResponse.getFocusImg() != null && mobileArticleResponse.getFocusImg().size() > 0) {
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0), helper.getView(R.id.iv_pic_one), R.mipmap.icon_default_pic);

        }
        // Registered on every bind, whether or not the dislike control is visible.
        helper.addOnClickListener(R.id.tv_pic_dislike);
    }

}
