/*
 * Binds article rows for a picture list. Comment and like counts, title, date and source fill text
 * views, and each count and its icon show only when the count is above zero. The cover is sized
 * from the article's focus image dimensions when both are known, or left to the layout otherwise.
 * A null item or an item of type 11 returns before any binding.
 */
package com.brataren.mmiahotspot.client.adapter;


import com.brataren.mmiahotspot.util.AppUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.TimeFormatter;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

/**
 * (美女写真列表)：
 */
public class BeautyListAdapter extends BaseQuickAdapter<MobileArticleResponse, BaseViewHolder> {
    public BeautyListAdapter(int layoutResId, List<MobileArticleResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MobileArticleResponse item) {
        bindArticleCover(helper, item);
    }

    protected void bindArticleCover(BaseViewHolder holder, MobileArticleResponse articleResponse) {
        if(articleResponse == null || articleResponse.getType() == 11){
            return;
        }
        // setGone here shows the view when its condition is true, so a count of 0 hides both the
        // number and its icon.
        holder.setText(R.id.tv_commend, String.valueOf(articleResponse.getCommentNumber()))
                .setText(R.id.tv_zan, String.valueOf(articleResponse.getSupportNumber()))
                .setText(R.id.tv_title, articleResponse.getTitle())
                .setText(R.id.tv_time, TimeFormatter.format(articleResponse.getCreateTime(), "yyyy-MM-dd"))
                .setText(R.id.tv_origin, articleResponse.getOrigin())
                .setGone(R.id.tv_commend,articleResponse.getCommentNumber() > 0)
                .setGone(R.id.iv_commend,articleResponse.getCommentNumber() > 0)
                .setGone(R.id.tv_zan,articleResponse.getSupportNumber() > 0)
                .setGone(R.id.iv_zan,articleResponse.getSupportNumber() > 0);

        ImageView imageView = (ImageView) holder.getView(R.id.ri_cover);
        AutoLinearLayout.LayoutParams linearLayoutParams = (AutoLinearLayout.LayoutParams) imageView.getLayoutParams();
        // Both dimensions must be non-zero, since the width divides into the height and the ratio
        // needs real values.
        if (articleResponse.getFocusImgWidth() != 0 && articleResponse.getFocusImgHeight() != 0) {
            // Column width is the screen width minus 38, halved; the integer division runs before
            // the float cast. Example: a 1080 px screen gives (1080 - 38) / 2 = 521.
            float realWidgth = (float) ((AppUtils.getScreenWidth(mContext)-38) / 2);
            linearLayoutParams.width = (int) realWidgth;
            // Height keeps the image's aspect ratio: a 521 px column and an 800x1200 image give
            // 521 / 800 * 1200 = 781.5, cast down to 781.
            linearLayoutParams.height = (int) ((realWidgth / articleResponse.getFocusImgWidth()) * articleResponse.getFocusImgHeight());
            imageView.setLayoutParams(linearLayoutParams);
            if (articleResponse.getFocusImg() != null && articleResponse.getFocusImg().size() > 0) {
                // Loads at the computed width and height, so the bitmap matches the box reserved
                // above.
                GlideImageLoader.getInstance().loadImageResized(mContext, articleResponse.getFocusImg().get(0), (ImageView) holder.getView(R.id.ri_cover), R.mipmap.icon_default_pic, linearLayoutParams.width, linearLayoutParams.height);
            } else {
                holder.setImageResource(R.id.ri_cover, R.mipmap.icon_default_pic);
            }
        } else {
            // Without dimensions the cover fills the width and takes its height from the image;
            // resetting the params also drops a fixed size a recycled holder kept from an earlier
            // row.
            linearLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            linearLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(linearLayoutParams);
            if (articleResponse.getFocusImg() != null && articleResponse.getFocusImg().size() > 0) {
                GlideImageLoader.getInstance().loadImageCenterCrop(mContext, articleResponse.getFocusImg().get(0), (ImageView) holder.getView(R.id.ri_cover), R.mipmap.icon_default_pic);
            } else {
                holder.setImageResource(R.id.ri_cover, R.mipmap.icon_default_pic);
            }
        }
    }


}
