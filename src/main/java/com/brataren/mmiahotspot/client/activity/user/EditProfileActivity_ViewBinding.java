/*
 * Binds the views of EditProfileActivity's layout into its fields. It sends clicks on the back,
 * head picture, nickname, sex, description and save views to the activity's single onViewClicked
 * handler. The constructor looks up each view in a source view, and Utils throws when a required
 * id is missing. Every clickable view is kept in a field so that unbind can later detach its
 * listener. unbind clears the activity's fields and the listeners, and a second call throws.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.client.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is what marks the bindings as
   * already cleared.
   */
  private EditProfileActivity target;

  /**
   * The clickable views are held here only so unbind can remove their listeners; the activity has
   * no fields for them.
   */
  private View viewBack;

  private View viewDesc;

  private View viewNickname;

  private View viewHeadPic;

  private View viewSex;

  private View viewSave;

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    // Without an explicit source, views are searched in the window's decor view, so this must run
    // after the activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view is not of the given class, findRequiredViewAsType throws an
    // exception naming the field description instead of leaving the field null.
    target.imgHeadPic = Utils.findRequiredViewAsType(source, R.id.img_head_pic, "field 'imgHeadPic'", RoundedImageView.class);
    target.textUserName = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'textUserName'", TextView.class);
    target.textNickName = Utils.findRequiredViewAsType(source, R.id.text_nickname, "field 'textNickName'", TextView.class);
    target.tvNickNameDes = Utils.findRequiredViewAsType(source, R.id.tv_nickname_des, "field 'tvNickNameDes'", TextView.class);
    target.textSex = Utils.findRequiredViewAsType(source, R.id.text_sex, "field 'textSex'", TextView.class);
    target.tvDescDes = Utils.findRequiredViewAsType(source, R.id.tv_desc_des, "field 'tvDescDes'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'tvDesc'", TextView.class);
    // The same local is reused for each clickable id. The description string appears in the
    // exception if the id is not found.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    viewBack = view;
    // DebouncingOnClickListener filters out repeated clicks in quick succession before calling
    // doClick, so a double tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners forward to the same method, which has to tell the views apart by the
        // id of v.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_head_pic, "method 'onViewClicked'");
    viewHeadPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_nickname, "method 'onViewClicked'");
    viewNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sex, "method 'onViewClicked'");
    viewSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_desc, "method 'onViewClicked'");
    viewDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and nulled first, so a second unbind hits the check and
    // throws instead of clearing again.
    EditProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHeadPic = null;
    target.textUserName = null;
    target.textNickName = null;
    target.tvNickNameDes = null;
    target.textSex = null;
    target.tvDescDes = null;
    target.tvDesc = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewHeadPic.setOnClickListener(null);
    viewHeadPic = null;
    viewNickname.setOnClickListener(null);
    viewNickname = null;
    viewSex.setOnClickListener(null);
    viewSex = null;
    viewDesc.setOnClickListener(null);
    viewDesc = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
