/*
 * Shows the user's gold coin account: the balance, a daily sign-in strip, rookie, daily and
 * special task lists, an invite task and an activity banner. It also sends the requests that claim
 * coins, sign in and toggle the sign-in reminder. initData builds the lists and adapters and calls
 * requestCoinInfo; every request goes through ApiManager with the shared handler, and its reply
 * comes back to onLoadSuccess, which branches on the request code and, for the task-home code,
 * fills the screen through bindCoinInfo. The shared loadState field allows one request at a time,
 * because each request method does nothing while it reads loading. refreshData must clear the four
 * lists before reloading, because bindCoinInfo appends to them, and certain EventBus string events
 * trigger that reload.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.BannerCoinBean;
import com.brataren.mmiahotspot.bean.RookieListBean;
import com.brataren.mmiahotspot.bean.SignListBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.PublishSubjectActivity;
import com.brataren.mmiahotspot.client.activity.WebADDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebGoldCoinMallActivity;
import com.brataren.mmiahotspot.client.adapter.CoinMissionAdapter;
import com.brataren.mmiahotspot.client.adapter.MyCoinSignAdapter;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.model.http.response.ResponseMyGoldCoin;
import com.brataren.mmiahotspot.model.http.response.ResponseReceiveGoldCoin;
import com.brataren.mmiahotspot.model.http.response.ResponseSignCoin;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.ConfirmDialog;
import com.brataren.mmiahotspot.util.DialogUtils;
import com.brataren.mmiahotspot.util.GlideBannerLoader;
import com.brataren.mmiahotspot.util.ImagePicker;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PreferenceUtils;
import com.brataren.mmiahotspot.util.StringUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 我的金币
 */
public class MyGoldCoinActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to ImagePicker.startSelector; onActivityResult matches it to read the
     * chosen image paths.
     */
    public static final int REQUEST_SELECT_IMAGE = 1011;
    /**
     * Request codes handed to ApiManager; each reply carries its code back as holder.requestType,
     * so onLoadSuccess can pick the response class to parse and the UI step to run.
     */
    private static final int REQUEST_GOLD_COIN = 101;
    private static final int REQUEST_SIGN_IN = 102;
    private static final int REQUEST_SIGN_REMIND = 103;
    private static final int REQUEST_RECEIVE_COIN = 104;
    /**
     * Index of the task row whose claim is pending, one per list. A claim from one list sets its
     * own index and resets the other two to -1, so the claim reply updates only the row that was
     * tapped; -1 means no row in that list is pending.
     */
    private int dailyPosition = -1;
    private int specialPosition = -1;
    private int rookiePosition = -1;

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_gold_num)
    TextView tvGoldNum;
    @BindView(R.id.tv_invite)
    TextView tvInvite;
    @BindView(R.id.tv_mission)
    TextView tvMission;
    @BindView(R.id.tv_mission_desc)
    TextView tvMissionDesc;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.rl_new)
    RelativeLayout rlNew;
    @BindView(R.id.tv_coin_number)
    TextView tvCoinNumber;
    @BindView(R.id.iv_coin_arrow)
    ImageView ivCoinArrow;
    @BindView(R.id.new_recyclerView)
    RecyclerView newRecyclerView;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.tv_normal)
    TextView tvNormal;
    @BindView(R.id.normal_recyclerView)
    RecyclerView normalRecyclerView;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.switchBtn)
    Switch switchBtn;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.rootlayout)
    RelativeLayout rootLayout;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.tv_special)
    TextView tvSpecial;
    @BindView(R.id.tv_special_desc)
    TextView tvSpecialDesc;
    @BindView(R.id.tv_special_number)
    TextView tvSpecialNumber;
    @BindView(R.id.tv_special_status)
    TextView tvSpecialStatus;
    @BindView(R.id.rv_task_special)
    RecyclerView mRvTaskSpecial;
    @BindView(R.id.bannerTask)
    Banner banner;

    @BindView(R.id.iv_prize)
    ImageView ivPrize;
    @BindView(R.id.tv_prize)
    TextView tvPrize;
    @BindView(R.id.ll_prize)
    LinearLayout llPrize;

    @BindView(R.id.item_line)
    View itemLine;
    @BindView(R.id.ll_invite)
    RelativeLayout llInvite;

    /**
     * Backing lists handed to the adapters in initData; the adapters hold these same instances, so
     * bindCoinInfo and refreshData change them in place and then notify instead of swapping in new
     * lists.
     */
    private List<SignListBean> signList;
    private List<RookieListBean> rookieList;
    private List<RookieListBean> dailyList;
    private ArrayList<RookieListBean> specialList;
    private CoinMissionAdapter rookieAdapter;
    private CoinMissionAdapter dailyAdapter;
    private CoinMissionAdapter specialAdapter;
    /**
     * True hides the rookie task list; it starts from the server's isRookie flag and the arrow
     * click toggles it.
     */
    private boolean rookieCollapsed;
    private String mallUrl;
    private String prizeUrl;
    /**
     * Balance from the last task-home reply; checkGoldDialog compares it with 500.
     */
    private int goldSum;
    private String advancedUrl;
    private ConfirmDialog dialog;
    /**
     * Invite task status from the server: 0 makes the status button claim coins, any other value
     * opens advancedUrl; it is -1 until data arrives.
     */
    private int advancedStatus = -1;//邀请好友状态
    /**
     * Special task status read by updateSpecialStatus and by the special status click; at -1
     * neither of them does anything.
     */
    private int specialStatus = -1;//专项任务状态
    /**
     * Type of the task being claimed. It is sent with the claim request and read again when the
     * reply arrives, to choose between a full reload (16 and 18) and a single-row update and to
     * pick the analytics record.
     */
    private int taskType;
    /**
     * Beans behind the banner pages, kept so a click at a page position can read that page's URL.
     */
    private List<BannerCoinBean> bannerList;


    @Override
    protected void initContentView() {
        // Views must be bound here, before initViews and bindListeners touch the @BindView fields.
        setContentView(R.layout.activity_my_gold_coin);
        ButterKnife.bind(this);
        // Needed for onMessageEvent to receive posts; paired with the unregister in onDestroy.
        EventBus.getDefault().register(context);

    }

    @Override
    protected void initViews() {
        dialog = new ConfirmDialog(context);
        // The sign-in strip scrolls horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The three task lists turn off their own vertical scrolling, so they lay out as fixed
        // blocks and move with the page instead of scrolling inside it.
        newRecyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        normalRecyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvTaskSpecial.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Lists and adapters must exist before bindListeners registers click listeners on the
        // adapters.
        signList = new ArrayList<>();
        rookieList = new ArrayList<>();
        dailyList = new ArrayList<>();
        specialList = new ArrayList<>();
        rookieAdapter = new CoinMissionAdapter(R.layout.item_coin_child, rookieList);
        dailyAdapter = new CoinMissionAdapter(R.layout.item_coin_child, dailyList);
        newRecyclerView.setAdapter(rookieAdapter);
        normalRecyclerView.setAdapter(dailyAdapter);
        specialAdapter = new CoinMissionAdapter(R.layout.item_task_special, specialList);
        mRvTaskSpecial.setAdapter(specialAdapter);
        // The first load shows the loading state; its result reaches onLoadSuccess under
        // REQUEST_GOLD_COIN.
        loadingLayout.showLoading();
        requestCoinInfo();
    }

    @Override
    protected void bindListeners() {
        // Tapping the loading layout's state view reloads the page through refreshData.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // This fires both for user taps and for the setChecked call in bindCoinInfo. That call
        // runs while loadState still reads loading, because onLoadSuccess sets loadingSuccess only
        // after bindCoinInfo returns, so the programmatic change sends no request. A tap made
        // while another request is loading flips the switch without sending anything.
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadState != LoadState.loading) {
                    // Checked sends 0 and unchecked sends 1; the REQUEST_SIGN_REMIND reply reads
                    // the switch again to choose its message.
                    ApiManager.getInstance(context).setSignRemind(handler, UserPrefs.getUserId(context),
                            isChecked ? 0 : 1, REQUEST_SIGN_REMIND);
                    loadState = LoadState.loading;
                }

            }
        });
        rookieAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows act only when ClickUtil.isClickAllowed() returns true and the list has
                // items.
                if (ClickUtil.isClickAllowed() && rookieList.size() > 0) {
                    RookieListBean bean = rookieList.get(position);
                    // Status 0 claims the reward and status 2 opens the page that completes the
                    // task; every other status does nothing.
                    switch (bean.getStatus()) {
                        case 0://领取
                            // Records which rookie row is being claimed and clears the other
                            // lists' indices, so the claim reply marks only this row.
                            rookiePosition = position;
                            dailyPosition = -1;
                            specialPosition = -1;
                            // taskType must be set before receiveCoin, which sends it with the
                            // request.
                            taskType = bean.getType();
                            receiveCoin(bean.getGoldCoinId());
                            break;
                        case 2://去完成
                            switch (bean.getType()) {
                                // Type 13 opens one of two profile editors depending on
                                // UserPrefs.getRdType (0 picks EditProfileActivity); type 14 opens
                                // the account page; other types do nothing.
                                case 13:
                                    dataManager.saveRecord("7-7-1");
                                    if (UserPrefs.getRdType(context) == 0) {
                                        startPage(EditProfileActivity.class);
                                    } else {
                                        startPage(EditHotProfileActivity.class);
                                    }
                                    break;
                                case 14:
                                    dataManager.saveRecord("7-7-2");
                                    startPage(AccountAndPwdActivity.class);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

        });
        specialAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed() && specialList.size() > 0) {
                    RookieListBean bean = specialList.get(position);
                    // Special rows follow the same status rules as rookie rows, but their
                    // go-complete types differ: 5 opens the image picker, 1 opens login, and every
                    // other type, listed or not, posts "goHomeTab" and closes this page.
                    switch (bean.getStatus()) {
                        case 0://领取
                            specialPosition = position;
                            dailyPosition = -1;
                            rookiePosition = -1;
                            taskType = bean.getType();
                            receiveCoin(bean.getGoldCoinId());
                            receiveCoin(bean.getGoldCoinId());
                            break;
                        case 2://去完成
                            switch (bean.getType()) {
                                case 5:
                                    openPicturePicker();
                                    break;
                                case 1:
                                    startPage(LoginActivity.class);
                                    break;
                                case 2:
                                case 3:
                                case 4:
                                case 18:
                                    // This page's own onMessageEvent ignores "goHomeTab", so only
                                    // other subscribers act on it.
                                    EventBus.getDefault().post("goHomeTab");
                                    finish();
                                    break;
                                default:
                                    EventBus.getDefault().post("goHomeTab");
                                    finish();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        dailyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtil.isClickAllowed() && dailyList.size() > 0) {
                    RookieListBean bean = dailyList.get(position);
                    // Daily rows use the same claim and go-complete handling as special rows, with
                    // dailyPosition as the recorded index.
                    switch (bean.getStatus()) {
                        case 0://领取
                            dailyPosition = position;
                            rookiePosition = -1;
                            specialPosition = -1;
                            taskType = bean.getType();
                            receiveCoin(bean.getGoldCoinId());
                            break;
                        case 2://去完成
                            switch (bean.getType()) {
                                case 5:
                                    openPicturePicker();
                                    break;
                                case 1:
                                    startPage(LoginActivity.class);
                                    break;
                                case 2:
                                case 3:
                                case 4:
                                case 18:
                                    EventBus.getDefault().post("goHomeTab");
                                    finish();
                                    break;
                                default:
                                    EventBus.getDefault().post("goHomeTab");
                                    finish();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });

    }

    /**
     * Starts the picker for up to 20 images, with multi-select, no camera and nothing preselected;
     * the result comes back in onActivityResult under REQUEST_SELECT_IMAGE.
     */
    public void openPicturePicker() {
        ArrayList<String> mSelectPath = new ArrayList<>();
        ImagePicker imagePicker = ImagePicker.getInstance(context);
        imagePicker.setMaxSelectCount(20);
        imagePicker.setMultiMode();
        imagePicker.setShowCamera(false);
        imagePicker.setDefaultList(mSelectPath);
        imagePicker.startSelector(this, REQUEST_SELECT_IMAGE);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }


    /**
     * Handles every successful network reply: the holder's requestType chooses which response
     * class Gson parses and which UI step runs. Each of the four request branches sets loadState
     * to success or failure, which lets the next request method run again. Status 0 means success;
     * status 1 on the task-home and sign-in replies shows the empty page; any other status shows
     * the server's message.
     */
    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case REQUEST_GOLD_COIN:
                // The swipe spinner stops whatever the status.
                refresh.setRefreshing(false);
                ResponseMyGoldCoin responseMyGoldCoin = gson.fromJson(
                        holder.responseData, ResponseMyGoldCoin.class);
                if (responseMyGoldCoin.getStatus() == 0) {
                    // bindCoinInfo runs before loadState leaves loading, which keeps its
                    // setChecked call from sending a reminder request.
                    bindCoinInfo(responseMyGoldCoin);
                    loadState = LoadState.loadingSuccess;
                } else if (responseMyGoldCoin.getStatus() == 1) {
                    loadingLayout.showEmpty();
                    loadState = LoadState.loadingFailed;
                } else {
                    showToast(responseMyGoldCoin.getMessage());
                    loadState = LoadState.loadingFailed;
                }

                break;
            case REQUEST_SIGN_IN:
                ResponseSignCoin responseSignCoin = gson.fromJson(holder.responseData, ResponseSignCoin.class);
                if (responseSignCoin.getStatus() == 0) {
                    dataManager.saveRecord("7-6-1");
                    // On success a full-screen popup shows the coins gained, formatted with
                    // txt_plus.
                    View contentView = LayoutInflater.from(context).inflate(
                            R.layout.view_sign_success, null);
                    TextView signNum = contentView.findViewById(R.id.tv_sign_num);
                    signNum.setText(String.format(getString(R.string.txt_plus), responseSignCoin.getGoldCoin()));
                    final PopupWindow popup = new PopupWindow(contentView);
                    popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    popup.setOutsideTouchable(false);
                    popup.setBackgroundDrawable(new BitmapDrawable());
                    popup.setFocusable(false);
                    // A popup can only be shown on an attached view. If rootLayout has no window
                    // token yet, showing waits for the attach callback, which removes itself
                    // afterwards so the popup is shown once.
                    if (rootLayout.getWindowToken() != null) {
                        popup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
                    } else {
                        rootLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View v) {
                                if (v.getWindowToken() != null) {
                                    popup.showAtLocation(v, Gravity.CENTER, 0, 0);
                                    v.removeOnAttachStateChangeListener(this);
                                }
                            }

                            @Override
                            public void onViewDetachedFromWindow(View v) {

                            }
                        });
                    }
                    // The popup is dismissed 1500 ms later through the activity handler.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            popup.dismiss();
                        }
                    }, 1500);
                    // loadState must leave loading before refreshData; otherwise requestCoinInfo
                    // would skip, and the lists that refreshData just cleared would not reload.
                    loadState = LoadState.loadingSuccess;
                    refreshData();
                } else if (responseSignCoin.getStatus() == 1) {
                    loadingLayout.showEmpty();
                    loadState = LoadState.loadingFailed;
                } else {
                    showToast(responseSignCoin.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_SIGN_REMIND:
                ResponseEmpty responseEmpty = gson.fromJson(
                        holder.responseData, ResponseEmpty.class);
                if (responseEmpty.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    // The switch already shows the new state, so checked means the reminder was
                    // turned on.
                    if (switchBtn.isChecked()) {
                        dataManager.saveRecord("7-6-2");
                        DialogUtils.showConfirmDialog(context, "提醒开启成功，每日21:00进行提醒\n请确保手机通知功能处于开启状态", getString(R.string.txt_know));
                    } else {
                        dataManager.saveRecord("7-6-3");
                        showToast("提醒关闭成功");
                    }
                } else {
                    showToast(responseEmpty.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_RECEIVE_COIN:
                ResponseReceiveGoldCoin responseReceiveGoldCoin = gson.fromJson(
                        holder.responseData, ResponseReceiveGoldCoin.class);
                if (responseReceiveGoldCoin.getStatus() == 0) {
                    showToast("领取成功");
                    loadState = LoadState.loadingSuccess;
                    // checkGoldDialog compares the goldSum stored by the last task-home load; this
                    // reply's sum is only shown in tvGoldNum.
                    checkGoldDialog();
                    advancedStatus = responseReceiveGoldCoin.getReceiveStatus();
                    tvGoldNum.setText(responseReceiveGoldCoin.getSum());
                    // Claims of type 16 or 18 reload the whole page, which also covers the header
                    // buttons that set no row index. Other types write the returned status into
                    // the recorded row of whichever list has a non-negative index and redraw only
                    // that item.
                    if (taskType == 16 || taskType == 18) {
                        refreshData();
                    } else {
                        if (dailyPosition != -1 && dailyList != null && dailyList.size() > 0) {
                            dailyList.get(dailyPosition).setStatus(responseReceiveGoldCoin.getReceiveStatus());
                            dailyAdapter.notifyItemChanged(dailyPosition);
                        }
                        if (rookiePosition != -1 && rookieList != null && rookieList.size() > 0) {
                            rookieList.get(rookiePosition).setStatus(responseReceiveGoldCoin.getReceiveStatus());
                            rookieAdapter.notifyItemChanged(rookiePosition);
                        }
                        if (specialPosition != -1 && specialList != null && specialList.size() > 0) {
                            specialList.get(specialPosition).setStatus(responseReceiveGoldCoin.getReceiveStatus());
                            specialAdapter.notifyItemChanged(specialPosition);
                        }
                    }

                    // Each claimed task type writes its own analytics record; types not listed
                    // write none.
                    switch (taskType) {
                        case 1:
                            dataManager.saveRecord("7-7-3");
                            break;
                        case 2:
                            dataManager.saveRecord("7-7-5");
                            break;
                        case 3:
                            dataManager.saveRecord("7-7-6");
                            break;
                        case 4:
                            dataManager.saveRecord("7-7-4");
                            break;
                        case 5:
                            dataManager.saveRecord("7-7-7");
                            break;
                        case 16:
                            dataManager.saveRecord("7-7-10");
                            break;
                        case 18:
                            dataManager.saveRecord("7-8-1");
                            break;
                        default:
                            break;
                    }

                } else {
                    showToast(responseReceiveGoldCoin.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            default:

                break;
        }
    }

    /**
     * Sends the task-home request unless one is loading; the reply comes through the handler to
     * onLoadSuccess as REQUEST_GOLD_COIN. Calls made while loading are dropped, not queued.
     */
    public void requestCoinInfo() {
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).getTaskHome(handler, UserPrefs.getUserId(context), REQUEST_GOLD_COIN);
            loadState = LoadState.loading;
        }
    }

    /**
     * Sends a claim for goldCoinId with the current taskType; the header buttons pass an empty id
     * and rely on taskType alone. The call is dropped while another request is loading.
     */
    public void receiveCoin(String goldCoinId) {
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).receiveDailyCoin(handler, goldCoinId, UserPrefs.getUserId(context),
                    taskType, REQUEST_RECEIVE_COIN);
            loadState = LoadState.loading;
        }

    }

    /**
     * Clears all four lists before reloading, because bindCoinInfo appends with addAll; without
     * the clear, each refresh would duplicate every row. With no network it only stops the spinner
     * and shows a warning, leaving the current data on screen.
     */
    public void refreshData() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            signList.clear();
            rookieList.clear();
            dailyList.clear();
            specialList.clear();
            loadingLayout.showLoading();
            requestCoinInfo();
        } else {
            refresh.setRefreshing(false);
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    /**
     * Sends the sign-in request unless one is loading; the reply is handled under REQUEST_SIGN_IN.
     */
    public void signIn() {
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).signIn(handler, UserPrefs.getUserId(context), REQUEST_SIGN_IN);
            loadState = LoadState.loading;
        }
    }


    /**
     * Fills every section from one task-home reply, hiding the banner, invite, rookie and daily
     * sections when their data is missing. It expects the four lists to be empty, as initData and
     * refreshData leave them.
     */
    private void bindCoinInfo(ResponseMyGoldCoin responseMyGoldCoin) {
        // A null or empty activity list hides the banner.
        if (responseMyGoldCoin.getActivityList() == null || responseMyGoldCoin.getActivityList().size() <= 0) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            bannerList = responseMyGoldCoin.getActivityList();
            banner.setBannerStyle(51);
            banner.setImageLoader(new GlideBannerLoader());
            List<String> images = new ArrayList<>();
            for (int i = 0; i < responseMyGoldCoin.getActivityList().size(); i++) {
                // Each page URL gets the user id appended as a userId query parameter, and the
                // bean is updated in place so a banner click opens the extended URL. For a URL
                // that already has a query, the new parameter is added after the existing ones.
                Uri.Builder uri = Uri.parse(responseMyGoldCoin.getActivityList().get(i).getHtmlUrl()).buildUpon();
                uri.appendQueryParameter("userId", UserPrefs.getUserId(context));
                responseMyGoldCoin.getActivityList().get(i).setHtmlUrl(uri.toString());
                images.add(responseMyGoldCoin.getActivityList().get(i).getFocusImg());
            }
            banner.setImages(images);

            banner.isAutoPlay(true);
            banner.setDelayTime(4000);
            banner.setIndicatorGravity(6);
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Pages whose URL is empty do nothing on click.
                    if (!StringUtil.isNotEmpty(bannerList.get(position).getHtmlUrl())) {
                        return;
                    }
                    // Analytics records are numbered from 1, so the first page (position 0)
                    // records "7-9-1" and the third records "7-9-3".
                    int item = position + 1;
                    dataManager.saveRecord("7-9-" + item);
                    Intent intent = new Intent(context, WebADDetailActivity.class);
                    intent.putExtra("url", bannerList.get(position).getHtmlUrl());
                    intent.putExtra("data", bannerList.get(position).getHtmlUrl());
                    intent.putExtra("itemType", BehaviorUtil.ITEM_TYPE_BANNER);
                    startActivity(intent);
                }
            });
            banner.start();
        }
        // With no advanced data, the invite header, its divider and its row are hidden.
        if (responseMyGoldCoin.getAdvanced() == null) {
            tvInvite.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            llInvite.setVisibility(View.GONE);
        } else {
            tvInvite.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
            llInvite.setVisibility(View.VISIBLE);
            tvMission.setText(R.string.txt_invite1);
            tvMissionDesc.setText(R.string.txt_invite2);
            tvCoinNumber.setText(String.format(getString(R.string.txt_plus), responseMyGoldCoin.getAdvanced().getGold()));
            advancedUrl = responseMyGoldCoin.getAdvanced().getHtmlUrl();
            itemLine.setVisibility(View.GONE);
            // The status is stored for the click handler, and the button is styled from it.
            advancedStatus = responseMyGoldCoin.getAdvanced().getStatus();
            updateStatusButton(advancedStatus);
        }

        // This branch runs only when the rookie list is non-null and non-empty.
        if (responseMyGoldCoin.getRookieList() != null && (responseMyGoldCoin.getRookieList() == null || responseMyGoldCoin.getRookieList().size() != 0)) {
            rlNew.setVisibility(View.VISIBLE);
            newRecyclerView.setVisibility(View.VISIBLE);
            rookieList.addAll(responseMyGoldCoin.getRookieList());
            // The server's isRookie flag sets the initial collapsed state and overrides the
            // visibility set just above.
            rookieCollapsed = responseMyGoldCoin.isRookie();
            newRecyclerView.setVisibility(rookieCollapsed ? View.GONE : View.VISIBLE);
            rookieAdapter.notifyDataSetChanged();
        } else {
            rlNew.setVisibility(View.GONE);
            newRecyclerView.setVisibility(View.GONE);
        }

        if (responseMyGoldCoin.getDailyList() != null && (responseMyGoldCoin.getDailyList() == null || responseMyGoldCoin.getDailyList().size() != 0)) {
            tvNormal.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            normalRecyclerView.setVisibility(View.VISIBLE);
            dailyList.addAll(responseMyGoldCoin.getDailyList());
            dailyAdapter.notifyDataSetChanged();
            // Special tasks are filled only inside this branch, so they stay empty when the daily
            // list is null or empty.
            if (responseMyGoldCoin.getEspeciallyList() != null) {
                for (int i = 0; i < responseMyGoldCoin.getEspeciallyList().size(); i++) {
                    // Every special bean gets custom type 1 before it reaches specialAdapter.
                    responseMyGoldCoin.getEspeciallyList().get(i).setCustomType(1);
                }

                specialList.addAll(responseMyGoldCoin.getEspeciallyList());
                specialAdapter.notifyDataSetChanged();
            }
        } else {
            tvNormal.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            normalRecyclerView.setVisibility(View.GONE);
        }
        tvGoldNum.setText(String.valueOf(responseMyGoldCoin.getGoldSum()));
        this.mallUrl = responseMyGoldCoin.getMallUrl();
        this.prizeUrl = responseMyGoldCoin.getHtmlUrl();
        this.goldSum = responseMyGoldCoin.getGoldSum();
        // The sign strip gets a new MyCoinSignAdapter on every bind, built over signList.
        signList.addAll(responseMyGoldCoin.getSignList());
        updateSignButton(responseMyGoldCoin.isReceive(), responseMyGoldCoin.getSignNum());
        updatePrize(responseMyGoldCoin.isLottery());
        // This sends no reminder request, because loadState still reads loading here.
        switchBtn.setChecked(responseMyGoldCoin.isRemind());
        recyclerView.setAdapter(new MyCoinSignAdapter(R.layout.item_my_coin_sign, signList));
        // Shows the 500-coin prompt if this load left goldSum at exactly 500.
        checkGoldDialog();
    }

    /**
     * Status 0 shows the claim label in white on the claim background; any other status shows the
     * invite label in orange.
     */
    private void updateStatusButton(int status) {
        tvStatus.setTextColor(status == 0 ? ContextCompat.getColor(context, R.color.white) :
                ContextCompat.getColor(context, R.color.color_FF8500));
        tvStatus.setBackgroundResource(status == 0 ? R.mipmap.bg_mygold_receive : R.drawable.bg_mygold_unfinished);
        tvStatus.setText(status == 0 ? R.string.my_gold_coin_receive : R.string.txt_invite);
    }

    /**
     * Maps specialStatus 0, 1 and 2 to the claim, finished and go-complete styles; any other value
     * leaves the button as it is.
     */
    private void updateSpecialStatus() {
        switch (specialStatus) {
            case 0:
                tvSpecialStatus.setText(R.string.my_gold_coin_receive);
                tvSpecialStatus.setTextColor(ContextCompat.getColor(context, R.color.color_6a2aec));
                tvSpecialStatus.setBackgroundResource(R.drawable.bg_mygold_special);
                break;
            case 1:
                tvSpecialStatus.setText(R.string.my_gold_coin_finish);
                tvSpecialStatus.setTextColor(ContextCompat.getColor(context, R.color.color_a3a3a3));
                tvSpecialStatus.setBackgroundResource(R.drawable.bg_mygold_finished);
                break;
            case 2:
                tvSpecialStatus.setText(R.string.txt_go_complete);
                tvSpecialStatus.setTextColor(ContextCompat.getColor(context, R.color.white));
                tvSpecialStatus.setBackgroundResource(R.mipmap.bg_mygold_unfinished);
                break;
            default:
                break;
        }
    }

    /**
     * True shows the active prize button and makes it clickable; false greys it and turns clicks
     * off. setClickable runs after ButterKnife attached the click listener, so a false value holds
     * until the next bind.
     */
    public void updatePrize(boolean status) {
        ivPrize.setImageResource(status ? R.mipmap.icon_mission_prize_white : R.mipmap.icon_mission_prize_gray);
        tvPrize.setTextColor(status ? ContextCompat.getColor(context, R.color.white) :
                ContextCompat.getColor(context, R.color.color_a3a3a3));
        llPrize.setBackgroundResource(status ? R.drawable.bg_red_btn : R.drawable.bg_mygold_finished);
        llPrize.setClickable(status);
    }

    /**
     * Receive true shows the sign-in label, enables the button and uses white text; false fills
     * txt_sign with signNum (for example 3), disables the button and greys the text.
     */
    private void updateSignButton(boolean receive, int signNum) {
        tvSign.setText(receive ? getString(R.string.txt_sign_in) : String.format(getString(R.string.txt_sign), signNum));
        tvSign.setEnabled(receive);
        tvSign.setTextColor(receive ? ContextCompat.getColor(context, R.color.white)
                : ContextCompat.getColor(context, R.color.color_aeaeae));
    }


    /**
     * One handler serves the header and section buttons, and it acts only when
     * ClickUtil.isClickAllowed() returns true.
     */
    @OnClick({R.id.btn_back, R.id.tv_status, R.id.tv_sign_rule, R.id.tv_sign,
            R.id.ll_prize, R.id.iv_right, R.id.iv_coin_arrow, R.id.tv_special_status})
    @Override
    public void onClick(View v) {
        if (ClickUtil.isClickAllowed()) {
            switch (v.getId()) {
                case R.id.btn_back:
                    exitPage();
                    break;
                case R.id.iv_coin_arrow:
                    // Flipping the flag and rotating the arrow together keeps the arrow's
                    // direction in step with the list's visibility.
                    rookieCollapsed = !rookieCollapsed;
                    AppUtils.rotateArrow(ivCoinArrow, !rookieCollapsed);
                    newRecyclerView.setVisibility(rookieCollapsed ? View.GONE : View.VISIBLE);
                    break;
                case R.id.tv_sign_rule:
                    dataManager.saveRecord("7-6-4");
                    startPage(SingRuleActivity.class);
                    break;
                case R.id.tv_sign:
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        signIn();
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    break;
                case R.id.ll_prize:
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        if (StringUtil.isNotEmpty(prizeUrl)) {
                            dataManager.saveRecord("7-7-8");
                            openWebPage(prizeUrl);
                        }
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    break;
                case R.id.iv_right:
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        if (StringUtil.isNotEmpty(mallUrl)) {
                            openWebPage(mallUrl);
                        }
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    break;
                // The status button opens the invite page unless advancedStatus is 0. At 0 it
                // claims the invite reward as task type 16 with an empty coin id, and the reply
                // then reloads the page.
                case R.id.tv_status:
                    if (advancedStatus != 0) {
                        if (NetworkUtil.isNetworkAvailable(context)) {
                            if (StringUtil.isNotEmpty(advancedUrl)) {
                                dataManager.saveRecord("7-7-9");
                                openWebPage(advancedUrl);
                            }
                        } else {
                            showToast(getResources().getString(R.string.warning_network_none));
                        }
                    } else {
                        taskType = 16;
                        receiveCoin("");
                    }
                    break;
                case R.id.tv_special_status:
                    // specialStatus 0 claims as type 18; 2 posts "goHomeTab" and closes the page;
                    // other values, including the initial -1, do nothing.
                    switch (specialStatus) {
                        case 0:
                            taskType = 18;
                            receiveCoin("");
                            break;
                        case 2:
                            EventBus.getDefault().post("goHomeTab");
                            finish();
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Opens url in WebGoldCoinMallActivity with a slide-in animation.
     */
    public void openWebPage(String url) {
        Intent intent = WebGoldCoinMallActivity.newIntent(context, url);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    /**
     * @description 检查是否需要弹出黄金
     */
    public void checkGoldDialog() {
        // The preference flag makes the prompt appear at most once: it is set the first time the
        // balance is exactly 500 and checked on every later call. Balances of 499 or 501 never
        // trigger it.
        boolean isShow = PreferenceUtils.getBoolean(context, "open_goldcoin_500_dialog", false);
        if (goldSum == 500 && !isShow) {
            showGoldPrompt();
            PreferenceUtils.putBoolean(context, "open_goldcoin_500_dialog", true);
        }
    }

    /**
     * @description 显示弹框
     */
    public void showGoldPrompt() {
        // Confirm opens the mall only when mallUrl is non-empty; cancel does nothing.
        dialog.show(null, getResources().getString(R.string.my_gold_coin_num_prompt), "前往", getResources().getString(R.string.cancel));
        dialog.show();
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                if (StringUtil.isNotEmpty(mallUrl)) {
                    openWebPage(mallUrl);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 退出当前的activity
     */
    public void exitPage() {
        // Closes with a fade-in and slide-out; onBackPressed routes here instead of calling super,
        // so both the back button and the back key use this animation.
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    /**
     * 点击手机上的返回键的处理
     */
    @Override
    public void onBackPressed() {
        exitPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber that initContentView registered.
        EventBus.getDefault().unregister(context);
    }

    @Override
    public void onNetworkError(Message msg) {
        super.onNetworkError(msg);
        // Beyond the base handling, both failure callbacks only stop the swipe spinner.
        if (refresh != null) {
            refresh.setRefreshing(false);
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        super.onLoadFailed(msg);
        if (refresh != null) {
            refresh.setRefreshing(false);
        }

    }

    /**
     * Runs on the main thread. "publishSubject", "bindComplete" and "editProfile" reload the page
     * so task statuses change after work done on other screens; other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if ("publishSubject".equals(event) || "bindComplete".equals(event) || "editProfile".equals(event)) {
            refreshData();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the image picker result is handled. resultCode is not checked, so any returned data
        // with a non-empty "select_result" list opens PublishSubjectActivity with those paths.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SELECT_IMAGE:
                if (data != null) {
                    //主要需要返回的数据，是当前选中图片路径的数组
                    ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
                    if (mSelectPath != null && mSelectPath.size() > 0) {
                        Intent intent = PublishSubjectActivity.createIntent(context, mSelectPath);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

}
