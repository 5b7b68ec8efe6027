package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RadioGroup that wraps its buttons into rows. Any button click reports its trimmed text and the
 * button itself to the listeners.
 */
public class CustomRadioGroup extends RadioGroup {
    private List<RadioRow> rows;
    private Context context;
    /**
     * These defaults are raw pixels; only the setters convert from dp.
     */
    private int horizontalSpacing = 14;
    private int verticalSpacing = 24;
    private OnTextSelectedListener textListener;
    private OnButtonSelectedListener buttonListener;

    public void setListener(OnTextSelectedListener listener) {
        this.textListener = listener;
    }

    public void setSelectedListener(OnButtonSelectedListener listener) {
        this.buttonListener = listener;
    }

    public CustomRadioGroup(Context context) {
        this(context, null);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rows = new ArrayList<>();
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = dpToPx(context, horizontalSpacing);
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = dpToPx(context, verticalSpacing);
    }

    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 14dp at density 2.625 gives 36.75 + 0.5, which truncates to
        // 37.
        return (int) (dp * density + 0.5f);
    }

    public interface OnTextSelectedListener {
        void onTextSelected(String text);
    }

    public interface OnButtonSelectedListener {
        void onSelected(RadioButton button);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Call base implementation and ignore results
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //clear out the current set of rows
        rows.clear();

        //
        // Determine the width we have to work with subtracting
        // horizontal padding
        //
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthAvailable = widthSize - getPaddingLeft() - getPaddingRight();

        RadioRow row = null;

        //
        // Go through child views and add them to as many rows as needed
        // respecting width of flow layout
        //
        for (int i = 0; i < getChildCount(); i++) {
            //get the child and force measurement
            View child = getChildAt(i);
            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

            // if this is the first view in the row
            // add a new row to hold it
            if (row == null) {
                row = new RadioRow();
            }

            // if there are no views in this row add it
            // no matter what, it needs at least one
            // otherwise check to see if the view fits
            // if not start a new row
            if (row.getViews().size() == 0) {
                // A row always accepts its first view, even one wider than widthAvailable, because
                // children are measured unconstrained.
                row.addView(child);
            } else if (row.getWidth() + horizontalSpacing
                    + child.getMeasuredWidth() > widthAvailable) {
                rows.add(row);
                row = new RadioRow();
                row.addView(child);
            } else {
                row.addView(child);
            }

            // if this is the last child be sure to add the last row
            if (i == getChildCount() - 1) {
                // The last row is stored only from inside the loop, so with no children rows stays
                // empty.
                rows.add(row);
            }
        }

        int top = getPaddingTop();
        int bottom = getPaddingBottom();

        // add together all row heights to determine this views total height
        for (int i = 0; i < rows.size(); i++) {
            RadioRow tempRow = rows.get(i);
            top += tempRow.getHeight();
        }

        // add in vertical padding
        top += bottom;

        // add in spacing between rows as needed
        top += ((rows.size() - 1) * verticalSpacing);

        // set the overall height for this view
        setMeasuredDimension(widthSize, top);
        //多加一层判断
        if (getChildCount() == 0) {
            // With no children, rows is empty and the height above comes out as padding minus one
            // verticalSpacing, so the size is forced to zero.
            setMeasuredDimension(0, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The base layout runs first; the loop below then overrides the position of every child
        // placed in rows.
        super.onLayout(changed, l, t, r, b);
        int left = getPaddingLeft();
        int top = getPaddingTop();

        for (int i = 0; i < rows.size(); i++) {
            RadioRow row = rows.get(i);

            if (i > 0) {
                top += rows.get(i - 1).getHeight() + verticalSpacing;
            }
            List<View> rowViews = row.getViews();
            for (int j = 0; j < rowViews.size(); j++) {
                View child = rowViews.get(j);
                if (j == 0) {
                    child.layout(left, top,
                            left + child.getMeasuredWidth(),
                            top+child.getMeasuredHeight());
                } else {
                    View previous = rowViews.get(j - 1);
                    int childLeft = previous.getRight() + horizontalSpacing;
                    // Later children copy the previous child's top and bottom, so every view in a
                    // row takes the first view's height, not its own measured height.
                    child.layout(childLeft, previous.getTop(), childLeft + child.getMeasuredWidth(), previous.getBottom());
                }
            }
        }
    }

    private class RadioRow {

        private List<View> views;
        private int width;
        private int height;

        private RadioRow() {
            views = new ArrayList<>();
        }

        private List<View> getViews() {
            return views;
        }

        private int getWidth() {
            return width;
        }

        private int getHeight() {
            return height;
        }

        private void addView(View view) {
            if (!views.contains(view)) {
                ((RadioButton) view).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (textListener != null) {
                            textListener.onTextSelected(((RadioButton) v).getText().toString().trim());
                        }
                        if (buttonListener != null) {
                            buttonListener.onSelected(((RadioButton) v));
                        }
                    }
                });
                if (views.size() == 0) {
                    width = view.getMeasuredWidth();
                } else {
                    // The width includes the gaps: widths 80 then 100 with spacing 14 give 80,
                    // then 194.
                    width += (view.getMeasuredWidth() + horizontalSpacing);
                }
                // The row height is that of its tallest view; onLayout uses it to step down to the
                // next row.
                height = Math.max(view.getMeasuredHeight(), height);
                views.add(view);
            }
        }
    }
}
