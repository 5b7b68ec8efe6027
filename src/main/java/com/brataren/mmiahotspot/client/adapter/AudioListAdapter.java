/*
 * Binds MobileArticleResponse rows for an audio list. The title and the voice icon are both
 * child-click targets, and the article's audio type (0 not played, 1 playing, 2 finished) picks
 * the title color and the icon. Only the playing state loads its icon through Glide; the other
 * states set a static image resource.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;

import java.util.List;

/**
 * (音频列表)：
 */
public class AudioListAdapter extends BaseQuickAdapter<MobileArticleResponse, BaseViewHolder> {
    public AudioListAdapter(int layoutResId, List<MobileArticleResponse> data) {
        super( layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MobileArticleResponse item) {
        bindArticle(helper, item);
    }

    protected void bindArticle(BaseViewHolder holder, MobileArticleResponse articleResponse) {
        holder.setText(R.id.tv_item_title, articleResponse.getTitle());
        ImageView imageView = (ImageView) holder.getView(R.id.iv_voice);
        // Both views report through the adapter's child-click listener, and the owner tells them
        // apart by view id.
        holder.addOnClickListener(R.id.iv_voice);
        holder.addOnClickListener(R.id.tv_item_title);
        // Any other audio type reaches default and changes neither color nor icon, so a recycled
        // holder keeps what an earlier row set.
        switch (articleResponse.getAudioType()) {
            case 0://未播放
                holder.setTextColor(R.id.tv_item_title, mContext.getResources().getColor(R.color.color_191b24));
                imageView.setImageResource(R.mipmap.icon_voice_unselect);
                break;
            case 1://正在播放
                // Boxing the id as an Integer makes Glide load it as a drawable resource and not
                // as a URL string.
                Glide.with(mContext)
                        .load(Integer.valueOf(R.mipmap.icon_voice_select))
                        .into(imageView);
                holder.setTextColor(R.id.tv_item_title, mContext.getResources().getColor(R.color.color_3360bb));
                break;
            case 2://播放完成
                holder.setTextColor(R.id.tv_item_title, mContext.getResources().getColor(R.color.color_a5a3ae));
                imageView.setImageResource(R.mipmap.icon_voice_unselect);
                break;
            default:
                break;
        }
    }
}
