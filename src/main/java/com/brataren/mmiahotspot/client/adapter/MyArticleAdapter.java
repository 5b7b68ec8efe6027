/*
 * Binds the user's own articles into a shared news-item layout, one row per article. bindArticle
 * first fills the fields every article has: title, comment count, like count, category tag and
 * review-status icon. It also registers clicks on the row and on the delete icon. It then switches
 * on the article type to choose which cover block to show: a single picture, none, up to three
 * pictures, a video cover with its duration, or a magazine cover. Each type branch sets the
 * visibility of all the cover blocks together, so a recycled row does not keep the block of its
 * previous article.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.TimeFormatter;

import java.util.List;

public class MyArticleAdapter extends BaseQuickAdapter {

    public MyArticleAdapter(List data) {
        super(R.layout.view_news_hotarticle, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem(holder, (MobileArticleResponse) item);
    }

    protected void bindItem(BaseViewHolder holder, MobileArticleResponse item) {
        bindArticle(holder, item);
    }

    public void bindArticle(BaseViewHolder holder, MobileArticleResponse item) {

        // Both clicks go through the base adapter's child-click listener, so the host decides what
        // opening or deleting does.
        holder.addOnClickListener(R.id.ll_item);
        holder.addOnClickListener(R.id.iv_delete);

        // In this library setGone(id, true) shows a view and setGone(id, false) removes it from
        // the layout; the top marker is hidden for every article.
        holder.setGone(R.id.tv_top, false);

        holder.setText(R.id.tv_title, item.getTitle());

        holder.setText(R.id.tv_comment_count, item.getCommentNumber() + "评论");
        // The category name is wrapped in # on both sides, so "Music" becomes "#Music#". The
        // status text is hidden here, and only the picture and video branches below can show it
        // again.
        holder.setText(R.id.tv_category, "#" + item.getCategoryName() + "#").setVisible(R.id.tv_category, true)
                .setGone(R.id.tv_status, false);
        // The newstime view receives the like count, not a time.
        holder.setText(R.id.tv_newstime, item.getSupportNumber() + "点赞");
        // Status -2 and status 2 each show their own icon; 0 and any other value hide it.
        switch (item.getStatus()) {
            case -2:
                holder.setGone(R.id.iv_status, true).setImageResource(R.id.iv_status, R.mipmap.icon_no_pass);
                break;
            case 0:
                holder.setGone(R.id.iv_status, false);
                break;
            case 2:
                holder.setGone(R.id.iv_status, true).setImageResource(R.id.iv_status, R.mipmap.icon_passing);
                break;
            default:
                holder.setGone(R.id.iv_status, false);

        }
        // Types other than 1, 2, 3, 4 and 8 match no case and leave the cover blocks as they were
        // on this holder.
        switch (item.getType()) {
            case 1://图文
                // With a null or empty image list this branch does nothing, so the cover views
                // keep the visibility last set on this holder.
                if (item.getFocusImg() != null && item.getFocusImg().size() > 0) {
                    // The single-picture block also hides the status icon set above, and the
                    // status is shown as text instead.
                    holder.setGone(R.id.layout_cover, false).setGone(R.id.ll_pic, false).setGone(R.id.rl_video, false).setGone(R.id.rl_pic_article,
                            true).setGone(R.id.iv_delete, true).setGone(R.id.iv_status, false);
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getFocusImg().get(0),
                            (ImageView) holder.getView(R.id.ri_pic_artical), R.mipmap.icon_default_pic);
                    // Same status codes as above: -2 and 2 show their matching text, and any other
                    // value hides it.
                    switch (item.getStatus()) {
                        case -2:
                            holder.setGone(R.id.tv_status, true).setText(R.id.tv_status,
                                    R.string.txt_no_pass);
                            break;
                        case 0:
                            holder.setGone(R.id.tv_status, false);
                            break;
                        case 2:
                            holder.setGone(R.id.tv_status, true).setText(R.id.tv_status,
                                    R.string.txt_passing);
                            break;
                        default:
                            holder.setGone(R.id.tv_status, false);
                    }
                }
                break;
            case 2://纯文
                holder.setGone(R.id.layout_cover, false).setGone(R.id.ll_pic, false).setGone(R.id.rl_video, false).setGone(R.id.rl_pic_article,
                        false).setGone(R.id.iv_delete, true);
                break;
            case 3://图集
                holder.setGone(R.id.layout_cover, false).setGone(R.id.ll_pic, true).setGone(R.id.rl_video, false).setGone(R.id.rl_pic_article,
                        false).setGone(R.id.iv_delete, true).setText(R.id.tv_pic_count, item.getPicCount() + "图");
                // Each thumbnail loads only when the list is long enough. With two images, the
                // first two slots are filled and the third keeps whatever image it last showed.
                if (item.getFocusImg() != null && item.getFocusImg().size() > 0) {
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getFocusImg().get(0),
                            (ImageView) holder.getView(R.id.ri_pic_first), R.mipmap.icon_default_pic);
                }
                if (item.getFocusImg() != null && item.getFocusImg().size() > 1) {
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getFocusImg().get(1),
                            (ImageView) holder.getView(R.id.ri_pic_second), R.mipmap.icon_default_pic);
                }
                if (item.getFocusImg() != null && item.getFocusImg().size() > 2) {
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getFocusImg().get(2),
                            (ImageView) holder.getView(R.id.ri_pic_third), R.mipmap.icon_default_pic);
                }
                break;
            case 4://短视频
                if (item.getFocusImg() != null && item.getFocusImg().size() > 0) {
                    // The video cover also hides the status icon and the category tag, and shows
                    // the duration formatted by TimeFormatter.
                    holder.setGone(R.id.layout_cover, false).setGone(R.id.ll_pic, false).setGone(R.id.rl_video, true).setGone(R.id.rl_pic_article,
                            false).setGone(R.id.iv_delete, true).setGone(R.id.iv_status, false).setGone(R.id.tv_play_time,
                            false).setVisible(R.id.tv_category,
                            false).setText(R.id.tv_video_time,
                            TimeFormatter.formatDuration(item.getVideoDuration(), false));
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getFocusImg().get(0),
                            (ImageView) holder.getView(R.id.ri_pic_video), R.mipmap.icon_default_pic);
                    switch (item.getStatus()) {
                        case -2:
                            holder.setGone(R.id.tv_status, true).setText(R.id.tv_status,
                                    R.string.txt_no_pass);
                            break;
                        case 0:
                            holder.setGone(R.id.tv_status, false);
                            break;
                        case 2:
                            holder.setGone(R.id.tv_status, true).setText(R.id.tv_status,
                                    R.string.txt_passing);
                            break;
                        default:
                            holder.setGone(R.id.tv_status, false);
                    }
                }
                break;
            case 8://杂志
                // The magazine block shows its own title, description, issue number and a time
                // formatted from the video duration field. Its images load into the same three
                // thumbnail view ids as the picture-set case.
                holder.setGone(R.id.layout_cover, true).setGone(R.id.ll_pic, false).setGone(R.id.rl_video, false).setGone(R.id.rl_pic_article,
                        false).setGone(R.id.iv_delete, true).setText(R.id.tv_title_cover, item.getTitle())
                        .setText(R.id.tv_content, item.getDescribe()).setText(R.id.tv_journal, item.getMagazineNumber())
                        .setText(R.id.tv_cover_time, TimeFormatter.formatDuration(item.getVideoDuration(), false));
                if (item.getFocusImg() != null && item.getFocusImg().size() > 0) {
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getFocusImg().get(0),
                            (ImageView) holder.getView(R.id.ri_pic_first), R.mipmap.icon_default_pic);
                }
                if (item.getFocusImg() != null && item.getFocusImg().size() > 1) {
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getFocusImg().get(1),
                            (ImageView) holder.getView(R.id.ri_pic_second), R.mipmap.icon_default_pic);
                }
                if (item.getFocusImg() != null && item.getFocusImg().size() > 2) {
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getFocusImg().get(2),
                            (ImageView) holder.getView(R.id.ri_pic_third), R.mipmap.icon_default_pic);
                }

                break;
        }
    }
}
