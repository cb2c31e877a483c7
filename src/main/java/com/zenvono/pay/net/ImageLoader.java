/*
 * Loads bitmaps from http or https URLs. A bitmap still held in the static cache is handed back at
 * once. Otherwise it is downloaded on a pool of three threads, optionally scaled, and passed back
 * through a Handler, so the callback runs on the thread that started the load. Only bitmaps that
 * arrive this way are added to the cache.
 */
package com.zenvono.pay.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.zenvono.pay.utils.AFResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	public static interface ImageCallback {
		public void onLoaded(Bitmap bitmap);

		public void onFailed(String url);
	}

	/**
	 * Keyed by the exact URL string; soft references may be cleared under memory pressure, and
	 * getCached then returns null, which starts a fresh download.
	 */
	private static HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	public static ImageLoader instance;
	private static ExecutorService executor = Executors.newFixedThreadPool(3);
	private Drawable defaultDrawable;

	@SuppressLint("NewApi")
	public ImageLoader(Context context) {
		int defaultImgId = AFResourceUtil.getDrawableId(context, "af_default_img");
		defaultDrawable = context.getResources().getDrawable(defaultImgId);
	}

	public static ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/**
	 * A URL that is not http or https fails at once, and a cache hit calls onLoaded on the
	 * caller's thread. Any other URL is loaded in the background.
	 */
	public void load(String url, int width, int height, ImageCallback callback) {
		if (!URLUtil.isNetworkUrl(url)) {
			if (callback != null) {
				callback.onFailed(url);
			}
		} else {
			Bitmap bitmap = getCached(url);
			if (bitmap != null) {
				if (callback != null) {
					callback.onLoaded(bitmap);
				}
			} else {
				loadAsync(url, width, height, callback);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private void loadAsync(final String url, final int width, final int height,
			final ImageCallback callback) {
		// The no-argument Handler binds to the current thread's Looper, so loadAsync must run on a
		// thread that has one, such as the main thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bitmap bitmap = (Bitmap) msg.obj;
				if (bitmap != null) {
					if (callback != null) {
						callback.onLoaded(bitmap);
					}
					// The cached bitmap is the scaled one, so a later load of the same URL with
					// another size gets the size from the first load.
					cache.put(url, new SoftReference<Bitmap>(bitmap));
				} else {
					if (callback != null) {
						callback.onFailed(url);
					}
				}
			};
		};
		executor.execute(new Runnable() {

			@Override
			public void run() {
				Bitmap bitmap;
				// If downloadScaled throws, no message is sent and neither callback is called.
				try {
					bitmap = downloadScaled(url, width, height);
					Message msg = Message.obtain();
					msg.obj = bitmap;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private Bitmap getCached(final String url) {
		if (cache.containsKey(url)) {
			return cache.get(url).get();
		}
		return null;
	}

	/**
	 * Scales only when both sizes are positive; for example 100 by 0 returns the image at its
	 * downloaded size.
	 */
	private Bitmap downloadScaled(final String url, final int width,
			final int height) throws Exception {
		Bitmap original = download(url);
		if (original != null && width > 0 && height > 0) {
			return Bitmap.createScaledBitmap(original, width, height, true);
		}
		return original;
	}

	/**
	 * Returns null for an empty URL, a non-200 response, an IOException or a stream that cannot be
	 * decoded; the handler turns that null into onFailed.
	 */
	private static Bitmap download(String imageUrl) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(imageUrl)) {
			HttpURLConnection connection = null;
			try {
				URL url = new URL(imageUrl);
				connection = (HttpURLConnection) url.openConnection();
				if (connection.getResponseCode() == 200) {
					InputStream is = connection.getInputStream();
					bitmap = BitmapFactory.decodeStream(is);
					if (is != null)
						is.close();
				} else {
					bitmap = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
		return bitmap;
	}

}
