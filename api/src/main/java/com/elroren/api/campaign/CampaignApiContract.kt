package com.elroren.api.campaign

import com.elroren.api.BamEndpoint

/**
 * BAM endpoint contract.
 */
public object CampaignApiContract {
    /**
     * Every endpoint here is a POST, and each operationName equals a CampaignApi method name, so
     * renaming either side breaks the pairing. headerParams and bodyParams list snake_case wire
     * names split between headers and body. Only publicGetPlacements sends a header (app_version).
     * Only publicGetAchievement omits coze_account_id. The entries are not in the interface's
     * order, so do not match them by position.
     */
    public val endpoints: List<BamEndpoint> = listOf(
        BamEndpoint(
            operationName = "publicGetPlacements",
            path = "/api/campaign/placement/get",
            method = "POST",
            headerParams = setOf("app_version"),
            bodyParams = setOf("surface", "scenes", "cap_level", "coze_account_id", "coze_account_type"),
        ),
        BamEndpoint(
            operationName = "publicReportPlacementAction",
            path = "/api/campaign/placement/report_action",
            method = "POST",
            headerParams = emptySet(),
            bodyParams = setOf("campaign_id", "placement_id", "scene", "form", "action"),
        ),
        BamEndpoint(
            operationName = "publicGetExploreAchievements",
            path = "/api/achievement/explore",
            method = "POST",
            headerParams = emptySet(),
            bodyParams = setOf("limit", "cursor", "coze_account_id"),
        ),
        BamEndpoint(
            operationName = "publicClaimAchievement",
            path = "/api/achievement/claim",
            method = "POST",
            headerParams = emptySet(),
            bodyParams = setOf("achievement_id", "coze_account_id"),
        ),
        BamEndpoint(
            operationName = "publicReportClientBehavior",
            path = "/api/achievement/report",
            method = "POST",
            headerParams = emptySet(),
            bodyParams = setOf("event_id", "event_key", "surface", "ts", "ext", "coze_account_id"),
        ),
        BamEndpoint(
            operationName = "publicGetUserAchievementSummary",
            path = "/api/achievement/summary",
            method = "POST",
            headerParams = emptySet(),
            bodyParams = setOf("coze_account_id"),
        ),
        BamEndpoint(
            operationName = "publicGetActiveMap",
            path = "/api/achievement/active_map",
            method = "POST",
            headerParams = emptySet(),
            bodyParams = setOf("start_date", "end_date", "granularity", "metric", "coze_account_id"),
        ),
        BamEndpoint(
            operationName = "publicGetBadgeWall",
            path = "/api/achievement/badge_wall",
            method = "POST",
            headerParams = emptySet(),
            bodyParams = setOf("coze_account_id"),
        ),
        BamEndpoint(
            operationName = "publicGetUserAchievements",
            path = "/api/achievement/list",
            method = "POST",
            headerParams = emptySet(),
            bodyParams = setOf("period_type", "status", "coze_account_id"),
        ),
        BamEndpoint(
            operationName = "publicGetReportBehaviorPages",
            path = "/api/achievement/get_report_pages",
            method = "POST",
            headerParams = emptySet(),
            bodyParams = setOf("surface", "coze_account_id"),
        ),
        BamEndpoint(
            operationName = "publicGetAchievement",
            path = "/api/achievement/get",
            method = "POST",
            headerParams = emptySet(),
            bodyParams = setOf("achievement_id"),
        ),
    )
}
