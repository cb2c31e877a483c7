/*
 * Defines the SDK's folder tree on external storage and creates any missing folders the first time
 * the class is used.
 */
package com.zenvono.pay.utils;

import android.os.Environment;

import java.io.File;

/**
 * SDK在外部存储上的目录，位于 CommonConfig.sdk_dir 之下
 */
public class FileManager {
	/**
	 * The root is resolved only once, from the external storage directory at the time the class
	 * loads.
	 */
	public static final File appFile = new File(Environment.getExternalStorageDirectory(), CommonConfig.sdk_dir);
	public static final File appCache = new File(appFile, "cache");
	public static final File dataCache = new File(appCache, "data");
	public static final File appTempFile = new File(appFile, "temp");
	public static final File appImageCache = new File(appFile, "imageCache");
	public static final File appDownload = new File(appFile, "download");

	static {
		fileMkdirs(appFile, appCache, dataCache, appTempFile, appImageCache, appDownload);
	}

	/**
	 * Existing folders are skipped, and a failed mkdirs is not reported.
	 */
	public static void fileMkdirs(File... files) {
		for (File file : files) {
			if (!file.exists()) {
				file.mkdirs();
			}
		}
	}
}
