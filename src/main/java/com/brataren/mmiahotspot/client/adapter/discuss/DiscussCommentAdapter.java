/*
 * Renders a discussion's comment list. Type 0 rows show one top-level comment, type 1 rows host a
 * nested RecyclerView of replies driven by CommentSonAdapter, and types 3 and 4 are placeholder
 * layouts with no binding. Every tap and long press goes to the single CommentActionListener
 * stored by setOnLongListener, and each handler checks it for null, so with no listener nothing
 * happens. Top-level taps reach onCommentClick and long presses onCommentLongClick; nested taps
 * and the more button reach onCommentSecondaryClick, and nested long presses reach
 * onChildLongClick.
 */
package com.brataren.mmiahotspot.client.adapter.discuss;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.CommentListBean;
import com.brataren.mmiahotspot.bean.CommentMultiItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.adapter.CommentSonAdapter;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.TimeFormatter;

import java.util.List;

public class DiscussCommentAdapter extends BaseMultiItemQuickAdapter<CommentMultiItem, BaseViewHolder> {

    /**
     * Read inside each handler when the event fires rather than captured at bind time, so a
     * listener set or replaced after rows are bound still receives their events.
     */
    private CommentActionListener commentListener;

    public DiscussCommentAdapter(List<CommentMultiItem> data) {
        super(data);

        // 0: comment, 1: child comments, 4: no negative comment, 3: no positive comment
        addItemType(0, R.layout.item_discuss_comment);
        addItemType(1, R.layout.view_comment_item);
        addItemType(4, R.layout.item_no_discuss_negative);
        addItemType(3, R.layout.item_no_discuss_positive);
    }


    @Override
    protected void convert(BaseViewHolder helper, CommentMultiItem item) {
        bindItem(helper, item);
    }

    /**
     * The only setter for commentListener; it serves clicks as well as long presses, a later call
     * replaces the earlier listener, and null silences every row.
     */
    public void setOnLongListener(CommentActionListener listener) {
        this.commentListener = listener;
    }

    protected void bindItem(BaseViewHolder holder, CommentMultiItem item) {

        // Switches on the holder's view type, the type its layout was inflated for, rather than on
        // the item; types 3 and 4 reach default and keep their layouts as inflated.
        switch (holder.getItemViewType()) {
            case 0:
                bindCommentItem(holder, item);
                break;
            case 1:
                bindChildComments(holder, item);
                break;
            default:
                break;
        }

    }

    private void bindCommentItem(final BaseViewHolder holder, CommentMultiItem item) {
        final CommentListBean comment = item.getCommentListBean();
        // Vote type 0 selects the normal background and any other value selects the negative one;
        // the same test below picks the supported icon.
        if (item.getVoteType() == 0) {
            holder.setBackgroundRes(R.id.rl_comment, R.drawable.bg_layer);
        } else {
            holder.setBackgroundRes(R.id.rl_comment, R.drawable.bg_layer_negative);
        }
        // TextUtils.isEmpty is true for null as well as an empty string, so a missing avatar shows
        // the default head picture without starting a load.
        if (TextUtils.isEmpty(comment.getHeadPicture())) {
            holder.setImageResource(R.id.img_t, R.mipmap.icon_head_pic);
        } else {
            GlideImageLoader.getInstance().loadImage(mContext, comment.getHeadPicture(),
                    (ImageView) holder.getView(R.id.img_t), R.mipmap.icon_head_pic);
        }
        TextView like = (TextView) holder.getView(R.id.tv_like);
        Drawable drawable;
        // Supported with vote type 0 gives discuss_supported, supported with any other vote type
        // gives discuss_no_support, and not supported gives icon_discuss_no_support whatever the
        // vote type.
        if (comment.isSupport()) {
            //支持的小手
            if (item.getVoteType() == 0) {
                drawable = ContextCompat.getDrawable(mContext, R.mipmap.discuss_supported);
            } else {
                drawable = ContextCompat.getDrawable(mContext, R.mipmap.discuss_no_support);
            }
        } else {
            //未支持的小手
            drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_discuss_no_support);
        }
        // Bounds must be set before setCompoundDrawables, or the icon has no size and is not
        // drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        like.setCompoundDrawables(drawable, null, null, null);

        CountFormatter.setCountText(comment.getSupportCount(), (TextView) holder.getView(R.id.tv_like));

        holder.setText(R.id.tv_title_item, "" + comment.getContent())
                .setText(R.id.tv_name_t, comment.getNickName())
                .setText(R.id.tv_timeout_t, TimeFormatter.formatTime(comment.getCreateTime(), 1));
        // Listeners are reattached on every bind because holders are recycled; each anonymous
        // class captures this bind's comment, and getAdapterPosition is read at click time, so it
        // reflects later inserts or removals and is RecyclerView.NO_POSITION while the row is
        // being removed.
        holder.getView(R.id.tv_reply).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (commentListener != null) {
                    commentListener.onCommentClick(comment, v, holder.getAdapterPosition());
                }
            }
        });
        holder.getView(R.id.tv_title_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) {
                    commentListener.onCommentClick(comment, v, holder.getAdapterPosition());
                }
            }
        });
        holder.getView(R.id.el_title_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) {
                    commentListener.onCommentClick(comment, v, holder.getAdapterPosition());
                }
            }
        });
        holder.getView(R.id.tv_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) {
                    commentListener.onCommentClick(comment, v, holder.getAdapterPosition());
                }
            }
        });

        // Returning false leaves the long press unconsumed, so the view does not treat it as
        // handled and its click listener can still fire when the finger lifts.
        holder.getView(R.id.tv_title_item).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (commentListener != null) {
                    commentListener.onCommentLongClick(comment, v, holder.getAdapterPosition());
                }
                return false;
            }
        });
        holder.getView(R.id.el_title_item).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (commentListener != null) {
                    commentListener.onCommentLongClick(comment, v, holder.getAdapterPosition());
                }
                return false;
            }
        });

        holder.getView(R.id.img_t).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) {
                    commentListener.onCommentClick(comment, v, holder.getAdapterPosition());
                }
            }
        });
        holder.getView(R.id.tv_name_t).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) {
                    commentListener.onCommentClick(comment, v, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Each bind replaces the nested list's layout manager and builds a new CommentSonAdapter over
     * this item's children, so a recycled holder always shows the current row's replies.
     */
    private void bindChildComments(final BaseViewHolder holder, final CommentMultiItem item) {
        RecyclerView rv = (RecyclerView) holder.getView(R.id.commentRecyclerView);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        CommentSonAdapter commentSonAdapter = new CommentSonAdapter(R.layout.discover_detail_item_comment, item.getChildrenList());
        rv.setAdapter(commentSonAdapter);
        commentSonAdapter.setOnLongListener(new CommentSonAdapter.OnCommentItemListener() {
            @Override
            public void onItemClick(CommentListBean child, View v, int childPosition) {

                if (commentListener != null) {
                    // Positions passed from the nested list are childPosition within that list,
                    // not the outer adapter position.
                    switch (v.getId()) {
                        // Taps on a reply's text report the parent comment, while taps on its
                        // avatar, name or like report the tapped child; all use
                        // onCommentSecondaryClick, so the listener must tell them apart by view
                        // id.
                        case R.id.el_title_item:
                        case R.id.tv_title_item:
                            commentListener.onCommentSecondaryClick(item.getCommentListBean(), v, childPosition);
                            break;
                        case R.id.img_t:
                        case R.id.tv_name_t:
                            commentListener.onCommentSecondaryClick(child, v, childPosition);
                            break;
                        case R.id.tv_like:
                            commentListener.onCommentSecondaryClick(child, v, childPosition);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onItemLongClick(CommentListBean child, View v, int childPosition) {

                if (commentListener != null) {
                    // Nested long presses report the child itself with its position in the nested
                    // list.
                    commentListener.onChildLongClick(child, v, childPosition);

                }

            }
        });

        // Unlike the nested taps, the more button reports the parent comment with the outer
        // adapter position.
        holder.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) {
                    commentListener.onCommentSecondaryClick(item.getCommentListBean(), v, holder.getAdapterPosition());
                }
            }
        });

        // The more button's visibility follows item.isShow(), and its label is the
        // check_more_comment format resource with the item's reply count filled in.
        holder.setGone(R.id.tv_more, item.isShow())
                .setText(R.id.tv_more, String.format(mContext.getString(R.string.check_more_comment), item.getReplyCount()));
    }

    /**
     * Callbacks for every interaction in this adapter; each receives a comment, the view that was
     * touched and a position whose meaning depends on the caller, outer adapter position or nested
     * child position.
     */
    public interface CommentActionListener {
        void onCommentClick(CommentListBean comment, View view, int position);

        void onCommentSecondaryClick(CommentListBean comment, View view, int position);

        void onCommentLongClick(CommentListBean comment, View itemView, int position);

        void onChildLongClick(CommentListBean comment, View itemView, int position);
    }
}
