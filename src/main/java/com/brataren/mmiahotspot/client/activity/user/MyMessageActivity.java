/*
 * Message centre with four tabs (notifications, comments, favourites, forwards) shown in a
 * ViewPager with a SlidingTabLayout. After the tabs are set up, one request asks the server which
 * tabs have unread items, and the reply puts red points on those tabs. Selecting a page hides its
 * point. The activity registers with EventBus when its content is set and unregisters in
 * onDestroy, closing itself when an "updateAccount" string event arrives.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.adapter.MyMessagePagerAdapter;
import com.brataren.mmiahotspot.client.view.SlidingTabLayout;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseRedPoint;
import com.brataren.mmiahotspot.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的消息
 *
 */
public class MyMessageActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.activity_content_line)
    ImageView ivLine;
    @BindView(R.id.tabLayout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Order fixes the page indices 0 to 3 that the red-point reply maps onto.
     */
    public List<String> titles;

    private static final int REQUEST_RED_POINT = 1001;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_my_message);
        // Binding must come before any bound field is read, and registering here pairs with the
        // unregister in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        // 设置标题文本
        tvTitle.setText(getResources().getString(R.string.message_title));
        ivLine.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTabs();
    }

    @Override
    protected void bindListeners() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Opening a tab clears its red point.
                mTabLayout.hideRedPoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    protected void setupTabs(){
        titles = new ArrayList<String>();
        titles.add("通知");
        titles.add("评论");
        titles.add("收藏");
        titles.add("转发");
        mViewPager.setAdapter(new MyMessagePagerAdapter(getSupportFragmentManager(), titles));
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setTabPadding(23.0F);

        // Sent after the pager is attached to the tab layout, since the reply marks tabs by index.
        requestRedPoint();
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder qr = (HttpRequestManager.RequestHolder) msg
                .obj;
        int requestType = qr.requestType;

        Gson gson = new Gson();
        LogUtils.debug("one", "qr.responseString:" + qr.responseData);
        switch (requestType) {
            case REQUEST_RED_POINT:
                ResponseRedPoint responseRedPoint = gson.fromJson(qr.responseData, ResponseRedPoint.class);
                if (responseRedPoint.getStatus() == 0) {
                    // The first three flags skip the page already on screen; the forward flag
                    // marks tab 3 even when it is current. For example, on page 1 with advice and
                    // comment both set, only tab 0 gets a point.
                    int origin = mViewPager.getCurrentItem();
                    if (responseRedPoint.isAdvice() && origin != 0) {
                        mTabLayout.showRedPoint(0);
                    }
                    if (responseRedPoint.isComment() && origin != 1) {
                        mTabLayout.showRedPoint(1);
                    }
                    if (responseRedPoint.isFavorite() && origin != 2) {
                        mTabLayout.showRedPoint(2);
                    }
                    if (responseRedPoint.isForward()){
                        mTabLayout.showRedPoint(3);
                    }

                    loadState = LoadState.loadingSuccess;
                } else {
                    loadState = LoadState.loadingFailed;
                }
                break;
        }
    }

    /**
     * Empty body, so BaseActivity's handling of network errors for this screen is replaced by
     * nothing.
     */
    @Override
    public void onNetworkError(Message msg) {

    }

    /**
     * Empty body, replacing BaseActivity's handling of failed loads.
     */
    @Override
    public void onLoadFailed(Message msg) {

    }

    public void requestRedPoint() {
        // No second request is sent while one is still loading.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).getRedPoint(handler, UserPrefs.getUserId(context), REQUEST_RED_POINT);
            loadState = LoadState.loading;
        }
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        this.finish();
        this.overridePendingTransition(android.R.anim.fade_in,
                R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Delivered on the main thread; only the "updateAccount" string has an effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if ("updateAccount".equals(event)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
