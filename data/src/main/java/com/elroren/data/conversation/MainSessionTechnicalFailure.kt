/*
 * Pairs the agent id with the error raised for its main session.
 */
package com.elroren.data.conversation

data class MainSessionTechnicalFailure(
    val agentId: String,
    val error: Throwable
)
