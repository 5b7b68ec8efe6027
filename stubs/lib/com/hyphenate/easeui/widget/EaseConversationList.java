/*
 * Shows each conversation as one text line, the provider's nickname or else the id, without the
 * library's avatar, last message, time or unread count; setListData redraws only after refresh().
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.EaseUI;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for EaseUI's conversation list (Easemob's chat UI kit, not served): one row a
 * conversation, showing the user as EaseUI's profile provider names them.
 */
public class EaseConversationList extends ListView {
    private final List<EMConversation> conversations = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            String id = getItem(position).conversationId();
            EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
            row.setText(provider != null ? provider.getUser(id).getNickname() : id);
            return row;
        }
    };

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(List<EMConversation> list) {
        setListData(list);
        setAdapter(adapter);
    }

    public void setListData(List<EMConversation> list) {
        conversations.clear();
        conversations.addAll(list);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public EMConversation getItem(int position) {
        return conversations.get(position);
    }
}
