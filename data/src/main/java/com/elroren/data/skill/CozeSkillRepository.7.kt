package com.elroren.data.skill

import com.elroren.api.market_product.MarketProductApi
import com.elroren.api.market_product.ProductCommonProductEntityType
import com.elroren.api.market_product.ProductCommonProductListSource
import com.elroren.api.market_product.ProductCommonSkillSubType
import com.elroren.api.market_product.ProductCommonSortType
import com.elroren.api.market_product.PublicApiGetProductListRequest
import com.elroren.api.market_product.PublicApiProductInfo
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSearchPage
import com.elroren.domain.skill.SkillSummary
import java.util.concurrent.CancellationException

class CozeSkillRepository(
    private val marketProductApi: MarketProductApi,
) : SkillRepository {
    private val productDetailCache = mutableMapOf<SkillDetailCacheKey, PublicApiProductInfo>()
    private val skillDetailCache = mutableMapOf<SkillDetailCacheKey, SkillCacheEntry<SkillDetail>>()

    override suspend fun getStoreSkills(limit: Int, agentId: String): Result<List<SkillSummary>> {
        return try {
            Result.success(getStoreSkillsBySource(ProductCommonProductListSource.OfficialSelected, limit, agentId))
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    override suspend fun getDatasetSkillPage(
        cursor: String?,
        limit: Int,
        agentId: String,
    ): Result<SkillSearchPage> {
        return runCatching {
            val currentPage = searchPageNumber(cursor)
            val response =
                marketProductApi.publicGetProductList(
                    PublicApiGetProductListRequest(
                        productListSource = ProductCommonProductListSource.OfficialSelected,
                        sortType = ProductCommonSortType.OpSort,
                        pageNum = currentPage.toDouble(),
                        pageSize = limit.coerceAtLeast(1).toDouble(),
                        productEntityTypeFilter = listOf(ProductCommonProductEntityType.VibeSkill),
                        skillSubType = ProductCommonSkillSubType.Dataset,
                        agentId = agentId.takeIf { it.isNotBlank() }?.requireNumericId("Agent"),
                    ),
                ).getOrThrow()
            ensureApiSuccess(response.code, response.message)
            val payload = response.data
            // A missing payload yields an empty page with hasMore false and no cursor.
            val hasMore = payload?.hasMore == true
            SkillSearchPage(
                skills = payload?.products.orEmpty().mapNotNull { it.mapProduct() },
                hasMore = hasMore,
                nextCursor = if (hasMore) (currentPage + 1).toString() else null,
            )
        }
    }

    /**
     * Ignores freshness, so a stale entry that getSkillDetail would refetch is still returned
     * here.
     */
    override fun getCachedSkillDetail(productId: String, agentId: String): SkillDetail? {
        return skillDetailCache[detailCacheKey(productId, agentId)]
            ?.value
            ?.withCachedIdentity()
    }

    /** 根据商品 ID 获取技能详情。 */
    override suspend fun getSkillDetail(productId: String, agentId: String): Result<SkillDetail> {
        val detailProductId = runCatching { productId.requireNumericId("技能商品") }
            .getOrElse { throwable ->
                reportSkillDetailLocalFailure(throwable, "validation")
                // Non-local return: an invalid product ID ends the call with a failure before any
                // cache lookup or request.
                return Result.failure(throwable)
            }
        val scopedAgentId = runCatching {
            agentId.takeIf { it.isNotBlank() }?.requireNumericId("Agent")
        }.getOrElse { throwable ->
            reportSkillDetailLocalFailure(throwable, "validation")
            return Result.failure(throwable)
        }
        val scopedKey = detailCacheKey(detailProductId, agentId)

        // Only a fresh entry skips the network. A stale one is kept until a successful fetch
        // replaces it.
        skillDetailCache[scopedKey]
            ?.takeIf { it.isFresh() }
            ?.let { return Result.success(it.value.withCachedIdentity()) }

        var detailApiName: String? = null
        return try {
            val detail = requestProductDetail(detailProductId, scopedAgentId) { detailApiName = it }
                .getOrElse {
                    // Cleared so that a failure in the list fallback is not reported under the
                    // detail API's name before the fallback sets its own.
                    detailApiName = null
                    requestProductDetailFromList(detailProductId, scopedAgentId) { detailApiName = it }
                }

            val cachedProduct =
                productDetailCache[scopedKey] ?: productDetailCache[detailCacheKey(detailProductId)]
            val identifiedDetail = detail.mergeCachedDetail(cachedProduct).withCachedIdentity()
            val categoryResolvedDetail = if (identifiedDetail.categoryName.isBlank()) {
                identifiedDetail.copy(categoryName = lookupStoreProductCategory(detailProductId))
            } else {
                identifiedDetail
            }

            Result.success(categoryResolvedDetail.withRating())
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }.onFailure { throwable ->
            detailApiName?.let { reportSkillDetailLocalFailure(throwable, it) }
        }.onSuccess {
            // Only successful results are cached. Failures leave any earlier entry in place.
            skillDetailCache[scopedKey] = SkillCacheEntry(it)
        }
    }

}
