/*
 * Asks to set one item's enabled flag, tagged by request id and scope generation.
 */
package com.elroren.feature.schedule

data class ScheduleListMutationRequest(
    val requestId: Long,
    val scopeGeneration: Long,
    val itemIdentity: String,
    val enabled: Boolean,
)
