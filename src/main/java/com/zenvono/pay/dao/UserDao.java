/*
 * Stores and reads user records in a "user" SQLite table, opened through an SdCardDbHelper built
 * on an SdCardContext. The name column, and a non-empty sid, are passed through Des3Util with one
 * fixed key on the way in and decrypted on the way out. Callers get the shared object from
 * getInstance. Each public method opens the writable database, does its work and closes it in a
 * finally block. Errors are logged and swallowed, so a failure leaves an empty or partial list, or
 * an unchanged table.
 */
package com.zenvono.pay.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenvono.http.log.Log2;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.Des3Util;

import java.util.ArrayList;
import java.util.List;

public class UserDao {

	/**
	 * Key shared by encrypt and decrypt; changing it leaves names and sids already stored
	 * unreadable by decrypt.
	 */
	private static final String AF_USER_SECRET_KEY = "YOUR_USER_DES3_KEY";
	/**
	 * Static so that every call reaches the database through the one helper built on the first
	 * getInstance call.
	 */
	private static SdCardDbHelper dbHelper;
	private static UserDao instance;
	private Context context;
	/**
	 * Starts empty; deleteUser overwrites it after a delete that removes at least one row.
	 */
	private String currentUid = "";

	private UserDao(Context context) {
		this.context = context;
	}

	public void setCurrentUid(String uid) {
		this.currentUid = uid;
	}

	/**
	 * Only the context of the first call is kept and used to build the helper; contexts passed on
	 * later calls are ignored.
	 */
	public static UserDao getInstance(final Context context) {
		if (instance == null) {
			instance = new UserDao(context);
			SdCardContext sdCardContext = new SdCardContext(context);
			dbHelper = new SdCardDbHelper(sdCardContext);
		}
		return instance;
	}

	/**
	 * Returns null instead of throwing when the database cannot be opened, which is why most
	 * callers test for null before use.
	 */
	private SQLiteDatabase getDatabase() {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
		} catch (Exception e) {
			Log2.logError("UserDao", e);
		}

		return db;
	}

	private String encrypt(String text) {
		return Des3Util.encrypt(text, AF_USER_SECRET_KEY);
	}

	private String decrypt(String text) {
		return Des3Util.decrypt(text, AF_USER_SECRET_KEY);
	}

	/**
	 * A null or empty uid returns before any update, but the finally block still closes the
	 * database that was opened.
	 */
	public void markThirdTokenObtained(String uid) {
		SQLiteDatabase db = getDatabase();
		if (db != null) {
			try {
				if (TextUtils.isEmpty(uid)) {
					return;
				}
				ContentValues values = new ContentValues();
				values.put("is_get_third_token", "1");
				db.update("user", values, "uid=?",
						new String[] { uid });
				Log2.info("UserDao", "当前用户提取第三方token成功");

			} catch (SQLException e) {
				Log2.logError("UserDao", e);
				Log2.info("UserDao", "当前用户提取第三方token失败");
			} finally {
				db.close();
			}
		}
	}

	/**
	 * Follows the same pattern as markThirdTokenObtained: an empty uid changes nothing, yet the
	 * database is still closed.
	 */
	public void markOffline(final String uid) {
		SQLiteDatabase db = getDatabase();
		if (db != null) {
			try {
				if (TextUtils.isEmpty(uid)) {
					return;
				}
				ContentValues values = new ContentValues();
				values.put("online", "0");
				if (db != null) {
					db.update("user", values, "uid=?", new String[] { uid });
				}
			} catch (SQLException e) {
				Log2.logError("UserDao", e);
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	/**
	 * Builds one UserInfo per row, newest login first; any exception ends the loop and returns the
	 * users read up to that point.
	 */
	public List<UserInfo> getAllUsers() {
		List<UserInfo> users = new ArrayList<UserInfo>();
		SQLiteDatabase db = getDatabase();
		if (db != null) {
			Cursor cursor = null;
			try {
				cursor = db.query("user", null, null, null, null, null, "logintime  desc");
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String uid = cursor.getString(cursor.getColumnIndex("uid"));
						String name = decrypt(cursor.getString(cursor.getColumnIndex("name")));
						String sid = cursor.getString(cursor.getColumnIndex("sid"));
						String token = cursor.getString(cursor.getColumnIndex("token"));
						String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
						int online = cursor.getInt(cursor.getColumnIndex("online"));
						int isGetThirdToken = cursor.getInt(cursor.getColumnIndex("is_get_third_token"));
						int loginType = cursor.getInt(cursor.getColumnIndex("login_type"));

						UserInfo user = new UserInfo(uid, name, token, mobile);
						// A sid that is null or empty is never passed to decrypt, so user.sid
						// keeps whatever UserInfo gives it by default.
						if (!TextUtils.isEmpty(sid)) {
							user.sid = decrypt(sid);
						}

						// Only a stored 1 counts as true; 0, 2 or a null column, which getInt
						// reads as 0, all give false.
						user.isGetThirdToken = isGetThirdToken == 1;
						user.loginType = loginType;

						user.online = online;

						users.add(user);
					}
				}
			} catch (Exception e) {
				Log2.logError("UserDao", e);
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}

		return users;
	}

	/**
	 * Reads rows exactly as getAllUsers does but keeps only those whose login_type is 1, keeping
	 * the newest-first order.
	 */
	public List<UserInfo> getThirdLoginUsers() {
		List<UserInfo> users = new ArrayList<UserInfo>();
		SQLiteDatabase db = getDatabase();
		if (db != null) {
			Cursor cursor = null;
			try {
				cursor = db.query("user", null, null, null, null, null, "logintime  desc");
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String uid = cursor.getString(cursor.getColumnIndex("uid"));
						String name = decrypt(cursor.getString(cursor.getColumnIndex("name")));
						String sid = cursor.getString(cursor.getColumnIndex("sid"));
						String token = cursor.getString(cursor.getColumnIndex("token"));
						String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
						int online = cursor.getInt(cursor.getColumnIndex("online"));
						int isGetThirdToken = cursor.getInt(cursor.getColumnIndex("is_get_third_token"));
						int loginType = cursor.getInt(cursor.getColumnIndex("login_type"));

						UserInfo user = new UserInfo(uid, name, token, mobile);
						if (!TextUtils.isEmpty(sid)) {
							user.sid = decrypt(sid);
						}
						user.isGetThirdToken = isGetThirdToken == 1;
						user.loginType = loginType;
						user.online = online;
						if(loginType == 1) {
							users.add(user);
						}
					}
				}
			} catch (Exception e) {
				Log2.logError("UserDao", e);
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}

		return users;
	}

	/**
	 * Deletes by uid first; the name fallback encrypts the given name because the column holds the
	 * encrypted form.
	 */
	public void deleteUser(String uid, String name) {
		SQLiteDatabase db = getDatabase();
		try {
			int result = db.delete("user", "uid=?", new String[] { uid });
			if (result > 0) {
				Log2.debug("UserDao", "删除了用户1");
			} else if (result == 0) {
				// no row matched the uid, try the stored (encrypted) name instead
				result = db.delete("user", "name=?", new String[] { encrypt(name) });
				if (result == 0) {
					Log2.debug("UserDao", "删除用户失败");
				} else {
					Log2.debug("UserDao", "删除了用户2");
				}
			}
			// result holds the count from whichever delete ran last, so a match by either uid or
			// name reaches this branch.
			if (result > 0) {
				setCurrentUid(name);
			}
		} catch (Exception e) {
			Log2.logError("UserDao", e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
}
