/*
 * Wires CompanyAuthActivity's annotated fields and click method to its layout, in ButterKnife's
 * generated style. The constructor looks up each view by id under a root view and assigns it to
 * the activity's field. It also gives the five clickable views a debouncing listener that forwards
 * to the activity's OnClick. unbind later nulls those fields and detaches the listeners; it may
 * run only once.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.client.R;

public class CompanyAuthActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind, which is how a second unbind is detected.
   */
  private CompanyAuthActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners after the activity's fields
   * are nulled; btn_back has no activity field, so its field here is the only reference to it.
   */
  private View publishView;

  private View companyImageView;

  private View headImageView;

  private View backImageView;

  private View backButtonView;

  @UiThread
  public CompanyAuthActivity_ViewBinding(CompanyAuthActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyAuthActivity_ViewBinding(final CompanyAuthActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not of the given class,
    // and the quoted text names the field in the message.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etCompanyDesc = Utils.findRequiredViewAsType(source, R.id.et_company_desc, "field 'etCompanyDesc'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etLegalPersonName = Utils.findRequiredViewAsType(source, R.id.et_legal_person_name, "field 'etLegalPersonName'", EditText.class);
    target.etLegalNumber = Utils.findRequiredViewAsType(source, R.id.et_legal_number, "field 'etLegalNumber'", EditText.class);
    target.etConnectName = Utils.findRequiredViewAsType(source, R.id.et_connect_name, "field 'etConnectName'", EditText.class);
    target.etConnectPhone = Utils.findRequiredViewAsType(source, R.id.et_connect_number, "field 'etConnectPhone'", EditText.class);
    target.tvLegalNumberNotice = Utils.findRequiredViewAsType(source, R.id.tv_legal_number, "field 'tvLegalNumberNotice'", TextView.class);
    target.tvConnectNumberNotice = Utils.findRequiredViewAsType(source, R.id.tv_connect_number_notice, "field 'tvConnectNumberNotice'", TextView.class);
    // Views that are both fields and click targets are found once, cast to the field type and then
    // given the listener.
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'OnClick'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    publishView = view;
    // The debouncing listener drops a repeat click that comes before the previous one has been
    // handled, on top of the activity's own ClickUtil check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_company, "field 'ivCompany' and method 'OnClick'");
    target.ivCompany = Utils.castView(view, R.id.iv_add_company, "field 'ivCompany'", RoundedImageView.class);
    companyImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_head, "field 'ivHead' and method 'OnClick'");
    target.ivHead = Utils.castView(view, R.id.iv_add_head, "field 'ivHead'", RoundedImageView.class);
    headImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_back, "field 'ivBack' and method 'OnClick'");
    target.ivBack = Utils.castView(view, R.id.iv_add_back, "field 'ivBack'", RoundedImageView.class);
    backImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // btn_back is bound only for its click, so no activity field is set for it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'OnClick'");
    backButtonView = view;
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
    CompanyAuthActivity target = this.target;
    // A second unbind throws instead of running again on a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etAddress = null;
    target.etCompanyDesc = null;
    target.etPhone = null;
    target.etLegalPersonName = null;
    target.etLegalNumber = null;
    target.etConnectName = null;
    target.etConnectPhone = null;
    target.tvLegalNumberNotice = null;
    target.tvConnectNumberNotice = null;
    target.tvPublish = null;
    target.ivCompany = null;
    target.ivHead = null;
    target.ivBack = null;
    target.tvTitle = null;

    // Listeners are removed so the detached views no longer call back into the finished activity.
    publishView.setOnClickListener(null);
    publishView = null;
    companyImageView.setOnClickListener(null);
    companyImageView = null;
    headImageView.setOnClickListener(null);
    headImageView = null;
    backImageView.setOnClickListener(null);
    backImageView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
