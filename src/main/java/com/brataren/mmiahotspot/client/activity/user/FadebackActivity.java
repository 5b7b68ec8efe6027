/*
 * Feedback screen where the user types feedback and an optional contact, then taps the title-bar
 * submit label. The text is checked and sent through ApiManager; the reply comes back through
 * onLoadSuccess, onLoadFailed or onNetworkError. loadState and the disabled inputs stop a second
 * submit while a request is pending, and every reply path re-enables the inputs. A text watcher on
 * the feedback field changes the submit label's color and shows a length alert.
 */
package com.brataren.mmiahotspot.client.activity.user;


import com.brataren.mmiahotspot.util.PermissionAndInputUtils;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.request.RequestFadeback;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.StringUtil;

/**
 * 意见反馈
 */
public class FadebackActivity extends BaseActivity {

	/**
	 * Tag passed with the request and read back from RequestHolder.requestType to route the reply.
	 */
	private static final int REQUEST_SUBMIT = 101;
	/**
	 * Compared with the edit's start offset in beforeTextChanged, not with the text length.
	 */
	private static final int MAX_LENGTH = 999;
	
	private EditText etFeedback;
	private EditText etContact;

	private TextView tvTitle;
	private TextView tvRight;
	private TextView tvAlert;

	private ImageView btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// etFeedback is assigned only in initViews, so it must already be set by super.onCreate or
		// this line throws.
		etFeedback.addTextChangedListener(textWatcher);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_fadeback);

	}

	@Override
	protected void initViews() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnBack = (ImageView) findViewById(R.id.btn_back);

		etFeedback = (EditText) findViewById(R.id.edit_fadeback);
		etContact = (EditText) findViewById(R.id.edit_contact);
		tvAlert = (TextView) findViewById(R.id.text_alert);
		tvRight = (TextView) findViewById(R.id.tv_right);

		tvTitle.setText("意见反馈");// 修改头标题
		tvRight.setText("提交");
		tvRight.setTextColor(getResources().getColor(R.color.text_gray_new));
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected void bindListeners() {
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				exitPage();
			}
		});

		tvRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ClickUtil.isClickAllowed()) {
					submitFeedback();
				}
			}
		});

	}

	public void submitFeedback() {
		// Ignores taps while a request is pending.
		if (loadState != LoadState.loading) {
			String feedback = etFeedback.getText().toString();
			String contact = etContact.getText().toString();

			// Only the first failing check shows its toast, and nothing is sent in that case.
			if (StringUtil.isEmpty(feedback)) {
				AppUtils.showToastText(this, getString(R.string.input_fadeback));
			} else if (StringUtil.containsEmoji(feedback)) {
				AppUtils.showToastText(this, getString(R.string.not_emjoy));
			} else if (!StringUtil.isLengthInRange(feedback, 1, 1000)) {
				AppUtils.showToastText(this, getString(R.string.limit_fadeback));
			} else {
				RequestFadeback requestHepler = new RequestFadeback();
				requestHepler.setUserId(UserPrefs.getUserId(this));
				// Contact is optional, but if given it must be a phone number or an email.
				// Otherwise the method returns before any loading starts.
				if (StringUtil.isNotEmpty(contact)) {
					requestHepler.setInformation(contact);
					if (!PermissionAndInputUtils.isPhoneNumber(contact) && !StringUtil.isEmail(contact)) {
						AppUtils.showToastText(this, getString(R.string.input_contact));
						return;
					}
				}
				requestHepler.setContent(feedback);
				// Loading view, request, state and disabled inputs are set together, so a second
				// tap finds loadState at loading and does nothing.
				loadingLayout.showLoading();
				ApiManager.getInstance(this).addFeedback(handler, requestHepler, REQUEST_SUBMIT);
				loadState = LoadState.loading;
				disableInput();
			}

		}

	}

	@Override
	public void onLoadSuccess(Message msg) {
		super.onLoadSuccess(msg);
		HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
		int type = holder.requestType;
		Gson gson = new Gson();

		// Replies of any other type skip straight to the state reset below.
		if (type == REQUEST_SUBMIT) {
			ResponseEmpty response = gson.fromJson(holder.responseData, ResponseEmpty.class);
			// Status 0 counts as success: the fields are cleared and the screen closes. Any other
			// status shows a failure toast and keeps the text for a retry.
			if (response.getStatus() == 0) {
				AppUtils.showToastText(this, "反馈成功");
				etFeedback.setText("");
				etContact.setText("");
				finish();
			} else {
				AppUtils.showToastText(this, "反馈失败");
			}
		}
		// Runs for every reply type, so the inputs come back on even after a failed status.
		loadState = LoadState.loadingSuccess;
		enableInput();
	}

	@Override
	public void onLoadFailed(Message msg) {
		loadingLayout.showContent();
		loadState = LoadState.loadingFailed;
		AppUtils.showToast(this, R.string.warning_network_error);
		enableInput();
	}

	@Override
	public void onNetworkError(Message msg) {
		loadingLayout.showContent();
		AppUtils.showToast(this, R.string.warning_network_none);
		loadState = LoadState.networkError;
		enableInput();
	}

	private void disableInput() {
		etContact.setEnabled(false);
		etFeedback.setEnabled(false);
		tvRight.setEnabled(false);
	}

	private void enableInput() {
		etContact.setEnabled(true);
		etFeedback.setEnabled(true);
		tvRight.setEnabled(true);
	}

	@Override
	public void onBackPressed() {
		exitPage();
	}

	/**
	 * Finishes with a fade-in and a slide-out-right animation. The back arrow and the system back
	 * key both use this.
	 */
	private void exitPage() {
		finish();
		overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
	}

	// 输入达到上限时显示提示并禁用提交，内容为空时提交按钮置灰
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// start is where the edit begins. For example, typing at offset 999 or later shows the
			// alert and disables submit, while an edit at offset 10 hides the alert and re-enables
			// submit.
			if (start >= MAX_LENGTH) {
				tvAlert.setVisibility(View.VISIBLE);
				tvRight.setEnabled(false);
			} else {
				tvAlert.setVisibility(View.GONE);
				tvRight.setEnabled(true);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

			// Only the label color changes here: gray when empty and red otherwise. Whether submit
			// is enabled is left to beforeTextChanged.
			if (TextUtils.isEmpty(s.toString())) {
				tvRight.setTextColor(getResources().getColor(R.color.text_gray_new));
			} else {
				tvRight.setTextColor(getResources().getColor(R.color.themeRed));
			}
		}
	};
}
