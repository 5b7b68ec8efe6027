/*
 * Binds MyDiscussActivity's title, back button, divider and list from the activity's view tree,
 * and routes back-button clicks to its OnClick method. unbind releases the fields and the
 * listener, and a second call is an error.
 */
package com.brataren.mmiahotspot.client.activity.discuss;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class MyDiscussActivity_ViewBinding implements Unbinder {
  private MyDiscussActivity target;

  /**
   * Held only so unbind can remove the back button's listener.
   */
  private View btnBackView;

  @UiThread
  public MyDiscussActivity_ViewBinding(MyDiscussActivity target) {
    // The decor view is the lookup root, so each bound id must exist in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDiscussActivity_ViewBinding(final MyDiscussActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The lookup fails with the quoted description if btn_back is missing, and castView fails if
    // the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'OnClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // Clicks that arrive while an earlier one is still being dispatched are dropped by the
    // debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.activity_content_line, "field 'ivLine'", ImageView.class);
    target.rvDiscuss = Utils.findRequiredViewAsType(source, R.id.rv_discuss_all, "field 'rvDiscuss'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDiscussActivity target = this.target;
    // Throws on a second call, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnBack = null;
    target.ivLine = null;
    target.rvDiscuss = null;

    // Clearing the listener stops the button from holding the activity through the captured
    // target.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
