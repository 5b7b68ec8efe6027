/*
 * Binds reply rows inside a comment's nested list, using whatever layout id the caller passes.
 * Each bind fills the avatar, like state and count, text, name and time, hides the dot and reply
 * button, and clears the row background. It then wires taps and long presses to one
 * OnCommentItemListener, which gets the reply bean, the view and the row position.
 * CommentHomeAdapter creates one of these per reply row and turns its callbacks into its own.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.CommentListBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.TimeFormatter;

import java.util.List;

public class CommentSonAdapter extends BaseQuickAdapter<CommentListBean,BaseViewHolder> {

    /**
     * May stay null; every handler checks it before calling.
     */
    private OnCommentItemListener listener;

    @Override
    protected void convert(BaseViewHolder holder, CommentListBean bean) {
         bindCommentItem(holder,bean);
    }

    public CommentSonAdapter(int layoutId, List<CommentListBean> list) {
        super(layoutId,list);
    }

    public void setOnLongListener(OnCommentItemListener listener){
        this.listener = listener;
    }

    protected void bindCommentItem(BaseViewHolder holder, final CommentListBean bean){
        // A null or empty URL falls back to the default head icon, so a recycled reply row does
        // not keep an old avatar.
        if (!TextUtils.isEmpty(bean.getHeadPicture())) {
            GlideImageLoader.getInstance().loadImage(mContext,bean.getHeadPicture(),(ImageView)holder.getView(R.id.img_t),R.mipmap.icon_head_pic);
        } else {
            holder.setImageResource(R.id.img_t, R.mipmap.icon_head_pic);
        }
        TextView like = holder.getView(R.id.tv_like);
        Drawable leftDrawable;
        if (bean.isSupport()) {
            leftDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_like_red_small);

        } else {
            leftDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_like_small);

        }
        // Bounds are required for setCompoundDrawables to draw anything, so they are set to the
        // drawable's minimum size.
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        like.setCompoundDrawables(leftDrawable, null, null, null);
        CountFormatter.setCountText(bean.getSupportCount(),(TextView)holder.getView(R.id.tv_like));

        // Resource 0 removes the row background, and setGone with false hides the dot and the
        // reply button on every reply row.
        holder.setText(R.id.tv_title_item, bean.getContent())
                .setText(R.id.tv_name_t, bean.getNickName())
                .setText(R.id.tv_timeout_t, TimeFormatter.formatTime(bean.getCreateTime(),1))
                .setBackgroundRes(R.id.ll_comment, 0)
                .setGone(R.id.iv_dot, false)
                .setGone(R.id.tv_reply, false );


        // Listeners are replaced on each bind so they capture this bean. The position is read when
        // the event fires and can be -1 once the row is removed.
        holder.getView(R.id.tv_title_item).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(listener!=null){
                    listener.onItemLongClick(bean,v,holder.getAdapterPosition());
                }
                // True consumes the long press, so no click follows it.
                return true;
            }
        });
        holder.getView(R.id.el_title_item).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(listener!=null){
                    listener.onItemLongClick(bean,v,holder.getAdapterPosition());
                }
                return true;
            }
        });
        // Plain taps on the text, container, like, avatar and name all go to onItemClick; the
        // receiver separates them by view id.
        holder.getView(R.id.tv_title_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(bean,v,holder.getAdapterPosition());
                }
            }
        });
        holder.getView(R.id.el_title_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(bean,v,holder.getAdapterPosition());
                }
            }
        });
        holder.getView(R.id.tv_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(bean,v,holder.getAdapterPosition());
                }
            }
        });
        holder.getView(R.id.img_t).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(bean,v,holder.getAdapterPosition());
                }
            }
        });
        holder.getView(R.id.tv_name_t).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(bean,v,holder.getAdapterPosition());
                }
            }
        });
    }

    public interface OnCommentItemListener{
        void onItemClick(CommentListBean bean, View view, int position);
        void onItemLongClick(CommentListBean bean, View view, int position);

    }
}
