/*
 * Base for the app's pages. onCreate runs a fixed setup order through initPage: content view, then
 * loading layout, views, data and listeners, each supplied by a subclass. The shared handler sends
 * load results to overridable hooks by message.what. On every resume, the view tree is walked and
 * matching click listeners are wrapped, so taps are traced through TraceManager before the
 * original listener runs. A self-removing connectivity receiver calls onNetworkConnected when a
 * mobile or Wi-Fi link comes up.
 */
package com.brataren.mmiahotspot.client.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.listener.ViewClickListener;
import com.brataren.mmiahotspot.client.view.LoadingStateLayout;
import com.brataren.mmiahotspot.manager.TraceManager;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLayoutActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * 所有Activity的基类，用于将一些通用的属性及事件抽取出来。
 */

public abstract class BaseActivity extends AutoLayoutActivity {

	protected final int retryLimit = 10;
	/**
	 * Used as the log tag in the click-tracking wrapper.
	 */
	private final String className = getClass().getSimpleName();
	public TraceManager dataManager;
	public String resourceName;
	protected Context context; //上下文
	// 按消息类型分发加载结果
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// what 0 gives success, 1 failure, 2 network error and 4 the extra hook. Any other
			// value is ignored.
			switch (message.what) {
				case 0:
					BaseActivity.this.onLoadSuccess(message);
					break;
				case 1:
					BaseActivity.this.onLoadFailed(message);
					break;
				case 2:
					BaseActivity.this.onNetworkError(message);
					break;
				case 4:
					BaseActivity.this.onExtraMessage(message);
					break;
				default:
					break;
			}
		}
	};
    public LoadingStateLayout loadingLayout;
	/**
	 * Only the failure and network-error hooks change this. onLoadSuccess leaves it as it was.
	 */
	public LoadState loadState = LoadState.empty;
	private BroadcastReceiver networkReceiver;
	private SwipeBackLayout swipeBackLayout;

	// 页加载状态:空闲、正在加载、加载完成、加载失败、已到末尾、网络错误
	public enum LoadState {
		empty, loading, loadingSuccess, loadingFailed, reachEnd, networkError
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				//让状态栏字体为深色
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}

		// A launcher MAIN intent opened on top of an existing task finishes at once. The early
		// return skips all page setup.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}

		dataManager = TraceManager.getInstance(this);
		// Called before initPage adds the content view, because Android requires window features
		// to be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		initPage(savedInstanceState);
	}

	public void onLoadSuccess(Message message) {
        loadingLayout.showContent();
	}

	public void onLoadFailed(Message message) {
        loadingLayout.showError();
		loadState = LoadState.loadingFailed;
	}

	public void onExtraMessage(Message message) {}

    public void onNetworkError(Message message) {
        loadingLayout.showError();
		loadState = LoadState.networkError;
	}

	private void registerNetworkReceiver() {
		// The null check keeps a single registration at a time. The receiver unregisters itself
		// after the first connected event, so onNetworkConnected fires once per registration.
		if (networkReceiver == null) {
            /* 初始化networkReceiver */
			networkReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) { // 通知状态网络连接发生变化
						ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
						NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
						if ((mobileInfo != null && mobileInfo.isConnected()) || (wifiInfo != null && wifiInfo.isConnected())) { // 网络已连接
							onNetworkConnected();
							unregisterNetworkReceiver();
						}
					}
				}
			};

			IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			this.registerReceiver(networkReceiver, intentFilter);
		}
	}

	protected abstract void initContentView();

	protected abstract void initViews();

	protected abstract void initData(Bundle bundle);

	protected abstract void bindListeners();

	protected void initPage(Bundle savedInstanceState) {
		initContentView();
		// Every subclass layout must contain loading_layout, because it is used here without a
		// null check.
		loadingLayout = (LoadingStateLayout) findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.showContent();
		initViews();
		initData(savedInstanceState);
        bindListeners();
	}

	protected void startPage(Class<? extends Activity> clz) {
		startActivity(new Intent(context, clz));
	}

	protected void startPageWithAnim(Class<? extends Activity> clz, int enterAnimIndex) {
		startActivity(new Intent(context, clz));
		switch (enterAnimIndex) {
			// Only index 1000 adds the slide-in transition. Any other value starts the page with
			// the default animation.
			case 1000:
				overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
				break;
			default:
				break;
		}
	}

	protected void showToast(String text) {
		AppUtils.showToastText(context, text);
	}

	protected void showToastRes(int resId) {
		AppUtils.showToast(context, resId);
	}

	protected void logMessage(String text) {
		LogUtils.debug(text);
	}

    /**
     * 取消网络状态广播监听
     */
    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    protected void onNetworkConnected() {}

    @Override
	protected void onDestroy() {
		super.onDestroy();
	}

    @Override
    protected void onResume() {
        super.onResume();
		MobclickAgent.onResume(this);  // 友盟统计
		// Runs on each resume, and already-wrapped listeners are skipped, so views added since the
		// last resume are also covered.
		attachClickTracking(((Activity) context).getWindow().getDecorView());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);  // 友盟统计
    }

    @Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void attachClickTracking(View rootView) {
		if (rootView != null) {
			// The listener is read through reflection because View has no public getter for it.
			if (rootView.hasOnClickListeners()) {
				final View.OnClickListener originalListener = getOnClickListener(rootView); // 通过反射获取原来的监听器,再给它设setOnClickListener

				int id = rootView.getId();
				resourceName = "";
				try {
					// A view with no id makes getResourceName throw. The exception is caught and
					// resourceName keeps the value set just above.
					resourceName = getResources().getResourceName(id);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Views are skipped when no listener could be read, when the view is an
				// AdapterView, when the listener is already a ViewClickListener (so repeated
				// resumes do not wrap twice) or when TraceManager does not match this class and
				// resource name.
				if ((originalListener != null) && (!(rootView instanceof AdapterView)) && (!(originalListener instanceof ViewClickListener)) && (dataManager.matchesId(getClass().getName(), resourceName))) {
					rootView.setOnClickListener(new ViewClickListener() {
						@Override
						public void onClick(View v) {
                            LogUtils.debug(className, getResources().getResourceName(v.getId()));
							// The trace is recorded before the original listener runs.
							dataManager.trace(getResources().getResourceName(v.getId()));
                            if (originalListener != null) {
                                originalListener.onClick(v);
                            }

							LogUtils.debug(className, "" + v.getTag(v.getId()));
						}
					});
				}
			}

			// Recurses depth-first into every child, so the whole window tree under the decor view
			// is visited.
			if (rootView instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) rootView;
				int childrenCount = viewGroup.getChildCount();

				if (childrenCount > 0) {
					for (int i = 0; i < childrenCount; i++) {
						View childView = viewGroup.getChildAt(i);
						if (childView != null) {
							attachClickTracking(childView);
						}
					}
				}
			}
		}
	}

	private View.OnClickListener getOnClickListener(View view) {
		if (view.hasOnClickListeners()) {
			try {
				// Reads View's hidden ListenerInfo and then its mOnClickListener field. Any of the
				// caught reflection failures makes the method return null, and the view is left
				// unwrapped.
				Method getListenerInfo = View.class.getDeclaredMethod("getListenerInfo");
				if (getListenerInfo != null) {
					getListenerInfo.setAccessible(true);
					Object listenerInfo = getListenerInfo.invoke(view);
					if (listenerInfo != null) {
						Field mOnClickListener = listenerInfo.getClass().getDeclaredField("mOnClickListener");
						if (mOnClickListener != null) {
							mOnClickListener.setAccessible(true);
							Object onClickListener = mOnClickListener.get(listenerInfo);
							if (onClickListener != null && (onClickListener instanceof View.OnClickListener)) {
								return (View.OnClickListener) onClickListener;
							}
						}
					}
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

    public void finishWithAnim() {
        this.finish();
        // Same exit transition as the audio page's closeActivity.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    protected void animateEnter() {
        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }
}
