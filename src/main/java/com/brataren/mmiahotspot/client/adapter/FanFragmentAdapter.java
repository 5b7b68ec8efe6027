/*
 * Binds user rows in a follower list: nickname, signature, hot account and company authentication
 * badges, the avatar, and a follow button whose label and style depend on the attention type. Taps
 * on the avatar, the name and the button are forwarded as child clicks.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.FansBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;
import java.util.Objects;

public class FanFragmentAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {
    public FanFragmentAdapter(@LayoutRes int layoutResId, @Nullable List<FansBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansBean item) {
        bindFan(helper, item);
    }

    protected void bindFan(BaseViewHolder helper, FansBean item) {
        // The library's setGone shows each badge when its flag is true and hides it when false.
        helper.setText(R.id.tv_name, item.getNickName())
                .setText(R.id.tv_desc, item.getSignature())
                .setGone(R.id.iv_hot_account, item.isHotUser())
                .setGone(R.id.iv_auth_company, item.isAuthenticationStatus());
        // The head picture URL is tagged on the view to skip reloading an unchanged avatar on
        // rebind. A null URL is compared against the tag without dereferencing it.
        if (!Objects.equals(item.getHeadPicture(), helper.getView(R.id.img_t).getTag(R.id.img_t))) {
            GlideImageLoader.getInstance().loadImage(mContext, item.getHeadPicture(), (ImageView) helper.getView(R.id.img_t), R.mipmap.icon_default_pic);
            helper.getView(R.id.img_t).setTag(R.id.img_t, item.getHeadPicture());
        }
        //关注类型，0-陌生人，1-已关注，2-互相关注。3-自己
        switch (item.getAttentionType()) {
            // A stranger sees the add-follow label in white on the normal background.
            case 0:
                helper.setGone(R.id.btn_follow, true)
                        .setText(R.id.btn_follow, mContext.getString(R.string.add_follow));
                helper.setTextColor(R.id.btn_follow, mContext.getResources().getColor(R.color.white));
                helper.setBackgroundRes(R.id.btn_follow, R.drawable.bg_home_follow_btn_normal);

                break;
            // Followed and mutual-follow rows share the grey text and selected background and
            // differ only in label.
            case 1:
                helper.setGone(R.id.btn_follow, true)
                        .setText(R.id.btn_follow, mContext.getString(R.string.cancel_follow));
                helper.setTextColor(R.id.btn_follow, mContext.getResources().getColor(R.color.text_gray_new));
                helper.setBackgroundRes(R.id.btn_follow, R.drawable.bg_home_follow_btn_selected);
                break;
            case 2:
                helper.setGone(R.id.btn_follow, true)
                        .setText(R.id.btn_follow, mContext.getString(R.string.each_follow));
                helper.setTextColor(R.id.btn_follow, mContext.getResources().getColor(R.color.text_gray_new));
                helper.setBackgroundRes(R.id.btn_follow, R.drawable.bg_home_follow_btn_selected);
                break;
            // The user's own row hides the follow button entirely.
            case 3:
                helper.setGone(R.id.btn_follow, false);
                break;
        }
        helper.addOnClickListener(R.id.img_t)
                .addOnClickListener(R.id.tv_name)
                .addOnClickListener(R.id.btn_follow);
    }
}
