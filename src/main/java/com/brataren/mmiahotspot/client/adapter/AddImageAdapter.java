/*
 * Backs a RecyclerView of picked images plus an add tile with BaseMultiItemQuickAdapter. Each
 * ImageMultiItem's view type picks one of the layouts registered in the constructors, and convert
 * sends every bound row through dispatchItem. Only type 1 rows get content: they load the image
 * path with Glide and expose the delete icon as a child-click target.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.store.ImageMultiItem;
import com.brataren.mmiahotspot.client.R;

import java.util.List;

/**
 * (商城，多图添加适配器)：
 */
public class AddImageAdapter extends BaseMultiItemQuickAdapter<ImageMultiItem, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, ImageMultiItem item) {
        dispatchItem(helper, item);
    }

    /**
     * Registers the layouts for types 1 and 2, as the list-only constructor also does.
     */
    public AddImageAdapter(Context mContext,@Nullable List<ImageMultiItem> data) {
        super( data);
        // Both constructors register the same two type-to-layout pairs, so rows bind the same way
        // whichever one is used.
        addItemType(1, R.layout.item_add_image); // 商品图片
        addItemType(2, R.layout.item_adder_icon); // 添加
    }

    public AddImageAdapter(@Nullable List<ImageMultiItem> data) {
        super(data);
        addItemType(1, R.layout.item_add_image); // 商品图片
        addItemType(2, R.layout.item_adder_icon); // 添加
    }

    protected void dispatchItem(BaseViewHolder holder, ImageMultiItem item) {
        // Switches on the holder's view type; type 2 falls to default and binds nothing, so the
        // add tile shows only its static layout.
        switch (holder.getItemViewType()) {
            case 1:
                bindImageItem(holder, item);
                break;
            default:
                break;
        }
    }

    private  void bindImageItem(BaseViewHolder holder, ImageMultiItem item) {
        // Registers the delete icon with the adapter's child-click callback, so the owner gets the
        // clicked row's position.
        holder.addOnClickListener(R.id.iv_delete_goods_img);
        // Center-cropped, with the default picture shown while loading and again if the load
        // fails.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_default_pic)
                .error(R.mipmap.icon_default_pic);
        // asBitmap decodes a single still bitmap, so an animated source shows one frame.
        Glide.with(mContext)
                .asBitmap()
                .load(item.getImageBean().getImagePath())
                .apply(options)
                .into((ImageView) holder.getView(R.id.iv_image_selected));
    }
}
