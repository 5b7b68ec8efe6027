/*
 * Pages through a detail view's header images, with one inflated image page per DiscoverHeadBean.
 * instantiateItem adds each page to the container and returns that same View as the page key.
 * isViewFromObject compares that key by identity, and destroyItem removes it. Tapping an image
 * opens a full-image screen with the tapped index and the whole list.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brataren.mmiahotspot.bean.DiscoverHeadBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.PicHackImageActivity;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.io.Serializable;
import java.util.List;

public class DisDetailPagerAdapter extends PagerAdapter {
    private Context context;
    private List<DiscoverHeadBean> headList;
    private RelativeLayout.LayoutParams layoutParams;
    private LayoutInflater inflater;
    /**
     * The context must be an Activity, because the click handler casts it to start the viewer. The
     * list must not be null, because getCount reads its size.
     */
    public DisDetailPagerAdapter(List<DiscoverHeadBean> headList, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.headList = headList;
     }
    @Override
    public int getCount() {
        return headList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Inflated without a parent; the addView below is what attaches it to the pager.
        View view = inflater.inflate(R.layout.view_discover_detail_pager_item,null);
        ImageView imgPager = view.findViewById(R.id.img_pager);
        GlideImageLoader.getInstance().loadUrlImage(context, headList.get(position).getImgUrl(), imgPager);
        imgPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final parameter captured for this page. The list is cast to
                // Serializable for the extra, so its implementation must be serializable, as
                // ArrayList is, or the cast throws.
                Intent intent = new Intent(context, PicHackImageActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("list", (Serializable)headList);
                ((Activity)context).startActivity(intent);
            }
        });
        container.addView(view);
        return view;
    }
}
