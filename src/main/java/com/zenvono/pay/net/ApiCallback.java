/*
 * Adapts the HTTP layer's string callback to the platform's {code, msg, data} replies. onComplete
 * is forwarded to onStart. onSuccess parses the body, stores it in response and then calls
 * onResponse. Subclasses supply onStart, onResponse and onFailure.
 */
package com.zenvono.pay.net;

import android.app.Activity;

import com.zenvono.http.core.Callback;
import com.zenvono.http.core.RequestCallback;
import com.zenvono.http.log.Log2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台接口的回调：服务器返回 {code, msg, data}。
 * 直接声明 Callback&lt;String&gt;，HttpClient 才会把响应体交给 onSuccess。
 */
public abstract class ApiCallback implements RequestCallback<String>, Callback<String> {

	public String tag;
	protected Activity activity;
	/** 最近一次响应的json，onResponse中可读取data */
	protected JSONObject response;

	public ApiCallback(Activity activity) {
		this.activity = activity;
		this.tag = activity == null ? "ApiCallback" : activity.getClass().getSimpleName();
	}

	/**
	 * 请求发出时回调
	 */
	public abstract void onStart();

	public abstract void onResponse(int code, String message);

	@Override
	public void onComplete() {
		onStart();
	}

	@Override
	public void onSuccess(String body) {
		try {
			// If parsing throws, response keeps the previous reply's object and onFailure receives
			// -1.
			response = new JSONObject(body);
		} catch (JSONException e) {
			Log2.error(tag, "响应解析失败:" + body);
			onFailure(-1, e.getMessage());
			return;
		}
		// A missing code becomes -1 and a missing msg becomes "", so {"code":0,"msg":"ok"} gives
		// onResponse(0, "ok").
		onResponse(response.optInt("code", -1), response.optString("msg"));
	}
}
