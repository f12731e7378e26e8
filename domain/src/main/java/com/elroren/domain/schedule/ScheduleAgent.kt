/*
 * Pairs a claw id with its display name as a plain value holder.
 */
package com.elroren.domain.schedule

data class ScheduleAgent(
    val clawId: String,
    val clawName: String
)
