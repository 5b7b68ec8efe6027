/*
 * Connects MyNeedSupplyActivity's title field and back-button handler to views under a source
 * view. The constructor fills tvTitle and attaches a debouncing listener that forwards back-button
 * clicks to the activity's OnClick, keeping the button so unbind can detach it. unbind clears the
 * field and the listener and refuses to run twice.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class MyNeedSupplyActivity_ViewBinding implements Unbinder {
  private MyNeedSupplyActivity target;

  private View btnBackView;

  @UiThread
  public MyNeedSupplyActivity_ViewBinding(MyNeedSupplyActivity target) {
    // Searching from the decor view means the activity's layout must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyNeedSupplyActivity_ViewBinding(final MyNeedSupplyActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);

    view = Utils.findRequiredView(source, R.id.btn_back, "method 'OnClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyNeedSupplyActivity target = this.target;
    // Clearing target on the first call makes any repeated unbind fail here instead of touching
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
