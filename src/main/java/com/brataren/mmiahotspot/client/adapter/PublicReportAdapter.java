/*
 * Binds article list rows of four view types to their layouts, filling title, source, support
 * count, hot tag and cover pictures from each item's MobileArticleResponse. convert casts every
 * row to PublicReportMultiItem, and bindItem sends it by view type to one of three binders; type 2
 * and TYPE_THREE share both the picture layout and the multi-picture binder. All binders apply the
 * same visibility rules: the source shows only when non-empty, the count shows when zero or more,
 * and the tag shows for a nonzero hot value, with 1 and 2 choosing the top and hot strings. The
 * single-picture binder waits until the title has been measured before choosing between its two
 * sub-layouts.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.bean.PublicReportMultiItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.StringUtil;

import java.util.List;

public class PublicReportAdapter extends BaseMultiItemQuickAdapter {


    /**
     * Registers each view type with its layout; the library inflates the layout that matches the
     * item's reported type, so the four types map onto three layouts.
     */
    public PublicReportAdapter(List data) {
        super(data);
        addItemType(PublicReportMultiItem.TYPE_ARTICLE, R.layout.view_public_report_article);
        addItemType(PublicReportMultiItem.TYPE_ONE, R.layout.view_public_report_one);
        addItemType(2, R.layout.view_public_report_pic);
        addItemType(PublicReportMultiItem.TYPE_THREE, R.layout.view_public_report_pic);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Object o) {
        bindItem(helper,(PublicReportMultiItem) o);
    }

    protected void bindItem(BaseViewHolder holder, PublicReportMultiItem item) {
        // Dispatches on the view type resolved from the registrations above; a type with no case
        // leaves the row unbound.
        switch (holder.getItemViewType()) {
            case PublicReportMultiItem.TYPE_ARTICLE:
                bindArticleItem(holder, item);
                break;
            case PublicReportMultiItem.TYPE_ONE:
                bindSinglePicItem(holder, item);
                break;
            case 2:
            case PublicReportMultiItem.TYPE_THREE:
                bindMultiPicItem(holder,item);
                break;
        }
    }

    private void bindArticleItem(BaseViewHolder holder, PublicReportMultiItem item) {
        final MobileArticleResponse article = item.getMobileArticleResponse();
        // setGone takes a visible flag: true shows the view, false hides it as GONE. A support
        // number of -1 hides the count, while 0 still shows it.
        holder.setGone(R.id.tv_article_top, article.getHot() != 0)
                .setGone(R.id.tv_article_from, StringUtil.isNotEmpty(article.getOrigin()))
                .setGone(R.id.tv_article_agree, article.getSupportNumber() >= 0);

        holder.setText(R.id.tv_article_title, article.getTitle())
                .setText(R.id.tv_article_from, article.getOrigin())
                .setText(R.id.tv_article_agree, CountFormatter.formatCount(article.getSupportNumber()));

        // Only hot values 1 and 2 set the tag text; the tag itself is shown for any nonzero value.
        if (article.getHot() == 1) {
            holder.setText(R.id.tv_article_top, mContext.getString(R.string.txt_top));
        } else if (article.getHot() == 2) {
            holder.setText(R.id.tv_article_top, mContext.getString(R.string.txt_hot));
        }
    }

    private void bindSinglePicItem(final BaseViewHolder holder, PublicReportMultiItem item) {
        final MobileArticleResponse article = item.getMobileArticleResponse();

        // Only the first focus image is loaded here, so the list needs at least one entry.
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, article.getFocusImg().get(0),
                (ImageView) holder.getView(R.id.ri_pic_article), R.mipmap.icon_default_pic);

        final TextView titleView = holder.getView(R.id.tv_title);
        titleView.setText(article.getTitle());
        // Choose the layout once the title's line count is known
        titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback, so the layout choice runs once per bind rather
                // than on every later layout pass.
                titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // A title of three or more lines shows layout_two and hides layout_one, and a
                // shorter title does the reverse; a title that wraps to 2 lines fills the _one
                // views.
                if (titleView.getLineCount() >= 3) {
                    holder.setGone(R.id.layout_one, false)
                            .setGone(R.id.layout_two, true)
                            .setGone(R.id.tv_newsfrom_two, StringUtil.isNotEmpty(article.getOrigin()))
                            .setGone(R.id.tv_newsagree_two, article.getSupportNumber() >= 0)
                            .setText(R.id.tv_newsagree_two, article.getSupportNumber() == 0 ? "赞" : CountFormatter.formatCount(article.getSupportNumber()))
                            .setText(R.id.tv_newsfrom_two, article.getOrigin())
                            .setGone(R.id.tv_top_two, article.getHot() != 0);
                    if (article.getHot() == 1) {
                        holder.setText(R.id.tv_top_two, mContext.getString(R.string.txt_top));
                    } else if (article.getHot() == 2) {
                        holder.setText(R.id.tv_top_two, mContext.getString(R.string.txt_hot));
                    }
                } else {
                    holder.setGone(R.id.layout_one, true)
                            .setGone(R.id.layout_two, false)
                            .setGone(R.id.tv_newsfrom_one, StringUtil.isNotEmpty(article.getOrigin()))
                            .setGone(R.id.tv_newsagree_one, article.getSupportNumber() >= 0)
                            .setText(R.id.tv_newsagree_one, article.getSupportNumber() == 0 ? "赞" : CountFormatter.formatCount(article.getSupportNumber()))
                            .setText(R.id.tv_newsfrom_one, article.getOrigin())
                            .setGone(R.id.tv_top_one, article.getHot() != 0);
                    if (article.getHot() == 1) {
                        holder.setText(R.id.tv_top_one, mContext.getString(R.string.txt_top));
                    } else if (article.getHot() == 2) {
                        holder.setText(R.id.tv_top_one, mContext.getString(R.string.txt_hot));
                    }
                }
            }
        });

    }

    private void bindMultiPicItem(BaseViewHolder holder, PublicReportMultiItem item) {
        MobileArticleResponse article = item.getMobileArticleResponse();
        // The time and picture-count views are hidden in every case for this layout.
        holder.setGone(R.id.tv_news_from, StringUtil.isNotEmpty(article.getOrigin()))
                .setGone(R.id.tv_news_time, false)
                .setGone(R.id.tv_news_top, article.getHot() != 0)
                .setGone(R.id.tv_pic_count, false)
                .setGone(R.id.tv_news_agree, article.getSupportNumber() >= 0);

        // The first two focus images are loaded unconditionally, so the list must hold at least
        // two.
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, article.getFocusImg().get(0),
                (ImageView) holder.getView(R.id.ri_pic_first), R.mipmap.icon_default_pic);
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, article.getFocusImg().get(1),
                (ImageView) holder.getView(R.id.ri_pic_second), R.mipmap.icon_default_pic);
        // Exactly two images hides the third slot; any larger list shows it and loads index 2, and
        // entries past the third are not displayed.
        if (article.getFocusImg().size() == 2) {
            holder.setGone(R.id.rl_pic_third, false);
        } else {
            holder.setGone(R.id.rl_pic_third, true);
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, article.getFocusImg().get(2),
                    (ImageView) holder.getView(R.id.ri_pic_third), R.mipmap.icon_default_pic);
        }

        holder.setText(R.id.tv_news_title, article.getTitle())
                .setText(R.id.tv_news_from, article.getOrigin())
                .setText(R.id.tv_news_agree, CountFormatter.formatCount(article.getSupportNumber()));

        if (article.getHot() == 1) {
            holder.setText(R.id.tv_news_top, mContext.getString(R.string.txt_top));
        } else if (article.getHot() == 2) {
            holder.setText(R.id.tv_news_top, mContext.getString(R.string.txt_hot));
        }
    }
}
