package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate (Easemob) chat SDK: the groups of the signed-in user; there are none.
 */
public class EMGroupManager {

    /** Loads the stored groups; nothing is stored. */
    public void loadAllGroups() {
    }
}
