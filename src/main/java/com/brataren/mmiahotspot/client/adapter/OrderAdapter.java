/*
 * Binds order records into list rows: goods title, price, quantity, total, shop name and goods
 * image. A status button is then styled by order status. The adapter-wide mode chooses one of two
 * layouts. Mode 1 with an address adds order time and receiver details, and only the
 * pending-shipment state is clickable. Otherwise the shop, image and goods name are clickable, and
 * only the awaiting-receipt state is clickable. Clicks are delivered through the library's
 * child-click listener.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.store.OrderBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderBean,BaseViewHolder> {

    /**
     * Defaults to 0, so the non-address branch is used until it is set to 1. setMode does not
     * refresh rows, so the caller must notify the adapter afterwards.
     */
    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public OrderAdapter(int layoutResId, @Nullable List<OrderBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        bindOrder(helper, item);
    }

    protected void bindOrder(BaseViewHolder helper, OrderBean item) {
        // Price and total are turned into strings, passed through save2DeciamlStr, then inserted
        // into the rmbPadding format string. The quantity is shown as "x" followed by the number.
        helper.setText(R.id.tv_name_commodity,item.getGoods().getTitle())
                .setText(R.id.tv_price_commodity,String.format(mContext.getString(R.string.rmbPadding),CommonUtil.save2DeciamlStr(item.getGoods().getPrice()+"")))
                .setText(R.id.tv_goods_sum,"x"+item.getGoods().getNumber())
                .setText(R.id.tv_total_price,"合计："+String.format(mContext.getString(R.string.rmbPadding),CommonUtil.save2DeciamlStr(item.getGoods().getTotal()+"")))
                .setText(R.id.tv_name_store,item.getShop().getName());
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getGoods().getFocusImg(),(ImageView) helper.getView(R.id.iv_commodity), R.mipmap.icon_default_pic);
        // Rows are recycled, so any click listener and clickability from a previous binding are
        // cleared first. Only branches that call addOnClickListener make the status button
        // clickable again.
        helper.getView(R.id.tv_order_state).setOnClickListener(null);
        helper.getView(R.id.tv_order_state).setClickable(false);
        // Mode 1 without an address falls through to the non-address branch.
        if (mode ==1&&item.getAddress()!=null){
            helper.setText(R.id.tv_order_time,CommonUtil.long2DateString(item.getCreateTime()))
                    .setText(R.id.tv_order_receivername,item.getAddress().getReceiverName())
                    .setText(R.id.tv_order_phone,item.getAddress().getReceiverPhone())
                    .setText(R.id.tv_order_tvaddress,item.getAddress().getReceiverAddress());
            // Status 2 shows gray "等待收货", status 3 gray "交易完成", and any other value a blue,
            // clickable "填写快递单" button.
            switch (item.getOrderStatus()){
                case 2:
                    helper.setText(R.id.tv_order_state,"等待收货");
                    helper.setBackgroundRes(R.id.tv_order_state,R.drawable.bg_btn_gray);
                    helper.setTextColor(R.id.tv_order_state,mContext.getResources().getColor(R.color.btn_gray_txt));
                    break;
                case 3:
                    helper.setText(R.id.tv_order_state,"交易完成");
                    helper.setBackgroundRes(R.id.tv_order_state,R.drawable.bg_btn_gray);
                    helper.setTextColor(R.id.tv_order_state,mContext.getResources().getColor(R.color.btn_gray_txt));
                    break;
                default:
                    helper.setText(R.id.tv_order_state,"填写快递单");
                    helper.addOnClickListener(R.id.tv_order_state);
                    helper.setBackgroundRes(R.id.tv_order_state,R.drawable.bg_corner_blue);
                    helper.setTextColor(R.id.tv_order_state,mContext.getResources().getColor(R.color.white));
                    break;
            }
        }else {
            // In this branch the shop name, goods image and goods name are child-click targets.
            helper.addOnClickListener(R.id.tv_name_store);
            helper.addOnClickListener(R.id.iv_commodity).addOnClickListener(R.id.tv_name_commodity);
            // Status 2 shows a blue, clickable "确认收货" button, status 3 gray "交易完成", and any other
            // value gray "等待发货".
            switch (item.getOrderStatus()){
                case 2:
                    helper.setText(R.id.tv_order_state,"确认收货");
                    helper.addOnClickListener(R.id.tv_order_state);
                    helper.setBackgroundRes(R.id.tv_order_state,R.drawable.bg_corner_blue);
                    helper.setTextColor(R.id.tv_order_state,mContext.getResources().getColor(R.color.white));
                    break;
                case 3:
                    helper.setText(R.id.tv_order_state,"交易完成");
                    helper.setBackgroundRes(R.id.tv_order_state,R.drawable.bg_btn_gray);
                    helper.setTextColor(R.id.tv_order_state,mContext.getResources().getColor(R.color.btn_gray_txt));
                    break;
                default:
                    helper.setText(R.id.tv_order_state,"等待发货");
                    helper.setBackgroundRes(R.id.tv_order_state,R.drawable.bg_btn_gray);
                    helper.setTextColor(R.id.tv_order_state,mContext.getResources().getColor(R.color.btn_gray_txt));
                    break;
            }
        }
    }
}
