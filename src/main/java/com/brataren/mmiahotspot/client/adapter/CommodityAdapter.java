/*
 * Binds product cards: the title, the price cut to two decimals inside a currency string, and the
 * focus image. A delete icon shows on each card only while delete mode is on, and taps on it
 * arrive through the base adapter's child-click callback.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.store.CommodityBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.List;

public class CommodityAdapter extends BaseQuickAdapter<CommodityBean,BaseViewHolder> {

    //是否删除模式
    private boolean deleteMode;

    @Override
    protected void convert(BaseViewHolder holder, CommodityBean bean) {
        bindCommodity(holder,bean);
    }

    public CommodityAdapter(int layoutResId, @Nullable List<CommodityBean> data) {
        super(layoutResId, data);
    }

    protected void bindCommodity(BaseViewHolder holder, CommodityBean bean){
        // Registers the delete icon so its taps reach the adapter's OnItemChildClickListener with
        // this row's position.
        holder.addOnClickListener(R.id.iv_delete_goods);
        // The price is turned into a string, cut to two decimals by save2DeciamlStr, then placed
        // into the rmbPadding format.
        holder.setText(R.id.tv_name_commodity,bean.getTitle())
          .setText(R.id.tv_price_commodity, String.format(mContext.getString(R.string.rmbPadding) , CommonUtil.save2DeciamlStr(bean.getPrice()+"")));
        GlideImageLoader.getInstance().loadImage(mContext,bean.getFocusImg(),(ImageView)holder.getView(R.id.iv_commodity),R.mipmap.icon_default_pic);

        if (deleteMode) {
            holder.setGone(R.id.iv_delete_goods, true);
        } else {
            holder.setGone(R.id.iv_delete_goods, false);
        }
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    /**
     * Only stores the flag; rows change on their next bind, so the caller has to refresh the list
     * after switching.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }
}
