/*
 * Models the feedback after a team subscription succeeds: one case also carries an
 * OrganizationInfo, the other only the shared plan name and guide command.
 */
package com.elroren.domain.commerce

import com.elroren.domain.enterprise.OrganizationInfo

/**
 * Sealed, so a when over it only needs the two cases declared here.
 */
sealed interface TeamSubscriptionSuccessFeedback {
    val planName: String
    val guideCommand: TeamSubscriptionSuccessGuideCommand

    data class BackgroundTeamCreated(
        override val planName: String,
        override val guideCommand: TeamSubscriptionSuccessGuideCommand,
        val organization: OrganizationInfo,
    ) : TeamSubscriptionSuccessFeedback

    data class ExistingEnterpriseSuccess(
        override val planName: String,
        override val guideCommand: TeamSubscriptionSuccessGuideCommand,
    ) : TeamSubscriptionSuccessFeedback
}
