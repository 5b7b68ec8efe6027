/*
 * Shows a two-column grid of discover entries, loaded one page at a time through ApiManager, and
 * lets logged-in users start a new post from a photo or album pick. Paging runs on lastCreateTime:
 * a value of 0 asks for the first page. After each non-empty page it becomes the createTime of
 * that page's last item, so the next request continues from there. The adapter is bound to the
 * same discoverList instance that onLoadSuccess appends to. Pull-to-refresh, the "finish.com"
 * broadcast and the retry click each replace that list, so each also gets a new adapter. Images
 * chosen in the album picker come back through onActivityResult and are passed on to
 * ReleaseActivity.
 */
package com.brataren.mmiahotspot.client.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.brataren.mmiahotspot.bean.DiscoverHome;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.DiscoverListAdapter;
import com.brataren.mmiahotspot.client.view.LoadMoreView;
import com.brataren.mmiahotspot.client.view.HotspotRefreshView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseDiscoverHome;
import com.brataren.mmiahotspot.util.ImagePicker;
import com.brataren.mmiahotspot.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import com.brataren.mmiahotspot.client.UserPrefs;

/**
 * 详细发现页
 */
public class DiscoverDetailActivity extends BaseActivity implements View.OnClickListener,BaseQuickAdapter.RequestLoadMoreListener{
    /**
     * Request code used when starting ReleaseActivity with the picked images. onActivityResult
     * below tests only the result code, never this value.
     */
    private static final int REQUEST_CODE_RELEASE               = 1005;

    /**
     * Request type passed to getDiscoverList. onLoadSuccess reads it back from
     * RequestHolder.requestType to choose its parsing branch.
     */
    private static final int TYPE_DISCOVER_HOME  = 103;// 获取发现列表

    private RelativeLayout                      recommendLayout;// 推荐布局
    private TextView                            recommendText;// 推荐内容
    private TwinklingRefreshLayout              refreshLayout;// 刷新布局
    private RecyclerView                        recyclerView;// 主列表
    /**
     * Sent with every list request; the broadcast receiver sets it back to the same 10.
     */
    private int                                 pageSize        = 10;// 默认每页加载10条数据
    /**
     * Paging cursor. It is 0 for a first-page request, the createTime of the last loaded item
     * after a success, and the current time after a retry click.
     */
    private long                                lastCreateTime;
    /**
     * Set only by pull-to-refresh. onLoadSuccess clears it and drops the adapter so a new one is
     * built over the fresh list.
     */
    private boolean                             isRefreshing    = false;// 是否正在刷新中
    /**
     * Passed through unchanged to getDiscoverList; every assignment in this class sets it to
     * false.
     */
    private boolean                             isLoadMore      = false;// 是否加载更多
    /**
     * The adapter holds this exact List instance. Appending and then calling notifyDataSetChanged
     * shows new rows, but replacing the instance needs a new adapter.
     */
    private List<DiscoverHome>                  discoverList;// 主列表数据
    private DiscoverListAdapter                 adapter;// 主列表数据适配器



    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_discover_detail);
    }

    @Override
    protected void initViews() {

        recommendLayout = (RelativeLayout) findViewById(R.id.rl_recommend);
        recommendText = (TextView) findViewById(R.id.tv_recommend);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        findViewById(R.id.tv_comment).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        HotspotRefreshView headerView = new HotspotRefreshView(this);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setEnableLoadmore(false);// 使用adapter的自带加载更多
        // Two columns, vertical scrolling, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));

        IntentFilter filter = new IntentFilter();
        // onReceive checks for this same action string again before acting.
        filter.addAction("finish.com");

        // This receiver is registered on every initViews call and stays registered until
        // onDestroy unregisters it.
        registerReceiver(finishReceiver,filter);

    }

    /**
     * Restarts the list from the first page. It resets the cursor and page size and binds a new
     * adapter to an empty list right away, then shows loading and requests data. Because the
     * adapter is then non-null, onLoadSuccess only notifies it.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish.com")) {
                pageSize = 10;// 每页条数
                discoverList = new ArrayList<>();
                lastCreateTime = 0;
                initAdapter();
                loadingLayout.showLoading();
                loadDiscoverList();
            }
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {

        // First load uses cursor 0. The adapter stays null until the first successful response,
        // when onLoadSuccess creates it.
        discoverList    = new ArrayList<>();
        lastCreateTime  = 0;
        loadingLayout.showLoading();
        loadDiscoverList();
    }

    /**
     * 获取发现列表数据
     */
    private void loadDiscoverList() {
        // The reply is handled in onLoadSuccess, which reads it from a RequestHolder carrying
        // TYPE_DISCOVER_HOME. Whether the next page or the first page comes back depends only on
        // lastCreateTime at call time.
        ApiManager.getInstance(this).getDiscoverList(handler, pageSize, lastCreateTime,TYPE_DISCOVER_HOME,isLoadMore);
    }

    @Override
    protected void bindListeners() {

        // Pauses Glide image requests while the list is dragged or settling, and resumes them once
        // it is idle. Exceptions from Glide are printed and otherwise ignored.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:// 空闲状态
                        if (this != null) {
                            try {
                                Glide.with(DiscoverDetailActivity.this).resumeRequests();// 空闲状态继续加载图片
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:// 滚动状态
                        if (this != null) {
                            try {
                                Glide.with(DiscoverDetailActivity.this).pauseRequests();// 滚动状态时停止加载图片
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:// 惯性状态
                        if (this != null) {
                            try {
                                Glide.with(DiscoverDetailActivity.this).pauseRequests();// 惯性状态时停止加载图片
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // The adapter is not touched here. Its reset is deferred to onLoadSuccess so the
                // old rows stay on screen until new data arrives.
                isRefreshing = true;
                // lastCreateTime 0 asks for the first page again. isRefreshing tells onLoadSuccess
                // to rebuild the adapter.
                lastCreateTime = 0;
                discoverList = new ArrayList<>();
                loadDiscoverList();
            }
        });

        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike refresh, the retry starts from the current time instead of 0. Nulling the
                // adapter makes onLoadSuccess build a new one over the new list.
                lastCreateTime = System.currentTimeMillis();// 获取当前时间戳
                discoverList = new ArrayList<>();
                adapter = null;
                loadingLayout.showLoading();
                loadDiscoverList();
            }
        });
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);

        try {
            // The outer catch handles any failure from here down, including the cast and the JSON
            // parse, by logging its message only.
            HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
            int requestType = holder.requestType;
            Gson gson = new Gson();
            switch (requestType) {
                case TYPE_DISCOVER_HOME:// 发现列表
                    // The refresh header stops on every response of this type, whatever status the
                    // server returned.
                    refreshLayout.finishRefreshing();
                    LogUtils.debug("resxxxx",holder.responseData);

                    ResponseDiscoverHome rspData = gson.fromJson(holder.responseData, ResponseDiscoverHome.class);
                    // Status 0 means data, 1 shows the empty view, and any other status toasts the
                    // server message. Both non-zero branches mark load-more as failed.
                    if (rspData.getStatus() == 0) {
                        List<DiscoverHome> list = rspData.getList();
                        // Rows are appended before deciding whether to rebuild the adapter, so a
                        // rebuilt adapter already sees them.
                        discoverList.addAll(list);

                        // After a refresh, discoverList is a new instance that the old adapter
                        // does not hold. Clearing the adapter forces initAdapter to bind the new
                        // list.
                        if (isRefreshing) {
                            adapter = null;
                            isRefreshing = false;
                        }

                        if (adapter == null) {
                            initAdapter();
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                        // A non-empty page advances the cursor and re-arms load-more. An empty
                        // page ends paging, so no further load-more calls follow.
                        int listSize = list.size();
                        if (listSize > 0) {
                            // Example: if the last item of a page has createTime 1500, the next
                            // load-more request sends lastCreateTime 1500.
                            lastCreateTime = list.get(listSize - 1).getCreateTime();
                            loadState = LoadState.loadingSuccess;
                            adapter.loadMoreComplete();
                        } else {
                            loadState = LoadState.reachEnd;
                            adapter.loadMoreEnd(true);
                        }
                    } else if (rspData.getStatus() == 1) {
                        loadingLayout.showEmpty();// 空数据
                        adapter.loadMoreFail();
                        loadState = LoadState.loadingFailed;
                    } else {
                        showToast(rspData.getMessage());// 数据异常
                        adapter.loadMoreFail();
                        loadState = LoadState.loadingFailed;
                    }

                    break;
            }
        } catch (Exception e) {
            LogUtils.debug("=>",e.getMessage());
        }
    }

    @Override
    public void onExtraMessage(Message msg) {
        super.onExtraMessage(msg);
    }

    @Override
    public void onNetworkError(Message msg) {

        // The refresh header is stopped first so a failed pull does not leave it spinning.
        refreshLayout.finishRefreshing();
        showToast(getResources().getString(R.string.warning_network_none));

        // Once rows are shown, only the load-more footer reports the failure and the list stays
        // visible. Before the first success, the base class's load-failure handling runs instead.
        if (adapter != null) {
            adapter.loadMoreFail();
        } else {
            super.onLoadFailed(msg);
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        super.onLoadFailed(msg);
        refreshLayout.finishRefreshing();
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Binds to whatever discoverList instance is current. It registers this activity for
        // load-more, so reaching the list end calls onLoadMoreRequested.
        adapter = new DiscoverListAdapter(R.layout.discover_detail_item, discoverList);
        adapter.setLoadMoreView(new LoadMoreView());
        // 设置加载更多事件
        adapter.setOnLoadMoreListener(this,recyclerView);

        recyclerView.setAdapter(adapter);
    }

    /**
     * 执行推荐内容布局动画
     */
    private void playRecommendAnimation() {
        // Scales from 0 to full size around the layout's center while fading from 0 to 1 alpha,
        // both over the 200 ms set below.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f
                , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1.0f);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        set.setDuration(200);

        recommendLayout.startAnimation(set);
        // The layout becomes visible when the animation starts. 3000 ms after it ends, a message
        // with what set to 4 is posted to handler.
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                recommendLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Message hideMessage = Message.obtain();
                hideMessage.what = 4;
                handler.sendMessageDelayed(hideMessage, 3000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_comment:// 发布动态
                // Logged-out users are sent to LoginActivity, which slides in from the bottom,
                // instead of seeing the dialog.
                if (UserPrefs.isLoggedIn(this)) {
                    showPicDialog();
                } else {
                    goToLogin();
                }
                break;
        }
    }

    /**
     * 去登录界面
     */
    private void goToLogin() {
        startActivity(new Intent(context, LoginActivity.class));
        overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void showPicDialog() {
        // Bottom-styled dialog. The area above it and the cancel button dismiss it, take-photo
        // opens CameraActivity, and album opens the image picker. Each choice also dismisses the
        // dialog.
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottom);
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.select_pic_dialog_layout, null);

        //初始化视图
        RelativeLayout.LayoutParams lp =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The dialog width is the screen width, and the layout params are otherwise MATCH_PARENT
        // by WRAP_CONTENT.
        lp.width = com.cjt2325.cameralibrary.util.ScreenUtils.getScreenWidth(this);
        // The width is the screen width read from the camera library's ScreenUtils; the height
        // wraps the content.
        dialog.setContentView(root,lp);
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
                Intent intent = new Intent(DiscoverDetailActivity.this, CameraActivity.class);
                intent.putExtra("isFirst",false);
                intent.putExtra("isVideo",false);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        // An alpha of 255 draws this button's background fully opaque; the album and cancel
        // buttons get the same below.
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


    /**
     * 相册
     */
    private void openAlbum() {
        // The picker starts with an empty preselection, no camera tile, single mode and a max
        // count of 20. It is started with request code 0, and its result arrives in
        // onActivityResult.
        ArrayList<String> imagePaths = new ArrayList<>();
        ImagePicker imagePicker = ImagePicker.getInstance(this);
        imagePicker.setSingleMode();
        imagePicker.setMaxSelectCount(20);
        imagePicker.setShowCamera(false);
        imagePicker.setDefaultList(imagePaths);
        imagePicker.startSelector(this, 0);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    public void hideRecommend() {
        // Moves the layout by -1 pixel vertically in absolute units over 500 ms. The layout
        // actually disappears because onAnimationEnd sets it to GONE.
        TranslateAnimation upAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0
                , Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -1);
        upAnimation.setDuration(500);

        recommendLayout.startAnimation(upAnimation);
        upAnimation.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                recommendLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the next page using the cursor left by the last successful page.
        isLoadMore = false;
        loadDiscoverList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call made in initViews.
        unregisterReceiver(finishReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is handled here because only the result code is tested. A non-null
        // "select_result" path list is forwarded as "imgList" to ReleaseActivity.
        if (RESULT_OK == resultCode){
            // 选择完成后的图片
            ArrayList<String> result = data.getStringArrayListExtra("select_result");
            if (result != null){
                // 跳转发布界面
                Intent intent = new Intent(this, ReleaseActivity.class);
                intent.putStringArrayListExtra("imgList", result);
                startActivityForResult(intent,REQUEST_CODE_RELEASE);
            }
        }

    }
}
