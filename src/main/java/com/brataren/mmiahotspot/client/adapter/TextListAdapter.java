/*
 * Shows a list of strings: each row inflates the layout passed by the caller and writes the item
 * at that position into its tv_content view.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;

import java.util.List;

/**
 * 单行文本列表的适配器
 */
public class TextListAdapter extends BaseListAdapter<String> {
    private int layoutId;

    public TextListAdapter(Context context, List<String> list, int layoutId) {
        super(context, list);
        this.layoutId = layoutId;
    }

    /**
     * 创建指定位置的列表项视图
     */
    @Override
    public View newView(int position) {

        // A new view is inflated on every call, and the layout must contain a TextView with the id
        // tv_content.
        View layout = inflateView(layoutId);

        TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);//显示文本
        tv_content.setText(items.get(position));//BaseListAdapter中的数据列表

        return layout;
    }
}
