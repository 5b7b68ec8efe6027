/*
 * Base activity that wraps itself in a SlidingLayout during onCreate unless a subclass overrides
 * isSlidingEnabled to return false.
 */
package com.brataren.mmiahotspot.client.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brataren.mmiahotspot.client.view.SlidingLayout;

/**滑动关闭Activity控制类
 * @see SlidingLayout 滑动关闭布局
 */
public abstract class SlidingActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isSlidingEnabled()) {
			SlidingLayout layout = new SlidingLayout(this);
			layout.attachToActivity(this);
		}
	}

	/**
	 * Checked once, in onCreate; defaults to true.
	 */
	protected boolean isSlidingEnabled() {
		return true;
	}
}
