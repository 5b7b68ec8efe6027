/*
 * Binds a feed list with three row kinds: a header with a notice and a publish-or-login button, a
 * discussion row holding a horizontal list of discussion cards, and a post row. A post row shows
 * an optional author header, one large image or a three-column image grid, a title and a
 * description clamped to five lines, and action buttons. The constructor maps each item type to a
 * layout, and convert routes each row to one binder by its view type. Line counts for the title
 * and description exist only after layout, so posted runnables measure them, show or hide the
 * collapse markers, and then clamp the text. Most buttons are only registered as child clicks,
 * which the adapter's item-child listener receives.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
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
import com.brataren.mmiahotspot.bean.DiscoverImageMultiItem;
import com.brataren.mmiahotspot.bean.SubjectMultiItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.SubjectDetailActivity;
import com.brataren.mmiahotspot.client.activity.SubjectInfoActivity;
import com.brataren.mmiahotspot.client.activity.discuss.DiscussDetailActivity;
import com.brataren.mmiahotspot.client.adapter.discuss.DiscussHAdapter;
import android.support.v7.widget.GridLayoutManager;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class HotDiscoverAdapter extends BaseMultiItemQuickAdapter<SubjectMultiItem, BaseViewHolder> {

    /**
     * Set once in the constructor and used to start activities, load images and resolve colors
     * inside bind code and click callbacks.
     */
    private Context context;

    /**
     * The list may be null. Each item's type must be one of the three registered below, because
     * convertItem only binds those view types.
     */
    public HotDiscoverAdapter(Context context, @Nullable List<SubjectMultiItem> data) {
        super(data);
        this.context = context;
        // Type-to-layout mapping; helper.getItemViewType() in convertItem returns these same
        // constants, so the switch and this mapping must stay in step.
        addItemType(SubjectMultiItem.TYPE_DISCUSS, R.layout.item_discover_discuss);
        addItemType(SubjectMultiItem.TYPE_HEADER, R.layout.fragment_discover_subject_header);
        addItemType(SubjectMultiItem.TYPE_CONTENT, R.layout.item_hot_discover);

    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectMultiItem item) {
        convertItem(helper,item);
    }

    /**
     * An item whose type matches none of the cases is left unbound and keeps whatever the recycled
     * holder showed before.
     */
    protected void convertItem(BaseViewHolder helper, SubjectMultiItem item) {
        switch (helper.getItemViewType()) {
            case SubjectMultiItem.TYPE_HEADER:
                bindHeaderItem(helper, item);
                break;
            case SubjectMultiItem.TYPE_CONTENT:
                bindHotDiscoverItem(helper, item);
                break;
            case SubjectMultiItem.TYPE_DISCUSS:
                bindDiscussItem(helper, item);
                break;
        }
    }

    /**
     * A new layout manager and a new DiscussHAdapter are made on every bind, so a recycled holder
     * never keeps the previous row's discussion cards.
     */
    private void bindDiscussItem(BaseViewHolder helper, SubjectMultiItem item) {
        helper.addOnClickListener(R.id.bt_to_discuss);
        RecyclerView rv = helper.getView(R.id.rv_discuss);
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(layoutManager);
        DiscussHAdapter adapter=new DiscussHAdapter(R.layout.item_discover_discuss_discuss,item.getDiscussBeans());
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes item.getDiscussBeans(), the same list that was handed to
                // DiscussHAdapter, so the tapped card and the opened article match.
                context.startActivity(DiscussDetailActivity.newIntent(context,item.getDiscussBeans().get(position).getArticleId()));
            }
        });
    }

    private void bindHeaderItem(BaseViewHolder helper, SubjectMultiItem item) {
        // The publish button only registers a child click; what it does is left to whoever listens
        // for item-child clicks on this adapter.
        helper.setText(R.id.tv_header,item.getLoginNotice())
                .setText(R.id.btn_publish, item.getPublishOrLogin());
        helper.addOnClickListener(R.id.btn_publish);
    }

    private void bindHotDiscoverItem(BaseViewHolder helper, SubjectMultiItem item) {
        // BaseViewHolder.setGone(id, visible) shows the view when the flag is true. Location and
        // description appear only when non-empty, and a like count of 0 shows a fixed text label
        // instead of the number.
        helper.setGone(R.id.tv_location, StringUtil.isNotEmpty(item.getHotDiscoveryList().getPosition()))
                .setGone(R.id.tv_desc, StringUtil.isNotEmpty(item.getHotDiscoveryList().getDescribe()))
                .setText(R.id.tv_comment, item.getHotDiscoveryList().getCommentNumber())
                .setText(R.id.tv_location, item.getHotDiscoveryList().getPosition())
                .setText(R.id.tv_praise, item.getHotDiscoveryList().getSupportNumber() == 0 ? "赞" : String.valueOf(item.getHotDiscoveryList().getSupportNumber()));
        // Selected icon when the current post is marked as supported, plain icon otherwise; both
        // branches set it, so recycled rows don't keep a stale icon.
        if (item.getHotDiscoveryList().isSupport()) {
            helper.setImageResource(R.id.iv_like, R.mipmap.icon_home_agree_selected);
        } else {
            helper.setImageResource(R.id.iv_like, R.mipmap.icon_support);
        }
        List<DiscoverImageMultiItem> items = new ArrayList<>();
        if (item.getHotDiscoveryList().getArticleFocusImgs() != null) {
            // 最多显示9张，第9张显示图片总数
            for (int i = 0; i < (item.getHotDiscoveryList().getArticleFocusImgs().size() > 9 ? 9 : item.getHotDiscoveryList().getArticleFocusImgs().size()); i++) {

                // At most nine images are built. For example, 12 URLs give slots 0–8: slots 0–7
                // are type 0, and slot 8 is type 1, which shows the total count. With 5 URLs all
                // slots are type 0.
                DiscoverImageMultiItem multiItem = new DiscoverImageMultiItem();
                multiItem.setItemType((i < 8 ? 0 : 1));
                multiItem.setPicUrl(item.getHotDiscoveryList().getArticleFocusImgs().get(i));
                // Width, height and picture count come from the post, not from each image, so
                // every slot carries the same values.
                multiItem.setImgWidth(item.getHotDiscoveryList().getImgWidth());
                multiItem.setImgHeight(item.getHotDiscoveryList().getImgHeight());
                multiItem.setPicCount(item.getHotDiscoveryList().getPicCount());
                items.add(multiItem);
            }
        }


        // The author header is shown only when both the origin name and the avatar URL are
        // non-empty; otherwise the whole block is hidden.
        if (StringUtil.isNotEmpty(item.getHotDiscoveryList().getOrigin()) && StringUtil.isNotEmpty(item.getHotDiscoveryList().getUserHeadPicture())) {
            helper.setGone(R.id.rl_header, true);
            GlideImageLoader.getInstance().loadImage(context,item.getHotDiscoveryList().getUserHeadPicture(), (ImageView) helper.getView(R.id.img_t), R.mipmap.icon_head_pic);
            helper.setText(R.id.tv_name, item.getHotDiscoveryList().getOrigin())
                    .setText(R.id.tv_time, TimeFormatter.formatTime(item.getHotDiscoveryList().getCreateTime(), 1));
        } else {
            helper.setGone(R.id.rl_header, false);
        }

        // Exactly one image uses the big single view. Zero images or two to nine images use the
        // grid, so a post with no images gets a grid with an empty adapter.
        if (items.size() == 1) {
            helper.setGone(R.id.item_recyclerview, false)
                    .setGone(R.id.bigImage, true);
            ImageView bigImage = helper.getView(R.id.bigImage);
            ViewGroup.LayoutParams params=bigImage.getLayoutParams();
            // CountFormatter turns the post's image width and height into an int pair, read as
            // [width, height] for the big image's layout params.
            int imgSize[]=CountFormatter.getImageSize(item.getHotDiscoveryList().getImgWidth(),item.getHotDiscoveryList().getImgHeight());
            params.width=imgSize[0];
            params.height=imgSize[1];
            bigImage.setLayoutParams(params);

            //避免recyclerView 复用问题，导致的加载多次.
            if (!items.get(0).getPicUrl().equals(bigImage.getTag())){
                // The tag holds the URL last loaded into this view. Reloading happens only when
                // the URL differs from it, and the tag is set afterwards even if the load was
                // skipped.
                bigImage.setTag(null);
                bigImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A zero or negative computed size skips the image load, but the URL is still
                // stored as the tag below.
                if (params.width>0&&params.height>0) {
                    GlideImageLoader.getInstance().loadImageCircle(context, items.get(0).getPicUrl(), bigImage, R.mipmap.icon_default_pic);
                }
                bigImage.setTag(items.get(0).getPicUrl());
            }
        } else {
            helper.setGone(R.id.item_recyclerview, true)
                    .setGone(R.id.bigImage, false);
            // The grid uses three columns and gets a fresh manager and adapter on each bind.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(context,3);
            RecyclerView rv = helper.getView(R.id.item_recyclerview);
            rv.setLayoutManager(gridLayoutManager);
            // showCount is true and detail mode is turned off, so tapping a grid image opens the
            // picture detail through the non-detail createIntent overload in
            // HotDiscoverImageAdapter.
            HotDiscoverImageAdapter orderLeftQuickAdapter = new HotDiscoverImageAdapter(items, item.getHotDiscoveryList().getArticleId(), true,item.getHotDiscoveryList().getCallback());
            orderLeftQuickAdapter.setDetailMode(false);
            rv.setAdapter(orderLeftQuickAdapter);
        }
        TextView tv_title = helper.getView(R.id.tv_title);
        // The line limit and ellipsis are removed first so the posted runnable measures the full
        // text. A recycled view would otherwise report at most five lines and never show the
        // collapse marker.
        tv_title.setMaxLines(Integer.MAX_VALUE);
        tv_title.setEllipsize(null);
        if (StringUtil.isEmpty(item.getHotDiscoveryList().getThemeName())) {
            tv_title.setText(item.getHotDiscoveryList().getTitle());
            // Runs after layout, when getLineCount is valid. More than five lines shows the
            // collapse marker, then the title is clamped to five lines with an end ellipsis.
            tv_title.post(new Runnable() {
                @Override
                public void run() {
                    helper.setGone(R.id.tv_title_collapse, tv_title.getLineCount() > 5);
                    tv_title.setMaxLines(5);
                    tv_title.setEllipsize(TextUtils.TruncateAt.END);
                }
            });
            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=SubjectDetailActivity.createIntent(context,item.getHotDiscoveryList().getArticleId(),item.getHotDiscoveryList().getCallback());
                    // The intent gets a "detail" extra with an empty value, the same as the
                    // themed-title span click below.
                    intent.putExtra("detail","");
                    context.startActivity(intent);
                }
            });
        } else {
            // Theme name, two spaces, then title. The two spaces are why the second span starts at
            // the theme length plus 2.
            tv_title.setText(item.getHotDiscoveryList().getThemeName() + "  " + item.getHotDiscoveryList().getTitle());
            tv_title.post(new Runnable() {
                @Override
                public void run() {
                    helper.setGone(R.id.tv_title_collapse, tv_title.getLineCount() > 5);
                    String content;
                    if (tv_title.getLineCount() > 5) {
                        int lineEndIndex = tv_title.getLayout().getLineEnd(4);
                        content = tv_title.getText().subSequence(0, lineEndIndex - 3) + "...";
                    } else {
                        content = tv_title.getText().toString();
                    }
                    SpannableString sp = new SpannableString(content);

                    // 文字的显示范围
                    if (content.length()>=item.getHotDiscoveryList().getThemeName().length()) {
                        // The theme-name span is blue and has no underline. It is added only if
                        // the truncated content still holds the whole theme name, and its tap
                        // opens subject info only when a theme id exists.
                        sp.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (StringUtil.isNotEmpty(item.getHotDiscoveryList().getThemeId())) {
                                    context.startActivity(SubjectInfoActivity.createIntent(context, item.getHotDiscoveryList().getThemeId()));
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(context.getResources().getColor(R.color.color_426FCB));
                                ds.setUnderlineText(false);
                            }
                        }, 0, item.getHotDiscoveryList().getThemeName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // 文字的显示范围
                    if (content.length()>=item.getHotDiscoveryList().getThemeName().length()+2) {
                        // The title span runs from after the theme name and the two spaces to the
                        // end. With a 4-character theme it covers 6 to content.length(), and it is
                        // skipped when the content is shorter than that.
                        sp.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                Intent intent=SubjectDetailActivity.createIntent(context,item.getHotDiscoveryList().getArticleId(),item.getHotDiscoveryList().getCallback());
                                intent.putExtra("detail","");
                                context.startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(context.getResources().getColor(R.color.color_151515));
                                ds.setUnderlineText(false);
                            }
                        }, item.getHotDiscoveryList().getThemeName().length() + 2, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    //必须要加上，不然TextView无法点击
                    tv_title.setText(sp);
                    // ClickableSpan taps are delivered only through a movement method such as
                    // LinkMovementMethod.
                    tv_title.setMovementMethod(LinkMovementMethod.getInstance());
                    // Clamping happens after the spans are set, so the reduced text and the
                    // visible lines agree.
                    tv_title.setMaxLines(5);
                    tv_title.setEllipsize(TextUtils.TruncateAt.END);
                }
            });
        }
        // Same pattern as the title: unclamp, set the text, then measure after layout to toggle
        // the collapse marker and clamp to five lines.
        TextView tv_desc = helper.getView(R.id.tv_desc);
        tv_desc.setMaxLines(Integer.MAX_VALUE);
        tv_desc.setText(item.getHotDiscoveryList().getDescribe());
        tv_desc.post(new Runnable() {
            @Override
            public void run() {
                helper.setGone(R.id.tv_desc_collapse, tv_desc.getLineCount() > 5);
                tv_desc.setMaxLines(5);
                tv_desc.setEllipsize(TextUtils.TruncateAt.END);
            }
        });
        // These registrations only report taps to the adapter's item-child click listener. Nothing
        // here handles them.
        helper.addOnClickListener(R.id.tv_desc_collapse);
        helper.addOnClickListener(R.id.tv_title_collapse);
        helper.addOnClickListener(R.id.tv_desc);
        helper.addOnClickListener(R.id.rl_header);
        helper.addOnClickListener(R.id.ll_subject);
        helper.addOnClickListener(R.id.ll_praise);
        helper.addOnClickListener(R.id.ll_comment);
        helper.addOnClickListener(R.id.ll_share);
        helper.addOnClickListener(R.id.bigImage);
    }
}
