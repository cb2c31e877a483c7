/*
 * Gives game code a single static entry point to the SDK. init has to receive the Application: it
 * stores it for getApp, which returns null until then. It also reads the SDK config before caching
 * JavaScript from the assets. sdkInit records the restart flag and then starts the singleton's own
 * init with the activity and listener. The remaining methods pass their arguments straight
 * through.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.app.Application;

import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.CacheJsHelper;
import com.zenvono.pay.utils.CommonConfig;

/**
 * Static facade for the game. Apart from init, getApp, the version and the debug flag, every call
 * forwards to the ZenvoNoPaySDK singleton.
 */
public class ZenvoNoSDK
{

	/**
	 * This stays null until init runs.
	 */
	private static Application app;
	static String TAG = ZenvoNoSDK.class.getSimpleName();
	/**
	 * Only sdkInit writes this. The two-argument overload resets it to false on every call.
	 */
	private static boolean isRestartApp = false;
	/**
	 * This is a plain static flag that only setDebugMode changes. It starts as false.
	 */
	private static boolean isDebugMode = false;

	public static final int QQ_LOGIN = 10001;
	public static final int WEIBO_LOGIN = 10002;


	/**
	 * The Application is stored before the config load and asset caching run, so getApp already
	 * returns it while that work is in progress.
	 */
	public static void init(Application application)
	{
		app = application;
		initCacheWebView(application);	
	}
	
	public static Application getApp()
	{
		return app;
	}
	/**
	 * The config is read before the JavaScript is cached from the assets, in that order.
	 */
	private static void initCacheWebView(Application app)
	{
		CommonConfig.getSdkConfig(app);
		CacheJsHelper.cacheJsFromAssets(app);
	}

	/**
	 * The restart flag is stored before delegating, so it is already set while ZenvoNoPaySDK.init
	 * runs.
	 */
	public static void sdkInit(Activity context, boolean restartApp, ZenvoNoSDKListener listener)
	{
		isRestartApp = restartApp;
		_sdkInit(context, listener);
	}

	/**
	 * Equivalent to the three-argument form with restartApp false, so it clears any earlier
	 * restart flag.
	 */
	public static void sdkInit(final Activity context, final ZenvoNoSDKListener listener)
	{
		sdkInit(context, false, listener);
	}

	private static void _sdkInit(final Activity context, final ZenvoNoSDKListener listener)
	{
		ZenvoNoPaySDK.getInstance().init(context, listener);
	}

	public static void Login(Activity context, int loginType)
	{
		ZenvoNoPaySDK.getInstance().syvotorLogin(context, loginType);
	}

	/**
	 * Passes loginType 0 to the singleton.
	 */
	public static void Login(Activity context)
	{
		ZenvoNoPaySDK.getInstance().syvotorLogin(context, 0);
	}
	
	public static void Logout(Activity activity)
	{
		ZenvoNoPaySDK.getInstance().syvotorLogout(activity);
	}
	
	public static void setRoleData(Activity activity, String roleId, String roleName, int roleLevel, String serverId, String serverName)
	{
		ZenvoNoPaySDK.getInstance().setRoleData(activity, roleId, roleName, roleLevel, serverId, serverName);
	}
	
	/**
	 * 角色升级上报
	 * @param activity
	 * @param roleLevel
	 * @param levelName
	 */
	public static void roleUpgrade(Activity activity, int roleLevel, String levelName)
	{
		ZenvoNoPaySDK.getInstance().roleUpgrade(activity, roleLevel, levelName);
	}
	
	public static void share(String title, String content)
	{
		ZenvoNoPaySDK.getInstance().shareGame(title, content);
	}


	public static void startService(String url)
	{
		ZenvoNoPaySDK.getInstance().startService(url);
	}
	public static void changeAccount(Activity activity)
	{
		ZenvoNoPaySDK.getInstance().changeAccount(activity);
	}

	public static boolean isLogin()
	{
		return ZenvoNoPaySDK.getInstance().isLogin();
	}

	/**
	 * Returns a fixed literal; nothing reads it from config.
	 */
	public static String getSDKVersion()
	{
		return "4.0.0";
	}

	public static String getChannelID()
	{
		return ZenvoNoPaySDK.getInstance().getChannelID();
	}

	public static boolean isDebugMode()
	{
		return isDebugMode;
	}

	public static void setDebugMode(boolean debugMode)
	{
		ZenvoNoSDK.isDebugMode = debugMode;
	}

	public static String getAppId()
	{
		return ZenvoNoPaySDK.getInstance().getAppId();
	}
	public static void sendPid(String pid)
	{
		ZenvoNoPaySDK.getInstance().sendPid(pid);
	}

	public static String getInitData()
	{
		return ZenvoNoPaySDK.getInstance().getInitData();
	}

	public static String getDefPid()
	{
		return ZenvoNoPaySDK.getInstance().getDefPid();
	}

	public static void sendUserInfo(String userInfoJson)
	{
		ZenvoNoPaySDK.getInstance().sendUserInfo(userInfoJson);
	}
	public static void onPayComplete(String payCompleteJson)
	{
		ZenvoNoPaySDK.getInstance().onPayComplete(payCompleteJson);
	}
	public static String getHistoryToken()
	{
		return ZenvoNoPaySDK.getInstance().getHistoryToken();
	}

	public static void gameActivityOnResume(Activity activity)
	{
		ZenvoNoPaySDK.getInstance().gameActivityOnResume(activity);
	}
	
	public static void gameActivityOnPause(Activity activity)
	{
		ZenvoNoPaySDK.getInstance().gameActivityOnPause(activity);
	}
	
	public static void gameActivityOnDestory(Activity activity)
	{
		ZenvoNoPaySDK.getInstance().gameActivityOnDestory(activity);
	}

}
