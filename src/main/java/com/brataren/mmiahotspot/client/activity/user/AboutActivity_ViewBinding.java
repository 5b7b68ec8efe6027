/*
 * Binds AboutActivity's text views, update divider, button row and update panel from a root view.
 * Clicks on back, check-update, market, update and later all go to the activity's onViewClicked.
 * The one-argument constructor uses the window's decor view as that root, and each required lookup
 * throws when its id is absent. unbind nulls every bound field and removes the listener from all
 * five clickable views, and it may run only once.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * One field per clickable view, so unbind can detach each listener from the view it was set on.
   */
  private View viewTvMarket;

  private View viewBtnBack;

  private View viewLlCheckUpdate;

  private View viewTvUpdate;

  private View viewTvLater;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAboutVersion = Utils.findRequiredViewAsType(source, R.id.tv_about_version, "field 'tvAboutVersion'", TextView.class);
    target.tvAboutDes = Utils.findRequiredViewAsType(source, R.id.tv_about_des, "field 'tvAboutDes'", TextView.class);
    // tv_market is both a bound field and a click source. It is found once, then cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_market, "field 'tvMarket' and method 'onViewClicked'");
    target.tvMarket = Utils.castView(view, R.id.tv_market, "field 'tvMarket'", TextView.class);
    viewTvMarket = view;
    // The debouncing wrapper filters rapid repeat clicks before onViewClicked runs its own
    // ClickUtil check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textVersion = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'textVersion'", TextView.class);
    target.tvHasNew = Utils.findRequiredViewAsType(source, R.id.tv_hasnew, "field 'tvHasNew'", TextView.class);
    // R.id.title is bound to the field tvVersion, which shows the server version in the update
    // panel.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvVersion'", TextView.class);
    target.tvForcedUpdate = Utils.findRequiredViewAsType(source, R.id.tv_forced_update, "field 'tvForcedUpdate'", TextView.class);
    // The divider is bound as a plain View, so no type cast is checked here.
    target.updateLine = Utils.findRequiredView(source, R.id.line_update, "field 'updateLine'");
    target.llUpdate = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'llUpdate'", LinearLayout.class);
    target.updateView = Utils.findRequiredViewAsType(source, R.id.rl_update, "field 'updateView'", RelativeLayout.class);
    // Back, check-update, update and later are bound only for clicks and get no field.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_checkupdate, "method 'onViewClicked'");
    viewLlCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update, "method 'onViewClicked'");
    viewTvUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_later, "method 'onViewClicked'");
    viewTvLater = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first, so a repeated unbind throws at the check above.
    this.target = null;

    target.tvTitle = null;
    target.tvAboutVersion = null;
    target.tvAboutDes = null;
    target.tvMarket = null;
    target.textVersion = null;
    target.tvHasNew = null;
    target.tvVersion = null;
    target.tvForcedUpdate = null;
    target.updateLine = null;
    target.llUpdate = null;
    target.updateView = null;

    // Removing each listener drops its reference to target, so the views stop holding the
    // activity.
    viewTvMarket.setOnClickListener(null);
    viewTvMarket = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewLlCheckUpdate.setOnClickListener(null);
    viewLlCheckUpdate = null;
    viewTvUpdate.setOnClickListener(null);
    viewTvUpdate = null;
    viewTvLater.setOnClickListener(null);
    viewTvLater = null;
  }
}
