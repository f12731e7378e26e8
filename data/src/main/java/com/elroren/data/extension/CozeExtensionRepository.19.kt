package com.elroren.data.extension

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.McpAgentEnableStatus
import com.elroren.api.claw.McpAgentListAgentByAssetRequest
import com.elroren.api.claw.McpAgentListAgentMcpRequest
import com.elroren.api.claw.McpUserConnectionStatus
import com.elroren.api.coze_base_agent_extension.CozeBaseAgentExtensionApi
import com.elroren.api.coze_base_agent_extension.PluginListAgentPluginsRequest
import com.elroren.api.coze_base_agent_extension.PluginPluginBindingStatus
import com.elroren.domain.extension.ExtensionAgent
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionSummary

// This file is an excerpt: part 19 of 25 of the class CozeExtensionRepository.
// This part holds the functions that list an agent's MCP servers and plugins and
// list the MCP agents bound to an asset.
// Members used here and declared in other parts:
//   suspend fun cacheIdentity(kind: ExtensionKind, identity: ExtensionIdentity, three Boolean flags with defaults)
//   private fun McpUserConnectionStatus.toMcpConnectionStatus(): McpConnectionStatus
//   private fun McpUserSourceType.toExtensionSource(): ExtensionSource
//   private fun nextCursor(hasMore: Boolean, next: String?, current: String?, seen: Set<String>): String?
//   fun String.requireId(label: String): String
//   fun ensureSuccess(code: Double?, message: String?, fallback: String)
//   nested class ExtensionIdentity
//   nested class ExtensionSource
//   toSummary
class CozeExtensionRepository(
    private val pluginApi: CozeBaseAgentExtensionApi,
    private val mcpApi: ClawApi,
) : ExtensionRepository {
    private suspend fun listAgentMcp(agentId: String): List<ExtensionSummary> {
        val response = mcpApi.listAgentMcp(
            McpAgentListAgentMcpRequest(clawId = agentId),
        ).getOrThrow()
        // The response code is checked before data is read, so a failed call throws instead of
        // returning an empty list.
        ensureSuccess(response.code, response.msg, "Agent MCP 列表加载失败")

        return response.data.orEmpty().map { mcp ->
            val id = mcp.assetId.orEmpty().requireId("MCP asset")
            val source = mcp.sourceType.toExtensionSource()
            // Every listed asset is cached as agentBound, because this list comes from the agent's
            // own bindings. Caching happens while mapping, before the summary is built.
            cacheIdentity(
                ExtensionKind.Mcp,
                ExtensionIdentity(
                    mcpTemplateId = mcp.templateId,
                    mcpAssetId = id,
                    mcpTargetScope = source.scope,
                    agentBound = true,
                ),
            )
            val connected = mcp.connectionStatus == McpUserConnectionStatus.Connected
            // NotConnected and ReconnectRequired both set mcpNeedsAuth and mcpNeedsReconnect to
            // the same value. Any other status that is not Connected leaves all three flags false.
            val actionable = mcp.connectionStatus == McpUserConnectionStatus.NotConnected ||
                mcp.connectionStatus == McpUserConnectionStatus.ReconnectRequired
            ExtensionSummary(
                id = id,
                name = mcp.name.orEmpty().ifBlank { "-" },
                description = mcp.description.orEmpty(),
                provider = source.provider,
                avatarUrl = mcp.iconUrl.orEmpty(),
                published = true,
                enabled = mcp.enableStatus == McpAgentEnableStatus.Enabled,
                connected = connected,
                mcpConnectionStatus = mcp.connectionStatus.toMcpConnectionStatus(),
                mcpNeedsAuth = actionable,
                mcpNeedsReconnect = actionable,
                mcpSourceLabel = source.label,
                mcpTemplateId = mcp.templateId.orEmpty(),
                mcpAssetId = id,
            )
        }
    }

    /** 按游标分页拉取 Agent 的全部插件。 */
    private suspend fun listAgentPlugins(
        agentId: String,
        enableStatus: PluginPluginBindingStatus?,
        excludeBuiltinPlugins: Boolean?,
    ): List<ExtensionSummary> {
        val summaries = mutableListOf<ExtensionSummary>()
        // A null cursor requests the first page.
        var cursor: String? = null
        val seenCursors = mutableSetOf<String>()

        while (true) {
            // Pages hold 50 items and ask for both built-in and custom plugins. A null
            // enableStatus or excludeBuiltinPlugins is passed through unchanged.
            val response = pluginApi.listAgentPlugins(
                PluginListAgentPluginsRequest(
                    clawId = agentId,
                    size = 50.0,
                    includePlatformBuiltins = true,
                    includeCustomPlugins = true,
                    cursor = cursor,
                    enableStatus = enableStatus,
                    excludeBuiltinPlugins = excludeBuiltinPlugins,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "Agent 插件列表加载失败")
            // Missing data is an error here, while listAgentMcp treats missing data as an empty
            // list.
            val data = response.data ?: error("Agent 插件列表为空")
            summaries += data.items.orEmpty().map { it.toSummary() }
            // The loop ends only when nextCursor returns null. It receives the cursor just used
            // and the seenCursors set along with hasMore.
            cursor = nextCursor(
                hasMore = data.hasMore == true,
                next = data.nextCursor,
                current = cursor,
                seen = seenCursors,
            ) ?: break
        }
        return summaries
    }

    /** 查询与指定 MCP 资产关联的 Agent 列表。 */
    private suspend fun listMcpAgents(assetId: String, clawIds: List<String>?): List<ExtensionAgent> {
        // When clawIds is given, no paging fields are sent. When clawIds is null, only one request
        // is made, for page 1 with up to 100 agents.
        val response = mcpApi.listAgentByAsset(
            McpAgentListAgentByAssetRequest(
                mcpAssetId = assetId,
                clawIds = clawIds,
                pageNum = if (clawIds == null) 1.0 else null,
                pageSize = if (clawIds == null) 100.0 else null,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "MCP Agent 列表加载失败")
        return response.data.orEmpty().map { agent ->
            ExtensionAgent(
                id = agent.clawId.orEmpty().requireId("agent"),
                name = agent.agentName.orEmpty().ifBlank { "未命名 Agent" },
                avatarUrl = agent.agentIconUrl.orEmpty(),
                bound = agent.bound == true,
            )
        }
    }
}
