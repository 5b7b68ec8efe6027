/*
 * Full-screen popup, shown with a bottom-to-top animation style, that offers a save action. It
 * closes on cancel, on the back key, or on a tap on its backdrop. The save click goes straight to
 * the caller's listener, and this class does not dismiss for it.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;

public class SavePicPopup extends PopupWindow {
    private Context context;

    private TextView cancelButton;
    private RelativeLayout rootLayout;
    private View.OnClickListener saveListener;

    /**
     * saveListener must be stored before initView, which attaches it to the save button.
     * bindListeners then relies on the views that initView created.
     */
    public SavePicPopup(Context context, View.OnClickListener saveListener) {
        this.saveListener = saveListener;
        this.context = context;
        initView();
        bindListeners();

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setAnimationStyle(R.style.bottomToTop_pop_style);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Sets up three ways to dismiss: the back key on the root layout, a click that reaches the
     * root layout, and the cancel button.
     */
    protected void bindListeners() {
        rootLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns true only for the back key, so other keys keep their default handling.
                boolean res = false;
                if (keyCode == event.KEYCODE_BACK) {
                    dismiss();
                    res = true;
                }
                return res;
            }
        });
        rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Save gets the caller's listener directly here, while cancel is kept in a field so that
     * bindListeners can wire it later.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.view_save_pic_pop, null);
        TextView saveButton = (TextView) rootLayout.findViewById(R.id.btn_save);
        cancelButton = (TextView) rootLayout.findViewById(R.id.btn_cancel);
        saveButton.setOnClickListener(saveListener);
        setContentView(rootLayout);
    }

}
