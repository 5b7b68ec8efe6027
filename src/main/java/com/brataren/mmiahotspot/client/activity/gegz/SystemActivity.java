/*
 * Screen with a title bar and a back button that hosts one MyMessageFragment created with the
 * notice type.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.fragment.MyMessageFragment;

/**
 * 系统消息：承载通知列表（MyMessageFragment 的通知类型，条目打开 NoticeDetailActivity）；
 * 返回后 MessageFragment 刷新未读数。
 */
public class SystemActivity extends BaseActivity {

    /** MyMessageFragment 的通知类型 */
    private static final int TYPE_NOTICE = 1;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_system);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("系统消息");
        // The fragment is added only when the container is empty. On recreation the
        // FragmentManager has already restored the earlier instance, and adding again would put
        // two lists in the container.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, MyMessageFragment.newInstance(TYPE_NOTICE)).commit();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the screen with the base class's exit animation.
                finishWithAnim();
            }
        });
    }
}
