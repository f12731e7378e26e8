/*
 * Models disconnect and reset operations on an agent; both carry the agentId, and Reset also
 * carries a name.
 */
package com.elroren.feature.agent

sealed interface AgentProfileDangerousOperation {
    val agentId: String

    data class Disconnect(override val agentId: String) : AgentProfileDangerousOperation
    data class Reset(
        override val agentId: String,
        val name: String
    ) : AgentProfileDangerousOperation
}
