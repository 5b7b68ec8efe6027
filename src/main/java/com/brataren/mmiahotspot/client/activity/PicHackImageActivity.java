package com.brataren.mmiahotspot.client.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.mmiahotspot.bean.DiscoverHeadBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.adapter.PicHackAdapter;
import com.brataren.mmiahotspot.client.view.HackyViewPager;

import java.util.List;

/**
 * Full-screen pager over a list of images passed in the intent, opened at a given index.
 */
public class PicHackImageActivity extends BaseActivity {
    private PicHackAdapter adapter;
    private HackyViewPager viewPager;
    private List<DiscoverHeadBean> images;
    private int position;

    @Override
    protected void initContentView() {
        // The pager lookup inside the next call needs the layout set first, so setContentView must
        // stay before it.
        setContentView(R.layout.activity_pic_hack_image);
        initPager();
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListeners() {
    }

    /**
     * Reads the start position and image list from the intent and finds the pager.
     */
    private void initPager() {

        // With no "position" extra this is -1; the pager then receives -1 as its current item.
        position = getIntent().getIntExtra("position", -1);
        // Cast is unchecked; a missing "list" extra leaves images null, which is still handed to
        // the adapter.
        images = (List<DiscoverHeadBean>) getIntent().getSerializableExtra("list");
        viewPager = (HackyViewPager) findViewById(R.id.hackypager);
        // This must run after viewPager is found or setAdapter hits null.
        attachAdapter();
    }

    /**
     * Attaches the image adapter to the pager and shows the start position.
     */
    private void attachAdapter() {
        adapter = new PicHackAdapter(getSupportFragmentManager(),images);
        viewPager.setAdapter(adapter);
        // Must follow setAdapter, since the pager can only move to an item once the adapter
        // exists.
        viewPager.setCurrentItem(position);
    }

    @OnClick({R.id.btn_back})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // 返回
                finish();
                break;
            default:
                break;
        }
    }

}
