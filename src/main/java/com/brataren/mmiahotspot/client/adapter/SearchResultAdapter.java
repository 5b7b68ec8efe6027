/*
 * Binds search results of several kinds (videos, articles, picture posts, subjects, brand items,
 * ads, creative posts, supply and demand posts, accounts to follow) into one RecyclerView list.
 * The constructor maps each HomeMultiItem view type to a layout. BaseMultiItemQuickAdapter then
 * inflates that layout and calls convert for each row, which passes the row to dispatchConvert.
 * That method switches on the holder's view type and calls one bind method, which fills that row's
 * views from the item's MobileArticleResponse or HomeRecommendBean. Because holders are recycled,
 * each bind method sets the visibility of every optional view it uses, so nothing from an earlier
 * row stays on screen. The only shared state is dislikeVisible, which the article binder reads to
 * decide whether its dislike views show.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.bean.HomeMultiItem;
import com.brataren.mmiahotspot.bean.HomeRecommendBean;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.TimeFormatter;

import java.util.List;

/**
 * Every row type registered in the constructor needs a matching case in dispatchConvert, or its
 * layout is inflated but never filled.
 */
public class SearchResultAdapter extends BaseMultiItemQuickAdapter<HomeMultiItem, BaseViewHolder> {
    /**
     * Read only by the "not top, not hot" branches of bindArticleItem: while it is true those
     * branches hide the dislike view, and while it is false they show it.
     */
    private boolean dislikeVisible = true;

    /**
     * The list is handed to the base adapter, which reads each element's item type to pick the
     * layout registered below.
     */
    public SearchResultAdapter(List<HomeMultiItem> data) {
        super(data);
        // Each type is a view type returned by HomeMultiItem.getItemType(). TYPE_ARTICLE and
        // TYPE_OTHER share one layout, and dispatchConvert must list the same types.
        addItemType(HomeMultiItem.TYPE_VIDEO, R.layout.item_search_video_result);//视频
        addItemType(HomeMultiItem.TYPE_ARTICLE, R.layout.view_news_hotarticle_new);//文章
        addItemType(HomeMultiItem.TYPE_PIC, R.layout.view_homepage_new_pic);//图片文章
        addItemType(HomeMultiItem.TYPE_OTHER, R.layout.view_news_hotarticle_new);
        addItemType(HomeMultiItem.TYPE_AD, R.layout.item_home_ad);//广告
        addItemType(HomeMultiItem.TYPE_SUBJECT, R.layout.item_search_subject_result);//专题
        addItemType(HomeMultiItem.TYPE_BRAND, R.layout.view_brandhome_item);
        addItemType(HomeMultiItem.TYPE_CREATIVE_IMG, R.layout.item_creative_image);//图文版创意
        addItemType(HomeMultiItem.TYPE_CREATIVE_VIDEO, R.layout.item_creative_video);//视频版创意
        addItemType(HomeMultiItem.TYPE_NEED_SUPPLY, R.layout.item_ad_supply);
        addItemType(HomeMultiItem.TYPE_NEED, R.layout.item_ad_needs_personal);
        addItemType(HomeMultiItem.TYPE_HOT_ACCOUNT, R.layout.layout_fans); //推荐关注
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItem item) {
        // All binding goes through dispatchConvert, so a subclass can change per-type binding by
        // overriding that method alone.
        dispatchConvert(helper, item);
    }

    /**
     * The holder's view type is the value HomeMultiItem.getItemType() returned when the row was
     * created. It therefore always matches one of the layouts registered in the constructor.
     * TYPE_OTHER and TYPE_ARTICLE fall through to the same binder because they share a layout.
     */
    protected void dispatchConvert(BaseViewHolder helper, HomeMultiItem item) {
        switch (helper.getItemViewType()) {
            case HomeMultiItem.TYPE_PIC:
                bindPicArticleItem(helper, item);
                break;
            case HomeMultiItem.TYPE_OTHER:
            case HomeMultiItem.TYPE_ARTICLE:
                bindArticleItem(helper, item);
                break;
            case HomeMultiItem.TYPE_VIDEO:
                bindVideoResultItem(helper, item);
                break;
            case HomeMultiItem.TYPE_SUBJECT:
                bindSubjectItem(helper, item);
                break;
            case HomeMultiItem.TYPE_BRAND:
                bindBrandItem(helper, item);
                break;
            case HomeMultiItem.TYPE_AD:
                bindAdItem(helper, item);
                break;
            case HomeMultiItem.TYPE_CREATIVE_IMG://图文创意
                bindCreativeImageItem(helper, item);
                break;
            case HomeMultiItem.TYPE_CREATIVE_VIDEO://视频创意
                bindCreativeVideoItem(helper, item);
                break;
            case HomeMultiItem.TYPE_NEED_SUPPLY://供应广告
                bindSupplyItem(helper, item);
                break;
            case HomeMultiItem.TYPE_NEED:
                bindNeedsPersonalItem(helper, item);
                break;
            case HomeMultiItem.TYPE_HOT_ACCOUNT:
                bindFansItem(helper, item);
                break;
            // A view type with no case here leaves the inflated layout exactly as inflated or as
            // last recycled.
            default:
                break;
        }
    }

    /**
     * Fills a supply post row: title, formatted price, relative create time, up to four demand
     * labels, category, city and the first focus image. The divider view is always hidden for this
     * row.
     */
    private void bindSupplyItem(BaseViewHolder helper, HomeMultiItem item) {
        helper.setGone(R.id.view_divide,false);
        MobileArticleResponse recommendBean = item.getMobileArticleResponse();
        helper.setText(R.id.tv_needs_title, recommendBean.getTitle())
                .setText(R.id.tv_needs_price, StringUtil.formatPrice(recommendBean.getPrice()))
                .setText(R.id.tv_time_need, String.valueOf(TimeFormatter.formatTime(recommendBean.getCreateTime(), 1)));
        int[] ids = {R.id.tv_sign1, R.id.tv_sign2, R.id.tv_sign3, R.id.tv_sign4};
        // All four label slots are hidden first because the holder may come from a row that had
        // more labels. Only the slots for this row's labels are shown again.
        helper.setGone(R.id.tv_sign1, false).setGone(R.id.tv_sign2, false).setGone(R.id.tv_sign3, false).setGone(R.id.tv_sign4, false);
        // Caps the labels at the four slots in ids. For example, six labels show the first four.
        // Two labels fill tv_sign1 and tv_sign2, while tv_sign3 and tv_sign4 stay hidden from the
        // reset above.
        int size = Math.min(recommendBean.getDemandLabel().size(), 4);
        for (int i=0;i<size;i++) {
            helper.setText(ids[i], recommendBean.getDemandLabel().get(i));
            helper.setGone(ids[i], true);
        }
        // The category name is wrapped in "#" on both sides, so a category "Food" reads "#Food#".
        helper.setText(R.id.tv_category,"#"+recommendBean.getCategoryName()+"#")
                .setText(R.id.tv_address,recommendBean.getCityName());
        // Starts empty so the loader is still called, with the default picture as placeholder,
        // when the post has no focus image.
        String url = "";
        if (recommendBean.getFocusImg() != null && recommendBean.getFocusImg().size() > 0){
            url = recommendBean.getFocusImg().get(0);
        }
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext,url,helper.getView(R.id.iv_supply),R.mipmap.icon_default_pic);
    }

    /**
     * Binds a recommended account: nickname, signature, the hot-user and company-authentication
     * badges, the avatar and a follow button whose text, color and background depend on
     * attentionType.
     */
    private void bindFansItem(BaseViewHolder helper, HomeMultiItem homeMultiItem) {
        HomeRecommendBean recommendBean = homeMultiItem.getRecommendBean();
        helper.setText(R.id.tv_name, recommendBean.getNickName())
                .setText(R.id.tv_desc, recommendBean.getSignature())
                .setGone(R.id.iv_hot_account, recommendBean.isHotUser())
                .setGone(R.id.iv_auth_company, recommendBean.isAuthenticationStatus());
        // The avatar URL last loaded into this ImageView is kept as a view tag under key
        // R.id.img_t. A rebind with the same URL skips the image request, and a different URL
        // loads and then records the new one. The tag must be written after the load call so the
        // next bind of this holder compares against it.
        if (!recommendBean.getHeadPicture().equals(helper.getView(R.id.img_t).getTag(R.id.img_t))) {
            GlideImageLoader.getInstance().loadImage(mContext,recommendBean.getHeadPicture(),(ImageView)helper.getView(R.id.img_t),R.mipmap.icon_default_pic);
            helper.getView(R.id.img_t).setTag(R.id.img_t, recommendBean.getHeadPicture());
        }
        // Registers the follow button for the adapter's item-child click callback, so the hosting
        // screen handles follow and unfollow by position.
        helper.addOnClickListener(R.id.btn_follow);
        // attentionType 0 shows a white "add follow" button. Types 1 and 2 show a gray button with
        // the selected background, and differ only in the text ("cancel follow" or "each follow").
        // Type 3 hides the button.
        switch (recommendBean.getAttentionType()) {
            case 0:
                //未关注
                helper.setGone(R.id.btn_follow, true)
                        .setText(R.id.btn_follow, mContext.getString(R.string.add_follow));
                helper.setTextColor(R.id.btn_follow, mContext.getResources().getColor(R.color.white));
                helper.setBackgroundRes(R.id.btn_follow, R.drawable.bg_home_follow_btn_normal);
                break;
            case 1:
                //已关注
                helper.setGone(R.id.btn_follow, true)
                        .setText(R.id.btn_follow, mContext.getString(R.string.cancel_follow));
                helper.setTextColor(R.id.btn_follow, mContext.getResources().getColor(R.color.text_gray_new));
                helper.setBackgroundRes(R.id.btn_follow, R.drawable.bg_home_follow_btn_selected);
                break;
            case 2:
                //互相关注
                helper.setGone(R.id.btn_follow, true)
                        .setText(R.id.btn_follow, mContext.getString(R.string.each_follow));
                helper.setTextColor(R.id.btn_follow, mContext.getResources().getColor(R.color.text_gray_new));
                helper.setBackgroundRes(R.id.btn_follow, R.drawable.bg_home_follow_btn_selected);
                break;
            // Type 3 only hides the button; its earlier text and colors stay set but are not
            // visible.
            case 3:
                helper.setGone(R.id.btn_follow, false);
                break;
        }
    }

    /**
     * Same label, price, category and city handling as bindSupplyItem, plus the poster's nickname.
     * No image is loaded for this row type.
     */
    private void bindNeedsPersonalItem(BaseViewHolder helper, HomeMultiItem item) {
        helper.setGone(R.id.view_divide,false);
        MobileArticleResponse recommendBean = item.getMobileArticleResponse();
        helper.setText(R.id.tv_category,"#"+recommendBean.getCategoryName()+"#")
                .setText(R.id.tv_address,recommendBean.getCityName());
        helper.setText(R.id.tv_needs_title, recommendBean.getTitle())
                .setText(R.id.tv_needs_price, StringUtil.formatPrice(recommendBean.getPrice()))
                .setText(R.id.tv_name_need, recommendBean.getNickName())
                .setText(R.id.tv_time_need, String.valueOf(TimeFormatter.formatTime(recommendBean.getCreateTime(), 1)));
        int[] ids = {R.id.tv_sign1, R.id.tv_sign2, R.id.tv_sign3, R.id.tv_sign4};
        helper.setGone(R.id.tv_sign1, false).setGone(R.id.tv_sign2, false).setGone(R.id.tv_sign3, false).setGone(R.id.tv_sign4, false);
        int size = Math.min(recommendBean.getDemandLabel().size(), 4);
        for (int i=0;i<size;i++) {
            helper.setText(ids[i], recommendBean.getDemandLabel().get(i));
            helper.setGone(ids[i], true);
        }
    }

    /**
     * Reuses the full creative image binding, since both creative layouts share those view ids. It
     * then adds only the video length text. The order matters only in that tv_length is set last.
     */
    private void bindCreativeVideoItem(BaseViewHolder helper, HomeMultiItem item) {
        bindCreativeImageItem(helper, item);
        helper.setText(R.id.tv_length, TimeFormatter.formatDuration(item.getMobileArticleResponse().getVideoDuration(), false));
    }

    /**
     * Fills a creative post row. The nickname is written into both tv_name_creative and
     * tv_account_name, but tv_name_creative and the rl_recommend_title block are hidden, so only
     * the account name shows. The like count gets the "点赞" suffix. The pv value is shown in the
     * comment-count view.
     */
    private void bindCreativeImageItem(BaseViewHolder helper, HomeMultiItem item) {
        helper.setGone(R.id.rl_recommend_title, false).setGone(R.id.tv_name_creative, false);
        helper.setText(R.id.tv_pic_agree, item.getMobileArticleResponse().getSupportNumber() + "点赞")
                .setText(R.id.tv_pic_comment, String.valueOf(item.getMobileArticleResponse().getPv()))
                .setText(R.id.tv_pic_type, "#" + item.getMobileArticleResponse().getCategoryName() + "#")
                .setText(R.id.tv_name_creative, item.getMobileArticleResponse().getNickName());
        helper.setText(R.id.tv_pic_title, item.getMobileArticleResponse().getTitle())
                .setText(R.id.tv_account_name, item.getMobileArticleResponse().getNickName());
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getMobileArticleResponse().getHeadPicture(), helper.getView(R.id.iv_head_recommend), R.mipmap.head_pic_default);
        // The focus image is loaded only when the list has at least one entry; only the first URL
        // is used.
        if (item.getMobileArticleResponse().getFocusImg().size() > 0) {
            GlideImageLoader.getInstance().loadUrlImage(mContext, item.getMobileArticleResponse().getFocusImg().get(0), helper.getView(R.id.iv_pic_one));
        }
    }

    /**
     * Binds a video search result. Hot 1 or 2 shows the top badge, the duration shows only for a
     * positive length, and the comment count shows only when above zero. The dislike and tag views
     * are always hidden for this row type.
     */
    private void bindVideoResultItem(BaseViewHolder helper, HomeMultiItem item) {
        //视频
        final MobileArticleResponse data = item.getMobileArticleResponse();
        // For zero comments the count text becomes a single space, but that view is hidden by the
        // same zero check. Five comments would show the formatted count followed by the "pinglun"
        // string.
        helper.setGone(R.id.tv_video_top, data.getHot() != 0)
                .setGone(R.id.tv_video_duration, data.getVideoDuration() > 0)
                .setGone(R.id.tv_video_dislike, false)
                .setGone(R.id.tv_video_agree, data.getCommentNumber() > 0)
                .setGone(R.id.tv_video_tag, false)
                .setText(R.id.tv_video_title, data.getTitle())
                .setText(R.id.tv_video_origin, data.getOrigin())
                .setText(R.id.tv_video_agree,
                        data.getCommentNumber() == 0 ? " " : CountFormatter.formatCount(data.getCommentNumber()) + mContext.getString(R.string.pinglun))
                .setText(R.id.tv_video_tag,
                        data.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                .setText(R.id.tv_video_time, TimeFormatter.formatTime(data.getCreateTime(), 1))
                .setText(R.id.tv_video_duration, TimeFormatter.formatDuration(data.getVideoDuration(), false));
        RoundedImageView view = helper.getView(R.id.ri_pic_video);

        // A video result with no focus image passes an empty URL to the loader.
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, data.getFocusImg() != null && data.getFocusImg().size() > 0 ? data.getFocusImg().get(0) : "", view, R.mipmap.icon_default_pic);

        // The badge text follows hot: 1 gives the top label and 2 gives the hot label. Any other
        // value clears the text, which matches the badge being hidden when hot is 0.
        switch (data.getHot()) {
            case 1:
                helper.setText(R.id.tv_video_top, mContext.getString(R.string.txt_top));
                break;
            case 2:
                helper.setText(R.id.tv_video_top, mContext.getString(R.string.txt_hot));
                break;
            default:
                helper.setText(R.id.tv_video_top, "");
                break;
        }

    }

    /**
     * Binds a subject (theme) result: theme name, content title, like count with the "点赞" suffix,
     * and the first focus image when one exists.
     */
    private void bindSubjectItem(BaseViewHolder helper, HomeMultiItem item) {
        final MobileArticleResponse data = item.getMobileArticleResponse();
        helper.setText(R.id.tv_subject, data.getThemeName())
                .setText(R.id.tv_content_title, data.getTitle())
                .setText(R.id.tv_subject_agree, data.getSupportNumber() + "点赞");
        if (data.getFocusImg() != null && data.getFocusImg().size() > 0) {
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, data.getFocusImg().get(0), helper.getView(R.id.pic_content), R.mipmap.icon_default_pic);
        }
    }

    /**
     * Binds a brand item. The dislike view is always hidden. The like view shows only when
     * supportNumber is above zero, so its "赞" text for zero never shows. The category is wrapped
     * on both sides by the category_tag string.
     */
    private void bindBrandItem(BaseViewHolder helper, HomeMultiItem item) {
        final MobileArticleResponse data = item.getMobileArticleResponse();
        helper.setGone(R.id.tv_brand_dislike, false)
                .setGone(R.id.tv_brand_agree, data.getSupportNumber() > 0)
                .setText(R.id.tv_title, data.getTitle())
                .setText(R.id.tv_newsfrom, data.getOrigin())
                .setText(R.id.tv_category, mContext.getString(R.string.category_tag) + data.getCategoryName() + mContext.getString(R.string.category_tag))
                .setText(R.id.tv_brand_agree, data.getSupportNumber() == 0 ? "赞"
                        : CountFormatter.formatCount(data.getSupportNumber()));
        // A brand item with no focus image passes an empty URL to the loader.
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, data.getFocusImg() != null && data.getFocusImg().size() > 0 ? data.getFocusImg().get(0) : "", helper.getView(R.id.ri_pic_artical), R.mipmap.icon_default_pic);
    }

    /**
     * Binds an ad row: title, origin text in the time view, and the first focus image when the
     * list is not empty.
     */
    private void bindAdItem(BaseViewHolder helper, HomeMultiItem item) {

        final MobileArticleResponse data = item.getMobileArticleResponse();
        helper.setText(R.id.tv_ad_title, data.getTitle())
                .setText(R.id.tv_ad_time, data.getOrigin());
        if (data.getFocusImg().size() > 0) {
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, data.getFocusImg().get(0), helper.getView(R.id.iv_ad), R.mipmap.icon_default_pic);
        }
    }

    /**
     * Binds TYPE_ARTICLE and TYPE_OTHER rows, which share one layout holding several alternative
     * sections. data.getType() picks one: 1 gives a single-image or three-image section, 2 a
     * text-only section, 3 a picture-set section, and 4 a video section. Each branch hides the
     * other sections. The branches that end by handling hot show the top or hot badge for hot 1
     * and 2 and hide dislike for those. They also register their dislike view for child clicks.
     */
    private void bindArticleItem(final BaseViewHolder helper, HomeMultiItem item) {
        //文章
        final MobileArticleResponse data = item.getMobileArticleResponse();
        // Concatenating with "" turns the formatted time into a String, so it can be captured and
        // reused inside the Runnable below.
        String time = TimeFormatter.formatTime(data.getCreateTime(), 1) + "";
        // True only for TYPE_ARTICLE rows. It feeds the first visibility setting of each badge,
        // before the hot checks that follow in each branch set the badge's final visibility.
        final boolean isTopArticle = item.getItemType() == HomeMultiItem.TYPE_ARTICLE;
        // A content type outside 1 to 4 leaves every section as inflated or recycled.
        switch (data.getType()) {
            case 1:
                if (data.getFocusImg() != null) {
                    // Fewer than three images, including none, uses the single-image section.
                    // Three or more uses the three-image section.
                    if (data.getFocusImg().size() < 3) {
                        // rl_one_pic is the only section shown; the hot/time/source details are
                        // filled later inside the Runnable.
                        helper.setGone(R.id.rl_video, false).setGone(R.id.layout_cover, false).setGone(R.id.ll_pic, false)
                                .setGone(R.id.home_article, false).setGone(R.id.layout_pic, false).setGone(R.id.rl_one_pic, true);

                        if (data.getFocusImg() != null && data.getFocusImg().size() > 0) {
                            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, data.getFocusImg().get(0),
                                    helper.getView(R.id.ri_pic_article), R.mipmap.icon_default_pic);
                        }
                        TextView textView = helper.getView(R.id.tv_title);
                        textView.setText(data.getTitle());
                        // Line count is only known after the TextView has been laid out with the
                        // new title, so the layout choice is posted to run after the next layout
                        // pass. By then the holder may already show another row, since the
                        // Runnable uses the captured data, time and isTopArticle rather than
                        // reading the holder's item again.
                        textView.post(new Runnable() {
                            @Override
                            public void run() {
                                // A title wrapping to three or more lines switches to layout_two.
                                // For example, a title measured at 2 lines keeps layout_one with
                                // its _one views, and one at 4 lines uses layout_two with its _two
                                // views. Both variants get the same fields: category, comment
                                // count with "评论", activity tag, like count with the zan suffix,
                                // and time.
                                if (textView.getLineCount() >= 3) {
                                    //设置布局为第二样式
                                    helper.setGone(R.id.layout_one, false)
                                            .setGone(R.id.layout_two, true)
                                            .setGone(R.id.tv_newsfrom_two, true)
                                            .setGone(R.id.tv_newsagree_two, true)
                                            .setGone(R.id.tv_tag_two, data.getActivity() == 1)
                                            .setText(R.id.tv_category2, mContext.getString(R.string.category_tag) + data.getCategoryName() + mContext.getString(R.string.category_tag))
                                            .setText(R.id.tv_newsagree_two, CountFormatter.formatCount(data.getCommentNumber()) + "评论")
                                            .setText(R.id.tv_tag_two, data.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                                            .setText(R.id.tv_newsfrom_two, data.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                                            .setGone(R.id.tv_top_two, isTopArticle && data.getHot() != 0)
                                            .setText(R.id.tv_newstime_two, time);

                                    // Hot 1 shows the top label and hot 2 the hot label, in both
                                    // cases hiding dislike. Any other value hides the badge and
                                    // leaves dislike to dislikeVisible.
                                    if (data.getHot() == 1) {
                                        //置顶
                                        helper.setGone(R.id.tv_top_two, true)
                                                .setGone(R.id.tv_dislike_two, false)
                                                .setText(R.id.tv_top_two, mContext.getString(R.string.txt_top));
                                    } else if (data.getHot() == 2) {
                                        //热点
                                        helper.setGone(R.id.tv_top_two, true)
                                                .setGone(R.id.tv_dislike_two, false)
                                                .setText(R.id.tv_top_two, mContext.getString(R.string.txt_hot));
                                    } else {
                                        // The dislike view shows only when dislikeVisible is
                                        // false.
                                        helper.setGone(R.id.tv_top_two, false)
                                                .setGone(R.id.tv_dislike_two, dislikeVisible ? false : true);
                                    }
                                    // The click registration sits inside the Runnable, so the
                                    // listener for the _two dislike view exists only once the
                                    // posted layout choice has run.
                                    helper.addOnClickListener(R.id.tv_dislike_two);
                                } else {
                                    //设置布局为第一种样式
                                    helper.setGone(R.id.layout_one, true)
                                            .setGone(R.id.layout_two, false)
                                            .setGone(R.id.tv_newsfrom_one, true)
                                            .setGone(R.id.tv_newsagree_one, true)
                                            .setGone(R.id.tv_tag_one, data.getActivity() == 1)
                                            .setText(R.id.tv_newsagree_one, CountFormatter.formatCount(data.getCommentNumber()) + "评论")
                                            .setText(R.id.tv_category_one_img, mContext.getString(R.string.category_tag) + data.getCategoryName() + mContext.getString(R.string.category_tag))
                                            .setText(R.id.tv_tag_one, data.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                                            .setText(R.id.tv_newsfrom_one, data.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                                            .setGone(R.id.tv_top_one, isTopArticle && data.getHot() != 0)
                                            .setText(R.id.tv_newstime_one, time);

                                    if (data.getHot() == 1) {
                                        //置顶
                                        helper.setGone(R.id.tv_top_one, true)
                                                .setGone(R.id.tv_dislike_one, false)
                                                .setText(R.id.tv_top_one, mContext.getString(R.string.txt_top));
                                    } else if (data.getHot() == 2) {
                                        //热点
                                        helper.setGone(R.id.tv_top_one, true)
                                                .setGone(R.id.tv_dislike_one, false)
                                                .setText(R.id.tv_top_one, mContext.getString(R.string.txt_hot));
                                    } else {
                                        helper.setGone(R.id.tv_top_one, false)
                                                .setGone(R.id.tv_dislike_one, dislikeVisible ? false : true);
                                    }
                                    helper.addOnClickListener(R.id.tv_dislike_one);
                                }
                            }
                        });
                    } else {
                        // Three-image section: ll_pic is shown and the other sections, plus the
                        // picture-count view, are hidden.
                        helper.setGone(R.id.layout_cover, false).setGone(R.id.home_article, false).setGone(R.id.ll_pic, true)
                                .setGone(R.id.rl_video, false).setGone(R.id.layout_pic, false)
                                .setGone(R.id.rl_one_pic, false).setGone(R.id.tv_news_from, true).setGone(R.id.tv_news_top, isTopArticle && data.getHot() != 0)
                                .setGone(R.id.tv_pic_count, false).setGone(R.id.tv_news_agree, true).setGone(R.id.tv_news_tag, data.getActivity() == 1);

                        // Indexes 0 to 2 are only reached in this branch, where the list has at
                        // least three entries. Any images after the third are not shown.
                        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, data.getFocusImg().get(0),
                                helper.getView(R.id.ri_pic_first), R.mipmap.icon_default_pic);
                        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, data.getFocusImg().get(1),
                                helper.getView(R.id.ri_pic_second), R.mipmap.icon_default_pic);
                        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, data.getFocusImg().get(2),
                                helper.getView(R.id.ri_pic_third), R.mipmap.icon_default_pic);

                        helper.setText(R.id.tv_news_title, data.getTitle())
                                .setText(R.id.tv_news_from, data.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                                .setText(R.id.tv_news_agree, CountFormatter.formatCount(data.getCommentNumber()) + "评论")
                                .setText(R.id.tv_category_three, mContext.getString(R.string.category_tag) + data.getCategoryName() + mContext.getString(R.string.category_tag))
                                .setText(R.id.tv_news_tag, data.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                                .setText(R.id.tv_news_time, time);

                        // Same hot rules as the single-image branch, applied to the tv_news_
                        // views.
                        if (data.getHot() == 1) {
                            //置顶
                            helper.setGone(R.id.tv_news_top, true)
                                    .setGone(R.id.tv_news_dislike, false)
                                    .setText(R.id.tv_news_top, mContext.getString(R.string.txt_top));
                        } else if (data.getHot() == 2) {
                            //热点
                            helper.setGone(R.id.tv_news_top, true)
                                    .setGone(R.id.tv_news_dislike, false)
                                    .setText(R.id.tv_news_top, mContext.getString(R.string.txt_hot));
                        } else {
                            helper.setGone(R.id.tv_news_top, false)
                                    .setGone(R.id.tv_news_dislike, dislikeVisible ? false : true);
                        }
                        helper.addOnClickListener(R.id.tv_news_dislike);
                    }
                }
                break;
            // Text-only article: home_article is shown and no image is loaded. The other fields
            // follow the same format as the image sections: like count with the zan suffix,
            // comment count with "评论", and the category between category_tag strings.
            case 2:
                helper.setGone(R.id.home_article, true).setGone(R.id.rl_video, false).setGone(R.id.ll_pic, false)
                        .setGone(R.id.layout_cover, false).setGone(R.id.rl_one_pic, false).setGone(R.id.layout_pic, false)
                        .setGone(R.id.tv_article_top, isTopArticle && data.getHot() != 0).setGone(R.id.tv_article_from, true)
                        .setGone(R.id.tv_article_tag, data.getActivity() == 1).setGone(R.id.tv_article_agree, true);

                helper.setText(R.id.tv_article_title, data.getTitle())
                        .setText(R.id.tv_article_from, data.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                        .setText(R.id.tv_article_agree, CountFormatter.formatCount(data.getCommentNumber()) + "评论")
                        .setText(R.id.tv_category_no_img, mContext.getString(R.string.category_tag) + data.getCategoryName() + mContext.getString(R.string.category_tag))
                        .setText(R.id.tv_article_tag, data.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                        .setText(R.id.tv_article_time, time);

                // Hot 1 and 2 set the top or hot label on tv_article_top and hide dislike. Other
                // values hide the badge.
                if (data.getHot() == 1) {
                    //置顶
                    helper.setGone(R.id.tv_article_top, true)
                            .setGone(R.id.tv_article_dislike, false)
                            .setText(R.id.tv_article_top, mContext.getString(R.string.txt_top));
                } else if (data.getHot() == 2) {
                    //热点
                    helper.setGone(R.id.tv_article_top, true)
                            .setGone(R.id.tv_article_dislike, false)
                            .setText(R.id.tv_article_top, mContext.getString(R.string.txt_hot));
                } else {
                    helper.setGone(R.id.tv_article_top, false)
                            .setGone(R.id.tv_article_dislike, dislikeVisible ? false : true);
                }
                helper.addOnClickListener(R.id.tv_article_dislike);
                break;
            // Picture-set article: layout_pic is shown with its title, comment count, origin and
            // picture count. A count of 5 reads "5图". The whole branch is skipped when focusImg is
            // null.
            case 3:
                if (data.getFocusImg() != null) {
                    helper.setGone(R.id.rl_video, false).setGone(R.id.layout_cover, false).setGone(R.id.ll_pic, false)
                            .setGone(R.id.home_article, false).setGone(R.id.layout_pic, true).setGone(R.id.rl_one_pic, false)
                            .setGone(R.id.tv_pic_from, true).setGone(R.id.tv_pic_agree, true)
                            .setGone(R.id.tv_pic_tag, data.getActivity() == 1);

                    helper.setText(R.id.tv_pic_title, data.getTitle())
                            .setText(R.id.tv_pic_agree, CountFormatter.formatCount(data.getCommentNumber()) + "评论")
                            .setText(R.id.tv_pic_tag, data.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                            .setText(R.id.tv_pic_from, data.getOrigin())
                            .setGone(R.id.tv_pic_top, isTopArticle && data.getHot() != 0)
                            .setText(R.id.tv_one_count, data.getPicCount() + "图")
                            .setText(R.id.tv_pic_time, time);

                    if (data.getHot() == 1) {
                        //置顶
                        helper.setGone(R.id.tv_pic_top, true)
                                .setGone(R.id.tv_pic_dislike, false)
                                .setText(R.id.tv_pic_top, mContext.getString(R.string.txt_top));
                    } else if (data.getHot() == 2) {
                        //热点
                        helper.setGone(R.id.tv_pic_top, true)
                                .setGone(R.id.tv_pic_dislike, false)
                                .setText(R.id.tv_pic_top, mContext.getString(R.string.txt_hot));
                    } else {
                        helper.setGone(R.id.tv_pic_top, false)
                                .setGone(R.id.tv_pic_dislike, dislikeVisible ? false : true);
                    }

                    // Only the first image of the set is loaded, into iv_pic_one.
                    if (data.getFocusImg() != null && data.getFocusImg().size() > 0) {
                        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, data.getFocusImg().get(0),
                                helper.getView(R.id.iv_pic_one), R.mipmap.icon_default_pic);
                    }
                    helper.addOnClickListener(R.id.tv_pic_dislike);
                }
                break;
            // Video article inside the article layout: rl_video is shown. The duration text
            // appears only for a positive length, and the like count with the zan suffix goes into
            // the origin view.
            case 4:
                helper.setGone(R.id.layout_cover, false).setGone(R.id.rl_one_pic, false).setGone(R.id.ll_pic, false)
                        .setGone(R.id.home_article, false).setGone(R.id.layout_pic, false)
                        .setGone(R.id.tv_video_duration, data.getVideoDuration() > 0)
                        .setGone(R.id.rl_video, true).setGone(R.id.tv_video_top, isTopArticle && data.getHot() != 0)
                        .setGone(R.id.tv_video_agree, true).setGone(R.id.tv_video_tag, data.getActivity() == 1)
                        .setText(R.id.tv_video_title, data.getTitle())
                        .setText(R.id.tv_video_origin, data.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                        .setText(R.id.tv_video_agree, CountFormatter.formatCount(data.getCommentNumber()) + mContext.getString(R.string.pinglun))
                        .setText(R.id.tv_category_video, mContext.getString(R.string.category_tag) + data.getCategoryName() + mContext.getString(R.string.category_tag))
                        .setText(R.id.tv_video_tag, data.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                        .setText(R.id.tv_video_duration, TimeFormatter.formatDuration(data.getVideoDuration(), false));
                RoundedImageView view = helper.getView(R.id.ri_pic_video);

                // The cover loads only when at least one focus image exists.
                if (data.getFocusImg() != null && data.getFocusImg().size() != 0) {
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, data.getFocusImg().get(0), view, R.mipmap.icon_default_pic);
                }

                // Same hot rules as the other sections, applied to the tv_video_ views.
                if (data.getHot() == 1) {
                    //置顶
                    helper.setGone(R.id.tv_video_top, true)
                            .setGone(R.id.tv_video_dislike, false)
                            .setText(R.id.tv_video_top, mContext.getString(R.string.txt_top));
                } else if (data.getHot() == 2) {
                    //热点
                    helper.setGone(R.id.tv_video_top, true)
                            .setGone(R.id.tv_video_dislike, false)
                            .setText(R.id.tv_video_top, mContext.getString(R.string.txt_hot));
                } else {
                    helper.setGone(R.id.tv_video_top, false)
                            .setGone(R.id.tv_video_dislike, dislikeVisible ? false : true);
                }
                helper.addOnClickListener(R.id.tv_video_dislike);
                break;
        }

    }

    /**
     * Binds a TYPE_PIC row from the picture-article layout: title, origin, picture count with "图",
     * relative time, like count and the first focus image.
     */
    private void bindPicArticleItem(BaseViewHolder helper, HomeMultiItem item) {
        final MobileArticleResponse data = item.getMobileArticleResponse();
        // Dislike and the activity tag are always hidden here, even though the tag text is still
        // set. The like view shows only for a positive supportNumber; for example, 1200 is passed
        // through CountFormatter.formatCount.
        helper.setGone(R.id.tv_pic_dislike, false)
                .setGone(R.id.tv_pic_agree, data.getSupportNumber() > 0)
                .setGone(R.id.tv_pic_tag, false)
                .setText(R.id.tv_pic_title, data.getTitle())
                .setText(R.id.tv_pic_from, data.getOrigin())
                .setText(R.id.tv_one_count, data.getPicCount() + "图")
                .setText(R.id.tv_pic_time, TimeFormatter.formatTime(data.getCreateTime(), 1))
                .setText(R.id.tv_pic_agree, data.getSupportNumber() == 0 ? "赞"
                        : CountFormatter.formatCount(data.getSupportNumber()))
                .setText(R.id.tv_pic_tag, data.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "");

        if (data.getFocusImg() != null && data.getFocusImg().size() > 0) {
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, data.getFocusImg().get(0), helper.getView(R.id.iv_pic_one), R.mipmap.icon_default_pic);
        }
    }
}
