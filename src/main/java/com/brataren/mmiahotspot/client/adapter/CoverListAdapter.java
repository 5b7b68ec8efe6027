/*
 * Binds magazine cover rows in two layouts, an empty placeholder and a content card. Only content
 * rows are filled, with the title, magazine number, description and the first focus image,
 * center-cropped.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.CoverMultiItem;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

public class CoverListAdapter extends BaseMultiItemQuickAdapter<CoverMultiItem,BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, CoverMultiItem item) {
        bindCoverItem(helper,item);
    }

    /**
     * Each CoverMultiItem's type picks one of the two layouts; empty rows have no case below and
     * keep their layout as inflated.
     */
    public CoverListAdapter(List<CoverMultiItem> data) {
        super(data);
        addItemType(CoverMultiItem.TYPE_EMPTY, R.layout.view_news_cover_empty);
        addItemType(CoverMultiItem.TYPE_CONTET, R.layout.view_news_cover);
    }

    protected void bindCoverItem(BaseViewHolder holder, CoverMultiItem item){
        switch (holder.getItemViewType()){
            case CoverMultiItem.TYPE_CONTET:
                MobileArticleResponse mobileArticleResponse = item.getMobileArticleResponse();
                // A missing article, or one of type 11, clears the row instead of binding it.
                if(mobileArticleResponse==null || mobileArticleResponse.getType() == 11){
                    // All three texts and the cover image are reset, so a recycled row shows
                    // nothing from the article it held before.
                    holder.setText(R.id.tv_title,"").setText(R.id.tv_journal,"").setText(R.id.tv_content,"")
                            .setImageResource(R.id.ri_cover,R.mipmap.icon_default_pic);
                    return;
                }
                holder.setText(R.id.tv_title,mobileArticleResponse.getTitle())
                        .setText(R.id.tv_journal,mobileArticleResponse.getMagazineNumber())
                        .setText(R.id.tv_content,mobileArticleResponse.getDescribe());
                 // Only the first image is used; a null or empty list leaves the cover view
                 // unchanged.
                 if(mobileArticleResponse.getFocusImg() !=null && mobileArticleResponse.getFocusImg().size()>0){
                     GlideImageLoader.getInstance().loadImageCenterCrop(mContext,mobileArticleResponse.getFocusImg().get(0),(ImageView)holder.getView(R.id.ri_cover),R.mipmap.icon_default_pic);
                 }
                break;
        }
    }
}
