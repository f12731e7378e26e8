/*
 * Carries a detail mutation together with its request id, generation and command identity.
 */
package com.elroren.feature.schedule

data class ScheduleMutationRequest(
    val requestId: Long,
    val generation: Long,
    val mutation: ScheduleDetailMutation,
    val commandIdentity: String,
)
