/*
 * Binds one user's home-page feed into a list with three layouts, chosen by view type 0, 1 and 2:
 * subject posts, articles and comment activity. convert stamps every row with the avatar and
 * nickname stored by setUserInfo, so that call should come before rows are bound. It then hands
 * the row to one of three private binders, each reading the HomePageListBean carried by the item.
 * Comment rows also use two adapter fields: a map of expand flags keyed by layout position, and
 * the reply span built during binding. Clickable child ids are registered on each row so the
 * host's child-click listener can react to them.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.HomePageListBean;
import com.brataren.mmiahotspot.bean.HomePageMultiItem;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.user.HomePageActivity;
import com.brataren.mmiahotspot.client.view.ExpandableTextView;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.TimeFormatter;

import java.util.List;

public class HomePageAllAdapter extends BaseMultiItemQuickAdapter<HomePageMultiItem, BaseViewHolder> {
    /**
     * Expand flags keyed by layout position, seeded to true in convertComment and passed to
     * ExpandableTextView together with that position.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();
    private String headPicture, nickName;
    /**
     * Reply span built for action type 4. As a field, its value carries over between bindings
     * until the next type-4 row replaces it.
     */
    private SpannableString commentSpan;

    /**
     * The item's type must be one of these three keys for a layout to be inflated.
     */
    public HomePageAllAdapter(List<HomePageMultiItem> data) {
        super(data);
        addItemType(0, R.layout.layout_homepage_subject);
        addItemType(1, R.layout.layout_homepage_article);
        addItemType(2, R.layout.layout_homepage_all);
    }

    /**
     * Every row shows these same values. Rows already on screen pick up new values only when they
     * are rebound.
     */
    public void setUserInfo(String headPicture, String nickName) {
        this.headPicture = headPicture;
        this.nickName = nickName;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePageMultiItem item) {
        GlideImageLoader.getInstance().loadImage(mContext, headPicture, (ImageView) helper.getView(R.id.img_head_pic), R.mipmap.icon_head_pic);
        helper.setText(R.id.tv_nickname, nickName);
        // Rows of any other type get only the avatar and nickname.
        switch (helper.getItemViewType()) {
            case 0:
                convertSubject(helper, item);
                break;
            case 1:
                convertArticle(helper, item);
                break;
            case 2:
                convertComment(helper, item);
                break;
        }

    }

    private void convertSubject(BaseViewHolder helper, HomePageMultiItem item) {
        final HomePageListBean bean = item.getHomePageListBean();
        // The picture-count badge shows only for types 3 and 10 with more than one picture, e.g.
        // picCount 4 gives "4图" and picCount 1 hides it. Unlike the other binders, subjects never
        // show a video duration here.
        if ((bean.getArticleType() == 3 || bean.getArticleType() == 10) && bean.getPicCount() > 1) {
            helper.setGone(R.id.tv_pic_count, true);
            helper.setText(R.id.tv_pic_count, bean.getPicCount() + "图");
        } else {
            helper.setGone(R.id.tv_pic_count, false);
        }

        // Types 4 and 9 share the video label, and any unlisted type falls back to the article
        // label.
        switch (bean.getArticleType()) {
            case 3:
                helper.setText(R.id.txt_desc, R.string.publish_pic);
                break;
            case 4:
                helper.setText(R.id.txt_desc, R.string.publish_video);
                break;
            case 9:
                helper.setText(R.id.txt_desc, R.string.publish_video);
                break;
            case 10:
                helper.setText(R.id.txt_desc, R.string.publish_subject);
                break;
            default:
                helper.setText(R.id.txt_desc, R.string.publish_article);
                break;
        }

        TextView tv = helper.getView(R.id.tv_subject);

        // Only the theme-name prefix is coloured, e.g. a theme name of length 8 colours indices 0
        // to 7. getThemeName() must be non-null, because its length() is called.
        SpannableString ss = new SpannableString(bean.getThemeName() + bean.getTitle());
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_4563AF)), 0,
                bean.getThemeName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);

        // Only the first focus image is used, so the list must hold at least one entry or get(0)
        // throws. An empty URL hides the image frame.
        if (StringUtil.isEmpty(bean.getFocusImg().get(0))) {
            helper.setGone(R.id.fl_layout, false);
        } else {
            helper.setGone(R.id.fl_layout, true);
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, bean.getFocusImg().get(0),
                    (ImageView) helper.getView(R.id.iv_subject_focusImg), R.mipmap.icon_default_pic);
        }

        helper.setText(R.id.tv_time, TimeFormatter.formatTime(bean.getCreateTime(), 1));
        helper.addOnClickListener(R.id.layout_subject);
    }

    private void convertComment(BaseViewHolder helper, HomePageMultiItem item) {
        final HomePageListBean bean = item.getHomePageListBean();
        // Video types reuse the same badge to show the formatted duration instead of a picture
        // count.
        if (bean.getArticleType() == 4 || bean.getArticleType() == 9) {
            helper.setGone(R.id.tv_pic_count, true);
            helper.setText(R.id.tv_pic_count, TimeFormatter.formatDuration(bean.getVideoDuration(), false));
        } else {
            if ((bean.getArticleType() == 3 || bean.getArticleType() == 10) && bean.getPicCount() > 1) {
                helper.setGone(R.id.tv_pic_count, true);
                helper.setText(R.id.tv_pic_count, bean.getPicCount() + "图");
            } else {
                helper.setGone(R.id.tv_pic_count, false);
            }
        }
        // Action type 3 is a plain comment. Type 4 is a reply that quotes the parent comment and
        // its author.
        switch (bean.getActionType()) {
            case 3:
                helper.setText(R.id.tv_title, bean.getThemeName() + bean.getTitle());
                if (StringUtil.isEmpty(bean.getFocusImg().get(0))) {
                    helper.setGone(R.id.fl_layout, false);
                } else {
                    helper.setGone(R.id.fl_layout, true);
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, bean.getFocusImg().get(0),
                            (ImageView) helper.getView(R.id.iv_focusImg), R.mipmap.icon_default_pic);
                }
                break;
            case 4:
                helper.setText(R.id.tv_title, bean.getThemeName() + bean.getTitle());
                // Status 1 overwrites the parent comment in the bean itself, so the deleted text
                // stays on every later bind.
                if (bean.getParentCommentStatus() == 1) {
                    bean.setParentComment(mContext.getString(R.string.commen_deleted));
                }
                // Produces "comment//@nick: parent". The clickable range runs from the "@" right
                // after the comment's "//" through the ":" that follows the nickname.
                String commentStr = bean.getComment() + "//@" + bean.getParentUserNickName() + ": " + bean.getParentComment();
                // For comment "Nice" and nickname "Ann", nickStart = length("Nice//") = 6 and
                // nickEnd = length("Nice//@Ann:") = 11. With an exclusive end, indices 6 to 10
                // ("@Ann:") are clickable.
                int nickStart = (bean.getComment() + "//").length();
                int nickEnd = (bean.getComment() + "//@" + bean.getParentUserNickName() + ":").length();
                commentSpan = new SpannableString(commentStr);
                // the "@nickname:" part opens the parent commenter's home page
                commentSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Opens the parent commenter's home page with that user's id and a second
                        // argument of 0.
                        mContext.startActivity(HomePageActivity.createIntent(mContext, bean.getParentUserId(), 0));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Keeps the default link state, then replaces its colour and drops the
                        // underline.
                        super.updateDrawState(ds);
                        ds.setColor(mContext.getResources().getColor(R.color.color_4563AF));
                        ds.setUnderlineText(false);
                    }
                }, nickStart, nickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (StringUtil.isEmpty(bean.getFocusImg().get(0))) {
                    helper.setGone(R.id.fl_layout, false);
                } else {
                    helper.setGone(R.id.fl_layout, true);
                    GlideImageLoader.getInstance().loadImageCenterCrop(mContext, bean.getFocusImg().get(0),
                            (ImageView) helper.getView(R.id.iv_focusImg), R.mipmap.icon_default_pic);
                }
                break;
        }
        ExpandableTextView tv = helper.getView(R.id.el_title_item);
        // Seeds true when the number of stored flags is at most the position. For example, with 3
        // flags, position 5 adds key 5 = true, while position 1 leaves key 1 unchanged.
        if (expandedStates.size() <= helper.getLayoutPosition()) {
            expandedStates.put(helper.getLayoutPosition(), true);
        }
        // Type 3 shows the raw comment text, and every other action type shows commentSpan.
        tv.setText(bean.getActionType() == 3 ? bean.getComment() : commentSpan, expandedStates, helper.getLayoutPosition(), true);

        helper.setText(R.id.tv_time, TimeFormatter.formatTime(bean.getCreateTime(), 1));

        TextView tvAgree = helper.getView(R.id.tv_agree);
        // The red icon marks a post the user has liked. Both branches use 12 px of padding between
        // the icon and the text.
        if (bean.isSupport()) {
            tvAgree.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_like_red_small), null, null, null);
            tvAgree.setCompoundDrawablePadding(12);
        } else {
            tvAgree.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_like_small), null, null, null);
            tvAgree.setCompoundDrawablePadding(12);
        }

        // A count of zero shows the text label instead of a number.
        helper.setText(R.id.tv_agree, bean.getSupportNumber() == 0 ? "赞" : String.valueOf(bean.getSupportNumber()));

        // Three tappable targets: the row body, the reply button and the like button.
        helper.addOnClickListener(R.id.layout_article).addOnClickListener(R.id.tv_reply)
                .addOnClickListener(R.id.tv_agree);
    }

    private void convertArticle(BaseViewHolder helper, HomePageMultiItem item) {
        final HomePageListBean bean = item.getHomePageListBean();
        // Same badge rule as convertComment: duration for video types, otherwise a picture count.
        if (bean.getArticleType() == 4 || bean.getArticleType() == 9) {
            helper.setGone(R.id.tv_pic_count, true);
            helper.setText(R.id.tv_pic_count, TimeFormatter.formatDuration(bean.getVideoDuration(), false));
        } else {
            if ((bean.getArticleType() == 3 || bean.getArticleType() == 10) && bean.getPicCount() > 1) {
                helper.setGone(R.id.tv_pic_count, true);
                helper.setText(R.id.tv_pic_count, bean.getPicCount() + "图");
            } else {
                helper.setGone(R.id.tv_pic_count, false);
            }
        }

        switch (bean.getArticleType()) {
            case 3:
                helper.setText(R.id.txt_desc, R.string.publish_pic);
                break;
            case 4:
                helper.setText(R.id.txt_desc, R.string.publish_video);
                break;
            case 9:
                helper.setText(R.id.txt_desc, R.string.publish_video);
                break;
            case 10:
                helper.setText(R.id.txt_desc, R.string.publish_subject);
                break;
            default:
                helper.setText(R.id.txt_desc, R.string.publish_article);
                break;
        }

        // The title is shown without the theme-name prefix that the other two binders add.
        helper.setText(R.id.tv_title, bean.getTitle());

        if (StringUtil.isEmpty(bean.getFocusImg().get(0))) {
            helper.setGone(R.id.fl_layout, false);
        } else {
            helper.setGone(R.id.fl_layout, true);
            GlideImageLoader.getInstance().loadImageCenterCrop(mContext, bean.getFocusImg().get(0),
                    (ImageView) helper.getView(R.id.iv_focusImg), R.mipmap.icon_default_pic);
        }

        helper.setText(R.id.tv_time, TimeFormatter.formatTime(bean.getCreateTime(), 1));
        helper.addOnClickListener(R.id.layout_article);
    }
}
