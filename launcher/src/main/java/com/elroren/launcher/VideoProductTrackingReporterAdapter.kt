package com.elroren.launcher

import com.elroren.feature.video.VideoProductTrackingReporter

/**
 * Forwards every report, with its event and payload, to the wrapped function.
 */
internal class VideoProductTrackingReporterAdapter(
    private val function: (String, Map<String, Any?>) -> Unit,
) : VideoProductTrackingReporter {
    override fun report(event: String, payload: Map<String, Any?>) {
        function(event, payload)
    }

    // Adapters wrapping the same function are equal.
    override fun equals(other: Any?): Boolean =
        other is VideoProductTrackingReporterAdapter && function == other.function

    /**
     * Hashes the wrapped function so that equal adapters hash alike.
     */
    override fun hashCode(): Int = function.hashCode()
}
