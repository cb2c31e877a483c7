/*
 * The single HTTP client for platform calls, also acting as the parameter processor. applyDefaults
 * adds app, channel, device and version fields plus a timestamp, and applySignature then signs
 * everything present. Loading the class creates the instance, whose constructor registers the init
 * and role-report actions. Both use a handler that turns an action name into a Request on AppApi's
 * URL for that name.
 */
package com.zenvono.pay.net;

import com.zenvono.http.core.Callback;
import com.zenvono.http.core.HttpClient;
import com.zenvono.http.core.ParamsProcessor;
import com.zenvono.http.core.Request;
import com.zenvono.http.core.RequestConfig;
import com.zenvono.http.core.RequestParams;
import com.zenvono.http.log.DensityUtil;
import com.zenvono.http.protocol.Protocol;
import com.zenvono.http.protocol.ProtocolHandler;
import com.zenvono.pay.Constant;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.crypto.Md5Util;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.utils.HttpUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * 平台接口的http client，同时负责默认参数和签名
 */
public class ApiClient extends HttpClient implements ParamsProcessor {

	/** RequestParams.builder(ApiClient.getInstance()) 用它补全默认参数和签名 */
	private static final ApiClient instance = new ApiClient();

	private ApiClient() {
		ProtocolHandler handler = new ProtocolHandler() {
			@Override
			public Request buildRequest(String name, RequestParams params,
					RequestConfig config, Callback<?> callback) {
				// A null config is replaced by a fresh default RequestConfig.
				return new Request(AppApi.buildUrl(name), params, callback,
						config != null ? config : new RequestConfig());
			}

			@Override
			public boolean canHandle(String url, RequestParams params, RequestConfig config) {
				// This handler accepts every request it is asked about, whatever the URL or
				// parameters.
				return true;
			}
		};
		Protocol.register(new Protocol(Constant.Action.INITIALIZE, handler));
		Protocol.register(new Protocol(Constant.Action.REPORTROLE, handler));
	}

	public static ApiClient getInstance() {
		return instance;
	}

	public Call request(String endpoint, RequestParams params, RequestConfig config,
			Callback<?> callback) {
		return newCall(endpoint, params, config, callback);
	}

	@Override
	protected boolean isNetworkAvailable() {
		return AppUtil.isNetworkAvailable(ZenvoNoSDK.getApp());
	}

	@Override
	public void applyDefaults(RequestParams params) {
		params.put("app_id", HttpUtil.appId);
		params.put("channel", HttpUtil.retailer);
		params.put("device_id", DensityUtil.deviceId);
		params.put("imei", DensityUtil.imei);
		params.put("app_version", DensityUtil.appVersion);
		params.put("sdk_version", ZenvoNoSDK.getSDKVersion());
		// Seconds, not milliseconds: integer division drops the last three digits.
		params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
	}

	/**
	 * sign = md5(按参数名排序的 k=v&amp;... 串)，其中包含 key=appkey；key 不会被发送
	 */
	@Override
	public void applySignature(RequestParams params) {
		// Any sign left from an earlier call is removed first so it is not part of the signed
		// string.
		params.remove("sign");
		params.put("key", HttpUtil.appkey);
		StringBuilder sb = new StringBuilder();
		// The TreeMap sorts keys in String order and each value is appended as its string form.
		// For example, params {time=9, app_id=7, key=k} give "app_id=7&key=k&time=9" before
		// hashing. A put made after this leaves sign out of date.
		for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(entry.getValue());
		}
		params.put("sign", Md5Util.md5(sb.toString()));
	}
}
