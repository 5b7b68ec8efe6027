/*
 * Lets the signed-in user set a new password after proving identity by one of three routes chosen
 * by the "type" intent extra: a code sent to the stored phone (1), a code sent to the stored email
 * (2), or the old password (3). initViews calls initState, which loads the stored phone, email,
 * password and user id, and then setupVerifyView, which configures the shared input field, the
 * send-code button and a bottom sheet for switching routes. Switching routes runs both methods
 * again. Sending a code and submitting the new password both go through ApiManager with the
 * activity's handler, and the replies arrive in onLoadSuccess keyed by the request constants.
 * loadState is set to loading before each request and changed again in the callbacks, and every
 * button checks it so a second request cannot start while one is pending.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.gson.Gson;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.view.ShapeShadowDrawable;
import com.brataren.mmiahotspot.event.ShareInfo;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.request.RequestChangePwd;
import com.brataren.mmiahotspot.model.http.request.RequestVerifyIdentity;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.EncryptUtil;
import com.brataren.mmiahotspot.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 邮箱/手机验证
 */
public class EmailPhoneVerificationActivity extends BaseActivity {
	/**
	 * Request codes passed to ApiManager come back as holder.requestType in onLoadSuccess, where
	 * they pick the reply branch, so they must stay distinct.
	 */
	private static final int REQUEST_SEND_CODE = 100;
	private static final int REQUEST_VERIFY = 101;
	private static final int REQUEST_BIND = 102;
	private static final int REQUEST_CHANGE_PWD = 103;

	private ImageView ivMakesurePasswordDelete;
	private EditText etMakesurePassword;
	private EditText etInputPassword;

	private ImageView ivNewPasswordDelete;

	private ImageView ivVerifyPwdDelete;
	private RelativeLayout llVerifyCode;
	private TextView tvMarkedWords;
	private TextView tvOther;

	private EditText etPhoneEmail;
	private EditText etVcode;
	private TextView btSendCode;
	private TextView btnNext;
	private View otherView;
	private TextView tvLeft;
	private TextView tvTitle;

	private BottomSheetLayout bottomSheet;

	/**
	 * 1 means phone, 2 email, 3 old password, and -1 means the intent carried no type.
	 */
	int verifyType;
	boolean codeSent;
	CodeCountdownTimer countDownTimer;

	String phoneNumber = "";
	String userId;
	/**
	 * Holds the unmasked phone or email that is sent as the account in the change-password
	 * request. For route 3 it is never assigned here, so it keeps whatever an earlier route set,
	 * or null.
	 */
	String account;
	String vcode;

	String email = "";
	/**
	 * Only its emptiness is used, through hasPassword; submitNewPassword reads UserPrefs again for
	 * its comparison.
	 */
	String savedPassword = "";
	private String password;
	private String newPasswordMd5;
	/**
	 * Set only by verifyOldPassword, so on the code routes it is whatever was hashed last, or
	 * null, when it is sent.
	 */
	String oldPasswordMd5;

	/**
	 * These flags decide whether tvOther and each entry in the bottom sheet are offered as
	 * alternative routes.
	 */
	boolean hasPhone = false;
	boolean hasEmail = false;
	boolean hasPassword = false;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_email_phone_verification);
	}

	@Override
	protected void initViews() {
		// The -1 default lets initState detect a missing extra.
		verifyType = getIntent().getIntExtra("type", -1);
		etInputPassword = (EditText) findViewById(R.id.edit_input_password);
		etMakesurePassword = (EditText) findViewById(R.id.edit_makesure_password);
		ivMakesurePasswordDelete = (ImageView) this
				.findViewById(R.id.iv_makesure_password_delete);
		ivNewPasswordDelete = (ImageView) this
				.findViewById(R.id.iv_new_password_delete);

		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvLeft = (TextView) findViewById(R.id.tv_left);
		findViewById(R.id.btn_back).setVisibility(View.GONE);

		etPhoneEmail = (EditText) findViewById(R.id.edit_phone_email);
		etVcode = (EditText) findViewById(R.id.edit_vcode);
		btSendCode = (TextView) findViewById(R.id.bt_sendcode);
		btnNext = (TextView) findViewById(R.id.btn_next);
		tvOther = (TextView) findViewById(R.id.tvOther);
		tvMarkedWords = (TextView) findViewById(R.id.tv_verify_markedwords);
		llVerifyCode = (RelativeLayout) findViewById(R.id.ll_verify_code);
		ivVerifyPwdDelete = (ImageView) findViewById(R.id.iv_verify_pwd_delete);

		bottomSheet = (BottomSheetLayout) findViewById(R.id.bottomsheet);
		tvLeft.setText("取消");
		ShapeShadowDrawable.applyColorsShadow(btnNext, 1,
				new int[] { Color.parseColor("#90C4FF"),
						Color.parseColor("#668DFF") }, 8,
				Color.parseColor("#8c6DA6FE"), 8, -8, 8);

		// initState must run first because setupVerifyView masks phoneNumber and email and reads
		// the has-flags it fills.
		initState();
		setupVerifyView();
	}

	private void initState() {
		// If the caller gave no verification type, the page is closed.
		if (verifyType == -1) {//没有获取到验证类型时，finish当前页面
			finish();
		}

		codeSent = false;
		// A new timer is built on every call, including route switches. Its constructor greys out
		// the send button, and setupVerifyView re-enables it for the phone and email routes.
		countDownTimer = new CodeCountdownTimer(btSendCode);

		phoneNumber = UserPrefs.getPhone(EmailPhoneVerificationActivity.this);
		email = UserPrefs.getEmail(EmailPhoneVerificationActivity.this);
		savedPassword = UserPrefs
				.getPassword(EmailPhoneVerificationActivity.this);
		userId = UserPrefs.getUserId(EmailPhoneVerificationActivity.this);

		hasEmail = StringUtil.isNotEmpty(email);
		hasPhone = StringUtil.isNotEmpty(phoneNumber);
		hasPassword = StringUtil.isNotEmpty(savedPassword);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	private void setupVerifyView() {
		// The phone and email routes share one layout: the field shows the masked account,
		// read-only, and the code row is visible, while account keeps the unmasked value for the
		// request.
		if (verifyType == 1) {
			account = phoneNumber;
			tvTitle.setText("手机验证");// 修改头标题，下同
			etPhoneEmail.setHint("手机号");
			tvMarkedWords.setText(R.string.verify_phoneandemail_markedwords);
			llVerifyCode.setVisibility(View.VISIBLE);
			etPhoneEmail.setText(maskPhone(phoneNumber));
			etPhoneEmail.setEnabled(false);
			etPhoneEmail.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			btSendCode.setText(R.string.text_sendcode);
			enableSendCodeButton();
		} else if (verifyType == 2) {
			account = email;
			tvTitle.setText("邮箱验证");
			etPhoneEmail.setHint("邮箱");
			tvMarkedWords.setText(R.string.verify_phoneandemail_markedwords);
			llVerifyCode.setVisibility(View.VISIBLE);
			etPhoneEmail.setText(maskEmail(email));
			etPhoneEmail.setEnabled(false);
			etPhoneEmail.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			btSendCode.setText(R.string.text_sendcode);
			enableSendCodeButton();
		} else if (verifyType == 3) {
			tvTitle.setText("密码验证");
			etPhoneEmail.setHint(R.string.old_pwd);
			tvMarkedWords.setText(R.string.verify_pwd_markedwords);
			llVerifyCode.setVisibility(View.GONE);
			etPhoneEmail.setText("");
			etPhoneEmail.setEnabled(true);
			etPhoneEmail.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);

			StringUtil.limitPasswordInput(etPhoneEmail);
		}
		// verifyType is read when the event fires, so the clear icon follows the current route: it
		// is visible only on route 3 with non-empty text.
		etPhoneEmail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtil.isNotEmpty(s.toString()) && verifyType == 3) {
					ivVerifyPwdDelete.setVisibility(View.VISIBLE);
				} else {
					ivVerifyPwdDelete.setVisibility(View.INVISIBLE);
				}
			}
		});
		ivVerifyPwdDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				etPhoneEmail.setText("");
			}
		});
		tvLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				exitPage();
			}
		});

		btSendCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The loadState guard stops a second send while any request is still pending.
				if (loadState != LoadState.loading) {
					RequestVerifyIdentity requestVerifyIdentity = new RequestVerifyIdentity();
					requestVerifyIdentity.setUserId(userId);
					// verifyType is read again at click time, so after a route switch the request
					// targets the current route with the unmasked phone or email.
					if (verifyType == 1) {
						requestVerifyIdentity.setVerifyType(1);
						requestVerifyIdentity.setVerifyMaterial(phoneNumber);
						account = phoneNumber;
					}
					if (verifyType == 2) {
						requestVerifyIdentity.setVerifyType(2);
						requestVerifyIdentity.setVerifyMaterial(email);
						account = email;
					}
					AppUtils.showToastText(context, getString(R.string.sendding));
					// The button is disabled at once. A failure callback re-enables it, and a
					// successful send starts the timer, which re-enables it when it finishes.
					disableSendCodeButton();
					ApiManager.getInstance(context).verifyIdentity(handler,
							requestVerifyIdentity, REQUEST_SEND_CODE);
					loadState = LoadState.loading;
				}
			}
		});

		btnNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ClickUtil throttles repeated taps before any work is done.
				if (ClickUtil.isClickAllowed()) {
					hideKeyboard();
					// The code is not checked on its own here; submitVcode sends it together with
					// the new password in one change-password request.
					if (verifyType == 1 || verifyType == 2) {//验证手机或者邮箱
						if (loadState != LoadState.loading) {
							vcode = etVcode.getText().toString();
							submitVcode(vcode);
						}
					} else if (verifyType == 3) {//支持密码验证
						if (loadState != LoadState.loading) {
							String oldPassword = etPhoneEmail.getText()
									.toString();
							verifyOldPassword(oldPassword);
						}
					}
				}
			}
		});

		// tvOther is hidden when no other route exists, for example on route 1 with no stored
		// email and no stored password.
		if (verifyType == 1 && !hasEmail && !hasPassword) {
			tvOther.setVisibility(View.GONE);
		}
		if (verifyType == 2 && !hasPhone && !hasPassword) {
			tvOther.setVisibility(View.GONE);
		}

		if (verifyType == 3 && !hasPhone && !hasEmail) {
			tvOther.setVisibility(View.GONE);
		}
		tvOther.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ClickUtil.isClickAllowed()) {
					hideKeyboard();
					if (loadState != LoadState.loading) {
						bottomSheet.showWithSheetView(otherView);
					}
				}
			}
		});

		// The sheet is inflated against bottomSheet only for layout parameters and is not
		// attached. showWithSheetView adds it later, and the tvOther listener reads otherView at
		// click time, after this assignment.
		otherView = LayoutInflater.from(context).inflate(
				R.layout.bottomsheet_other_verification, bottomSheet, false);
		TextView tvPhone = (TextView) otherView
				.findViewById(R.id.button_phone);
		ImageView ivPhone = (ImageView) otherView
				.findViewById(R.id.iv_verify_phone);
		TextView tvEmail = (TextView) otherView
				.findViewById(R.id.button_email);
		ImageView ivEmail = (ImageView) otherView
				.findViewById(R.id.iv_verify_email);
		TextView tvOldPwd = (TextView) otherView.findViewById(R.id.button_pwd);
		TextView tvCancal = (TextView) otherView
				.findViewById(R.id.button_cancel);

		// Entries are hidden both for the current route and for credentials the user lacks, so the
		// sheet lists only usable alternatives.
		if (verifyType == 1) {
			tvPhone.setVisibility(View.GONE);
			ivPhone.setVisibility(View.GONE);
		}
		if (verifyType == 2) {
			tvEmail.setVisibility(View.GONE);
			ivEmail.setVisibility(View.GONE);
		}
		if (verifyType == 3) {
			tvOldPwd.setVisibility(View.GONE);
		}
		if (!hasEmail) {
			tvEmail.setVisibility(View.GONE);
			ivEmail.setVisibility(View.GONE);
		}
		if (!hasPhone) {
			tvPhone.setVisibility(View.GONE);
			ivPhone.setVisibility(View.GONE);
		}
		if (!hasPassword) {
			tvOldPwd.setVisibility(View.GONE);
		}
		if (!hasEmail) {
			tvEmail.setVisibility(View.GONE);
			ivEmail.setVisibility(View.GONE);
		}
		if (!hasPhone) {
			tvPhone.setVisibility(View.GONE);
			ivPhone.setVisibility(View.GONE);
		}

		// One listener serves all four sheet buttons. Cancel hits the default case and keeps
		// verifyType, but still resets the timer and rebuilds the view.
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ClickUtil.isClickAllowed()) {
					if (bottomSheet.isSheetShowing()) {
						bottomSheet.dismissSheet();
					}
					switch (v.getId()) {
					case R.id.button_phone:
						verifyType = 1;
						break;
					case R.id.button_email:
						verifyType = 2;
						break;
					case R.id.button_pwd:
						verifyType = 3;
						break;
					default:
						break;
					}
					// The old timer is cancelled before initState replaces it; otherwise it would
					// keep ticking and overwrite the send button's text.
					countDownTimer.cancel();
					initState();
					setupVerifyView();
				}
			}
		};

		tvCancal.setOnClickListener(listener);
		tvEmail.setOnClickListener(listener);
		tvPhone.setOnClickListener(listener);
		tvOldPwd.setOnClickListener(listener);
	}

	/**
	 * An empty code shows a hint toast. Otherwise submitNewPassword takes over, and it also
	 * validates the two new-password fields.
	 */
	public void submitVcode(String vcode) {
		if (StringUtil.isNotEmpty(vcode)) {
			submitNewPassword(vcode);
		} else {
			Toast.makeText(EmailPhoneVerificationActivity.this,
					R.string.hint_vcode, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The old password is sent as an MD5 hash, and an empty code is passed because this route has
	 * none.
	 */
	public void verifyOldPassword(String oldPassword) {
		if (StringUtil.isEmpty(oldPassword)) {
			AppUtils.showToastText(this, "请输入旧密码");
		} else {
			oldPasswordMd5 = EncryptUtil.md5(oldPassword);
			submitNewPassword("");
		}
	}

	/**
	 * The checks run in order: both fields filled, length from 6 to 20, both entries equal, and
	 * different from the stored hash; only then is the request sent. For example, "abc12" fails
	 * the length check at 5 characters, while "abc123" with "abc124" passes length but fails the
	 * match.
	 */
	private void submitNewPassword(String vcode) {
		password = etInputPassword.getText().toString();
		String confirmPassword = etMakesurePassword.getText().toString();
		if (!StringUtil.isEmpty(password) && !StringUtil.isEmpty(confirmPassword)) {
			if (!StringUtil.isLengthInRange(password, 6, 20)) {
				AppUtils.showToastText(context, getString(R.string.limit_pwd));
			} else if (!StringUtil.isEqual(password, confirmPassword)) {
				AppUtils.showToastText(context, getString(R.string.limit_repwd));
			} else {
				newPasswordMd5 = EncryptUtil.md5(password);
				String passwordMd5 = UserPrefs.getPassword(context);// 本地的密码
				// The new hash is compared with the stored value; when nothing is stored the check
				// is skipped.
				if (StringUtil.isNotEmpty(passwordMd5)
						&& newPasswordMd5.equals(passwordMd5)) {
					AppUtils.showToast(context, R.string.limit_same_pwd);
				} else {
					loadingLayout.showLoading();
					RequestChangePwd requestChangePwd = new RequestChangePwd();
					requestChangePwd.setUserId(userId);
					requestChangePwd.setPassword(newPasswordMd5);
					requestChangePwd.setAccount(account);
					requestChangePwd.setCode(vcode);
					requestChangePwd.setOldPassword(oldPasswordMd5);
					ApiManager.getInstance(context).changePassword(handler,
							requestChangePwd, REQUEST_CHANGE_PWD);
					loadState = LoadState.loading;
				}
			}
		} else {
			AppUtils.showToastText(context, getString(R.string.limit_full));
		}

	}

	/**
	 * The countdown runs for 60 seconds with a tick every second and drives the send button's
	 * label.
	 */
	public class CodeCountdownTimer extends CountDownTimer {
		TextView tvCountdown;

		public CodeCountdownTimer(View view) {
			super(60 * 1000, 1000);
			tvCountdown = (TextView) view;
			tvCountdown.setEnabled(false);
			disableSendCodeButton();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The cast binds to millisUntilFinished before the division; for example, 59500 ms
			// becomes 59, shown as 59 seconds until resend.
			int second = (int) (millisUntilFinished) / 1000;
			tvCountdown.setText(second + "秒后重发");// 重复获取
		}

		@Override
		public void onFinish() {
			// When the minute ends, the button reads send-again and accepts taps.
			tvCountdown.setText(R.string.send_code_again);
			tvCountdown.setEnabled(true);
			enableSendCodeButton();
		}
	}

	/**
	 * Disabling also greys the text, and enabling turns it blue, so the colour always matches the
	 * clickable state.
	 */
	public void disableSendCodeButton() {
		btSendCode.setEnabled(false);
		btSendCode.setTextColor(getResources().getColor(R.color.color_999999));
	}

	public void enableSendCodeButton() {
		btSendCode.setTextColor(getResources().getColor(R.color.blueText));
		btSendCode.setEnabled(true);
	}

	public String maskEmail(String email) {
		String mask = "*";
		String maskEmail = email;
		int pos = email.indexOf('@');
		if (pos > 1) {
			// 保留前两位，其余用户名部分替换为 *
			String prefix = email.substring(0, 2);
			for (int i = 0; i < pos - 2; i++) {
				prefix += mask;
			}
			maskEmail = prefix + email.substring(pos);
		}

		return maskEmail;
	}

	/**
	 * Keeps the first three characters and everything from index 7, replacing indexes 3 to 6 with
	 * four stars. For example, "13812345678" becomes "138****5678". Null, empty or shorter than
	 * four characters gives "".
	 */
	public String maskPhone(String phone) {
		String mask = "****";
		if (!TextUtils.isEmpty(phone) && phone.length() >= 4) {
			String prefix = phone.substring(0, 3);
			return prefix + mask + phone.substring(7);
		} else {
			return "";
		}
	}

	private void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window's token, as the focused view may be none (next tapped before any field).
		inputMethodManager.hideSoftInputFromWindow(
				getWindow().getDecorView().getWindowToken(), 0);
	}

	@Override
	protected void bindListeners() {
		// Each password field's clear icon is shown only while that field has text, and tapping
		// the icon empties the field.
		etInputPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!StringUtil.isEmpty(s.toString())) {//输入新密码
					ivNewPasswordDelete.setVisibility(View.VISIBLE);
				} else {
					ivNewPasswordDelete.setVisibility(View.INVISIBLE);
				}
			}
		});
		ivNewPasswordDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				etInputPassword.setText("");
			}
		});
		etMakesurePassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!StringUtil.isEmpty(s.toString())) {
					ivMakesurePasswordDelete.setVisibility(View.VISIBLE);
				} else {
					ivMakesurePasswordDelete.setVisibility(View.INVISIBLE);
				}
			}
		});
		ivMakesurePasswordDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				etMakesurePassword.setText("");
			}
		});
	}

	/**
	 * Every reply is parsed as ResponseEmpty, and status 0 means success.
	 */
	@Override
	public void onLoadSuccess(Message msg) {
		super.onLoadSuccess(msg);
		HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
		int type = holder.requestType;
		Gson gson = new Gson();
		ResponseEmpty response = gson.fromJson(holder.responseData,
				ResponseEmpty.class);
		switch (type) {
		// On success the timer starts and keeps the button disabled. On failure the label changes
		// to send-again and the button is re-enabled at once.
		case REQUEST_SEND_CODE: {
			if (response.getStatus() == 0) {
				disableSendCodeButton();
				countDownTimer.start();
				AppUtils.showToast(context, R.string.send_success);
				codeSent = true;
			} else {
				AppUtils.showToastText(context, "发送失败!");
				btSendCode.setText(R.string.send_code_again);
				enableSendCodeButton();
			}
			// Leaving the loading state unblocks the send, next and other-route buttons.
			loadState = LoadState.loadingSuccess;
		}
			break;

		case REQUEST_VERIFY: {
			if (response.getStatus() == 0) {
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.setPosition(verifyType);
				shareInfo.setTitle(account);
				shareInfo.setUrl(vcode);
				EventBus.getDefault().post(shareInfo);
				finish();
				overridePendingTransition(R.anim.slide_in_right,
						android.R.anim.fade_out);
			} else {
				AppUtils.showToastText(context, response.getMessage());
			}
			loadState = LoadState.loadingSuccess;
		}
			break;
		case REQUEST_BIND: {
			if (response.getStatus() == 0) {
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.setPosition(3);
				shareInfo.setImageUrl(oldPasswordMd5);
				EventBus.getDefault().post(shareInfo);
				finish();
				overridePendingTransition(R.anim.slide_in_right,
						android.R.anim.fade_out);
			} else {
				AppUtils.showToastText(context, response.getMessage());
			}
			loadState = LoadState.loadingSuccess;
		}
			break;

		// RESULT_OK lets the caller know the password changed before the page exits.
		case REQUEST_CHANGE_PWD: {
			if (response.getStatus() == 0) {
				AppUtils.showToast(context, R.string.txt_binding_success);
				setResult(RESULT_OK);
				exitPage();
			} else {
				AppUtils.showToastText(context, response.getMessage());
			}
			loadState = LoadState.loadingSuccess;
		}
			break;

		default:
			break;
		}
	}

	@Override
	public void onLoadFailed(Message msg) {
		loadingLayout.showContent();
		loadState = LoadState.loadingFailed;
		AppUtils.showToast(context, R.string.warning_network_error);
		enableSendCodeButton();
	}

	@Override
	public void onNetworkError(Message msg) {
		loadingLayout.showContent();
		AppUtils.showToast(context, R.string.warning_network_none);
		loadState = LoadState.networkError;
		enableSendCodeButton();
	}

	/**
	 * Back goes through exitPage so the keyboard is hidden and the same exit animation plays.
	 */
	@Override
	public void onBackPressed() {
		exitPage();
	}

	/**
	 * The keyboard is hidden before finish, and the page slides down on exit.
	 */
	public void exitPage() {
		hideKeyboard();
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}
}
