/*
 * Loads images into ImageViews from a resource id, a local file path or an HTTP URL, keeping
 * decoded bitmaps in one static path-keyed map of soft references shared by all instances. The
 * string overload checks that map first. On a miss it shows the default background and starts an
 * AsyncTask that decodes off the UI thread and caches the result. Back on the UI thread, the task
 * sets the bitmap only if the view's tag still equals its path. Pending tasks sit in a set so
 * cancelAllTask can cancel them, and each task removes itself when it finishes or is cancelled.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoadManager {

	/**
	 * Soft references let the runtime reclaim cached bitmaps under memory pressure; a cleared
	 * entry then reads as null and the next request reloads it.
	 */
	private static ConcurrentHashMap<String, SoftReference<Bitmap>> bitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	private static ImageLoadManager instance;
	private Context context;
	private String TAG = "ImageLoadManager...";
	private Set<ImageLoadTask> taskCollection;

	public ImageLoadManager(Context context) {
		this.context = context;
		taskCollection = new HashSet<ImageLoadTask>();
	}

	/**
	 * Creates the instance only on the first call; later calls return it and ignore the context
	 * passed in.
	 */
	public static ImageLoadManager getSingleton(Context context) {
		if (instance == null)
			instance = new ImageLoadManager(context);
		return instance;
	}

	/**
	 * Only FILE_RESOURCE_ID is acted on; any other type leaves the view untouched. If setting the
	 * resource throws, the default background is shown instead.
	 */
	public void setImageView(IMAGE_LOAD_TYPE type, int imageID, ImageView imageView) {
		if (type == IMAGE_LOAD_TYPE.FILE_RESOURCE_ID) {
			// 视图不再等待先前路径的图片
			imageView.setTag(null);
			try {
				imageView.setImageResource(imageID);
			} catch (Exception e) {
				Log.e(TAG, "Can find the imageID of " + imageID);
				e.printStackTrace();
				imageView.setImageResource(AFResourceUtil.getColorId(context, "syvotor_defealut_bg"));
			}
		}
	}
	
	public void setImageView(IMAGE_LOAD_TYPE type, String path, ImageView imageView) {
		// A null or blank path shows the default background and starts no load. The view is
		// tagged with the path it now shows, so a late task of an earlier path leaves it alone.
		imageView.setTag(path);
		if (path != null && !path.trim().equals("")) {
			Bitmap bitmap = getBitmapFromMemoryCache(path);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setImageResource(AFResourceUtil.getColorId(context, "syvotor_defealut_bg"));
				ImageLoadTask task = new ImageLoadTask(type, imageView);
				taskCollection.add(task);
				task.execute(path); 
			}
		} else {
			imageView.setImageResource(AFResourceUtil.getColorId(context, "syvotor_defealut_bg"));
		}
	}
	
	/**
	 * Returns null both when no entry exists and when the soft reference has been cleared, so
	 * callers treat both as a cache miss.
	 */
	public Bitmap getBitmapFromMemoryCache(String key) {
		try {
			if (bitmapCache.get(key) != null)
				return bitmapCache.get(key).get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 添加到缓存中
	 */
	private void addBitmapToCache(String key, Bitmap bitmap) {
		bitmapCache.put(key, new SoftReference<Bitmap>(bitmap));
	}
	
	/**
	 * Copies in 2048-byte chunks until read returns -1, then closes both streams; a 5000-byte body
	 * takes reads of 2048, 2048 and 904 bytes.
	 */
	private byte[] readStream(InputStream inStream) throws Exception
	{
	        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
	        byte[] buffer = new byte[2048];
	        int len = 0;
	        while ((len = inStream.read(buffer)) != -1)
	        {
	                outStream.write(buffer, 0, len);
	        }
	        outStream.close();
	        inStream.close();
	        return outStream.toByteArray();
	}
	
    /**
     * Opens a GET with a 10 s connect and 20 s read timeout and returns the body bytes, or null if
     * any exception is thrown; the finally block disconnects whether or not the read succeeded.
     */
    private byte[] getBytesOfBitMap(String path) {
        HttpURLConnection conn = null;
        try
        {
                URL url = new URL(path);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(1000 * 10);
                conn.setReadTimeout(1000 * 20);
                conn.setRequestMethod("GET");
                conn.connect();
                return readStream(conn.getInputStream());
        }
        catch (IOException e)
        {
                e.printStackTrace();
        }
        catch (Exception e)
        {
                e.printStackTrace();
        }
        finally
        {
                if (conn != null)
                        conn.disconnect();
        }
        return null;
	}
    
    /**
     * cancel(false) lets a running doInBackground finish, but AsyncTask then calls onCancelled
     * instead of onPostExecute, so a cancelled task sets no image.
     */
    public void cancelAllTask(){
    	if (taskCollection != null){
            for (ImageLoadTask task : taskCollection){
            	task.cancel(false);
            }
    	}
    }
    
	private class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

		private String imagePath;
		private IMAGE_LOAD_TYPE loadType;
		private ImageView imageView;
		
		public ImageLoadTask(IMAGE_LOAD_TYPE type, ImageView imageView){
			this.loadType = type;
			this.imageView = imageView;
		}
		
		/**
		 * Runs off the UI thread; params[0] is kept in imagePath so onPostExecute can compare it
		 * with the view's tag. FILE_PATH decodes only if the file exists, and FILE_URL only if the
		 * download returned bytes; any other type, or an exception, yields null.
		 */
		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			imagePath = params[0];
			try {
				if (loadType == IMAGE_LOAD_TYPE.FILE_PATH) {
					if (new File(imagePath).exists()) {
						BitmapFactory.Options options = new BitmapFactory.Options();  
						// A sample size of 2 halves width and height, so a 2000x1000 file decodes
						// as 1000x500, a quarter of the pixels.
						options.inSampleSize = 2;
						bitmap = BitmapFactory.decodeFile(imagePath
								,options);
						addBitmapToCache(imagePath, bitmap);
						return bitmap;
					}
				} else if(loadType == IMAGE_LOAD_TYPE.FILE_URL) {
					byte[] data = getBytesOfBitMap(imagePath);
					if (data != null) {
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
						bitmap = BitmapFactory.decodeByteArray(data, 0,
								data.length,opts);
						addBitmapToCache(imagePath, bitmap);
						return bitmap;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;  
		}
		
		@Override
		protected void onCancelled(Bitmap bitmap) {
			taskCollection.remove(this);
		}

		/**
		 * Runs on the UI thread and first drops the task from the set, so the set holds only tasks
		 * that are still pending.
		 */
		@Override
		protected void onPostExecute(Bitmap bitmap){
			taskCollection.remove(this);
			if (imageView != null && !imagePath.equals(imageView.getTag())) {
				return; // 视图已改为显示别的路径
			}
			try{
				if(imageView != null){
					if(bitmap != null){
						imageView.setImageBitmap(bitmap);
					}else{
						Log.e(TAG,"The bitmap result is null...");
					}
				}else{
					Log.e(TAG,"The imageView is null...");
					imageView.setImageResource(AFResourceUtil.getColorId(context,"syvotor_defealut_bg"));
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
	
	public enum IMAGE_LOAD_TYPE{
		FILE_PATH,FILE_URL,FILE_RESOURCE_ID;
	}
	
}
