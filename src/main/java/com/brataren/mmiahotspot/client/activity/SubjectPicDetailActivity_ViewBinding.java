/*
 * Binds the views of the picture-detail layout into the activity's fields and routes taps on ten
 * views to the activity's single onViewClicked handler; unbind undoes both. Each lookup searches
 * the given root view by id. A missing view, or one of the wrong type, fails during construction.
 * References to every view that gets a listener are kept, including those with no activity field,
 * so unbind can detach the listeners later. After unbind, target is null and a second unbind
 * throws.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class SubjectPicDetailActivity_ViewBinding implements Unbinder {
    /**
     * Bound activity; unbind sets it to null, and a null value marks the binding as already
     * cleared.
     */
    private SubjectPicDetailActivity target;
    /**
     * Each of these ten fields holds a view whose click listener was set in the constructor, kept
     * only so unbind can remove that listener.
     */
    private View viewIvRight;
    private View viewIconSc;
    private View viewBtnSubscribe;
    private View viewRlHeader;
    private View viewBtnBack;
    private View viewIconZf;
    private View viewRlTocomment;
    private View viewIvGetCoin;
    private View viewIvCloseCoin;
    private View viewRlSupport;

    @UiThread
    public SubjectPicDetailActivity_ViewBinding(SubjectPicDetailActivity target) {
        // Uses the window's decor view as the search root, so the activity's content layout must
        // already be set or every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubjectPicDetailActivity_ViewBinding(final SubjectPicDetailActivity target, View source) {
        this.target = target;

        View view;
        // The quoted description is used only in the exception message when the id is not found or
        // the view is not a HackyViewPager.
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", HackyViewPager.class);
        target.img_t = Utils.findRequiredViewAsType(source, R.id.img_t, "field 'img_t'", RoundedImageView.class);
        // Clickable views are found as plain View first so the same reference can be cast into the
        // typed field, stored for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.iv_right, "field 'rightImage' and method 'onViewClicked'");
        target.rightImage = Utils.castView(view, R.id.iv_right, "field 'rightImage'", ImageView.class);
        this.viewIvRight = view;
        // ButterKnife's debouncing listener drops further clicks until the main thread re-enables
        // it after a handled click, so a rapid double tap across any of these views reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view in this binding calls the same handler, which receives the
                // tapped view so it can tell the sources apart.
                target.onViewClicked(v);
            }
        });
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
        target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.rlDes = Utils.findRequiredViewAsType(source, R.id.rl_des, "field 'rlDes'", RelativeLayout.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.et_pl, "field 'editText'", EditText.class);
        target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_pl_count, "field 'tvCommentCount'", TextView.class);
        target.tvSupport = Utils.findRequiredViewAsType(source, R.id.tv_support, "field 'tvSupport'", TextView.class);
        target.ivSupport = Utils.findRequiredViewAsType(source, R.id.iv_support, "field 'ivSupport'", ImageView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootlayout, "field 'rootLayout'", RelativeLayout.class);
        target.rlCoin = Utils.findRequiredViewAsType(source, R.id.layout_coin, "field 'rlCoin'", MoveScaleRotateView.class);
        view = Utils.findRequiredView(source, R.id.icon_sc, "field 'ivCollection' and method 'onViewClicked'");
        target.ivCollection = Utils.castView(view, R.id.icon_sc, "field 'ivCollection'", ImageView.class);
        this.viewIconSc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_subscribe, "field 'btnSubscribe' and method 'onViewClicked'");
        target.btnSubscribe = Utils.castView(view, R.id.btn_subscribe, "field 'btnSubscribe'", Button.class);
        this.viewBtnSubscribe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'rlBottom'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_header, "field 'rlHeader' and method 'onViewClicked'");
        target.rlHeader = Utils.castView(view, R.id.rl_header, "field 'rlHeader'", LinearLayout.class);
        this.viewRlHeader = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top, "field 'topLayout'", FrameLayout.class);
        target.likeLayout = Utils.findRequiredViewAsType(source, R.id.super_like_layout, "field 'likeLayout'", SuperLikeLayout.class);
        // btn_back has no activity field; only its listener is bound, and the reference is kept
        // solely so unbind can clear it.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        this.viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_zf, "method 'onViewClicked'");
        this.viewIconZf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_tocomment, "method 'onViewClicked'");
        this.viewRlTocomment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_get_coin, "method 'onViewClicked'");
        this.viewIvGetCoin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close_coin, "method 'onViewClicked'");
        this.viewIvCloseCoin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_support, "method 'onViewClicked'");
        this.viewRlSupport = view;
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
        SubjectPicDetailActivity target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a failure partway through the rest still leaves the binding
        // marked as cleared.
        this.target = null;
        // Nulling the activity's fields drops its references to the views; code that reads them
        // after unbind gets null.
        target.pager = null;
        target.img_t = null;
        target.rightImage = null;
        target.tvDes = null;
        target.tvTag = null;
        target.tvTime = null;
        target.rlDes = null;
        target.editText = null;
        target.tvCommentCount = null;
        target.tvSupport = null;
        target.ivSupport = null;
        target.rootLayout = null;
        target.rlCoin = null;
        target.ivCollection = null;
        target.btnSubscribe = null;
        target.rlBottom = null;
        target.rlHeader = null;
        target.topLayout = null;
        target.likeLayout = null;

        // The anonymous listeners capture the final target, so they are removed from the views to
        // stop the views from keeping the activity reachable.
        this.viewIvRight.setOnClickListener(null);
        this.viewIvRight = null;
        this.viewIconSc.setOnClickListener(null);
        this.viewIconSc = null;
        this.viewBtnSubscribe.setOnClickListener(null);
        this.viewBtnSubscribe = null;
        this.viewRlHeader.setOnClickListener(null);
        this.viewRlHeader = null;
        this.viewBtnBack.setOnClickListener(null);
        this.viewBtnBack = null;
        this.viewIconZf.setOnClickListener(null);
        this.viewIconZf = null;
        this.viewRlTocomment.setOnClickListener(null);
        this.viewRlTocomment = null;
        this.viewIvGetCoin.setOnClickListener(null);
        this.viewIvGetCoin = null;
        this.viewIvCloseCoin.setOnClickListener(null);
        this.viewIvCloseCoin = null;
        this.viewRlSupport.setOnClickListener(null);
        this.viewRlSupport = null;
    }
}
