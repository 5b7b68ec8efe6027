/*
 * Binder that ButterKnife.bind creates for VideoListActivity. It binds tvTitle and gives both the
 * right icon and the back button a debouncing listener that forwards to OnClick. Both clickable
 * views are kept so unbind can detach their listeners and clear the title field, and a second
 * unbind throws.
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

public class VideoListActivity_ViewBinding implements Unbinder {
  private VideoListActivity target;

  private View viewIvRight;

  private View viewBtnBack;

  @UiThread
  public VideoListActivity_ViewBinding(VideoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoListActivity_ViewBinding(final VideoListActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // findRequiredView throws if the layout has no iv_right, so activity_fragment must contain it
    // even though the handler takes no action for it.
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'OnClick'");
    viewIvRight = view;
    // The debouncing listener ignores further taps that arrive in the same main-thread pass, so a
    // fast double tap on back calls finishWithAnim once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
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
    VideoListActivity target = this.target;
    // target is cleared on the first call, so a repeated unbind is rejected here instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    // Each anonymous listener captures target, so it is removed from the view itself; this keeps
    // the activity from staying reachable through a view that outlives it.
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
