/*
 * Binds each of the fragment's views by id and routes clicks on the category icon and on the like,
 * comment and share views to onViewClicked through debounced listeners. unbind undoes all of this,
 * nulling the fragment's fields and removing the listeners.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class HotVideoDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; a second unbind throws.
   */
  private HotVideoDetailFragment target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View videoCategoryView;

  private View agreeView;

  private View shareView;

  private View commentView;

  @UiThread
  public HotVideoDetailFragment_ViewBinding(final HotVideoDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequired* throws when the id is missing or has the wrong type, and the error message
    // names the field.
    target.player = Utils.findRequiredViewAsType(source, R.id.video_item_player, "field 'player'", StandardGSYVideoPlayer.class);
    view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'onViewClicked'");
    target.tvAgree = Utils.castView(view, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    agreeView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onViewClicked'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivFocusImg = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'ivFocusImg'", ImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rootLayout'", RelativeLayout.class);
    target.tvVideoCategory = Utils.findRequiredViewAsType(source, R.id.tv_video_category, "field 'tvVideoCategory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_video_category, "field 'ivVideoCategory' and method 'onViewClicked'");
    target.ivVideoCategory = Utils.castView(view, R.id.iv_video_category, "field 'ivVideoCategory'", ImageView.class);
    videoCategoryView = view;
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
    HotVideoDetailFragment target = this.target;
    // Clearing target first makes any repeated unbind fail quickly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the fragment code has to guard against that, as pauseVideo and
    // supportVideo do for player.
    target.player = null;
    target.tvAgree = null;
    target.tvComment = null;
    target.tvShare = null;
    target.tvTitle = null;
    target.ivFocusImg = null;
    target.ivCover = null;
    target.rootLayout = null;
    target.tvVideoCategory = null;
    target.ivVideoCategory = null;

    // Removing the listeners ensures the views no longer hold a reference to the fragment.
    agreeView.setOnClickListener(null);
    agreeView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    videoCategoryView.setOnClickListener(null);
    videoCategoryView = null;
  }
}
