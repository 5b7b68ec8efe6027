/*
 * A fragment-backed PagerAdapter whose page key is a PageInfo holding the fragment, the item
 * createItem returned for that page, and the page's current position. instantiateItem and
 * destroyItem queue adds and removes on one shared FragmentTransaction that finishUpdate commits.
 * destroyItem also keeps each removed fragment's saved state by position, so a recreated page can
 * restore it. On notifyDataSetChanged, getItemPosition compares each page's stored item with a
 * fresh one and records the new position, and compactPageInfos rebuilds the list by those
 * positions. saveState and restoreState carry the saved states and the added fragments across
 * instance-state saves.
 */
package com.brataren.mmiahotspot.client.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * {@link PagerAdapter} that shows each page as a {@link Fragment}, saves the state of
 * removed fragments, and keeps each page's item so that pages can be moved or removed
 * after notifyDataSetChanged.
 *
 * <p>The host ViewPager must have a valid ID set.</p>
 */
public abstract class OpenPagerAdapter<T> extends PagerAdapter {

    private static final String TAG = "FragmentStatePagerAdapt";
    private static final boolean DEBUG = false;

    private final FragmentManager fragmentManager;
    /**
     * Opened lazily by instantiateItem or destroyItem and shared by every add and remove until
     * finishUpdate commits it and resets it to null.
     */
    private FragmentTransaction curTransaction = null;

    /**
     * Indexed by page position; an entry is null when that page was never destroyed or its
     * fragment was not added at the time.
     */
    private ArrayList<Fragment.SavedState> savedStates = new ArrayList<>();
    /**
     * Page entries, indexed by position.
     */
    private ArrayList<PageInfo<T>> pageInfos = new ArrayList<>();
    /**
     * The fragment setPrimaryItem last made visible, so the next change can hide it again.
     */
    private Fragment currentPrimaryFragment = null;
    /**
     * Set by getItemPosition so the next compactPageInfos call rebuilds pageInfos; cleared once it
     * does.
     */
    private boolean needsReindex = false;

    /**
     * Constructor.
     *
     * @param fm The fragment manager that will interact with this adapter.
     */
    public OpenPagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }


    /**
     * Return the fragment at the given position, or null if there is none.
     *
     * @param position Position of the fragment to return.
     */
    public Fragment getFragmentAt(int position) {
        // Returns null for positions past the end and for slots whose page is not instantiated.
        return pageInfos.size() > position && pageInfos.get(position) != null ? pageInfos.get(position).fragment : null;
    }


    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment createFragment(int position);

    /**
     * Return the item shown at the given position; used to detect changed pages.
     */
    protected abstract T createItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // If we already have this item instantiated, there is nothing
        // to do. This can happen when we are restoring the entire pager
        // from its saved state, where the fragment manager has already
        // taken care of restoring the fragments we previously had instantiated.
        PageInfo<T> info = null;

        // A slot whose PageInfo already records this position is the live page and is returned as
        // is. A mismatch means a data change moved or removed that page. The list is then
        // compacted first, which does something only if getItemPosition flagged it, and a new
        // fragment is created for this position.
        if (pageInfos.size() > position) {
            info = pageInfos.get(position);
            if (info != null) {
                if (info.position == position) {
                    return info;
                } else {
                    compactPageInfos();
                }
            }
        }

        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        Fragment fragment = createFragment(position);

        // A state saved by destroyItem for this position lets the new fragment resume where the
        // old one left off; it must be set before the fragment is added.
        if (savedStates.size() > position) {
            Fragment.SavedState fss = savedStates.get(position);
            if (fss != null) {
                fragment.setInitialSavedState(fss);
            }
        }
        // Pads with nulls so set(position) stays in range, e.g. size 2 and position 4 adds three
        // nulls.
        while (pageInfos.size() <= position) {
            pageInfos.add(null);
        }
        // New pages start hidden; setPrimaryItem turns the menu and visibility hint on only for
        // the selected page.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        info = new PageInfo<T>(fragment, createItem(position), position);
        pageInfos.set(position, info);
        curTransaction.add(container.getId(), fragment);

        return info;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PageInfo<T> info = (PageInfo<T>) object;
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        while (savedStates.size() <= position) {
            savedStates.add(null);
        }

        // The state can only be saved while the fragment is in the manager; otherwise null is
        // stored, so a later instantiateItem at this position starts fresh.
        Fragment.SavedState ss = info.fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(info.fragment) : null;
        savedStates.set(position, ss);

        // Clearing the slot makes getFragmentAt and findFragment return null for this position.
        pageInfos.set(position, null);
        curTransaction.remove(info.fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = ((PageInfo<T>) object).fragment;
        // Only a change of primary fragment toggles visibility, so repeated calls for the same
        // page do nothing.
        if (fragment != currentPrimaryFragment) {
            if (currentPrimaryFragment != null) {
                currentPrimaryFragment.setMenuVisibility(false);
                currentPrimaryFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // commitNowAllowingStateLoss runs the queued adds and removes synchronously and does
            // not throw when the host's state is already saved.
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's view is the fragment's root view, so this matches only once the fragment has
        // created its view.
        return ((PageInfo<T>) object).fragment.getView() == view;
    }


    @Override
    public int getItemPosition(Object object) {
        // Called by ViewPager for each live page during notifyDataSetChanged. It returns
        // POSITION_UNCHANGED when the item now at the page's index is the same. Otherwise it
        // returns the old item's new index from findPosition, or POSITION_NONE when the item is
        // gone, and writes that result into the PageInfo. Example: pages [A,B,C], B deleted and C
        // now at 1; A stays, B gets POSITION_NONE, C gets 1, and compactPageInfos then yields
        // [A,C,null].
        int result = POSITION_UNCHANGED;
        needsReindex = true;
        PageInfo info = (PageInfo) object;

        int position = pageInfos.indexOf(info);
        if (position >= 0) {
            T newItem = createItem(position);
            T oldItem = (T) info.data;
            if (!isSameItem(oldItem, newItem)) {
                PageInfo pageInfo = pageInfos.get(position);
                result = findPosition(oldItem);
                if (result < 0) {
                    result = POSITION_NONE;
                }
                if (pageInfo != null) {
                    pageInfo.position = result;
                }
            }
        }
        return result;
    }

    /**
     * Request to find current position of item(fragment) in notifyDataSetChanged.
     *
     * @param item item to find for new position. if the item does not exist in the adapter, return a negative value.
     */
    protected abstract int findPosition(T item);

    /**
     * Decides whether the item stored with a page still matches the item now at that page's index;
     * true keeps the page where it is.
     */
    protected abstract boolean isSameItem(T oldItem, T newItem);

    @Override
    public void notifyDataSetChanged() {
        // The base call lets the ViewPager query getItemPosition for its pages, which updates the
        // stored positions. The compaction must follow so that pageInfos is indexed by the new
        // positions.
        super.notifyDataSetChanged();
        compactPageInfos();
    }

    /**
     * Builds a list of the same size, places each PageInfo at its recorded position, and drops
     * those with a negative one such as POSITION_NONE. The list grows if a position lies past the
     * end, and the flag limits this to once per getItemPosition round.
     */
    private void compactPageInfos() {
        if (needsReindex) {
            needsReindex = false;
            ArrayList<PageInfo<T>> items = new ArrayList<>(pageInfos.size());
            for (int i = 0; i < pageInfos.size(); i++) {
                items.add(null);
            }
            for (PageInfo<T> info : pageInfos) {
                if (info != null && info.position >= 0) {
                    while (items.size() <= info.position) {
                        items.add(null);
                    }
                    items.set(info.position, info);
                }
            }
            pageInfos = items;
        }
    }

    @Override
    public Parcelable saveState() {
        Bundle state = null;
        // Saved states go under "states" as one array, null entries included. Each added fragment
        // is stored by the fragment manager under "f" plus its index, e.g. "f2". The bundle stays
        // null when there is nothing to save.
        if (savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
            savedStates.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        for (int i = 0; i < pageInfos.size(); i++) {
            PageInfo info = pageInfos.get(i);
            if (info == null) {
                continue;
            }
            Fragment f = info.fragment;
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                String key = "f" + i;
                fragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            savedStates.clear();
            pageInfos.clear();
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {
                    savedStates.add((Fragment.SavedState) fss[i]);
                }
            }
            // Every key starting with "f" is read back as a page index. Each fragment found gets a
            // PageInfo with a fresh item from createItem, so the adapter's data must be in place
            // when the pager restores its state.
            Iterable<String> keys = bundle.keySet();
            for (String key : keys) {
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        while (pageInfos.size() <= index) {
                            pageInfos.add(null);
                        }
                        // Restored fragments start with menus hidden until setPrimaryItem picks
                        // one.
                        f.setMenuVisibility(false);
                        PageInfo<T> pageInfo = new PageInfo<>(f, createItem(index), index);
                        pageInfos.set(index, pageInfo);
                    } else {
                        Log.w(TAG, "Bad fragment at key " + key);
                    }
                }
            }
        }
    }

    protected Fragment getPrimaryFragment() {
        return currentPrimaryFragment;
    }

    /**
     * Returns null for any position outside the list or without a live page.
     */
    protected Fragment findFragment(int position) {
        if (position < 0 || position >= pageInfos.size())
            return null;
        return pageInfos.get(position) != null ? pageInfos.get(position).fragment : null;
    }

    /**
     * The page key handed to ViewPager; getItemPosition changes position in place, and
     * compactPageInfos and instantiateItem read it.
     */
    protected static class PageInfo<D> {
        Fragment fragment;
        D data;
        int position;

        public PageInfo(Fragment fragment, D data, int position) {
            this.fragment = fragment;
            this.data = data;
            this.position = position;
        }
    }
}
