package com.elroren.data.extension

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.McpUserGetUserMcpRequest
import com.elroren.api.coze_base_agent_extension.CozeBaseAgentExtensionApi
import com.elroren.api.coze_base_agent_extension.PluginGetMyPluginRequest
import com.elroren.api.coze_base_agent_extension.PluginListPluginAgentsRequest
import com.elroren.domain.extension.ExtensionAgent
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionSummary

class CozeExtensionRepository(
    private val pluginApi: CozeBaseAgentExtensionApi,
    private val mcpApi: ClawApi,
) : ExtensionRepository {
    enum class ExtensionIdentityAliasType {
        Product,
        PluginEntity,
        McpAsset,
    }

    private suspend fun getMyPlugin(pluginId: String): ExtensionSummary {
        val response = pluginApi.getMyPlugin(PluginGetMyPluginRequest(pluginId)).getOrThrow()
        ensureSuccess(response.code, response.msg, "插件详情加载失败")
        val detail = checkNotNull(response.data) { "插件详情为空" }
        val summary = checkNotNull(detail.summary) { "插件详情为空" }
        // The server must return the requested plugin; a different id fails the check instead of
        // showing another plugin.
        check(summary.pluginId == pluginId) { "插件详情身份不一致" }
        return summary.toSummary()
    }

    private suspend fun getMyMcp(assetId: String): ExtensionSummary {
        val response = mcpApi.getUserMcp(McpUserGetUserMcpRequest(assetId)).getOrThrow()
        ensureSuccess(response.code, response.msg, "MCP 详情加载失败")
        val detail = checkNotNull(response.data) { "MCP 详情为空" }
        // Same identity rule as plugins: the returned asset must be the one asked for.
        check(detail.assetId == assetId) { "MCP 详情身份不一致" }
        return detail.toSummary()
    }

    private suspend fun validateMcpDetailIdentity(entityId: String?, assetId: String) {
        val requestAccount = activeRequestAccountCache()
        val trustedIdentity = requestAccount.identities[
            ExtensionIdentityKey(
                ExtensionKind.Mcp,
                ExtensionIdentityAliasType.McpAsset,
                assetId,
                null,
            ),
        ]
        val trustedEntity = trustedIdentity?.entityId.normalizedIdentityValue()
        val trustedAsset = trustedIdentity?.assetId.normalizedIdentityValue()
        // A cached identity that matches both asset and entity is accepted without a network call.
        if (trustedAsset == assetId && trustedEntity == entityId) return
        // A cached entity that differs from the requested one is rejected outright, without asking
        // the server.
        if (trustedEntity != null && trustedEntity != entityId) {
            throw unavailable(
                "EXTENSION_INSTALL_IDENTITY_UNAVAILABLE",
                "MCP 详情身份不一致",
            )
        }
        val summary = mcpApi.getUserMcp(McpUserGetUserMcpRequest(assetId)).getOrThrow().run {
            ensureSuccess(code, msg, "MCP 资产身份校验失败")
            activeRequestAccountCache()
            data ?: throw unavailable(
                "EXTENSION_INSTALL_IDENTITY_UNAVAILABLE",
                "MCP 资产身份无法确认",
            )
        }
        val detailAssetId = summary.assetId.normalizedIdentityValue()
        val detailEntityId = summary.templateId.normalizedIdentityValue()
        // Both ids must match after normalization, so a null entityId only passes when the detail
        // has no template id.
        if (
            detailAssetId != assetId ||
            detailEntityId != entityId
        ) {
            throw unavailable(
                "EXTENSION_INSTALL_IDENTITY_UNAVAILABLE",
                "MCP 详情身份不一致",
            )
        }
    }

    private suspend fun listPluginAgents(pluginId: String): List<ExtensionAgent> {
        val result = mutableListOf<ExtensionAgent>()
        var cursor: String? = null
        val seenCursors = mutableSetOf<String>()
        do {
            val response = pluginApi.listPluginAgents(
                PluginListPluginAgentsRequest(
                    pluginId = pluginId,
                    cursor = cursor,
                    limit = 50.0,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "插件 Agent 列表加载失败")
            val data = checkNotNull(response.data) { "插件 Agent 列表为空" }
            // A page with no agents list adds nothing. An agent counts as published only when it
            // has a binding.
            result += data.agents.orEmpty().map { item ->
                ExtensionAgent(
                    agentId = (item.agentId ?: "").requireId("agent"),
                    name = item.agentName.orEmpty().ifBlank { "未命名 Agent" },
                    avatarUrl = item.agentAvatarUrl.orEmpty(),
                    isPublished = item.binding != null,
                )
            }
            // Paging continues until nextCursor returns null; every cursor used so far is tracked
            // in seenCursors and passed along.
            cursor = nextCursor(data.hasMore == true, data.nextCursor, cursor, seenCursors)
        } while (cursor != null)
        return result
    }
}
