package com.hyphenate.easeui.domain;

/**
 * Stand-in for EaseUI (Easemob's chat UI kit, not served): how a chat user is shown.
 */
public class EaseUser {
    private final String username;
    private String nickname;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** The nickname, else the user name. */
    public String getNickname() {
        return nickname != null ? nickname : username;
    }
}
