/*
 * Binds tvTitle of MyFootPrintActivity for ButterKnife. The one-argument constructor searches the
 * activity's decor view, and the lookup fails if R.id.tv_title is absent. unbind nulls the field
 * and throws IllegalStateException if it is called a second time.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

/**
 * Activity binding.
 */
public class MyFootPrintActivity_ViewBinding implements Unbinder {
	private MyFootPrintActivity target;

	@UiThread
	public MyFootPrintActivity_ViewBinding(MyFootPrintActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MyFootPrintActivity_ViewBinding(MyFootPrintActivity target,
			View source) {
		this.target = target;

		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'",
				TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MyFootPrintActivity target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvTitle = null;
	}
}
