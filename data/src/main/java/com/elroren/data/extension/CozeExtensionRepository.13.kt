package com.elroren.data.extension

import com.elroren.domain.extension.ExtensionAgent
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionRepository

// This file shows part 13 of 25 of the class CozeExtensionRepository. This part holds the
// agent listing and binding operations. The members it uses that are declared in other parts:
// private suspend fun requireIdentity(kind: ExtensionKind, id: String): ExtensionIdentity
// private suspend fun listAllClawAgents(): List<ExtensionAgent>
// suspend fun setAgentExtension(kind: ExtensionKind, id: String, agentId: String, bound: Boolean): Result<Unit>
// private suspend fun listPluginAgents(pluginId: String): List<ExtensionAgent>
// private suspend fun listPluginBindingAgentIds(pluginId: String, agentIds: List<String>): Set<String>
// private suspend fun listMcpAgents(assetId: String, clawIds: List<String>? = null): List<ExtensionAgent>
// private fun unavailable(code: String, message: String): ExtensionCapabilityUnavailableException
// private suspend fun <Value> extensionResult(block: suspend () -> Value): Result<Value>
// class ExtensionIdentity
class CozeExtensionRepository : ExtensionRepository {
    override suspend fun listAgents(
        kind: ExtensionKind,
        id: String
    ): Result<List<ExtensionAgent>> = extensionResult {
        val identity = requireIdentity(kind, id)
        when (kind) {
            // Falls back to the caller's id when the identity has no entity id.
            ExtensionKind.Plugin -> listPluginAgents(identity.entityId ?: id)
            ExtensionKind.Mcp -> listMcpAgents(
                identity.assetId ?: throw unavailable(
                    code = "EXTENSION_INSTALL_IDENTITY_UNAVAILABLE",
                    message = "MCP 尚未生成账号资产"
                )
            )
        }
    }

    override suspend fun listAvailableAgents(
        kind: ExtensionKind,
        id: String
    ): Result<List<ExtensionAgent>> = extensionResult {
        val identity = requireIdentity(kind, id)
        when (kind) {
            ExtensionKind.Plugin -> {
                val agents = listAllClawAgents()
                val boundIds = listPluginBindingAgentIds(
                    pluginId = identity.entityId ?: id,
                    agentIds = agents.map(ExtensionAgent::id)
                )
                // Bound is recomputed for every agent, so any agent missing from boundIds becomes
                // false whatever the listing said.
                agents.map { agent ->
                    agent.copy(bound = agent.id in boundIds)
                }
            }
            ExtensionKind.Mcp -> {
                val agents = listAllClawAgents()
                // Without an asset id, no MCP lookup is made and every agent is returned
                // unchanged. listAgents throws in this case instead.
                val boundById = identity.assetId
                    ?.let { assetId -> listMcpAgents(assetId, clawIds = agents.map(ExtensionAgent::id)) }
                    .orEmpty()
                    .associateBy(ExtensionAgent::id)
                agents.map { agent ->
                    val bound = boundById[agent.id] ?: return@map agent
                    // A name equal to "未命名 Agent" or blank from the MCP result is ignored, and the
                    // claw agent's own name is kept. The avatar likewise falls back when blank.
                    agent.copy(
                        name = bound.name.takeUnless { it == "未命名 Agent" }
                            .orEmpty()
                            .ifBlank { agent.name },
                        avatarUrl = bound.avatarUrl.ifBlank { agent.avatarUrl },
                        bound = bound.bound
                    )
                }
            }
        }
    }

    override suspend fun setAgentBinding(
        kind: ExtensionKind,
        id: String,
        agentId: String,
        bound: Boolean
    ): Result<Unit> = setAgentExtension(kind, id, agentId, bound)

}
