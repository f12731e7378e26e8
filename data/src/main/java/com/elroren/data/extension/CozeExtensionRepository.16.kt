package com.elroren.data.extension

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.McpUserListUserMcpRequest
import com.elroren.api.market_product.MarketProductApi
import com.elroren.api.market_product.ProductCommonProductStatus
import com.elroren.api.market_product.ProductCommonSortType
import com.elroren.api.market_product.PublicApiGetEnterpriseProductListRequest
import com.elroren.api.market_product.PublicApiGetProductListRequest
import com.elroren.api.market_product.PublicApiProductInfo
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionPage
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.domain.extension.McpConnectionStatus

class CozeExtensionRepository(
    private val marketProductApi: MarketProductApi,
    private val mcpApi: ClawApi,
    private val enterpriseIdProvider: () -> String
) : ExtensionRepository {
    override suspend fun listMarket(kind: ExtensionKind, scope: ExtensionScope, query: String, page: Int, size: Int, currentAgentId: String?): ExtensionPage {
        val entityType = kind.entityType(scope)
        // A blank query is sent as null rather than as an empty keyword.
        val keyword = query.trim().ifEmpty { null }
        val agentId = currentAgentId.toOptionalAgentId()
        val rows: List<PublicApiProductInfo>
        val hasMore: Boolean
        val total: Int
        if (scope == ExtensionScope.Team) {
            val enterpriseId = enterpriseIdProvider().trim()
            // A blank enterprise id fails before any network call is made.
            if (enterpriseId.isEmpty()) {
                throw unavailable("EXTENSION_TEAM_IDENTITY_UNAVAILABLE", "当前账号没有可用的企业 ID")
            }
            val response = marketProductApi.publicGetEnterpriseProductList(
                PublicApiGetEnterpriseProductListRequest(
                    enterpriseId = enterpriseId,
                    entityTypes = listOf(entityType),
                    page = page.toDouble(),
                    size = size.toDouble(),
                    status = listOf(ProductCommonProductStatus.Listed),
                    keyword = keyword,
                    agentId = agentId
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.message, "企业扩展列表加载失败")
            val data = response.data
            rows = data?.products.orEmpty()
            hasMore = data?.hasMore == true
            // The enterprise list reports no total, so it is estimated from the paging position.
            total = if (hasMore) page * size + 1 else (page - 1) * size + rows.size
        } else {
            val response = marketProductApi.publicGetProductList(
                PublicApiGetProductListRequest(
                    pageNum = page.toDouble(),
                    pageSize = size.toDouble(),
                    sortType = if (kind == ExtensionKind.Mcp) {
                        ProductCommonSortType.Heat
                    } else {
                        ProductCommonSortType.OpSort
                    },
                    query = keyword,
                    needComponent = true,
                    entityTypes = listOf(entityType),
                    agentId = agentId
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.message, "扩展商店列表加载失败")
            val data = response.data
            rows = data?.products.orEmpty()
            hasMore = data?.hasMore == true
            // A missing total falls back to the row count, and a reported total is never below it.
            total = data?.total?.toInt()?.coerceAtLeast(rows.size) ?: rows.size
        }
        // The extra status lookup runs only for MCP pages holding an item whose status still needs
        // resolving: installed, connection required and Unknown, or NotConnected with a blank
        // asset id.
        val items = rows.mapNotNull { product -> product.toMarketSummary(kind, scope) }
            .let { marketItems ->
                if (kind != ExtensionKind.Mcp || marketItems.none {
                        (it.mcpConnectionStatus == McpConnectionStatus.Unknown && it.installed && it.connectionRequired) ||
                            (it.mcpConnectionStatus == McpConnectionStatus.NotConnected && it.connectionRequired && it.assetId.isBlank())
                    }
                ) marketItems else mergeMarketMcpConnectionStatus(marketItems)
            }
        return ExtensionPage(items = items, total = total, hasMore = hasMore)
    }

    private suspend fun resolveMarketMcpDetailConnectionStatus(
        kind: ExtensionKind,
        detail: ExtensionSummary,
        serverAssetId: String?
    ): ExtensionSummary {
        // The detail is returned unchanged unless it is an installed MCP item with Unknown status
        // whose normalized asset id equals a non-null server asset id.
        if (kind != ExtensionKind.Mcp ||
            serverAssetId.normalizedIdentityValue() != detail.assetId.normalizedIdentityValue() ||
            serverAssetId.normalizedIdentityValue() == null ||
            !detail.installed ||
            detail.mcpConnectionStatus != McpConnectionStatus.Unknown
        ) return detail
        // single() throws unless the merge returns exactly one item for the one passed in.
        return mergeMarketMcpConnectionStatus(listOf(detail)).single()
    }

    private suspend fun listAllUserMcpSummaries(): List<ExtensionSummary> {
        val result = mutableListOf<ExtensionSummary>()
        var page = 1
        while (true) {
            val response = mcpApi.listUserMcp(McpUserListUserMcpRequest(
                pageNum = page.toDouble(),
                pageSize = 100.0
            )).getOrThrow()
            ensureSuccess(response.code, response.msg, "MCP 连接状态加载失败")
            val rows = response.data.orEmpty().map { it.toSummary() }
            result += rows
            // The total is raised to at least the rows gathered so far, so a missing or too-small
            // total ends the loop after the current page.
            val total = response.total?.toInt()?.coerceAtLeast(result.size) ?: result.size
            // Stopping on an empty page ends the loop even when the reported total is never
            // reached.
            if (result.size >= total || rows.isEmpty()) break
            page += 1
            // Pages of 100 capped at 100 pages, so an account with more than 10,000 assets fails
            // here rather than looping on a server that keeps reporting a larger total.
            if (page > 100) throw IllegalStateException("MCP 账号资产分页超过安全上限")
        }
        return result
    }

}
