/*
 * Pairs a session id with an agent id as one redirect target.
 */
package com.elroren.feature.chat

internal data class DeletedAgentRedirectTarget(
    val sessionId: String,
    val agentId: String,
)
