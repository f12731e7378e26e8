/*
 * Exposes the monitor's persistOrganizationSelection as a suspend function value. The snapshot
 * becomes expectedScope and the selected workspace id becomes organizationId.
 */
package com.elroren.launcher

private class OrganizationSelectionPersister(
    private val monitor: CozeTeamSubscriptionSuccessMonitor,
) : suspend (OrganizationAccountScopeSnapshot, String) -> Result<Unit> {
    /**
     * The Result comes straight from the monitor and is not caught or remapped here.
     */
    override suspend fun invoke(
        expectedSnapshot: OrganizationAccountScopeSnapshot,
        selectedWorkspaceId: String,
    ): Result<Unit> = monitor.persistOrganizationSelection(
        expectedScope = expectedSnapshot,
        organizationId = selectedWorkspaceId,
    )
}
