/*
 * Maps NetworkCache objects to rows of the NETWORK_CACHE table for greenDAO, keyed by the string
 * key. The overridden library hooks forward to typed helpers. These helpers read columns by offset
 * and write them through bound statement parameters. Properties names the same three columns in
 * the same order. The column order key, content, date must match across createTable, bindValues,
 * the readers and Properties.
 */
package com.brataren.mmiahotspot.dao;

import de.greenrobot.dao.Property;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

/**
 * 创建缓存数据表
 *
 */

public class NetworkCacheDao extends de.greenrobot.dao.AbstractDao<NetworkCache, String> {
    public static final String TABLENAME = "NETWORK_CACHE";

    // Library hooks, delegating to the typed methods below.
    @Override
    public String getKey(NetworkCache entity) {
        return keyOf(entity);
    }

    @Override
    protected String updateKeyAfterInsert(NetworkCache entity, long rowId) {
        return keyOfAt(entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, NetworkCache entity, int offset) {
        updateEntity(cursor, entity, offset);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return extractKey(cursor, offset);
    }

    @Override
    public NetworkCache readEntity(Cursor cursor, int offset) {
        return buildEntity(cursor, offset);
    }

    public NetworkCacheDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);

    }


    public NetworkCacheDao(de.greenrobot.dao.internal.DaoConfig config, CacheDaoSession daoSession){
        super(config,daoSession);

    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists){
        // With ifNotExists, the statement does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates are stored as INTEGER milliseconds since the epoch.
        db.execSQL("CREATE TABLE " + constraint + "\"NETWORK_CACHE\" (" +
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"CONTENT\" TEXT," + // 1: content
                "\"DATE\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists){
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") +"\"NETWORK_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, NetworkCache entity) {
        // Cleared first because the statement is reused. A null field is skipped below and must
        // bind as NULL, not as the previous entity's value.
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            // Bind indexes are 1-based, so key, content and date use 1, 2 and 3.
            stmt.bindString(1, key);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }

        Date date = entity.getDate();
        if (date != null) {
            // Example: a Date one second after the epoch binds as 1000.
            stmt.bindLong(3, date.getTime());
        }
    }


    public String extractKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the entity's column 0 is
        // at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    public NetworkCache buildEntity(Cursor cursor, int offset) {
        // A NULL DATE column gives a null Date; otherwise the stored milliseconds are turned back
        // into a Date.
        NetworkCache entity = new NetworkCache( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
                cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)) // date
        );
        return entity;
    }

    /**
     * Overwrites all three fields of an existing object in place, as the counterpart of
     * buildEntity.
     */
    public void updateEntity(Cursor cursor, NetworkCache entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
    }

    protected String keyOfAt(NetworkCache entity, long rowId) {
        // rowId is ignored because the key is a string set by the caller, not the SQLite row id.
        return entity.getKey();
    }

    public String keyOf(NetworkCache entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null?entity.getKey():null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * The ordinals match the cursor offsets used by the readers.
         */
        public final static Property KEY = new Property(0, String.class, "key", true, "KEY");
        public final static Property CONTENT = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property DATE = new Property(2, java.util.Date.class, "date", false, "DATE");
    }
}
