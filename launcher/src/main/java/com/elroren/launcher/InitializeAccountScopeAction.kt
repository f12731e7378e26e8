/*
 * Binds a target generation to an account-scope initializer so it can run as a suspend action; the
 * CoroutineScope argument is ignored and the initializer's Result is returned.
 */
package com.elroren.launcher

import com.elroren.domain.auth.UserInfo
import kotlinx.coroutines.CoroutineScope

private class InitializeAccountScopeAction(
    private val accountScopeInitializer: AuthenticatedAccountScopeInitializer<UserInfo>,
    private val targetGeneration: Long
) : suspend (CoroutineScope) -> Result<Unit> {
    override suspend fun invoke(scope: CoroutineScope): Result<Unit> {
        return accountScopeInitializer.initialize(targetGeneration)
    }
}
