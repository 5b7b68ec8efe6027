/*
 * Connects HomeActivity's layout to its fields and click handler: three views are stored straight
 * into the activity, and one more is both stored and made clickable. In all, five views get a
 * debouncing listener that forwards the tapped view to target.onClick, which tells them apart by
 * id. The one-argument constructor searches the window's decor view, and each required lookup
 * fails at once if its id is missing from the layout. unbind reverses every step exactly once,
 * clearing the activity's fields, detaching each listener and dropping every held view.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.MoveScaleRotateView;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private HomeActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners later.
   */
  private View getCoinView;

  private View closeCoinView;

  private View publishView;

  private View settingView;

  private View laterSettingView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.layoutGuide = Utils.findRequiredViewAsType(source, R.id.layout_guide, "field 'layoutGuide'", LinearLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'rootLayout'", RelativeLayout.class);
    target.rlCoin = Utils.findRequiredViewAsType(source, R.id.layout_coin, "field 'rlCoin'", MoveScaleRotateView.class);
    // rl_publish is both a bound field and a click source, so it is found as a plain View and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.rl_publish, "field 'rlPublish' and method 'onClick'");
    target.rlPublish = Utils.castView(view, R.id.rl_publish, "field 'rlPublish'", RelativeLayout.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_setting, iv_close_coin, iv_get_coin and tv_later_setting have no field in the activity,
    // only a listener, so just the view reference is kept.
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_coin, "method 'onClick'");
    closeCoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_get_coin, "method 'onClick'");
    getCoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_later_setting, "method 'onClick'");
    laterSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // unbind may run only once; any later call throws instead of clearing already-null state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutGuide = null;
    target.rootLayout = null;
    target.rlCoin = null;
    target.rlPublish = null;

    // Removing the listeners drops the anonymous classes' hold on the activity, so the views no
    // longer reach it after unbinding.
    publishView.setOnClickListener(null);
    publishView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    closeCoinView.setOnClickListener(null);
    closeCoinView = null;
    getCoinView.setOnClickListener(null);
    getCoinView = null;
    laterSettingView.setOnClickListener(null);
    laterSettingView = null;
  }
}
