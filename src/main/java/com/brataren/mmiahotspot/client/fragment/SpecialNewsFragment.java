/*
 * Shows a fragment that inflates a special-news layout and sets up a vertical list inside it,
 * while its data, listener and hidden hooks are empty. newInstance puts the given string into the
 * fragment's arguments under the key "data".
 */
package com.brataren.mmiahotspot.client.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brataren.mmiahotspot.client.R;

public class SpecialNewsFragment extends BaseFragment{


    private View rootView;
    private RecyclerView specialList;

    public static SpecialNewsFragment newInstance(String data){
        SpecialNewsFragment fragment = new SpecialNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The inflated view is cached and returned again on later createContentView calls.
        if(rootView == null) {
            // The layout is inflated with no parent, so none of its root layout params are applied
            // at this point.
            rootView = inflater.inflate(R.layout.fragment_special, null);
        }
        // A view can have only one parent. The cached view is detached from its old container so
        // the fragment can attach it again without an error.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initViews(View rootView) {
        specialList = (RecyclerView) rootView.findViewById(R.id.rv_special);
        // A RecyclerView lays out no items until it has a layout manager, and a
        // LinearLayoutManager stacks them vertically by default.
        specialList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onBecomeHidden() {

    }
}
