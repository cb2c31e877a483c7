/*
 * Joins a user's prefix and id with an underscore into an account id, logging each one.
 */
package com.zenvono.pay.stats

import com.zenvono.http.log.Log2
import com.zenvono.pay.entity.UserInfo

object AccountIdBuilder {

    @JvmStatic
    fun buildAccountId(userInfo: UserInfo): String {
        return (userInfo.prefix + "_" + userInfo.userId).also { Log2.error("stats", "accountId:" + it) }
    }
}
