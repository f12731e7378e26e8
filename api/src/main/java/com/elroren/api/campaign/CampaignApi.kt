/*
 * Declares the suspend calls a client makes to the campaign backend: two calls fetch and report on
 * placements, and nine claim, list, summarize and report on achievements.
 */
package com.elroren.api.campaign

/**
 * Campaign
 */
public interface CampaignApi {
    /**
     * Each call returns a Result, so callers must check for failure rather than read a response
     * directly. Method names match the name strings in CampaignApiContract.
     */
    public suspend fun publicClaimAchievement(req: AchievementAchvClaimAchievementRequest): Result<AchievementAchvClaimAchievementResponse>

    /**
     * Its contract entry sends only achievement_id, unlike the other achievement calls, which also
     * send coze_account_id.
     */
    public suspend fun publicGetAchievement(req: AchievementAchvGetAchievementRequest): Result<AchievementAchvGetAchievementResponse>

    public suspend fun publicGetActiveMap(req: AchievementAchvGetActiveMapRequest): Result<AchievementAchvGetActiveMapResponse>

    public suspend fun publicGetBadgeWall(req: AchievementAchvGetBadgeWallRequest): Result<AchievementAchvGetBadgeWallResponse>

    public suspend fun publicGetExploreAchievements(req: AchievementAchvGetExploreAchievementsRequest): Result<AchievementAchvGetExploreAchievementsResponse>

    /**
     * Posts to /api/campaign/placement/get with app_version in the query and the rest in the body;
     * this call and publicReportPlacementAction use Service-prefixed types.
     */
    public suspend fun publicGetPlacements(req: ServicePublicGetPlacementsRequest): Result<ServicePublicGetPlacementsResponse>

    public suspend fun publicGetReportBehaviorPages(req: AchievementAchvGetReportBehaviorPagesRequest): Result<AchievementAchvGetReportBehaviorPagesResponse>

    public suspend fun publicGetUserAchievementSummary(req: AchievementAchvGetUserAchievementSummaryRequest): Result<AchievementAchvGetUserAchievementSummaryResponse>

    public suspend fun publicGetUserAchievements(req: AchievementAchvGetUserAchievementsRequest): Result<AchievementAchvGetUserAchievementsResponse>

    /**
     * Posts to /api/achievement/report; its body carries event_id, event_key, surface, ts and ext.
     */
    public suspend fun publicReportClientBehavior(req: AchievementAchvReportClientBehaviorRequest): Result<AchievementAchvReportClientBehaviorResponse>

    public suspend fun publicReportPlacementAction(req: ServicePublicReportPlacementActionRequest): Result<ServicePublicReportPlacementActionResponse>
}
