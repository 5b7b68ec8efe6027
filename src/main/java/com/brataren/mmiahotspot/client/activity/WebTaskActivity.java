/*
 * Shows a web page whose address arrives in the "data" intent extra, and exposes this activity to
 * the page's script under the name "android" so the page can drive native screens. Script calls
 * either store state (share details in reportParam, the picture address in pictureUrl) or open
 * login, profile, article, gold coin and publish screens. Later native events finish those flows:
 * the share button reads reportParam, onActivityResult and onRequestPermissionsResult resume image
 * picking and picture saving, and a "loginSuccess" EventBus string reloads the page with the
 * user's id. readIntent must run before setupWebView, because the latter loads url and the bridge
 * methods parse with gson.
 */
package com.brataren.mmiahotspot.client.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.JsReportType;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.activity.user.MyGoldCoinActivity;
import com.brataren.mmiahotspot.client.activity.user.UpdateAccountActivity;
import com.brataren.mmiahotspot.client.view.PublishPopupWindow;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.DialogUtils;
import com.brataren.mmiahotspot.util.ImagePicker;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PermissionAndInputUtils;
import com.brataren.mmiahotspot.util.SaveImageTask;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.brataren.mmiahotspot.util.StringUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses context, handler and dataManager, which are inherited rather than declared here, and passes
 * them to the share and dialog helpers.
 */
public class WebTaskActivity extends BaseActivity {
    /**
     * Passed to startActivityForResult for the login screen; onActivityResult has no case for it,
     * so the page is only reloaded when a "loginSuccess" string event reaches onMessageEvent.
     */
    private static final int REQUEST_CODE_LOGIN = 107;

    @BindView(R.id.webview)
    WebView myWebView;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;

    /**
     * url is the starting address and is also reused as the reference address for outside-host
     * checks and as the base for the reload after login; pictureUrl keeps the last address the
     * page asked to save so the permission callback can retry it.
     */
    private String url, pictureUrl;
    /**
     * One bean is reused for every share and is overwritten field by field each time
     * showShareDialog runs.
     */
    private ShareContentBean shareContent;
    private PublishPopupWindow publishPopup;
    private Gson gson;
    /**
     * Null until the page script calls jsCallNativeSentReportParam; until then the share button
     * does nothing.
     */
    public JsReportType reportParam;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_web_task);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onMessageEvent only receives events
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        readIntent();

        setupWebView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListeners() {

    }

    /**
     * If there is no intent, url stays null; gson and shareContent are always created here because
     * the bridge and share methods use them without null checks.
     */
    private void readIntent() {
        if (getIntent() != null) {
            url = getIntent().getStringExtra("data");
        }
        gson = new Gson();
        shareContent = new ShareContentBean();
    }

    private void setupWebView() {
        myWebView.loadUrl(url);
        WebSettings websettings = myWebView.getSettings();
        // Page script must run for any of the @JavascriptInterface methods below to be called.
        websettings.setJavaScriptEnabled(true);
        websettings.setDefaultTextEncodingName("utf-8");
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Only methods marked @JavascriptInterface are reachable from script through this object.
        myWebView.addJavascriptInterface(this, "android");
        websettings.setUseWideViewPort(true);
        // Pages are always fetched from the network instead of the WebView cache.
        websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        websettings.setLoadWithOverviewMode(true);
        myWebView.setWebViewClient(new TaskWebViewClient());
    }

    @OnClick({R.id.btn_back, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                back();
                break;
            case R.id.iv_right:
                // Sharing needs the network, so without it only a toast is shown.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    showShareDialog();
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
                break;
        }
    }

    public void showShareDialog() {
        if (reportParam != null) {
            // Drops exactly one trailing slash from the article id, e.g. "123/" becomes "123"
            // while "12//" becomes "12/".
            if (reportParam.getArticleId().endsWith("/")) {
                shareContent.setArticleId(reportParam.getArticleId().substring(0, reportParam.getArticleId().length() - 1));
            } else {
                shareContent.setArticleId(reportParam.getArticleId());
            }
            shareContent.setShareText(reportParam.getDescribe());
            shareContent.setShareTitle(reportParam.getTitle());
            shareContent.setImgUrl(reportParam.getImgUrl());
            shareContent.setUrl(reportParam.getShareUrl());
            shareContent.setType(reportParam.getArticleType());
            ShareHelper.showShareDialogForArticle(this, mainLayout, shareContent, handler, dataManager);
        }
    }

    /**
     * Walks back through the WebView's history first; the activity closes only when the page has
     * no earlier entry.
     */
    public void back() {
        if (myWebView.canGoBack()) {
            myWebView.goBack();
        } else {
            finish();
            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onDestroy() {
        // The WebView is emptied, stripped of history, detached from its parent and destroyed
        // before the activity's own teardown; nulling the field lets the check skip this on a
        // second call.
        if (myWebView != null) {
            myWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            myWebView.clearHistory();
            ((ViewGroup) myWebView.getParent()).removeView(myWebView);
            myWebView.destroy();
            myWebView = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any progress dialog held by ShareHelper whenever the activity returns to the
        // front.
        ShareHelper.dismissProgressDialog();
    }

    //-----------------------//js->native接口回调开始-----------------------------------
    //发送分享文章参数
    @JavascriptInterface
    public void jsCallNativeSentReportParam(String params) {
        // Each call replaces the previous parameters, so the share button always uses the most
        // recent set the page sent.
        reportParam = gson.fromJson(params, JsReportType.class);
    }

    //跳转到我的金币
    @JavascriptInterface
    public void jsCallNativeTaskCenter() {
        // Opens the gold coin page and closes this one with the same exit animation that back()
        // uses.
        startPage(MyGoldCoinActivity.class);
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    //跳转到登录页
    @JavascriptInterface
    public void jsCallNativePushLogin() {
        startLogin();
    }

    //点击发布
    @JavascriptInterface
    public void jsCallNativeClickPublish() {
        // Bridge calls arrive on a WebView thread, not the main thread, so the popup is posted to
        // the UI thread; users who are not logged in get the login screen instead.
        if (!UserPrefs.isLoggedIn(context)) {
            startLogin();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPublishPopup();
                }
            });
        }
    }

    //个人中心
    @JavascriptInterface
    public void jsCallNativePersonalCenter(String params) {
        try {
            // Expects an object with a "userId" string; bad JSON or a missing key is only printed
            // and nothing opens.
            JSONObject jsonObject = new JSONObject(params);
            String userId = jsonObject.getString("userId");
            startActivity(HomePageActivity.createIntent(context, userId, 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //文章详情
    @JavascriptInterface
    public void jsCallNativePushArticalDetail(String params) {
        try {
            // All three keys are read before the switch, so "url" must be present even for types 3
            // and 4, which ignore it; otherwise getInt or getString throws and nothing opens.
            JSONObject jsonObject = new JSONObject(params);
            int articalType = jsonObject.getInt("articleType");
            String aid = jsonObject.getString("articleId");
            String url = jsonObject.getString("url");
            // Types 1, 2 and any unlisted type go to WebArticleDetailActivity with the page's url;
            // e.g. {"articleType":4,"articleId":"a1","url":""} opens VideoDetailActivity for "a1"
            // with an empty "detail" extra.
            switch (articalType) {
                case 1:
                case 2:
                    startActivity(WebArticleDetailActivity.createIntentWithType(context, aid, url, articalType, null, false));
                    break;
                case 3://图集
                {
                    Intent intent = PicDetailActivity.createIntentWithCallback(context, aid, null, false);
                    intent.putExtra("detail","");
                    startActivity(intent);
                }
                break;
                case 4://视频
                {
                    Intent intent = VideoDetailActivity.newIntent(context, aid, 0, null, false);
                    intent.putExtra("detail","");
                    startActivity(intent);
                }
                break;
                default:
                    startActivity(WebArticleDetailActivity.createIntentWithType(context, aid, url, articalType, null, false));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //保存图片
    @JavascriptInterface
    public void jsCallNativeSavePicture(String params) {
        // Stored before the check so that onRequestPermissionsResult can save the same address
        // after a permission prompt; an invalid address is ignored silently.
        pictureUrl = params;
        if (StringUtil.isValidUrl(pictureUrl)) {
            if (PermissionAndInputUtils.hasReadStoragePermission(this.context)) {
                new SaveImageTask(context, pictureUrl).execute();
            } else {
                // The save resumes in onRequestPermissionsResult once the user answers.
                PermissionAndInputUtils.requestReadStoragePermission(WebTaskActivity.this);
            }
        }
    }

    //-----------------------//js调用native方法结束-----------------------------------
    //发布选项弹窗
    public void showPublishPopup() {
        // The second argument is true when the stored rdType is non-zero, and every option below
        // repeats that check before acting.
        publishPopup = new PublishPopupWindow(this, UserPrefs.getRdType(context) != 0, 1, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens the article editor, 1 opens the picker in multi mode and 2 in
                // single mode, each after saving its own record code; with rdType 0 every position
                // shows the same upgrade dialog instead.
                switch (position) {
                    case 0:
                        if (UserPrefs.getRdType(context) != 0) {
                            dataManager.saveRecord("5-4-1");
                            startPage(PublishArticleActivity.class);
                        } else {
                            // Confirm opens UpdateAccountActivity with needPhone true when no
                            // phone number is stored; cancel only closes the dialog.
                            DialogUtils.showTwoButtonDialog(context, null, "升级为告知号，开通所有文章权限?", getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(context, UpdateAccountActivity.class);
                                    intent.putExtra("needPhone", StringUtil.isEmpty(UserPrefs.getPhone(context)));
                                    startActivity(intent);
                                }
                            }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }
                        break;
                    case 1:
                        if (UserPrefs.getRdType(context) != 0) {
                            dataManager.saveRecord("5-4-2");
                            openImagePicker(false);
                        } else {
                            DialogUtils.showTwoButtonDialog(context, null, "升级为告知号，开通所有文章权限?", getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(context, UpdateAccountActivity.class);
                                    intent.putExtra("needPhone", StringUtil.isEmpty(UserPrefs.getPhone(context)));
                                    startActivity(intent);
                                }
                            }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }
                        break;
                    case 2:
                        if (UserPrefs.getRdType(context) != 0) {
                            dataManager.saveRecord("5-4-3");
                            openImagePicker(true);
                        } else {
                            DialogUtils.showTwoButtonDialog(context, null, "升级为告知号，开通所有文章权限?", getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(context, UpdateAccountActivity.class);
                                    intent.putExtra("needPhone", StringUtil.isEmpty(UserPrefs.getPhone(context)));
                                    startActivity(intent);
                                }
                            }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }
                        break;
                }
                // Runs after any position, including ones outside 0 to 2, so the popup always
                // closes once an item is tapped.
                publishPopup.dismiss();
            }
        });
        publishPopup.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishPopup.dismiss();
            }
        });
        // Anchored to the bottom of the main layout with no offset.
        publishPopup.showAtLocation(mainLayout, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to UMShareAPI first so share callbacks complete before the
        // request codes below are checked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 102 is the code openImagePicker starts the selector with; the chosen paths go to
            // PublishPictureActivity under "imgList".
            case 102:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> pics = data.getStringArrayListExtra("select_result");
                    if (pics != null && pics.size() > 0) {
                        Intent intent = new Intent(context, PublishPictureActivity.class);
                        intent.putStringArrayListExtra("imgList", pics);
                        startActivity(intent);
                    }
                }
                break;
            // This case checks only that data is non-null, not the result code, before opening
            // PublishSubjectActivity with the chosen images.
            case 1011:
                if (data != null) {
                    ArrayList<String> imgs = data.getStringArrayListExtra("select_result");
                    if (imgs != null && imgs.size() > 0) {
                        startActivity(PublishSubjectActivity.createIntent(context, imgs));
                    }
                }
                break;
        }
    }

    /**
     * Clears the picker's default list and then gives it a new empty list, so no earlier selection
     * is pre-checked; the limit is 20 images and the camera is hidden.
     */
    public void openImagePicker(boolean single) {
        ArrayList<String> imgList = new ArrayList<String>();
        ImagePicker picker = ImagePicker.getInstance(context);
        picker.setDefaultList(null);
        picker.setMaxSelectCount(20);
        picker.setShowCamera(false);
        if (single) picker.setSingleMode(); else picker.setMultiMode();
        picker.setDefaultList(imgList);
        // The result comes back to onActivityResult under request code 102.
        picker.startSelector(this, 102);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    public void startLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivityForResult(intent, REQUEST_CODE_LOGIN);
        overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    @Override
    public void onLoadSuccess(Message message) {
        // message.obj must be an HttpRequestManager.RequestHolder, or the cast fails.
        super.onLoadSuccess(message);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) message.obj;
        int requestType = holder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case 1007://加金币
            {
                ResponseGetCoin coin = gson.fromJson(holder.responseData, ResponseGetCoin.class);
                // The event is reported only for a positive coin count, e.g. a response with 0
                // coins reports nothing.
                if (coin.getGoldCoin() > 0) {
                    AppUtils.reportEventWithValue(context, coin.getGoldCoin(), getString(R.string.task_shared));
                }
            }
            break;
        }
    }

    /**
     * Lets AppUtils.openOutsideHost decide, against the starting url, whether a link is handled
     * outside this WebView; otherwise the link loads in the same view.
     */
    class TaskWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (AppUtils.openOutsideHost(context, url, WebTaskActivity.this.url)) {
                return true;
            }
            view.loadUrl(url);
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String eventType) {
        // Keeps everything up to and including the first "?" and replaces the query, e.g. "p?a=1"
        // with user id 42 becomes "p?isApp=true&userId=42&appVersion=5.0.4".
        if ("loginSuccess".equals(eventType)) {
            myWebView.loadUrl(url.substring(0, url.indexOf("?") + 1) + "isApp=true&userId=" + UserPrefs.getUserId(context) + "&appVersion=5.0.4");
        }
    }

    /**
     * The address goes under the "data" key that readIntent reads back.
     */
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, WebTaskActivity.class);
        intent.putExtra("data", url);
        return intent;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // A save goes ahead only when every requested permission was granted; an empty result
            // array does nothing, and any denial shows a save-failed toast.
            case 1100:
                if (grantResults.length > 0) {
                    List<String> deniedPermission = new ArrayList<>();
                    int grantLength = grantResults.length;
                    for (int i = 0; i < grantLength; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            deniedPermission.add(permissions[i]);
                        }
                    }
                    if (deniedPermission.isEmpty()) {
                        // Reuses the address stored by jsCallNativeSavePicture before the prompt.
                        new SaveImageTask(context, pictureUrl).execute();
                    } else {
                        showToastRes(R.string.txt_save_failed);
                    }
                }
                break;
        }
    }
}
