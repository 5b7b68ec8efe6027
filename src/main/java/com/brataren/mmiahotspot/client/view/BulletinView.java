/*
 * Cycles through bulletin items built by a BaseListAdapter, showing each for the flip interval
 * with enter and leave animations, and reports taps by item index. The XML constructor reads the
 * interval and animation resources from attributes and falls back to the defaults. Both
 * constructors then apply the interval and animations.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.adapter.BaseListAdapter;

public class BulletinView extends ViewFlipper implements View.OnClickListener {

    private static final int DEFAULT_INTERVAL = 3000;
    private static final int DEFAULT_IN_ANIM = R.anim.bulletin_item_enter;
    private static final int DEFAULT_OUT_ANIM = R.anim.bulletin_item_leave;

    public interface BulletinItemClickListener {
        void onItemClick(int position);
    }

    private BulletinItemClickListener itemClickListener;

    private int flipInterval = DEFAULT_INTERVAL;
    private int inAnimRes = DEFAULT_IN_ANIM;
    private int outAnimRes = DEFAULT_OUT_ANIM;

    public BulletinView(Context context) {
        super(context);
        applyAnimationConfig();
    }

    public BulletinView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The typed array is recycled once all three values are read.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.BulletinView);
        flipInterval = typedArray.getInt(R.styleable.BulletinView_bulletinInterval, DEFAULT_INTERVAL);
        inAnimRes = typedArray.getResourceId(R.styleable.BulletinView_bulletinEnterAnim, DEFAULT_IN_ANIM);
        outAnimRes = typedArray.getResourceId(R.styleable.BulletinView_bulletinLeaveAnim, DEFAULT_OUT_ANIM);
        typedArray.recycle();
        // Runs after the attributes are read, so the values from XML take effect.
        applyAnimationConfig();
    }

    private void applyAnimationConfig() {
        setFlipInterval(flipInterval);
        setInAnimation(AnimationUtils.loadAnimation(getContext(), inAnimRes));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), outAnimRes));
    }

    public void setAdapter(BaseListAdapter adapter) {
        if (adapter != null) {
            // Old children are cleared so a new adapter replaces the items instead of adding to
            // them. A null adapter leaves the current items and flipping as they are.
            removeAllViews();
            for (int index = 0; index < adapter.getCount(); index++) {
                View child = adapter.newView(index);
                // The tag holds the adapter index, which onClick reads back.
                child.setTag(index);
                addView(child);
                child.setOnClickListener(this);
            }
            startFlipping();
        }
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(index);
        }
    }

    public void setOnBulletinItemClickListener(BulletinItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
