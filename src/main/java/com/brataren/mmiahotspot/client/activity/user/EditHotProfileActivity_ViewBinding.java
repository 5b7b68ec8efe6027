/*
 * Binds EditHotProfileActivity's profile fields to its layout and wires eight clickable views to
 * the activity's onViewClicked. The constructor looks up sixteen field views by id under a source
 * view and casts each to the field's declared type. It attaches a debouncing listener to the four
 * row layouts and to the back button, sex row, head area and save text. References to the
 * clickable views stay here so that unbind, which may run only once, can remove their listeners
 * after clearing the activity's fields.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.client.R;

public class EditHotProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the repeat-call check there relies on it.
   */
  private EditHotProfileActivity target;

  /**
   * Eight clickable views. Four of them also fill activity fields, while back, sex, head and save
   * exist only here, so these references are the only way unbind can reach their listeners.
   */
  private View nicknameView;
  private View descView;
  private View contactView;
  private View numberView;
  private View backView;
  private View sexView;
  private View headView;
  private View saveView;

  @UiThread
  public EditHotProfileActivity_ViewBinding(EditHotProfileActivity target) {
    // Defaults the search root to the window's decor view, so binding must follow setting the
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditHotProfileActivity_ViewBinding(final EditHotProfileActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws an exception naming the field if the id is missing
    // or the view is not of the given class, so a layout change shows up at bind time.
    target.imgHeadPic = Utils.findRequiredViewAsType(source, R.id.img_head_pic, "field 'imgHeadPic'", RoundedImageView.class);
    target.tvHeaderAuditing = Utils.findRequiredViewAsType(source, R.id.tv_header_auditing, "field 'tvHeaderAuditing'", ImageView.class);
    target.textUserName = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'textUserName'", TextView.class);
    target.textNickName = Utils.findRequiredViewAsType(source, R.id.text_nickname, "field 'textNickName'", TextView.class);
    target.ivNameAuditing = Utils.findRequiredViewAsType(source, R.id.tv_nickname_auditing, "field 'ivNameAuditing'", ImageView.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.text_contact, "field 'tvContact'", TextView.class);
    target.tvContactAuditing = Utils.findRequiredViewAsType(source, R.id.tv_contact_auditing, "field 'tvContactAuditing'", ImageView.class);
    target.tvNumberAuditing = Utils.findRequiredViewAsType(source, R.id.tv_number_auditing, "field 'tvNumberAuditing'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'tvDesc'", TextView.class);
    target.textNumber = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'textNumber'", TextView.class);
    target.ivDescAuditing = Utils.findRequiredViewAsType(source, R.id.tv_desc_auditing, "field 'ivDescAuditing'", ImageView.class);
    // The row layouts are both fields and click targets: one lookup feeds castView for the field
    // and also the listener below.
    view = Utils.findRequiredView(source, R.id.ll_nickname, "field 'llNickName' and method 'onViewClicked'");
    target.llNickName = Utils.castView(view, R.id.ll_nickname, "field 'llNickName'", RelativeLayout.class);
    nicknameView = view;
    // Every listener forwards the clicked View to the same onViewClicked, so that one method
    // handles all eight targets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_desc, "field 'llDesc' and method 'onViewClicked'");
    target.llDesc = Utils.castView(view, R.id.ll_desc, "field 'llDesc'", RelativeLayout.class);
    descView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_contact, "field 'llContact' and method 'onViewClicked'");
    target.llContact = Utils.castView(view, R.id.ll_contact, "field 'llContact'", RelativeLayout.class);
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_number, "field 'llNumber' and method 'onViewClicked'");
    target.llNumber = Utils.castView(view, R.id.ll_number, "field 'llNumber'", RelativeLayout.class);
    numberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textSex = Utils.findRequiredViewAsType(source, R.id.text_sex, "field 'textSex'", TextView.class);
    // The remaining four targets have no activity field and are bound for clicks only.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sex, "method 'onViewClicked'");
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_head, "method 'onViewClicked'");
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    saveView = view;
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
    EditHotProfileActivity target = this.target;
    // Throws on a repeat call instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHeadPic = null;
    target.tvHeaderAuditing = null;
    target.textUserName = null;
    target.textNickName = null;
    target.ivNameAuditing = null;
    target.tvContact = null;
    target.tvContactAuditing = null;
    target.tvNumberAuditing = null;
    target.tvDesc = null;
    target.textNumber = null;
    target.ivDescAuditing = null;
    target.llNickName = null;
    target.llDesc = null;
    target.llContact = null;
    target.llNumber = null;
    target.textSex = null;

    // Listeners are removed after the fields are cleared. Each removal drops the activity
    // reference held by that view's anonymous listener.
    nicknameView.setOnClickListener(null);
    nicknameView = null;
    descView.setOnClickListener(null);
    descView = null;
    contactView.setOnClickListener(null);
    contactView = null;
    numberView.setOnClickListener(null);
    numberView = null;
    backView.setOnClickListener(null);
    backView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    headView.setOnClickListener(null);
    headView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
