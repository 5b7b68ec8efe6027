/*
 * Binds one cell of a post's image grid. Type 0 cells show only the image, and type 1 cells also
 * show the post's total picture count. An image is reloaded only when its URL differs from the one
 * tagged on the view. A tap, if ClickUtil allows it, opens the picture detail screen at the tapped
 * position, and detailMode chooses which of two createIntent overloads is used. articleId,
 * showCount and callback are fixed at construction and passed to that screen.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.DiscoverImageMultiItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.SubjectPicDetailActivity;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

public class HotDiscoverImageAdapter extends BaseMultiItemQuickAdapter<DiscoverImageMultiItem, BaseViewHolder> {

    /**
     * Defaults to true. HotDiscoverAdapter switches it to false for feed grids.
     */
    private boolean detailMode = true;

    private boolean showCount;

    private String articleId;

    private CallBackBean callback;

    public HotDiscoverImageAdapter(@Nullable List<DiscoverImageMultiItem> data, String articleId, boolean showCount, CallBackBean callback) {
        super(data);
        this.articleId = articleId;
        this.showCount = showCount;
        this.callback=callback;
        // Both types share one layout and differ only in whether the count label is shown.
        addItemType(0, R.layout.item_hot_discover_image);
        addItemType(1, R.layout.item_hot_discover_image);

    }

    @Override
    protected void convert(final BaseViewHolder helper, final DiscoverImageMultiItem item) {
        bindImageItem(helper,item);
    }

    protected void bindImageItem(final BaseViewHolder helper, final DiscoverImageMultiItem item) {
        final  ImageView imgView = helper.getView(R.id.image);
        switch (helper.getItemViewType()) {
            case 0:
                helper.setGone(R.id.tv_count, false);
                break;
            case 1:
                helper.setGone(R.id.tv_count, true);
                // For example, a picCount of 15 shows "15图".
                helper.setText(R.id.tv_count, item.getPicCount()+"图");
                break;
            default:
                break;
        }
        // The tag is stored under the R.id.image key. If the bound URL equals the tagged one, the
        // load is skipped, which avoids reloading when a recycled cell is rebound with the same
        // picture.
        if (!item.getPicUrl().equals(imgView.getTag(R.id.image))){
            imgView.setTag(null);
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getPicUrl(), (ImageView) helper.getView(R.id.image), R.mipmap.icon_camera_error);
            imgView.setTag(R.id.image,item.getPicUrl());
        }
        helper.getView(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored unless ClickUtil.isClickAllowed() returns true.
                if (ClickUtil.isClickAllowed()) {
                    if (detailMode){
                        // getLayoutPosition() is the tapped cell's index, so the detail screen
                        // starts at that picture. The two branches pass the same data in a
                        // different argument order and differ only in whether showCount is
                        // included.
                        mContext.startActivity(SubjectPicDetailActivity.createIntent(mContext, articleId, showCount, helper.getLayoutPosition(),callback));
                    }else{
                        mContext.startActivity(SubjectPicDetailActivity.createIntent(mContext, articleId, callback, helper.getLayoutPosition()));
                    }
                }
            }
        });
    }

    public boolean getDetailMode() {
        return detailMode;
    }

    public void setDetailMode(boolean detailMode) {
        this.detailMode = detailMode;
    }
}
