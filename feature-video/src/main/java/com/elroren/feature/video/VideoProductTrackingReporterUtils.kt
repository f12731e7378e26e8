/*
 * Supplies a reporter that ignores every event, plus a wrapper that absorbs reporting failures.
 * JvmName makes Java callers see these under VideoProductTrackingReporterKt.
 */
@file:JvmName("VideoProductTrackingReporterKt")

package com.elroren.feature.video

import java.util.concurrent.CancellationException

val NoopVideoProductTrackingReporter =
    object : VideoProductTrackingReporter {
        override fun report(
            event: String,
            properties: Map<String, String>,
        ) = Unit
    }

fun VideoProductTrackingReporter.reportSafely(
    event: String,
    properties: Map<String, String>,
) {
    runCatching {
        report(event, properties)
    }.onFailure { error ->
        if (error is CancellationException) {
            throw error
        }
    }
}

/** Sends one product tracking event with its properties through the screen's reporter. */
internal fun onTrackInputArea(reporter: VideoProductTrackingReporter, event: String, properties: Map<String, String>) {
    // Calls report directly, so unlike reportSafely any failure reaches the caller.
    reporter.report(event, properties)
}
