/*
 * Hosts the movie page: a top bar with a keyword bulletin and publish and search buttons, above a
 * tabbed ViewPager with one list page per category. When the fragment is shown and no category
 * reply is stored yet, onHiddenChanged fills the bulletin and calls requestCategories. The reply
 * comes back through showContent, which parses it and, on status 0, runs setupViewPager; that
 * calls mergeCategories to rebuild the category lists and createPages to build the page fragments.
 * ActiveFlag events from EventBus slide the top bar and the content area up or down together, and
 * the animating flag keeps a second pair from starting before the first ends.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.SearchActivity;
import com.brataren.mmiahotspot.client.adapter.ChannelPagerAdapter;
import com.brataren.mmiahotspot.client.adapter.TextListAdapter;
import com.brataren.mmiahotspot.client.fragment.home.OldMovieListFragment;
import com.brataren.mmiahotspot.client.listener.ViewClickListener;
import com.brataren.mmiahotspot.client.view.BulletinView;
import com.brataren.mmiahotspot.client.view.SlidingTabLayout;
import com.brataren.mmiahotspot.dao.MovieDbHelper;
import com.brataren.mmiahotspot.event.ActiveFlag;
import com.brataren.mmiahotspot.event.IntPairState;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCategory;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.DeviceUtils;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe:影视页
 */
public class OldMovieFragment extends BaseFragment {
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.home_tabLayout)
    public SlidingTabLayout tabLayout;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.bulletin_view)
    BulletinView bulletinView;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    private ChannelPagerAdapter pagerAdapter;
    private Unbinder unbinder;
    /**
     * Kept after the first inflation so createContentView returns the same view tree each time the
     * fragment's view is recreated.
     */
    private View rootView;
    private boolean networkUnavailable;
    /**
     * Last parsed category reply. While it is null, showing the fragment sends a new request. It
     * is stored even when its status is not 0.
     */
    private ResponseGetCategory categoryResponse;
    /**
     * Cleared and refilled in place by mergeCategories; setupViewPager reads the first tab's title
     * from it.
     */
    public List<MobileCategoryMini> categories = new ArrayList<>();
    public List<MobileCategoryMini> categoryList = new ArrayList<>();
    /**
     * Replaced with new lists on each merge and handed to ChannelPagerAdapter; entry i of
     * pageFragments is the page for entry i of pageCategories.
     */
    public List<MobileCategoryMini> pageCategories = new ArrayList<>();
    public List<BaseFragment> pageFragments = new ArrayList<>();
    private int currentPosition;
    private int pageCount;
    /**
     * Request type tag sent with the category request and matched against holder.requestType in
     * showContent.
     */
    private static final int REQUEST_CATEGORY = 1000;
    /**
     * True from the start of a show or hide pair until it ends; onMessageEvent ignores every event
     * while it is set.
     */
    private boolean animating;
    private TranslateAnimation show;
    private TranslateAnimation hide;
    private TranslateAnimation contentShowAnimation;
    private TranslateAnimation contentHideAnimation;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_movie, null);
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initViews(View view) {
        unbinder = ButterKnife.bind(this, rootView);
        // 注册
        EventBus.getDefault().register(this);
        // All four animations share this distance and a 300 ms duration. With dpSize 132, hide
        // moves the bar from 0 to -132 and contentShowAnimation moves the content from 0 to +132.
        int dpSize = DeviceUtils.dp2px(activity, 44);
        hide = new TranslateAnimation(0, 0, 0, -dpSize);
        hide.setDuration(300);
        hide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 停止了就隐藏掉
                rlTop.setVisibility(View.GONE);
                rlTop.clearAnimation();
                // Only hide and contentShowAnimation reset the flag, so a hide or show pair counts
                // as finished when those end.
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Starts one dpSize above the resting place, so the bar, made VISIBLE by onMessageEvent
        // just before, slides down into view.
        show = new TranslateAnimation(0, 0, -dpSize, 0);
        show.setDuration(300);
        show.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 显示出来，什么都不用做
                rlTop.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // A TranslateAnimation moves only the drawing, not the layout. At the end, the same offset
        // is made permanent through topMargin and the animation is cleared; without the margin
        // change the content would jump back to margin 0.
        contentShowAnimation = new TranslateAnimation(0, 0, 0, dpSize);
        contentShowAnimation.setDuration(300);
        contentShowAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The cast requires llContent's parent to be a FrameLayout. Afterwards the content
                // rests at topMargin dpSize, for example 132, below the bar.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llContent.getLayoutParams();
                layoutParams.topMargin = dpSize;
                llContent.setLayoutParams(layoutParams);
                llContent.clearAnimation();
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Mirror of contentShowAnimation: slides the content up by dpSize from its margin-dpSize
        // place, then sets topMargin back to 0 so it stays where the hidden bar was.
        contentHideAnimation = new TranslateAnimation(0, 0, 0, -dpSize);
        contentHideAnimation.setDuration(300);
        contentHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llContent.getLayoutParams();
                layoutParams.topMargin = 0;
                llContent.setLayoutParams(layoutParams);
                llContent.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void requestCategories() {
        // Asks for the category list (arguments 4 and REQUEST_CATEGORY); the reply arrives in
        // showContent.
        ApiManager.getInstance(activity).getCategoryByType(messageHandler, 4, REQUEST_CATEGORY);
    }

    public void registerNetworkReceiver() {
    }

    @Override
    protected void initListeners() {
        // Tapping the loading layout's state view sends the category request again.
        loadingLayout.setStateClickListener(new ViewClickListener() {
            @Override
            public void onClick(View v) {
                // ClickUtil.isClickAllowed rate-limits retries from the loading layout so repeated taps
                // don't send duplicate requests.
                if (ClickUtil.isClickAllowed()) {
                    requestCategories();
                }
            }
        });
    }

    /**
     * Both visibility changes release every GSY video player, so a video started in a category
     * page stops when this page is hidden and also when it is shown again.
     */
    @Override
    protected void onBecomeHidden() {
        super.onBecomeHidden();
        GSYVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onBecomeVisible() {
        super.onBecomeVisible();
        GSYVideoPlayer.releaseAllVideos();
    }

    /**
     * Does the first fill on each reveal until a category reply has been stored. It binds the
     * bulletin to NewHomePageFragment.hotKeywords if that list is ready, records whether the
     * network is down, and requests the categories. A reply with a non-zero status is still
     * stored, so it also stops later requests from here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && categoryResponse == null) {
            // bulletinView is null before binding or after unbind, and hotKeywords may not be
            // filled yet, so both are checked.
            if (NewHomePageFragment.hotKeywords != null && bulletinView != null) {
                bulletinView.setAdapter(new TextListAdapter(activity, NewHomePageFragment.hotKeywords, R.layout.simple_item));
                bulletinView.setOnBulletinItemClickListener(new BulletinView.BulletinItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (ClickUtil.isClickAllowed()) {
                            // The position indexes hotKeywords, the same list given to the
                            // adapter, so the tapped keyword becomes the search word.
                            startSearch(NewHomePageFragment.hotKeywords.get(position));
                        }
                    }
                });
                // Opens the movie_db database, version 1, for reading; the returned handle is not
                // kept.
                new MovieDbHelper(activity, "movie_db", null, 1).getReadableDatabase();
            }
            networkUnavailable = !NetworkUtil.isNetworkAvailable(activity);
            requestCategories();
        }
    }

    /**
     * Bound to both buttons. iv_publish posts IntPairState(2) for an EventBus subscriber, and
     * iv_search opens search with an empty word.
     */
    @OnClick({R.id.iv_publish, R.id.iv_search})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_publish:
                EventBus.getDefault().post(new IntPairState(2));
                break;
            case R.id.iv_search:
                startSearch("");
                break;
        }
    }

    /**
     * Opens SearchActivity with the word under the extra key SearchWord; the new screen slides in
     * from the right while this one fades out.
     */
    public void startSearch(String searchWord) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("SearchWord", searchWord);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    // 设置类目信息CategoryViewPager
    private void setupViewPager() {
        // tabLayout is null when the views are not bound, and in that case the reply changes
        // nothing.
        if (tabLayout != null) {
            // Each rebuild restarts on the first tab, so a fresh reply resets the selection to tab
            // 0.
            tabLayout.currentTab = 0;
            mergeCategories();
            pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), pageFragments, pageCategories);
            mViewPager.setAdapter(pagerAdapter);
            // Keeps every category page alive. With 6 categories the limit is 6, so swiping does
            // not destroy a page.
            mViewPager.setOffscreenPageLimit(pageCategories.size());
            mViewPager.setCurrentItem(tabLayout.currentTab);
            // Guards an empty category list: with 0 categories, 0 > 0 is false and the previous
            // title stays.
            if (categories.size() > tabLayout.currentTab) {
                tabLayout.currentTitle = categories.get(tabLayout.currentTab).getName();
            }
            tabLayout.setViewPager(mViewPager);
            tabLayout.setCurrentTab(tabLayout.currentTab);
        }
    }

    private void mergeCategories() {
        // Starts from empty lists, so a second reply replaces the categories and page fragments
        // instead of adding to them.
        categories.clear();
        pageFragments = new ArrayList<>();
        categories.addAll(categoryResponse.getList());
        // pageCategories is a copy, so the list held by the adapter is separate from the public
        // categories list that the next reply clears.
        pageCategories = new ArrayList<>();
        pageCategories.addAll(categories);
        createPages(pageCategories);
    }

    /**
     * Handles every HTTP reply sent to messageHandler. msg.obj must be a
     * HttpRequestManager.RequestHolder, and only REQUEST_CATEGORY is acted on.
     */
    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        switch (holder.requestType) {
            case REQUEST_CATEGORY:
                // The null check covers a failed parse; status 0 is the only case that rebuilds
                // the pager.
                categoryResponse = JsonUtils.fromJsonSafe(holder.responseData, ResponseGetCategory.class);
                if (categoryResponse != null && 0 == categoryResponse.getStatus()) {
                    setupViewPager();
                }
                break;
        }
    }

    /**
     * Builds one OldMovieListFragment per category, by category id and in list order, so page i of
     * the adapter matches tab i.
     */
    private void createPages(List<MobileCategoryMini> categories) {
        for (int i = 0; i < categories.size(); i++) {
            currentPosition = i;
            pageCount = pageFragments.size();
            OldMovieListFragment fragment = OldMovieListFragment.newInstance(categories.get(i).getCategoryId());
            pageFragments.add(fragment);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it starts view animations. An active flag shows the bar only
     * when it is GONE, and an inactive flag hides it only when it is VISIBLE, so repeated flags
     * change nothing; two inactive events in a row start one hide pair.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActiveFlag activeFlag) {
        if (!animating) {
            if (activeFlag.isActive()) {
                if (rlTop.getVisibility() == View.GONE) {
                    animating = true;
                    // Made VISIBLE before the show animation starts so the slide-in can be drawn.
                    rlTop.setVisibility(View.VISIBLE);
                    rlTop.startAnimation(show);
                    llContent.startAnimation(contentShowAnimation);
                }
            } else {
                if (rlTop.getVisibility() == View.VISIBLE) {
                    animating = true;
                    rlTop.startAnimation(hide);
                    llContent.startAnimation(contentHideAnimation);
                }
            }
        }
    }
}
