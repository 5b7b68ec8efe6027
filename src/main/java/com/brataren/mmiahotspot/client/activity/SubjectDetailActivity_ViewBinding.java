/*
 * Connects SubjectDetailActivity's view fields to the views of its layout and routes taps on
 * seventeen views to the activity's single onClick(View). The two-argument constructor finds each
 * view by id under source and stores it in a target field. For clickable views it also attaches a
 * DebouncingOnClickListener and keeps the view in a field of this class. unbind later clears those
 * target fields and listeners; a second call throws.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.MoveScaleRotateView;
import com.sum.slike.SuperLikeLayout;

public class SubjectDetailActivity_ViewBinding
  implements Unbinder
{
  /**
   * Set by the constructor and cleared first in unbind. Its null value afterwards is what makes a
   * second unbind throw.
   */
  private SubjectDetailActivity target;
  /**
   * Clickable views are held here so unbind can remove their listeners. Nine of them (back, get
   * coin, close coin, praise, share, comment, icon_zf, rl_tocomment, rl_support) have no field on
   * the activity at all.
   */
  private View viewBtnSubscribe;
  private View viewImgT;
  private View viewTvTag;
  private View viewLlAuthor;
  private View viewBtnMore;
  private View viewIconSc;
  private View viewBigImage;
  private View viewIvRight;
  private View viewBtnBack;
  private View viewIvGetCoin;
  private View viewIvCloseCoin;
  private View viewLlPraise;
  private View viewLlShare;
  private View viewLlComment;
  private View viewIconZf;
  private View viewRlTocomment;
  private View viewRlSupport;
  
  /**
   * Uses the window's decor view as the search root, so any view in the activity's window can be
   * found by id. It must run after setContentView, or the required lookups throw.
   */
  @UiThread
  public SubjectDetailActivity_ViewBinding(SubjectDetailActivity activity)
  {
    this(activity, activity.getWindow().getDecorView());
  }
  
  /**
   * Runs on the UI thread. The first missing id or wrong view type throws an exception naming the
   * field, and bindings made before that point stay in place.
   */
  @UiThread
  public SubjectDetailActivity_ViewBinding(final SubjectDetailActivity target, View source)
  {
    this.target = target;
    View view;
    // findRequiredViewAsType finds and casts in one call. Views bound this way get no listener and
    // are kept only on the activity.
    target.commendRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'commendRecyclerView'", RecyclerView.class);
    target.itemRecyclerView = Utils.findRequiredViewAsType(source, R.id.item_recyclerview, "field 'itemRecyclerView'", RecyclerView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
    target.rlCoin = Utils.findRequiredViewAsType(source, R.id.layout_coin, "field 'rlCoin'", MoveScaleRotateView.class);
    // The description string goes into the error message when the id is missing. That is why it
    // names both the field and the onClick method that need the view.
    view = Utils.findRequiredView(source, R.id.btn_subscribe, "field 'btnSubscribe' and method 'onClick'");
    // castView reuses the view already found, so a view that is both a field and a click target is
    // looked up only once.
    target.btnSubscribe = Utils.castView(view, R.id.btn_subscribe, "field 'btnSubscribe'", Button.class);
    // Kept separately so unbind can still clear the listener after the activity's field has been
    // nulled.
    this.viewBtnSubscribe = view;
    // DebouncingOnClickListener shares one enabled flag across all such listeners and turns it
    // back on in a later main-thread pass. A quick double tap therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        // Every listener calls the same method with the tapped view, so the view's id is the only
        // way onClick can tell the seventeen targets apart.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_t, "field 'img_t' and method 'onClick'");
    target.img_t = Utils.castView(view, R.id.img_t, "field 'img_t'", RoundedImageView.class);
    this.viewImgT = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tag, "field 'tvTag' and method 'onClick'");
    target.tvTag = Utils.castView(view, R.id.tv_tag, "field 'tvTag'", TextView.class);
    this.viewTvTag = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgAuthor = Utils.findRequiredViewAsType(source, R.id.img_author, "field 'imgAuthor'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_author, "field 'llAuthor' and method 'onClick'");
    // ll_author must be a RelativeLayout in the layout. A different view class there makes
    // castView throw.
    target.llAuthor = Utils.castView(view, R.id.ll_author, "field 'llAuthor'", RelativeLayout.class);
    this.viewLlAuthor = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.tvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tvPraise'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'onClick'");
    target.btnMore = Utils.castView(view, R.id.btn_more, "field 'btnMore'", RelativeLayout.class);
    this.viewBtnMore = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_pl, "field 'editText'", EditText.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_pl_count, "field 'tvCommentCount'", TextView.class);
    target.tvSupport = Utils.findRequiredViewAsType(source, R.id.tv_support, "field 'tvSupport'", TextView.class);
    target.ivSupport = Utils.findRequiredViewAsType(source, R.id.iv_support, "field 'ivSupport'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.icon_sc, "field 'ivCollection' and method 'onClick'");
    target.ivCollection = Utils.castView(view, R.id.icon_sc, "field 'ivCollection'", ImageView.class);
    this.viewIconSc = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bigImage, "field 'bigImage' and method 'onClick'");
    target.bigImage = Utils.castView(view, R.id.bigImage, "field 'bigImage'", ImageView.class);
    this.viewBigImage = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    target.ivSofa = Utils.findRequiredViewAsType(source, R.id.iv_sofa, "field 'ivSofa'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'rightImage' and method 'onClick'");
    target.rightImage = Utils.castView(view, R.id.iv_right, "field 'rightImage'", ImageView.class);
    this.viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    target.likeLayout = Utils.findRequiredViewAsType(source, R.id.super_like_layout, "field 'likeLayout'", SuperLikeLayout.class);
    // From here on, views are bound only for clicks. The description names just the method, and no
    // activity field receives the view.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    this.viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_get_coin, "method 'onClick'");
    this.viewIvGetCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_coin, "method 'onClick'");
    this.viewIvCloseCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_praise, "method 'onClick'");
    this.viewLlPraise = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onClick'");
    this.viewLlShare = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_comment, "method 'onClick'");
    this.viewLlComment = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_zf, "method 'onClick'");
    this.viewIconZf = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tocomment, "method 'onClick'");
    this.viewRlTocomment = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_support, "method 'onClick'");
    this.viewRlSupport = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    SubjectDetailActivity target = this.target;
    // A second call finds target null and throws, so the owner may call unbind only once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    // Nulling the activity's view fields lets the views be released while the activity object
    // lives on. Activity code that touches these fields after unbind sees null.
    target.commendRecyclerView = null;
    target.itemRecyclerView = null;
    target.rootLayout = null;
    target.rlCoin = null;
    target.btnSubscribe = null;
    target.img_t = null;
    target.tvTag = null;
    target.tvTitle = null;
    target.imgAuthor = null;
    target.llAuthor = null;
    target.tvName = null;
    target.ivLike = null;
    target.tvPraise = null;
    target.tvComment = null;
    target.btnMore = null;
    target.editText = null;
    target.tvCommentCount = null;
    target.tvSupport = null;
    target.ivSupport = null;
    target.ivCollection = null;
    target.rlBottom = null;
    target.bigImage = null;
    target.ivSofa = null;
    target.tvDesc = null;
    target.tvTime = null;
    target.tvLocation = null;
    target.rightImage = null;
    target.likeLayout = null;
    // Listeners are removed from the views held here because each anonymous listener reaches the
    // activity through target.
    this.viewBtnSubscribe.setOnClickListener(null);
    this.viewBtnSubscribe = null;
    this.viewImgT.setOnClickListener(null);
    this.viewImgT = null;
    this.viewTvTag.setOnClickListener(null);
    this.viewTvTag = null;
    this.viewLlAuthor.setOnClickListener(null);
    this.viewLlAuthor = null;
    this.viewBtnMore.setOnClickListener(null);
    this.viewBtnMore = null;
    this.viewIconSc.setOnClickListener(null);
    this.viewIconSc = null;
    this.viewBigImage.setOnClickListener(null);
    this.viewBigImage = null;
    this.viewIvRight.setOnClickListener(null);
    this.viewIvRight = null;
    this.viewBtnBack.setOnClickListener(null);
    this.viewBtnBack = null;
    this.viewIvGetCoin.setOnClickListener(null);
    this.viewIvGetCoin = null;
    this.viewIvCloseCoin.setOnClickListener(null);
    this.viewIvCloseCoin = null;
    this.viewLlPraise.setOnClickListener(null);
    this.viewLlPraise = null;
    this.viewLlShare.setOnClickListener(null);
    this.viewLlShare = null;
    this.viewLlComment.setOnClickListener(null);
    this.viewLlComment = null;
    this.viewIconZf.setOnClickListener(null);
    this.viewIconZf = null;
    this.viewRlTocomment.setOnClickListener(null);
    this.viewRlTocomment = null;
    this.viewRlSupport.setOnClickListener(null);
    this.viewRlSupport = null;
  }
}
