/*
 * Binds DiscussListActivity's title, back button, divider and list fields from its view tree, and
 * sends back-button clicks to the activity's OnClick. unbind clears those fields and the listener,
 * and may run only once.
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

public class DiscussListActivity_ViewBinding implements Unbinder {
  private DiscussListActivity target;

  /**
   * Kept so unbind can detach the back button's listener.
   */
  private View btnBackView;

  @UiThread
  public DiscussListActivity_ViewBinding(DiscussListActivity target) {
    // Searches from the window's decor view, so all four ids must be in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscussListActivity_ViewBinding(final DiscussListActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // A missing id, or a view of the wrong type in castView, fails here with the quoted field name
    // in the message.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'OnClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // The debouncing listener ignores a click that arrives while another is still being handled.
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
    DiscussListActivity target = this.target;
    // A repeated unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnBack = null;
    target.ivLine = null;
    target.rvDiscuss = null;

    // Detaching the listener releases the anonymous class that holds the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
