package com.elroren.launcher

import com.elroren.data.auth.LoginRepository
import com.elroren.domain.auth.AccountSessionScopeToken
import kotlinx.coroutines.flow.FlowCollector

/**
 * 将组织上下文同步到 LoginRepository 的 AccountScope；组织切换进行中时暂停更新。
 */
private class OrganizationScopeSwitchCollector(
    private val organizationAccountScopeSwitchBinding: OrganizationAccountScopeSwitchBinding
) : FlowCollector<Pair<AccountSessionScopeToken?, String?>> {

    override suspend fun emit(value: Pair<AccountSessionScopeToken?, String?>) {
        val (newToken, newOrgId) = value
        // Without a scope token nothing is updated, and the previous scope is left as it is.
        if (newToken == null) return
        // Emissions during an organization switch are dropped, not queued, so a later emission is
        // needed to sync.
        if (organizationAccountScopeSwitchBinding.isOrganizationSwitchInProgress()) return
        // A null newOrgId is the personal scope, which the repository keeps as a blank id.
        LoginRepository.updateOrganizationScope(
            newOrgId.orEmpty(),
            newToken.generation
        )
    }
}
