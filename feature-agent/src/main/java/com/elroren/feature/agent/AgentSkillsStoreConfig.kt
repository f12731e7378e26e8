/*
 * Holds one agent's identity, deployment and access flags for the skills store, and derives its
 * skills context from four of them.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentProfileDeployType
import com.elroren.domain.device.AgentProfileStatus

data class AgentSkillsStoreConfig(
    val agentId: String,
    val projectId: String,
    val deployType: AgentProfileDeployType,
    val framework: String,
    val initialStatus: AgentProfileStatus,
    val readOnly: Boolean,
    val isOwner: Boolean,
) {
    /**
     * Each read calls productionAgentSkillsContext again; agentId, projectId and isOwner play no
     * part in it.
     */
    val context: AgentSkillsContext
        get() = productionAgentSkillsContext(deployType, framework, initialStatus, readOnly)
}
