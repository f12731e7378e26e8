package com.elroren.launcher

import kotlinx.coroutines.launch

/**
 * Runs when an organization switch has made a new account scope ready: the project invites are
 * reloaded for the user and organization of that scope.
 */
internal class RepositoriesAction(
    private val repositories: CozeProductionRepositories,
) : (OrganizationAccountScopeSnapshot) -> Unit {
    override fun invoke(scope: OrganizationAccountScopeSnapshot) {
        repositories.coroutineScope.launch {
            runCatching {
                repositories.conversationRepository.updateProjectInviteScope(scope.userId, scope.organizationId)
            }
        }
    }
}
