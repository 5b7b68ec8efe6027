package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate (Easemob) chat SDK: one chat message, from a user at a time.
 */
public class EMMessage {
    private final String userName;
    private final long msgTime;

    public EMMessage(String userName, long msgTime) {
        this.userName = userName;
        this.msgTime = msgTime;
    }

    public String getUserName() {
        return userName;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
