/*
 * Carries agent and session identifiers for a mode request, with isProjectSession defaulting to
 * false.
 */
package com.elroren.inputarea

data class AuthorizationModeRequestContext(
    val agentId: String,
    val sessionId: String,
    val isProjectSession: Boolean = false,
)
