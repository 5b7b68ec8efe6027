/*
 * Binds a mixed list of need and supply entries to two row layouts chosen by each item's type.
 * Both binders read the ADNeedsBean wrapped in the item and fill in the title, price, nickname,
 * time, category, city and up to four labels. The caller sets editMode, which shows a delete
 * button and a second time view; in need rows it also replaces the clickable avatar and name.
 * Child clicks are registered with addOnClickListener, so taps reach the item-child click listener
 * set on the adapter.
 */
package com.brataren.mmiahotspot.client.adapter.ad;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.ad.ADNeedsBean;
import com.brataren.mmiahotspot.bean.ad.MultiNeedSupply;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.TimeFormatter;

import java.util.List;

/**
 * 需求中心列表  的适配器  用于 展示 类别 地址 用户图标 等
 */
public class ADNeedsListAdapter extends BaseMultiItemQuickAdapter<MultiNeedSupply, BaseViewHolder> {

    private boolean editMode;//编辑模式

    public ADNeedsListAdapter(List<MultiNeedSupply> data) {
        super(data);
        // convertByType switches on these same two constants to pick a binder.
        addItemType(MultiNeedSupply.TYPE_NEED, R.layout.item_ad_needs);//需求
        addItemType(MultiNeedSupply.TYPE_SUPPLY, R.layout.item_ad_supply);//供应
    }

    /**
     * 设置是否是编辑模式 非编辑模式下 显示用户头像
     */
    public void setEditMode(boolean editMode) {
        // The flag is read only at bind time, so visible rows change only after the caller
        // refreshes the list.
        this.editMode = editMode;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiNeedSupply multiNeedSupply) {
        convertByType(baseViewHolder, multiNeedSupply);
    }

    protected void convertByType(BaseViewHolder holder, MultiNeedSupply item) {
        // An item with any other type leaves its row unbound.
        switch (item.getItemType()) {//以下两种类型的 holder
            case MultiNeedSupply.TYPE_NEED://需求
                convertNeedItem(holder, item);
                break;
            case MultiNeedSupply.TYPE_SUPPLY://供应
                convertSupplyItem(holder, item);
                break;
        }
    }

    /**
     * 显示 供应 的视图布局 内容
     */
    private void convertSupplyItem(BaseViewHolder holder, MultiNeedSupply item) {
        ADNeedsBean bean = item.getAdNeedsBean();
        // setGone with true makes the view visible, so the delete button appears only in edit
        // mode.
        holder.setGone(R.id.tv_delete, editMode);
        if (editMode) {
            holder.addOnClickListener(R.id.tv_delete);// 设置删除点击
            holder.setText(R.id.tv_time2, TimeFormatter.formatTime(bean.getCreateTime(), 1) + "");//编辑模式 显示 时间
        }
        // getPrice() must be non-null. The literal 价格可谈 is shown unchanged, and any other value
        // gets a ¥ prefix, so 120 becomes ¥120.
        String price = bean.getPrice().equals("价格可谈") ? "价格可谈" : "¥" + bean.getPrice();//是否可谈价格
        holder
                .setText(R.id.tv_needs_title, bean.getTitle())
                .setText(R.id.tv_needs_price, price)
                .setText(R.id.tv_name_need, bean.getNickName())
                .setText(R.id.tv_time_need, TimeFormatter.formatTime(bean.getCreateTime(), 1) + "");
        // All four labels are hidden first because rows are recycled, and then at most the first
        // four are shown. Six labels show only the first four; two labels leave tv_sign3 and
        // tv_sign4 hidden. getDemandLabel() must be non-null.
        int[] lableIds = new int[]{R.id.tv_sign1, R.id.tv_sign2, R.id.tv_sign3, R.id.tv_sign4};//设置标签
        holder.setGone(R.id.tv_sign1, false)
                .setGone(R.id.tv_sign2, false)
                .setGone(R.id.tv_sign3, false)
                .setGone(R.id.tv_sign4, false);
        for (int i = 0, size = Math.min(bean.getDemandLabel().size(), 4); i < size; i++) {
            holder.setText(lableIds[i], bean.getDemandLabel().get(i)).setGone(lableIds[i], true);
        }
        holder.setText(R.id.tv_category, "#" + bean.getCategoryName() + "#")
                .setText(R.id.tv_address, bean.getCityName());
        // A null or empty image list passes an empty path together with the default picture
        // resource.
        String image = (null != bean.getFocusImg() && bean.getFocusImg().size() > 0) ? bean.getFocusImg().get(0) : "";
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext,image, (ImageView) holder.getView(R.id.iv_supply), R.mipmap.icon_default_pic);//单独加载一张供应图片

    }

    /**
     * 显示需求视图布局的 内容  具体 需求 item内容
     */
    private void convertNeedItem(BaseViewHolder holder, MultiNeedSupply item) {
        ADNeedsBean bean = item.getAdNeedsBean();
        holder
                .setText(R.id.tv_category, "#" + bean.getCategoryName() + "#")
                .setText(R.id.tv_address, bean.getCityName());
        // The authentication badge is visible only when isAuthentication() returns true.
        holder.setGone(R.id.iv_company_auth, bean.isAuthentication());//认证标志
        holder.setGone(R.id.tv_delete, editMode);
        if (editMode) {
            holder.addOnClickListener(R.id.tv_delete);
            holder.setText(R.id.tv_time2, TimeFormatter.formatTime(bean.getCreateTime(), 1) + "");
        } else {
            // Outside edit mode, taps on the avatar and the nickname are registered, and the
            // avatar loads with head_pic_default as the fallback resource.
            holder.addOnClickListener(R.id.iv_head_needs)
                    .addOnClickListener(R.id.tv_name_need);//监听头像 点击
            GlideImageLoader.getInstance().loadImage(mContext, bean.getHeadImg(),(ImageView) holder.getView(R.id.iv_head_needs), R.mipmap.head_pic_default);//加载头像
        }

        String price = bean.getPrice().equals("价格可谈") ? "价格可谈" : "¥" + bean.getPrice();
        holder
                .setText(R.id.tv_needs_title, bean.getTitle())
                .setText(R.id.tv_needs_price, price)
                .setText(R.id.tv_name_need, bean.getNickName())
                .setText(R.id.tv_time_need, TimeFormatter.formatTime(bean.getCreateTime(), 1) + "");
        int[] labelIds = new int[]{R.id.tv_sign1, R.id.tv_sign2, R.id.tv_sign3, R.id.tv_sign4};//标签
        holder.setGone(R.id.tv_sign1, false)
                .setGone(R.id.tv_sign2, false)
                .setGone(R.id.tv_sign3, false)
                .setGone(R.id.tv_sign4, false);
        // Same reset-then-fill logic as supply rows, capped at four labels.
        for (int i = 0, size = Math.min(bean.getDemandLabel().size(), 4); i < size; i++) {
            holder.setText(labelIds[i], bean.getDemandLabel().get(i)).setGone(labelIds[i], true);
        }
    }

}
