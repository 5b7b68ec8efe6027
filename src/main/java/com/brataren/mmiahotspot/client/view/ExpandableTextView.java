/*
 * Shows a text child that collapses to a maximum number of lines, with a second text view that
 * toggles between expanded and collapsed by animating this layout's height. Setting text marks the
 * view for re-measurement. onMeasure then measures the text at full length, and only when it
 * exceeds the line limit does it record the full and collapsed heights and show the toggle. A
 * click flips the state, saves it in a caller-supplied SparseBooleanArray keyed by position, and
 * runs ExpandAnimation between the recorded heights while touches to the children are intercepted.
 */
package com.brataren.mmiahotspot.client.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int defaultMaxLines = 8;
    private static final int defaultAnimDuration = 300;
    private static final float defaultAlpha = 0.7f;
    protected TextView contentView;
    protected TextView expandCollapseView;
    /**
     * Starts collapsed. The setText overloads that take a state array overwrite it with the stored
     * value for their position.
     */
    private boolean collapsed = true;
    /**
     * fullHeight is the content text's unlimited height, and collapsedHeight is this layout's
     * measured height with the line limit applied. Both change only when the text has more lines
     * than maxLines.
     */
    private int collapsedHeight, fullHeight;
    private int maxLines;
    /**
     * This layout's height minus the content view's height, that is, the space taken by the toggle
     * and padding. It is subtracted from each animated height to get the text's max height.
     */
    private int animOffset;
    private Drawable expandDrawable, collapseDrawable;
    private String expandText = "展开", collapseText = "收起";
    /**
     * Set by setText and cleared by onMeasure, so the multi-pass measurement runs once per text
     * change.
     */
    private boolean needsMeasure;
    private int animDuration;
    private float animAlpha;
    /**
     * True from a click until its animation ends.
     */
    private boolean animating;
    private OnExpandStateChangeListener expandStateListener;
    private SparseBooleanArray collapseStates;
    private int position;
    private OnTextLongClickListener longClickListener;

    public void setOnLongListener(OnTextLongClickListener listener) {
        this.longClickListener = listener;
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    private static void setViewAlpha(View view, float alpha) {
        if (isHoneycombOrLater()) {
            setViewAlphaV11(view, alpha);
        } else {
            setViewAlphaV1(view, alpha);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void setViewAlphaV11(View view, float alpha) {
        view.setAlpha(alpha);
    }

    /**
     * Before API 11 there is no setAlpha, so a zero-length AlphaAnimation with fill-after holds
     * the alpha on the view.
     */
    private static void setViewAlphaV1(View view, float alpha) {
        final Animation anim = new AlphaAnimation(alpha, alpha);
        anim.setDuration(0);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable getDrawable(@NonNull Context context, @DrawableRes int resId) {
        final Resources resources = context.getResources();
        final Drawable drawable;
        if (isLollipopOrLater()) {
            drawable = resources.getDrawable(resId, context.getTheme());
        } else {
            drawable = resources.getDrawable(resId);
        }
        return drawable;
    }

    /**
     * The line top at index lineCount is the bottom of the last line, so this is the full text
     * height plus compound padding. The text view must already have a layout, which holds after it
     * has been measured.
     */
    private static int getTextHeight(@NonNull TextView textView) {
        return textView.getLayout().getLineTop(textView.getLineCount())
                + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
    }

    @Override
    public void setOrientation(int orientation) {
        // Collapsing works on heights of children stacked vertically, so horizontal orientation is
        // rejected.
        if (LinearLayout.HORIZONTAL == orientation)
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        super.setOrientation(orientation);
    }

    @Override
    public void onClick(View view) {
        // When the text fits within maxLines, the toggle stays gone and clicks on the text do
        // nothing.
        if (expandCollapseView.getVisibility() != View.VISIBLE) {
            return;
        }
        collapsed = !collapsed;

        expandCollapseView.setText(collapsed ? expandText : collapseText);

        if (collapseStates != null) {
            collapseStates.put(position, collapsed);
        }
        animating = true;
        final ExpandAnimation expandAnimation;
        if (collapsed) {
            // Collapsing returns to the height recorded during the line-capped measure pass.
            expandAnimation = new ExpandAnimation(ExpandableTextView.this, getHeight(), collapsedHeight);
        } else {
            // Expanding adds the hidden part of the text to the current height. For a layout 300
            // px tall whose text shows 240 px of a 400 px full height, the target is 300 + 400 -
            // 240 = 460.
            expandAnimation = new ExpandAnimation(ExpandableTextView.this, getHeight(), getHeight() + fullHeight - contentView.getHeight());
        }
        expandAnimation.setFillAfter(true);
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                applyAlphaAnimation(contentView, animAlpha);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The final height is already written into the layout params by
                // applyTransformation, so the animation can be cleared.
                clearAnimation();
                animating = false;
                if (expandStateListener != null) {
                    // The listener receives true when the text is now expanded.
                    expandStateListener.onExpandStateChanged(contentView, !collapsed);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        clearAnimation();
        startAnimation(expandAnimation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes every touch to this view while the height animates, so the
        // children, including the toggle, get none.
        if (animating)
            return true;
        else
            return false;
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only once inflation finishes, so they are looked up here before the base
        // call.
        findViews();
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the text has changed, measure normally. A gone view also skips the work, leaving
        // the flag set for later.
        if (!needsMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        needsMeasure = false;
        // Hide the toggle and lift the line limit so the first pass measures the text at its full
        // length.
        expandCollapseView.setVisibility(GONE);

        contentView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: with maxLines 8, text of 6 lines returns here with the toggle hidden, while
        // text of 12 lines continues.
        if (contentView.getLineCount() <= maxLines) {
            return;
        }
        fullHeight = getTextHeight(contentView);
        if (collapsed) {
            contentView.setMaxLines(maxLines);
        }
        expandCollapseView.setVisibility(VISIBLE);

        // A second pass with the line cap and the visible toggle gives the collapsed height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (collapsed) {
            // Heights from getHeight are valid only after layout, so animOffset is computed in a
            // task posted to run later.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    animOffset = getHeight() - contentView.getHeight();
                }
            });
            collapsedHeight = getMeasuredHeight();
        }
    }

    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
        expandStateListener = listener;
    }

    public void setText(@Nullable CharSequence text, @NonNull SparseBooleanArray collapseStates, int position) {
        this.collapseStates = collapseStates;
        this.position = position;
        // Positions not yet in the array default to collapsed.
        final boolean isCollapsed = collapseStates.get(position, true);
        clearAnimation();
        collapsed = isCollapsed;
        expandCollapseView.setText(collapsed ? expandText : collapseText);
        setText(text);
        // The animation writes a fixed height into the layout params. Resetting it to wrap content
        // lets a reused view size itself to its new text. This needs existing layout params, so
        // the view must have a parent.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    @Nullable
    public CharSequence getText() {
        if (contentView == null) {
            return "";
        }
        return contentView.getText();
    }

    public void setText(@Nullable CharSequence text) {
        // Visibility follows the text: empty or null text hides the whole widget.
        needsMeasure = true;
        contentView.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setText(@Nullable CharSequence text, @NonNull SparseBooleanArray collapseStates, int position, boolean isClickable) {
        this.collapseStates = collapseStates;
        this.position = position;
        final boolean isCollapsed = collapseStates.get(position, true);
        clearAnimation();
        collapsed = isCollapsed;
        expandCollapseView.setText(collapsed ? expandText : collapseText);
        if (isClickable) {
            // Lets links in the text respond to taps.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        setText(text);
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    private void initAttributes(AttributeSet attrs) {
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        maxLines = typedArray.getInt(R.styleable.ExpandableTextView_etvMaxCollapsedLines, defaultMaxLines);
        animDuration = typedArray.getInt(R.styleable.ExpandableTextView_etvAnimDuration, defaultAnimDuration);
        animAlpha = typedArray.getFloat(R.styleable.ExpandableTextView_etvAnimAlphaStart, defaultAlpha);
        if (typedArray.hasValue(R.styleable.ExpandableTextView_etvExpandText)) expandText = typedArray.getString(R.styleable.ExpandableTextView_etvExpandText);
        if (typedArray.hasValue(R.styleable.ExpandableTextView_etvCollapseText)) collapseText = typedArray.getString(R.styleable.ExpandableTextView_etvCollapseText);
        typedArray.recycle();

        // Starts gone until setText supplies non-empty text.
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    private void findViews() {
        // Layout contract: the first child must be the content TextView, and a descendant with id
        // expand_collapse must be a TextView used as the toggle.
        contentView = (TextView) getChildAt(0);
        contentView.setOnClickListener(this);

        expandCollapseView = (TextView) findViewById(R.id.expand_collapse);
        expandCollapseView.setText(collapsed ? expandText : collapseText);
        expandCollapseView.setOnClickListener(this);
        contentView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onTextLongClick(v);
                }
                // Returns false, so the long press is reported as not consumed.
                return false;
            }
        });
    }

    public interface OnTextLongClickListener {
        void onTextLongClick(View v);
    }

    private void applyAlphaAnimation(View view, float alpha) {
        ExpandableTextView.setViewAlpha(view, alpha);
    }

    public boolean getCollapsed() {
        return collapsed;
    }

    class ExpandAnimation extends Animation {
        private final int startHeight;
        private final int endHeight;
        private final View targetView;

        public ExpandAnimation(View view, int startHeight, int endHeight) {
            this.targetView = view;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Height moves linearly with interpolated time. From 300 to 460, at 0.5 the height is
            // 380.
            final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            // Capping the text's own height, not just the layout's, makes the text reveal or hide
            // lines as the layout grows or shrinks.
            contentView.setMaxHeight(newHeight - animOffset);
            // Fades from animAlpha up to fully opaque, and is skipped when animAlpha is already 1.
            if (Float.compare(animAlpha, 1.0f) != 0) {
                applyAlphaAnimation(contentView, animAlpha + (1 - animAlpha) * interpolatedTime);
            }
            // Writing the height into the layout params and requesting layout is what resizes the
            // widget on each frame.
            targetView.getLayoutParams().height = newHeight;
            targetView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the framework that this animation changes the view's bounds.
            return true;
        }
    }

    public interface OnExpandStateChangeListener {
        /**
         * Called when the expand/collapse animation has been finished
         *
         * @param textView   - TextView being expanded/collapsed
         * @param isExpanded - true if the TextView has been expanded
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }
}
