/*
 * Shows a bottom share popup and passes the chosen target to the Umeng share SDK, with extra popup
 * items in some variants for reporting, saving an image, a support action or a caller-supplied
 * action. Each public entry point first writes the caller's activity, handler, stats manager and
 * content into static fields, then builds a SharePopup whose click listener switches on the tapped
 * position. Positions 0 to 4 set the static platform and call shareToUmeng, while higher positions
 * run the variant's extra action. shareToUmeng builds a UMWeb and hands it to ShareAction with the
 * single shared shareListener, which later reads the same statics to show a toast, close the
 * progress dialog and report the forward. All state is static and overwritten on every call, so
 * the most recent entry point decides which activity and handler receive late results.
 */
package com.brataren.mmiahotspot.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.ReportActivity;
import com.brataren.mmiahotspot.client.listener.ActionListener;
import com.brataren.mmiahotspot.client.listener.RefreshListener;
import com.brataren.mmiahotspot.client.view.SharePopup;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.TraceManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;

public class ShareHelper {
    /**
     * Created fresh by every popup entry point, but not by shareByPlatformType. It is closed
     * through SocializeUtils.safeCloseDialog on success, error and cancel, and by
     * dismissProgressDialog.
     */
    public static ProgressDialog progressDialog;
    /**
     * Context for toasts, install checks, the report screen, image saving and the Umeng calls. It
     * is replaced on every entry point call and read again by shareListener when the share result
     * arrives.
     */
    private static Activity activity;
    private static Handler handler;
    /**
     * Checked by onResult before reporting a forward. showShareDialog and
     * showShareDialogForArticle leave it empty for SOURCE_NO_ARTICLE content, and
     * shareByPlatformType and showShareDialogWithOptions take it straight from their argument.
     */
    public static String articleId;
    /**
     * Holds either BehaviorUtil.SOURCE_NO_ARTICLE or SOURCE_ARTICLE, chosen from the bean's
     * getAt() value. shareToUmeng passes it to BehaviorUtil.buildBehavior when it records a
     * behavior.
     */
    private static String shareSource;
    private static SharePopup sharePopup;
    /**
     * Public, and read at tap time as ShareHelper.listener. The support item therefore calls
     * whatever listener is stored here when it is tapped, which is the one from the latest entry
     * point that assigned it.
     */
    public static RefreshListener listener;
    /**
     * Rebuilt on every shareToUmeng call, so it only ever holds the most recently shared web card.
     */
    private static UMWeb webMedia;
    /**
     * Assigned by each click case just before shareToUmeng, which reads it in setPlatform instead
     * of taking it as a parameter. The assignment must come first, or the share goes to the
     * previously chosen target.
     */
    public static SHARE_MEDIA platform;
    /**
     * The click handlers and onResult use this static field, not the method parameter. A stats
     * manager stored by a later entry point therefore also receives records for an older popup
     * that is still open.
     */
    private static TraceManager statsManager;
    /**
     * Holds the bean from the latest bean-based entry point. shareToUmeng records a behavior only
     * when this is non-null and its type is not -1. shareByPlatformType and
     * showShareDialogWithOptions leave it as an earlier call set it.
     */
    private static ShareContentBean shareContent;
    /**
     * One callback shared by every share. It keeps no per-share data and reads activity, handler,
     * articleId, statsManager and progressDialog at the moment the SDK reports back.
     */
    private static UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A successful result records its own stats code, separate from the code each click
            // case records when the target is tapped.
            statsManager.saveRecord("10-1-2");
            AppUtils.showToastText(activity, "分享成功");
            SocializeUtils.safeCloseDialog(progressDialog);
            // 已登录且有文章id时上报转发
            if (UserPrefs.isLoggedIn(activity) && StringUtil.isNotEmpty(articleId)) {
                // Reports the forward through ApiManager with the user id from UserPrefs. The
                // response goes to the stored handler, so it reaches whichever screen opened the
                // most recent popup.
                ApiManager.getInstance(activity).getForwardArticle(handler, UserPrefs.getUserId(activity),
                        articleId, 1007);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Error, cancel and success each close the progress dialog, so none of the three
            // outcomes leaves it open.
            SocializeUtils.safeCloseDialog(progressDialog);
            // Throwable.getMessage() can return null, and string concatenation then appends the
            // text null to the failure toast.
            AppUtils.showToastText(activity, "分享失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(progressDialog);
            AppUtils.showToastText(activity, "分享取消");
        }
    };

    /**
     * 仅含分享平台的分享弹出框
     *
     * @param activity
     * @param view
     * @param shareContentBean
     */
    public static void showShareDialog(Activity activity, View view, final ShareContentBean shareContentBean, Handler mHandler, TraceManager mStatsManager) {
        // The statics are written before the popup is built because the click handler and
        // shareListener read the static statsManager, platform and dialog later. The content
        // itself comes from the captured final shareContentBean parameter.
        ShareHelper.activity = activity;
        ShareHelper.shareContent = shareContentBean;

        // Content whose getAt() equals SOURCE_NO_ARTICLE gets an empty article id, so onResult
        // skips the forward report. Any other getAt() value takes the article branch with the
        // bean's id.
        if (BehaviorUtil.SOURCE_NO_ARTICLE.equals(shareContentBean.getAt())) {
            ShareHelper.articleId = "";
            ShareHelper.shareSource = BehaviorUtil.SOURCE_NO_ARTICLE;
        } else {
            ShareHelper.articleId = shareContentBean.getArticleId();
            ShareHelper.shareSource = BehaviorUtil.SOURCE_ARTICLE;
        }
        ShareHelper.handler = mHandler;
        ShareHelper.statsManager = mStatsManager;
        // A new dialog replaces the static reference on every call. shareListener and
        // dismissProgressDialog act only on this latest instance.
        progressDialog = new ProgressDialog(activity);
        // Positions 0 to 4 map to SHARE_MEDIA WEIXIN, WEIXIN_CIRCLE, QQ, QZONE and SINA. Any other
        // position matches no case and only dismisses the popup.
        sharePopup = new SharePopup(activity, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: //微信好友
                        // The click stats code is recorded before the install check, so the count
                        // also includes taps that end in the not-installed toast.
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.WEIXIN;
                        // UMShareAPI.isInstall decides between sharing and a not-installed toast.
                        // No share is attempted when the client is missing.
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装微信");
                        }
                        break;
                    case 1: //微信朋友圈
                        statsManager.saveRecord("10-1-1");
                        // WEIXIN_CIRCLE uses the same WEIXIN install check and toast as position
                        // 0.
                        platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装微信");
                        }
                        break;
                    case 2: //qq
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.QQ;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装QQ");
                        }
                        break;
                    case 3: //qq空间
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.QZONE;
                        // QZONE is gated on the QQ install check, the same test as position 2, and
                        // shows the same QQ toast when it fails.
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装QQ");
                        }
                        break;
                    case 4: //新浪微博
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.SINA;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装新浪微博");
                        }

                        break;

                }
                // Runs after every tap, including positions the switch ignores and taps that only
                // showed a toast. The popup never stays open after a selection.
                sharePopup.dismiss();
            }

        }, 1);
        // Anchored at the bottom of the window that holds view, with zero x and y offsets.
        sharePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 分享弹出框，带举报
     *
     * @param activity
     * @param view
     * @param shareContentBean
     */
    public static void showShareDialogWithReport(Activity activity, View view, final ShareContentBean shareContentBean, Handler mHandler, TraceManager mStatsManager) {
        // Same flow as showShareDialog plus position 5, which opens the report screen. A different
        // int is passed as the last SharePopup argument.
        ShareHelper.activity = activity;
        ShareHelper.shareContent = shareContentBean;

        if (BehaviorUtil.SOURCE_NO_ARTICLE.equals(shareContentBean.getAt())) {
            ShareHelper.articleId = "";
            ShareHelper.shareSource = BehaviorUtil.SOURCE_NO_ARTICLE;
        } else {
            ShareHelper.articleId = shareContentBean.getArticleId();
            ShareHelper.shareSource = BehaviorUtil.SOURCE_ARTICLE;
        }
        ShareHelper.articleId = shareContentBean.getArticleId();
        ShareHelper.handler = mHandler;
        ShareHelper.statsManager = mStatsManager;
        progressDialog = new ProgressDialog(activity);
        sharePopup = new SharePopup(activity, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: //微信好友
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.WEIXIN;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装微信");
                        }
                        break;
                    case 1: //微信朋友圈
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装微信");
                        }
                        break;
                    case 2: //qq
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.QQ;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装QQ");
                        }
                        break;
                    case 3: //qq空间
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.QZONE;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装QQ");
                        }
                        break;
                    case 4: //新浪微博
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.SINA;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装新浪微博");
                        }
                        break;
                    case 5: //跳转至举报
                        // The report uses the bean's own article id, type and share title, not the
                        // static articleId, so the SOURCE_NO_ARTICLE branch does not change what
                        // is reported.
                        openReportActivity(shareContentBean.getArticleId(), shareContentBean.getType(), shareContentBean.getShareTitle());
                        break;
                }
                sharePopup.dismiss();
            }
        }, 4);
        sharePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Lets a caller plug one custom action into position 5 of showShareDialogWithCallback.
     */
    public interface ShareCallback {
        void onExtraAction();
    }

    /**
     * 分享弹出框 - 额外设置一个按钮
     *
     * @param activity
     * @param view
     * @param shareContentBean
     */
    public static void showShareDialogWithCallback(Activity activity, View view, final ShareCallback callback, final ShareContentBean shareContentBean, Handler mHandler, TraceManager mStatsManager) {
        // Like showShareDialogWithReport, but position 5 calls the caller's callback instead of
        // opening the report screen. The callback is captured as a final parameter, so unlike the
        // static listener it stays bound to this popup.
        ShareHelper.activity = activity;
        ShareHelper.shareContent = shareContentBean;

        if (BehaviorUtil.SOURCE_NO_ARTICLE.equals(shareContentBean.getAt())) {
            ShareHelper.articleId = "";
            ShareHelper.shareSource = BehaviorUtil.SOURCE_NO_ARTICLE;
        } else {
            ShareHelper.articleId = shareContentBean.getArticleId();
            ShareHelper.shareSource = BehaviorUtil.SOURCE_ARTICLE;
        }
        ShareHelper.articleId = shareContentBean.getArticleId();
        ShareHelper.handler = mHandler;
        ShareHelper.statsManager = mStatsManager;
        progressDialog = new ProgressDialog(activity);
        sharePopup = new SharePopup(activity, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: //微信好友
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.WEIXIN;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装微信");
                        }
                        break;
                    case 1: //微信朋友圈
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装微信");
                        }
                        break;
                    case 2: //qq
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.QQ;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装QQ");
                        }
                        break;
                    case 3: //qq空间
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.QZONE;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装QQ");
                        }
                        break;
                    case 4: //新浪微博
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.SINA;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装新浪微博");
                        }
                        break;
                    case 5: //额外按钮
                        // A null callback is only dereferenced when position 5 is tapped, so the
                        // NullPointerException would occur at tap time, not when the popup is
                        // shown.
                        callback.onExtraAction();
                        break;
                }
                sharePopup.dismiss();
            }
        }, 10);
        sharePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 分享弹出框，带举报和保存图片
     *
     * @param activity
     * @param view
     * @param shareContentBean
     */
    public static void showShareDialogWithSave(Activity activity, View view, final ShareContentBean shareContentBean, Handler mHandler, TraceManager mStatsManager) {
        // Adds report at position 5, image saving at 6 and a fixed support toast at 7 to the five
        // share targets. No listener is involved.
        ShareHelper.activity = activity;
        ShareHelper.shareContent = shareContentBean;

        if (BehaviorUtil.SOURCE_NO_ARTICLE.equals(shareContentBean.getAt())) {
            ShareHelper.articleId = "";
            ShareHelper.shareSource = BehaviorUtil.SOURCE_NO_ARTICLE;
        } else {
            ShareHelper.articleId = shareContentBean.getArticleId();
            ShareHelper.shareSource = BehaviorUtil.SOURCE_ARTICLE;
        }
        ShareHelper.articleId = shareContentBean.getArticleId();
        ShareHelper.handler = mHandler;
        ShareHelper.statsManager = mStatsManager;
        progressDialog = new ProgressDialog(activity);
        sharePopup = new SharePopup(activity, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: //微信好友
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.WEIXIN;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装微信");
                        }
                        break;
                    case 1: //微信朋友圈
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装微信");
                        }
                        break;
                    case 2: //qq
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.QQ;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装QQ");
                        }
                        break;
                    case 3: //qq空间
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.QZONE;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装QQ");
                        }
                        break;
                    case 4: //新浪微博
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.SINA;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装新浪微博");
                        }
                        break;
                    case 5: //举报
                        openReportActivity(shareContentBean.getArticleId(), shareContentBean.getType(), shareContentBean.getShareTitle());
                        break;
                    case 6: //保存图片
                        // Saves the bean's getSaveImgUrl() image. In this method that can differ
                        // from getImgUrl(), which is used as the share thumbnail.
                        saveImage(shareContentBean.getSaveImgUrl());
                        break;
                    case 7: //已支持提示
                        // Position 7 here only shows the had_support string and calls nothing. In
                        // showShareDialogWithListener the same position calls the RefreshListener
                        // instead.
                        AppUtils.showToastText(ShareHelper.activity, ShareHelper.activity.getResources().getString(R.string.had_support));
                        break;
                }
                sharePopup.dismiss();
            }
        }, 3);
        sharePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 分享弹出框，带举报、保存图片和一键支持
     *
     * @param activity
     * @param view
     * @param shareContentBean
     * @param refreshListener
     */
    public static void showShareDialogWithListener(Activity activity, View view, final ShareContentBean shareContentBean, final RefreshListener refreshListener, Handler mHandler, TraceManager mStatsManager) {
        // The support item at position 7 calls the RefreshListener. refreshListener is written
        // into the static listener field before the popup is built, and that field is what the tap
        // reads.
        ShareHelper.activity = activity;
        ShareHelper.shareContent = shareContentBean;

        if (BehaviorUtil.SOURCE_NO_ARTICLE.equals(shareContentBean.getAt())) {
            ShareHelper.articleId = "";
            ShareHelper.shareSource = BehaviorUtil.SOURCE_NO_ARTICLE;
        } else {
            ShareHelper.articleId = shareContentBean.getArticleId();
            ShareHelper.shareSource = BehaviorUtil.SOURCE_ARTICLE;
        }
        ShareHelper.articleId = shareContentBean.getArticleId();
        ShareHelper.handler = mHandler;
        listener = refreshListener;
        ShareHelper.statsManager = mStatsManager;
        progressDialog = new ProgressDialog(activity);
        sharePopup = new SharePopup(activity, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: //微信好友
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.WEIXIN;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            // The thumbnail here comes from getSaveImgUrl() rather than
                            // getImgUrl(), so the shared card shows the same image offered by the
                            // save item at position 6.
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getSaveImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装微信");
                        }
                        break;
                    case 1: //微信朋友圈
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getSaveImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装微信");
                        }
                        break;
                    case 2: //qq
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.QQ;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getSaveImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装QQ");
                        }
                        break;
                    case 3: //qq空间
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.QZONE;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getSaveImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装QQ");
                        }
                        break;
                    case 4: //新浪微博
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.SINA;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getSaveImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装新浪微博");
                        }
                        break;
                    case 5: //举报
                        openReportActivity(shareContentBean.getArticleId(), shareContentBean.getType(), shareContentBean.getShareTitle());
                        break;
                    case 6: //保存图片
                        saveImage(shareContentBean.getSaveImgUrl());
                        break;
                    case 7: //一键支持
                        // Read through the static field at tap time. If another entry point stored
                        // a different listener after this popup opened, that newer listener
                        // receives onRefresh.
                        ShareHelper.listener.onRefresh();
                        break;
                }
                sharePopup.dismiss();
            }
        }, 2);
        sharePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shares straight to one target without a popup: type 0 is WEIXIN, type 1 is WEIXIN_CIRCLE,
     * and any other type does nothing. It sets activity, articleId, handler and statsManager, but
     * not progressDialog, shareContent or shareSource. shareToUmeng's behavior record therefore
     * depends on what an earlier popup call stored, and is skipped while shareContent is still
     * null.
     */
    public static void shareByPlatformType(Activity activity, String content, String title, String imgPath, String articleUrl, int type, String articleId, Handler mHandler, TraceManager mStatsManager) {
        ShareHelper.activity = activity;
        ShareHelper.articleId = articleId;
        ShareHelper.handler = mHandler;
        ShareHelper.statsManager = mStatsManager;
        switch (type) {
            case 0: //微信好友
                statsManager.saveRecord("10-1-1");
                platform = SHARE_MEDIA.WEIXIN;
                if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    // articleUrl, title, content and imgPath are passed in shareToUmeng's
                    // parameter order: URL, title, text, image.
                    shareToUmeng(articleUrl, title, content, imgPath);
                } else {
                    AppUtils.showToastText(activity, "您未安装微信");
                }
                break;
            case 1: //微信朋友圈
                statsManager.saveRecord("10-1-1");
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    shareToUmeng(articleUrl, title, content, imgPath);
                } else {
                    AppUtils.showToastText(activity, "您未安装微信");
                }
                break;
        }
    }

    /**
     * Takes loose strings instead of a ShareContentBean and leaves shareContent and shareSource
     * unchanged. hasFavorite both picks the last SharePopup argument, 6 when true and 5 when
     * false, and decides what position 6 does.
     */
    public static void showShareDialogWithOptions(final Activity activity, View clickView, final String content, final String title, final String imgPath, final String articleUrl, final String articleId, final String saveUrl, final boolean hasFavorite, final RefreshListener refreshListener, Handler mHandler, TraceManager mStatsManager) {
        ShareHelper.activity = activity;
        ShareHelper.articleId = articleId;
        listener = refreshListener;
        ShareHelper.handler = mHandler;
        ShareHelper.statsManager = mStatsManager;
        progressDialog = new ProgressDialog(activity);
        sharePopup = new SharePopup(activity, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: //微信好友
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.WEIXIN;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            shareToUmeng(articleUrl, title, content, imgPath);
                        } else {
                            AppUtils.showToastText(activity, "您未安装微信");
                        }
                        break;
                    case 1: //微信朋友圈
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            shareToUmeng(articleUrl, title, content, imgPath);
                        } else {
                            AppUtils.showToastText(activity, "您未安装微信");
                        }
                        break;
                    case 2: //qq
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.QQ;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            shareToUmeng(articleUrl, title, content, imgPath);
                        } else {
                            AppUtils.showToastText(activity, "您未安装QQ");
                        }
                        break;
                    case 3: //qq空间
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.QZONE;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            shareToUmeng(articleUrl, title, content, imgPath);
                        } else {
                            AppUtils.showToastText(activity, "您未安装QQ");
                        }
                        break;
                    case 4: // sina weibo
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.SINA;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                            shareToUmeng(articleUrl, title, content, imgPath);
                        } else {
                            AppUtils.showToastText(activity, "您未安装新浪微博");
                        }
                        break;
                    case 5: // 保存图片
                        // Saves saveUrl, which is separate from imgPath used as the share
                        // thumbnail.
                        saveImage(saveUrl);
                        break;
                    case 6: // 一键支持
                        // Example: with hasFavorite false, tapping position 6 calls
                        // listener.onRefresh(); with hasFavorite true it only shows had_support.
                        // The flag is captured when the popup is built and does not change while
                        // it is open.
                        if (!hasFavorite) {
                            ShareHelper.listener.onRefresh();
                        } else {
                            AppUtils.showToastText(ShareHelper.activity, ShareHelper.activity.getResources().getString(R.string.had_support));
                        }
                        break;
                }
                sharePopup.dismiss();
            }
        }, hasFavorite ? 6 : 5);
        sharePopup.showAtLocation(clickView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 分享弹出框，带举报和额外操作
     *
     * @param activity
     * @param view
     * @param shareContentBean
     * @param actionListener
     */
    public static void showShareDialogWithActionListener(Activity activity, View view, final ShareContentBean shareContentBean, final ActionListener actionListener, Handler mHandler, TraceManager mStatsManager) {
        // Adds report at position 5 and the caller's ActionListener at position 6. Thumbnails come
        // from getImgUrl().
        ShareHelper.activity = activity;
        ShareHelper.shareContent = shareContentBean;
        if (BehaviorUtil.SOURCE_NO_ARTICLE.equals(shareContentBean.getAt())) {
            ShareHelper.articleId = "";
            ShareHelper.shareSource = BehaviorUtil.SOURCE_NO_ARTICLE;
        } else {
            ShareHelper.articleId = shareContentBean.getArticleId();
            ShareHelper.shareSource = BehaviorUtil.SOURCE_ARTICLE;
        }
        ShareHelper.articleId = shareContentBean.getArticleId();
        ShareHelper.handler = mHandler;
        ShareHelper.statsManager = mStatsManager;
        progressDialog = new ProgressDialog(activity);
        sharePopup = new SharePopup(activity, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: //微信好友
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.WEIXIN;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装微信");
                        }
                        break;
                    case 1: //微信朋友圈
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装微信");
                        }
                        break;
                    case 2: //qq
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.QQ;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装QQ");
                        }
                        break;
                    case 3: //qq空间
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.QZONE;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装QQ");
                        }
                        break;
                    case 4: //新浪微博
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.SINA;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装新浪微博");
                        }
                        break;
                    case 5: //举报
                        openReportActivity(shareContentBean.getArticleId(), shareContentBean.getType(), shareContentBean.getShareTitle());
                        break;
                    case 6: //额外操作
                        // actionListener is a captured final parameter, taken from this call
                        // rather than from shared static state.
                        actionListener.onAction();
                        break;
                }
                sharePopup.dismiss();
            }
        }, 7);
        sharePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Report at 5, image saving at 6, and both 7 and 8 call the same actionListener. The share
     * thumbnail stays getImgUrl() while the save item uses getSaveImgUrl().
     */
    public static void showShareDialogWithActionReport(Activity activity, View view, final ShareContentBean shareContentBean, final ActionListener actionListener, Handler mHandler, TraceManager mStatsManager) {
        ShareHelper.activity = activity;
        ShareHelper.shareContent = shareContentBean;
        if (BehaviorUtil.SOURCE_NO_ARTICLE.equals(shareContentBean.getAt())) {
            ShareHelper.articleId = "";
            ShareHelper.shareSource = BehaviorUtil.SOURCE_NO_ARTICLE;
        } else {
            ShareHelper.articleId = shareContentBean.getArticleId();
            ShareHelper.shareSource = BehaviorUtil.SOURCE_ARTICLE;
        }
        ShareHelper.articleId = shareContentBean.getArticleId();
        ShareHelper.handler = mHandler;
        ShareHelper.statsManager = mStatsManager;
        progressDialog = new ProgressDialog(activity);
        sharePopup = new SharePopup(activity, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: //微信好友
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.WEIXIN;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装微信");
                        }
                        break;
                    case 1: //微信朋友圈
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装微信");
                        }
                        break;
                    case 2: //qq
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.QQ;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装QQ");
                        }
                        break;
                    case 3: //qq空间
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.QZONE;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装QQ");
                        }
                        break;
                    case 4: //新浪微博
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.SINA;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装新浪微博");
                        }
                        break;
                    case 5: //举报
                        openReportActivity(shareContentBean.getArticleId(), shareContentBean.getType(), shareContentBean.getShareTitle());
                        break;
                    case 6: //保存图片
                        saveImage(shareContentBean.getSaveImgUrl());
                        break;
                    case 7: //额外操作
                    // Positions 7 and 8 share one branch through case fall-through, so a tap on
                    // either runs onAction exactly once.
                    case 8:
                        actionListener.onAction();
                        break;
                }
                sharePopup.dismiss();
            }
        }, 9);
        sharePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Uses getSaveImgUrl() as the share thumbnail and offers report, save and action items;
     * positions 7 and 8 both reach actionListener. refreshListener is stored in the static
     * listener field before the popup is built.
     */
    public static void showShareDialogWithBothListeners(Activity activity, View view, final ShareContentBean shareContentBean, final RefreshListener refreshListener, final ActionListener actionListener, Handler mHandler, TraceManager mStatsManager) {
        ShareHelper.activity = activity;
        ShareHelper.shareContent = shareContentBean;
        if (BehaviorUtil.SOURCE_NO_ARTICLE.equals(shareContentBean.getAt())) {
            ShareHelper.articleId = "";
            ShareHelper.shareSource = BehaviorUtil.SOURCE_NO_ARTICLE;
        } else {
            ShareHelper.articleId = shareContentBean.getArticleId();
            ShareHelper.shareSource = BehaviorUtil.SOURCE_ARTICLE;
        }
        ShareHelper.articleId = shareContentBean.getArticleId();
        ShareHelper.handler = mHandler;
        listener = refreshListener;
        ShareHelper.statsManager = mStatsManager;
        progressDialog = new ProgressDialog(activity);
        sharePopup = new SharePopup(activity, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: //微信好友
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.WEIXIN;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getSaveImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装微信");
                        }
                        break;
                    case 1: //微信朋友圈
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getSaveImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装微信");
                        }
                        break;
                    case 2: //qq
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.QQ;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getSaveImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装QQ");
                        }
                        break;
                    case 3: //qq空间
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.QZONE;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getSaveImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装QQ");
                        }
                        break;
                    case 4: //新浪微博
                        statsManager.saveRecord("10-1-1");
                        platform = SHARE_MEDIA.SINA;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getSaveImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装新浪微博");
                        }
                        break;
                    case 5: //举报
                        openReportActivity(shareContentBean.getArticleId(), shareContentBean.getType(), shareContentBean.getShareTitle());
                        break;
                    case 6: //保存图片
                        saveImage(shareContentBean.getSaveImgUrl());
                        break;
                    case 7: //额外操作
                    case 8:
                        actionListener.onAction();
                        break;
                }
                sharePopup.dismiss();
            }
        }, 8);
        sharePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same five share targets as showShareDialog, but every tap records stats code 8-2-4 instead
     * of 10-1-1. articleId keeps the value chosen by the SOURCE_NO_ARTICLE branch, so such content
     * skips the forward report.
     */
    public static void showShareDialogForArticle(Activity activity, View view, final ShareContentBean shareContentBean, Handler mHandler, TraceManager mStatsManager) {
        ShareHelper.activity = activity;
        ShareHelper.shareContent = shareContentBean;

        if (BehaviorUtil.SOURCE_NO_ARTICLE.equals(shareContentBean.getAt())) {
            ShareHelper.articleId = "";
            ShareHelper.shareSource = BehaviorUtil.SOURCE_NO_ARTICLE;
        } else {
            ShareHelper.articleId = shareContentBean.getArticleId();
            ShareHelper.shareSource = BehaviorUtil.SOURCE_ARTICLE;
        }
        ShareHelper.handler = mHandler;
        ShareHelper.statsManager = mStatsManager;
        progressDialog = new ProgressDialog(activity);
        sharePopup = new SharePopup(activity, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: //微信好友
                        statsManager.saveRecord("8-2-4");
                        platform = SHARE_MEDIA.WEIXIN;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装微信");
                        }
                        break;
                    case 1: //微信朋友圈
                        statsManager.saveRecord("8-2-4");
                        platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装微信");
                        }
                        break;
                    case 2: //qq
                        statsManager.saveRecord("8-2-4");
                        platform = SHARE_MEDIA.QQ;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装QQ");
                        }
                        break;
                    case 3: //qq空间
                        statsManager.saveRecord("8-2-4");
                        platform = SHARE_MEDIA.QZONE;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装QQ");
                        }
                        break;
                    case 4: //新浪微博
                        statsManager.saveRecord("8-2-4");
                        platform = SHARE_MEDIA.SINA;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                            shareToUmeng(shareContentBean.getUrl(), shareContentBean.getShareTitle(), shareContentBean.getShareText(), shareContentBean.getImgUrl());
                        } else {
                            AppUtils.showToastText(activity, "您未安装新浪微博");
                        }
                        break;
                }
                sharePopup.dismiss();
            }
        }, 1);
        sharePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 打开举报页
     *
     * @param id
     * @param type
     * @param refsrce
     */
    private static void openReportActivity(String id, int type, String refsrce) {
        // Uses the static activity, so it must run after an entry point has set it. The extras id,
        // type and title come from the arguments.
        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("title", refsrce);
        activity.startActivity(intent);
        // Applies a slide-in-from-right enter animation with a fade-out exit, and must follow
        // startActivity to take effect for that transition.
        activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    /**
     * 保存图片
     *
     * @param url
     */
    public static void saveImage(String url) {
        // Without the storage permission, this only requests it and returns; SaveImageTask is not
        // started on that path.
        if (PermissionAndInputUtils.hasReadStoragePermission(activity)) {
            // The URL goes to SaveImageTask unchanged; an empty or null URL is not filtered here.
            new SaveImageTask(activity, url).execute();
        } else {
            PermissionAndInputUtils.requestReadStoragePermission(activity);
        }
    }

    /**
     * Builds the shared web card and starts the Umeng share for the static platform, and the
     * results come back through shareListener. It first records a behavior through ApiManager when
     * shareContent is non-null and its type is not -1, using shareSource and the bean's own
     * article id, type and callback.
     */
    private static void shareToUmeng(String articleUrl, String title, String content, String imgUrl) {
        if (shareContent != null && shareContent.getType() != -1) {
            ApiManager.getInstance(activity).recordBehavior(handler, BehaviorUtil.buildBehavior(activity, shareSource, shareContent.getArticleId(), shareContent.getType(), shareContent.getCallback()));
        }
        webMedia = new UMWeb(articleUrl);
        // 标题为空时取内容前10个字
        if (StringUtil.isEmpty(title) && StringUtil.isNotEmpty(content) && content.length() > 10) {
            title = content.substring(0, 10);
        }
        webMedia.setTitle(title);
        if (StringUtil.isNotEmpty(imgUrl)) {
            // With no image URL the app icon resource is decoded as the thumbnail, so the card
            // always carries an image.
            webMedia.setThumb(new UMImage(activity, imgUrl));
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_app_new);
            webMedia.setThumb(new UMImage(activity, bitmap));
        }
        // Runs after the title fallback, so a title cut from content never replaces content.
        // Content falls back to title only when content itself is empty; if both are empty, both
        // stay empty.
        if (StringUtil.isEmpty(content) && StringUtil.isNotEmpty(title)) {
            content = title;
        }
        webMedia.setDescription(content);
        com.orhanobut.logger.Logger.d((Object) "toUmengShare");
        // The same content string is used for withText and for the web description. setCallback
        // attaches the shared shareListener, so every share reports through its success, error and
        // cancel methods.
        new ShareAction(activity).withText(content).withMedia(webMedia).setPlatform(platform).setCallback(shareListener).share();
    }

    public static void dismissShareDialog() {
        // Closes only the latest popup, and does nothing before any entry point has created one
        // because the field starts null.
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
    }

    public static void dismissProgressDialog() {
        // Closes the latest progress dialog, and does nothing until a popup entry point has
        // created one.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
