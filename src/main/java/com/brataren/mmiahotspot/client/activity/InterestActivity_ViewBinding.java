/*
 * Wires InterestActivity's views by id. It assigns tvChoose, rvInterest, cbInterest and
 * tvAgreement, and sends clicks on the choose and agreement views to target.onClick through
 * DebouncingOnClickListener. Each lookup throws if the id is missing or the view has the wrong
 * type, naming the field in the message. unbind undoes all of this once.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class InterestActivity_ViewBinding implements Unbinder {
  private InterestActivity target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View tvChooseView;

  private View tvAgreementView;

  @UiThread
  public InterestActivity_ViewBinding(InterestActivity target) {
    // Uses the activity's decor view as the root in which the ids are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterestActivity_ViewBinding(final InterestActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_choose, "field 'tvChoose' and method 'onClick'");
    target.tvChoose = Utils.castView(view, R.id.tv_choose, "field 'tvChoose'", TextView.class);
    tvChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvInterest = Utils.findRequiredViewAsType(source, R.id.rv_interest, "field 'rvInterest'", RecyclerView.class);
    target.cbInterest = Utils.findRequiredViewAsType(source, R.id.checkbox_interest, "field 'cbInterest'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onClick'");
    target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InterestActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChoose = null;
    target.rvInterest = null;
    target.cbInterest = null;
    target.tvAgreement = null;

    tvChooseView.setOnClickListener(null);
    tvChooseView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
  }
}
