/*
 * Lays out a comment's reply screen with three row types: type 0 is the parent comment header,
 * type 1 is a reply, and type 2 is an extra layout that needs no binding here. convertItem
 * dispatches by view type. Both bound types show avatar, like icon and count, nickname, time and
 * content, and register child clicks on the like, name and avatar views for the host's child-click
 * listener. Long-pressing the header's content text is passed to an optional
 * ItemLongClickListener.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.CommentListBean;
import com.brataren.mmiahotspot.bean.SubreviewMultiItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.TimeFormatter;

import java.util.List;

public class SubreviewAdapter extends BaseMultiItemQuickAdapter<SubreviewMultiItem, BaseViewHolder> {

    /**
     * The list is raw, but convert receives its elements as SubreviewMultiItem, so they must be of
     * that type.
     */
    public SubreviewAdapter(List data) {
        super(data);
        addItemType(0, R.layout.view_comment_son_head);
        addItemType(1, R.layout.discover_detail_item_comment);
        addItemType(2, R.layout.view_no_subreview);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubreviewMultiItem item) {
        convertItem(helper, item);
    }

    protected void convertItem(BaseViewHolder helper, SubreviewMultiItem item) {
        // Type 2 falls through with nothing bound.
        switch (helper.getItemViewType()) {
            case 0:
                convertHeader(helper, item);
                break;
            case 1:
                convertComment(helper, item);
                break;
        }
    }

    /**
     * 长按事件
     */
    private ItemLongClickListener longClickListener;

    /**
     * Optional. The header's long-press handler checks for null before calling it.
     */
    public void setOnLongListener(ItemLongClickListener longListener) {
        this.longClickListener = longListener;
    }

    private void convertHeader(final BaseViewHolder holder, SubreviewMultiItem mulItem) {
        CommentListBean item = mulItem.getCommentListBean();
        // An empty avatar URL shows the placeholder directly, without starting a load.
        if (TextUtils.isEmpty(item.getHeadPicture())) {
            holder.setImageResource(R.id.img_t_header, R.mipmap.icon_head_pic);
        } else {
            GlideImageLoader.getInstance().loadImage(mContext, item.getHeadPicture(), (ImageView) holder.getView(R.id.img_t_header), R.mipmap.icon_head_pic);
        }

        TextView tvLike = holder.getView(R.id.tv_header_like);
        Drawable drawable;
        if (item.isSupport()) {
            drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_like_red_small);
        } else {
            drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_like_small);
        }
        // setCompoundDrawables uses the drawable's current bounds as given, so they must be set
        // first or the icon is drawn with empty bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvLike.setCompoundDrawables(drawable, null, null, null);
        CountFormatter.setCountText(item.getSupportCount(), (TextView) holder.getView(R.id.tv_header_like));
        holder.setText(R.id.tv_title_t, item.getContent())
                .setText(R.id.tv_name_header, item.getNickName()).setText(R.id.tv_timeout_t, TimeFormatter.formatTime(item.getCreateTime(), 1));
        holder.addOnClickListener(R.id.tv_header_like);
        holder.addOnClickListener(R.id.tv_name_header);
        holder.addOnClickListener(R.id.img_t_header);
        // The position is read at press time. Returning false leaves the long press unconsumed, so
        // the view's own handling can still run.
        holder.getView(R.id.tv_title_t).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(v, holder.getAdapterPosition());
                }
                return false;
            }
        });
    }

    private void convertComment(BaseViewHolder holder, SubreviewMultiItem mulItem) {
        CommentListBean item = mulItem.getCommentListBean();
        // Same avatar, like icon and count steps as the header, but on the reply layout's view
        // ids.
        if (TextUtils.isEmpty(item.getHeadPicture())) {
            holder.setImageResource(R.id.img_t, R.mipmap.icon_head_pic);
        } else {
            GlideImageLoader.getInstance().loadImage(mContext, item.getHeadPicture(), (ImageView) holder.getView(R.id.img_t), R.mipmap.icon_head_pic);
        }

        TextView tvLike = holder.getView(R.id.tv_like);
        Drawable drawable;
        if (item.isSupport()) {
            drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_like_red_small);
        } else {
            drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_like_small);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvLike.setCompoundDrawables(drawable, null, null, null);
        CountFormatter.setCountText(item.getSupportCount(), (TextView) holder.getView(R.id.tv_like));
        final TextView tvTitleItem = holder.getView(R.id.tv_title_item);
        // Resets the line limit that a recycled view may carry before the content text is set.
        tvTitleItem.setMaxLines(100);
        // Hides the expand view, dot and reply button; the reply click is still registered below.
        holder.setGone(R.id.el_title_item, false).setGone(R.id.iv_dot, false)
                .setText(R.id.tv_name_t, item.getNickName()).setText(R.id.tv_timeout_t, TimeFormatter.formatTime(item.getCreateTime(), 1))
                .setGone(R.id.tv_reply, false);

        holder.setText(R.id.tv_title_item, item.getContent());


        holder.addOnClickListener(R.id.tv_reply).addOnClickListener(R.id.tv_like).addOnClickListener(R.id.tv_name_t).addOnClickListener(R.id.img_t);
    }

    /**
     * The position is an adapter position and is -1 if the row is being removed when the long
     * press arrives.
     */
    public interface ItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
