package com.elroren.data.extension

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.McpAgentAgentMcpChange
import com.elroren.api.claw.McpAgentAgentMcpDesiredState
import com.elroren.api.claw.McpAgentBatchSetAgentMcpRequest
import com.elroren.api.claw.McpAgentEnableStatus
import com.elroren.api.claw.McpAgentListAgentMcpRequest
import com.elroren.api.coze_base_agent_extension.PluginPluginSummary
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionScope

class CozeExtensionRepository(
    private val mcpApi: ClawApi,
) : ExtensionRepository {

    private suspend fun findMyPlugin(pluginId: String): PluginPluginSummary? {
        // Fetches the whole list on each call; returns null when no plugin matches.
        return listAllMyPlugins().firstOrNull { it.pluginId == pluginId }
    }

    private suspend fun mutateMcpBinding(
        assetId: String,
        agentId: String,
        desiredState: McpAgentAgentMcpDesiredState,
    ) {
        val setResponse = mcpApi.batchSetAgentMcp(
            request = McpAgentBatchSetAgentMcpRequest(
                changes = listOf(
                    McpAgentAgentMcpChange(
                        agentId,
                        assetId,
                        desiredState,
                    ),
                ),
            ),
        ).getOrThrow()
        ensureSuccess(setResponse.code, setResponse.msg, "MCP Agent \u7ed1\u5b9a\u66f4\u65b0\u5931\u8d25")
        // One change was sent, so exactly one result must come back; an empty or multi-entry
        // result list fails here.
        checkNotNull(setResponse.results.orEmpty().singleOrNull()) {
            "MCP Agent \u7ed1\u5b9a\u7ed3\u679c\u6570\u91cf\u5f02\u5e38"
        }.also { result ->
            check(result.clawId == agentId && result.assetId == assetId && result.success == true) {
                result.reason ?: "MCP Agent \u7ed1\u5b9a\u7ed3\u679c\u5f02\u5e38"
            }
        }

        // Read the binding back to verify that the change took effect.
        val expectedBound = desiredState != McpAgentAgentMcpDesiredState.Unbound
        val boundAgent = listMcpAgents(assetId).firstOrNull { it.id == agentId }
        // A missing agent counts as unbound, so after an unbind the check also passes when the
        // agent no longer appears in the list.
        check(boundAgent?.bound == true == expectedBound) {
            "MCP Agent \u7ed1\u5b9a\u8bfb\u56de\u4e0d\u4e00\u81f4"
        }
        // Unbound assets have no enable status to verify, so the readback stops here.
        if (!expectedBound) return

        // Any bound state other than Enabled must read back as not enabled.
        val expectedEnabled = desiredState == McpAgentAgentMcpDesiredState.Enabled
        val statusResponse = mcpApi.listAgentMcp(
            request = McpAgentListAgentMcpRequest(agentId),
        ).getOrThrow()
        ensureSuccess(statusResponse.code, statusResponse.msg, "MCP Agent \u72b6\u6001\u8bfb\u56de\u5931\u8d25")
        val status = statusResponse.data.orEmpty()
            .firstOrNull { it.assetId == assetId }
            ?: error("MCP Agent \u72b6\u6001\u8bfb\u56de\u7f3a\u5931")
        check((status.enableStatus == McpAgentEnableStatus.Enabled) == expectedEnabled) {
            "MCP Agent \u542f\u505c\u8bfb\u56de\u4e0d\u4e00\u81f4"
        }
    }

    private suspend fun requireIdentity(kind: ExtensionKind, id: String): ExtensionIdentity {
        val cache = activeRequestAccountCache()
        val normalizedId = id.requireId("extension")
        val aliases = cache.identities.entries.filter { it.key.kind == kind && it.key.id == normalizedId }
        // Prefer a single distinct identity, then the user's own plugin entity, then a product id match.
        aliases.map { it.value }.distinct().singleOrNull()?.let { return it }
        aliases.firstOrNull {
            it.key.type == ExtensionIdentityAliasType.PluginEntity && it.key.scope == ExtensionScope.Mine
        }?.value?.let { return it }
        aliases.firstOrNull { it.value.productId.normalizedIdentityValue() == normalizedId }?.value?.let { return it }
        findCachedIdentity(kind, normalizedId)?.let { return it }
        // Fallback when nothing is cached: the id is kept as an entity id only for plugins, and
        // the scope defaults to Mine.
        return ExtensionIdentity(
            entityId = normalizedId.takeIf { kind == ExtensionKind.Plugin },
            scope = ExtensionScope.Mine,
        )
    }

    private fun identityKeys(
        identity: ExtensionIdentity,
        kind: ExtensionKind,
        linkMcpProductToAsset: Boolean = false,
    ): Set<ExtensionIdentityKey> = buildSet {
        identity.productId.normalizedIdentityValue()
            ?.takeIf {
                // For MCP, a product key is added only when there is no asset id, unless the
                // caller asks to link the product to the asset.
                kind == ExtensionKind.Plugin || identity.assetId == null || linkMcpProductToAsset
            }
            ?.let { add(ExtensionIdentityKey(kind, ExtensionIdentityAliasType.Product, it, identity.scope)) }
        if (kind == ExtensionKind.Plugin) {
            identity.entityId.normalizedIdentityValue()
                ?.let { add(ExtensionIdentityKey(kind, ExtensionIdentityAliasType.PluginEntity, it, identity.scope)) }
        }
        if (kind == ExtensionKind.Mcp) {
            identity.assetId.normalizedIdentityValue()
                ?.let { add(ExtensionIdentityKey(kind, ExtensionIdentityAliasType.McpAsset, it, null)) }
        }
    }

    private suspend fun pluginEntityIdentityKeys(entityId: String?): Set<ExtensionIdentityKey> {
        // A null entity id yields no keys, without reading the cache.
        val requestedEntityId = entityId ?: return emptySet()
        return activeRequestAccountCache()
            .identities
            .entries
            .filter {
                it.key.kind == ExtensionKind.Plugin &&
                    it.value.entityId.normalizedIdentityValue() == requestedEntityId
            }
            .associate { it.key to it.value }
            .keys
    }

    enum class ExtensionIdentityAliasType {
        Product,
        PluginEntity,
        McpAsset,
    }
}
