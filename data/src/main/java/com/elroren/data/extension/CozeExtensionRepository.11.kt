package com.elroren.data.extension

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.CozeAgentListAgentsRequest
import com.elroren.api.claw.McpUserUserMcp
import com.elroren.api.coze_base_agent_extension.CozeBaseAgentExtensionApi
import com.elroren.api.coze_base_agent_extension.PluginUpgradeMyPluginRequest
import com.elroren.domain.device.isThirdPartyAgentFramework
import com.elroren.domain.extension.ExtensionAgent
import com.elroren.domain.extension.ExtensionConnectionRequirement
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionRepository

class CozeExtensionRepository(
    internal val pluginApi: CozeBaseAgentExtensionApi,
    private val mcpApi: ClawApi,
) : ExtensionRepository {
    override suspend fun upgradePlugin(id: String): Result<Unit> = extensionResult {
        val pluginId = requireId(id, "plugin")
        val data = pluginApi.upgradeMyPlugin(PluginUpgradeMyPluginRequest(pluginId)).getOrThrow()
        ensureSuccess(data.code, data.msg, "插件更新失败")
        val result = checkNotNull(data.data) { "插件更新结果为空" }
        // Both checks must hold: the response must echo the same plugin id and carry a non-blank
        // target release id. A null release id also fails, because null?.isBlank() == false is
        // false.
        check(result.pluginId == pluginId && result.targetReleaseId?.isBlank() == false) { "插件更新结果身份不一致" }
    }

    override suspend fun getConnectionRequirement(kind: ExtensionKind, id: String, connectorId: String): Result<ExtensionConnectionRequirement> = extensionResult {
        val cache = activeRequestAccountCache()
        val entityId = requireId(id, "extension")
        val targetKey = requireId(connectorId, "connector")
        var requirement = cache.connectionRequirements[Triple(kind, entityId, targetKey)]
        if (requirement == null) {
            // Fall back to the requirement stored under the identity's product or entity id.
            requirement = findCachedIdentity(kind, entityId)?.let { identity ->
                listOfNotNull(normalizedIdentityValue(identity.productId), normalizedIdentityValue(identity.entityId))
                    .firstNotNullOfOrNull { value -> cache.connectionRequirements[Triple(kind, value, targetKey)] }
            }
        }
        // Fails when neither the direct key nor the identity's product or entity id has a
        // requirement for this connector.
        checkNotNull(requirement) { "商品未配置连接凭证字段" }
        // Stores a requirement found through the fallback under the requested id as well, so the
        // next lookup with the same kind, id and connector hits directly.
        cache.connectionRequirements[Triple(kind, entityId, targetKey)] = requirement
        requirement
    }

    override suspend fun submitConnectionCredential(
        kind: ExtensionKind,
        id: String,
        connectorId: String,
        values: Map<String, String>,
    ): Result<Unit> = extensionResult {
    }

    // The single MCP bound to the given agent, or null when none or several are.
    private fun List<McpUserUserMcp>.uniqueBoundTo(agentId: String) = normalizedIdentityValue(agentId)?.let { target ->
        filter { candidate -> candidate.boundAgents.orEmpty().any { normalizedIdentityValue(it.agentId) == target } }.singleOrNull()
    }

    private suspend fun listAllClawAgents(): List<ExtensionAgent> {
        val agents = mutableListOf<ExtensionAgent>()
        val seenCursors = mutableSetOf<String>()
        var cursor: String? = null
        do {
            // Requests pages of 50, passing the previous page's cursor; the first request has
            // none.
            val data = mcpApi.listAgents(CozeAgentListAgentsRequest(50.0, cursor)).getOrThrow()
            ensureSuccess(data.code, data.msg, "Agent 列表加载失败")
            val result = checkNotNull(data.data) { "Agent 列表为空" }
            // Skips third-party framework agents, and gives agents with blank names a default
            // label.
            result.agents.orEmpty()
                .filterNot { it.framework.orEmpty().isThirdPartyAgentFramework() }
                .forEach { entry ->
                    agents += ExtensionAgent(
                        requireId(entry.agentId.orEmpty(), "agent"),
                        entry.agentName.orEmpty().ifBlank { "未命名 Agent" },
                        entry.description.orEmpty(),
                        entry.icon.orEmpty(),
                        false,
                    )
                }
            // Paging continues until nextCursor returns null.
            cursor = nextCursor(result.hasMore == true, result.nextCursor, cursor, seenCursors)
        } while (cursor != null)
        return agents
    }
}
