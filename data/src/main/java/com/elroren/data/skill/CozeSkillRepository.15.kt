package com.elroren.data.skill

import com.elroren.api.market_product.MarketProductApi
import com.elroren.api.market_product.ProductCommonProductEntityType
import com.elroren.api.market_product.ProductCommonProductListSource
import com.elroren.api.market_product.ProductCommonSortType
import com.elroren.api.market_product.PublicApiGetProductDetailRequest
import com.elroren.api.market_product.PublicApiGetProductListRequest
import com.elroren.api.market_product.PublicApiProductInfo
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSearchPage
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

class CozeSkillRepository(
    private val marketProductApi: MarketProductApi,
    private val enterpriseIdProvider: () -> String,
) : SkillRepository {
    private val productDetailCache: MutableMap<SkillDetailCacheKey, PublicApiProductInfo> = ConcurrentHashMap()

    /**
     * 请求单个技能的详情：依次尝试各候选请求，返回第一个能映射出详情的结果。
     */
    private suspend fun requestProductDetail(
        productId: String,
        agentId: String? = null,
        onLocalFailure: (phase: String) -> Unit = {},
    ): Result<SkillDetail> {
        // Anything thrown in this block, including from the id check, becomes Result.failure; only
        // CancellationException escapes.
        return try {
            val numericId = productId.requireNumericId("技能商品")
            // A blank enterprise id is sent as null, not as an empty string.
            val enterpriseId = enterpriseIdProvider().takeIf { it.isNotBlank() }
            // The candidates are tried in this order and the first non-null mapping wins, so put
            // narrower entity types after broader requests.
            val requests = listOf(
                PublicApiGetProductDetailRequest(
                    productId = numericId,
                    agentId = agentId,
                ),
                PublicApiGetProductDetailRequest(
                    productId = numericId,
                    enterpriseId = enterpriseId,
                    agentId = agentId,
                ),
                PublicApiGetProductDetailRequest(
                    productId = numericId,
                    entityType = ProductCommonProductEntityType.VibeSkill,
                    enterpriseId = enterpriseId,
                    agentId = agentId,
                ),
                PublicApiGetProductDetailRequest(
                    productId = numericId,
                    entityType = ProductCommonProductEntityType.EnterpriseVibeSkill,
                    enterpriseId = enterpriseId,
                    agentId = agentId,
                ),
                PublicApiGetProductDetailRequest(
                    productId = numericId,
                    entityType = ProductCommonProductEntityType.SkillSet,
                    enterpriseId = enterpriseId,
                    agentId = agentId,
                ),
            )
            // Set only when a response succeeded but mapped to null. Request or API errors leave
            // it false, so onLocalFailure never fires for them.
            var mappingFailed = false
            var detail: SkillDetail? = null
            for (request in requests) {
                // A failing candidate is skipped; cancellation is passed on.
                val candidate = try {
                    val response = marketProductApi.publicGetProductDetail(request).getOrThrow()
                    ensureApiSuccess(response.code, response.message)
                    val mapped = mapDetail(response.data)
                    if (mapped == null) {
                        mappingFailed = true
                    }
                    mapped
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    null
                }
                if (candidate != null) {
                    detail = candidate
                    break
                }
            }
            // The errors from each candidate are discarded, and the caller only sees this generic
            // error.
            if (detail == null) {
                val error = IllegalStateException("技能详情为空")
                if (mappingFailed) {
                    onLocalFailure("mapping")
                }
                throw error
            }
            Result.success(detail)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // Finds a product's store category: first from the detail cache, then from the
    // editor recommendation list, then from each industry category's list.
    private suspend fun lookupStoreProductCategory(productId: String): String {
        // A cached detail whose category name is blank falls through to the list lookups.
        productDetailCache[detailCacheKey(productId)]
            ?.metaInfo
            ?.category
            ?.name
            .orEmpty()
            .takeIf(String::isNotBlank)
            ?.let { return it }
        lookupStoreProductCategoryBySource(
            productId = productId,
            source = ProductCommonProductListSource.EditorRecommend,
        ).takeIf(String::isNotBlank)?.let { return it }
        // This issues one list request per industry category until a match is found. A matching
        // category with a null name does not stop the loop.
        for (category in getIndustryCategories()) {
            if (
                lookupStoreProductCategoryBySource(
                    productId = productId,
                    source = ProductCommonProductListSource.OfficialSelected,
                    industryCategoryId = category.id,
                ).isNotBlank()
            ) {
                category.name?.let { return it }
            }
        }
        // An empty string means no category was found.
        return ""
    }

    /**
     * 搜索商店技能分页。
     */
    private suspend fun searchStoreSkillPage(
        keyword: String,
        cursor: String,
        agentId: String,
    ): SkillSearchPage {
        val pageNumber = searchPageNumber(cursor)
        val response = marketProductApi.publicGetProductList(
            PublicApiGetProductListRequest(
                sortType = ProductCommonSortType.OpSort,
                currPage = pageNumber.toDouble(),
                pageSize = 20.0,
                nameFuzzy = keyword,
                listSource = ProductCommonProductListSource.OfficialSelected,
                entityTypes = listOf(
                    ProductCommonProductEntityType.VibeSkill,
                    ProductCommonProductEntityType.SkillSet,
                ),
                bindCheckAgentId = agentId.takeIf(String::isNotBlank)?.requireNumericId("Agent"),
            ),
        ).getOrThrow().also { response ->
            ensureApiSuccess(response.code, response.message)
        }
        val data = response.data
        // Null data yields an empty page with hasMore false.
        val hasMore = data?.hasMore == true
        return SkillSearchPage(
            skills = data?.products.orEmpty().mapNotNull { product -> mapProduct(product) },
            hasMore = hasMore,
            nextCursor = if (hasMore) (pageNumber + 1).toString() else null,
        )
    }
}
