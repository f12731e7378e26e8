/*
 * Switches the signed-in passport account and passes through the account list shown at login. A
 * switch runs under a non-blocking lock and reads the current session from the provided account
 * service. It calls the passport switch only when the target is not marked recent and is not the
 * current user. After a switch it waits for an authenticated session, clears cached user info and
 * records the login method. Errors come back as a failed Result, while cancellation is rethrown.
 */
package com.elroren.data.auth.passport

import com.elroren.data.auth.session.AccountSwitchStateChangedException
import com.elroren.data.auth.session.CozeAuthSessionRepository
import com.elroren.domain.auth.AccountSwitchSessionExpiredException
import com.elroren.domain.auth.AuthedIdentity
import com.elroren.domain.auth.LoginResult
import com.elroren.runtime.account.CozeAccountService
import com.elroren.runtime.account.CozePassportAccountSwitchRequest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex

class PassportLoginAccountListRepository(
    private val accountServiceProvider: () -> CozeAccountService,
    private val passportSessionRepository: PassportSessionRepository,
    private val sessionRepository: CozeAuthSessionRepository,
    private val accountSessionMappingStore: PassportAccountSessionMappingStore,
    private val loadAccountIdentities: suspend () -> Result<List<PassportAccountIdentity>>,
    private val logDebug: (String) -> Unit,
    private val logError: (String, Throwable) -> Unit
) {
    /**
     * Used with tryLock, so a second concurrent switch fails at once with an error result instead
     * of waiting its turn.
     */
    private val switchMutex = Mutex()

    suspend fun loadAccountListForLogin(): Result<List<PassportAccountIdentity>> {
        return loadAccountIdentities.invoke()
    }

    suspend fun switchToIdentity(account: AuthedIdentity): Result<LoginResult> {
        return switchToAccount(
            PassportAccountIdentity(
                id = account.id,
                identity = account.identity,
                trn = account.trn,
                displayName = account.displayName,
                userName = account.userName,
                avatarUrl = account.avatarUrl,
                volcanoUserName = account.volcanoUserName,
                isRecent = account.isRecent,
                accountId = account.accountId,
                secUserId = account.secUserId,
                toUserId = account.toUserId
            )
        )
    }

    internal suspend fun switchToAccount(account: PassportAccountIdentity): Result<LoginResult> {
        if (!switchMutex.tryLock()) {
            return Result.failure(IllegalStateException("账号切换进行中，请稍候"))
        }
        return try {
            // runCatching also captures cancellation, and the block after it rethrows that, so
            // only real failures are logged and returned.
            runCatching {
                logDebug("switchToAccount start")
                val service = accountServiceProvider()
                val currentSession = service.currentSession()
                val currentUserId = currentSession.userId
                // The target counts as current if its toUserId, identity or accountId equals the
                // session's user id. For example, a current id of "42" with accountId "42" skips
                // the switch. A blank current id forces a switch unless isRecent is set.
                val needSwitch = !account.isRecent &&
                    (currentUserId.isBlank() ||
                        (account.toUserId != currentUserId &&
                            account.identity != currentUserId &&
                            account.accountId != currentUserId))
                if (needSwitch) {
                    require(account.secUserId.isNotBlank()) { "该账号暂不支持直接切换" }
                    val request = CozePassportAccountSwitchRequest(
                        toUserId = account.toUserId,
                        secUserId = account.secUserId
                    )
                    try {
                        service.switchPassportAccount(request)
                    } catch (t: Throwable) {
                        if (t is CancellationException) throw t
                        // A failed switch call removes the stored session mapping for this account
                        // and then surfaces as an expired-session error.
                        accountSessionMappingStore.remove(account.mappingUid())
                        throw AccountSwitchSessionExpiredException(t)
                    }
                    // The passport switch has already happened, so later failures mean an inconsistent state.
                    try {
                        check(passportSessionRepository.awaitAuthenticatedSession()) { "账号切换后登录态建立失败" }
                        sessionRepository.clearUserInfo()
                    } catch (t: Throwable) {
                        if (t is CancellationException) throw t
                        throw AccountSwitchStateChangedException(t)
                    }
                }
                sessionRepository.updateLastLoginMethod("passport_switch")
                LoginResult(state = "LoggedIn")
            }.also { result ->
                result.exceptionOrNull()?.let { t ->
                    if (t is CancellationException) throw t
                    logError("switchToAccount error", t)
                }
            }
        } finally {
            // This is reached only after tryLock succeeded, so each unlock matches a lock this
            // call holds.
            switchMutex.unlock()
        }
    }
}

/**
 * Prefers the trimmed toUserId and falls back to the trimmed accountId when toUserId is blank. For
 * example, toUserId " " and accountId "a7" give "a7".
 */
private fun PassportAccountIdentity.mappingUid(): String {
    return toUserId.trim().ifBlank { accountId.trim() }
}
