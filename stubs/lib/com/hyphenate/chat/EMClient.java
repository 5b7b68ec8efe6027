package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's client (io.hyphenate:hyphenate-chat needs its
 * native library and live service). A plain chat service without a server: accounts are accepted,
 * sign-in succeeds at once, and there are no conversations or groups.
 */
public class EMClient {
    private static EMClient instance;
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public void createAccount(String userName, String password) throws com.hyphenate.exceptions.HyphenateException {
    }

    /**
     * onSuccess runs before this returns; the SDK answers later, asynchronously.
     */
    public void login(String userName, String password, EMCallBack callback) {
        callback.onSuccess();
    }

    public void logout(boolean unbindToken) {
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
