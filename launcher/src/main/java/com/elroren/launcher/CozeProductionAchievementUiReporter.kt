/*
 * Builds the production reporters for achievement UI events and achievement technical failures. A
 * UI event is first logged to the stability reporter if it is an achievement_ui_action. It is then
 * tracked in a coroutine on the given scope, with route, commercial, action and event properties
 * merged into one map. A technical failure maps its operation to a fixed message and is reported
 * as an error, with route categories and achievement categories attached.
 * achievementCommercialProperties decides which common properties a space_common_page_action event
 * carries.
 */
package com.elroren.launcher

import com.elroren.feature.achievement.AchievementTechnicalOperation
import com.elroren.feature.achievement.AchievementTechnicalReporter
import com.elroren.feature.achievement.AchievementUiReporter
import com.elroren.runtime.stability.CozeSlardarReporter
import com.elroren.runtime.tracker.CozeTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal const val ACHIEVEMENT_POSTER_SHARE_FAILURE_MESSAGE = "[Achievement] Failed to share achievement poster"
internal const val ACHIEVEMENT_POSTER_SAVE_FAILURE_MESSAGE = "[Achievement] Failed to save achievement poster"
internal const val ACHIEVEMENT_DESKTOP_COPY_FAILURE_MESSAGE = "achievement desktop download link copy failed"

internal fun createProductionAchievementUiReporter(
    tracker: CozeTracker,
    slardarReporter: CozeSlardarReporter,
    scope: CoroutineScope,
    routeContextProvider: () -> CozeTrackingRouteContext = {
        CozeTrackingRouteContext(path = "")
    },
    commonPropertiesProvider: suspend () -> Map<String, String> = { emptyMap() },
): AchievementUiReporter {
    return AchievementUiReporter { event ->
        val routeProperties = if (event.eventName == "space_common_page_action") {
            // The route is read before launching, so it reflects the page at the moment the event
            // is reported rather than when the coroutine runs.
            productTrackingProperties(routeContextProvider())
        } else {
            emptyMap()
        }
        if (event.eventName == "achievement_ui_action") {
            slardarReporter.info(
                message = "achievement_ui_action",
                categories = (event.action?.let { mapOf("action" to it.wireValue) }.orEmpty()) + event.properties,
            )
        }
        // Any exception from the suspend provider or the tracker is caught and dropped inside
        // runCatching, so a tracking failure does not fail the coroutine.
        scope.launch {
            runCatching {
                val commercialProperties = if (event.eventName == "space_common_page_action") {
                    achievementCommercialProperties(event.properties, commonPropertiesProvider())
                } else {
                    emptyMap()
                }
                // Map addition lets later maps win on duplicate keys: event properties override
                // the action, which overrides commercial properties, which override route
                // properties.
                tracker.track(
                    event = event.eventName,
                    properties = routeProperties +
                        commercialProperties +
                        (event.action?.let { mapOf("action" to it.wireValue) }.orEmpty()) +
                        event.properties,
                )
            }
        }
    }
}

internal fun createProductionAchievementTechnicalReporter(
    slardarReporter: CozeSlardarReporter,
    routeContextProvider: () -> CozeTrackingRouteContext,
): AchievementTechnicalReporter {
    return AchievementTechnicalReporter { event ->
        val message = when (event.operation) {
            AchievementTechnicalOperation.PosterShare -> ACHIEVEMENT_POSTER_SHARE_FAILURE_MESSAGE
            AchievementTechnicalOperation.PosterSave -> ACHIEVEMENT_POSTER_SAVE_FAILURE_MESSAGE
            AchievementTechnicalOperation.DesktopDownloadLinkCopy ->
                ACHIEVEMENT_DESKTOP_COPY_FAILURE_MESSAGE
        }
        slardarReporter.error(
            message = message,
            error = event.error,
            categories = productTrackingProperties(routeContextProvider()) + mapOf(
                "module" to "achievement",
                "scene" to "achievement_share",
                "operation" to event.operation.wireValue,
            ),
        )
    }
}

/**
 * Returns nothing unless the event is a management entry: either any event from
 * personal_account_menu, or an event from achievement_badge_page whose component is not the page
 * itself.
 */
internal fun achievementCommercialProperties(
    properties: Map<String, String>,
    common: Map<String, String>,
): Map<String, String> {
    val pageName = properties["page_name"]
    val component = properties["component"]
    val managementEntry = (
        pageName == "personal_account_menu" ||
            (pageName == "achievement_badge_page" && component != "achievement_badge_page")
        )
    if (!managementEntry) return emptyMap()
    val requiresCommercialProperties = pageName == "achievement_badge_page" ||
        component == "achievement_plan_button" ||
        component == "management_button"
    // Example: personal_account_menu with component management_button gets all common properties,
    // while personal_account_menu with component settings gets them without from_desktop. For
    // achievement_badge_page, the component achievement_badge_page gets an empty map.
    return if (requiresCommercialProperties) common else common - "from_desktop"
}
