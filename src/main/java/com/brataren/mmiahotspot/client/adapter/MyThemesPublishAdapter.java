/*
 * Binds published-article records into list rows, showing article title, theme name and focus
 * image. Each row also gets a chosen or unchosen icon keyed on the article id in chosenIds. The
 * row and delete icon are child-click targets. showDelete and chosenIds are replaced only through
 * the setters, and each setter redraws all rows; edits to the list passed in are not seen until
 * the adapter is notified.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.MyThemesPublish;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

public class MyThemesPublishAdapter extends BaseQuickAdapter<MyThemesPublish, BaseViewHolder> {
    private boolean showDelete;
    private List<String> chosenIds;

    public MyThemesPublishAdapter(List<MyThemesPublish> datas, boolean showDelete, List<String> chosenIds) {
        super(R.layout.view_mythemes_publish_item, datas);
        this.showDelete = showDelete;
        this.chosenIds = chosenIds;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyThemesPublish item) {
        bindPublish(helper, item);
    }

    protected void bindPublish(BaseViewHolder helper, MyThemesPublish item) {
        helper.addOnClickListener(R.id.ll_item);
        helper.addOnClickListener(R.id.iv_delete);
        // setGone takes a visible flag here, so showDelete true shows the delete area.
        helper.setText(R.id.tv_title, item.getArticleTitle())
                .setText(R.id.tv_subject, item.getThemeName())
                .setGone(R.id.rl_delete, showDelete);
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getArticleFocusImg(), (ImageView) helper.getView(R.id.ri_pic), R.mipmap.icon_default_pic);
        // Type 0 hides tv_pass; any other type shows it. Both branches set it explicitly because
        // recycled rows keep the previous row's visibility.
        if (item.getType() == 0) {
            helper.setGone(R.id.tv_pass, false);
        } else {
            helper.setGone(R.id.tv_pass, true);
        }
        // Null or empty chosenIds skips indexOfId entirely; otherwise the article id must be
        // non-null for the equals call inside it.
        boolean isChosen = chosenIds != null && chosenIds.size() > 0 && indexOfId(item.getArticleId()) != -1;
        if (isChosen) {
            helper.setImageResource(R.id.iv_choose, R.mipmap.icon_collection_choose);
        } else {
            helper.setImageResource(R.id.iv_choose, R.mipmap.icon_collection_unchoose);
        }
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        notifyDataSetChanged();
    }

    /**
     * Returns the last index whose entry equals id, or -1, after scanning every entry.
     */
    private int indexOfId(String id) {
        int index = -1;
        for (int i = 0; i < chosenIds.size(); i++) {
            if (id.equals(chosenIds.get(i))) {
                index = i;
            }
        }
        return index;
    }

    public void setChosenIds(List<String> chosenIds) {
        this.chosenIds = chosenIds;
        notifyDataSetChanged();
    }
}
