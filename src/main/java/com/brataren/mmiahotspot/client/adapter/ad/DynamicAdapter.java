/*
 * Binds a mixed home feed list: supply and personal-need posts, image and video creatives, circle
 * entries, news articles and picture items, each with its own layout. The constructor maps each
 * HomeMultiItem type to a layout, and convert hands every row to bindByType, which picks a private
 * binder by the holder's view type. The binders share the account name and avatar from
 * setAccountInfo plus the showDislike and agreeEnabled flags, so those should be set before rows
 * bind or followed by a refresh. News rows copy a HomePageListBean into a fresh
 * MobileArticleResponse and choose a sub-layout from its type, image count and measured title
 * length. Child views passed to addOnClickListener report taps through the base adapter's
 * child-click callback instead of handling them here.
 */
package com.brataren.mmiahotspot.client.adapter.ad;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.bean.HomeMultiItem;
import com.brataren.mmiahotspot.bean.HomePageListBean;
import com.brataren.mmiahotspot.bean.HomeRecommendBean;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.adapter.HomeRankingAdapter;
import com.brataren.mmiahotspot.client.adapter.NewsListAdapter;
import com.brataren.mmiahotspot.client.listener.FullscreenListener;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.TimeFormatter;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.List;

/**
 * @describe 动态Adapter
 *
 */
public class DynamicAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Read only by bindHomePicItem: when false, that binder draws the liked or unliked icon on the
     * agree view and makes it clickable; when true it leaves that view without icon or click
     * registration.
     */
    private boolean agreeEnabled;

    /**
     * The data list must hold HomeMultiItem objects, because convert casts each item to that type
     * before binding.
     */
    public DynamicAdapter(List<HomeMultiItem> data,boolean agreeEnabled) {
        super(data);
        this.agreeEnabled = agreeEnabled;
        // Each registered type maps to one layout, and bindByType must reach every id it uses in
        // that layout; two types may share a layout, as TYPE_ARTICLE and TYPE_OTHER do.
        addItemType(HomeMultiItem.TYPE_CREATIVE_IMG, R.layout.item_creative_image);
        addItemType(HomeMultiItem.TYPE_CREATIVE_VIDEO, R.layout.item_creative_video);
        addItemType(HomeMultiItem.TYPE_NEED_SUPPLY, R.layout.item_ad_supply);
        addItemType(HomeMultiItem.TYPE_NEED, R.layout.item_ad_needs_personal);
        addItemType(HomeMultiItem.TYPE_ARTICLE, R.layout.view_news_hotarticle_new);
        addItemType(HomeMultiItem.TYPE_PIC, R.layout.view_homepage_new_pic);
        // TYPE_OTHER inflates the same layout as TYPE_ARTICLE and is bound by the same method;
        // inside bindNewsItem the two differ only in whether the top or hot label may show before
        // the hot check.
        addItemType(HomeMultiItem.TYPE_OTHER, R.layout.view_news_hotarticle_new);
        addItemType(HomeMultiItem.TYPE_SUBJECT, R.layout.item_ad_circle);
    }

    /**
     * Set once for the whole adapter, not per row: every creative row shows the same avatar and
     * account name, and every personal-need row gets the same name text.
     */
    private String headImageUrl; //头像
    private String accountName;

    /**
     * Only stores the values; rows already on screen keep their old avatar and name until they are
     * bound again, for example after a notifyDataSetChanged call.
     */
    public void setAccountInfo(String headImageUrl, String accountName){
        this.headImageUrl = headImageUrl;
        this.accountName = accountName;
    }

    private boolean fullScreen;
    private OrientationUtils orientationUtils;
    private FullscreenListener itemListener;

    private NewsListAdapter.RecommendClickListener recommendClickListener;
    /**
     * Target of refreshItem; its item indices are separate from this adapter's positions.
     */
    private HomeRankingAdapter rankingAdapter;

    /**
     * Takes the listener type declared in NewsListAdapter, not the RecommendClickListener
     * interface declared just below.
     */
    public void setOnRecommendClickListener(NewsListAdapter.RecommendClickListener listener) {
        this.recommendClickListener = listener;
    }

    /**
     * The callback gives the clicked recommendation bean, its position and the row's root view.
     */
    public interface RecommendClickListener {
        void onRecommendClick(HomeRecommendBean homeRecommendBean, int position, View rootView);
    }

    /**
     * Defaults to true. Both binders read it inverted: true hides the dislike view (see the
     * dislike visibility in each bind method).
     */
    private boolean showDislike = true;

    /**
     * Read at bind time, so a change reaches only rows bound afterwards; call notifyDataSetChanged
     * to apply it to rows already on screen.
     */
    public void setShowDislike(boolean showDislike) {
        this.showDislike = showDislike;
    }

    /**
     * 刷新排行组件中的指定项
     *
     * @param position
     */
    public void refreshItem(int position) {
        // Forwards to the ranking adapter, so position is an index into that adapter's list, not
        // into this feed.
        rankingAdapter.notifyItemChanged(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The base adapter is used with a raw type, so items arrive as Object; a non-HomeMultiItem
        // entry throws ClassCastException here.
        bindByType(helper, (HomeMultiItem) item);
    }


    /**
     * 判断类型，绑定数据
     *
     * @param helper
     * @param homeMultiItem
     */
    protected void bindByType(BaseViewHolder helper, HomeMultiItem homeMultiItem) {
        // Switches on the holder's view type, which comes from the type registered in the
        // constructor, so the chosen binder always matches the inflated layout; a type with no
        // case leaves the row unbound.
        switch (helper.getItemViewType()) {
            case HomeMultiItem.TYPE_CREATIVE_IMG:
                bindCreativeItem(helper, homeMultiItem);
                break;
            case HomeMultiItem.TYPE_CREATIVE_VIDEO:
                bindVideoItem(helper, homeMultiItem);
                break;
            case HomeMultiItem.TYPE_NEED_SUPPLY:
                bindSupplyItem(helper, homeMultiItem);
                break;
            case HomeMultiItem.TYPE_NEED:
                bindNeedsPersonalItem(helper, homeMultiItem);
                break;
            case HomeMultiItem.TYPE_ARTICLE:
            // Both types fall through to bindNewsItem, which checks getItemType itself to tell
            // them apart.
            case HomeMultiItem.TYPE_OTHER:
                bindNewsItem(helper, homeMultiItem);
                break;
            case HomeMultiItem.TYPE_SUBJECT:
                bindCircleItem(helper, homeMultiItem);
                break;
            case HomeMultiItem.TYPE_PIC:
                bindHomePicItem(helper, homeMultiItem);
                break;
        }
    }

    /**
     * 绑定供应信息UI
     *
     * @param helper
     * @param homeMultiItem
     */
    private void bindSupplyItem(BaseViewHolder helper, HomeMultiItem homeMultiItem) {
        HomePageListBean homePageListBean = homeMultiItem.getHomePageListBean();
        // Title, formatted price and relative creation time come straight from the bean;
        // formatTime's result is turned into text by appending an empty string.
        helper.setText(R.id.tv_needs_title, homePageListBean.getTitle())
                .setText(R.id.tv_needs_price, StringUtil.formatPrice(homePageListBean.getPrice()))
                .setText(R.id.tv_time_need, TimeFormatter.formatTime(homePageListBean.getCreateTime(), 1) + "");
        // Label view ids in display order; the loop below fills them by index, so a fifth label
        // has no slot.
        int[] resSigns = new int[]{R.id.tv_sign1, R.id.tv_sign2, R.id.tv_sign3, R.id.tv_sign4};
        // All four labels are hidden first because holders are recycled; without this a row with
        // fewer labels would still show labels left by an earlier row.
        helper.setGone(R.id.tv_sign1, false).setGone(R.id.tv_sign2, false)
                .setGone(R.id.tv_sign3, false).setGone(R.id.tv_sign4, false);
        // Shows at most four labels; with two labels, sign1 and sign2 get text and become visible
        // while sign3 and sign4 stay hidden from the reset above.
        int num = Math.min(homePageListBean.getDemandLabel().size(), 4);
        for (int i = 0; i < num; i++) {
            helper.setText(resSigns[i], homePageListBean.getDemandLabel().get(i));
            helper.setGone(resSigns[i], true);
        }
        helper.setText(R.id.tv_category, "#" + homePageListBean.getCategoryName() + "#")
                .setText(R.id.tv_address, homePageListBean.getCityName());
        // Stays empty when the focus image list is null or empty, so the loader always gets a
        // string and has the default picture to fall back on.
        String imgUrl = "";
        if (homePageListBean.getFocusImg() != null && homePageListBean.getFocusImg().size() > 0) {
            imgUrl = homePageListBean.getFocusImg().get(0);
        }
        // Center-crops the first focus image into the supply thumbnail, with icon_default_pic as
        // the placeholder.
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, imgUrl, (ImageView) helper.getView(R.id.iv_supply), R.mipmap.icon_default_pic);
    }

    /**
     * 绑定圈子
     *
     * @param helper
     * @param homeMultiItem
     */
    private void bindCircleItem(BaseViewHolder helper, HomeMultiItem homeMultiItem) {
        HomePageListBean homePageListBean = homeMultiItem.getHomePageListBean();
        // The support count is shown as plain digits followed by the like label, without
        // CountFormatter.
        helper.setText(R.id.tv_pic_title, homePageListBean.getTitle())
                .setText(R.id.tv_pic_agree, homePageListBean.getSupportNumber() + "点赞");

        String imgUrl = "";
        // Only the first focus image is used; when the list is empty an empty URL goes to the
        // loader.
        if (homePageListBean.getFocusImg().size() > 0) {
            imgUrl = homePageListBean.getFocusImg().get(0);
        }
        GlideImageLoader.getInstance().loadUrlImage(mContext, imgUrl, (ImageView) helper.getView(R.id.iv_pic_one));
    }

    /**
     * 个人需求
     *
     * @param helper
     * @param homeMultiItem
     */
    private void bindNeedsPersonalItem(BaseViewHolder helper, HomeMultiItem homeMultiItem) {
        HomePageListBean homePageListBean = homeMultiItem.getHomePageListBean();
        // Category name is wrapped in # marks, so "Design" shows as #Design#.
        helper.setText(R.id.tv_category, "#" + homePageListBean.getCategoryName() + "#")
                .setText(R.id.tv_address, homePageListBean.getCityName());
        // The avatar and name views are hidden in this layout, even though the name text is still
        // filled below.
        helper.setGone(R.id.iv_head_needs, false).setGone(R.id.tv_name_need, false);
        helper.setText(R.id.tv_needs_title, homePageListBean.getTitle())
                .setText(R.id.tv_needs_price, StringUtil.formatPrice(homePageListBean.getPrice()))
                .setText(R.id.tv_name_need, accountName)
                .setText(R.id.tv_time_need, TimeFormatter.formatTime(homePageListBean.getCreateTime(), 1) + "");
        int[] resSigns = new int[]{R.id.tv_sign1, R.id.tv_sign2, R.id.tv_sign3, R.id.tv_sign4};
        helper.setGone(R.id.tv_sign1, false).setGone(R.id.tv_sign2, false)
                .setGone(R.id.tv_sign3, false).setGone(R.id.tv_sign4, false);
        // Same label handling as bindSupplyItem: reset all four, then show up to the first four
        // labels.
        int num = Math.min(homePageListBean.getDemandLabel().size(), 4);
        for (int i = 0; i < num; i++) {
            helper.setText(resSigns[i], homePageListBean.getDemandLabel().get(i));
            helper.setGone(resSigns[i], true);
        }
    }

    /**
     * 绑定视频创意数据
     *
     * @param helper
     * @param homeMultiItem
     */
    private void bindVideoItem(BaseViewHolder helper, HomeMultiItem homeMultiItem) {
        // Video rows reuse the image creative binding and add only the duration label.
        bindCreativeItem(helper, homeMultiItem);
        // item_creative_video must contain every id that bindCreativeItem sets, plus tv_length for
        // the duration; formatDuration is called with false as its second argument.
        helper.setText(R.id.tv_length, TimeFormatter.formatDuration(homeMultiItem.getHomePageListBean().getVideoDuration(), false));
    }

    /**
     * 创意，需求-创意（图片，共用UI）
     *
     * @param helper
     * @param homeMultiItem
     */
    private void bindCreativeItem(BaseViewHolder helper, HomeMultiItem homeMultiItem) {
        // Hides the recommendation header and the creative name view for every creative row, both
        // image and video.
        helper.setGone(R.id.rl_recommend_title, false).setGone(R.id.tv_name_creative, false);
        // The view named for comments shows the page view count, appended to an empty string to
        // make it text.
        helper.setText(R.id.tv_pic_comment, homeMultiItem.getHomePageListBean().getPv() + "")
                .setText(R.id.tv_pic_type, "#" + homeMultiItem.getHomePageListBean().getCategoryName() + "#");
        helper.setText(R.id.tv_pic_title, homeMultiItem.getHomePageListBean().getTitle())
                .setText(R.id.tv_account_name, accountName);
        // Every creative row shows the adapter-wide avatar set through setAccountInfo, with
        // head_pic_default as the placeholder.
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, headImageUrl, (ImageView) helper.getView(R.id.iv_head_recommend), R.mipmap.head_pic_default);
        String imgUrl = "";
        // Only the first focus image is shown; an empty list leaves imgUrl empty.
        if (homeMultiItem.getHomePageListBean().getFocusImg().size() > 0) {
            imgUrl = homeMultiItem.getHomePageListBean().getFocusImg().get(0);
        }
        GlideImageLoader.getInstance().loadUrlImage(mContext, imgUrl, (ImageView) helper.getView(R.id.iv_pic_one));
    }


    /**
     * 绑定首页新闻视图
     *
     * @param helper
     * @param homeMultiItem
     */
    private void bindNewsItem(BaseViewHolder helper, HomeMultiItem homeMultiItem) {
        //新闻类型方法
        helper.addOnClickListener(R.id.ll_item);
        // Fields are copied into a new MobileArticleResponse, so only the fields set here reach
        // the views. Hot, activity, origin, magazineNumber and describe are not in
        // HomePageListBean and keep the values a fresh object starts with.
        MobileArticleResponse mobileArticleResponse = new MobileArticleResponse();
        // Only the bean fields copied below are available to the branches of this method.
        HomePageListBean homePageListBean = homeMultiItem.getHomePageListBean();
        mobileArticleResponse.setType(homePageListBean.getType());
        mobileArticleResponse.setCreateTime(homePageListBean.getCreateTime());
        mobileArticleResponse.setArticleId(homePageListBean.getArticleId());
        mobileArticleResponse.setCategoryName(homePageListBean.getCategoryName());
        mobileArticleResponse.setCommentNumber(homePageListBean.getCommentNumber());
        mobileArticleResponse.setFocusImg(homePageListBean.getFocusImg());
        mobileArticleResponse.setSupportNumber(homePageListBean.getSupportNumber());
        mobileArticleResponse.setTitle(homePageListBean.getTitle());
        mobileArticleResponse.setVideos(homePageListBean.getVideos());
        // The picture count is stored as a String here, while bindHomePicItem reads it from its
        // own response object.
        mobileArticleResponse.setPicCount(String.valueOf(homePageListBean.getPicCount()));
        mobileArticleResponse.setVideoDuration(homePageListBean.getVideoDuration());

        // Computed once and reused by every branch, including the posted runnable, which captures
        // it.
        String time = TimeFormatter.formatTime(mobileArticleResponse.getCreateTime(), 1) + "";

        boolean isTypeOne = false;
        // True only for TYPE_ARTICLE; a TYPE_OTHER row starts with its top or hot label hidden,
        // although the hot checks further down can still show it.
        if (homeMultiItem.getItemType() == HomeMultiItem.TYPE_ARTICLE) isTypeOne = true;
        // Each case first hides the sibling sub-layouts of the shared layout and shows its own;
        // any type other than 1, 2, 3, 4 or 8 changes no view.
        switch (mobileArticleResponse.getType()) {
            //文章
            case 1:
                //少于3张图时显示单图
                if (mobileArticleResponse.getFocusImg() != null) {
                    // With a non-null list, fewer than three images picks the single-image layout;
                    // two images show only image 0, while three or more take the three-picture
                    // branch.
                    if (mobileArticleResponse.getFocusImg().size() < 3) {
                        helper.setGone(R.id.rl_video, false).setGone(R.id.layout_cover, false).setGone(R.id.ll_pic, false)
                                .setGone(R.id.home_article, false).setGone(R.id.layout_pic, false).setGone(R.id.rl_one_pic, true);
                        // With an empty list no load is started, so the single-image view is left
                        // as it was.
                        if (mobileArticleResponse.getFocusImg() != null && mobileArticleResponse.getFocusImg().size() > 0) {
                            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0), (ImageView) helper.getView(R.id.ri_pic_article), R.mipmap.icon_default_pic);
                        }
                        // The title text has to be set before the post below, because the line
                        // count it reads depends on this text.
                        TextView titleText = helper.getView(R.id.tv_title);

                        // A copy of isTypeOne is made because the anonymous Runnable can only
                        // capture effectively final locals, and isTypeOne is reassigned above.
                        boolean finalIsTypeOne = isTypeOne;
                        titleText.setText(mobileArticleResponse.getTitle());

                        // getLineCount is only valid after the TextView has been laid out; posting
                        // runs the check on the view's message queue after that pass, so the
                        // layout choice happens after this method returns.
                        titleText.post(new Runnable() {
                            @Override
                            public void run() {
                                // Three or more title lines switch to layout_two, which puts the
                                // meta line under the text; shorter titles use layout_one, which
                                // sets the same data on views ending in _one.
                                if (titleText.getLineCount() >= 3) {//三行标题
                                    // tv_top_two is first shown only for TYPE_ARTICLE with a
                                    // non-zero hot value; the hot checks that follow can override
                                    // that.
                                    helper.setGone(R.id.layout_one, false).setGone(R.id.layout_two, true).setGone(R.id.tv_newsfrom_two, true).setGone(R.id.tv_newsagree_two, true)
                                            .setGone(R.id.tv_tag_two, mobileArticleResponse.getActivity() == 1)
                                            .setText(R.id.tv_category2, mContext.getString(R.string.category_tag) + mobileArticleResponse.getCategoryName() + mContext.getString(R.string.category_tag))
                                            .setText(R.id.tv_newsagree_two, CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + "评论")
                                            .setText(R.id.tv_tag_two, mobileArticleResponse.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                                            .setText(R.id.tv_newsfrom_two, mobileArticleResponse.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                                            .setGone(R.id.tv_top_two, finalIsTypeOne && mobileArticleResponse.getHot() != 0)
                                            .setText(R.id.tv_newstime_two, time);
                                    // Hot value 1 shows the top label, 2 shows the hot label, and
                                    // both hide the dislike view; any other value hides the label
                                    // and shows dislike only when showDislike is false.
                                    if (mobileArticleResponse.getHot() == 1) {//置顶
                                        helper.setGone(R.id.tv_top_two, true).setGone(R.id.tv_dislike_two, false)
                                                .setText(R.id.tv_top_two, mContext.getString(R.string.txt_top));
                                    } else if (mobileArticleResponse.getHot() == 2) {//热门
                                        helper.setGone(R.id.tv_top_two, true).setGone(R.id.tv_dislike_two, false)
                                                .setText(R.id.tv_top_two, mContext.getString(R.string.txt_hot));
                                    } else {
                                        // The same as setGone(R.id.tv_dislike_two, !showDislike).
                                        helper.setGone(R.id.tv_top_two, false).setGone(R.id.tv_dislike_two, showDislike ? false : true);
                                    }
                                    // The listener is registered on every bind even when the
                                    // dislike view is hidden; a hidden view simply receives no
                                    // taps.
                                    helper.addOnClickListener(R.id.tv_dislike_two);
                                } else {//不足三行标题
                                    helper.setGone(R.id.layout_one, true).setGone(R.id.layout_two, false).setGone(R.id.tv_newsfrom_one, true).setGone(R.id.tv_newsagree_one, true)
                                            .setGone(R.id.tv_tag_one, mobileArticleResponse.getActivity() == 1)
                                            .setText(R.id.tv_newsagree_one, CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + "评论")
                                            .setText(R.id.tv_category_one_img, mContext.getString(R.string.category_tag) + mobileArticleResponse.getCategoryName() + mContext.getString(R.string.category_tag))
                                            .setText(R.id.tv_tag_one, mobileArticleResponse.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                                            .setText(R.id.tv_newsfrom_one, mobileArticleResponse.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                                            .setGone(R.id.tv_top_one, finalIsTypeOne && mobileArticleResponse.getHot() != 0)
                                            .setText(R.id.tv_newstime_one, time);
                                    if (mobileArticleResponse.getHot() == 1) {//置顶
                                        helper.setGone(R.id.tv_top_one, true).setGone(R.id.tv_dislike_one, false)
                                                .setText(R.id.tv_top_one, mContext.getString(R.string.txt_top));
                                    } else if (mobileArticleResponse.getHot() == 2) {//热门
                                        helper.setGone(R.id.tv_top_one, true).setGone(R.id.tv_dislike_one, false)
                                                .setText(R.id.tv_top_one, mContext.getString(R.string.txt_hot));
                                    } else {
                                        helper.setGone(R.id.tv_top_one, false).setGone(R.id.tv_dislike_one, showDislike ? false : true);
                                    }
                                    helper.addOnClickListener(R.id.tv_dislike_one);
                                }
                            }
                        });
                    } else {//3张图
                        // At least three images: only the three-picture strip stays visible, and
                        // the picture-count badge is hidden.
                        helper.setGone(R.id.layout_cover, false).setGone(R.id.home_article, false).setGone(R.id.ll_pic, true).setGone(R.id.rl_video, false)
                                .setGone(R.id.layout_pic, false).setGone(R.id.rl_one_pic, false).setGone(R.id.tv_news_from, true)
                                .setGone(R.id.tv_news_top, isTypeOne && mobileArticleResponse.getHot() != 0)
                                .setGone(R.id.tv_pic_count, false).setGone(R.id.tv_news_agree, true)
                                .setGone(R.id.tv_news_tag, mobileArticleResponse.getActivity() == 1);
                        // Indices 0 to 2 are safe because this branch needs size of at least
                        // three; a fourth or later image is never shown.
                        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0), (ImageView) helper.getView(R.id.ri_pic_first), R.mipmap.icon_default_pic);
                        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(1), (ImageView) helper.getView(R.id.ri_pic_second), R.mipmap.icon_default_pic);
                        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(2), (ImageView) helper.getView(R.id.ri_pic_third), R.mipmap.icon_default_pic);
                        helper.setText(R.id.tv_news_title, mobileArticleResponse.getTitle())
                                .setText(R.id.tv_news_from, mobileArticleResponse.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                                .setText(R.id.tv_news_agree, CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + "评论")
                                .setText(R.id.tv_category_three, mContext.getString(R.string.category_tag) + mobileArticleResponse.getCategoryName() + mContext.getString(R.string.category_tag))
                                .setText(R.id.tv_news_tag, mobileArticleResponse.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                                .setText(R.id.tv_news_time, time);
                        // Same hot rule as in the single-image branch, applied to the tv_news_
                        // views.
                        if (mobileArticleResponse.getHot() == 1) {//置顶
                            helper.setGone(R.id.tv_news_top, true).setGone(R.id.tv_news_dislike, false)
                                    .setText(R.id.tv_news_top, mContext.getString(R.string.txt_top));
                        } else if (mobileArticleResponse.getHot() == 2) {//热门
                            helper.setGone(R.id.tv_news_top, true).setGone(R.id.tv_news_dislike, false)
                                    .setText(R.id.tv_news_top, mContext.getString(R.string.txt_hot));
                        } else {
                            helper.setGone(R.id.tv_news_top, false).setGone(R.id.tv_news_dislike, showDislike ? false : true);
                        }
                        helper.addOnClickListener(R.id.tv_news_dislike);
                    }
                }
                break;
            //无图文章
            case 2:
                // Type 2 shows only the text article block; no image is loaded, so focusImg is
                // never read in this case.
                helper.setGone(R.id.home_article, true).setGone(R.id.rl_video, false).setGone(R.id.ll_pic, false)
                        .setGone(R.id.layout_cover, false).setGone(R.id.rl_one_pic, false).setGone(R.id.layout_pic, false)
                        .setGone(R.id.tv_article_top, isTypeOne && mobileArticleResponse.getHot() != 0)
                        .setGone(R.id.tv_article_from, true)
                        .setGone(R.id.tv_article_tag, mobileArticleResponse.getActivity() == 1)
                        .setGone(R.id.tv_article_agree, true);
                helper.setText(R.id.tv_article_title, mobileArticleResponse.getTitle())
                        .setText(R.id.tv_article_from, mobileArticleResponse.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                        .setText(R.id.tv_article_agree, CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + "评论")
                        .setText(R.id.tv_category_no_img, mContext.getString(R.string.category_tag) + mobileArticleResponse.getCategoryName() + mContext.getString(R.string.category_tag))
                        .setText(R.id.tv_article_tag, mobileArticleResponse.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                        .setText(R.id.tv_article_time, time);
                if (mobileArticleResponse.getHot() == 1) {//置顶
                    helper.setGone(R.id.tv_article_top, true).setGone(R.id.tv_article_dislike, false)
                            .setText(R.id.tv_article_top, mContext.getString(R.string.txt_top));
                } else if (mobileArticleResponse.getHot() == 2) {//热门
                    helper.setGone(R.id.tv_article_top, true).setGone(R.id.tv_article_dislike, false)
                            .setText(R.id.tv_article_top, mContext.getString(R.string.txt_hot));
                } else {
                    helper.setGone(R.id.tv_article_top, false).setGone(R.id.tv_article_dislike, showDislike ? false : true);
                }
                helper.addOnClickListener(R.id.tv_article_dislike);
                break;
            //图集
            case 3:
                // With a null image list nothing is set at all, so a recycled holder keeps the
                // visibility it had before.
                if (mobileArticleResponse.getFocusImg() != null) {
                    helper.setGone(R.id.rl_video, false).setGone(R.id.layout_cover, false).setGone(R.id.ll_pic, false)
                            .setGone(R.id.home_article, false).setGone(R.id.layout_pic, true).setGone(R.id.rl_one_pic, false)
                            .setGone(R.id.tv_pic_from, true).setGone(R.id.tv_pic_agree, true)
                            .setGone(R.id.tv_pic_tag, mobileArticleResponse.getActivity() == 1);
                    // The source line shows the origin field, and the count badge adds a picture
                    // suffix to picCount, for example "5" becomes "5图".
                    helper.setText(R.id.tv_pic_title, mobileArticleResponse.getTitle())
                            .setText(R.id.tv_pic_agree, CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + "评论")
                            .setText(R.id.tv_pic_tag, mobileArticleResponse.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                            .setText(R.id.tv_pic_from, mobileArticleResponse.getOrigin())
                            .setGone(R.id.tv_pic_top, isTypeOne && mobileArticleResponse.getHot() != 0)
                            .setText(R.id.tv_one_count, mobileArticleResponse.getPicCount() + "图")
                            .setText(R.id.tv_pic_time, time);

                    if (mobileArticleResponse.getHot() == 1) {//置顶
                        helper.setGone(R.id.tv_pic_top, true).setGone(R.id.tv_pic_dislike, false)
                                .setText(R.id.tv_pic_top, mContext.getString(R.string.txt_top));
                    } else if (mobileArticleResponse.getHot() == 2) {//热门
                        helper.setGone(R.id.tv_pic_top, true).setGone(R.id.tv_pic_dislike, false)
                                .setText(R.id.tv_pic_top, mContext.getString(R.string.txt_hot));
                    } else {
                        helper.setGone(R.id.tv_pic_top, false).setGone(R.id.tv_pic_dislike, showDislike ? false : true);
                    }
                    // The inner null check repeats the outer one; what matters here is the size
                    // check, which skips loading when there are no images.
                    if (mobileArticleResponse.getFocusImg() != null && mobileArticleResponse.getFocusImg().size() > 0) {
                        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0), (ImageView) helper.getView(R.id.iv_pic_one), R.mipmap.icon_default_pic);
                    }
                    helper.addOnClickListener(R.id.tv_pic_dislike);
                }
                break;
            //专刊
            case 8:
                // Type 8 shows only the cover block, filled with the magazine number and
                // description.
                helper.setGone(R.id.rl_video, false).setGone(R.id.rl_one_pic, false).setGone(R.id.layout_pic, false)
                        .setGone(R.id.ll_pic, false).setGone(R.id.home_article, false).setGone(R.id.layout_cover, true)
                        .setGone(R.id.tv_cover_agree, true);
                helper.setText(R.id.tv_title_cover, mobileArticleResponse.getTitle())
                        .setText(R.id.tv_journal, mobileArticleResponse.getMagazineNumber())
                        .setText(R.id.tv_cover_time, time)
                        .setText(R.id.tv_cover_agree, CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + "评论")
                        .setText(R.id.tv_content, mobileArticleResponse.getDescribe());
                // Unlike the other branches, this case reads focusImg with no null check, so it
                // relies on a non-null list.
                if (mobileArticleResponse.getFocusImg().size() > 0) {
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0), (ImageView) helper.getView(R.id.ri_cover), R.mipmap.icon_default_pic);
                }
                break;

            //视频
            case 4:
                // The duration badge shows only when videoDuration is above zero, so a zero
                // duration hides it even though its text is still set.
                helper.setGone(R.id.layout_cover, false).setGone(R.id.rl_one_pic, false).setGone(R.id.ll_pic, false)
                        .setGone(R.id.home_article, false).setGone(R.id.layout_pic, false)
                        .setGone(R.id.tv_video_duration, mobileArticleResponse.getVideoDuration() > 0)
                        .setGone(R.id.rl_video, true)
                        .setGone(R.id.tv_video_top, isTypeOne && mobileArticleResponse.getHot() != 0)
                        .setGone(R.id.tv_video_agree, true)
                        .setGone(R.id.tv_video_tag, mobileArticleResponse.getActivity() == 1)
                        .setText(R.id.tv_video_title, mobileArticleResponse.getTitle())
                        .setText(R.id.tv_video_origin, mobileArticleResponse.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                        .setText(R.id.tv_video_agree, CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + mContext.getString(R.string.pinglun))
                        .setText(R.id.tv_category_video, mContext.getString(R.string.category_tag) + mobileArticleResponse.getCategoryName() + mContext.getString(R.string.category_tag))
                        .setText(R.id.tv_video_tag, mobileArticleResponse.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                        .setText(R.id.tv_video_duration, TimeFormatter.formatDuration(mobileArticleResponse.getVideoDuration(), false));
                // Fetched as RoundedImageView to match the view type in the layout; the loader
                // only needs it as an ImageView.
                RoundedImageView pic = helper.getView(R.id.ri_pic_video);

                // Loads the first image as the video cover only when at least one exists.
                if (mobileArticleResponse.getFocusImg() != null && mobileArticleResponse.getFocusImg().size() != 0) {
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0), pic, R.mipmap.icon_default_pic);
                }
                // Same hot rule as the other news branches, applied to the tv_video_ views.
                if (mobileArticleResponse.getHot() == 1) {//置顶
                    helper.setGone(R.id.tv_video_top, true).setGone(R.id.tv_video_dislike, false)
                            .setText(R.id.tv_video_top, mContext.getString(R.string.txt_top));
                } else if (mobileArticleResponse.getHot() == 2) {//热门
                    helper.setGone(R.id.tv_video_top, true).setGone(R.id.tv_video_dislike, false)
                            .setText(R.id.tv_video_top, mContext.getString(R.string.txt_hot));
                } else {
                    helper.setGone(R.id.tv_video_top, false).setGone(R.id.tv_video_dislike, showDislike ? false : true);
                }
                helper.addOnClickListener(R.id.tv_video_dislike);
                break;
        }

    }

    private void bindHomePicItem(BaseViewHolder helper, HomeMultiItem homeMultiItem) {
        // Unlike bindNewsItem, this binder reads the MobileArticleResponse already held by the
        // item instead of building one from the page bean.
        MobileArticleResponse mobileArticleResponse = homeMultiItem.getMobileArticleResponse();

        // As in bindNewsItem, showDislike true hides the dislike view here.
        helper.setGone(R.id.tv_pic_dislike, !showDislike)
                .setGone(R.id.tv_pic_agree, mobileArticleResponse.getCommentNumber() > 0)
                .setGone(R.id.tv_pic_tag, mobileArticleResponse.getActivity() == 1)
                .setText(R.id.tv_pic_title, mobileArticleResponse.getTitle())
                .setText(R.id.tv_pic_from, mobileArticleResponse.getOrigin())
                .setText(R.id.tv_one_count, mobileArticleResponse.getPicCount() + "图")
                .setText(R.id.tv_pic_time, TimeFormatter.formatTime(mobileArticleResponse.getCreateTime(), 1))
                .setText(R.id.tv_pic_agree, mobileArticleResponse.getCommentNumber() == 0 ? " " : CountFormatter.formatCount(mobileArticleResponse.getCommentNumber()) + "评论")
                .setText(R.id.tv_pic_tag, mobileArticleResponse.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "");

        //设置点赞图标及点击
        if (!agreeEnabled){
            // When agreeEnabled is false, the agree view gets a left-side icon showing whether the
            // item is liked, plus a click listener; when true, neither is added here.
            TextView agreeTextView = helper.getView(R.id.tv_pic_agree);
            if (mobileArticleResponse.isSupport()){
                agreeTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_home_agree_selected), null, null, null);
                // setCompoundDrawablePadding takes pixels, so the icon gap is 12 px and differs in
                // size across screen densities.
                agreeTextView.setCompoundDrawablePadding(12);
            } else {
                agreeTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_home_agree_gray), null, null, null);
                agreeTextView.setCompoundDrawablePadding(12);
            }
            // Taps on the agree view then go to the base adapter's child-click callback, which
            // decides what a like does.
            helper.addOnClickListener(R.id.tv_pic_agree);
        }

        // Only the first focus image is loaded, and only when the list is non-null and non-empty.
        if (mobileArticleResponse.getFocusImg() != null && mobileArticleResponse.getFocusImg().size() > 0) {
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0), (ImageView) helper.getView(R.id.iv_pic_one), R.mipmap.icon_default_pic);
        }
        // Registered even when showDislike has hidden the view, so the dislike handler only sees
        // taps on rows where it is visible.
        helper.addOnClickListener(R.id.tv_pic_dislike);
    }
}
