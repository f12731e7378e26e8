/*
 * Extends the organization switcher with checks and switches keyed by a team subscription success
 * scope. The two inherited switch methods get default bodies that return Stale and change nothing.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.TeamSubscriptionSuccessScope
import com.elroren.domain.commerce.TeamSubscriptionSuccessSwitchResult
import com.elroren.domain.enterprise.OrganizationInfo

internal interface TeamSubscriptionAccountScopeSwitchCapability : OrganizationAccountScopeSwitcher {
    fun isCurrent(scope: TeamSubscriptionSuccessScope): Boolean

    /**
     * An implementer that does not override this reports every organization switch request as
     * stale.
     */
    override suspend fun switchCurrentToOrganization(
        organization: OrganizationInfo,
    ): OrganizationAccountScopeSwitchResult = OrganizationAccountScopeSwitchResult.Stale

    override suspend fun switchCurrentToPersonal(
        userType: Int?,
    ): OrganizationAccountScopeSwitchResult = OrganizationAccountScopeSwitchResult.Stale

    suspend fun switchToOrganization(
        scope: TeamSubscriptionSuccessScope,
        organization: OrganizationInfo,
    ): TeamSubscriptionSuccessSwitchResult
}
