/*
 * Connects a WebArticleDetailActivity to its layout with Butter Knife. The constructor resolves
 * twenty required views by id into the activity's fields. It also attaches a debouncing listener
 * to thirteen views, and each listener forwards the click, with the clicked view, to the
 * activity's single onClick. Six of the clicked views are also stored as activity fields, and the
 * other seven are held only here for their listeners. unbind reverses all of this exactly once: it
 * nulls the activity's fields, then detaches each listener and drops the held view.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.IWebView;
import com.brataren.mmiahotspot.client.view.MoveScaleRotateView;
import com.brataren.mmiahotspot.client.view.MyScrollView;
import com.sum.slike.SuperLikeLayout;

public class WebArticleDetailActivity_ViewBinding implements Unbinder {
  private WebArticleDetailActivity target;

  /**
   * Each view* field holds a view that received a listener, kept only so unbind can remove it. The
   * anonymous listeners capture target, so a view left holding one would keep the activity
   * reachable.
   */
  private View viewBtnFollow;

  private View viewBtnBack;

  private View viewImgHeader;

  private View viewIconSc;

  private View viewIvRight;

  private View viewIvGetCoin;

  private View viewIvCloseCoin;

  private View viewIconZf;

  private View viewRlSupport;

  private View viewRlTocomment;

  private View viewEtPl;

  private View viewTvShare;

  private View viewTvHeaderName;

  @UiThread
  public WebArticleDetailActivity_ViewBinding(WebArticleDetailActivity target) {
    // The decor view is the search root, so ids anywhere in the activity's window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebArticleDetailActivity_ViewBinding(final WebArticleDetailActivity target, View source) {
    // Assigned first so that unbind can later detect a repeated call by finding it null.
    this.target = target;

    View view;
    // findRequiredView returns a plain View with no cast. The AsType lookups below also check the
    // class, and they throw, naming the quoted field, when the id is absent or the view has
    // another type.
    target.viewBlack = Utils.findRequiredView(source, R.id.view_black_bottom, "field 'viewBlack'");
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.svDetail = Utils.findRequiredViewAsType(source, R.id.scrollv_detail, "field 'svDetail'", MyScrollView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_pl_count, "field 'tvCommentCount'", TextView.class);
    target.ivSupport = Utils.findRequiredViewAsType(source, R.id.iv_support, "field 'ivSupport'", ImageView.class);
    target.tvSupport = Utils.findRequiredViewAsType(source, R.id.tv_support, "field 'tvSupport'", TextView.class);
    // The description names both the field and the method, so an error for a missing icon_sc
    // reports both uses.
    view = Utils.findRequiredView(source, R.id.icon_sc, "field 'ivCollection' and method 'onClick'");
    // castView narrows the view already found instead of looking it up a second time.
    target.ivCollection = Utils.castView(view, R.id.icon_sc, "field 'ivCollection'", ImageView.class);
    viewIconSc = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlCoin = Utils.findRequiredViewAsType(source, R.id.layout_coin, "field 'rlCoin'", MoveScaleRotateView.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'rightImage' and method 'onClick'");
    target.rightImage = Utils.castView(view, R.id.iv_right, "field 'rightImage'", ImageView.class);
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_header, "field 'imgHeader' and method 'onClick'");
    target.imgHeader = Utils.castView(view, R.id.img_header, "field 'imgHeader'", RoundedImageView.class);
    viewImgHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The header avatar above and this name both forward to the same onClick.
    view = Utils.findRequiredView(source, R.id.tv_header_name, "field 'tvHeaderName' and method 'onClick'");
    target.tvHeaderName = Utils.castView(view, R.id.tv_header_name, "field 'tvHeaderName'", TextView.class);
    viewTvHeaderName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The webView id must resolve to IWebView or a subclass. A plain WebView there fails the cast
    // with an exception naming myWebView.
    target.myWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'myWebView'", IWebView.class);
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'btnFollow' and method 'onClick'");
    target.btnFollow = Utils.castView(view, R.id.btn_follow, "field 'btnFollow'", TextView.class);
    viewBtnFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.top, "field 'rlTop'", RelativeLayout.class);
    target.viewPlaceHolder = Utils.findRequiredView(source, R.id.view_place_holder, "field 'viewPlaceHolder'");
    target.likeLayout = Utils.findRequiredViewAsType(source, R.id.super_like_layout, "field 'likeLayout'", SuperLikeLayout.class);
    // The comment input is stored as a field and is also clickable, so taps on it reach onClick
    // too.
    view = Utils.findRequiredView(source, R.id.et_pl, "field 'etComment' and method 'onClick'");
    target.etComment = Utils.castView(view, R.id.et_pl, "field 'etComment'", EditText.class);
    viewEtPl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, views are looked up only for their listeners and are kept in view* fields,
    // never in the activity.
    view = Utils.findRequiredView(source, R.id.iv_get_coin, "method 'onClick'");
    viewIvGetCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_coin, "method 'onClick'");
    viewIvCloseCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_zf, "method 'onClick'");
    viewIconZf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tocomment, "method 'onClick'");
    viewRlTocomment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_support, "method 'onClick'");
    viewRlSupport = view;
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
    WebArticleDetailActivity target = this.target;
    // Throws on a repeated call, because the first call set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields lets its views be collected after it is done with them, and
    // any later read of these fields yields null.
    target.viewBlack = null;
    target.rlBottom = null;
    target.svDetail = null;
    target.tvCommentCount = null;
    target.ivSupport = null;
    target.tvSupport = null;
    target.ivCollection = null;
    target.rlCoin = null;
    target.rightImage = null;
    target.tvTitle = null;
    target.mainLayout = null;
    target.imgHeader = null;
    target.tvHeaderName = null;
    target.myWebView = null;
    target.btnFollow = null;
    target.rvComment = null;
    target.rlTop = null;
    target.viewPlaceHolder = null;
    target.likeLayout = null;
    target.etComment = null;

    // Each listener is removed before its holder is dropped. None of these view* fields can be
    // null here on the first call, since every lookup that set them was required.
    viewIconSc.setOnClickListener(null);
    viewIconSc = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewImgHeader.setOnClickListener(null);
    viewImgHeader = null;
    viewTvHeaderName.setOnClickListener(null);
    viewTvHeaderName = null;
    viewBtnFollow.setOnClickListener(null);
    viewBtnFollow = null;
    viewEtPl.setOnClickListener(null);
    viewEtPl = null;
    viewIvGetCoin.setOnClickListener(null);
    viewIvGetCoin = null;
    viewIvCloseCoin.setOnClickListener(null);
    viewIvCloseCoin = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewIconZf.setOnClickListener(null);
    viewIconZf = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
    viewRlTocomment.setOnClickListener(null);
    viewRlTocomment = null;
    viewRlSupport.setOnClickListener(null);
    viewRlSupport = null;
  }
}
