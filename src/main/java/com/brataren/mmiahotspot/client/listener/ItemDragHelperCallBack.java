/*
 * Limits ItemTouchHelper dragging to items of view type 3 and forwards each accepted move to
 * ItemDragListener.onItemMoved as adapter positions. Swiping is turned off for all items. The
 * listener does the actual reordering; this callback only decides what may move and onto which
 * targets.
 */
package com.brataren.mmiahotspot.client.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 频道列表的拖动回调：只有“我的频道”（类型 3）可以拖动，拖到同类位置时通知 listener。
 */
public class ItemDragHelperCallBack extends ItemTouchHelper.Callback {

    /**
     * Must match the view type ChannelAdapter gives my channels.
     */
    private static final int TYPE_MY_CHANNEL = 3;

    private final ItemDragListener listener;

    public ItemDragHelperCallBack(ItemDragListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder.getItemViewType() != TYPE_MY_CHANNEL) {
            // No drag or swipe flags, so headers and recommended items cannot be picked up.
            return makeMovementFlags(0, 0);
        }
        // Grid layouts allow drags in all four directions; any other layout manager allows only up
        // and down.
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // A drop onto a different view type is refused, so my channels cannot cross a header into
        // the recommended group.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        listener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * Never reached, since getMovementFlags gives no swipe flags.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
