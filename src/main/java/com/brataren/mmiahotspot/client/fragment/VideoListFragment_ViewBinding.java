/*
 * Binds the list screen's views from the inflated layout into the fragment's fields, and routes
 * debounced taps on the search icon to the fragment's onClick. The constructor looks up each
 * required view by id and fails if one is missing. unbind must be called once per binding: it
 * clears the fields and detaches the click listener.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.brataren.mmiahotspot.client.R;

public class VideoListFragment_ViewBinding implements Unbinder {
  private VideoListFragment target;

  /**
   * Kept only so that unbind can remove the listener it set on the search icon.
   */
  private View searchClickView;

  @UiThread
  public VideoListFragment_ViewBinding(final VideoListFragment target, View source) {
    this.target = target;

    View view;
    target.rlRecommend = Utils.findRequiredViewAsType(source, R.id.rl_recommend, "field 'rlRecommend'", RelativeLayout.class);
    target.tvRecommed = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommed'", TextView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.list_recycler, "field 'recycler'", RecyclerView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootlayout, "field 'rootLayout'", LinearLayout.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlSearch'", RelativeLayout.class);
    // The search icon is both a bound field and a click target, so it is looked up once and then
    // cast; the description string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListFragment target = this.target;
    // A second unbind on the same binding throws here, because target was set to null by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRecommend = null;
    target.tvRecommed = null;
    target.refresh = null;
    target.recycler = null;
    target.rootLayout = null;
    target.rlSearch = null;
    target.ivSearch = null;

    // Removing the listener drops the anonymous listener's reference to the fragment.
    searchClickView.setOnClickListener(null);
    searchClickView = null;
  }
}
