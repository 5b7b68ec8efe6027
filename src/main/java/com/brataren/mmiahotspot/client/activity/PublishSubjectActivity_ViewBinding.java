/*
 * Connects PublishSubjectActivity's fields and click handling to views found under a root view.
 * The constructor looks up seven views straight into the activity's fields, plus the subject text
 * view. It routes clicks on the back button, right title button, subject text and location area to
 * target.onClick through DebouncingOnClickListener. It keeps those four clickable views so unbind
 * can detach their listeners before nulling every bound field, and unbind may run only once.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.view.SwipeMenuRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

/**
 * Binds the views and click handlers of PublishSubjectActivity (written by hand in the form ButterKnife generates).
 */
public class PublishSubjectActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null and uses that as the guard against a second call.
   */
  private PublishSubjectActivity target;

  /**
   * Like the three fields below, kept only so unbind can remove this view's click listener.
   */
  private View viewBtnBack;

  private View viewTvRight;

  private View viewTvSubject;

  private View viewClickLocation;

  @UiThread
  public PublishSubjectActivity_ViewBinding(PublishSubjectActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishSubjectActivity_ViewBinding(final PublishSubjectActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing or the view has the wrong type, and
    // the error message names the field.
    target.editTextTitle = Utils.findRequiredViewAsType(source, R.id.et_pics_title, "field 'editTextTitle'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_picture, "field 'recyclerView'", SwipeMenuRecyclerView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    target.tvTitleCount = Utils.findRequiredViewAsType(source, R.id.tv_title_count, "field 'tvTitleCount'", TextView.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack = view;
    // DebouncingOnClickListener lets a click through and ignores repeat clicks that arrive before
    // the first has been handled; all four views forward to the same onClick, which tells them
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onClick'");
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_subject is both a bound field and a click source, so it is found once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_subject, "field 'tvSubject' and method 'onClick'");
    target.tvSubject = Utils.castView(view, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    viewTvSubject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_location, "method 'onClick'");
    viewClickLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishSubjectActivity target = this.target;
    // A second call throws here before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextTitle = null;
    target.recyclerView = null;
    target.rootLayout = null;
    target.rlProgress = null;
    target.tvTitleCount = null;
    target.tvSubject = null;
    target.ivLocation = null;
    target.tvLocation = null;

    // Listeners are cleared so the views stop calling into the activity, and then the stored view
    // references are dropped.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewTvSubject.setOnClickListener(null);
    viewTvSubject = null;
    viewClickLocation.setOnClickListener(null);
    viewClickLocation = null;
  }
}
