/*
 * Shows a full-width popup with a four-column grid of categories and highlights the one whose id
 * matches the selected id. A tapped category's id goes to the TextListener, then the popup closes.
 * The constructor calls setupContent first, which inflates the views and computes height and
 * hideOffset, and only then calls setHeight. Opening through showAsDropDown plays a slide-down
 * fade-in. The close button, the back key and item taps all go through dismissAnimated, which
 * plays the reverse animation and dismisses 200 ms later. Callers can append more categories or
 * show a message, and either one switches the loading layout to its content.
 */
package com.brataren.mmiahotspot.client.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.listener.TextListener;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.CountFormatter;

import java.util.List;

public class BrandCategoryPopWindow extends PopupWindow {
    private Activity activity;
    private RelativeLayout rootView;
    private List<MobileCategoryMini> categories;
    private RecyclerView recyclerView;
    private MyAdapter adapter;
    private ImageView closeButton;
    private TextListener listener;
    private String selectedCategoryId;
    /**
     * This handler is bound to the thread that builds the popup. dismissAnimated posts its delayed
     * dismiss here, and any message sent to it also dismisses the popup.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            dismiss();
        }
    };
    /**
     * Negative offset, so content enters from above and leaves upward. Example: status bar 72 px
     * gives -162.
     */
    int hideOffset;
    private int height;
    /**
     * Stays -1 if the system dimension is not found; the height formula then subtracts -1.
     */
    private int statusBarHeight = -1;

    public LoadingStateLayout loadingLayout;

    public BrandCategoryPopWindow(Activity activity,String selectedId, List<MobileCategoryMini> categories,
                                  TextListener textListener) {
        super(activity);
        this.activity = activity;
        this.selectedCategoryId = selectedId;
        this.categories = categories;
        this.listener = textListener;

        // Must come before setHeight, because setupContent computes height.
        setupContent();
        bindListeners();
        //设置弹出窗体的宽
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        setHeight(height);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
    }

    public void appendCategories(List<MobileCategoryMini> categories){
        loadingLayout.showContent();
        // Adds to the same list object the adapter was built with, so notifyDataSetChanged shows
        // the new items.
        this.categories.addAll(categories);
        adapter.notifyDataSetChanged();
    }

    public void showToast(String message){
        loadingLayout.showContent();
        AppUtils.showToastText(activity,message);
    }

    /**
     * Binds view listeners
     */
    protected void bindListeners() {

        // Close button click listener
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAnimated();
            }
        });

        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Only the back key is consumed, and it closes the popup with the animation; other
                // keys pass through.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    dismissAnimated();
                    result = true;
                }
                return result;
            }
        });
    }

    /**
     * Sets up the popup content
     */
    protected void setupContent() {
        initViews();

        // A null or empty list shows the empty state instead of the grid.
        if (categories == null || categories.size() == 0)
            loadingLayout.showEmpty();
        else
            loadingLayout.showContent();

        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        adapter = new MyAdapter(R.layout.item_mine_interest,categories);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes categories, the list backing the adapter.
                listener.onTextSubmitted(categories.get(position).getCategoryId());
                dismissAnimated();
            }
        });

        setContentView(rootView);
    }

    private void initViews() {
        rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_brand_channel, null);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_closed);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        loadingLayout = (LoadingStateLayout) rootView.findViewById(R.id.loading_layout);

        // Looks up the platform's status bar height dimension by name; a result of 0 means it was
        // not found.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        // Example: screen height 1920 and status bar 72 give 1920 - 72 - 105 = 1743 px.
        height = CountFormatter.getScreenHeight(activity) - statusBarHeight-105;
        hideOffset = -90-statusBarHeight;
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        animateIn();
    }

    /**
     * Dismissal waits 200 ms, the exit animation's length, so the slide-out is seen. Fill-after
     * keeps the content hidden until then.
     */
    public void dismissAnimated(){
        animateOut();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        },200);
    }

    /**
     * Animates the popup entrance
     */
    public void animateIn() {

        AnimationSet enterAnimationSet = new AnimationSet(activity, null);
        // Fill-after holds the end state, leaving the content in place and opaque after entering.
        enterAnimationSet.setFillAfter(true);

        TranslateAnimation slideInAnimation = new TranslateAnimation(0, 0, hideOffset, 0);
        slideInAnimation.setDuration(200);
        enterAnimationSet.addAnimation(slideInAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(200);
        enterAnimationSet.addAnimation(alphaAnimation);

        rootView.startAnimation(enterAnimationSet);

    }

    /**
     * Animates the popup exit
     */
    public void animateOut() {
        AnimationSet exitAnimationSet = new AnimationSet(activity, null);
        exitAnimationSet.setFillAfter(true);

        TranslateAnimation slideOutAnimation = new TranslateAnimation(0, 0, 0, hideOffset);
        slideOutAnimation.setDuration(200);
        exitAnimationSet.addAnimation(slideOutAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(200);
        exitAnimationSet.addAnimation(alphaAnimation);

        rootView.startAnimation(exitAnimationSet);
    }

    public class MyAdapter extends BaseQuickAdapter<MobileCategoryMini, BaseViewHolder> {

        public MyAdapter(int layoutId,List<MobileCategoryMini> data){
            super(layoutId,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MobileCategoryMini item) {
            helper.setText(R.id.tvChannel,item.getName());
            // The item's category id must be non-null for this comparison.
            if (item.getCategoryId().equals(selectedCategoryId)) {
                helper.setBackgroundRes(R.id.tvChannel,R.drawable.bg_second_category_choose);
                helper.setTextColor(R.id.tvChannel,mContext.getResources().getColor(R.color.white));
            } else {
                helper.setBackgroundRes(R.id.tvChannel,R.drawable.bg_second_category_unchoose);
                helper.setTextColor(R.id.tvChannel,mContext.getResources().getColor(R.color.color_2b2a33));
            }
        }
    }
}
