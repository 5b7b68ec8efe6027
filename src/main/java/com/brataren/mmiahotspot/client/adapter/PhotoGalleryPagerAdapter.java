/*
 * Gives one PhotoGalleryFragment per image URL, with the page count equal to the URL list's size.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brataren.mmiahotspot.client.fragment.PhotoGalleryFragment;

import java.util.List;

public class PhotoGalleryPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> imageUrls;

    public PhotoGalleryPagerAdapter(FragmentManager fm, List<String> imageUrls) {
        super(fm);
        this.imageUrls = imageUrls;
    }

    @Override
    public Fragment getItem(int position) {
        // The URL list is read at call time, so it must still hold this position.
        return PhotoGalleryFragment.newInstance(imageUrls.get(position));
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }
}
