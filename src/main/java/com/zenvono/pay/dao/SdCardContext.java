/*
 * Wraps a Context so that databases opened through it are stored in the app directory on external
 * storage instead of the default location. Both openOrCreateDatabase overloads get the file from
 * getDatabasePath. That method checks that storage is mounted, rebuilds the directory tree under
 * CommonConfig.sdk_dir when FileManager.appFile is missing, and creates an empty database file if
 * there is none. The file is then opened with no cursor factory, and the mode, factory and error
 * handler arguments are not passed on.
 */
package com.zenvono.pay.dao;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.zenvono.http.log.Log2;
import com.zenvono.pay.utils.CommonConfig;
import com.zenvono.pay.utils.FileManager;

import java.io.File;
import java.io.IOException;

public class SdCardContext extends ContextWrapper {

    public SdCardContext(Context base) {
        super(base);
    }


    /**
     * 重载这个方法，是用来打开SD卡上的数据库的。
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory) {
        // The same file-based open as the four-argument overload below, so both entry points
        // resolve paths the same way.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    /**
     * 打开SD卡上的数据库。
     *
     * @see ContextWrapper#openOrCreateDatabase(String, int,
     * SQLiteDatabase.CursorFactory,
     * DatabaseErrorHandler)
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    /**
     * 返回SD卡上的数据库文件，SD卡不存在或文件创建失败时返回null。
     *
     * @see ContextWrapper#getDatabasePath(String)
     */
    @Override
    public File getDatabasePath(String name) {
        //判断是否存在sd卡
        boolean sdExist = android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
        // Only the MEDIA_MOUNTED state counts as present, so a read-only mount or a removed card
        // both end here and yield null.
        if (!sdExist) {//如果不存在,
            Log2.error("DatabaseContext", "SD卡管理：SD卡不存在，请加载SD卡");
            return null;
        } else {
            // When the app directory is missing, the whole tree is created in one call: the
            // sdk_dir root plus its download, cache, temp and imageCache subfolders.
            if (!FileManager.appFile.exists()) {
                File file = new File(Environment.getExternalStorageDirectory(), CommonConfig.sdk_dir);
                File downFile = new File(file, "download");
                File cacheFile = new File(file, "cache");
                File tempFile = new File(file, "temp");
                File imageCacheFile = new File(file, "imageCache");
                FileManager.fileMkdirs(file, imageCacheFile, downFile, cacheFile, tempFile);
            }
            String dbDir = FileManager.appFile.getPath();
            // The name is joined with a plain slash, so "pay.db" becomes <appFile path>/pay.db,
            // and a name containing separators points into subfolders.
            String dbPath = dbDir + "/" + name;//数据库路径
            Log2.error("DatabaseContext", "DatabaseContext: 数据库名称 " + dbPath);
            boolean isFileCreateSuccess = false;
            File dbFile = new File(dbPath);
            // An existing file counts as success. Otherwise createNewFile must report true, and an
            // IOException leaves the flag false so the method returns null.
            if (!dbFile.exists()) {
                try {
                    isFileCreateSuccess = dbFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                isFileCreateSuccess = true;
            }
            Log2.error("DatabaseContext", "getDatabasePath: file创建是否成功" + isFileCreateSuccess);
            return isFileCreateSuccess ? dbFile : null;
        }
    }
}
