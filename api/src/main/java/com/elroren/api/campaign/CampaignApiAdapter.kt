package com.elroren.api.campaign

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Sends each CampaignApi call through [execute] to the CampaignApiContract endpoint whose name
 * equals the method name (the contract's entries are not in the interface's order). A reply that
 * fromJson cannot read becomes a default response; every failure except cancellation comes back
 * as a failed Result.
 */
public class CampaignApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CampaignApi {
    private val endpoints: Map<String, BamEndpoint> = CampaignApiContract.endpoints.associateBy { it.name }

    override suspend fun publicClaimAchievement(req: AchievementAchvClaimAchievementRequest): Result<AchievementAchvClaimAchievementResponse> = runCatching {
        AchievementAchvClaimAchievementResponse.fromJson(execute(endpoints.getValue("publicClaimAchievement"), req.toJson())) ?: AchievementAchvClaimAchievementResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicGetAchievement(req: AchievementAchvGetAchievementRequest): Result<AchievementAchvGetAchievementResponse> = runCatching {
        AchievementAchvGetAchievementResponse.fromJson(execute(endpoints.getValue("publicGetAchievement"), req.toJson())) ?: AchievementAchvGetAchievementResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicGetActiveMap(req: AchievementAchvGetActiveMapRequest): Result<AchievementAchvGetActiveMapResponse> = runCatching {
        AchievementAchvGetActiveMapResponse.fromJson(execute(endpoints.getValue("publicGetActiveMap"), req.toJson())) ?: AchievementAchvGetActiveMapResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicGetBadgeWall(req: AchievementAchvGetBadgeWallRequest): Result<AchievementAchvGetBadgeWallResponse> = runCatching {
        AchievementAchvGetBadgeWallResponse.fromJson(execute(endpoints.getValue("publicGetBadgeWall"), req.toJson())) ?: AchievementAchvGetBadgeWallResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicGetExploreAchievements(req: AchievementAchvGetExploreAchievementsRequest): Result<AchievementAchvGetExploreAchievementsResponse> = runCatching {
        AchievementAchvGetExploreAchievementsResponse.fromJson(execute(endpoints.getValue("publicGetExploreAchievements"), req.toJson())) ?: AchievementAchvGetExploreAchievementsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicGetPlacements(req: ServicePublicGetPlacementsRequest): Result<ServicePublicGetPlacementsResponse> = runCatching {
        ServicePublicGetPlacementsResponse.fromJson(execute(endpoints.getValue("publicGetPlacements"), req.toJson())) ?: ServicePublicGetPlacementsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicGetReportBehaviorPages(req: AchievementAchvGetReportBehaviorPagesRequest): Result<AchievementAchvGetReportBehaviorPagesResponse> = runCatching {
        AchievementAchvGetReportBehaviorPagesResponse.fromJson(execute(endpoints.getValue("publicGetReportBehaviorPages"), req.toJson())) ?: AchievementAchvGetReportBehaviorPagesResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicGetUserAchievementSummary(req: AchievementAchvGetUserAchievementSummaryRequest): Result<AchievementAchvGetUserAchievementSummaryResponse> = runCatching {
        AchievementAchvGetUserAchievementSummaryResponse.fromJson(execute(endpoints.getValue("publicGetUserAchievementSummary"), req.toJson())) ?: AchievementAchvGetUserAchievementSummaryResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicGetUserAchievements(req: AchievementAchvGetUserAchievementsRequest): Result<AchievementAchvGetUserAchievementsResponse> = runCatching {
        AchievementAchvGetUserAchievementsResponse.fromJson(execute(endpoints.getValue("publicGetUserAchievements"), req.toJson())) ?: AchievementAchvGetUserAchievementsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicReportClientBehavior(req: AchievementAchvReportClientBehaviorRequest): Result<AchievementAchvReportClientBehaviorResponse> = runCatching {
        AchievementAchvReportClientBehaviorResponse.fromJson(execute(endpoints.getValue("publicReportClientBehavior"), req.toJson())) ?: AchievementAchvReportClientBehaviorResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicReportPlacementAction(req: ServicePublicReportPlacementActionRequest): Result<ServicePublicReportPlacementActionResponse> = runCatching {
        ServicePublicReportPlacementActionResponse.fromJson(execute(endpoints.getValue("publicReportPlacementAction"), req.toJson())) ?: ServicePublicReportPlacementActionResponse()
    }.onFailure { if (it is CancellationException) throw it }
}
