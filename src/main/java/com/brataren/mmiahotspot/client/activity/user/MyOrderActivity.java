/*
 * Shows the user's orders in two pages, bought and sold, with a TabLayout linked to a ViewPager.
 * After linking, it reaches the TabLayout's private tab strip by reflection to give each tab 22dp
 * start and end margins. An intent extra "seller" opens the sold page. The back key and the back
 * button both leave through finishWithAnim.
 */
package com.brataren.mmiahotspot.client.activity.user;


import com.brataren.mmiahotspot.util.DeviceUtils;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.adapter.OrderPagerAdapter;
import com.brataren.mmiahotspot.util.CountFormatter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity {

    @BindView(R.id.tl_order)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager_order)
    ViewPager mViewPager;

    private List<String> titles;
    private OrderPagerAdapter pagerAdapter;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_my_order);
    }

    @Override
    protected void initViews() {
        // Binds here, so the bound fields are available only from initViews onward.
        ButterKnife.bind(this);

        // Index 0 is bought goods and index 1 is sold goods; the "seller" extra relies on this
        // order.
        titles = new ArrayList<>();
        titles.add("买到的商品");
        titles.add("卖出的商品");
        mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(1)));

        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), titles);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);

        mTabLayout.setupWithViewPager(mViewPager);

        // 代码方式修改tab间隔
        try {
            // Reads the support TabLayout's private "mTabStrip" field. If it is missing or has
            // another type, the exception is caught and the tabs keep their default spacing.
            Field field = mTabLayout.getClass().getDeclaredField("mTabStrip");
            field.setAccessible(true);
            LinearLayout mTabStrip = (LinearLayout) field.get(mTabLayout);

            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                View tabView = mTabStrip.getChildAt(i);

                // Each tab's layout params are replaced with wrap-content width, full height and
                // 22dp margins on both sides.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup
                        .LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMarginStart(DeviceUtils.dp2px(context, 22.0F));
                params.setMarginEnd(DeviceUtils.dp2px(context, 22.0F));

                tabView.setLayoutParams(params);

                tabView.invalidate();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Checked last so the default of page 0 can be overridden when the extra is true.
        if (getIntent().getBooleanExtra("seller", false)) {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void onBackPressed() {
        finishWithAnim();
    }

    /**
     * The switch on the clicked view's id covers only the back button, the one view wired to this
     * method.
     */
    @SuppressWarnings("ResourceType")
    @OnClick({R.id.btn_back})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finishWithAnim();
                break;
            default:
                break;
        }
    }
}
