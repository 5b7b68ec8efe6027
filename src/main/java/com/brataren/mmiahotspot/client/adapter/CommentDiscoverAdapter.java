/*
 * Lays out the comment list for an article: row 0 is a header, row 1 a summary with the comment
 * count, then one row per comment, then a trailing row. Every view type is created and bound
 * through one holder class. The comment count is fixed when the adapter is built, so row counts
 * and view types do not follow later changes to the list.
 */
package com.brataren.mmiahotspot.client.adapter;


import com.brataren.mmiahotspot.util.TimeFormatter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.bean.CommentBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.CommentDiscoverActivity;

import java.util.List;

/**
 * 资讯详情回复列表
 */
public class CommentDiscoverAdapter extends RecyclerView.Adapter {
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_SUMMARY = 2;
    private static final int TYPE_COMMENT = 3;
    private static final int TYPE_FOOTER = 4;
    private static final int TYPE_EMPTY = 5;
    private CommentDiscoverActivity activity;

    private final List<CommentBean> comments;
    /**
     * Fixed at construction; getItemCount and getItemViewType both use this value, not the live
     * list size.
     */
    private final int commentCount;

    private final List<String> labels;

    public CommentDiscoverAdapter(CommentDiscoverActivity activity, List<CommentBean> comments, List<String> labels) {
        this.activity = activity;
        this.comments = comments;
        this.labels = labels;
        commentCount = comments.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates is a CommentViewHolder, so the cast holds for all view
        // types.
        bindCommentViewHolder((CommentViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // With 3 comments there are 6 rows: header, summary, three comments and a footer.
        return commentCount > 0 ? commentCount + 3 : commentCount + 2;//评论数量，推荐数量，添加评论
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        } else if (position == 1) {
            return TYPE_SUMMARY;
        } else if (commentCount > 0 && position >= 2 && position != (commentCount + 2)) {
            return TYPE_COMMENT;
        } else if (commentCount == 0) {
            return TYPE_EMPTY;
        } else {
            return TYPE_FOOTER;
        }
    }

    public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TYPE_HEAD) {
            view = View.inflate(activity, R.layout.discover_detail_item_first_head, null);
        } else if (viewType == TYPE_SUMMARY) {
            view = View.inflate(activity, R.layout.discover_detail_item_second, null);
        } else if (viewType == TYPE_COMMENT) {
            view = View.inflate(activity, R.layout.discover_detail_item_three, null);
        } else if (viewType == TYPE_EMPTY) {
            view = View.inflate(activity, R.layout.discover_detail_item_five, null);
        } else {
            // The footer is a bare View, so its holder fields stay null and the bind switch has no
            // footer case.
            view = new View(activity);
        }
        return new CommentViewHolder(view);
    }


    public void bindCommentViewHolder(CommentViewHolder holder, int position) {
        switch (getItemViewType(position)) {

            case TYPE_SUMMARY:
                // The summary shows the live list size, while the row count uses the value stored
                // at construction.
                holder.countText.setText(comments.size() + "");
                break;
            case TYPE_COMMENT:
                if (commentCount > 0 && position > 1) {
                    // The offset of 2 skips the header and summary rows, so position 2 shows the
                    // first comment.
                    final CommentBean comment = comments.get(position - 2);
                    Integer support = comment.getSupport();
                    Integer commentNumber;
                    long commentTime;
                    commentNumber = comment.getCommentNumber();
                    commentTime = comment.getCreateTime();
                    Glide.with(activity).load(comment.getHeadPicture()).into(holder.headImage);
                    if (support > 0) {
                        if (support > 9999) {
                            int xiao = support % 10000;
                            holder.supportText.setText(support + "" + xiao);
                        }
                        holder.supportText.setText(support + "");
                    } else {
                        // A count of zero or less shows the like label text instead of a number.
                        holder.supportText.setText("赞");
                    }
                    holder.titleText.setText(comment.getContent());
                    holder.nameText.setText(comment.getNickName());
                    holder.timeText.setText(TimeFormatter.formatTime(commentTime, 1));
                    if (commentNumber > 0) {
                        // Holders are recycled, so the else branch clears the background with 0
                        // instead of leaving an earlier reply bubble.
                        holder.replyText.setBackgroundResource(R.drawable.bg_comment_huifu_shape);
                        holder.replyText.setText(commentNumber + "回复");
                    } else {
                        holder.replyText.setBackgroundResource(0);
                        holder.replyText.setText("回复");
                    }

                    break;
                }
        }
    }

    /**
     * Looks up the ids of every row layout; ids missing from a given layout stay null, so each
     * bind branch only touches the fields its own layout has.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView headImage;
        private TextView titleText;
        private TextView nameText;
        private TextView timeText;
        private TextView replyText;
        private TextView countText;
        private TextView supportText;




        public CommentViewHolder(View view) {
            super(view);
            headImage = (RoundedImageView) view.findViewById(R.id.img_t);
            titleText = (TextView) view.findViewById(R.id.tv_title_t);
            nameText = (TextView) view.findViewById(R.id.tv_name_t);
            timeText = (TextView) view.findViewById(R.id.tv_timeout_t);
            replyText = (TextView) view.findViewById(R.id.tv_huifu_t);
            countText = (TextView) view.findViewById(R.id.tv_count_s);
            supportText = (TextView) view.findViewById(R.id.tv_likecount_t);
        }
    }

}
