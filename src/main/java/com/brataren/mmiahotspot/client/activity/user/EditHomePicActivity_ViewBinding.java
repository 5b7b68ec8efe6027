/*
 * Binds EditHomePicActivity's image field and two button fields to its layout. It routes clicks
 * from four views into the activity's onClick, matching the ids in that method's @OnClick list.
 * The clickable views are kept so that unbind can detach their listeners and clear the activity's
 * fields, and unbind may run only once.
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

public class EditHomePicActivity_ViewBinding implements Unbinder {
  private EditHomePicActivity target;

  private View takeView;
  private View pickView;
  private View systemView;
  private View backView;

  @UiThread
  public EditHomePicActivity_ViewBinding(EditHomePicActivity target) {
    // Searches the decor view, so the layout must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditHomePicActivity_ViewBinding(final EditHomePicActivity target, View source) {
    this.target = target;

    View view;
    // The image view has no click handling, so it is looked up and cast in one step.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_head_pic, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_take, "field 'btnTake' and method 'onClick'");
    target.btnTake = Utils.castView(view, R.id.btn_take, "field 'btnTake'", TextView.class);
    takeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pick, "field 'btnPick' and method 'onClick'");
    target.btnPick = Utils.castView(view, R.id.btn_pick, "field 'btnPick'", TextView.class);
    pickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_system and btn_back are bound only for clicks; onClick maps tv_system to the delete
    // dialog and btn_back to exitWithResult.
    view = Utils.findRequiredView(source, R.id.tv_system, "method 'onClick'");
    systemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backView = view;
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
    EditHomePicActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.btnTake = null;
    target.btnPick = null;

    // Detaching each listener releases the activity reference captured by its anonymous listener.
    takeView.setOnClickListener(null);
    takeView = null;
    pickView.setOnClickListener(null);
    pickView = null;
    systemView.setOnClickListener(null);
    systemView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
