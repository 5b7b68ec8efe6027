/*
 * Shows a video post's detail screen as a RecyclerView list: row 0 is a header with the post's
 * description, location, like count and comment count, and each later row is one comment from the
 * post's comment list. The constructor takes the comment list out of the DiscoveryBean.
 * getItemCount, buildViewHolder and fillViewHolder all branch on whether that list is empty, so
 * with no comments one extra row gets its own layout and is left unfilled. Like taps, the delete
 * menu action and taps on comment text go to listeners set through the setters, or open
 * CommentSonActivity; the adapter itself never changes the bean's like state.
 */
package com.brataren.mmiahotspot.client.adapter;



import com.brataren.mmiahotspot.util.TimeFormatter;
import com.brataren.mmiahotspot.util.DeviceUtils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.brataren.mmiahotspot.client.activity.CommentSonActivity;
import com.brataren.mmiahotspot.client.activity.DiscoverDetailVideoActivity;
import com.brataren.mmiahotspot.client.listener.DiscoverZanListener;
import com.brataren.mmiahotspot.client.listener.OnRemoveCommentListener;
import com.brataren.mmiahotspot.client.listener.OnZanListener;
import com.brataren.mmiahotspot.client.view.ActionPopupWindow;
import com.brataren.mmiahotspot.util.ActivityUtils;
import com.brataren.mmiahotspot.util.ClipboardHelper;

import java.util.List;
import com.brataren.mmiahotspot.client.UserPrefs;

/**
 * 发现视频详情Adapter
 */

public class DisVideoDetaiAdapter extends RecyclerView.Adapter{

    /*标题布局*/
    private static final int TYPE_HEAD = 1;
    /*评论*/
    private static final int TYPE_COMMENT = 2;
    /*默认*/
    private static final int TYPE_OTHER = 3;
    /**
     * Comments shown from adapter position 1 onward; the comment at position p is
     * commentList.get(p - 1), because position 0 is taken by the header.
     */
    private List<CommentListBean> commentList;
    private List<DiscoverHeadBean> discoverItems;
    /**
     * Serves as the Context for inflating layouts, reading resources, Glide loads, looking up the
     * stored user id and starting CommentSonActivity.
     */
    private DiscoverDetailVideoActivity activity;
    /*评论点赞*/
    private OnZanListener zanListener;
    /*视频点赞事件*/
    private DiscoverZanListener supportListener;
    /*视频详情数据*/
    private DiscoveryBean discoveryBean;
    /*删除评论监听*/
    private OnRemoveCommentListener removeCommentListener;
    /**
     * Popup size in dp, overwritten on every showCommentMenu call and converted to pixels with
     * DeviceUtils.dp2px just before the popup is built.
     */
    float popupWidth;
    float popupHeight;
    private int xAndyA;
    private int xAndyB;
    private final boolean enableComments;
    /**
     * Passed as the "articleId" extra to CommentSonActivity whenever a comment is opened from this
     * list.
     */
    private final String articleId;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        fillViewHolder((VideoDetailViewHolder) vh, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return buildViewHolder(viewGroup, viewType);
    }

    /**
     * initData runs here, so discoveryBean must be non-null, and the comment list it returns must
     * be non-null, because getItemCount calls size() on it with no null check.
     */
    public DisVideoDetaiAdapter(DiscoverDetailVideoActivity activity,DiscoveryBean discoveryBean, boolean enableComments, String articleId){
        this.discoveryBean=discoveryBean;
        this.activity=activity;
        this.enableComments = enableComments;
        this.articleId = articleId;
        initData();
    }

    /**
     * 初始化集合
     */
    private void initData(){
        // The lists are read once and kept in fields; later binding and counting never call
        // discoveryBean.getCommentList() again.
        commentList=discoveryBean.getCommentList();
        discoverItems=discoveryBean.getList();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is TYPE_COMMENT, including the
        // single filler row shown when there are no comments.
        return position>0?TYPE_COMMENT:TYPE_HEAD;
    }

    public VideoDetailViewHolder buildViewHolder(ViewGroup viewGroup,int type){
        View view=null;
        switch (type){
            case TYPE_HEAD:
                view= View.inflate(activity, R.layout.view_detai_disover_video_head_item, null);
                break;
            case TYPE_COMMENT:
                // One view type can get two layouts: discover_detail_item_three for real comments,
                // and discover_detail_item_five for the lone row that getItemCount adds when the
                // list is empty.
                if (commentList.size()>0) {
                    view = View.inflate(activity, R.layout.discover_detail_item_three, null);
                }else{
                    view = View.inflate(activity, R.layout.discover_detail_item_five, null);
                }
                break;
        }
        return new VideoDetailViewHolder(view);
    }

    public void fillViewHolder(final VideoDetailViewHolder holder, int position){
        switch (getItemViewType(position)){
            case TYPE_HEAD:
                // The location icon and text are both hidden when the position is empty or equals
                // the literal "所在位置"; otherwise both are shown, so a recycled header never keeps a
                // stale visibility.
                if (TextUtils.isEmpty(discoveryBean.getPosition())||TextUtils.equals("所在位置",discoveryBean.getPosition())){
                    holder.locationText.setVisibility(View.GONE);
                    holder.locationIcon.setVisibility(View.GONE);
                }else{
                    holder.locationText.setVisibility(View.VISIBLE);
                    holder.locationIcon.setVisibility(View.VISIBLE);
                    holder.locationText.setText(discoveryBean.getPosition());
                }
                holder.titleView.setText(discoveryBean.getDescribe());
                // Like count formatting: 0 or less shows "赞", 1 to 9999 shows the plain number,
                // and anything above is floored to units of ten thousand as a double, e.g. 25000 /
                // 10000.0 = 2.5, floored to 2.0, which shows as "2.0万".
                if (discoveryBean.getSupportNumber()<=0) {
                    holder.likeCount.setText("赞");
                }else if (discoveryBean.getSupportNumber()>0&&discoveryBean.getSupportNumber()<=9999) {
                    holder.likeCount.setText(discoveryBean.getSupportNumber() + "");
                }else {
                    holder.likeCount.setText(Math.floor(discoveryBean.getSupportNumber()/10000.0)+"万");
                }
                // The comment count is shown as the raw number, with none of the thresholds used
                // for likes.
                holder.commentCount.setText(discoveryBean.getCommentNumber() + "");

                // The icon and text colour both follow isSupport at bind time, so the header only
                // reflects a like change after it is rebound.
                if (discoveryBean.isSupport()) {
                    holder.likeIcon.setImageResource(R.mipmap.icon_like_red_small);
                    holder.likeCount.setTextColor(activity.getResources().getColor(R.color.text_zan));
                }else{
                    holder.likeIcon.setImageResource(R.mipmap.icon_like_small);
                    holder.likeCount.setTextColor(activity.getResources().getColor(R.color.text_remove_zan));
                }
                //点赞
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isSupport is read at tap time rather than bind time, which picks
                        // onDiscoverAlreadyZan or onDiscoverZan; setOnSupportListener must have
                        // been called first, since supportListener is used with no null check.
                        if (discoveryBean.isSupport()) {
                            supportListener.onDiscoverAlreadyZan(discoveryBean,v);
                        }else{
                            supportListener.onDiscoverZan(discoveryBean,v);
                        }
                    }
                });
                break;
            case TYPE_COMMENT:
                // When the list is empty this row was inflated from the item_five layout and
                // nothing is bound to it.
                if (commentList.size()>0) {
                    holder.divider.setVisibility(View.GONE);
                    // Example: with three comments, positions 1, 2 and 3 read indices 0, 1 and 2.
                    final CommentListBean comment = commentList.get(position - 1);
                    // With replies, the button gets a shaped background and a count such as "3回复";
                    // with none, the background is cleared with resource 0 and only "回复" is shown,
                    // so a recycled holder carries no old count.
                    if (comment.getReplyCount() > 0) {
                        holder.replyButton.setBackgroundResource(R.drawable.bg_comment_huifu_shape);
                        holder.replyButton.setText(comment.getReplyCount() + "回复");
                    } else {
                        holder.replyButton.setBackgroundResource(0);
                        holder.replyButton.setText("回复");
                    }
                    holder.moreIcon.setVisibility(View.VISIBLE);
                    // Compares the stored user id with the comment author's id; this decides
                    // whether the popup offers delete and copy, or copy only.
                    final boolean isSelf = UserPrefs.getUserId(activity).equals(comment.getUserId());
                    holder.moreIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position - 1 is the commentList index that the delete action passes
                            // to the remove-comment listener, together with the comment id.
                            showCommentMenu(v, isSelf, holder.commentContent, position - 1, comment.getCommentId());
                        }
                    });
                    holder.commentTime.setText(TimeFormatter.formatTime(comment.getCreateTime(), 1));
                    holder.commentContent.setText(comment.getContent());
                    // Same thresholds as the header's like count: "赞" for 0 or less, the plain
                    // number up to 9999, and floored units of ten thousand with "万" above that.
                    if (comment.getSupportCount() <= 0) {
                        holder.commentLikeCount.setText("赞");
                    }else if (comment.getSupportCount()>0&&comment.getSupportCount()<=9999) {
                        holder.commentLikeCount.setText(comment.getSupportCount() + "");
                    }else {
                        holder.commentLikeCount.setText(Math.floor(comment.getSupportCount()/10000.0)+"万");
                    }
                    holder.nickNameView.setText(comment.getNickName());
                    /*加载头像*/
                    Glide.with(activity).asBitmap().load(comment.getHeadPicture())
                            .apply(new RequestOptions().placeholder(R.mipmap.icon_head_pic).error(R.mipmap.icon_head_pic)).into(new BitmapImageViewTarget(holder.headImage) {
                        @Override
                        protected void setResource(Bitmap bitmap) {
                            // Puts the decoded avatar bitmap straight into the holder's image
                            // view; the request shows icon_head_pic both while loading and when
                            // loading fails.
                            holder.headImage.setImageBitmap(bitmap);
                        }
                    });
                    // Tapping the comment text and tapping the reply button start
                    // CommentSonActivity with the same two extras, so both lead to the same
                    // screen.
                    holder.commentContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, CommentSonActivity.class);
                            intent.putExtra("commentListBean", comment);
                            intent.putExtra("articleId", articleId);
                            activity.startActivity(intent);
                        }
                    });
                    holder.replyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //回复
                            Intent intent = new Intent(activity, CommentSonActivity.class);
                            intent.putExtra("commentListBean", comment);
                            intent.putExtra("articleId", articleId);
                            activity.startActivity(intent);
                        }
                    });
                    if (comment.isSupport()) {
                        holder.commentLikeCount.setTextColor(activity.getResources().getColor(R.color.text_zan));
                        holder.commentLikeIcon.setImageResource(R.mipmap.icon_like_red_small);
                    }else{
                        holder.commentLikeCount.setTextColor(activity.getResources().getColor(R.color.text_remove_zan));
                        holder.commentLikeIcon.setImageResource(R.mipmap.icon_like_small);
                    }
                    // The like colour and icon are set on both branches, so a recycled row never
                    // keeps the previous comment's liked state.
                    if (comment.isSupport()) {
                        holder.commentLikeCount.setTextColor(activity.getResources().getColor(R.color.text_zan));
                        holder.commentLikeIcon.setImageResource(R.mipmap.icon_like_red_small);
                    }else{
                        holder.commentLikeCount.setTextColor(activity.getResources().getColor(R.color.text_remove_zan));
                        holder.commentLikeIcon.setImageResource(R.mipmap.icon_like_small);
                    }
                    holder.commentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Like the header, the branch is chosen from the comment's isSupport
                            // at tap time; setOnZanListener must have been called before any tap
                            // on commentLayout.
                            if (comment.isSupport()) {
                                zanListener.onAlreadyZan(comment,v);
                            }else{
                                zanListener.onZan(comment,v);
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Empty list: 0 + 2 = 2 rows, the header plus the filler row. Otherwise one header plus
        // one row per comment, e.g. 3 comments give 4 rows.
        return commentList.size()<=0?commentList.size()+2:commentList.size()+1;
    }

    /**
     * Receives comment like taps; the listener gets the comment bean and the tapped view.
     */
    public void setOnZanListener(OnZanListener zanListener){
        this.zanListener = zanListener;
    }

    /**
     * 视频点赞
     */
    public void setOnSupportListener(DiscoverZanListener discoverZanListener){
        // Receives header like taps; the listener gets discoveryBean and the tapped view.
        this.supportListener = discoverZanListener;
    }

    /**
     * Builds a new popup on every call, anchored to the tapped more-icon; isMe decides its width,
     * the actions it holds and how their indices are read.
     */
    private void showCommentMenu(View view, boolean isMe, final TextView commentContent, final int position, final String commentId) {
        if (isMe) {
            // The own-comment popup is twice as wide (180dp against 90dp) because it holds two
            // actions instead of one.
            popupWidth = 180f;
            popupHeight = 40f;
        } else {
            popupWidth = 90f;
            popupHeight = 40f;
        }
        ActionPopupWindow pop = new ActionPopupWindow(activity, DeviceUtils.dp2px(activity, popupWidth), DeviceUtils.dp2px(activity, popupHeight), isMe);
        // The order of addAction calls sets the indices that the click listeners below compare
        // against, so reordering these lines changes which action deletes and which copies.
        if (isMe) {
            pop.addAction(new ActionItem(activity, "删除", R.mipmap.icon_remove));
            pop.addAction(new ActionItem(activity, "复制", R.mipmap.icon_fuzhi));
        } else {
            pop.addAction(new ActionItem(activity, "复制", R.mipmap.icon_fuzhi));
        }
        pop.setAnimationStyle(R.style.cricleBottomAnimation);

        if (isMe) {
            pop.setItemOnClickListener(new ActionPopupWindow.OnActionItemClickListener() {
                @Override
                public void onItemClick(ActionItem item, int actionIndex) {
                    // For the author, index 0 is delete and goes to removeCommentListener, which
                    // must already be set; index 1 copies the text currently shown in the row's
                    // commentContent view.
                    if (actionIndex == 0) {
                        //删除
                        removeCommentListener.onRemoveComment(position, commentId);
                    } else if (actionIndex == 1) {
                        //复制
                        ClipboardHelper.getInstance(activity).copyText(commentContent.getText().toString());
                        Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            pop.setItemOnClickListener(new ActionPopupWindow.OnActionItemClickListener() {
                @Override
                public void onItemClick(ActionItem item, int actionIndex) {
                    // Here index 0 is copy, because copy is the only action added for other users'
                    // comments.
                    if (actionIndex == 0) {
                        //复制
                        ClipboardHelper.getInstance(activity).copyText(commentContent.getText().toString());
                        Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        pop.show(view, false);

    }
    /**
     * Receives the commentList index and comment id when the author chooses delete in the popup.
     */
    public void setOnRemoveCommentListener(OnRemoveCommentListener removeCommentListener){
        this.removeCommentListener=removeCommentListener;
    }

    /**
     * One holder class serves the header, comment and filler layouts; fillViewHolder only touches
     * the fields that belong to the layout picked for that row's view type.
     */
    static class VideoDetailViewHolder extends RecyclerView.ViewHolder{
        /*头部*/
        private TextView titleView;
        private ImageView likeIcon;
        private TextView likeCount;
        private TextView commentCount;
        private RelativeLayout layout;
        /*所在位置*/
        private ImageView locationIcon;
        private TextView locationText;
        /*评论*/
        private ImageView commentLikeIcon;
        private TextView commentLikeCount;
        private View divider;
        private ImageView headImage;
        private TextView nickNameView;
        private TextView commentContent;
        private TextView replyButton;
        private TextView commentTime;
        private ImageView moreIcon;
        private RelativeLayout commentLayout;

        /**
         * Every id is looked up whatever the layout, so fields for ids that the inflated layout
         * lacks are left null by findViewById.
         */
        public VideoDetailViewHolder(View view){
            super(view);
            locationIcon = (ImageView) view.findViewById(R.id.iv_location);
            layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
            titleView=view.findViewById(R.id.tv_title);
            locationText = (TextView) view.findViewById(R.id.tv_location);
            likeIcon=view.findViewById(R.id.img_like);
            likeCount=view.findViewById(R.id.tv_likecount);
            commentCount=view.findViewById(R.id.tv_count_s);
            commentLayout=view.findViewById(R.id.rl_layout_comment);
            divider=view.findViewById(R.id.view_line);
            commentLikeIcon=view.findViewById(R.id.iv_like);
            headImage=view.findViewById(R.id.img_t);
            nickNameView=view.findViewById(R.id.tv_name_t);
            commentLikeCount=view.findViewById(R.id.tv_likecount_t);
            commentContent=view.findViewById(R.id.tv_title_t);
            commentTime=view.findViewById(R.id.tv_timeout_t);
            replyButton=view.findViewById(R.id.tv_huifu_t);
            moreIcon=view.findViewById(R.id.img_more);

        }
    }
}
