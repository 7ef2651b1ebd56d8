/*
 * Records which notices each user has received in zallato_sdk.db, whose helper AdDao also uses;
 * query counts matching rows so callers can check before add inserts one.
 */
package com.zallato.center.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 每个用户已收到的公告
 */
public class NoticeDao {

    /** SDK 的数据库，AdDao 也用它 */
    static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // Database version 1 with an empty onUpgrade, so existing databases keep the notice
            // table as first created.
            super(context, "zallato_sdk.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE notice (_id INTEGER PRIMARY KEY AUTOINCREMENT, user TEXT, notice_id TEXT, nav_id TEXT, time TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private final DbHelper mHelper;

    public NoticeDao(Context context) {
        mHelper = new DbHelper(context);
    }

    /** 匹配的行数 */
    public int query(String user, String navId, String id, String time) {
        // Counts rows equal on all four columns, so 0 means this notice is not yet stored for this
        // user, navigation id and time.
        return (int) DatabaseUtils.longForQuery(mHelper.getReadableDatabase(),
                "SELECT COUNT(*) FROM notice WHERE user=? AND nav_id=? AND notice_id=? AND time=?",
                new String[]{user, navId, id, time});
    }

    /**
     * Argument order differs from query: here id comes before navId.
     */
    public void add(String user, String id, String navId, String time) {
        ContentValues values = new ContentValues();
        values.put("user", user);
        values.put("notice_id", id);
        values.put("nav_id", navId);
        values.put("time", time);
        // insert does no duplicate check, so calling add twice gives two rows and query then
        // returns 2.
        mHelper.getWritableDatabase().insert("notice", null, values);
    }
}
