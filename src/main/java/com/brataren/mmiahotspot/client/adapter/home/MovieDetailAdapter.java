/*
 * Renders a movie detail page as one mixed list: a comment header, a movie header with play count
 * and release details, recommended movies, top-level comments and a block of replies under each
 * comment. The constructor maps each MultiMovieItem type to its layout, and convert hands every
 * row to bindItem, which switches on the type. Comment rows and reply blocks send their taps to
 * the single OnCommentActionListener set through setOnLongListener. Every callback checks that
 * listener for null, and positions are read with getAdapterPosition when the click happens, not
 * when the row is bound.
 */
package com.brataren.mmiahotspot.client.adapter.home;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.CommentListBean;
import com.brataren.mmiahotspot.bean.movie.MultiMovieItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.adapter.CommentHomeAdapter;
import com.brataren.mmiahotspot.client.adapter.CommentSonAdapter;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.TimeFormatter;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

public class MovieDetailAdapter extends BaseMultiItemQuickAdapter {
	/**
	 * Receives every comment click and long click from this adapter and from the nested reply
	 * lists; may stay null.
	 */
	private CommentHomeAdapter.OnCommentActionListener actionListener;
	
	@Override
	protected void convert(BaseViewHolder baseViewHolder, Object o) {
		bindItem(baseViewHolder, (MultiMovieItem) o);
	}
	
	public MovieDetailAdapter(List data) {
		super(data);
		// The switch in bindItem handles these same five types, so a new item type needs both a
		// layout here and a case there.
		addItemType(MultiMovieItem.ITEM_COMMENT_HEADER, R.layout.item_comment_header);
		addItemType(MultiMovieItem.ITEM_HEADER, R.layout.item_movie_header);
		addItemType(MultiMovieItem.ITEM_RECOMMEND_MOVIE, R.layout.item_movie_list);
		addItemType(MultiMovieItem.ITEM_COMMENT, R.layout.discover_detail_item_comment);
		addItemType(MultiMovieItem.ITEM_COMMENT_REPLY, R.layout.view_comment_item);
	}
	
	protected void bindItem(BaseViewHolder helper, MultiMovieItem item) {
		switch (item.getItemType()) {
			case MultiMovieItem.ITEM_COMMENT_HEADER:
				helper.setText(R.id.tv_comment_title, "评论");
				break;
			case MultiMovieItem.ITEM_HEADER:
				// Taps on the cover image go to the adapter's item-child click listener, not to
				// actionListener.
				helper.addOnClickListener(R.id.iv_movie_detail);
				// Joins play count and release details with slashes, e.g. pv 35, releaseTime A,
				// releaseAddress B and label C give "35次播放/A/B/C".
				StringBuffer sb = new StringBuffer(item.getMovieDetailBean().getPv() + "")
							.append("次播放/" + item.getMovieDetailBean().getReleaseTime())
							.append("/" + item.getMovieDetailBean().getReleaseAddress())
							.append("/" + item.getMovieDetailBean().getLabel());
				helper.setText(R.id.tv_name_movie, item.getMovieDetailBean().getTitle())
						.setText(R.id.tv_desc_movie, sb);
				break;
			case MultiMovieItem.ITEM_RECOMMEND_MOVIE:
				helper.setText(R.id.tv_store_list_name, item.getMovieItem().getTitle());
				GlideImageLoader.getInstance().loadImage(mContext, item.getMovieItem().getFocusImg(), (ImageView) helper.getView(R.id.iv_store_list), R.mipmap.icon_default_pic);
				break;
			case MultiMovieItem.ITEM_COMMENT:
				bindCommentItem(helper, item);
				break;
			case MultiMovieItem.ITEM_COMMENT_REPLY:
				bindCommentList(helper, item);
				break;
			default:
				break;
		}
	}
	
	private void bindCommentList(BaseViewHolder baseViewHolder, MultiMovieItem item) {
		// A new layout manager and CommentSonAdapter are set on every bind, so a recycled holder
		// always shows the children of the item now bound.
		RecyclerView rl = baseViewHolder.getView(R.id.commentRecyclerView);
		rl.setLayoutManager(new LinearLayoutManager(mContext));
		CommentSonAdapter commentSonAdapter = new CommentSonAdapter(R.layout.discover_detail_item_comment, item.getChildrenList());
		
		rl.setAdapter(commentSonAdapter);
		// Like, avatar and name taps pass the reply itself, while taps on the reply text pass the
		// parent comment from item, so answering a reply targets the thread's top comment.
		commentSonAdapter.setOnLongListener(new CommentSonAdapter.OnCommentItemListener() {
			@Override
			public void onItemClick(CommentListBean commentListBean, View v, int position) {
				if (actionListener != null) {
					switch (v.getId()) {
						case R.id.tv_like:
							actionListener.onCommentClick(commentListBean, v, position);
							break;
						case R.id.img_t:
						case R.id.tv_name_t:
							actionListener.onCommentClick(commentListBean, v, position);
							break;
						case R.id.el_title_item:
						case R.id.tv_title_item:
							actionListener.onCommentClick(item.getCommentListBean(), v, position);
							break;
						
						default:
							break;
					}
				}
			}
			
			@Override
			public void onItemLongClick(CommentListBean commentListBean, View v, int position) {
				// Long clicks always pass the reply that was pressed, not its parent.
				if (actionListener != null) {
					actionListener.onCommentLongClick(commentListBean, v, position);
					
				}
			}
			
			
		});
		
		
		// The more-replies link reports the parent comment together with this block's current
		// position.
		baseViewHolder.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (actionListener != null) {
					actionListener.onCommentClick(item.getCommentListBean(), view, baseViewHolder.getAdapterPosition());
				}
			}
		});
		// setGone shows the link only when isShow is true; its text fills the reply count into the
		// check_more_comment format string.
		baseViewHolder.setGone(R.id.tv_more, item.isShow())
				.setText(R.id.tv_more, String.format(mContext.getString(R.string.check_more_comment), item.getReplyCount()));
		
		
	}
	
	/**
	 * Sets the listener for both clicks and long clicks on comments and replies; null turns all of
	 * them into no-ops.
	 */
	public void setOnLongListener(CommentHomeAdapter.OnCommentActionListener actionListener) {
		this.actionListener = actionListener;
	}
	
	/**
	 * Listeners are set anew on each bind, so they capture the bean of the item now in this
	 * holder.
	 */
	private void bindCommentItem(BaseViewHolder baseHelper, MultiMovieItem item) {
		final CommentListBean itemBean = item.getCommentListBean();
		
		// A null or empty head picture URL skips the loader and shows the default head icon
		// directly.
		if (TextUtils.isEmpty(itemBean.getHeadPicture())) {
			baseHelper.setImageResource(R.id.img_t, R.mipmap.icon_head_pic);
		} else {
			GlideImageLoader.getInstance().loadImage(mContext, itemBean.getHeadPicture(), (ImageView) baseHelper.getView(R.id.img_t), R.mipmap.icon_head_pic);
		}
		// 点赞 评论数
		TextView tvLike = baseHelper.getView(R.id.tv_like);
		Drawable likeIcon;
		if (itemBean.isSupport()) {
			likeIcon = ContextCompat.getDrawable(mContext, R.mipmap.icon_like_red_small);
		} else {
			likeIcon = ContextCompat.getDrawable(mContext, R.mipmap.icon_like_small);
		}
		// setCompoundDrawables draws a drawable only inside its bounds, so bounds are set to its
		// minimum size first.
		likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(), likeIcon.getMinimumHeight());
		tvLike.setCompoundDrawables(likeIcon, null, null, null);
		
		CountFormatter.setCountText(itemBean.getSupportCount(), (TextView) baseHelper.getView(R.id.tv_like));
		baseHelper.setText(R.id.tv_title_item, itemBean.getContent())
				.setText(R.id.tv_name_t, itemBean.getNickName())
				.setText(R.id.tv_timeout_t, TimeFormatter.formatTime(itemBean.getCreateTime(), 1));
		// Reply, content, like, avatar and name taps all call onReplyClick with the same bean; the
		// listener tells them apart by the view's id.
		baseHelper.getView(R.id.tv_reply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (actionListener != null)
					actionListener.onReplyClick(itemBean, view, baseHelper.getAdapterPosition());
			}
		});
		baseHelper.getView(R.id.tv_title_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (actionListener != null)
					actionListener.onReplyClick(itemBean, view, baseHelper.getAdapterPosition());
			}
		});
		baseHelper.getView(R.id.el_title_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (actionListener != null)
					actionListener.onReplyClick(itemBean, view, baseHelper.getAdapterPosition());
			}
		});
		// 点赞
		baseHelper.getView(R.id.tv_like).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (actionListener != null)
					actionListener.onReplyClick(itemBean, view, baseHelper.getAdapterPosition());
			}
		});
		
		baseHelper.getView(R.id.tv_title_item).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				if (actionListener != null)
					actionListener.onReplyLongClick(itemBean, view, baseHelper.getAdapterPosition());
				// Returning false leaves the long press unconsumed, so when the finger lifts the
				// click listener on this view can fire too.
				return false;
			}
		});
		baseHelper.getView(R.id.el_title_item).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				if (actionListener != null)
					actionListener.onReplyLongClick(itemBean, view, baseHelper.getAdapterPosition());
				return false;
			}
		});
		// 用户 头像 名称
		baseHelper.getView(R.id.img_t).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (actionListener != null)
					actionListener.onReplyClick(itemBean, view, baseHelper.getAdapterPosition());
			}
		});
		baseHelper.getView(R.id.tv_name_t).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (actionListener != null)
					actionListener.onReplyClick(itemBean, view, baseHelper.getAdapterPosition());
			}
		});
		
		
	}
	
	
}
