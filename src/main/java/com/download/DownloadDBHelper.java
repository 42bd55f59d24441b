/*
 * SQLite helper for the download_info database with one table of file name, length, version, URL,
 * tag and now columns. Creation and upgrade both run the same CREATE TABLE IF NOT EXISTS, so an
 * upgrade never alters or drops an existing table.
 */
package com.download;

import com.wx.sdk.channel.Logger;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDBHelper extends SQLiteOpenHelper {

    public final static String TAG = "DownloadDBHelper";

    public static String DATABASE_NAME = "download_info";
    public static int DATABASE_VERSION = 1;

    public DownloadDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTables(db);
    }

    private void createTables(SQLiteDatabase db) {
        Logger.i(TAG, "开始创建数据库表");
        try {
            Logger.i(TAG, "---oncreate---");
            // IF NOT EXISTS makes this a no-op when the table is already present, which is what
            // lets onUpgrade reuse it.
            String sql = "create table IF NOT EXISTS  download_info" +
                    "(_id integer PRIMARY KEY AUTOINCREMENT, file_name TEXT NOT NULL," +
                    "length  integer NOT NULL," +
                    "version TEXT NOT NULL ," +
                    "download_url TEXT NOT NULL ," +
                    "tag integer NOT NULL ," +
                    "now integer NOT NULL )";
            db.execSQL(sql);
            Logger.i(TAG, "创建离线所需数据库表成功");
        } catch (SQLException e) {
            e.printStackTrace();
            Logger.i(TAG, "创建离线所需数据库表成功");
        }
    }

}
