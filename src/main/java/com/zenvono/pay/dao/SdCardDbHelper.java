/*
 * Defines the SQLite schema for one user table and brings it up to date on every open. onCreate
 * and onUpgrade share createTables, and because its CREATE TABLE IF NOT EXISTS does nothing on a
 * second run, repeating it is harmless. onOpen runs after either of them in SQLiteOpenHelper. It
 * reads the table's stored CREATE text and issues ALTER TABLE for each of token, online, mobile,
 * is_get_third_token and login_type that it does not find, so adding these columns does not depend
 * on DB_VERSION.
 */
package com.zenvono.pay.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenvono.http.log.Log2;
import com.zenvono.pay.utils.CommonConfig;

public class SdCardDbHelper extends SQLiteOpenHelper {
    /**
     * Both statics are mutable and are read only when a helper is constructed, so a change affects
     * only helpers created after it.
     */
    public static String DB_NAME = CommonConfig.database_name;
    public static int DB_VERSION = 1;

    public SdCardDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only recreates the table if it is missing; added columns come from onOpen
        // instead.
        createTables(db);
    }

    private void createTables(SQLiteDatabase db) {
        Log.e("SdCardDBHelper", "开始创建数据库表");
        //创建 用户表
        try {
            Log2.error("SdCardDBHelper", "---oncreate---");
            db.execSQL("create table IF NOT EXISTS  user(_id integer PRIMARY KEY AUTOINCREMENT,"
                            + " name TEXT NOT\u3000NULL,"
                            + "logintime  TEXT NOT NULL, "
                            + " status TEXT NOT NULL,"
                            + "sid TEXT ,uid TEXT NOT NULL " + ")"
            );
            Log2.error("SdCardDBHelper", "创建离线所需数据库表成功");
        } catch (SQLException e) {
            e.printStackTrace();

            Log2.error("SdCardDBHelper", "创建离线所需数据库表失败");
        }

    }

    /**
     * The empty body replaces SQLiteOpenHelper's default, which throws on downgrade, so opening
     * with a lower DB_VERSION keeps the schema unchanged.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 判断表结构中是否包含字段
     */
    private boolean tableSqlContains(SQLiteDatabase database,String table, String column) {
        // Tests the column name as a LIKE substring of the table's CREATE text in sqlite_master.
        // For example, "mobile" gives "%mobile%", which matches the word anywhere in that text.
        // SQLite rewrites the stored text on ADD COLUMN, which is how later opens see columns
        // added earlier.
        Cursor cursor = null;
        // Starts true and is cleared only when the query returns no row; a query error returns
        // false instead.
        boolean exist = true;
        try {
            cursor = database.rawQuery(
                    "select * from sqlite_master where name = ? and sql like ?"
                    , new String[]{table, "%" + column + "%"});
            if (cursor == null || !cursor.moveToFirst()) {
                exist = false;
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return exist;
    }

    /**
     * 判断表是否存在
     */
    private boolean tableExists(SQLiteDatabase database,String table) {
        boolean exist = false;
        Cursor cursor = null;
        // A null name, or a null or closed database, is reported as no table rather than raising
        // an error.
        if (table == null || database == null || !database.isOpen()) {
            return false;
        }
        try {
            cursor = database.rawQuery("select count(*) from sqlite_master where type='table' and name = ? ", new String[]{table});
            if (cursor != null && cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    exist = true;
                }
            }
        } catch (Exception e) {
            // A query error reports the table as missing, so onOpen does no upgrades.
            return exist;
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return exist;
    }
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        Log2.error("SdCardDBHelper","onOpen");
        //升级user表,添加token字段
        //升级SDCard数据库时，只有表存在时才做升级操作
        if (tableExists(db,"user")) {
            // The checks run in order, and each ALTER updates the stored CREATE text before the
            // next check reads it.
            if (!tableSqlContains(db,"user", "token")) {//如果不包含token,需升级数据库表
                db.execSQL("ALTER TABLE `user` ADD COLUMN token TEXT;");
            }

            //向数据库表中添加是否在线字段
            if (!tableSqlContains(db,"user", "online")) {
                // SQLite treats TINYINT(1) and TINYINT(0) only as type names with INTEGER
                // affinity; the number in brackets sets no width.
                db.execSQL("ALTER TABLE `user` ADD COLUMN online  TINYINT(1);");
            }

            //向数据库表中添加电话号
            if (!tableSqlContains(db,"user", "mobile")) {
                db.execSQL("ALTER TABLE `user` ADD COLUMN mobile TEXT;");
            }

            //向数据库表中添加是否已获取第三方token字段
            if (!tableSqlContains(db,"user", "is_get_third_token")) {
                db.execSQL("ALTER TABLE `user` ADD COLUMN is_get_third_token  TINYINT(0);");
            }

            //向数据库表中添加登录类型字段
            if (!tableSqlContains(db,"user", "login_type")) {
                db.execSQL("ALTER TABLE `user` ADD COLUMN login_type  TINYINT(0);");
            }
        }
    }
}
