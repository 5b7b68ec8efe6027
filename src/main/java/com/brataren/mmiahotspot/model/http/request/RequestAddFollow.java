/*
 * Request body that names the user to follow by id and carries an int follow type, on top of the
 * shared request fields.
 */
package com.brataren.mmiahotspot.model.http.request;

/**
 * The type field is a primitive int, so a follow type that is never set is sent as 0.
 */
public class RequestAddFollow extends RequestBase{

    // 被关注用户的Id
    private String followedId;
    // 关注的类型
    private int type;

    public String getFollowedId() {
        return followedId;
    }

    public void setFollowedId(String followedId) {
        this.followedId = followedId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
