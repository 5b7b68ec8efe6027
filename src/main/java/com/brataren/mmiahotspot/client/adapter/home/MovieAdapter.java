/*
 * Binds each movie in a plain list to one row: the title goes into the name text view and the
 * focus image is loaded through GlideImageLoader, with a default picture shown while loading or on
 * failure.
 */
package com.brataren.mmiahotspot.client.adapter.home;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.home.MovieBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

public class MovieAdapter extends BaseQuickAdapter {
	@Override
	protected void convert(BaseViewHolder baseViewHolder, Object o) {
		// The list holds raw objects, so each one must be a MovieBean or this cast throws
		// ClassCastException.
		bindMovie(baseViewHolder, (MovieBean) o);
	}
	
	public MovieAdapter(int layoutResId, @Nullable List data) {
		super(layoutResId, data);
	}
	
	public MovieAdapter(@Nullable List data) {
		super(data);
	}
	
	public MovieAdapter(int layoutResId) {
		super(layoutResId);
	}
	
	protected void bindMovie(BaseViewHolder helper, MovieBean item) {
		
		helper.setText(R.id.tv_store_list_name, item.getTitle());
		GlideImageLoader.getInstance().loadImage(mContext, item.getFocusImg(), (ImageView) helper.getView(R.id.iv_store_list), R.mipmap.icon_default_pic);
		
	}
	
}
