package com.brataren.mmiahotspot.model.http.response;

/**
 * Profile edit response adding one read-only int, type, which is 0 when unset.
 */
public class ResponseEditProfile extends ResponseBase {
    private int type;

    public int getType() {
        return type;
    }
}
