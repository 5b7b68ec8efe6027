/*
 * Shows the welcome screen. initContentView sets the activity_welcome layout before binding with
 * Butter Knife, so the views exist when binding runs; the other BaseActivity hooks do nothing.
 */
package com.brataren.mmiahotspot.client.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.brataren.mmiahotspot.client.R;

public class WelcomeActivity extends BaseActivity {

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListeners() {

    }
}
