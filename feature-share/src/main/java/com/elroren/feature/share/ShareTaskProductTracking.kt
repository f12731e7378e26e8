/*
 * Defines the analytics reporter and builds two events with fixed names and property keys. Sending
 * through reportSafely swallows every reporter failure except cancellation.
 */
package com.elroren.feature.share

import java.util.concurrent.CancellationException

/** 产品埋点事件的上报出口。 */
fun interface ShareTaskProductTrackingReporter {
    fun report(event: ShareTaskProductTrackingEvent)
}

/**
 * Ignores every event, for callers that need no analytics.
 */
val NoopShareTaskProductTrackingReporter: ShareTaskProductTrackingReporter =
    ShareTaskProductTrackingReporter {}

fun ShareTaskProductTrackingReporter.reportSafely(event: ShareTaskProductTrackingEvent) {
    try {
        report(event)
    } catch (cancellation: CancellationException) {
        // Rethrown so that coroutine cancellation still propagates through the reporter call.
        throw cancellation
    } catch (_: Throwable) {
        // Product analytics must not make a share or creation flow crash.
    }
}

/**
 * For action edit_query, task_id is blank and position becomes edit_query whatever was passed. Any
 * other action, such as click with taskId t1, yields task_id t1 and the given position.
 */
fun shareTaskDoSimilarTrackingEvent(
    action: String,
    taskId: String,
    shareId: String,
    position: String = "share",
): ShareTaskProductTrackingEvent = ShareTaskProductTrackingEvent(
    name = "create_similar_task_front",
    properties = mapOf(
        "from_task_id" to taskId,
        "from_shared_id" to shareId,
        "action" to action,
        "task_id" to if (action == "edit_query") "" else taskId,
        "position" to if (action == "edit_query") "edit_query" else position,
    ),
)

fun shareTaskExampleClearTrackingEvent(title: String): ShareTaskProductTrackingEvent =
    ShareTaskProductTrackingEvent(
        name = "space_common_page_action",
        properties = mapOf(
            "action" to "delete_task",
            "component" to "example",
            "component_title" to title,
        ),
    )
