/*
 * Snapshot of identity, phase and generation; by default, scope comes from the identity's userId
 * and leaves organizationId empty.
 */
package com.elroren.domain.auth

data class AccountSessionSnapshot(
    val identity: UserInfo?,
    val phase: AccountSessionPhase,
    val generation: Long,
    val scope: AccountSessionScope? = identity?.let { AccountSessionScope(userId = it.userId) },
) {
    // Builds a new token on each read; null whenever scope is null, as with a null identity and
    // the default scope.
    val scopeToken: AccountSessionScopeToken?
        get() = scope?.let { AccountSessionScopeToken(scope = it, generation = generation) }
}
