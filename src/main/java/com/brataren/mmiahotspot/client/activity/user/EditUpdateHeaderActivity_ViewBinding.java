/*
 * Binds EditUpdateHeaderActivity's head picture view and its take and pick buttons. Clicks on the
 * two buttons and on rl_main are sent to the activity's onClick. Each button is looked up once and
 * serves as both a field and a click source, while rl_main only gets a listener. unbind undoes
 * this once and throws if called again.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class EditUpdateHeaderActivity_ViewBinding implements Unbinder {
  private EditUpdateHeaderActivity target;

  /**
   * Kept only so unbind can clear their listeners.
   */
  private View viewTake;

  private View viewPick;

  private View viewMain;

  @UiThread
  public EditUpdateHeaderActivity_ViewBinding(EditUpdateHeaderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditUpdateHeaderActivity_ViewBinding(final EditUpdateHeaderActivity target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_head_pic, "field 'imageView'", ImageView.class);
    // One lookup serves both the field and the listener. castView then checks that the view is a
    // TextView and throws with the field description if it is not.
    view = Utils.findRequiredView(source, R.id.btn_take, "field 'btnTake' and method 'onClick'");
    target.btnTake = Utils.castView(view, R.id.btn_take, "field 'btnTake'", TextView.class);
    viewTake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pick, "field 'btnPick' and method 'onClick'");
    target.btnPick = Utils.castView(view, R.id.btn_pick, "field 'btnPick'", TextView.class);
    viewPick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The activity has no field for rl_main, so its view is stored only here.
    view = Utils.findRequiredView(source, R.id.rl_main, "method 'onClick'");
    viewMain = view;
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
    EditUpdateHeaderActivity target = this.target;
    // Because target is nulled before anything is cleared, any later unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.btnTake = null;
    target.btnPick = null;

    // Clearing the listeners releases the anonymous classes that reference the activity.
    viewTake.setOnClickListener(null);
    viewTake = null;
    viewPick.setOnClickListener(null);
    viewPick = null;
    viewMain.setOnClickListener(null);
    viewMain = null;
  }
}
