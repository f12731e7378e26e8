/*
 * Groups the coroutine scope, campaign repository, popup-dismiss callback and home placement state
 * that campaign actions share.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CampaignRepository
import kotlinx.coroutines.CoroutineScope

internal interface CozeProductionCampaignSharedState {
    val campaignActionScope: CoroutineScope
    val campaignRepository: CampaignRepository
    val dismissHomeCampaignPopup: () -> Unit
    val homeCampaignState: HomeCampaignPlacementState
}
