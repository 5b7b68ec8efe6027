/*
 * Feeds an ExpandableListView with brand groups, each holding a list of article children. A group
 * whose brand reports more articles gets one extra trailing "more" row until articles are appended
 * for it. setData, appendArticles and refreshGroup do not change the view directly. Each one
 * stores the list view and queues a message. messageHandler handles that message later on the
 * Looper of the thread that built the adapter, then calls notifyDataSetChanged. getGroupView reads
 * listView, so one of those three methods must run before the list draws its first group.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brataren.mmiahotspot.bean.BrandRankingArticle;
import com.brataren.mmiahotspot.bean.BrandRankingBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

/**
 * 品牌排行的内部数据adapter
 */

public class BrandRankingAdapter2 extends BaseExpandableListAdapter {


    /**
     * Keyed by group position; a missing key reads as false. It becomes true once articles have
     * been appended to a group, and from then on getChildrenCount and getChildType drop that
     * group's "more" row.
     */
    private SparseBooleanArray expandedState = new SparseBooleanArray();

    private List<BrandRankingBean> brands;
    private List<List<BrandRankingArticle>> articles;
    private Context context;
    private ExpandableListView listView;
    /**
     * Only the value 0 is checked. With 0, message 0 resets every group's flag to false. Any other
     * value keeps the existing flags.
     */
    private int loadType;
    /**
     * Stays null until setOnShareListeren is called, and the share icon's click calls it without a
     * check.
     */
    private OnShareListener shareListener;

    public BrandRankingAdapter2(Context context, List<BrandRankingBean> brands, List<List<BrandRankingArticle>> articles) {
        this.context = context;
        this.brands = brands;
        this.articles = articles;
    }

    /**
     * 分享监听
     *
     * @param shareListener
     */
    public void setOnShareListeren(OnShareListener shareListener) {

        this.shareListener = shareListener;
    }

    /**
     * 处理设置数据、追加数据和刷新分组的Handler
     */
    private Handler messageHandler = new Handler() {
        // Message codes: 0 follows setData, 1 follows appendArticles with the group in arg1 and
        // the new articles in obj, and 2 follows refreshGroup with the group in arg1.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: //设置数据
                    // The message is queued, so when setData runs on the handler's thread this
                    // reads the brands and loadType that setData stores after sending it.
                    if (loadType == 0) {
                        for (int i = 0; i < brands.size(); i++) {
                            expandedState.put(i, false);
                        }
                    }
                    break;
                case 1://追加数据
                    int position = msg.arg1;
                    // The flag is set before the collapse and expand so that the re-expanded group
                    // is counted without its "more" row. The group's inner list must accept
                    // addAll.
                    expandedState.put(position, true);
                    articles.get(position).addAll((List<BrandRankingArticle>) msg.obj);
                    // Collapsing and then expanding the same group makes the list query its
                    // children again and show the new count.
                    listView.collapseGroup(position);
                    listView.expandGroup(position);
                    break;
                case 2:
                    listView.collapseGroup(msg.arg1);
                    listView.expandGroup(msg.arg1);
                    break;
                default:
                    break;
            }
            // Every message, including an unknown code, ends with a full data-set refresh.
            notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    @Override
    public int getGroupCount() {
        return brands.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        //根据是否有更多，和是否是展开状态，来决定item显示
        if (brands == null || articles == null) {
            return 0;
        } else if (articles.size() <= 0) {
            return 0;
        } else {
            // Example: 5 articles with haveMore true and not yet appended gives 6 rows, the last
            // being the "more" row. After appending 10 articles the flag is true, so the group has
            // 15 rows.
            if (expandedState.get(groupPosition)) {//当页面展开之后获取数据之后的展开状态
                return articles.get(groupPosition).size();
            } else {
                if (brands.get(groupPosition).isHaveMore()) {//用来展开更多
                    return articles.get(groupPosition).size() + 1;
                } else {
                    return articles.get(groupPosition).size();
                }
            }
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return brands.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return articles.get(groupPosition).get(childPosition);

    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only the child's index, so they repeat across groups, which agrees with
        // hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Returns 0 for the "more" row, 1 for an article row and -1 when brands is null. Example:
        // 5 articles with more available gives a count of 6 and max 5, so child 5 is type 0 and
        // children 0 to 4 are type 1.
        int type = -1;
        if (brands == null) {
            type = -1;
        } else {
            int max = getChildrenCount(groupPosition) - 1;
            if (!expandedState.get(groupPosition) && childPosition == max && brands.get(groupPosition).isHaveMore()) {
                return 0;
            }
            type = 1;
        }
        return type;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // A new view is inflated on every call and convertView is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.item_brand_ranking_parent, parent, false);
        TextView brandRankingTitle = (TextView) view.findViewById(R.id.tv_brand_title);
        ImageView bradPic = (ImageView) view.findViewById(R.id.img_brand);
        ImageView ivBrandShare = (ImageView) view.findViewById(R.id.iv_brand_share);
        BrandRankingBean brandRankingBean = brands.get(groupPosition);
        // The share icon is shown and wired only while the group is expanded. Its click passes the
        // group position to shareListener.
        if (listView.isGroupExpanded(groupPosition)) {

            ivBrandShare.setVisibility(View.VISIBLE);
            ivBrandShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareListener.onShare(groupPosition);
                }
            });
        } else {
            ivBrandShare.setVisibility(View.GONE);
        }
        if (brands.size() != 0) {
            brandRankingTitle.setText(brandRankingBean.getTitle());
            // The brand's focus image is loaded center-cropped, with the default picture as
            // placeholder.
            GlideImageLoader.getInstance().loadImageCenterCrop(context,brandRankingBean.getFocusImg(),bradPic,R.mipmap.icon_default_pic);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Type 0 returns the static "more" layout with no data bound. Type 1 binds the article
        // title, a 1-based rank and an alternating background.
        switch (getChildType(groupPosition, childPosition)) {
            case 0:
                return LayoutInflater.from(context).inflate(R.layout.item_brand_ranking_child_special, parent, false);
            case 1:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_ranking_child, parent, false);
                TextView textView = (TextView) convertView.findViewById(R.id.tv_child_title);
                TextView textViewNumber = (TextView) convertView.findViewById(R.id.tv_number);
                LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_child);
                textView.setText(articles.get(groupPosition).get(childPosition).getTitle());
                // Example: childPosition 0 shows "1" on white, and childPosition 1 shows "2" on
                // the drawable background.
                textViewNumber.setText(String.valueOf(childPosition + 1));
                if (childPosition % 2 == 0) {
                    linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    linearLayout.setBackgroundResource(R.drawable.bg_second_category_unchoose);
                }
                break;
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * 更新数据的分发器，Handler中使用
     *
     * @param listView
     * @param brands
     * @param articles
     * @param loadType
     */
    public void setData(ExpandableListView listView, List<BrandRankingBean> brands, List<List<BrandRankingArticle>> articles, int loadType) {
        // listView is stored before the message is sent because the handler uses it. The new lists
        // and loadType are assigned afterwards, but before a same-thread handler reads them.
        this.listView = listView;
        Message msg = Message.obtain();
        msg.what = 0;
        messageHandler.sendMessage(msg);
        this.brands = brands;
        this.articles = articles;
        this.loadType = loadType;
    }

    /**
     * 更新数据的分发器Handler
     *
     * @param listView
     * @param groupPosition
     * @param articles
     */
    public void appendArticles(ExpandableListView listView, int groupPosition, List<BrandRankingArticle> articles) {
        // The passed articles are added into the group's existing list by the handler, not stored
        // as a separate list.
        this.listView = listView;
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = articles;
        msg.arg1 = groupPosition;
        messageHandler.sendMessage(msg);
    }


    /**
     * Re-expands one group to redraw its children without changing any data.
     */
    public void refreshGroup(ExpandableListView listView, int groupPotion) {
        this.listView = listView;
        Message msg = Message.obtain();
        msg.what = 2;
        msg.arg1 = groupPotion;
        messageHandler.sendMessage(msg);
    }

    /**
     * The position passed to onShare is the group position of the tapped brand.
     */
    public interface OnShareListener {
        void onShare(int position);
    }


}
