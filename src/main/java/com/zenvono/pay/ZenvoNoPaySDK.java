/*
 * Singleton entry point that loads app and channel settings, starts the SDK, and then serves
 * login, logout, role, sharing, payment-stat and lifecycle calls from the game. At class load,
 * flag files under an external-storage folder turn logging and debug mode on. init fills static
 * HttpUtil fields from JSON read by AppUtil.readComment, or from manifest meta-data, wraps the
 * caller's listener, checks permissions, and reports success with a JSON blob of device data. If a
 * PaySdkDelegate class can be loaded by reflection, many calls go to it instead of the local
 * logic. Static HttpUtil fields, the static initialized flag, userInfo and the activity saved by
 * init are shared by the methods, so init must run before the methods that use the game activity.
 */
package com.zenvono.pay;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zenvono.http.core.RequestParams;
import com.zenvono.http.log.DensityUtil;
import com.zenvono.http.log.DeviceInfo;
import com.zenvono.http.log.Log2;
import com.zenvono.pay.activity.BaseActivity;
import com.zenvono.pay.activity.CheckPermissionActivity;
import com.zenvono.pay.activity.WebActivity;
import com.zenvono.pay.core.PaySdkDelegate;
import com.zenvono.pay.dao.UserDao;
import com.zenvono.pay.dialog.BaseDialog;
import com.zenvono.pay.dialog.ShareDialog;
import com.zenvono.pay.dialog.UpdateDialog;
import com.zenvono.pay.entity.PayInfo;
import com.zenvono.pay.entity.RoleInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.net.ApiCallback;
import com.zenvono.pay.net.ApiClient;
import com.zenvono.pay.net.AppApi;
import com.zenvono.pay.stats.DataStatsDispatcher;
import com.zenvono.pay.utils.ACache;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.ApkUtils;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.utils.CommonConfig;
import com.zenvono.pay.utils.HttpUtil;
import com.zenvono.pay.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZenvoNoPaySDK {

	/**
	 * Only a login state of exactly 1 counts as logged in; changeAccount sets it to 0.
	 */
	private UserInfo userInfo;//当前用户信息,登录接口返回信息
	private ZenvoNoSDKListener sdkListener;

	/**
	 * initialized is set by init and by ListenerDelegate.onInitSuccess, and it gates syvotorLogin
	 * and shareGame. hideAccount can only be set, never cleared.
	 */
	private static boolean initialized,hideAccount;
	private static boolean debugMode;
	private Activity gameActivity;
	/**
	 * Cached result of buildInitData; getInitData rebuilds it when the "_appid" stored in it no
	 * longer matches HttpUtil.appId.
	 */
	private  String initData;

	/**
	 * Static fields initialise in text order, so this constructor runs before the static block
	 * below sets Log2 and debug mode.
	 */
	private static ZenvoNoPaySDK instance = new ZenvoNoPaySDK();
	
	/**
	 * Null when the reflective load fails; hasDispatcher() checks this to choose between the
	 * delegate and the local code.
	 */
	private PaySdkDelegate dispatcher;

	// data stats configs
	public static final String TRACKINGIO_APPKEY = "TRACKINGIO_APPKEY";
	/**
	 * These keys are optional in both config sources; when one is absent, the matching HttpUtil
	 * field keeps its previous value.
	 */
	public static final String DATA_EYE_APPID = "DATA_EYE_APPID";
	public static final String APP_LOG_APPKID = "APP_LOG_APPKID";
	public static final String APP_LOG_APPNAME = "APP_LOG_APPNAME";
	public static final String TENCENT_USERACTIONSETID = "TENCENT_USERACTIONSETID";
	public static final String TENCENT_APPSECRETKEY = "TENCENT_APPSECRETKEY";

	static {
		// Both flags stay false unless the folder exists; each flag then depends only on whether
		// its own marker file exists.
		File logFileFlag = null;
		File dir = new File(Environment.getExternalStorageDirectory(),
				"anfengdatabase");
		boolean logEnabled = false;
		boolean debugEnabled = false;
		if (dir.exists()) {
			logFileFlag = new File(dir, "log.en");
			logEnabled = logFileFlag.exists();
			debugEnabled = new File(dir, "debug.en").exists();
		}
		Log2.setEnabled(logEnabled);
		setDebugMode(debugEnabled);
	}

	/**
	 * Only the static block calls this, so debug mode is fixed once the class has loaded.
	 */
	private static void setDebugMode(boolean debugMode) {
		ZenvoNoPaySDK.debugMode = debugMode;

	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	public ZenvoNoSDKListener getSdkListener() {
		return sdkListener;
	}

	private void setSdkListener(ZenvoNoSDKListener sdkListener) {
		this.sdkListener = sdkListener;
	}

	private ZenvoNoPaySDK() {
		try {
			// Any failure here, such as a missing class, a type that is not a PaySdkDelegate or no
			// usable no-arg constructor, is caught and leaves the SDK on its local code.
			dispatcher = (PaySdkDelegate) Class.forName(
					"com.zenvono.sdk.Dispatcher").newInstance();
		} catch (Exception e) {
			dispatcher = null;
		}
	}

	/**
	 * 获取安锋sdk单例
	 * 
	 * @return: ZenvoNoPaySDK
	 */
	public static ZenvoNoPaySDK getInstance() {
		
		return instance;
	}
	public UserInfo getUserInfo(){
		return userInfo;
	}
	public void setUserInfo(UserInfo userInfo){
		// The object passed in is marked logged in (state 1) before it is stored, so a null
		// argument throws here.
		userInfo.setLoginState(1);
		this.userInfo=userInfo;
	}

	/**
	 * 判断用户是否已经登录
	 */
	public boolean isLogin() {
		// False for a null user, for state 0 and for any state other than 1.
		boolean loggedIn = false;
		if (userInfo != null) {
			if (userInfo.getLoginState() != 0) {
				if (userInfo.getLoginState() == 1) {
					loggedIn = true;
				}
			}
		}
		return loggedIn;
	}
	/**
	 * 从json中读取配置
	 * @throws JSONException 为触发读取meta-data
	 */
	private void loadConfigFromJson(String comment) throws JSONException
	{
		// The three channel keys are required. For a prefix P they are P_APPID, P_APPKEY and
		// P_CHANNELID. A missing key, or a P_APPID that is not an int, throws JSONException, and
		// init then falls back to meta-data.
		JSONObject jsonObject = new JSONObject(comment);
		String channel=CommonConfig.channel_prefix;
		HttpUtil.appId = String.valueOf(jsonObject.getInt(channel+"_APPID"));
		HttpUtil.appkey=jsonObject.getString(channel+"_APPKEY");
		// get(...).toString() accepts the channel id as either a JSON string or a number.
		HttpUtil.retailer = jsonObject.get(channel+"_CHANNELID").toString();
		if (jsonObject.has(DATA_EYE_APPID)) {
			HttpUtil.dataEyeAppId = jsonObject.getString(DATA_EYE_APPID);
		}
		if (jsonObject.has(TRACKINGIO_APPKEY)) {
			HttpUtil.trackingIO_APPKEY = jsonObject
					.getString(TRACKINGIO_APPKEY);
		}
		if (jsonObject.has(APP_LOG_APPKID)) {
			HttpUtil.APP_LOG_APPID = jsonObject
					.getString(ZenvoNoPaySDK.APP_LOG_APPKID);
		}

		if (jsonObject.has(APP_LOG_APPNAME)) {
			HttpUtil.APP_LOG_APPNAME = jsonObject.getString(APP_LOG_APPNAME);
		}

		if (jsonObject.has(TENCENT_USERACTIONSETID)) {
			HttpUtil.Tencent_UserActionSetID = jsonObject
					.getString(TENCENT_USERACTIONSETID);
		}

		if (jsonObject.has(TENCENT_APPSECRETKEY)) {
			HttpUtil.Tencent_AppSecretKey = jsonObject
					.getString(TENCENT_APPSECRETKEY);
		}

		// Key and secret values are masked in the log; the other values are logged as-is.
		Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
				"Comment:productid:"+HttpUtil.appId);
		Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
				"Comment:appkey:***");
		Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
				"Comment:retailer::"+HttpUtil.retailer);
		Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
				"Comment:dataEyeAppId:"+HttpUtil.dataEyeAppId);
		Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
				"Comment:trackingio:"+HttpUtil.trackingIO_APPKEY);
		Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
				"Comment:applog_appid:"+HttpUtil.APP_LOG_APPID);
		Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
				"Comment:applog_appname:"+HttpUtil.APP_LOG_APPNAME);
		Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
				"Comment:Tencent_UserActionSetID:"+HttpUtil.Tencent_UserActionSetID);
		Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
				"Comment:Tencent_AppSecretKey:***");
	}
	/**
	 * 从元数据中读取配置
	 * @throws PackageManager.NameNotFoundException
	 */
	private void loadConfigFromMetaData(Activity activity) throws PackageManager.NameNotFoundException
	{
		// 获取应用的meta-data
				Bundle bundle = activity.getPackageManager()
						.getApplicationInfo(activity.getPackageName(),
								PackageManager.GET_META_DATA).metaData;
				// When the manifest has no meta-data, nothing is assigned and HttpUtil keeps its
				// existing values. Bundle.getInt returns 0 for a missing or non-int APPID, which
				// gives an appId of "0". The CHANNELID key must exist, because its value is
				// dereferenced.
				if (bundle != null) {
					String channel=CommonConfig.channel_prefix;
					HttpUtil.appId = String.valueOf(bundle.getInt(channel+"_APPID"));
					HttpUtil.appkey=bundle.getString(channel+"_APPKEY");
					HttpUtil.retailer = bundle.get(channel+"_CHANNELID").toString();

					// 数据统计的appid
					if (bundle.containsKey(DATA_EYE_APPID)) {
						HttpUtil.dataEyeAppId = bundle.getString(DATA_EYE_APPID);
					}

					// setting trackingio appkey
					if (bundle.containsKey(TRACKINGIO_APPKEY)) {
						HttpUtil.trackingIO_APPKEY = bundle
								.getString(TRACKINGIO_APPKEY);
					}

					// setting applog appid
					if (bundle.containsKey(APP_LOG_APPKID)) {
						// get(...).toString() is used because the manifest stores numeric-looking
						// meta-data values as numbers, not strings.
						HttpUtil.APP_LOG_APPID = bundle.get(APP_LOG_APPKID).toString();
					}

					if (bundle.containsKey(APP_LOG_APPNAME)) {
						HttpUtil.APP_LOG_APPNAME = bundle.getString(APP_LOG_APPNAME);
					}

					if (bundle.containsKey(TENCENT_USERACTIONSETID)) {
						HttpUtil.Tencent_UserActionSetID = bundle.get(
								TENCENT_USERACTIONSETID).toString();
					}

					if (bundle.containsKey(TENCENT_APPSECRETKEY)) {
						HttpUtil.Tencent_AppSecretKey = bundle
								.getString(TENCENT_APPSECRETKEY);
					}

					Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
							"meta:id" +HttpUtil.appId);
					Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
							"meta:appKey***");
					Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
							"meta:channelId::"+HttpUtil.retailer);
					Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
							"meta:dataEyeAppId:" + HttpUtil.dataEyeAppId);
					Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
							"meta:trackingio:"
									+ HttpUtil.trackingIO_APPKEY);
					Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
							"meta:applog_appid:"
									+ HttpUtil.APP_LOG_APPID);
					Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
							"meta:applog_appname:"
									+ HttpUtil.APP_LOG_APPNAME);
					Log2.error(
							ZenvoNoPaySDK.class.getSimpleName(),
							"meta:Tencent_UserActionSetID:"
									+ HttpUtil.Tencent_UserActionSetID);
					Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
							"meta:Tencent_AppSecretKey:***");
				}
	}

	/**
	 * 动态检查权限
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean checkPermission(Activity context, String permission,
			String errorTip) {
		// Only checks the permission, it does not request it. The toast appears only when errorTip
		// is non-empty, so the phone-state check below stays silent.
		boolean isGrant = true;
		// Only called behind an SDK_INT >= M check, which checkSelfPermission requires.
		int permissionCheck = context.checkSelfPermission(permission);
		Log2.error(ZenvoNoPaySDK.class.getSimpleName(), "Permission---"
				+ permissionCheck);
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			if (!TextUtils.isEmpty(errorTip)) {
				Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
						errorTip);
				Toast.makeText(context, errorTip, Toast.LENGTH_SHORT).show();
			}
			isGrant = false;
		}

		return isGrant;
	}

	public static Resources getResources() {
		// These resource helpers all resolve through ZenvoNoSDK.getApp(), so they need that
		// application to be available.
		return ZenvoNoSDK.getApp().getResources();
	}

	public static Application getApplication() {
		return ZenvoNoSDK.getApp();
	}

	public static String getString(String name) {
		// The resource name is turned into an id at run time by AFResourceUtil before the lookup.
		return getResources().getString(
				AFResourceUtil.getStringId(getApplication(), name));
	}

	public static String[] getStringArray(String name) {
		return getResources().getStringArray(
				AFResourceUtil.getArrayId(getApplication(), name));
	}

	public static boolean getBool(String name) {
		return getResources().getBoolean(
				AFResourceUtil.getBoolId(getApplication(), name));
	}

	/**
	 * 初始化sdk
	 * 
	 * @param sdkListener
	 *            用户行为监听器，@see ZenvoNoSDKListener
	 */
	public void init(Activity activity, ZenvoNoSDKListener sdkListener) {
		
		// The activity is kept for later dialogs, web pages and callbacks, so later calls act on
		// the activity from the most recent init.
		this.gameActivity = activity;
		/* 将获取到的监听通知回调给开发者 */
		setSdkListener(new ListenerDelegate(sdkListener));
		// Config source order: non-empty JSON from readComment first, and manifest meta-data when
		// that is empty or fails to parse.
		String comment=AppUtil.readComment(activity);
		if(TextUtils.isEmpty(comment)){
			try {
				loadConfigFromMetaData(gameActivity);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				if (this.sdkListener != null) {
					this.sdkListener.onInitFailure("metaData"+getString("af_msg_exception"));
				}
			}
		}else{
			try {
				Log.e(ZenvoNoPaySDK.class.getSimpleName(), "comment:"+comment.length());
				loadConfigFromJson(comment);
			} catch (JSONException e) {
				// A JSON parse failure falls back to meta-data; the parse error is logged after
				// the fallback has run.
				try {
					loadConfigFromMetaData(gameActivity);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
					if (this.sdkListener != null) {
						this.sdkListener.onInitFailure("metaData"+getString("af_msg_exception"));
					}
				}
				Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
						"json" + getString("af_parse_exception"));
			}
		}
		// 配置给出的app id即默认游戏id，sendPid("0")回到它
		HttpUtil.DEF_APPID = HttpUtil.appId;
		// The delegate gets a second wrapper around the wrapper already stored, so its events pass
		// through two ListenerDelegate layers.
		if (hasDispatcher()) {
			dispatcher.init(activity, new ListenerDelegate(this.sdkListener));
		}

		// sdkListener was just set to a new ListenerDelegate, so this check always passes.
		if (this.sdkListener != null) {
			// 6.0动态权限检查
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				boolean isGrantWriteSdcard = checkPermission(
						activity,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						activity.getString(AFResourceUtil.getStringId(activity,
								"missing_sd_permssion")));
				boolean isGrantReadPhoneState = checkPermission(activity,
						Manifest.permission.READ_PHONE_STATE, "");
				// If both permissions are granted, the helpers start now. Otherwise
				// CheckPermissionActivity gets a two-slot array in which granted slots stay null.
				// For example, with storage granted and phone state denied, the array is [null,
				// READ_PHONE_STATE].
				if (isGrantWriteSdcard && isGrantReadPhoneState) {
					DensityUtil.init(activity);
					SdkInitHelper.init(activity);
				} else {
					String[] requestPermissions = new String[2];
					if (!isGrantWriteSdcard) {
						requestPermissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
					}
					if (!isGrantReadPhoneState) {
						requestPermissions[1] = Manifest.permission.READ_PHONE_STATE;
					}

					Intent checkPermission = new Intent(activity,
							CheckPermissionActivity.class);
					checkPermission.putExtra("permissions", requestPermissions);
					activity.startActivity(checkPermission);
				}
			} else {
				DensityUtil.init(activity);
				SdkInitHelper.init(activity);
			}


			// Success is reported right after the permission activity is started, without waiting
			// for its result.
			this.sdkListener.onInitSuccess(getInitData());
			initialized = true;

			// initial some related data
			DataStatsDispatcher.init(activity);
		}
	}

	public String getInitData() {
		// For example, after sendPid("123") the cached "_appid" differs from HttpUtil.appId, so
		// the blob is rebuilt. If the cached string does not parse, the old value is returned
		// unchanged.
		if (TextUtils.isEmpty(initData)) {
			initData = buildInitData();
		} else {
			try {
				JSONObject object = new JSONObject(initData);
				String appId=object.getString("_appid");
				if (!appId.equals(HttpUtil.appId)) {//如果appid发生改变，则需要重新生产initData
					initData=buildInitData();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return initData;
	}

	private String buildInitData() {
		Log2.error(ZenvoNoPaySDK.class.getSimpleName(),"执行运算initData");
		// Values are collected in a HashMap, so the key order in the JSON is unspecified. With
		// Android's JSONObject, putting a null value removes that key instead of writing null.
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("_appid", HttpUtil.appId);
		info.put("_device_id", DensityUtil.deviceId);
		info.put("_imei", DensityUtil.imei);
		info.put("_rid", HttpUtil.retailer);
		info.put("_app_version", DensityUtil.appVersion);
		info.put("device_apps", DeviceInfo.getDeviceApps(gameActivity));
		info.put("device_info", DeviceInfo.getDeviceInfo(gameActivity));
		info.put("_imei2", getImei2());
		JSONObject infoObject = new JSONObject();
		for (Map.Entry<String, Object> item : info.entrySet()) {
			try {
				infoObject.put(item.getKey(), item.getValue());
			} catch (JSONException e) {
				Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
						"初始化数据解析异常");
			}
		}
		return infoObject.toString();
	}
	
	/**
	 * Picks a second IMEI that differs from the first: imei2 if it is non-empty and different,
	 * otherwise secondaryImei under the same test, otherwise "". For example, with imei "A", imei2
	 * "A" and secondaryImei "B", the result is "B".
	 */
	public String getImei2(){
        String imei2="";
        if(!DensityUtil.imei.equals(DensityUtil.imei2)&&!TextUtils.isEmpty(DensityUtil.imei2)){
            imei2=DensityUtil.imei2;
        }else if(!DensityUtil.imei.equals(DensityUtil.secondaryImei)&&!TextUtils.isEmpty(DensityUtil.secondaryImei)){
            imei2=DensityUtil.secondaryImei;
        }
        return imei2;
	}

	/**
	 * 切换账号
	 */
	public void changeAccount(Activity activity) {
		// Local path: mark the user offline in memory and in UserDao, close every SDK activity and
		// dialog, then tell the game through onChangeUser.
		if (hasDispatcher()) {
			dispatcher.changeAccount(activity);
		} else {
			if (userInfo != null) {
				userInfo.setLoginState(0);
				UserDao.getInstance(activity).markOffline(userInfo.getUid());
			}
			this.removeFloatball();
			BaseActivity.finishAll();
			BaseDialog.dismissAll();
			if (sdkListener != null) {
				sdkListener.onChangeUser();
			}
		}
	}

	/**
	 * 第三方登录（10001：QQ，10002：微博）
	 */
	public void syvotorLogin(Activity activity, int loginType) {
		
		Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
				"user from syvotorLogin:" + this.userInfo + ",loginType:" + loginType);
		// Calls made before init are ignored, and so are login types other than the two listed.
		if (initialized) {
			// Only these two constants start a login; other values do nothing.
			if (loginType == ZenvoNoSDK.QQ_LOGIN) {
				loginWithQq();
			} else if (loginType == ZenvoNoSDK.WEIBO_LOGIN) {
				loginWithWeibo();
			}
		}
	}

	/**
	 * 游戏内登出，该接口运营商不执行
	 */
	public void gameLogout() {
		// Does nothing when a delegate is loaded; locally it closes SDK activities and then fires
		// onLogout.
		if (!hasDispatcher()) {
			this.removeFloatball();
			BaseActivity.finishAll();
			if (this.sdkListener != null) {
				this.sdkListener.onLogout();
			}
		}
	}

	public void removeFloatball() {
			if (hasDispatcher()) {

			}
	}

	public void syvotorLogout(Activity activity) {
		// Null or finishing activities are ignored before either path runs.
		if (activity != null && !activity.isFinishing()) {
			if (hasDispatcher()) {
				dispatcher.logout(activity);
			} else {
				if (activity.isFinishing()) {
					return;
				}
				gameLogout();
			}
		}
	}
	public void setRoleData(final Activity activity,final String role_id,final String role_name,final int roleLevel,final String zone_id,final String zone_name){
		// The role id and zone id must pass AppUtil.checkHanzi. A rejected value shows a toast and
		// stops the method before the delegate or the request runs.
		if (AppUtil.checkHanzi(role_id)) {
			ToastUtil.toastShort(getApplication(), getString("role_id_illegal"));
			return;
		}
		if (AppUtil.checkHanzi(zone_id)) {
			ToastUtil.toastShort(getApplication(), getString("zone_id_illegal"));
			return;
		}
		if(hasDispatcher()){
			dispatcher.setRoleData(activity, role_id, role_name, roleLevel, zone_id, zone_name);
			return;
		}
		// All values are sent as strings, and the level is converted with String.valueOf.
		RequestParams.RequestParamsBuilder builder = RequestParams
				.builder(ApiClient.getInstance());
		// 区服为ID
		builder.put("zone_id", zone_id);
		builder.put("zone_name", zone_name);
		builder.put("role_id", role_id);
		builder.put("role_level", String.valueOf(roleLevel));
		builder.put("role_name", role_name);
		AppApi.reportRole(builder.build(), null,
				new ApiCallback(gameActivity) {
					@Override
					public void onStart() {
						
					}

					@Override
					public void onFailure(int code, String message) {
					}

					@Override
					public void onResponse(int code, String message) {
						// Code 0 means accepted. The role is then stored on the current user so
						// roleUpgrade can resend it later. Any other code shows the server
						// message; onFailure stays silent.
						if (code == 0) {
							RoleInfo mRoleInfo = new RoleInfo();
							mRoleInfo.zoneId = zone_id;
							mRoleInfo.zoneName = zone_name;
							mRoleInfo.roleId = role_id;
							mRoleInfo.roleName = role_name;
							mRoleInfo.roleLevel = roleLevel;
							if (userInfo != null) {
								userInfo.setRoleInfo(mRoleInfo);
							}
							Log2.error(tag, "角色上传成功");
							Map<String, String> params = new HashMap<String, String>();
							params.put("role_id", role_id);
							params.put("zone_id", zone_id);
							DataStatsDispatcher.trackEvent(
									"upload_role", params);

						} else {
							ToastUtil.toastShort(
									getApplication(), message);
						}
					}

				});
	}

	void showUpdateDialog(JSONObject jsonObject) {
		try {
			Log2.error(ZenvoNoPaySDK.class.getSimpleName(), "UPDATE");
			// Skipped when init has not saved an activity or that activity is finishing. A missing
			// down_url, version or force_update key throws and is caught below, so no dialog
			// appears.
			if(gameActivity==null||gameActivity.isFinishing()){
				return ;
			}
			Log2.error(ZenvoNoPaySDK.class.getSimpleName(), "UPDATE:"
					+ jsonObject);
			(new UpdateDialog(gameActivity, jsonObject.getString("down_url"),
					jsonObject.getString("version"), jsonObject
							.getBoolean("force_update"))).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public  void hideChangeAccount(){
		// One-way switch read through the static isHideAccount(); nothing in this class resets it.
		hideAccount=true;
	}
	public static boolean isHideAccount() {
		return hideAccount;
	}

	/**
	 * 防沉迷方案，渠道不执行
	 */
	public void preventWallowQuery(Activity activity) {
		// Builds the reply JSON by hand: result 2 for an adult logged-in user, 1 for a logged-in
		// user who is not an adult, and 0 with status "fail" when no user is logged in.
		if (!hasDispatcher()) {
			Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
					"preventWallowQuery");
			String resultStr="";
			if(isLogin()){
				if(userInfo.adult){
					resultStr="{\"status\":\"success\",\"msg\":\"" + getString("af_age_tip") + "\",\"result\":2}";
				}else{
					resultStr="{\"status\":\"success\",\"msg\":\""+getString("af_age_tip1")+"\",\"result\":1}";
				}
			}else{
				resultStr="{\"status\":\"fail\",\"msg\":\""+getString("af_age_tip2")+"\",\"result\":0}";
			}
			sdkListener.onPreventWallowQuery(resultStr);
		}
	}
	//升级需传两个参数
	public void roleUpgrade(Activity activity,int newest_level,String level_name){
		Log2.error(ZenvoNoPaySDK.class.getSimpleName(),"newest_level:"+newest_level+",level_name:"+level_name);
		// Resends the stored role with only the level changed; level_name is only logged. This
		// works only after setRoleData has succeeded for the current user.
		if(!hasDispatcher()&&this.userInfo!=null&&this.userInfo.getRoleInfo()!=null){
			RoleInfo info=this.userInfo.getRoleInfo();
			this.setRoleData(activity, info.roleId,info.roleName,newest_level,info.zoneId,info.zoneName);
		}
	}
	public String getChannelID(){
		Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
				"getChannelID");
		return HttpUtil.retailer;
	}
	public String getAppId(){
		Log2.error(ZenvoNoPaySDK.class.getSimpleName(), "getAppId");
		return HttpUtil.appId;
	}

	private boolean hasDispatcher() {
		return dispatcher != null;
	}

	public Activity getGameActivity() {
		return gameActivity;
	}

	public void shareGame(String title,final String shareUrl){
		Log2.error(ZenvoNoPaySDK.class.getSimpleName(), "shareUrl:"+shareUrl);
		if (!initialized) {
			ToastUtil.toastShort(gameActivity, getString("init_hint"));
			return;
		}
		// Sharing needs init and the package checked by ApkUtils.isAnZhuang; otherwise a toast
		// explains why and returns.
		if (!ApkUtils.isAnZhuang(gameActivity, "com.tencent.mm")) {
			ToastUtil.toastShort(gameActivity,
					getString("af_not_find_wechart"));
			return;
		}
		(new ShareDialog(gameActivity,title, shareUrl)).show();
	}
	public void startService(String url){
		Log2.error(ZenvoNoPaySDK.class.getSimpleName(), "客服地址:"+url);
		// Opens the given URL in WebActivity on the activity saved by init, so init must have run
		// first.
		Intent intent = new Intent(gameActivity, WebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", getString("af_custom_service"));
		gameActivity.startActivity(intent);
	}
	private void loginWithQq() {
		String url = SdkInitHelper.getQqLoginUrl();
		Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
				"qq登录的网址：" + url);
		openLoginPage(url);
	}

	private void loginWithWeibo() {
		String url = SdkInitHelper.getWeiboLoginUrl();
		Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
				"微博登录的网址：" + url);
		openLoginPage(url);
	}

	private void openLoginPage(String url) {
		Intent intent = new Intent(gameActivity, WebActivity.class);
		UserDao userDao = UserDao.getInstance(gameActivity);
		List<UserInfo> allUsers = userDao.getAllUsers();
		if (!allUsers.isEmpty()) {
			url = url + "&username=1&ver=5";
		} else {
			url = url + "&username=0&ver=5";
		}
		intent.putExtra("url", url);
		intent.putExtra("title", getString("third_login"));
		intent.putExtra("finish_one", true);
		gameActivity.startActivity(intent);
	}

	public void sendPid(String pid) {
		if (!TextUtils.isEmpty(pid)) {
			// An empty pid is ignored. "0" maps back to DEF_APPID, which init copies from the
			// configured appId. The result is cached in ACache and made the current appId, which
			// also makes getInitData rebuild its blob.
			ACache.get(gameActivity).put("pid", pid.equals("0")?HttpUtil.DEF_APPID:pid);
			HttpUtil.appId = pid.equals("0")?HttpUtil.DEF_APPID:pid;
		}
	}
	public String getDefPid(){
		return HttpUtil.DEF_APPID;
	}

	public void sendUserInfo(String info) {
		Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
				"统计用户信息：" + info);
		// An unparsable payload (null from parse) is ignored; otherwise the user becomes the
		// current logged-in user and is reported to stats.
		UserInfo userInfo = UserInfo.parse(info);
		if (userInfo != null) {
			setUserInfo(userInfo);
			DataStatsDispatcher.trackAccount(userInfo);
		}
	}

	public void onPayComplete(String data) {
		Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
				"统计支付信息：" + data);
		// Only payloads that PayInfo.parse accepts are reported, with the amount converted to
		// Double for the stats event.
		PayInfo payInfo = PayInfo.parse(data);
		if (payInfo != null) {
			DataStatsDispatcher.trackH5Event(payInfo.getEventName(),
					Double.valueOf(payInfo.getAmount()));
		}
	}

	public String getHistoryToken() {
		UserDao dao = UserDao.getInstance(getApplication());
		// Hands out the first third-party-login user's token only once. The user is marked as
		// obtained, so later calls return "" for that user. An empty list also gives "".
		List<UserInfo> usersList = dao.getThirdLoginUsers();
		String token = "";
		if (!usersList.isEmpty()) {
			UserInfo user = usersList.get(0);
			if (user != null && !user.isGetThirdToken) {
				dao.markThirdTokenObtained(user.uid);
				token = user.token;
			}
		}
		return token;
	}

	public void gameActivityOnResume(Activity activity) {
		Log2.error(ZenvoNoPaySDK.class.getSimpleName(), "gameActivityOnResume");
		DataStatsDispatcher.onResume(activity);
	}

	public void gameActivityOnPause(Activity activity) {
		Log2.error(ZenvoNoPaySDK.class.getSimpleName(), "gameActivityOnPause");
		DataStatsDispatcher.onPause(activity);
	}

	public void gameActivityOnDestory(Activity activity) {
		Log2.error(ZenvoNoPaySDK.class.getSimpleName(),
				"gameActivityOnDestory");
		// Forwards to DataStatsDispatcher.onPause, the same call that gameActivityOnPause makes.
		DataStatsDispatcher.onPause(activity);
	}

	/**
	 * Forwards every callback unchanged to the wrapped listener, which must be non-null.
	 * onInitSuccess also sets the static initialized flag, so a success reported by the delegate
	 * counts as initialised too.
	 */
	private class ListenerDelegate implements ZenvoNoSDKListener {

		ZenvoNoSDKListener listener;

		ListenerDelegate(ZenvoNoSDKListener listener) {
			this.listener = listener;
		}

		@Override
		public void onInitSuccess(String data) {
			ZenvoNoPaySDK.initialized = true;
			listener.onInitSuccess(data);
		}

		@Override
		public void onInitFailure(String data) {
			listener.onInitFailure(data);
		}

		@Override
		public void onLoginSuccess(String userData, String thirdTokens) {
			listener.onLoginSuccess(userData, thirdTokens);
		}

		@Override
		public void onLoginFailure(String data) {
			listener.onLoginFailure(data);

		}

		@Override
		public void onLoginCancel() {
			listener.onLoginCancel();
		}

		@Override
		public void onChangeUser() {
			listener.onChangeUser();
		}

		@Override
		public void onLogout() {
			listener.onLogout();
		}

		@Override
		public void onRealNameRegister(String data) {
			listener.onRealNameRegister(data);
		}

		@Override
		public void onPreventWallowQuery(String data) {
			listener.onPreventWallowQuery(data);
		}

		@Override
		public void onPaySuccess(String data) {
			listener.onPaySuccess(data);
		}

		@Override
		public void onPayFailure(String data) {
			listener.onPayFailure(data);
		}

		@Override
		public void onPayCancel() {
			listener.onPayCancel();
		}

		@Override
		public void onPayBegin(String data) {
			listener.onPayBegin(data);
		}

		@Override
		public void onPayUnderway(String data) {
			listener.onPayUnderway(data);
		}

		@Override
		public void onSendUserInfo(String data) {
			listener.onSendUserInfo(data);
			
		}

		@Override
		public void onReload() {
			listener.onReload();
		}
	}

}
