/*
 * Binds theme rows in a list: each row shows the theme name, its focus image and a subscribe
 * button styled for the item's subscription state. Taps on the row and on the button are forwarded
 * through the adapter's child-click listeners, and convert hands every item to bindSubject.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.AllThemeBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

public class DiscoverSubjectAdapter extends BaseQuickAdapter<AllThemeBean, BaseViewHolder> {
    public DiscoverSubjectAdapter(@LayoutRes int layoutResId, @Nullable List<AllThemeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllThemeBean item) {
        bindSubject(helper, item);
    }

    protected void bindSubject(BaseViewHolder helper, final AllThemeBean item) {
        helper.setText(R.id.tv_subject, item.getThemeName());
        // The loaded image URL is stored as a view tag keyed by the image view's own id, so
        // rebinding a recycled row with the same URL skips a second Glide load.
        if (!item.getThemeFocusImg().equals(helper.getView(R.id.img_t).getTag(R.id.img_t))) {
            GlideImageLoader.getInstance().loadImage(mContext, item.getThemeFocusImg(), (ImageView) helper.getView(R.id.img_t), R.mipmap.icon_head_pic);
            helper.getView(R.id.img_t).setTag(R.id.img_t, item.getThemeFocusImg());
        }

        // Both branches set label, text colour and background together, because a recycled holder
        // otherwise keeps the style of whichever item it showed last; subscribed items show the
        // cancel label in blue on the selected background.
        if (item.isSubscribe()) {
            helper.setText(R.id.btn_subscribe, mContext.getString(R.string.subscribe_cancel));
            helper.setTextColor(R.id.btn_subscribe, mContext.getResources().getColor(R.color.color_3360bb));
            helper.setBackgroundRes(R.id.btn_subscribe, R.drawable.rb_subject_selected);
        } else {
            helper.setText(R.id.btn_subscribe, mContext.getString(R.string.subscribe_txt));
            helper.setTextColor(R.id.btn_subscribe, mContext.getResources().getColor(R.color.white));
            helper.setBackgroundRes(R.id.btn_subscribe, R.drawable.rb_subject_normal);
        }
        // Child clicks reach the listener set with setOnItemChildClickListener, which must tell
        // the row tap apart from the button tap by view id.
        helper.addOnClickListener(R.id.ll_item).addOnClickListener(R.id.btn_subscribe);
    }
}
