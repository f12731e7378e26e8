/*
 * Builds and sends podcast tracking events: a task context becomes an event with a fixed name and
 * file type, and reporting goes through a wrapper that drops reporter failures.
 */
package com.elroren.feature.podcast

import java.util.concurrent.CancellationException

private const val PodcastTaskEventName = "space_file_action"
private const val PodcastFileType = "podcast"
private const val PodcastStageFinished = "finish"

internal fun PodcastProductTrackingReporter.safeReport(event: PodcastProductTrackingEvent) {
    try {
        report(event)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
    }
}

internal fun PodcastTaskTrackingContext.event(
    action: String,
    properties: Map<String, String> = emptyMap(),
): PodcastProductTrackingEvent = PodcastProductTrackingEvent(
    name = PodcastTaskEventName,
    properties = buildMap {
        put("task_id", taskId)
        put("uri", fileUri)
        put("file_name", fileName)
        put("file_type", PodcastFileType)
        put("file_action", action)
        put("podcast_stage", stage)
        put("from", from)
        // Caller properties are added last, so they overwrite any shared key.
        putAll(properties)
    },
)

/**
 * Negative input becomes zero; 1500 gives "1.5" and 2000 gives "2".
 */
internal fun podcastTimeSeconds(milliseconds: Long): String =
    milliseconds.coerceAtLeast(0L)
        .div(1_000.0)
        .toString()
        .removeSuffix(".0")
