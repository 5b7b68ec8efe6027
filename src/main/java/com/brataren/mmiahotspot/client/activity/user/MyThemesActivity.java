/*
 * Two pages, published subjects (0) and subscribed subjects (1), in a ViewPager with a
 * SlidingTabLayout. A right-hand title button toggles edit mode in the current page's fragment.
 * String events on EventBus set the flags that decide whether that button is shown, and can also
 * reload the publish page or close the screen. Switching pages always leaves edit mode. The object
 * registered in initViews is the one unregistered in onDestroy.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.adapter.MySubjectPagerAdapter;
import com.brataren.mmiahotspot.client.fragment.MySubjectPublishFragment;
import com.brataren.mmiahotspot.client.fragment.MySubjectSubscribeFragment;
import com.brataren.mmiahotspot.client.view.SlidingTabLayout;
import com.brataren.mmiahotspot.util.ClickUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的主题
 *
 */
public class MyThemesActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_right)
    TextView tvManage;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Edit mode pushed to the current page's fragment by refreshManageState.
     */
    private boolean isManaging = false;

    /**
     * Set only by events. True makes the manage button visible on the matching page: hasNoSubject
     * for page 0, hasNoSubscribe for page 1.
     */
    private boolean hasNoSubject = false;
    private boolean hasNoSubscribe = false;

    private MySubjectPagerAdapter pagerAdapter;

    public FragmentManager fragmentManager;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_my_themes);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        // The subscriber registered is context, the same object unregistered in onDestroy.
        EventBus.getDefault().register(context);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        List<MobileCategoryMini> titles = new ArrayList<>();
        titles.add(new MobileCategoryMini("我的发布", ""));
        titles.add(new MobileCategoryMini("我的订阅", ""));

        pagerAdapter = new MySubjectPagerAdapter(fragmentManager, titles);
        mViewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(mViewPager);

        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reset first so the newly shown fragment is told to leave edit mode.
                isManaging = false;
                refreshManageState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void bindListeners() {
    }

    @OnClick({R.id.btn_back, R.id.tv_right})
    public void onClick(View v) {
        if (ClickUtil.isClickAllowed()) {
            switch (v.getId()) {
                case R.id.btn_back:
                    exitPage();
                    break;
                case R.id.tv_right:
                    // Toggles, then pushes the new mode to the fragment on screen.
                    isManaging = !isManaging;
                    refreshManageState(mViewPager.getCurrentItem());
                    break;
            }
        }
    }

    private void refreshManageState(int position) {
        // Page 1 is cast to the subscribe fragment and any other index to the publish fragment, so
        // the adapter's getItem must return those types.
        if (position == 1) {
            if (hasNoSubscribe) {
                tvManage.setVisibility(View.VISIBLE);
            } else {
                tvManage.setVisibility(View.INVISIBLE);
            }
            ((MySubjectSubscribeFragment) pagerAdapter.getItem(position)).setEditMode(isManaging);
        } else {
            if (hasNoSubject) {
                tvManage.setVisibility(View.VISIBLE);
            } else {
                tvManage.setVisibility(View.INVISIBLE);
            }
            ((MySubjectPublishFragment) pagerAdapter.getItem(position)).setEditMode(isManaging);
        }
        // Shows the manage text outside edit mode and the finish text inside it.
        if (!isManaging) {
            this.tvManage.setText(R.string.txt_manage_subscribe);
        } else {
            this.tvManage.setText(R.string.finish);
        }
    }

    /**
     * Closes the screen with the exit animation.
     */
    private void exitPage() {
        this.finish();
        this.overridePendingTransition(android.R.anim.fade_in,
                R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if ("delete".equals(event)) {
            // Flips the mode flag and sets the edit text, but does not pass the mode to either
            // fragment.
            isManaging = !isManaging;
            tvManage.setText(R.string.collection_edit);
        } else if ("showNoSubscribe".equals(event)) {
            hasNoSubscribe = false;
        } else if ("hideNoSubscribe".equals(event)) {
            hasNoSubscribe = true;
        } else if ("showNoSubject".equals(event)) {
            hasNoSubject = false;
        } else if ("hideNoSubject".equals(event)) {
            hasNoSubject = true;
        } else if ("publishSubject".equals(event) && mViewPager.getCurrentItem() == 0) {
            ((MySubjectPublishFragment) pagerAdapter.getItem(0)).showLoadingAndRequestPage();
        }
        // Runs for every event, so the manage button always matches the flag of the page now
        // shown.
        if (mViewPager.getCurrentItem() == 1) {
            if (hasNoSubscribe) {
                tvManage.setVisibility(View.VISIBLE);
            } else {
                tvManage.setVisibility(View.INVISIBLE);
            }
        } else {
            if (hasNoSubject) {
                tvManage.setVisibility(View.VISIBLE);
            } else {
                tvManage.setVisibility(View.INVISIBLE);
            }
        }
        // Checked after the visibility update; the screen closes when the account changes.
        if ("updateAccount".equals(event)) {
            finish();
        }
    }
}
