/*
 * Pairs a session snapshot's scope token with the enterprise state's organization id. Either value
 * may be null, which matches the pair type that OrganizationScopeSwitchCollector accepts.
 */
package com.elroren.launcher

import com.elroren.domain.auth.AccountSessionScopeToken
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.enterprise.EnterpriseState

private class ScopeTokenWithOrganizationId : suspend (
    AccountSessionSnapshot,
    EnterpriseState
) -> Pair<AccountSessionScopeToken?, String?> {
    override suspend fun invoke(
        snapshot: AccountSessionSnapshot,
        enterpriseState: EnterpriseState
    ): Pair<AccountSessionScopeToken?, String?> {
        return snapshot.scopeToken to enterpriseState.organizationId
    }
}
