/*
 * Bundles one immutable team-creation state for display, tagged with a flow generation number.
 */
package com.elroren.domain.commerce

import com.elroren.domain.enterprise.OrganizationInfo

/**
 * Only flowGeneration, planName, status and dialogVisible lack defaults; the rest start with no
 * organization, no guide command, Idle selection and not destroyed.
 */
data class TeamCreatePresentation(
    val flowGeneration: Long,
    val planName: String,
    val status: TeamCreateStatus,
    val source: TeamSubscriptionSuccessSource = TeamSubscriptionSuccessSource.Subscription,
    val organization: OrganizationInfo? = null,
    val dialogVisible: Boolean,
    val destroyed: Boolean = false,
    val guideCommand: TeamSubscriptionSuccessGuideCommand? = null,
    val selectionStatus: TeamCreateSelectionStatus = TeamCreateSelectionStatus.Idle,
)
