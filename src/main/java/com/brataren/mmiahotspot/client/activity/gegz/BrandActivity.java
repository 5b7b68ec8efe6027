/*
 * Screen with a title bar and a back button that hosts a single BrandRemittanceFragment in
 * fragment_container.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.fragment.BrandRemittanceFragment;

/**
 * 品牌库：承载 BrandRemittanceFragment（与 ArticleActivity 承载文章库相同）。
 */
public class BrandActivity extends BaseActivity {

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_brand);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("品牌库");
        // After recreation, the FragmentManager restores the fragment already in the container, so
        // a new one is added only when none is found. Without this check, a second copy would
        // stack on top of the first.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, BrandRemittanceFragment.newInstance()).commit();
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
                // The back button closes the screen using the base class's exit animation.
                finishWithAnim();
            }
        });
    }
}
