/*
 * Groups the callbacks a home campaign route invokes for actions on, exposures of and closes of a
 * placement.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CampaignAction
import com.elroren.domain.commerce.CampaignPlacement

internal data class HomeCampaignRouteWiring(
    val onAction: (CampaignPlacement, CampaignAction) -> Unit,
    val onExposure: (CampaignPlacement) -> Unit,
    val onClose: (CampaignPlacement) -> Unit,
)
