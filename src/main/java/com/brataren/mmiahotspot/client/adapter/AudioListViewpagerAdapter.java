/*
 * Supplies a fixed two-page ViewPager for audio details. The constructor inflates both pages up
 * front from one layout and keeps them in pageViews. Page 0 shows the cover from imageUrl with the
 * play icon visible and empty text; page 1 shows the description over the default picture with the
 * play icon hidden. instantiateItem attaches the stored view and returns it as the page key, which
 * isViewFromObject matches by identity.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brataren.mmiahotspot.client.R;

import java.util.ArrayList;

/**
 * (音频详情viewpager适配器)：
 */
public class AudioListViewpagerAdapter extends PagerAdapter {
    /**
     * Holds the two prebuilt pages, indexed by pager position; getCount's fixed 2 relies on
     * buildPages adding exactly two.
     */
    private ArrayList<View> pageViews;
    private LayoutInflater inflater;
    private Context context;
    private String description;
    private String imageUrl;

    public AudioListViewpagerAdapter(String imageUrl, Context context,String description) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
        pageViews = new ArrayList<View>(2);
        this.imageUrl = imageUrl;
        this.description = description;
        // Runs last because it reads inflater, context, imageUrl and description, all set above.
        buildPages();
    }

    private void buildPages(){
        View view;
        for (int i = 0; i < 2; i++) {
            // Inflated with no parent, so a page joins the view tree only when instantiateItem
            // adds it to the container.
            view = inflater.inflate(R.layout.view_audio_pager_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.img1);
            ImageView playIcon = (ImageView) view.findViewById(R.id.imageview);
            TextView textView = (TextView) view.findViewById(R.id.tv_des);
            // Lets a long description scroll inside its TextView.
            textView.setMovementMethod(ScrollingMovementMethod.getInstance());
            if (i == 0) {
                textView.setText("");
                RequestOptions optionsBitmap = new RequestOptions()
                        .dontAnimate()
                        .placeholder(R.mipmap.icon_default_pic)
                        .error(R.mipmap.icon_default_pic)
                        .centerCrop();
                Glide.with(context).load(imageUrl).apply(optionsBitmap).into(imageView);
                playIcon.setVisibility(View.VISIBLE);
                pageViews.add(view);
            } else {
                textView.setText(description);
                imageView.setImageResource(R.mipmap.icon_default_pic);
                playIcon.setVisibility(View.GONE);
                pageViews.add(view);
            }
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the same stored view each time; pages are never rebuilt, so their content stays
        // what was passed at construction.
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {

    }
}
