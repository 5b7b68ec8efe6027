/*
 * Drives the profile ("mine") tab: it draws a logged-in or logged-out header from values cached in
 * UserPrefs, sends each menu tap to its screen, and refreshes the cached user from the server.
 * onResume, onBecomeVisible and pull-to-refresh all call refreshUserData. For Weixin logins that
 * first requests a token; the token reply in showContent goes to refreshUserWithToken. Either way
 * a REQUEST_REFRESH_USER reply saves the user into UserPrefs, and updateViews then redraws
 * everything from those prefs. The inherited loadState marks a refresh in flight so
 * pull-to-refresh does not start a second one. Bound views exist only between initViews and
 * onDestroyView, which is why several methods null-check them.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.bean.CommonValues;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.gegz.AuthMiddleActivity;
import com.brataren.mmiahotspot.client.activity.gegz.GaozhiMiddleActivity;
import com.brataren.mmiahotspot.client.activity.gegz.MyNeedSupplyActivity;
import com.brataren.mmiahotspot.client.activity.store.NoStoreActivity;
import com.brataren.mmiahotspot.client.activity.store.ReceipActivity;
import com.brataren.mmiahotspot.client.activity.user.AboutUsActivity;
import com.brataren.mmiahotspot.client.activity.user.AgreementWebActivity;
import com.brataren.mmiahotspot.client.activity.user.EditHotProfileActivity;
import com.brataren.mmiahotspot.client.activity.user.EditProfileActivity;
import com.brataren.mmiahotspot.client.activity.user.FadebackActivity;
import com.brataren.mmiahotspot.client.activity.user.FansActivity;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.activity.user.MyArticleActivity;
import com.brataren.mmiahotspot.client.activity.user.MyCollectionActivity;
import com.brataren.mmiahotspot.client.activity.user.MyFootPrintActivity;
import com.brataren.mmiahotspot.client.activity.user.MyGoldCoinActivity;
import com.brataren.mmiahotspot.client.activity.user.MyInterestActivity;
import com.brataren.mmiahotspot.client.activity.user.MyOrderActivity;
import com.brataren.mmiahotspot.client.activity.user.StoreDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.UserSettingActivity;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.view.PublishPopupWindow;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.request.RequestRefreshUser;
import com.brataren.mmiahotspot.model.http.response.ResponseMallUrl;
import com.brataren.mmiahotspot.model.http.response.ResponseUser;
import com.brataren.mmiahotspot.model.http.response.ResponseWeixinToken;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.umeng.socialize.UMShareAPI;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code for the profile editor; onActivityResult has no case for it, so the redraw
     * after returning comes from the refresh in onResume.
     */
    private static final int REQUEST_PROFILE_EDIT = 102;
    /**
     * Request id on the Weixin token call; showContent matches it and passes the returned token to
     * refreshUserWithToken.
     */
    private static final int REQUEST_WEIXIN_TOKEN = 1012;
    /**
     * Request id on the mall URL call; showContent stores the reply in mallUrl.
     */
    private static final int REQUEST_MALL_URL = 107;
    public static final int REQUEST_CODE_DEFAULT = 1011;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    @BindView(R.id.rl_login)
    RelativeLayout rlLogin;
    @BindView(R.id.ll_no_login)
    LinearLayout llNoLogin;
    @BindView(R.id.text_nickname)
    TextView textNicName;
    @BindView(R.id.tv_user_desc)
    TextView tvDesc;
    @BindView(R.id.img_head_pic)
    RoundedImageView imgHeadPic;
    @BindView(R.id.ll_gold_coin)
    LinearLayout llGoldCoin;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Filled by loadUserInfo from UserPrefs and read by updateUserDetails, which draws nothing
     * while nickName is null.
     */
    private int userType;
    private String nickName;
    private String avatarUrl;
    private PublishPopupWindow loadingDialog;
    /**
     * Cached by updateUserDetails so the footprint and collection taps can pass them as the
     * "count" extra; they stay 0 until the first logged-in redraw.
     */
    private int footprintCount;
    private int collectCount;
    @BindView(R.id.tv_collect)
    TextView tvCollectCount;
    @BindView(R.id.tv_footprint)
    TextView tvFootprintCount;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    /**
     * Cached by updateUserDetails and passed to FansActivity.createIntent by the follow and fans
     * taps.
     */
    private int followCount;
    private int fansCount;

    private Unbinder unbinder;
    @BindView(R.id.view_divide_receipt)
    View viewDividReceipt;
    @BindView(R.id.view_divide_order)
    View viewDivide;
    @BindView(R.id.tv_gaozhi)
    TextView tvGaozhi;

    @BindView(R.id.tv_receipt)
    TextView tvReceipt;

    @BindView(R.id.tv_account_update1)
    ImageView tvAccountUpdated;
    /**
     * Set from UserPrefs.getRdType in updateViews and sent as the "type" extra when the
     * account-upgrade entry is tapped.
     */
    private int accountType;

    @BindView(R.id.tv_auth_true)
    ImageView tvAuthTrue;
    /**
     * Set from UserPrefs.getAuth in updateViews and sent as the "type" extra to
     * AuthMiddleActivity.
     */
    private int authStatus;

    /**
     * Login screen result code; there is no matching case in onActivityResult, so after login the
     * fragment picks up the new user through onResume's refresh.
     */
    private final int REQUEST_LOGIN = 101;
    private final int REQUEST_PROFILE_EDIT_ALT = 102;
    /**
     * On this result code onActivityResult resets the head image to the default and redraws.
     */
    private final int REQUEST_SETTING = 104;
    /**
     * Request id shared by both refresh paths; showContent saves the returned user under it.
     */
    private final int REQUEST_REFRESH_USER = 105;

    /**
     * On this result code onActivityResult only redraws from the cached prefs, with no network
     * call.
     */
    private final int REQUEST_REFRESH_VIEW = 106;
    /**
     * Holds the mall URL from the server, or an empty string when the reply status is non-zero.
     */
    private String mallUrl;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }


    @Override
    protected void initViews(View rootView) {

        // Fills every @BindView field and wires the @OnClick handler; those fields are null before
        // this call, and the Unbinder is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    protected void initData() {

        // Sent with the current user id; the reply comes back through messageHandler into
        // showContent under REQUEST_MALL_URL.
        ApiManager.getInstance(activity).getMallUrl(messageHandler, UserPrefs.getUserId(activity), REQUEST_MALL_URL);

    }

    @Override
    protected void initListeners() {

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while logged out sends no request, so nothing would stop the spinner
                // later; it is stopped here after drawing the logged-out header.
                if (UserPrefs.isLoggedIn(activity)) {
                    // When a refresh is already in flight the spinner is stopped right away
                    // instead of sending a second request; the pending reply still redraws when it
                    // arrives.
                    if (loadState != LoadState.loading) {
                        // Reset before refreshing because the Weixin path does not set loading
                        // until its token reply arrives, so the state reads empty during the token
                        // step.
                        loadState = LoadState.empty;
                        refreshUserData();
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    showLoggedOutState();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }

    /**
     * One handler for every id in the annotation, wired by ButterKnife. ClickUtil.isClickAllowed()
     * throttles repeated taps. Most entries check UserPrefs.isLoggedIn and call startLogin instead
     * when logged out; about, receipt and platform cooperation open without that check.
     */
    @Override
    @OnClick(value = {R.id.ll_attention, R.id.rl_no_login, R.id.ll_fans, R.id.btn_user_theme,
            R.id.btn_user_setting, R.id.ll_feed_back, R.id.btn_user_interest, R.id.btn_user_foot,
            R.id.btn_user_collection, R.id.btn_user_job, R.id.tv_homepage, R.id.tv_account_update,
            R.id.tv_my_store, R.id.btn_user_goldcoin, R.id.tv_my_order, R.id.tv_my_need, R.id.tv_receipt,
            R.id.tv_mine_supply, R.id.tv_company_auth, R.id.ll_platform_cooperation, R.id.btn_goldcoin_mall, R.id.rl_user_article})
    public void onClick(View v) {
        // ClickUtil.isClickAllowed() throttles repeated taps, so a double tap does not open the same
        // screen twice.
        if (ClickUtil.isClickAllowed()) {
            switch (v.getId()) {
                // 我的主题
                case R.id.btn_user_theme:
                    // These entries start with request code 1000, which onActivityResult handles
                    // only through its default branch.
                    if (UserPrefs.isLoggedIn(activity))
                        openActivityWithCode(MyArticleActivity.class, 1000);
                    else
                        startLogin();
                    break;
                // 兴趣设定
                case R.id.btn_user_interest:
                    if (UserPrefs.isLoggedIn(activity))
                        openActivityWithCode(MyInterestActivity.class, 1000);
                    else
                        startLogin();
                    break;
                // 我的足迹
                case R.id.btn_user_foot:
                    if (UserPrefs.isLoggedIn(activity)) {
                        Intent intent = new Intent(activity, MyFootPrintActivity.class);
                        // Passes the cached count from the last updateUserDetails, so it may lag
                        // behind the server until the next refresh finishes.
                        intent.putExtra("count", footprintCount);
                        openIntent(intent);
                    } else
                        startLogin();
                    break;

                // 我的收藏
                case R.id.btn_user_collection:
                    if (UserPrefs.isLoggedIn(activity)) {
                        Intent intent = new Intent(activity, MyCollectionActivity.class);
                        intent.putExtra("count", collectCount);
                        openIntent(intent);
                    } else
                        startLogin();
                    break;
                case R.id.btn_user_goldcoin:
                    if (UserPrefs.isLoggedIn(activity))
                        openActivityWithCode(MyGoldCoinActivity.class, 1000);
                    else
                        startLogin();
                    break;

                case R.id.tv_my_order:
                    if (!UserPrefs.isLoggedIn(activity)) {
                        startLogin();
                    } else {
                        startActivity(new Intent(getActivity(), MyOrderActivity.class));
                        // overridePendingTransition must follow startActivity immediately to apply
                        // the slide-in and fade-out to this launch.
                        getActivity().overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                    }
                    break;
                // 我需要
                case R.id.tv_my_need:
                    if (!UserPrefs.isLoggedIn(activity)) {
                        startLogin();
                    } else {
                        // The same activity serves two entries; the "type" extra is 1 here and 2
                        // for tv_mine_supply, which is the only difference between them.
                        startActivity(new Intent(activity, MyNeedSupplyActivity.class).putExtra("type", 1));
                        getActivity().overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                    }
                    break;
                // 我供应
                case R.id.tv_mine_supply:
                    if (!UserPrefs.isLoggedIn(activity)) {
                        startLogin();
                    } else {
                        startActivity(new Intent(activity, MyNeedSupplyActivity.class).putExtra("type", 2));
                        getActivity().overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                    }
                    break;
                // 个人主页
                case R.id.tv_homepage:
                    if (!UserPrefs.isLoggedIn(activity)) {
                        startLogin();
                    } else
                        startActivity(HomePageActivity.createIntent(activity, UserPrefs.getUserId(activity), 0, true));
                    break;
                case R.id.btn_user_job:
                    // Opens without a login check and without a result code.
                    startActivity(new Intent(getActivity(), AboutUsActivity.class));
                    getActivity().overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                    break;
                // 关注
                case R.id.ll_attention:
                    if (!UserPrefs.isLoggedIn(activity)) {
                        startLogin();
                    } else
                        startActivity(FansActivity.createIntent(activity, UserPrefs.getUserId(activity), 0, followCount));
                    break;
                // 粉丝
                case R.id.ll_fans:
                    if (!UserPrefs.isLoggedIn(activity)) {
                        startLogin();
                    } else
                        startActivity(FansActivity.createIntent(activity, UserPrefs.getUserId(activity), 1, fansCount));
                    break;
                // 设置
                case R.id.btn_user_setting:
                    // Opens the settings screen, or login when logged out.
                    // Its result comes back as REQUEST_SETTING.
                    openSettings();
                    break;
                case R.id.rl_no_login:
                    // Opens the profile editor for a logged-in user, or login otherwise.
                    openProfileEditor();
                    break;
                // 意见反馈
                case R.id.ll_feed_back:
                    if (!UserPrefs.isLoggedIn(activity)) {
                        startLogin();
                    } else {
                        startActivity(new Intent(activity, FadebackActivity.class));
                        activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                    }
                    break;
                //平台合作
                case R.id.ll_platform_cooperation:
                    // Opens the shared web screen with a fixed page URL and title passed as
                    // extras; no login is needed.
                    Intent intent = new Intent(activity, AgreementWebActivity.class);
                    intent.putExtra("url", "https://cdn.example/h5/h5_pingtaihezuo.html").putExtra("title", "平台合作");
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out);
                    break;
                case R.id.tv_account_update:
                    if (!UserPrefs.isLoggedIn(activity)) {
                        startLogin();
                    } else {
                        Intent i = new Intent(activity, GaozhiMiddleActivity.class);
                        // Uses accountType from the last updateViews, so before the first redraw
                        // it sends 0.
                        i.putExtra("type", accountType);
                        startActivity(i);
                    }
                    break;
                case R.id.tv_receipt:
                    startActivity(new Intent(getActivity(), ReceipActivity.class));
                    getActivity().overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                    break;
                case R.id.tv_my_store:
                    if (!UserPrefs.isLoggedIn(activity)) {
                        startLogin();
                    } else {
                        // An rd type of 1 opens the store detail screen and any other value opens
                        // NoStoreActivity; the same transition follows either launch.
                        if (UserPrefs.getRdType(activity) == 1) {
                            startActivity(new Intent(getActivity(), StoreDetailActivity.class));
                        } else
                            startActivity(new Intent(getActivity(), NoStoreActivity.class));
                        getActivity().overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                    }
                    break;
                case R.id.tv_company_auth:
                    if (!UserPrefs.isLoggedIn(activity)) {
                        startLogin();
                    } else {
                        startActivity(new Intent(activity, AuthMiddleActivity.class).putExtra("type", authStatus));
                        getActivity().overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                    }
                    break;

            }
        }
    }

    /**
     * 更新界面
     */
    private void updateViews() {
        // Redraws the whole header from UserPrefs. When logged in it shows the logged-in layout,
        // copies nickname and avatar into fields, then fills views and counts.
        if (!UserPrefs.isLoggedIn(activity)) {
            showLoggedOutState();
        } else {
            showLoggedInState();
            loadUserInfo();
            updateUserDetails();
        }

        // Rd types 1 and 2 show the upgraded badge; for any other value, including 0, the receipt
        // entry is hidden as well.
        if (UserPrefs.getRdType(activity) == 1 || UserPrefs.getRdType(activity) == 2) {// 查看是否是高知账户
            tvAccountUpdated.setVisibility(View.VISIBLE);
        } else {
            tvReceipt.setVisibility(View.GONE);
            tvAccountUpdated.setVisibility(View.GONE);
        }
        authStatus = UserPrefs.getAuth(activity);
        // Only an auth value of exactly 0 shows tvAuthTrue; for example 2 or -1 hide it.
        if (authStatus != 0) {
            tvAuthTrue.setVisibility(View.GONE);
        } else {
            tvAuthTrue.setVisibility(View.VISIBLE);
        }
        // Stored for the click handler; the label reflects the same 1-or-2 test used for the badge
        // above.
        accountType = UserPrefs.getRdType(activity);
        if (accountType == 1 || accountType == 2) {
            tvGaozhi.setText("我的告知号");
        } else {
            tvGaozhi.setText("申请告知号");
        }
    }

    /**
     * 显示未登录用户界面
     */
    private void showLoggedOutState() {
        // Counts are reset to "0" on screen, but the cached count fields keep old values; click
        // handlers read them only after a login check.
        textNicName.setVisibility(View.GONE);
        rlLogin.setVisibility(View.GONE);
        llNoLogin.setVisibility(View.VISIBLE);
        tvReceipt.setVisibility(View.GONE);
        viewDividReceipt.setVisibility(View.GONE);

        tvCollectCount.setText(String.valueOf(0));
        tvFollow.setText(String.valueOf(0));
        tvFans.setText(String.valueOf(0));
        tvFootprintCount.setText(String.valueOf(0));

    }

    /**
     * 显示正常用户界面
     */
    private void showLoggedInState() {
        // After onDestroyView the Unbinder clears the bound fields, so this check skips the update
        // when the view is gone.
        if (textNicName != null) {
            textNicName.setVisibility(View.VISIBLE);
            rlLogin.setVisibility(View.VISIBLE);
            llNoLogin.setVisibility(View.GONE);
        }
    }

    /**
     * 加载用户登录信息
     */
    private void loadUserInfo() {
        // Values are read from UserPrefs, which showContent has just updated when this runs after
        // a refresh.
        nickName = UserPrefs.getNickname(getActivity());
        avatarUrl = UserPrefs.getHeadPic(getActivity());
        userType = UserPrefs.getMessageCount(getActivity());

    }

    /**
     * 刷新用户数据
     */
    private void refreshUserData() {
        // Weixin logins first fetch an access token; the user refresh is then sent from
        // refreshUserWithToken when the token reply arrives.
        if (UserPrefs.isLoggedIn(activity)) {
            String loginType = UserPrefs.getLoginType(activity);
            if (loginType.equals("weixin")) {
                ApiManager.getInstance(getActivity()).getWeixinToken(messageHandler, REQUEST_WEIXIN_TOKEN);
            } else {
                String userId = UserPrefs.getUserId(getActivity());
                RequestRefreshUser refreshUser = new RequestRefreshUser();
                refreshUser.setUserId(userId);
                ApiManager.getInstance(getActivity()).refreshUser(messageHandler, refreshUser, REQUEST_REFRESH_USER);
                // Marked loading only after the request is queued; showContent later sets
                // loadingSuccess or loadingFailed.
                loadState = LoadState.loading;
            }
        } else {
            // Logged out: updateViews falls through to showLoggedOutState and sends no request.
            updateViews();
        }
    }

    /**
     * Same request as the direct path plus the access token from the Weixin reply. Login is
     * checked again because the user may have logged out while the token request was pending.
     */
    private void refreshUserWithToken(String token) {
        if (UserPrefs.isLoggedIn(activity)) {
            String userId = UserPrefs.getUserId(getActivity());
            RequestRefreshUser refreshUser = new RequestRefreshUser();
            refreshUser.setUserId(userId);
            refreshUser.setAccessToken(token);
            ApiManager.getInstance(getActivity()).refreshUser(messageHandler, refreshUser, REQUEST_REFRESH_USER);
            loadState = LoadState.loading;
        } else {
            updateViews();
        }
    }

    /**
     * 刷新界面数据
     */
    private void updateUserDetails() {
        // Skipped entirely when views are unbound, no nickname is cached, or the fragment is
        // detached; counts and signature are then left as they were.
        if (textNicName != null && nickName != null && !isDetached()) {
            textNicName.setText(nickName);
            // The default head image is shown while loading and when the load fails; the target
            // ignores null bitmaps and a cleared view.
            RequestOptions options = new RequestOptions().error(R.mipmap.icon_head_pic)
                    .placeholder(R.mipmap.icon_head_pic).centerCrop();
            Glide.with(getActivity()).asBitmap().load(avatarUrl).apply(options)
                    .into(new BitmapImageViewTarget(imgHeadPic) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            if (imgHeadPic != null && resource != null) {
                                imgHeadPic.setImageBitmap(resource);
                            }
                        }
                    });

            // Copied into fields as well as drawn, so later taps pass the same numbers the user
            // sees.
            collectCount = UserPrefs.getFavoriteNumber(activity);
            footprintCount = UserPrefs.getFootprintNumber(activity);
            tvCollectCount.setText(String.valueOf(collectCount));
            tvFootprintCount.setText(String.valueOf(footprintCount));

            fansCount = UserPrefs.getFan(activity);
            followCount = UserPrefs.getAttention(activity);
            tvFans.setText(String.valueOf(fansCount));
            tvFollow.setText(String.valueOf(UserPrefs.getAttention(activity)));
            String signature = UserPrefs.getSignature(activity);
            // TextUtils.isEmpty covers both null and "", so either shows the fixed placeholder
            // text.
            tvDesc.setText(TextUtils.isEmpty(signature) ? "暂无简介" : signature);
        }

    }

    public void openProfileEditor() {
        // Returns early after launching login when logged out. Rd type 0 opens EditProfileActivity
        // and any other value opens EditHotProfileActivity.
        if (checkLoginOrRedirect()) {
            Intent intent;
            if (UserPrefs.getRdType(activity) == 0) {
                intent = new Intent(activity, EditProfileActivity.class);
            } else {
                intent = new Intent(activity, EditHotProfileActivity.class);
            }
            startActivityForResult(intent, REQUEST_PROFILE_EDIT);
            getActivity().overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
        }
    }

    public void openSettings() {
        // Started for a result so onActivityResult can reset the avatar and redraw under
        // REQUEST_SETTING.
        if (UserPrefs.isLoggedIn(activity)) {
            Intent intent = new Intent(getActivity(), UserSettingActivity.class);
            startActivityForResult(intent, REQUEST_SETTING);
            getActivity().overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
        } else {
            startLogin();
        }
    }

    public void startLogin() {
        // Uses the bottom push animation, unlike the right slide used for other screens.
        startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_LOGIN);
        getActivity().overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    /**
     * True only when logged in; otherwise it starts the login screen as a side effect and returns
     * false, so callers just stop.
     */
    private boolean checkLoginOrRedirect() {
        if (!UserPrefs.isLoggedIn(activity)) {
            startLogin();
            return false;
        }
        return true;
    }

    @Override
    public void showContent(Message msg) {
        // msg.obj is expected to be the HttpRequestManager.RequestHolder for the call, whose
        // requestType is the id passed to ApiManager.
        super.showContent(msg);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestId = holder.requestType;
        Gson gson = new Gson();
        switch (requestId) {
            case REQUEST_REFRESH_USER: {
                // With no bound view the reply is dropped, including the user save, so the next
                // resume refreshes again.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    ResponseUser response = gson.fromJson(holder.responseData, ResponseUser.class);
                    // Status 0 means success: the returned user is saved under the current
                    // username and login type, so those two prefs survive the overwrite.
                    if (response.getStatus() == 0) {
                        UserPrefs.saveUser(getActivity(), response.getMobileUser(), UserPrefs.getUsername(getActivity()),
                                UserPrefs.getLoginType(getActivity()));
                        updateViews();
                        loadState = LoadState.loadingSuccess;
                    } else {
                        loadState = LoadState.loadingFailed;
                    }
                }
            }
            break;
            case REQUEST_MALL_URL:
                ResponseMallUrl response = gson.fromJson(holder.responseData, ResponseMallUrl.class);
                // Any non-zero status leaves mallUrl as an empty string rather than null.
                if (response.getStatus() == 0) {
                    mallUrl = response.getMallUrl();
                } else {
                    mallUrl = "";
                }
                break;
            case REQUEST_WEIXIN_TOKEN:
                ResponseWeixinToken responseWeixinToken = gson.fromJson(holder.responseData, ResponseWeixinToken.class);
                // Starts the second request; its reply returns here under REQUEST_REFRESH_USER.
                refreshUserWithToken(responseWeixinToken.access_token);
                break;

        }

    }

    @Override
    public void onNetworkError(Message msg) {
        // Redraws from the last saved prefs so the screen keeps showing the cached user; the toast
        // appears even without a view.
        if (swipeRefreshLayout != null) {
            updateViews();
            swipeRefreshLayout.setRefreshing(false);
        }
        AppUtils.showToast(activity, R.string.warning_network_none);

    }

    @Override
    public void onLoadFailed(Message msg) {
        // Only stops the spinner and shows a toast; the header keeps whatever it showed before.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);

        AppUtils.showToast(activity, R.string.warning_network_error);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including return from login, profile editing or settings, so those
        // screens need no result handling to show fresh data.
        if (UserPrefs.isLoggedIn(activity)) {
            refreshUserData();
        } else {
            showLoggedOutState();
        }
    }

    @Override
    protected void onBecomeVisible() {
        super.onBecomeVisible();
        if (UserPrefs.isLoggedIn(activity)) {
            // The gold coin row is shown only when CommonValues.GoldSwitch is true; this method
            // never hides it again.
            if (CommonValues.GoldSwitch && llGoldCoin != null) {
                llGoldCoin.setVisibility(View.VISIBLE);
            }
            refreshUserData();
        } else {
            showLoggedOutState();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is forwarded to UMShareAPI before the switch so the sharing and login SDK
        // can finish its own callbacks.
        com.umeng.socialize.UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case REQUEST_SETTING: {
                // showLoggedOutState does not touch imgHeadPic, so this is where the old avatar is
                // replaced. If still logged in, updateViews then loads the real one over the
                // default.
                RequestOptions options = new RequestOptions().centerCrop();

                Glide.with(getActivity()).asBitmap().load(Integer.valueOf(R.mipmap.head_pic_default)).apply(options)
                        .into(new BitmapImageViewTarget(imgHeadPic) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                if (imgHeadPic != null) {
                                    imgHeadPic.setImageBitmap(resource);
                                }
                            }
                        });
                updateViews();
            }
            break;
            // 更新主界面数据
            case REQUEST_REFRESH_VIEW:
                // Falls through to default, which only breaks.
                updateViews();

            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; after this the bound fields are null, which the null checks in
        // showContent and the redraw helpers rely on.
        unbinder.unbind();
    }

}
