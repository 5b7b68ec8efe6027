/*
 * Shows a ViewPager's position as a current-page number and a page count in three TextViews from
 * view_gallery_indicator, with a separator between them. Text size and color come from the
 * NumberPagerIndicator style attributes. The constructor reads them, and onFinishInflate applies
 * them to all three views. setViewPager registers this view as the pager's page-change listener
 * and writes the count. Each page selection then rewrites the current number, one-based, and the
 * setters let callers write either number directly.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;

public class NumberPagerIndicator extends RelativeLayout implements ViewPager.OnPageChangeListener {
    TextView countView;
    TextView currentPageView;
    ViewPager viewPager = null;//绑定ViewPager
    TextView separatorView;//分隔符
    int textColor;
    float textSize;

    public NumberPagerIndicator(Context context) {
        super(context);
        inflateView(context);
        readStyleAttributes(null, 0);
    }


    public NumberPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
        readStyleAttributes(attrs, 0);
    }

    public NumberPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context);
        readStyleAttributes(attrs, defStyle);
    }

    private void inflateView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_gallery_indicator, this);
    }

    /**
     * defStyle is passed as the default style attribute and no default style resource is given, so
     * attrs and the theme supply the values.
     */
    private void readStyleAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.NumberPagerIndicator, defStyle, 0);
        // The fields' defaults of 0 are kept when an attribute is absent.
        textColor = a.getColor(R.styleable.NumberPagerIndicator_npiTextColor, textColor);
        textSize = a.getDimension(R.styleable.NumberPagerIndicator_npiTextSize, textSize);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These views were added to this layout by inflateView in the constructor; a null parent
        // ID in the layout would make the lookups below fail.
        countView = (TextView) findViewById(R.id.count);
        currentPageView = (TextView) findViewById(R.id.current);
        separatorView = (TextView) findViewById(R.id.separator);
        // A size of 0 or less means the attribute was absent. getDimension already returns pixels,
        // so COMPLEX_UNIT_PX applies them without scaling them again.
        if (textSize > 0) {
            currentPageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            separatorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (textColor != 0) {
            countView.setTextColor(textColor);
            currentPageView.setTextColor(textColor);
            separatorView.setTextColor(textColor);
        }
    }

    /**
     * Rebinding to the same pager does nothing, and a different pager first unhooks this listener
     * from the old one. The new pager must be non-null and already have an adapter, and that check
     * runs after the old pager is unhooked. The current-page text is not set here, only on the
     * next selection.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != viewPager) {
            if (this.viewPager != null) {
                this.viewPager.removeOnPageChangeListener(this);
            }
            if (viewPager.getAdapter() == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }
            this.viewPager = viewPager;
            this.viewPager.addOnPageChangeListener(this);
            int count = this.viewPager.getAdapter().getCount(); //初始化ViewPager总页数
            countView.setText(count + "");
            invalidate();
        }
    }

    public void setCountPage(int countNumber) {
        countView.setText(countNumber + "");
    }

    public void setCurrentPage(int currentNumber) {
        currentPageView.setText(currentNumber + "");
    }

    public void setPages(int currentNumber, int countNumber) {
        setCountPage(countNumber);
        setCurrentPage(currentNumber);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Pager positions are zero-based, so position 0 shows as 1; with 5 pages the text runs
        // from 1 to 5.
        setCurrentPage(i + 1);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
