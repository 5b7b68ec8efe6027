/*
 * Binds a mixed list of rows: date headers, ordinary and other articles, picture sets, creative
 * images and videos, and supply-and-demand posts, each a HomeMultiItem wrapping a
 * MobileArticleResponse. The constructor maps each item type to a layout, convert casts the item,
 * and bindItem picks a binder by item type. Article rows then branch again on the article's own
 * type. They show one container of a shared layout and hide the rest, because recycled holders
 * keep whatever the previous row made visible. Dislike buttons report taps through the adapter's
 * child-click callback, and showDislike gates them on rows that are not marked hot.
 */
package com.brataren.mmiahotspot.client.adapter.ad;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.bean.HomeMultiItem;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.TimeFormatter;

import java.util.List;

/**
 * 我的足迹 适配器
 */

public class MyFootprintAdapter extends BaseMultiItemQuickAdapter{

    /**
     * When false, hides the dislike button on picture rows and on article rows whose hot value is
     * neither 1 nor 2; rows with hot 1 or 2 hide it anyway.
     */
    private boolean showDislike = true;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a HomeMultiItem; any other object fails this cast with a
        // ClassCastException.
        bindItem(helper, (HomeMultiItem) item);
    }

    /**
     * Every type registered here has a binder in bindItem; type 4 shares type 1's layout and
     * binder.
     */
    public MyFootprintAdapter(List data) {
        super(data);
        // Each addItemType pairs an item type with the layout inflated for it; bindItem needs a
        // case for the same type, or rows of that type are inflated but left unbound.
        addItemType(HomeMultiItem.TYPE_FOOTPRINT_HEADER, R.layout.header_mint_footprint);
        // 普通文章
        addItemType(HomeMultiItem.TYPE_ARTICLE, R.layout.item_home_one_pic);
        addItemType(HomeMultiItem.TYPE_CREATIVE_IMG, R.layout.item_creative_image);
        addItemType(HomeMultiItem.TYPE_CREATIVE_VIDEO, R.layout.item_creative_video);
        addItemType(HomeMultiItem.TYPE_NEED_SUPPLY, R.layout.item_ad_needs);
        addItemType(HomeMultiItem.TYPE_ARTICLE, R.layout.view_news_hotarticle_new);
        addItemType(HomeMultiItem.TYPE_PIC, R.layout.view_homepage_new_pic);
        addItemType(HomeMultiItem.TYPE_OTHER, R.layout.view_news_hotarticle_new);
    }

    protected void bindItem(BaseViewHolder holder, HomeMultiItem item) {
        // Dispatches on the wrapper's item type, not on the article's own type. TYPE_ARTICLE and
        // TYPE_OTHER share one binder, which branches on article.getType() itself. Any other type
        // falls to the empty default, and the row keeps its inflated or recycled content.
        switch (item.getItemType()) {
            case HomeMultiItem.TYPE_FOOTPRINT_HEADER:
                // Header rows show only the article's creation time in the MM月dd日 month-day
                // pattern, so a header item must still carry a MobileArticleResponse.
                holder.setText(R.id.tv_time, TimeFormatter.format(item.getMobileArticleResponse().getCreateTime(), "MM月dd日"));
                break;
            case HomeMultiItem.TYPE_ARTICLE:
            case HomeMultiItem.TYPE_OTHER:
                bindArticleItem(holder, item);
                break;
            case HomeMultiItem.TYPE_PIC:
                bindPicItem(holder, item);
                break;
            case HomeMultiItem.TYPE_CREATIVE_IMG:
                bindCreativeImageItem(holder, item);
                break;
            case HomeMultiItem.TYPE_CREATIVE_VIDEO:
                bindCreativeVideoItem(holder, item);
                break;
            case HomeMultiItem.TYPE_NEED_SUPPLY:
                bindNeedsItem(holder, item);
                break;

            default:
        }
    }

    private void bindNeedsItem(BaseViewHolder holder, HomeMultiItem item) {
        MobileArticleResponse bean = item.getMobileArticleResponse();
        GlideImageLoader.getInstance().loadImage(mContext, item.getMobileArticleResponse().getHeadPicture(), (ImageView) holder.getView(R.id.iv_head_needs), R.mipmap.head_pic_default);
        // The price is the raw value after a ¥ sign, e.g. a price of 50 reads ¥50.
        holder.setText(R.id.tv_needs_title, bean.getTitle())
                .setText(R.id.tv_needs_price, "¥" + bean.getPrice())
                .setText(R.id.tv_name_need, bean.getNickName())
                .setText(R.id.tv_time_need, "" + TimeFormatter.formatTime(bean.getCreateTime(), 1));
        // The four label chips in display order; label i of the list goes to tags[i].
        int[] tags = new int[]{R.id.tv_sign1, R.id.tv_sign2, R.id.tv_sign3, R.id.tv_sign4};
        // Hides all chips first, because a recycled holder may still show chips from a row that
        // had more labels.
        holder.setGone(R.id.tv_sign1, false)
                .setGone(R.id.tv_sign2, false)
                .setGone(R.id.tv_sign3, false)
                .setGone(R.id.tv_sign4, false);
        // Labels beyond four are dropped. With 6 labels, count is 4 and labels 0 to 3 show; with 2
        // labels, only tv_sign1 and tv_sign2 show and the other two stay gone. A null label list
        // throws here.
        int count = Math.min(bean.getDemandLabel().size(), 4);
        for (int i = 0; i < count; i++) {
            holder.setText(tags[i], bean.getDemandLabel().get(i));
            holder.setGone(tags[i], true);
        }
    }

    private void bindCreativeImageItem(BaseViewHolder holder, HomeMultiItem item) {
        // Creative rows never offer the follow button, so it is hidden on every bind.
        holder.setGone(R.id.btn_follow, false);
        // Counts are shown unformatted with a suffix, e.g. 12点赞 and 3评论, and the category is
        // wrapped in #, e.g. #Food#.
        holder.setText(R.id.tv_pic_agree, item.getMobileArticleResponse().getSupportNumber() + "点赞")
                .setText(R.id.tv_pic_comment, item.getMobileArticleResponse().getCommentNumber() + "评论")
                .setText(R.id.tv_pic_type, "#" + item.getMobileArticleResponse().getCategoryName() + "#");
        holder.setText(R.id.tv_pic_title, item.getMobileArticleResponse().getTitle())
                .setText(R.id.tv_account_name, item.getMobileArticleResponse().getNickName());
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getMobileArticleResponse().getHeadPicture(), (ImageView) holder.getView(R.id.iv_head_recommend), R.mipmap.head_pic_default);
        // If there are no focus images, the recycled iv_pic_one is cleared so the previous row's
        // picture does not remain. A null list throws here.
        if (item.getMobileArticleResponse().getFocusImg().size() > 0) {
            GlideImageLoader.getInstance().loadUrlImage(mContext, item.getMobileArticleResponse().getFocusImg().get(0), (ImageView) holder.getView(R.id.iv_pic_one));
        } else {
            ((ImageView) holder.getView(R.id.iv_pic_one)).setImageDrawable(null);
        }
    }

    /**
     * Binds the picture-set layout of type 2 rows as the picture-set branch of bindArticleItem
     * does.
     */
    private void bindPicItem(BaseViewHolder holder, HomeMultiItem item) {
        MobileArticleResponse article = item.getMobileArticleResponse();
        // Here tv_pic_agree carries the comment count formatted by CountFormatter, and tv_pic_from
        // shows the origin. The activity tag appears only when getActivity() is 1. tv_one_count
        // shows the set size, e.g. picCount 8 reads 8图.
        holder.setGone(R.id.tv_pic_from, true)
                .setGone(R.id.tv_pic_agree, true)
                .setGone(R.id.tv_pic_tag, article.getActivity() == 1)
                .setGone(R.id.tv_pic_dislike, !showDislike)
                .setText(R.id.tv_pic_title, article.getTitle())
                .setText(R.id.tv_pic_agree, CountFormatter.formatCount(article.getCommentNumber()) + "评论")
                .setText(R.id.tv_pic_tag, article.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                .setText(R.id.tv_pic_from, article.getOrigin())
                .setText(R.id.tv_one_count, article.getPicCount() + "图")
                .setText(R.id.tv_pic_time, "" + TimeFormatter.formatTime(article.getCreateTime(), 1));
        // The cover loads only when the focus list is non-null and non-empty, using the first
        // image with icon_default_pic as placeholder.
        if (article.getFocusImg() != null && article.getFocusImg().size() > 0) {
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, article.getFocusImg().get(0), (ImageView) holder.getView(R.id.iv_pic_one), R.mipmap.icon_default_pic);
        }
    }

    private void bindCreativeVideoItem(BaseViewHolder holder, HomeMultiItem item) {
        // Reuses the creative image binder for the shared views and then adds the duration, so the
        // video layout must contain every view that binder touches plus tv_length.
        bindCreativeImageItem(holder, item);
        holder.setText(R.id.tv_length, TimeFormatter.formatDuration(item.getMobileArticleResponse().getVideoDuration(), false));
    }

    /**
     * Renders articles in one of four forms chosen by article.getType(): 1 pictures, 2 text only,
     * 3 picture set, 4 video. Each form shows one container and hides the other five, since one
     * layout hosts every form and holders are recycled across rows.
     */
    private void bindArticleItem(BaseViewHolder holder, HomeMultiItem item) {
        MobileArticleResponse article = item.getMobileArticleResponse();
        // Formatted once and kept final so the deferred title Runnable below can capture it.
        final String time = "" + TimeFormatter.formatTime(article.getCreateTime(), 1);
        // Only type 1 rows count as top articles; type 4 rows share this binding.
        final boolean showTop = item.getItemType() == HomeMultiItem.TYPE_ARTICLE;
        // Article types other than 1 to 4 hit the empty default and leave every container as the
        // recycled holder had it.
        switch (article.getType()) {
            case 1:// 图文类型
                // A null focus list skips this whole branch, so none of the row's views are
                // rebound.
                if (article.getFocusImg() != null) {
                    // Zero, one or two images all use the single-picture form; e.g. with two
                    // images, only the first is shown.
                    if (article.getFocusImg().size() < 3) {// 单图形式
                        holder.setGone(R.id.rl_video, false)
                                .setGone(R.id.layout_cover, false)
                                .setGone(R.id.ll_pic, false)
                                .setGone(R.id.home_article, false)
                                .setGone(R.id.layout_pic, false)
                                .setGone(R.id.rl_one_pic, true);
                        if (article.getFocusImg() != null && article.getFocusImg().size() > 0) {
                            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, article.getFocusImg().get(0), (ImageView) holder.getView(R.id.ri_pic_article), R.mipmap.icon_default_pic);
                        }
                        final TextView titleView = (TextView) holder.getView(R.id.tv_title);
                        titleView.setText(article.getTitle());
                        // The title's line count is only meaningful after layout, so the choice
                        // between the two meta layouts is posted to the view's message queue; the
                        // text must be set before posting.
                        titleView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Titles under three lines use layout_one, longer ones layout_two.
                                // Each layout holds its own copies of the category, count, tag,
                                // time, top-label and dislike views, so both branches set the same
                                // fields under different ids.
                                if (titleView.getLineCount() < 3) {// 不足三行
                                    holder.setGone(R.id.layout_one, true)
                                            .setGone(R.id.layout_two, false)
                                            .setGone(R.id.tv_newsfrom_one, true)
                                            .setGone(R.id.tv_newsagree_one, true)
                                            .setGone(R.id.tv_tag_one, article.getActivity() == 1)
                                            .setText(R.id.tv_newsagree_one, CountFormatter.formatCount(article.getCommentNumber()) + "评论")
                                            .setText(R.id.tv_category_one_img,mContext.getString(R.string.category_tag) + article.getCategoryName() + mContext.getString(R.string.category_tag))
                                            .setText(R.id.tv_tag_one, article.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                                            .setText(R.id.tv_newsfrom_one, article.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                                            .setGone(R.id.tv_top_one, showTop && article.getHot() != 0)
                                            .setText(R.id.tv_newstime_one, time);
                                    // Hot 1 and hot 2 both force the label visible, with txt_top
                                    // or txt_hot, and hide dislike. Any other hot value hides the
                                    // label and leaves dislike to showDislike.
                                    if (article.getHot() == 1) {
                                        holder.setGone(R.id.tv_top_one, true)
                                                .setGone(R.id.tv_dislike_one, false)
                                                .setText(R.id.tv_top_one, mContext.getString(R.string.txt_top));
                                    } else if (article.getHot() == 2) {
                                        holder.setGone(R.id.tv_top_one, true)
                                                .setGone(R.id.tv_dislike_one, false)
                                                .setText(R.id.tv_top_one, mContext.getString(R.string.txt_hot));
                                    } else {
                                        holder.setGone(R.id.tv_top_one, false)
                                                .setGone(R.id.tv_dislike_one, !showDislike);
                                    }
                                    // Registers this dislike view for the adapter's item-child
                                    // click callback.
                                    holder.addOnClickListener(R.id.tv_dislike_one);
                                } else {
                                    holder.setGone(R.id.layout_one, false)
                                            .setGone(R.id.layout_two, true)
                                            .setGone(R.id.tv_newsfrom_two, true)
                                            .setGone(R.id.tv_newsagree_two, true)
                                            .setGone(R.id.tv_tag_two, article.getActivity() == 1)
                                            .setText(R.id.tv_category2,mContext.getString(R.string.category_tag) + article.getCategoryName() + mContext.getString(R.string.category_tag))
                                            .setText(R.id.tv_newsagree_two, CountFormatter.formatCount(article.getCommentNumber()) + "评论")
                                            .setText(R.id.tv_tag_two, article.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                                            .setText(R.id.tv_newsfrom_two, article.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                                            .setGone(R.id.tv_top_two, showTop && article.getHot() != 0)
                                            .setText(R.id.tv_newstime_two, time);
                                    // Same hot rule as for layout_one, applied to the layout_two
                                    // views.
                                    if (article.getHot() == 1) {
                                        holder.setGone(R.id.tv_top_two, true)
                                                .setGone(R.id.tv_dislike_two, false)
                                                .setText(R.id.tv_top_two, mContext.getString(R.string.txt_top));
                                    } else if (article.getHot() == 2) {
                                        holder.setGone(R.id.tv_top_two, true)
                                                .setGone(R.id.tv_dislike_two, false)
                                                .setText(R.id.tv_top_two, mContext.getString(R.string.txt_hot));
                                    } else {
                                        holder.setGone(R.id.tv_top_two, false)
                                                .setGone(R.id.tv_dislike_two, !showDislike);
                                    }
                                    holder.addOnClickListener(R.id.tv_dislike_two);
                                }
                            }
                        });
                    } else  {// 三图模式
                        // ll_pic is the three-picture container; the picture-count label is hidden
                        // in this form.
                        holder.setGone(R.id.layout_cover, false)
                                .setGone(R.id.home_article, false)
                                .setGone(R.id.ll_pic, true)
                                .setGone(R.id.rl_video, false)
                                .setGone(R.id.layout_pic, false)
                                .setGone(R.id.rl_one_pic, false)
                                .setGone(R.id.tv_news_from, true)
                                .setGone(R.id.tv_news_top, showTop && article.getHot() != 0)
                                .setGone(R.id.tv_pic_count, false)
                                .setGone(R.id.tv_news_agree, true)
                                .setGone(R.id.tv_news_tag, article.getActivity() == 1);
                        // The first three images fill the three picture views and any extras are
                        // ignored, e.g. five images show images 0 to 2.
                        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, article.getFocusImg().get(0), (ImageView) holder.getView(R.id.ri_pic_first), R.mipmap.icon_default_pic);
                        GlideImageLoader.getInstance().loadImageCenterCrop(mContext,  article.getFocusImg().get(1), (ImageView) holder.getView(R.id.ri_pic_second), R.mipmap.icon_default_pic);
                        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, article.getFocusImg().get(2), (ImageView) holder.getView(R.id.ri_pic_third), R.mipmap.icon_default_pic);
                        holder.setText(R.id.tv_news_title, article.getTitle())
                                .setText(R.id.tv_news_from, article.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                                .setText(R.id.tv_news_agree, CountFormatter.formatCount(article.getCommentNumber()) + "评论")
                                .setText(R.id.tv_category_three, mContext.getString(R.string.category_tag) + article.getCategoryName() + mContext.getString(R.string.category_tag))
                                .setText(R.id.tv_news_tag, article.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                                .setText(R.id.tv_news_time, time);
                        // Same hot rule: 1 or 2 shows the label with txt_top or txt_hot and hides
                        // dislike; otherwise the label hides and showDislike decides.
                        if (article.getHot() == 1) {
                            holder.setGone(R.id.tv_news_top, true)
                                    .setGone(R.id.tv_news_dislike, false)
                                    .setText(R.id.tv_news_top, mContext.getString(R.string.txt_top));
                        } else if (article.getHot() == 2) {
                            holder.setGone(R.id.tv_news_top, true)
                                    .setGone(R.id.tv_news_dislike, false)
                                    .setText(R.id.tv_news_top, mContext.getString(R.string.txt_hot));
                        } else {
                            holder.setGone(R.id.tv_news_top, false)
                                    .setGone(R.id.tv_news_dislike, !showDislike);

                        }
                        holder.addOnClickListener(R.id.tv_news_dislike);
                    }
                }
                break;
            case 2:// 无图文章
                // Text-only form: only home_article is shown and no image is loaded.
                holder.setGone(R.id.home_article, true)
                        .setGone(R.id.rl_video, false)
                        .setGone(R.id.ll_pic, false)
                        .setGone(R.id.layout_cover, false)
                        .setGone(R.id.rl_one_pic, false)
                        .setGone(R.id.layout_pic, false)
                        .setGone(R.id.tv_article_top, showTop && article.getHot() != 0)
                        .setGone(R.id.tv_article_from, true)
                        .setGone(R.id.tv_article_tag, article.getActivity() == 1)
                        .setGone(R.id.tv_article_agree, true);
                holder.setText(R.id.tv_article_title, article.getTitle())
                        .setText(R.id.tv_article_from, article.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                        .setText(R.id.tv_article_agree, CountFormatter.formatCount(article.getCommentNumber()) + "评论")
                        .setText(R.id.tv_category_no_img,mContext.getString(R.string.category_tag) + article.getCategoryName() + mContext.getString(R.string.category_tag))
                        .setText(R.id.tv_article_tag, article.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                        .setText(R.id.tv_article_time, time);
                // Same hot rule, on the text-only views.
                if (article.getHot() == 1) {
                    holder.setGone(R.id.tv_article_top, true)
                            .setGone(R.id.tv_article_dislike, false)
                            .setText(R.id.tv_article_top, mContext.getString(R.string.txt_top));
                } else if (article.getHot() == 2) {
                    holder.setGone(R.id.tv_article_top, true)
                            .setGone(R.id.tv_article_dislike, false)
                            .setText(R.id.tv_article_top, mContext.getString(R.string.txt_hot));
                } else {
                    holder.setGone(R.id.tv_article_top, false)
                            .setGone(R.id.tv_article_dislike, !showDislike);
                }
                holder.addOnClickListener(R.id.tv_article_dislike);
                break;
            case 3:// 图集
                // As in type 1, a null focus list skips all binding for a picture set.
                if (article.getFocusImg() != null) {
                    holder.setGone(R.id.rl_video, false)
                            .setGone(R.id.layout_cover, false)
                            .setGone(R.id.ll_pic, false)
                            .setGone(R.id.home_article, false)
                            .setGone(R.id.layout_pic, true)
                            .setGone(R.id.rl_one_pic, false)
                            .setGone(R.id.tv_pic_from, true)
                            .setGone(R.id.tv_pic_agree, true)
                            .setGone(R.id.tv_pic_tag, article.getActivity() == 1);
                    holder.setText(R.id.tv_pic_title, article.getTitle())
                            .setText(R.id.tv_pic_agree, CountFormatter.formatCount(article.getCommentNumber()) + "评论")
                            .setText(R.id.tv_pic_tag, article.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                            .setText(R.id.tv_pic_from, article.getOrigin())
                            .setGone(R.id.tv_pic_top, showTop && article.getHot() != 0)
                            .setText(R.id.tv_one_count, article.getPicCount() + "图")
                            .setText(R.id.tv_pic_time, time);
                    // Same hot rule, on the picture-set views.
                    if (article.getHot() == 1) {
                        holder.setGone(R.id.tv_pic_top, true)
                                .setGone(R.id.tv_pic_dislike, false)
                                .setText(R.id.tv_pic_top, mContext.getString(R.string.txt_top));
                    } else if (article.getHot() == 2) {
                        holder.setGone(R.id.tv_pic_top, true)
                                .setGone(R.id.tv_pic_dislike, false)
                                .setText(R.id.tv_pic_top, mContext.getString(R.string.txt_hot));
                    } else {
                        holder.setGone(R.id.tv_pic_top, false)
                                .setGone(R.id.tv_pic_dislike, !showDislike);
                    }
                    if (article.getFocusImg() != null && article.getFocusImg().size() > 0) {
                        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, article.getFocusImg().get(0), (ImageView) holder.getView(R.id.iv_pic_one), R.mipmap.icon_default_pic);
                    }
                    holder.addOnClickListener(R.id.tv_pic_dislike);
                }
                break;
            case 4:// 视频
                // The duration label is visible only for a positive duration. The comment suffix
                // comes from the pinglun string resource rather than a literal.
                holder.setGone(R.id.layout_cover, false)
                        .setGone(R.id.rl_one_pic, false)
                        .setGone(R.id.ll_pic, false)
                        .setGone(R.id.home_article, false)
                        .setGone(R.id.layout_pic, false)
                        .setGone(R.id.tv_video_duration, article.getVideoDuration() > 0)
                        .setGone(R.id.rl_video, true)
                        .setGone(R.id.tv_video_top, showTop && article.getHot() != 0)
                        .setGone(R.id.tv_video_agree, true)
                        .setGone(R.id.tv_video_tag, article.getActivity() == 1)
                        .setText(R.id.tv_video_title, article.getTitle())
                        .setText(R.id.tv_video_origin, article.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                        .setText(R.id.tv_video_agree,CountFormatter.formatCount(article.getCommentNumber()) + mContext.getString(R.string.pinglun))
                        .setText(R.id.tv_category_video, mContext.getString(R.string.category_tag) + article.getCategoryName() + mContext.getString(R.string.category_tag))
                        .setText(R.id.tv_video_tag, article.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                        .setText(R.id.tv_video_duration, TimeFormatter.formatDuration(article.getVideoDuration(), false));

                RoundedImageView imgView = (RoundedImageView) holder.getView(R.id.ri_pic_video);
                // The cover is the first focus image; a null or empty list skips the load.
                if (article.getFocusImg() != null && article.getFocusImg().size() != 0) {
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, article.getFocusImg().get(0), imgView, R.mipmap.icon_default_pic);
                }
                // Same hot rule, on the video views.
                if (article.getHot() == 1) {
                    holder.setGone(R.id.tv_video_top, true)
                            .setGone(R.id.tv_video_dislike, false)
                            .setText(R.id.tv_video_top, mContext.getString(R.string.txt_top));
                } else if (article.getHot() == 2) {
                    holder.setGone(R.id.tv_video_top, true)
                            .setGone(R.id.tv_video_dislike, false)
                            .setText(R.id.tv_video_top, mContext.getString(R.string.txt_hot));
                } else {
                    holder.setGone(R.id.tv_video_top, false)
                            .setGone(R.id.tv_video_dislike, !showDislike);
                }
                holder.addOnClickListener(R.id.tv_video_dislike);
                break;
            default:
        }
    }
}
