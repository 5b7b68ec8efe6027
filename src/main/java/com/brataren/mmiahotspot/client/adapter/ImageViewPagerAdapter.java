/*
 * Shows a list of image URLs as swipeable pages, building a new image fragment for each page with
 * the zoom, save and full-screen flags given at construction.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brataren.mmiahotspot.client.fragment.ImageFragment;

import java.util.List;

public class ImageViewPagerAdapter extends FragmentStatePagerAdapter {

    private static final String IMAGE_TYPE = "image";

    int startIndex;
    List<String> imageUrls;
    boolean enableZoom=false;
    boolean enableSave=true;
    private boolean fullScreen;

    /**
     * The raw List is stored as List<String>, so every element must be a String or getItem fails
     * when it reads the URL.
     */
    public ImageViewPagerAdapter(FragmentManager fm, List images, boolean enableZoom, boolean enableSave, int startIndex, boolean fullScreen) {
        super(fm);
        this.imageUrls = images;
        this.enableZoom=enableZoom;
        this.enableSave=enableSave;
        this.startIndex=startIndex;
        this.fullScreen=fullScreen;
    }

    @Override
    public Fragment getItem(int position) {
        return ImageFragment.newInstance(imageUrls.get(position),enableZoom,enableSave,fullScreen);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and rebuild every page on notifyDataSetChanged,
        // so a changed URL list shows up instead of stale fragments.
        return POSITION_NONE;
    }

}
