/*
 * Lists the user's comments with a reply action and holds a list of selected item ids that callers
 * can replace or search. Binding only registers a click on the reply view, so replies are handled
 * through the base adapter's child-click listener. setReplyEnabled and setSelectedItems each store
 * the new value and then redraw the whole list.
 */
package com.brataren.mmiahotspot.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;

import java.util.List;

public class MyCommentAdapter extends BaseQuickAdapter {

    private boolean replyEnabled;

    public List<String> selectedItems;

    public MyCommentAdapter(List<MobileArticleResponse> data, boolean replyEnabled, List<String> selectedItems) {
        super(R.layout.view_item_my_comment, data);
        this.replyEnabled = replyEnabled;
        this.selectedItems = selectedItems;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (MobileArticleResponse) item);
    }

    protected void bindItem(BaseViewHolder holder, MobileArticleResponse item) {
        bindReply(holder, item);
    }

    public void bindReply(BaseViewHolder holder, MobileArticleResponse item) {
        holder.addOnClickListener(R.id.tv_reply);
    }

    public void setReplyEnabled(boolean replyEnabled){
        this.replyEnabled = replyEnabled;
        notifyDataSetChanged();
    }

    /**
     * Scans the whole selected list and returns the index of the last matching id, or -1 when the
     * id is absent; ["a","b","a"] gives 2 for "a". The id must be non-null and selectedItems must
     * be set.
     */
    public int indexOf(String id) {
        int index = -1;
        for (int i = 0; i < selectedItems.size(); i++) {
            if (id.equals(selectedItems.get(i))) {
                index = i;
            }
        }
        return index;
    }

    public void setSelectedItems(List<String> selectedItems) {
        this.selectedItems = selectedItems;
        notifyDataSetChanged();
    }
}
