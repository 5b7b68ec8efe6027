/*
 * Wrap-content popup that shows a title and an info text, with the title underlined as a link.
 * Tapping the title closes the popup and opens WebTaskActivity for the stored url. It closes on an
 * outside touch and animates with the bottom-to-top style.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.WebTaskActivity;

public class TipPopup extends PopupWindow {
    private Context context;
    private String info;
    private String title;
    private String url;

    /**
     * Fields are set before initView, which fills the views from title and info, while url is read
     * only when the title is clicked.
     */
    public TipPopup(Context context, String info, String title, String url) {
        super(context);
        this.context = context;
        this.info = info;
        this.title = title;
        this.url = url;

        initView();
        init();

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.bottomToTop_pop_style);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Empty hook that runs after initView, which subclasses can override to adjust the inflated
     * view.
     */
    protected void init() {

    }

    private void initView() {
        View v = LayoutInflater.from(context).inflate(R.layout.item_public_tip, null);
        // Measures the inflated layout with no size limits before it becomes the content.
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        TextView titleView = (TextView) v.findViewById(R.id.tv_title);
        TextView infoView = (TextView) v.findViewById(R.id.tv_info);
        titleView.setText(title);
        titleView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        infoView.setText(info);

        setContentView(v);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before starting the activity, and starts it from the popup's own
                // context.
                TipPopup.this.dismiss();
                context.startActivity(WebTaskActivity.createIntent(context, url));
            }
        });
    }

}
