/*
 * Single callback carrying the chosen item's text as a plain string.
 */
package com.brataren.mmiahotspot.client.listener;

/**
 * 弹窗中选定一项后把它的文字（如分类Id）交给调用方。
 */
public interface TextListener {

    void onTextSubmitted(String text);
}
