/*
 * Keeps the session's user info in memory through AuthSessionState and mirrors it to
 * AuthSessionPersistence. The restore methods load the persisted copy and, when one is found, put
 * it in memory so cachedUserInfo returns it afterward. Saving fetched info also stores the last
 * login method. clearUserInfo drops only the cached info, while reset resets the whole state, and
 * the two run their persistence and memory steps in opposite order.
 */
package com.elroren.data.auth.session

import com.elroren.data.auth.debug.AuthLocalDebugLoginConfig
import com.elroren.domain.auth.UserInfo

class CozeAuthSessionRepository(
    private val sessionState: AuthSessionState,
    private val localDebugLoginConfigProvider: () -> AuthLocalDebugLoginConfig,
) {

    val cachedUserInfo: UserInfo?
        get() = sessionState.cachedUserInfo

    /**
     * With forceRefresh set, it returns null without reading the cache, as if nothing were cached.
     */
    fun cachedUserInfo(forceRefresh: Boolean): UserInfo? {
        return if (forceRefresh) null else sessionState.cachedUserInfo
    }

    suspend fun restoreCachedUserInfo(forceRefresh: Boolean): UserInfo? {
        return if (forceRefresh) {
            null
        } else {
            loadPersistedUserInfo()
        }
    }

    // Prefers the phone from the cached user info, falling back to the session state's own value.
    fun getMaskedPhone(): String {
        // A blank cached phone counts as missing, the same as null.
        return sessionState.cachedUserInfo?.maskedPhone?.takeIf { it.isNotBlank() }
            ?: sessionState.maskedPhone()
    }

    suspend fun hasLocalSession(): Boolean {
        // Stops at the first source that reports a session: memory first, then the persisted login
        // flag, then the debug config.
        return sessionState.cachedUserInfo != null ||
            AuthSessionPersistence.loadSnapshot()?.isLogin == true ||
            localDebugLoginConfigProvider().hasLoginState()
    }

    suspend fun saveFetchedUserInfo(userInfo: UserInfo) {
        sessionState.cachedUserInfo = userInfo
        // A blank last login method is persisted as "unknown".
        val method = sessionState.lastLoginMethod.ifBlank { "unknown" }
        AuthSessionPersistence.saveUserInfo(userInfo, method)
    }

    fun updateCachedUserInfo(update: (UserInfo) -> UserInfo) {
        sessionState.updateCachedUserInfo(update)
    }

    fun updateLastLoginMethod(loginMethod: String) {
        sessionState.lastLoginMethod = loginMethod
    }

    suspend fun restorePersistedUserInfoIfNeeded() {
        if (sessionState.cachedUserInfo == null) {
            loadPersistedUserInfo()
        }
    }

    suspend fun clearUserInfo() {
        AuthSessionPersistence.clear()
        sessionState.clearCachedUserInfo()
    }

    suspend fun reset() {
        sessionState.reset()
        AuthSessionPersistence.clear()
    }

    private suspend fun loadPersistedUserInfo(): UserInfo? {
        val userInfo = AuthSessionPersistence.loadUserInfo()
        if (userInfo != null) {
            // A null load leaves any existing cached value in place.
            sessionState.cachedUserInfo = userInfo
        }
        return userInfo
    }
}
