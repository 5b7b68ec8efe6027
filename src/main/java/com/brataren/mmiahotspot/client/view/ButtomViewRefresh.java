/*
 * Loading footer view that adds nothing to the library's LoadingView and is built from a Context
 * only.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;

import com.lcodecore.tkrefreshlayout.footer.LoadingView;

public class ButtomViewRefresh extends LoadingView {

    public ButtomViewRefresh(Context context) {
        super(context);
    }
}
