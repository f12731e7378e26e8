/*
 * Carries one calendar event's id, summary and optional description.
 */
package com.elroren.feature.chat

internal data class CalendarProduct(
    val eventId: String,
    val summary: String,
    val description: String?,
)
