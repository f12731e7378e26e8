/*
 * Pairs a schedule id with an agent id that may be null.
 */
package com.elroren.feature.chat

data class ChatExecutionScheduleDetailTarget(
    val scheduleId: String,
    val agentId: String?,
)
