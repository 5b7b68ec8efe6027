/*
 * Runs the login screen, which offers account-and-password login and third-party login through the
 * social SDK's authorization. Both paths send a request through ApiManager with the shared handler
 * and REQUEST_LOGIN. The reply comes back through onLoadSuccess, onLoadFailed or onNetworkError,
 * which tell requests apart by requestType. The shared loadState blocks a second login while one
 * is in flight. The fields loginAccount, loginType and thirdPartyName are set before a request is
 * sent and read back by saveUserInfo once the server reports success. A successful login then
 * signs in to the chat server, stores the user, asks for the login coin, returns the result to the
 * caller and finishes.
 */
package com.brataren.mmiahotspot.client.activity.user;


import com.brataren.mmiahotspot.util.PermissionAndInputUtils;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.mmiahotspot.util.LogUtils;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.brataren.mmiahotspot.application.HotSpotApp;
import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.view.CategoryPopupWindow;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.event.EnabledFlag;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.request.RequestThirdLogin;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.model.http.response.ResponseUser;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.EncryptUtil;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.brataren.mmiahotspot.util.StringUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录:手机号，邮箱，第三方
 */
public class LoginActivity extends BaseActivity {

	/**
	 * Request codes tag each ApiManager call so the response handlers can tell a login reply (300)
	 * from a coin reply (302); 301 only keys the register screen's activity result.
	 */
	private static final int REQUEST_LOGIN = 300;
	private static final int REQUEST_REGISTER = 301;
	private static final int REQUEST_GET_COIN = 302;
	/**
	 * Recreated in initData each time the activity starts; the authorization callbacks show and
	 * close it.
	 */
	private static ProgressDialog progressDialog;

	/**
	 * Built in initData and handed to getPlatformInfo by thirdPartyLogin, so third-party login
	 * depends on initData having already run.
	 */
	public UMAuthListener authListener;
	/**
	 * Holds 1 for Weibo, 2 for WeChat or 3 for QQ, as set by thirdPartyLogin; it picks the payload
	 * layout in onComplete and the account type in saveUserInfo.
	 */
	private int loginType;
	/**
	 * Taken from the "name" entry of the authorization data; saveUserInfo stores it whatever the
	 * login path was.
	 */
	private String thirdPartyName;
	@BindView(R.id.login_edit_username)
	EditText editName;
	@BindView(R.id.login_edit_password)
	EditText editPassword;
	@BindView(R.id.iv_phone_email_delete)
	ImageView ivPhoneEmailDelete;
	@BindView(R.id.iv_user_pwd_delete)
	ImageView ivPwdDelete;
	@BindView(R.id.iv_password_judge)
	ImageView showPassword;
	@BindView(R.id.login_btn)
	Button loginBtn;
	@BindView(R.id.tv_api)
	TextView tvApi;
	@BindView(R.id.rootLayout)
	RelativeLayout rootLayout;
	private CategoryPopupWindow categoryPopup;
	/**
	 * Flipped by the eye icon in onClick; each tap swaps the transformation method and the icon
	 * together.
	 */
	private boolean passwordHidden = false;
	//展示的Category集合
	public List<MobileCategoryMini> showList = new ArrayList<>();
	//隐藏的Category集合
	public List<MobileCategoryMini> hiddenList = new ArrayList<>();
	//暂存登陆参数
	private String loginAccount = "";

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void initViews() {
		ButterKnife.bind(this);
		// The API switch label is shown and wired only in debuggable builds and is hidden
		// otherwise.
		if (AppUtils.isDebuggable(context)){
			tvApi.setVisibility(View.VISIBLE);
			tvApi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is created on the first tap and reused after that.
					if (categoryPopup == null) {
						categoryPopup = new CategoryPopupWindow(context);
					}
					// INPUT_METHOD_NEEDED with ADJUST_RESIZE lets the popup take keyboard input
					// while the window resizes around the keyboard.
					categoryPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
					categoryPopup.setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					categoryPopup
							.setAnimationStyle(R.style.video_category_pop_style);
					categoryPopup.showAtLocation(rootLayout,
							Gravity.CENTER, 0, 0);
				}
			});
		}else {
			tvApi.setVisibility(View.GONE);
		}

	}


	@Override
	protected void initData(Bundle savedInstanceState) {
		progressDialog = new ProgressDialog(context);

		authListener = new UMAuthListener() {
			private String accessToken;

			@Override
			public void onStart(SHARE_MEDIA platform) {
				SocializeUtils.safeShowDialog(progressDialog);
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int action,
					Map<String, String> data) {
				// Closes the dialog before building the request, so it is closed even if a later
				// step throws.
				SocializeUtils.safeCloseDialog(progressDialog);
				RequestThirdLogin requestThirdLogin = new RequestThirdLogin();
				requestThirdLogin.setType(loginType);
				thirdPartyName = data.get("name");

				// WeChat data is packed into a JSON user-info string, and the access token is also
				// sent in its own field.
				if (loginType == 0
						|| loginType == 2) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("openid", data.get("openid"));

					map.put("unionid", data.get("unionid"));
					map.put("sex", data.get("gender"));
					map.put("nickname", data.get("name"));
					map.put("headpicture", data.get("iconurl"));
					accessToken = data.get("access_token");
					requestThirdLogin.setUserInfo(new Gson().toJson(map));

					requestThirdLogin.setAccessToken(accessToken);

				} else if (loginType == 1) {
					// For Weibo the raw access token is sent as the user info, with no JSON
					// wrapper.
					requestThirdLogin.setUserInfo(data.get("accessToken"));
				} else {
					// QQ, and any other type, sends JSON with the access token and an app id
					// inside it rather than in a separate field.
					Map<String, String> map = new HashMap<String, String>();
					map.put("openid", data.get("openid"));
					map.put("unionid", data.get("unionid"));
					map.put("accessToken", data.get("access_token"));
					map.put("nickname", data.get("name"));
					map.put("appid", "YOUR_QQ_APP_ID");
					requestThirdLogin.setUserInfo(new Gson().toJson(map));
				}
				// If a login is already loading, this authorization result is dropped. loadState
				// is set right after sending, so a repeated callback cannot send a second request.
				if (loadState != LoadState.loading) {
					ApiManager.getInstance(LoginActivity.this).thirdLogin(handler,
							requestThirdLogin, REQUEST_LOGIN);
					loadState = LoadState.loading;
				}
			}

			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				SocializeUtils.safeCloseDialog(progressDialog);
				// The failure text is filled in with the throwable's message.
				showToast(String.format(getString(R.string.toast_login_failed),
						t.getMessage()));
			}

			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				SocializeUtils.safeCloseDialog(progressDialog);
				showToastRes(R.string.toast_login_cancel);
			}
		};

	}

	@Override
	protected void bindListeners() {

		// Both watchers apply the same rule: the button is enabled, with the active background,
		// only when both fields are non-empty. For example, name "a" with an empty password leaves
		// it disabled with the normal background.
		editName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String name = s.toString();
				if (StringUtil.isEmpty(name)) {
					ivPhoneEmailDelete.setVisibility(View.INVISIBLE);
				} else {
					ivPhoneEmailDelete.setVisibility(View.VISIBLE);
				}
				// Reads the other field directly, because this watcher only receives its own text.
				if (StringUtil.isNotEmpty(editPassword.getText().toString())
						&& StringUtil.isNotEmpty(name)) {
					loginBtn.setBackgroundResource(R.drawable.bg_login_btn);
					loginBtn.setEnabled(true);
				} else {
					loginBtn.setBackgroundResource(R.drawable.bg_login_btn_normal);
					loginBtn.setEnabled(false);
				}
			}
		});

		editPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				String pwd = s.toString();
				if (StringUtil.isEmpty(pwd)) {
					ivPwdDelete.setVisibility(View.INVISIBLE);
				} else {
					ivPwdDelete.setVisibility(View.VISIBLE);
				}
				if (StringUtil.isNotEmpty(editName.getText().toString())
						&& StringUtil.isNotEmpty(pwd)) {
					loginBtn.setBackgroundResource(R.drawable.bg_login_btn);
					loginBtn.setEnabled(true);
				} else {
					loginBtn.setBackgroundResource(R.drawable.bg_login_btn_normal);
					loginBtn.setEnabled(false);
				}
			}
		});
		// Input limiting is set up after the watchers, so any text it changes still passes through
		// the enable check.
		StringUtil.limitPasswordInput(editPassword);
	}

	@Override
	public void onLoadSuccess(Message msg) {
		super.onLoadSuccess(msg);

		// msg.obj is expected to be the RequestHolder made for the request; requestType is the
		// code that was passed to ApiManager.
		HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
		int action = requestHolder.requestType;
		String jsonStr = requestHolder.responseData;
		Gson gson = new Gson();

		// Any exception here, including a parse failure or a null field, goes to the catch block,
		// which marks the load failed and shows the network-error toast.
		try {
			if (action == REQUEST_LOGIN) {
				ResponseUser responseUser = gson.fromJson(jsonStr, ResponseUser.class);
				// Status 0 means success; any other status shows the server's message and marks
				// the load failed.
				if (responseUser.getStatus() == 0) {

					dataManager.saveRecord("2-1-3");
					// The chat login is asynchronous and runs alongside the steps below; its
					// result does not block finishing.
					loginChatServer(responseUser);//环信登录

					saveUserInfo(responseUser);
					showToastRes(R.string.login_success);
					// The coin reply comes back tagged REQUEST_GET_COIN and is handled by the
					// branch below.
					ApiManager.getInstance(this).receiveLoginCoin(handler, responseUser.getMobileUser().getUserId(),
							REQUEST_GET_COIN);

					showList = responseUser.getShowList();
					// A fixed "attention" category is put at index 0 so it always leads the shown
					// list; a null list would throw and be handled by the catch block.
					showList
							.add(0, new MobileCategoryMini("关注", "attention"));
					hiddenList = responseUser.getHiddenList();
					registerNetworkReceiver();

					Intent returnIntent = new Intent();
					// The caller gets the gold coin count from the login response in the
					// "loginCoin" extra.
					returnIntent.putExtra("loginCoin", responseUser
							.getGoldCoin());
					setResult(RESULT_OK, returnIntent);

					loadState = LoadState.loadingSuccess;
					// Posts the gold-coin flag and a "loginSuccess" string so other subscribers
					// can update before this screen closes.
					EventBus.getDefault().post(new EnabledFlag(HotSpotApp.goldCoinClosed));
					EventBus.getDefault().post("loginSuccess");

					finishWithAnimation();
				} else {
					dataManager.saveRecord("2-1-4");
					showToast(responseUser.getMessage());
					loadState = LoadState.loadingFailed;
				}
			}else if (action == REQUEST_GET_COIN) {
				ResponseGetCoin responseGetCoin = gson.fromJson(jsonStr, ResponseGetCoin.class);
				if (responseGetCoin.getStatus() == 0) {
					// The event is reported only for a positive coin amount, so a zero or negative
					// grant reports nothing.
					if (responseGetCoin.getGoldCoin() > 0) {
						AppUtils.reportEventWithValue(context, responseGetCoin
								.getGoldCoin(), null);
					}
				} else {
					showToast(responseGetCoin.getMessage());
				}
			}
		} catch (Exception ex) {
			loadState = LoadState.loadingFailed;
			AppUtils.showToast(this,R.string.warning_network_error);
		}

	}

	/**
	 * 环信登录
	 */
	private void loginChatServer(final ResponseUser responseUser) {
		// The user id is passed as both the chat username and the chat password.
		EMClient.getInstance().login(responseUser
				.getMobileUser().getUserId(), responseUser
				.getMobileUser().getUserId(), new EMCallBack() {
			@Override
			public void onSuccess() {
				LogUtils.debug("环信login—success");
				// Groups and conversations are loaded only after the chat login succeeds.
				EMClient.getInstance().groupManager().loadAllGroups();
				EMClient.getInstance().chatManager().loadAllConversations();
			}

			@Override
			public void onProgress(int progress, String status) {

			}
			@Override
			public void onError(int code, String message) {
				LogUtils.debug("环信login—failed:" + code + message);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		});
	}

	private void hideKeyboard() {
		// The keyboard is hidden only when a view has focus, because its window token is needed.
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onLoadFailed(Message msg) {
		handleError(msg);
	}

	@Override
	public void onNetworkError(Message msg) {
		handleError(msg);
	}

	/**
	 * Shared by load failures and network errors. Both show the error layout and a no-network
	 * toast. The networkError state is not loading, so the login button works again afterwards.
	 */
	private void handleError(Message msg) {
		loadingLayout.showError();
		showToastRes(R.string.warning_network_none);
		loadState = LoadState.networkError;

		HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
		switch (requestHolder.requestType) {
		case REQUEST_LOGIN:
			// Only login requests record the failure event; other request types are ignored here.
			dataManager.saveRecord("2-1-4");
			break;

		default:
			break;
		}
	}

	public void registerNetworkReceiver() {

	}

	/**
	 * 登录（第三方登录）成功时，保存用户信息
	 */
	private void saveUserInfo(ResponseUser responseUser) {
		String loginAccountType = "";
		if (StringUtil.isNotEmpty(loginAccount)) {
			if (PermissionAndInputUtils.isPhoneNumber(loginAccount)) {
				//是手机登录
				loginAccountType = "phone";
			} else if (StringUtil.isEmail(loginAccount)) {
				//邮箱登录
				loginAccountType = "email";
			}
		} else {
			switch (loginType) {
			case 1:
				loginAccountType = "weibo";
				break;
			case 2:
				loginAccountType = "weixin";
				break;
			case 3:
				loginAccountType = "qq";
				break;
			default:
				break;
			}
		}
		// The account and its type are stored with the user record; the third-party name is saved
		// in a separate preference.
		UserPrefs.saveUser(this, responseUser.getMobileUser(), loginAccount,
				loginAccountType);
		UserPrefs.setThirdName(context,thirdPartyName);
	}

	@Override
	public void onBackPressed() {
		// Records the back press before closing with the same animation used elsewhere.
		dataManager.saveRecord("2-1-1");
		finishWithAnimation();
	}

	private void finishWithAnimation() {
		// Hides the keyboard before finish so it does not stay on screen during the slide-down
		// exit animation.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result is forwarded to UMShareAPI so that a third-party authorization returning
		// through an activity result can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// A successful registration also closes this screen with RESULT_OK but without the
		// loginCoin extra.
		if (resultCode == RESULT_OK && requestCode == REQUEST_REGISTER) {
			setResult(RESULT_OK);
			finish();
		}

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Dismisses any progress dialog ShareHelper left open while the user was in another app.
		ShareHelper.dismissProgressDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the social SDK's hold on this activity once it is destroyed.
		UMShareAPI.get(this).release();
	}

	@OnClick({ R.id.iv_login_weibologin, R.id.iv_login_weixinlogin,
			R.id.iv_login_qqlogin, R.id.login_btn_back,
			R.id.login_goto_register, R.id.login_goto_retrieve,
			R.id.iv_phone_email_delete, R.id.iv_user_pwd_delete,
			R.id.iv_password_judge, R.id.login_btn })
	public void onClick(View view) {
		// ClickUtil gates every button here, so rapid repeat taps are ignored.
		if (ClickUtil.isClickAllowed()) {
			switch (view.getId()) {
			case R.id.iv_login_weibologin:
				thirdPartyLogin(SHARE_MEDIA.SINA, 1);
				break;
			case R.id.iv_login_weixinlogin:
				thirdPartyLogin(SHARE_MEDIA.WEIXIN, 2);
				break;
			case R.id.iv_login_qqlogin:
				thirdPartyLogin(SHARE_MEDIA.QQ, 3);
				break;
			case R.id.login_btn_back:
				finishWithAnimation();
				break;
			case R.id.login_goto_register:
				Intent intent = new Intent(this, RegisterActivity.class);
				startActivityForResult(intent, REQUEST_REGISTER);
				overridePendingTransition(R.anim.push_bottom_in,
						android.R.anim.fade_out);
				break;
			case R.id.login_goto_retrieve:
				startPageWithAnim(RetrievePwdActivity.class, 1000);
				break;
			case R.id.iv_phone_email_delete:
				editName.setText("");
				break;
			case R.id.iv_user_pwd_delete:
				editPassword.setText("");
				break;
			case R.id.iv_password_judge:
				if (passwordHidden) {
					showPassword
							.setImageResource(R.mipmap.password_visiable);
					editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					passwordHidden = false;
					editPassword.setSelection(editPassword.getText().length());
				} else {
					showPassword
							.setImageResource(R.mipmap.password_invisiable);
					editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					editPassword.setSelection(editPassword.getText().length());
					passwordHidden = true;
				}
				break;
			case R.id.login_btn:
				// Taps are ignored while a login request is loading.
				if (loadState == LoadState.loading) {
					return;
				}

				loginAccount = editName.getText().toString();
				String password = editPassword.getText().toString();

				if (StringUtil.isEmpty(loginAccount) || StringUtil.isEmpty(password)) {

					AppUtils.showToastText(this,"用户名或密码不能为空");
					return;
				}

				// The password is hashed with MD5 before the request, so the plain text is never
				// passed to ApiManager.
				password = EncryptUtil.md5(password);

				loadingLayout.showLoading();
				hideKeyboard();
				ApiManager.getInstance(LoginActivity.this).login(handler,
														loginAccount, password, REQUEST_LOGIN);
				// loadState is set only after the request is handed off; the watchers and the
				// guard above read it on later taps.
				loadState = LoadState.loading;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 友盟第三方登录
	 */
	private void thirdPartyLogin(SHARE_MEDIA platform, int loginType) {
		// Authorization starts only if the platform's client app is installed; otherwise a toast
		// names the missing app by loginType.
		if (UMShareAPI.get(context).isInstall(this, platform)) {
			// Stored on the activity before authorization so onComplete and saveUserInfo can read
			// which platform was used.
			this.loginType = loginType;

			UMShareConfig config = new UMShareConfig();
			// With isNeedAuthOnGetUserInfo(true), getPlatformInfo authorizes before it fetches the
			// user info.
			config.isNeedAuthOnGetUserInfo(true);
			UMShareAPI.get(context).setShareConfig(config);
			UMShareAPI.get(context).getPlatformInfo(this, platform,
					authListener);
		} else {
			switch (loginType) {
			case 1:
				showToastRes(R.string.toast_not_install_weibo);
				break;
			case 2:
				showToastRes(R.string.toast_not_install_weixin);
				break;
			case 3:
				showToastRes(R.string.toast_not_install_qq);
				break;
			default:
				break;
			}
		}
	}

}
