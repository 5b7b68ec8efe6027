package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for CameraLibrary (cjt2325, the app's fork): the bottom of the capture view, a tip
 * above the capture button and a back button.
 */
public class CaptureLayout extends LinearLayout {
    final TextView tipView;
    final Button captureButton;
    final Button returnButton;

    public CaptureLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        addView(tipView);
        captureButton = new Button(context);
        captureButton.setText("拍照");
        addView(captureButton);
        returnButton = new Button(context);
        returnButton.setText("返回");
        addView(returnButton);
    }

    public void setTextTip(String tip) {
        tipView.setText(tip);
    }
}
