/*
 * Fans out analytics events to a fixed array of four StatsListener singletons. init first copies
 * manifest meta-data into static HttpUtil fields, then calls each listener's init, so those values
 * are already set when the listeners initialize. Account, H5, custom and lifecycle events are each
 * forwarded to every listener in array order. The meta-data is read only inside init.
 */
package com.zenvono.pay.stats;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zenvono.http.log.Log2;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.HttpUtil;

import java.util.Map;

/**
 * 统计数据分发器
 *
 */
public class DataStatsDispatcher {
	
	/**
	 * Array order is the order in which every dispatch method reaches the listeners.
	 */
	private static StatsListener[] listeners = {DataEyeStats.INSTANCE, TeaAgentStats.INSTANCE,GDTActionStats.INSTANCE,TrackingIoStats.INSTANCE};
	
	public static void init(Context context) {
		//读取统计需要的数据
		readMetaData(context);
		Log2.error("DataStats","dataeyeAppid："+HttpUtil.dataEyeAppId+"trackingioID："+HttpUtil.trackingIO_APPKEY+"applogAppid:"+HttpUtil.APP_LOG_APPID+"applogAppName："+HttpUtil.APP_LOG_APPNAME);
		// Runs after readMetaData, so the HttpUtil fields already hold the manifest values when
		// each listener initializes.
		for(StatsListener listener : listeners) {
			listener.init(context);
		}
	}
	
	public static void trackAccount(UserInfo userInfo) {
		
		// Types 0 and 1 count as registration and type 2 as login. Any other type is dropped
		// without reaching a listener.
		int type = userInfo.getType();
		if(type==0||type==1){
			Log2.error("DataStats", "注册行为,type="+type);
			for(StatsListener listener : listeners) {
				listener.onRegister(userInfo);
			}
		}else if(type==2){
			Log2.error("DataStats", "登录行为,type="+type);
			for(StatsListener listener : listeners) {
				listener.onLogin(userInfo);
			}
		}
	}
	
	public static void trackH5Event(String eventName,double value) {
		for(StatsListener listener : listeners) {
			// H5 events are reported through onPay. eventName and value are passed through
			// unchanged, with the fixed source tag "h5".
			listener.onPay(eventName, value, "h5");
		}
	}
	
	/**
	 * dataMap is handed to every listener as is, with no copy.
	 */
	public static void trackEvent(String eventName,Map<String, String> dataMap) {
		Log2.error("DataStats", "onEvent:" + eventName);
		for(StatsListener listener : listeners) {
			listener.onEvent(eventName, dataMap);
		}
	}
	
	public static void onResume(Context context) {
		Log2.info("DataStats", "执行统计onResume");
		for(StatsListener listener : listeners) {
			listener.onResume(context);
		}
	}
	
	public static void onPause(Context context) {
		Log2.info("DataStats", "执行统计onPause");
		for(StatsListener listener : listeners) {
			listener.onPause(context);
		}
	}
	
	
	
	/**
	 * 扫描dataEyeAppid，trackingio_APPKEY
	 * 注：meta-data需要配置在Manifest.applicaiton下
	 */
	private static void readMetaData(Context context) {
		try {
			// Without the GET_META_DATA flag the returned metaData bundle is null.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            // A null bundle means no meta-data was declared, and every HttpUtil field keeps its
            // prior value.
            if(null != bundle) {
            	if(bundle.containsKey("DATA_EYE_APPID")) {
            		HttpUtil.dataEyeAppId = bundle.getString("DATA_EYE_APPID");
            	}
            	
            	if(bundle.containsKey("TRACKINGIO_APPKEY")) {
            		HttpUtil.trackingIO_APPKEY = bundle.getString("TRACKINGIO_APPKEY");
            	}
            	if(bundle.containsKey("APP_LOG_APPKID")){
            		// Uses get().toString() instead of getString() because a numeric manifest
            		// value is stored as an Integer, and getString would return null for it.
            		HttpUtil.APP_LOG_APPID = bundle.get("APP_LOG_APPKID").toString();
            	}
            	if(bundle.containsKey("APP_LOG_APPNAME")){
            		HttpUtil.APP_LOG_APPNAME = bundle.getString("APP_LOG_APPNAME");
            	}
            	
            	if(bundle.containsKey("TENCENT_USERACTIONSETID")){
            		// Same numeric-safe read as the applog id above.
            		HttpUtil.Tencent_UserActionSetID = bundle.get("TENCENT_USERACTIONSETID").toString();
            	}
            	if(bundle.containsKey("TENCENT_APPSECRETKEY")){
            		HttpUtil.Tencent_AppSecretKey = bundle.getString("TENCENT_APPSECRETKEY");
            	}
            	
            	Log2.error("DataStats", "meta:dataEyeAppId:"+HttpUtil.dataEyeAppId);
            	Log2.error("DataStats", "meta:trackingio:"+HttpUtil.trackingIO_APPKEY);
            	Log2.error("DataStats", "meta:applog_appid:"+HttpUtil.APP_LOG_APPID);
				Log2.error("DataStats", "meta:applog_appname:"+HttpUtil.APP_LOG_APPNAME);
				Log2.error("DataStats", "meta:Tencent_UserActionSetID:"+HttpUtil.Tencent_UserActionSetID);
				// 密钥不输出明文
				Log2.error("DataStats", "meta:Tencent_AppSecretKey:"+(HttpUtil.Tencent_AppSecretKey != null ? "******" : null));
            }
		} catch (PackageManager.NameNotFoundException e) {
			// A missing own package is only logged, and the HttpUtil fields keep their defaults.
			e.printStackTrace();
			Log2.error("DataStats", "读取 meta-data 数据异常");
		}
	}
}
