package com.hyphenate.chat;

import java.util.Hashtable;
import java.util.Map;

/**
 * Stand-in for the Hyphenate (Easemob) chat SDK: the conversations of the signed-in user. No chat
 * server delivers messages here, so there are none.
 */
public class EMChatManager {
    private final Map<String, EMConversation> conversations = new Hashtable<>();

    /** Loads the stored conversations; nothing is stored. */
    public void loadAllConversations() {
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }
}
