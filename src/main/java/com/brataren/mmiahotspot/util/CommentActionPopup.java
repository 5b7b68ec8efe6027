/*
 * Shows a popup for one comment offering copy plus a second action, labelled delete for the user's
 * own comment and report otherwise. The tapped item's view id picks what happens. Delete calls the
 * given listener only when the network is available, while report opens ReportActivity with the
 * comment id and text. The activity is kept in a static field that the click handler and
 * startReportActivity both read, so each new call replaces it.
 */
package com.brataren.mmiahotspot.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.ReportActivity;
import com.brataren.mmiahotspot.client.listener.CommentDeleteListener;
import com.brataren.mmiahotspot.client.view.CommentPopup;

/**
 * 评论删除和举报弹入popwindow
 */

public class CommentActionPopup  {
    /**
     * Sizes are in dp and are converted to pixels for the activity when the popup is built.
     */
    public static int popupWidth = 180;

    public static int popupHeight = 40;

    private  static  Activity currentActivity;

    public static void showCommentMenu(Activity activity, View parentView, boolean isMyComment,  final String content,final String id, final CommentDeleteListener listener) {
         currentActivity  =  activity;
        CommentPopup mCommentPopup = new CommentPopup(currentActivity,DeviceUtils.dp2px(currentActivity,popupWidth),DeviceUtils.dp2px(currentActivity,popupHeight));
        // Only the label changes; the same pop_delete item handles both cases below.
        if (isMyComment) {
            mCommentPopup.setText("删除");
        }else{
            mCommentPopup.setText("举报");
        }
        mCommentPopup.setAnimationStyle(R.style.cricleBottomAnimation);
        mCommentPopup.setItemOnClickListener(new CommentPopup.ActionListener() {
            @Override
            public void onAction(View itemView, int postion) {
                switch (itemView.getId()) {
                    case R.id.pop_copy:
                        ClipboardHelper.getInstance(currentActivity).copyText(content);
                        AppUtils.showToastText(currentActivity, "复制成功");
                        break;
                    case R.id.pop_delete:
                        if (isMyComment) {
                            if (NetworkUtil.isNetworkAvailable(currentActivity)) {
                                listener.onDeleteComment();
                            } else {
                                // Without a network the delete is not attempted and only a warning
                                // toast is shown.
                                AppUtils.showToast(currentActivity, R.string.warning_network_none);
                            }
                        }else{
                            startReportActivity(id,content);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
      mCommentPopup.showAtAnchor(parentView);
    }
    private static void startReportActivity(String id,String commentContent) {
        Intent intent = new Intent(currentActivity,ReportActivity.class);
        intent.putExtra("id", id);
        // ReportActivity receives the extras id, type and commentContent; type is fixed at -1
        // here.
        intent.putExtra("type",-1);
        intent.putExtra("commentContent",commentContent);
        currentActivity.startActivity(intent);
        // Slides the report screen in from the right while the current one fades out.
        currentActivity.overridePendingTransition(R.anim.slide_in_right,android.R.anim.fade_out);
    }
}
