package com.elroren.inputarea

/**
 * Interrupt request payload.
 */
data class ClawInterruptRequest(
    val agentId: String?,
    val toolUseId: String?,
    val type: String,
    val questions: List<ClawInterruptQuestion>,
    val ppt: ClawPptRequestPayload? = null
)
