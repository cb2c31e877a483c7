/*
 * Holds the SDK's configuration values as static strings and downloads an install package. The
 * network and file work runs on a new thread. Start, progress, success and failure are reported
 * through callbacks posted to the main looper.
 */
package com.zenvono.pay.utils;

import android.os.Handler;
import android.os.Looper;

import com.zenvono.http.log.Log2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * SDK的配置（来自apk注释或meta-data）和安装包下载
 */
public class HttpUtil {
	/** 当前游戏id */
	public static String appId = "";
	/** 默认游戏id：配置给出的app id */
	public static String DEF_APPID = "";
	public static String appkey = "";
	/** 渠道号 */
	public static String retailer = "";
	public static String dataEyeAppId = "";
	public static String trackingIO_APPKEY = "";
	public static String APP_LOG_APPID = "";
	public static String APP_LOG_APPNAME = "";
	public static String Tencent_UserActionSetID = "";
	public static String Tencent_AppSecretKey = "";

	public interface DownloadCallback {
		void onDownloadStart();

		void onDownloading(int percent);

		void onDownloadSuccess(File file);

		void onDownloadFail();
	}

	/**
	 * 下载安装包到SDK的下载目录，回调在主线程
	 */
	public static void downloadApk(final String url, final DownloadCallback callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				callback.onDownloadStart();
			}
		});
		new Thread(new Runnable() {
			public void run() {
				// The file is named after the URL's last path segment, so ".../files/game.apk"
				// saves as game.apk and replaces any file with that name.
				File file = new File(FileManager.appDownload, url.substring(url.lastIndexOf('/') + 1));
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					if (connection.getResponseCode() != 200) {
						// Any status other than 200 goes to the catch block and ends in
						// onDownloadFail.
						throw new IOException("http " + connection.getResponseCode());
					}
					long total = connection.getContentLengthLong();
					long done = 0;
					int lastPercent = -1;
					byte[] buffer = new byte[8192];
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(file);
					try {
						int n;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
							done += n;
							// With a total of 20000 bytes, percent is 40 after the first 8192-byte
							// read; an unknown length (-1) keeps it at 0.
							final int percent = total > 0 ? (int) (done * 100 / total) : 0;
							// Progress is posted only when the whole-number percent changes, so
							// reads within the same percent post nothing.
							if (percent != lastPercent) {
								lastPercent = percent;
								handler.post(new Runnable() {
									public void run() {
										callback.onDownloading(percent);
									}
								});
							}
						}
					} finally {
						// Both streams are closed even when a read or write fails.
						out.close();
						in.close();
					}
					handler.post(new Runnable() {
						public void run() {
							callback.onDownloadSuccess(file);
						}
					});
				} catch (Exception e) {
					Log2.logError("HttpUtil", e);
					handler.post(new Runnable() {
						public void run() {
							callback.onDownloadFail();
						}
					});
				}
			}
		}).start();
	}
}
