/*
 * Bundles a popup stage, a completion flag and an optional campaign; the defaults give a waiting,
 * uncompleted popup with no campaign.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CampaignPlacement

internal data class LaunchPopupState(
    val stage: LaunchPopupStage = LaunchPopupStage.Waiting,
    val completed: Boolean = false,
    val campaign: CampaignPlacement? = null,
)
