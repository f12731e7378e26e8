/*
 * Models the three ways a new-agent creation can be submitted as a closed set of variants, each
 * carrying the shared request. Each variant derives kind, requestedCount and names from its own
 * fields, so callers can branch exhaustively on the type or read those three values uniformly.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentExtensions
import com.elroren.domain.device.LocalAgentCreateItem
import com.elroren.domain.device.NewAgentFramework
import com.elroren.domain.file.DriveCreationBinding

sealed interface NewAgentCreationSubmission {
    val request: AgentCreationRequest
    val kind: AgentCreationKind
    val requestedCount: Int
    val names: List<String>

    data class Cloud(
        override val request: AgentCreationRequest,
        val name: String,
        val framework: NewAgentFramework,
        val description: String?,
        val driveBinding: DriveCreationBinding? = null,
        val extensions: AgentExtensions? = null,
    ) : NewAgentCreationSubmission {
        override val kind: AgentCreationKind = AgentCreationKind.Cloud
        // Cloud and Template always ask for exactly one agent, so names holds just that single
        // name.
        override val requestedCount: Int = 1
        override val names: List<String> = listOf(name)
    }

    data class Local(
        override val request: AgentCreationRequest,
        val pairCode: String,
        val targetDeviceId: String?,
        val agents: List<LocalAgentCreateItem>,
    ) : NewAgentCreationSubmission {
        override val kind: AgentCreationKind = AgentCreationKind.Local
        /**
         * Body properties sit outside equals and copy but are recomputed from agents for each
         * instance, so an empty list gives 0 and an empty names list.
         */
        override val requestedCount: Int = agents.size
        override val names: List<String> = agents.map { it.name }
    }

    data class Template(
        override val request: AgentCreationRequest,
        val name: String,
        val templateId: String,
        val templateName: String? = null,
        val description: String?,
        val driveBinding: DriveCreationBinding? = null,
        val extensions: AgentExtensions? = null,
    ) : NewAgentCreationSubmission {
        override val kind: AgentCreationKind = AgentCreationKind.Template
        override val requestedCount: Int = 1
        override val names: List<String> = listOf(name)
    }
}
