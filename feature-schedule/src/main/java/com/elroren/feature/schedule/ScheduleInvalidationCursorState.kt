package com.elroren.feature.schedule

/**
 * Starting state for an account scope not seen before.
 */
internal data class ScheduleInvalidationCursorState(
    val cursor: Long = 0L,
    val pendingRefresh: Boolean = false,
    val pendingDelete: Boolean = false,
)
