/*
 * Describes how an account switch proceeds: either switch to the account directly, or first
 * complete a Volcano phone login.
 */
package com.elroren.domain.auth

/**
 * 账号切换执行计划。
 */
sealed interface AccountSwitchPlan {
    /**
     * 直接切换到该账号。
     */
    data class Direct(val account: AuthAccount) : AccountSwitchPlan {
        /**
         * Read from the wrapped account, so it always matches it.
         */
        val accountId: String
            get() = account.accountId
    }

    /**
     * 切换前需要先完成 Volcano 手机号登录。
     */
    data class RequireVolcanoPhoneLogin(
        val account: AuthAccount,
    ) : AccountSwitchPlan
}
