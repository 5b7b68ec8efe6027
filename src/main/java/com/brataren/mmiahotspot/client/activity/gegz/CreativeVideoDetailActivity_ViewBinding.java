/*
 * Binds a CreativeVideoDetailActivity layout: it stores sixteen views, among them the video
 * player, share grid and comment box, into the activity's fields, and routes clicks from eleven
 * views to the activity's OnClick(View). Views that are both stored and clickable are looked up
 * once, cast, and kept here for unbind. Unlike the image detail binding, the comment box and the
 * collection icon themselves take clicks, and there is neither a collect row nor a comment dialog
 * view. Unbind reverses both parts and may run only once.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.client.R;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.sum.slike.SuperLikeLayout;

public class CreativeVideoDetailActivity_ViewBinding implements Unbinder {
  private CreativeVideoDetailActivity target;

  /**
   * One field per clickable view, kept only so unbind can clear that view's listener; all eleven
   * are null after unbind.
   */
  private View viewEtPl;

  private View viewImgT;

  private View viewTvName;

  private View viewBtnFollow;

  private View viewIconSc;

  private View viewBtnBack;

  private View viewTvShare;

  private View viewIconZf;

  private View viewIvRight;

  private View viewRlSupport;

  private View viewRlTocomment;

  @UiThread
  public CreativeVideoDetailActivity_ViewBinding(CreativeVideoDetailActivity target) {
    // Looks views up from the window's decor view, so the activity must have set its content view
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreativeVideoDetailActivity_ViewBinding(final CreativeVideoDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // The player id must resolve to a NormalGSYVideoPlayer; a missing id or another widget class
    // makes this lookup throw IllegalStateException naming mPlayer.
    target.mPlayer = Utils.findRequiredViewAsType(source, R.id.player, "field 'mPlayer'", NormalGSYVideoPlayer.class);
    target.imgFocus = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imgFocus'", ImageView.class);
    target.mShareGridView = Utils.findRequiredViewAsType(source, R.id.share_grid, "field 'mShareGridView'", GridView.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_video_share, "field 'llShare'", LinearLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.framlayout, "field 'frameLayout'", FrameLayout.class);
    // The comment EditText is both stored and clickable, so tapping the comment box goes through
    // OnClick as well as giving the field input.
    view = Utils.findRequiredView(source, R.id.et_pl, "field 'etComment' and method 'OnClick'");
    target.etComment = Utils.castView(view, R.id.et_pl, "field 'etComment'", EditText.class);
    viewEtPl = view;
    // Each listener debounces: a second click arriving before the re-enable callback runs on the
    // main thread is dropped, so a double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.rvCreative = Utils.findRequiredViewAsType(source, R.id.rv_creative_detail, "field 'rvCreative'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_t, "field 'ivHead' and method 'OnClick'");
    target.ivHead = Utils.castView(view, R.id.img_t, "field 'ivHead'", RoundedImageView.class);
    viewImgT = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    // Here the collection icon itself is clickable, so OnClick receives a view with id icon_sc
    // rather than a surrounding row.
    view = Utils.findRequiredView(source, R.id.icon_sc, "field 'ivCollection' and method 'OnClick'");
    target.ivCollection = Utils.castView(view, R.id.icon_sc, "field 'ivCollection'", ImageView.class);
    viewIconSc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mainLayout'", RelativeLayout.class);
    target.tvSupport = Utils.findRequiredViewAsType(source, R.id.tv_support, "field 'tvSupport'", TextView.class);
    target.ivSupport = Utils.findRequiredViewAsType(source, R.id.iv_support, "field 'ivSupport'", ImageView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_pl_count, "field 'tvCommentCount'", TextView.class);
    target.likeLayout = Utils.findRequiredViewAsType(source, R.id.super_like_layout, "field 'likeLayout'", SuperLikeLayout.class);
    // From here on the views are clickable only; this binding holds the sole reference to them.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local and nulls the field at once; a repeated unbind then fails the null
    // check instead of clearing views twice.
    CreativeVideoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each of the sixteen stored views; any activity code touching them after unbind will
    // see null.
    target.mPlayer = null;
    target.imgFocus = null;
    target.mShareGridView = null;
    target.llShare = null;
    target.frameLayout = null;
    target.etComment = null;
    target.rvCreative = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvAttentionState = null;
    target.ivCollection = null;
    target.mainLayout = null;
    target.tvSupport = null;
    target.ivSupport = null;
    target.tvCommentCount = null;
    target.likeLayout = null;

    // Removes the listeners from the very View objects they were set on, so no click can reach the
    // target once it is cleared.
    viewEtPl.setOnClickListener(null);
    viewEtPl = null;
    viewImgT.setOnClickListener(null);
    viewImgT = null;
    viewTvName.setOnClickListener(null);
    viewTvName = null;
    viewBtnFollow.setOnClickListener(null);
    viewBtnFollow = null;
    viewIconSc.setOnClickListener(null);
    viewIconSc = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
    viewIconZf.setOnClickListener(null);
    viewIconZf = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewRlSupport.setOnClickListener(null);
    viewRlSupport = null;
    viewRlTocomment.setOnClickListener(null);
    viewRlTocomment = null;
  }
}
