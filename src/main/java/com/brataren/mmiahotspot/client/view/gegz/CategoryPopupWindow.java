/*
 * Shows a drop-down with two lists for picking a category. The left list holds top-level
 * categories, and the right list shows the children of whichever one is selected. The constructor
 * inflates the views and wires both adapters at once, so the category list must be non-empty when
 * the popup is built. Choosing a left item swaps the contents of the shared rightItems list.
 * Choosing a right item sends the parent id, the child id and a name to the listener and closes
 * the popup. While the popup is shown, the host activity's window is dimmed and the content slides
 * in; dismissing restores full opacity.
 */
package com.brataren.mmiahotspot.client.view.gegz;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.mmiahotspot.bean.ad.CategorySecondBean;
import com.brataren.mmiahotspot.bean.ad.NeedCategoryBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.adapter.ad.CategoryLinkageAdapter;
import com.brataren.mmiahotspot.client.adapter.ad.CategoryRightAdapter;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.CountFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类选择窗
 */

public class CategoryPopupWindow extends PopupWindow {

    private RelativeLayout rootView;
    private RecyclerView leftList;
    private RecyclerView rightList;

    private CategoryLinkageAdapter leftAdapter;
    private CategoryRightAdapter rightAdapter;
    private List<NeedCategoryBean> categories;
    /**
     * Backing list of the right adapter. It is cleared and refilled in place rather than replaced,
     * so the adapter keeps seeing the same object.
     */
    private List<CategorySecondBean> rightItems;

    private int statusBarHeight;
    private int popupHeight;
    /**
     * Negative pixel distance that the content slides from when shown and slides to when hidden.
     */
    private int slideOffset;
    /**
     * Both start at 0, so the first click on either list clears the flag of item 0.
     */
    private int selectedLeftIndex;
    private int selectedRightIndex;
    private String selectedCategoryId;
    private String selectedSecondCategoryId;
    private String selectedName;

    private OnCategoryChosenListener listener;
    private Context context;

    public CategoryPopupWindow(List<NeedCategoryBean> categories, Context context, OnCategoryChosenListener listener) {
        super(context);
        this.categories = categories;
        this.context = context;
        this.listener = listener;
        initViews();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        // Focusable with a background drawable, so the popup takes key input while open and the
        // back key dismisses it.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
    }

    private void initViews(){
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_dialog_category, null);
        leftList = (RecyclerView) rootView.findViewById(R.id.rv_left);
        rightList = (RecyclerView) rootView.findViewById(R.id.rv_right);

        // getIdentifier returns 0 when the platform has no such dimen, and statusBarHeight then
        // stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0){
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        popupHeight = CountFormatter.getScreenHeight(context) - statusBarHeight - 105;
        // Example: with a 63 px status bar, slideOffset is -153 and the content starts 153 px
        // above its final place.
        slideOffset = -(90 + statusBarHeight);
        initListeners();
        setContentView(rootView);
        // Undoes the dimming from showAsDropDown whichever way the popup closes.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0F);
            }
        });
    }

    private void initListeners(){
        LinearLayoutManager leftLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        LinearLayoutManager rightLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        leftAdapter = new CategoryLinkageAdapter(R.layout.item_category_linkage,categories);
        leftList.setLayoutManager(leftLayoutManager);
        leftList.setAdapter(leftAdapter);
        rightItems = new ArrayList<>();
        // The right list is seeded with the first category's children, which is why categories
        // must hold at least one item.
        rightItems.addAll(categories.get(0).getChildCategory());
        rightAdapter = new CategoryRightAdapter(R.layout.item_category_linkage,rightItems);
        rightList.setLayoutManager(rightLayoutManager);
        rightList.setAdapter(rightAdapter);
        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the parent that is already selected does nothing, so the right list and
                // its selection stay as they are.
                if(ClickUtil.isClickAllowed() && !categories.get(position).isSelected()){
                    categories.get(selectedLeftIndex).setSelected(false);
                    selectedLeftIndex = position;
                    // The right selection index resets to 0 because the right list is refilled
                    // with the new parent's children.
                    selectedRightIndex = 0;
                    categories.get(position).setSelected(true);
                    rightItems.clear();
                    rightItems.addAll(categories.get(position).getChildCategory());
                    leftAdapter.notifyDataSetChanged();
                    rightAdapter.notifyDataSetChanged();
                }
            }
        });
        rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(ClickUtil.isClickAllowed()){
                    // The previous child's flag is cleared by index before the index moves, so
                    // selectedRightIndex must lie within the current rightItems.
                    rightItems.get(selectedRightIndex).setSelected(false);
                    selectedRightIndex = position;
                    rightItems.get(selectedRightIndex).setSelected(true);

                    //选择了该一级分类的第一项
                    if(position == 0){
                        // Item 0 takes both its id and its name from the parent category rather
                        // than from the child.
                        selectedCategoryId = categories.get(selectedLeftIndex).getCategoryId();
                        selectedName = categories.get(selectedLeftIndex).getName();
                    }else{
                        // For other items selectedCategoryId is still the current left category's
                        // id, while the name comes from the child item.
                        selectedCategoryId = categories.get(selectedLeftIndex).getCategoryId();
                        selectedName = rightItems.get(position).getName();
                    }
                    selectedSecondCategoryId = rightItems.get(position).getCategoryId();
                    // The arguments are passed in this order: parent id, child id, display name.
                    listener.onCategoryChosen(selectedCategoryId, selectedSecondCategoryId, selectedName);
                    rightAdapter.notifyDataSetChanged();
                    dismissPopup();
                }
            }
        });
    }

    /**
     * Performs the same switch as a left-list tap, but without the click throttle, so a parent can
     * be selected from code.
     */
    public void selectLeft(int index){
        if(!categories.get(index).isSelected()){
            categories.get(selectedLeftIndex).setSelected(false);
            selectedLeftIndex = index;
            selectedRightIndex = 0;
            categories.get(index).setSelected(true);
            rightItems.clear();
            rightItems.addAll(categories.get(index).getChildCategory());
            leftAdapter.notifyDataSetChanged();
            rightAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // The dimming and the slide-in run only through this overload. Other show methods
        // inherited from PopupWindow skip them.
        setWindowAlpha(0.6F);
        showAnimation();
    }

    public void dismissPopup(){
        dismiss();
    }

    public void showAnimation(){
        AnimationSet set=new AnimationSet(context,null);
        // Keeps the end state after the animation finishes instead of snapping back.
        set.setFillAfter(true);
        // Slides from slideOffset to 0 on the y axis over 200 ms while fading in from transparent.
        TranslateAnimation animation = new TranslateAnimation(0, 0, slideOffset, 0);
        animation.setDuration(200);
        set.addAnimation(animation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0F, 1F);
        alphaAnimation.setDuration(200);
        set.addAnimation(alphaAnimation);
        rootView.startAnimation(set);
    }

    public void hideAnimation(){
        AnimationSet set=new AnimationSet(context,null);
        set.setFillAfter(true);
        // Mirror of showAnimation: moves up to slideOffset and fades out. Because fillAfter is
        // set, the content stays hidden afterwards.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, slideOffset);
        animation.setDuration(200);
        set.addAnimation(animation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F,0.0F);
        alphaAnimation.setDuration(200);
        set.addAnimation(alphaAnimation);
        rootView.startAnimation(set);
    }

    private void setWindowAlpha(Float alpha) {
        // The context must be an Activity, since its window is the one whose alpha changes.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public interface OnCategoryChosenListener{
        void onCategoryChosen(String avAttr, String categoryId, String categoryName);
    }

}
