package com.elroren.launcher

import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import kotlinx.coroutines.launch

/**
 * Runs when an organization switch has made a new account scope ready: the project invites are
 * reloaded for the user and organization of that scope.
 */
internal class RepositoriesAction(
    private val repositories: CozeProductionRepositories,
    private val logger: CozeLogger,
) : (OrganizationAccountScopeSnapshot) -> Unit {
    override fun invoke(scope: OrganizationAccountScopeSnapshot) {
        repositories.coroutineScope.launch {
            runCatching {
                repositories.conversationRepository.updateProjectInviteScope(scope.userId, scope.organizationId)
            }.onFailure { error ->
                logger.log(CozeLogLevel.Warn, "RepositoriesAction", "Project invite scope update failed", error)
            }
        }
    }
}
