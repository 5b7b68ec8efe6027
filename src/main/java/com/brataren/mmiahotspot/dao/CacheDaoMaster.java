/*
 * Sets up the greenDAO schema for the network cache: it creates or drops the NETWORK_CACHE table
 * and opens sessions over one SQLiteDatabase. The constructor registers NetworkCacheDao so that
 * its config is in daoConfigMap, which each new CacheDaoSession copies. The nested helpers create
 * the table on first open. The dev variant rebuilds the table from scratch on any version bump,
 * which loses the cached rows.
 */
package com.brataren.mmiahotspot.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */

public class CacheDaoMaster extends de.greenrobot.dao.AbstractDaoMaster {

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        NetworkCacheDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        NetworkCacheDao.dropTable(db, ifExists);
    }

    /**
     * Abstract because SQLiteOpenHelper leaves onUpgrade to subclasses.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // The version passed to SQLiteOpenHelper. Opening a file stored at a lower version
            // triggers onUpgrade.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because the database is new here, so the table is created without IF
            // NOT EXISTS.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passes true so the drop does not fail if the table is absent.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static final int SCHEMA_VERSION = 1;



    @Override
    public de.greenrobot.dao.AbstractDaoSession newSession() {
        // Both overloads return the typed CacheDaoSession; the one without an argument defaults to
        // the Session identity scope.
        return createSession();
    }

    @Override
    public de.greenrobot.dao.AbstractDaoSession newSession(de.greenrobot.dao.identityscope.IdentityScopeType type) {
        return createSession(type);
    }

    public CacheDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(NetworkCacheDao.class);

    }


    public CacheDaoSession createSession() {
        return new CacheDaoSession(db,de.greenrobot.dao.identityscope.IdentityScopeType.Session,daoConfigMap);
    }

    public CacheDaoSession createSession(de.greenrobot.dao.identityscope.IdentityScopeType type) {
        return new CacheDaoSession(db,type,daoConfigMap);
    }




}
