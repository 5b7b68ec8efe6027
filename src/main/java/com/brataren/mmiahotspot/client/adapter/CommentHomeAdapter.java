/*
 * Binds a mixed list for a detail screen: a creative header (type 7, or type 5 with an image
 * banner), top-level comments (type 0), rows holding a nested list of replies (type 1) and a
 * comment-count header (type 6). The constructor maps each type to a layout. convert hands every
 * row to convertByType, which switches on the holder's view type. Every tap or long press on a
 * comment, reply or the more link goes to one OnCommentActionListener, with the bean, the view and
 * a position. Reply rows reach that listener through an inner CommentSonAdapter whose callbacks
 * are turned into onReplyClick and onReplyLongClick.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.CommentListBean;
import com.brataren.mmiahotspot.bean.CommentMultiItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.GlideBannerLoader;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.TimeFormatter;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.youth.banner.Banner;

import java.util.List;

/**
 * 评论适配器
 */

public class CommentHomeAdapter extends BaseMultiItemQuickAdapter<CommentMultiItem, BaseViewHolder> {
    /**
     * Receives every comment and reply action; it may stay null, in which case each handler does
     * nothing.
     */
    private OnCommentActionListener listener;
    private boolean commentEnabled;

    @Override
    protected void convert(BaseViewHolder helper, CommentMultiItem item) {
        convertByType(helper, item);
    }

    /**
     * Sets the one listener used for both clicks and long presses on comments and replies; a later
     * call replaces the earlier one.
     */
    public void setOnLongListener(OnCommentActionListener listener){
        this.listener = listener;
    }

    public void setCommentEnabled(boolean commentEnabled) {
        this.commentEnabled = commentEnabled;
    }

    /**
     * The type number each CommentMultiItem reports picks its layout here, and convertByType
     * switches on the same numbers, so a new type has to be added in both places.
     */
    public CommentHomeAdapter(List<CommentMultiItem> data) {
        super(data);
        addItemType(0, R.layout.discover_detail_item_comment);
        addItemType(1, R.layout.view_comment_item); // 评论
        addItemType(2, R.layout.view_web);
        addItemType(5, R.layout.item_creative_detail);
        addItemType(6, R.layout.item_comment_header);
        addItemType(7, R.layout.item_creative_video_detail);
    }

    /**
     * Type 2, and any type without a case, falls to default and keeps its inflated layout unbound.
     */
    protected void convertByType(BaseViewHolder holder, CommentMultiItem item){
        switch (holder.getItemViewType()){
            case 7:
                bindCreativeItem(holder,item);
                break;
            case 5:
                bindBannerItem(holder,item);
                break;
            case 0:
                bindCommentItem(holder,item);
                break;
            case 1:
               bindReplyListItem(holder,item);
                break;
            case 6:
                // The empty-state image shows only when the item asks for it and the count is
                // zero; a zero count with the flag off leaves it hidden. The title is the raw
                // count followed by the label, so a count of 3 gives 3评论.
                if (item.isShowNoComment() && item.getCommentCount() == 0) {
                    holder.setGone(R.id.iv_no_comment, true);
                } else {
                    holder.setGone(R.id.iv_no_comment, false);
                }
                holder.setText(R.id.tv_comment_title, item.getCommentCount() + "评论");
                break;
            default:
                break;
        }
    }

    /**
     * Shared by types 7 and 5: fills the title, formatted date and content, and wraps the category
     * in # marks, so a category news shows as #news#.
     */
    private void bindCreativeItem(BaseViewHolder holder, CommentMultiItem item) {
        holder.setText(R.id.tv_title_creative, item.getTitle())
                .setText(R.id.tv_time_creative, TimeFormatter.formatTime(item.getDate(),1))
                .setText(R.id.tv_content_creative, item.getContent())
                .setText(R.id.tv_category_creative, "#" + item.getCategory() + "#");
        // The view is shown again for a positive count, so a recycled row that once had zero
        // reads does not keep the field invisible.
        if (item.getReadTimes() > 0) {
            holder.setVisible(R.id.tv_read_times_creative, true);
            holder.setText(R.id.tv_read_times_creative, String.valueOf(item.getReadTimes()));
        } else {
            holder.setVisible(R.id.tv_read_times_creative, false);
        }
    }

    /**
     * Fills the text through bindCreativeItem first, then sizes, configures and starts the banner.
     */
    private void bindBannerItem(BaseViewHolder holder, CommentMultiItem item){
      bindCreativeItem(holder, item);
        final Banner banner = holder.getView(R.id.banner_creative);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();

        // Both dimensions must be non-zero, which also keeps the division from failing; otherwise
        // the layout's own height stays. The product is taken before the integer division: a 600
        // high by 800 wide image on a 1080 px screen gives 600 * 1080 / 800 = 810.
        if(item.getFocusImgHeight() != 0 && item.getFocusImgWidth() != 0) {
            // 根据图片调整高度
            layoutParams.height = item.getFocusImgHeight() * CommonUtil.getScreenWidth(mContext) / item.getFocusImgWidth();
        }

        // The params object is set back on the banner so the new height takes effect on the next
        // layout.
        banner.setLayoutParams(layoutParams);
        banner.setBannerStyle(51);
        banner.setImageLoader(new GlideBannerLoader());
        banner.setImages(item.getListImages());
        banner.isAutoPlay(false);
        banner.setIndicatorGravity(6);
        // start() comes after every setter, so the banner is built with the style, loader and
        // image list set above.
        banner.start();
    }

    /**
     * Binds a top-level comment: avatar, like icon and count, text, name and time, then wires taps
     * and long presses to the listener.
     */
    private void bindCommentItem(BaseViewHolder holder, CommentMultiItem item){
        final CommentListBean bean = item.getCommentListBean();
        // A null or empty picture URL falls back to the default head icon, so a recycled row never
        // keeps the previous avatar.
        if (!TextUtils.isEmpty(bean.getHeadPicture())) {
            GlideImageLoader.getInstance().loadImage(mContext,bean.getHeadPicture(),(ImageView)holder.getView(R.id.img_t),R.mipmap.icon_head_pic);
        } else {
            holder.setImageResource(R.id.img_t, R.mipmap.icon_head_pic);
        }
        TextView like = holder.getView(R.id.tv_like);
        Drawable leftDrawable;
        if (bean.isSupport()) {
            leftDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_like_red_small);

        } else {
            leftDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_like_small);

        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to the drawable's own minimum size first.
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        like.setCompoundDrawables(leftDrawable, null, null, null);
        CountFormatter.setCountText(bean.getSupportCount(),(TextView)holder.getView(R.id.tv_like));

        final TextView tvTitleOne = (TextView) holder.getView(R.id.tv_title_item);
        holder.setText(R.id.tv_title_item, bean.getContent())
                .setText(R.id.tv_name_t, bean.getNickName())
                .setText(R.id.tv_timeout_t, TimeFormatter.formatTime(bean.getCreateTime(),1));

        // Listeners are set again on each bind so they capture this row's bean. The position is
        // read at tap time through getAdapterPosition, which is -1 if the row is being removed.
        // All taps go to onCommentClick, and the receiver tells them apart by the view's id.
        holder.getView(R.id.tv_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onCommentClick(bean,v,holder.getAdapterPosition());
                }
            }
        });
        holder.getView(R.id.tv_title_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onCommentClick(bean,v,holder.getAdapterPosition());
                }
            }
        });
        holder.getView(R.id.el_title_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onCommentClick(bean,v,holder.getAdapterPosition());
                }
            }
        });
        holder.getView(R.id.tv_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onCommentClick(bean,v,holder.getAdapterPosition());
                }
            }
        });
        // Long presses on the text and its container go to onCommentLongClick, not to
        // onCommentClick.
        holder.getView(R.id.tv_title_item).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(listener!=null){
                    listener.onCommentLongClick(bean,v,holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
        holder.getView(R.id.el_title_item).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(listener!=null){
                    listener.onCommentLongClick(bean,v,holder.getAdapterPosition());
                }
                return true;
            }
        });
        holder.getView(R.id.img_t).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onCommentClick(bean,v,holder.getAdapterPosition());
                }
            }
        });
        holder.getView(R.id.tv_name_t).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onCommentClick(bean,v,holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Builds a new layout manager and CommentSonAdapter on every bind. The adapter gets the item's
     * children and the same layout that top-level comments use.
     */
    private void bindReplyListItem(final BaseViewHolder holder, CommentMultiItem item){
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.commentRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        final CommentSonAdapter sonAdapter = new CommentSonAdapter(R.layout.discover_detail_item_comment, item.getChildrenList());
        recyclerView.setAdapter(sonAdapter);
        sonAdapter.setOnLongListener(new CommentSonAdapter.OnCommentItemListener() {
            @Override
            public void onItemClick(CommentListBean bean, View view, int position) {
                // Taps on a reply's text or its container report the parent comment from the outer
                // item. Taps on a reply's name, avatar or like report the reply itself, and any
                // other view id is ignored. The position here is the reply's index in the inner
                // list, not in this adapter.
                if(listener != null){
                    switch (view.getId()){
                        case R.id.el_title_item:
                        case R.id.tv_title_item:
                            listener.onReplyClick(item.getCommentListBean(),view,position);
                            break;
                        case R.id.tv_name_t:
                        case R.id.img_t:
                            listener.onReplyClick(bean,view,position);
                            break;
                        case R.id.tv_like:
                            listener.onReplyClick(bean,view,position);
                            break;
                    }
                }
            }

            @Override
            public void onItemLongClick(CommentListBean bean, View view, int position) {
                if(listener != null){
                    listener.onReplyLongClick(bean,view,position);
                }
            }
        });


        // Reports the parent comment, with this row's position in the outer list.
        holder.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onReplyClick(item.getCommentListBean(),v,holder.getAdapterPosition());
                }
            }
        });
        // The more link shows only when the item's flag is true. Its text is the reply count
        // formatted into the check_more_comment string.
        holder.setGone(R.id.tv_more, item.isShow())
                .setText(R.id.tv_more, String.format(mContext.getString(R.string.check_more_comment),item.getReplyCount()));
    }


    /**
     * Sets up a WebView for the article page. It turns JavaScript on, sets UTF-8 as the default
     * text encoding and uses a wide viewport. The adapter's context is exposed to page scripts
     * under the name android, and link handling goes to ArticleWebViewClient.
     */
    @SuppressLint("JavascriptInterface")
    private void loadArticleWebView(WebView contentWebView) {
        WebSettings webSettings = contentWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        // 允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 加载文章页面
        contentWebView.loadUrl("http://test.example/article/details/5dc923b20033b6361ccb5c95?isApp=true");

        // 设置webView支持app交互
        contentWebView.addJavascriptInterface(mContext, "android");
        // 把图片调整到适合WebView的大小
        webSettings.setUseWideViewPort(true);
        contentWebView.setWebViewClient(new ArticleWebViewClient());
        contentWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Keeps a navigation on the article page's host inside the same WebView by loading it there and
     * returning true; a link to any other host opens outside the app.
     */
    class ArticleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When openOutsideHost reports that it handled the URL, nothing is loaded here;
            // otherwise the URL loads in this WebView. Both branches return true, so the WebView
            // never loads a link on its own.
            if (AppUtils.openOutsideHost(mContext, url, "http://test.example")) {
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The WebView is made visible as soon as a page starts loading.
            view.setVisibility(View.VISIBLE);
        }
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

        }

    }
    /**
     * Callbacks for the host screen: the first two come from top-level comment rows, the last two
     * from reply rows and the more link. The position belongs to whichever list raised the event
     * and can be -1 once the row is gone.
     */
    public interface OnCommentActionListener{
        void onCommentClick(CommentListBean bean, View view, int position);
        void onCommentLongClick(CommentListBean bean, View view, int position);
        void onReplyClick(CommentListBean bean, View view, int position);
        void onReplyLongClick(CommentListBean bean, View view, int position);

    }
}
