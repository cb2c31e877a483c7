/*
 * Loads a picture for an ImageView from a URL, keeping results only in a static in-memory map of
 * soft references, with no disk lookup or write. A miss shows the default drawable and starts a
 * download on a pool of three threads. The result comes back through a Handler on the calling
 * thread and is applied only if the view still maps to that URL. Its static cache, pool and view
 * map are separate from those of ImageDownloader, and one listener field is shared by all pending
 * loads.
 */
package com.zenvono.pay.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenvono.http.log.Log2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageDownloaderNoCache {

	/**
	 * Filled lazily by get; later contexts passed there are ignored.
	 */
	public static ImageDownloaderNoCache imageDownloader = null;

	public interface ImageLoadListener {

		void failure();

		void success();
	}

	private static final String TAG = "ImageDownloader";

	private static String cacheDir = null;

	/**
	 * Cleared soft references make a cached URL count as a miss again.
	 */
	private static HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	private static ExecutorService pool = Executors.newFixedThreadPool(3);
	/**
	 * Weak keys let views be collected; each value is the last URL asked for by that view.
	 */
	private static Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	private Drawable defaultBmp;

	public ImageLoadListener listener;

	@SuppressLint("NewApi")
	public ImageDownloaderNoCache(Context context) {
		cacheDir = FileManager.appCache.getAbsolutePath();
		Log2.error(TAG, "cacheDir" + cacheDir);
		// The default image resource is looked up by name through AFResourceUtil.
		defaultBmp = context.getResources().getDrawable(AFResourceUtil.getDrawableId(context, "af_default_img"));
	}

	public void setDefaultImg(Drawable defaultBmp) {
		this.defaultBmp = defaultBmp;
	}

	public static ImageDownloaderNoCache get(Context context) {
		if (imageDownloader == null) {
			imageDownloader = new ImageDownloaderNoCache(context);
		}
		return imageDownloader;
	}

	public void setDefaultBmp(Drawable defaultBmp) {
		this.defaultBmp = defaultBmp;
	}

	public void loadBitmap(String url, ImageView imageView) {
		loadBitmap(url, imageView, 0, 0);
	}

	public void loadBitmap(String url, ImageView imageView,
			ImageLoadListener listener) {
		setListener(listener);
		loadBitmap(url, imageView, 0, 0);
	}

	public void loadBitmap(String url, ImageView imageView, int width,
			int height, ImageLoadListener listener) {
		setListener(listener);
		loadBitmap(url, imageView, width, height);
	}

	public void loadBitmap(String url, ImageView imageView, int width,
			int height) {
		// Set first so that any earlier download still running for this view is ignored when it
		// ends.
		imageViews.put(imageView, url);

		// Only the memory map is checked here, so after a restart or garbage collection every
		// image is downloaded again.
		Bitmap bitmap = getBitMapFromCache(url);

		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			if (listener != null) {
				listener.success();
			}
		}

		else {
			// The placeholder is shown immediately and replaced when the download succeeds.
			imageView.setImageDrawable(defaultBmp);
			queueJob(url, imageView, width, height);
		}

	}

	@SuppressLint("HandlerLeak")
	private void queueJob(final String url, final ImageView imageView,
			final int width, final int height) {
		// Created on the calling thread, which therefore needs a Looper.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				Bitmap bitmap = (Bitmap) msg.obj;
				// If the view was reused for another URL, the result and both callbacks are
				// dropped.
				String tag = imageViews.get(imageView);
				if (tag != null && tag.equals(url)) {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);

						if (listener != null) {
							listener.success();
						}

						// Stored under the full URL, the same key getBitMapFromCache reads.
						cache.put(url, new SoftReference<Bitmap>(bitmap));

					} else {
						if (listener != null) {
							listener.failure();
						}
					}
				}
			}
		};
		pool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Runs off the calling thread; a width or height of zero keeps the original
					// size.
					Bitmap bitmap = downloadBitmap(url, width, height);
					Message msg = Message.obtain();
					msg.obj = bitmap;
					handler.sendMessage(msg);
				} catch (Exception e) {
					// On an exception, the empty message has a null obj, which leads to failure()
					// if the view still matches.
					e.printStackTrace();
					// 没有图片的消息，监听者收到失败
					handler.sendEmptyMessage(0);
				}
			}
		});
	}

	private Bitmap getBitMapFromCache(String url) {
		// Null when the URL is absent or its bitmap has been collected.
		return cache.containsKey(url) ? cache.get(url)
				.get() : null;
	}

	public void setListener(ImageLoadListener listener) {
		this.listener = listener;
	}

	public static Bitmap getBitmap(File file) {

		Bitmap bitmap = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			// Yields null when the file is missing or cannot be decoded.
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	private Bitmap downloadBitmap(String url, int width, int height)
			throws Exception {

		Bitmap bitmap = getNetBitmap(url);

		if (width > 0 && height > 0 && bitmap != null) {
			// Scaled only when both sizes are positive; for example, 200 by 200 resizes while 200
			// by 0 does not.
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		return bitmap;
	}

	/**
	 * 通过字节数组保存图片
	 */
	private static void saveImage(String url, Bitmap bitmap)
			throws IOException {

		if (url != null && bitmap != null) {

			// The hash of the given string becomes the file name, possibly with a leading minus
			// sign.
			String filePath = String.valueOf(url.hashCode());

			// 将文件名hash后的保存图片的文件名
			File f = new File(cacheDir, filePath);

			FileOutputStream fos = new FileOutputStream(f);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The quality value is ignored because PNG is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			try {
				fos.write(baos.toByteArray());
			} finally {
				fos.close();
			}
		}
	}

	private static Bitmap getNetBitmap(String url) {

		Bitmap bitmap = null;

		if (!TextUtils.isEmpty(url)) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url)
						.openConnection();
				// Only status 200 is decoded; any other status returns null.
				if (conn.getResponseCode() == 200) {
					InputStream inputStream = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(inputStream);
					if (inputStream != null) {
						inputStream.close();
					}
				} else {
					bitmap = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return bitmap;
	}

	@SuppressLint("NewApi")
	private String getExternalCacheDir(Context context) {
		// 获得可用的缓存根目录
		if (hasExternalCacheDir()) {
			// On API 8 and above the Context supplies the directory, otherwise it is built under
			// external storage.
			return context.getExternalCacheDir().getPath();
		}
		// 缓存目录在SDcard中目录
		final String cacheDir = "/Android/data/" + context.getPackageName()
				+ "/cache";
		return Environment.getExternalStorageDirectory().getPath() + cacheDir;
	}

	@SuppressLint("NewApi")
	private static boolean hasExternalCacheDir() {
		// 函数根据SDK版本，判断是否有必要获取SDcard中缓存目录。 Android 2.2 (API 8)以上时，有
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}
}
