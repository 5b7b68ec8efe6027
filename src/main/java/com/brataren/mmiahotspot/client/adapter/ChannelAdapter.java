/*
 * Binds the channel editing grid, where item types split one flat list into two headers, my
 * channels and recommended channels. Every move between groups is handed to the ItemDragListener
 * set through setOnChannelDragListener, which does the actual reordering. The list order is
 * header, my channels, header, recommended, so the group boundary is derived from the count of
 * type 3 items. The listener must be set before any long press or tap on a channel cell.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.Channel;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.listener.ItemDragListener;

import java.util.List;

/**
 * 频道编辑网格。类型 1“我的频道”标题，3 我的频道，2“频道推荐”标题，4 推荐频道。
 * 长按我的频道开始拖动；点 × 把它移到推荐的最前面（onItemDismissed），点推荐频道把它加到我的频道
 * 末尾（onItemSwapped）。我的频道的点击（tvChannel）交给调用方的 OnItemChildClickListener。
 */
public class ChannelAdapter extends BaseMultiItemQuickAdapter<Channel, BaseViewHolder> {

    /**
     * Receives drag starts and every move; it is used without a null check.
     */
    private ItemDragListener dragListener;

    public ChannelAdapter(List<Channel> data) {
        super(data);
        addItemType(1, R.layout.item_channel_title);
        addItemType(2, R.layout.item_channel_title);
        addItemType(3, R.layout.item_channel);
        addItemType(4, R.layout.item_channel);
    }

    public void setOnChannelDragListener(ItemDragListener listener) {
        this.dragListener = listener;
    }

    /**
     * Full scan of mData. Because my channels follow the first header, this count plus 1 is the
     * index of the second header. Example: header, A, B, header, C gives 2, and index 3 holds the
     * second header.
     */
    public int getMyChannelCount() {
        int count = 0;
        for (Channel channel : mData) {
            if (channel.getItemType() == 3) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final Channel item) {
        switch (item.getItemType()) {
            case 1:
            case 2:
                holder.setText(R.id.tv_title, item.getName());
                break;
            case 3:
                holder.setText(R.id.tvChannel, item.getName());
                // 第一个我的频道（位置 1，位置 0 是标题）固定在前，和 ChannelActivity.onItemMoved 一样，不给 ×
                holder.setVisible(R.id.tv_channel_delete, holder.getLayoutPosition() > 1);
                holder.addOnClickListener(R.id.tvChannel);
                holder.getView(R.id.tvChannel).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true consumes the long press, so no click fires once the drag
                        // starts.
                        dragListener.onItemSelected(holder);
                        return true;
                    }
                });
                holder.setOnClickListener(R.id.tv_channel_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads getAdapterPosition at tap time, because the item may have moved
                        // since this cell was bound.
                        moveToGroup(holder.getAdapterPosition(), item, 4);
                    }
                });
                break;
            case 4:
                holder.setText(R.id.tvChannel, item.getName());
                holder.setVisible(R.id.tv_channel_delete, false);
                holder.setOnClickListener(R.id.tvChannel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moveToGroup(holder.getAdapterPosition(), item, 3);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 目标位置是“频道推荐”标题所在的位置（我的频道数 + 1），移动由 listener 完成；
     * 之后按新类型重新绑定这一格。
     */
    private void moveToGroup(int position, Channel item, int newType) {
        // Computed before the type changes, so the count uses the old grouping. Example with
        // header, A, B, header, C: removing B (position 2) gives 3, the second header's slot;
        // tapping C (position 4) also gives 3, right after B.
        int toPosition = getMyChannelCount() + 1;
        // The type is changed on the shared Channel object, so the item binds with its new group's
        // look and listeners.
        item.setItemType(newType);
        if (newType == 3) {
            dragListener.onItemSwapped(position, toPosition);
        } else {
            dragListener.onItemDismissed(position, toPosition);
        }
        // Rebinds the cell at the target index so its delete marker and click handler match the
        // new type.
        notifyItemChanged(toPosition);
    }
}
