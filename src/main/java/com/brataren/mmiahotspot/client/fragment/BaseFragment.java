/*
 * Base for fragments that load data lazily and show load state in a LoadingStateLayout.
 * onViewCreated shows that layout with content and calls initViews, then onActivityCreated calls
 * initData and initListeners and may run lazyLoad. Once needLoad is cleared, lazyLoad is not
 * called again, whether from onActivityCreated or from a later visibility change while resumed.
 * Replies arrive as Messages on messageHandler and are routed by their what code to content,
 * failure, network-error or last-page hooks, after any stale reply is dropped. Page views are
 * reported to MobclickAgent in onResume and onPause.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brataren.mmiahotspot.application.HotSpotApp;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.LoadingStateLayout;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
	public enum LoadState {
		/**
		 * 初始状态
		 */
		empty,
		/**
		 * 刷新中
		 */
		loading,
		/**
		 * 刷新加载成功
		 */
		loadingSuccess,
		/**
		 * 加载失败
		 */
		loadingFailed,
		/**
		 * 到达最后一页
		 */
		reachEnd,
		/**
		 * 网络连接失败
		 */
		networkError
	}
	
	protected Activity                 activity;
	public LoadingStateLayout        loadingLayout;
	public  boolean                  viewCreated;
	protected final int     pageSize            = 10;
	/**
	 * Starts as empty; this class sets it only to loadingFailed or networkError, and subclasses
	 * track the other states.
	 */
	public  LoadState       loadState           = LoadState.empty;
	/**
	 * Cleared after the first lazyLoad so later visibility changes don't load again.
	 */
	protected boolean       needLoad            = true;
	protected Handler       messageHandler;
	private   BroadcastReceiver networkReceiver;
	/** Replies still to come, by request type, to requests that a newer one replaced; each is dropped when it comes. */
	private final SparseIntArray staleReplies = new SparseIntArray();
	
	public BaseFragment() {
		// The no-argument Handler binds to the looper of the thread that constructs the fragment.
		// Codes: 0 content, 1 load failure, 2 network error, 4 last page reached; any other code
		// is ignored.
		this.messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (isStaleReply(msg)) return;
				switch (msg.what) {
					case 0:
						showContent(msg);
						break;
					case 1:
						onLoadFailed(msg);
						break;
					case 2:
						onNetworkError(msg);
						break;
					case 4:
						onReachEnd(msg);
						break;
					default:
						break;
				}
			}
		};
	}
	
	/**
	 * The reply still to come to a request of this type belongs to a list that a newer request
	 * replaces: it is dropped when it comes, whether it is content, a failure or a network error.
	 */
	protected void dropPendingReply(int requestType) {
		// Counts add up: calling this twice for type 3 drops the next two type-3 replies, and the
		// third is handled.
		staleReplies.put(requestType, staleReplies.get(requestType) + 1);
	}

	private boolean isStaleReply(Message msg) {
		// Only messages carrying a RequestHolder are matched by request type; any other message is
		// never dropped.
		if (!(msg.obj instanceof HttpRequestManager.RequestHolder)) return false;
		int requestType = ((HttpRequestManager.RequestHolder) msg.obj).requestType;
		int stale = staleReplies.get(requestType);
		if (stale == 0) return false;
		// Taking one off the count means each dropPendingReply call swallows exactly one reply.
		staleReplies.put(requestType, stale - 1);
		return true;
	}

	protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);
	
	protected abstract void initData();
	
	protected abstract void initViews(final View view);
	
	/**
	 * 监听
	 *
	 */
	protected abstract void initListeners();
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createContentView(inflater, container);
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = getActivity();
		viewCreated = true;
		// The layout from createContentView must contain loading_layout, otherwise loadingLayout
		// is null and the next line throws.
		loadingLayout = view.findViewById(R.id.loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);
		loadingLayout.showContent();
		initViews(view);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Runs after onViewCreated, so initViews has already run when initData and initListeners
		// start.
		initData();
		initListeners();
		
		boolean fragmentVisible = isHidden() || getUserVisibleHint();
		if (fragmentVisible && needLoad) {
			lazyLoad();
			needLoad = false;
		}
	}
	
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			onBecomeVisible();
		} else {
			onBecomeHidden();
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			onBecomeVisible();
		} else {
			onBecomeHidden();
		}
	}
	
	private void initFragment(View view) {
		initViews(view);
		initData();
		initListeners();
	}
	
	protected void onBecomeVisible() {
		isResumed();
		// 懒加载初始化数据
		if (needLoad && isResumed()) {
			lazyLoad();
			needLoad = false;
		}
	}
	
	protected void lazyLoad() {
	
	}
	
	protected void onBecomeHidden() {
	
	}
	
	protected void openActivity(Class<? extends Activity> cls) {
		startActivity(new Intent(activity, cls));
	}
	
	protected void openIntent(Intent intent) {
		startActivity(intent);
		// Slides the new screen in from the right while the old one fades out.
		getActivity().overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
	}
	
	/**
	 * 打开一个Activity
	 *
	 * @param cls
	 */
	protected void openActivityWithCode(Class<? extends Activity> cls, int transitionCode) {
		Intent intent = new Intent(activity, cls);
		startActivity(intent);
		// Only code 1000 applies the slide-in animation; any other code keeps the default
		// transition.
		switch (transitionCode) {
			case 1000:
				getActivity().overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
				break;
			default:
				break;
		}
		
	}
	
	/**
	 * 弹出提示信息
	 *
	 * @param text
	 */
	protected void showToast(String text) {
		AppUtils.showToastText(activity, text);
	}
	
	protected void showToastResId(int textResId) {
		// Uses the application context, so this toast does not depend on activity having been set.
		AppUtils.showToastText(HotSpotApp.appContext, getString(textResId));
	}
	
	protected void logMessage(String message) {
		LogUtils.debug(message);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Sets activity before any view exists; onViewCreated sets it again from getActivity.
		this.activity = activity;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		/**
		 * 友盟页面统计页面重写
		 */
		MobclickAgent.onResume(activity);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Must stay paired with MobclickAgent.onResume in onResume so each page session is closed.
		MobclickAgent.onPause(activity);
		
	}
	
	/**
	 * 成功显示内容
	 */
	public void showContent(Message msg) {
		// loadingLayout is null until onViewCreated, so content that arrives before then changes
		// nothing on screen.
		if (loadingLayout != null) {
			loadingLayout.showContent();
		}
	}
	
	/**
	 * 到达最后一页
	 */
	public void onReachEnd(Message msg) {
	
	}
	
	/**
	 * 网络数据加载失败
	 */
	public void onLoadFailed(Message msg) {
		if (loadingLayout != null) {
			loadingLayout.showError();
		}
		// The state is recorded even when there is no layout to show the error on.
		loadState = LoadState.loadingFailed;
	}
	
	/**
	 * 网络链接失败，网络设置还没开启，或者网络设置开启后，仍然无网络（即该网络可能是无效网络）
	 */
	public void onNetworkError(Message msg) {
		loadingLayout.showError();
		loadState = LoadState.networkError;
	}
	
	private void registerNetworkReceiver() {
		if (networkReceiver == null) {
			networkReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
						ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
						NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
						if (gprs.isConnected() || wifi.isConnected()) {
							onNetworkConnected();
							unregisterNetworkReceiver();
						}
					}
				}
			};
			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			activity.registerReceiver(networkReceiver, filter);
		}
	}
	
	private void unregisterNetworkReceiver() {
		if (networkReceiver != null) {
			activity.unregisterReceiver(networkReceiver);
			networkReceiver = null;
		}
	}
	
	/**
	 * 网络开启后，无效网络变成有效网络
	 */
	protected void onNetworkConnected() {
	
	}
	
}
