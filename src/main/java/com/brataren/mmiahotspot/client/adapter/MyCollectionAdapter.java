/*
 * Binds saved articles into list rows, choosing what each row shows from the article type: a
 * single cover picture, text only, up to three gallery pictures with a count, or a video cover
 * with its length. Each bind also sets the title, category, source and time, shows the delete area
 * only in edit mode, and picks a chosen or unchosen mark by looking the article id up in
 * selectedIds. Binding runs convert, then bindArticle, then fillArticleFields. setEditable and
 * setSelectedIds change that state and rebind every row.
 */
package com.brataren.mmiahotspot.client.adapter;


import com.brataren.mmiahotspot.util.TimeFormatter;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;

import java.util.List;

public class MyCollectionAdapter extends BaseQuickAdapter<MobileArticleResponse, BaseViewHolder> {
    /**
     * Read on every bind to show or hide rl_delete.
     */
    private boolean editable;
    /**
     * Ids of the articles marked as chosen. The list passed in is kept as the same reference, so
     * later changes to it show up on the next rebind.
     */
    public List<String> selectedIds;

    public MyCollectionAdapter(List<MobileArticleResponse> data, boolean editable, List<String> selectedIds) {
        super(R.layout.view_collection_item, data);
        this.editable = editable;
        this.selectedIds = selectedIds;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MobileArticleResponse mobileArticleResponse) {
        bindArticle(baseViewHolder, mobileArticleResponse);
    }

    /**
     * Being protected, it can be overridden by a subclass; here it only forwards to
     * fillArticleFields.
     */
    protected void bindArticle(BaseViewHolder baseViewHolder, MobileArticleResponse mobileArticleResponse) {
        fillArticleFields(baseViewHolder, mobileArticleResponse);
    }

    public void fillArticleFields(BaseViewHolder baseViewHolder, MobileArticleResponse mobileArticleResponse) {
        /**
         * scrollview消费全部触摸事件
         */
        baseViewHolder.getView(R.id.scrollview).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks every touch as handled, so the scroll view's own touch
                // handling never runs and it cannot be scrolled by dragging.
                return true;
            }
        });

        /**
         * 设置title
         */
        baseViewHolder.addOnClickListener(R.id.ll_item);
        baseViewHolder.setText(R.id.tv_title, mobileArticleResponse.getTitle())//
                .setText(R.id.tv_newstype, mobileArticleResponse.getCategoryName())//
                .setText(R.id.tv_newsfrom, mobileArticleResponse.getOrigin())//
                .setVisible(R.id.rl_delete, editable)//
                .setText(R.id.tv_newstime, TimeFormatter.formatTime(mobileArticleResponse.getCreateTime(), 1));

        // Rows are recycled, so each case sets the visibility of ll_pic, rl_video, ri_pic_artical
        // and tv_newsfrom itself. An unknown type, or type 1 without any focus image, leaves them
        // as the previous bind of this holder set them.
        switch (mobileArticleResponse.getType()) {
            /**
             * 文章信息设置
             */
            case 1:
                if (mobileArticleResponse.getFocusImg() != null && mobileArticleResponse.getFocusImg().size() > 0) {
                    baseViewHolder.setVisible(R.id.ll_pic, false)//
                            .setVisible(R.id.rl_video, false)//
                            .setVisible(R.id.ri_pic_artical, true)//
                            .setVisible(R.id.tv_newsfrom, true);
                    Glide.with(mContext).load(mobileArticleResponse.getFocusImg().get(0)).apply(new RequestOptions().placeholder(R.mipmap.icon_default_pic).error(R.mipmap.icon_default_pic).centerCrop()).into((RoundedImageView) baseViewHolder.getView(R.id.ri_pic_artical));
                }
                break;
            // Type 2 hides every picture area and keeps only the text and the source.
            case 2:
                baseViewHolder.setVisible(R.id.ll_pic, false)//
                        .setVisible(R.id.rl_video, false)//
                        .setVisible(R.id.ri_pic_artical, false)//
                        .setVisible(R.id.tv_newsfrom, true);
                break;

            /**
             * 组图信息设置
             */
            case 3:
                baseViewHolder.setVisible(R.id.ll_pic, true)//
                        .setVisible(R.id.rl_video, false)//
                        .setVisible(R.id.ri_pic_artical, false)//
                        .setVisible(R.id.tv_newsfrom, true)//
                        .setText(R.id.tv_pic_count, mobileArticleResponse.getPicCount() + "图");
                // Each gallery slot is loaded only if the list has that many images. With two
                // images the first and second slots are filled, and the third keeps whatever it
                // held before.
                if (mobileArticleResponse.getFocusImg() != null && mobileArticleResponse.getFocusImg().size() > 0) {
                    Glide.with(mContext).load(mobileArticleResponse.getFocusImg().get(0)).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.icon_default_pic).error(R.mipmap.icon_default_pic)).into((RoundedImageView) baseViewHolder.getView(R.id.ri_pic_first));
                }
                if (mobileArticleResponse.getFocusImg() != null && mobileArticleResponse.getFocusImg().size() > 1) {
                    Glide.with(mContext).load(mobileArticleResponse.getFocusImg().get(1)).apply(new RequestOptions().placeholder(R.mipmap.icon_default_pic).error(R.mipmap.icon_default_pic).centerCrop()).into((RoundedImageView) baseViewHolder.getView(R.id.ri_pic_second));
                }
                if (mobileArticleResponse.getFocusImg() != null && mobileArticleResponse.getFocusImg().size() > 2) {
                    Glide.with(mContext).load(mobileArticleResponse.getFocusImg().get(2)).apply(new RequestOptions().placeholder(R.mipmap.icon_default_pic).error(R.mipmap.icon_default_pic).centerCrop()).into((RoundedImageView) baseViewHolder.getView(R.id.ri_pic_third));
                }
                break;
            /**
             * 视频信息设置
             */
            case 4:
                baseViewHolder.setVisible(R.id.ll_pic, false)//
                        .setVisible(R.id.rl_video, true)//
                        .setVisible(R.id.ri_pic_artical, false)//
                        .setVisible(R.id.tv_newsfrom, false)//
                        .setText(R.id.tv_video_time, TimeFormatter.formatDuration(mobileArticleResponse.getVideoDuration(), false)+"");
                RoundedImageView roundedImageView = (RoundedImageView) baseViewHolder.getView(R.id.ri_pic_video);
                if (mobileArticleResponse.getFocusImg() != null && mobileArticleResponse.getFocusImg().size() > 0) {
                    Glide.with(mContext).load(mobileArticleResponse.getFocusImg().get(0)).apply(new RequestOptions().placeholder(R.mipmap.icon_default_pic).error(R.mipmap.icon_default_pic).centerCrop()).into(roundedImageView);
                }
                break;

            default:
                break;
        }
        // Stays false when selectedIds is null or empty. The guard also keeps indexOfSelected from
        // calling size() on a null list.
        boolean isChoosed=false;
        if (selectedIds != null && selectedIds.size() > 0) {
            int index = indexOfSelected(mobileArticleResponse.getArticleId());
            isChoosed = index != -1 ? true : false;
        }

        if (isChoosed) {
            baseViewHolder.setImageResource(R.id.iv_choose, R.mipmap.icon_collection_choose);
        } else {
            baseViewHolder.setImageResource(R.id.iv_choose, R.mipmap.icon_collection_unchoose);
        }

    }

    /**
     * Rebinds all rows so each one shows or hides its delete area.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    /**
     * A linear scan that keeps going after a match, so it returns the last matching index: for [a,
     * b, a] and a it returns 2, and -1 means not found. selectid must not be null, since equals is
     * called on it.
     */
    public int indexOfSelected(String selectid) {
        int index = -1;
        for (int i = 0; i < selectedIds.size(); i++) {
            if (selectid.equals(selectedIds.get(i))) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Replaces the list reference and rebinds every row so the chosen marks follow the new ids.
     */
    public void setSelectedIds(List<String> list) {
        selectedIds = list;
        notifyDataSetChanged();
    }
}
