/*
 * Binds four views from a fragment's inflated layout into that fragment's fields, and clears them
 * again when unbound. The constructor looks each view up by id in the given root view, and unbind
 * nulls the same four fields. Because unbind also drops its reference to the fragment, it works
 * only once per binding.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;

public class MySubjectSubscribeFragment_ViewBinding implements Unbinder {
  private MySubjectSubscribeFragment target;

  @UiThread
  public MySubjectSubscribeFragment_ViewBinding(MySubjectSubscribeFragment target, View source) {
    this.target = target;

    // A required lookup fails at once if the layout lacks the id or the view is not of the
    // requested class, instead of leaving the field null.
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivNoSubscribe = Utils.findRequiredViewAsType(source, R.id.iv_none, "field 'ivNoSubscribe'", ImageView.class);
    target.rlDelete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'rlDelete'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySubjectSubscribeFragment target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDelete = null;
    target.recyclerView = null;
    target.ivNoSubscribe = null;
    target.rlDelete = null;
  }
}
