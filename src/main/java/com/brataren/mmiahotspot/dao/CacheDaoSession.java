/*
 * Holds the NetworkCacheDao for one session. The DAO is built from a private copy of the master's
 * config, so each session has its own identity scope.
 */
package com.brataren.mmiahotspot.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

public class CacheDaoSession extends de.greenrobot.dao.AbstractDaoSession {


    private final de.greenrobot.dao.internal.DaoConfig config;
    private final NetworkCacheDao networkCacheDao;

    public CacheDaoSession(SQLiteDatabase db, de.greenrobot.dao.identityscope.IdentityScopeType type, Map<Class<? extends de.greenrobot.dao.AbstractDao<?,?>>,de.greenrobot.dao.internal.DaoConfig> configMap){

        super(db);
        // Cloned so that initIdentityScope affects only this session, not the shared config.
        config=configMap.get(NetworkCacheDao.class).clone();
        config.initIdentityScope(type);
        networkCacheDao=new NetworkCacheDao(config,this);
        registerDao(NetworkCache.class,networkCacheDao);

    }

    public void clearCache(){

        // Empties the in-memory entity cache; the rows in the table are untouched.
        config.getIdentityScope().clear();

    }



    public NetworkCacheDao getNetworkCacheDao() {
        return networkCacheDao;
    }
}
