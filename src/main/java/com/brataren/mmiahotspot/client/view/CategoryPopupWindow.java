/*
 * Full-screen dimmed popup listing categories in a three-column grid, with the entry equal to
 * selectedCategory drawn in red. Tapping a cell reports its name and index to
 * CategorySelectListener without closing the popup. Tapping the dim area reports onDismiss, or
 * dismisses directly if no listener was given.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏半透明的视频分类选择：三列网格，当前分类高亮；点空白处通知 onDismiss
 */
public class CategoryPopupWindow extends PopupWindow {

    public CategoryPopupWindow(Context context) {
        // Empty lists, an empty selection and no listener: the grid shows nothing and a tap on the
        // dim area just dismisses.
        this(context, new ArrayList<String>(), new ArrayList<String>(), "", null);
    }

    /**
     * @param categoryList       显示的分类名
     * @param originCategoryList 服务端原始分类；弹窗只按 categoryList 显示和回传
     */
    public CategoryPopupWindow(Context context, final List<String> categoryList, List<String> originCategoryList,
                               final String selectedCategory, final CategorySelectListener listener) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x99000000);
        // Handles taps that reach the dimmed root around the grid.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the popup stays open here and closing is left to the
                // onDismiss implementation.
                if (listener != null) {
                    listener.onDismiss();
                } else {
                    dismiss();
                }
            }
        });
        GridView gridView = new GridView(context);
        gridView.setNumColumns(3);
        gridView.setBackgroundColor(0xFFFFFFFF);
        // 12dp converted to pixels (for example 36px at density 3), used for padding and row
        // spacing.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setVerticalSpacing(padding);
        gridView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, categoryList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                // Views are recycled, so the color is set again for every cell. A selectedCategory
                // that matches no entry highlights nothing.
                view.setTextColor(categoryList.get(position).equals(selectedCategory) ? 0xFFD32F2F : 0xFF333333);
                return view;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a cell does not dismiss the popup. The listener gets the display name
                // and its index in categoryList.
                if (listener != null) {
                    listener.onCategorySelected(categoryList.get(position), position);
                }
            }
        });
        // The grid is as tall as its content and is centered vertically over the dim layer.
        root.addView(gridView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        setFocusable(true);
        // Focusable lets the window take key input. The transparent drawable leaves the root's dim
        // color as the only backdrop.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public interface CategorySelectListener {
        void onCategorySelected(String category, int position);

        void onDismiss();
    }
}
