/*
 * Builds achievement UI analytics events and hands them to an AchievementUiReporter, swallowing
 * any exception the reporter throws. reportSafely tags an action under the internal event name.
 * reportPageActionSafely uses the shared page-action name with four fixed fields. Only
 * caller-supplied property values are trimmed and capped in length; the fixed fields pass through
 * as given. The trackingProperties helpers build the task and badge properties callers pass in.
 */
package com.elroren.feature.achievement

import com.elroren.domain.achievement.AchievementDisplayState
import com.elroren.domain.achievement.AchievementUserStatus

internal const val AchievementInternalUiEventName = "achievement_ui_action"
internal const val AchievementPageActionEventName = "space_common_page_action"

private const val MaxAchievementUiPropertyLength = 128

/**
 * Discards every event, for callers that have no real reporter.
 */
internal val NoopAchievementUiReporter = AchievementUiReporter { }

fun AchievementUiReporter.reportSafely(
    action: AchievementUiAction,
    properties: Map<String, String> = emptyMap(),
) {
    runCatching {
        report(
            AchievementUiEvent(
                action = action,
                properties = properties.mapValues { (_, value) ->
                    value.trim().take(MaxAchievementUiPropertyLength)
                },
            )
        )
    }
}

internal fun AchievementUiReporter.reportPageActionSafely(
    action: String,
    pageName: String,
    component: String,
    componentTitle: String,
    properties: Map<String, String> = emptyMap(),
) {
    runCatching {
        report(
            AchievementUiEvent(
                eventName = AchievementPageActionEventName,
                properties = mapOf(
                    "action" to action,
                    "page_name" to pageName,
                    "component" to component,
                    "component_title" to componentTitle,
                ) + properties.mapValues { (_, value) ->
                    value.trim().take(MaxAchievementUiPropertyLength)
                },
            )
        )
    }
}

internal fun AchievementTaskPresentation.trackingProperties(): Map<String, String> = mapOf(
    "task_name" to name,
    "task_status" to when {
        completed -> "completed"
        // completed is checked first, so a completed task reports "completed" whatever its
        // userStatus. Any status other than InProgress falls through to "not_started".
        userStatus == AchievementUserStatus.InProgress -> "in_progress"
        else -> "not_started"
    },
)

internal fun AchievementBadgePresentation.trackingProperties(): Map<String, String> = mapOf(
    "badge_name" to name,
    "badge_status" to if (displayState == AchievementDisplayState.Lit) {
        "lighted"
    } else {
        "unlighted"
    },
)
