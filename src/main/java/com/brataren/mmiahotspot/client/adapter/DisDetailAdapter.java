/*
 * Drives one RecyclerView that shows a discovery post followed by its comments. Row 0 is always
 * the head: description, author, avatar, time, location, like state and counts, and a ViewPager of
 * the post's images. Later rows map to comments at index position - 1; with no comments, a single
 * empty-state row follows the head instead. One holder class serves every row type, and bindItem
 * fills only the views that belong to the row's own type. Comment likes, comment removal and post
 * likes go to three listeners set through setters; these must be set before the user taps.
 */
package com.brataren.mmiahotspot.client.adapter;



import com.brataren.mmiahotspot.util.TimeFormatter;
import com.brataren.mmiahotspot.util.DeviceUtils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.brataren.mmiahotspot.bean.ActionItem;
import com.brataren.mmiahotspot.bean.CommentListBean;
import com.brataren.mmiahotspot.bean.DiscoverHeadBean;
import com.brataren.mmiahotspot.bean.DiscoveryBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.CommentDiscoverActivity;
import com.brataren.mmiahotspot.client.activity.CommentSonActivity;
import com.brataren.mmiahotspot.client.listener.DiscoverZanListener;
import com.brataren.mmiahotspot.client.listener.OnRemoveCommentListener;
import com.brataren.mmiahotspot.client.listener.OnZanListener;
import com.brataren.mmiahotspot.client.view.ActionPopupWindow;
import com.brataren.mmiahotspot.util.ActivityUtils;
import com.brataren.mmiahotspot.util.ClipboardHelper;

import java.util.List;
import com.brataren.mmiahotspot.client.UserPrefs;

public class DisDetailAdapter extends RecyclerView.Adapter {

    /**
     * View type codes; getItemViewType picks head, comment or empty, and createDetailViewHolder
     * maps each of these to its layout.
     */
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_COMMENT = 2;
    private static final int TYPE_FOOTER = 3;
    private static final int TYPE_EMPTY = 4;
    /**
     * Sent as an extra with each CommentSonActivity launch from a comment row.
     */
    private final String articleId;
    private CommentDiscoverActivity activity;
    /**
     * Source of every head-row field; its image list becomes data for the pager.
     */
    private DiscoveryBean discovery;
    int currentPosition;
    int selectedPosition;
    /**
     * Image entries of the post, taken from discovery once in initData; the pager adapter and the
     * page counter both read it.
     */
    private List<DiscoverHeadBean> data;
    /**
     * Pager adapter for the head's images, built on the first head bind and then reused, so
     * rebinding the head does not construct another one.
     */
    private DisDetailPagerAdapter adapter;
    private OnZanListener zanListener;
    private DiscoverZanListener discoverZanListener;
    private OnRemoveCommentListener removeCommentListener;
    /**
     * Popup size in dp, set on each menu open: 180 by 40 for the author's two actions, 90 by 40
     * for the copy-only menu.
     */
    float popupWidth;
    float popupHeight;
    /**
     * Held by reference, not copied; getItemCount and getItemViewType read its size on every call,
     * so after the caller changes the list, the RecyclerView must be notified for the rows to
     * match.
     */
    private List<CommentListBean> comments;


    public DisDetailAdapter(DiscoveryBean discovery, CommentDiscoverActivity activity, List<CommentListBean> list, String articleId) {
        this.discovery = discovery;
        this.activity = activity;
        this.comments = list;
        this.articleId = articleId;
        // initData reads discovery, so it must run after that field is assigned.
        initData();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createDetailViewHolder, so this cast always succeeds.
        bindItem((DetailViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDetailViewHolder(parent, viewType);
    }

    private void initData() {
        data = discovery.getList();
        // -1 is the starting value of this index.
        selectedPosition = -1;
    }

    /**
     * The comment type inflates the comment layout and the empty type inflates the empty-state
     * layout. Any other type leaves view null.
     */
    public DetailViewHolder createDetailViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_HEAD://头部
                view = View.inflate(activity, R.layout.discover_detail_item_first_head, null);
                break;
            case TYPE_COMMENT://评论
                view = View.inflate(activity, R.layout.discover_detail_item_three, null);
                break;
            case TYPE_EMPTY:
                // The empty-state holder finds none of the comment views, and bindItem skips it.
                view = View.inflate(activity, R.layout.discover_detail_item_five, null);
                break;
            default:
                break;
        }

        return new DetailViewHolder(view);
    }


    public void bindItem(final DetailViewHolder holder, final int position) {
        // The type is recomputed from the position against the current comment count rather than
        // read from the holder.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_HEAD:
                Log.e("title=>", discovery.getDescribe());
                holder.titleText.setText(discovery.getDescribe());
                Glide.with(activity)
                        .asBitmap().load(discovery.getHeadPicture())
                        .apply(new RequestOptions().placeholder(R.mipmap.icon_head_pic)
                        .error(R.mipmap.icon_head_pic))
                        .into(new BitmapImageViewTarget(holder.headerImage) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                holder.headerImage.setImageBitmap(resource);
                            }
                        });
                // The post's comment count is written as a plain number with no scaling.
                holder.countText.setText("" + discovery.getCommentNumber());
                holder.nameText.setText(discovery.getUserName());
                // The location text and its icon are shown only when the position is non-empty and
                // differs from the fixed text 所在位置; otherwise both are hidden together.
                if (!TextUtils.isEmpty(discovery.getPosition())
                        && !TextUtils.equals("所在位置", discovery.getPosition())
                        ) {
                    holder.locationText.setVisibility(View.VISIBLE);
                    holder.locationIcon.setVisibility(View.VISIBLE);
                    holder.locationText.setText(discovery.getPosition());
                } else {
                    holder.locationText.setVisibility(View.GONE);
                    holder.locationIcon.setVisibility(View.GONE);
                }

                // Like-count wording: zero or less shows 赞, up to 9999 shows the exact number, and
                // above that shows tens of thousands with 万. Math.floor returns a double, so 25000
                // becomes 2.5, floored to 2.0, giving 2.0万.
                if (discovery.getSupportNumber() <= 0) {
                    holder.likeCountText.setText("赞");
                } else if (discovery.getSupportNumber() <= 9999) {
                    holder.likeCountText.setText("" + discovery.getSupportNumber());
                } else {
                    holder.likeCountText.setText(Math.floor(discovery.getSupportNumber() / 10000.00) + "万");
                }
                holder.timeText.setText(TimeFormatter.formatTime(discovery.getTime(), 1));

                holder.imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // The counter shows the 1-based page over the image total, e.g. page index
                        // 1 of 3 images shows 2/3; it is written only from scroll callbacks.
                        holder.imageCountText.setText((position + 1) + "/" + data.size());

                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                // Both branches set the same kind of adapter on the pager; only the first head
                // bind constructs it, from the image list captured in initData.
                if (adapter == null) {
                    adapter = new DisDetailPagerAdapter(data, activity);
                    holder.imagePager.setAdapter(adapter);
                } else {
                    holder.imagePager.setAdapter(adapter);
                }
                // The big like icon and the like-count colour both follow the post's support flag.
                if (discovery.isSupport()) {
                    holder.likeIconBig.setImageResource(R.mipmap.icon_like_red_small);
                    holder.likeCountText.setTextColor(activity.getResources().getColor(R.color.text_zan));
                } else {
                    holder.likeIconBig.setImageResource(R.mipmap.icon_like_small);
                    holder.likeCountText.setTextColor(activity.getResources().getColor(R.color.text_remove_zan));
                }
                // The whole content layout is the post's like target. The callback is chosen by
                // the post's support flag at tap time, and this adapter does not change the flag
                // itself.
                holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (discovery.isSupport()) {
                            discoverZanListener.onDiscoverAlreadyZan(discovery, view);
                        } else {
                            discoverZanListener.onDiscoverZan(discovery, view);
                        }

                    }
                });
                break;
            case TYPE_COMMENT:
                // TYPE_COMMENT is returned only when comments is non-empty, so this check holds
                // whenever this case runs.
                if (comments.size() > 0) {//有评论内容
                    holder.dividerLine.setVisibility(View.GONE);
                    // Subtracting 1 skips the head row: row 1 shows comments.get(0), row 2 shows
                    // comments.get(1), and so on.
                    final CommentListBean comment = comments.get(position - 1);
                    // With replies the label gets the rounded background and a count such as 3回复;
                    // otherwise background 0 clears what a recycled row may still carry.
                    if (comment.getReplyCount() > 0) {
                        holder.replyText.setBackgroundResource(R.drawable.bg_comment_huifu_shape);
                        holder.replyText.setText(comment.getReplyCount() + "回复");
                    } else {
                        holder.replyText.setBackgroundResource(0);
                        holder.replyText.setText("回复");
                    }
                    holder.moreButton.setVisibility(View.VISIBLE);
                    holder.moreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            boolean isSelf = UserPrefs.getUserId(activity).equals(comment.getUserId());
                            // The comment index position - 1 is captured at bind time and passed
                            // before the id, the reverse of the argument order in
                            // CommentListAdapter's menu.
                            showMoreMenu(view, isSelf, holder.commentContent, position - 1, comment.getCommentId());
                        }
                    });
                    holder.commentTime.setText(TimeFormatter.formatTime(comment.getCreateTime(), 1));
                    holder.commentContent.setText(comment.getContent());
                    // Same wording as the head's like count: e.g. 9999 shows 9999, while 10000
                    // shows 1.0万.
                    if (comment.getSupportCount() <= 0) {
                        holder.commentLikeCount.setText("赞");
                    } else if (comment.getSupportCount() <= 9999) {
                        holder.commentLikeCount.setText("" + comment.getSupportCount());
                    } else {
                        holder.commentLikeCount.setText(Math.floor(comment.getSupportCount() / 10000.00) + "万");
                    }
                    holder.commentNameText.setText(comment.getNickName());
                    // The avatar is center-cropped, and the default head icon serves as both
                    // placeholder and error image; the load is started even when the URL is empty.
                    Glide.with(activity)
                            .asBitmap().load(comment.getHeadPicture())
                            .apply(new RequestOptions().centerCrop().error(R.mipmap.icon_head_pic)
                            .placeholder(R.mipmap.icon_head_pic))
                            .into(new BitmapImageViewTarget(holder.commentAvatar) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    holder.commentAvatar.setImageBitmap(resource);
                                }
                            });
                    // Tapping the content or the reply label (next listener) opens the sub-comment
                    // screen with the same two extras.
                    holder.commentContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, CommentSonActivity.class);
                            intent.putExtra("commentListBean", comment);
                            intent.putExtra("articleId", articleId);
                            activity.startActivity(intent);
                        }
                    });
                    holder.replyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, CommentSonActivity.class);
                            intent.putExtra("commentListBean", comment);
                            intent.putExtra("articleId", articleId);
                            activity.startActivity(intent);

                        }
                    });
                    // The like-count colour and the small like icon follow the comment's support
                    // flag.
                    if (comment.isSupport()) {
                        holder.commentLikeCount.setTextColor(activity.getResources().getColor(R.color.text_zan));
                        holder.likeIcon.setImageResource(R.mipmap.icon_like_red_small);
                    } else {
                        holder.commentLikeCount.setTextColor(activity.getResources().getColor(R.color.text_remove_zan));
                        holder.likeIcon.setImageResource(R.mipmap.icon_like_small);
                    }

                    // The callback is chosen by the comment's support flag at tap time: already
                    // liked goes to onAlreadyZan, otherwise onZan.
                    holder.commentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (comment.isSupport()) {
                                zanListener.onAlreadyZan(comment, view);
                            } else {
                                zanListener.onZan(comment, view);
                            }
                        }
                    });
                }

                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields two rows, the head and the empty-state row; n comments yield
        // n + 1, e.g. 3 comments give 4 rows, with rows 1 to 3 showing comments 0 to 2.
        if (comments.size() <= 0) {
            return comments.size() + 2;
        } else {
            return comments.size() + 1;
        }
    }

    /**
     * Everything after position 0 is a comment type, except the empty-state row, which has its own.
     */
    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first, so the head is row 0 even when there are no comments.
        if (position == 0) return TYPE_HEAD;
        else if (comments.size() <= 0) return TYPE_EMPTY;
        else return TYPE_COMMENT;
    }

    /**
     * Looks up the ids of both head and comment views in whatever layout it receives; findViewById
     * gives null for any id absent from that layout, so only the fields for the row's own type can
     * be used.
     */
    class DetailViewHolder extends RecyclerView.ViewHolder {

        private ImageView locationIcon;
        private TextView imageCountText;
        private RelativeLayout contentLayout;
        private ImageView likeIconBig;
        private TextView countText;
        private ImageView headerImage;
        private TextView nameText;
        private TextView timeText;
        private TextView titleText;
        private TextView locationText;
        private TextView likeCountText;
        private ViewPager imagePager;

        private RelativeLayout commentLayout;

        private View dividerLine;
        private ImageView likeIcon;
        private ImageView commentAvatar;
        private TextView commentNameText;
        private TextView commentLikeCount;
        private TextView commentContent;
        private TextView commentTime;
        private TextView replyText;
        private ImageView moreButton;

        public DetailViewHolder(View view) {
            super(view);
            locationIcon = (ImageView) view.findViewById(R.id.iv_location);
            imageCountText = (TextView) view.findViewById(R.id.img_count);
            contentLayout = (RelativeLayout) view.findViewById(R.id.rl_layout);
            likeIconBig = (ImageView) view.findViewById(R.id.img_like);
            countText = (TextView) view.findViewById(R.id.tv_count_s);
            headerImage = (ImageView) view.findViewById(R.id.img);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            locationText = (TextView) view.findViewById(R.id.tv_location);
            likeCountText = (TextView) view.findViewById(R.id.tv_likecount);
            imagePager = (ViewPager) view.findViewById(R.id.viewpager);

            commentLayout = (RelativeLayout) view.findViewById(R.id.rl_layout_comment);
            dividerLine = view.findViewById(R.id.view_line);
            likeIcon = (ImageView) view.findViewById(R.id.iv_like);
            commentAvatar = (ImageView) view.findViewById(R.id.img_t);
            commentNameText = (TextView) view.findViewById(R.id.tv_name_t);
            commentLikeCount = (TextView) view.findViewById(R.id.tv_likecount_t);
            commentContent = (TextView) view.findViewById(R.id.tv_title_t);
            commentTime = (TextView) view.findViewById(R.id.tv_timeout_t);
            replyText = (TextView) view.findViewById(R.id.tv_huifu_t);
            moreButton = (ImageView) view.findViewById(R.id.img_more);
        }
    }

    /**
     * 展示弹窗
     */
    private void showMoreMenu(View view, boolean isSelf, final TextView contentView, final int position, final String commentId) {
        // Values are in dp; the float fields are converted to pixels when the popup is built
        // below.
        if (isSelf) {
            popupWidth = 180;
            popupHeight = 40;
        } else {
            popupWidth = 90;
            popupHeight = 40;
        }
        final ActionPopupWindow popupWindow = new ActionPopupWindow(activity, DeviceUtils.dp2px(activity, popupWidth), DeviceUtils.dp2px(activity, popupHeight), isSelf);
        if (isSelf) {
            // The click handler tells actions apart only by index: for the author, delete is 0 and
            // copy is 1; for others, copy alone is 0.
            popupWindow.addAction(new ActionItem(activity, "删除", R.mipmap.icon_remove));
            popupWindow.addAction(new ActionItem(activity, "复制", R.mipmap.icon_fuzhi));
        } else {
            popupWindow.addAction(new ActionItem(activity, "复制", R.mipmap.icon_fuzhi));
        }
        popupWindow.setAnimationStyle(R.style.cricleBottomAnimation);

        if (isSelf) {
            popupWindow.setItemOnClickListener(new ActionPopupWindow.OnActionItemClickListener() {
                @Override
                public void onItemClick(ActionItem item, int positionClick) {
                    if (positionClick == 0) {
                        // Receives the comment index captured at bind time together with the id;
                        // the listener does the deleting and list update.
                        removeCommentListener.onRemoveComment(position, commentId);
                    } else if (positionClick == 1) {
                        // Copies whatever the comment view shows at tap time, then confirms with a
                        // short toast.
                        ClipboardHelper.getInstance(activity)
                                .copyText(contentView.getText().toString());
                        Toast.makeText(activity,
                                "复制成功", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });
        } else {
            popupWindow.setItemOnClickListener(new ActionPopupWindow.OnActionItemClickListener() {
                @Override
                public void onItemClick(ActionItem item, int positionClick) {
                    if (positionClick == 0) {
                        ClipboardHelper.getInstance(activity)
                                .copyText(contentView.getText().toString());
                        Toast.makeText(activity,
                                "复制成功", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });
        }

        popupWindow.show(view, false);
    }

    /***
     * 点赞
     */
    public void setOnZanListener(OnZanListener zanListener) {
        // Must be set before any comment like tap, because the click handler calls it directly.
        this.zanListener = zanListener;

    }

    /**
     * 发现点赞
     */
    public void setOnDiscoverZanListener(DiscoverZanListener discoverZanListener) {
        // Must be set before the head's content layout is tapped, because its click handler calls
        // this listener directly.
        this.discoverZanListener = discoverZanListener;
    }

    /***
     * 删除评论
     */
    public void setOnRemoveCommentListener(OnRemoveCommentListener listener) {
        // Must be set before the author picks delete, which calls this listener directly.
        this.removeCommentListener = listener;
    }

}
