/*
 * Derives account-scoped values for the root home route from an AccountSessionSnapshot and
 * EnterpriseState. The scope builder and the readiness check both require the Authenticated phase,
 * an initialized organization and a trimmed organization id that matches the session scope's. The
 * owner id falls back from session scope, to identity, to cached user info.
 */
package com.elroren.launcher

import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.featureaccess.FeatureAccessScope

internal fun productionFeatureAccessScope(
    accountSession: AccountSessionSnapshot,
    enterpriseState: EnterpriseState,
    accountGeneration: Long,
    accountReadyGeneration: Long,
): FeatureAccessScope? {
    if (accountSession.phase != AccountSessionPhase.Authenticated) {
        return null
    }
    // Requires a positive generation that the ready marker has caught up to: generation 3 with
    // ready generation 2 returns null until ready also reaches 3.
    if (!enterpriseState.orgInitialized || !enterpriseState.isEnterprise || accountGeneration <= 0L || accountReadyGeneration != accountGeneration) {
        return null
    }
    // Prefers the scope's user id and uses the identity's only when the scope id is missing or
    // blank; the result is trimmed.
    val resolvedUserId = accountSession.scope?.userId.orEmpty().ifBlank {
        accountSession.identity?.userId.orEmpty()
    }.trim()
    val workspaceId = enterpriseState.enterpriseId.trim()
    val organizationId = enterpriseState.organizationId.trim()
    if (resolvedUserId.isBlank() || workspaceId.isBlank() || organizationId.isBlank()) {
        return null
    }
    // The session's organization must match the enterprise organization.
    if (accountSession.scope?.organizationId?.trim() != organizationId) {
        return null
    }
    return FeatureAccessScope(
        resolvedUserId,
        workspaceId,
        organizationId,
        accountGeneration,
    )
}

internal fun rootHomeOwnerUserId(
    cachedUserInfo: UserInfo?,
    accountSession: AccountSessionSnapshot,
): String {
    // Session ids count only when Authenticated, but cachedUserInfo is consulted in any phase. The
    // result is empty when all three are blank, and ids are not trimmed.
    return accountSession.takeIf {
        it.phase == AccountSessionPhase.Authenticated
    }?.scope?.userId.orEmpty()
        .ifBlank {
            accountSession.takeIf {
                it.phase == AccountSessionPhase.Authenticated
            }?.identity?.userId.orEmpty()
        }
        .ifBlank {
            cachedUserInfo?.userId.orEmpty()
        }
}

internal fun rootHomeAccountScopeReady(
    accountSession: AccountSessionSnapshot,
    enterpriseState: EnterpriseState,
): Boolean {
    if (accountSession.phase != AccountSessionPhase.Authenticated) {
        return false
    }
    if (!enterpriseState.orgInitialized) {
        return false
    }
    val accountScope = accountSession.scope ?: return false
    // Unlike productionFeatureAccessScope, this ignores generations, isEnterprise and the identity
    // fallback.
    return accountScope.userId.isNotBlank() &&
        accountScope.organizationId.trim() == enterpriseState.organizationId.trim()
}
