/*
 * Calls the platform's init endpoint with default, signed parameters and keeps the returned login
 * page URLs in static fields. A rejected or empty reply is passed on to the SDK listener's
 * onInitFailure. The QQ and Weibo fields start as null and the direct-back field starts as "".
 * They change only on a successful reply, so a non-null QQ URL shows that init has succeeded.
 */
package com.zenvono.pay;

import android.app.Activity;

import com.zenvono.http.core.RequestParams;
import com.zenvono.http.log.Log2;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.net.ApiCallback;
import com.zenvono.pay.net.ApiClient;
import com.zenvono.pay.net.AppApi;

import org.json.JSONObject;

/**
 * 向平台服务器初始化（api/app/init），保存登录页地址，服务器提供更新时弹出更新框
 */
public class SdkInitHelper {

	private static final String TAG = "SdkInitHelper";
	private static String qqLoginUrl;
	private static String weiboLoginUrl;
	private static String directBackUrl = "";

	public static void init(final Activity activity) {
		RequestParams params = RequestParams.builder(ApiClient.getInstance()).build();
		AppApi.init(params, null, new ApiCallback(activity) {
			@Override
			public void onStart() {
				Log2.error(TAG, "init start");
			}

			@Override
			public void onResponse(int code, String message) {
				// ApiCallback.onSuccess fills response just before it calls this method, so data
				// is the "data" object of the current reply.
				JSONObject data = response.optJSONObject("data");
				if (code != 0 || data == null) {
					onFailure(code, message);
					return;
				}
				// optString yields "" for a missing key, so these fields are never null after a
				// successful reply.
				qqLoginUrl = data.optString("qq_login_url");
				weiboLoginUrl = data.optString("weibo_login_url");
				directBackUrl = data.optString("direct_back_url");
				JSONObject update = data.optJSONObject("update");
				if (update != null) {
					ZenvoNoPaySDK.getInstance().showUpdateDialog(update);
				}
			}

			@Override
			public void onFailure(int code, String message) {
				Log2.error(TAG, "init failure:" + code + "," + message);
				ZenvoNoSDKListener listener = ZenvoNoPaySDK.getInstance().getSdkListener();
				if (listener != null) {
					listener.onInitFailure(message);
				}
			}
		});
	}

	public static String getQqLoginUrl() {
		return qqLoginUrl;
	}

	public static String getWeiboLoginUrl() {
		return weiboLoginUrl;
	}

	public static String getDirectBackUrl() {
		return directBackUrl;
	}
}
