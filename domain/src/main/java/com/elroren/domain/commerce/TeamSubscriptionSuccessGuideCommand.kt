/*
 * Bundles a plan name, scope, source and optional organization with a flow generation number;
 * source defaults to Subscription and organization to null.
 */
package com.elroren.domain.commerce

import com.elroren.domain.enterprise.OrganizationInfo

data class TeamSubscriptionSuccessGuideCommand(
    val flowGeneration: Long,
    val planName: String,
    val scope: TeamSubscriptionSuccessScope,
    val source: TeamSubscriptionSuccessSource = TeamSubscriptionSuccessSource.Subscription,
    val organization: OrganizationInfo? = null,
)
