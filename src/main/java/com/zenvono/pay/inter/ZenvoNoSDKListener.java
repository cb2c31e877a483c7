package com.zenvono.pay.inter;

/**
 * sdk的回调监听
 *
 */
public interface ZenvoNoSDKListener {
	/**
	 * 重登录的回调
	 */
	void onReload();

	/**
	 * 初始化成功的回调
	 * @param message
	 */
	void onInitSuccess(String message);

	/**
	 * 初始化失败的回调
	 * @param message
	 */
	void onInitFailure(String message);

	/**
	 * 发送用户信息
	 * @param message
	 */
	void onSendUserInfo(String message);

	/**
	 * 切换用户的回调
	 */
	void onChangeUser();

	/**
	 * 登录成功的回调
	 * @param username 用户名
	 * @param userToken 用户token
	 */
	void onLoginSuccess(String username, String userToken);

	/**
	 * 登录失败的回调
	 * @param message
	 */
	void onLoginFailure(String message);

	/**
	 * 登录取消的回调
	 */
	void onLoginCancel();

	/**
	 * 注销登录的回调
	 */
	void onLogout();

	/**
	 * 支付成功的回调
	 * @param orderNumber 支付成功的订单号
	 */
	void onPaySuccess(String orderNumber);

	/**
	 * 支付失败的回调
	 * @param message 失败原因描述
	 */
	void onPayFailure(String message);
	/**
	 * 支付开始
	 */
	void onPayBegin(String s);
	/**
	 * 支付取消的回调
	 */
	void onPayCancel();

	/**
	 * 支付进行中的回调
	 * @param orderNumber 订单号
	 */
	void onPayUnderway(String orderNumber);

	/**
	 * 防沉迷查询结果
	 * @param msg 结果字符串描述
	 */
	void onPreventWallowQuery(String msg);

	/**
	 * 实名注册的回调
	 * @param msg 结果字符串描述
	 */
	void onRealNameRegister(String msg);

}
