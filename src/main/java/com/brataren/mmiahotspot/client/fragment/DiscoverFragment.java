/*
 * Shows a discovery home screen: a self-scrolling banner of at most six items above a horizontal
 * list of the remaining items, loaded through ApiManager and returned as a Message to
 * showContent(Message). Each reload path (the "finish.com" broadcast, retry taps, certain activity
 * results, network reconnection, and the 12-hour staleness check on resume or unhide) replaces
 * topList and bottomList with new lists and then calls requestDiscoverList. showContent(Message)
 * fills those lists from the parsed response, and showContent() rebuilds both adapters around
 * them. When a load fails, the loading layout is swapped for a tappable full-screen image that
 * retries. The shared fields lastLoadTime and timeEnabled decide whether the next resume reloads
 * the data. The release button opens either login or a photo-source dialog, and album picks that
 * come back here are forwarded to the release screen.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cjt2325.cameralibrary.util.ScreenUtils;
import com.google.gson.Gson;
import com.brataren.mmiahotspot.util.ImagePicker;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.bean.DiscoverHome;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.CameraActivity;
import com.brataren.mmiahotspot.client.activity.DiscoverDetailActivity;
import com.brataren.mmiahotspot.client.activity.ReleaseActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.DiscoverAdapter;
import com.brataren.mmiahotspot.client.adapter.DiscoverViewpagerAdapter;
import com.brataren.mmiahotspot.client.view.AutoScrollViewPager;
import com.brataren.mmiahotspot.client.view.CirclePageIndicator;
import com.brataren.mmiahotspot.client.view.SpaceItemDecoration;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.CacheManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseDiscoverHome;

import java.util.ArrayList;
import java.util.List;
import com.brataren.mmiahotspot.client.UserPrefs;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Result code compared against resultCode in onActivityResult; it shows the loading view and
     * reloads the lists. Being public, other screens can return it.
     */
    public static final int RESULT_RELEASED = 1006;                   //  已发布结果码
    /**
     * Second reload result code, handled exactly like RESULT_RELEASED.
     */
    private static final int RESULT_REFRESH = 1003;                   //  刷新
    /**
     * Request code used when ReleaseActivity is started through the host activity instead of this
     * fragment, so that result goes to the activity's onActivityResult.
     */
    private static final int REQUEST_RELEASE = 1005;                  //  发布

    /**
     * Login request code; onActivityResult keeps it out of the image-picker branch and reloads
     * when it returns RESULT_OK.
     */
    private static final int REQUEST_LOGIN = 102;                      //  登录请求码
    /**
     * Sent with every getDiscoverHome call and read back as requestType in showContent(Message) to
     * choose the parsing branch.
     */
    private static final int REQUEST_DISCOVER_HOME = 110;              //  发现首页

    private LinearLayoutManager layoutManager;                          //  布局管理
    /**
     * Banner items. When the response holds more than six entries, this gets the first six;
     * otherwise it gets all of them. Reload paths replace the list instead of clearing it, so old
     * adapters keep the old list until showContent() builds new ones.
     */
    private List<DiscoverHome> topList;                                //  顶部数据集合
    /**
     * Horizontal list items, which are the entries after the first six. It stays empty when the
     * response has six or fewer entries.
     */
    private List<DiscoverHome> bottomList;                             //  底部数据集合
    private RecyclerView recyclerView;                                  //  底部列表
    private DiscoverAdapter discoverAdapter;                            //  发现适配器
    private CirclePageIndicator pageIndicator;                          //  指示器
    private AutoScrollViewPager bannerPager;                            //  banner页
    private DiscoverViewpagerAdapter bannerAdapter;                     //  banner适配器
    /**
     * Written by the indicator's onPageScrolled callback and applied to bannerPager again after
     * each adapter rebuild, unless resetPosition overrides it.
     */
    private int currentPage;                                            //  当前页
    private LinearLayout rootLayout;

    /**
     * Passed to startSelector, so album results come back to onActivityResult with request code 0.
     */
    private int pickerRequestCode = 0;                                  //  打开相册的请求码
    /**
     * Page size sent with each request.
     */
    private int pageSize = 10;                                          //  每页显示的条数
    /**
     * Sent as the paging cursor; this code only ever sets it to 0, so every request asks for the
     * first page.
     */
    private long cursor = 0L;                                           //  当前的页码

    @SuppressWarnings("FieldCanBeLocal")
    private ImageView loadStateImage;

    /**
     * True after initViews and after a stale reload; false when a resume or unhide found the data
     * fresh. While false, the load and error handlers do not refresh lastLoadTime.
     */
    private boolean timeEnabled;                             //可以记录加载时间的状态

    @SuppressWarnings("FieldCanBeLocal")
    private boolean isOffline = false;                                  //  获取数据的状态
    /**
     * Set only by finishReceiver and never cleared here, so after one broadcast every later
     * showContent() moves the banner back to its first page.
     */
    private boolean resetPosition;


    /**
     * Registered in initViews and unregistered in onDestroy. It drops both adapters, resets the
     * paging state and reloads with the banner position reset; unlike the result-driven reloads,
     * it does not call showLoading.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish.com")) {
                discoverAdapter = null;
                bannerAdapter = null;
                cursor = 0L;                                                      //  页码重置为0
                topList = new ArrayList<>();                                      //  顶部数据集合
                bottomList = new ArrayList<>();                                   //  底部数据集合
                // Both branches record the load time when timeEnabled is set; only the value of
                // isOffline differs.
                if (NetworkUtil.isNetworkAvailable(activity)) {                    //  如果网络已链接
                    isOffline = false;                                                    //  在线状态
                    if (timeEnabled) {
                        lastLoadTime = System.currentTimeMillis();                        //  记录加载时间
                    }

                } else {                                                                 //  如果网络未链接
                    isOffline = true;                                                     //  离线状态
                    if (timeEnabled) {
                        lastLoadTime = System.currentTimeMillis();                        //  记录加载时间
                    }
                }
                resetPosition = true;
                requestDiscoverList();                                            //  请求数据列表
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.discover_fragment, container, false);
    }

    @Override
    protected void initViews(View view) {
        // Enabled so the first successful or failed load stamps lastLoadTime.
        timeEnabled = true;

        loadStateImage = (ImageView) view.findViewById(R.id.load_state_img);
        rootLayout = (LinearLayout) view.findViewById(R.id.ll_layout_discover);
        bannerPager = (AutoScrollViewPager) view.findViewById(R.id.home_scrollTop_viewPager);
        pageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        view.findViewById(R.id.tv_release).setOnClickListener(this);
        view.findViewById(R.id.tv_more).setOnClickListener(this);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.item_space), getResources().getDimensionPixelSize(R.dimen.item_space)));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish.com");
        // Registered on the host activity, so it keeps receiving broadcasts until onDestroy
        // unregisters it.
        activity.registerReceiver(finishReceiver, intentFilter);
        layoutManager = new LinearLayoutManager(activity);
        // This one horizontal layout manager is attached to recyclerView again each time
        // showContent() runs.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    /**
     * Rebuilds both adapters from the current topList and bottomList; it is called only after a
     * response with status 0.
     */
    private void showContent() {
        loadStateImage.setVisibility(View.GONE);
        recyclerView.setLayoutManager(layoutManager);
        discoverAdapter = new DiscoverAdapter(activity, bottomList);
        recyclerView.setAdapter(discoverAdapter);

        // The listener goes on the indicator, and onPageScrolled keeps currentPage updated so a
        // later rebuild can return to the page the user was on.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPage = position;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        bannerPager.setAutoScrollDurationFactor(0.01);
        bannerPager.startAutoScroll();
        bannerAdapter = new DiscoverViewpagerAdapter(topList, activity);
        bannerPager.setAdapter(bannerAdapter);


        // The indicator is attached only when there is more than one banner page, and
        // topList.size() is passed as its page count.
        if (bannerAdapter.getCount() > 1) {
            pageIndicator.setViewPager(bannerPager, topList.size());
        }

        // Restores the last page first; if resetPosition is set, the next step overrides it to
        // page 0.
        bannerPager.setCurrentItem(currentPage);

        if (resetPosition) {
            bannerPager.setCurrentItem(0);
        }
    }


    @Override
    protected void initListeners() {
        // Retry from the loading layout's state view; it resets the adapters, cursor and lists,
        // then requests again.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discoverAdapter = null;
                bannerAdapter = null;
                cursor = 0L;
                topList = new ArrayList<>();
                bottomList = new ArrayList<>();
                requestDiscoverList();                        //  请求数据列表
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_release:                              //  发布
                // Users who are not logged in go to the login screen; logged-in users get the
                // photo-source dialog.
                if (!UserPrefs.isLoggedIn(activity)) {        //  如果未登录
                    openLogin();                                //  打开登录注册页
                    break;

                } else {                                        //  如果已登录
                    showPickDialog();                           //  打开选择图片对话框
                }
                break;
            case R.id.tv_more:                                  //  更多
                // Opens the full discovery list through the BaseFragment helper.
                openActivity(DiscoverDetailActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Started from the fragment, so the result returns to this onActivityResult with
     * REQUEST_LOGIN.
     */
    private void openLogin() {
        Intent intent = new Intent(activity, LoginActivity.class);
        startActivityForResult(intent, REQUEST_LOGIN);
        activity.overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    @SuppressWarnings("all")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The checks below are independent ifs, not else-ifs. Activity.RESULT_OK is -1, so result
        // codes 1006 and 1003 only reach their own reload branches and never the picker or login
        // branches.
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_RELEASED == resultCode) {
            loadingLayout.showLoading();
            topList = new ArrayList<>();
            bottomList = new ArrayList<>();
            requestDiscoverList();
        }

        // Any OK result not from login is treated as the image picker
        // returning, because pickerRequestCode is 0 and is not checked directly. data may be null
        // on some OK results, and the NullPointerException that would cause is not caught here.
        if (Activity.RESULT_OK == resultCode && REQUEST_LOGIN != requestCode)                      //  选图返回,跳转到发布页
        {
            ArrayList<String> imagePathList = data.getStringArrayListExtra("select_result");
            if (imagePathList != null) {
                // Forwards the selected paths under "imgList" and starts the release screen
                // through the host activity with REQUEST_RELEASE.
                Intent intentRelease = new Intent(activity, ReleaseActivity.class);
                intentRelease.putStringArrayListExtra("imgList", imagePathList);
                activity.startActivityForResult(intentRelease, REQUEST_RELEASE);
            }
        }

        if (RESULT_REFRESH == resultCode)  //  刷新时调用
        {
            loadingLayout.showLoading();
            topList = new ArrayList<>();
            bottomList = new ArrayList<>();
            requestDiscoverList();
        }

        // After a successful login, the lists are replaced and the data is reloaded, with
        // isOffline refreshed from the current network state. No showLoading call is made here,
        // unlike the result-code branches above.
        switch (requestCode) {
            case REQUEST_LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                    topList = new ArrayList<>();
                    bottomList = new ArrayList<>();
                    if (NetworkUtil.isNetworkAvailable(activity))
                        isOffline = false;
                    else isOffline = true;
                    requestDiscoverList();
                }
                break;
        }
    }

    @Override
    protected void onNetworkConnected() {
        topList = new ArrayList<>();
        bottomList = new ArrayList<>();
        if (NetworkUtil.isNetworkAvailable(activity)) {
            isOffline = false;
            if (timeEnabled) {
                lastLoadTime = System.currentTimeMillis();
            }

        } else {
            isOffline = true;
            if (timeEnabled) {
                lastLoadTime = System.currentTimeMillis();
            }
        }
        loadingLayout.showLoading();
        requestDiscoverList();
    }

    private void requestDiscoverList() {
        // Clears the error background and image that onLoadFailed and onNetworkError set,
        // before the new request is made.
        rootLayout.setBackgroundResource(0);
        loadStateImage.setVisibility(View.GONE);
        // The reply is matched back in showContent(Message) by comparing requestType with
        // REQUEST_DISCOVER_HOME.
        ApiManager.getInstance(activity).getDiscoverHome(messageHandler, pageSize, cursor, REQUEST_DISCOVER_HOME, isOffline);
    }

    @Override
    public void showContent(Message msg) {
        // The base class handles the message first; msg.obj is then expected to hold the
        // RequestHolder carrying the request type, URL, cache key and raw body.
        super.showContent(msg);
        try {
            HttpRequestManager.RequestHolder message = (HttpRequestManager.RequestHolder) msg.obj;
            int where = message.requestType;
            Gson gson = new Gson();

            switch (where) {
                case REQUEST_DISCOVER_HOME:
                    // The raw JSON body is parsed with Gson into ResponseDiscoverHome.
                    ResponseDiscoverHome discoverHome = gson.fromJson(message.responseData, ResponseDiscoverHome.class);
                    // Only status 0 is cached and shown. Any other status shows the server
                    // message, resets the state and shows the error view, from which the user can
                    // retry.
                    if (discoverHome.getStatus() == 0) {
                        // The raw body is cached under the request URL and params. The isOffline
                        // flag passed to getDiscoverHome makes ApiManager read the cached reply
                        // first when there is no network.
                        CacheManager.getInstance(activity).put(message.url, message.md5Key, message.responseData);
                        //  超过6条时,前6条用于banner,其余放入底部列表
                        if (discoverHome.getList().size() > 6) {
                            // For example, with 10 entries, indices 0 to 5 go to topList (six
                            // items) and indices 6 to 9 go to bottomList (four items).
                            for (int i = 0; i < discoverHome.getList().size(); i++) {
                                if (i <= 5) {
                                    topList.add(discoverHome.getList().get(i));
                                } else {
                                    bottomList.add(discoverHome.getList().get(i));
                                }
                            }
                        } else {
                            // A response with exactly six entries also lands here, so all six go
                            // to the banner and bottomList stays empty.
                            topList.addAll(discoverHome.getList());
                        }
                        if (timeEnabled) {
                            lastLoadTime = System.currentTimeMillis();            //  记录加载时间
                        }
                        showContent();
                    } else {
                        showToast(discoverHome.getMessage());      //  显示服务器返回的信息
                        // Resets the paging state and lists so the retry in onLoadFailed starts
                        // from scratch.
                        cursor = 0L;
                        topList = new ArrayList<>();
                        bottomList = new ArrayList<>();
                        onLoadFailed(msg);                            //  显示加载失败页
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Error state: the loadingLayout is replaced by a full-screen image, and tapping that image
     * restores the loading view and retries from cursor 0. A failed attempt still counts as a load
     * for the 12-hour timer.
     */
    @Override
    public void onLoadFailed(Message msg) {
        // The timestamp is recorded before the error UI is shown, so a failure also delays the
        // next automatic reload by 12 hours.
        if (timeEnabled) {
            lastLoadTime = System.currentTimeMillis();
        }
        // requestDiscoverList clears this background and hides the image again before the next
        // request.
        rootLayout.setBackgroundResource(R.mipmap.icon_backgroud_discover);
        loadingLayout.setVisibility(View.GONE);
        loadStateImage.setVisibility(View.VISIBLE);
        loadStateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.setVisibility(View.VISIBLE);
                cursor = 0L;
                topList = new ArrayList<>();
                bottomList = new ArrayList<>();
                loadingLayout.showLoading();
                requestDiscoverList();
            }
        });
    }

    /**
     * Same error UI and retry behaviour as onLoadFailed, after the base class has handled the
     * network error.
     */
    @Override
    public void onNetworkError(Message msg) {
        // The base class handles the error first; the rest repeats onLoadFailed's stamp, error
        // image and retry listener.
        super.onNetworkError(msg);
        if (timeEnabled) {
            lastLoadTime = System.currentTimeMillis();
        }
        rootLayout.setBackgroundResource(R.mipmap.icon_backgroud_discover);
        loadingLayout.setVisibility(View.GONE);
        loadStateImage.setVisibility(View.VISIBLE);
        loadStateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.setVisibility(View.VISIBLE);
                cursor = 0L;
                topList = new ArrayList<>();
                bottomList = new ArrayList<>();
                loadingLayout.showLoading();
                requestDiscoverList();
            }
        });
    }

    /**
     * Builds a bottom dialog sized to the full screen width. Tapping the area above it or cancel
     * dismisses it; the other two choices start the camera or album before dismissing.
     */
    public void showPickDialog() {
        final Dialog dialog = new Dialog(activity, R.style.MyDialogStyleBottom);
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(
                activity).inflate(R.layout.select_pic_dialog_layout, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width = ScreenUtils.getScreenWidth(activity);
        dialog.setContentView(root, lp);
        dialog.show();

        root.findViewById(R.id.view_above).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        root.findViewById(R.id.rv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera is launched with startActivity, so unlike the album path, nothing
                // returns to this fragment's onActivityResult.
                Intent intent = new Intent(activity, CameraActivity.class);
                intent.putExtra("isFirst", false);
                intent.putExtra("isVideo", false);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        // Sets the button background to fully opaque (alpha 255 out of 255); the same is done for
        // the album and cancel buttons.
        root.findViewById(R.id.rv_take_photo).getBackground().setAlpha(255);
        root.findViewById(R.id.tv_take_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.tv_take_album).getBackground().setAlpha(255);
        root.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.tv_cancle).getBackground().setAlpha(255);
    }

    private void openAlbum() {
        // This empty list becomes the picker's default selection below, so the album opens with
        // nothing preselected.
        ArrayList<String> imagePaths = new ArrayList<>();
        ImagePicker imagePicker = ImagePicker.getInstance(activity);         //  得到对象
        imagePicker.setDefaultList(null);
        // Up to 20 images can be picked. The previous selection is cleared first
        // and the empty selected list.
        int uploadImgCount = 20;                                               //  上传图片数目
        imagePicker.setMaxSelectCount(uploadImgCount);                          //  设置上传张数
        imagePicker.setShowCamera(false);
        imagePicker.setMultiMode();
        imagePicker.setDefaultList(imagePaths);
        // Started from this fragment with request code 0; a RESULT_OK return is handled by the
        // non-login branch of onActivityResult, which reads "select_result".
        imagePicker.startSelector(this, pickerRequestCode);
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            nowTime = System.currentTimeMillis();
            //  距上次加载超过12小时则重新加载
            if (((nowTime - lastLoadTime) / (1000 * 60 * 60)) >= 12) {
                cursor = 0L;
                topList = new ArrayList<>();
                bottomList = new ArrayList<>();
                requestDiscoverList();
                // Re-enabled after a stale reload so the handlers stamp lastLoadTime again; a
                // fresh check disables it until the next stale one.
                timeEnabled = true;
            } else {
                timeEnabled = false;
            }
        }
    }

    /**
     * Time of the latest staleness check; it is only compared against lastLoadTime.
     */
    private long nowTime;
    /**
     * Starts at 0, so the first staleness check sees a gap of many hours and loads unless a
     * handler has already stamped it.
     */
    private long lastLoadTime;

    @Override
    public void onResume() {
        super.onResume();
        nowTime = System.currentTimeMillis();
        //  距上次加载超过12小时则重新加载
        if (((nowTime - lastLoadTime) / (1000 * 60 * 60)) >= 12) {
            cursor = 0L;
            topList = new ArrayList<>();
            bottomList = new ArrayList<>();
            requestDiscoverList();
            timeEnabled = true;
        } else {
            timeEnabled = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver that initViews registered on the host activity, so broadcasts
        // stop reaching this fragment once it is destroyed.
        super.onDestroy();
        if (finishReceiver != null)
            activity.unregisterReceiver(finishReceiver);
    }

    @Override
    protected void initData() {
    }

}
