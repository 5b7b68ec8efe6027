/*
 * Shows either the accounts a user follows or that user's followers inside a single fragment
 * container. initViews reads the launch extras that createIntent writes, sets the title from the
 * type and passes the user id and type to FansFragment. The back button and the system back key
 * both leave through exitPage, so the same exit animation plays either way.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.fragment.FansFragment;
import com.brataren.mmiahotspot.util.ClickUtil;

/**
 * 功能说明：关注和粉丝界面
 */

public class FansActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Following the inline note, 0 selects the following list, and initViews titles every other
     * value as fans.
     */
    private int type;//0为关注1为粉丝
    private int count;
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_fragment);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 0);
        count = getIntent().getIntExtra("count", 0);

        String userId = getIntent().getStringExtra("userActionId");
        int position = getIntent().getIntExtra("style", 0);
        if (type == 0) {
            tvTitle.setText("关注");
        } else {
            tvTitle.setText("粉丝");
        }
        // The fragment is added only when the container is empty, so a restored FansFragment is
        // reused instead of stacking another one in the same container.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, FansFragment.newInstance(userId, type))
                    .commit();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    public void exitPage() {
        finish();
        // Called after finish so that the fade-in and slide-out-right pair replaces the default
        // closing animation.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @OnClick({R.id.btn_back})
    public void onViewClicked(View view) {
        // Clicks refused by ClickUtil.isClickAllowed are dropped without any action.
        if (ClickUtil.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.btn_back:
                    exitPage();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Pairs with initViews: type picks the title and the list, userActionId names whose list is
     * shown, and position is stored under the count extra.
     */
    public static Intent createIntent(Context context, String userId, int type, int position) {
        Intent intent = new Intent(context, FansActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("count", position);
        intent.putExtra("userActionId", userId);
        return intent;
    }
}
