/*
 * Declares campaign data access: fetching placements for a user, organization and list of scenes,
 * reporting an action taken on one placement, and invalidating campaigns.
 */
package com.elroren.domain.commerce

interface CampaignRepository {
    suspend fun getPlacements(
        userId: String,
        organizationId: String,
        scenes: List<String>,
        capLevel: Int = 2,
        forceRefresh: Boolean = false
    ): Result<List<CampaignPlacement>>

    suspend fun getPaywallPlacements(
        userId: String,
        organizationId: String,
        forceRefresh: Boolean = false
    ): Result<List<CampaignPlacement>> {
        // Passes only the paywall scenes, and capLevel stays at its default of 2 because
        // forceRefresh is passed by name.
        return getPlacements(userId, organizationId, CampaignScenes.paywall, forceRefresh = forceRefresh)
    }

    suspend fun reportPlacementAction(
        placementId: String,
        activityId: String,
        action: CampaignPlacementAction,
        subscribeId: String = ""
    ): Result<Unit>

    suspend fun invalidateCampaigns()
}
