/*
 * Builds the request bodies for user-behaviour reports: each builder fills one or more
 * BehaviorBean items and passes them to request, which wraps them in a RequestBehavior with the
 * signed-in user's id from UserPrefs. Single actions go as a one-item list; collected batches are
 * copied from a map's values. The string constants are action types (at), the int constants
 * content types (itype). Dislike and subscribe are private, so those actions are reachable only
 * through their own builders.
 */
package com.brataren.mmiahotspot.util;

import android.content.Context;

import com.brataren.mmiahotspot.bean.BehaviorBean;
import com.brataren.mmiahotspot.bean.CallBackBean;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.model.http.request.RequestBehavior;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 用户行为上报的请求体（交给 ApiManager.recordBehavior），以及行为类型(at)和内容类型(itype)常量。
 */
public class BehaviorUtil {

    // ---- 行为类型 at ----
    public static final String ACTION_VIEW = "view";
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_EXPOSURE = "exposure";
    public static final String ACTION_SUPPORT = "support";
    public static final String ACTION_COLLECT = "collect";
    public static final String ACTION_COMMENT = "comment";
    public static final String ACTION_COMMENT_SUPPORT = "comment_support";
    public static final String ACTION_PLAY = "play";
    public static final String ACTION_STAY = "stay";
    public static final String ACTION_OPEN = "open";
    public static final String ACTION_SHARE = "share";
    /**
     * Private: used only by buildDislike and buildSubscribe respectively.
     */
    private static final String ACTION_DISLIKE = "dislike";
    private static final String ACTION_SUBSCRIBE = "subscribe";
    /** 信息流里的点击（广告） */
    public static final String SOURCE_FEED = "feed_click";
    /** 发现推荐里的点击 */
    public static final String SOURCE = "discover_click";
    /** 分享来源：文章 / 非文章内容（不上报转发） */
    public static final String SOURCE_ARTICLE = "share_article";
    public static final String SOURCE_NO_ARTICLE = "share_other";
    public static final String AT_BRAND_RANKING = "share_brand_ranking";
    public static final String AT_MUSIC = "share_music";
    // ---- 搜索 ----
    public static final String TYPE_SEARCH = "search";
    public static final String SORT_DEFAULT = "search_default";
    public static final String SORT_LATEST = "search_latest";

    // ---- 内容类型 itype ----
    public static final int TYPE_ARTICLE = 1;
    /**
     * Content type codes sent as itype; values skip 2, 5, 8, 9 and 11 to 19, then run one by one
     * from 20 to 45, so a new code must not reuse any of them.
     */
    public static final int TYPE_PIC = 3;
    public static final int TYPE_VIDEO = 4;
    public static final int TYPE_AD = 6;
    public static final int ARTICLE_TYPE_BRAND = 7;
    public static final int TYPE_SUBJECT = 10;
    public static final int ITEM_TYPE = 20;
    public static final int ITEM_AD_BIG_IMAGE = 21;
    public static final int ITEM_AD_BACK = 22;
    public static final int ITEM_TYPE_BACK_AD = 23;
    public static final int ITEM_TYPE_BANNER = 24;
    public static final int ITEM_TYPE_SUPPORT = 25;
    public static final int ITEM_TYPE_MORE_REPLY = 26;
    public static final int SCENE_FEED = 27;
    public static final int TYPE_BRAND_RANKING = 28;
    public static final int TYPE_COVER = 29;
    public static final int TYPE_CREATIVE = 30;
    public static final int TYPE_DISCOVER = 31;
    public static final int TYPE_DISCUSS = 32;
    public static final int TYPE_MORE_REPLY = 33;
    public static final int TYPE_MUSIC = 34;
    public static final int TYPE_NEED = 35;
    public static final int TYPE_REPLY = 36;
    public static final int TYPE_REPLY_MORE = 37;
    public static final int SOURCE_COMMENT_LIST = 38;
    public static final int SOURCE_COMMENT_MORE = 39;
    public static final int SOURCE_DETAIL = 40;
    public static final int SOURCE_MORE = 41;
    public static final int SOURCE_REPLY_LIST = 42;
    public static final int COMMENT_ITEM_TYPE = 43;
    public static final int CONTENT_MORE_REPLY = 44;
    public static final int CONTENT_OLD_MOVIE = 45;

    /** 一条行为：at 行为类型，iid 内容 Id，itype 内容类型 */
    public static RequestBehavior buildBehavior(Context context, String at, String iid, int itype, CallBackBean callBack) {
        // Each bean carries one action; the callback is passed through as given.
        BehaviorBean bean = new BehaviorBean();
        bean.setAt(at);
        bean.setIid(iid);
        bean.setItype(itype);
        bean.setCallback(callBack);
        // singletonList is immutable, so anything later that tries to add to or change the item
        // list throws UnsupportedOperationException.
        return request(context, Collections.singletonList(bean));
    }

    /** 一批已收集的行为（如曝光），按位置记录 */
    public static RequestBehavior buildBehavior(Context context, Map<Integer, BehaviorBean> behaviors) {
        // Copies the values in the map's own iteration order: insertion order for a LinkedHashMap,
        // no set order for a HashMap. A later put for the same position has already replaced the
        // earlier bean, so each position reports once. The copy is mutable and does not follow
        // later changes to the map.
        return request(context, new ArrayList<>(behaviors.values()));
    }

    /** 不感兴趣 / 举报：disType 为原因，cid 为频道 */
    public static RequestBehavior buildDislike(Context context, String iid, String disType, String cid, int itype, CallBackBean callBack) {
        BehaviorBean bean = new BehaviorBean();
        // Dislike also records the reason and the channel, which the other builders leave unset.
        bean.setAt(ACTION_DISLIKE);
        bean.setIid(iid);
        bean.setDisType(disType);
        bean.setCid(cid);
        bean.setItype(itype);
        bean.setCallback(callBack);
        return request(context, Collections.singletonList(bean));
    }

    /** 订阅话题 */
    public static RequestBehavior buildSubscribe(Context context, String themeId, CallBackBean callBack) {
        // A subscription is a plain single behavior: the theme id is the iid and the content type
        // is the subject code 10.
        return buildBehavior(context, ACTION_SUBSCRIBE, themeId, TYPE_SUBJECT, callBack);
    }

    /** 搜索：type 为搜索方式，ss 为关键字 */
    public static RequestBehavior buildSearchBehavior(Context context, String keyword, String type) {
        BehaviorBean bean = new BehaviorBean();
        // The at field takes the caller's search mode instead of a fixed action, and no iid or
        // itype is set; the keyword goes in ss.
        bean.setAt(type);
        bean.setSs(keyword);
        return request(context, Collections.singletonList(bean));
    }

    /**
     * Shared tail of every builder: wraps the items in one request for the current user.
     */
    private static RequestBehavior request(Context context, List<BehaviorBean> items) {
        RequestBehavior request = new RequestBehavior(context);
        // The user id is read at build time, so a request built before login carries whatever
        // UserPrefs returned then.
        request.setUserId(UserPrefs.getUserId(context));
        request.setItemList(items);
        return request;
    }
}
