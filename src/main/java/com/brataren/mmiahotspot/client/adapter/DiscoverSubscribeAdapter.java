/*
 * Binds each article in a subscription feed: an optional source header, praise and comment counts,
 * images, title and description. Images are capped at nine and shown either as one sized big image
 * or as a three-column nested grid driven by HotDiscoverImageAdapter. Title and description are
 * first set with no line limit, then a posted runnable reads the laid-out line count to decide
 * whether to show a collapse control before clamping to five lines. With a theme name, the title
 * becomes a spannable with two clickable parts: the theme part opens theme info and the rest opens
 * the article detail.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.DiscoverImageMultiItem;
import com.brataren.mmiahotspot.bean.HotDiscoveryList;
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

public class DiscoverSubscribeAdapter extends BaseQuickAdapter<HotDiscoveryList, BaseViewHolder> {
    public DiscoverSubscribeAdapter(@LayoutRes int layoutResId, @Nullable List<HotDiscoveryList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotDiscoveryList item) {
        bindSubscribe(helper, item);
    }

    protected void bindSubscribe(final BaseViewHolder holder, final HotDiscoveryList bean) {
        // The library's setGone shows a view when the flag is true and hides it otherwise, so
        // location and description disappear when their text is empty.
        holder.setGone(R.id.tv_location, StringUtil.isNotEmpty(bean.getPosition()))
                .setGone(R.id.tv_desc, StringUtil.isNotEmpty(bean.getDescribe()))
                .setText(R.id.tv_comment, bean.getCommentNumber())
                .setText(R.id.tv_location, bean.getPosition())
                .setText(R.id.tv_praise, String.valueOf(bean.getSupportNumber()));

        if (bean.isSupport()) {
            holder.setImageResource(R.id.iv_like, R.mipmap.icon_home_agree_selected);

        } else {
            holder.setImageResource(R.id.iv_like, R.mipmap.icon_support);
        }

        int size;
        final List<DiscoverImageMultiItem> imageItems = new ArrayList<>();
        if (bean.getArticleFocusImgs() != null) {
            // At most nine image URLs are used; a post with twelve images produces nine items.
            size = bean.getArticleFocusImgs().size() > 9 ? 9 : bean.getArticleFocusImgs().size();
            for (int j = 0; j < size; j++) {
                DiscoverImageMultiItem item = new DiscoverImageMultiItem();
                // Indexes 0 to 7 get type 0 and only the ninth item, index 8, gets type 1; every
                // item also carries the post's total picture count.
                item.setItemType(j < 8 ? 0 : 1);
                item.setPicUrl(bean.getArticleFocusImgs().get(j));
                item.setPicCount(bean.getPicCount());
                imageItems.add(item);
            }
        }

        // A non-empty origin shows the header with avatar, source name and creation time formatted
        // with TimeFormatter style 1; otherwise the whole header is hidden.
        if (StringUtil.isNotEmpty(bean.getOrigin())) {
            holder.setGone(R.id.rl_header, true);
            GlideImageLoader.getInstance().loadImage(mContext, bean.getUserHeadPicture(), (ImageView) holder.getView(R.id.img_t), R.mipmap.icon_head_pic);
            holder.setText(R.id.tv_name, bean.getOrigin()).setText(R.id.tv_time, TimeFormatter.formatTime(bean.getCreateTime(), 1));
        } else {
            holder.setGone(R.id.rl_header, false);
        }
        // Exactly one image uses the big image view; zero images or two or more use the grid, so a
        // post with no images gets a grid with an empty adapter.
        if (imageItems.size() == 1) {
            holder.setGone(R.id.item_recyclerview, false)
                    .setGone(R.id.bigImage, true);
            ImageView subscribeBigImg = holder.getView(R.id.bigImage);
            ViewGroup.LayoutParams subscribeLp = subscribeBigImg.getLayoutParams();
            // CountFormatter.getImageSize turns the post's reported width and height into a
            // two-element array, index 0 the width and index 1 the height, applied before loading.
            int[] imageSize = CountFormatter.getImageSize(bean.getImgWidth(), bean.getImgHeight());
            subscribeLp.width = imageSize[0];
            subscribeLp.height = imageSize[1];
            subscribeBigImg.setLayoutParams(subscribeLp);

            // The URL in the default view tag skips reloading when a recycled big image is bound
            // to the same URL again; otherwise it loads with center crop and records the new URL.
            if (imageItems.get(0).getPicUrl().equals(subscribeBigImg.getTag())) {
                //不加载

            } else {
                subscribeBigImg.setTag(null);
                subscribeBigImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideImageLoader.getInstance().loadImageCircle(mContext, imageItems.get(0).getPicUrl(), subscribeBigImg, R.mipmap.icon_default_pic);
                subscribeBigImg.setTag(imageItems.get(0).getPicUrl());
            }

        } else {
            holder.setGone(R.id.item_recyclerview, true)
                    .setGone(R.id.bigImage, false);
            //gridview
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            RecyclerView item_recyclerview = holder.getView(R.id.item_recyclerview);
            item_recyclerview.setLayoutManager(manager);
            HotDiscoverImageAdapter adapter = new HotDiscoverImageAdapter(imageItems, bean.getArticleId(), true, bean.getCallback());
            adapter.setDetailMode(false);
            item_recyclerview.setAdapter(adapter);
        }

        final TextView title = holder.getView(R.id.tv_title);
        // Resetting to unlimited lines before setting text lets the posted runnable count the full
        // title instead of the five-line clamp left by a recycled row.
        title.setMaxLines(Integer.MAX_VALUE);
        if (StringUtil.isEmpty(bean.getThemeName())) {
            title.setText(bean.getTitle());
            // The runnable runs after layout, when getLineCount is valid; the collapse control is
            // shown only for titles longer than five lines.
            title.post(new Runnable() {
                @Override
                public void run() {
                    holder.setGone(R.id.tv_title_collapse, title.getLineCount() > 5);
                    title.setMaxLines(5);
                    title.setEllipsize(TextUtils.TruncateAt.END);

                }
            });
            // Without a theme, a tap anywhere on the title opens the article detail with an empty
            // "detail" extra.
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = SubjectDetailActivity.createIntent(mContext, bean.getArticleId(), bean.getCallback());
                    intent.putExtra("detail", "");
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Two spaces separate theme name and title, which is why the title span below starts
            // at the theme name length plus 2.
            title.setText(bean.getThemeName() + "  " + bean.getTitle());
            title.post(new Runnable() {
                @Override
                public void run() {
                    holder.setGone(R.id.tv_title_collapse, title.getLineCount() > 5);
                    String text;
                    if (title.getLineCount() > 5) {
                        // Over five lines, the text is cut at the end of the fifth line (index 4)
                        // minus three characters and "..." is appended: a line end of 120 keeps
                        // 117 characters plus "...", so the length stays 120 and the span bounds
                        // fit.
                        int index = title.getLayout().getLineEnd(4);
                        text = title.getText().subSequence(0, index - 3) + "...";
                    } else {
                        text = title.getText().toString();
                    }

                    SpannableString ss = new SpannableString(text);
                    // The theme part opens the theme info screen only when a theme id is present,
                    // drawn in blue without underline.
                    ClickableSpan themeSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (StringUtil.isNotEmpty(bean.getThemeId())) {
                                mContext.startActivity(SubjectInfoActivity.createIntent(mContext, bean.getThemeId()));
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R.color.color_426FCB));
                            ds.setUnderlineText(false);
                        }
                    };
                    // The title part opens the article detail, drawn in the dark text colour
                    // without underline.
                    ClickableSpan titleSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = SubjectDetailActivity.createIntent(mContext, bean.getArticleId(), bean.getCallback());
                            intent.putExtra("detail", "");
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R.color.color_151515));
                            ds.setUnderlineText(false);
                        }
                    };
                    // The theme span covers [0, theme name length) and the title span starts after
                    // the two spaces and runs to the end of the possibly shortened text.
                    ss.setSpan(themeSpan, 0, bean.getThemeName().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(titleSpan, bean.getThemeName().length() + 2, text.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title.setText(ss);
                    // Without LinkMovementMethod the TextView does not pass taps to the clickable
                    // spans.
                    title.setMovementMethod(LinkMovementMethod.getInstance());
                    title.setMaxLines(5);
                    title.setEllipsize(TextUtils.TruncateAt.END);
                }
            });
        }

        final TextView desc = holder.getView(R.id.tv_desc);
        // The description follows the same measure-then-clamp sequence as the title, showing its
        // collapse control only past five lines.
        desc.setMaxLines(Integer.MAX_VALUE);
        desc.setText(bean.getDescribe());
        desc.post(new Runnable() {
            @Override
            public void run() {
                holder.setGone(R.id.tv_desc_collapse, desc.getLineCount() > 5);
                desc.setMaxLines(5);
                desc.setEllipsize(TextUtils.TruncateAt.END);
            }
        });

        // All these child views report taps through the adapter's child-click listener, which
        // tells them apart by view id.
        holder.addOnClickListener(R.id.tv_desc_collapse)
                .addOnClickListener(R.id.tv_title_collapse)
                .addOnClickListener(R.id.tv_desc)
                .addOnClickListener(R.id.rl_header)
                .addOnClickListener(R.id.ll_subject)
                .addOnClickListener(R.id.ll_praise)
                .addOnClickListener(R.id.ll_comment)
                .addOnClickListener(R.id.ll_share)
                .addOnClickListener(R.id.bigImage);
    }
}
