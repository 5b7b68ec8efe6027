/*
 * Binds the video picker's grid, category button, empty-video tip and popup anchor into the
 * fragment's fields, and sends debounced category-button taps to onViewClicked. Each view is
 * required, and a missing id fails when the binding is made. unbind clears the fields and detaches
 * the listener, and it may run only once.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class VideoSelectorFragment_ViewBinding implements Unbinder {
  private VideoSelectorFragment target;

  /**
   * Kept so that unbind can detach the category button's listener.
   */
  private View categoryClickView;

  @UiThread
  public VideoSelectorFragment_ViewBinding(final VideoSelectorFragment target, View source) {
    this.target = target;

    View view;
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGridView'", GridView.class);
    // The category button is both the mCategoryText field and the click target, so it is looked up
    // once and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.category_btn, "field 'mCategoryText' and method 'onViewClicked'");
    target.mCategoryText = Utils.castView(view, R.id.category_btn, "field 'mCategoryText'", TextView.class);
    categoryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvVideoTip = Utils.findRequiredViewAsType(source, R.id.tv_video_tip, "field 'tvVideoTip'", TextView.class);
    target.mPopupAnchorView = Utils.findRequiredViewAsType(source, R.id.footer, "field 'mPopupAnchorView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSelectorFragment target = this.target;
    // Calling unbind twice throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.mCategoryText = null;
    target.tvVideoTip = null;
    target.mPopupAnchorView = null;

    // Clearing the listener drops the anonymous listener's reference to the fragment.
    categoryClickView.setOnClickListener(null);
    categoryClickView = null;
  }
}
