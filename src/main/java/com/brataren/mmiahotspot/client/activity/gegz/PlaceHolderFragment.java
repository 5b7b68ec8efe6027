/*
 * Provides a BaseFragment with no content: createContentView returns null and the three setup
 * hooks do nothing.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brataren.mmiahotspot.client.fragment.BaseFragment;

public class PlaceHolderFragment extends BaseFragment {


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected void initViews(View contentView) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }
}
