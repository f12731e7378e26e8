package com.elroren.core.platform.account

import android.content.Context
import com.bytedance.sdk.account.impl.BDAccountDelegateInner
import com.elroren.platform.android.account.AndroidCozeAccountGateway
import com.elroren.platform.android.account.AndroidCozeAccountService
import com.elroren.runtime.account.CozeAccountService
import com.ss.android.token.TTTokenManager

/**
 * The app's one account entry point: the runtime's account service over the account SDK, and the
 * token and session values the web and sandbox clients send. The SDK counts as initialized once
 * [initialize] has run (after privacy consent).
 */
object CozeAccountManager {
    @Volatile
    private var applicationContext: Context? = null

    val accountService: CozeAccountService by lazy {
        AndroidCozeAccountService(
            AndroidCozeAccountGateway(
                isInitialized = { applicationContext != null },
                contextProvider = { checkNotNull(applicationContext) { "CozeAccountManager is not initialized" } },
                onLocalSessionCleared = TTTokenManager::clearToken,
            ),
        )
    }

    fun initialize(context: Context) {
        applicationContext = context.applicationContext
    }

    fun isLogin(): Boolean = applicationContext != null && BDAccountDelegateInner.instance().isLogin

    fun getXTtToken(): String? = TTTokenManager.getXTTToken()

    // No session key without a signed-in account.
    fun getSessionKey(): String? =
        BDAccountDelegateInner.instance().takeIf { isLogin() }?.getSessionKey()?.takeIf { it.isNotBlank() }

    // The sign-in's risk verification belongs to the sign-in service, which this build lacks: a
    // completed verification keeps the session as it is, a cancelled one drops the pending token.
    fun completeTuringLoginVerify() = Unit

    fun cancelTuringLoginVerify() {
        TTTokenManager.clearToken()
    }
}
