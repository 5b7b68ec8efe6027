/*
 * Connects a WebTaskActivity to its layout. The constructor finds the web view and main layout and
 * stores them in the activity's fields. It also gives the back button and the right icon debounced
 * click listeners, and both call the activity's onViewClicked. The two clickable views are kept
 * here so unbind can later clear the fields and listeners, which may happen only once after
 * binding.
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

public class WebTaskActivity_ViewBinding implements Unbinder {
  private WebTaskActivity target;

  private View btnBackView;

  private View ivRightView;

  @UiThread
  public WebTaskActivity_ViewBinding(WebTaskActivity target) {
    // Uses the window's decor view as the root, so each lookup searches the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebTaskActivity_ViewBinding(final WebTaskActivity target, View source) {
    this.target = target;

    View view;
    target.myWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'myWebView'", WebView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    // Kept so unbind can detach this listener later.
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'onViewClicked'");
    ivRightView = view;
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
    WebTaskActivity target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWebView = null;
    target.mainLayout = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
  }
}
