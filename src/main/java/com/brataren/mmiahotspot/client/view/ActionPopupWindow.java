/*
 * Builds a horizontal bubble of tappable items inside a PopupWindow. The constructor sets a dark
 * LinearLayout as the content view. Each addAction call appends one item, with a divider before
 * every item after the first when dividers are on. A tap on an item dismisses the popup and
 * reports the item with its zero-based index. show places the popup flush with the screen's right
 * edge, either above or below the anchor.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brataren.mmiahotspot.bean.ActionItem;

/**
 * 评论的操作气泡：按 addAction 的顺序横排各项（图标在上、文字在下），点击回调该项和它的序号
 */
public class ActionPopupWindow extends PopupWindow {

    private Context context;
    private LinearLayout container;
    private boolean showDivider;
    /**
     * Count of items added so far; it supplies the index passed to the listener.
     */
    private int actionCount;
    private OnActionItemClickListener itemClickListener;
    /**
     * Reused buffer for the anchor's on-screen coordinates.
     */
    private final int[] location = new int[2];

    /**
     * @param showDivider 各项之间是否画分隔线
     */
    public ActionPopupWindow(Context context, int width, int height, boolean showDivider) {
        super(width, height);
        this.context = context;
        this.showDivider = showDivider;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setBackgroundColor(0xEE333333);
        setContentView(container);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // Fully transparent background drawable; the visible color comes from the container set
        // above.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void addAction(final ActionItem item) {
        // The index is captured per item, so the listener gets 0, 1, 2 in add order. For example,
        // with dividers on, the third item still reports 2 even though it is the fifth child view.
        final int position = actionCount++;
        // Dividers go before items but never before the first, so n items get n-1 dividers.
        if (showDivider && position > 0) {
            View divider = new View(context);
            divider.setBackgroundColor(0x66FFFFFF);
            container.addView(divider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        TextView itemView = new TextView(context);
        itemView.setGravity(Gravity.CENTER);
        itemView.setTextColor(0xFFFFFFFF);
        itemView.setTextSize(12);
        itemView.setText(item.mTitle);
        if (item.mDrawable != null) {
            // setCompoundDrawables needs explicit bounds; using the intrinsic size keeps the icon
            // unscaled above the text.
            item.mDrawable.setBounds(0, 0, item.mDrawable.getIntrinsicWidth(), item.mDrawable.getIntrinsicHeight());
            itemView.setCompoundDrawables(null, item.mDrawable, null, null);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback runs, so the listener can open it
                // again or replace it.
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item, position);
                }
            }
        });
        // Zero width with weight 1 splits the width equally among items; dividers stay 1px wide.
        container.addView(itemView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    public void setItemOnClickListener(OnActionItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 显示在 anchor 的右侧贴边处
     *
     * @param below true 显示在 anchor 下方，false 显示在上方
     */
    public void show(View anchor, boolean below) {
        anchor.getLocationOnScreen(location);
        // x puts the popup's right edge at the screen's right edge. For example, a 1080px screen
        // and a 300px popup give x = 780. getWidth returns the width passed to the constructor, so
        // that value must be in pixels for the popup to line up.
        int x = context.getResources().getDisplayMetrics().widthPixels - getWidth();
        // Below places the popup's top at the anchor's bottom. Above places the popup's bottom at
        // the anchor's top, using the fixed height.
        int y = below ? location[1] + anchor.getHeight() : location[1] - getHeight();
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public interface OnActionItemClickListener {
        void onItemClick(ActionItem item, int position);
    }
}
