/*
 * Sends POST or GET requests through OkGo and reports each outcome to the caller's Handler as a
 * message whose obj is a RequestHolder carrying the request, status code, raw body and whether it
 * came from cache. request posts only when the network is available and otherwise sends what 2 at
 * once; requestWithMode always posts and takes its cache strategy from the mode;
 * requestWithTimeout issues a GET with an optional short connect timeout. what is 0 for a
 * response, 1 for an encoding failure or a GET error, and 2 for no network or a POST error. A
 * successful response to request type 1111111 clears the statistics saved in preferences.
 */
package com.brataren.mmiahotspot.manager;

import android.content.Context;
import android.os.Handler;

import com.orhanobut.logger.Logger;
import com.brataren.mmiahotspot.model.http.request.RequestBase;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PreferenceUtils;
import com.brataren.mmiahotspot.util.StringUtil;

import okhttp3.OkHttpClient;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

/**
 * <p>title:网络请求管理类</p>
 */

public class HttpRequestManager {

    private CacheManager cacheManager;
    /**
     * Application context stored by getInstance; requestWithTimeout uses it, not its own
     * parameter, for the connectivity flag and for clearing preferences.
     */
    private Context context;

    private static HttpRequestManager instance;

    private HttpRequestManager(Context context) {
        this.context = context;
    }

    public static HttpRequestManager getInstance(Context context) {
        synchronized (HttpRequestManager.class) {
            if (instance == null) {
                // The application context is stored so the singleton does not keep an Activity;
                // contexts passed on later calls are ignored here.
                instance = new HttpRequestManager(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * 开启一个网络请求，网络优先
     *
     * @param context     上下文
     * @param handler     回调Handler
     * @param url         api接口地址
     * @param requestType 请求类型
     * @param request     请求体
     */
    public void request(Context context, final Handler handler, String url, final int requestType, final RequestBase request) {
        // The request is tagged with current connectivity before anything is sent; the same check
        // is repeated below to choose between posting and reporting no network.
        request.setInternet(NetworkUtil.isNetworkAvailable(context));
        final RequestHolder holder = new RequestHolder();
        holder.url = url;
        holder.requestType = requestType;
        holder.handler = handler;
        holder.request = request;
        // The request JSON is the posted body and, in mode 4, part of the cache key.
        holder.md5Key = JsonUtils.toJsonSafe(holder.request);
        Logger.d("PRETTY_LOGGER,url:", url);
        if (NetworkUtil.isNetworkAvailable(context)) {
            try {
                execute(context, holder);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                if (holder.handler != null) {
                    // what 1 reports a failure to build the body; the holder has no code or
                    // response data yet.
                    holder.handler.sendMessage(holder.handler.obtainMessage(1, holder));
                }
            }
        } else {
            //木有网络
            if (holder.handler != null) {
                holder.handler.sendMessage(holder.handler.obtainMessage(2, holder));
            }
        }
    }

    /**
     * Unlike request there is no connectivity gate: the post is always attempted, and a failure
     * comes back through onError as what 2.
     */
    public void requestWithMode(Context context, final Handler handler, String url, final int requestType, int mode, final RequestBase request) {
        request.setInternet(NetworkUtil.isNetworkAvailable(context));
        final RequestHolder holder = new RequestHolder();
        holder.mode = mode;
        holder.url = url;
        holder.requestType = requestType;
        holder.handler = handler;
        holder.request = request;
        holder.md5Key = JsonUtils.toJsonSafe(holder.request);

        try {
            execute(context, holder);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            if (holder.handler != null) {
                holder.handler.sendMessage(holder.handler.obtainMessage(1, holder));
            }
        }
    }

    /**
     * Posts the request JSON as the body and routes OkGo's callbacks to the holder's Handler. The
     * same holder object is reused for each callback, so in mode 4 the Handler can receive it
     * twice, first with fromCache true and then false.
     */
    private void execute(final Context context, final RequestHolder holder) throws UnsupportedEncodingException {

        // mode 4: 先读缓存再请求
        com.lzy.okgo.request.PostRequest request = com.lzy.okgo.OkGo.post(holder.url);
        request.upJson(holder.md5Key);
        // In mode 4 the cache key includes the request JSON, so the same URL with different
        // parameters gets different entries.
        request.cacheKey(holder.mode == 4 ? holder.url + holder.md5Key : holder.url);
        // Any mode other than 4, including the 0 left by request, uses CacheMode.DEFAULT.
        request.cacheMode(holder.mode == 4 ? com.lzy.okgo.cache.CacheMode.FIRST_CACHE_THEN_REQUEST : com.lzy.okgo.cache.CacheMode.DEFAULT);
        request.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                holder.fromCache = false;
                holder.code = response.code();
                holder.responseData = response.body();

                //统计上传成功，需要删除preferences中保存的统计字段
                if (holder.requestType == 1111111) {
                    PreferenceUtils.remove(context, "app_statis_list");
                    PreferenceUtils.remove(context, "app_statis_num");
                }

                try {
                    if (holder.handler != null) {
                        Logger.json(holder.responseData);
                        // what 0 signals a response; the body is passed unchecked and the caller
                        // decides whether it is valid.
                        holder.handler.sendMessage(holder.handler.obtainMessage(0, holder));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCacheSuccess(com.lzy.okgo.model.Response<String> response) {
                super.onCacheSuccess(response);
                holder.fromCache = true;
                holder.code = response.code();
                holder.responseData = response.body();
                try {
                    if (holder.handler != null) {
                        Logger.json(holder.responseData);
                        holder.handler.sendMessage(holder.handler.obtainMessage(0, holder));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                holder.fromCache = false;
                holder.code = response.code();

                if (holder.handler != null) {
                    // what 2 matches the no-network code, so callers treat transport failures and
                    // offline state alike.
                    holder.handler.sendMessage(holder.handler.obtainMessage(2, holder));
                }
            }
        });
    }

    /**
     * 网络请求，版本检查请求(9004)设置2秒超时
     */
    public void requestWithTimeout(Context context, final Handler handler, String url, final int requestType, final RequestBase request) {
        request.setInternet(NetworkUtil.isNetworkAvailable(this.context));
        final RequestHolder holder = new RequestHolder();
        holder.url = url;
        holder.requestType = requestType;
        holder.handler = handler;
        holder.request = request;
        holder.md5Key = JsonUtils.toJsonSafe(holder.request);
        // This path issues a GET, so the request JSON is not sent as a body; after normalization
        // it serves only as the request tag.
        com.lzy.okgo.request.GetRequest post = com.lzy.okgo.OkGo.get(holder.url);

        // Only request type 9004 gets its own OkHttp client with a 2-second connect timeout; other
        // types use the client OkGo is configured with.
        if (requestType == 9004) {
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            client.connectTimeout(2L, TimeUnit.SECONDS);
            post.client(client.build());
        }

        ((com.lzy.okgo.request.GetRequest) post.tag(StringUtil.normalize(holder.md5Key)))
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        holder.code = response.code();
                        holder.responseData = response.body();

                        if (holder.requestType == 1111111) {
                            PreferenceUtils.remove(HttpRequestManager.this.context, "app_statis_list");
                            PreferenceUtils.remove(HttpRequestManager.this.context, "app_statis_num");
                        }

                        try {
                            if (holder.handler != null) {
                                Logger.json(holder.responseData);
                                holder.handler.sendMessage(holder.handler.obtainMessage(0, holder));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        holder.code = response.code();

                        if (holder.handler != null) {
                            // Errors on this path post what 1, unlike execute's onError, which
                            // posts 2.
                            holder.handler.sendMessage(holder.handler.obtainMessage(1, holder));
                        }
                    }
                });
    }

    private String buildKey(String key, String params) {
        return key + params;
    }


    /**
     * Travels with one request and is the obj of every message sent to the Handler; code,
     * responseData and fromCache are filled in by the callbacks before the message is posted.
     */
    public static class RequestHolder {
        public String url;
        public String extra;
        public int code;
        /**
         * Holds the request's JSON text from JsonUtils.toJsonSafe; execute posts it as the body
         * and mode 4 appends it to the cache key.
         */
        public String md5Key;
        public int requestType; //request type
        public RequestBase request; //request object
        public Handler handler; //handler used
        /**
         * True only in the message sent from onCacheSuccess.
         */
        public boolean fromCache;
        public String tag;
        public int mode;//请求模式
        public String responseData;//未进行判断的响应数据
    }
}
