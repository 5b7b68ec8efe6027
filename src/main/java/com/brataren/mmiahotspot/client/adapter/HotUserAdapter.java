/*
 * Binds hot-user rows for a BaseQuickAdapter list: convert hands each HotUserListBean to bindUser,
 * which fills name and signature, loads the avatar, styles the follow button from the attention
 * type and registers child clicks. The avatar load is skipped when the recycled ImageView is
 * already tagged with the same URL, so the tag and the load must stay in step. Taps on the avatar,
 * name and follow button go to the host's item-child click listener; nothing here handles them.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.HotUserListBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

/**
 * 热门用户
 */
public class HotUserAdapter extends BaseQuickAdapter<HotUserListBean, BaseViewHolder> {

    public HotUserAdapter(@LayoutRes int layoutResId, @Nullable List<HotUserListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotUserListBean item) {
        bindUser(helper, item);
    }


    protected void bindUser(BaseViewHolder holder, HotUserListBean user) {
        holder.setText(R.id.tv_name, user.getNickName())
                .setText(R.id.tv_desc, user.getSignature());

        // The avatar view carries the URL it last loaded as a tag under R.id.img_t. A recycled
        // holder that already shows this user's picture is left as it is, so the image is not
        // requested again.
        if (!user.getHeadPicture().equals(holder.getView(R.id.img_t).getTag(R.id.img_t))) {
            GlideImageLoader.getInstance().loadImage(mContext, user.getHeadPicture(),
                    (ImageView) holder.getView(R.id.img_t), R.mipmap.icon_head_pic);
            // The tag is written right after the load starts, so the next bind with the same URL
            // skips the load.
            holder.getView(R.id.img_t).setTag(R.id.img_t, user.getHeadPicture());
        }
        // setGone(id, true) makes the button visible. Cases 1 and 2 share the grey selected style
        // and differ only in text, and case 3 removes the button from layout. Any other value
        // leaves the button as the recycled view last had it.
        switch (user.getAttentionType()) {
            case 0://关注
                holder.setGone(R.id.btn_follow, true)
                        .setText(R.id.btn_follow, mContext.getString(R.string.add_follow));
                holder.setTextColor(R.id.btn_follow, mContext.getResources().getColor(R.color.white));
                holder.setBackgroundRes(R.id.btn_follow, R.drawable.bg_home_follow_btn_normal);
                break;
            case 1://取消关注
                holder.setGone(R.id.btn_follow, true)
                        .setText(R.id.btn_follow, mContext.getString(R.string.cancel_follow));
                holder.setTextColor(R.id.btn_follow, mContext.getResources().getColor(R.color.text_gray_new));
                holder.setBackgroundRes(R.id.btn_follow, R.drawable.bg_home_follow_btn_selected);
                break;
            case 2://互相关注
                holder.setGone(R.id.btn_follow, true)
                        .setText(R.id.btn_follow, mContext.getString(R.string.each_follow));
                holder.setTextColor(R.id.btn_follow, mContext.getResources().getColor(R.color.text_gray_new));
                holder.setBackgroundRes(R.id.btn_follow, R.drawable.bg_home_follow_btn_selected);
                break;
            case 3://隐藏关注按钮
                holder.setGone(R.id.btn_follow, false);
                break;
        }

        holder.addOnClickListener(R.id.img_t).addOnClickListener(R.id.tv_name)
                .addOnClickListener(R.id.btn_follow);
    }

}
