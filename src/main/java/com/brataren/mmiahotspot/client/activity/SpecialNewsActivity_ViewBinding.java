/*
 * Binds the views of SpecialNewsActivity's layout to its annotated fields and sends clicks on the
 * back and share buttons to its onClick. The constructor looks up each required view by id and
 * type. It gives the two clickable views debouncing listeners and keeps them so unbind can detach
 * them. unbind then clears every field the constructor set, and it can run only once.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.SpecialNavigationBar;

public class SpecialNewsActivity_ViewBinding implements Unbinder {
  private SpecialNewsActivity target;

  private View btnBackView;

  private View ivShareView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public SpecialNewsActivity_ViewBinding(SpecialNewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpecialNewsActivity_ViewBinding(final SpecialNewsActivity target, View source) {
    this.target = target;

    View view;
    target.activitySpecial = Utils.findRequiredViewAsType(source, R.id.activity_special, "field 'activitySpecial'", RelativeLayout.class);
    target.ablSpecialNews = Utils.findRequiredViewAsType(source, R.id.abl_special_news, "field 'ablSpecialNews'", AppBarLayout.class);
    target.ctSpecial = Utils.findRequiredViewAsType(source, R.id.ct_special, "field 'ctSpecial'", CollapsingToolbarLayout.class);
    target.rvSpecial = Utils.findRequiredViewAsType(source, R.id.rv_special, "field 'rvSpecial'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.tvSimpleContent = Utils.findRequiredViewAsType(source, R.id.tv_simple_content, "field 'tvSimpleContent'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarTitle'", Toolbar.class);
    // dividerTitle is looked up as a plain View, so no type check is made for it.
    target.dividerTitle = Utils.findRequiredView(source, R.id.divider_title, "field 'dividerTitle'");
    // The same view is stored in the field, kept for unbind and given the click listener; the
    // debouncing listener drops rapid repeated clicks.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_white, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.iv_share_white, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivFocus = Utils.findRequiredViewAsType(source, R.id.iv_special_focus, "field 'ivFocus'", ImageView.class);
    target.ivSubDeleted = Utils.findRequiredViewAsType(source, R.id.iv_sub_deleted, "field 'ivSubDeleted'", ImageView.class);
    target.specialTab = Utils.findRequiredViewAsType(source, R.id.special_tabLayout, "field 'specialTab'", SpecialNavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialNewsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activitySpecial = null;
    target.ablSpecialNews = null;
    target.ctSpecial = null;
    target.rvSpecial = null;
    target.tvTitle = null;
    target.tvTitle2 = null;
    target.tvSimpleContent = null;
    target.toolbarTitle = null;
    target.dividerTitle = null;
    target.btnBack = null;
    target.ivShare = null;
    target.ivFocus = null;
    target.ivSubDeleted = null;
    target.specialTab = null;

    // Removing the listeners drops their references to the activity, whose onClick they call.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;

    this.target = null;
  }
}
