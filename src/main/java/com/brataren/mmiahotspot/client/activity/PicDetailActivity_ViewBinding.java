/*
 * Binds the views of PicDetailActivity's layout to its fields and sends every click on them to its
 * single onViewClicked method, then undoes all of it in unbind. The two-argument constructor looks
 * up each id under the source view, casts it, and stores it on the target. For clickable views it
 * also keeps a private reference so the listener can be removed later. The bindings must exist
 * before the activity touches its view fields, and unbind works once: it nulls target, so a second
 * call throws IllegalStateException.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.HackyViewPager;
import com.brataren.mmiahotspot.client.view.MoveScaleRotateView;
import com.sum.slike.SuperLikeLayout;

public class PicDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind; a null here means the bindings were already
   * cleared.
   */
  private PicDetailActivity target;

  /**
   * Each view* field holds a view that got a click listener, kept only so unbind can detach it;
   * the six from viewBtnBack on have no matching field on the target.
   */
  private View viewIvRight;

  private View viewCollection;

  private View viewIvSupport;

  private View viewTvSupport;

  private View viewImgHeader;

  private View viewTvName;

  private View viewBtnFollow;

  private View viewBtnBack;

  private View viewIconZf;

  private View viewRlToComment;

  private View viewIvGetCoin;

  private View viewIvCloseCoin;

  private View viewRlSupport;

  @UiThread
  public PicDetailActivity_ViewBinding(PicDetailActivity target) {
    // Using the window's decor view as the root lets any id anywhere in the activity's window be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicDetailActivity_ViewBinding(final PicDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, naming the quoted field, if the id is missing or the view is
    // not a HackyViewPager.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", HackyViewPager.class);
    // The view is looked up once and used both for the field cast and for the listener, so the
    // field and the click source are the same object.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'rightImage' and method 'onViewClicked'");
    target.rightImage = Utils.castView(view, R.id.iv_right, "field 'rightImage'", ImageView.class);
    viewIvRight = view;
    // Every listener forwards the clicked view to the same onViewClicked, so that method must
    // branch on which view it got; the debouncing listener filters out rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.rlDes = Utils.findRequiredViewAsType(source, R.id.rl_des, "field 'rlDes'", RelativeLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_pl, "field 'editText'", EditText.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_pl_count, "field 'tvCommentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_sc, "field 'ivCollection' and method 'onViewClicked'");
    target.ivCollection = Utils.castView(view, R.id.icon_sc, "field 'ivCollection'", ImageView.class);
    viewCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_support, "field 'ivSupport' and method 'onViewClicked'");
    target.ivSupport = Utils.castView(view, R.id.iv_support, "field 'ivSupport'", ImageView.class);
    viewIvSupport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_support, "field 'tvSupport' and method 'onViewClicked'");
    target.tvSupport = Utils.castView(view, R.id.tv_support, "field 'tvSupport'", TextView.class);
    viewTvSupport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootlayout, "field 'rootLayout'", RelativeLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top, "field 'topLayout'", FrameLayout.class);
    // The coin layout is bound as a MoveScaleRotateView, so the XML element for layout_coin must
    // be that type or this cast fails.
    target.rlCoin = Utils.findRequiredViewAsType(source, R.id.layout_coin, "field 'rlCoin'", MoveScaleRotateView.class);
    view = Utils.findRequiredView(source, R.id.img_t, "field 'imgHeader' and method 'onViewClicked'");
    target.imgHeader = Utils.castView(view, R.id.img_t, "field 'imgHeader'", RoundedImageView.class);
    viewImgHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    viewTvName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'btnFollow' and method 'onViewClicked'");
    target.btnFollow = Utils.castView(view, R.id.btn_follow, "field 'btnFollow'", TextView.class);
    viewBtnFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.likeLayout = Utils.findRequiredViewAsType(source, R.id.super_like_layout, "field 'likeLayout'", SuperLikeLayout.class);
    // Only the click is bound here, with no field on the target, so findRequiredView is used
    // without a cast.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_zf, "method 'onViewClicked'");
    viewIconZf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tocomment, "method 'onViewClicked'");
    viewRlToComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_get_coin, "method 'onViewClicked'");
    viewIvGetCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_coin, "method 'onViewClicked'");
    viewIvCloseCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_support, "method 'onViewClicked'");
    viewRlSupport = view;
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
    PicDetailActivity target = this.target;
    // Guards against a double unbind, which would otherwise hit the already-nulled view fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer holds the activity even if a later step
    // throws.
    this.target = null;

    // Nulling the target's fields stops the activity from keeping references to views that may no
    // longer be in use.
    target.pager = null;
    target.rightImage = null;
    target.tvDes = null;
    target.rlDes = null;
    target.editText = null;
    target.tvCommentCount = null;
    target.ivCollection = null;
    target.ivSupport = null;
    target.tvSupport = null;
    target.rlBottom = null;
    target.rootLayout = null;
    target.topLayout = null;
    target.rlCoin = null;
    target.imgHeader = null;
    target.tvName = null;
    target.btnFollow = null;
    target.likeLayout = null;

    // Listeners are removed because each anonymous listener holds the target; these view fields
    // are all non-null here since the constructor set every one of them.
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewCollection.setOnClickListener(null);
    viewCollection = null;
    viewIvSupport.setOnClickListener(null);
    viewIvSupport = null;
    viewTvSupport.setOnClickListener(null);
    viewTvSupport = null;
    viewImgHeader.setOnClickListener(null);
    viewImgHeader = null;
    viewTvName.setOnClickListener(null);
    viewTvName = null;
    viewBtnFollow.setOnClickListener(null);
    viewBtnFollow = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewIconZf.setOnClickListener(null);
    viewIconZf = null;
    viewRlToComment.setOnClickListener(null);
    viewRlToComment = null;
    viewIvGetCoin.setOnClickListener(null);
    viewIvGetCoin = null;
    viewIvCloseCoin.setOnClickListener(null);
    viewIvCloseCoin = null;
    viewRlSupport.setOnClickListener(null);
    viewRlSupport = null;
  }
}
