/*
 * Turns a flat list of MultiItemDiscuss rows into discussion list views. The constructor ties each
 * item type to a layout, and the adapter's convert callback hands every row to bindItem, which
 * switches on the row's own item type. Hot and mine rows fill text and a focus image from the
 * row's DiscussBean, and mine rows also feed a ScaleView with the vote split. The two title types
 * share one layout and differ only in label, icon and divider visibility, while TYPE_NO_MINE rows
 * get a layout but no binding.
 */
package com.brataren.mmiahotspot.client.adapter.discuss;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.discover.MultiItemDiscuss;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.view.ScaleView;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

public class DiscussAdapter extends BaseMultiItemQuickAdapter<MultiItemDiscuss, BaseViewHolder> {


    public DiscussAdapter(List<MultiItemDiscuss> data) {
        super(data);

        // 3: hot discussion, 1: my discussion, 2: hot title, 0: my title, 4: no discussion of mine
        addItemType(MultiItemDiscuss.TYPE_HOT, R.layout.item_discuss_hot);
        addItemType(MultiItemDiscuss.TYPE_MINE, R.layout.item_discuss_mine);
        addItemType(MultiItemDiscuss.TYPE_TITLE_HOT, R.layout.item_discuss_hot_title);
        // TYPE_TITLE_MINE reuses the hot title layout; bindItem tells the two apart by setting a
        // different label, icon and divider visibility.
        addItemType(MultiItemDiscuss.TYPE_TITLE_MINE, R.layout.item_discuss_hot_title);
        addItemType(MultiItemDiscuss.TYPE_NO_MINE, R.layout.item_no_mine_discuss);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemDiscuss item) {

        bindItem(helper, item);

    }

    /**
     * Dispatches on item.getItemType(), the same value the base adapter used to pick the layout,
     * so each branch can rely on its layout's view ids existing. TYPE_NO_MINE and any other type
     * fall to default and keep the inflated layout unchanged.
     */
    protected void bindItem(BaseViewHolder holder, MultiItemDiscuss item) {
        switch (item.getItemType()) {
            case MultiItemDiscuss.TYPE_HOT:
                bindHotDiscuss(holder, item);
                break;
            case MultiItemDiscuss.TYPE_MINE:
                bindMineDiscuss(holder, item);
                break;
            case MultiItemDiscuss.TYPE_TITLE_HOT:
                holder.setText(R.id.tv_discuss_type, "热门讨论");
                TextView textView = (TextView) holder.getView(R.id.tv_discuss_type);
                Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_discuss_hot);
                // setCompoundDrawables draws a drawable only within bounds already set on it, so
                // the bounds are set to its minimum size first; without this the icon would not
                // appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(drawable, null, null, null);
                // The hot title passes true to setGone and the mine title passes false, so the
                // divider's visibility differs between the two headers.
                holder.setGone(R.id.view_divide_title, true);
                break;
            case MultiItemDiscuss.TYPE_TITLE_MINE:
                holder.setGone(R.id.view_divide_title, false);
                holder.setText(R.id.tv_discuss_type, "我的讨论");
                TextView typeView = (TextView) holder.getView(R.id.tv_discuss_type);
                Drawable typeDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_discuss_mine);
                typeDrawable.setBounds(0, 0, typeDrawable.getMinimumWidth(), typeDrawable.getMinimumHeight());
                typeView.setCompoundDrawables(typeDrawable, null, null, null);
                break;
            default:
                break;
        }
    }

    private void bindMineDiscuss(BaseViewHolder holder, MultiItemDiscuss item) {
        holder.setText(R.id.tv_discuss_title_mine, item.getDiscussBean().getTitle())
                .setText(R.id.tv_positive_percent, item.getDiscussBean().getPositivePercent() + mContext.getString(R.string.percent_symbol))
                .setText(R.id.tv_negative_percent, item.getDiscussBean().getReversePercent() + mContext.getString(R.string.percent_symbol))
                .setText(R.id.tv_positive, item.getDiscussBean().getPositiveViewpoint())
                .setText(R.id.tv_negative, item.getDiscussBean().getReverseViewpoint());
        // Only the first focus image is used, and it must be a String. An empty list shows the
        // error placeholder.
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getDiscussBean().getFocusImg().isEmpty() ? null : item.getDiscussBean().getFocusImg().get(0),
                (ImageView) holder.getView(R.id.iv_discuss_mine), R.mipmap.default_error);

        ScaleView scaleView = (ScaleView) holder.getView(R.id.scale_view);
        // The array lists the reverse share before the positive one, each percent scaled to a
        // fraction: positive 70 and reverse 30 give {0.30, 0.70}.
        scaleView.setScales(new double[]{
                item.getDiscussBean().getReversePercent() / 100.0F,
                item.getDiscussBean().getPositivePercent() / 100.0F
        });
    }

    /**
     * Uses the descriptions rather than the viewpoints, shows the total with a fixed suffix as the
     * join count, and loads the first focus image by the same rule as mine rows; no vote bar is
     * drawn.
     */
    private void bindHotDiscuss(BaseViewHolder holder, MultiItemDiscuss item) {
        holder.setText(R.id.tv_discuss_title, item.getDiscussBean().getTitle())
                .setText(R.id.tv_positive_viewpoint, item.getDiscussBean().getPositiveDesc())
                .setText(R.id.tv_negative_viewpoint, item.getDiscussBean().getReverseDesc())
                .setText(R.id.tv_discuss_join_count, item.getDiscussBean().getTotal() + "人参与");
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getDiscussBean().getFocusImg().isEmpty() ? null : item.getDiscussBean().getFocusImg().get(0),
                (ImageView) holder.getView(R.id.iv_discuss), R.mipmap.default_error);
    }


}
