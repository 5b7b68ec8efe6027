/*
 * Builds a list of share-platform cells, each an icon and a label, and turns a tap on a cell into
 * a web-link share through the Umeng social SDK. The constructor pairs the string array share_text
 * with a fixed list of five icon resources and stores each pair as a map with the keys ItemImage
 * and ItemText. getView binds that map and attaches a click handler that uses the row position to
 * pick a SHARE_MEDIA value. If the needed client app is installed, the handler calls shareWebLink,
 * which builds a UMWeb from the link, title, description and image given to the constructor. The
 * shared shareListener shows and closes the progress dialog, and on success it records the event
 * and reports the forward to the server.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.TraceManager;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.StringUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分享平台图标列表的适配器
 */
public class ShareAdapter extends BaseAdapter {

    /**
     * Returns the same map as getItemMap, so callers of the BaseAdapter API get a HashMap with
     * ItemImage and ItemText keys.
     */
    @Override
    public Object getItem(int position) {
        return getItemMap(position);
    }

    /**
     * Serves as the context for inflation, resources, install checks, toasts, the progress dialog
     * and ShareAction.
     */
    public Activity activity;
    private LayoutInflater inflater;

    /**
     * One map per platform cell, filled only in the constructor; an entry's index is the position
     * switched on in getView, so the order must match cases 0 to 4.
     */
    private ArrayList<HashMap<String, String>> items;

    private String description;//文案
    private String title;//标题
    private String imageUrl;//封面地址
    private String linkUrl;//h5地址
    /**
     * Sent to getForwardArticle after a successful share, while shareWebLink uses
     * shareContent.getArticleId() to record behavior.
     */
    private String articleId;//文章ID
    /**
     * Receives the responses of the recordBehavior and getForwardArticle calls made through
     * ApiManager.
     */
    private Handler handler;
    /**
     * When non-null and its type is not -1, every share also records a share behavior for this
     * content.
     */
    private ShareContentBean shareContent;

    public ProgressDialog progressDialog;//分享时 显示的转圈等待对话框
    public SHARE_MEDIA shareMedia;//分享 图标 的 平台  如 qq ，qq空间...

    /**
     * Rebuilt on every shareWebLink call, so it holds only the most recent share's object.
     */
    private UMWeb webMedia;//友盟分享的对象

    /**
     * Receives saveRecord calls: 10-1-1 on every platform tap and 10-1-2 on a successful share.
     */
    private TraceManager eventManager;

    /**
     * Caches the three child views of view_item_video_share and is stored as the row's tag, so a
     * recycled row skips findViewById.
     */
    class ViewHolder {

        ImageView icon;
        TextView label;
        LinearLayout container;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getCount()-1, as ArrayList.get
     * does.
     */
    public HashMap<String, String> getItemMap(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, which stays stable because items changes only in the
        // constructor.
        return position;
    }

    public ShareAdapter(Activity activity, String description, String title, String imageUrl, String linkUrl, String
            articleId, Handler handler, TraceManager eventManager, ShareContentBean shareContent) {

        this.activity = activity;
        this.handler = handler;
        this.shareContent = shareContent;
        this.inflater = (LayoutInflater) LayoutInflater.from(activity);
        this.items = new ArrayList<>();
        // Created up front so that every shareListener callback has a non-null dialog to show or
        // close.
        progressDialog = new ProgressDialog(activity);

        this.description = description;
        this.title = title;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.eventManager = eventManager;
        this.articleId = articleId;

        // 创建HashMap，装载图标、文同内容
        String[] itemText = activity.getResources().getStringArray(R.array.share_text);
        // The icon order must match the order of share_text and the cases in getView. The loop
        // indexes this array by the text index, so share_text may have at most five entries; a
        // sixth would throw ArrayIndexOutOfBoundsException.
        int[] imgId = {
                R.mipmap.icon_wechat_share,//微信好友
                R.mipmap.icon_circle_share,//朋友圈
                R.mipmap.icon_qq_share,
                R.mipmap.icon_qzon_share,
                R.mipmap.icon_sina_share,
        };
        HashMap<String, String> map;
        for (int i = 0; i < itemText.length; i++) {
            map = new HashMap<>();
            // The resource id is stored as a decimal string because the map holds only strings,
            // and getView parses it back with Integer.parseInt.
            map.put("ItemImage", imgId[i] + "");
            map.put("ItemText", itemText[i]);
            items.add(map);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HashMap<String, String> map = getItemMap(position);//获取数据
        ViewHolder holder;
        // 重用convertView
        if (convertView == null) {
            // First use of this row: inflate the layout and cache its children in a new holder.
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.view_item_video_share, null);

            holder.icon = (ImageView) convertView.findViewById(R.id.share_img);
            holder.label = (TextView) convertView.findViewById(R.id.share_text);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            // Recycled row: reuse the holder saved as its tag when the row was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.icon.setImageResource(Integer.parseInt(map.get("ItemImage")));// 设置资源
        holder.label.setText(map.get("ItemText"));

        // A new listener replaces the old one on every bind, so a recycled row acts on its current
        // position and not on the position it was built for.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each case logs the tap, sets shareMedia, and shares only if the matching client
                // app is installed; otherwise it shows a toast.
                switch (position) {

                    case 0:
                        eventManager.saveRecord("10-1-1");
                        // shareMedia is set before shareWebLink runs because shareWebLink reads this
                        // field to choose the target platform.
                        shareMedia = SHARE_MEDIA.WEIXIN;
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            shareWebLink(linkUrl, title, description, imageUrl);
                        } else {
                            AppUtils.showToastText(activity, "您未安装微信");
                        }
                        break;

                    case 1:
                        eventManager.saveRecord("10-1-1");
                        shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                        // The install check uses WEIXIN before sharing to WEIXIN_CIRCLE.
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            shareWebLink(linkUrl, title, description, imageUrl);
                        } else {
                            AppUtils.showToastText(activity, "您未安装微信");
                        }
                        break;

                    case 2:
                        eventManager.saveRecord("10-1-1");
                        shareMedia = SHARE_MEDIA.QQ;

                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            shareWebLink(linkUrl, title, description, imageUrl);
                        } else {
                            AppUtils.showToastText(activity, "您未安装QQ");
                        }

                        break;

                    case 3:
                        eventManager.saveRecord("10-1-1");
                        shareMedia = SHARE_MEDIA.QZONE;

                        // Sharing to QZONE is gated on the QQ client being installed.
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            shareWebLink(linkUrl, title, description, imageUrl);
                        } else {
                            AppUtils.showToastText(activity, "您未安装QQ");
                        }


                        break;

                    case 4:
                        eventManager.saveRecord("10-1-1");
                        shareMedia = SHARE_MEDIA.SINA;

                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                            shareWebLink(linkUrl, title, description, imageUrl);
                        } else {
                            AppUtils.showToastText(activity, "您未安装新浪微博");
                        }

                        break;

                }
            }

        });
        return convertView;
    }


    /**
     * Builds one web share and sends it to the platform in shareMedia, so the caller must set that
     * field first. An empty title or description is filled from the other: with an empty title and
     * the description "Spring sale now on everywhere", the title becomes "Spring sal". With an
     * empty description and the title "Hi", the description becomes "Hi". If both are empty, both
     * stay empty. A missing image URL falls back to the app icon bitmap.
     */
    private void shareWebLink(String url, String shareTitle, String shareDescription, String shareImage) {
        if (shareContent != null && shareContent.getType() != -1) {//若有统计行为类型，则统计分享
            // The behavior record is sent before the share starts, whatever the outcome of the
            // share, and its response goes to handler.
            ApiManager.getInstance(activity).recordBehavior(handler, BehaviorUtil.buildBehavior(activity, BehaviorUtil.ACTION_SHARE, shareContent.getArticleId(), shareContent.getType(), shareContent.getCallback()));
        }
        webMedia = new UMWeb(url);
        if (StringUtil.isEmpty(shareTitle) && StringUtil.isNotEmpty(shareDescription)) {
            // Math.min keeps substring in range for descriptions shorter than 10 characters, so
            // "Hello" stays "Hello".
            shareTitle = shareDescription.substring(0, Math.min(10, shareDescription.length()));//标题为空且描述不为空时，拿取描述的一部分作为标题
        }
        webMedia.setTitle(shareTitle);//标题
        if (StringUtil.isNotEmpty(shareImage)) {
            webMedia.setThumb(new UMImage(activity, shareImage));//缩略图
        } else {
            // The bitmap is decoded from resources on each call that has no image URL.
            Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_app_new);
            webMedia.setThumb(new UMImage(activity, thumb));//缩略图
        }

        // This check runs after the title step, but a derived title exists only when the
        // description was non-empty, so the two fallbacks never feed each other.
        if (StringUtil.isEmpty(shareDescription) && StringUtil.isNotEmpty(shareTitle)) {
            shareDescription = shareTitle;//若分享描述为空，则可以拿取标题作为描述
        }
        webMedia.setDescription(shareDescription);
        // The description is passed both as the share text and inside the UMWeb, and the outcome
        // arrives at shareListener.
        new ShareAction(activity).withText(shareDescription).withMedia(webMedia).setPlatform(shareMedia)
                .setCallback(shareListener).share();
    }

    /**
     * One listener shared by every share from this adapter; onResult, onError and onCancel each
     * close the dialog that onStart shows.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

            SocializeUtils.safeShowDialog(progressDialog);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            //收集分享的记录
            eventManager.saveRecord("10-1-2");
            AppUtils.showToastText(activity, "分享成功");
            SocializeUtils.safeCloseDialog(progressDialog);
            //处理分享用户转发
            if (UserPrefs.isLoggedIn(activity)) {
                // The forward is reported only for a logged-in user, with the constructor's
                // articleId and the fixed argument 1007.
                ApiManager.getInstance(activity).getForwardArticle(handler, UserPrefs.getUserId(activity), articleId, 1007);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocializeUtils.safeCloseDialog(progressDialog);
            // The throwable's message is appended to the toast, and a null message shows as "null"
            // through string concatenation.
            AppUtils.showToastText(activity, "分享失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(progressDialog);
            AppUtils.showToastText(activity, "分享取消");
        }
    };


}
