package com.elroren.data.extension

import com.elroren.api.claw.McpTemplateMcpAuthType
import com.elroren.api.claw.McpUserConnectionStatus
import com.elroren.api.claw.McpUserProductDraftStatus
import com.elroren.api.claw.McpUserUserMcp
import com.elroren.api.coze_base_agent_extension.CozeBaseAgentExtensionApi
import com.elroren.api.coze_base_agent_extension.PluginFrontMGetAgentPluginBindingsRequest
import com.elroren.domain.extension.ExtensionAgentPreview
import com.elroren.domain.extension.ExtensionConnectionAuthMode
import com.elroren.domain.extension.ExtensionConnectionRequirement
import com.elroren.domain.extension.ExtensionConnector
import com.elroren.domain.extension.ExtensionConnectorType
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionMarketplaceStatus
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.domain.extension.ExtensionTool

class CozeExtensionRepository internal constructor(
    internal val pluginApi: CozeBaseAgentExtensionApi,
) : ExtensionRepository {

    /**
     * Maps a user MCP record to an [ExtensionSummary]. The identity is cached, and for credential
     * connectors the connection requirement is stored in the active account cache.
     */
    private suspend fun McpUserUserMcp.toSummary(): ExtensionSummary {
        val assetId = this.assetId.orEmpty().requireId("MCP asset")
        val source = sourceType.toExtensionSource()
        val status = when (draftStatus) {
            McpUserProductDraftStatus.Listed -> ExtensionMarketplaceStatus.Listed
            McpUserProductDraftStatus.Unlisted -> ExtensionMarketplaceStatus.Unlisted
            else -> ExtensionMarketplaceStatus.Unknown
        }
        // Agents whose id is null or blank after trimming are dropped.
        val boundAgents = this.boundAgents.orEmpty().mapNotNull { agent ->
            agent.agentId?.trim()?.takeIf { it.isNotEmpty() }?.let { agentId ->
                ExtensionAgentPreview(
                    agentId,
                    agent.agentIconUrl.orEmpty().trim(),
                    agent.agentName.orEmpty().trim(),
                    agent.agentDescription.orEmpty().trim(),
                )
            }
        }
        val identity = cacheIdentity(
            ExtensionKind.Mcp,
            ExtensionIdentity(
                entityId = templateId,
                assetId = assetId,
                scope = source.scope,
                reliable = true,
                marketplaceStatus = status,
            ),
        )
        val normalizedAssetId = normalizedIdentityValue(identity.assetId)
        // The cached identity may supply a better asset, product or entity id; the raw assetId is
        // used only when all of these normalize to null.
        val resolvedId = normalizedAssetId
            ?: normalizedIdentityValue(identity.productId)
            ?: normalizedIdentityValue(identity.entityId)
            ?: assetId
        check(resolvedId != null) { "MCP 身份缺失" }
        val connected = connectionStatus == McpUserConnectionStatus.Connected
        // Statuses other than these two and Connected count as neither connected nor needing
        // connection.
        val needsConnection = connectionStatus == McpUserConnectionStatus.NotConnected || connectionStatus == McpUserConnectionStatus.ReconnectRequired
        val connector = connector
        // With no connector or auth type None, canConnect and needsConnect stay false even when
        // the status is NotConnected.
        val requiresAuth = connector?.authType != null &&
            connector.authType != McpTemplateMcpAuthType.None
        val connectorSummary = connector?.let {
            val authMode = when (it.authType) {
                McpTemplateMcpAuthType.OAuth -> ExtensionConnectionAuthMode.OAuth
                McpTemplateMcpAuthType.Custom -> ExtensionConnectionAuthMode.Credential
                McpTemplateMcpAuthType.None, null -> null
            }
            val connectorId = it.connectorId.orEmpty()
            val fields = if (it.authType == McpTemplateMcpAuthType.Custom) {
                defaultMcpCredentialFields()
            } else {
                emptyList()
            }
            // Only credential connectors with a non-blank id are recorded, keyed by kind, asset
            // and connector, so OAuth connectors leave the account cache untouched.
            if (authMode == ExtensionConnectionAuthMode.Credential && connectorId.isNotBlank()) {
                activeRequestAccountCache().connectionRequirements[
                    Triple(ExtensionKind.Mcp, assetId, connectorId),
                ] = ExtensionConnectionRequirement(connectorId, authMode, fields)
            }
            ExtensionConnector(
                connectorId = connectorId,
                label = "MCP 连接器",
                gromNodeId = "",
                authMode = authMode,
                isAuthorized = connectorId.isNotBlank() && authMode != null,
                type = ExtensionConnectorType.Mcp,
                credentialFields = fields,
                isConnected = connected,
                requiresAuthorization = requiresAuth,
            )
        }
        return ExtensionSummary(
            id = resolvedId,
            name = name.orEmpty().ifBlank { "-" },
            description = description.orEmpty(),
            ownerName = source.provider,
            iconUrl = iconUrl.orEmpty(),
            hasIcon = normalizedAssetId != null,
            canUse = normalizedAssetId != null,
            boundAgentCount = boundAgentCount?.toInt()?.coerceAtLeast(0) ?: boundAgents.size,
            boundAgents = boundAgents,
            usageEnabled = connected,
            sourceStatus = connectionStatus.toMcpConnectionStatus(),
            canConnect = needsConnection && requiresAuth,
            needsConnect = needsConnection && requiresAuth,
            marketplaceStatus = status,
            sourceScope = source.label,
            connectors = listOfNotNull(connectorSummary),
            tools = enabledTools.orEmpty().map { ExtensionTool(it, "") },
            mcpAuthType = connector?.authType?.name.orEmpty(),
            mcpRuntimeKind = runtimeKind?.name.orEmpty(),
            mcpTransport = transport?.name.orEmpty(),
            mcpEntityId = identity.entityId.orEmpty(),
            mcpAssetId = normalizedAssetId.orEmpty(),
        )
    }

    // Loads binding state in batches of 100 agents; each batch must return exactly the requested agents.
    private suspend fun listPluginBindingAgentIds(
        pluginId: String,
        agentIds: List<String>,
    ): Set<String> {
        // Empty input returns without any network call.
        if (agentIds.isEmpty()) return emptySet()
        val boundAgentIds = LinkedHashSet<String>()
        // Duplicates are removed before chunking, so 250 distinct ids cost three calls (100, 100,
        // 50) whatever the input repeats.
        agentIds.distinct().chunked(100).forEach { chunk ->
            val response = pluginApi.mGetAgentPluginBindings(
                PluginFrontMGetAgentPluginBindingsRequest(
                    pluginId = pluginId,
                    agentIds = chunk,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "插件 Agent 绑定状态加载失败")
            val data = checkNotNull(response.data) { "插件 Agent 绑定状态为空" }
            // A response for another plugin is rejected rather than merged.
            check(data.pluginId == pluginId) { "插件 Agent 绑定状态身份不一致" }
            val requestedIds = chunk.toSet()
            val returnedIds = LinkedHashSet<String>()
            data.results.orEmpty().forEach { result ->
                val returnedId = result.agentId.orEmpty().requireId("agent")
                // add() returns false for a repeat, so an agent listed twice in one response fails
                // the same check as an agent that was never requested.
                check(returnedId in requestedIds && returnedIds.add(returnedId)) {
                    "插件 Agent 绑定状态身份不一致"
                }
                // A null isBound counts as not bound.
                if (result.isBound == true) boundAgentIds.add(returnedId)
            }
            // Each batch must echo back exactly the requested agents; a missing agent fails here,
            // so a partial answer never reads as "not bound".
            check(returnedIds == requestedIds) { "插件 Agent 绑定状态不完整" }
        }
        return boundAgentIds
    }
}
