/*
 * Wires the back button, search row and publish icon of a CreativeActivity layout to the
 * activity's single OnClick(View) handler, and later detaches them. The two-argument constructor
 * looks each view up by id under the source view and keeps it in a field, because unbind needs
 * those same View objects to clear their listeners. Unbind may run only once; a second call
 * throws.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class CreativeActivity_ViewBinding implements Unbinder {
  private CreativeActivity target;

  private View viewBtnBack;

  private View viewRlSearch;

  private View viewIvPublish;

  @UiThread
  public CreativeActivity_ViewBinding(CreativeActivity target) {
    // Searches from the window's decor view, so the activity's content view has to be set before
    // this runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreativeActivity_ViewBinding(final CreativeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'OnClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_search, "method 'OnClick'");
    viewRlSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_publish, "method 'OnClick'");
    viewIvPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target right after this check is what makes a repeated unbind throw instead of
    // touching the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewRlSearch.setOnClickListener(null);
    viewRlSearch = null;
    viewIvPublish.setOnClickListener(null);
    viewIvPublish = null;
  }
}
