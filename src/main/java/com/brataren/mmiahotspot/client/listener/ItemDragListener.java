/*
 * Implemented by the screen that owns the channel list. onItemSelected starts a drag and
 * onItemMoved reorders within my channels. The adapter calls onItemSwapped to add a channel to my
 * channels and onItemDismissed to send one to recommended.
 */
package com.brataren.mmiahotspot.client.listener;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 频道列表拖动排序的回调。
 */
public interface ItemDragListener {

    void onItemSelected(BaseViewHolder viewHolder);

    void onItemMoved(int fromPosition, int toPosition);

    void onItemSwapped(int fromPosition, int toPosition);

    void onItemDismissed(int fromPosition, int toPosition);
}
