/*
 * Shows a tabbed pager of video categories. When the fragment is first shown and has no category
 * response, onHiddenChanged fills the hot-keyword bulletin and requests categories. showContent
 * parses the reply and, on status 0, builds one TypeVideoListFragment per category and wires them
 * to the ViewPager and SlidingTabLayout. LoadedFlag events from EventBus slide the top bar and the
 * content up or down together, and isAnimating blocks a new slide until the current one ends. All
 * video players are released whenever the fragment is hidden or shown.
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

import com.orhanobut.logger.Logger;
import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.SearchActivity;
import com.brataren.mmiahotspot.client.adapter.ChannelPagerAdapter;
import com.brataren.mmiahotspot.client.adapter.TextListAdapter;
import com.brataren.mmiahotspot.client.fragment.home.TypeVideoListFragment;
import com.brataren.mmiahotspot.client.listener.ViewClickListener;
import com.brataren.mmiahotspot.client.view.BulletinView;
import com.brataren.mmiahotspot.client.view.SlidingTabLayout;
import com.brataren.mmiahotspot.event.IntPairState;
import com.brataren.mmiahotspot.event.LoadedFlag;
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

public class VideoTypeFragment extends BaseFragment {

    /**
     * Request tag handed to ApiManager with the category request and matched in showContent to
     * recognise its reply.
     */
    private static final int REQUEST_GET_CATEGORY = 1000;
    private View rootView;
    private Unbinder unbinder;

    /**
     * setupViewPager reads the current tab's title from this list only when it has more entries
     * than the current tab index.
     */
    public List<MobileCategoryMini> tabCategories = new ArrayList<>();
    public List<MobileCategoryMini> categoryBuffer = new ArrayList<>();
    /**
     * One page per category, in category order, rebuilt on every successful load; onBecomeHidden
     * indexes it with the tab layout's current tab.
     */
    public List<BaseFragment> fragments = new ArrayList<>();
    private ChannelPagerAdapter pagerAdapter;
    private int currentIndex, fragmentStartIndex;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;

    /**
     * Copy of the latest reply's category list; it feeds the pager adapter and sets the offscreen
     * page limit.
     */
    public List<MobileCategoryMini> responseCategories = new ArrayList<>();
    /**
     * Stays null until a reply parses; while it is null, each time the fragment is shown
     * onHiddenChanged requests categories again.
     */
    private ResponseGetCategory categoryResponse;
    private TranslateAnimation topHideAnimation;
    private TranslateAnimation contentHideAnimation;

    @BindView(R.id.home_tabLayout)
    public SlidingTabLayout tabLayout;
    private TranslateAnimation topShowAnimation;
    private TranslateAnimation contentShowAnimation;
    /**
     * Set when a slide starts and cleared in onAnimationEnd of topHideAnimation or
     * contentShowAnimation, so a LoadedFlag that arrives mid-slide is dropped, not queued.
     */
    private boolean isAnimating;

    //热搜
    @BindView(R.id.bulletin_view)
    BulletinView bulletinView;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    private boolean isMobileNetwork;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated once and reused, so later calls return the same views and
        // animations built in initViews.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_movie, null);
        }

        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initViews(View rootView) {
        // Binds against the cached rootView field; the EventBus registration made here is undone
        // in onDestroy.
        unbinder = ButterKnife.bind(this, this.rootView);
        EventBus.getDefault().register(this);

        // Slide distance is 44dp in pixels, e.g. 132px on a 3x density screen; the bar and the
        // content move by this same amount.
        int height = DeviceUtils.dp2px(activity, 44);
        topHideAnimation = new TranslateAnimation(0, 0, 0, -height);
        topHideAnimation.setDuration(300);
        topHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Once the bar has slid away it becomes GONE and the flag clears, so the next loaded
            // event can start a show.
            @Override
            public void onAnimationEnd(Animation animation) {
                rlTop.setVisibility(View.GONE);
                rlTop.clearAnimation();
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        topShowAnimation = new TranslateAnimation(0, 0, -height, 0);
        topShowAnimation.setDuration(300);
        topShowAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Only the animation is cleared here; isAnimating is reset by contentShowAnimation,
            // which runs at the same time.
            @Override
            public void onAnimationEnd(Animation animation) {
                rlTop.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // A TranslateAnimation moves only the drawing, so on end the content's top margin is set
        // to height to keep it below the shown bar; the cast needs llContent to sit in a
        // FrameLayout.
        contentShowAnimation = new TranslateAnimation(0, 0, 0, height);
        contentShowAnimation.setDuration(300);
        contentShowAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llContent.getLayoutParams();
                layoutParams.topMargin = height;
                llContent.setLayoutParams(layoutParams);
                llContent.clearAnimation();
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Moves the content up while the bar hides; on end the top margin goes back to 0 so the
        // content takes the bar's old place.
        contentHideAnimation = new TranslateAnimation(0, 0, 0, -height);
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
        // Clicking the loading layout's state view retries the category request, with ClickUtil
        // limiting repeated clicks.
        loadingLayout.setStateClickListener(new ViewClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isClickAllowed()) {
                    requestCategories();
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        // do nothing
    }


    /**
     * iv_publish posts IntPairState(2) for other EventBus subscribers; iv_search opens search with
     * an empty word.
     */
    @OnClick({R.id.iv_publish, R.id.iv_search})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_publish:
                EventBus.getDefault().post(new IntPairState(2));
                break;
            case R.id.iv_search:
                startSearch("");
                break;
            default:
                break;
        }
    }

    @Override
    public void showContent(Message message) {
        super.showContent(message);
        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) message.obj;
        // Only the category reply is handled; a reply that does not parse or has a nonzero status
        // leaves the pager as it was.
        switch (requestHolder.requestType) {
            case REQUEST_GET_CATEGORY:
                categoryResponse = JsonUtils.fromJsonSafe(requestHolder.responseData, ResponseGetCategory.class);
                if (categoryResponse != null) {
                    if (categoryResponse.getStatus() == 0) {
                        setupViewPager();
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds the pages from categoryResponse and resets to the first tab on every load. The
     * offscreen limit equals the category count, so with 6 categories every created page is kept
     * alive.
     */
    private void setupViewPager() {
        if (tabLayout != null) {
            tabLayout.currentTab = 0;
            fillCategories();
            Logger.d((Object) ("videoTypeFragmentSize:" + fragments.size()));
            pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), fragments, responseCategories);
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setOffscreenPageLimit(responseCategories.size());
            mViewPager.setCurrentItem(tabLayout.currentTab);
            // Guards the title lookup against a tab list shorter than the current index.
            if (tabCategories.size() > tabLayout.currentTab) {
                tabLayout.currentTitle = tabCategories.get(tabLayout.currentTab).getName();
            }
            tabLayout.setViewPager(mViewPager);
            tabLayout.setCurrentTab(tabLayout.currentTab);
        }
    }

    /**
     * Copies the reply's list into a new list so the adapter from an earlier load keeps its own.
     */
    private void fillCategories() {
        responseCategories = new ArrayList<>();
        responseCategories.addAll(categoryResponse.getList());
        createFragments(responseCategories);
    }

    private void createFragments(List<MobileCategoryMini> mobileCategoryMinis) {
        fragments = new ArrayList<>();
        for (int i = 0; i < mobileCategoryMinis.size(); i++) {
            currentIndex = i;
            // Fragments are appended to a fresh list, so a second successful load replaces the
            // earlier pages instead of adding to them.
            fragmentStartIndex = fragments.size();
            TypeVideoListFragment fragment = TypeVideoListFragment.newInstanceWithType(mobileCategoryMinis.get(i).getCategoryId(), false, 1);
            fragments.add(fragment);
        }
    }


    public void registerNetworkReceiver() {
    }

    /**
     * Releases every player and marks the current page as not playing; the size check makes this
     * do nothing before categories have loaded.
     */
    @Override
    protected void onBecomeHidden() {
        super.onBecomeHidden();
        GSYVideoPlayer.releaseAllVideos();
        if (fragments.size() > 0) {
            ((TypeVideoListFragment) fragments.get(tabLayout.currentTab)).isVideoPlaying = false;
        }
    }

    /**
     * Releasing again on show means no player carries over from before the fragment was hidden.
     */
    @Override
    protected void onBecomeVisible() {
        super.onBecomeVisible();
        GSYVideoPlayer.releaseAllVideos();
    }

    /**
     * Opens SearchActivity with the word under "SearchWord" and type 2, sliding in from the right.
     */
    public void startSearch(String searchWord) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("SearchWord", searchWord);
        intent.putExtra("type", 2);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    /**
     * Runs its body only when the fragment is shown and no category reply has parsed yet; the
     * bulletin is set up only if NewHomePageFragment's static hotKeywords is already set.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && categoryResponse == null) {
            if (NewHomePageFragment.hotKeywords != null && bulletinView != null) {
                bulletinView.setAdapter(new TextListAdapter(activity, NewHomePageFragment.hotKeywords, R.layout.simple_item));
                bulletinView.setOnBulletinItemClickListener(new BulletinView.BulletinItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (ClickUtil.isClickAllowed()) {
                            // The clicked position indexes the same hotKeywords list the adapter
                            // was built from.
                            startSearch(NewHomePageFragment.hotKeywords.get(position));
                        }
                    }
                });
            }
            isMobileNetwork = !NetworkUtil.isWifiConnected(activity);
            requestCategories();
        }
    }

    /**
     * The reply goes to messageHandler and returns through showContent tagged
     * REQUEST_GET_CATEGORY; the request passes type 5.
     */
    private void requestCategories() {
        ApiManager.getInstance(activity).getCategoryByType(messageHandler, 5, REQUEST_GET_CATEGORY);
    }

    /**
     * Unregisters the EventBus subscription made in initViews.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. A loaded flag shows the bar only if it is GONE; a not-loaded
     * flag hides it only if it is VISIBLE, and each case starts the bar and content animations
     * together.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoadedFlag flag) {
        if (!isAnimating) {
            if (flag.isLoaded()) {
                if (rlTop.getVisibility() == View.GONE) {
                    isAnimating = true;
                    rlTop.setVisibility(View.VISIBLE);
                    rlTop.startAnimation(topShowAnimation);
                    llContent.startAnimation(contentShowAnimation);
                }
            } else {
                if (rlTop.getVisibility() == View.VISIBLE) {
                    isAnimating = true;
                    rlTop.startAnimation(topHideAnimation);
                    llContent.startAnimation(contentHideAnimation);
                }
            }
        }
    }
}
