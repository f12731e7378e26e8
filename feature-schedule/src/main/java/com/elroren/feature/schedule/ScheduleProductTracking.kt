/*
 * Builds tracking events for schedule tab clicks, item clicks and detail actions, and sends them
 * through a reporter without letting reporting errors escape. Each builder fills
 * ScheduleProductTrackingEvent with a component kind and a title; item and detail events also
 * carry the schedule id and item type as extra info. scheduleTrackingEventForIntent turns two
 * screen intents into item events.
 */
package com.elroren.feature.schedule

import java.util.concurrent.CancellationException

internal const val ScheduleProductTrackingEventName = "space_common_page_action"

/**
 * Reporter whose report ignores every event it gets.
 */
internal val NoopScheduleProductTrackingReporter: ScheduleProductTrackingReporter = ScheduleProductTrackingReporter { }

/**
 * Calls report and drops any Throwable it throws, except CancellationException.
 */
internal fun ScheduleProductTrackingReporter.reportSafely(event: ScheduleProductTrackingEvent) {
    try {
        report(event)
    } catch (error: CancellationException) {
        throw error
    } catch (_: Throwable) {
        // Reporting failures are ignored; cancellation is still propagated.
    }
}

internal fun scheduleTabTrackingEvent(
    action: ScheduleProductTrackingAction,
    tab: ScheduleTab,
    clawId: String?,
): ScheduleProductTrackingEvent = ScheduleProductTrackingEvent(
    action = action,
    component = "button",
    componentTitle = tab.label,
    clawId = clawId,
)

internal fun scheduleItemTrackingEvent(
    title: String,
    scheduleId: String,
    itemType: String,
    clawId: String?,
): ScheduleProductTrackingEvent = ScheduleProductTrackingEvent(
    action = ScheduleProductTrackingAction.Click,
    component = "schedule_item",
    componentTitle = title,
    clawId = clawId,
    fromExtraInfo = mapOf("schedule_id" to scheduleId, "item_type" to itemType),
)

internal fun scheduleDetailActionTrackingEvent(
    action: ScheduleDetailTrackingAction,
    scheduleId: String,
    itemType: String,
    clawId: String?,
): ScheduleProductTrackingEvent = ScheduleProductTrackingEvent(
    action = ScheduleProductTrackingAction.Click,
    component = "button",
    componentTitle = action.componentTitle,
    clawId = clawId,
    fromExtraInfo = mapOf("schedule_id" to scheduleId, "item_type" to itemType),
)

/**
 * Only the exact string "management" maps to "manage_item"; every other value maps to
 * "calendar_item".
 */
internal fun String.scheduleTrackingItemType(): String = if (this == "management") "manage_item" else "calendar_item"

/**
 * The when has no else branch, so adding a ScheduleDetailMutation case fails to compile until it
 * gets a mapping here.
 */
internal fun ScheduleDetailMutation.toProductTrackingAction(): ScheduleDetailTrackingAction = when (this) {
    ScheduleDetailMutation.Pause -> ScheduleDetailTrackingAction.Pause
    ScheduleDetailMutation.Resume -> ScheduleDetailTrackingAction.Resume
    ScheduleDetailMutation.Delete -> ScheduleDetailTrackingAction.Delete
}

/**
 * Returns null for every intent except OpenTimelineDetail and OpenManagementItemDetail. An item's
 * own commandClawId wins, and the passed clawId is used only when commandTarget or its
 * commandClawId is null.
 */
internal fun scheduleTrackingEventForIntent(
    intent: ScheduleScreenIntent,
    clawId: String?,
): ScheduleProductTrackingEvent? = when (intent) {
    is ScheduleScreenIntent.OpenTimelineDetail -> scheduleItemTrackingEvent(
        title = intent.occurrence.title.orEmpty(),
        scheduleId = intent.occurrence.uid,
        itemType = "calendar_item",
        clawId = intent.occurrence.commandTarget?.commandClawId ?: clawId,
    )

    is ScheduleScreenIntent.OpenManagementItemDetail -> scheduleItemTrackingEvent(
        title = intent.item.title,
        scheduleId = intent.item.id,
        itemType = "manage_item",
        clawId = intent.item.commandTarget?.commandClawId ?: clawId,
    )

    else -> null
}
