/*
 * Derives the key that owns listening data, returning null whenever login, session or organization
 * state is not settled. The checks run in order: login flag, session phase, enterprise
 * initialization, then a user taken from an authenticated session or else the cached one. The
 * owner key prefers the organization and falls back to the personal account.
 */
package com.elroren.launcher

import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.listening.ListeningAccountIdentity

internal fun resolveProductionListeningAccountIdentity(
    session: AccountSessionSnapshot,
    enterpriseState: EnterpriseState,
    cachedUser: UserInfo?,
    hasLoginState: Boolean
): ListeningAccountIdentity? {
    if (!hasLoginState) return null
    // LoggedOut blocks only when the session generation is above zero, so a logged-out snapshot at
    // generation 0 can still proceed with the cached user.
    if (
        session.phase == AccountSessionPhase.Switching ||
        session.phase == AccountSessionPhase.Expired ||
        (session.phase == AccountSessionPhase.LoggedOut && session.generation > 0L)
    ) {
        return null
    }
    if (!enterpriseState.orgInitialized || enterpriseState.generation <= 0L) return null
    val stableUser = if (session.phase == AccountSessionPhase.Authenticated) {
        session.identity
    } else {
        null
    } ?: cachedUser ?: return null
    // A blank account id falls back to the user id. If both are blank, the result is null.
    val accountId = stableUser.accountId.trim().takeIf { it.isNotEmpty() }
        ?: stableUser.userId.trim().takeIf { it.isNotEmpty() }
        ?: return null
    val organizationId = enterpriseState.organizationId.trim()
    val generation = if (session.phase == AccountSessionPhase.Authenticated) {
        val scope = session.scope ?: return null
        // The session scope must match both the chosen user and the enterprise organization
        // (compared trimmed), otherwise the result is null.
        if (
            scope.userId != stableUser.userId ||
            scope.organizationId.trim() != organizationId
        ) {
            return null
        }
        // The newer generation wins: session 3 and enterprise 5 give 5.
        maxOf(session.generation, enterpriseState.generation)
    } else {
        enterpriseState.generation
    }
    // An empty organization id produces a "personal:" key built from the account id.
    return ListeningAccountIdentity(
        ownerAccountKey = if (organizationId.isNotEmpty()) {
            "organization:$organizationId"
        } else {
            "personal:$accountId"
        },
        generation = generation
    )
}
