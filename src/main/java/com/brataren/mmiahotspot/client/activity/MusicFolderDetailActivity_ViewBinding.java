/*
 * Connects MusicFolderDetailActivity's view fields to views found under a root view and routes
 * clicks on seven views to the activity's onClick. The one-argument constructor uses the
 * activity's decor view as that root. Each required lookup fails with the given field description
 * if the id is missing or the view has a different type. Clickable views are kept in fields so
 * unbind can detach their listeners; unbind clears every bound field on the activity and works
 * once, a second call throwing IllegalStateException.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.BulletinView;
import com.brataren.mmiahotspot.client.view.blurimageview.BlurImageView;

/**
 * Holds the activity and the clickable views between construction and unbind.
 */
public class MusicFolderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private MusicFolderDetailActivity target;

  /**
   * Each clickable view is held here only so unbind can remove its listener.
   */
  private View viewIvStop;

  private View viewTvMusic;

  private View viewIvPrevious;

  private View viewIvNext;

  private View viewIvShareWhite;

  private View viewBtnBack;

  private View viewIvShare;

  @UiThread
  public MusicFolderDetailActivity_ViewBinding(MusicFolderDetailActivity target) {
    // The decor view spans the whole window, so ids are searched across the activity's full
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicFolderDetailActivity_ViewBinding(final MusicFolderDetailActivity target,
                                               View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view and casts it in one step; the quoted text names the
    // field in the error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvMusicTitle = Utils.findRequiredViewAsType(source, R.id.tv_music_title, "field 'tvMusicTitle'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", RoundedImageView.class);
    target.bulletinView = Utils.findRequiredViewAsType(source, R.id.bulletin_view, "field 'bulletinView'", BulletinView.class);
    // Lookup and cast are split here because the same view is needed both for the field and for
    // the listener.
    view = Utils.findRequiredView(source, R.id.iv_stop, "field 'ivStop' and method 'onClick'");
    target.ivStop = Utils.castView(view, R.id.iv_stop, "field 'ivStop'", ImageView.class);
    viewIvStop = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven listeners call the same onClick, so the passed view is the only way to tell
        // them apart.
        target.onClick(v);
      }
    });
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.blurImageView = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'blurImageView'", BlurImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_music, "field 'tvMusic' and method 'onClick'");
    target.tvMusic = Utils.castView(view, R.id.tv_music, "field 'tvMusic'", TextView.class);
    viewTvMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_previous, "field 'ivPrevious' and method 'onClick'");
    target.ivPrevious = Utils.castView(view, R.id.iv_previous, "field 'ivPrevious'", ImageView.class);
    viewIvPrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    viewIvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.musicProgress = Utils.findRequiredViewAsType(source, R.id.music_progress, "field 'musicProgress'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_share_white, "field 'ivShareWhite' and method 'onClick'");
    target.ivShareWhite = Utils.castView(view, R.id.iv_share_white, "field 'ivShareWhite'", ImageView.class);
    viewIvShareWhite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btn_back and iv_share are bound for clicks only; the activity gets no field for them.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
    viewIvShare = view;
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
    // Reads into a local and nulls the field first, so a second unbind finds null and throws.
    MusicFolderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released and makes any later use see null.
    target.refreshLayout = null;
    target.recyclerView = null;
    target.ivCover = null;
    target.tvMusicTitle = null;
    target.img = null;
    target.bulletinView = null;
    target.ivStop = null;
    target.rootLayout = null;
    target.appBarLayout = null;
    target.blurImageView = null;
    target.tvMusic = null;
    target.ivPrevious = null;
    target.ivNext = null;
    target.musicProgress = null;
    target.toolbar = null;
    target.loadingProgress = null;
    target.ivShareWhite = null;

    // Each anonymous listener captures target, so removing it drops the views' hold on the
    // activity.
    viewIvStop.setOnClickListener(null);
    viewIvStop = null;
    viewTvMusic.setOnClickListener(null);
    viewTvMusic = null;
    viewIvPrevious.setOnClickListener(null);
    viewIvPrevious = null;
    viewIvNext.setOnClickListener(null);
    viewIvNext = null;
    viewIvShareWhite.setOnClickListener(null);
    viewIvShareWhite = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
  }
}
