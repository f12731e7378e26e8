/*
 * Holds home campaign placements and decides whether the reward popup must wait: until loading
 * finishes, then while an undismissed renderable campaign popup remains.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CampaignPlacement
import com.elroren.feature.home.hasRenderableHomeCampaignPopup

internal data class HomeCampaignPlacementState(
    val placements: List<CampaignPlacement> = emptyList(),
    val loadComplete: Boolean = false,
    val popupDismissed: Boolean = false,
) {
    val blocksRewardPopup: Boolean
        get() = !loadComplete || (!popupDismissed && hasRenderableHomeCampaignPopup(placements))
}
