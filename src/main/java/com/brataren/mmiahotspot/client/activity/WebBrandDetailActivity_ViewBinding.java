/*
 * Binds the views of a WebBrandDetailActivity layout to the activity's fields with Butterknife,
 * and sends clicks on eight views to the activity's single onClick(View) method. The constructor
 * looks up every required id under a source view, writes fourteen view fields on the activity, and
 * keeps its own references to the eight clickable views. Later, unbind clears those activity
 * fields and detaches every listener. The binding must be built after the layout exists and can be
 * unbound only once.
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

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.IWebView;
import com.brataren.mmiahotspot.client.view.MoveScaleRotateView;
import com.brataren.mmiahotspot.client.view.MyScrollView;
import com.sum.slike.SuperLikeLayout;

public class WebBrandDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields get filled. unbind sets this to null, which is how it detects a
     * second call.
     */
    private WebBrandDetailActivity target;

    /**
     * Kept only so unbind can remove the listener. Views such as iv_get_coin have no field on the
     * activity, so these references are the binding's only handle on them.
     */
    private View viewCollection;

    private View viewRightImage;

    private View viewGetCoin;

    private View viewCloseCoin;

    private View viewBack;

    private View viewForward;

    private View viewToComment;

    private View viewSupport;

    @UiThread
    public WebBrandDetailActivity_ViewBinding(WebBrandDetailActivity target) {
        // Uses the window's decor view as the search root, so ids anywhere in the activity's
        // content are found. setContentView must already have run, or the first required lookup
        // throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebBrandDetailActivity_ViewBinding(final WebBrandDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // absent or the view has another type. A layout change therefore fails at bind time, not
        // later as a null field.
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.top, "field 'rlTop'", RelativeLayout.class);
        target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_pl_count, "field 'tvCommentCount'", TextView.class);
        // This view backs both a field and a click handler, so it is found once and then cast,
        // rather than looked up twice.
        view = Utils.findRequiredView(source, R.id.icon_sc, "field 'ivCollection' and method 'onClick'");
        target.ivCollection = Utils.castView(view, R.id.icon_sc, "field 'ivCollection'", ImageView.class);
        viewCollection = view;
        // Each listener captures the final target, which is why unbind must detach them. The
        // debouncing listener ignores a repeat click that comes before it re-enables after the
        // current one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All eight clickable views call the same onClick, so the activity must tell them
                // apart by the id of v.
                target.onClick(v);
            }
        });
        target.rlCoin = Utils.findRequiredViewAsType(source, R.id.layout_coin, "field 'rlCoin'", MoveScaleRotateView.class);
        view = Utils.findRequiredView(source, R.id.iv_right, "field 'rightImage' and method 'onClick'");
        target.rightImage = Utils.castView(view, R.id.iv_right, "field 'rightImage'", ImageView.class);
        viewRightImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
        target.svDetail = Utils.findRequiredViewAsType(source, R.id.scrollv_detail, "field 'svDetail'", MyScrollView.class);
        target.myWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'myWebView'", IWebView.class);
        target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
        target.etComment = Utils.findRequiredViewAsType(source, R.id.et_pl, "field 'etComment'", EditText.class);
        target.likeLayout = Utils.findRequiredViewAsType(source, R.id.super_like_layout, "field 'likeLayout'", SuperLikeLayout.class);
        target.ivSupport = Utils.findRequiredViewAsType(source, R.id.iv_support, "field 'ivSupport'", ImageView.class);
        target.tvSupport = Utils.findRequiredViewAsType(source, R.id.tv_support, "field 'tvSupport'", TextView.class);
        // This view and the five after it are bound only for clicks, so the activity gets no field
        // for them.
        view = Utils.findRequiredView(source, R.id.iv_get_coin, "method 'onClick'");
        viewGetCoin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close_coin, "method 'onClick'");
        viewCloseCoin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_zf, "method 'onClick'");
        viewForward = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_tocomment, "method 'onClick'");
        viewToComment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_support, "method 'onClick'");
        viewSupport = view;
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
        WebBrandDetailActivity target = this.target;
        // Clearing target before anything else makes a repeated unbind fail at this check rather
        // than partway through.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references into the view hierarchy; code that
        // reads them after unbind sees null.
        target.rlTop = null;
        target.tvCommentCount = null;
        target.ivCollection = null;
        target.rlCoin = null;
        target.rightImage = null;
        target.tvTitle = null;
        target.mainLayout = null;
        target.svDetail = null;
        target.myWebView = null;
        target.rvComment = null;
        target.etComment = null;
        target.likeLayout = null;
        target.ivSupport = null;
        target.tvSupport = null;

        // Removing each listener cuts the path from the views back to the activity through the
        // captured target.
        viewCollection.setOnClickListener(null);
        viewCollection = null;
        viewRightImage.setOnClickListener(null);
        viewRightImage = null;
        viewGetCoin.setOnClickListener(null);
        viewGetCoin = null;
        viewCloseCoin.setOnClickListener(null);
        viewCloseCoin = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewForward.setOnClickListener(null);
        viewForward = null;
        viewToComment.setOnClickListener(null);
        viewToComment = null;
        viewSupport.setOnClickListener(null);
        viewSupport = null;
    }
}
