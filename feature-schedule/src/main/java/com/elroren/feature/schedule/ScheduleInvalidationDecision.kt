/*
 * Pairs the next cursor state with refresh, deletion and consumed-self-echo flags, all false by
 * default.
 */
package com.elroren.feature.schedule

internal data class ScheduleInvalidationDecision(
    val state: ScheduleInvalidationCursorState,
    val refresh: Boolean = false,
    val deleted: Boolean = false,
    val selfEchoConsumed: Boolean = false,
)
