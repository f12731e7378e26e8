package com.elroren.data.extension

import com.elroren.api.coze_base_agent_extension.PluginPluginBindingStatus
import com.elroren.data.query.CozeQueryClient
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionMarketplaceStatus
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.domain.query.DataQuery
import com.elroren.domain.query.DataQueryKey
import com.elroren.domain.query.DataQueryNamespace
import com.elroren.domain.query.QueryPolicy
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class CozeExtensionRepository(
    private val queryClient: CozeQueryClient,
) : ExtensionRepository {
    override suspend fun listAgentExtensions(
        kind: ExtensionKind,
        agentId: String,
    ): Result<List<ExtensionSummary>> = extensionResult {
        val normalizedAgentId = agentId.requireId("agent")
        when (kind) {
            ExtensionKind.Plugin -> listAgentPlugins(
                agentId = normalizedAgentId,
                enableStatus = PluginPluginBindingStatus.ALL,
            )
            ExtensionKind.Mcp -> listAgentMcp(normalizedAgentId)
        }
    }

    override fun getAgentExtensionsQuery(
        kind: ExtensionKind,
        agentId: String,
        enabledOnly: Boolean,
        accountGeneration: Long,
    ): DataQuery<List<ExtensionSummary>> = queryClient.query(
        key = DataQueryKey(
            namespace = AgentExtensionsQueryNamespace,
            parts = listOf(accountGeneration.toString(), kind.name, agentId, enabledOnly.toString()),
        ),
        policy = AgentExtensionsQueryPolicy,
        fetch = {
            if (enabledOnly) {
                listEnabledAgentExtensions(kind, agentId)
            } else {
                listAgentExtensions(kind, agentId)
            }.getOrThrow()
        },
    )

    override suspend fun listEnabledAgentExtensions(
        kind: ExtensionKind,
        agentId: String,
    ): Result<List<ExtensionSummary>> = extensionResult {
        val normalizedAgentId = agentId.requireId("agent")
        when (kind) {
            // Plugins are already fetched with the ENABLED binding status
            ExtensionKind.Plugin -> listAgentPlugins(
                normalizedAgentId,
                PluginPluginBindingStatus.ENABLED,
            )
            // MCP entries are fetched unfiltered and narrowed here by their enabled flag.
            ExtensionKind.Mcp -> listAgentMcp(normalizedAgentId).filter { it.enabled }
        }
    }

    override suspend fun listChatEnabledPlugins(agentId: String): Result<List<ExtensionSummary>> =
        extensionResult {
            val normalizedAgentId = agentId.requireId("agent")
            listAgentPlugins(
                normalizedAgentId,
                PluginPluginBindingStatus.ENABLED,
                null,
            )
        }

    override suspend fun setAgentExtension(
        kind: ExtensionKind,
        id: String,
        agentId: String,
        bound: Boolean,
    ): Result<Unit> = extensionResult {
        // The extension identity is resolved before the agent id, so a bad extension id fails
        // first.
        val identity = requireIdentity(kind, id)
        val normalizedAgentId = agentId.requireId("agent")
        // Only adding an unlisted plugin is refused. Unbinding it, or binding MCP entries, still
        // goes through, and the check runs before any mutation is sent.
        if (
            kind == ExtensionKind.Plugin &&
            bound &&
            identity.marketplaceStatus == ExtensionMarketplaceStatus.Unlisted
        ) {
            throw unavailable(
                code = "EXTENSION_UNLISTED_PLUGIN_AGENT_ADD_UNAVAILABLE",
                message = "\u63d2\u4ef6\u5df2\u4e0b\u67b6\uff0c\u65e0\u6cd5\u6dfb\u52a0\u5230 Agent",
            )
        }
        when (kind) {
            ExtensionKind.Plugin -> mutatePluginBinding(
                pluginId = identity.entityId ?: id,
                productId = identity.productId,
                scope = identity.scope,
                agentId = normalizedAgentId,
                bound = bound,
            )
            ExtensionKind.Mcp -> mutateMcpBinding(identity, normalizedAgentId, bound)
        }
    }

    private companion object {
        val AgentExtensionsQueryNamespace = DataQueryNamespace<List<ExtensionSummary>>(
            "agent-extensions",
        )
        val AgentExtensionsQueryPolicy = QueryPolicy(
            Duration.ZERO,
            30.toDuration(DurationUnit.MINUTES),
            null,
        )
    }
}
