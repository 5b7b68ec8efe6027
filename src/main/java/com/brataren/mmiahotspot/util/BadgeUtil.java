/*
 * Resizes and fills a tab badge view: a count of zero or less shows a bare 8dp dot, and a positive
 * count shows a number in an 18dp-tall badge. setBadgeSize sets an explicit square size instead.
 * Both methods cast the view's layout params to RelativeLayout.LayoutParams, so the view must sit
 * in a RelativeLayout.
 */
package com.brataren.mmiahotspot.util;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.flyco.tablayout.widget.MsgView;

/**
 * Description: 提示小红点效果
 */

public class BadgeUtil {

    /**
     * Description:设置提示数字大小
     */
    public static void setBadgeCount(MsgView msgView, int count) {
        if (msgView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
            DisplayMetrics dm = msgView.getResources().getDisplayMetrics();
            msgView.setVisibility(View.VISIBLE);
            // Zero or negative counts drop the stroke and the text, leaving a plain dot.
            if (count <= 0) {
                msgView.setStrokeWidth(0);
                msgView.setText("");
                lp.width = (int) (8 * dm.density);
                lp.height = (int) (8 * dm.density);
                msgView.setLayoutParams(lp);

            } else {
                lp.height = (int) (18 * dm.density);
                // For example, 7 gives an 18dp square; 42 gives wrap_content width (-2) with 6dp
                // side padding; 150 shows "99+".
                if (count > 0 && count < 10) {
                    lp.width = (int) (18 * dm.density);
                    msgView.setText(count + "");
                } else if (count > 9 && count < 100) {
                    lp.width = -2;
                    msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                    msgView.setText(count + "");
                } else {
                    lp.width = -2;
                    msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                    msgView.setText("99+");
                }
                msgView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Description:设置提示圆点大小
     */
    public static void setBadgeSize(MsgView msgView, int dpValue) {
        if (msgView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
            // dpValue is written to the params unconverted, so it is taken as pixels.
            lp.width = dpValue;
            lp.height = dpValue;
            msgView.setLayoutParams(lp);
        }

    }

}
