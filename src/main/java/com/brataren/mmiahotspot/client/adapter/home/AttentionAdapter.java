/*
 * Binds each row of a mixed feed of follow activity, ads, a ranking strip and a header image to
 * the layout registered for its type in the constructor. convert passes every row to bindItemView,
 * which switches on the holder's view type and calls one bind method per type; most of them read a
 * FollowActionListBean and toggle views with setGone. Holders are recycled, so a view that a bind
 * leaves untouched keeps whatever an earlier row set. Child taps are registered with
 * addOnClickListener and handled by the adapter's item-child-click listener, while the ranking
 * strip reports taps to a RecommendClickListener. The ad-video row drives a GSY player and reports
 * to a FullscreenListener, so setVideoListener must come first.
 */
package com.brataren.mmiahotspot.client.adapter.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.bean.DiscoverImageMultiItem;
import com.brataren.mmiahotspot.bean.HomeRecommendBean;
import com.brataren.mmiahotspot.bean.HomeRecommendMultiItem;
import com.brataren.mmiahotspot.bean.TopImage;
import com.brataren.mmiahotspot.bean.attention.MultiAttentionItem;
import com.brataren.mmiahotspot.bean.home.FollowActionListBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.SubjectDetailActivity;
import com.brataren.mmiahotspot.client.activity.SubjectInfoActivity;
import com.brataren.mmiahotspot.client.adapter.HomeRankingAdapter;
import com.brataren.mmiahotspot.client.adapter.HotDiscoverImageAdapter;
import com.brataren.mmiahotspot.client.listener.EmptyVideoCallback;
import com.brataren.mmiahotspot.client.listener.FullscreenListener;
import android.support.v7.widget.GridLayoutManager;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.DialogUtils;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PreferenceUtils;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.TimeFormatter;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注Adapter
 */
public class AttentionAdapter extends BaseMultiItemQuickAdapter<MultiAttentionItem, BaseViewHolder> {
    /**
     * The dislike views receive !showDislike as their visibility, so with the default true they
     * stay hidden. With false, they show on rows whose hot value is neither 1 nor 2.
     */
    private boolean showDislike = true;
    /**
     * Receives taps from the ranking strip. The click handler reads this field at tap time, so a
     * listener set after the ranking row binds still takes effect, and null drops the taps.
     */
    private RecommendClickListener recommendClickListener;
    /**
     * Backing list for rankingAdapter. It is cleared and refilled on every bindRanking, so it
     * holds the most recently bound ranking row's beans plus one end marker.
     */
    private ArrayList<HomeRecommendMultiItem> recommendList = new ArrayList<>();
    /**
     * Adapter of the horizontal ranking list. It is created anew in each bindRanking and is null
     * until the first ranking row binds. refreshItem depends on it.
     */
    private HomeRankingAdapter rankingAdapter;
    /**
     * True for the user's own feed: article and creative rows show a fixed published label and no
     * follow button. False shows the author's signature and a follow button styled from the
     * attention type.
     */
    private boolean ownPage = true;
    /**
     * Rotation helper of the most recently bound ad-video row. Each bindAdVideo replaces it, and
     * every player callback reads this field rather than a copy held per row.
     */
    private OrientationUtils orientationUtils;
    /**
     * Told about play-state changes of ad-video rows. bindAdVideo calls it without a null check,
     * so it has to be set before such a row binds.
     */
    private FullscreenListener videoListener;
    /**
     * Whether the ad video has prepared and is playing. It is reset on each ad bind and on
     * completion and passed to videoListener, and is shared by all ad rows.
     */
    private boolean videoStarted;
    /**
     * When true, picture rows get no like icon and no like click registration.
     */
    private boolean compactMode;

    /**
     * Registers one layout per item type, and the base adapter inflates the layout that matches
     * each item's type. TYPE_ARTICLE and TYPE_OTHER share item_attention_article and the same bind
     * path. The only difference between them is the isRecommend flag computed in bindArticle,
     * which the later hot checks override anyway.
     */
    public AttentionAdapter(List<MultiAttentionItem> data, boolean compactMode) {
        super(data);
        this.compactMode = compactMode;
        addItemType(MultiAttentionItem.TYPE_HEADER, R.layout.view_homepage_top);
        addItemType(MultiAttentionItem.TYPE_ARTICLE, R.layout.item_attention_article);
        addItemType(MultiAttentionItem.TYPE_PIC, R.layout.item_attention_pics);
        addItemType(MultiAttentionItem.TYPE_OTHER, R.layout.item_attention_article);
        addItemType(MultiAttentionItem.TYPE_AD, R.layout.item_home_ad);
        addItemType(MultiAttentionItem.TYPE_BACK_AD, R.layout.item_home_back_ad);
        addItemType(MultiAttentionItem.TYPE_RANKING, R.layout.item_home_ranking);
        addItemType(MultiAttentionItem.TYPE_VIDEO_AD, R.layout.item_ad_video);
        addItemType(MultiAttentionItem.TYPE_SUBJECT, R.layout.item_attention_discover);
        addItemType(MultiAttentionItem.TYPE_GOODS, R.layout.item_attention_goods);
        addItemType(MultiAttentionItem.TYPE_N0_ATTENTION, R.layout.item_no_attention);
        addItemType(MultiAttentionItem.TYPE_CREATIVE_IMG, R.layout.item_creative_image);
        addItemType(MultiAttentionItem.TYPE_CREATIVE_VIDEO, R.layout.item_creative_video);
    }

    /**
     * Affects rows bound after the call. Rows already on screen keep their old labels and follow
     * button until they are rebound, for example by notifyDataSetChanged.
     */
    public void setOwnPage(boolean own) {
        this.ownPage = own;
    }

    public void setOnRecommendClickListener(RecommendClickListener listener) {
        this.recommendClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MultiAttentionItem item) {
        // The base adapter calls convert for every row it binds. The work goes through the
        // protected bindItemView so a subclass can override the per-type dispatch.
        bindItemView(helper, item);
    }

    /**
     * 刷新排行榜item
     *
     * @param pos 位置
     */
    public void refreshItem(int pos) {
        // pos is a position in the ranking strip, where the index equal to the recommendation
        // count is the end marker. A ranking row must already have been bound, because
        // rankingAdapter is only assigned in bindRanking.
        rankingAdapter.notifyItemChanged(pos);
    }

    protected void bindItemView(BaseViewHolder baseViewHolder, MultiAttentionItem item) {
        // The holder's view type is the item's type as mapped by the base adapter. The picture,
        // subject and goods rows register their container for child clicks before binding. Types
        // with no case here, such as TYPE_N0_ATTENTION, get their layout inflated and nothing
        // bound.
        switch (baseViewHolder.getItemViewType()) {
            case MultiAttentionItem.TYPE_HEADER:
                bindTopImage(baseViewHolder, item);
                break;
            case MultiAttentionItem.TYPE_ARTICLE://文章
            case MultiAttentionItem.TYPE_OTHER:
                bindArticle(baseViewHolder, item);
                break;
            case MultiAttentionItem.TYPE_PIC:
                baseViewHolder.addOnClickListener(R.id.rl_attention_hotspot);
                bindPicArticle(baseViewHolder, item);
                break;
            case MultiAttentionItem.TYPE_AD://广告
                bindAd(baseViewHolder, item);
                break;
            case MultiAttentionItem.TYPE_BACK_AD:
                bindBackAd(baseViewHolder, item);
                break;
            case MultiAttentionItem.TYPE_RANKING:
                bindRanking(baseViewHolder, item);
                break;
            case MultiAttentionItem.TYPE_VIDEO_AD://视频广告
                bindAdVideo(baseViewHolder, item);
                break;
            case MultiAttentionItem.TYPE_SUBJECT:
                baseViewHolder.addOnClickListener(R.id.rl_attention_hotspot);
                bindDiscover(baseViewHolder, item);
                break;
            case MultiAttentionItem.TYPE_GOODS:
                baseViewHolder.addOnClickListener(R.id.rl_goods_top);
                bindGoods(baseViewHolder, item);
                break;
            case MultiAttentionItem.TYPE_CREATIVE_IMG:
                bindCreativeImage(baseViewHolder, item);
                break;
            case MultiAttentionItem.TYPE_CREATIVE_VIDEO:
                bindCreativeVideo(baseViewHolder, item);
                break;
        }
    }

    /**
     * Fills a creative row: header with avatar and origin name, title, category wrapped in hash
     * marks, like count, pv count and the first focus image. Follow-button styling happens only
     * off the own page, and tv_name_creative is always hidden.
     */
    private void bindCreativeImage(BaseViewHolder baseViewHolder, MultiAttentionItem item) {
        // Off the own page the follow button is registered for child clicks and styled from the
        // attention type. On the own page the setGone below hides it.
        if (!ownPage) {
            baseViewHolder.addOnClickListener(R.id.btn_follow);
            bindFollowButton(item.getFollowActionListBean().getAttentionType(), baseViewHolder);
        }
        // The own page shows a fixed published label. Other users' pages show the author's
        // signature in the same view.
        baseViewHolder.setText(R.id.tv_desc_recommend, ownPage ? "发布了创意" :
                item.getFollowActionListBean().getSignature());
        // setGone(id, true) makes the view visible and false makes it GONE. This runs after
        // bindFollowButton, so it keeps the button hidden for status 3, as bindFollowButton set it.
        baseViewHolder.setGone(R.id.btn_follow, !ownPage && item.getFollowActionListBean().getAttentionType() != 3)
                .setGone(R.id.tv_name_creative, false);
        baseViewHolder.addOnClickListener(R.id.iv_head_recommend).addOnClickListener(R.id.tv_account_name);
        // The dot shows only when the comment count is non-zero, yet the counter beside it shows
        // pv rather than comments.
        baseViewHolder.setGone(R.id.view_dot, item.getFollowActionListBean().getCommentNumber() != 0);
        // The like count is concatenated raw with a suffix, without CountFormatter, so 1234 likes
        // render as the full number followed by the suffix.
        baseViewHolder.setText(R.id.tv_pic_agree, item.getFollowActionListBean().getSupportNumber() + "点赞").
                setText(R.id.tv_pic_comment, String.valueOf(item.getFollowActionListBean().getPv())).
                setText(R.id.tv_pic_type, "#" + item.getFollowActionListBean().getCategoryName() + "#");
        baseViewHolder.setText(R.id.tv_pic_title, item.getFollowActionListBean().getTitle()).
                setText(R.id.tv_account_name, item.getFollowActionListBean().getOrigin());
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, item.getFollowActionListBean().getHeadPic(),
                baseViewHolder.getView(R.id.iv_head_recommend), R.mipmap.head_pic_default);
        // Only the first focus image loads. With an empty list the image view keeps what a
        // previous row loaded, and getFocusImg() must not be null because size() is called on it
        // directly.
        if (item.getFollowActionListBean().getFocusImg().size() > 0) {
            GlideImageLoader.getInstance().loadUrlImage(mContext, item.getFollowActionListBean().getFocusImg().get(0), (ImageView) baseViewHolder.getView(R.id.iv_pic_one));
        }
    }


    /**
     * Maps the attention type to the follow button: 0 shows the add-follow label in white on the
     * normal background, 1 and 2 show the cancel and mutual labels in gray on the selected
     * background, and 3 hides the button. Any other value changes nothing, because there is no
     * default case, so the button keeps the state a previously bound row left.
     */
    private void bindFollowButton(int followStatus, BaseViewHolder viewHolder) {
        switch (followStatus) {
            case 0:
                viewHolder.setGone(R.id.btn_follow, true)
                        .setText(R.id.btn_follow, mContext.getString(R.string.add_follow));
                viewHolder.setTextColor(R.id.btn_follow, mContext.getResources().getColor(R.color.white));
                viewHolder.setBackgroundRes(R.id.btn_follow, R.drawable.bg_home_follow_btn_normal);
                break;
            case 1:
                viewHolder.setGone(R.id.btn_follow, true)
                        .setText(R.id.btn_follow, mContext.getString(R.string.cancel_follow));
                viewHolder.setTextColor(R.id.btn_follow, mContext.getResources().getColor(R.color.text_gray_new));
                viewHolder.setBackgroundRes(R.id.btn_follow, R.drawable.bg_home_follow_btn_selected);
                break;
            case 2:
                viewHolder.setGone(R.id.btn_follow, true)
                        .setText(R.id.btn_follow, mContext.getString(R.string.each_follow));
                viewHolder.setTextColor(R.id.btn_follow, mContext.getResources().getColor(R.color.text_gray_new));
                viewHolder.setBackgroundRes(R.id.btn_follow, R.drawable.bg_home_follow_btn_selected);
                break;
            case 3:
                viewHolder.setGone(R.id.btn_follow, false);
                break;
        }
    }

    /**
     * The creative video reuses the whole image-row binding and only adds the duration label.
     */
    private void bindCreativeVideo(final BaseViewHolder holder, MultiAttentionItem item) {
        // Needs item_creative_video to contain every view id that bindCreativeImage touches, plus
        // tv_length for the duration.
        bindCreativeImage(holder, item);
        holder.setText(R.id.tv_length, TimeFormatter.formatDuration(item.getFollowActionListBean().getVideoDuration(), false));
    }

    /**
     * Binds a community post: an optional author header, up to nine images shown either as one
     * large picture or as a three-column grid, a title that may start with a clickable theme name,
     * and a description. The title and description collapse to five lines after layout. Most taps
     * are forwarded as child clicks, but the title opens SubjectDetailActivity directly.
     */
    private void bindDiscover(final BaseViewHolder holder, MultiAttentionItem item) {
        if (!ownPage) {
            holder.addOnClickListener(R.id.tv_follow);
            bindFollowButton(item.getFollowActionListBean().getAttentionType(), holder);
        }
        holder.setText(R.id.tv_time, ownPage ? "发布了社区" : item.getFollowActionListBean().getSignature());
        // The discover title, divider and tv_follow views of this layout are always hidden in this
        // feed.
        holder.setGone(R.id.tv_title_discover, false)
                .setGone(R.id.view_divide_discover, false)
                .setGone(R.id.tv_follow, false);
        final FollowActionListBean follow = item.getFollowActionListBean();
        // The description view shows only when the description is non-empty.
        holder.setGone(R.id.tv_desc, StringUtil.isNotEmpty(follow.getDescribe()));
        final List<DiscoverImageMultiItem> multiItems = new ArrayList<>();
        if (follow.getFocusImg() != null) {
            // The loop runs min(size, 9) times. Indexes 0 to 7 get item type 0, and only index 8
            // gets type 1. With 12 focus images that gives nine items, the last typed 1. With 5
            // images, all five are type 0.
            for (int i = 0; i < (follow.getFocusImg().size() > 9 ? 9 : follow.getFocusImg().size()); i++) {
                DiscoverImageMultiItem multiItem = new DiscoverImageMultiItem();
                multiItem.setItemType(i < 8 ? 0 : 1);
                multiItem.setPicUrl(follow.getFocusImg().get(i));
                // Every grid item carries the post's single width, height and total picCount, not
                // values per image.
                multiItem.setImgWidth(follow.getFocusImgWidth());
                multiItem.setImgHeight(follow.getFocusImgHeight());
                multiItem.setPicCount(follow.getPicCount());
                multiItems.add(multiItem);
            }
        }
        // The header shows only when both origin and head picture are non-empty. It then
        // overwrites tv_time with the formatted create time, replacing the label or signature set
        // earlier.
        if (StringUtil.isNotEmpty(follow.getOrigin()) &&
                StringUtil.isNotEmpty(follow.getHeadPic())) {
            holder.setGone(R.id.rl_header, true);
            GlideImageLoader.getInstance().loadImage(mContext, follow.getHeadPic(),
                    (ImageView) holder.getView(R.id.img_t),
                    R.mipmap.icon_head_pic);
            holder.setText(R.id.tv_name, follow.getOrigin()).
                    setText(R.id.tv_time, TimeFormatter.formatTime(follow.getCreateTime(), 1));
        } else {
            holder.setGone(R.id.rl_header, false);
        }
        // Exactly one image uses the large single view, sized from the reported dimensions. Zero
        // or several images use the grid, so an empty list still gets an empty grid adapter.
        if (multiItems.size() == 1) {
            holder.setGone(R.id.item_recyclerview, false)
                    .setGone(R.id.bigImage, true);
            ImageView imageView = (ImageView) holder.getView(R.id.bigImage);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // CountFormatter.getImageSize converts the reported width and height to a display
            // size. Index 0 is used as the width and index 1 as the height.
            int[] widthHeight = CountFormatter.getImageSize(follow.getFocusImgWidth(), follow.getFocusImgHeight());
            params.width = widthHeight[0];
            params.height = widthHeight[1];
            imageView.setLayoutParams(params);
            // The tag holds the URL last handled by this recycled view, so rebinding the same
            // picture skips the reload. When either computed dimension is not positive nothing
            // loads, yet the tag is still set to the URL, so later binds of that same URL also
            // skip loading.
            if (!multiItems.get(0).getPicUrl().equals(imageView.getTag())) {
                imageView.setTag(null);
                if (params.width > 0 && params.height > 0) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    GlideImageLoader.getInstance().loadImageFit(mContext,
                            multiItems.get(0).getPicUrl(), imageView, R.mipmap.icon_default_pic);
                }
                imageView.setTag(multiItems.get(0).getPicUrl());
            }
        } else {
            holder.setGone(R.id.item_recyclerview, true)
                    .setGone(R.id.bigImage, false);
            // A new three-column GridLayoutManager and a new HotDiscoverImageAdapter are created
            // on every bind. The adapter receives the article id and callback and is switched out
            // of detail mode.
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.item_recyclerview);
            recyclerView.setLayoutManager(manager);
            HotDiscoverImageAdapter imageAdapter = new HotDiscoverImageAdapter(multiItems, follow.getArticleId(), true, follow.getCallback());
            imageAdapter.setDetailMode(false);
            recyclerView.setAdapter(imageAdapter);
        }
        final TextView titleView = (TextView) holder.getView(R.id.tv_title);
        // Max lines is lifted before the text is set so the next layout pass measures the full
        // line count. getLineCount is only meaningful after layout, which is why the check runs in
        // a posted runnable.
        titleView.setMaxLines(Integer.MAX_VALUE);
        if (StringUtil.isEmpty(follow.getThemeName())) {
            titleView.setText(follow.getTitle());
            // After layout, the collapse toggle shows when the title exceeds five lines, and then
            // the view is clamped to five lines with an end ellipsis.
            titleView.post(new Runnable() {
                @Override
                public void run() {
                    holder.setGone(R.id.tv_title_collapse, titleView.getLineCount() > 5);
                    titleView.setMaxLines(5);
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                }
            });
            // Without a theme, a tap anywhere on the title opens the subject detail screen with an
            // extra named detail that holds an empty string.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = SubjectDetailActivity.createIntent(mContext,
                            follow.getArticleId(), follow.getCallback());
                    intent.putExtra("detail", "");
                    mContext.startActivity(intent);
                }
            });
        } else {
            // With a theme, the text is themeName, two spaces, then the title. The two spaces are
            // why the title span below starts at themeName.length() + 2.
            titleView.setText(follow.getThemeName() + "  " + follow.getTitle());
            titleView.post(new Runnable() {
                @Override
                public void run() {
                    holder.setGone(R.id.tv_title_collapse, titleView.getLineCount() > 5);
                    String ellipsizeText;
                    if (titleView.getLineCount() > 5) {
                        // getLineEnd(4) is the character offset where the fifth line ends. Three
                        // characters are cut and an ellipsis appended, so an offset of 120 keeps
                        // characters 0 to 116 plus three dots, 120 characters in all.
                        int offset = titleView.getLayout().getLineEnd(4);
                        ellipsizeText = titleView.getText().subSequence(0, offset - 3) + "...";
                    } else {
                        ellipsizeText = titleView.getText().toString();
                    }
                    SpannableString spannableString = new SpannableString(ellipsizeText);
                    // The theme span covers [0, themeName.length()) and is added only when the
                    // text is longer than the theme name. It opens SubjectInfoActivity only if a
                    // theme id exists, and draws in color_426FCB without underline. For the theme
                    // ABC and the title Hello, the text is ABC, two spaces, Hello (10 characters),
                    // and the theme span is 0 to 3.
                    if (ellipsizeText.length() > follow.getThemeName().length()) {
                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (StringUtil.isNotEmpty(follow.getThemeId())) {
                                    mContext.startActivity(SubjectInfoActivity.createIntent(mContext, follow.getThemeId()));
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(mContext.getResources().getColor(R.color.color_426FCB));
                                ds.setUnderlineText(false);
                            }
                        }, 0, follow.getThemeName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The title span runs from themeName.length() + 2 to the end, which is 5 to 10
                    // in the example. It opens the same detail screen as the plain title and draws
                    // in color_151515. If the text ends exactly at that start index, the span is
                    // empty.
                    if (ellipsizeText.length() >= follow.getThemeName().length() + 2) {
                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                Intent intent = SubjectDetailActivity.createIntent(mContext,
                                        follow.getArticleId(), follow.getCallback());
                                intent.putExtra("detail", "");
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(mContext.getResources().getColor(R.color.color_151515));
                                ds.setUnderlineText(false);
                            }
                        }, follow.getThemeName().length() + 2, ellipsizeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    titleView.setText(spannableString);
                    // LinkMovementMethod is what routes taps to the ClickableSpans. Without it the
                    // spans would only color the text.
                    titleView.setMovementMethod(LinkMovementMethod.getInstance());
                    titleView.setMaxLines(5);
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                }
            });
        }

        final TextView descView = holder.getView(R.id.tv_desc);
        descView.setText(follow.getDescribe());
        // The description uses the same lift, measure after layout, then clamp pattern as the
        // title, with its own collapse toggle.
        descView.setMaxLines(Integer.MAX_VALUE);
        descView.post(new Runnable() {
            @Override
            public void run() {
                holder.setGone(R.id.tv_desc_collapse, descView.getLineCount() > 5);
                descView.setMaxLines(5);
                descView.setEllipsize(TextUtils.TruncateAt.END);
            }
        });
        // These views are forwarded to the adapter's child-click listener. Expanding a collapsed
        // title or description is not done here and falls to that listener.
        holder.addOnClickListener(R.id.tv_desc_collapse);
        holder.addOnClickListener(R.id.tv_title_collapse);
        holder.addOnClickListener(R.id.tv_desc);
        holder.addOnClickListener(R.id.rl_header);
        holder.addOnClickListener(R.id.ll_subject);
        holder.addOnClickListener(R.id.bigImage);
    }

    /**
     * Binds a goods row: shop avatar and origin, product title, price and first image.
     * getFocusImg() must hold at least one entry, since get(0) is called without a check.
     */
    private void bindGoods(BaseViewHolder baseViewHolder, MultiAttentionItem item) {
        //头部
        GlideImageLoader.getInstance().loadImage(mContext, item.getFollowActionListBean().getHeadPic(),
                (ImageView) baseViewHolder.getView(R.id.iv_hotspot_head),
                R.mipmap.icon_head_pic);
        baseViewHolder.setText(R.id.tv_hotspot_name, item.getFollowActionListBean().getOrigin());
        // The price is turned into a string, passed through CommonUtil.save2DeciamlStr, then
        // inserted into the rmbPadding format string.
        baseViewHolder.setText(R.id.tv_name_commodity, item.getFollowActionListBean().getTitle()).
                setText(R.id.tv_price_commodity, String.format(mContext.getString(R.string.rmbPadding),
                        CommonUtil.save2DeciamlStr(
                                item.getFollowActionListBean().getGoodsPrice() + "")));
        GlideImageLoader.getInstance().loadImage(mContext, item.getFollowActionListBean().getFocusImg().get(0),
                (ImageView) baseViewHolder.getView(R.id.iv_commodity), R.mipmap.icon_default_pic);
    }

    /**
     * Builds the horizontal ranking strip. Each HomeRecommendBean becomes a TYPE_NORMAL item, and
     * one TYPE_END item with a null bean is appended. recommendList and rankingAdapter are fields,
     * so binding another ranking row replaces the data and adapter reference that refreshItem
     * uses.
     */
    private void bindRanking(BaseViewHolder baseViewHolder, final MultiAttentionItem attentionItem) {
        RecyclerView headerRecyclerView = (RecyclerView) baseViewHolder.getView(R.id.headerRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerRecyclerView.setLayoutManager(layoutManager);
        // Cleared first so that rebinding the row does not append duplicates.
        recommendList.clear();
        for (HomeRecommendBean homeRecommendBean : attentionItem.getRecommendList()) {
            HomeRecommendMultiItem item = new HomeRecommendMultiItem();
            item.setHomeRecommendBean(homeRecommendBean);
            item.setItemType(HomeRecommendMultiItem.TYPE_NORMAL);
            recommendList.add(item);
        }
        // The end marker makes the list one longer than the recommendations: 4 beans give 5 items.
        HomeRecommendMultiItem item = new HomeRecommendMultiItem();
        item.setHomeRecommendBean(null);
        item.setItemType(HomeRecommendMultiItem.TYPE_END);
        recommendList.add(item);
        rankingAdapter = new HomeRankingAdapter(recommendList);
        headerRecyclerView.setAdapter(rankingAdapter);
        rankingAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // ClickUtil.isClickAllowed filters out rapid repeat taps. Nothing happens if no
                // RecommendClickListener is set.
                if (ClickUtil.isClickAllowed() && recommendClickListener != null) {
                    // A position equal to the recommendation count is the end marker, so the
                    // listener gets a null bean for it. With 4 beans, taps at 0 to 3 pass beans 0
                    // to 3, and a tap at 4 passes null.
                    if (position == attentionItem.getRecommendList().size()) {
                        recommendClickListener.onRecommendClick(null, position, view);
                    } else {
                        recommendClickListener.onRecommendClick(attentionItem.getRecommendList().get(position), position, view);
                    }
                }
            }
        });
    }

    /**
     * Binds a video-ad row around a NormalGSYVideoPlayer: title, origin, duration, the first focus
     * image as thumbnail, and a player set up for inline play without its own controls. Playback
     * callbacks update the completion overlay ll_ad_complete, the shared videoStarted and
     * orientationUtils fields, and videoListener. mContext must be an Activity for
     * OrientationUtils and a HomeActivity for onPrepared.
     */
    private void bindAdVideo(final BaseViewHolder baseViewHolder, MultiAttentionItem item) {
        final FollowActionListBean followInfoBean = item.getFollowActionListBean();
        // Taps on the cover view go to the adapter's child-click listener.
        baseViewHolder.addOnClickListener(R.id.view_cover);
        if (TextUtils.isEmpty(followInfoBean.getTitle())) {
            baseViewHolder.setGone(R.id.tv_title_ad, false);
        } else {
            baseViewHolder.setGone(R.id.tv_title_ad, true);
            baseViewHolder.setText(R.id.tv_title_ad, followInfoBean.getTitle());
        }

        baseViewHolder.setText(R.id.tv_ad_source, followInfoBean.getOrigin());
        baseViewHolder.setText(R.id.tv_ad_source1, followInfoBean.getOrigin());
        baseViewHolder.setText(R.id.tv_ad_video_time, TimeFormatter.formatDuration(followInfoBean.getVideoDuration(), false));

        final NormalGSYVideoPlayer detailPlayer = (NormalGSYVideoPlayer) baseViewHolder.getView(R.id.video_item_player);
        // The link to the detail page shows only when the ad has an HTML URL.
        if (TextUtils.isEmpty(followInfoBean.getHtmlUrl())) {
            baseViewHolder.setGone(R.id.tv_to_detail, false);
        } else {
            baseViewHolder.setGone(R.id.tv_to_detail, true);
        }
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils((Activity) mContext, detailPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        // System rotation is disabled and any sensor listener is released, so a recycled row
        // starts with no rotation tracking.
        orientationUtils.setRotateWithSystem(false);
        orientationUtils.releaseListener();
        // Reset on every bind. Because the field is shared, binding a second ad row also resets it
        // while the first one plays.
        videoStarted = false;
        if (followInfoBean.getFocusImg() != null && followInfoBean.getFocusImg().size() != 0) {
            String url = followInfoBean.getFocusImg().get(0);
            ImageView imageView = null;
            // The player's own layout is hidden here. restoreVideo shows it again as an offline
            // retry overlay.
            detailPlayer.getLayout().setVisibility(View.GONE);
            if (imageView == null) {
                imageView = (ImageView) baseViewHolder.getView(R.id.imageview);
            }

            // Android throws IllegalStateException when a view that already has a parent is added
            // elsewhere, so the image is detached from the row before the player takes it as its
            // thumbnail view.
            ViewGroup imageParent = (ViewGroup) imageView.getParent();
            if (imageParent != null) {
                imageParent.removeView(imageView);
            }
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, url, imageView, R.mipmap.icon_default_pic);
            detailPlayer.setThumbImageView(imageView);
        }
        // Tapping the bottom bar hides the completion overlay and starts playback through the
        // player's start icon, the same way restoreVideo restarts it.
        baseViewHolder.getView(R.id.ll_ad_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseViewHolder.setGone(R.id.ll_ad_complete, false);
                detailPlayer.clickStartIcon();
            }
        });
        // On mobile data, the confirmation dialog appears only when the player asks for one and
        // the show4G preference is false. Otherwise playback prepares at once.
        detailPlayer.setOnVideo4GListener(new GSYVideoView.OnVideo4GListener() {
            @Override
            public void onVideo4G() {
                boolean isShow4G = PreferenceUtils.getBoolean(mContext, "show4G", false);
                if (detailPlayer.getIsShowDialog() && !isShow4G) {
                    DialogUtils.showMobileDataPlayDialog(mContext, detailPlayer);
                } else {
                    detailPlayer.prepareVideoPlay();
                }
            }
        });

        // The start button, back button, time label, fullscreen button and touch gestures are all
        // turned off. setThumbPlay(true) lets a tap on the thumbnail start playback instead.
        detailPlayer.getStartButton().setVisibility(View.GONE);
        detailPlayer.setThumbPlay(true);
        detailPlayer.setShowBottomShare(false);
        // The video URL is set up with caching on, no cache path and an empty title.
        detailPlayer.setUp(followInfoBean.getVideoUrl(), true, null, "");
        // The layout position and the fixed play tag identify this row's player to
        // GSYVideoManager's list playback handling.
        detailPlayer.setPlayPosition(baseViewHolder.getLayoutPosition());
        // 增加title
        detailPlayer.setIsTouchWiget(false);
        detailPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        detailPlayer.getBackButton().setVisibility(View.GONE);
        detailPlayer.setRotateViewAuto(false);
        // Fullscreen is locked to landscape and not rotated automatically. onQuitFullscreen sets
        // the lock again.
        detailPlayer.setLockLand(true);
        detailPlayer.setPlayTag("TAG");
        detailPlayer.setShowFullAnimation(false);

        detailPlayer.getTvTime().setVisibility(View.GONE);
        detailPlayer.setHideUI();
        detailPlayer.getFullscreenButton().setVisibility(View.GONE);
        detailPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Before any callback fires, the listener is told the video has not started and is given
        // this row's orientation helper and completion overlay.
        videoListener.onFullscreenChanged(detailPlayer, false, orientationUtils, baseViewHolder.getView(R.id.ll_ad_complete));
        detailPlayer.setStandardVideoAllCallBack(new EmptyVideoCallback() {
            @Override
            public void onPrepared(String url, Object... objects) {
                // On prepare, the app's audio service is stopped and its player hidden, and the
                // completion overlay is hidden. The video is muted when it starts inline and keeps
                // sound when it starts in fullscreen.
                super.onPrepared(url, objects);
                detailPlayer.setHideUI();
                mContext.stopService(((HomeActivity) mContext).audioIntent);
                ((HomeActivity) mContext).hideAudioPlayer();
                baseViewHolder.setGone(R.id.ll_ad_complete, false);
                videoStarted = true;
                videoListener.onFullscreenChanged(detailPlayer, videoStarted, orientationUtils, baseViewHolder.getView(R.id.ll_ad_complete));
                if (!detailPlayer.isIfCurrentIsFullscreen()) {
                    GSYVideoManager.instance().setNeedMute(true);
                }
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                // Leaving fullscreen unmutes, locks landscape again and, when offline, keeps the
                // start button hidden.
                super.onQuitFullscreen(url, objects);
                detailPlayer.setLockLand(true);
                GSYVideoManager.instance().setNeedMute(false);
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    detailPlayer.getStartButton().setVisibility(View.GONE);

                }

            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                GSYVideoManager.instance().setNeedMute(false);
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                GSYVideoPlayer videoPlayer = (GSYVideoPlayer) objects[1];
                restoreVideo(detailPlayer);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                // Completion clears videoStarted, shows the completion overlay, leaves window
                // fullscreen if active and releases rotation tracking, and then tells the
                // listener.
                super.onAutoComplete(url, objects);
                videoStarted = false;
                baseViewHolder.setGone(R.id.ll_ad_complete, true);
                if (detailPlayer.isIfCurrentIsFullscreen()) {
                    NormalGSYVideoPlayer.backFromWindowFull(mContext);
                }
                if (orientationUtils != null) {
                    orientationUtils.releaseListener();
                    orientationUtils.setRotateWithSystem(false);
                }
                LogUtils.debug("onAutoComplete:" + videoStarted);
                videoListener.onFullscreenChanged(detailPlayer, videoStarted, orientationUtils, baseViewHolder.getView(R.id.ll_ad_complete));
            }
        });

    }

    /**
     * Offline recovery: all GSY players are released, the thumbnail, title and start button are
     * cleared, and the player's layout is shown as a tap target. A tap hides that layout, shows
     * the title again and starts playback through clickStartIcon. With the network available, the
     * method does nothing.
     */
    private void restoreVideo(final NormalGSYVideoPlayer detailPlayer) {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            //释放所有
            GSYVideoPlayer.releaseAllVideos();
            detailPlayer.clearThumbImageView();
            detailPlayer.getTitleTextView().setVisibility(View.GONE);
            detailPlayer.getStartButton().setVisibility(View.GONE);

            detailPlayer.getLayout().setVisibility(View.VISIBLE);
            detailPlayer.getLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailPlayer.getLayout().setVisibility(View.GONE);
                    detailPlayer.getTitleTextView().setVisibility(View.VISIBLE);
                    detailPlayer.clickStartIcon();
                }
            });
        }
    }

    /**
     * Must run before any ad-video row binds, because bindAdVideo calls the listener without a
     * null check.
     */
    public void setVideoListener(FullscreenListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * recommendBean is null, and position equals the recommendation count, when the end item of
     * the ranking strip is tapped.
     */
    public interface RecommendClickListener {
        void onRecommendClick(HomeRecommendBean recommendBean, int position, View view);
    }

    /**
     * Picks among the gallery, video, single-image, three-image, cover and plain-article groups of
     * the article layout by content type, and style 2 forces the single-image form. Cases 3 and 4
     * fall through when style is 2: a gallery or video with style 2 ends in case 1, which shows
     * the single-image group whatever the image count. Unlike bindArticle, these paths always hide
     * the top and origin labels instead of setting them from hot.
     */
    private void bindNewsByType(final BaseViewHolder baseViewHolder, final FollowActionListBean followActionListBean, int style) {
        String pushTime = TimeFormatter.formatTime(followActionListBean.getCreateTime(), 1) + "";
        switch (followActionListBean.getType()) {
            case 3://图集
                // A gallery with a null focus list breaks out without touching any view group.
                if (style != 2) {
                    if (followActionListBean.getFocusImg() != null) {
                        baseViewHolder.setGone(R.id.rl_video, false)
                                .setGone(R.id.layout_cover, false)
                                .setGone(R.id.ll_pic, false)
                                .setGone(R.id.home_article, false)
                                .setGone(R.id.layout_pic, true)
                                .setGone(R.id.rl_one_pic, false)
                                .setGone(R.id.tv_pic_from, false)
                                .setGone(R.id.tv_pic_tag, followActionListBean.getActivity() == 1);
                        baseViewHolder.setText(R.id.tv_pic_title, followActionListBean.getTitle())
                                .setText(R.id.tv_pic_agree, (followActionListBean.getSupportNumber() == 0) ? "0" : CountFormatter.formatCount(followActionListBean.getSupportNumber()))
                                .setText(R.id.tv_pic_tag, (followActionListBean.getActivity() == 1) ? mContext.getString(R.string.txt_activity) : "")
                                .setGone(R.id.tv_pic_top, false)
                                .setText(R.id.tv_one_count, followActionListBean.getPicCount() + "图");
                        baseViewHolder.setGone(R.id.tv_pic_top, false);
                        if (followActionListBean.getFocusImg() != null && followActionListBean.getFocusImg().size() > 0) {
                            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, followActionListBean.getFocusImg().get(0),
                                    (ImageView) baseViewHolder.getView(R.id.iv_pic_one),
                                    R.mipmap.icon_default_pic);
                        }
                    }
                    break;
                }
                // style为2时按单图样式显示
            case 4://视频
                // Reached directly for videos and by fall-through from case 3 with style 2. With
                // style 2 it falls through again into case 1.
                if (style != 2) {
                    baseViewHolder.setGone(R.id.layout_cover, false)
                            .setGone(R.id.rl_one_pic, false)
                            .setGone(R.id.ll_pic, false)
                            .setGone(R.id.home_article, false)
                            .setGone(R.id.layout_pic, false)
                            .setGone(R.id.tv_video_duration, followActionListBean.getVideoDuration() > 0)
                            .setGone(R.id.rl_video, true)
                            .setGone(R.id.tv_video_top, false)
                            .setGone(R.id.tv_video_tag, followActionListBean.getActivity() == 1)
                            .setText(R.id.tv_video_title, followActionListBean.getTitle())
                            .setText(R.id.tv_video_agree, (followActionListBean.getSupportNumber() == 0) ? "0" : CountFormatter.formatCount(followActionListBean.getSupportNumber()))
                            .setText(R.id.tv_video_tag, (followActionListBean.getActivity() == 1) ? mContext.getString(R.string.txt_activity) : "")
                            .setText(R.id.tv_video_duration, TimeFormatter.formatDuration(followActionListBean.getVideoDuration(), false));
                    RoundedImageView ri_pic_video = (RoundedImageView) baseViewHolder.getView(R.id.ri_pic_video);

                    if (followActionListBean.getFocusImg() != null && followActionListBean.getFocusImg().size() != 0) {
                        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, followActionListBean.getFocusImg().get(0),
                                ri_pic_video,
                                R.mipmap.icon_default_pic);
                    }
                    baseViewHolder.setGone(R.id.tv_video_top, false);
                    break;
                }
            // Reached for articles and for galleries or videos with style 2. Fewer than three
            // images, or style 2, give the single-image group; three or more with another style
            // give the three-image group. A null focus list binds nothing.
            case 1://文章
                if (followActionListBean.getFocusImg() != null) {
                    if (followActionListBean.getFocusImg().size() < 3 || style == 2) {
                        baseViewHolder.setGone(R.id.rl_one_pic, true);
                        baseViewHolder.setGone(R.id.rl_video, false)
                                .setGone(R.id.layout_cover, false)
                                .setGone(R.id.ll_pic, false)
                                .setGone(R.id.home_article, false)
                                .setGone(R.id.layout_pic, false);
                        //图文单图
                        if (followActionListBean.getFocusImg() != null && followActionListBean.getFocusImg().size() > 0) {
                            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, followActionListBean.getFocusImg().get(0),
                                    (ImageView) baseViewHolder.getView(R.id.ri_pic_article),
                                    R.mipmap.icon_default_pic);
                        }
                        final TextView newsTitle = (TextView) baseViewHolder.getView(R.id.tv_title);
                        newsTitle.setText(followActionListBean.getTitle());
                        // Support count and tag go into the views ending in _two when the title
                        // wraps to three or more lines, and into those ending in _one otherwise.
                        // The line count is only known after layout, hence the post.
                        newsTitle.post(new Runnable() {
                            @Override
                            public void run() {
                                if (newsTitle.getLineCount() >= 3) {
                                    baseViewHolder.setGone(R.id.tv_newsfrom_two, false)
                                            .setGone(R.id.tv_tag_two, followActionListBean.getActivity() == 1)
                                            .setText(R.id.tv_newsagree_two, (followActionListBean.getSupportNumber() == 0) ? "0" : CountFormatter.formatCount(followActionListBean.getSupportNumber()))
                                            .setText(R.id.tv_tag_two, (followActionListBean.getActivity() == 1) ? mContext.getString(R.string.txt_activity) : "")
                                            .setGone(R.id.tv_top_two, false);
                                    baseViewHolder.setGone(R.id.tv_top_two, false);
                                } else {
                                    baseViewHolder.setGone(R.id.tv_newsfrom_one, false)
                                            .setGone(R.id.tv_tag_one, followActionListBean.getActivity() == 1)
                                            .setText(R.id.tv_newsagree_one, (followActionListBean.getSupportNumber() == 0) ? "0" : CountFormatter.formatCount(followActionListBean.getSupportNumber()))
                                            .setText(R.id.tv_tag_one, (followActionListBean.getActivity() == 1) ? mContext.getString(R.string.txt_activity) : "")
                                            .setGone(R.id.tv_top_one, false);
                                    baseViewHolder.setGone(R.id.tv_top_one, false);
                                }
                            }
                        });
                    } else {
                        if (followActionListBean.getFocusImg().size() >= 3) {
                            baseViewHolder.setGone(R.id.layout_cover, false)
                                    .setGone(R.id.home_article, false)
                                    .setGone(R.id.ll_pic, true)
                                    .setGone(R.id.rl_video, false)
                                    .setGone(R.id.layout_pic, false)
                                    .setGone(R.id.rl_one_pic, false)
                                    .setGone(R.id.tv_news_from, false)
                                    .setGone(R.id.tv_pic_count, false)
                                    .setGone(R.id.tv_news_tag, followActionListBean.getActivity() == 1);
                            //图文三图
                            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, followActionListBean.getFocusImg().get(0),
                                    (ImageView) baseViewHolder.getView(R.id.ri_pic_first),
                                    R.mipmap.icon_default_pic);
                            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, followActionListBean.getFocusImg().get(1),
                                    (ImageView) baseViewHolder.getView(R.id.ri_pic_second),
                                    R.mipmap.icon_default_pic);
                            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, followActionListBean.getFocusImg().get(2),
                                    (ImageView) baseViewHolder.getView(R.id.ri_pic_third),
                                    R.mipmap.icon_default_pic);
                            baseViewHolder.setText(R.id.tv_news_title, followActionListBean.getTitle())
                                    .setText(R.id.tv_news_agree, (followActionListBean.getSupportNumber() == 0) ? "0" : CountFormatter.formatCount(followActionListBean.getSupportNumber()))
                                    .setText(R.id.tv_news_tag, (followActionListBean.getActivity() == 1) ? mContext.getString(R.string.txt_activity) : "");
                            baseViewHolder.setGone(R.id.tv_news_top, false);
                            baseViewHolder.addOnClickListener(R.id.tv_news_dislike);
                        }
                    }
                }
                break;
            // Cover type 8 shows the cover group with title, magazine number, support count and
            // description. getFocusImg() must not be null, since size() is called on it directly.
            case 8:
                baseViewHolder.setGone(R.id.rl_video, false)
                        .setGone(R.id.rl_one_pic, false)
                        .setGone(R.id.layout_pic, false)
                        .setGone(R.id.ll_pic, false)
                        .setGone(R.id.home_article, false)
                        .setGone(R.id.layout_cover, true);
                baseViewHolder.setText(R.id.tv_title_cover, followActionListBean.getTitle())
                        .setText(R.id.tv_journal, followActionListBean.getMagazineNumber())
                        .setText(R.id.tv_cover_agree, (followActionListBean.getSupportNumber() == 0) ? "0" : CountFormatter.formatCount(followActionListBean.getSupportNumber()))
                        .setText(R.id.tv_content, followActionListBean.getDescribe());
                if (followActionListBean.getFocusImg().size() > 0) {
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, followActionListBean.getFocusImg().get(0),
                            (ImageView) baseViewHolder.getView(R.id.ri_cover),
                            R.mipmap.icon_default_pic);
                }
                break;
            // Any other type, including 2, falls back to the plain article group. The origin view
            // is hidden although its text is still set.
            default:
                baseViewHolder.setGone(R.id.home_article, true)
                        .setGone(R.id.rl_video, false)
                        .setGone(R.id.ll_pic, false)
                        .setGone(R.id.layout_cover, false)
                        .setGone(R.id.rl_one_pic, false)
                        .setGone(R.id.layout_pic, false)
                        .setGone(R.id.tv_article_top, false)
                        .setGone(R.id.tv_article_from, false)
                        .setGone(R.id.tv_article_tag, followActionListBean.getActivity() == 1);
                baseViewHolder.setText(R.id.tv_article_title, followActionListBean.getTitle())
                        .setText(R.id.tv_article_from, followActionListBean.getOrigin())
                        .setText(R.id.tv_article_agree, (followActionListBean.getSupportNumber() == 0) ? "0" : CountFormatter.formatCount(followActionListBean.getSupportNumber()))
                        .setText(R.id.tv_article_tag, (followActionListBean.getActivity() == 1) ? mContext.getString(R.string.txt_activity) : "");
                baseViewHolder.setGone(R.id.tv_article_top, false);
                break;
        }
    }

    /**
     * Header row: the title and image come from the item's TopImage, which must not be null.
     */
    private void bindTopImage(BaseViewHolder helper, MultiAttentionItem item) {
        TopImage topImage = item.getTopImage();
        helper.setText(R.id.tv_top_title, topImage.getTitle());
        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, topImage.getFocusImg(),
                (ImageView) helper.getView(R.id.iv_top_image),
                R.mipmap.icon_default_pic);
    }

    /**
     * Image ad: the title is hidden when empty, the origin goes into tv_ad_time, and the first
     * focus image loads when present. getFocusImg() must not be null.
     */
    private void bindAd(BaseViewHolder baseViewHolder, MultiAttentionItem item) {
        FollowActionListBean followInfoBean = item.getFollowActionListBean();
        if (TextUtils.isEmpty(followInfoBean.getTitle())) {
            baseViewHolder.setGone(R.id.tv_ad_title, false);
        } else {
            baseViewHolder.setGone(R.id.tv_ad_title, true);
            baseViewHolder.setText(R.id.tv_ad_title, followInfoBean.getTitle());
        }

        baseViewHolder.setText(R.id.tv_ad_time, followInfoBean.getOrigin());
        if (followInfoBean.getFocusImg().size() > 0) {
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, followInfoBean.getFocusImg().get(0), (ImageView) baseViewHolder.getView(R.id.iv_ad),
                    R.mipmap.icon_default_pic);
        }
    }

    /**
     * Text-only ad: shows a fixed category label and puts the origin in the time slot.
     */
    private void bindBackAd(BaseViewHolder baseViewHolder, MultiAttentionItem item) {
        FollowActionListBean followInfoBean = item.getFollowActionListBean();
        baseViewHolder.setText(R.id.back_ad_title, followInfoBean.getTitle()).setText(R.id.back_ad_categoryName, "广告").
                setText(R.id.back_ad_time, followInfoBean.getOrigin());
    }

    /**
     * Binds followed articles for TYPE_ARTICLE and TYPE_OTHER: a header with avatar, origin, time
     * and follow state, then the text, single-image, three-image, gallery or video group chosen by
     * content type. Each branch shows its group and hides the other five, so a recycled holder
     * ends with one group visible. A type outside 1 to 4, or type 1 with a null focus list,
     * toggles no group and keeps what the previous row showed.
     */
    private void bindArticle(final BaseViewHolder baseViewHolder, MultiAttentionItem item) {
        if (!ownPage) {
            baseViewHolder.addOnClickListener(R.id.btn_follow);
            bindFollowButton(item.getFollowActionListBean().getAttentionType(), baseViewHolder);
        }
        baseViewHolder.setText(R.id.tv_desc_recommend, ownPage ? "发布了文章" :
                item.getFollowActionListBean().getSignature());
        // Applied after bindFollowButton, so the button stays hidden on the own page and for
        // status 3.
        baseViewHolder.setGone(R.id.btn_follow, !ownPage && item.getFollowActionListBean().getAttentionType() != 3);
        baseViewHolder.addOnClickListener(R.id.rl_attention_hotspot);
        final FollowActionListBean followInfoBean = item.getFollowActionListBean();
        GlideImageLoader.getInstance().loadImage(mContext, followInfoBean.getHeadPic(),
                (ImageView) baseViewHolder.getView(R.id.iv_hotspot_head),
                R.mipmap.icon_head_pic);
        baseViewHolder.setText(R.id.tv_hotspot_name, followInfoBean.getOrigin());
        final String pushTime = TimeFormatter.formatTime(followInfoBean.getCreateTime(), 1) + "";
        baseViewHolder.setText(R.id.tv_news_time, pushTime);
        // Only TYPE_ARTICLE counts as recommend. It feeds the first top-label visibility in each
        // branch, but the hot checks that follow set the final state: hot 1 shows the top text,
        // hot 2 the hot text, and any other value hides the label.
        final boolean isRecommend = item.getItemType() == MultiAttentionItem.TYPE_ARTICLE;
        //文章显示类型多样处理
        switch (followInfoBean.getType()) {
            // Text-only article. Hot 1 or 2 also hides the dislike view; any other hot value
            // leaves dislike to showDislike.
            case 2:
                baseViewHolder.setGone(R.id.home_article, true)
                        .setGone(R.id.rl_video, false)
                        .setGone(R.id.ll_pic, false)
                        .setGone(R.id.layout_cover, false)
                        .setGone(R.id.rl_one_pic, false)
                        .setGone(R.id.layout_pic, false)
                        .setGone(R.id.tv_article_top, isRecommend && followInfoBean.getHot() != 0)
                        .setGone(R.id.tv_article_from, true)
                        .setGone(R.id.tv_article_tag, followInfoBean.getActivity() == 1)
                        .setGone(R.id.tv_article_agree, followInfoBean.getCommentNumber() != 0);
                // The support count is concatenated raw before txt_zan_comment, while the comment
                // count goes through CountFormatter and its label is hidden at zero. The category
                // name is wrapped on both sides by category_tag.
                baseViewHolder.setText(R.id.tv_article_title, followInfoBean.getTitle())
                        .setText(R.id.tv_article_from, followInfoBean.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                        .setText(R.id.tv_article_agree, CountFormatter.formatCount(followInfoBean.getCommentNumber()) + "评论")
                        .setText(R.id.tv_category_no_img, mContext.getString(R.string.category_tag) + followInfoBean.getCategoryName() + mContext.getString(R.string.category_tag))
                        .setText(R.id.tv_article_tag, (followInfoBean.getActivity() == 1) ? mContext.getString(R.string.txt_activity) : "")
                        .setText(R.id.tv_article_time, pushTime);
                if (followInfoBean.getHot() == 1) {
                    baseViewHolder.setGone(R.id.tv_article_top, true)
                            .setGone(R.id.tv_article_dislike, false)
                            .setText(R.id.tv_article_top, mContext.getString(R.string.txt_top));
                } else if (followInfoBean.getHot() == 2) {
                    baseViewHolder.setGone(R.id.tv_article_top, true)
                            .setGone(R.id.tv_article_dislike, false)
                            .setText(R.id.tv_article_top, mContext.getString(R.string.txt_hot));
                } else {
                    baseViewHolder.setGone(R.id.tv_article_top, false)
                            .setGone(R.id.tv_article_dislike, !showDislike);
                }
                baseViewHolder.addOnClickListener(R.id.tv_article_dislike);
                break;
            case 1://文章
                if (followInfoBean.getFocusImg() != null) {
                    // With 0, 1 or 2 images the single-image group is used and only index 0 loads.
                    // Three or more switch to the three-image group, which loads exactly indexes
                    // 0, 1 and 2.
                    if (followInfoBean.getFocusImg().size() < 3) {
                        baseViewHolder.setGone(R.id.rl_video, false)
                                .setGone(R.id.layout_cover, false)
                                .setGone(R.id.ll_pic, false)
                                .setGone(R.id.home_article, false)
                                .setGone(R.id.layout_pic, false)
                                .setGone(R.id.rl_one_pic, true);
                        //图文单图
                        if (followInfoBean.getFocusImg() != null && followInfoBean.getFocusImg().size() > 0) {
                            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, followInfoBean.getFocusImg().get(0),
                                    (ImageView) baseViewHolder.getView(R.id.ri_pic_article),
                                    R.mipmap.icon_default_pic);
                        }
                        final TextView newsTitle = (TextView) baseViewHolder.getView(R.id.tv_title);
                        newsTitle.setText(followInfoBean.getTitle());
                        // After layout, a title of three or more lines puts the meta row in
                        // layout_two and a shorter one in layout_one. The dislike view registered
                        // for clicks matches the row that is shown.
                        newsTitle.post(new Runnable() {
                            @Override
                            public void run() {
                                if (newsTitle.getLineCount() >= 3) {
                                    baseViewHolder.setGone(R.id.layout_one, false)
                                            .setGone(R.id.layout_two, true)
                                            .setGone(R.id.tv_newsfrom_two, true)
                                            .setGone(R.id.tv_newsagree_two, followInfoBean.getCommentNumber() != 0)
                                            .setGone(R.id.tv_tag_two, followInfoBean.getActivity() == 1)
                                            .setText(R.id.tv_category2, mContext.getString(R.string.category_tag) + followInfoBean.getCategoryName() + mContext.getString(R.string.category_tag))
                                            .setText(R.id.tv_newsagree_two, CountFormatter.formatCount(followInfoBean.getCommentNumber()) + "评论")
                                            .setText(R.id.tv_tag_two, (followInfoBean.getActivity() == 1) ? mContext.getString(R.string.txt_activity) : "")
                                            .setText(R.id.tv_newsfrom_two, followInfoBean.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                                            .setGone(R.id.tv_top_two, isRecommend && followInfoBean.getHot() != 0)
                                            .setText(R.id.tv_newstime_two, pushTime);
                                    if (followInfoBean.getHot() == 1) {
                                        baseViewHolder.setGone(R.id.tv_top_two, true)
                                                .setGone(R.id.tv_dislike_two, false)
                                                .setText(R.id.tv_top_two, mContext.getString(R.string.txt_top));
                                    } else if (followInfoBean.getHot() == 2) {
                                        baseViewHolder.setGone(R.id.tv_top_two, true)
                                                .setGone(R.id.tv_dislike_two, false)
                                                .setText(R.id.tv_top_two, mContext.getString(R.string.txt_hot));
                                    } else {
                                        baseViewHolder.setGone(R.id.tv_top_two, false)
                                                .setGone(R.id.tv_dislike_two, !showDislike);
                                    }
                                    baseViewHolder.addOnClickListener(R.id.tv_dislike_two);
                                } else {
                                    baseViewHolder.setGone(R.id.layout_one, true)
                                            .setGone(R.id.layout_two, false)
                                            .setGone(R.id.tv_newsfrom_one, true)
                                            .setGone(R.id.tv_newsagree_one, followInfoBean.getCommentNumber() != 0)
                                            .setGone(R.id.tv_tag_one, followInfoBean.getActivity() == 1)
                                            .setText(R.id.tv_newsagree_one, CountFormatter.formatCount(followInfoBean.getCommentNumber()) + "评论")
                                            .setText(R.id.tv_category_one_img, mContext.getString(R.string.category_tag) + followInfoBean.getCategoryName() + mContext.getString(R.string.category_tag))
                                            .setText(R.id.tv_tag_one, (followInfoBean.getActivity() == 1) ? mContext.getString(R.string.txt_activity) : "")
                                            .setText(R.id.tv_newsfrom_one, followInfoBean.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                                            .setGone(R.id.tv_top_one, isRecommend && followInfoBean.getHot() != 0)
                                            .setText(R.id.tv_newstime_one, pushTime);
                                    if (followInfoBean.getHot() == 1) {
                                        baseViewHolder.setGone(R.id.tv_top_one, true)
                                                .setGone(R.id.tv_dislike_one, false)
                                                .setText(R.id.tv_top_one, mContext.getString(R.string.txt_top));
                                    } else if (followInfoBean.getHot() == 2) {
                                        baseViewHolder.setGone(R.id.tv_top_one, true)
                                                .setGone(R.id.tv_dislike_one, false)
                                                .setText(R.id.tv_top_one, mContext.getString(R.string.txt_hot));
                                    } else {
                                        baseViewHolder.setGone(R.id.tv_top_one, false)
                                                .setGone(R.id.tv_dislike_one, !showDislike);
                                    }
                                    baseViewHolder.addOnClickListener(R.id.tv_dislike_one);
                                }
                            }
                        });
                    } else {
                        if (followInfoBean.getFocusImg().size() >= 3) {
                            baseViewHolder.setGone(R.id.layout_cover, false)
                                    .setGone(R.id.home_article, false)
                                    .setGone(R.id.ll_pic, true)
                                    .setGone(R.id.rl_video, false)
                                    .setGone(R.id.layout_pic, false)
                                    .setGone(R.id.rl_one_pic, false)
                                    .setGone(R.id.tv_news_from, true)
                                    .setGone(R.id.tv_news_top, isRecommend && followInfoBean.getHot() != 0)
                                    .setGone(R.id.tv_pic_count, false)
                                    .setGone(R.id.tv_news_agree, followInfoBean.getCommentNumber() != 0)
                                    .setGone(R.id.tv_news_tag, followInfoBean.getActivity() == 1);
                            //图文三图
                            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, followInfoBean.getFocusImg().get(0),
                                    (ImageView) baseViewHolder.getView(R.id.ri_pic_first),
                                    R.mipmap.icon_default_pic);
                            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, followInfoBean.getFocusImg().get(1),
                                    (ImageView) baseViewHolder.getView(R.id.ri_pic_second),
                                    R.mipmap.icon_default_pic);
                            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, followInfoBean.getFocusImg().get(2),
                                    (ImageView) baseViewHolder.getView(R.id.ri_pic_third),
                                    R.mipmap.icon_default_pic);
                            baseViewHolder.setText(R.id.tv_news_title, followInfoBean.getTitle())
                                    .setText(R.id.tv_news_from, followInfoBean.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                                    .setText(R.id.tv_news_agree, CountFormatter.formatCount(followInfoBean.getCommentNumber()) + "评论")
                                    .setText(R.id.tv_category_three, mContext.getString(R.string.category_tag) + followInfoBean.getCategoryName() + mContext.getString(R.string.category_tag))
                                    .setText(R.id.tv_news_tag, (followInfoBean.getActivity() == 1) ? mContext.getString(R.string.txt_activity) : "")
                                    .setText(R.id.tv_news_time, pushTime);
                            if (followInfoBean.getHot() == 1) {
                                baseViewHolder.setGone(R.id.tv_news_top, true)
                                        .setGone(R.id.tv_news_dislike, false)
                                        .setText(R.id.tv_news_top, mContext.getString(R.string.txt_top));
                            } else if (followInfoBean.getHot() == 2) {
                                baseViewHolder.setGone(R.id.tv_news_top, true)
                                        .setGone(R.id.tv_news_dislike, false)
                                        .setText(R.id.tv_news_top, mContext.getString(R.string.txt_hot));
                            } else {
                                baseViewHolder.setGone(R.id.tv_news_top, false)
                                        .setGone(R.id.tv_news_dislike, !showDislike);
                            }
                            baseViewHolder.addOnClickListener(R.id.tv_news_dislike);
                        }
                    }
                }
                break;
            case 3://图集
                // Gallery group: the origin and picture count are shown, and the comment label is
                // hidden at zero. A null focus list binds nothing.
                if (followInfoBean.getFocusImg() != null) {
                    baseViewHolder.setGone(R.id.rl_video, false)
                            .setGone(R.id.layout_cover, false)
                            .setGone(R.id.ll_pic, false)
                            .setGone(R.id.home_article, false)
                            .setGone(R.id.layout_pic, true)
                            .setGone(R.id.rl_one_pic, false)
                            .setGone(R.id.tv_pic_from, true)
                            .setGone(R.id.tv_pic_agree, followInfoBean.getCommentNumber() != 0)
                            .setGone(R.id.tv_pic_tag, followInfoBean.getActivity() == 1);
                    baseViewHolder.setText(R.id.tv_pic_title, followInfoBean.getTitle())
                            .setText(R.id.tv_pic_agree, CountFormatter.formatCount(followInfoBean.getCommentNumber()) + "评论")
                            .setText(R.id.tv_pic_tag, (followInfoBean.getActivity() == 1) ? mContext.getString(R.string.txt_activity) : "")
                            .setText(R.id.tv_pic_from, followInfoBean.getOrigin())
                            .setGone(R.id.tv_pic_top, isRecommend && followInfoBean.getHot() != 0)
                            .setText(R.id.tv_one_count, followInfoBean.getPicCount() + "图")
                            .setText(R.id.tv_pic_time, pushTime);
                    if (followInfoBean.getHot() == 1) {
                        baseViewHolder.setGone(R.id.tv_pic_top, true)
                                .setGone(R.id.tv_pic_dislike, false)
                                .setText(R.id.tv_pic_top, mContext.getString(R.string.txt_top));
                    } else if (followInfoBean.getHot() == 2) {
                        baseViewHolder.setGone(R.id.tv_pic_top, true)
                                .setGone(R.id.tv_pic_dislike, false)
                                .setText(R.id.tv_pic_top, mContext.getString(R.string.txt_hot));
                    } else {
                        baseViewHolder.setGone(R.id.tv_pic_top, false)
                                .setGone(R.id.tv_pic_dislike, !showDislike);
                    }
                    if (followInfoBean.getFocusImg() != null && followInfoBean.getFocusImg().size() > 0) {
                        GlideImageLoader.getInstance().loadImageCenterCrop(mContext, followInfoBean.getFocusImg().get(0),
                                (ImageView) baseViewHolder.getView(R.id.iv_pic_one),
                                R.mipmap.icon_default_pic);
                    }
                    baseViewHolder.addOnClickListener(R.id.tv_pic_dislike);
                }
                break;
            // Video group: the duration label shows only when the duration is positive, and the
            // comment label takes its suffix from the pinglun string resource.
            case 4://视频
                baseViewHolder.setGone(R.id.layout_cover, false)
                        .setGone(R.id.rl_one_pic, false)
                        .setGone(R.id.ll_pic, false)
                        .setGone(R.id.home_article, false)
                        .setGone(R.id.layout_pic, false)
                        .setGone(R.id.tv_video_duration, followInfoBean.getVideoDuration() > 0)
                        .setGone(R.id.rl_video, true)
                        .setGone(R.id.tv_video_top, isRecommend && followInfoBean.getHot() != 0)
                        .setGone(R.id.tv_video_agree, followInfoBean.getCommentNumber() != 0)
                        .setGone(R.id.tv_video_tag, followInfoBean.getActivity() == 1);
                baseViewHolder.setText(R.id.tv_video_title, followInfoBean.getTitle())
                        .setText(R.id.tv_video_origin, followInfoBean.getSupportNumber() + mContext.getString(R.string.txt_zan_comment))
                        .setText(R.id.tv_video_agree, CountFormatter.formatCount(followInfoBean.getCommentNumber()) + mContext.getString(R.string.pinglun))
                        .setText(R.id.tv_category_video, mContext.getString(R.string.category_tag) + followInfoBean.getCategoryName() + mContext.getString(R.string.category_tag))
                        .setText(R.id.tv_video_tag, (followInfoBean.getActivity() == 1) ? mContext.getString(R.string.txt_activity) : "")
                        .setText(R.id.tv_video_duration, TimeFormatter.formatDuration(followInfoBean.getVideoDuration(), false));
                RoundedImageView ri_pic_video = (RoundedImageView) baseViewHolder.getView(R.id.ri_pic_video);

                if (followInfoBean.getFocusImg() != null && followInfoBean.getFocusImg().size() != 0) {
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, followInfoBean.getFocusImg().get(0),
                            ri_pic_video,
                            R.mipmap.icon_default_pic);
                }
                if (followInfoBean.getHot() == 1) {
                    baseViewHolder.setGone(R.id.tv_video_top, true)
                            .setGone(R.id.tv_video_dislike, false)
                            .setText(R.id.tv_video_top, mContext.getString(R.string.txt_top));
                } else if (followInfoBean.getHot() == 2) {
                    baseViewHolder.setGone(R.id.tv_video_top, true)
                            .setGone(R.id.tv_video_dislike, false)
                            .setText(R.id.tv_video_top, mContext.getString(R.string.txt_hot));
                } else {
                    baseViewHolder.setGone(R.id.tv_video_top, false)
                            .setGone(R.id.tv_video_dislike, !showDislike);
                }
                baseViewHolder.addOnClickListener(R.id.tv_video_dislike);
                break;
        }
    }

    /**
     * Binds a picture post row. Unlike bindArticle, it shows the support count rather than the
     * comment count, and outside compact mode it makes the like label tappable with an icon chosen
     * by isSupport.
     */
    private void bindPicArticle(BaseViewHolder holder, MultiAttentionItem item) {
        FollowActionListBean followInfoBean = item.getFollowActionListBean();
        // The like label is hidden when support is zero, although its text is still set to the
        // fixed label used for zero.
        holder.setGone(R.id.tv_pic_dislike, !showDislike)
                .setGone(R.id.tv_pic_agree, followInfoBean.getSupportNumber() > 0)
                .setGone(R.id.tv_pic_tag, followInfoBean.getActivity() == 1)
                .setText(R.id.tv_pic_title, followInfoBean.getTitle())
                .setText(R.id.tv_pic_from, followInfoBean.getOrigin())
                .setText(R.id.tv_one_count, followInfoBean.getPicCount() + "图")
                .setText(R.id.tv_pic_time, TimeFormatter.formatTime(followInfoBean.getCreateTime(), 1))
                .setText(R.id.tv_pic_agree, (followInfoBean.getSupportNumber() == 0) ? "赞" : CountFormatter.formatCount(followInfoBean.getSupportNumber()))
                .setText(R.id.tv_pic_tag, (followInfoBean.getActivity() == 1) ? mContext.getString(R.string.txt_activity) : "");
        // Compact mode leaves the like icon unset and skips the child-click registration, so taps
        // on likes are not forwarded there.
        if (!compactMode) {
            TextView supportView = holder.getView(R.id.tv_pic_agree);
            if (followInfoBean.isSupport()) {
                supportView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_home_agree_selected), null, null, null);
                // Both states use a padding of 12 pixels between the icon and the count.
                supportView.setCompoundDrawablePadding(12);
            } else {
                supportView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_home_agree_gray), null, null, null);
                supportView.setCompoundDrawablePadding(12);
            }
            holder.addOnClickListener(R.id.tv_pic_agree);
        }
        if (followInfoBean.getFocusImg() != null && followInfoBean.getFocusImg().size() > 0) {
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, followInfoBean.getFocusImg().get(0),
                    (ImageView) holder.getView(R.id.iv_pic_one),
                    R.mipmap.icon_default_pic);
        }
        // The dislike view is registered even when showDislike keeps it hidden.
        holder.addOnClickListener(R.id.tv_pic_dislike);
    }
}
