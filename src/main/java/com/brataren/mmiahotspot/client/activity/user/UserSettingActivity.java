/*
 * Settings screen for the signed-in user: it shows the bound account, the image-cache size and the
 * app version, and offers logout, cache clearing, feedback, an update bar and a password entry.
 * initViews binds views and registers for EventBus; initData turns the stored login type into a
 * code and sends the bind-data and version requests through ApiManager with the shared handler.
 * Each reply comes back in onLoadSuccess and is routed by its request code. The inherited
 * loadState field keeps a second bind or logout request from starting while one is marked as
 * loading. Update downloads start UpdateApkService, after asking for storage permission first when
 * it is missing.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.brataren.mmiahotspot.application.HotSpotApp;
import com.brataren.mmiahotspot.bean.BindData;
import com.brataren.mmiahotspot.bean.HomeImage;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.service.UpdateApkService;
import com.brataren.mmiahotspot.event.EnabledFlag;
import com.brataren.mmiahotspot.event.ToggleState;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseBindData;
import com.brataren.mmiahotspot.model.http.response.ResponseLogout;
import com.brataren.mmiahotspot.model.http.response.ResponseUpdateApk;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.ImageFileUtils;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.PermissionAndInputUtils;
import com.brataren.mmiahotspot.util.StringUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户设置界面
 */
public class UserSettingActivity extends BaseActivity {

    /**
     * Request code that tags the logout reply so onLoadSuccess can tell it apart from the bind and
     * version replies.
     */
    private final int REQUEST_LOGOUT = 101;// 注销
    private static final int REQUEST_BIND = 1001;// 要求绑定信息
    /**
     * Values stored in pwdMode when the password entry is tapped: SET when hasPassword is true,
     * CHANGE when it is false.
     */
    private static final int PWD_MODE_SET = 6;
    private static final int PWD_MODE_CHANGE = 5;
    private int pwdMode;
    /**
     * Request code for the version check issued in initData.
     */
    private static final int REQUEST_UPDATE_APK = 1002;
    /**
     * On RESULT_OK for this code, onActivityResult reads the login state again to show or hide the
     * logout button.
     */
    private static final int REQUEST_BIND_RESULT = 1005;
    /**
     * On RESULT_OK for this code, onActivityResult closes this screen as well.
     */
    private static final int REQUEST_ACCOUNT_PWD = 1006;

    @BindView(R.id.btn_logout)
    Button btnLogout;
    @BindView(R.id.rl_update)
    RelativeLayout updateView;
    @BindView(R.id.tv_hasnew)
    TextView tvHasNew;
    @BindView(R.id.title)
    TextView tvVersion;
    @BindView(R.id.text_version)
    TextView textVersion;
    @BindView(R.id.text_cache)
    TextView textCache;
    @BindView(R.id.tv_pwd)
    TextView tvPwd;
    @BindView(R.id.divide_pwd)
    View viewDivide;
    @BindView(R.id.tv_account_email)
    TextView tvEmail;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    private String userAccount;
    /**
     * Set by checkVersion; onCheckUpdateClicked shows the update bar only when it is true.
     */
    private boolean hasNewVersion;
    /**
     * Holds the update description from the last version reply that had one.
     */
    private String updateDescribe;
    /**
     * Code sent with the bind-data request: 0 phone, 1 email, 2 weixin, 3 qq, 4 weibo; stays 0
     * when the stored type matches none of these.
     */
    private int loginType;
    // 绑定信息
    private String email = "", phone = "", qq = "", weibo = "", weixin = "";
    /**
     * Each bound flag is true when the matching string from the bind reply is non-empty;
     * hasPassword starts as true.
     */
    boolean emailBound = false, phoneBound = false, qqBound = false, weiboBound = false,
            weixinBound = false, hasPassword = true;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_user_setting);
    }

    @Override
    protected void initViews() {
        // Views must be bound before refreshLogoutButton and updateCacheSize run, because both
        // write to bound views.
        ButterKnife.bind(this);
        // Registration is balanced by unregister in onDestroy; onMessageEvent gives this class the
        // subscriber method that EventBus needs to accept it.
        EventBus.getDefault().register(this);
        refreshLogoutButton();
        updateCacheSize();
        // Shown version is a fixed string, the same one checkVersion compares with the server's
        // version name.
        textVersion.setText("5.0.4");
    }

    @Override
    protected void initData(Bundle b) {
        // A String switch throws NullPointerException on null, so the stored login type must be
        // non-null here.
        switch (UserPrefs.getLoginType(context)) {
            case "phone":// 手机登录
                loginType = 0;
                break;
            case "email":// 邮箱登录
                loginType = 1;
                break;
            case "weixin":// 微信登录
                loginType = 2;
                break;
            case "qq":// qq登录
                loginType = 3;
                break;
            case "weibo":// 微博登录
                loginType = 4;
                break;
        }
        // The bind reply arrives in onLoadSuccess under REQUEST_BIND and fills the account line.
        requestBindData();
        // 获取版本更新信息
        ApiManager.getInstance(this).changeVersion(handler, REQUEST_UPDATE_APK);

    }

    @Override
    protected void bindListeners() {
    }

    private void refreshLogoutButton() {
        // The logout button is shown only while a user is logged in and removed from the layout
        // otherwise.
        btnLogout.setVisibility(UserPrefs.isLoggedIn(context) ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
    }

    private void requestBindData() {
        // Skips the request while another load is in progress, so repeated calls send at most one
        // request at a time.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).goToBinding(handler, UserPrefs.getUserId(context), loginType, REQUEST_BIND);
            loadState = LoadState.loading;
        }
    }

    /**
     * Opens the account and password screen; a RESULT_OK from that screen closes this activity as
     * well.
     */
    public void openAccountAndPwd() {
        Intent intent = new Intent(UserSettingActivity.this,AccountAndPwdActivity.class);
        startActivityForResult(intent,REQUEST_ACCOUNT_PWD);
        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    /**
     * Shows the clear-cache dialog; when there is no cache, only an OK button is shown and it does
     * nothing.
     */
    public void showCleanCacheDialog() {
        // A cache size above zero decides both the dialog text and whether the dialog offers to
        // clear anything.
        double imgCacheSize = ImageFileUtils.getInstance(this).getCacheSize();
        final boolean enabled = imgCacheSize > 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (enabled) {
            builder.setMessage(R.string.comfirm_clean_cache);
        } else {
            builder.setMessage(getString(R.string.nocache));
        }
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no cache the OK button only closes the dialog; after clearing, the size
                // label is read again and refreshed.
                if (enabled) {
                    ImageFileUtils.getInstance(UserSettingActivity.this).clearCache();// 清理缓存
                    updateCacheSize();
                }
            }
        });
        // Cancel is offered only when there is something to clear; with an empty cache the dialog
        // has a single OK button.
        if (enabled) {
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
        builder.show();
    }

    public void openFeedback() {
        startActivity(new Intent(context,FadebackActivity.class));
        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    /**
     * 更新缓存空间
     */
    private void updateCacheSize() {
        // The label is rounded up to one decimal place, so 2.31 shows as "2.4M" and 2.30 as
        // "2.3M"; a size of zero or less shows "0".
        double imgCacheSize = ImageFileUtils.getInstance(this).getCacheSize();

        // 设置大小的格式
        DecimalFormat df = new DecimalFormat();
        // 小数点后保留几位
        df.setMaximumFractionDigits(1);
        // 设置小数的进位方式
        df.setRoundingMode(RoundingMode.CEILING);
        if (imgCacheSize > 0) {
            textCache.setText(df.format(imgCacheSize) + "M");
        } else {
            textCache.setText("0");
        }
    }

    public void logout() {
        // Third-party authorization is revoked only for platforms with a stored id; results go to
        // authListener, whose callbacks do nothing.
        if (StringUtil.isNotEmpty(UserPrefs.getQq(context))) {
            UMShareAPI.get(context).deleteOauth(this, SHARE_MEDIA.QQ, authListener);
        }
        if (StringUtil.isNotEmpty(UserPrefs.getSina(context))) {
            UMShareAPI.get(context).deleteOauth(this, SHARE_MEDIA.SINA, authListener);

        }
        if (StringUtil.isNotEmpty(UserPrefs.getWeixin(context))) {
            UMShareAPI.get(context).deleteOauth(this, SHARE_MEDIA.WEIXIN, authListener);
        }

        // While loading the server logout is not sent again; the chat client is logged out at
        // once, without waiting for the reply.
        if (loadState != LoadState.loading) {
            loadState = LoadState.loading;
            loadingLayout.showLoading();
            ApiManager.getInstance(context).logout(UserPrefs.getUserId(context), handler, REQUEST_LOGOUT);
            EMClient.getInstance().logout(true);
        }
    }

    public void dismissLoading() {

    }

    public void notifyLogoutAndExit() {
        ToggleState state = new ToggleState();
        state.setSelected(false);
        state.setVisible(true);
        EventBus.getDefault().post(state);
        setResult(RESULT_OK);
        exitWithAnimation();
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        // msg.obj must be the request holder; its requestType picks which reply is parsed below.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) (msg.obj);
        int requestType = holder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case REQUEST_LOGOUT:// logout
                // fromJsonSafe may return null, in which case no home image is posted; the local
                // user data is cleared either way.
                ResponseLogout resp = JsonUtils.fromJsonSafe(holder.responseData, ResponseLogout.class);
                // Stored user data and cached images are cleared whether or not the reply could be
                // parsed.
                UserPrefs.clearUser(this);
                ImageFileUtils.getInstance(this).clearCache();
                // Other screens learn about the logout from this string event, the new home image
                // and the coin-closed flag, all sent before this activity finishes.
                EventBus.getDefault().post("logoutSuccess");
                if (resp != null) {
                    HomeImage himg = new HomeImage();
                    himg.setImageUrl(resp.getHomeImageUrl());
                    EventBus.getDefault().post(himg);
                }
                EventBus.getDefault().post(new EnabledFlag(HotSpotApp.goldCoinClosed));
                // The chat logout runs again here, after the server has confirmed the logout.
                EMClient.getInstance().logout(true);
                loadState = LoadState.loadingSuccess;
                // The screen closes with the slide-out animation once the logout events have been
                // posted.
                exitWithAnimation();

                break;
            case REQUEST_BIND:
                // Bind data treats status 0 as success, while the version reply below treats 1 as
                // success.
                ResponseBindData respBind = gson.fromJson(holder.responseData, ResponseBindData.class);
                if (respBind.getStatus() == 0) {
                    BindData data = respBind.getGoBindingUser();
                    showBindInfo(data);// 显示绑定信息
                    loadState = LoadState.loadingSuccess;
                } else {
                    // On failure the server's message is shown and loadState is set to failed, so
                    // requestBindData may send again.
                    AppUtils.showToastText(context, respBind.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_UPDATE_APK:
                ResponseUpdateApk respUpdateApk = gson.fromJson(holder.responseData, ResponseUpdateApk.class);
                if (respUpdateApk.getStatus() == 1) {// 成功
                    String returnVersionName = respUpdateApk.getUpdatingVersion();
                    // A reply with no description keeps the text from an earlier reply.
                    if (respUpdateApk.getDescribe() != null)
                        updateDescribe = respUpdateApk.getDescribe();
                    checkVersion(returnVersionName);
                    loadState = LoadState.loadingSuccess;
                } else {
                    loadState = LoadState.loadingFailed;
                }

                break;

        }
    }

    /**
     * 显示绑定/解除绑定信息
     *
     * @param data 邮箱/手机/qq等等绑定信息{@link BindData  }
     */
    private void showBindInfo(BindData data) {
        // A null payload leaves the stored strings, flags and views as they were.
        if (data != null) {
            email = data.getEmail();
            phone = data.getPhone();
            qq = data.getQq();
            weibo = data.getWeibo();
            weixin = data.getWeixin();
            emailBound = StringUtil.isNotEmpty(email);
            phoneBound = StringUtil.isNotEmpty(phone);
            qqBound = StringUtil.isNotEmpty(qq);
            weiboBound = StringUtil.isNotEmpty(weibo);
            weixinBound = StringUtil.isNotEmpty(weixin);
            refreshBindViews();
        }
    }

    // 显示号码，邮箱到视图中
    private void refreshBindViews() {
        // Each bound account overwrites the same line, so the last match wins in the order qq,
        // weibo, weixin, email, phone. If qq and phone are both bound, the masked phone is shown,
        // but the password entry stays hidden because the qq branch hid it.
        if (qqBound) {
            tvEmail.setText(String.format(getString(R.string.txt_bind_qq), qq));
            tvPwd.setVisibility(View.GONE);
            viewDivide.setVisibility(View.GONE);
        }
        if (weiboBound) {
            tvEmail.setText(String.format(getString(R.string.txt_bind_weibo), weibo));
            tvPwd.setVisibility(View.GONE);
            viewDivide.setVisibility(View.GONE);
        }
        if (weixinBound) {
            tvEmail.setText(String.format(getString(R.string.txt_bind_weixin), weixin));
            tvPwd.setVisibility(View.GONE);
            viewDivide.setVisibility(View.GONE);
        }
        if (emailBound) {
            tvEmail.setText(StringUtil.maskEmail(email));
        }
        if (phoneBound) {
            tvEmail.setText(StringUtil.maskPhone(phone));
        }
    }

    @Override
    public void onBackPressed() {
        // Back uses the same exit animation as the back button instead of the default transition.
        exitWithAnimation();
    }

    private void exitWithAnimation() {
        // Android applies the custom transition only when it is called right after finish, so
        // these two steps must stay in this order.
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public void onLoadFailed(Message msg) {
        // Marking the load as failed lets the guarded bind and logout requests be sent again.
        loadState = LoadState.loadingFailed;
        AppUtils.showToast(this, R.string.warning_network_error);
        dismissLoading();
    }

    @Override
    public void onNetworkError(Message msg) {
        AppUtils.showToast(this, R.string.warning_network_none);
        loadState = LoadState.networkError;
        dismissLoading();

    }

    /**
     * Listener for the authorization revokes started in logout; every callback is empty, so their
     * results are not acted on.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {


        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the sharing SDK first, so its login and authorization flows can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ACCOUNT_PWD:
                // A RESULT_OK from the account and password screen closes this screen too.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            case REQUEST_BIND_RESULT:
                if (resultCode == RESULT_OK) {
                    refreshLogoutButton();

                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sharing SDK is released and EventBus unregistered here, balancing the setup done in
        // initViews.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the sharing SDK save its own state together with the activity's.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @OnClick({R.id.btn_back, R.id.tv_account, R.id.ll_cleanCache, R.id.tv_fadeback, R.id.rl_account_bind, R.id.ll_checkupdate, R.id.tv_about, R.id.tv_privacy,
            R.id.tv_service_privacy, R.id.btn_logout, R.id.tv_copyright, R.id.tv_pwd, R.id.tv_update, R.id.tv_later})
    public void onClick(View v) {
        // When ClickUtil refuses a click, the whole switch is skipped, so a tap during the blocked
        // period does nothing.
        if (ClickUtil.isClickAllowed())
            switch (v.getId()) {
                case R.id.btn_back:
                    exitWithAnimation();
                    break;
                case R.id.btn_logout:
                    logout();
                    break;
                case R.id.ll_cleanCache:
                    showCleanCacheDialog();
                    break;
                case R.id.rl_account_bind:
                    openAccountAndPwd();
                    break;
                case R.id.tv_fadeback:
                    openFeedback();
                    break;
                case R.id.ll_checkupdate:
                    onCheckUpdateClicked();
                    break;
                case R.id.tv_update:
                    startUpdateService();
                    break;
                case R.id.tv_later:
                    hideUpdateBar();
                    break;
                case R.id.tv_pwd:
                    // For example, with no phone or email bound but hasPassword true, pwdMode
                    // becomes SET and the verification screen still opens; with none of the three,
                    // a toast asks the user to bind an account.
                    if (loadState != LoadState.loading) {
                        if (hasPassword) {
                            pwdMode = PWD_MODE_SET;
                        } else {
                            pwdMode = PWD_MODE_CHANGE;
                        }
                        if (phoneBound || emailBound || hasPassword) {
                            goToVerification();
                        } else {
                            AppUtils.showToast(context, R.string.accountandpwd_banding_markwords);
                        }
                    }
                    break;

            }

    }

    private void goToVerification() {
        // Type sent to the verification screen: 1 when a phone is bound, 3 when no phone is bound
        // but hasPassword is true, 2 otherwise.
        int type = 0;
        if (phoneBound) {
            type =1;
        } else if(hasPassword){
            type =3;

        } else {
            type =2;
        }
        Intent intent = new Intent(context,EmailPhoneVerificationActivity.class);
        intent.putExtra("type",type);
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in,android.R.anim.fade_out);

    }

    private void onCheckUpdateClicked() {
        // The bar is shown only after a version reply has named a different version; otherwise a
        // toast says there is none.
        if (hasNewVersion) {
            showUpdateBar();
        } else {
            Toast.makeText(this, R.string.no_new_version, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示更新提示条
     */
    private void showUpdateBar() {
        updateView.setVisibility(View.VISIBLE);
        // The bar grows from zero to full size around its centre while fading in; both animations
        // share one 300 ms timing.
        ScaleAnimation sa = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation aa = new AlphaAnimation(0, 1);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(sa);
        animationSet.addAnimation(aa);
        animationSet.setDuration(300);
        updateView.startAnimation(animationSet);

    }

    private void checkVersion(String returnVersionName) {

        if (StringUtil.isNotEmpty(returnVersionName)) {
            // Only an exact match with the fixed version counts as current; any other non-empty
            // name, such as "5.0.3", sets hasNewVersion and is shown in the title. An empty or
            // null name changes nothing.
            if ("5.0.4".equals(returnVersionName)) {
                hasNewVersion = false;
                showToast(getResources().getString(R.string.no_new_version));
                tvHasNew.setVisibility(View.GONE);
            } else {
                hasNewVersion = true;
                tvHasNew.setVisibility(View.VISIBLE);
                tvVersion.setText(returnVersionName);
            }
        }

    }

    /**
     * 启动更新服务
     */
    private void startUpdateService() {
        // Without storage permission the download waits: a permission request is made, and
        // onRequestPermissionsResult starts the service if it is granted.
        if (PermissionAndInputUtils.hasStoragePermissions(this)) {
            Intent mounteService = new Intent(context, UpdateApkService.class);
            context.startService(mounteService);
            hideUpdateBar();
        } else {
            PermissionAndInputUtils.requestWriteStoragePermission(this);
        }
    }

    /**
     * 隐藏更新提示条
     */
    private void hideUpdateBar() {
        // Mirror of showUpdateBar: the bar shrinks to its centre and fades out over 300 ms.
        ScaleAnimation sa = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(sa);
        animationSet.addAnimation(aa);
        animationSet.setDuration(300);
        updateView.startAnimation(animationSet);
        updateView.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code used by PermissionAndInputUtils is handled, and a single denied
        // permission stops the download from starting.
        if (requestCode == PermissionAndInputUtils.pendingPermissionCode) {
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            Intent mounteService = new Intent(context, UpdateApkService.class);
            context.startService(mounteService);
            hideUpdateBar();
        }

    }
}
