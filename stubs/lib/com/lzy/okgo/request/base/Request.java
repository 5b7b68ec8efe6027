/*
 * Runs requests over OkHttp and posts every callback to the main thread. For
 * FIRST_CACHE_THEN_REQUEST, replies are kept in a static in-memory map under the cache key. OkGo 3
 * stores cache entries in a SQLite database instead, so there they survive a process restart.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo 3's request base class (com.lzy.okgo, not served): the setters the app calls and
 * an asynchronous execute over OkHttp whose callbacks run on the main thread. The cache lives as long
 * as the process.
 */
public abstract class Request {
    private static final Map<String, String> CACHE = new HashMap<>();
    private static OkHttpClient defaultClient;

    protected final String url;
    private Object tag;
    private OkHttpClient client;
    private CacheMode cacheMode = CacheMode.DEFAULT;
    private String cacheKey;

    protected Request(String url) {
        this.url = url;
    }

    public Request tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** The client for this request only; others share one default client. */
    public Request client(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public Request cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    /** Key of the cache entry; the url when not set. */
    public Request cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    /** Method, url and body of the OkHttp request. */
    protected abstract okhttp3.Request.Builder build();

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final String key = cacheKey != null ? cacheKey : url;
        final boolean useCache = cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST;
        if (useCache) {
            final String cached;
            synchronized (CACHE) {
                cached = CACHE.get(key);
            }
            if (cached != null) {
                main.post(() -> callback.onCacheSuccess(new Response<>(200, cached)));
            }
        }
        client().newCall(build().tag(tag).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(new Response<String>(-1, null)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response reply) {
                final int code = reply.code();
                final String body;
                try {
                    body = reply.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    reply.close();
                }
                if (!reply.isSuccessful()) {
                    main.post(() -> callback.onError(new Response<>(code, body)));
                    return;
                }
                if (useCache) {
                    synchronized (CACHE) {
                        CACHE.put(key, body);
                    }
                }
                main.post(() -> callback.onSuccess(new Response<>(code, body)));
            }
        });
    }

    private OkHttpClient client() {
        if (client != null) {
            return client;
        }
        synchronized (Request.class) {
            if (defaultClient == null) {
                defaultClient = new OkHttpClient();
            }
            return defaultClient;
        }
    }
}
