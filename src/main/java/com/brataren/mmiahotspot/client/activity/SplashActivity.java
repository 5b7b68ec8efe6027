/*
 * Runs the launch screen. A deep link is sent straight to a content page. A normal launch asks for
 * privacy consent and may show a timed advertisement before HomeActivity opens. initViews picks
 * the path from the intent scheme, and initData asks ApiManager for an ad. The reply comes back in
 * onLoadSuccess, onLoadFailed or onNetworkError, which tell requests apart by their request code.
 * Ad failure, timer expiry, the skip label and a returned activity result all reach goToHome
 * through skipAd, and goToHome does nothing until privacyAgreed is true.
 */
package com.brataren.mmiahotspot.client.activity;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.application.HotSpotApp;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.user.AgreementWebActivity;
import com.brataren.mmiahotspot.client.service.NetworkStateService;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseAd;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PreferenceUtils;
import com.brataren.mmiahotspot.util.StringUtil;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.lang.reflect.Method;
import java.util.List;

public class SplashActivity extends BaseActivity {
	/**
	 * Request codes passed with each API call. The reply's RequestHolder.requestType carries the
	 * same value, which is how the callbacks below tell the interest upload from the ad request.
	 */
	private static final int UPLOAD_INTEREST_WHAT = 0x03eb;
	private static final int AD_REQUEST_WHAT = 0x232C;
	public static final String START_AD_TAG = "startAD";
	private AlertDialog privacyDialog;
	/**
	 * Scheme of the launching intent. A non-null value means a deep-link launch: no splash views
	 * are looked up, no ad is requested and no click listeners are set.
	 */
	private String scheme;
	private Intent targetIntent;
	private boolean adShown = false;

	private LinearLayout bottomLayout;
	private ImageView adImage;
	private TextView countdownText;
	private TextView adText;
	private ImageView placeholderImage;
	/**
	 * Time of the last back press that showed the exit hint. A second press within 3000 ms of it
	 * finishes the activity.
	 */
	private long lastBackPressTime;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		CommonUtil.endRecord("splashWindow");
	}

	@Override
	protected void initContentView() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		// Starts NetworkStateService on every launch, deep link or not. From Android O on, the
		// call goes through the reflected startForegroundService.
		Intent intent = new Intent(getApplicationContext(), NetworkStateService.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				// If the method lookup failed, invoke on a null Method throws. The exception is
				// only logged, so in that case the service is not started.
				startForegroundServiceMethod.invoke((ContextWrapper)context, intent);
			} catch (Exception e) {
				LogUtils.debug("fanshe:" + e.toString());
				e.printStackTrace();
			}
		} else {
			startService(intent);
		}
	}

	/**
	 * Looked up once when the class loads, so the reflection runs a single time for all instances.
	 */
	private static final Method startForegroundServiceMethod = createStartForegroundServiceMethod();

	// 通过反射获取 startForegroundService，找不到时返回 null
	private static Method createStartForegroundServiceMethod() {
		Method method = null;
		try {
			method = ContextWrapper.class.getMethod("startForegroundService", Intent.class);
		} catch (NoSuchMethodException ignored) {
		}

		return method;
	}



	@Override
	protected void initViews() {
		Intent intent = getIntent();
		// Read here and checked again in initData and bindListeners, so those must run after this
		// method.
		scheme = intent.getScheme();
		if (scheme != null) {
			LogUtils.debug("intentWeb#######" + scheme);
			Uri uri = intent.getData();
			LogUtils.debug("intentWeb######uri#" + uri);
			if (uri != null) {
				int articleType = 0;
				try {
					// A missing or non-numeric articleType leaves 0. openScheme treats 0 as its
					// default case and goes to the home page.
					articleType = Integer.parseInt(uri.getQueryParameter("articleType"));
				} catch (Exception ignore) {
				}
				String articleUrl = uri.getQueryParameter("articleUrl");
				String articleId = uri.getQueryParameter("articleId");
				String title = uri.getQueryParameter("title");
				// Opens the target and finishes. The ad views below are looked up only on a normal
				// launch.
				openScheme(articleType, articleUrl, articleId, title);
			}

		} else {
			// The stored consent flag decides whether the dialog is shown. Until the flag is true,
			// goToHome ignores every call.
			if (!PreferenceUtils.getBoolean(context, "AGREEPRIVACY210308new", false)) {
				showPrivacyDialog();
			} else {
				privacyAgreed=true;
			}
			adImage = findViewById(R.id.iv_ad);
			countdownText = findViewById(R.id.tv_countdown);
			adText = findViewById(R.id.tv_ad);
			bottomLayout = findViewById(R.id.ll_bottom);
			bottomLayout.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
				@Override
				public void onDraw() {
					CommonUtil.endRecord("Splash");
				}
			});
		}
	}

	private ResponseAd adResponse;

	private boolean privacyAgreed;

	@Override
	protected void initData(Bundle savedInstanceState) {
		if (TextUtils.isEmpty(scheme)) {
			// Without consent no ad is fetched, and the goToHome inside skipAd does nothing, so
			// the dialog stays up until the user answers. With consent but no network, the splash
			// goes straight home.
			if (privacyAgreed && NetworkUtil.isNetworkAvailable(context)) {
				ApiManager.getInstance(context).getAdvertising(handler, AD_REQUEST_WHAT);
			}else{
				skipAd();
			}
		}
	}

	/**
	 * Loads the focus image of the stored adResponse, so adResponse must already be set. It then
	 * reveals the bottom bar, the ad label and the countdown, and starts a SkipAdTimer whose
	 * finish calls skipAd.
	 */
	private void showSplashAd(String url, String webUrl) {
		if (placeholderImage != null) {
			placeholderImage.setVisibility(View.GONE);
		}
		bottomLayout.setVisibility(View.VISIBLE);
		adText.setVisibility(View.VISIBLE);
		countdownText.setVisibility(View.VISIBLE);
		if (adImage != null) {
			RequestOptions options = new RequestOptions()
					.placeholder(R.mipmap.icon_default_pic)
					.error(R.mipmap.icon_default_pic)
					.dontAnimate();
			Glide.with(context)
					.load(adResponse.getFocusImg())
					.apply(options)
					.into(adImage);
		}
		adImage.setVisibility(View.VISIBLE);
		skipAdTimer = new SkipAdTimer(countdownText);
		skipAdTimer.start();
	}

	private SkipAdTimer skipAdTimer;

	@Override
	protected void bindListeners() {
		if (TextUtils.isEmpty(scheme)) {
			// Tapping the countdown label skips the rest of the wait.
			countdownText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					skipAd();
				}
			});
			adImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ads without a landing URL ignore taps, so the countdown keeps running.
					if (!TextUtils.isEmpty(adResponse.getHtmlUrl())) {
						if (skipAdTimer != null) {
							// Cancelled so the timer's onFinish cannot call goToHome after this
							// handler has already started the home and ad screens.
							skipAdTimer.cancel();
						}
						Intent homeIntent = new Intent(context, HomeActivity.class);
						Intent adIntent = new Intent(context, WebADDetailActivity.class);
						adIntent.putExtra("url", adResponse.getHtmlUrl());
						adIntent.putExtra("data", START_AD_TAG);
						adIntent.putExtra("itemType", BehaviorUtil.TYPE_AD);
                        overridePendingTransition(R.anim.no_anim, android.R.anim.fade_out);
						// Starting both intents puts HomeActivity under the ad page, so backing
						// out of the ad lands on home instead of leaving the app.
						startActivities(new Intent[]{homeIntent, adIntent});
						finish();
					}
				}
			});
		}
	}

	@Override
	public void onLoadSuccess(Message msg) {
		super.onLoadSuccess(msg);
		HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
		// Request codes other than the two this activity sends fall through the switch untouched.
		switch (requestHolder.requestType) {
			case UPLOAD_INTEREST_WHAT:
				ResponseEmpty responseEmpty = JsonUtils.fromJsonSafe(requestHolder.responseData, ResponseEmpty.class);
				// 上传信息
				if (responseEmpty != null && responseEmpty.getStatus() == 0) {
					// The success flag is written only for status 0. loadState becomes
					// loadingSuccess whatever the outcome, so a later uploadInterests call may
					// send again.
					PreferenceUtils.putBoolean(context, "upload_interest_success", true);
				}
				loadState = LoadState.loadingSuccess;
				break;
			case AD_REQUEST_WHAT:
				adResponse = JsonUtils.fromJsonSafe(requestHolder.responseData, ResponseAd.class);
				// An ad is shown only for status 0 with a non-empty image URL. Anything else,
				// including a null parse result, goes straight to skipAd.
				if (adResponse != null && adResponse.getStatus() == 0 && !TextUtils.isEmpty(adResponse.getFocusImg())) {
					showSplashAd(adResponse.getFocusImg(), adResponse.getHtmlUrl());
				} else {
					skipAd();
				}
				break;
		}
	}

	@Override
	public void onExtraMessage(Message msg) {
		super.onExtraMessage(msg);
		// Applies the same test to the ad already stored. An extra message that arrives before any
		// ad reply finds adResponse null and skips.
		if (null != adResponse && adResponse.getStatus() == 0
				&& !TextUtils.isEmpty(adResponse.getFocusImg())) {
			showSplashAd(adResponse.getFocusImg(), adResponse.getHtmlUrl());
		} else {
			skipAd();
		}
	}

	/**
	 * Reads the chosen channels, saved as a JSON string list, and sends them unless a request is
	 * still loading. Any parse or request exception is swallowed, and nothing is sent.
	 */
	public void uploadInterests() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			String tags = PreferenceUtils.getString(context, "interest_channel_choosed", "");
			Gson gson = new Gson();

			try {
				List<String> tagsList = gson.fromJson(tags, new TypeToken<List<String>>() {
				}.getType());
				if (loadState != LoadState.loading) {
					ApiManager.getInstance(context).updateInterest(handler, tagsList, UPLOAD_INTEREST_WHAT);
				}
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * 进入兴趣选择页并销毁当前页面
	 */
	public void goToInterest() {
		startPage(InterestActivity.class);
		finish();
		overridePendingTransition(R.anim.no_anim, android.R.anim.fade_out);
	}

	/**
	 * 进入主页并销毁当前页面
	 *
	 */
	public void goToHome() {
		// This is the only consent check on the way home. Ad replies and timer ends that come
		// before consent leave the user on the splash.
		if (privacyAgreed) {
			startPage(HomeActivity.class);
			finish();
			overridePendingTransition(R.anim.no_anim, android.R.anim.fade_out);
		}
	}

	@Override
	public void onLoadFailed(Message msg) {
		HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
		// Only ad failures move on. A failed interest upload leaves the screen as it is.
		if (requestHolder.requestType == AD_REQUEST_WHAT) {
			skipAd();
		}
	}

	@Override
	public void onNetworkError(Message msg) {
		HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
		if (requestHolder.requestType == AD_REQUEST_WHAT) {
			skipAd();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from a started activity ends the splash by going home.
		skipAd();
	}

	private void skipAd() {
		// Cancelling first keeps the timer's onFinish from calling goToHome a second time.
		if (skipAdTimer != null) {
			skipAdTimer.cancel();
		}
		goToHome();
	}

	/**
	 * A five-second countdown that ticks once a second. Each tick writes the remaining seconds
	 * into the skip label, and the end calls skipAd.
	 */
	public class SkipAdTimer extends CountDownTimer {

		TextView textView;

		private SkipAdTimer(View textView) {
			super(5000, 1000);
			this.textView = (TextView) textView;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The cast happens before the division, and integer division rounds down, so one is
			// added back. With 4,998 ms left, 4 becomes 5, so the label reads 5 down to 1 rather
			// than 4 down to 0.
			int remain = (int) millisUntilFinished / 1000;
			this.textView.setText(String.format(getString(R.string.skip_ad), ++remain));
		}

		@Override
		public void onFinish() {
			skipAd();
		}
	}

	/**
	 * Maps the deep link's articleType to a detail page. If HomeActivity.homeCreated is true, only
	 * the target is started. Otherwise HomeActivity is started beneath the target so back returns
	 * to home. The splash finishes on every branch.
	 */
	private void openScheme(int type, String value, String id, String title) {
		boolean appIsRunning = false;
		Intent homeIntent = new Intent(context, HomeActivity.class);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		switch (type) {
			case 1:
			case 5:
			case 6:
			case 8:
			case 12:
				// A value that fails the URL check starts nothing, yet the splash still finishes
				// below.
				if (StringUtil.isValidUrl(value)) {
					targetIntent = WebArticleDetailActivity.createIntentWithType(context, id, value, -1, null, false);
					targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					appIsRunning = HomeActivity.homeCreated;
					if (appIsRunning) {
						LogUtils.debug("appIsRunning");
						context.startActivity(targetIntent);
					} else {
						context.startActivities(new Intent[]{homeIntent, targetIntent});

					}
				}
				break;
			case 2:
				targetIntent = PicDetailActivity.createIntentWithCallback(context, id, null, false);
				targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				appIsRunning = HomeActivity.homeCreated;
				if (appIsRunning) {
					LogUtils.debug("appIsRunning");
					context.startActivity(targetIntent);
				} else {
					LogUtils.debug("appIsRunningNO");
					context.startActivities(new Intent[]{homeIntent, targetIntent});

				}
				break;
			case 3:
			case 9:
				targetIntent = VideoDetailActivity.newIntent(context, id, 0, null, false);
				targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				appIsRunning = HomeActivity.homeCreated;
				if (appIsRunning) {
					context.startActivity(targetIntent);
				} else {
					context.startActivities(new Intent[]{homeIntent, targetIntent});
				}
				break;
			case 13:
				targetIntent = SubjectDetailActivity.createIntent(context, id, null);
				targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				appIsRunning = HomeActivity.homeCreated;
				if (appIsRunning) {
					context.startActivity(targetIntent);
				} else {
					context.startActivities(new Intent[]{homeIntent, targetIntent});
				}
				break;
			case 16:
				targetIntent = new Intent(context, SpecialNewsActivity.class);
				targetIntent.putExtra("id", id);
				targetIntent.putExtra("title", title);
				targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				appIsRunning = HomeActivity.homeCreated;
				if (appIsRunning) {
					context.startActivity(targetIntent);
				} else {
					context.startActivities(new Intent[]{homeIntent, targetIntent});
				}
				break;
			default:
				// a deep link skips the consent branch of initViews, so the stored consent is read here
				privacyAgreed = PreferenceUtils.getBoolean(context, "AGREEPRIVACY210308new", false);
				goToHome();
				break;
		}
		finish();
	}


	@Override
	public void onBackPressed() {
		long nowBackPressTime = System.currentTimeMillis();
		// Presses more than 3000 ms apart only show the hint and restart the window. Presses at 0
		// ms and 2500 ms exit; presses at 0 ms and 3500 ms show the hint twice.
		if (nowBackPressTime - lastBackPressTime > 3000) {
			showToast("再按一次退出程序");
			lastBackPressTime = nowBackPressTime;
		} else {
			// Cleared so the coin view shows again on the next launch.
			HotSpotApp.goldCoinClosed=false;
			if (skipAdTimer != null) {
				skipAdTimer.cancel();
			}
			finish();
		}
	}

	private void showPrivacyDialog() {
		// Back and outside touches cannot dismiss the dialog, so one of its two buttons must be
		// tapped. Agree stores consent and goes home; cancel closes the splash.
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogFullScreen);
		View privacyDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);
		TextView cancel = privacyDialogView.findViewById(R.id.tv_cancel);
		TextView sure = privacyDialogView.findViewById(R.id.tv_sure);
		TextView privacyTxt = privacyDialogView.findViewById(R.id.tv_privacy_full);
        setPrivacySpan(privacyTxt);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				privacyDialog.dismiss();
				PreferenceUtils.putBoolean(context, "AGREEPRIVACY210308new", true);
				privacyAgreed = true;
				goToHome();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				privacyDialog.dismiss();
                finishWithAnim();
			}
		});
		builder.setView(privacyDialogView);
		privacyDialog = builder.create();
		privacyDialog.setCancelable(false);
		privacyDialog.setCanceledOnTouchOutside(false);
		privacyDialog.show();
		Window window = privacyDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
	}

    /**
     * Turns the two bracketed titles in the privacy text into links. serviceSpan covers the text
     * between the first 《 and the first 》. privacySpan starts after the second 《 and stops two
     * characters before the end, so the text must end with 》 plus one character. For x《ab》y《cd》.
     * (11 chars) the spans cover ab (2 to 4) and cd (7 to 9).
     */
    public void setPrivacySpan(TextView textView){
        String privacyText = getString(R.string.privacyTxt);
        SpannableString spannableString = new SpannableString(privacyText);
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openWebPage("http://www.newsapp.example/yinsi-h5.html", context.getString(R.string.hotspot_privacy));

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);

            }
        };

        ClickableSpan serviceSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openWebPage("http://www.newsapp.example/fuwuxieyi.html", context.getString(R.string.service_privacy));
            }
        };
        int start = privacyText.indexOf("《");
        spannableString.setSpan(serviceSpan, start+1 ,privacyText.indexOf("》") , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan, privacyText.indexOf("《", start+1)+1, privacyText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // Without LinkMovementMethod, the ClickableSpans would not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens the agreement page over the splash without finishing it, so closing that page returns
     * to the consent dialog.
     */
    private void openWebPage(String url, String title) {
        Intent intent = new Intent(context, AgreementWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

}
