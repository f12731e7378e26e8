/*
 * Carries out an account switch plan. A Volcano phone-login plan goes straight to the auth
 * repository. A direct plan switches the session through LoginRepository, and any failure is
 * mapped to a result.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.AccountSwitchPlan
import com.elroren.domain.auth.AccountSwitchResult
import com.elroren.domain.auth.AccountSwitchSessionExpiredException

suspend fun executeAccountSwitch(plan: AccountSwitchPlan): AccountSwitchResult {
    if (plan is AccountSwitchPlan.RequireVolcanoPhoneLogin) {
        return LoginRepository.authRepository.executeAccountSwitch(plan)
    }
    // Any plan type other than these two throws NoWhenBranchMatchedException.
    val direct = plan as? AccountSwitchPlan.Direct ?: throw NoWhenBranchMatchedException()
    val result = LoginRepository.switchAccountSession(direct.accountId) {
        LoginRepository.authRepository.switchAccount(direct.accountId)
    }
    result.exceptionOrNull()?.let { error ->
        if (error is AccountSwitchSessionExpiredException) {
            return AccountSwitchResult.RequireVolcanoPhoneLogin(
                direct.account,
                error.message,
            )
        }
        // The flag stays set unless the user is still logged in and the account was not switched.
        return AccountSwitchResult.Failed(
            error.message?.takeIf { it.startsWith("账号已切换") } ?: "切换账号失败，请重试",
            !LoginRepository.authLoginStateRepository.isLoggedIn() ||
                error.message?.startsWith("账号已切换") == true,
        )
    }
    return AccountSwitchResult.Succeeded
}
