/*
 * Wires the settings screen's layout views into fields of a UserSettingActivity and sends every
 * tapped view to the activity's single onClick(View) method. The two-argument constructor does all
 * lookups under a given root view, and the one-argument form uses the activity window's decor view
 * as that root. Each view that gets a click listener is also kept in a private field here, so
 * unbind can later detach its listener. unbind reverses the constructor's work and may run only
 * once, after construction has finished.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class UserSettingActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the bound views; unbind sets it to null, which is how a second unbind
     * call is detected.
     */
    private UserSettingActivity target;

    /**
     * Views holding click listeners. Some of them (back, clean cache, feedback and others) have no
     * field on the activity, so these private fields are the only way unbind can reach them to
     * clear their listeners.
     */
    private View viewAccount;
    private View viewLogout;
    private View viewPwd;
    private View viewFeedback;
    private View viewAccountBind;
    private View viewBack;
    private View viewCleanCache;
    private View viewCheckUpdate;
    private View viewAbout;
    private View viewPrivacy;
    private View viewServicePrivacy;
    private View viewCopyright;
    private View viewUpdate;
    private View viewLater;

    @UiThread
    public UserSettingActivity_ViewBinding(UserSettingActivity target) {
        // Looks views up in the whole window, so the activity's content view must already be set
        // when this runs.
        this(target, target.getWindow()
                .getDecorView());
    }

    @UiThread
    public UserSettingActivity_ViewBinding(final UserSettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the description string if the id is missing
        // under source. A layout change that drops any of these ids therefore fails at binding
        // time rather than at first use.
        view = Utils.findRequiredView(source, R.id.tv_account, "field 'tvAccount' and method 'onClick'");
        target.tvAccount = Utils.castView(view, R.id.tv_account, "field 'tvAccount'", TextView.class);
        viewAccount = view;
        // DebouncingOnClickListener drops taps that arrive before the re-enable from a previous
        // debounced tap has run, so a quick double tap reaches onClick once. The activity tells
        // the views apart by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound only so the activity can read or update it; no listener is attached, so it needs
        // no private field here.
        target.textCache = Utils.findRequiredViewAsType(source, R.id.text_cache, "field 'textCache'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onClick'");
        target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", Button.class);
        viewLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pwd, "field 'tvPwd' and method 'onClick'");
        target.tvPwd = Utils.castView(view, R.id.tv_pwd, "field 'tvPwd'", TextView.class);
        viewPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Kept as a plain View because no cast to a widget type is requested.
        target.viewDivide = Utils.findRequiredView(source, R.id.divide_pwd, "field 'viewDivide'");
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_account_email, "field 'tvEmail'", TextView.class);
        target.updateView = Utils.findRequiredViewAsType(source, R.id.rl_update, "field 'updateView'", RelativeLayout.class);
        target.tvHasNew = Utils.findRequiredViewAsType(source, R.id.tv_hasnew, "field 'tvHasNew'", TextView.class);
        // tvVersion is filled from the view with id title, and the cast fails if that view is not
        // a TextView.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvVersion'", TextView.class);
        target.textVersion = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'textVersion'", TextView.class);
        // From here on, views get a listener but no activity field, which is why the description
        // names only the method.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_cleanCache, "method 'onClick'");
        viewCleanCache = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_fadeback, "method 'onClick'");
        viewFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_account_bind, "method 'onClick'");
        viewAccountBind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_checkupdate, "method 'onClick'");
        viewCheckUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_about, "method 'onClick'");
        viewAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onClick'");
        viewPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_service_privacy, "method 'onClick'");
        viewServicePrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_copyright, "method 'onClick'");
        viewCopyright = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_update, "method 'onClick'");
        viewUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_later, "method 'onClick'");
        viewLater = view;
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
        UserSettingActivity target = this.target;
        // Makes a repeated unbind throw instead of passing silently over already-cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the activity's fields releases its references to views of the torn-down layout.
        target.tvAccount = null;
        target.textCache = null;
        target.btnLogout = null;
        target.tvPwd = null;
        target.viewDivide = null;
        target.tvEmail = null;
        target.updateView = null;
        target.tvHasNew = null;
        target.tvVersion = null;
        target.textVersion = null;

        // Each listener captures the activity, so listeners are removed before the references are
        // dropped. Otherwise a view that outlives the activity would keep it reachable.
        viewAccount.setOnClickListener(null);
        viewAccount = null;
        viewLogout.setOnClickListener(null);
        viewLogout = null;
        viewPwd.setOnClickListener(null);
        viewPwd = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewCleanCache.setOnClickListener(null);
        viewCleanCache = null;
        viewFeedback.setOnClickListener(null);
        viewFeedback = null;
        viewAccountBind.setOnClickListener(null);
        viewAccountBind = null;
        viewCheckUpdate.setOnClickListener(null);
        viewCheckUpdate = null;
        viewAbout.setOnClickListener(null);
        viewAbout = null;
        viewPrivacy.setOnClickListener(null);
        viewPrivacy = null;
        viewServicePrivacy.setOnClickListener(null);
        viewServicePrivacy = null;
        viewCopyright.setOnClickListener(null);
        viewCopyright = null;
        viewUpdate.setOnClickListener(null);
        viewUpdate = null;
        viewLater.setOnClickListener(null);
        viewLater = null;
    }
}
