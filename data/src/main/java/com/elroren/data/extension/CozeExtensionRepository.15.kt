package com.elroren.data.extension

import com.elroren.api.claw.McpAgentAgentMcpDesiredState
import com.elroren.api.coze_base_agent_extension.CozeBaseAgentExtensionApi
import com.elroren.api.coze_base_agent_extension.PluginUpdateAgentPluginConfigRequest
import com.elroren.api.market_product.MarketProductApi
import com.elroren.api.market_product.PublicApiInstallProductRequest
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionRepository

/**
 * Each call runs inside extensionResult and returns a Result.
 */
class CozeExtensionRepository(
    private val marketProductApi: MarketProductApi,
    private val pluginApi: CozeBaseAgentExtensionApi
) : ExtensionRepository {

    override suspend fun setAgentExtensionEnabled(
        kind: ExtensionKind,
        id: String,
        agentId: String,
        enabled: Boolean
    ): Result<Unit> = extensionResult {
        val identity = requireIdentity(kind, id)
        val normalizedAgentId = agentId.requireId("agent")
        when (kind) {
            ExtensionKind.Plugin -> {
                // Falls back to the given id when the identity has no entity id.
                val pluginId = identity.entityId ?: id
                val response = pluginApi.updateAgentPluginConfig(
                    PluginUpdateAgentPluginConfigRequest(
                        normalizedAgentId,
                        pluginId,
                        enabled
                    )
                ).getOrThrow()
                ensureSuccess(response.code, response.msg, "插件启停失败")
                // A success code alone does not finish the call: the plugin list is read again,
                // and the call fails if the plugin is missing or its enabled flag differs from the
                // request.
                val actual = listAgentPlugins(normalizedAgentId).firstOrNull { it.id == pluginId }
                check(actual != null) { "插件启停读回缺失" }
                check(actual.enabled == enabled) { "插件启停读回不一致" }
            }
            ExtensionKind.Mcp -> {
                // Toggling needs an existing account asset; only binding can install from a
                // product.
                val assetId = identity.assetId
                    ?: throw unavailable(
                        "EXTENSION_INSTALL_IDENTITY_UNAVAILABLE",
                        "MCP 尚未生成账号资产"
                    )
                // Disabling maps to Paused, which differs from the Unbound state used when
                // unbinding.
                mutateMcpBinding(
                    assetId = assetId,
                    agentId = normalizedAgentId,
                    desiredState = if (enabled) McpAgentAgentMcpDesiredState.Enabled else McpAgentAgentMcpDesiredState.Paused
                )
            }
        }
    }

    // Binding an MCP that has a product but no account asset yet installs the product first
    // and then reads the newly created asset back.
    private suspend fun mutateMcpBinding(
        identity: ExtensionIdentity,
        agentId: String,
        bound: Boolean
    ) {
        if (bound && identity.assetId == null && identity.productId != null) {
            // Asset ids are captured before the install so the read-back can compare against the
            // set that already existed.
            val before = snapshotMcpAssetIds(identity)
            val response = marketProductApi.publicInstallProduct(
                PublicApiInstallProductRequest(
                    identity.productId,
                    agentId
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.message, "MCP 添加失败")
            readBackMcpAsset(identity, agentId, before)
            return
        }
        val assetId = identity.assetId
            ?: throw unavailable(
                "EXTENSION_INSTALL_IDENTITY_UNAVAILABLE",
                "MCP 尚未生成账号资产"
            )
        mutateMcpBinding(
            assetId = assetId,
            agentId = agentId,
            desiredState = if (bound) McpAgentAgentMcpDesiredState.Enabled else McpAgentAgentMcpDesiredState.Unbound
        )
    }

}
