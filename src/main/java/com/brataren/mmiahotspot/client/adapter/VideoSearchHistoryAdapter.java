/*
 * Shows search history with one header row at position 0 followed by one row per history string,
 * so adapter position p maps to list index p - 1. The header holds a clear button and a container
 * that is hidden when the list is empty. Item rows are swipe rows with a delete button. Taps,
 * deletes and clears go to the StateListener, and the adapter never changes historyList itself, so
 * the owner must update the list and notify the adapter.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.listener.StateListener;
import com.brataren.mmiahotspot.client.view.SwipeMenuLayout;
import com.brataren.mmiahotspot.client.view.SwipeMenuRecyclerView;

import java.util.List;

/**
 * 视频搜索历史列表adapter
 *
 */

public class VideoSearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, kept by reference; the adapter reads its current size each time it lays
     * out or handles a click.
     */
    private List<String> historyList;
    private LayoutInflater inflater;
    /**
     * Supplies the open and close interpolators for each row's swipe menu.
     */
    private SwipeMenuRecyclerView recyclerView;

    /**
     * 静态变量，两种条目类型
     */
    private static final int TYPE_HEADER = 1, TYPE_ITEM = 2;
    /**
     * Captured when position 0 is bound; item delete handlers use it to hide the header.
     */
    private HeaderViewHolder headerHolder;
    private StateListener listener;

    public VideoSearchHistoryAdapter(Context context, List<String> list, StateListener listener, SwipeMenuRecyclerView recyclerView) {
        this.historyList = list;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
    }

    /**
     * 根据类型创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Returns null for an unknown type, but getItemViewType only produces the two handled
        // types.
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (type) {
            case TYPE_HEADER:
                //设置头部模板
                view = inflater.inflate(R.layout.view_video_searchhistory_header, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            case TYPE_ITEM:
                //设置Item模板
                view = inflater.inflate(R.layout.view_item_searchhistory, parent, false);
                holder = new ItemViewHolder(view);
                break;

        }
        return holder;
    }

    /**
     * 绑定ViewHolder，设置数据
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (position == 0) {
            headerHolder = (HeaderViewHolder) holder;
        } else {
            ((ItemViewHolder) holder).titleView.setText(historyList.get(position - 1));
            ((ItemViewHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting the last remaining entry hides the header's history container
                    // before the listener is told.
                    if (historyList.size() == 1) {
                        headerHolder.historyContainer.setVisibility(View.GONE);
                    }
                    // Reads the position at click time, so the right entry is removed even after
                    // rows have shifted since binding.
                    listener.onHistoryDelete(historyList.get(holder.getAdapterPosition() - 1));
                }
            });
            ((ItemViewHolder) holder).swipeLayout.setSwipeEnable(true);//滑动开关
            ((ItemViewHolder) holder).swipeLayout.setOpenInterpolator(recyclerView.getOpenInterpolator());//设置菜单展开时差值器
            ((ItemViewHolder) holder).swipeLayout.setCloseInterpolator(recyclerView.getCloseInterpolator());//设置菜单关闭时差值器
        }
    }

    /**
     * 决定元素的布局使用哪种类型
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // The header row is always present: an empty list gives 1 row, and three entries give 4.
        return historyList.size() > 0 ? historyList.size() + 1 : 1;
    }

    /**
     * 内部类，ViewHolder自定义
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RelativeLayout contentLayout;
        ImageView deleteButton;
        SwipeMenuLayout swipeLayout;

        private ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text1);
            contentLayout = itemView.findViewById(R.id.smContentView);
            deleteButton = itemView.findViewById(R.id.iv_newsearch_item_delete);
            swipeLayout = itemView.findViewById(R.id.swipemenulayout);
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //都是从1开始的
                    final int position = getLayoutPosition();
                    // Skips clicks while the row has no valid position. With 3 entries, only
                    // positions 1 to 3 map to entries 0 to 2.
                    if (position > 0 && position <= historyList.size()) {
                        listener.onHistoryClick(historyList.get(position - 1));
                    }
                }
            });
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView cleanButton;
        RelativeLayout historyContainer;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            historyContainer = itemView.findViewById(R.id.rl_search_history);
            cleanButton = itemView.findViewById(R.id.iv_search_history_clean);
            // Initial visibility is taken from the list when the header is created; later it
            // changes only through delete and clear.
            if (historyList.size() > 0) {
                historyContainer.setVisibility(View.VISIBLE);
            } else {
                historyContainer.setVisibility(View.GONE);
            }
            cleanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    historyContainer.setVisibility(View.GONE);
                    // The clean button hides history and calls onHistoryClear on the listener.
                    listener.onHistoryClear();
                }
            });
        }
    }
}
