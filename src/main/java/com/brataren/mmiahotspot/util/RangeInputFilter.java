package com.brataren.mmiahotspot.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 说明： 设置输入范围
 */
public class RangeInputFilter implements InputFilter {
    /**
     * The bounds may be given in either order; isInRange accepts both.
     */
    private float minValue;
    private float maxValue;

    public RangeInputFilter(float minValue, float maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public RangeInputFilter(String min, String max) {
        this.minValue = Float.valueOf(min).floatValue();
        this.maxValue = Float.valueOf(max).floatValue();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // A "." typed into an empty field is replaced by "0.", so the value never starts with
            // a bare point.
            if (source.equals(".") && "".equals(dest.toString())) {
                return "0.";
            }

            // 最多保留两位小数
            if (dest.toString().contains(".")) {
                int index = dest.toString().indexOf(".");
                int decimalLength = dest.toString().substring(index).length();
                // If dest already holds a point and two digits after it, the substring from the
                // point has length 3, so further input is refused. This check does not look at
                // where the cursor is.
                if (decimalLength == 3) {
                    return "";
                }
            }

            // The new text is checked by inserting source into dest at dstart, replacing the range
            // up to dend. Returning null keeps the input as typed, and returning "" drops it.
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            float value = Float.valueOf(result).floatValue();
            // While typing, a value below a positive lower bound may be the first digits of one in
            // range, so only zero is held as the lower bound here; the upper bound is kept.
            boolean isInRange = this.isInRange(Math.min(0, Math.min(this.minValue, this.maxValue)),
                    Math.max(this.minValue, this.maxValue), value);
            return !isInRange ? "" : null;
        } catch (Exception e) {
            return "";
        }
    }

    private boolean isInRange(float first, float second, float value) {
        return second > first ? value >= first && value <= second : value >= second && value <= first;
    }
}
