/*
 * Holds an event's relevance flag plus self-echo and deletion flags, both false unless set.
 */
package com.elroren.feature.schedule

internal data class ScheduleInvalidationMatch(
    val relevant: Boolean,
    val selfEcho: Boolean = false,
    val deleted: Boolean = false,
)
