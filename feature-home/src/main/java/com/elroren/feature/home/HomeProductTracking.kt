/*
 * Builds the home page's product-tracking events and sends them through a reporter without letting
 * reporter failures escape. Most builders go through a private helper that makes an event with the
 * default name and action and component keys, adding component_title only when a title is given.
 * The activity reward popup event uses its own name and popup keys instead. Events built here can
 * be passed to reportSafely, or to the no-op reporter when nothing should be recorded.
 */
package com.elroren.feature.home

import com.elroren.domain.commerce.ActivityReward
import com.elroren.domain.conversation.Conversation
import java.util.concurrent.CancellationException

internal val NoopHomeProductTrackingReporter: HomeProductTrackingReporter = HomeProductTrackingReporter {}

/** Swallows reporter failures; cancellation is still propagated. */
internal fun HomeProductTrackingReporter.reportSafely(event: HomeProductTrackingEvent) {
    // runCatching catches every Throwable, cancellation included, so a CancellationException is
    // rethrown to keep coroutine cancellation working, while any other failure is silently
    // dropped.
    runCatching { report(event) }.onFailure { throwable ->
        if (throwable is CancellationException) throw throwable
    }
}

internal fun homeConversationClickTrackingEvent(conversation: Conversation): HomeProductTrackingEvent =
    homeCommonPageTrackingEvent(
        action = "click",
        component = "conversation_list",
        componentTitle = conversation.title,
    )

internal fun homeCreateEntryTrackingEvent(): HomeProductTrackingEvent =
    homeCommonPageTrackingEvent(
        action = "click",
        component = "project_list_entry",
    )

/**
 * Only the key "agent" maps to create_new_agent; every other key, including unknown ones, is
 * reported as create_new_project.
 */
internal fun homeCreateMenuOptionTrackingEvent(
    action: String,
    option: HomeCreateMenuOption,
): HomeProductTrackingEvent =
    homeCommonPageTrackingEvent(
        action = action,
        component =
            if (option.key == "agent") {
                "create_new_agent"
            } else {
                "create_new_project"
            },
        componentTitle = option.label,
    )

internal fun homeProjectCreateConfirmTrackingEvent(action: String): HomeProductTrackingEvent =
    homeCommonPageTrackingEvent(
        action = action,
        component = "confirm_create_new_project",
        componentTitle = "完成",
    )

internal fun activityRewardPopupShowTrackingEvent(messageTitle: String): HomeProductTrackingEvent =
    HomeProductTrackingEvent(
        name = "popup_show",
        properties =
            mapOf(
                "popup_type" to "points",
                "message_title" to messageTitle,
            ),
    )

/**
 * For a returning user the title is built by plain concatenation with no separators, e.g. 30
 * points and the unit "pts" give the daily title followed by "30pts".
 */
internal fun activityRewardPopupMessageTitle(reward: ActivityReward): String =
    if (reward.isNewUser) {
        reward.setting.newUserPopupMessageTitle
    } else {
        reward.setting.dailyPopupMessageTitle + reward.totalPoints + reward.setting.pointsUnit
    }

/**
 * The event name is not passed here, so all these events carry the data class default name.
 */
private fun homeCommonPageTrackingEvent(
    action: String,
    component: String,
    componentTitle: String? = null,
): HomeProductTrackingEvent =
    HomeProductTrackingEvent(
        properties =
            buildMap {
                put("action", action)
                put("component", component)
                if (componentTitle != null) put("component_title", componentTitle)
            },
    )
