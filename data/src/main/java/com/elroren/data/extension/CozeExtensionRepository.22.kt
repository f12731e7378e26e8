package com.elroren.data.extension

import com.elroren.api.BamValue
import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.McpUserListUserMcpRequest
import com.elroren.api.claw.McpUserUserMcp
import com.elroren.api.coze_base_agent_extension.CozeBaseAgentExtensionApi
import com.elroren.api.coze_base_agent_extension.PluginListMyPluginsRequest
import com.elroren.api.coze_base_agent_extension.PluginPluginSummary
import com.elroren.api.market_product.ProductCommonOpTagType
import com.elroren.api.market_product.PublicApiProductInfo
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import java.util.concurrent.CancellationException

// Verifies installed extensions, lists the user's plugins and MCP assets, matches them against
// search queries, maps market products to summaries, and reads connector string values.
class CozeExtensionRepository(
    private val pluginApi: CozeBaseAgentExtensionApi,
    private val mcpApi: ClawApi,
) : ExtensionRepository {

    private suspend fun verifyInstalled(
        kind: ExtensionKind,
        identity: ExtensionIdentity,
        knownMcpAssetIds: Set<String>? = null,
    ) {
        when (kind) {
            ExtensionKind.Plugin -> {
                val pluginId = identity.entityId ?: throw IllegalStateException("插件实体 ID 缺失")
                val summary = findMyPlugin(pluginId) ?: throw IllegalStateException("插件安装读回缺失")
                val source = toPluginExtensionSource(summary.source)
                // Only a plugin found in the read-back is cached as verified. Its product id,
                // scope and marketplace status come from the listed source.
                cacheIdentity(
                    ExtensionKind.Plugin,
                    ExtensionIdentity(
                        productId = source.productId,
                        entityId = pluginId,
                        scope = source.scope,
                        verified = true,
                        marketplaceStatus = source.marketplaceStatus,
                    ),
                    persist = true,
                    verified = true,
                )
            }
            ExtensionKind.Mcp -> readBackMcpAsset(identity, null, knownMcpAssetIds)
        }
    }

    private suspend fun snapshotMcpAssetIds(identity: ExtensionIdentity): Set<String>? {
        // When the entity id normalizes to null, no listing is requested.
        val productId = identity.entityId.normalizedIdentityValue() ?: return null
        return try {
            listAllMyMcp().asSequence()
                .filter { it.templateId.normalizedIdentityValue() == productId }
                .mapNotNull { it.assetId.normalizedIdentityValue() }
                .toSet()
        } catch (cause: CancellationException) {
            throw cause
        } catch (error: Throwable) {
            null
        }
    }

    private suspend fun listAllMyPlugins(): List<PluginPluginSummary> {
        val result = mutableListOf<PluginPluginSummary>()
        var cursor: String? = null
        val seen = mutableSetOf<String>()
        do {
            val response = pluginApi.listMyPlugins(
                PluginListMyPluginsRequest(
                    cursor = cursor,
                    pageSize = 50.0,
                    isUserCreated = true,
                    containInvalidPlugin = true,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "我的插件加载失败")
            val data = response.data ?: throw IllegalStateException("我的插件列表为空")
            result += data.items.orEmpty()
            // The same seen set is passed for every page. Paging ends once nextCursor returns
            // null.
            cursor = nextCursor(
                hasMore = data.hasMore == true,
                next = data.nextCursor,
                current = cursor,
                seen = seen,
            )
        } while (cursor != null)
        return result
    }

    private fun PluginPluginSummary.matchesMinePluginQuery(query: String): Boolean {
        val term = query.trim().lowercase()
        if (term.isEmpty()) return true
        // A blank display name falls back to the manifest name, then to a placeholder. Matching is
        // case-insensitive and an empty query matches every plugin.
        val haystack = "${displayName.orEmpty().trim().ifBlank { manifestName.orEmpty().trim() }.ifBlank { "未命名插件" }}\n${description.orEmpty().trim()}"
            .lowercase()
        return haystack.contains(term)
    }

    private fun McpUserUserMcp.matchesMineMcpQuery(query: String): Boolean {
        val term = query.trim().lowercase()
        if (term.isEmpty()) return true
        val haystack = "${name.orEmpty().trim().ifBlank { "-" }}\n${description.orEmpty().trim()}".lowercase()
        return haystack.contains(term)
    }

    private suspend fun listAllMyMcp(): List<McpUserUserMcp> {
        val result = mutableListOf<McpUserUserMcp>()
        var page = 1
        do {
            val response = mcpApi.listUserMcp(
                McpUserListUserMcpRequest(
                    pageIndex = page.toDouble(),
                    pageSize = 50.0,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "我的 MCP 加载失败")
            val data = response.data.orEmpty()
            result += data
            val total = response.total?.toInt()
            // Stops on a short page or once the reported total is reached. With a total of 120,
            // pages 1–3 are read and page 3 holds 20.
            if (data.size < 50 || total != null && result.size >= total) break
            page++
        } while (page < 101)
        // Ending without a break means 100 full pages of 50 were read (5000 assets), so the result
        // is rejected instead of being returned incomplete.
        return result.takeIf { page < 101 } ?: throw IllegalStateException("MCP 分页超过安全上限")
    }

    private suspend fun PublicApiProductInfo.toMarketSummary(
        kind: ExtensionKind,
        scope: ExtensionScope,
    ): ExtensionSummary? {
        val meta = metaInfo ?: return null
        // Products with no meta or a blank id produce no summary.
        val productId = meta.id?.takeIf { it.isNotBlank() } ?: return null
        return meta.toSummary(kind, scope, productId, extensionPluginExtra, mcpExtra, benefitLimits.orEmpty(), productOpTag?.tags.orEmpty().contains(ProductCommonOpTagType.LimitedFree))
    }

}

private fun Map<String, BamValue>.toExtensionConnectorsStringValue(key: String): String =
    (get(key) as? BamValue.StringValue)?.value.orEmpty()
