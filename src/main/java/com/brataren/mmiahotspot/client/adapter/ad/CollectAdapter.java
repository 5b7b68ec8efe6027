/*
 * Binds collected items of five kinds into a RecyclerView list, and each kind inflates its own
 * layout registered in the constructor. The library calls convert for each row, which hands off to
 * bindItem. bindItem applies the edit-mode parts common to every row, the delete area and the
 * selection icon, and then dispatches on the item type to one bind method. Article rows are split
 * further by the article's own type code and image count; each branch shows one sub-layout and
 * hides the others. The edit flag and the selected id list are adapter state read on every bind,
 * and their setters trigger a full rebind.
 */
package com.brataren.mmiahotspot.client.adapter.ad;

import android.view.MotionEvent;
import android.view.View;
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

public class CollectAdapter extends BaseMultiItemQuickAdapter {
    /**
     * When true, every row shows its delete area and a choose or unchoose icon. It is read during
     * each bind, so a change shows only after a rebind, which setEditMode triggers.
     */
    private boolean editMode;
    /**
     * Article ids of the rows marked as chosen. The list is held by reference, not copied, so a
     * caller that changes it in place must call notifyDataSetChanged itself. Null or empty means
     * nothing is chosen.
     */
    public List<String> selectedIds;
    /**
     * Never reassigned in this class, so it stays true. In the branches that consult it, the
     * dislike view is therefore shown on rows whose hot flag is neither 1 nor 2.
     */
    private boolean showDislike = true;

    /**
     * Per-row entry point. The raw base type passes Object, so every data element must be a
     * HomeMultiItem, or the cast throws ClassCastException.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (HomeMultiItem) item);
    }

    public CollectAdapter(List<HomeMultiItem> data, boolean editMode, List<String> selectedIds) {
        super(data);
        this.editMode = editMode;
        this.selectedIds = selectedIds;
        // These five calls map each item type to its layout, and bindItem's switch covers the same
        // five types.
        addItemType(HomeMultiItem.TYPE_ARTICLE, R.layout.view_collection_item);
        addItemType(HomeMultiItem.TYPE_CREATIVE_VIDEO, R.layout.item_collect_creative_video);
        addItemType(HomeMultiItem.TYPE_CREATIVE_IMG, R.layout.item_collect_creative_image);
        addItemType(HomeMultiItem.TYPE_NEED_SUPPLY, R.layout.item_collect_supply);
        addItemType(HomeMultiItem.TYPE_NEED, R.layout.item_collect_ad_needs);
    }

    protected void bindItem(BaseViewHolder helper, HomeMultiItem item) {
        // In this view holder, setGone(id, true) makes the view VISIBLE and setGone(id, false)
        // makes it GONE. The delete area therefore appears only in edit mode.
        helper.setGone(R.id.rl_delete, editMode);
        if (editMode) {
            // chosen is true only when the list exists, is non-empty and contains this item's
            // article id. For example, ids [a, b] and article b give index 1, so the choose icon
            // is drawn. In edit mode every item type goes through this check, so each one needs a
            // MobileArticleResponse with a non-null article id.
            boolean chosen = selectedIds != null && selectedIds.size() > 0 && indexOfSelected(item.getMobileArticleResponse().getArticleId()) != -1;
            if (selectedIds != null && selectedIds.size() > 0 && indexOfSelected(item.getMobileArticleResponse().getArticleId()) != -1) {
                chosen = true;
            }
            if (chosen) {
                helper.setImageResource(R.id.iv_choose, R.mipmap.icon_collection_choose);
            } else {
                helper.setImageResource(R.id.iv_choose, R.mipmap.icon_collection_unchoose);
            }
        }
        // Every row reports taps on ll_item to the adapter's child-click listener, whatever its
        // type.
        helper.addOnClickListener(R.id.ll_item);
        // An item type not listed here gets only the edit-mode and click setup above.
        switch (item.getItemType()) {
            case HomeMultiItem.TYPE_ARTICLE:
                bindArticleItem(helper, item);
                break;
            case HomeMultiItem.TYPE_CREATIVE_IMG://我的创意图片
                bindImageItem(helper, item);
                break;
            case HomeMultiItem.TYPE_CREATIVE_VIDEO://我的创意视频
                bindVideoItem(helper, item);
                break;
            case HomeMultiItem.TYPE_NEED_SUPPLY://供应
                bindSupplyItem(helper, item);
                break;
            case HomeMultiItem.TYPE_NEED://需求
                bindNeedsItem(helper, item);
                break;
        }
    }

    /**
     * Fills a demand row in this order: category, city, avatar and name (each with its own
     * child-click listener), then title, price with a ¥ prefix, nickname, formatted time and up to
     * four labels. getDemandLabel must not return null, since its size is read.
     */
    private void bindNeedsItem(BaseViewHolder helper, HomeMultiItem item) {
        MobileArticleResponse mobileArticleResponse = item.getMobileArticleResponse();
        // The category is wrapped in '#', so a category named Design shows as #Design#.
        helper.setText(R.id.tv_category, "#" + mobileArticleResponse.getCategoryName() + "#");
        helper.setText(R.id.tv_address, mobileArticleResponse.getCityName());
        helper.addOnClickListener(R.id.iv_head_needs)
                .addOnClickListener(R.id.tv_name_need);
        GlideImageLoader.getInstance().loadImage(
                mContext,
                mobileArticleResponse.getHeadPicture(),
                (ImageView) helper.getView(R.id.iv_head_needs),
                R.mipmap.head_pic_default);

        helper.setText(R.id.tv_needs_title, mobileArticleResponse.getTitle())
                .setText(R.id.tv_needs_price, "¥" + mobileArticleResponse.getPrice())
                .setText(R.id.tv_name_need, mobileArticleResponse.getNickName())
                .setText(R.id.tv_time_need, "" + TimeFormatter.formatTime(mobileArticleResponse.getCreateTime(), 1));
        int[] signIds = {R.id.tv_sign1, R.id.tv_sign2, R.id.tv_sign3, R.id.tv_sign4};
        // All four label slots are hidden first because holders are recycled. Without this, labels
        // from an earlier item that had more labels would stay visible. The loop then shows only
        // the slots it fills.
        helper.setGone(R.id.tv_sign1, false)
                .setGone(R.id.tv_sign2, false)
                .setGone(R.id.tv_sign3, false)
                .setGone(R.id.tv_sign4, false);
        // The count is capped at the four slots in signIds. Six labels fill tv_sign1 to tv_sign4
        // and the rest are dropped. Two labels fill tv_sign1 and tv_sign2 and leave the other two
        // hidden.
        int size = Math.min(mobileArticleResponse.getDemandLabel().size(), 4);
        for (int i = 0; i < size; i++) {
            helper.setText(signIds[i], mobileArticleResponse.getDemandLabel().get(i));
            helper.setGone(signIds[i], true);
        }
    }

    /**
     * A video row is an image row plus a duration label. bindImageItem fills the shared views
     * first, and only tv_length is added here.
     */
    private void bindVideoItem(BaseViewHolder helper, HomeMultiItem item) {
        bindImageItem(helper, item);
        helper.setText(R.id.tv_length, TimeFormatter.formatDuration(item.getMobileArticleResponse().getVideoDuration(), false));
    }

    /**
     * Shared by image and video rows. It hides the recommend title and writes the like and comment
     * counts with fixed suffixes, the category as #name#, the title and the nickname. getFocusImg
     * must be non-null here. Only its first URL is used, and nothing is loaded when the list is
     * empty.
     */
    private void bindImageItem(BaseViewHolder helper, HomeMultiItem item) {
        helper.setGone(R.id.rl_recommend_title, false);
        helper.setText(R.id.tv_pic_agree, item.getMobileArticleResponse().getSupportNumber() + "点赞")
                .setText(R.id.tv_pic_comment, item.getMobileArticleResponse().getCommentNumber() + "评论")
                .setText(R.id.tv_pic_type, "#" + item.getMobileArticleResponse().getCategoryName() + "#");
        helper.setText(R.id.tv_pic_title, item.getMobileArticleResponse().getTitle())
                .setText(R.id.tv_account_name, item.getMobileArticleResponse().getNickName());
        if (item.getMobileArticleResponse().getFocusImg().size() > 0) {
            GlideImageLoader.getInstance().loadUrlImage(
                    mContext,
                    item.getMobileArticleResponse().getFocusImg().get(0),
                    (ImageView) helper.getView(R.id.iv_pic_one)
            );
        }
    }

    /**
     * Uses the same title, price, time and four-label logic as bindNeedsItem, without the avatar
     * or its click listeners, and adds a centre-cropped cover image.
     */
    private void bindSupplyItem(BaseViewHolder helper, HomeMultiItem item) {
        MobileArticleResponse mobileArticleResponse = item.getMobileArticleResponse();
        helper.setText(R.id.tv_needs_title, mobileArticleResponse.getTitle())
                .setText(R.id.tv_needs_price, "¥" + mobileArticleResponse.getPrice())
                .setText(R.id.tv_name_need, mobileArticleResponse.getNickName())
                .setText(R.id.tv_time_need, "" + TimeFormatter.formatTime(mobileArticleResponse.getCreateTime(), 1));
        int[] signIds = {R.id.tv_sign1, R.id.tv_sign2, R.id.tv_sign3, R.id.tv_sign4};
        helper.setGone(R.id.tv_sign1, false)
                .setGone(R.id.tv_sign2, false)
                .setGone(R.id.tv_sign3, false)
                .setGone(R.id.tv_sign4, false);
        int size = Math.min(mobileArticleResponse.getDemandLabel().size(), 4);
        for (int i = 0; i < size; i++) {
            helper.setText(signIds[i], mobileArticleResponse.getDemandLabel().get(i));
            helper.setGone(signIds[i], true);
        }
        helper.setText(R.id.tv_category, "#" + mobileArticleResponse.getCategoryName() + "#");
        helper.setText(R.id.tv_address, mobileArticleResponse.getCityName());
        // Unlike bindImageItem, this accepts a null or empty image list. picUrl then stays empty,
        // and the loader is still called with icon_default_pic as its default, so the cover view
        // is rebound on every pass.
        String picUrl = "";
        if (mobileArticleResponse.getFocusImg() != null && mobileArticleResponse.getFocusImg().size() > 0) {
            picUrl = mobileArticleResponse.getFocusImg().get(0);
        }
        GlideImageLoader.getInstance().loadImageCenterCrop(
                mContext,
                picUrl,
                (ImageView) helper.getView(R.id.iv_supply),
                R.mipmap.icon_default_pic
        );
    }

    /**
     * Binds an article row whose layout holds every article variant at once. getType selects a
     * variant, and its branch shows that variant's container while hiding the others. Types 1, 2,
     * 3, 4 and 10 are handled. Any other type binds nothing beyond the resets at the top.
     */
    private void bindArticleItem(final BaseViewHolder helper, HomeMultiItem item) {
        final MobileArticleResponse article = item.getMobileArticleResponse();
        // Taps on the delete icon go to the child-click listener, the same way as ll_item.
        helper.addOnClickListener(R.id.iv_delete);
        // Returning true consumes every touch that reaches the scroll view, so it never handles
        // them itself and does not scroll by dragging.
        helper.getView(R.id.scrollview).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Only type 10 shows these two views. Hiding them first stops a recycled holder from
        // showing them on another type.
        helper.setGone(R.id.tv_subject, false).setGone(R.id.ll_content, false);
        // Formatted once and declared final so the posted Runnable below can use it.
        final String time = "" + TimeFormatter.formatTime(article.getCreateTime(), 1);
        switch (article.getType()) {
            case 1:
                // When the image list is null, a type-1 row is left unbound.
                if (article.getFocusImg() != null) {
                    // Three or more images use the three-picture layout, ll_pic. Fewer, including
                    // zero, use the one-picture layout in the else branch.
                    if (article.getFocusImg().size() >= 3) {
                        helper.setGone(R.id.layout_cover, false)
                                .setGone(R.id.home_article, false)
                                .setGone(R.id.ll_pic, true)
                                .setGone(R.id.rl_video, false)
                                .setGone(R.id.layout_pic, false)
                                .setGone(R.id.rl_one_pic, false)
                                .setGone(R.id.tv_news_from, true)
                                .setGone(R.id.tv_news_top, false)
                                .setGone(R.id.tv_pic_count, false)
                                .setGone(R.id.tv_news_agree, true)
                                .setGone(R.id.tv_news_tag, article.getActivity() == 1);
                        // Only the first three URLs are used. A list of five shows images 0, 1 and
                        // 2.
                        GlideImageLoader.getInstance().loadImageCenterCrop(
                                mContext,
                                article.getFocusImg().get(0),
                                (ImageView) helper.getView(R.id.ri_pic_first),
                                R.mipmap.icon_default_pic
                        );
                        GlideImageLoader.getInstance().loadImageCenterCrop(
                                mContext,
                                article.getFocusImg().get(1),
                                (ImageView) helper.getView(R.id.ri_pic_second),
                                R.mipmap.icon_default_pic
                        );
                        GlideImageLoader.getInstance().loadImageCenterCrop(
                                mContext,
                                article.getFocusImg().get(2),
                                (ImageView) helper.getView(R.id.ri_pic_third),
                                R.mipmap.icon_default_pic
                        );
                        helper.setText(R.id.tv_news_title, article.getTitle())
                                .setText(R.id.tv_news_from, article.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                                .setText(R.id.tv_news_agree, CountFormatter.formatCount(article.getCommentNumber()) + "评论")
                                .setText(R.id.tv_category_three, mContext.getString(R.string.category_tag) +
                                        article.getCategoryName() + mContext.getString(R.string.category_tag))
                                .setText(R.id.tv_news_tag, article.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                                .setText(R.id.tv_news_time, time);
                        // Hot flag 1 shows the top label with the txt_top text, and flag 2 shows
                        // it with txt_hot; both hide the dislike view. Any other value hides the
                        // label and shows dislike while showDislike is true. The same rule repeats
                        // in each variant below, each with its own view ids.
                        if (article.getHot() == 1) {
                            helper.setGone(R.id.tv_news_top, true)
                                    .setGone(R.id.tv_news_dislike, false)
                                    .setText(R.id.tv_news_top, mContext.getString(R.string.txt_top));
                        } else if (article.getHot() == 2) {
                            helper.setGone(R.id.tv_news_top, true)
                                    .setGone(R.id.tv_news_dislike, false)
                                    .setText(R.id.tv_news_top, mContext.getString(R.string.txt_hot));
                        } else {
                            helper.setGone(R.id.tv_news_top, false)
                                    .setGone(R.id.tv_news_dislike, !showDislike);
                        }
                        // The dislike listener is registered whether or not the view is currently
                        // visible.
                        helper.addOnClickListener(R.id.tv_news_dislike);
                    } else {
                        helper.setGone(R.id.layout_cover, false)
                                .setGone(R.id.home_article, false)
                                .setGone(R.id.ll_pic, false)
                                .setGone(R.id.rl_video, false)
                                .setGone(R.id.layout_pic, false)
                                .setGone(R.id.rl_one_pic, true);
                        // The outer check already guarantees a non-null list. With zero images,
                        // ri_pic_article is not loaded.
                        if (article.getFocusImg() != null && article.getFocusImg().size() > 0) {
                            GlideImageLoader.getInstance().loadImageCenterCrop(
                                    mContext,
                                    article.getFocusImg().get(0),
                                    (ImageView) helper.getView(R.id.ri_pic_article),
                                    R.mipmap.icon_default_pic
                            );
                        }
                        final TextView titleView = helper.getView(R.id.tv_title);
                        // The title is set before posting, so the later line count measures this
                        // article's text.
                        titleView.setText(article.getTitle());
                        // The layout depends on how many lines the title takes, known only after layout
                        titleView.post(new Runnable() {
                            @Override
                            public void run() {
                                // The Runnable runs from the view's message queue, after the
                                // pending layout. Three or more title lines switch to layout_two
                                // and fewer switch to layout_one, each with its own count, tag,
                                // category, top and dislike views. Until the Runnable runs, the
                                // row keeps whichever of the two layouts it showed before.
                                if (titleView.getLineCount() >= 3) {
                                    helper.setGone(R.id.layout_one, false)
                                            .setGone(R.id.layout_two, true)
                                            .setGone(R.id.tv_newsfrom_two, true)
                                            .setGone(R.id.tv_newsagree_two, true)
                                            .setGone(R.id.tv_tag_two, article.getActivity() == 1)
                                            .setText(R.id.tv_category2, mContext.getString(R.string.category_tag) +
                                                    article.getCategoryName() + mContext.getString(R.string.category_tag))
                                            .setText(R.id.tv_newsagree_two, CountFormatter.formatCount(article.getCommentNumber()) + "评论")
                                            .setText(R.id.tv_tag_two, article.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                                            .setText(R.id.tv_newsfrom_two, article.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                                            .setGone(R.id.tv_top_two, false)
                                            .setText(R.id.tv_newstime_two, time);
                                    if (article.getHot() == 1) {
                                        helper.setGone(R.id.tv_top_two, true)
                                                .setGone(R.id.tv_dislike_two, false)
                                                .setText(R.id.tv_top_two, mContext.getString(R.string.txt_top));
                                    } else if (article.getHot() == 2) {
                                        helper.setGone(R.id.tv_top_two, true)
                                                .setGone(R.id.tv_dislike_two, false)
                                                .setText(R.id.tv_top_two, mContext.getString(R.string.txt_hot));
                                    } else {
                                        helper.setGone(R.id.tv_top_two, false)
                                                .setGone(R.id.tv_dislike_two, !showDislike);
                                    }
                                    // Only the dislike view of the variant just chosen gets a
                                    // listener.
                                    helper.addOnClickListener(R.id.tv_dislike_two);
                                } else {
                                    helper.setGone(R.id.layout_one, true)
                                            .setGone(R.id.layout_two, false)
                                            .setGone(R.id.tv_newsfrom_one, true)
                                            .setGone(R.id.tv_newsagree_one, true)
                                            .setGone(R.id.tv_tag_one, article.getActivity() == 1)
                                            .setText(R.id.tv_newsagree_one, CountFormatter.formatCount(article.getCommentNumber()) + "评论")
                                            .setText(R.id.tv_category_one_img, mContext.getString(R.string.category_tag) +
                                                    article.getCategoryName() + mContext.getString(R.string.category_tag))
                                            .setText(R.id.tv_tag_one, article.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                                            .setText(R.id.tv_newsfrom_one, article.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                                            .setGone(R.id.tv_top_one, false)
                                            .setText(R.id.tv_newstime_one, time);
                                    if (article.getHot() == 1) {
                                        helper.setGone(R.id.tv_top_one, true)
                                                .setGone(R.id.tv_dislike_one, false)
                                                .setText(R.id.tv_top_one, mContext.getString(R.string.txt_top));
                                    } else if (article.getHot() == 2) {
                                        helper.setGone(R.id.tv_top_one, true)
                                                .setGone(R.id.tv_dislike_one, false)
                                                .setText(R.id.tv_top_one, mContext.getString(R.string.txt_hot));
                                    } else {
                                        helper.setGone(R.id.tv_top_one, false)
                                                .setGone(R.id.tv_dislike_one, !showDislike);
                                    }
                                    helper.addOnClickListener(R.id.tv_dislike_one);
                                }
                            }
                        });
                    }
                }
                break;
            // Bound only when the image list is non-null. Here tv_pic_from shows the origin rather
            // than a count, and tv_pic_agree holds the comment count.
            case 3://图集
                if (article.getFocusImg() != null) {
                    helper.setGone(R.id.rl_video, false)
                            .setGone(R.id.layout_cover, false)
                            .setGone(R.id.ll_pic, false)
                            .setGone(R.id.home_article, false)
                            .setGone(R.id.layout_pic, true)
                            .setGone(R.id.rl_one_pic, false)
                            .setGone(R.id.tv_pic_from, true)
                            .setGone(R.id.tv_pic_agree, true)
                            .setGone(R.id.tv_pic_tag, article.getActivity() == 1);
                    helper.setText(R.id.tv_pic_title, article.getTitle())
                            .setText(R.id.tv_pic_agree, CountFormatter.formatCount(article.getCommentNumber()) + "评论")
                            .setText(R.id.tv_pic_tag, article.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                            .setText(R.id.tv_pic_from, article.getOrigin())
                            .setGone(R.id.tv_pic_top, false)
                            .setText(R.id.tv_one_count, article.getPicCount() + "图")
                            .setText(R.id.tv_pic_time, time);
                    if (article.getHot() == 1) {
                        helper.setGone(R.id.tv_pic_top, true)
                                .setGone(R.id.tv_pic_dislike, false)
                                .setText(R.id.tv_pic_top, mContext.getString(R.string.txt_top));
                    } else if (article.getHot() == 2) {
                        helper.setGone(R.id.tv_pic_top, true)
                                .setGone(R.id.tv_pic_dislike, false)
                                .setText(R.id.tv_pic_top, mContext.getString(R.string.txt_hot));
                    } else {
                        helper.setGone(R.id.tv_pic_top, false)
                                .setGone(R.id.tv_pic_dislike, !showDislike);
                    }
                    // Only the first image is loaded, and only when there is at least one.
                    if (article.getFocusImg() != null && article.getFocusImg().size() > 0) {
                        GlideImageLoader.getInstance().loadImageCenterCrop(
                                mContext,
                                article.getFocusImg().get(0),
                                (ImageView) helper.getView(R.id.iv_pic_one),
                                R.mipmap.icon_default_pic
                        );
                    }
                    helper.addOnClickListener(R.id.tv_pic_dislike);
                }
                break;
            case 4://视频
                // The video variant is bound whatever the image list holds. The duration label
                // shows only when the duration is above zero, and the comment suffix comes from
                // the pinglun string resource rather than a literal.
                helper.setGone(R.id.layout_cover, false)
                        .setGone(R.id.rl_one_pic, false)
                        .setGone(R.id.ll_pic, false)
                        .setGone(R.id.home_article, false)
                        .setGone(R.id.layout_pic, false)
                        .setGone(R.id.tv_video_duration, article.getVideoDuration() > 0)
                        .setGone(R.id.rl_video, true)
                        .setGone(R.id.tv_video_top, false)
                        .setGone(R.id.tv_video_agree, true)
                        .setGone(R.id.tv_video_tag, article.getActivity() == 1)
                        .setText(R.id.tv_video_title, article.getTitle())
                        .setText(R.id.tv_video_origin, article.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                        .setText(R.id.tv_video_agree, CountFormatter.formatCount(article.getCommentNumber()) + mContext.getString(R.string.pinglun))
                        .setText(R.id.tv_category_video, mContext.getString(R.string.category_tag) +
                                article.getCategoryName() + mContext.getString(R.string.category_tag))
                        .setText(R.id.tv_video_tag, article.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                        .setText(R.id.tv_video_duration, TimeFormatter.formatDuration(article.getVideoDuration(), false));
                RoundedImageView pic = helper.getView(R.id.ri_pic_video);
                // The cover is loaded only when at least one image URL exists.
                if (article.getFocusImg() != null && article.getFocusImg().size() != 0) {
                    GlideImageLoader.getInstance().loadImageCenterCrop(
                            mContext,
                            article.getFocusImg().get(0),
                            pic,
                            R.mipmap.icon_default_pic);
                }
                if (article.getHot() == 1) {
                    helper.setGone(R.id.tv_video_top, true)
                            .setGone(R.id.tv_video_dislike, false)
                            .setText(R.id.tv_video_top, mContext.getString(R.string.txt_top));
                } else if (article.getHot() == 2) {
                    helper.setGone(R.id.tv_video_top, true)
                            .setGone(R.id.tv_video_dislike, false)
                            .setText(R.id.tv_video_top, mContext.getString(R.string.txt_hot));
                } else {
                    helper.setGone(R.id.tv_video_top, false)
                            .setGone(R.id.tv_video_dislike, !showDislike);
                }
                helper.addOnClickListener(R.id.tv_video_dislike);
                break;
            case 2:
                // This is the text-only variant. home_article is shown and no image is loaded.
                helper.setGone(R.id.home_article, true)
                        .setGone(R.id.rl_video, false)
                        .setGone(R.id.ll_pic, false)
                        .setGone(R.id.layout_cover, false)
                        .setGone(R.id.rl_one_pic, false)
                        .setGone(R.id.layout_pic, false)
                        .setGone(R.id.tv_article_top, false)
                        .setGone(R.id.tv_article_from, true)
                        .setGone(R.id.tv_article_tag, article.getActivity() == 1)
                        .setGone(R.id.tv_article_agree, true);
                helper.setText(R.id.tv_article_title, article.getTitle())
                        .setText(R.id.tv_article_from, article.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                        .setText(R.id.tv_article_agree, CountFormatter.formatCount(article.getCommentNumber()) + "评论")
                        .setText(R.id.tv_category_no_img, mContext.getString(R.string.category_tag) +
                                article.getCategoryName() + mContext.getString(R.string.category_tag))
                        .setText(R.id.tv_article_tag, article.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                        .setText(R.id.tv_article_time, time);
                if (article.getHot() == 1) {
                    helper.setGone(R.id.tv_article_top, true)
                            .setGone(R.id.tv_article_dislike, false)
                            .setText(R.id.tv_article_top, mContext.getString(R.string.txt_top));
                } else if (article.getHot() == 2) {
                    helper.setGone(R.id.tv_article_top, true)
                            .setGone(R.id.tv_article_dislike, false)
                            .setText(R.id.tv_article_top, mContext.getString(R.string.txt_hot));
                } else {
                    helper.setGone(R.id.tv_article_top, false);
                }
                helper.addOnClickListener(R.id.tv_article_dislike);
                break;
            case 10://内容
                // Bound only when at least one image exists. tv_subject carries the theme name,
                // tv_content_from the support count with a 点赞 suffix, and tv_content_time the
                // comment count with a 评论 suffix. tv_content_agree is hidden.
                if (article.getFocusImg() != null && article.getFocusImg().size() > 0) {
                    helper.setGone(R.id.rl_video, false)
                            .setGone(R.id.rl_one_pic, false)
                            .setGone(R.id.layout_cover, false)
                            .setGone(R.id.ll_content, true)
                            .setGone(R.id.ll_pic, false)
                            .setGone(R.id.layout_pic, false)
                            .setGone(R.id.home_article, false)
                            .setGone(R.id.tv_content_from, true)
                            .setGone(R.id.tv_content_time, true)
                            .setGone(R.id.tv_subject, true)
                            .setGone(R.id.tv_content_agree, false);
                    helper.setText(R.id.tv_subject, article.getThemeName())
                            .setText(R.id.tv_content_title, article.getTitle())
                            .setText(R.id.tv_content_from, article.getSupportNumber() + "点赞")
                            .setText(R.id.tv_content_time, article.getCommentNumber() + "评论");
                    GlideImageLoader.getInstance().loadImageCenterCrop(
                            mContext,
                            article.getFocusImg().get(0),
                            (ImageView) helper.getView(R.id.ri_pic_content),
                            R.mipmap.icon_default_pic
                    );
                }
                break;
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so the delete areas and choose icons follow the new
     * mode.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * A linear scan that keeps going after a match, so it returns the last index holding id, or -1
     * when id is absent. For example, ids [x, y, x] and id x give 2. selectedIds must be non-null,
     * and so must id, since equals is called on it.
     */
    private int indexOfSelected(String id) {
        int index = -1;
        for (int i = 0; i < selectedIds.size(); i++) {
            if (id.equals(selectedIds.get(i))) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Replaces the held reference without copying the list, then rebinds every row so the choose
     * icons match the new selection.
     */
    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }
}
