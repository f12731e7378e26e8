/*
 * Contract for moving the current account into an organization scope or back to personal scope.
 */
package com.elroren.launcher

import com.elroren.domain.enterprise.OrganizationInfo

/**
 * Executes account scope switches and reports their outcome.
 */
interface OrganizationAccountScopeSwitcher {
    suspend fun switchCurrentToOrganization(
        organization: OrganizationInfo,
    ): OrganizationAccountScopeSwitchResult

    /**
     * Unless overridden, this returns Stale and performs no switch.
     */
    suspend fun switchCurrentToPersonal(
        userType: Int?,
    ): OrganizationAccountScopeSwitchResult = OrganizationAccountScopeSwitchResult.Stale
}
