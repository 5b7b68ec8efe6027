/*
 * Shows a bottom dialog, half the screen tall, with top-level categories on the left and the
 * chosen category's subcategories on the right. Tapping a category refills the shared childNames
 * list and notifies its adapter. Tapping a subcategory closes the dialog and reports the parent's
 * id, the subcategory's id and the subcategory's name. The first category's subcategories are
 * shown at the start; with no categories, both lists stay empty.
 */
package com.brataren.mmiahotspot.client.view.gegz;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brataren.mmiahotspot.bean.ad.CategorySecondBean;
import com.brataren.mmiahotspot.bean.ad.NeedCategoryBean;
import com.brataren.mmiahotspot.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的品类选择：左边一级品类，右边它的二级品类，选中二级品类即回调并关闭
 */
public class CategoryPickerDialog extends Dialog {

    private List<NeedCategoryBean> categories;
    /**
     * The category whose subcategories are listed; a subcategory tap reads its data from here.
     */
    private NeedCategoryBean currentCategory;
    /**
     * The same list object that childAdapter wraps, so showChildren clears and refills it in
     * place.
     */
    private List<String> childNames = new ArrayList<>();
    private ArrayAdapter<String> childAdapter;

    public CategoryPickerDialog(Context context, List<NeedCategoryBean> categories, final OnCategorySelectedListener listener) {
        super(context, R.style.MyDialogStyleBottom);
        this.categories = categories;
        List<String> names = new ArrayList<>();
        for (NeedCategoryBean category : categories) {
            names.add(category.getName());
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(0xFFFFFFFF);
        ListView categoryList = new ListView(context);
        // Category names are copied once, so later changes to the passed list do not show in the
        // left column.
        categoryList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        ListView childList = new ListView(context);
        childAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, childNames);
        childList.setAdapter(childAdapter);
        layout.addView(categoryList, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        layout.addView(childList, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showChildren(position);
            }
        });
        childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes getChildCategory directly. This matches because
                // childNames was filled from that list in the same order.
                CategorySecondBean child = currentCategory.getChildCategory().get(position);
                // The dialog is closed before the listener receives the ids and name.
                dismiss();
                listener.onCategorySelected(currentCategory.getCategoryId(), child.getCategoryId(), child.getName());
            }
        });
        if (!categories.isEmpty()) {
            showChildren(0);
        }
        setContentView(layout);
        getWindow().setGravity(Gravity.BOTTOM);
        // Half the screen's pixel height; for example, 1920 px gives 960 px.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                context.getResources().getDisplayMetrics().heightPixels / 2);
    }

    private void showChildren(int position) {
        // Replaces the listed subcategories with those of the tapped category.
        currentCategory = categories.get(position);
        childNames.clear();
        for (CategorySecondBean child : currentCategory.getChildCategory()) {
            childNames.add(child.getName());
        }
        childAdapter.notifyDataSetChanged();
    }

    public interface OnCategorySelectedListener {
        void onCategorySelected(String categoryId, String childCategoryId, String categoryName);
    }
}
