/*
 * Binds the views of a MineFragment's layout to fields on that fragment and routes their clicks to
 * it, then undoes all of this when asked. The constructor looks up each view by resource id in the
 * given source view, casts it where a typed field needs it, and stores it on the target. Tappable
 * views also get a debounced listener that forwards every click to the same target.onClick, and
 * the binding keeps its own reference to each of them. unbind() must be called at most once. It
 * clears the target's fields, detaches every listener and drops the binding's references.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.client.R;

/**
 * The only state is the target plus one View reference per clickable view. Those references let
 * unbind() reach views that have no field on the fragment.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). unbind() also reads it to detect a second call.
   */
  private MineFragment target;

  /**
   * tv_receipt is both a field on the target and a click source. The binding still keeps its own
   * copy so unbind() can detach the listener after the target's field is nulled.
   */
  private View viewReceipt;

  /**
   * This and the fields below hold views bound only for clicks. Nothing on the target refers to
   * them, so these references are the only way unbind() can find them again.
   */
  private View viewUserInterest;

  private View viewUserSetting;

  private View viewHomepage;

  private View viewNoLogin;

  private View viewUserCollection;

  private View viewUserFoot;

  private View viewUserArticle;

  private View viewUserGoldcoin;

  private View viewUserTheme;

  private View viewAccountUpdate;

  private View viewFeedBack;

  private View viewGoldcoinMall;

  private View viewAttention;

  private View viewFans;

  private View viewUserJob;

  private View viewPlatformCooperation;

  private View viewMyStore;

  private View viewMyOrder;

  private View viewCompanyAuth;

  private View viewMineSupply;

  private View viewMyNeed;

  /**
   * Must run on the UI thread. If any id is missing from source or a view has the wrong type,
   * Utils throws while the field descriptions are being built. That leaves the target with only
   * the fields bound before the failure.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field, so a missing or mistyped view reports which field it
    // was meant for.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
    target.textNicName = Utils.findRequiredViewAsType(source, R.id.text_nickname, "field 'textNicName'", TextView.class);
    target.imgHeadPic = Utils.findRequiredViewAsType(source, R.id.img_head_pic, "field 'imgHeadPic'", RoundedImageView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The description names both the field and the click method, because the view serves both
    // roles. It is looked up once as an untyped View and cast only for the field.
    view = Utils.findRequiredView(source, R.id.tv_receipt, "field 'tvReceipt' and method 'onClick'");
    // Casting after the listener lookup keeps the untyped view for setOnClickListener. Only the
    // fragment's field needs to be a TextView.
    target.tvReceipt = Utils.castView(view, R.id.tv_receipt, "field 'tvReceipt'", TextView.class);
    viewReceipt = view;
    // With the library's debouncing listener, a second tap arriving before the first click's
    // re-enable step has run on the main thread is dropped. This keeps a quick double tap from
    // opening a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view forwards to this one method. The fragment's onClick has to tell the
        // views apart by v.getId(), so a new click target needs a matching branch there.
        target.onClick(v);
      }
    });
    // These two are kept as plain View, so no type is checked and any view class in the layout
    // will do.
    target.viewDividReceipt = Utils.findRequiredView(source, R.id.view_divide_receipt, "field 'viewDividReceipt'");
    target.viewDivide = Utils.findRequiredView(source, R.id.view_divide_order, "field 'viewDivide'");
    target.llNoLogin = Utils.findRequiredViewAsType(source, R.id.ll_no_login, "field 'llNoLogin'", LinearLayout.class);
    target.rlLogin = Utils.findRequiredViewAsType(source, R.id.rl_login, "field 'rlLogin'", RelativeLayout.class);
    target.llGoldCoin = Utils.findRequiredViewAsType(source, R.id.ll_gold_coin, "field 'llGoldCoin'", LinearLayout.class);
    target.tvGaozhi = Utils.findRequiredViewAsType(source, R.id.tv_gaozhi, "field 'tvGaozhi'", TextView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_user_desc, "field 'tvDesc'", TextView.class);
    // Although the name starts with tv, the view under tv_account_update1 must be an ImageView, or
    // the cast inside Utils throws.
    target.tvAccountUpdated = Utils.findRequiredViewAsType(source, R.id.tv_account_update1, "field 'tvAccountUpdated'", ImageView.class);
    target.tvAuthTrue = Utils.findRequiredViewAsType(source, R.id.tv_auth_true, "field 'tvAuthTrue'", ImageView.class);
    target.tvCollectCount = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollectCount'", TextView.class);
    target.tvFootprintCount = Utils.findRequiredViewAsType(source, R.id.tv_footprint, "field 'tvFootprintCount'", TextView.class);
    // The description names only the method, because the target gets no field for this view. If
    // the id is missing, the error reports the click handler that could not be wired.
    view = Utils.findRequiredView(source, R.id.btn_user_interest, "method 'onClick'");
    viewUserInterest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_setting, "method 'onClick'");
    viewUserSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_homepage, "method 'onClick'");
    viewHomepage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rl_no_login is a different id from ll_no_login, which is bound above to llNoLogin. Only this
    // one receives clicks.
    view = Utils.findRequiredView(source, R.id.rl_no_login, "method 'onClick'");
    viewNoLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_collection, "method 'onClick'");
    viewUserCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_foot, "method 'onClick'");
    viewUserFoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_article, "method 'onClick'");
    viewUserArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_goldcoin, "method 'onClick'");
    viewUserGoldcoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_theme, "method 'onClick'");
    viewUserTheme = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_account_update is the clickable view. The similarly named tv_account_update1 is the image
    // bound to tvAccountUpdated and gets no listener.
    view = Utils.findRequiredView(source, R.id.tv_account_update, "method 'onClick'");
    viewAccountUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feed_back, "method 'onClick'");
    viewFeedBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_goldcoin_mall, "method 'onClick'");
    viewGoldcoinMall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_attention, "method 'onClick'");
    viewAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fans, "method 'onClick'");
    viewFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_job, "method 'onClick'");
    viewUserJob = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_platform_cooperation, "method 'onClick'");
    viewPlatformCooperation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The store, order, company-auth, supply and need entries follow the same pattern. Each id
    // must exist in the layout even if the fragment hides it, since findRequiredView fails on
    // absence, not on visibility.
    view = Utils.findRequiredView(source, R.id.tv_my_store, "method 'onClick'");
    viewMyStore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_order, "method 'onClick'");
    viewMyOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_company_auth, "method 'onClick'");
    viewCompanyAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_supply, "method 'onClick'");
    viewMineSupply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_need, "method 'onClick'");
    viewMyNeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Subclasses that override unbind() must call this version, or the fragment keeps its view
   * fields and listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second call finds target already null and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work, so a second call fails fast even though the code below uses
    // the local copy.
    this.target = null;

    // Nulling the fragment's fields lets the view tree be collected after the fragment's view is
    // destroyed, even while the fragment object itself lives on.
    target.rootLayout = null;
    target.textNicName = null;
    target.imgHeadPic = null;
    target.swipeRefreshLayout = null;
    target.tvReceipt = null;
    target.viewDividReceipt = null;
    target.viewDivide = null;
    target.llNoLogin = null;
    target.rlLogin = null;
    target.llGoldCoin = null;
    target.tvGaozhi = null;
    target.tvFollow = null;
    target.tvFans = null;
    target.tvDesc = null;
    target.tvAccountUpdated = null;
    target.tvAuthTrue = null;
    target.tvCollectCount = null;
    target.tvFootprintCount = null;

    // Each listener is an anonymous class that captures target. Removing it stops the view from
    // holding the fragment. Nulling the binding's own field then releases the view from this
    // object.
    viewReceipt.setOnClickListener(null);
    viewReceipt = null;
    viewUserInterest.setOnClickListener(null);
    viewUserInterest = null;
    viewUserSetting.setOnClickListener(null);
    viewUserSetting = null;
    viewHomepage.setOnClickListener(null);
    viewHomepage = null;
    viewNoLogin.setOnClickListener(null);
    viewNoLogin = null;
    viewUserCollection.setOnClickListener(null);
    viewUserCollection = null;
    viewUserFoot.setOnClickListener(null);
    viewUserFoot = null;
    viewUserArticle.setOnClickListener(null);
    viewUserArticle = null;
    viewUserGoldcoin.setOnClickListener(null);
    viewUserGoldcoin = null;
    viewUserTheme.setOnClickListener(null);
    viewUserTheme = null;
    viewAccountUpdate.setOnClickListener(null);
    viewAccountUpdate = null;
    viewFeedBack.setOnClickListener(null);
    viewFeedBack = null;
    viewGoldcoinMall.setOnClickListener(null);
    viewGoldcoinMall = null;
    viewAttention.setOnClickListener(null);
    viewAttention = null;
    viewFans.setOnClickListener(null);
    viewFans = null;
    viewUserJob.setOnClickListener(null);
    viewUserJob = null;
    viewPlatformCooperation.setOnClickListener(null);
    viewPlatformCooperation = null;
    viewMyStore.setOnClickListener(null);
    viewMyStore = null;
    viewMyOrder.setOnClickListener(null);
    viewMyOrder = null;
    viewCompanyAuth.setOnClickListener(null);
    viewCompanyAuth = null;
    viewMineSupply.setOnClickListener(null);
    viewMineSupply = null;
    // After this line the binding holds no views and no target. Reusing it requires constructing a
    // new binding against a fresh source view.
    viewMyNeed.setOnClickListener(null);
    viewMyNeed = null;
  }
}
