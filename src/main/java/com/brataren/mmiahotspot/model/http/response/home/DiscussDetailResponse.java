/*
 * Describes one two-sided discussion. It holds a title and description, a positive side and a
 * reverse side that each have a count, percent, description, viewpoint and comment list, and also
 * a total, a vote value, focus images and a share URL. The outer class only wraps RespDataBean, so
 * every read goes through getRespData() first and must allow for null. The accessors are plain
 * field reads and writes with no validation, so nothing here enforces any relation between the
 * counts, percents and total.
 */
package com.brataren.mmiahotspot.model.http.response.home;

import com.brataren.mmiahotspot.bean.CommentListBean;
import com.brataren.mmiahotspot.model.http.response.ResponseBase;

import java.util.List;

public class DiscussDetailResponse extends ResponseBase {

	private RespDataBean respData;

	public RespDataBean getRespData() {
		return respData;
	}

	public void setRespData(RespDataBean respData) {
		this.respData = respData;
	}

	/**
	 * Groups all the discussion fields. Each List getter returns the stored reference, so a caller
	 * that changes the list changes this bean, and a list that was never set is null rather than
	 * empty.
	 */
	public static class RespDataBean {

		private String shareUrl;

		public String getShareUrl() {
			return shareUrl;
		}

		public void setShareUrl(String shareUrl) {
			this.shareUrl = shareUrl;
		}

		/**
		 * articleId and id are separate strings, and nothing in this class links them.
		 */
		private String articleId;
		private String id;
		/**
		 * Stored as a long with no conversion, and reads as 0 until it is set.
		 */
		private long createTime;
		private String describe;
		private int positiveCount;
		private String positiveDesc;
		/**
		 * Percents are stored as given and are not derived from positiveCount, reverseCount or
		 * total. For example, counts of 3 and 1 with percents of 50 and 50 are kept unchanged.
		 */
		private int positivePercent;
		private String positiveViewpoint;
		private int reverseCount;
		private String reverseDesc;
		private int reversePercent;
		private String reverseViewpoint;
		private String title;
		private int total;
		/**
		 * voteValue defaults to 0 when it is never set, so this getter cannot tell a 0 vote from a
		 * missing one.
		 */
		private int voteValue;
		/**
		 * Images are held as strings, and the list is null until setFocusImg runs.
		 */
		private List<String> focusImg;
		private List<CommentListBean> positiveCommentList;
		private List<CommentListBean> reverseCommentList;

		public String getArticleId() {
			return articleId;
		}

		public void setArticleId(String articleId) {
			this.articleId = articleId;
		}

		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public String getDescribe() {
			return describe;
		}

		public void setDescribe(String describe) {
			this.describe = describe;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public int getPositiveCount() {
			return positiveCount;
		}

		public void setPositiveCount(int positiveCount) {
			this.positiveCount = positiveCount;
		}

		public String getPositiveDesc() {
			return positiveDesc;
		}

		public void setPositiveDesc(String positiveDesc) {
			this.positiveDesc = positiveDesc;
		}

		public int getPositivePercent() {
			return positivePercent;
		}

		public void setPositivePercent(int positivePercent) {
			this.positivePercent = positivePercent;
		}

		public String getPositiveViewpoint() {
			return positiveViewpoint;
		}

		public void setPositiveViewpoint(String positiveViewpoint) {
			this.positiveViewpoint = positiveViewpoint;
		}

		public int getReverseCount() {
			return reverseCount;
		}

		public void setReverseCount(int reverseCount) {
			this.reverseCount = reverseCount;
		}

		public String getReverseDesc() {
			return reverseDesc;
		}

		public void setReverseDesc(String reverseDesc) {
			this.reverseDesc = reverseDesc;
		}

		public int getReversePercent() {
			return reversePercent;
		}

		public void setReversePercent(int reversePercent) {
			this.reversePercent = reversePercent;
		}

		public String getReverseViewpoint() {
			return reverseViewpoint;
		}

		public void setReverseViewpoint(String reverseViewpoint) {
			this.reverseViewpoint = reverseViewpoint;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public int getVoteValue() {
			return voteValue;
		}

		public void setVoteValue(int voteValue) {
			this.voteValue = voteValue;
		}

		public List<String> getFocusImg() {
			return focusImg;
		}

		public void setFocusImg(List<String> focusImg) {
			this.focusImg = focusImg;
		}

		public List<CommentListBean> getPositiveCommentList() {
			return positiveCommentList;
		}

		public void setPositiveCommentList(List<CommentListBean> positiveCommentList) {
			this.positiveCommentList = positiveCommentList;
		}

		public List<CommentListBean> getReverseCommentList() {
			return reverseCommentList;
		}

		public void setReverseCommentList(List<CommentListBean> reverseCommentList) {
			this.reverseCommentList = reverseCommentList;
		}

	}
}
