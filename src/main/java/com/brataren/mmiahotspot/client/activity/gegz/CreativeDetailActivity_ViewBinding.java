/*
 * Binds a CreativeDetailActivity layout in two ways: it stores eleven views into the activity's
 * fields, and it routes clicks from eleven views to the activity's OnClick(View), which tells them
 * apart by id. The head image, name and follow button are both stored and clickable, so each is
 * looked up once and then cast. The constructor must run after the layout exists. Unbind then
 * nulls the activity fields and detaches every listener it set.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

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
import com.sum.slike.SuperLikeLayout;

public class CreativeDetailActivity_ViewBinding implements Unbinder {
  private CreativeDetailActivity target;

  /**
   * Each clickable view is held in its own field only so unbind can remove its listener; the
   * fields are null after unbind.
   */
  private View viewImgT;

  private View viewTvName;

  private View viewBtnFollow;

  private View viewBtnBack;

  private View viewTvShare;

  private View viewIconZf;

  private View viewIvRight;

  private View viewRlCollect;

  private View viewRlSupport;

  private View viewRlTocomment;

  private View viewCommentDialog;

  @UiThread
  public CreativeDetailActivity_ViewBinding(CreativeDetailActivity target) {
    // Uses the decor view of the activity's window as the lookup root, which only works once the
    // activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreativeDetailActivity_ViewBinding(final CreativeDetailActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException naming the quoted field or method when the id
    // is absent, so a layout missing one of these ids fails at bind time rather than with a
    // NullPointerException later.
    target.rvCreative = Utils.findRequiredViewAsType(source, R.id.rv_creative_detail, "field 'rvCreative'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_t, "field 'ivHead' and method 'OnClick'");
    // castView checks the found view's class; if img_t is not a RoundedImageView in the layout,
    // binding fails here with the quoted field name in the message.
    target.ivHead = Utils.castView(view, R.id.img_t, "field 'ivHead'", RoundedImageView.class);
    viewImgT = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The debouncing listener drops a further click that arrives before its re-enable callback
        // has run on the main thread, so a quick double tap reaches OnClick once.
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'OnClick'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    viewTvName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'tvAttentionState' and method 'OnClick'");
    target.tvAttentionState = Utils.castView(view, R.id.btn_follow, "field 'tvAttentionState'", TextView.class);
    viewBtnFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The collection icon is only stored, not made clickable; taps on it are expected to come
    // through the rl_collect row bound further down.
    target.ivCollection = Utils.findRequiredViewAsType(source, R.id.icon_sc, "field 'ivCollection'", ImageView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mainLayout'", RelativeLayout.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_pl, "field 'etComment'", EditText.class);
    target.tvSupport = Utils.findRequiredViewAsType(source, R.id.tv_support, "field 'tvSupport'", TextView.class);
    target.ivSupport = Utils.findRequiredViewAsType(source, R.id.iv_support, "field 'ivSupport'", ImageView.class);
    target.likeLayout = Utils.findRequiredViewAsType(source, R.id.super_like_layout, "field 'likeLayout'", SuperLikeLayout.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_pl_count, "field 'tvCommentCount'", TextView.class);
    // Views from here on are clickable but not stored in the activity, so their only reference is
    // the field kept in this binding.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'OnClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'OnClick'");
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_zf, "method 'OnClick'");
    viewIconZf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'OnClick'");
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_collect, "method 'OnClick'");
    viewRlCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_support, "method 'OnClick'");
    viewRlSupport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tocomment, "method 'OnClick'");
    viewRlTocomment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_comment_dialog, "method 'OnClick'");
    viewCommentDialog = view;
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
    // Copies target into a local before clearing the field, because the activity's fields still
    // have to be nulled below.
    CreativeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so activity code that touches them once
    // unbind has run will see null.
    target.rvCreative = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvAttentionState = null;
    target.ivCollection = null;
    target.mainLayout = null;
    target.etComment = null;
    target.tvSupport = null;
    target.ivSupport = null;
    target.likeLayout = null;
    target.tvCommentCount = null;

    // Listeners are removed from the stored View objects rather than from fresh lookups, so no
    // further click can reach the cleared target.
    viewImgT.setOnClickListener(null);
    viewImgT = null;
    viewTvName.setOnClickListener(null);
    viewTvName = null;
    viewBtnFollow.setOnClickListener(null);
    viewBtnFollow = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
    viewIconZf.setOnClickListener(null);
    viewIconZf = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewRlCollect.setOnClickListener(null);
    viewRlCollect = null;
    viewRlSupport.setOnClickListener(null);
    viewRlSupport = null;
    viewRlTocomment.setOnClickListener(null);
    viewRlTocomment = null;
    viewCommentDialog.setOnClickListener(null);
    viewCommentDialog = null;
  }
}
