/*
 * Static wrappers that send app init and role reports through the shared ApiClient using relative
 * endpoint paths. buildUrl instead prefixes an endpoint with baseUrl in debug mode and with
 * fallbackBaseUrl otherwise.
 */
package com.zenvono.pay.net;

import com.zenvono.http.core.RequestCallback;
import com.zenvono.http.core.RequestConfig;
import com.zenvono.http.core.RequestParams;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.Constant;

public class AppApi {
	
	public static void init(RequestParams params, RequestConfig config,
			RequestCallback<?> callback) {
		ApiClient.getInstance().request("api/app/init", params, config, callback);
	}

	public static void reportRole(RequestParams params, RequestConfig config,
			RequestCallback<?> callback) {
		ApiClient.getInstance().request("api/user/report_role", params, config, callback);
	}

	public static String buildUrl(String endpoint) {
		return (ZenvoNoPaySDK.isDebugMode() ? Constant.BaseUrls.baseUrl
				: Constant.BaseUrls.fallbackBaseUrl) + endpoint;
	}
}
