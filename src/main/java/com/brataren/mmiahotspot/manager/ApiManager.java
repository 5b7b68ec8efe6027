/*
 * Builds and sends the app's server calls. Each public method turns its arguments into a relative
 * path with a query string and a request body, then hands both to HttpRequestManager through one
 * of two private post overloads. withQuery encodes key/value pairs and drops null values, and join
 * turns id lists into comma-separated text. user and withPassword build the small bodies that many
 * calls share. One lazily created instance holds the application context and the base URL, read
 * once, so every path is resolved against the same prefix; the caller's Handler and request code
 * are passed through unchanged.
 */
package com.brataren.mmiahotspot.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.brataren.mmiahotspot.bean.ArticleImage;
import com.brataren.mmiahotspot.bean.BuriedBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.model.http.request.RequestAddFollow;
import com.brataren.mmiahotspot.model.http.request.RequestBase;
import com.brataren.mmiahotspot.model.http.request.RequestBehavior;
import com.brataren.mmiahotspot.model.http.request.RequestBuried;
import com.brataren.mmiahotspot.model.http.request.RequestChangePwd;
import com.brataren.mmiahotspot.model.http.request.RequestCheckCode;
import com.brataren.mmiahotspot.model.http.request.RequestDeletePub;
import com.brataren.mmiahotspot.model.http.request.RequestEditProfile;
import com.brataren.mmiahotspot.model.http.request.RequestFadeback;
import com.brataren.mmiahotspot.model.http.request.RequestHotRegister;
import com.brataren.mmiahotspot.model.http.request.RequestIdAndTicket;
import com.brataren.mmiahotspot.model.http.request.RequestRedPoint;
import com.brataren.mmiahotspot.model.http.request.RequestRefreshUser;
import com.brataren.mmiahotspot.model.http.request.RequestSearchSuggestion;
import com.brataren.mmiahotspot.model.http.request.RequestSendCode;
import com.brataren.mmiahotspot.model.http.request.RequestSetHeaderPic;
import com.brataren.mmiahotspot.model.http.request.RequestThirdLogin;
import com.brataren.mmiahotspot.model.http.request.RequestUserId;
import com.brataren.mmiahotspot.model.http.request.RequestVerifyIdentity;
import com.brataren.mmiahotspot.model.http.request.ad.RequestCompanyAuth;
import com.brataren.mmiahotspot.model.http.request.ad.RequestPublishCreative;
import com.brataren.mmiahotspot.model.http.request.ad.RequestPublishNeed;
import com.brataren.mmiahotspot.model.http.request.store.RequestEditStore;
import com.brataren.mmiahotspot.model.http.request.store.RequestGoodsDetail;
import com.brataren.mmiahotspot.model.http.request.store.RequestPublishGoods;
import com.brataren.mmiahotspot.model.http.request.store.RequestSubmitOrder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口管理类：每个方法对应服务端的一个接口，组装请求体（或参数）后交给 HttpRequestManager，
 * 结果以 msg.what 0/1/2、msg.obj = RequestHolder（requestType 为调用方的请求码）发回调用方的 Handler。
 * 服务地址取自字符串资源 base_url。
 */
public class ApiManager {

    /** 行为上报的请求码: 0, the request that SubjectDetailActivity and WebADDetailActivity take for a behaviour report and leave */
    public static final int REQUEST_BEHAVIOR = 0;

    /**
     * Created on the first getInstance call and kept for the life of the process, so its context
     * and baseUrl always come from that first creation.
     */
    private static ApiManager instance;

    /**
     * Always the application context, because getInstance passes getApplicationContext(); the
     * long-lived singleton therefore never holds an Activity. It is handed to every
     * HttpRequestManager call.
     */
    private final Context context;
    /**
     * Read once in the constructor. Each path is appended to it by plain concatenation with no
     * separator added, so the trailing character of base_url decides the join: a base ending in
     * "/" plus "ad/splash" gives ".../ad/splash".
     */
    private final String baseUrl;

    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private ApiManager(Context context) {
        this.context = context;
        this.baseUrl = context.getString(R.string.base_url);
    }

    /**
     * synchronized so that two threads making the first call at the same moment cannot create two
     * instances. The context argument matters only on that first call; later calls ignore it and
     * return the existing object.
     */
    public static synchronized ApiManager getInstance(Context context) {
        if (instance == null) {
            instance = new ApiManager(context.getApplicationContext());
        }
        return instance;
    }

    // ---- 发送 ----

    /** 网络请求（无网络时直接回 2） */
    private void post(Handler handler, String path, int requestCode, RequestBase request) {
        // The full URL is baseUrl plus the path, and the path already holds any query string built
        // by withQuery. The handler and requestCode go through untouched, so the caller tells
        // replies apart by its own code.
        HttpRequestManager.getInstance(context).request(context, handler, baseUrl + path, requestCode, request);
    }

    /** 可读缓存的列表请求：useCache（调用方在无网络时传 true）时先读缓存再请求 */
    private void post(Handler handler, String path, int requestCode, boolean useCache, RequestBase request) {
        // Only the list endpoints that accept useCache come through here. With false, this
        // overload behaves exactly like the plain post.
        if (useCache) {
            // The fixed mode value 4 is passed unchanged to requestWithMode, which decides what it
            // means.
            HttpRequestManager.getInstance(context).requestWithMode(context, handler, baseUrl + path, requestCode, 4, request);
        } else {
            post(handler, path, requestCode, request);
        }
    }

    /** 只带用户Id的请求体 */
    private static RequestBase user(String userId) {
        // Body holding only the given userId, used by every call that just needs to identify the
        // user.
        RequestBase request = new RequestBase();
        request.setUserId(userId);
        return request;
    }

    /** 带密码的请求体：密码放在请求体里，不进请求地址 */
    private static RequestBase withPassword(String userId, String password) {
        // RequestChangePwd is reused as a carrier for a userId and a password. login, register and
        // resetPassword pass a null userId, and bindPhone passes the real one.
        RequestChangePwd request = new RequestChangePwd();
        request.setUserId(userId);
        request.setPassword(password);
        return request;
    }

    /** 路径加查询参数：withQuery("a/b", "k1", v1, "k2", v2) */
    private static String withQuery(String path, Object... params) {
        // Uri.parse keeps a relative path such as "comment/list" relative. buildUpon then lets
        // pairs be appended with their keys and values percent-encoded, so text containing spaces
        // or "&" can safely sit in the query.
        Uri.Builder builder = Uri.parse(path).buildUpon();
        // The arguments are read as key, value pairs. The bound i + 1 < length stops a trailing
        // key with no value from being read, so with an odd count the last key is silently
        // dropped.
        for (int i = 0; i + 1 < params.length; i += 2) {
            // A null value skips the whole pair rather than sending "null". This is how optional
            // filters work: a null Long lastCreateTime leaves the key out, while int and boolean
            // arguments are autoboxed and so always sent. For example, withQuery("follow/content",
            // "lastCreateTime", null, "pageSize", 20) gives "follow/content?pageSize=20".
            if (params[i + 1] != null) {
                // String.valueOf renders booleans as "true"/"false", ints and Longs in decimal,
                // and a float such as 12.5f as "12.5".
                builder.appendQueryParameter(String.valueOf(params[i]), String.valueOf(params[i + 1]));
            }
        }
        // Returns the path followed by "?k=v&k=v", or the bare path when no pair was appended.
        return builder.build().toString();
    }

    /**
     * Flattens a list of ids into one comma-separated value, for example ["a","b","c"] becomes
     * "a,b,c".
     */
    private static String join(List<String> list) {
        StringBuilder sb = new StringBuilder();
        // A null or empty list yields "" rather than null. The calling withQuery therefore still
        // sends the key, with an empty value, instead of leaving it out.
        if (list != null) {
            for (String s : list) {
                // A comma goes before every element except the first, so the result has no leading
                // or trailing separator.
                if (sb.length() > 0) sb.append(',');
                sb.append(s);
            }
        }
        return sb.toString();
    }

    // ---- 启动、频道、首页 ----

    /** 启动页广告 */
    public void getAdvertising(Handler handler, int requestCode) {
        // No user is involved, so the body is an empty RequestBase.
        post(handler, "ad/splash", requestCode, new RequestBase());
    }

    /** 用户的频道列表 */
    public void getCategory(Handler handler, String userId, int requestCode) {
        // The user is identified only through the body; the query string is empty.
        post(handler, "channel/list", requestCode, user(userId));
    }

    /** 保存用户的频道 */
    public void saveChannels(Handler handler, String userId, List<String> categoryIds, int requestCode) {
        // All ids go as one comma-joined query value and the userId stays in the body. A null or
        // empty list still sends categoryIds, with an empty value.
        post(handler, withQuery("channel/save", "categoryIds", join(categoryIds)), requestCode, user(userId));
    }

    /** 按类型取分类 */
    public void getCategoryByType(Handler handler, int type, int requestCode) {
        // type is an int, so it is always present in the query.
        post(handler, withQuery("category/type", "type", type), requestCode, new RequestBase());
    }

    public void getFirstCategory(Handler handler, int requestCode) {
        post(handler, "category/first", requestCode, new RequestBase());
    }

    public void getSecondaryCategory(Handler handler, int requestCode) {
        post(handler, "category/second", requestCode, new RequestBase());
    }

    /** 热词 */
    public void getHotWords(Handler handler, int size, int requestCode) {
        // size is always sent, even when it is 0.
        post(handler, withQuery("search/hotwords", "size", size), requestCode, new RequestBase());
    }

    /** 首页频道的文章列表 */
    public void getHomeList(Handler handler, String userId, int offset, int pageSize, Long lastCreateTime, String categoryId,
                            int page, int requestCode, boolean useCache) {
        // A null categoryId or lastCreateTime is left out, and a missing lastCreateTime asks for
        // the newest page. offset, pageSize and page are ints and always sent. useCache picks the
        // caching overload.
        post(handler, withQuery("home/list", "categoryId", categoryId, "offset", offset, "pageSize", pageSize,
                "lastCreateTime", lastCreateTime, "page", page), requestCode, useCache, user(userId));
    }

    /** 首页频道的文章列表（带内容类型） */
    public void getHomeListWide(Handler handler, int contentType, String userId, int offset, int pageSize, Long lastCreateTime,
                                String categoryId, int page, int requestCode, boolean useCache) {
        // Uses the same path and parameters as getHomeList, plus contentType, which is always
        // sent.
        post(handler, withQuery("home/list", "contentType", contentType, "categoryId", categoryId, "offset", offset,
                "pageSize", pageSize, "lastCreateTime", lastCreateTime, "page", page), requestCode, useCache, user(userId));
    }

    /** 视频频道列表 */
    public void getVideoList(Handler handler, String userId, int offset, int pageSize, Long lastCreateTime, String channelId,
                             int requestCode, boolean useCache, String type) {
        // type is a String here, so a null type is omitted, unlike the int type parameters
        // elsewhere.
        post(handler, withQuery("video/list", "channelId", channelId, "offset", offset, "pageSize", pageSize,
                "lastCreateTime", lastCreateTime, "type", type), requestCode, useCache, user(userId));
    }

    public void getHotSpotV2(Handler handler, String userId, int requestCode, boolean useCache) {
        // The only data sent is the userId in the body; useCache picks the caching path.
        post(handler, "home/hot", requestCode, useCache, user(userId));
    }

    public void getRecommend(Handler handler, int requestCode) {
        // Sends an empty body with no userId.
        post(handler, "user/recommend", requestCode, new RequestBase());
    }

    public void getFollowContent(Handler handler, Long lastCreateTime, int pageSize, int requestCode, boolean useCache) {
        // Unlike most list calls, the body carries no userId; a null lastCreateTime is omitted.
        post(handler, withQuery("follow/content", "lastCreateTime", lastCreateTime, "pageSize", pageSize), requestCode, useCache, new RequestBase());
    }

    public void getBrandExchange(Handler handler, String userId, int offset, int pageSize, Long lastCreateTime, String keyword,
                                 int page, int requestCode, boolean useCache) {
        // A null keyword or lastCreateTime is omitted, so an unfiltered first page sends neither.
        post(handler, withQuery("brand/exchange", "offset", offset, "pageSize", pageSize, "lastCreateTime", lastCreateTime,
                "keyword", keyword, "page", page), requestCode, useCache, user(userId));
    }

    public void getBrandRanking(Handler handler, int page, int rankingType, int requestCode, boolean useCache) {
        // rankingType is sent under the key "type".
        post(handler, withQuery("brand/ranking", "page", page, "type", rankingType), requestCode, useCache, new RequestBase());
    }

    public void getBrandRankingDetail(Handler handler, String brandRankingId, int weight, int rankingType, int requestCode) {
        // Has no useCache parameter, so it always goes through the plain post.
        post(handler, withQuery("brand/ranking/detail", "brandRankingId", brandRankingId, "weight", weight, "type", rankingType),
                requestCode, new RequestBase());
    }

    public void getPublicRanking(Handler handler, int page, int pageSize, int requestCode, boolean useCache) {
        // page and pageSize are ints and always sent; a cached read is chosen by useCache.
        post(handler, withQuery("public/ranking", "page", page, "pageSize", pageSize), requestCode, useCache, new RequestBase());
    }

    public void getPublicRankingDetail(Handler handler, String folderId, int page, int pageSize, int requestCode) {
        // A null folderId drops the key but still sends page and pageSize.
        post(handler, withQuery("public/ranking/detail", "folderId", folderId, "page", page, "pageSize", pageSize), requestCode, new RequestBase());
    }

    public void getPublicWealData(Handler handler, int offset, int pageSize, Long lastCreateTime, String type, int requestCode,
                                  boolean useCache) {
        // type is a String and is omitted when null; offset and pageSize are always sent.
        post(handler, withQuery("public/list", "offset", offset, "pageSize", pageSize, "lastCreateTime", lastCreateTime, "type", type),
                requestCode, useCache, new RequestBase());
    }

    public void getSubjects(Handler handler, String userId, Long lastCreateTime, int requestCode, boolean useCache) {
        // The only query value is lastCreateTime, so a null one sends a bare "special/list".
        post(handler, withQuery("special/list", "lastCreateTime", lastCreateTime), requestCode, useCache, user(userId));
    }

    public void getSubjectDetail(Handler handler, String subjectId, String categoryId, int page, int requestCode) {
        // subjectId and categoryId are omitted when null; page is always sent.
        post(handler, withQuery("special/detail", "subjectId", subjectId, "categoryId", categoryId, "page", page), requestCode, new RequestBase());
    }

    public void getMusicList(Handler handler, String userId, String folderId, int pageSize, int page, int requestCode,
                             boolean useCache) {
        // folderId is omitted when null; the user goes in the body.
        post(handler, withQuery("music/list", "folderId", folderId, "pageSize", pageSize, "page", page), requestCode, useCache, user(userId));
    }

    public void getMusicRecommendList(Handler handler, String userId, int pageSize, int page, int requestCode, boolean useCache) {
        // Only the paging values go in the query; userId goes in the body.
        post(handler, withQuery("music/recommend", "pageSize", pageSize, "page", page), requestCode, useCache, user(userId));
    }

    public void getOldMovieList(Handler handler, String categoryId, Long lastCreateTime, int requestCode) {
        // Both values are omitted when null, which gives a bare path.
        post(handler, withQuery("movie/list", "categoryId", categoryId, "lastCreateTime", lastCreateTime), requestCode, new RequestBase());
    }

    public void getOldMovieDetail(Handler handler, String movieId, int requestCode) {
        // A null movieId sends "movie/detail" with no query.
        post(handler, withQuery("movie/detail", "movieId", movieId), requestCode, new RequestBase());
    }

    // ---- 视频 ----

    public void getVideoClassification(Handler handler, int requestCode) {
        // Sends an empty body.
        post(handler, "video/category", requestCode, new RequestBase());
    }

    /**
     * A null videoId or categoryId is omitted; page and pageSize are always sent.
     */
    public void getHotVideos(Handler handler, String userId, String videoId, String categoryId, int page, int pageSize, int requestCode) {
        post(handler, withQuery("video/hot", "videoId", videoId, "categoryId", categoryId, "page", page, "pageSize", pageSize),
                requestCode, user(userId));
    }

    /**
     * type is always sent, and the user goes in the body.
     */
    public void getHotRanking(Handler handler, String userId, int type, int requestCode) {
        post(handler, withQuery("video/ranking", "type", type), requestCode, user(userId));
    }

    /**
     * videoId goes in the query and userId in the body.
     */
    public void markArticleRead(Handler handler, String userId, String videoId, int requestCode) {
        post(handler, withQuery("video/read", "videoId", videoId), requestCode, user(userId));
    }

    // ---- 文章、评论、点赞、收藏 ----

    public void getArticleDetail(Handler handler, String userId, String articleId, int requestCode) {
        // A null articleId gives a bare "article/detail".
        post(handler, withQuery("article/detail", "articleId", articleId), requestCode, user(userId));
    }

    public void getForwardArticle(Handler handler, String userId, String articleId, int requestCode) {
        // Built the same way as getArticleDetail, but against the forward path.
        post(handler, withQuery("article/forward", "articleId", articleId), requestCode, user(userId));
    }

    /** 文章的评论列表（commentId 为空时为一级评论） */
    public void getCommentList(Handler handler, String userId, String articleId, String commentId, long lastCommentTime,
                               int pageSize, int requestCode) {
        // lastCommentTime is a primitive long, so it is always sent, 0 included. A null commentId
        // simply leaves that key out.
        post(handler, withQuery("comment/list", "articleId", articleId, "commentId", commentId, "lastCommentTime", lastCommentTime,
                "pageSize", pageSize), requestCode, user(userId));
    }

    public void getCommentListWithSign(Handler handler, String userId, String articleId, String commentId, long lastCommentTime,
                                       int pageSize, int sign, int requestCode) {
        // Same parameters as getCommentList plus sign, which is always sent.
        post(handler, withQuery("comment/list", "articleId", articleId, "commentId", commentId, "lastCommentTime", lastCommentTime,
                "pageSize", pageSize, "sign", sign), requestCode, user(userId));
    }

    /** 评论的回复列表 */
    public void getReplyList(Handler handler, String userId, String articleId, String parentCommentId, String childCommentId,
                             long lastCommentTime, int requestCode) {
        // The parent and child comment ids are sent under the keys parentId and childId.
        // lastCommentTime is a primitive and always present.
        post(handler, withQuery("comment/reply/list", "articleId", articleId, "parentId", parentCommentId, "childId", childCommentId,
                "lastCommentTime", lastCommentTime), requestCode, user(userId));
    }

    public void getCommentDetail(Handler handler, String userId, String articleId, String parentId, String childId,
                                 Long lastCreateTime, int requestCode) {
        // Uses a nullable Long lastCreateTime, so a null value is omitted, unlike the primitive
        // long in getReplyList.
        post(handler, withQuery("comment/detail", "articleId", articleId, "parentId", parentId, "childId", childId,
                "lastCreateTime", lastCreateTime), requestCode, user(userId));
    }

    /** 发表评论或回复（commentId、replyUserId 为空时是一级评论；retry 为重发） */
    public void addComment(Handler handler, String userId, String articleId, String content, String commentId,
                           String replyUserId, boolean retry, int requestCode) {
        // The comment text travels in the query string, percent-encoded by withQuery. retry is
        // always sent as "true" or "false", and a null commentId or replyUserId is omitted.
        post(handler, withQuery("comment/add", "articleId", articleId, "content", content, "commentId", commentId,
                "replyUserId", replyUserId, "retry", retry), requestCode, user(userId));
    }

    public void deleteComment(Handler handler, String userId, String commentId, int requestCode) {
        // commentId goes in the query and userId in the body.
        post(handler, withQuery("comment/delete", "commentId", commentId), requestCode, user(userId));
    }

    /** 点赞文章（commentId 为空）或评论 */
    public void addSupport(Handler handler, String userId, String articleId, String commentId, int requestCode) {
        // Both ids are passed through withQuery, so whichever one is null is omitted.
        post(handler, withQuery("support/add", "articleId", articleId, "commentId", commentId), requestCode, user(userId));
    }

    public void cancelSupport(Handler handler, String userId, String articleId, String commentId, int requestCode) {
        // Mirrors addSupport against the cancel path, with the same null handling.
        post(handler, withQuery("support/cancel", "articleId", articleId, "commentId", commentId), requestCode, user(userId));
    }

    public void addFavorite(Handler handler, String userId, String articleId, int type, int requestCode) {
        // type is always sent, even when it is 0.
        post(handler, withQuery("favorite/add", "articleId", articleId, "type", type), requestCode, user(userId));
    }

    public void removeFavorites(Handler handler, String userId, List<String> articleIds, int requestCode) {
        // The ids are joined into one comma-separated value; a null list sends articleIds with an
        // empty value.
        post(handler, withQuery("favorite/remove", "articleIds", join(articleIds)), requestCode, user(userId));
    }

    public void getFavorites(Handler handler, String userId, int type, Long lastCreateTime, int pageSize, int requestCode) {
        // A null lastCreateTime is omitted, which asks for the first page.
        post(handler, withQuery("favorite/list", "pageSize", pageSize, "lastCreateTime", lastCreateTime, "type", type), requestCode, user(userId));
    }

    public void getFootprints(Handler handler, String userId, Long lastCreateTime, int pageSize, int requestCode) {
        // Paging works the same way as in getFavorites, without a type.
        post(handler, withQuery("footprint/list", "lastCreateTime", lastCreateTime, "pageSize", pageSize), requestCode, user(userId));
    }

    public void deleteFootprint(Handler handler, String userId, int requestCode) {
        // Carries only the userId; there is no query and no id list.
        post(handler, "footprint/clear", requestCode, user(userId));
    }

    public void reportArticle(Handler handler, String userId, int reason, String description, String targetId, String title,
                              int type, int requestCode) {
        // Free-text description and title go in the query, encoded by withQuery, and are omitted
        // when null. reason and type are always sent.
        post(handler, withQuery("report/article", "reason", reason, "description", description, "targetId", targetId,
                "title", title, "type", type), requestCode, user(userId));
    }

    public void reportComment(Handler handler, String userId, int reason, String description, String targetId, String content,
                              int requestCode) {
        // Like reportArticle, but sends the comment content instead of a title and type.
        post(handler, withQuery("report/comment", "reason", reason, "description", description, "targetId", targetId,
                "content", content), requestCode, user(userId));
    }

    /** 行为上报（浏览、点击、点赞等）；调用方不处理结果，用自己的请求码 */
    public void recordBehavior(Handler handler, RequestBehavior behavior) {
        // requestCode is fixed to REQUEST_BEHAVIOR, so the reply reaches the given handler under
        // code 0. A handler that also uses 0 for another request cannot tell the two replies
        // apart. The RequestBehavior object is sent as the body unchanged.
        post(handler, "behavior/add", REQUEST_BEHAVIOR, behavior);
    }

    /** 统计数据上传（请求码 1111111 成功后清除本地统计） */
    public void uploadStatistics(Handler handler, List<BuriedBean> list, int requestCode) {
        // The list is wrapped in a RequestBuried body; no userId is set here.
        RequestBuried request = new RequestBuried();
        request.setList(list);
        post(handler, "stats/upload", requestCode, request);
    }

    // ---- 搜索 ----

    public void associativeWords(Handler handler, String keyword, int size, int requestCode) {
        // keyword and size go in the body rather than the query, unlike searchResult.
        RequestSearchSuggestion request = new RequestSearchSuggestion();
        request.setKey(keyword);
        request.setSize(size);
        post(handler, "search/suggestion", requestCode, request);
    }

    public void searchResult(Handler handler, String keyword, int page, int pageSize, int type, int requestCode, String userId) {
        // userId is the last parameter here, after requestCode, unlike most methods in this class.
        post(handler, withQuery("search/result", "keyword", keyword, "page", page, "pageSize", pageSize, "type", type), requestCode, user(userId));
    }

    public void searchMiniVideos(Handler handler, String keyword, int page, int pageSize, int requestCode, String userId) {
        // Same argument order as searchResult, but without type.
        post(handler, withQuery("search/video", "keyword", keyword, "page", page, "pageSize", pageSize), requestCode, user(userId));
    }

    // ---- 话题、专题、讨论 ----

    public void getThemeList(Handler handler, int pageSize, Long lastCreateTime, int requestCode, boolean useCache) {
        // Sends no userId; a null lastCreateTime is omitted.
        post(handler, withQuery("theme/list", "pageSize", pageSize, "lastCreateTime", lastCreateTime), requestCode, useCache, new RequestBase());
    }

    public void getThemeContents(Handler handler, String userId, int pageSize, Long lastCreateTime, String themeId, int requestCode,
                                 boolean useCache) {
        // A null themeId is omitted, which leaves the query with only paging values.
        post(handler, withQuery("theme/contents", "themeId", themeId, "pageSize", pageSize, "lastCreateTime", lastCreateTime),
                requestCode, useCache, user(userId));
    }

    public void getThemeContentDetail(Handler handler, String userId, String dataId, int requestCode) {
        // dataId goes in the query and userId in the body.
        post(handler, withQuery("theme/content/detail", "dataId", dataId), requestCode, user(userId));
    }

    public void getPublishThemes(Handler handler, int requestCode) {
        // Sends an empty body.
        post(handler, "theme/publishable", requestCode, new RequestBase());
    }

    public void getMyThemes(Handler handler, String userId, int pageSize, Long lastCreateTime, int requestCode) {
        // Paging works like the other "mine" lists: pageSize is always sent, and a null
        // lastCreateTime is left out.
        post(handler, withQuery("theme/mine", "pageSize", pageSize, "lastCreateTime", lastCreateTime), requestCode, user(userId));
    }

    public void getMyThemePublishes(Handler handler, String userId, int pageSize, Long lastCreateTime, int requestCode) {
        // Built like getMyThemes, against the published-items path.
        post(handler, withQuery("theme/mine/published", "pageSize", pageSize, "lastCreateTime", lastCreateTime), requestCode, user(userId));
    }

    public void addSubscribe(Handler handler, String userId, String themeId, int requestCode) {
        // A single themeId goes in the query.
        post(handler, withQuery("theme/subscribe", "themeId", themeId), requestCode, user(userId));
    }

    public void cancelSubscribe(Handler handler, String userId, List<String> themeIds, int requestCode) {
        // Several theme ids are joined into one value, so one call can unsubscribe from many
        // themes.
        post(handler, withQuery("theme/unsubscribe", "themeIds", join(themeIds)), requestCode, user(userId));
    }

    public void deleteThemeArticles(Handler handler, String userId, List<String> articleIds, int requestCode) {
        // A null or empty list still sends articleIds with an empty value.
        post(handler, withQuery("theme/articles/delete", "articleIds", join(articleIds)), requestCode, user(userId));
    }

    public void publishSubject(Handler handler, String userId, String nickname, String title, String location,
                               ArrayList<ArticleImage> pictures, boolean retry, String subjectId, int requestCode) {
        // pictures is serialized to JSON text by a new Gson on every call and sent as one encoded
        // query value. Gson renders a null list as the string "null", which is not null, so the
        // key is still sent. retry is always present.
        post(handler, withQuery("theme/publish", "nickname", nickname, "title", title, "location", location,
                "pictures", new Gson().toJson(pictures), "retry", retry, "subjectId", subjectId), requestCode, user(userId));
    }

    public void getMyAndHotDiscussion(Handler handler, int page, int pageSize, int requestCode) {
        // Sends no userId; page and pageSize are always sent.
        post(handler, withQuery("discuss/list", "page", page, "pageSize", pageSize), requestCode, new RequestBase());
    }

    public void getMyDiscussion(Handler handler, int page, int pageSize, int requestCode) {
        // Same query shape as getMyAndHotDiscussion.
        post(handler, withQuery("discuss/mine", "page", page, "pageSize", pageSize), requestCode, new RequestBase());
    }

    public void getVoteDetail(Handler handler, String discussId, int sortType, int page, int pageSize, int requestCode) {
        // sortType is sent under the key "sort".
        post(handler, withQuery("discuss/detail", "discussId", discussId, "sort", sortType, "page", page, "pageSize", pageSize),
                requestCode, new RequestBase());
    }

    public void voteChoose(Handler handler, String discussId, int type, int requestCode) {
        // Both values go in the query and the body is empty.
        post(handler, withQuery("discuss/vote", "discussId", discussId, "type", type), requestCode, new RequestBase());
    }

    public void addVoteComment(Handler handler, String userId, String discussId, String content, String commentId,
                               String replyUserId, int side, boolean retry, int requestCode) {
        // side and retry are always sent; a null commentId or replyUserId is omitted.
        post(handler, withQuery("discuss/comment/add", "discussId", discussId, "content", content, "commentId", commentId,
                "replyUserId", replyUserId, "side", side, "retry", retry), requestCode, user(userId));
    }

    // ---- 发现 ----

    /** 发现首页（前 6 条为 banner） */
    public void getDiscoverHome(Handler handler, int pageSize, Long lastCreateTime, int requestCode, boolean useCache) {
        // Sends no userId; cached when useCache is true.
        post(handler, withQuery("discover/home", "pageSize", pageSize, "lastCreateTime", lastCreateTime), requestCode, useCache, new RequestBase());
    }

    public void getDiscoverList(Handler handler, int pageSize, Long lastCreateTime, int requestCode, boolean loadMore) {
        // loadMore is sent as a query flag and has no effect on caching; this always uses the
        // plain post.
        post(handler, withQuery("discover/list", "pageSize", pageSize, "lastCreateTime", lastCreateTime, "loadMore", loadMore), requestCode, new RequestBase());
    }

    /** 发现详情（带第一页评论） */
    public void getDiscoverDetail(Handler handler, String userId, String articleId, int requestCode) {
        // articleId goes in the query and userId in the body.
        post(handler, withQuery("discover/detail", "articleId", articleId), requestCode, user(userId));
    }

    // ---- 发布 ----

    public void publishArticle(Handler handler, String userId, String content, List<String> imageKeys, String videoUrl,
                               String address, int videoWidth, int videoHeight, float videoDuration, String persistentId,
                               boolean mobileData, String nickname, int requestCode) {
        // imageKeys is comma-joined, and the video size and duration are primitives, so they are
        // sent even when they are 0. A null videoUrl, address, persistentId or nickname is
        // omitted.
        post(handler, withQuery("article/publish", "content", content, "images", join(imageKeys), "videoUrl", videoUrl,
                "address", address, "videoWidth", videoWidth, "videoHeight", videoHeight, "videoDuration", videoDuration,
                "persistentId", persistentId, "mobileData", mobileData, "nickname", nickname), requestCode, user(userId));
    }

    /** 发布图文文章（content 为正文 HTML，图片已上传） */
    public void publishRichArticle(Handler handler, String userId, String title, String content, List<String> imageKeys,
                                   int requestCode) {
        // title, HTML content and joined image keys all go in the encoded query string.
        post(handler, withQuery("article/publish/rich", "title", title, "content", content, "images", join(imageKeys)), requestCode, user(userId));
    }

    public void deletePublish(Handler handler, String userId, String articleId, boolean type, int requestCode) {
        // Unlike most deletions here, every value goes in a RequestDeletePub body and the query is
        // empty.
        RequestDeletePub request = new RequestDeletePub();
        request.setUserId(userId);
        request.setArticleId(articleId);
        request.setType(type);
        post(handler, "publish/delete", requestCode, request);
    }

    public void getMyPublish(Handler handler, String userId, Long lastCreateTime, int type, int pageSize, int requestCode) {
        // type and pageSize are always sent; a null lastCreateTime is omitted.
        post(handler, withQuery("publish/mine", "lastCreateTime", lastCreateTime, "type", type, "pageSize", pageSize), requestCode, user(userId));
    }

    /** 我的评论（lastCreateTime 为空时取第一页） */
    public void getMyComments(Handler handler, String userId, Long lastCreateTime, int pageSize, int requestCode) {
        // The page cursor is sent only when it is non-null.
        post(handler, withQuery("comment/mine", "lastCreateTime", lastCreateTime, "pageSize", pageSize), requestCode, user(userId));
    }

    /** 七牛上传凭证 */
    public void fetchUserToken(Handler handler, String userId, int requestCode) {
        // Uses the same path as getToken, but the body carries only the userId.
        post(handler, "upload/qiniu/token", requestCode, user(userId));
    }

    public void getToken(Handler handler, RequestIdAndTicket request, int requestCode) {
        // Uses the same path as fetchUserToken, with the caller's RequestIdAndTicket as the body.
        post(handler, "upload/qiniu/token", requestCode, request);
    }

    public void getVideoToken(Handler handler, String userId, int requestCode) {
        // Only the userId is sent, against the video-token path.
        post(handler, "upload/qiniu/video/token", requestCode, user(userId));
    }

    /** 阿里云 OSS 上传凭证 */
    public void getAliyunToken(Handler handler, int requestCode) {
        // Sends an empty body.
        post(handler, "upload/aliyun/token", requestCode, new RequestBase());
    }

    public void getUploadVideoAuth(Handler handler, String title, int requestCode) {
        // title goes in the query, encoded by withQuery.
        post(handler, withQuery("upload/aliyun/video/auth", "title", title), requestCode, new RequestBase());
    }

    public void refreshUploadVideoAuth(Handler handler, String videoId, int requestCode) {
        // Refreshes by videoId alone; no userId is sent.
        post(handler, withQuery("upload/aliyun/video/refresh", "videoId", videoId), requestCode, new RequestBase());
    }

    // ---- 创意与需求 ----

    public void getCreativityHome(Handler handler, String type, int page, int pageSize, int requestCode) {
        // type is a String here, so a null type is omitted.
        post(handler, withQuery("creative/list", "type", type, "page", page, "pageSize", pageSize), requestCode, new RequestBase());
    }

    public void getCreativityDetail(Handler handler, String userId, int page, int pageSize, String articleId, int requestCode) {
        // articleId, page and pageSize go in the query; userId goes in the body.
        post(handler, withQuery("creative/detail", "articleId", articleId, "page", page, "pageSize", pageSize), requestCode, user(userId));
    }

    public void addCreativity(Handler handler, RequestPublishCreative request, int requestCode) {
        // The caller-built request object is the whole body.
        post(handler, "creative/publish", requestCode, request);
    }

    public void getUserRelease(Handler handler, String userId, Long lastCreateTime, int type, int pageSize, int requestCode) {
        // Same query shape as getMyPublish, against the creative path.
        post(handler, withQuery("creative/mine", "lastCreateTime", lastCreateTime, "type", type, "pageSize", pageSize), requestCode, user(userId));
    }

    public void checkOff(Handler handler, String userId, String articleId, int requestCode) {
        // articleId goes in the query and userId in the body.
        post(handler, withQuery("creative/offline", "articleId", articleId), requestCode, user(userId));
    }

    public void getDemands(Handler handler, int needType, String keyword, String tag, boolean mine, int page, int pageSize,
                           int requestCode) {
        // needType is sent under the key "type". A null keyword or tag is omitted, and mine is
        // always sent as "true" or "false".
        post(handler, withQuery("demand/list", "type", needType, "keyword", keyword, "tag", tag, "mine", mine, "page", page,
                "pageSize", pageSize), requestCode, new RequestBase());
    }

    public void findDemands(Handler handler, int type, boolean mine, int page, int pageSize, int requestCode) {
        // Uses the same path as getDemands without keyword and tag, so it always lists unfiltered.
        post(handler, withQuery("demand/list", "type", type, "mine", mine, "page", page, "pageSize", pageSize), requestCode, new RequestBase());
    }

    public void requestNeeds(Handler handler, int page, int pageSize, int requestCode) {
        // Only paging values are sent.
        post(handler, withQuery("demand/circle", "page", page, "pageSize", pageSize), requestCode, new RequestBase());
    }

    public void getDemandDetail(Handler handler, int type, String articleId, int requestCode) {
        // type and articleId go in the query; the body is empty.
        post(handler, withQuery("demand/detail", "type", type, "articleId", articleId), requestCode, new RequestBase());
    }

    public void getDemandCategories(Handler handler, int requestCode) {
        // Sends an empty body.
        post(handler, "demand/category", requestCode, new RequestBase());
    }

    public void addDemand(Handler handler, RequestPublishNeed request, int requestCode) {
        // The caller's RequestPublishNeed is the body.
        post(handler, "demand/publish", requestCode, request);
    }

    public void addCompanyAuth(Handler handler, RequestCompanyAuth request, int requestCode) {
        // The caller's RequestCompanyAuth is the body.
        post(handler, "company/auth", requestCode, request);
    }

    // ---- 用户 ----

    public void login(Handler handler, String account, String password, int requestCode) {
        // The account goes in the query. The password goes in the body through withPassword with a
        // null userId, because there is no logged-in user yet.
        post(handler, withQuery("user/login", "account", account), requestCode, withPassword(null, password));
    }

    public void thirdLogin(Handler handler, RequestThirdLogin request, int requestCode) {
        // The whole RequestThirdLogin is the body.
        post(handler, "user/login/third", requestCode, request);
    }

    /** 登录送金币 */
    public void receiveLoginCoin(Handler handler, String userId, int requestCode) {
        // Only the userId is sent.
        post(handler, "coin/login", requestCode, user(userId));
    }

    public void logout(String userId, Handler handler, int requestCode) {
        // Takes userId before handler, unlike every other method here.
        post(handler, "user/logout", requestCode, user(userId));
    }

    /** 注销账号（code 为已校验的验证码） */
    public void logOff(Handler handler, String userId, String code, int requestCode) {
        // code goes in the query and userId in the body.
        post(handler, withQuery("user/logoff", "code", code), requestCode, user(userId));
    }

    public void register(Handler handler, String phone, String password, String verifyCode, int requestCode) {
        // phone and verifyCode go in the query. The password goes in the body with a null userId.
        post(handler, withQuery("user/register", "phone", phone, "verifyCode", verifyCode), requestCode, withPassword(null, password));
    }

    public void registerHot(Handler handler, RequestHotRegister request, int requestCode) {
        // The caller-built RequestHotRegister is the body.
        post(handler, "user/register/hot", requestCode, request);
    }

    public void sendVerificationCode(Handler handler, String account, int requestCode, int codeType) {
        // account and codeType go in the body. codeType comes after requestCode in the parameter
        // list.
        RequestSendCode request = new RequestSendCode();
        request.setAccount(account);
        request.setCodeType(codeType);
        post(handler, "user/code/send", requestCode, request);
    }

    public void verifyCode(Handler handler, RequestCheckCode request, int requestCode) {
        // The caller's RequestCheckCode is the body.
        post(handler, "user/code/check", requestCode, request);
    }

    public void verifyIdentity(Handler handler, RequestVerifyIdentity request, int requestCode) {
        // The caller's RequestVerifyIdentity is the body.
        post(handler, "user/identity/verify", requestCode, request);
    }

    public void resetPassword(Handler handler, String account, String password, String verifyCode, int requestCode) {
        // Same split as register: account and code in the query, password in the body with a null
        // userId.
        post(handler, withQuery("user/password/reset", "account", account, "verifyCode", verifyCode),
                requestCode, withPassword(null, password));
    }

    public void changePassword(Handler handler, RequestChangePwd request, int requestCode) {
        // Takes a RequestChangePwd built by the caller, not one built through withPassword.
        post(handler, "user/password/change", requestCode, request);
    }

    public void bindPhone(Handler handler, String userId, String account, String verifyCode, String password, int requestCode) {
        // The only withPassword call that passes a real userId, so the body identifies the user as
        // well as carrying the password.
        post(handler, withQuery("user/phone/bind", "account", account, "verifyCode", verifyCode), requestCode, withPassword(userId, password));
    }

    public void goToBinding(Handler handler, String userId, int loginType, int requestCode) {
        // loginType is always sent.
        post(handler, withQuery("user/bind/info", "loginType", loginType), requestCode, user(userId));
    }

    public void refreshUser(Handler handler, RequestRefreshUser request, int requestCode) {
        // The caller's RequestRefreshUser is the body.
        post(handler, "user/refresh", requestCode, request);
    }

    public void getWeixinToken(Handler handler, int requestCode) {
        // Sends an empty body.
        post(handler, "user/weixin/token", requestCode, new RequestBase());
    }

    public void completeProfile(Handler handler, RequestEditProfile request, int requestCode) {
        // The caller's RequestEditProfile is the body.
        post(handler, "user/profile/edit", requestCode, request);
    }

    public void goToCompleteRookie(Handler handler, String userId, int requestCode) {
        // Only the userId is sent.
        post(handler, "user/profile/rookie", requestCode, user(userId));
    }

    public void getUserInfo(Handler handler, String hxUserId, int requestCode) {
        // The body carries only hxUserId; no userId is set.
        RequestUserId request = new RequestUserId();
        request.setHxUserId(hxUserId);
        post(handler, "user/simple", requestCode, request);
    }

    public void getUserCenter(Handler handler, String userId, String targetUserId, int tab, int pageSize, Long lastCreateTime,
                              int requestCode, boolean useCache) {
        // targetUserId is omitted when null; tab and pageSize are always sent. useCache picks the
        // caching overload.
        post(handler, withQuery("user/home", "targetUserId", targetUserId, "tab", tab, "pageSize", pageSize,
                "lastCreateTime", lastCreateTime), requestCode, useCache, user(userId));
    }

    public void getUserActionFen(Handler handler, String userId, String targetUserId, int type, int page, Long lastCreateTime,
                                 int requestCode, boolean useCache) {
        // type and page are always sent; a null lastCreateTime is omitted.
        post(handler, withQuery("user/actions", "targetUserId", targetUserId, "type", type, "page", page,
                "lastCreateTime", lastCreateTime), requestCode, useCache, user(userId));
    }

    public void followUser(Handler handler, String userId, String followedId, int type, int requestCode) {
        // All values go in the RequestAddFollow body; type is always set.
        RequestAddFollow request = new RequestAddFollow();
        request.setUserId(userId);
        request.setFollowedId(followedId);
        request.setType(type);
        post(handler, "user/follow", requestCode, request);
    }

    public void getHotUsers(Handler handler, String userId, int page, Long lastTime, int requestCode, boolean useCache) {
        // The cursor is sent under the key "lastTime", not "lastCreateTime".
        post(handler, withQuery("user/hot", "page", page, "lastTime", lastTime), requestCode, useCache, user(userId));
    }

    public void getMyInterest(Handler handler, String userId, int requestCode) {
        // Only the userId is sent.
        post(handler, "user/interest", requestCode, user(userId));
    }

    public void updateInterest(Handler handler, List<String> titles, int requestCode) {
        // titles are joined with commas. No userId is sent, so the body is empty.
        post(handler, withQuery("user/interest/save", "titles", join(titles)), requestCode, new RequestBase());
    }

    public void setHeaderPicture(Handler handler, String userId, String picture, int requestCode) {
        // The picture value goes in the body as homePicture.
        RequestSetHeaderPic request = new RequestSetHeaderPic();
        request.setUserId(userId);
        request.setHomePicture(picture);
        post(handler, "user/homepic/set", requestCode, request);
    }

    public void deleteHeaderPicture(Handler handler, String userId, int requestCode) {
        // Only the userId is sent.
        post(handler, "user/homepic/delete", requestCode, user(userId));
    }

    public void addFeedback(Handler handler, RequestFadeback request, int requestCode) {
        // The caller's RequestFadeback is the body.
        post(handler, "feedback/add", requestCode, request);
    }

    /** 版本检查（2 秒超时） */
    public void changeVersion(Handler handler, int requestCode) {
        // Bypasses post, so it has no cache option. It calls requestWithTimeout directly, with the
        // same baseUrl prefix and an empty body.
        HttpRequestManager.getInstance(context).requestWithTimeout(context, handler, baseUrl + "app/version", requestCode, new RequestBase());
    }

    // ---- 消息 ----

    public void getMessages(Handler handler, int requestCode) {
        // Sends an empty body.
        post(handler, "message/list", requestCode, new RequestBase());
    }

    public void getNotices(Handler handler, String userId, int pageSize, Long lastTime, int type, int requestCode) {
        // type and pageSize are always sent; a null lastTime is omitted.
        post(handler, withQuery("message/notice", "pageSize", pageSize, "lastTime", lastTime, "type", type), requestCode, user(userId));
    }

    public void getRedPoint(Handler handler, String userId, int requestCode) {
        // The body is a RequestRedPoint with only the userId set.
        RequestRedPoint request = new RequestRedPoint();
        request.setUserId(userId);
        post(handler, "message/redpoint", requestCode, request);
    }

    public void getAdviceDetail(Handler handler, String userId, String adviceId, int requestCode) {
        // adviceId goes in the query and userId in the body.
        post(handler, withQuery("message/advice", "adviceId", adviceId), requestCode, user(userId));
    }

    public void getInteractionDetail(Handler handler, int type, int requestCode) {
        // type is always sent; no userId.
        post(handler, withQuery("message/interaction", "type", type), requestCode, new RequestBase());
    }

    // ---- 位置 ----

    public void getPois(Handler handler, String longitude, String latitude, int requestCode) {
        // Coordinates are Strings, so a null one is omitted instead of being sent.
        post(handler, withQuery("location/pois", "longitude", longitude, "latitude", latitude), requestCode, new RequestBase());
    }

    public void getPoiSuggestion(Handler handler, String longitude, String latitude, String keyword, int requestCode) {
        // Adds the keyword to the getPois query; it is omitted when null.
        post(handler, withQuery("location/suggestion", "longitude", longitude, "latitude", latitude, "keyword", keyword),
                requestCode, new RequestBase());
    }

    // ---- 金币、商城、店铺 ----

    public void getTaskHome(Handler handler, String userId, int requestCode) {
        // Only the userId is sent.
        post(handler, "coin/home", requestCode, user(userId));
    }

    public void signIn(Handler handler, String userId, int requestCode) {
        // Only the userId is sent, against the sign-in path.
        post(handler, "coin/sign", requestCode, user(userId));
    }

    public void setSignRemind(Handler handler, String userId, int remind, int requestCode) {
        // remind is an int and always sent.
        post(handler, withQuery("coin/sign/remind", "remind", remind), requestCode, user(userId));
    }

    public void receiveDailyCoin(Handler handler, String goldCoinId, String userId, int taskType, int requestCode) {
        // taskType is always sent; a null goldCoinId is omitted.
        post(handler, withQuery("coin/receive", "goldCoinId", goldCoinId, "taskType", taskType), requestCode, user(userId));
    }

    public void getGoldMall(Handler handler, String userId, int requestCode) {
        // Only the userId is sent.
        post(handler, "mall/home", requestCode, user(userId));
    }

    public void getMallUrl(Handler handler, String userId, int requestCode) {
        // Same body shape as getGoldMall, against the URL path.
        post(handler, "mall/url", requestCode, user(userId));
    }

    public void buyProduct(Handler handler, String userId, String productId, String phone, String name, String address,
                           int requestCode) {
        // Contact details go in the encoded query string, and a null field is omitted.
        post(handler, withQuery("mall/buy", "productId", productId, "phone", phone, "name", name, "address", address), requestCode, user(userId));
    }

    public void getShopHome(Handler handler, String userId, long lastCreateTime, int pageSize, int requestCode, boolean useCache) {
        // lastCreateTime is a primitive long here, so it is always sent, unlike getShopList.
        post(handler, withQuery("shop/home", "lastCreateTime", lastCreateTime, "pageSize", pageSize), requestCode, useCache, user(userId));
    }

    public void getShopList(Handler handler, String userId, Long lastCreateTime, int pageSize, int requestCode, boolean useCache) {
        // Uses a nullable Long cursor, so the first page can leave it out.
        post(handler, withQuery("shop/list", "lastCreateTime", lastCreateTime, "pageSize", pageSize), requestCode, useCache, user(userId));
    }

    public void createShop(Handler handler, RequestEditStore request, int requestCode) {
        // The caller's RequestEditStore is the body.
        post(handler, "shop/edit", requestCode, request);
    }

    public void withdrawShop(Handler handler, RequestGoodsDetail request, int requestCode) {
        // Shares the RequestGoodsDetail body type with the goods and order calls below.
        post(handler, "shop/withdraw", requestCode, request);
    }

    public void getGoodsDetail(Handler handler, String goodsId, int requestCode, boolean useCache) {
        // No userId is sent; useCache picks the caching overload.
        post(handler, withQuery("goods/detail", "goodsId", goodsId), requestCode, useCache, new RequestBase());
    }

    public void publishGoods(Handler handler, RequestPublishGoods request, int requestCode) {
        // The caller's RequestPublishGoods is the body.
        post(handler, "goods/publish", requestCode, request);
    }

    public void deleteGoods(Handler handler, RequestGoodsDetail request, int requestCode) {
        // The caller's RequestGoodsDetail is the body.
        post(handler, "goods/delete", requestCode, request);
    }

    public void queryOrder(Handler handler, RequestGoodsDetail request, int requestCode) {
        // The caller's RequestGoodsDetail is the body.
        post(handler, "order/query", requestCode, request);
    }

    public void submitOrder(Handler handler, RequestSubmitOrder request, int requestCode) {
        // The caller's RequestSubmitOrder is the body.
        post(handler, "order/submit", requestCode, request);
    }

    public void getMyOrders(Handler handler, RequestGoodsDetail request, int requestCode) {
        // The caller's RequestGoodsDetail is the body.
        post(handler, "order/mine", requestCode, request);
    }

    public void confirmDelivery(Handler handler, RequestGoodsDetail request, int requestCode) {
        // The caller's RequestGoodsDetail is the body.
        post(handler, "order/deliver", requestCode, request);
    }

    public void confirmReceipt(Handler handler, RequestGoodsDetail request, int requestCode) {
        // The caller's RequestGoodsDetail is the body.
        post(handler, "order/receive", requestCode, request);
    }

    public void getAddressList(Handler handler, int requestCode) {
        // Sends an empty body.
        post(handler, "address/list", requestCode, new RequestBase());
    }

    /** 新建（addressId 为空）或修改收货地址 */
    public void saveAddress(Handler handler, String addressId, String name, String phone, String address, boolean isDefault,
                            int requestCode) {
        // isDefault is always sent; a null addressId is omitted, and other null fields are omitted
        // too.
        post(handler, withQuery("address/save", "addressId", addressId, "name", name, "phone", phone, "address", address,
                "isDefault", isDefault), requestCode, new RequestBase());
    }

    /** 店铺收支明细 */
    public void getReceipts(Handler handler, String userId, int page, int pageSize, int requestCode) {
        // page and pageSize go in the query and userId in the body.
        post(handler, withQuery("shop/receipts", "page", page, "pageSize", pageSize), requestCode, user(userId));
    }
}
