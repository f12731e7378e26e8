/*
 * Carries a single Long request id and no other payload.
 */
package com.elroren.feature.schedule

internal data class ScheduleAgentRequest(val requestId: Long)
