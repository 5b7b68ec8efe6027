/*
 * Binds a brand ranking list of parent and child rows, view types 0 and 1, each wrapping a
 * BrandRankingDataBean. The bean's expand flag drives both: an expanded parent shows its share
 * icon and registers it for clicks, and an expanded child hides its whole row. A collapsed child
 * shows its title instead. Parent rows always register their container as a child-click target.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.BrandRankingDataBean;
import com.brataren.mmiahotspot.bean.BrandRankingMultiItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

/**
 * (品牌榜)：
 */
public class BrandRankingAdapter extends BaseMultiItemQuickAdapter<BrandRankingMultiItem, BaseViewHolder>{
    @Override
    protected void convert(BaseViewHolder helper, BrandRankingMultiItem item) {
        dispatchItem(helper, item);
    }

    public BrandRankingAdapter(List<BrandRankingMultiItem> data) {
        super(data);
        addItemType(0, R.layout.item_brand_ranking_parent);
        addItemType(1, R.layout.item_brand_ranking_child);
    }

    protected void dispatchItem(BaseViewHolder holder, BrandRankingMultiItem item) {
        // Fetched once before the switch, since both branches bind from the same bean.
        BrandRankingDataBean data = item.getBrandRankingDataBean();
        switch (holder.getItemViewType()) {
            case 0:
                bindParent(holder, data);
                break;
            case 1:
                bindChild(holder, data);
                break;
            default:
                break;
        }
    }

    /**
     * 品牌榜父级数据绑定
     */
    private void bindParent(BaseViewHolder holder, BrandRankingDataBean brandRankingDataBean) {
        holder.setText(R.id.tv_brand_title,brandRankingDataBean.getParentTitle());
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext,brandRankingDataBean.getFocusImg(), (ImageView) holder.getView(R.id.img_brand), R.mipmap.icon_default_pic);
        if(brandRankingDataBean.isExpand()){
            // The share click is registered only while the icon is visible; a collapsed parent
            // hides the icon instead.
            holder.setGone(R.id.iv_brand_share,true);
            holder.addOnClickListener(R.id.iv_brand_share);
        }else {
            holder.setGone(R.id.iv_brand_share,false);
        }
        holder.addOnClickListener(R.id.ll_brand_parent);
    }

    /**
     * 品牌榜子级数据绑定
     */
    private void bindChild(BaseViewHolder holder, BrandRankingDataBean brandRankingDataBean) {
        if(brandRankingDataBean.isExpand()){
            holder.setGone(R.id.ll_child,false);
        }else {
            // A collapsed flag shows the child row and fills its title; the rank text is the
            // constant "1" for every child.
            holder.setGone(R.id.ll_child,true);
            holder.setText(R.id.tv_child_title,brandRankingDataBean.getChildTitle())
                    .setText(R.id.tv_number,"1");
        }
    }
}
