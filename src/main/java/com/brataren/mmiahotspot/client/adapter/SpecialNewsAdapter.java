/*
 * Binds article rows for a special-topic list. One row layout contains a container per content
 * kind, and a bind shows the matching container and hides the rest. convert casts the item and
 * passes it through convertArticle to bindArticleFields. That method first sets the group
 * decoration (category header, get-more row, dividers, no-more label) from the item's first and
 * last flags, then switches on getType to fill text, picture-set, video, news or cover views. Taps
 * on the get-more row, the no-more label and the divider are registered as child clicks, so the
 * hosting screen handles them through the base adapter's child-click callback.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.TimeFormatter;

import java.util.List;

public class SpecialNewsAdapter extends BaseQuickAdapter {

    private boolean enabled;

    public SpecialNewsAdapter(int layoutResId, @Nullable List<MobileArticleResponse> data) {
        super(layoutResId, data);
    }

    public SpecialNewsAdapter(@Nullable List<MobileArticleResponse> data) {
        super(data);
    }

    public SpecialNewsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a MobileArticleResponse, or this cast throws ClassCastException.
        convertArticle(helper, (MobileArticleResponse) item);
    }

    protected void convertArticle(BaseViewHolder helper, MobileArticleResponse bean) {
        bindArticleFields(helper, bean);
    }


    private void bindArticleFields(final BaseViewHolder helper, final MobileArticleResponse bean) {
        // In this library setGone(id, true) makes a view VISIBLE and false makes it GONE. So the
        // category header appears only on the first article of a group.
        helper.setGone(R.id.ll_special_type, bean.isFirst());
        // The get-more row needs both conditions: it sits under the last article of a group, and
        // only when that group has more to load.
        helper.setGone(R.id.ll_get_more, bean.isLast() && bean.isHaveMore());
        helper.setGone(R.id.view_divide, bean.isLast()); //listview和分割线
        // The two dividers are exclusive. The last article in a group gets view_divide, and every
        // other article gets divide_special.
        helper.setGone(R.id.divide_special, !bean.isLast());//listview和分割线
        // The no-more label and its divider need the same pair of flags, so they always appear and
        // disappear together.
        helper.setGone(R.id.tv_no_more, bean.isLast() && bean.isLastReal());//已加载全部
        helper.setGone(R.id.divide_special_no_more, bean.isLast() && bean.isLastReal());//已加载全部 分割线
        helper.setText(R.id.tv_article_title, bean.getTitle());
        // Registering child clicks makes taps on these views reach the adapter's item-child-click
        // listener instead of the row click.
        helper.addOnClickListener(R.id.ll_get_more);
        helper.setText(R.id.tv_special_type, bean.getCategoryName());
        helper.addOnClickListener(R.id.tv_no_more);
        helper.addOnClickListener(R.id.view_divide);

        // Formatted once and shared by every branch below. Prefixing "" makes the result a String
        // whatever formatTime returns.
        final String time = "" + TimeFormatter.formatTime(bean.getCreateTime(), 1);
        // isShow is true only for type 1, so in the type 2, 3 and 4 branches any isShow && hot !=
        // 0 condition is false. The hot checks that follow then decide the badge.
        final boolean isShow = bean.getType() == 1;
        // The switch has no default branch. A type outside 1, 2, 3, 4 and 8 leaves the containers
        // as the recycled holder last set them.
        switch (bean.getType()) {
            case 2: {
                helper.setGone(R.id.tv_article_dislike, false);
                // Text-only article: home_article is the only content container left visible.
                helper.setGone(R.id.home_article, true)
                        .setGone(R.id.rl_video, false)
                        .setGone(R.id.ll_pic, false)
                        .setGone(R.id.layout_cover, false)
                        .setGone(R.id.rl_one_pic, false)
                        .setGone(R.id.layout_pic, false)
                        .setGone(R.id.tv_article_top, isShow && bean.getHot() != 0)
                        .setGone(R.id.tv_article_from, StringUtil.isNotEmpty(bean.getOrigin()))
                        .setGone(R.id.tv_article_tag, bean.getActivity() == 1)
                        .setGone(R.id.tv_article_agree, bean.getSupportNumber() > 0);


                helper.setText(R.id.tv_article_title, bean.getTitle())
                        .setText(R.id.tv_article_from, bean.getOrigin())
                        .setText(R.id.tv_article_tag, bean.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                        .setText(R.id.tv_article_time, time);
                // The hot value picks the badge: 1 shows the top text, 2 shows the hot text,
                // anything else hides it. For example, hot 2 first gets hidden by the chain above
                // (isShow is false), then shown here with txt_hot.
                if (bean.getHot() == 1) {
                    helper.setGone(R.id.tv_article_top, true).setText(R.id.tv_article_top, mContext.getString(R.string.txt_top));
                } else if (bean.getHot() == 2) {
                    helper.setGone(R.id.tv_article_top, true).setText(R.id.tv_article_top, mContext.getString(R.string.txt_hot));
                } else {
                    helper.setGone(R.id.tv_article_top, false);
                }
                break;
            }

            case 3: {
                helper.setGone(R.id.tv_pic_dislike, false);
                // With a null image list the picture-set views are not touched at all. Only the
                // dislike view was hidden.
                if (bean.getFocusImg() != null) {
                    helper.setGone(R.id.rl_video, false)
                            .setGone(R.id.layout_cover, false)
                            .setGone(R.id.ll_pic, false)
                            .setGone(R.id.home_article, false)
                            .setGone(R.id.layout_pic, true)
                            .setGone(R.id.rl_one_pic, false)
                            .setGone(R.id.tv_pic_from, StringUtil.isNotEmpty(bean.getOrigin()))
                            .setGone(R.id.tv_pic_agree, bean.getSupportNumber() > 0)
                            .setGone(R.id.tv_pic_tag, bean.getActivity() == 1);
                    helper.setText(R.id.tv_pic_title, bean.getTitle())
                            .setText(R.id.tv_pic_tag, bean.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                            .setText(R.id.tv_pic_from, bean.getOrigin())
                            .setGone(R.id.tv_pic_top, isShow && bean.getHot() != 0)
                            .setText(R.id.tv_one_count, bean.getPicCount() + "图")
                            .setText(R.id.tv_pic_time, time);
                    if (bean.getHot() == 1) {
                        helper.setGone(R.id.tv_pic_top, true).setText(R.id.tv_pic_top, mContext.getString(R.string.txt_top));
                    } else if (bean.getHot() == 2) {
                        helper.setGone(R.id.tv_pic_top, true).setText(R.id.tv_pic_top, mContext.getString(R.string.txt_hot));
                    } else {
                        helper.setGone(R.id.tv_pic_top, false);
                    }
                    // Only the first image of the set is shown, as the single preview.
                    if (bean.getFocusImg() != null && bean.getFocusImg().size() > 0) {
                        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, bean.getFocusImg().get(0), (ImageView) helper.getView(R.id.iv_pic_one), R.mipmap.icon_default_pic);
                    }
                }
                break;
            }

            case 4: {
                //视频
                helper.setGone(R.id.tv_video_dislike, false);
                helper.setGone(R.id.layout_cover, false)
                        .setGone(R.id.rl_one_pic, false)
                        .setGone(R.id.ll_pic, false)
                        .setGone(R.id.home_article, false)
                        .setGone(R.id.layout_pic, false)
                        .setGone(R.id.tv_video_duration, bean.getVideoDuration() > 0)
                        .setGone(R.id.rl_video, true)
                        .setGone(R.id.tv_video_top, isShow && bean.getHot() != 0)
                        .setGone(R.id.tv_video_agree, bean.getSupportNumber() > 0)
                        .setGone(R.id.tv_video_tag, bean.getActivity() == 1)
                        .setText(R.id.tv_video_title, bean.getTitle())
                        .setText(R.id.tv_video_origin, bean.getOrigin())
                        .setText(R.id.tv_video_tag, bean.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                        .setText(R.id.tv_video_time, time)
                        .setText(R.id.tv_video_duration, TimeFormatter.formatDuration(bean.getVideoDuration(), false));
                RoundedImageView pic_video = (RoundedImageView) helper.getView(R.id.ri_pic_video);
                // With no images the previous picture stays in the recycled view, because nothing
                // is loaded over it.
                if (bean.getFocusImg() != null && bean.getFocusImg().size() != 0) {
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext,
                            bean.getFocusImg().get(0), pic_video, R.mipmap.icon_default_pic);
                }
                if (bean.getHot() == 1) {
                    helper.setGone(R.id.tv_video_top, true).setText(R.id.tv_video_top, mContext.getString(R.string.txt_top));
                } else if (bean.getHot() == 2) {
                    helper.setGone(R.id.tv_video_top, true).setText(R.id.tv_video_top, mContext.getString(R.string.txt_hot));
                } else {
                    helper.setGone(R.id.tv_video_top, false);
                }

                break;
            }
            case 1: {
                helper.setGone(R.id.tv_dislike_one, false);
                helper.setGone(R.id.tv_dislike_two, false);
                if (bean.getFocusImg() != null) {
                    //一张图片
                    if (bean.getFocusImg().size() < 3) {
                        helper.setGone(R.id.rl_video, false)
                                .setGone(R.id.layout_cover, false)
                                .setGone(R.id.ll_pic, false)
                                .setGone(R.id.home_article, false)
                                .setGone(R.id.layout_pic, false)
                                .setGone(R.id.rl_one_pic, true);

                        if (bean.getFocusImg() != null && bean.getFocusImg().size() > 0) {
                            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, bean.getFocusImg().get(0), (ImageView) helper.getView(R.id.ri_pic_article), R.mipmap.icon_default_pic);
                        }

                        final TextView tv_title = helper.getView(R.id.tv_title);
                        tv_title.setText(bean.getTitle());
                        // getLineCount depends on the text having been laid out, so the check is
                        // posted to run after layout. Until then the count is not the wrapped line
                        // count.
                        tv_title.post(new Runnable() {
                            @Override
                            public void run() {

                                // A title that wraps to three or more lines switches to
                                // layout_two. Its source label shows the support count plus a
                                // suffix string instead of the origin.
                                if (tv_title.getLineCount() >= 3) {
                                    helper.setGone(R.id.layout_one, false)
                                            .setGone(R.id.layout_two, true)
                                            .setGone(R.id.tv_newsfrom_two, true)
                                            .setGone(R.id.tv_newsagree_two, bean.getSupportNumber() > 0)
                                            .setGone(R.id.tv_tag_two, bean.getActivity() == 1)
                                            .setText(R.id.tv_tag_two, bean.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                                            .setText(R.id.tv_newsfrom_two, bean.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                                            .setGone(R.id.tv_top_two, isShow && bean.getHot() != 0)
                                            .setText(R.id.tv_newstime_two, time);
                                    if (bean.getHot() == 1) {
                                        helper.setGone(R.id.tv_top_two, true).setText(R.id.tv_top_two, mContext.getString(R.string.txt_top));
                                    } else if (bean.getHot() == 2) {
                                        helper.setGone(R.id.tv_top_two, true).setText(R.id.tv_top_two, mContext.getString(R.string.txt_hot));
                                    } else {
                                        helper.setGone(R.id.tv_top_two, false);
                                    }

                                } else {
                                    // Shorter titles use layout_one, which shows the origin when
                                    // it is non-empty, plus the support count.
                                    helper.setGone(R.id.layout_one, true).setGone(R.id.layout_two, false)
                                            .setGone(R.id.tv_newsfrom_one, StringUtil.isNotEmpty(bean.getOrigin()))
                                            .setGone(R.id.tv_newsagree_one, bean.getSupportNumber() > 0)
                                            .setGone(R.id.tv_tag_one, bean.getActivity() == 1)
                                            .setText(R.id.tv_tag_one, bean.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                                            .setText(R.id.tv_newsfrom_one, bean.getOrigin())
                                            .setGone(R.id.tv_top_one, isShow && bean.getHot() != 0)
                                            .setText(R.id.tv_newstime_one, time);
                                    if (bean.getHot() == 1) {
                                        helper.setGone(R.id.tv_top_one, true).setText(R.id.tv_top_one, mContext.getString(R.string.txt_top));
                                    } else if (bean.getHot() == 2) {
                                        helper.setGone(R.id.tv_top_one, true).setText(R.id.tv_top_one, mContext.getString(R.string.txt_hot));
                                    } else {
                                        helper.setGone(R.id.tv_top_one, false);
                                    }
                                }
                            }
                        });
                        // This break leaves the whole switch, so the three-image code below runs
                        // only when three or more images are present.
                        break;
                    }
                    //三张图片
                    helper.setGone(R.id.tv_news_dislike, false);
                    // Three-image news: ll_pic is the visible container, and its picture-count
                    // label is hidden.
                    helper.setGone(R.id.layout_cover, false)
                            .setGone(R.id.home_article, false)
                            .setGone(R.id.ll_pic, true)
                            .setGone(R.id.rl_video, false)
                            .setGone(R.id.layout_pic, false)
                            .setGone(R.id.rl_one_pic, false)
                            .setGone(R.id.tv_news_from, StringUtil.isNotEmpty(bean.getOrigin()))
                            .setGone(R.id.tv_news_time, true)
                            .setGone(R.id.tv_news_top, isShow && bean.getHot() != 0)
                            .setGone(R.id.tv_pic_count, false)
                            .setGone(R.id.tv_news_agree, bean.getSupportNumber() > 0)
                            .setGone(R.id.tv_news_tag, bean.getActivity() == 1);

                    // These three gets cannot go out of range, because the size check above
                    // already sent lists under 3 away.
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext,
                            bean.getFocusImg().get(0),
                            (ImageView) helper.getView(R.id.ri_pic_first), R.mipmap.icon_default_pic);
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext,
                            bean.getFocusImg().get(1),
                            (ImageView) helper.getView(R.id.ri_pic_second), R.mipmap.icon_default_pic);
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext,
                            bean.getFocusImg().get(2),
                            (ImageView) helper.getView(R.id.ri_pic_third), R.mipmap.icon_default_pic);

                    helper.setText(R.id.tv_news_title, bean.getTitle())
                            .setText(R.id.tv_news_from, bean.getOrigin())
                            .setText(R.id.tv_news_tag, bean.getActivity() == 1 ? mContext.getString(R.string.txt_activity) : "")
                            .setText(R.id.tv_news_time, time);
                    if (bean.getHot() == 1) {
                        helper.setGone(R.id.tv_news_top, true).setText(R.id.tv_news_top, mContext.getString(R.string.txt_top));
                    } else if (bean.getHot() == 2) {
                        helper.setGone(R.id.tv_news_top, true).setText(R.id.tv_news_top, mContext.getString(R.string.txt_hot));
                    } else {
                        helper.setGone(R.id.tv_news_top, false);
                    }
                }

                break;
            }
            // The cover row shows the magazine issue number and a description along with title and
            // time.
            case 8: {
                //封面
                helper.setGone(R.id.rl_video, false)
                        .setGone(R.id.rl_one_pic, false)
                        .setGone(R.id.layout_pic, false)
                        .setGone(R.id.ll_pic, false)
                        .setGone(R.id.home_article, false)
                        .setGone(R.id.layout_cover, true)
                        .setGone(R.id.tv_cover_agree, bean.getSupportNumber() > 0);
                helper.setText(R.id.tv_title_cover, bean.getTitle())
                        .setText(R.id.tv_journal, bean.getMagazineNumber())
                        .setText(R.id.tv_cover_time, time)
                        .setText(R.id.tv_content, bean.getDescribe());

                // As with the other types, a null image list leaves the cover image untouched.
                if (bean.getFocusImg() != null && bean.getFocusImg().size() > 0) {
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, bean.getFocusImg().get(0),
                            (ImageView) helper.getView(R.id.ri_cover), R.mipmap.icon_default_pic);
                }
                break;
            }

        }


    }

}
