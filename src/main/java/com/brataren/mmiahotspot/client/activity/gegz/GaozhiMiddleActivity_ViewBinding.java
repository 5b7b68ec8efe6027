/*
 * Binds a GaozhiMiddleActivity layout: it stores five views into the activity's fields and routes
 * clicks from four views to the activity's OnClick(View), which switches on view id. The apply
 * button and both publish icons are stored and clickable, so each is looked up once, cast, and
 * also kept in a field here; the back button is clickable only. Unbind nulls the activity fields
 * and removes all four listeners, and a second call throws.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class GaozhiMiddleActivity_ViewBinding implements Unbinder {
  private GaozhiMiddleActivity target;

  /**
   * Fields here hold the clicked views so unbind can remove their listeners; they are separate
   * from the activity's own fields.
   */
  private View viewTvBtn;

  private View viewIvPublishArticle;

  private View viewIvPublishCreative;

  private View viewBtnBack;

  @UiThread
  public GaozhiMiddleActivity_ViewBinding(GaozhiMiddleActivity target) {
    // Uses the decor view as lookup root; the activity calls ButterKnife.bind after
    // setContentView, so the layout is in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GaozhiMiddleActivity_ViewBinding(final GaozhiMiddleActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // A missing tv_btn id, or one that is not a TextView, makes binding throw
    // IllegalStateException naming tvBtn and OnClick.
    view = Utils.findRequiredView(source, R.id.tv_btn, "field 'tvBtn' and method 'OnClick'");
    target.tvBtn = Utils.castView(view, R.id.tv_btn, "field 'tvBtn'", TextView.class);
    viewTvBtn = view;
    // The debouncing listener ignores a click that comes before its re-enable callback runs on the
    // main thread, so a double tap cannot start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_publish_article, "field 'ivPublishArticle' and method 'OnClick'");
    target.ivPublishArticle = Utils.castView(view, R.id.iv_publish_article, "field 'ivPublishArticle'", ImageView.class);
    viewIvPublishArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_publish_creative, "field 'ivPublishCreative' and method 'OnClick'");
    target.ivPublishCreative = Utils.castView(view, R.id.iv_publish_creative, "field 'ivPublishCreative'", ImageView.class);
    viewIvPublishCreative = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The background image is stored only; initViews swaps its image for types 1 and 2.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_gaozhi, "field 'ivBg'", ImageView.class);
    // The back button has no activity field, so this binding's field is its only reference.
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
    GaozhiMiddleActivity target = this.target;
    // Because target is nulled right after this check, only the first unbind clears anything and
    // later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvBtn = null;
    target.ivPublishArticle = null;
    target.ivPublishCreative = null;
    target.ivBg = null;

    // Listeners come off the same View objects they were set on, so no click reaches the activity
    // after unbind.
    viewTvBtn.setOnClickListener(null);
    viewTvBtn = null;
    viewIvPublishArticle.setOnClickListener(null);
    viewIvPublishArticle = null;
    viewIvPublishCreative.setOnClickListener(null);
    viewIvPublishCreative = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
