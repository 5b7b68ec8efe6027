/*
 * Binds a WebGoldCoinMallActivity's web view, main layout and top bar to its fields with
 * Butterknife, and sends clicks on the back button to onViewClicked(View). unbind may be called
 * only once; it clears the three fields and detaches the single listener.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class WebGoldCoinMallActivity_ViewBinding implements Unbinder {
  private WebGoldCoinMallActivity target;

  private View viewBack;

  @UiThread
  public WebGoldCoinMallActivity_ViewBinding(WebGoldCoinMallActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebGoldCoinMallActivity_ViewBinding(final WebGoldCoinMallActivity target, View source) {
    this.target = target;

    View view;
    target.myWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'myWebView'", WebView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.top, "field 'rlTop'", RelativeLayout.class);
    // The back button has no field on the activity. viewBack keeps it so unbind can remove the
    // listener that holds the activity.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebGoldCoinMallActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWebView = null;
    target.mainLayout = null;
    target.rlTop = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
