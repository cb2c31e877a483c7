/*
 * Stores string values as UTF-8 files in an ACache folder of the app's private files directory.
 * Each get call creates a new instance over the same folder, so instances see each other's writes.
 */
package com.zenvono.pay.utils;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 磁盘上的键值缓存，每个键一个文件，进程重启后仍在
 */
public class ACache {
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static ACache get(Context context) {
		return new ACache(new File(context.getFilesDir(), "ACache"));
	}

	private File fileOf(String key) {
		// The file name is the key's hashCode, so a null key throws NullPointerException.
		return new File(dir, String.valueOf(key.hashCode()));
	}

	public void put(String key, String value) {
		try (FileOutputStream out = new FileOutputStream(fileOf(key))) {
			out.write(value.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			// Write errors are only printed, so the caller cannot tell that the value was not
			// stored.
			e.printStackTrace();
		}
	}

	/**
	 * 没有该键时返回null
	 */
	public String getAsString(String key) {
		File file = fileOf(key);
		if (!file.exists()) {
			return null;
		}
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			byte[] bytes = new byte[(int) file.length()];
			in.readFully(bytes);
			return new String(bytes, StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
