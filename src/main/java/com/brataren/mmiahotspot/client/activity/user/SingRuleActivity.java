/*
 * Shows the activity_sign_rule layout with a back action only. Both the on-screen back button and
 * the back key go through exitPage, which finishes the screen with a fade_in and slide_out_right
 * transition.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.util.ClickUtil;

public class SingRuleActivity extends BaseActivity {

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_sign_rule);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void bindListeners() {
    }

    /**
     * 点击事件统一处理抽取
     *
     * @param view view
     */
    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        // The back click is handled only when ClickUtil.isClickAllowed returns true.
        if (ClickUtil.isClickAllowed()) {
            switch (view.getId()) {
                //点击返回
                case R.id.btn_back:
                    exitPage();
                    break;
                default:
                    break;
            }
        }
    }

    public void exitPage() {
        finish();
        // This must follow finish() so that the transition applies to this close.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

}
