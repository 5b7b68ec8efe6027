/*
 * Renders a theme's article feed with two row types: type 1 is a header built from the values
 * passed to setHeaderData, and type 0 is an article card. Each ThemeContent's item type selects
 * the layout registered in the constructor, and convert hands every row to bindContent, which
 * switches on that type. A card shows the author, location, praise and comment counts, then either
 * one resized big image or a three-column grid of up to nine thumbnails. The title and description
 * are measured after layout and clipped to five lines. Call setHeaderData before rows bind,
 * because both the header row and the card title prefix read its fields.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.DiscoverImageMultiItem;
import com.brataren.mmiahotspot.bean.ThemeContent;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.SubjectDetailActivity;
import com.brataren.mmiahotspot.client.activity.SubjectInfoActivity;
import android.support.v7.widget.GridLayoutManager;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class SubjectInfoAdapter extends BaseMultiItemQuickAdapter<ThemeContent, BaseViewHolder> {

    /**
     * Passed to the thumbnail grid adapter and to the detail intent; it stays null until
     * setHeaderData runs.
     */
    private CallBackBean callBack;

    public SubjectInfoAdapter(@Nullable List<ThemeContent> data) {
        super(data);
        addItemType(0, R.layout.item_subject_info);
        addItemType(1, R.layout.item_subject_info_header);
    }

    /**
     * When this is empty, card titles are plain text. Otherwise each title starts with this tag as
     * a clickable link.
     */
    private String tag;
    private String describe;
    private String imageUrl;

    /**
     * Only stores the values and does not notify the adapter, so rows that are already bound keep
     * the old values until they rebind.
     */
    public void setHeaderData(String tag, String describe, String imageUrl, CallBackBean callBack) {
        this.tag = tag;
        this.describe = describe;
        this.imageUrl = imageUrl;
        this.callBack = callBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, ThemeContent item) {
        bindContent(helper, item);
    }


    protected void bindContent(final BaseViewHolder holder, final ThemeContent content) {
        switch (holder.getItemViewType()) {
            // Article card. setGone(id, true) shows a view and false hides it, so location and
            // description disappear when they are empty. A support count of zero shows a fixed
            // label instead of "0".
            case 0:
                //评论数
                holder.setGone(R.id.tv_location, StringUtil.isNotEmpty(content.getPosition()))
                        .setGone(R.id.tv_desc, StringUtil.isNotEmpty(content.getDescribe()))
                        .setText(R.id.tv_comment, content.getCommentNumber())
                        .setText(R.id.tv_location, content.getPosition())
                        .setText(R.id.tv_praise, content.getSupportNumber() == 0 ? "赞" : String.valueOf(content.getSupportNumber()));
                //点赞
                if (content.isSupport()) {
                    holder.setImageResource(R.id.iv_like, R.mipmap.icon_home_agree_selected);
                } else {
                    holder.setImageResource(R.id.iv_like, R.mipmap.icon_support);
                }
                // Thumbnail items for the grid, built fresh on every bind.
                List<DiscoverImageMultiItem> data = new ArrayList<>();
                if (content.getArticleFocusImgs() != null) {
                    // At most nine thumbnails are shown. With 12 images, indices 0 to 7 get type 0
                    // and index 8 gets type 1. Every item carries the total picCount.
                    int thumbnailCount = content.getArticleFocusImgs().size() > 9 ? 9 : content.getArticleFocusImgs().size();
                    for (int i = 0; i < thumbnailCount; i++) {
                        DiscoverImageMultiItem item = new DiscoverImageMultiItem();
                        item.setItemType(i < 8 ? 0 : 1);
                        item.setPicUrl(content.getArticleFocusImgs().get(i));
                        item.setPicCount(content.getPicCount());
                        data.add(item);
                    }
                }
                // The author header appears only when both the origin name and the avatar URL are
                // non-empty.
                if (StringUtil.isNotEmpty(content.getOrigin()) && StringUtil.isNotEmpty(content.getUserHeadPicture())) {
                    holder.setGone(R.id.rl_header, true);
                    GlideImageLoader.getInstance().loadImage(mContext, content.getUserHeadPicture(), (ImageView) holder.getView(R.id.img_t), R.mipmap.icon_head_pic);
                    holder.setText(R.id.tv_name, content.getOrigin()).setText(R.id.tv_time, TimeFormatter.formatTime(content.getCreateTime(), 1));
                } else {
                    holder.setGone(R.id.rl_header, false);
                }
                // Exactly one image uses the big single view. Zero images or several images use
                // the grid branch, and with zero images the grid gets an empty adapter.
                if (data.size() == 1) {
                    holder.setGone(R.id.item_recyclerview, false).setGone(R.id.bigImage, true);
                    ImageView bigImageview = holder.getView(R.id.bigImage);
                    ViewGroup.LayoutParams para = bigImageview.getLayoutParams();
                    // The size pair derived from the content's image width and height replaces the
                    // view's layout size before the load, so the resized load uses the same
                    // dimensions.
                    int[] dimen = CountFormatter.getImageSize(content.getImgWidth(), content.getImgHeight());
                    para.width = dimen[0];
                    para.height = dimen[1];
                    bigImageview.setLayoutParams(para);
                    // Skips reloading when the recycled view already shows this URL. The tag is
                    // cleared before the load and set to the URL afterwards, so the next bind
                    // compares against the URL just requested.
                    if (!data.get(0).getPicUrl().equals(bigImageview.getTag())) {
                        bigImageview.setTag(null);
                        GlideImageLoader.getInstance().loadImageResized(mContext, data.get(0).getPicUrl(), bigImageview, R.mipmap.icon_default_pic, para.width, para.height);
                        bigImageview.setTag(data.get(0).getPicUrl());
                    }
                } else {
                    holder.setGone(R.id.item_recyclerview, true).setGone(R.id.bigImage, false);
                    // A new three-column layout manager and adapter are attached on each bind,
                    // replacing whatever the recycled view held.
                    GridLayoutManager manager = new GridLayoutManager(mContext, 3);
                    RecyclerView itemRecyclerView = holder.getView(R.id.item_recyclerview);
                    itemRecyclerView.setLayoutManager(manager);
                    itemRecyclerView.setAdapter(new HotDiscoverImageAdapter(data, content.getArticleId(), true, callBack));
                }
                final TextView title = holder.getView(R.id.tv_title);
                // Resets the limit so the posted runnable measures the full line count. A recycled
                // view still capped at five lines would never report more than five, and the
                // collapse toggle would stay hidden.
                title.setMaxLines(Integer.MAX_VALUE);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the article detail with its id and the shared callBack, plus a
                        // "detail" extra holding an empty string.
                        Intent intent = SubjectDetailActivity.createIntent(mContext, content.getArticleId(), callBack);
                        intent.putExtra("detail", "");
                        mContext.startActivity(intent);
                    }
                });
                if (StringUtil.isEmpty(tag)) {
                    title.setText(content.getTitle());
                    // Runs after layout so getLineCount is valid. The collapse toggle shows only
                    // above five lines, and the title is then capped at five lines with an end
                    // ellipsis.
                    title.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.setGone(R.id.tv_title_collapse, title.getLineCount() > 5);
                            title.setMaxLines(5);
                            title.setEllipsize(TextUtils.TruncateAt.END);
                        }
                    });
                } else {
                    // The two spaces here match the tag.length() + 2 start of the colour span
                    // further down.
                    title.setText(tag + "  " + content.getTitle());
                    title.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.setGone(R.id.tv_title_collapse, title.getLineCount() > 5);
                            String shownTitle;
                            if (title.getLineCount() > 5) {
                                // getLineEnd(4) is the character offset where the fifth line ends.
                                // If it is 120, the first 117 characters are kept and "..." is
                                // appended, so the marker fits inside five lines.
                                int offset = title.getLayout().getLineEnd(4);
                                shownTitle = title.getText().subSequence(0, offset - 3) + "...";
                            } else {
                                shownTitle = title.getText().toString();
                            }
                            SpannableString spannableStr = new SpannableString(shownTitle);
                            // Covers only the tag characters. A tap opens the info screen for the
                            // content's theme id, guarded by a check that the article id is
                            // non-empty.
                            spannableStr.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (StringUtil.isNotEmpty(content.getArticleId())) {
                                        mContext.startActivity(SubjectInfoActivity.createIntent(mContext, content.getThemeId()));
                                    }
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(mContext.getResources().getColor(R.color.color_426FCB));
                                    ds.setUnderlineText(false);    //去掉下划线
                                }
                            }, 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Colours the text after the tag and its two separating spaces,
                            // through to the end of the shown string.
                            spannableStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_151515)), tag.length() + 2, shownTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            title.setText(spannableStr);
                            // Without LinkMovementMethod the ClickableSpan would receive no taps.
                            title.setMovementMethod(LinkMovementMethod.getInstance());
                            title.setMaxLines(5);
                            title.setEllipsize(TextUtils.TruncateAt.END);
                        }
                    });
                }
                // The description uses the same order as the title: show it unbounded, measure
                // after layout, then cap it at five lines and toggle its collapse view.
                final TextView desc = holder.getView(R.id.tv_desc);
                desc.setMaxLines(Integer.MAX_VALUE);
                desc.setText(content.getDescribe());
                desc.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.setGone(R.id.tv_desc_collapse, desc.getLineCount() > 5);
                        desc.setMaxLines(5);
                        desc.setEllipsize(TextUtils.TruncateAt.END);
                    }
                });
                // Taps on these child views go to the adapter's item child click listener instead
                // of being handled here.
                holder.addOnClickListener(R.id.tv_desc).addOnClickListener(R.id.tv_desc_collapse)
                        .addOnClickListener(R.id.tv_title_collapse).addOnClickListener(R.id.ll_subject)
                        .addOnClickListener(R.id.ll_praise).addOnClickListener(R.id.ll_comment)
                        .addOnClickListener(R.id.ll_share).addOnClickListener(R.id.rl_header).addOnClickListener(R.id.bigImage);
                break;
            // Header row. It shows null values if setHeaderData has not run before binding.
            case 1:
                holder.setText(R.id.tv_tag, tag);
                holder.setText(R.id.tv_describe, describe);
                GlideImageLoader.getInstance().loadImage(mContext, imageUrl, (ImageView) holder.getView(R.id.image), R.mipmap.icon_head_pic);
                break;
        }
    }
}
