/*
 * Shows a list of suggestion strings and reports a tapped row's string to a StateListener.
 * RecyclerView inflates rows through onCreateViewHolder, and each new holder attaches its own
 * click handler. onBindViewHolder only writes the text. The click handler reads the list at click
 * time, so the adapter and its holders share the same items list.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.listener.StateListener;

import java.util.List;

/**
 * Lists search suggestion strings; tapping a row hands that row's string to the listener through
 * onSuggestionClick.
 */
public class SearchSuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each bind overwrites currentItem and currentHolder, so they refer only to the most recently
     * bound row, not to a selected one.
     */
    Context context;
    LayoutInflater inflater;
    List<String> items;
    String currentItem;
    StateListener listener;
    ViewHolderSuggestion currentHolder;

    public SearchSuggestionAdapter(Context context, List<String> items,StateListener listener) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.view_item_searchsuggestion,parent, false);
        return new ViewHolderSuggestion(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Storing into fields instead of locals means a later bind of another row replaces these
        // values.
        currentItem = items.get(position);
        currentHolder = (ViewHolderSuggestion) holder;
        currentHolder.titleView.setText(currentItem);
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so RecyclerView asks for no rows and items.get is never
        // reached.
        return items == null ? 0 : items.size();
    }

    public class ViewHolderSuggestion extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView imageView;

        public ViewHolderSuggestion(View itemView) {

            super(itemView);

            // The layout is searched once, when the holder is created, and the found view is
            // reused on every later bind.
            titleView = (TextView) itemView.findViewById(R.id.searchlist_item_title);
            // One listener is attached per holder, not per bind, so recycling a row does not stack
            // click handlers.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The string is looked up by the holder's current layout position when the tap
                    // happens, so it matches whatever item the row shows at that moment rather
                    // than the item it was first bound to.
                    listener.onSuggestionClick(items.get(getLayoutPosition()));
                }
            });
        }
    }
}
