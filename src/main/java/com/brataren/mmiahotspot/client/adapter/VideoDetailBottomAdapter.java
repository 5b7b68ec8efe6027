/*
 * Binds each subscribable theme row through BaseQuickAdapter. convert casts the untyped item to
 * AllThemeBean, and bindBottomItem then fills in the theme name, cover image and subscribe button.
 * It finally registers the row and the button as child click targets for the adapter's click
 * listener.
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

/*** ----video详情--订阅主题 */
public class VideoDetailBottomAdapter extends BaseQuickAdapter {

    public VideoDetailBottomAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        AllThemeBean themeBean = (AllThemeBean) item;
        bindBottomItem(helper, themeBean);
    }

    protected void bindBottomItem(BaseViewHolder viewHolder, final AllThemeBean item) {
        viewHolder.setText(R.id.tv_subject, item.getThemeName());
        // The last loaded image URL is stored as a tag on the image view, keyed by the view's own
        // id, so a rebind with the same URL skips reloading.
        if (!item.getThemeFocusImg().equals(viewHolder.getView(R.id.img_t).getTag(R.id.img_t))) {
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getThemeFocusImg(),
                    (ImageView) viewHolder.getView(R.id.img_t), R.mipmap.icon_default_pic);
            viewHolder.getView(R.id.img_t).setTag(R.id.img_t, item.getThemeFocusImg());
        }
        // Subscribed themes show the cancel text in blue on the selected background; all others
        // show the subscribe text in white on the normal background.
        if (item.isSubscribe()) {
            viewHolder.setText(R.id.btn_subscribe, mContext.getString(R.string.subscribe_cancel));
            viewHolder.setTextColor(R.id.btn_subscribe, mContext.getResources().getColor(R.color.color_3360bb));
            viewHolder.setBackgroundRes(R.id.btn_subscribe, R.drawable.rb_subject_selected);
        } else {
            viewHolder.setText(R.id.btn_subscribe, mContext.getString(R.string.subscribe_txt));
            viewHolder.setTextColor(R.id.btn_subscribe, mContext.getResources().getColor(R.color.white));
            viewHolder.setBackgroundRes(R.id.btn_subscribe, R.drawable.rb_subject_normal);
        }

        // Registering both ids lets the library's child click listener tell a row tap from a
        // subscribe tap.
        viewHolder.addOnClickListener(R.id.ll_item);
        viewHolder.addOnClickListener(R.id.btn_subscribe);
    }
}
