/*
 * Bundles a callback taking a campaign placement and action with a settings campaign action
 * reporter, passed together as one value.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CampaignAction
import com.elroren.domain.commerce.CampaignPlacement
import com.elroren.feature.settings.SettingsCampaignActionReporter

data class SettingsCampaignRouteWiring(
    val onAction: (CampaignPlacement, CampaignAction) -> Unit,
    val reporter: SettingsCampaignActionReporter,
)
