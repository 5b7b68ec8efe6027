/*
 * Groups hot-spot entries under one label: label names the group and words holds its
 * MobileHotSpot2_0_1 items.
 */
package com.brataren.mmiahotspot.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 热点新消息 bean
 */
public class HotSpot2_0_1 implements Serializable {
    private String label;
    /**
     * Assigned by reference in setWords and null until then.
     */
    private List<MobileHotSpot2_0_1> words;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setWords(List<MobileHotSpot2_0_1> words) {
        this.words = words;
    }

    public List<MobileHotSpot2_0_1> getWords() {
        return words;
    }
}
