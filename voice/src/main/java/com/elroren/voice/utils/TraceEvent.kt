package com.elroren.voice.utils

/**
 * Trace event for step tracking
 */
data class TraceEvent(
    val type: Type,
    val step: String,
    val relativeTime: Long,
    val duration: Long? = null,
) {
    /**
     * step_complete and touch_end_to_final events carry a duration, step_start events leave it
     * null.
     */
    enum class Type {
        step_start,       // Step started
        step_complete,    // Step completed
        touch_end_to_final, // Touch end → ASR final latency
    }
}
