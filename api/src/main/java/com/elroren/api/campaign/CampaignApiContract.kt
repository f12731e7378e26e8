package com.elroren.api.campaign

import com.elroren.api.BamEndpoint

/**
 * BAM endpoint contract.
 */
public object CampaignApiContract {
    /**
     * Every endpoint here is a POST, and each name equals a CampaignApi method name, so
     * renaming either side breaks the pairing. queryKeys and bodyKeys list snake_case wire
     * names split between query and body. Only publicGetPlacements sends a query key (app_version).
     * Only publicGetAchievement omits coze_account_id. The entries are not in the interface's
     * order, so do not match them by position.
     */
    public val endpoints: List<BamEndpoint> = listOf(
        BamEndpoint(
            name = "publicGetPlacements",
            path = "/api/campaign/placement/get",
            method = "POST",
            queryKeys = setOf("app_version"),
            bodyKeys = setOf("surface", "scenes", "cap_level", "coze_account_id", "coze_account_type"),
        ),
        BamEndpoint(
            name = "publicReportPlacementAction",
            path = "/api/campaign/placement/report_action",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("campaign_id", "placement_id", "scene", "form", "action"),
        ),
        BamEndpoint(
            name = "publicGetExploreAchievements",
            path = "/api/achievement/explore",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("limit", "cursor", "coze_account_id"),
        ),
        BamEndpoint(
            name = "publicClaimAchievement",
            path = "/api/achievement/claim",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("achievement_id", "coze_account_id"),
        ),
        BamEndpoint(
            name = "publicReportClientBehavior",
            path = "/api/achievement/report",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("event_id", "event_key", "surface", "ts", "ext", "coze_account_id"),
        ),
        BamEndpoint(
            name = "publicGetUserAchievementSummary",
            path = "/api/achievement/summary",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("coze_account_id"),
        ),
        BamEndpoint(
            name = "publicGetActiveMap",
            path = "/api/achievement/active_map",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("start_date", "end_date", "granularity", "metric", "coze_account_id"),
        ),
        BamEndpoint(
            name = "publicGetBadgeWall",
            path = "/api/achievement/badge_wall",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("coze_account_id"),
        ),
        BamEndpoint(
            name = "publicGetUserAchievements",
            path = "/api/achievement/list",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("period_type", "status", "coze_account_id"),
        ),
        BamEndpoint(
            name = "publicGetReportBehaviorPages",
            path = "/api/achievement/get_report_pages",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("surface", "coze_account_id"),
        ),
        BamEndpoint(
            name = "publicGetAchievement",
            path = "/api/achievement/get",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("achievement_id"),
        ),
    )
}
