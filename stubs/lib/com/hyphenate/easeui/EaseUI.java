package com.hyphenate.easeui;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * Stand-in for EaseUI (Easemob's chat UI kit, not served): where the chat screens ask the app how to
 * show a user.
 */
public class EaseUI {
    private static EaseUI instance;
    private EaseUserProfileProvider userProfileProvider;

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProfileProvider) {
        this.userProfileProvider = userProfileProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProfileProvider;
    }
}
