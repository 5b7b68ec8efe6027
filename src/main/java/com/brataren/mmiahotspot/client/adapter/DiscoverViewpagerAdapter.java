/*
 * Builds the pages of a view pager from discover items, each page showing a cover image, an avatar
 * and name, a caption, and either a video length with a play icon or a picture count. All pages
 * are inflated and bound once in the constructor and kept in views. The pager callbacks then only
 * attach and detach those same views, picking one by taking the page position modulo the number of
 * stored views. Tapping a cover opens a video or comment screen through the hosting activity.
 */
package com.brataren.mmiahotspot.client.adapter;



import com.brataren.mmiahotspot.manager.VolleyImageManager;
import com.brataren.mmiahotspot.util.TimeFormatter;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brataren.mmiahotspot.bean.DiscoverHome;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.CommentDiscoverActivity;
import com.brataren.mmiahotspot.client.activity.DiscoverDetailVideoActivity;
import com.brataren.mmiahotspot.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages for a list of DiscoverHome items, with one view built per item up front (two per item
 * when there are exactly two items). When there is
 * more than one item, the pager wraps around endlessly by reusing those views.
 */
public class DiscoverViewpagerAdapter extends PagerAdapter {
    private List<DiscoverHome> discovers;
    private LayoutInflater inflater;
    private ArrayList<View> views;
    /**
     * Request codes for startActivityForResult, so the hosting activity's result callback can tell
     * a return from the video screen apart from a return from the comment screen.
     */
    private static final int VIDEO_REQUEST_CODE = 100;
    private static final int COMMENT_REQUEST_CODE = 101;
    private Activity activity;

    public DiscoverViewpagerAdapter(List<DiscoverHome> discovers, Activity activity) {
        this.inflater = LayoutInflater.from(activity);
        this.discovers = discovers;
        this.activity = activity;
        // The views list repeats discovers index for index, so position % views.size() is always a
        // valid index into it. With exactly two items it holds two copies, so the pages on both
        // sides of the current one get different views.
        views = new ArrayList<>(discovers.size());
        initViews();
        if (discovers.size() == 2) initViews();
    }

    /**
     * Inflates and binds one page per item in list order and appends it to views; each call
     * appends a full new set, which is how the two-item case gets its second copy.
     */
    private void initViews() {
        for (final DiscoverHome discoverHome : discovers) {
            // A null entry still adds an unbound page, so that views keeps in step with
            // discovers.
            View viewpagerItem = inflater.inflate(R.layout.view_discover_pager_item, null);

            NetworkImageView mImgfoucus = (NetworkImageView) viewpagerItem.findViewById(R.id.img1);

            ImageView mImgHead = (ImageView) viewpagerItem.findViewById(R.id.img2);
            TextView mTvName = (TextView) viewpagerItem.findViewById(R.id.tv_name);
            TextView mTvCount = (TextView) viewpagerItem.findViewById(R.id.tv_count);
            TextView mTvTitle = (TextView) viewpagerItem.findViewById(R.id.tv_title);
            ImageView mImgPlay = (ImageView) viewpagerItem.findViewById(R.id.img_play);
            if (discoverHome != null) {
                mTvTitle.setText(discoverHome.getDescribe());
                mTvName.setText(discoverHome.getNickNname());
                // A positive video length marks a video item: the count label shows the formatted
                // length and the play icon is shown. Otherwise the label shows the picture count
                // followed by 图, so 6 pictures gives 6图.
                if (discoverHome.getVideoDuration() > 0) {
                    mTvCount.setText(TimeFormatter.formatDuration((int) discoverHome.getVideoDuration(), false));
                } else {
                    mTvCount.setText(discoverHome.getPicCount() + "图");
                }
                Glide.with(activity).load(discoverHome.getHeadPicture()).apply(new RequestOptions().dontAnimate().placeholder(R.mipmap.icon_head_pic).centerCrop()).into(mImgHead);
                LogUtils.debug("imgfoucus",discoverHome.getFocusImg());
                mImgfoucus.setImageUrl(discoverHome.getFocusImg(), VolleyImageManager.getInstance(activity).getImageLoader());
                if (discoverHome.getVideoDuration() > 0) {
                    mImgPlay.setVisibility(View.VISIBLE);
                } else {
                    mImgPlay.setVisibility(View.GONE);
                }
                // The click handler repeats the same length test, so a video item opens the video
                // detail screen and any other item opens the comment screen, both given the
                // article id under the key articleId.
                mImgfoucus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (discoverHome.getVideoDuration() > 0) {
                            Intent intent = new Intent(activity, DiscoverDetailVideoActivity.class);
                            intent.putExtra("articleId",discoverHome.getArticleId());
                            activity.startActivityForResult(intent, VIDEO_REQUEST_CODE);
                        } else {
                            Intent intent = new Intent(activity, CommentDiscoverActivity.class);
                            intent.putExtra("articleId", discoverHome.getArticleId());
                            activity.startActivityForResult(intent, COMMENT_REQUEST_CODE);
                        }
                    }
                });
            }
            // Tags are set even for a null item, in which case they are null.
            mImgPlay.setTag(discoverHome);
            mImgfoucus.setTag(discoverHome);
            mImgHead.setTag(discoverHome);
            views.add(viewpagerItem);
        }
    }

    // 多于一项时返回极大值，以实现循环滑动
    @Override
    public int getCount() {
        // An empty or null list gives no pages, and a single item gives one page that does not
        // wrap.
        if (discovers == null || discovers.size() == 0) return 0;
        else if (discovers.size() == 1) return 1;
        else
            return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position is folded onto the stored views: with three items, position 7 uses 7 % 3 = 1,
        // the second item's page; with two items (four views), position 5 uses index 1.
        container.addView(views.get(position % views.size()));
        return views.get(position % views.size());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added for this position, found with the same
        // modulo.
        if (getCount() > 0) container.removeView(views.get(position % views.size()));
    }
}
