/*
 * Wires a WebADDetailActivity to its layout with Butter Knife. The constructor looks up five views
 * by id into the activity's fields and routes clicks on the right icon and the back button to
 * onViewClicked. unbind undoes both, and may be called once.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.MoveScaleRotateView;

public class WebADDetailActivity_ViewBinding implements Unbinder {
  private WebADDetailActivity target;

  /**
   * Views that got a click listener are kept here so unbind can detach them, because each listener
   * captures the activity.
   */
  private View viewBtnBack;

  private View viewIvRight;

  @UiThread
  public WebADDetailActivity_ViewBinding(WebADDetailActivity target) {
    // Uses the window's decor view as the search root, so every id in the activity's whole view
    // tree can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebADDetailActivity_ViewBinding(final WebADDetailActivity target, View source) {
    this.target = target;

    View view;
    target.rlCoin = Utils.findRequiredViewAsType(source, R.id.layout_coin, "field 'rlCoin'", MoveScaleRotateView.class);
    // One lookup serves both the rightImage field and the click handler. If the view is missing,
    // it throws, and the quoted description appears in the message.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'rightImage' and method 'onViewClicked'");
    target.rightImage = Utils.castView(view, R.id.iv_right, "field 'rightImage'", ImageView.class);
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.myWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'myWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    viewBtnBack = view;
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
    WebADDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCoin = null;
    target.rightImage = null;
    target.tvTitle = null;
    target.mainLayout = null;
    target.myWebView = null;

    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
