/*
 * Connects OldMovieFragment to its layout. The constructor finds each required view by id, stores
 * it in the fragment's fields and routes taps on the publish and search icons to OnClick; unbind
 * undoes all of this.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.BulletinView;
import com.brataren.mmiahotspot.client.view.SlidingTabLayout;

public class OldMovieFragment_ViewBinding implements Unbinder {
  private OldMovieFragment target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View publishView;

  private View searchView;

  @UiThread
  public OldMovieFragment_ViewBinding(final OldMovieFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.home_tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.bulletinView = Utils.findRequiredViewAsType(source, R.id.bulletin_view, "field 'bulletinView'", BulletinView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_publish, "method 'OnClick'");
    publishView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
    // reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'OnClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OldMovieFragment target = this.target;
    // A second unbind throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tabLayout = null;
    target.rlTop = null;
    target.bulletinView = null;
    target.llContent = null;

    // Removing the listeners drops the views' references to the fragment.
    publishView.setOnClickListener(null);
    publishView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
