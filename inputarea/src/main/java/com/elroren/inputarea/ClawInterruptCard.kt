/*
 * Identifies one interrupt card within a session and keeps its arrival order alongside its
 * request.
 */
package com.elroren.inputarea

data class ClawInterruptCard(
    val sessionId: String,
    val eventId: String,
    val interruptId: String,
    val cardType: String?,
    val turnId: String?,
    val seqNum: String?,
    val arrivalOrder: Long,
    val request: ClawInterruptRequest,
)
