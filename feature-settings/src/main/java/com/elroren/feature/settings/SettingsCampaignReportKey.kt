/*
 * Data-class equality over all three fields lets the gate spot duplicate reports.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CampaignPlacementAction

data class SettingsCampaignReportKey(
  val placementId: String,
  val activityId: String,
  val action: CampaignPlacementAction,
)
