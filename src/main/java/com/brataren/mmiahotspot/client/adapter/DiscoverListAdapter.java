/*
 * Binds discover posts into square grid cells through BaseQuickAdapter, which supplies the holder
 * helper and mContext and calls convert for each item. Each cell shows a cover, avatar, title,
 * author name, formatted creation time, and either a video duration with a play icon or a picture
 * count. Tapping the cover opens the video detail screen when the duration is above zero and the
 * picture-post screen otherwise, and neither screen is started for a result.
 */
package com.brataren.mmiahotspot.client.adapter;


import com.brataren.mmiahotspot.util.TimeFormatter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.DiscoverHome;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.CommentDiscoverActivity;
import com.brataren.mmiahotspot.client.activity.DiscoverDetailVideoActivity;
import com.brataren.mmiahotspot.util.LogUtils;

import java.util.List;

/**
 * 发现
 */

public class DiscoverListAdapter extends BaseQuickAdapter {
    /**
     * data is a raw List and convert casts each item to DiscoverHome, so it must hold only
     * DiscoverHome objects, or binding throws ClassCastException.
     */
    public DiscoverListAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        fillItem(helper, (DiscoverHome) item);
    }

    /**
     * 填充item
     */
    protected void fillItem(final BaseViewHolder helper, final DiscoverHome item) {
        // Copies the layout params' width into their height, so the cell takes the same declared
        // size in both directions.
        LinearLayout linearLayout = helper.getView(R.id.layout_gride);
        linearLayout.measure(0, 0);
        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        params.height = params.width;
        linearLayout.setLayoutParams(params);//高度与宽度一致

        // mContext comes from BaseQuickAdapter and is used for both Glide loads and for starting
        // the detail activities.
        Glide.with(mContext).load(item.getFocusImg()).into(((ImageView) helper.getView(R.id.img)));

        /*加载头像*/
        Glide.with(mContext).asBitmap().load(item.getHeadPicture())
                .apply(new RequestOptions().placeholder(R.mipmap.icon_head_pic).error(R.mipmap.icon_head_pic).centerCrop()).into(new BitmapImageViewTarget((ImageView) helper.getView(R.id.img2)) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        // The avatar is centre-cropped and written through the helper into
                        // R.id.img2, the same view the target wraps; icon_head_pic shows while
                        // loading and on failure.
                        helper.setImageBitmap(R.id.img2, bitmap);
                    }
        });
        helper.setText(R.id.tv_title, item.getDescribe())
                .setText(R.id.tv_name, item.getNickNname())
                .setText(R.id.tv_time, TimeFormatter.formatTime(item.getCreateTime(), 1));
        // Both branches set the play icon's visibility and the count text, so a recycled cell
        // shows no leftover state from a different post type.
        if (item.getVideoDuration() > 0) {
            helper.setVisible(R.id.img_play, true);
            helper.setText(R.id.tv_count, TimeFormatter.formatDuration((int) item.getVideoDuration(), false));
        } else {
            helper.setVisible(R.id.img_play, false);
            helper.setText(R.id.tv_count, item.getPicCount() + "图");
        }
        // Only the cover image is clickable; the listener is rebuilt on each bind and captures
        // this cell's item, and the article id is logged before the matching detail screen starts.
        helper.setOnClickListener(R.id.img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getVideoDuration() > 0) {
                    Intent intent = new Intent(mContext, DiscoverDetailVideoActivity.class);
                    intent.putExtra("articleId", item.getArticleId());
                    LogUtils.debug("articleId==>", item.getArticleId());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, CommentDiscoverActivity.class);
                    intent.putExtra("articleId", item.getArticleId());
                    LogUtils.debug("articleId==>", item.getArticleId());
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
