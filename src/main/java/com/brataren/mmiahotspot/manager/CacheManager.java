/*
 * Stores string responses in a local SQLite table through a generated DAO, keyed by the
 * concatenation of a key and its parameters, and treats entries older than expireMillis as
 * missing. getInstance builds the single instance on its first call, opening the "cache" database
 * and creating the DAO; put and get both depend on that having happened.
 */
package com.brataren.mmiahotspot.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brataren.mmiahotspot.dao.CacheDaoMaster;
import com.brataren.mmiahotspot.dao.NetworkCache;
import com.brataren.mmiahotspot.dao.NetworkCacheDao;

import java.util.Date;
import java.util.List;

public class CacheManager {

    public static final int ONE_HOUR_MILLIS = 60 * 60 * 1000;

    public static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Age limit checked by get; with the one-hour default an entry 59 minutes old is returned but
     * one 60 minutes old is not, because the test is >=.
     */
    long expireMillis = ONE_HOUR_MILLIS;

    static NetworkCacheDao dao;
    private Context context;

    private static CacheManager instance;

    private CacheManager(Context context) {
        this.context = context;
        CacheDaoMaster.DevOpenHelper devOpenHelper = new CacheDaoMaster.DevOpenHelper(context, "cache", null);
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        CacheDaoMaster daoMaster = new CacheDaoMaster(db);
        dao = daoMaster.createSession().getNetworkCacheDao();
    }

    public static CacheManager getInstance(Context context) {
        synchronized (CacheManager.class) {
            if (instance == null) {
                instance = new CacheManager(context);
            }
        }
        return instance;
    }

    public void put(String key, String params, String value) {
        String finalKey = buildKey(key, params);
        NetworkCache cache = new NetworkCache(finalKey, value, new Date());
        // insertOrReplace overwrites any row with the same key and stores a new timestamp, so
        // putting again restarts the expiry clock.
        dao.insertOrReplace(cache);
    }

    public NetworkCache get(String key, String params) {
        String finalKey = buildKey(key, params);
        List<NetworkCache> cacheList = dao.queryBuilder()
                .where(NetworkCacheDao.Properties.KEY.eq((Object) finalKey))
                .build()
                .list();
        NetworkCache cache = null;
        // Exactly one matching row is required; zero rows, or more than one, returns null.
        if (cacheList.size() == 1) {
            cache = cacheList.get(0);
            Date now = new Date();
            long deltaMillis = now.getTime() - cache.getDate().getTime();
            if (deltaMillis >= expireMillis) {
                //缓存过期
                cache = null;
            }
        }
        return cache;
    }

    private String buildKey(String key, String params) {
        // Plain concatenation, so key "a" with params "bc" and key "ab" with params "c" both give
        // "abc".
        return key + params;
    }
}
