package com.brataren.mmiahotspot.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/**
 * Base for adapters that hold a list of items and inflate their views.
 *
 * @param <T> Type of element in the list
 */
public abstract class BaseListAdapter<T> {

    private LayoutInflater inflater;

    /**
     * List of items for adapter
     */
    protected List<T> items;

    public BaseListAdapter(Context context, List<T> theItems) {
        items = theItems;
        inflater = LayoutInflater.from(context);
    }

    public abstract View newView(int position);

    public int getCount() {
        // A null list counts as empty, so callers get 0 instead of an exception.
        return items == null ? 0 : items.size();
    }

    /**
     * Inflates with no parent, so the root layout's layout_ attributes are not applied until the
     * view is added somewhere.
     */
    protected View inflateView(int layoutId) {
        return inflater.inflate(layoutId, null);
    }

}
