/*
 * Binds gift rows in a coin mall list: the title, a price placed into the goldcoin_price format
 * string, and a center-cropped focus image, with taps on the row container forwarded as a child
 * click.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.MyGift;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

public class GoldCoinMallAdapter extends BaseQuickAdapter<MyGift, BaseViewHolder> {
    public GoldCoinMallAdapter(int layoutResId, List<MyGift> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyGift item) {
        bindGift(helper, item);
    }

    protected void bindGift(BaseViewHolder helper, final MyGift item) {
        helper.setText(R.id.tv_des, item.getTitle());

        // The price is passed as the format argument of goldcoin_price, so the resource string
        // controls the currency text around the number.
        helper.setText(R.id.tv_price, mContext.getResources().getString(R.string.goldcoin_price, item.getPrice()));
        // No URL tag check is done here, so the focus image is requested again on every bind.
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getFocusImg(), (ImageView) helper.getView(R.id.iv_focusimg), R.mipmap.icon_default_pic);
        helper.addOnClickListener(R.id.ll_item);
    }
}
