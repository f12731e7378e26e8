/*
 * Reports whether the host app has a logged-in user by reading its user id from the account
 * service, which is looked up once on first use and then reused.
 */
package com.bytedance.caijing.sdk.infra.base.account

import android.text.TextUtils
import com.bytedance.caijing.sdk.infra.base.api.account.CJAccountService
import com.bytedance.caijing.sdk.infra.base.core.di.CJServiceManager

object CJAccount {
    private val accountService: CJAccountService by lazy {
        CJServiceManager.getService(CJAccountService::class.java)
    }

    fun isHostLogin(): Boolean {
        val hostUserId = getHostUserId()
        // Null, empty and "0" all count as logged out, so "12345" gives true but "0" gives false.
        return if (TextUtils.isEmpty(hostUserId) || hostUserId == "0") {
            // hostUserId 不存在算未登录
            false
        } else {
            true
        }
    }

    fun getHostUserId(): String? {
        return accountService.getUserId()
    }
}
