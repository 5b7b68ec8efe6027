/*
 * Parcelable holder for one recommended item, so it can travel in an Intent or Bundle.
 * writeToParcel writes five values, and the protected constructor, the only one, reads them back
 * in the same order. Android rebuilds instances through CREATOR.
 */
package com.brataren.mmiahotspot.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentDetailRecommend implements Parcelable {
    private String articleId;
    private String title;
    private String focusImg;
    private int picCount;
    private CallBackBean callback;

    /**
     * Reads must follow writeToParcel exactly: three strings, an int, then the serializable
     * callback. Moving one line here without the matching write would shift every later value.
     */
    protected ContentDetailRecommend(Parcel in) {
        articleId = in.readString();
        title = in.readString();
        focusImg = in.readString();
        picCount = in.readInt();
        // The callback goes through Java serialization, so a null callback comes back as null and
        // a non-null one comes back as a new copy.
        callback = (CallBackBean) in.readSerializable();
    }

    /**
     * Android looks up this static field by name when unparceling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<ContentDetailRecommend> CREATOR = new Creator<ContentDetailRecommend>() {
        @Override
        public ContentDetailRecommend createFromParcel(Parcel in) {
            return new ContentDetailRecommend(in);
        }

        @Override
        public ContentDetailRecommend[] newArray(int size) {
            return new ContentDetailRecommend[size];
        }
    };

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFocusImg() {
        return focusImg;
    }

    public void setFocusImg(String focusImg) {
        this.focusImg = focusImg;
    }

    public int getPicCount() {
        return picCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(articleId);
        dest.writeString(title);
        dest.writeString(focusImg);
        dest.writeInt(picCount);
        dest.writeSerializable(callback);
    }
}
