/*
 * Groups the launcher's route-level dependencies and observable flows into one holder. Every
 * CozeProductionCampaignSharedState member is delegated to the campaignState argument, so routes
 * read campaign data through this same object.
 */
package com.elroren.launcher

import androidx.compose.runtime.Stable
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.featureaccess.FeatureAccessScope
import com.elroren.feature.agent.ChannelAuthorizationCoordinator
import com.elroren.feature.home.HomeViewModel
import kotlinx.coroutines.flow.StateFlow

@Stable
internal class CozeProductionRouteSharedState(
    val homeViewModel: HomeViewModel,
    val enterpriseState: StateFlow<EnterpriseState>,
    val globalUnreadSnapshot: StateFlow<GlobalChatUnreadSnapshot>,
    val chatShareBindings: LauncherChatShareBindings,
    val storageExpansionController: StorageExpansionPurchaseHostController,
    val channelAuthorizationCoordinator: ChannelAuthorizationCoordinator,
    val routeResultBroker: CozeProductionRouteResultBroker,
    val featureAccessScope: FeatureAccessScope?,
    val featureAccessState: StateFlow<FeatureAccessLoadState>,
    campaignState: CozeProductionCampaignSharedState,
) : CozeProductionCampaignSharedState by campaignState
