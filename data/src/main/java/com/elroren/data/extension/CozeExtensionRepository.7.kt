package com.elroren.data.extension

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.McpUserDeleteUserMcpRequest
import com.elroren.api.coze_base_agent_extension.CozeBaseAgentExtensionApi
import com.elroren.api.coze_base_agent_extension.PluginDeleteMyPluginRequest
import com.elroren.api.market_product.MarketProductApi
import com.elroren.api.market_product.PublicApiInstallProductRequest
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionPage
import com.elroren.domain.extension.ExtensionRepository

class CozeExtensionRepository(
    private val marketProductApi: MarketProductApi,
    private val pluginApi: CozeBaseAgentExtensionApi,
    private val mcpApi: ClawApi,
) : ExtensionRepository {

    override suspend fun setInstalled(kind: ExtensionKind, id: String, installed: Boolean): Result<Unit> = extensionResult {
        val normalizedId = id.requireId("extension")
        val existingIdentity = requireIdentity(kind, normalizedId)

        // Both removal paths return early, so only installs reach the product-id step below.
        if (!installed) {
            when (kind) {
                ExtensionKind.Plugin -> {
                    // Falls back to the normalized id when the identity has no separate entity id.
                    val pluginId = existingIdentity.entityId ?: normalizedId
                    val response = pluginApi.deleteMyPlugin(PluginDeleteMyPluginRequest(pluginId)).getOrThrow()
                    ensureSuccess(response.code, response.msg, "插件移除失败")
                    // A success code alone is not trusted: if the plugin can still be read back,
                    // the call fails and the identity is not marked removed.
                    if (findMyPlugin(pluginId) != null) error("插件移除读回不一致")
                    markIdentityRemoved(kind, existingIdentity)
                    return@extensionResult
                }

                ExtensionKind.Mcp -> {
                    // Unlike plugins, MCP removal has no fallback id, so a missing account asset
                    // fails as unavailable.
                    val assetId = existingIdentity.assetId
                        ?: throw unavailable("EXTENSION_INSTALL_IDENTITY_UNAVAILABLE", "MCP 尚未生成账号资产")
                    val response = mcpApi.deleteUserMcp(McpUserDeleteUserMcpRequest(assetId)).getOrThrow()
                    ensureSuccess(response.code, response.msg, "MCP 移除失败")
                    if (findMyMcpByAsset(assetId) != null) error("MCP 移除读回不一致")
                    markIdentityRemoved(kind, existingIdentity)
                    return@extensionResult
                }
            }
        }

        // Both kinds install through the market product, so a missing product id fails before any
        // request.
        val productId = existingIdentity.productId
            ?: throw unavailable("EXTENSION_INSTALL_IDENTITY_UNAVAILABLE", "缺少扩展商品 ID，无法执行安装")
        // MCP installs are verified against the asset ids that existed before the install
        val beforeMcpIds = if (kind == ExtensionKind.Mcp) snapshotMcpAssetIds(existingIdentity) else null
        val response = marketProductApi.publicInstallProduct(PublicApiInstallProductRequest(productId)).getOrThrow()
        ensureSuccess(response.code, response.message, "扩展安装失败")
        verifyInstalled(kind, existingIdentity, beforeMcpIds)
    }

    private suspend fun listMyMcp(query: String): ExtensionPage {
        val items = listAllMyMcp()
            .filter { it.matchesMineMcpQuery(query) }
            .map { it.toSummary() }
        // The full list is fetched and then filtered, so the count is the number of matches.
        return ExtensionPage(items, items.size, false)
    }

    private suspend fun listMyPlugins(query: String): ExtensionPage {
        val items = listAllMyPlugins()
            .filter { it.matchesMinePluginQuery(query) }
            .map { it.toSummary() }
        return ExtensionPage(items, items.size, false)
    }
}
