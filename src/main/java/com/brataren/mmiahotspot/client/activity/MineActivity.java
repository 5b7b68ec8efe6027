/*
 * Runs the user's profile screen. It shows either a login prompt or the user's signature,
 * nickname, sex icon, avatar and unread-message badge, and sends each tap to the matching
 * sub-screen. updateUserView drives the header: loadUserFields copies values from UserPrefs into
 * fields, and bindUserInfo writes them into the views. On every resume and on a pull-to-refresh,
 * refreshUser asks ApiManager for fresh user data; onLoadSuccess saves the reply to UserPrefs and
 * redraws, while onLoadFailed and onNetworkError stop the spinner and warn. Results from launched
 * screens come back through onActivityResult, which redraws the header or opens a publish screen
 * with the picked images.
 */
package com.brataren.mmiahotspot.client.activity;



import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.ClickUtil;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.user.EditHeadPicActivity;
import com.brataren.mmiahotspot.client.activity.user.EditHotProfileActivity;
import com.brataren.mmiahotspot.client.activity.user.EditProfileActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.activity.user.MyArticleActivity;
import com.brataren.mmiahotspot.client.activity.user.MyCollectionActivity;
import com.brataren.mmiahotspot.client.activity.user.MyFootPrintActivity;
import com.brataren.mmiahotspot.client.activity.user.MyGoldCoinActivity;
import com.brataren.mmiahotspot.client.activity.user.MyInterestActivity;
import com.brataren.mmiahotspot.client.activity.user.MyMessageActivity;
import com.brataren.mmiahotspot.client.activity.user.MyThemesActivity;
import com.brataren.mmiahotspot.client.activity.user.UserSettingActivity;
import com.brataren.mmiahotspot.client.view.PublishPopupWindow;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.request.RequestRefreshUser;
import com.brataren.mmiahotspot.model.http.response.ResponseUser;
import com.brataren.mmiahotspot.util.ImagePicker;
import com.brataren.mmiahotspot.util.StringUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.brataren.mmiahotspot.client.UserPrefs;

/**
 * context, handler, dataManager and loadState are used here without being declared, so they are
 * inherited from BaseActivity or its ancestors, as are the init and bindListeners hooks overridden
 * below.
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These request codes come back in onActivityResult or as the requestType of an ApiManager reply.
     * requestRefreshUser must match the case label in onLoadSuccess.
     */
    final private int requestLogin = 101;
    /**
     * Passed to ImagePicker.startSelector; onActivityResult reads the chosen paths under
     * "select_result" for this code.
     */
    final private int requestPickImages = 102;
    final private int requestSettings = 104;
    final private int requestRefreshUser = 105;
    final private static int requestEditProfile = 102;
    /**
     * A result for this code only redraws the header from UserPrefs; no extras from the editor are
     * read.
     */
    final private int requestEditHeadPic = 106;
    @BindView(R.id.rootLayout)
    FrameLayout rootLayout;
    @BindView(R.id.txt_message_num)
    TextView txtMessageNum;
    @BindView(R.id.text_desc)
    TextView textDesc;
    @BindView(R.id.text_nickname)
    TextView textNicName;
    @BindView(R.id.img_head_pic)
    RoundedImageView imgHeadPic;
    @BindView(R.id.img_sex)
    ImageView imgSex;
    @BindView(R.id.tv_unlogin)
    TextView tvUnLogin;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    private PublishPopupWindow publishMenu;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_user_article)
    LinearLayout rlUserArticle;
    /**
     * These are copies of the stored profile. loadUserFields fills them, and bindUserInfo and
     * editHeadPic read them, so they lag UserPrefs until the next logged-in updateUserView.
     */
    private String userDesc;
    private String userNickname;
    private String headPicUrl;
    private int userSex;
    private int messageCount;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_mine);
    }

    @Override
    protected void initViews() {
        // Fills the @BindView fields and attaches the click handlers; every view field stays null
        // until this has run.
        ButterKnife.bind(this);
        // Needed for onMessageEvent to receive events; onDestroy removes the registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (UserPrefs.isLoggedIn(context)) {
                    // A pull while a request is still loading only hides the spinner, so a pull
                    // never starts a second request on top of a pending one. Otherwise loadState
                    // is reset and refreshUser sets it to loading again.
                    if (loadState != LoadState.loading) {
                        loadState = LoadState.empty;
                        refreshUser();
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    // When logged out there is nothing to fetch, so the header switches to the
                    // login prompt and the spinner stops at once.
                    showLoggedOutView();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @OnClick({R.id.img_head_pic, R.id.text_desc, R.id.btn_user_edit,
            R.id.rl_publish, R.id.btn_user_collection, R.id.btn_user_foot,
            R.id.rl_user_message, R.id.btn_user_setting,
            R.id.btn_user_theme, R.id.btn_user_interest,
            R.id.btn_user_goldcoin, R.id.rl_user_article, R.id.btn_login, R.id.iv_back})
    @Override
    public void onClick(View v) {
        // Every click passes through ClickUtil first, so rapid repeated taps are dropped before
        // any screen is opened.
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_head_pic://编辑头像
                editHeadPic();
                break;
            // Both the signature text and the edit button open the profile editor.
            case R.id.text_desc:
            case R.id.btn_user_edit:
                editProfile();
                break;
            case R.id.rl_publish://发布
                // A logged-out tap goes to login instead, and break leaves the case before the
                // menu can open.
                if (!UserPrefs.isLoggedIn(context)) {
                    gotoLogin();
                    break;
                }
                showPublishMenu();
                break;
            case R.id.btn_login://登录
                gotoLogin();
                break;
            // Collection, footprint, interest and settings open without a login check. Message,
            // gold coin, article and theme are guarded.
            case R.id.btn_user_collection://我的收藏
                startPageWithAnim(MyCollectionActivity.class, 1000);
                break;
            case R.id.btn_user_foot://我的足迹
                startPageWithAnim(MyFootPrintActivity.class, 1000);
                break;
            case R.id.rl_user_message://我的消息
                if (!UserPrefs.isLoggedIn(context)) {
                    gotoLogin();
                    break;
                }
                startPageWithAnim(MyMessageActivity.class, 1000);
                break;
            case R.id.btn_user_message://我的消息
                if (!UserPrefs.isLoggedIn(context)) {
                    gotoLogin();
                    break;
                }
                startPageWithAnim(MyMessageActivity.class, 1000);
                break;
            case R.id.btn_user_goldcoin://我的金币
                if (!UserPrefs.isLoggedIn(context)) {
                    gotoLogin();
                    break;
                }
                startPageWithAnim(MyGoldCoinActivity.class, 1000);
                break;
            case R.id.rl_user_article://我的原创
                if (!UserPrefs.isLoggedIn(context)) {
                    gotoLogin();
                    break;
                }
                startPageWithAnim(MyArticleActivity.class, 1000);
                break;
            case R.id.btn_user_theme://我的主题
                if (!UserPrefs.isLoggedIn(context)) {
                    gotoLogin();
                    break;
                }
                startPageWithAnim(MyThemesActivity.class, 1000);
                break;
            case R.id.btn_user_interest://我的兴趣
                startPageWithAnim(MyInterestActivity.class, 1000);
                break;
            case R.id.btn_user_setting://设置
                openSettings();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    //发布功能
    public void showPublishMenu() {
        // A new popup is built on every call and kept in publishMenu so the listeners below can
        // dismiss it. The second argument is true for any user type other than 0.
        publishMenu = new PublishPopupWindow(this, UserPrefs.getUserType(context) != 0, 0, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each item logs its own record code through dataManager before acting, and
                // position 2 only logs. The menu is dismissed after any position, including ones
                // with no case.
                switch (position) {
                    case 0:
                        dataManager.saveRecord("5-4-1");
                        startPage(PublishArticleActivity.class);
                        break;
                    case 1:
                        dataManager.saveRecord("5-4-2");
                        openImagePicker();
                        break;
                    case 2:
                        dataManager.saveRecord("5-4-3");
                        break;
                }
                publishMenu.dismiss();
            }
        });
        publishMenu.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publishMenu.dismiss();
            }
        });
        // Shown at the bottom of rootLayout with no offset.
        publishMenu.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    //选择图片
    private void openImagePicker() {
        // The empty list becomes the default selection, so the picker opens with nothing
        // preselected.
        ArrayList<String> selectedImages = new ArrayList<>();
        ImagePicker picker = ImagePicker.getInstance(context);
        picker.setDefaultList(null);
        // Up to 20 images can be picked, and the camera entry is hidden.
        picker.setMaxSelectCount(20);
        picker.setShowCamera(false);
        picker.setDefaultList(selectedImages);
        // The chosen paths return to onActivityResult under requestPickImages.
        picker.startSelector(this, requestPickImages);

        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    //工具方法，更新用户数据
    private void updateUserView() {
        // Fields are reloaded only when logged in. After logout the old values stay in the fields
        // but their views are hidden.
        if (!UserPrefs.isLoggedIn(context)) {
            showLoggedOutView();
        } else {
            showLoggedInView();
            loadUserFields();
            bindUserInfo();
        }
        // The article entry depends only on user type, shown for type 1 and hidden for every other
        // type, whether or not the user is logged in.
        if (UserPrefs.getUserType(context) == 1) {
            rlUserArticle.setVisibility(View.VISIBLE);
        } else {
            rlUserArticle.setVisibility(View.GONE);
        }
    }

    //工具方法，显示未登录视图
    private void showLoggedOutView() {
        textDesc.setVisibility(View.GONE);
        textNicName.setVisibility(View.GONE);
        imgSex.setVisibility(View.GONE);
        txtMessageNum.setVisibility(View.GONE);
        btnLogin.setVisibility(View.VISIBLE);
        tvUnLogin.setVisibility(View.VISIBLE);
    }

    //工具方法，显示loggedInView
    private void showLoggedInView() {
        textDesc.setVisibility(View.VISIBLE);
        textNicName.setVisibility(View.VISIBLE);
        // The badge is made visible here, but bindUserInfo, which runs right after in
        // updateUserView, hides it again when the count is zero.
        txtMessageNum.setVisibility(View.VISIBLE);
        imgSex.setVisibility(View.VISIBLE);
        btnLogin.setVisibility(View.GONE);
        tvUnLogin.setVisibility(View.GONE);
    }

    //工具方法，加载用户信息
    private void loadUserFields() {
        // Reads only local UserPrefs, so the values are whatever the last saveUser stored.
        userDesc = UserPrefs.getSignature(context);
        userNickname = UserPrefs.getNickname(context);
        headPicUrl = UserPrefs.getHeadPic(context);
        userSex = UserPrefs.getSex(context);
        messageCount = UserPrefs.getMessageCount(context);
    }

    //发送请求刷新用户信息
    private void refreshUser() {
        // When logged out it sends no request and only redraws, which shows the login prompt.
        if (UserPrefs.isLoggedIn(context)) {
            String userId = UserPrefs.getUserId(context);
            RequestRefreshUser request = new RequestRefreshUser();
            request.setUserId(userId);
            // The reply comes back through handler; onLoadSuccess recognises it by the
            // requestRefreshUser code passed here.
            ApiManager.getInstance(context).refreshUser(handler, request, requestRefreshUser);
            // Set after the request is queued. The pull listener reads it to block a second
            // request until a reply handler changes it.
            loadState = LoadState.loading;
        } else {
            updateUserView();
        }
    }

    //工具方法，绑定用户信息
    private void bindUserInfo() {
        // An empty or missing signature clears the text and shows the "个人简介" hint instead.
        if (StringUtil.isEmpty(userDesc)) {
            textDesc.setText("");
            textDesc.setHint("个人简介");
        } else {
            textDesc.setText(userDesc);
        }
        textNicName.setText(userNickname);
        // Zero hides the badge and anything over 99 is capped. For example, 150 shows "99+" and 42
        // shows "42".
        if (messageCount == 0) {
            txtMessageNum.setVisibility(View.GONE);
        } else {
            txtMessageNum.setVisibility(View.VISIBLE);
            if (messageCount > 99) {
                txtMessageNum.setText("99+");
            } else {
                txtMessageNum.setText(String.valueOf(messageCount));
            }
        }
        // Sex 0 shows the male icon; any other value shows the female one.
        imgSex.setImageResource(userSex == 0 ? R.mipmap.icon_male : R.mipmap.icon_female);
        GlideImageLoader.getInstance().loadImage(context, headPicUrl, imgHeadPic, R.mipmap.icon_head_pic);
    }

    //编辑头像
    public void editHeadPic() {
        // isLoggedIn opens login itself when it returns false, so a logged-out tap ends up on the
        // login screen.
        if (isLoggedIn()) {
            Intent intent = new Intent(context, EditHeadPicActivity.class);
            // The editor gets type 0 and the cached avatar URL under the keys "type" and "pic".
            intent.putExtra("type", 0);
            intent.putExtra("pic", headPicUrl);
            startActivityForResult(intent, requestEditHeadPic);
            overridePendingTransition(R.anim.scale_in_edit, R.anim.common_scale_out);
        }
    }

    //修改个人信息
    public void editProfile() {
        if (isLoggedIn()) {
            Intent intent;
            // User type 0 gets EditProfileActivity; every other type gets EditHotProfileActivity.
            if (UserPrefs.getUserType(context) == 0) {
                intent = new Intent(context, EditProfileActivity.class);
            } else {
                intent = new Intent(context, EditHotProfileActivity.class);
            }
            startActivityForResult(intent, requestEditProfile);
            overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
        }
    }

    //打开设置
    public void openSettings() {
        // The result comes back under requestSettings, which resets the avatar and redraws.
        startActivityForResult(new Intent(context, UserSettingActivity.class), requestSettings);
        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    //登录
    public void gotoLogin() {
        // onActivityResult has no case for requestLogin. Coming back from login triggers onResume,
        // which fetches the user if the login succeeded.
        startActivityForResult(new Intent(context, LoginActivity.class), requestLogin);
        overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    //工具方法，判断是否已经登录
    private boolean isLoggedIn() {
        // This has a side effect: a false result has already started LoginActivity, so callers
        // just do nothing on false.
        if (!UserPrefs.isLoggedIn(context)) {
            gotoLogin();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onLoadSuccess(Message message) {
        super.onLoadSuccess(message);
        // Every API reply carries its request code in RequestHolder.requestType, and that code selects the
        // parser.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) message.obj;
        int requestType = holder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case requestRefreshUser://刷新用户信息
                // The spinner is stopped before parsing, whatever the status turns out to be.
                swipeRefreshLayout.setRefreshing(false);
                ResponseUser responseUser = gson.fromJson(holder.responseData, ResponseUser.class);
                // Status 0 counts as success. The returned user is saved along with the username
                // and login type already stored, and the header is then redrawn from UserPrefs.
                if (responseUser.getStatus() == 0) {
                    UserPrefs.saveUser(context, responseUser.getMobileUser(),
                            UserPrefs.getUsername(context), UserPrefs.getLoginType(context));
                    updateUserView();
                    loadState = LoadState.loadingSuccess;
                } else {
                    // Any non-zero status is treated as a failed load and shown as a network
                    // warning.
                    loadState = LoadState.loadingFailed;
                    showToastRes(R.string.warning_network_error);
                }
                break;
        }
    }

    @Override
    public void onLoadFailed(Message message) {
        // Even on failure the header is redrawn from UserPrefs, so it shows the last saved profile
        // or the login prompt.
        updateUserView();
        loadState = LoadState.loadingFailed;
        // The view field can be null once bindings are cleared, so it is checked before use.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        showToastRes(R.string.warning_network_error);
    }

    @Override
    public void onNetworkError(Message message) {
        // Unlike onLoadFailed, an error leaves the header as it is. It only stops the spinner and
        // warns the user.
        loadState = LoadState.loadingFailed;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        showToastRes(R.string.warning_network_error);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen refetches the user when logged in, including returns from
        // login, settings or an editor. Android calls onActivityResult before onResume, so that
        // method's redraw is followed by this request.
        if (UserPrefs.isLoggedIn(context)) {
            refreshUser();
        } else {
            showLoggedOutView();
        }
    }

    @Override
    public void onBackPressed() {
        // Calling overridePendingTransition right after finish sets the animation for closing this
        // screen.
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String eventString) {
        // Only the exact string "goHomeTab" closes this screen; any other string event is ignored.
        if ("goHomeTab".equals(eventString)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI sees every result, whatever its code, before the switch below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestSettings:
                // After settings, the avatar is first reset to the logged-out picture.
                // updateUserView then loads the stored avatar again only if the user is still
                // logged in.
                GlideImageLoader.getInstance().loadResourceImage(context, R.mipmap.head_pic_unlogin, imgHeadPic, R.mipmap.icon_head_pic);
                updateUserView();
                break;
            case requestEditHeadPic:
                updateUserView();
                break;
            case requestPickImages:
                // All three checks must pass, so a cancelled pick or one without the
                // "select_result" extra does nothing.
                if (resultCode == RESULT_OK && data != null && data.hasExtra("select_result")) {
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    if (images != null) {
                        publishPicture(images);
                    }
                }
                break;
            // This code and the next both lead to publishDiscover and differ only in the extra key
            // they read.
            case 10001:
                if (resultCode == RESULT_OK && data != null && data.hasExtra("select_result")) {
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    // publishDiscover itself ignores a null or empty list.
                    publishDiscover(images);
                }
                break;
            case 10003:
                if (resultCode == RESULT_OK && data != null && data.hasExtra("imgList")) {
                    ArrayList<String> images = data.getStringArrayListExtra("imgList");
                    publishDiscover(images);
                }
                break;
        }
    }

    //发布圈子
    public void publishDiscover(ArrayList<String> images) {
        // A null or empty list opens nothing, so callers need not check first.
        if (images != null && images.size() > 0) {
            Intent intent = new Intent(context, PublishDiscoverActivity.class);
            intent.putStringArrayListExtra("imgList", images);
            startActivity(intent);
        }
    }

    //发布图文
    public void publishPicture(ArrayList<String> images) {
        // Same guard as publishDiscover: nothing opens unless at least one image path was passed.
        if (images != null && images.size() > 0) {
            Intent intent = new Intent(context, PublishPictureActivity.class);
            intent.putStringArrayListExtra("imgList", images);
            startActivity(intent);
        }
    }
}
