/*
 * Reports a failure reason, swallowing anything the reporter throws so the caller continues.
 */
package com.elroren.data.podcast

internal const val PodcastJsonDecodeFailureMessage = "Error fetching JSON file:"

fun PodcastJsonDecodeReporter.reportSafely(reason: PodcastJsonDecodeFailureReason) {
    runCatching {
        report(PodcastJsonDecodeFailure(reason = reason))
    }
}
