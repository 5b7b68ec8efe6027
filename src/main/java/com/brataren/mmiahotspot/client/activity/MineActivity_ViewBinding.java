/*
 * Connects MineActivity to its layout. The constructor looks up views by id, stores ten of them in
 * the activity's fields, and gives fourteen clickable views a DebouncingOnClickListener that
 * forwards to MineActivity.onClick. Those fourteen views are also kept in this object's own fields
 * so their listeners can be detached later. unbind reverses this: it nulls the activity's view
 * fields, removes every listener and drops the references, and it can succeed only once.
 */
package com.brataren.mmiahotspot.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.client.R;

/**
 * target is held until unbind, and its being null marks the bindings as already cleared.
 */
public class MineActivity_ViewBinding implements Unbinder {
    private MineActivity target;

    /**
     * One field for each view given a listener, kept only so unbind can remove that listener.
     */
    private View viewTextDesc;
    private View viewRlPublish;
    private View viewBtnLogin;
    private View viewBtnUserEdit;
    private View viewBtnUserCollection;
    private View viewBtnUserFoot;
    private View viewRlUserMessage;
    private View viewBtnUserTheme;
    private View viewBtnUserInterest;
    private View viewRlUserArticle;
    private View viewBtnUserGoldcoin;
    private View viewBtnUserSetting;
    private View viewIvBack;
    private View viewImgHeadPic;

    @UiThread
    public MineActivity_ViewBinding(MineActivity target) {
        // Uses the activity window's decor view as the search root, so every bound id must exist
        // somewhere in that window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineActivity_ViewBinding(final MineActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws, with the quoted field name in its message, when the id is
        // missing, so no field is left silently null.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", FrameLayout.class);
        target.txtMessageNum = Utils.findRequiredViewAsType(source, R.id.txt_message_num, "field 'txtMessageNum'", TextView.class);
        // A view that is both a field and a click target is looked up once as a plain View and
        // then cast, so the same instance gets the listener.
        view = Utils.findRequiredView(source, R.id.text_desc, "field 'textDesc' and method 'onClick'");
        target.textDesc = Utils.castView(view, R.id.text_desc, "field 'textDesc'", TextView.class);
        viewTextDesc = view;
        // DebouncingOnClickListener filters out rapid repeated clicks before onClick runs.
        // ClickUtil in onClick adds a second check on top of that.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.textNicName = Utils.findRequiredViewAsType(source, R.id.text_nickname, "field 'textNicName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_head_pic, "field 'imgHeadPic' and method 'onClick'");
        // The cast checks the type; a layout view that is not a RoundedImageView fails here with
        // the quoted field name.
        target.imgHeadPic = Utils.castView(view, R.id.img_head_pic, "field 'imgHeadPic'", RoundedImageView.class);
        viewImgHeadPic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.imgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'imgSex'", ImageView.class);
        target.tvUnLogin = Utils.findRequiredViewAsType(source, R.id.tv_unlogin, "field 'tvUnLogin'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
        viewBtnLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_user_article, "field 'rlUserArticle' and method 'onClick'");
        target.rlUserArticle = Utils.castView(view, R.id.rl_user_article, "field 'rlUserArticle'", LinearLayout.class);
        viewRlUserArticle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here on the views are click targets only; the activity keeps no field for them.
        view = Utils.findRequiredView(source, R.id.btn_user_interest, "method 'onClick'");
        viewBtnUserInterest = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_user_edit, "method 'onClick'");
        viewBtnUserEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_user_setting, "method 'onClick'");
        viewBtnUserSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_user_collection, "method 'onClick'");
        viewBtnUserCollection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_user_foot, "method 'onClick'");
        viewBtnUserFoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_message, "method 'onClick'");
        viewRlUserMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_user_goldcoin, "method 'onClick'");
        viewBtnUserGoldcoin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_user_theme, "method 'onClick'");
        viewBtnUserTheme = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The publish entry is a click target only. onClick checks login before showing the
        // publish menu.
        view = Utils.findRequiredView(source, R.id.rl_publish, "method 'onClick'");
        viewRlPublish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MineActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so the check above catches any later call even though the rest of the
        // method keeps using the local copy.
        this.target = null;

        // After this, any activity code that touches these fields sees null, which is why
        // onLoadFailed and onNetworkError check swipeRefreshLayout.
        target.rootLayout = null;
        target.txtMessageNum = null;
        target.textDesc = null;
        target.textNicName = null;
        target.imgHeadPic = null;
        target.imgSex = null;
        target.tvUnLogin = null;
        target.btnLogin = null;
        target.swipeRefreshLayout = null;
        target.rlUserArticle = null;

        // Each listener is removed before its view reference is dropped, so a later click on that
        // view no longer reaches the activity.
        viewTextDesc.setOnClickListener(null);
        viewTextDesc = null;
        viewImgHeadPic.setOnClickListener(null);
        viewImgHeadPic = null;
        viewBtnLogin.setOnClickListener(null);
        viewBtnLogin = null;
        viewRlUserArticle.setOnClickListener(null);
        viewRlUserArticle = null;
        viewBtnUserInterest.setOnClickListener(null);
        viewBtnUserInterest = null;
        viewBtnUserEdit.setOnClickListener(null);
        viewBtnUserEdit = null;
        viewBtnUserSetting.setOnClickListener(null);
        viewBtnUserSetting = null;
        viewBtnUserCollection.setOnClickListener(null);
        viewBtnUserCollection = null;
        viewBtnUserFoot.setOnClickListener(null);
        viewBtnUserFoot = null;
        viewRlUserMessage.setOnClickListener(null);
        viewRlUserMessage = null;
        viewBtnUserGoldcoin.setOnClickListener(null);
        viewBtnUserGoldcoin = null;
        viewBtnUserTheme.setOnClickListener(null);
        viewBtnUserTheme = null;
        viewRlPublish.setOnClickListener(null);
        viewRlPublish = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
