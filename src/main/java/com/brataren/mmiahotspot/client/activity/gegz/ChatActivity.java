package com.brataren.mmiahotspot.client.activity.gegz;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 单聊：extra "userId" 为环信会话 Id。标题为对方昵称（由 EaseUI 的用户资料提供者给出，
 * 即 MessageFragment 缓存的 StringTriple），列表为该会话的消息。
 */
public class ChatActivity extends BaseActivity {

    /**
     * Used both as the conversation key and as the fallback title.
     */
    private String userId;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_chat);
    }

    @Override
    protected void initViews() {
        userId = getIntent().getStringExtra("userId");
        // The raw id is shown unless a profile provider is installed and knows a nickname for this
        // user.
        String title = userId;
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        EaseUser user = provider == null ? null : provider.getUser(userId);
        if (user != null && user.getNickname() != null) {
            title = user.getNickname();
        }
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        List<String> lines = new ArrayList<>();
        // If no conversation exists for this id, the list stays empty and no error is shown.
        EMConversation conversation = EMClient.getInstance().chatManager().getAllConversations().get(userId);
        if (conversation != null) {
            // Fixed to the China locale so the timestamp layout does not change with the device
            // language.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            for (EMMessage message : conversation.getAllMessages()) {
                // Each row shows the sender and the send time to the minute, without the message
                // body. For example: "zhang  2020-01-01 09:30".
                lines.add(message.getUserName() + "  " + format.format(new Date(message.getMsgTime())));
            }
        }
        ((ListView) findViewById(R.id.lv_message)).setAdapter(
                new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, lines));
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnim();
            }
        });
    }
}
