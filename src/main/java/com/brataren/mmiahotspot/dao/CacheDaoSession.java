package com.brataren.mmiahotspot.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

public class CacheDaoSession extends a.a.a.c_2 {


    private final a.a.a.d.a_2 config;
    private final NetworkCacheDao networkCacheDao;

    public CacheDaoSession(SQLiteDatabase db, a.a.a.c.d_2 type, Map<Class<? extends a.a.a.a_2<?,?>>,a.a.a.d.a_2> configMap){

        super(db);
        // The configuration is copied for each session, so the session type applied next does not
        // change the shared configuration.
        config=configMap.get(NetworkCacheDao.class).a();
        config.a(type);
        networkCacheDao=new NetworkCacheDao(config,this);
        a(NetworkCache.class,networkCacheDao);

    }

    public void clearCache(){

        config.b().a();

    }



    public NetworkCacheDao getNetworkCacheDao() {
        return networkCacheDao;
    }
}
