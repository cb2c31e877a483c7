/*
 * A serializable user record, built either from account-database columns through the constructor
 * or from the H5 page's JSON through parse. Public fields carry session data, while the login
 * state and role are set later by callers. Two pairs of getters return the same field under
 * different names.
 */
package com.zenvono.pay.entity;

import com.zenvono.pay.stats.AccountIdBuilder;
import com.zenvono.pay.utils.CommonConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Locale;

/**
 * 用户信息：账号库中的用户，或H5通过sendUserInfo传入的用户
 */
public class UserInfo implements Serializable {
	public String uid;
	public String sid;
	public String token;
	public int online;
	public int loginType;
	public boolean adult;
	/** 第三方token是否已被提取 */
	public boolean isGetThirdToken;
	private String name;
	private String mobile;
	private String nickName;
	/** 0、1：注册，2：登录 */
	private int type = -1;
	/**
	 * Zero until setLoginState is called.
	 */
	private int loginState;
	private RoleInfo roleInfo;

	public UserInfo(String uid, String name, String token, String mobile) {
		this.uid = uid;
		this.name = name;
		this.token = token;
		this.mobile = mobile;
	}

	/**
	 * 解析H5传入的用户json，如{"uid":"1","username":"u1","token":"t","type":2,"adult":true}；
	 * 无法解析或缺少uid时返回null
	 */
	public static UserInfo parse(String json) {
		try {
			JSONObject object = new JSONObject(json);
			// uid is read with getString, so JSON without it makes parse return null; the other
			// strings fall back to "" when absent.
			UserInfo user = new UserInfo(object.getString("uid"), object.optString("username"),
					object.optString("token"), object.optString("mobile"));
			user.nickName = object.optString("nickname");
			// A missing type stays -1 and a missing adult flag is false.
			user.type = object.optInt("type", -1);
			user.adult = object.optBoolean("adult");
			return user;
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}

	public String getUid() {
		return uid;
	}

	public String getUserId() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public String getNickName() {
		return nickName;
	}

	/**
	 * 账号库中保存的账号名
	 */
	public String getBossId() {
		return name;
	}

	public int getType() {
		return type;
	}

	public int getActionType() {
		return type;
	}

	/**
	 * 统计账号的前缀，取渠道前缀的小写，如 "af"
	 */
	public String getPrefix() {
		// Locale.US keeps the lowercasing independent of the device language, so "AF" becomes
		// "af".
		return CommonConfig.channel_prefix.toLowerCase(Locale.US);
	}

	public String getAccountId() {
		return AccountIdBuilder.buildAccountId(this);
	}

	public int getLoginState() {
		return loginState;
	}

	public void setLoginState(int loginState) {
		this.loginState = loginState;
	}

	public RoleInfo getRoleInfo() {
		return roleInfo;
	}

	public void setRoleInfo(RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}
}
