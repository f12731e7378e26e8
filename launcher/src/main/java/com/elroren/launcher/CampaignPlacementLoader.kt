/*
 * Decides whether the home campaign popup can be shown, and loads home campaign placements.
 * homeCampaignRenderConditions turns flags, the user id and already loaded placements into a
 * snapshot with at most one blocked reason. loadHomeCampaignPlacements fetches the popup and point
 * bar scenes concurrently through loadCampaignPlacementScene. That function turns repository
 * failures into reported CampaignActionFailure values and an empty list, so callers get the
 * placements of whichever scenes succeeded.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CampaignPlacement
import com.elroren.domain.commerce.CampaignRepository
import com.elroren.feature.home.selectHomeCampaignPopup
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

const val HOME_CAMPAIGN_RENDER_CONDITIONS_MESSAGE =
    "commerce-activity-popup-render-conditions"

internal fun homeCampaignRenderConditions(
    enabled: Boolean,
    isLogin: Boolean,
    userId: String,
    placements: List<CampaignPlacement>,
): HomeCampaignRenderConditions {
    val renderablePopup = selectHomeCampaignPopup(placements)
    // Fall back to any home popup placement, even one that cannot be rendered
    val popup = renderablePopup
        ?: placements.firstOrNull { placement -> placement.scene == "home.popup" }
    // A whitespace-only id counts as missing.
    val hasUserId = userId.isNotBlank()
    // Checks run in order and the first failing one wins: with enabled false and isLogin false,
    // the reason is "disabled". Null means every check passed.
    val reason = when {
        !enabled -> "disabled"
        !isLogin -> "not_login"
        !hasUserId -> "missing_user_id"
        popup == null -> "empty_popup"
        // Reached when a home.popup placement exists but the selector rejected it; the snapshot
        // still reports that placement's ids, with renderable false.
        renderablePopup == null -> "not_renderable"
        else -> null
    }
    return HomeCampaignRenderConditions(
        enabled = enabled,
        isLogin = isLogin,
        hasUserId = hasUserId,
        blockedReason = reason,
        hasPopup = popup != null,
        campaignId = popup?.activityId,
        placementId = popup?.placementId,
        templateId = popup?.templateId,
        closable = popup?.closable,
        renderable = renderablePopup != null,
    )
}

suspend fun loadHomeCampaignPlacements(
    repository: CampaignRepository,
    userId: String,
    organizationId: String,
    reportFailure: (CampaignActionFailure) -> Unit,
): List<CampaignPlacement> = supervisorScope {
    // Both scenes load concurrently, and supervisorScope keeps one child's failure from cancelling
    // its sibling.
    val popup = async {
        loadCampaignPlacementScene(
            repository = repository,
            userId = userId,
            organizationId = organizationId,
            scene = "home.popup",
            capLevel = 1,
            reportFailure = reportFailure,
        )
    }
    val pointBar = async {
        loadCampaignPlacementScene(
            repository = repository,
            userId = userId,
            organizationId = organizationId,
            scene = "home.point_bar",
            capLevel = 2,
            reportFailure = reportFailure,
        )
    }
    // Popup placements come first, then point bar ones; a scene that failed contributes an empty
    // list.
    popup.await() + pointBar.await()
}

suspend fun loadCampaignPlacementScene(
    repository: CampaignRepository,
    userId: String,
    organizationId: String,
    scene: String,
    capLevel: Int,
    reportFailure: (CampaignActionFailure) -> Unit,
): List<CampaignPlacement> {
    // Covers two failure paths: getPlacements throwing is reported as repository_threw, and a
    // failed returned result is reported as repository_failure.
    val result = runCatching {
        repository.getPlacements(userId, organizationId, listOf(scene), capLevel)
    }.getOrElse { error ->
        if (error is CancellationException) throw error
        reportFailure(
            CampaignActionFailure(
                actionType = "load",
                scene = scene,
                templateId = "unknown",
                code = "repository_threw",
                error = error,
            ),
        )
        return emptyList()
    }
    return result.getOrElse { error ->
        if (error is CancellationException) throw error
        reportFailure(
            CampaignActionFailure(
                actionType = "load",
                scene = scene,
                templateId = "unknown",
                code = "repository_failure",
                error = error,
            ),
        )
        emptyList()
    }.filter { placement -> placement.scene == scene }
}
