/*
 * Makes sure an ad table exists in the SDK database shared with NoticeDao, logging any error
 * instead of throwing it.
 */
package com.zallato.center.utils;

import android.content.Context;

/**
 * 广告记录表，与公告同库
 */
public class AdDao {
    public AdDao(Context context) {
        NoticeDao.DbHelper helper = new NoticeDao.DbHelper(context);
        try {
            // IF NOT EXISTS is required because DbHelper.onCreate builds only the notice table,
            // and this runs on every construction.
            helper.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS ad (_id INTEGER PRIMARY KEY AUTOINCREMENT, user TEXT, ad_id TEXT, time TEXT)");
        } catch (Exception e) {
            ZallaToLogger.getInstance().e("----》AdDao 异常 ：" + e.getMessage());
        } finally {
            helper.close();
        }
    }
}
