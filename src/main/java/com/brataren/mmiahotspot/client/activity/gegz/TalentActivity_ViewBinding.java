/*
 * Binder that ButterKnife.bind creates for TalentActivity. Its constructor finds the title and
 * list views, stores them in the activity's fields, and sends back-button taps to OnClick through
 * a debouncing listener. unbind undoes all of this.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class TalentActivity_ViewBinding implements Unbinder {
  private TalentActivity target;

  private View viewBtnBack;

  @UiThread
  public TalentActivity_ViewBinding(TalentActivity target) {
    // With no source given, the activity's decor view is the root, so lookups search the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TalentActivity_ViewBinding(final TalentActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvTalent = Utils.findRequiredViewAsType(source, R.id.rv_talent, "field 'rvTalent'", RecyclerView.class);
    // Stored so that unbind can remove the listener, which holds a reference to the activity.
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
    TalentActivity target = this.target;
    // target is cleared on the first unbind, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvTalent = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
