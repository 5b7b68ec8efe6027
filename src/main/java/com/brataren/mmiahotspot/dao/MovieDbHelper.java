/*
 * Stores one playback position per movie id in a single SQLite table, reached through the shared
 * instance from getInstance. Each method opens the database, runs one statement or query and
 * closes it again, so no connection is held between calls.
 */
package com.brataren.mmiahotspot.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MovieDbHelper extends SQLiteOpenHelper {


    private static final String TAG = "AppSQLite";

    private static final String TABLE_NAME = "movie";

    public MovieDbHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory,
                         int version) {
        super(context, name,cursorFactory,version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // movieid is the primary key, so each movie has at most one row and replace can overwrite
        // it.
        Log.i(TAG,"create Database------------->");
        // execSQL用于执行SQL语句
        db.execSQL("create table "+TABLE_NAME+"(id int,movieid varchar(20) primary key,position long)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs, so raising DATABASE_VERSION leaves the existing table as it is.
        Log.i(TAG,"update Database------------->");
    }

    private static MovieDbHelper instance;

    // 版本
    public static final int DATABASE_VERSION = 1;
    /**
     * Created once with the first context passed in; contexts passed to later calls are ignored.
     */
    public static MovieDbHelper getInstance(Context context){
        if(instance == null){
            instance = new MovieDbHelper(context,"movie_db",null,
            DATABASE_VERSION);
        }
        return instance;
    }

    public void savePosition(String movieId,long position){
        // Uses the static instance rather than this, so getInstance must have run first.
        SQLiteDatabase db = instance.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("movieid",movieId);
        cv.put("position",position);

        // replace inserts a new row or overwrites the one with the same movieid. id is not set
        // here, so it is null in the new row.
        db.replace(TABLE_NAME,null,cv);

        db.close();

    }

    //获取播放位置
    public long getPosition(String mVodId) {
        SQLiteDatabase db = instance.getReadableDatabase();
        // Stays 0 when no row matches the id.
        long position = 0;
        Cursor cursor=db.query(TABLE_NAME, new String[]{"position"}, "movieid=?",
                new String[]{mVodId}, null, null, null);
        while (cursor.moveToNext()) {
            position = cursor.getLong(cursor.getColumnIndex("position"));
            System.out.println("query------->播放进度：" + position);
        }
        db.close();
        return position;
    }



    public void updatePosition(String movieId,long position){
        SQLiteDatabase db = instance.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("position",position);

        // Changes nothing if no row has this movieid, unlike savePosition.
        db.update(TABLE_NAME,cv,"movieid=?",new String[]{movieId});

        db.close();

    }

    public long getCount(){
        SQLiteDatabase db = instance.getWritableDatabase();
        Cursor c = db.rawQuery("select count(*) from movie",null);
        // count(*) always yields one row, so moveToFirst succeeds even on an empty table.
        c.moveToFirst();
        long count = c.getLong(0);
        c.close();
        db.close();
        return count;
    }


    public void deleteByMovieId(String movieId){
        SQLiteDatabase db = instance.getReadableDatabase();
        db.delete("movie", "movieid=?",new String[]{movieId});

        db.close();
    }

    public void deleteOldest(){

        SQLiteDatabase db = instance.getReadableDatabase();

        // Removes the single row that sorts first by the id column.
        db.execSQL("DELETE FROM  movie where rowid in (SELECT rowid FROM movie order by id  limit 1)");

        db.close();
    }





}
