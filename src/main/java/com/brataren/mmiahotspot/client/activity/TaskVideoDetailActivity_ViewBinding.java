/*
 * Connects a TaskVideoDetailActivity to the views of its inflated layout using Butter Knife
 * helpers, and later disconnects them. The constructor looks up each id under a root view, checks
 * its class and stores it in a field of the activity. For twelve ids it also installs a debounced
 * click listener that hands the clicked view to the activity's onViewClicked. unbind must run
 * once, after construction: it nulls the activity's view fields, then removes and forgets the
 * twelve listeners, and a second call throws IllegalStateException.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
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

import com.android.volley.toolbox.NetworkImageView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.MoveScaleRotateView;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;

public class TaskVideoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats a null here as a repeated call and
   * throws.
   */
  private TaskVideoDetailActivity target;

  /**
   * Each view* field keeps the view that received a click listener, so unbind can still remove the
   * listener after it has already nulled the activity's fields. It is also the only reference kept
   * for ids such as icon_zf that have no activity field.
   */
  private View viewImgBack;

  private View viewIconSc;

  private View viewImgHeader;

  private View viewTvHeaderName;

  private View viewBtnHeaderFollow;

  private View viewIconZf;

  private View viewIvGetCoin;

  private View viewIvCloseCoin;

  private View viewRlTocomment;

  private View viewIvReview;

  private View viewRlHotShare;

  private View viewRlHotSupport;

  @UiThread
  public TaskVideoDetailActivity_ViewBinding(TaskVideoDetailActivity target) {
    // The one-argument form searches the activity window's decor view, so it must run after the
    // activity's content view is set. Before that the required lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskVideoDetailActivity_ViewBinding(final TaskVideoDetailActivity target, View source) {
    this.target = target;

    // Reused as a holder for each id that needs both an activity field and a listener, or only a
    // listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent under source or the view has another class. A layout change that drops or retypes one
    // of these views therefore fails here at bind time rather than later as a null.
    target.mPlayer = Utils.findRequiredViewAsType(source, R.id.player, "field 'mPlayer'", NormalGSYVideoPlayer.class);
    // imgFocus is bound as a NetworkImageView, so the layout's imageview id must be that class or
    // a subclass.
    target.imgFocus = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imgFocus'", NetworkImageView.class);
    target.mShareGridView = Utils.findRequiredViewAsType(source, R.id.share_grid, "field 'mShareGridView'", GridView.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_video_share, "field 'llShare'", LinearLayout.class);
    // Lookup and cast are split so the same View object can be assigned to the field and also
    // given a listener. The quoted text names both uses in the error raised for a missing id.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards the clicked view to the same handler, so that view is the only
        // thing onViewClicked can use to tell the ids apart.
        target.onViewClicked(v);
      }
    });
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.framlayout, "field 'frameLayout'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_pl, "field 'editText'", EditText.class);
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
    // rlCoin must be the app's MoveScaleRotateView, or the cast throws.
    target.rlCoin = Utils.findRequiredViewAsType(source, R.id.layout_coin, "field 'rlCoin'", MoveScaleRotateView.class);
    target.tvNoNet = Utils.findRequiredViewAsType(source, R.id.tv_net, "field 'tvNoNet'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootlayout, "field 'rootLayout'", RelativeLayout.class);
    target.tvHotTitle = Utils.findRequiredViewAsType(source, R.id.tv_hot_title, "field 'tvHotTitle'", TextView.class);
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'", ImageView.class);
    target.tvHotCount = Utils.findRequiredViewAsType(source, R.id.tv_hot_count, "field 'tvHotCount'", TextView.class);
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
    target.ivHotAgree = Utils.findRequiredViewAsType(source, R.id.iv_hot_agree, "field 'ivHotAgree'", ImageView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    // pinLayout is bound as a RelativeLayout here.
    target.pinLayout = Utils.findRequiredViewAsType(source, R.id.pinLayout, "field 'pinLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_header_follow, "field 'btnHeaderFollow' and method 'onViewClicked'");
    target.btnHeaderFollow = Utils.castView(view, R.id.btn_header_follow, "field 'btnHeaderFollow'", TextView.class);
    viewBtnHeaderFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recommendLayout = Utils.findRequiredViewAsType(source, R.id.recommendLayout, "field 'recommendLayout'", RelativeLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.hotLayout = Utils.findRequiredViewAsType(source, R.id.hotLayout, "field 'hotLayout'", LinearLayout.class);
    // From here on, the ids are bound only for clicks and carry no activity field. The view* field
    // is their sole stored reference, without which the listener could not be removed later.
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
    view = Utils.findRequiredView(source, R.id.rl_tocomment, "method 'onViewClicked'");
    viewRlTocomment = view;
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
    view = Utils.findRequiredView(source, R.id.rl_hot_share, "method 'onViewClicked'");
    viewRlHotShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last of the twelve listeners; a new clickable id also needs its own view* field and a
    // matching clear in unbind.
    view = Utils.findRequiredView(source, R.id.rl_hot_support, "method 'onViewClicked'");
    viewRlHotSupport = view;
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
    // Reading and clearing this.target before anything else makes a second call see null and
    // throw, instead of running again on an activity already released.
    TaskVideoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's references lets the views be collected once the screen is gone. Code
    // in the activity that reads these fields after unbind gets null.
    target.mPlayer = null;
    target.imgFocus = null;
    target.mShareGridView = null;
    target.llShare = null;
    target.imgBack = null;
    target.frameLayout = null;
    target.mRecyclerView = null;
    target.editText = null;
    target.tvCommentCount = null;
    target.ivCollection = null;
    target.rlBottom = null;
    target.rlCoin = null;
    target.tvNoNet = null;
    target.rootLayout = null;
    target.tvHotTitle = null;
    target.ivFlag = null;
    target.tvHotCount = null;
    target.tvHotAgree = null;
    target.imgHeader = null;
    target.tvHeaderName = null;
    target.ivHotAgree = null;
    target.appBarLayout = null;
    target.pinLayout = null;
    target.btnHeaderFollow = null;
    target.recommendLayout = null;
    target.coordinatorLayout = null;
    target.hotLayout = null;

    // The anonymous listeners capture the activity, so clearing each one breaks the link from the
    // views back to it. The view* reference is then dropped too, leaving this binding holding no
    // views.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewIconSc.setOnClickListener(null);
    viewIconSc = null;
    viewImgHeader.setOnClickListener(null);
    viewImgHeader = null;
    viewTvHeaderName.setOnClickListener(null);
    viewTvHeaderName = null;
    viewBtnHeaderFollow.setOnClickListener(null);
    viewBtnHeaderFollow = null;
    viewIconZf.setOnClickListener(null);
    viewIconZf = null;
    viewIvGetCoin.setOnClickListener(null);
    viewIvGetCoin = null;
    viewIvCloseCoin.setOnClickListener(null);
    viewIvCloseCoin = null;
    viewRlTocomment.setOnClickListener(null);
    viewRlTocomment = null;
    viewIvReview.setOnClickListener(null);
    viewIvReview = null;
    viewRlHotShare.setOnClickListener(null);
    viewRlHotShare = null;
    viewRlHotSupport.setOnClickListener(null);
    viewRlHotSupport = null;
  }
}
