/*
 * Lists passport accounts as domain accounts and switches to one of them, working through two
 * injected suspend functions. The account list is checked before mapping. A switch fetches the
 * list again and needs exactly one match on the trimmed id, so a stale id fails instead of
 * switching to the wrong account. planAccountSwitch chooses direct switching or phone login, and
 * executeAccountSwitch turns that plan into an AccountSwitchResult.
 */
package com.elroren.data.auth.passport

import com.elroren.domain.auth.AccountSwitchPlan
import com.elroren.domain.auth.AccountSwitchResult
import com.elroren.domain.auth.AccountSwitchSessionExpiredException
import com.elroren.domain.auth.AuthAccount
import com.elroren.domain.auth.LoginResult

class PassportAccountListRepository(
    private val accountListProvider: suspend () -> Result<List<PassportAccountIdentity>>,
    private val switchToAccount: suspend (target: PassportAccountIdentity) -> Result<LoginResult>,
    private val isLoggedIn: () -> Boolean = { true }
) {
    suspend fun getAccountList(): Result<List<AuthAccount>> {
        // mapCatching turns a failed require into a failed Result instead of throwing, and a
        // provider failure passes through unchanged.
        return accountListProvider().mapCatching { accounts ->
            // Every account must have a non-blank, unique account id
            val accountIds = accounts.map { it.accountId.trim() }
            // Ids are compared after trimming, so " a" and "a " both become "a": distinct size 1
            // against size 2 fails.
            require(accountIds.none { it.isBlank() } && accountIds.distinct().size == accountIds.size) {
                "账号信息异常，请稍后重试"
            }
            accounts.map { it.toAuthAccount() }
        }
    }

    suspend fun switchAccount(accountId: String): Result<LoginResult> {
        val normalizedAccountId = accountId.trim()
        if (normalizedAccountId.isBlank()) {
            return Result.failure(IllegalArgumentException("账号信息异常，请刷新后重试"))
        }
        // The return inside getOrElse leaves switchAccount with the provider's failure.
        val accounts = accountListProvider().getOrElse { return Result.failure(it) }
        val target = accounts.filter {
            it.accountId.trim() == normalizedAccountId
        }
        // Zero matches (account gone) and duplicate matches both fail here, which makes single()
        // below unable to throw.
        if (target.size != 1) {
            return Result.failure(IllegalStateException("账号信息已变化，请刷新后重试"))
        }
        return switchToAccount(target.single())
    }

    suspend fun planAccountSwitch(account: AuthAccount): AccountSwitchPlan {
        // Only canDirectSwitch decides the plan, and no list is fetched.
        return if (account.canDirectSwitch) {
            AccountSwitchPlan.Direct(account = account)
        } else {
            AccountSwitchPlan.RequireVolcanoPhoneLogin(account = account)
        }
    }

    suspend fun executeAccountSwitch(plan: AccountSwitchPlan): AccountSwitchResult {
        return when (plan) {
            is AccountSwitchPlan.Direct -> switchAccount(plan.accountId)
                .fold(
                    onSuccess = { AccountSwitchResult.Succeeded },
                    onFailure = { throwable ->
                        when (throwable) {
                            is AccountSwitchSessionExpiredException -> {
                                // An expired session falls back to phone login, using the
                                // exception message (possibly null) as feedback.
                                AccountSwitchResult.RequireVolcanoPhoneLogin(
                                    account = plan.account,
                                    feedbackMessage = throwable.message
                                )
                            }

                            else -> {
                                // Only messages with this fixed prefix reach the user; any other
                                // failure text becomes the generic message.
                                val message = throwable.message
                                    ?.takeIf { it.startsWith("账号已切换") }
                                    ?: "切换账号失败，请重试"
                                AccountSwitchResult.Failed(
                                    message = message,
                                    identityChanged = !isLoggedIn() ||
                                        throwable.message?.startsWith("账号已切换") == true
                                )
                            }
                        }
                    }
                )
            is AccountSwitchPlan.RequireVolcanoPhoneLogin -> {
                // No switch is attempted and no feedback message is passed.
                AccountSwitchResult.RequireVolcanoPhoneLogin(plan.account)
            }
        }
    }
}
