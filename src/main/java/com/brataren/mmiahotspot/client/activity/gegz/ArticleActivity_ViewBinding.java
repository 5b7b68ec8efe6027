/*
 * Wires ArticleActivity's back, search and publish views to its OnClick method through
 * ButterKnife's debouncing listeners, and keeps each view so unbind can detach it. No view fields
 * of the activity are set.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class ArticleActivity_ViewBinding implements Unbinder {
  private ArticleActivity target;

  private View viewBtnBack;

  private View viewRlSearch;

  private View viewIvPublish;

  @UiThread
  public ArticleActivity_ViewBinding(ArticleActivity target) {
    // Searches from the decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleActivity_ViewBinding(final ArticleActivity target, View source) {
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
    ArticleActivity target = this.target;
    // A second unbind throws instead of repeating the clean-up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners means the views no longer call into the activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewRlSearch.setOnClickListener(null);
    viewRlSearch = null;
    viewIvPublish.setOnClickListener(null);
    viewIvPublish = null;
  }
}
