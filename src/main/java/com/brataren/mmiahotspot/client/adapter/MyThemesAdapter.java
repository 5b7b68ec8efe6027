/*
 * Binds theme records into list rows, showing each theme's name, description and center-cropped
 * focus image. Each row also gets a chosen or unchosen icon, decided by whether the theme id
 * appears in chosenIds. The row and its delete icon are registered as child-click targets, so
 * clicks reach the adapter's child-click listener. Both setters replace state and redraw every
 * row; changing the passed list in place needs the caller to refresh.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.MyThemes;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

public class MyThemesAdapter extends BaseQuickAdapter<MyThemes, BaseViewHolder> {
    private boolean showDelete;
    private List<String> chosenIds;

    public MyThemesAdapter(List<MyThemes> datas, boolean showDelete, List<String> chosenIds) {
        super(R.layout.view_mythemes_item, datas);
        this.showDelete = showDelete;
        this.chosenIds = chosenIds;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyThemes item) {
        bindTheme(helper, item);
    }

    protected void bindTheme(BaseViewHolder helper, MyThemes item) {
        helper.addOnClickListener(R.id.ll_item);
        helper.addOnClickListener(R.id.iv_delete);
        // In this library setGone takes a visible flag, so showDelete true shows rl_delete and
        // false removes it from layout.
        helper.setText(R.id.tv_title, item.getThemeName())
                .setText(R.id.tv_des, item.getThemeDescribe())
                .setGone(R.id.rl_delete, showDelete);
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getThemeFocusImg(), (ImageView) helper.getView(R.id.iv_focusimg), R.mipmap.icon_default_pic);
        // The null and empty checks short-circuit before indexOfId, whose loop would dereference a
        // null list; with chosenIds ["a","b"] and theme id "b" the row is chosen.
        boolean isChosen = chosenIds != null && chosenIds.size() > 0 && indexOfId(item.getThemeId()) != -1;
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
     * Scans the whole list and returns the last matching index, or -1; id must be non-null because
     * equals is called on it.
     */
    private int indexOfId(String id){
        int index = -1;
        for (int i = 0;i<chosenIds.size();i++){
            if(id.equals(chosenIds.get(i))){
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
