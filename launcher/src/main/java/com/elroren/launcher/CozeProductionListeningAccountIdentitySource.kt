/*
 * Derives the listening account identity from the account session and enterprise state, both as a
 * live flow and as a one-off snapshot. Both paths use the same resolver, and each also reads the
 * cached user and login flag at the moment it resolves.
 */
package com.elroren.launcher

import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.listening.ListeningAccountIdentity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

class CozeProductionListeningAccountIdentitySource(
    private val accountSessions: StateFlow<AccountSessionSnapshot>,
    private val enterpriseStates: StateFlow<EnterpriseState>,
    private val currentUser: () -> UserInfo?,
    private val hasLoginState: () -> Boolean,
) {
    /**
     * Recomputes only when either StateFlow emits; currentUser and hasLoginState are sampled at
     * that time, so a change to them alone emits nothing. Equal consecutive identities are
     * dropped.
     */
    val accountIdentities: Flow<ListeningAccountIdentity?> =
        combine(accountSessions, enterpriseStates) { accountSession, enterpriseState ->
            resolveProductionListeningAccountIdentity(
                session = accountSession,
                enterpriseState = enterpriseState,
                cachedUser = currentUser(),
                hasLoginState = hasLoginState(),
            )
        }.distinctUntilChanged()

    /**
     * Uses the StateFlows' current values synchronously, with the same inputs the flow would use
     * now.
     */
    fun current(): ListeningAccountIdentity? =
        resolveProductionListeningAccountIdentity(
            session = accountSessions.value,
            enterpriseState = enterpriseStates.value,
            cachedUser = currentUser(),
            hasLoginState = hasLoginState(),
        )
}
