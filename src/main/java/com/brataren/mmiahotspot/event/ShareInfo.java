/*
 * Mutable event filled through setters for a position, a title, a url and an image url. Any field
 * left unset keeps its Java default: 0 for position and null for the Strings.
 */
package com.brataren.mmiahotspot.event;

/**
 * EventBus 事件：验证/绑定账号完成后交回的结果。
 */
public class ShareInfo {

    private int position;
    private String title;
    private String url;
    private String imageUrl;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
