/*
 * Binds receipt entries of two view types. Type 1 rows show a commodity's title, image, a positive
 * amount and its date; type 2 rows show a fixed withdrawal label, a negative amount and its date.
 * convert casts each item to MultiReceiptItem, and bindItem picks the branch by view type, with
 * both branches reading the same receipt bean.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.store.MultiReceiptItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.List;

public class ReceiptManagerAdapter  extends BaseMultiItemQuickAdapter {

    public ReceiptManagerAdapter(List data) {
        super(data);
        addItemType(1, R.layout.item_receipt_goods);
        addItemType(2, R.layout.item_receipt_withdraw);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Object o) {
        bindItem(helper,(MultiReceiptItem) o);
    }

    protected void bindItem(BaseViewHolder holder, MultiReceiptItem item) {
        switch (holder.getItemViewType()) {
            case 1:
                // The amount is turned into a string and passed to CommonUtil's two-decimal
                // formatter, and the sign is prepended here: + for type 1.
                holder  .setText(R.id.tv_name_commodity,""+item.getReceiptBean().getTitle())
                        .setText(R.id.tv_price_commodity,"+"+CommonUtil.save2DeciamlStr(item.getReceiptBean().getMoney() + ""))
                        .setText(R.id.tv_receipt_data,CommonUtil.long2DateString(item.getReceiptBean().getCreateTime()));
                GlideImageLoader.getInstance().loadImage(mContext, item.getReceiptBean().getFocusImg(),
                        (ImageView) holder.getView(R.id.iv_commodity), R.mipmap.icon_default_pic);
                break;
            case 2:
                // Type 2 loads no image, and its title comes from a string resource rather than
                // the bean.
                holder  .setText(R.id.tv_name_commodity, R.string.receiptToAlipay)
                        .setText(R.id.tv_price_commodity,"-"+CommonUtil.save2DeciamlStr(item.getReceiptBean().getMoney() + ""))
                        .setText(R.id.tv_receipt_data,CommonUtil.long2DateString(item.getReceiptBean().getCreateTime()));
               break;
        }
    }

}
