/*
 * Decides whether the user counts as logged in by combining an account session, a local debug
 * login config and a probe of a debug web credential, all supplied as lambdas. isLoggedIn only
 * reads flags. hasValidLoginState suspends on the session and the probe, and clears stored user
 * info through the session repository each time it returns false.
 */
package com.elroren.data.auth.login

import com.elroren.data.auth.debug.AuthLocalDebugLoginConfig
import com.elroren.data.auth.debug.AuthLocalDebugWebCredentialValidation
import com.elroren.data.auth.session.CozeAuthSessionRepository
import com.elroren.domain.auth.UserInfo

class CozeAuthLoginStateRepository(
    private val isAccountLoggedInProvider: () -> Boolean,
    private val awaitAuthenticatedSessionProvider: suspend () -> Boolean,
    private val localDebugLoginConfigProvider: () -> AuthLocalDebugLoginConfig,
    private val validateLocalDebugWebCredential: suspend () -> Result<AuthLocalDebugWebCredentialValidation>,
    private val userInfoProvider: suspend () -> Result<UserInfo>,
    private val sessionRepository: CozeAuthSessionRepository,
    private val debugLogger: (String) -> Unit = { },
    private val errorLogger: (String, Throwable) -> Unit = { _, _ -> },
) {
    // Synchronous and probe-free, so it can return true for a debug web credential that
    // hasValidLoginState would later reject.
    fun isLoggedIn(): Boolean = isAccountLoggedInProvider() || localDebugLoginConfigProvider().hasLoginState()

    suspend fun hasValidLoginState(): Boolean {
        if (awaitAuthenticatedSessionProvider()) {
            // Persisted user info is restored before reporting success.
            sessionRepository.restorePersistedUserInfoIfNeeded()
            return true
        }

        val localDebugConfig = localDebugLoginConfigProvider()
        // A cookie credential is accepted without any probe.
        if (localDebugConfig.hasCookieCredential()) {
            return true
        }
        if (!localDebugConfig.hasWebCredential()) {
            sessionRepository.clearUserInfo()
            return false
        }
        if (isLocalDebugWebCredentialValid()) {
            return true
        }

        sessionRepository.clearUserInfo()
        return false
    }

    // A failed call and a validation whose isValid is false both give false, and either outcome is
    // logged first.
    private suspend fun isLocalDebugWebCredentialValid(): Boolean {
        return validateLocalDebugWebCredential()
            .onSuccess { validation ->
                debugLogger("local debug web probe code=${validation.statusCode}")
            }
            .onFailure { throwable ->
                errorLogger("validateLocalDebugWebCredential error", throwable)
            }
            .getOrNull()
            ?.isValid == true
    }
}
