/*
 * Shows a list of image URLs as a grid of square cells, three to a row, with a "+n" overlay on the
 * ninth cell when more than nine URLs exist and showAll is off. Subclasses supply image loading
 * and click handling. setUrlList stores the URLs, and the first onLayout computes the width and
 * cell size, then calls refresh, which posts populate to run later on the UI thread. populate
 * removes all children, positions each new one by hand with layout(), and resizes this view
 * through its LayoutParams to fit the rows.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public abstract class NineGridLayout extends ViewGroup {
    protected Context context;
    /**
     * Owned copy of the URLs: setUrlList replaces its contents, and this same list object is
     * passed to onItemClick.
     */
    private List<String> imageUrls;
    private float spacing = DEFAULT_SPACING;
    /**
     * Grid shape from computeGrid, read by getGridPosition and updateHeight.
     */
    private int rows;
    private int columns;
    private int width;
    /**
     * Side of a square cell, (width - 2*spacing)/3; for example, width 300 and spacing 3 give 98.
     */
    private int cellSize;
    private boolean showAll = false;
    /**
     * True until the first onLayout. Until then cellSize is 0, so setUrlList only stores URLs and
     * leaves populating to onLayout.
     */
    private boolean layoutPending = true;
    private static final float DEFAULT_SPACING = 3f;
    private static final int MAX_SHOWN = 9;

    public NineGridLayout(Context context) {
        super(context);
        imageUrls = new ArrayList<>();
        init(context);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageUrls = new ArrayList<String>();

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.NineGridLayout);
        spacing = a.getDimension(R.styleable.NineGridLayout_nineGridSpacing,
                DEFAULT_SPACING);
        a.recycle();
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The list is empty right after construction, so the view starts GONE until setUrlList
        // gets a non-empty list.
        if (countUrls(imageUrls) == 0) {
            setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //    宽高相等
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        width = r - l;
        cellSize = (int) ((width - spacing * 2) / 3);
        // Only the first layout triggers refresh; later URL changes refresh through setUrlList.
        if (layoutPending) {
            refresh();
            layoutPending = false;
        }
    }


    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public void setIsShowAll(boolean isShowAll) {
        this.showAll = isShowAll;
    }


    public void setUrlList(List<String> urlList) {
        // A null or empty list hides the view and returns early, leaving the previously stored
        // URLs in place.
        if (countUrls(urlList) == 0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(ViewGroup.VISIBLE);
        }
        imageUrls.clear();
        imageUrls.addAll(urlList);
        // Before the first layout the width is unknown, so the refresh is left to onLayout.
        if (!layoutPending) {
            refresh();
        }
    }

    public void refresh() {
        // The TimerTask serves only as a Runnable; post makes populate run later on the UI thread
        // instead of inside onLayout itself.
        post(new TimerTask() {
            @Override
            public void run() {
                populate();
            }
        });
    }

    private void populate() {
        removeAllViews();
        int count = countUrls(imageUrls);
        if (count > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        String url;

        // One image: this view gets one cell of height. If loadImageSized returns true, the image
        // goes into cell 0 like a grid item. If it returns false, it is only added, and its size
        // comes later from the subclass through setImageSize.
        if (count == 1) {
            url = imageUrls.get(0);
            RatioImageView imageView = createImageView(0, url);
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = cellSize;
            setLayoutParams(params);
            imageView.layout(0, 0, cellSize, cellSize);
            boolean loaded = loadImageSized(imageView, url, width);
            if (loaded) {
                placeItem(imageView, 0, url, false);
            } else {
                addView(imageView);
            }
        } else {
            computeGrid(count);
            updateHeight();
            outer:
            for (int i = 0; i < count; i++) {
                url = imageUrls.get(i);
                // Without showAll, the first eight URLs get plain cells. The ninth gets the
                // overlay when more than nine exist and the loop stops, so 12 URLs show nine cells
                // with "+3" on the last.
                if (!showAll) {
                    if (i < MAX_SHOWN - 1) {
                        placeItem(createImageView(i, url), i, url, false);
                    } else {
                        if (count > MAX_SHOWN) {
                            placeItem(createImageView(i, url), i, url,
                                    true);
                            break outer;
                        } else {
                            placeItem(createImageView(i, url), i, url, false);
                        }
                    }
                } else {
                    // With showAll every URL is placed, and computeGrid has already grown the row
                    // count to fit.
                    placeItem(createImageView(i, url), i, url, false);
                }

            }
        }
    }

    private void updateHeight() {
        int size = cellSize;
        ViewGroup.LayoutParams params = getLayoutParams();
        // Example: cellSize 98, three rows and spacing 3 give 98*3 + 3*2 = 300; getLayoutParams
        // must be non-null here.
        params.height = (int) (size * rows + spacing * (rows - 1));
        setLayoutParams(params);
    }

    private RatioImageView createImageView(final int position, final String url) {
        RatioImageView iv = new RatioImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click reports the cell index, its URL and the whole stored list.
                onItemClick(position, url, imageUrls);
            }
        });
        return iv;
    }

    /* Lays out the image in its grid cell and, when more images are hidden,
     * covers it with a "+n" label.
     */
    private void placeItem(RatioImageView iv, int i,
                           String url, boolean hasMore) {
        // The divisor is 3 whatever the column count, so with four images in a 2x2 grid the cells
        // fill the left two thirds of the width.
        int cellWidth = (int) ((width - spacing * 2) / 3f);
        int[] gridPos = getGridPosition(i);
        // Cell origin is column and row times (cell + spacing): with cell 98 and spacing 3, row 1,
        // column 2 starts at (202, 101).
        int xPos = (int) ((cellWidth + spacing) * gridPos[1]);
        int yPos = (int) ((cellWidth + spacing) * gridPos[0]);
        int right = xPos + cellWidth;
        int bottom = yPos + cellWidth;
        iv.layout(xPos, yPos, right, bottom);
        addView(iv);
        if (hasMore) {
            // Hidden count is total minus nine; the ninth image itself stays visible behind the
            // translucent label.
            int moreSize = countUrls(imageUrls)
                    - MAX_SHOWN;
            if (moreSize > 0) {
                TextView moreTextView = new TextView(context);
                moreTextView.setText("+" + String.valueOf(moreSize));
                moreTextView.setTextColor(Color.WHITE);
                // Top padding of half the cell minus the line height from textHeight(30f) sets the
                // label's vertical position in the cell.
                moreTextView.setPadding(0, cellWidth / 2
                        - textHeight(30f), 0, 0);
                moreTextView.setTextSize(30f);
                moreTextView.setGravity(Gravity.CENTER);
                moreTextView.setBackgroundColor(Color.BLACK);
                // Alpha 120 of 255 makes the black background translucent.
                moreTextView.getBackground().setAlpha(120);
                moreTextView.layout(xPos, yPos, right, bottom);
                addView(moreTextView);
            }
        }
        // Loading starts only after the image view has its bounds and is attached.
        loadImage(iv, url);
    }

    private int[] getGridPosition(int i) {
        int[] position = new int[2];
        outer:
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                // Row-major index: with 3 columns, index 4 is row 1, column 1; an index outside
                // rows*columns leaves the result at row 0, column 0.
                int index = col + (row * columns);
                if (index == i) {
                    position[0] = row;
                    position[1] = col;
                    break outer;
                }
            }
        }
        return position;
    }

    private void computeGrid(int length) {
        // One to three URLs make one row; 4 makes a 2x2 grid; 5 or 6 make 2x3; more make three
        // columns with three rows, or ceil(length/3) rows with showAll, so 10 URLs give 4 rows.
        if (length <= 3) {
            rows = 1;
            columns = length;
        } else if (length <= 6) {
            rows = 2;
            columns = 3;
            if (length == 4) {
                columns = 2;
            }
        } else {
            columns = 3;
            if (showAll) {
                rows = length / 3;
                if (length % 3 > 0) {
                    rows++;
                }
            } else {
                rows = 3;
            }
        }
    }

    protected void setImageSize(RatioImageView imageView,int width,int height) {
        // For subclasses that size a single image after loading: gives the image explicit params
        // and bounds at (0,0), and sets this view's height to the image height.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        imageView.layout(0, 0, width, height);
        ViewGroup.LayoutParams selfParams = getLayoutParams();
        selfParams.height = height;
        setLayoutParams(selfParams);
    }

    /**
     * Return true to have the image placed in grid cell 0; return false when the implementation
     * sizes it itself through setImageSize. imageSize receives this view's width.
     */
    protected abstract boolean loadImageSized(RatioImageView imageView,
                                              String url, int imageSize);

    protected abstract void loadImage(RatioImageView imageView, String url);

    protected abstract void onItemClick(int position, String url, java.util.List<String> urlList);

    private int countUrls(java.util.List<String> urlList) {
        // Null and empty lists both count as zero.
        if (urlList == null || urlList.size() == 0) {
            return 0;
        }
        return urlList.size();
    }

    private int textHeight(float textSize) {
        Paint p = new Paint();
        p.setTextSize(textSize);
        Paint.FontMetrics metrics = p.getFontMetrics();
        // Line height in pixels for the given text size: descent minus the negative ascent,
        // rounded up.
        return (int) Math.ceil(metrics.descent - metrics.ascent);
    }
}
