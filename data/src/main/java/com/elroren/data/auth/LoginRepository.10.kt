package com.elroren.data.auth

import com.elroren.data.auth.config.AuthRequestEnvironment
import com.elroren.data.auth.debug.AuthLocalDebugLoginConfig
import com.elroren.data.auth.session.AccountSwitchStateChangedException
import com.elroren.data.auth.util.AuthResponseLogSanitizer
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.AuthedIdentity
import com.elroren.domain.auth.LoginResult
import com.elroren.domain.auth.UserInfo
import com.elroren.runtime.account.CozeAccountService
import com.elroren.runtime.kv.CozeKeyValueStore
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.network.CozeNetworkService

// This file shows part of the LoginRepository object: the session switching, logout
// and passport-identity handling, plus the private helpers that require and log
// the injected services. Members declared in the other parts, used here:
//   private val passportAccountSessionMappingStore: PassportAccountSessionMappingStore
//   internal val authSessionFlowRepository: CozeAuthSessionFlowRepository
//   internal val authRepository: CozeAuthRepository
//   private fun defaultVolcanoCommonParams(): Map<String, String>
object LoginRepository : AuthRepository {
    private val responseLogSanitizer = AuthResponseLogSanitizer(maxLength = 1200)
    private var requestEnvironment: AuthRequestEnvironment? = null
    private var authHttpClient: CozeNetworkService? = null
    private var keyValueStoreValue: CozeKeyValueStore? = null
    private var accountService: CozeAccountService? = null
    private var localDebugLoginConfig: AuthLocalDebugLoginConfig? = null
    private var logger: CozeLogger? = null
    private var volcanoCommonParamsProvider: () -> Map<String, String> = ::defaultVolcanoCommonParams

    override suspend fun invalidateSession(): Result<Unit> {
        // Invalidation removes the current user's passport mapping when it succeeds, like a
        // logout.
        return removeCurrentPassportMappingAfterLogout {
            authSessionFlowRepository.invalidateSession()
        }
    }

    override val enterpriseOAuthLoginUrl: String
        get() = authRepository.enterpriseOAuthLoginUrl

    override val cachedUserInfo: UserInfo?
        get() = authRepository.cachedUserInfo

    override suspend fun reset() {
        authRepository.reset()
        // Cleared after the auth reset so no mapping outlives the reset state.
        passportAccountSessionMappingStore.clear()
    }

    /**
     * Throws IllegalStateException if the service was never set.
     */
    private fun requireAccountService(): CozeAccountService {
        return accountService
            ?: error("CozeAccountService not initialized")
    }

    private fun requireKeyValueStore(): CozeKeyValueStore {
        return keyValueStoreValue
            ?: error("CozeKeyValueStore not initialized")
    }

    private suspend fun switchAccountSession(
        targetUserId: String? = null,
        switchAction: suspend () -> Result<LoginResult>,
    ): Result<LoginResult> {
        val result = authSessionFlowRepository.switchAccount(switchAction)
        // Only a state-changed failure drops the target's mapping. Success and any other failure
        // keep it, and the result is returned unchanged.
        if (result.exceptionOrNull() is AccountSwitchStateChangedException) {
            passportAccountSessionMappingStore.remove(targetUserId.orEmpty())
        }
        return result
    }

    private suspend fun removeCurrentPassportMappingAfterLogout(
        logoutAction: suspend () -> Result<Unit>,
    ): Result<Unit> {
        // Capture the user id before logging out, because the logout ends the session that holds
        // it. The mapping is dropped only when logout succeeds, so a failed logout keeps it.
        val currentUserId = accountService?.currentSession()?.userId.orEmpty()
        val result = logoutAction()
        if (result.isSuccess) {
            passportAccountSessionMappingStore.remove(currentUserId)
        }
        return result
    }

    internal fun requireLocalDebugLoginConfig(): AuthLocalDebugLoginConfig {
        return localDebugLoginConfig
            ?: error("Local debug login config not initialized")
    }

    private fun requireAppApiBaseUrl(): String {
        return requireRequestEnvironment().appApiBaseUrl
    }

    private fun requireRequestEnvironment(): AuthRequestEnvironment {
        return requestEnvironment
            ?: error("Auth request environment not initialized")
    }

    /**
     * Unlike the other require helpers, this never throws for being unset, since the provider has
     * a default.
     */
    private fun requireVolcanoCommonParams(): Map<String, String> {
        return volcanoCommonParamsProvider()
    }

    private fun requireAuthHttpClient(): CozeNetworkService {
        return authHttpClient ?: error("Auth HTTP client not initialized")
    }

    private fun logApiResponse(scene: String, body: String) {
        // The body goes through the sanitizer, capped at 1200 characters, before it is logged.
        logDebug("$scene response: ${responseLogSanitizer.sanitize(body)}")
    }

    private fun logAccountInfoHeaders(headers: Map<String, String>) {
        // Sorted so the logged name list is stable. Matching ignores case because HTTP header
        // names are case-insensitive. Only names and presence flags are logged, never header
        // values.
        val headerNames = headers.keys.sorted()
        logDebug(
            "getUserInfo headers " +
                "hasXTtToken=${headerNames.any { it.equals("x-tt-token", ignoreCase = true) }} " +
                "hasCookie=${headerNames.any { it.equals("cookie", ignoreCase = true) }} " +
                "hasPassportSdkVersion=${
                    headerNames.any { it.equals("passport-sdk-version", ignoreCase = true) }
                } " +
                "names=${headerNames.joinToString(",")}",
        )
    }

    private fun logDebug(message: String) {
        requireLogger().log(
            level = CozeLogLevel.Debug,
            tag = "LoginRepository",
            message = message,
        )
    }

    private fun logError(message: String, throwable: Throwable) {
        requireLogger().log(
            level = CozeLogLevel.Error,
            tag = "LoginRepository",
            message = message,
            throwable = throwable,
        )
    }

    private fun requireLogger(): CozeLogger {
        return logger
            ?: error("CozeLogger not initialized")
    }

    private fun isAccountLoggedInProvider(): Boolean {
        return false
    }

    internal suspend fun AuthedIdentity.isCurrentPassportIdentity(): Boolean {
        // A recent identity counts as current without reading the session.
        if (isRecent()) {
            return true
        }

        // No session, or a missing or blank user id, means no identity can match.
        val currentSession = accountService?.currentSession() ?: return false
        val currentUserId = currentSession.userId?.takeIf { it.isNotBlank() } ?: return false

        // Any one of the three identity fields equal to the session user id is a match.
        return toUserId == currentUserId ||
            identity == currentUserId ||
            accountId == currentUserId
    }

}
