/*
 * Agent id paired with a session id, the successful result of prepareAgent.
 */
package com.elroren.domain.deployment

data class DeploymentAgentTarget(
    val agentId: String,
    val sessionId: String
)
