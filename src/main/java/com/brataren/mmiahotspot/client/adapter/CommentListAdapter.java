/*
 * Binds each comment row in a list built on the quick-adapter base class: the avatar, reply label,
 * like icon and count, text, author and time. convert hands every item to bindComment, which also
 * wires the taps. The reply label and the comment text open CommentSonActivity with the comment
 * and the article id. The like area calls the like listener, and the more button opens a popup
 * with delete and copy actions. Both listeners are called without a null check, so their setters
 * must run before the user can tap a row.
 */
package com.brataren.mmiahotspot.client.adapter;




import com.brataren.mmiahotspot.util.TimeFormatter;
import com.brataren.mmiahotspot.util.DeviceUtils;
import com.brataren.mmiahotspot.util.CountFormatter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.ActionItem;
import com.brataren.mmiahotspot.bean.CommentListBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.CommentSonActivity;
import com.brataren.mmiahotspot.client.listener.OnRemoveCommentListener;
import com.brataren.mmiahotspot.client.listener.OnZanListener;
import com.brataren.mmiahotspot.client.view.ActionPopupWindow;
import com.brataren.mmiahotspot.util.ActivityUtils;
import com.brataren.mmiahotspot.util.ClipboardHelper;

import java.util.List;
import com.brataren.mmiahotspot.client.UserPrefs;

public class CommentListAdapter extends BaseQuickAdapter {
    /**
     * Sent as an extra with every CommentSonActivity launch, so the sub-comment screen receives
     * the article id along with the comment.
     */
    private final String articleId;
    /**
     * Popup size in dp, overwritten each time the menu opens: 180 by 40 when the viewer wrote the
     * comment and the menu holds two actions, 90 by 40 when it holds only copy.
     */
    int popupWidth;
    int popupHeight;
    private OnZanListener zanListener;
    private OnRemoveCommentListener removeCommentListener;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The base class is used raw, so every item in the data list must be a CommentListBean or
        // this cast throws ClassCastException.
        bindComment(helper, (CommentListBean) item);
    }

    public CommentListAdapter(@LayoutRes int layoutResId, @Nullable List<CommentListBean> data, String articleId) {
        super(layoutResId, data);
        this.articleId = articleId;
    }

    protected void bindComment(BaseViewHolder holder, CommentListBean listBean) {
        // A null or empty avatar URL shows the bundled default icon and starts no Glide request.
        if (TextUtils.isEmpty(listBean.getHeadPicture())) {
            holder.setImageResource(R.id.img_t, R.mipmap.icon_head_pic);
        } else {
            // The default icon is both the placeholder while loading and the error image on
            // failure; setResource is overridden so the loaded bitmap is set through the holder on
            // the same image view.
            Glide.with(mContext).asBitmap().load(listBean.getHeadPicture())
                    .apply(new RequestOptions().centerCrop().error(R.mipmap.icon_head_pic)
                    .placeholder(R.mipmap.icon_head_pic))
                    .into(new BitmapImageViewTarget(((ImageView) holder.getView(R.id.img_t))) {

                        @Override
                        protected void setResource(Bitmap resource) {
                            holder.setImageBitmap(R.id.img_t, resource);
                        }
                    });
        }
        // The divider is hidden on every row of this list.
        holder.setVisible(R.id.view_line, false);
        // With replies the label gets the rounded background and the count, e.g. 3 replies give
        // 3回复; otherwise background resource 0 clears any background left on a recycled row, and
        // only the bare word is shown.
        if (listBean.getReplyCount() > 0) {
            holder.setBackgroundRes(R.id.tv_huifu_t, R.drawable.bg_comment_huifu_shape);
            holder.setText(R.id.tv_huifu_t, listBean.getReplyCount() + "回复");
        } else {
            holder.setBackgroundRes(R.id.tv_huifu_t, 0);
            holder.setText(R.id.tv_huifu_t, "回复");
        }
        if (listBean.isSupport()) {
            holder.setImageResource(R.id.iv_like, R.mipmap.icon_like_red_small);
        } else {
            holder.setImageResource(R.id.iv_like, R.mipmap.icon_like_small);
        }
        CountFormatter.setCountText(listBean.getSupportCount(), ((TextView) holder.getView(R.id.tv_likecount_t)));
        holder.setText(R.id.tv_title_t, listBean.getContent())
                .setText(R.id.tv_name_t, listBean.getNickName())
                .setText(R.id.tv_timeout_t, TimeFormatter.formatTime(listBean.getCreateTime(), 1));

        // The reply label and the comment text (next listener) start the same screen with the same
        // two extras.
        holder.setOnClickListener(R.id.tv_huifu_t, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CommentSonActivity.class);
                intent.putExtra("commentListBean", listBean);
                intent.putExtra("articleId", articleId);
                mContext.startActivity(intent);
            }
        });

        holder.setOnClickListener(R.id.tv_title_t, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CommentSonActivity.class);
                intent.putExtra("commentListBean", listBean);
                intent.putExtra("articleId", articleId);
                mContext.startActivity(intent);
            }
        });

        // The callback is chosen by the bean's support flag at tap time: already liked goes to
        // onAlreadyZan, otherwise onZan; this adapter does not change the flag or rebind the row
        // itself.
        holder.setOnClickListener(R.id.rl_layout_comment, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listBean.isSupport()) {
                    zanListener.onAlreadyZan(listBean, view);
                } else {
                    zanListener.onZan(listBean, view);
                }
            }
        });

        holder.setOnClickListener(R.id.img_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored user id is compared with the comment's author id; a match is what
                // makes the delete action appear.
                boolean isSelf = UserPrefs.getUserId(mContext).equals(listBean.getUserId());
                // getAdapterPosition is read at tap time, so the position passed on for removal is
                // the row's place when tapped, not when it was bound.
                showMoreMenu(view, isSelf, (TextView) holder.getView(R.id.tv_title_t), listBean.getCommentId(), holder.getAdapterPosition());

            }
        });


    }

    /**
     * 展示弹窗
     */
    private void showMoreMenu(View view, boolean isSelf, final TextView contentView, final String commentId, final int position) {
        if (isSelf) {
            popupWidth = 180;
            popupHeight = 40;
        } else {
            popupWidth = 90;
            popupHeight = 40;
        }
        // Sizes are converted from dp to pixels before the popup is built, and isSelf is handed to
        // the popup as well.
        final ActionPopupWindow popupWindow = new ActionPopupWindow(mContext, DeviceUtils.dp2px(mContext, popupWidth), DeviceUtils.dp2px(mContext, popupHeight), isSelf);
        if (isSelf) {
            // Order matters: the click handler below tells actions apart only by index, so for the
            // author delete must stay at 0 and copy at 1, and for others copy is alone at 0.
            popupWindow.addAction(new ActionItem(mContext, "删除", R.mipmap.icon_remove));
            popupWindow.addAction(new ActionItem(mContext, "复制", R.mipmap.icon_fuzhi));
        } else {
            popupWindow.addAction(new ActionItem(mContext, "复制", R.mipmap.icon_fuzhi));
        }
        popupWindow.setAnimationStyle(R.style.cricleBottomAnimation);
        if (isSelf) {
            popupWindow.setItemOnClickListener(new ActionPopupWindow.OnActionItemClickListener() {
                @Override
                public void onItemClick(ActionItem item, int positionClick) {
                    if (positionClick == 0) {
                        // Removal is delegated: the listener receives the adapter position and
                        // comment id and does the deleting and list update.
                        removeCommentListener.onRemoveComment(position, commentId);
                    } else if (positionClick == 1) {
                        // Copies whatever text the row's content view shows at tap time, then
                        // confirms with a short toast.
                        ClipboardHelper.getInstance(mContext)
                                .copyText(contentView.getText().toString());
                        Toast.makeText(mContext,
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
                        ClipboardHelper.getInstance(mContext)
                                .copyText(contentView.getText().toString());
                        Toast.makeText(mContext,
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
        // Must be set before any like-area tap, because the click handler calls this listener
        // directly.
        this.zanListener = zanListener;

    }

    /***
     * 删除评论
     */
    public void setOnRemoveCommentListener(OnRemoveCommentListener listener) {
        // Must be set before the author picks delete from the popup, which calls this listener
        // directly.
        this.removeCommentListener = listener;
    }
}
