/*
 * Shows a small popup with copy and delete entries near a given view and reports which one was
 * tapped. A caller sets the text, registers an ActionListener, then calls showAtAnchor. A tap
 * closes the popup and passes the tapped button to the listener with code 0 for copy or 1 for
 * delete.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;

/**
 * 评论列表pop
 */
public class CommentPopup extends PopupWindow {

    private Rect bounds = new Rect();
    private final int[] location = new int[2];

    private TextView copyButton;
    private TextView deleteButton;
    private ActionListener listener;
    private Context context;

    /**
     * Label put on the delete entry each time showAtAnchor runs, so setText must be called before
     * the popup is shown.
     */
    private String text;

    public CommentPopup(Context context, int width, int height) {

        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(width);
        setHeight(height);

        setBackgroundDrawable(new BitmapDrawable());
        View v = LayoutInflater.from(context).inflate(R.layout.comment_popu, null);
        setContentView(v);
        copyButton = (TextView) v.findViewById(R.id.pop_copy);
        deleteButton = (TextView) v.findViewById(R.id.pop_delete);
        copyButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
    }

    public CommentPopup(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Dismisses first and then calls the listener, so setItemOnClickListener must have been called
     * before either entry can be tapped.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
            switch (v.getId()) {
                case R.id.pop_copy:
                     listener.onAction(copyButton, 0);
                    break;

                case R.id.pop_delete:
                    listener.onAction(deleteButton, 1);
                    break;
            }
        }

        
    };

    /**
     * Places the popup's left edge at screen width minus popup width, and its top at the anchor's
     * top minus popup height minus 15. For example, a 1080-pixel-wide screen, a popup 300 wide and
     * 120 high, and an anchor at y 500 put the popup at (780, 365).
     */
    public void showAtAnchor(View v) {
        v.getLocationOnScreen(location);
        bounds.set(location[0], location[1], location[0] + v.getWidth(),
                location[1] + v.getHeight());

        deleteButton.setText(text);
        showAtLocation(v, Gravity.NO_GRAVITY,
                com.cjt2325.cameralibrary.util.ScreenUtils.getScreenWidth(context) - getWidth(), location[1] - getHeight() - 15);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setItemOnClickListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
        public void onAction(View view, int id);
    }


}
