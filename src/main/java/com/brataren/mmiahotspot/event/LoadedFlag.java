/*
 * Immutable event holding one boolean, fixed at construction and read through isLoaded.
 */
package com.brataren.mmiahotspot.event;

/**
 * EventBus 事件：视频列表是否已加载完成。
 */
public class LoadedFlag {

    private final boolean loaded;

    public LoadedFlag(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
