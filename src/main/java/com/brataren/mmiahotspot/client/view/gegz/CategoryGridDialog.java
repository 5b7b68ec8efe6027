/*
 * Shows a dialog anchored to the bottom of the screen that lists categories in a three-column grid
 * and reports the one the user picked. The caller supplies the list with setCategories before the
 * dialog is first shown. onCreate then sizes the window and builds the views and adapter over that
 * same list. Tapping a cell moves the selected flag within the shared list and records the cell's
 * name and id. The confirm button passes those to the listener and closes the dialog.
 */
package com.brataren.mmiahotspot.client.view.gegz;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.mmiahotspot.bean.ad.NeedCategoryBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.adapter.ad.CategoryGridAdapter;
import com.brataren.mmiahotspot.util.DeviceUtils;

import java.util.List;

/**
 * 分类选择窗,网格形式
 */

public class CategoryGridDialog extends Dialog{

    private Context context;
    private RecyclerView recyclerView;
    private TextView confirmView;
    private TextView cancelView;

    private OnCategoryConfirmListener listener;
    private List<NeedCategoryBean> categories;
    /**
     * Index of the cell whose selected flag is set. It starts at 0, so the first tap clears item
     * 0's flag even if it was never set.
     */
    private int selectedIndex;
    /**
     * These stay null until a cell is tapped, and confirm passes whatever they hold.
     */
    private String selectedCategoryId;
    private String selectedName;

    public CategoryGridDialog(@NonNull Context context, OnCategoryConfirmListener listener) {
        super(context, R.style.customDialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_category_grid);
        initWindow();
    }

    public List<NeedCategoryBean> getCategories() {
        return categories;
    }

    /**
     * Takes effect only if called before the dialog is first shown, because initAdapter hands this
     * list to the adapter during onCreate. Later calls change the field but not the adapter.
     */
    public void setCategories(List<NeedCategoryBean> categories) {
        this.categories = categories;
    }

    private void initWindow(){
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);// 消除边距
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;                   // 宽度持平
        // Fixed height of 456 dp, converted to pixels for this device so the sheet keeps the same
        // physical size across screen densities.
        lp.height = DeviceUtils.dp2px(context,456);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        initViews();
    }

    private void initViews(){
        recyclerView = findViewById(R.id.rv_gird);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        initAdapter();

    }

    private void initAdapter(){
        GridLayoutManager layoutManager = new GridLayoutManager(context,3);
        recyclerView.setLayoutManager(layoutManager);
        CategoryGridAdapter adapter = new CategoryGridAdapter(R.layout.item_category_gird,categories);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The old cell is cleared first. If the same cell is tapped again, it is cleared
                // and then set back, so it stays selected.
                categories.get(selectedIndex).setSelected(false);
                selectedIndex = position;
                categories.get(position).setSelected(true);
                selectedName = categories.get(position).getName();
                selectedCategoryId = categories.get(position).getCategoryId();
                // Full refresh so that both the old cell and the new cell redraw their selected
                // state.
                adapter.notifyDataSetChanged();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm(selectedName, selectedCategoryId);
                dismiss();
            }
        });
    }

    public interface OnCategoryConfirmListener{
        void onConfirm(String categoryName, String categoryId);
    }

}
