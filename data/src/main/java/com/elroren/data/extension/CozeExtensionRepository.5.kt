package com.elroren.data.extension

import com.elroren.api.market_product.MarketProductApi
import com.elroren.api.market_product.ProductCommonProductEntityType
import com.elroren.api.market_product.ProductCommonSortType
import com.elroren.api.market_product.PublicApiGetProductListRequest
import com.elroren.api.market_product.PublicApiListIndustryCategoriesRequest
import com.elroren.domain.extension.ExtensionDetailIdentity
import com.elroren.domain.extension.ExtensionIndustryCategory
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionPage
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary

class CozeExtensionRepository(
    private val marketProductApi: MarketProductApi,
) : ExtensionRepository {

    /**
     * This overload delegates with a default ExtensionDetailIdentity.
     */
    override suspend fun getExtension(
        kind: ExtensionKind,
        id: String,
        scope: ExtensionScope,
        currentAgentId: String?,
    ): Result<ExtensionSummary> = getExtensionInternal(
        kind = kind,
        id = id,
        scope = scope,
        identity = ExtensionDetailIdentity(),
        currentAgentId = currentAgentId,
    )

    override suspend fun getExtension(
        kind: ExtensionKind,
        id: String,
        scope: ExtensionScope,
        identity: ExtensionDetailIdentity,
        currentAgentId: String?,
    ): Result<ExtensionSummary> = getExtensionInternal(
        kind = kind,
        id = id,
        scope = scope,
        identity = identity,
        currentAgentId = currentAgentId,
    )

    override suspend fun listIndustryCategories(
        kind: ExtensionKind,
        scope: ExtensionScope,
    ): Result<List<ExtensionIndustryCategory>> = extensionResult {
        requirePublicPluginCategoryCatalog(kind, scope)
        val response = marketProductApi.publicListIndustryCategories(
            PublicApiListIndustryCategoriesRequest(
                ProductCommonProductEntityType.ExtensionPlugin,
            ),
        )
        // The response status is checked before data is read.
        ensureSuccess(response.code, response.message, "插件分类列表加载失败")
        val seen = mutableSetOf<String>()
        // Ids and names are trimmed, and entries with a blank id or name are skipped. A missing
        // data or category list yields an empty list.
        response.data?.industryCategories
            ?.mapNotNull { category ->
                val id = category.id?.trim()?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                val name = category.name?.trim()?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                // Only the first category with a given id is kept
                if (!seen.add(id)) return@mapNotNull null
                ExtensionIndustryCategory(id = id, name = name)
            }
            .orEmpty()
    }

    override suspend fun listCategoryExtensions(
        kind: ExtensionKind,
        scope: ExtensionScope,
        categoryId: String,
        page: Int,
        size: Int,
        currentAgentId: String?,
    ): Result<ExtensionPage> = extensionResult {
        // The catalog check and the page and size bounds run before any network call.
        requirePublicPluginCategoryCatalog(kind, scope)
        require(page > 0) { "page must be positive" }
        require(size in 1..100) { "size must be between 1 and 100" }
        // A blank category id fails here, before any request is sent.
        val normalizedCategoryId = categoryId.trim().takeIf { it.isNotEmpty() }
            ?: error("分类信息异常")
        val response = marketProductApi.publicGetProductList(
            PublicApiGetProductListRequest(
                sortType = ProductCommonSortType.OpSort,
                page = page.toDouble(),
                size = size.toDouble(),
                isFetchActive = true,
                entityTypeFilter = listOf(ProductCommonProductEntityType.ExtensionPlugin),
                industry = normalizedCategoryId,
                botId = toOptionalAgentId(currentAgentId),
            ),
        )
        ensureSuccess(response.code, response.message, "插件分类数据加载失败")
        val data = response.data
        val items = data?.products.orEmpty()
        // total is never smaller than the raw product count on this page, counted before
        // unmappable items are dropped. For example, total 3 with 5 products gives 5, and missing
        // data gives the product count. hasMore is false unless it is explicitly true.
        ExtensionPage(
            items = items.mapNotNull { info -> info.toMarketSummary(ExtensionKind.Plugin, ExtensionScope.Market) },
            total = data?.total?.toInt()?.coerceAtLeast(items.size) ?: items.size,
            hasMore = data?.hasMore == true,
        )
    }

}
