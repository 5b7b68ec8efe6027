/*
 * Wires a VideoDetailActivity to the views of its layout and later unwires them, using Butter
 * Knife lookup helpers. The constructor resolves each required id under a root view, verifies its
 * class and assigns it to the matching activity field. Seventeen ids also get a debounced click
 * listener that passes the clicked view to the activity's onViewClicked, and each of those views
 * is kept in a private field. unbind is valid once per instance: it nulls the activity's fields
 * first, then detaches every kept listener and drops the kept views, throwing
 * IllegalStateException if called again.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.MoveScaleRotateView;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.sum.slike.SuperLikeLayout;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a null value marks a binding that has already
   * been released.
   */
  private VideoDetailActivity target;

  /**
   * These seventeen fields hold the views that were given listeners. unbind nulls the activity's
   * fields before it reaches the listeners, so it needs these separate references, and several ids
   * (icon_zf, rl_share, rl_support and others) are reachable only through them.
   */
  private View viewImgBack;

  private View viewIconSc;

  private View viewImgT;

  private View viewTvName;

  private View viewImgHeader;

  private View viewTvHeaderName;

  private View viewBtnHeaderFollow;

  /**
   * btnFollow is clickable alongside btnHeaderFollow; both route to the same handler and are told
   * apart only by the view passed in.
   */
  private View viewBtnFollow;

  private View viewRlTocomment;

  private View viewIconZf;

  private View viewIvGetCoin;

  private View viewIvCloseCoin;

  private View viewIvReview;

  private View viewRlShare;

  private View viewRlHotShare;

  private View viewRlHotSupport;

  /**
   * Last view kept for listener removal; each new clickable id needs a field here and two matching
   * lines in unbind.
   */
  private View viewRlSupport;

  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    // Uses the window's decor view as the search root, which contains the layout only after the
    // activity has set its content view; called earlier, the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDetailActivity_ViewBinding(final VideoDetailActivity target, View source) {
    this.target = target;

    // Temporary holder reused for every id that is both stored in a field and given a listener, or
    // only given a listener.
    View view;
    // A missing id or a view of the wrong class raises IllegalStateException whose message
    // includes the quoted field name, so layout mismatches surface during binding.
    target.mPlayer = Utils.findRequiredViewAsType(source, R.id.player, "field 'mPlayer'", NormalGSYVideoPlayer.class);
    // imgFocus is bound as a plain ImageView, so any ImageView subclass in the layout satisfies
    // the cast.
    target.imgFocus = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imgFocus'", ImageView.class);
    target.mShareGridView = Utils.findRequiredViewAsType(source, R.id.share_grid, "field 'mShareGridView'", GridView.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_video_share, "field 'llShare'", LinearLayout.class);
    // The view is fetched once, cast into the activity field, kept in viewImgBack and given a
    // listener, so all three refer to the same object.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
    // The debouncing listener suppresses clicks that follow each other too closely, preventing
    // double handling from a rapid double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor calls the same handler with the clicked view, so
        // onViewClicked must branch on that view to know which id fired.
        target.onViewClicked(v);
      }
    });
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.framlayout, "field 'frameLayout'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    // The layout must supply two separate RecyclerViews, recycler and recyclerHot, each required.
    target.mRecyclerViewHot = Utils.findRequiredViewAsType(source, R.id.recyclerHot, "field 'mRecyclerViewHot'", RecyclerView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_pl, "field 'editText'", EditText.class);
    target.ivSupport = Utils.findRequiredViewAsType(source, R.id.iv_support, "field 'ivSupport'", ImageView.class);
    target.tvSupport = Utils.findRequiredViewAsType(source, R.id.tv_support, "field 'tvSupport'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_pl_count, "field 'tvCommentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_sc, "field 'ivCollection' and method 'onViewClicked'");
    target.ivCollection = Utils.castView(view, R.id.icon_sc, "field 'ivCollection'", ImageView.class);
    viewIconSc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    // rlCoin has to be the app's MoveScaleRotateView; any other class at layout_coin makes the
    // cast throw.
    target.rlCoin = Utils.findRequiredViewAsType(source, R.id.layout_coin, "field 'rlCoin'", MoveScaleRotateView.class);
    target.tvNoNet = Utils.findRequiredViewAsType(source, R.id.tv_net, "field 'tvNoNet'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootlayout, "field 'rootLayout'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvHotTitle = Utils.findRequiredViewAsType(source, R.id.tv_hot_title, "field 'tvHotTitle'", TextView.class);
    // The field keeps its underscore name img_t as declared on the activity, and the same
    // RoundedImageView is also clickable.
    view = Utils.findRequiredView(source, R.id.img_t, "field 'img_t' and method 'onViewClicked'");
    target.img_t = Utils.castView(view, R.id.img_t, "field 'img_t'", RoundedImageView.class);
    viewImgT = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvName is both displayed text and a click target routed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    viewTvName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'", ImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvHotCount = Utils.findRequiredViewAsType(source, R.id.tv_hot_count, "field 'tvHotCount'", TextView.class);
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    target.tvHotAgree = Utils.findRequiredViewAsType(source, R.id.tv_hot_agree, "field 'tvHotAgree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_header, "field 'imgHeader' and method 'onViewClicked'");
    target.imgHeader = Utils.castView(view, R.id.img_header, "field 'imgHeader'", RoundedImageView.class);
    viewImgHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_header_name, "field 'tvHeaderName' and method 'onViewClicked'");
    target.tvHeaderName = Utils.castView(view, R.id.tv_header_name, "field 'tvHeaderName'", TextView.class);
    viewTvHeaderName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivAgree = Utils.findRequiredViewAsType(source, R.id.iv_agree, "field 'ivAgree'", ImageView.class);
    target.ivHotAgree = Utils.findRequiredViewAsType(source, R.id.iv_hot_agree, "field 'ivHotAgree'", ImageView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    // pinLayout is bound as a Toolbar, so the view with id pinLayout must be a Toolbar or
    // subclass.
    target.pinLayout = Utils.findRequiredViewAsType(source, R.id.pinLayout, "field 'pinLayout'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_header_follow, "field 'btnHeaderFollow' and method 'onViewClicked'");
    target.btnHeaderFollow = Utils.castView(view, R.id.btn_header_follow, "field 'btnHeaderFollow'", TextView.class);
    viewBtnHeaderFollow = view;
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
    // headerLayout and coordinatorLayout are two distinct required CoordinatorLayouts.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", CoordinatorLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.hotLayout = Utils.findRequiredViewAsType(source, R.id.hotLayout, "field 'hotLayout'", LinearLayout.class);
    // likeLayout comes from the SuperLikeLayout library class and must match it exactly or be a
    // subclass.
    target.likeLayout = Utils.findRequiredViewAsType(source, R.id.super_like_layout, "field 'likeLayout'", SuperLikeLayout.class);
    // rl_tocomment is stored as rlComment on the activity and kept as viewRlTocomment for listener
    // removal, and both names refer to one view.
    view = Utils.findRequiredView(source, R.id.rl_tocomment, "field 'rlComment' and method 'onViewClicked'");
    target.rlComment = Utils.castView(view, R.id.rl_tocomment, "field 'rlComment'", RelativeLayout.class);
    viewRlTocomment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining ids are bound for clicks only; no activity field receives them, so their view*
    // field is the only reference kept.
    view = Utils.findRequiredView(source, R.id.icon_zf, "method 'onViewClicked'");
    viewIconZf = view;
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
    view = Utils.findRequiredView(source, R.id.iv_review, "method 'onViewClicked'");
    viewIvReview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_share, "method 'onViewClicked'");
    viewRlShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_hot_share, "method 'onViewClicked'");
    viewRlHotShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_hot_support, "method 'onViewClicked'");
    viewRlHotSupport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Seventeenth and final listener, mirrored by the last two lines of unbind.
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
    // Taking the reference locally and clearing this.target at once means a repeated unbind hits
    // the null check instead of touching released fields.
    VideoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every activity field the constructor assigned, forty in all, so the views can be
    // collected with the screen; the activity reads null from them afterwards.
    target.mPlayer = null;
    target.imgFocus = null;
    target.mShareGridView = null;
    target.llShare = null;
    target.imgBack = null;
    target.frameLayout = null;
    target.mRecyclerView = null;
    target.mRecyclerViewHot = null;
    target.editText = null;
    target.ivSupport = null;
    target.tvSupport = null;
    target.tvCommentCount = null;
    target.ivCollection = null;
    target.rlBottom = null;
    target.rlCoin = null;
    target.tvNoNet = null;
    target.rootLayout = null;
    target.tvTitle = null;
    target.tvHotTitle = null;
    target.img_t = null;
    target.tvName = null;
    target.tvFrom = null;
    target.ivFlag = null;
    target.tvCount = null;
    target.tvHotCount = null;
    target.tvAgree = null;
    target.tvHotAgree = null;
    target.imgHeader = null;
    target.tvHeaderName = null;
    target.ivAgree = null;
    target.ivHotAgree = null;
    target.appBarLayout = null;
    target.pinLayout = null;
    target.btnHeaderFollow = null;
    target.btnFollow = null;
    target.headerLayout = null;
    target.coordinatorLayout = null;
    target.hotLayout = null;
    target.likeLayout = null;
    target.rlComment = null;

    // Each listener holds the activity through its captured target, so setting the listener to
    // null cuts the path from the views back to the activity. The kept view reference is then
    // dropped as well.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewIconSc.setOnClickListener(null);
    viewIconSc = null;
    viewImgT.setOnClickListener(null);
    viewImgT = null;
    viewTvName.setOnClickListener(null);
    viewTvName = null;
    viewImgHeader.setOnClickListener(null);
    viewImgHeader = null;
    viewTvHeaderName.setOnClickListener(null);
    viewTvHeaderName = null;
    viewBtnHeaderFollow.setOnClickListener(null);
    viewBtnHeaderFollow = null;
    viewBtnFollow.setOnClickListener(null);
    viewBtnFollow = null;
    viewRlTocomment.setOnClickListener(null);
    viewRlTocomment = null;
    viewIconZf.setOnClickListener(null);
    viewIconZf = null;
    viewIvGetCoin.setOnClickListener(null);
    viewIvGetCoin = null;
    viewIvCloseCoin.setOnClickListener(null);
    viewIvCloseCoin = null;
    viewIvReview.setOnClickListener(null);
    viewIvReview = null;
    viewRlShare.setOnClickListener(null);
    viewRlShare = null;
    viewRlHotShare.setOnClickListener(null);
    viewRlHotShare = null;
    viewRlHotSupport.setOnClickListener(null);
    viewRlHotSupport = null;
    // After this line the binding holds neither the activity nor any view.
    viewRlSupport.setOnClickListener(null);
    viewRlSupport = null;
  }
}
