/*
 * Sets the reply-comment layout as the screen's content; the other BaseActivity hooks are empty,
 * so no views, data or listeners are set up.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.os.Bundle;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;

public class ReplyCommentActivity extends BaseActivity {
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_reply_comment);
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
