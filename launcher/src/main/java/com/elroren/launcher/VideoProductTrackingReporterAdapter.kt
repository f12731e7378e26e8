package com.elroren.launcher

import com.elroren.feature.video.VideoProductTrackingReporter
import kotlin.jvm.internal.FunctionAdapter

/**
 * Forwards every report, with its event and payload, to the wrapped function.
 */
// Wraps a function as a reporter; equality follows the wrapped function
internal class VideoProductTrackingReporterAdapter(
    private val function: (String, Map<String, String>) -> Unit,
) : VideoProductTrackingReporter, FunctionAdapter {
    override fun report(event: String, payload: Map<String, String>) {
        function(event, payload)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Any FunctionAdapter of this reporter type wrapping an equal function counts as equal, so
     * wrapping one lambda twice compares equal.
     */
    // Adapters wrapping the same function are equal.
    override fun equals(other: Any?): Boolean =
        other is VideoProductTrackingReporter && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * Hashes the wrapped function so that equal adapters hash alike.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
