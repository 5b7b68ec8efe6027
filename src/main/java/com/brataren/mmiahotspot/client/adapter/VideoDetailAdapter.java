/*
 * Feeds a RecyclerView with one video row per article, followed by a single bottom row when
 * comments exist. The bottom row holds a nested comment list and an optional more button.
 * getItemViewType splits positions by the article count, and onCreateViewHolder and
 * onBindViewHolder hand off to the public create and bind methods. One holder class serves both
 * layouts. Taps on video rows and comment events are passed to the OnVideoActionListener, and
 * updateData swaps the articles, comments and more-button flag together.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brataren.mmiahotspot.bean.CommentListBean;
import com.brataren.mmiahotspot.bean.CommentMultiItem;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.TimeFormatter;

import java.util.List;

public class VideoDetailAdapter extends RecyclerView.Adapter {
	/**
	 * These two constants are the only values getItemViewType returns.
	 */
	private static final int VIEW_TYPE_VIDEO = 2;
	private static final int VIEW_TYPE_BOTTOM = 3;
	private BaseActivity activity;
	private List<MobileArticleResponse> articles;
	private List<CommentMultiItem> comments;
	/**
	 * Decides whether the bottom row shows the more button; it is read each time that row binds.
	 */
	private boolean showMoreButton;
	private OnVideoActionListener listener;

	/**
	 * articles must not be null because getItemCount reads its size; a null comments list just
	 * means there is no bottom row.
	 */
	public VideoDetailAdapter(BaseActivity activity, List<MobileArticleResponse> articles, List<CommentMultiItem> comments,
	                          boolean showMoreButton) {
		this.activity = activity;
		this.articles = articles;
		this.comments = comments;
		this.showMoreButton = showMoreButton;
	}

	/**
	 * Replaces all three inputs as one step and rebinds every row; the lists are kept by
	 * reference.
	 */
	public void updateData(List<MobileArticleResponse> articles, List<CommentMultiItem> comments, boolean showMoreButton) {
		this.articles = articles;
		this.comments = comments;
		this.showMoreButton = showMoreButton;
		notifyDataSetChanged();
	}

	/**
	 * Inflates the layout for the view type with no parent; both types share the same holder
	 * class.
	 */
	public VideoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View view = null;
		if (viewType == VIEW_TYPE_VIDEO) {
			view = View.inflate(activity, R.layout.view_list_detail_item_video, null);
		} else if (viewType == VIEW_TYPE_BOTTOM) {
			view = View.inflate(activity, R.layout.video_detail_bottom, null);
		}

		return new VideoViewHolder(view);
	}

	public void bindItemViewHolder(final VideoViewHolder holder, int position) {

		switch (getItemViewType(position)) {
			case VIEW_TYPE_VIDEO:
				// Hides the divider under the last article row, so with 3 articles only position 2
				// loses it.
				holder.bottomDivider.setVisibility(holder.getAdapterPosition() == articles.size() - 1 ? View.GONE : View.VISIBLE);
				// 数组越界
				if (articles.size() > 0) {
					holder.playTimeText.setText(TimeFormatter.formatDuration(articles.get(holder.getAdapterPosition()).getVideoDuration(), false));
					holder.titleText.setText(articles.get(holder.getAdapterPosition()).getTitle());
					holder.originText.setText(articles.get(holder.getAdapterPosition()).getOrigin());
					CountFormatter.setCountText(articles.get(holder.getAdapterPosition()).getPlayNumber(), holder.playCountText);
					// Only the first focus image is loaded as the cover, and only when the list
					// has at least one.
					if (articles.get(holder.getAdapterPosition()).getFocusImg().size() > 0) {
						GlideImageLoader.getInstance().loadImage(activity, articles.get(holder.getAdapterPosition()).getFocusImg().get(0), holder.coverImage, R.mipmap.icon_default_pic);
					}

					holder.llItem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Articles with type 4 show the activity's loading layout and go to
							// the listener for playback; any other type gets a toast instead.
							if (articles.get(holder.getAdapterPosition()).getType() == 4) {
								activity.loadingLayout.showLoading();
								listener.onVideoPlay(articles.get(holder.getAdapterPosition()));
							} else {
								AppUtils.showToastText(activity, "暂无法播放该视频");
							}
						}
					});
				}

				break;

			case VIEW_TYPE_BOTTOM:
				// Each time the bottom row binds, it builds a new layout manager and a new comment
				// adapter over the current comments list.
				holder.commendRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
				CommentHomeAdapter commentHomeAdapter = new CommentHomeAdapter(comments);
				holder.commendRecyclerView.setAdapter(commentHomeAdapter);
				// Each comment event is passed on only when a listener is set, and it goes to a
				// differently named listener method; for example, onReplyClick arrives as
				// onCommentPraise.
				commentHomeAdapter.setOnLongListener(new CommentHomeAdapter.OnCommentActionListener() {
					@Override
					public void onCommentClick(CommentListBean comment, View view, int position) {
						if (listener != null) {
							listener.onCommentLongClick(comment, view, position);
						}
					}

					@Override
					public void onReplyClick(CommentListBean comment, View view, int position) {
						if (listener != null) {
							listener.onCommentPraise(comment, view, position);
						}
					}

					@Override
					public void onCommentLongClick(CommentListBean comment, View view, int position) {
						if (listener != null) {
							listener.onCommentReply(comment, view, position);
						}
					}

					@Override
					public void onReplyLongClick(CommentListBean comment, View view, int position) {
						if (listener != null) {
							listener.onCommentDelete(comment, view, position);
						}
					}
				});
				// The more button reports through onCommentLongClick with a null comment, so the
				// listener has to treat a null comment as this case.
				if (showMoreButton) {
					holder.moreButton.setVisibility(View.VISIBLE);
					holder.moreButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.onCommentLongClick(null, holder.moreButton, holder.getAdapterPosition());
						}
					});
				} else {
					holder.moreButton.setVisibility(View.GONE);
				}
				break;

			default:
				break;
		}
	}

	@Override
	public int getItemCount() {
		// The extra row appears only when comments is non-null and non-empty: 3 articles with 5
		// comments give 4 rows, and 3 articles with no comments give 3.
		return articles.size() + ((comments == null || comments.size() == 0) ? 0 : 1);
	}

	@Override
	public int getItemViewType(int position) {
		// Positions below the article count are video rows; the one position after them is the
		// bottom row, for example position 3 when there are 3 articles.
		return position < articles.size() ? VIEW_TYPE_VIDEO : VIEW_TYPE_BOTTOM;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItemViewHolder((VideoViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	public interface OnVideoActionListener {
		void onVideoPlay(MobileArticleResponse video);

		void onCommentLongClick(CommentListBean comment, View view, int position);

		void onCommentPraise(CommentListBean comment, View view, int position);

		void onCommentReply(CommentListBean comment, View view, int position);

		void onCommentDelete(CommentListBean comment, View view, int position);
	}

	/**
	 * Stores the callback target and rebinds all rows; click handlers read this field when the
	 * click happens.
	 */
	public void setOnVideoActionListener(OnVideoActionListener l) {
		listener = l;
		notifyDataSetChanged();
	}

	/**
	 * Looks up the views of both layouts; findViewById returns null for ids the inflated layout
	 * lacks, so binding uses only the fields that match the row's view type.
	 */
	static class VideoViewHolder extends RecyclerView.ViewHolder {
		private LinearLayout llItem;
		private TextView playTimeText;
		private TextView titleText;
		private ImageView coverImage;
		private TextView playCountText;
		private TextView originText;
		private View bottomDivider;

		private RecyclerView commendRecyclerView;
		private RelativeLayout moreButton;

		public VideoViewHolder(View itemView) {
			super(itemView);
			llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
			playTimeText = (TextView) itemView.findViewById(R.id.tv_play_time);
			titleText = (TextView) itemView.findViewById(R.id.tv_recommend_title);
			coverImage = (ImageView) itemView.findViewById(R.id.iv_recommend_video);
			playCountText = (TextView) itemView.findViewById(R.id.tv_playcount);
			originText = (TextView) itemView.findViewById(R.id.tv_recommen_from);
			bottomDivider = itemView.findViewById(R.id.view_bottom);

			commendRecyclerView = (RecyclerView) itemView.findViewById(R.id.commend_recyclerView);
			moreButton = (RelativeLayout) itemView.findViewById(R.id.btn_more);
		}
	}

}
