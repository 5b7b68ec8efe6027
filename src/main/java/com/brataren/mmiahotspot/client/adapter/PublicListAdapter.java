/*
 * Binds a mixed home list of HomeMultiItem rows to recycled views, with each row type mapped to a
 * layout in the constructor. The library calls convert for each row, convert hands off to
 * bindItem, and bindItem picks a binder by the holder's view type. Article-style rows go on to
 * bindNews, which picks a layout section by the article's own numeric type. Holders are reused, so
 * every news branch that binds shows its own section, hides the others and sets label visibility
 * again before filling text and images. Header links and dislike buttons are registered as child
 * clicks, so the listener set on the adapter receives them.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.bean.HomeMultiItem;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.TimeFormatter;

import java.util.List;

public class PublicListAdapter extends BaseMultiItemQuickAdapter<HomeMultiItem, BaseViewHolder> {
    /**
     * TYPE_ARTICLE and TYPE_OTHER share one layout and one binder and differ only in the showTop
     * flag that bindNews derives from the item type. A new row type needs both an addItemType call
     * here and a case in bindItem.
     */
    public PublicListAdapter(List<HomeMultiItem> homeMultiItems) {
        super(homeMultiItems);
        addItemType(HomeMultiItem.TYPE_HEADER, R.layout.view_home_public_header);
        addItemType(HomeMultiItem.TYPE_ARTICLE, R.layout.view_news_hotarticle_new);
        addItemType(HomeMultiItem.TYPE_PIC, R.layout.view_homepage_new_pic);
        addItemType(HomeMultiItem.TYPE_OTHER, R.layout.view_news_hotarticle_new);
        addItemType(HomeMultiItem.TYPE_AD, R.layout.item_home_ad);
        addItemType(HomeMultiItem.TYPE_BACK_AD, R.layout.item_home_back_ad);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItem item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, HomeMultiItem item) {
        // Header rows bind no data, only click listeners; a view type not listed here leaves the
        // reused view as it was.
        switch (helper.getItemViewType()) {
            case HomeMultiItem.TYPE_HEADER:
                addClickListeners(helper);
                break;
            case HomeMultiItem.TYPE_ARTICLE:
            case HomeMultiItem.TYPE_OTHER:
                bindNews(helper, item);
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
            default:
                break;
        }
    }

    private void addClickListeners(BaseViewHolder helper) {
        // All three header entries report through the adapter's child-click listener, and the
        // caller tells them apart by view id.
        helper.addOnClickListener(R.id.tv_public_person)
                .addOnClickListener(R.id.tv_public_organization)
                .addOnClickListener(R.id.tv_public_ranking);
    }

    /**
     * Ad rows put the title in tv_ad_title and the origin text in the view named tv_ad_time; no
     * click listener is registered for them.
     */
    private void bindAd(BaseViewHolder helper, HomeMultiItem item) {
        MobileArticleResponse mobileArticleResponse = item.getMobileArticleResponse();
        helper.setText(R.id.tv_ad_title, mobileArticleResponse.getTitle())
                .setText(R.id.tv_ad_time, mobileArticleResponse.getOrigin());
        // A null focus image list loads no image, as in the news branches.
        if (mobileArticleResponse.getFocusImg() != null && mobileArticleResponse.getFocusImg().size() > 0) {
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0)
                    , helper.getView(R.id.iv_ad), R.mipmap.icon_default_pic);
        }
    }

    /**
     * Back-ad rows show the title, a fixed category label and the origin, with no image and no
     * click listener.
     */
    private void bindBackAd(BaseViewHolder helper, HomeMultiItem item) {
        MobileArticleResponse mobileArticleResponse = item.getMobileArticleResponse();
        helper.setText(R.id.back_ad_title, mobileArticleResponse.getTitle())
                .setText(R.id.back_ad_categoryName, "广告")
                .setText(R.id.back_ad_time, mobileArticleResponse.getOrigin());

    }

    /**
     * Picks the layout section from the article type: 4 is video, 1 is single or triple picture by
     * image count, 2 is text only, 3 is a picture set and 8 is a journal cover; other types bind
     * nothing. Each branch that binds makes its own section visible and the other five gone,
     * because the same layout is reused across types.
     */
    private void bindNews(final BaseViewHolder helper, HomeMultiItem item) {
        final MobileArticleResponse mobileArticleResponse = item.getMobileArticleResponse();
        // Computed once and declared final so the deferred title Runnable in case 1 can read it;
        // appending the empty string turns whatever formatTime returns into a String.
        final String time = TimeFormatter.formatTime(mobileArticleResponse.getCreateTime(), 1) + "";
        // True for TYPE_ARTICLE rows and false for TYPE_OTHER rows, which share this binder.
        final boolean showTop = item.getItemType() == HomeMultiItem.TYPE_ARTICLE;
        switch (mobileArticleResponse.getType()) {
            case 4://视频
                // The video section hides the like count when support is zero or less, hides the
                // duration unless it is above zero, and hides the activity tag unless activity
                // equals 1; hidden views still get their text.
                helper.setGone(R.id.rl_video, true)
                        .setGone(R.id.layout_cover, false)
                        .setGone(R.id.rl_one_pic, false)
                        .setGone(R.id.ll_pic, false)
                        .setGone(R.id.home_article, false)
                        .setGone(R.id.layout_pic, false)
                        .setGone(R.id.tv_video_top, showTop && mobileArticleResponse.getHot() != 0)
                        .setGone(R.id.tv_video_duration, mobileArticleResponse.getVideoDuration() > 0f)//视频时长
                        .setGone(R.id.tv_video_agree, mobileArticleResponse.getSupportNumber() > 0)
                        .setGone(R.id.tv_video_tag, mobileArticleResponse.getActivity() == 1)
                        .setText(R.id.tv_video_title, mobileArticleResponse.getTitle())
                        .setText(R.id.tv_video_origin, mobileArticleResponse.getOrigin())
                        .setText(R.id.tv_video_agree, mobileArticleResponse.getSupportNumber() == 1 ?
                                "赞" : CountFormatter.formatCount(mobileArticleResponse.getSupportNumber()))
                        .setText(R.id.tv_video_tag, mobileArticleResponse.getActivity() == 1 ?
                                mContext.getString(R.string.txt_activity) : "")
                        .setText(R.id.tv_video_time, time)
                        .setText(R.id.tv_video_duration, TimeFormatter.formatDuration(mobileArticleResponse.getVideoDuration(), false));
                RoundedImageView riCover = (RoundedImageView) helper.getView(R.id.ri_pic_video);
                // Only the first focus image is used as the video cover; nothing is loaded for a
                // null or empty list.
                if (mobileArticleResponse.getFocusImg() != null && mobileArticleResponse.getFocusImg().size() != 0) {
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0)
                            , helper.getView(R.id.ri_pic_video), R.mipmap.icon_default_pic);
                }
                // Hot decides the badge. A value of 1 shows the top label and 2 shows the hot
                // label, and both hide the dislike button; any other value, such as 0, hides the
                // badge and shows dislike. These calls come after the chain above, so they set the
                // badge and dislike visibility last.
                if (mobileArticleResponse.getHot() == 1) {
                    helper.setGone(R.id.tv_video_top, true)
                            .setGone(R.id.tv_video_dislike, false)
                            .setText(R.id.tv_video_top, mContext.getString(R.string.txt_top));
                } else if (mobileArticleResponse.getHot() == 2) {
                    helper.setGone(R.id.tv_video_top, true)
                            .setGone(R.id.tv_video_dislike, false)
                            .setText(R.id.tv_video_top, mContext.getString(R.string.txt_hot));
                } else {
                    helper.setGone(R.id.tv_video_top, false).setGone(R.id.tv_video_dislike, true);
                }
                // Registered even while the dislike button is gone; a gone view receives no taps,
                // so the listener only fires when the button is shown.
                helper.addOnClickListener(R.id.tv_video_dislike);
                break;
            case 1:
                // A null focus list binds nothing for this type, while an empty list still takes
                // the single-picture path.
                if (mobileArticleResponse.getFocusImg() != null) {
                    // Fewer than three images, zero included, uses the one-picture section; with
                    // two images only the first is loaded. Three or more images skip this block
                    // and reach the triple section below.
                    if (mobileArticleResponse.getFocusImg().size() < 3) {// 一图
                        helper.setGone(R.id.rl_video, false)
                                .setGone(R.id.layout_cover, false)
                                .setGone(R.id.ll_pic, false)
                                .setGone(R.id.home_article, false)
                                .setGone(R.id.layout_pic, false)
                                .setGone(R.id.rl_one_pic, true);
                        // The size check matters here because an empty list also reaches this
                        // branch.
                        if (mobileArticleResponse.getFocusImg() != null && mobileArticleResponse.getFocusImg().size() > 0) {
                            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0)
                                    , helper.getView(R.id.ri_pic_article), R.mipmap.icon_default_pic);
                        }
                        // The title is set before posting, so the line count read later is
                        // measured for this title.
                        final TextView tvTitle = helper.getView(R.id.tv_title);
                        tvTitle.setText(mobileArticleResponse.getTitle());
                        // the line count is only known after layout; long titles use the second layout
                        tvTitle.post(new Runnable() {
                            @Override
                            public void run() {
                                // Three or more title lines switch to layout_two, otherwise
                                // layout_one is used; each layout fills its own like, tag, badge,
                                // time and dislike views.
                                if (tvTitle.getLineCount() >= 3) {
                                    // In layout_two the from view is always shown and holds the
                                    // support number joined to the txt_zan_comment string rather
                                    // than the origin; for example, 12 gives 12 followed by that
                                    // string.
                                    helper.setGone(R.id.layout_one, false)
                                            .setGone(R.id.layout_two, true)
                                            .setGone(R.id.tv_newsfrom_two, true)
                                            .setGone(R.id.tv_newsagree_two, mobileArticleResponse.getSupportNumber() > 0)
                                            .setGone(R.id.tv_tag_two, mobileArticleResponse.getActivity() == 1)
                                            .setText(R.id.tv_newsagree_two, mobileArticleResponse.getSupportNumber() == 0 ?
                                                    "赞" : CountFormatter.formatCount(mobileArticleResponse.getSupportNumber()))
                                            .setText(R.id.tv_tag_two, mobileArticleResponse.getActivity() == 1 ?
                                                    mContext.getString(R.string.txt_activity) : "")
                                            .setText(R.id.tv_newsfrom_two, mobileArticleResponse.getSupportNumber()
                                                    + mContext.getString(R.string.txt_zan_comment))
                                            .setGone(R.id.tv_top_two, showTop && mobileArticleResponse.getHot() != 0)
                                            .setText(R.id.tv_newstime_two, time);
                                    // Same badge rule as the video branch, applied to the
                                    // layout_two views.
                                    if (mobileArticleResponse.getHot() == 1) {
                                        helper.setGone(R.id.tv_top_two, true)
                                                .setGone(R.id.tv_dislike_two, false)
                                                .setText(R.id.tv_top_two, mContext.getString(R.string.txt_top));
                                    } else if (mobileArticleResponse.getHot() == 2) {
                                        helper.setGone(R.id.tv_top_two, true)
                                                .setGone(R.id.tv_dislike_two, false)
                                                .setText(R.id.tv_top_two, mContext.getString(R.string.txt_hot));
                                    } else {
                                        helper.setGone(R.id.tv_top_two, false).setGone(R.id.tv_dislike_two, true);
                                    }
                                    helper.addOnClickListener(R.id.tv_dislike_two);
                                } else {
                                    // In layout_one the from view shows the origin and is hidden
                                    // when the origin is empty.
                                    helper.setGone(R.id.layout_one, true)
                                            .setGone(R.id.layout_two, false)
                                            .setGone(R.id.tv_newsfrom_one, StringUtil.isNotEmpty(mobileArticleResponse.getOrigin()))
                                            .setGone(R.id.tv_newsagree_one, mobileArticleResponse.getSupportNumber() > 0)
                                            .setGone(R.id.tv_tag_one, mobileArticleResponse.getActivity() == 1)
                                            .setText(R.id.tv_newsagree_one, mobileArticleResponse.getSupportNumber() == 0 ?
                                                    "赞" : CountFormatter.formatCount(mobileArticleResponse.getSupportNumber()))
                                            .setText(R.id.tv_tag_one, mobileArticleResponse.getActivity() == 1 ?
                                                    mContext.getString(R.string.txt_activity) : "")
                                            .setText(R.id.tv_newsfrom_one, mobileArticleResponse.getOrigin())
                                            .setGone(R.id.tv_top_one, showTop && mobileArticleResponse.getHot() != 0)
                                            .setText(R.id.tv_newstime_one, time);
                                    if (mobileArticleResponse.getHot() == 1) {
                                        helper.setGone(R.id.tv_top_one, true)
                                                .setGone(R.id.tv_dislike_one, false)
                                                .setText(R.id.tv_top_one, mContext.getString(R.string.txt_top));
                                    } else if (mobileArticleResponse.getHot() == 2) {
                                        helper.setGone(R.id.tv_top_one, true)
                                                .setGone(R.id.tv_dislike_one, false)
                                                .setText(R.id.tv_top_one, mContext.getString(R.string.txt_hot));
                                    } else {
                                        helper.setGone(R.id.tv_top_one, false).setGone(R.id.tv_dislike_one, true);
                                    }
                                    // Each layout has its own dislike view, so the listener goes
                                    // on the one now in use.
                                    helper.addOnClickListener(R.id.tv_dislike_one);
                                }
                            }
                        });
                        // Leaves the switch, so the three-picture code below runs only when the
                        // list has three or more images.
                        break;
                    }
                    // 三图
                    helper.setGone(R.id.layout_cover, false)
                            .setGone(R.id.rl_one_pic, false)
                            .setGone(R.id.home_article, false)
                            .setGone(R.id.ll_pic, true)
                            .setGone(R.id.rl_video, false)
                            .setGone(R.id.layout_pic, false)
                            .setGone(R.id.tv_news_from, StringUtil.isNotEmpty(mobileArticleResponse.getOrigin()))
                            .setGone(R.id.tv_news_time, true)
                            .setGone(R.id.tv_news_top, showTop && mobileArticleResponse.getHot() != 0)
                            .setGone(R.id.tv_pic_count, false)
                            .setGone(R.id.tv_news_agree, mobileArticleResponse.getSupportNumber() > 0)
                            .setGone(R.id.tv_news_tag, mobileArticleResponse.getActivity() == 1);
                    // The list holds at least three entries here, so indices 0 to 2 exist; any
                    // further images are not shown.
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0)
                            , helper.getView(R.id.ri_pic_first), R.mipmap.icon_default_pic);
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(1)
                            , helper.getView(R.id.ri_pic_second), R.mipmap.icon_default_pic);
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(2)
                            , helper.getView(R.id.ri_pic_third), R.mipmap.icon_default_pic);
                    // Like text is the fixed label when support is 0 and CountFormatter output
                    // otherwise; at 0 the agree view is already gone, so the label is set but not
                    // seen.
                    helper.setText(R.id.tv_news_title, mobileArticleResponse.getTitle())
                            .setText(R.id.tv_news_from, mobileArticleResponse.getOrigin())
                            .setText(R.id.tv_news_agree, mobileArticleResponse.getSupportNumber() == 0 ?
                                    "赞" : CountFormatter.formatCount(mobileArticleResponse.getSupportNumber()))
                            .setText(R.id.tv_news_tag, mobileArticleResponse.getActivity() == 1 ?
                                    mContext.getString(R.string.txt_activity) : "")
                            .setText(R.id.tv_news_time, time);
                    // Same badge and dislike rule as the video branch, on the triple-picture
                    // views.
                    if (mobileArticleResponse.getHot() == 1) {
                        helper.setGone(R.id.tv_news_top, true)
                                .setGone(R.id.tv_news_dislike, false)
                                .setText(R.id.tv_news_top, mContext.getString(R.string.txt_top));
                    } else if (mobileArticleResponse.getHot() == 2) {
                        helper.setGone(R.id.tv_news_top, true)
                                .setGone(R.id.tv_news_dislike, false)
                                .setText(R.id.tv_news_top, mContext.getString(R.string.txt_hot));
                    } else {
                        helper.setGone(R.id.tv_news_top, false).setGone(R.id.tv_news_dislike, true);
                    }
                    helper.addOnClickListener(R.id.tv_news_dislike);
                }
                break;
            case 2://文章(无图）
                // Text-only rows load no image; the from, like and tag views are hidden when the
                // origin is empty, support is zero or less, or activity is not 1.
                helper.setGone(R.id.home_article, true)
                        .setGone(R.id.rl_video, false)
                        .setGone(R.id.ll_pic, false)
                        .setGone(R.id.layout_cover, false)
                        .setGone(R.id.rl_one_pic, false)
                        .setGone(R.id.layout_pic, false)
                        .setGone(R.id.tv_article_top, showTop && mobileArticleResponse.getHot() != 0)
                        .setGone(R.id.tv_article_from, StringUtil.isNotEmpty(mobileArticleResponse.getOrigin()))
                        .setGone(R.id.tv_article_agree, mobileArticleResponse.getSupportNumber() > 0)
                        .setGone(R.id.tv_article_tag, mobileArticleResponse.getActivity() == 1);
                helper.setText(R.id.tv_article_title, mobileArticleResponse.getTitle())
                        .setText(R.id.tv_article_from, mobileArticleResponse.getOrigin())
                        .setText(R.id.tv_article_agree, mobileArticleResponse.getSupportNumber() == 0 ?
                                "赞" : CountFormatter.formatCount(mobileArticleResponse.getSupportNumber()))
                        .setText(R.id.tv_article_tag, mobileArticleResponse.getActivity() == 1 ?
                                mContext.getString(R.string.txt_activity) : "")
                        .setText(R.id.tv_article_time, time);
                // Same badge and dislike rule as the other branches, on the article views.
                if (mobileArticleResponse.getHot() == 1) {
                    helper.setGone(R.id.tv_article_top, true)
                            .setGone(R.id.tv_article_dislike, false)
                            .setText(R.id.tv_article_top, mContext.getString(R.string.txt_top));
                } else if (mobileArticleResponse.getHot() == 2) {
                    helper.setGone(R.id.tv_article_top, true)
                            .setGone(R.id.tv_article_dislike, false)
                            .setText(R.id.tv_article_top, mContext.getString(R.string.txt_hot));
                } else {
                    helper.setGone(R.id.tv_article_top, false).setGone(R.id.tv_article_dislike, true);
                }
                helper.addOnClickListener(R.id.tv_article_dislike);

                break;
            case 3:
                // Only a non-null list with fewer than three images binds the picture-set section;
                // a null list or three or more images binds nothing for type 3.
                if (mobileArticleResponse.getFocusImg() != null && mobileArticleResponse.getFocusImg().size() < 3) {
                    helper.setGone(R.id.rl_video, false)
                            .setGone(R.id.layout_cover, false)
                            .setGone(R.id.ll_pic, false)
                            .setGone(R.id.home_article, false)
                            .setGone(R.id.layout_pic, true)
                            .setGone(R.id.rl_one_pic, false)
                            .setGone(R.id.tv_pic_from, StringUtil.isNotEmpty(mobileArticleResponse.getOrigin()))
                            .setGone(R.id.tv_pic_agree, mobileArticleResponse.getSupportNumber() > 0)
                            .setGone(R.id.tv_pic_tag, mobileArticleResponse.getActivity() == 1);
                    // tv_one_count shows picCount followed by a fixed suffix, so 6 becomes 6 and
                    // that suffix; the number is the article's own picCount, not the size of the
                    // focus list.
                    helper.setText(R.id.tv_pic_title, mobileArticleResponse.getTitle())
                            .setText(R.id.tv_pic_agree, mobileArticleResponse.getSupportNumber() == 0 ?
                                    "赞" : CountFormatter.formatCount(mobileArticleResponse.getSupportNumber()))
                            .setText(R.id.tv_pic_tag, mobileArticleResponse.getActivity() == 1 ?
                                    mContext.getString(R.string.txt_activity) : "")
                            .setText(R.id.tv_pic_from, mobileArticleResponse.getOrigin())
                            .setGone(R.id.tv_pic_top, showTop && mobileArticleResponse.getHot() != 0)
                            .setText(R.id.tv_one_count, mobileArticleResponse.getPicCount() + "图")
                            .setText(R.id.tv_pic_time, time);
                    if (mobileArticleResponse.getHot() == 1) {
                        helper.setGone(R.id.tv_pic_top, true)
                                .setGone(R.id.tv_pic_dislike, false)
                                .setText(R.id.tv_pic_top, mContext.getString(R.string.txt_top));
                    } else if (mobileArticleResponse.getHot() == 2) {
                        helper.setGone(R.id.tv_pic_top, true)
                                .setGone(R.id.tv_pic_dislike, false)
                                .setText(R.id.tv_pic_top, mContext.getString(R.string.txt_hot));
                    } else {
                        helper.setGone(R.id.tv_pic_top, false).setGone(R.id.tv_pic_dislike, true);
                    }
                    // The null check repeats the one above, so here it only guards against an
                    // empty list.
                    if (mobileArticleResponse.getFocusImg() != null && mobileArticleResponse.getFocusImg().size() > 0) {
                        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0)
                                , helper.getView(R.id.iv_pic_one), R.mipmap.icon_default_pic);
                    }
                    helper.addOnClickListener(R.id.tv_pic_dislike);
                }
                break;
            // Cover rows read the issue number and description. A null focus image list loads no
            // cover image.
            case 8:  //期刊封面
                // Cover rows hide the like count when support is zero or less and set no badge or
                // dislike views.
                helper.setGone(R.id.rl_video, false)
                        .setGone(R.id.rl_one_pic, false)
                        .setGone(R.id.ll_pic, false)
                        .setGone(R.id.home_article, false)
                        .setGone(R.id.layout_pic, false)
                        .setGone(R.id.layout_cover, true)
                        .setGone(R.id.tv_cover_agree, mobileArticleResponse.getSupportNumber() > 0);
                helper.setText(R.id.tv_title_cover, mobileArticleResponse.getTitle())
                        .setText(R.id.tv_journal, mobileArticleResponse.getMagazineNumber())
                        .setText(R.id.tv_cover_time, time)
                        .setText(R.id.tv_cover_agree, mobileArticleResponse.getSupportNumber() == 1 ?
                                "赞" : CountFormatter.formatCount(mobileArticleResponse.getSupportNumber()))
                        .setText(R.id.tv_content, mobileArticleResponse.getDescribe());
                if (mobileArticleResponse.getFocusImg() != null && mobileArticleResponse.getFocusImg().size() > 0) {
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0)
                            , helper.getView(R.id.ri_cover), R.mipmap.icon_default_pic);
                }
                break;
            // Unknown article types change no views, so the reused row keeps whatever it last
            // showed.
            default:
                break;
        }
    }

    /**
     * Binds TYPE_PIC rows, which have their own layout, so no sections are toggled. The dislike
     * button is always visible and there is no hot badge. Time uses the same formatTime call as
     * bindNews but goes straight to setText.
     */
    private void bindPicNews(BaseViewHolder helper, HomeMultiItem item) {
        MobileArticleResponse mobileArticleResponse = item.getMobileArticleResponse();
        helper.setGone(R.id.tv_pic_dislike, true)
                .setGone(R.id.tv_pic_agree, mobileArticleResponse.getSupportNumber() > 0)
                .setGone(R.id.tv_pic_tag, mobileArticleResponse.getActivity() == 1)
                .setText(R.id.tv_pic_title, mobileArticleResponse.getTitle())
                .setText(R.id.tv_pic_from, mobileArticleResponse.getOrigin())
                .setText(R.id.tv_one_count, mobileArticleResponse.getPicCount() + "图")
                .setText(R.id.tv_pic_time, TimeFormatter.formatTime(mobileArticleResponse.getCreateTime(), 1))
                .setText(R.id.tv_pic_agree, mobileArticleResponse.getSupportNumber() == 0 ?
                        "赞" : CountFormatter.formatCount(mobileArticleResponse.getSupportNumber()))
                .setText(R.id.tv_pic_tag, mobileArticleResponse.getActivity() == 1 ?
                        mContext.getString(R.string.txt_activity) : "");
        // Only the first image is loaded; a null or empty list loads nothing.
        if (mobileArticleResponse.getFocusImg() != null && mobileArticleResponse.getFocusImg().size() > 0) {
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, mobileArticleResponse.getFocusImg().get(0)
                    , helper.getView(R.id.iv_pic_one), R.mipmap.icon_default_pic);
        }
        helper.addOnClickListener(R.id.tv_pic_dislike);

    }


}
