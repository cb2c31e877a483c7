package com.zenvono.pay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.zenvono.http.log.Log2;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.WebActivity;

import java.lang.reflect.Method;

/**
 * WebView工具类
 *
 */
public class WebViewUtil {
	/**
	 * WebView加载网页链接
	 *
	 * @param activity
	 *            界面实例
	 * @param webView
	 *            WebView实例
	 */
	public static void loadUrl(Activity activity, WebView webView) {
		Intent intent = activity.getIntent();
		String url = intent.getStringExtra("url");
		Log2.error(WebActivity.TAG, "url=====>" + url);
		if (TextUtils.isEmpty(url)) {
            return;
        }
        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            if (ZenvoNoPaySDK.getInstance().isLogin()) {
                synCookies(activity, url);
            }
            webView.loadUrl(url);
        } else if (url.startsWith("zy://")) {
			// 以链接最后一段作为方法名，反射调用界面的无参方法
			String methodName = url.substring(url.lastIndexOf("/") + 1);
			try {
				Method method = activity.getClass()
						.getMethod(methodName);
				method.invoke(activity);
				activity.finish();
			} catch (Exception e) {
				e.printStackTrace();
				Log2.error(WebActivity.TAG, String.valueOf(e.getMessage()));
				activity.finish();
			}
		}
	}

	/**
	 * 设置WebView加载HTML数据
	 *
	 * @param activity
	 *            界面实例
	 * @param webView
	 *            WebView实例
	 */
	public static void loadDataUrl(Activity activity, WebView webView) {
		Intent intent = activity.getIntent();
		String html = intent.getStringExtra("html");
		Log2.error(WebActivity.TAG, "html=====>" + html);
		if (!TextUtils.isEmpty(html)) {
            // With a null base URL the page gets no real origin of its own, and the string is
            // treated as UTF-8 text/html.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
	}

	/**
	 * 清空WebView Cookies
	 *
	 * @param context
	 *            上下文实例
	 */
	public static void removeCookie(Context context) {
		// createInstance must run before CookieSyncManager.getInstance is used, and sync then
		// flushes the removal.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * 将登录用户的token写入WebView Cookies
	 *
	 * @param context
	 *            上下文实例
	 * @param url
	 *            网页链接
	 */
	private static void synCookies(Context context, String url) {
		if (ZenvoNoPaySDK.getInstance().isLogin()) {
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
            // Session cookies are cleared before the token cookie is set for this exact url.
            cookieManager.removeSessionCookie();
            cookieManager.setCookie(url, "token=" + ZenvoNoPaySDK.getInstance().getUserInfo().getToken());
			CookieSyncManager.getInstance().sync();
		}
	}
}
