/*
 * Declares the side effects a team subscription success flow needs: refreshing enterprise and
 * commerce state, switching organization and showing feedback, with most calls tied to a
 * TeamSubscriptionSuccessScope.
 */
package com.elroren.domain.commerce

import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.enterprise.OrganizationInfo

interface TeamSubscriptionSuccessFlowActions {
    /**
     * Returns a Result, so the caller reads failure from the value.
     */
    suspend fun refreshEnterprise(
        scope: TeamSubscriptionSuccessScope,
    ): Result<EnterpriseState>

    suspend fun switchToOrganizationAndRefreshCommerce(
        scope: TeamSubscriptionSuccessScope,
        organization: OrganizationInfo,
    ): TeamSubscriptionSuccessSwitchResult

    suspend fun refreshCommerce(
        scope: TeamSubscriptionSuccessScope,
    ): Result<Unit>

    fun showFeedback(feedback: TeamSubscriptionSuccessFeedback)

    fun isCurrent(scope: TeamSubscriptionSuccessScope): Boolean
}
