/*
 * Writes bytes or a bitmap to a file path, creating parent folders and replacing any old file,
 * then calls the listener on success. Bitmaps are JPEG-encoded and re-encoded at lower quality
 * while above 1024 KB. Errors are printed, not thrown.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenvono.http.log.Log2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * io文件处理
 * 
 */
public class FileUtil {
	private static final String TAG = "FileUtil";
	public interface OnFinishListener{
		void onFinish();
	}
	/**
	 * 保存bitmap到文件
	 */
	public static void saveFile(Context context, String filename, Bitmap bmp, OnFinishListener listener) {
		saveFile(context, filename, bitmapToBytes(bmp), listener);
	}
	/**
	 * 保存byte[]到文件
	 */
	public static void saveFile(Context context, String filename, byte[] bytes, OnFinishListener listener) {
		FileOutputStream out = null;
		try {
			// If the name has no "/", lastIndexOf returns -1 and substring throws; the catch
			// swallows it, so nothing is written and the listener is not called.
			String filePath = filename.substring(0, filename.lastIndexOf("/"));
			File saveTo = new File(filePath);
			if (!saveTo.exists()) {
				saveTo.mkdirs();
			}
			File saveFile = new File(filename);
			if (saveFile.exists()) {
				saveFile.delete();
			}

			out = new FileOutputStream(saveFile);
			out.write(bytes);
			out.flush();
			Log2.error(TAG, "图片保存成功:" + filename);
			// The listener must be non-null; a null one throws here after the file is already
			// written.
			listener.onFinish();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static byte[] bitmapToBytes(Bitmap bmp) {

		// 将Bitmap压缩成JPEG编码，质量为100%存储
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		Log2.error(TAG, "压缩前:" + baos.toByteArray().length);
		// 循环判断压缩后图片是否大于1MB,大于则降低质量继续压缩
		int quality = 50;
		// Integer division lets sizes up to 1024 KB plus 1023 bytes pass. Retries use quality 50,
		// 40, 30, 20, 10, then stop even if the data is still too large.
		while (baos.toByteArray().length / 1024 > 1024 && quality > 0) {
			baos.reset();// 重置baos即让下一次的写入覆盖之前的内容
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 按当前质量压缩，把压缩后的数据存放到baos中
			quality -= 10;
		}

		Log2.error(TAG, "压缩后:" + baos.toByteArray().length);
		return baos.toByteArray();
	}
}
