/*
 * Declares four operations an implementation provides: initialising with an activity and listener,
 * reporting role data, switching account, and logging out.
 */
package com.zenvono.pay.core;

import android.app.Activity;

import com.zenvono.pay.inter.ZenvoNoSDKListener;

public interface PaySdkDelegate {

    void init(Activity activity, ZenvoNoSDKListener listener);

    void setRoleData(Activity activity, String roleId, String roleName, int roleLevel, String serverId, String serverName);

    void changeAccount(Activity activity);

    void logout(Activity activity);

}
