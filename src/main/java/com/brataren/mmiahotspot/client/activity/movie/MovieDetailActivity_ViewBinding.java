/*
 * Binder that ButterKnife.bind creates for MovieDetailActivity. The constructor fills 21 activity
 * fields with views found by id under source: the video player, share grid, comment and support
 * controls, detail text views, a RecyclerView and a SuperLikeLayout. It also gives six clickable
 * views a debouncing listener, and every one of them forwards to the activity's single OnClick,
 * which dispatches on the view id. unbind nulls all 21 fields and then detaches the six listeners,
 * and a second unbind throws.
 */
package com.brataren.mmiahotspot.client.activity.movie;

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

import com.brataren.mmiahotspot.client.R;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.sum.slike.SuperLikeLayout;

public class MovieDetailActivity_ViewBinding implements Unbinder {
  private MovieDetailActivity target;

  /**
   * These six fields hold only the click targets, so unbind can reach them later; four of these
   * views have no field on the activity at all.
   */
  private View viewImgBack;

  private View viewEtPl;

  private View viewIvCloseDetail;

  private View viewRlToComment;

  private View viewRlCollect;

  private View viewRlSupport;

  @UiThread
  public MovieDetailActivity_ViewBinding(MovieDetailActivity target) {
    // With no source given, the activity's decor view is the root, so lookups search the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MovieDetailActivity_ViewBinding(final MovieDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // and the quoted text names the field in that error.
    target.mPlayer = Utils.findRequiredViewAsType(source, R.id.player, "field 'mPlayer'", NormalGSYVideoPlayer.class);
    target.imgFocus = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imgFocus'", ImageView.class);
    target.mShareGridView = Utils.findRequiredViewAsType(source, R.id.share_grid, "field 'mShareGridView'", GridView.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_video_share, "field 'llShare'", LinearLayout.class);
    // img_back is both a field and a click target, so it is looked up once as a plain View, cast
    // to ImageView for the field, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'OnClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'frameLayout'", FrameLayout.class);
    // Same pattern for the comment box: the EditText is stored in editText, and a tap on it also
    // goes to OnClick.
    view = Utils.findRequiredView(source, R.id.et_pl, "field 'editText' and method 'OnClick'");
    target.editText = Utils.castView(view, R.id.et_pl, "field 'editText'", EditText.class);
    viewEtPl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.rlShare = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_pl_count, "field 'tvCommentCount'", TextView.class);
    target.tvSupport = Utils.findRequiredViewAsType(source, R.id.tv_support, "field 'tvSupport'", TextView.class);
    target.ivSupport = Utils.findRequiredViewAsType(source, R.id.iv_support, "field 'ivSupport'", ImageView.class);
    target.ivCollection = Utils.findRequiredViewAsType(source, R.id.icon_sc, "field 'ivCollection'", ImageView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.rlDetail = Utils.findRequiredViewAsType(source, R.id.rl_movie_detail, "field 'rlDetail'", RelativeLayout.class);
    // In this screen tvTitle is bound to tv_title_movie, not tv_title.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_movie, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc_movie, "field 'tvDesc'", TextView.class);
    target.tvActor = Utils.findRequiredViewAsType(source, R.id.tv_actor, "field 'tvActor'", TextView.class);
    target.tvSynopsis = Utils.findRequiredViewAsType(source, R.id.tv_synopsis, "field 'tvSynopsis'", TextView.class);
    target.tvDirector = Utils.findRequiredViewAsType(source, R.id.tv_director, "field 'tvDirector'", TextView.class);
    target.rvMovie = Utils.findRequiredViewAsType(source, R.id.rv_movie, "field 'rvMovie'", RecyclerView.class);
    target.likeLayout = Utils.findRequiredViewAsType(source, R.id.super_like_layout, "field 'likeLayout'", SuperLikeLayout.class);
    // The remaining four click targets are looked up only to attach the listener and to keep a
    // reference for unbind.
    view = Utils.findRequiredView(source, R.id.iv_close_detail, "method 'OnClick'");
    viewIvCloseDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tocomment, "method 'OnClick'");
    viewRlToComment = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the rest of unbind can still
    // reach the activity; a second call finds null and throws.
    MovieDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the views be released with the window, and any later use of them
    // fails with a NullPointerException.
    target.mPlayer = null;
    target.imgFocus = null;
    target.mShareGridView = null;
    target.llShare = null;
    target.imgBack = null;
    target.frameLayout = null;
    target.editText = null;
    target.rlShare = null;
    target.tvCommentCount = null;
    target.tvSupport = null;
    target.ivSupport = null;
    target.ivCollection = null;
    target.rlBottom = null;
    target.rlDetail = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvActor = null;
    target.tvSynopsis = null;
    target.tvDirector = null;
    target.rvMovie = null;
    target.likeLayout = null;

    // Each anonymous listener captures the final target, so it is removed from its view; otherwise
    // a view that outlives the binder would keep the activity reachable.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewEtPl.setOnClickListener(null);
    viewEtPl = null;
    viewIvCloseDetail.setOnClickListener(null);
    viewIvCloseDetail = null;
    viewRlToComment.setOnClickListener(null);
    viewRlToComment = null;
    viewRlCollect.setOnClickListener(null);
    viewRlCollect = null;
    viewRlSupport.setOnClickListener(null);
    viewRlSupport = null;
  }
}
