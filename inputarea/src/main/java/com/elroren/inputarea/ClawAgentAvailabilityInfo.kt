/*
 * Pairs an agent availability status with an optional quota status that defaults to null.
 */
package com.elroren.inputarea

data class ClawAgentAvailabilityInfo(
    val status: ClawAgentAvailabilityStatus,
    val quotaStatus: String? = null,
)
