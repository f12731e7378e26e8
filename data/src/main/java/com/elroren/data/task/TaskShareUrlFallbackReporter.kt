package com.elroren.data.task

/**
 * Technical telemetry seam for task-share URL fallback.
 */
fun interface TaskShareUrlFallbackReporter {
    /**
     * Reports a technical failure.
     */
    fun report(fallback: TaskShareUrlFallback)

    /**
     * Holds the no-op reporter.
     */
    companion object {
        // The empty body drops every fallback, so report never has side effects.
        val None: TaskShareUrlFallbackReporter = TaskShareUrlFallbackReporter {}
    }
}
