/*
 * Links the back button of PicHackImageActivity to its OnClick method and removes that link again
 * in unbind. The constructor throws if btn_back is missing from the source view. Because unbind
 * nulls target first, calling it twice throws IllegalStateException.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class PicHackImageActivity_ViewBinding implements Unbinder {
  private PicHackImageActivity target;

  private View viewBtnBack;

  @UiThread
  public PicHackImageActivity_ViewBinding(PicHackImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicHackImageActivity_ViewBinding(final PicHackImageActivity target, View source) {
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
  }

  @Override
  @CallSuper
  public void unbind() {
    PicHackImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
