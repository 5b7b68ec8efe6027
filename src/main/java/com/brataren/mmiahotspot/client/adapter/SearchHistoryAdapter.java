/*
 * Renders a search page as one header row followed by one row per history entry. Position 0 always
 * holds the header, which contains a flow of clickable hot words and the history section; position
 * n holds history entry n - 1. The header holder is kept in a field, so a delete click on an item
 * row can hide the history section when the last entry is removed. Both lists belong to the
 * caller, and clicks and deletions are only reported through StateListener, leaving the caller to
 * change the lists and refresh.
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
import com.wefika.flowlayout.FlowLayout;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0x01;
    private static final int TYPE_ITEM = 0x02;

    /**
     * The last bound header; item delete clicks reach the history section through it, so the
     * header must be bound before any item is deleted.
     */
    private HeaderViewHolder headerHolder;
    private List<String> historyList;
    private List<String> hotWords;
    private LayoutInflater inflater;

    private StateListener listener;

    private SwipeMenuRecyclerView swipeMenuRecyclerView;


    public SearchHistoryAdapter(
            Context context,
            List<String> hotWords,
            StateListener listener,
            List<String> historyList,
            SwipeMenuRecyclerView swipeMenuRecyclerView) {
        super();
        this.historyList = historyList;
        this.hotWords = hotWords;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        this.swipeMenuRecyclerView = swipeMenuRecyclerView;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER:
                View headerView = inflater.inflate(R.layout.view_searchhistory_header, parent, false);
                holder = new HeaderViewHolder(headerView);
                break;
            case TYPE_ITEM:
                View view = inflater.inflate(R.layout.view_item_searchhistory, parent, false);
                holder = new ItemViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (position == 0) {
            headerHolder = (HeaderViewHolder) holder;
            // The history section's visibility follows whether the hot words list is non-empty,
            // matching the holder constructor.
            if (hotWords.size() > 0) {
                headerHolder.historyContainer.setVisibility(View.VISIBLE);
            } else {
                headerHolder.historyContainer.setVisibility(View.GONE);
            }

            // Clearing first keeps rebinding from stacking duplicate word views; after
            // removeAllViews, the child-count check always passes.
            headerHolder.hotWordsLayout.removeAllViews();
            if (headerHolder.hotWordsLayout.getChildCount() <= 0) {
                for (int i = 0; i < hotWords.size(); i++) {
                    addHotWordView(headerHolder.hotWordsLayout, hotWords.get(i));
                }
            }
        } else {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Item rows are offset by the header, so position 3 shows historyList.get(2).
            itemHolder.textView.setText(historyList.get(position - 1));
            itemHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A single remaining entry means this delete empties the history, so the
                    // section is hidden before the listener is told.
                    if (historyList.size() == 1) {
                        headerHolder.historyContainer.setVisibility(View.GONE);
                    }
                    // getAdapterPosition is read at click time, because the position captured at
                    // bind may be stale after earlier deletions.
                    listener.onHistoryDelete(historyList.get(holder.getAdapterPosition() - 1));
                }
            });

            ((ItemViewHolder)holder).swipeMenuLayout.setSwipeEnable(true);
            ((ItemViewHolder)holder).swipeMenuLayout.setOpenInterpolator(swipeMenuRecyclerView.getOpenInterpolator());
            ((ItemViewHolder)holder).swipeMenuLayout.setCloseInterpolator(swipeMenuRecyclerView.getCloseInterpolator());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // At least 1 for the header; with 4 history entries, the count is 5.
        return historyList.size() > 0 ? historyList.size() + 1 : 1;
    }


    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        RelativeLayout contentView;
        ImageView deleteIcon;
        SwipeMenuLayout swipeMenuLayout;

        private ItemViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.text1);
            contentView = (RelativeLayout) view.findViewById(R.id.smContentView);
            deleteIcon = (ImageView) view.findViewById(R.id.iv_newsearch_item_delete);
            swipeMenuLayout = (SwipeMenuLayout)view.findViewById(R.id.swipemenulayout);

            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position 0 is the header and positions past the list are ignored, so only
                    // positions 1 to size map to an entry.
                    int position = getLayoutPosition();
                    if (position > 0 && position <= historyList.size()) {
                        listener.onHistoryClick(historyList.get(position - 1));
                    }
                }
            });
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        FlowLayout hotWordsLayout;
        RelativeLayout historyContainer;
        TextView cleanButton;

        private HeaderViewHolder(View view) {
            super(view);
            hotWordsLayout = (FlowLayout) view.findViewById(R.id.fl_hotwords);
            historyContainer = (RelativeLayout) view.findViewById(R.id.rl_search_history);
            cleanButton = (TextView) view.findViewById(R.id.iv_search_history_clean);

            if (hotWords.size() > 0) {
                historyContainer.setVisibility(View.VISIBLE);
            } else {
                historyContainer.setVisibility(View.GONE);
            }

            cleanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onHistoryClear();
                }
            });
        }
    }

    /**
     * Each word view stores its word in its tag, and the click handler reads it back for
     * onHotWordClick.
     */
    private void addHotWordView(FlowLayout flowLayout, String word) {
        TextView textView = (TextView) inflater.inflate(R.layout.view_hotwords_item, flowLayout, false);
        textView.setText(word);
        textView.setTag(word);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHotWordClick((String) v.getTag());
            }
        });
        flowLayout.addView(textView);
    }
}
