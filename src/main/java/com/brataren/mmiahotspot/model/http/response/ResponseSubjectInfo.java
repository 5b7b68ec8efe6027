/*
 * Describes one theme reply on top of ResponseBase: four theme strings (id, name, focus image and
 * description), a subscribe flag, a list of ThemeContent items and a CallBackBean. Each field is
 * stored and returned exactly as given, with no validation or copying in this class.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.bean.ThemeContent;

import java.util.List;

public class ResponseSubjectInfo extends ResponseBase {

    private String themeId;
    private String themeName;
    private String themeFocusImg;
    private String themeDescribe;
    /**
     * As in ResponseSubjectDetail, the field isSubscribe maps to the bean property subscribe
     * through isSubscribe and setSubscribe, so field-based and accessor-based binding see
     * different names. It reads false until set.
     */
    private boolean isSubscribe;
    private List<ThemeContent> list;
    private CallBackBean callback;

    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }

    public List<ThemeContent> getList() {
        return list;
    }

    public void setList(List<ThemeContent> list) {
        this.list = list;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getThemeFocusImg() {
        return themeFocusImg;
    }

    public void setThemeFocusImg(String themeFocusImg) {
        this.themeFocusImg = themeFocusImg;
    }

    public String getThemeDescribe() {
        return themeDescribe;
    }

    public void setThemeDescribe(String themeDescribe) {
        this.themeDescribe = themeDescribe;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }
}
