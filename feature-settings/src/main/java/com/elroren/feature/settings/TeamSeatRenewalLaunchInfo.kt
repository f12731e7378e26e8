/*
 * Pairs a team seat renewal with its plan name.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.TeamSeatRenewal

data class TeamSeatRenewalLaunchInfo(
    val renewal: TeamSeatRenewal,
    val planName: String,
)
