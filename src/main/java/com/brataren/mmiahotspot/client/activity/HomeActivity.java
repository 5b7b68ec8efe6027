/*
 * Main screen that holds five tab fragments in one container. initViews builds the bottom bar in
 * code, initData restores or creates the fragments and shows the first one, and selectTab switches
 * tabs by hiding and showing them rather than replacing them, so each fragment keeps its state.
 * From initContentView until onDestroy it listens on the EventBus for publish requests, gold-coin
 * visibility changes, and two string events that switch to or reset the home tab. Its static flags
 * let other screens see whether this activity exists and whether the login prompt was dismissed.
 */
package com.brataren.mmiahotspot.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brataren.mmiahotspot.application.HotSpotApp;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.gegz.GaozhiMiddleActivity;
import com.brataren.mmiahotspot.client.activity.gegz.PublishMiddleActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.activity.user.MyGoldCoinActivity;
import com.brataren.mmiahotspot.client.fragment.MineFragment;
import com.brataren.mmiahotspot.client.fragment.NewHomePageFragment;
import com.brataren.mmiahotspot.client.fragment.OldMovieFragment;
import com.brataren.mmiahotspot.client.fragment.VideoTypeFragment;
import com.brataren.mmiahotspot.client.fragment.home.MessageFragment;
import com.brataren.mmiahotspot.client.service.AudioService;
import com.brataren.mmiahotspot.client.view.MoveScaleRotateView;
import com.brataren.mmiahotspot.event.EnabledFlag;
import com.brataren.mmiahotspot.event.IntPairState;
import com.brataren.mmiahotspot.util.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：五个 tab（首页、视频、影视、消息、我的）用 show/hide 切换，底部导航在代码中生成；
 * 另有居中的发布按钮、可拖动的金币入口和引导层。
 */
public class HomeActivity extends BaseActivity {

    /** SplashActivity 据此判断首页是否已在运行 */
    public static boolean homeCreated;
    /** 资讯列表的登录提示条关闭后置为 true，之后不再显示 */
    public static boolean loginPromptClosed;

    /**
     * These titles also fix the tab count. tabs and tabViews are sized from this array, and
     * indices 0 to 4 match the fragment types created in initData.
     */
    private static final String[] TAB_TITLES = {"首页", "视频", "影视", "消息", "我的"};

    LinearLayout layoutGuide;
    RelativeLayout rootLayout;
    MoveScaleRotateView rlCoin;
    RelativeLayout rlPublish;

    /** 音频播放中的悬浮图标，长按停止播放 */
    public View playingIcon;
    /** 启动/停止 AudioService 用的 Intent */
    public Intent audioIntent;

    private Fragment[] tabs = new Fragment[TAB_TITLES.length];
    private TextView[] tabViews = new TextView[TAB_TITLES.length];
    /**
     * Starts at -1 so that the first selectTab(0) from initData is never treated as a repeat tap.
     */
    private int currentTab = -1;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the main-thread subscribers below work
        // only while this activity exists.
        EventBus.getDefault().register(this);
        homeCreated = true;
    }

    @Override
    protected void initViews() {
        // 悬浮图标平时隐藏
        playingIcon = new ImageView(context);
        playingIcon.setVisibility(View.GONE);
        // Added last to the root layout, so it is drawn above the children already there.
        rootLayout.addView(playingIcon);
        audioIntent = new Intent(context, AudioService.class);
        // Applies the shared goldCoinClosed flag, so a coin entry that was closed on another
        // screen stays hidden here.
        AppUtils.setGoldVisibility(context, rlCoin, HotSpotApp.goldCoinClosed);

        LinearLayout tabBar = (LinearLayout) findViewById(R.id.ll_tabs);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            // Copied into a final local so that each anonymous listener keeps its own tab index
            // rather than sharing the loop variable.
            final int index = i;
            TextView tabView = new TextView(context);
            tabView.setText(TAB_TITLES[i]);
            tabView.setGravity(Gravity.CENTER);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            // 左边两个 tab 与右边三个各占一半宽度，中间留出发布按钮的位置
            tabBar.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, i < 2 ? 3 : 2));
            // After the second tab, a blank spacer as wide as the publish button is inserted with
            // zero height, so no tab sits under the centred button. The spacer is not stored, so
            // tabViews indices still run 0 to 4.
            if (i == 1) {
                tabBar.addView(new View(context), new LinearLayout.LayoutParams(rlPublish.getLayoutParams().width, 0));
            }
            tabViews[i] = tabView;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 重建时 FragmentManager 已恢复原来的 tab，按 tag 取回，避免重复添加
        for (int i = 0; i < tabs.length; i++) {
            // The tags use the same "tab" + i form as the add in selectTab. On a fresh start every
            // lookup returns null, and each slot is filled just below.
            tabs[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
        }
        if (tabs[0] == null) tabs[0] = new NewHomePageFragment();
        if (tabs[1] == null) tabs[1] = new VideoTypeFragment();
        if (tabs[2] == null) tabs[2] = new OldMovieFragment();
        if (tabs[3] == null) tabs[3] = new MessageFragment();
        if (tabs[4] == null) tabs[4] = new MineFragment();
        // Must come after the null checks, because selectTab dereferences every slot of tabs.
        selectTab(0);
        // 首页先显示自带的频道，再向服务器要用户的频道，回复到达后按它重建频道 tab
        ((NewHomePageFragment) tabs[0]).requestChannels();
    }

    @Override
    protected void bindListeners() {
    }

    /**
     * 显示第 index 个 tab，其余隐藏；tab 第一次显示时才添加。再次点击首页 tab 刷新当前频道。
     */
    public void selectTab(int index) {
        // A repeat tap on any tab does nothing, except on the home tab, and there only once the
        // home fragment's pagerAdapter exists.
        if (index == currentTab) {
            NewHomePageFragment homeFragment = (NewHomePageFragment) tabs[0];
            if (index == 0 && homeFragment.pagerAdapter != null) {
                // tab 显示“刷新中”，列表刷新完成后发出的 "tabRefresh" 事件把它改回
                tabViews[0].setText("刷新中");
                homeFragment.refreshCurrentFragment();
            }
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                // isAdded can be trusted here because every transaction in this method commits
                // synchronously.
                if (tabs[i].isAdded()) {
                    transaction.show(tabs[i]);
                } else {
                    transaction.add(R.id.fl_content, tabs[i], "tab" + i);
                    // 其余 tab 先隐藏着添加、再显示：它们在 onHiddenChanged(false) 里加载
                    if (i != 0) transaction.hide(tabs[i]);
                }
            } else if (tabs[i].isAdded()) {
                transaction.hide(tabs[i]);
            }
            // Every tab is coloured in the same pass: the chosen one gets blueText and the rest
            // get color_666666.
            tabViews[i].setTextColor(ContextCompat.getColor(context, i == index ? R.color.blueText : R.color.color_666666));
        }
        // 立即执行，下一次切换时 isAdded() 已经准确
        transaction.commitNowAllowingStateLoss();
        // This is true only for a tab that was just added hidden above. Showing it in a separate,
        // immediately committed transaction is what gives it its hidden-to-shown transition.
        if (tabs[index].isHidden()) getSupportFragmentManager().beginTransaction().show(tabs[index]).commitNowAllowingStateLoss();
        currentTab = index;
    }

    public void hideAudioPlayer() {
        playingIcon.setVisibility(View.GONE);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_publish:
                openPublish();
                break;
            case R.id.tv_setting:
            case R.id.tv_later_setting:
                layoutGuide.setVisibility(View.GONE);
                break;
            case R.id.iv_close_coin:
                rlCoin.setVisibility(View.GONE);
                // 其他页面收到 EnabledFlag 后同样隐藏金币入口
                HotSpotApp.goldCoinClosed = true;
                // Posts the new flag value. This activity's own EnabledFlag subscriber also
                // receives the event and reapplies the same hidden state.
                EventBus.getDefault().post(new EnabledFlag(HotSpotApp.goldCoinClosed));
                break;
            case R.id.iv_get_coin:
                if (UserPrefs.isLoggedIn(context)) {
                    startPageWithAnim(MyGoldCoinActivity.class, 1000);
                } else {
                    goToLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发布：与 ArticleActivity 的发布按钮相同，告知号等用户类型进 PublishMiddleActivity，
     * 普通用户进 GaozhiMiddleActivity；未登录先登录。
     */
    public void openPublish() {
        if (UserPrefs.isLoggedIn(context)) {
            // User type 0 goes to GaozhiMiddleActivity with a type extra, which is therefore
            // always 0. Any other type goes to PublishMiddleActivity with type 0.
            if (UserPrefs.getUserType(context) != 0) {
                startActivity(new Intent(context, PublishMiddleActivity.class).putExtra("type", 0));
            } else {
                Intent intent = new Intent(context, GaozhiMiddleActivity.class);
                intent.putExtra("type", UserPrefs.getUserType(context));
                startActivity(intent);
            }
        } else {
            goToLogin();
        }
    }

    public void goToLogin() {
        startActivity(new Intent(context, LoginActivity.class));
        // Opens the login screen with a slide up from the bottom while the current screen fades
        // out.
        overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntPairState event) {
        // 2：各 tab 顶栏的发布按钮
        if (event.getState() == 2) {
            openPublish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EnabledFlag event) {
        // Reads the shared static flag rather than the event's payload, so it reflects whatever
        // value was last stored in HotSpotApp.goldCoinClosed.
        AppUtils.setGoldVisibility(context, rlCoin, HotSpotApp.goldCoinClosed);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // Acts like a tap on the first tab. If home is already the current tab, this triggers a
        // refresh of the current channel (when the adapter exists) instead of a switch.
        if ("goHomeTab".equals(event)) {
            selectTab(0);
        } else if ("tabRefresh".equals(event)) {
            // Restores the title that a repeat tap on the home tab had replaced with the
            // refreshing text.
            tabViews[0].setText(TAB_TITLES[0]);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cleared once the EventBus registration is gone, so the flag is true only while an
        // instance is alive.
        homeCreated = false;
    }
}
