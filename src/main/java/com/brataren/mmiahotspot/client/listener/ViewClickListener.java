package com.brataren.mmiahotspot.client.listener;

import android.view.View;

/**
 * 界面自己设置的点击监听；BaseActivity 用它区分已包装过的监听。
 */
public interface ViewClickListener extends View.OnClickListener {
}
