/*
 * Plays a list of videos full-screen in a vertical pager, starting at the index passed in the
 * intent, and reports exposures for videos whose callback has a request id. The exposure for the
 * list's first video is sent directly in loadIntentData. Later pages add a BehaviorBean to
 * behaviorMap, keyed by page position, in onPageSelected. When scrolling settles,
 * onPageScrollStateChanged removes entries already reported, sends the rest if the swipe went
 * forward, and records their keys in pendingKeys. Both the back button and the back key stop all
 * players before finishing, and an "updateAccount" event also closes the screen.
 */
package com.brataren.mmiahotspot.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brataren.mmiahotspot.bean.BehaviorBean;
import com.brataren.mmiahotspot.bean.MobileVideo;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.adapter.HotVideoRecPagerAdapter;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.StringUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.umeng.socialize.UMShareAPI;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des:热门视频详情
 */
public class HotVideoDetailActivity extends BaseActivity {

    Unbinder unbinder;
    private ArrayList<MobileVideo> videos;
    private int startIndex;
    private int sourceType;
    /**
     * Size of behaviorMap after the last settle; the map growing past it is what triggers
     * reporting.
     */
    private int lastSize;
    /**
     * Positions already reported, removed from behaviorMap at the next settle.
     */
    private List<Integer> pendingKeys;
    private BehaviorBean currentBehavior;
    /**
     * Exposures waiting to be reported, keyed by pager position, so a revisited page replaces its
     * earlier entry.
     */
    private Map<Integer, BehaviorBean> behaviorMap;
    private int currentPosition;
    /**
     * Direction of the latest page change; only forward swipes send reports.
     */
    private boolean isForward = false;
    @BindView(R.id.viewpager)
    VerticalViewPager mViewPager;


    @Override
    protected void initContentView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_hot_video_detail);
        // Views are bound and the EventBus registered here, before initData sets up the pager.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The intent must be read first because the pager adapter is built on videos.
        loadIntentData();
        setupPager();
    }

    @Override
    protected void bindListeners() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Direction is found by comparing with the previous page, before currentPosition
                // is updated.
                isForward = currentPosition < position;
                currentPosition = position;
                // A fresh bean is made on each selection, but it enters the map only if the video
                // has a callback request id.
                currentBehavior = new BehaviorBean();
                MobileVideo video = videos.get(position);
                if (video.getCallback() != null && StringUtil.isNotBlank(video.getCallback().getRequestId())) {
                    currentBehavior.setAt(BehaviorUtil.ACTION_EXPOSURE);
                    currentBehavior.setIid(video.getVideoId());
                    currentBehavior.setItype(BehaviorUtil.TYPE_VIDEO);
                    currentBehavior.setCallback(video.getCallback());
                    behaviorMap.put(position, currentBehavior);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Example: the first forward swipe adds position 1, so the map has 1 entry against
                // lastSize 0; {1} is sent and pendingKeys becomes [1]; the next swipe adds 2, 1 is
                // removed, {2} is sent and 2 joins pendingKeys.
                if (state == ViewPager.SCROLL_STATE_IDLE
                        && behaviorMap.size() > lastSize) {
                    // drop the entries already reported, then report the new ones when scrolling forward
                    for (Integer key : pendingKeys) {
                        behaviorMap.remove(key);
                    }
                    lastSize = behaviorMap.size();
                    if (isForward && lastSize > 0) {
                        ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, behaviorMap));
                    }
                    for (Map.Entry<Integer, BehaviorBean> entry : behaviorMap.entrySet()) {
                        pendingKeys.add(entry.getKey());
                    }
                }
            }
        });
    }

    public void setupPager() {
        HotVideoRecPagerAdapter adapter = new HotVideoRecPagerAdapter(getSupportFragmentManager(), videos, "", sourceType);
        mViewPager.setAdapter(adapter);
        // The pager opens at the page chosen by the caller.
        mViewPager.setCurrentItem(startIndex);
    }

    /**
     * The extra keys "data", "index" and "type" must match those read in loadIntentData.
     */
    public static Intent createIntent(Context context, ArrayList<MobileVideo> videos, int startIndex, int sourceType) {
        Intent intent = new Intent(context, HotVideoDetailActivity.class);
        intent.putExtra("data", videos);
        intent.putExtra("index", startIndex);
        intent.putExtra("type", sourceType);
        return intent;
    }

    private void loadIntentData() {
        if (getIntent() != null) {
            videos = (ArrayList<MobileVideo>) getIntent().getSerializableExtra("data");
            startIndex = getIntent().getIntExtra("index", 0);
            sourceType = getIntent().getIntExtra("type", 0);
        }
        // The map and list are created even without intent data, so the page listener can always
        // use them.
        behaviorMap = new HashMap<>();
        pendingKeys = new ArrayList<>();
        currentBehavior = new BehaviorBean();
        // With no videos there is no first exposure to report.
        if (videos == null || videos.size() == 0) {
            return;
        }
        MobileVideo video = videos.get(0);
        if (video.getCallback() != null && StringUtil.isNotBlank(video.getCallback().getRequestId())) {
            currentBehavior.setAt(BehaviorUtil.ACTION_EXPOSURE);
            currentBehavior.setIid(video.getVideoId());
            currentBehavior.setItype(BehaviorUtil.TYPE_VIDEO);
            currentBehavior.setCallback(video.getCallback());
            ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildBehavior(context, BehaviorUtil.ACTION_EXPOSURE, video.getVideoId(), BehaviorUtil.TYPE_VIDEO, video.getCallback()));
        }
    }

    @OnClick(R.id.btn_back)
    void onBack() {
        // Players are released before finishing so playback stops with the screen.
        GSYVideoPlayer.releaseAllVideos();
        finish();
        overridePendingTransition(R.anim.common_scale_in, R.anim.scale_out_uc);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so share flows started from this screen receive
        // them.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if ("updateAccount".equals(event)) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Players are also released when the activity is destroyed by other paths, not only by
        // onBack.
        GSYVideoPlayer.releaseAllVideos();
        com.orhanobut.logger.Logger.d((Object) "onDestroyreleaseAllVideos");
        EventBus.getDefault().unregister(this);
    }


}
