package com.elroren.data.skill

import com.elroren.api.market_product.MarketProductApi
import com.elroren.api.market_product.ProductCommonProductEntityType
import com.elroren.api.market_product.ProductCommonProductListSource
import com.elroren.api.market_product.ProductCommonProductStatus
import com.elroren.api.market_product.ProductCommonSortType
import com.elroren.api.market_product.PublicApiGetEnterpriseProductListRequest
import com.elroren.api.market_product.PublicApiGetProductListRequest
import com.elroren.api.market_product.PublicApiListIndustryCategoriesRequest
import com.elroren.api.market_product.PublicApiProductInfo
import com.elroren.domain.skill.SkillIndustryCategory
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSearchPage
import com.elroren.domain.skill.SkillSummary
import java.util.concurrent.CancellationException

class CozeSkillRepository(
    private val marketProductApi: MarketProductApi,
    private val enterpriseIdProvider: () -> String
) : SkillRepository {
    private val industryCategorySkillsCache =
        mutableMapOf<SkillIndustryCategoryCacheKey, SkillCacheEntry<List<SkillSummary>>>()

    private suspend fun getEnterpriseSkills(
        keyword: String = "",
        agentId: String = ""
    ): List<SkillSummary> {
        val allSkills = mutableListOf<SkillSummary>()
        var cursor: String? = null

        do {
            val page = searchEnterpriseSkillPage(keyword, cursor, agentId)
            allSkills += page.skills
            // A page that reports more results but comes back empty also ends the loop, so the
            // loop cannot spin forever on the same cursor.
            cursor = page.nextCursor.takeIf { page.hasMore && page.skills.isNotEmpty() }
        } while (cursor != null)

        // Skills are deduplicated by productId, or by id when productId is blank, and the first
        // occurrence wins.
        return allSkills.distinctBy { skill ->
            skill.productId.ifBlank { skill.id }
        }
    }

    private suspend fun searchEnterpriseSkillPage(
        keyword: String,
        cursor: String?,
        agentId: String
    ): SkillSearchPage {
        // When the enterprise id is blank, no request is made.
        val enterpriseId = enterpriseIdProvider().takeIf { it.isNotBlank() }
            ?: return SkillSearchPage(emptyList())
        val pageNum = searchPageNumber(cursor)
        val response = marketProductApi.publicGetEnterpriseProductList(
            PublicApiGetEnterpriseProductListRequest(
                enterpriseId = enterpriseId,
                entityTypes = listOf(ProductCommonProductEntityType.EnterpriseVibeSkill),
                pageNum = pageNum.toDouble(),
                size = CURATED_SKILLS_PAGE_SIZE.toDouble(),
                status = listOf(ProductCommonProductStatus.Listed),
                keyword = keyword.takeIf { it.isNotBlank() },
                botId = agentId.takeIf { it.isNotBlank() }?.let { it.requireNumericId("Agent") }
            )
        ).getOrThrow()
        ensureApiSuccess(response.code, response.message)
        val data = response.data
        val hasMore = data?.hasMore == true
        val skills = data?.products.orEmpty().mapNotNull { product -> mapProduct(product) }
        return SkillSearchPage(
            skills = skills,
            hasMore = hasMore,
            nextCursor = if (hasMore) (pageNum + 1).toString() else null
        )
    }

    internal suspend fun getIndustryCategories(): List<SkillIndustryCategory> {
        val response = marketProductApi.publicListIndustryCategories(
            PublicApiListIndustryCategoriesRequest()
        ).getOrThrow()
        ensureApiSuccess(response.code, response.message)
        return response.data?.industryCategories.orEmpty().mapNotNull { category ->
            mapIndustryCategory(category)
        }
    }

    override suspend fun getStoreSkillsForIndustryCategory(
        categoryId: String,
        limit: Int,
        agentId: String
    ): Result<List<SkillSummary>> {
        // The key includes the enterprise and the limit, so a cached list is never returned for a
        // different enterprise or size.
        val key = SkillIndustryCategoryCacheKey(
            categoryId = categoryId,
            agentId = agentId,
            enterpriseId = enterpriseIdProvider(),
            limit = limit
        )
        // A stale entry is not removed here. It is refetched and then overwritten on success.
        industryCategorySkillsCache[key]
            ?.takeIf { it.isFresh() }
            ?.let { return Result.success(it.value) }

        // Cancellation is rethrown; any other failure is wrapped in the result
        return try {
            Result.success(
                loadStoreSkillsForIndustryCategory(
                    categoryId = categoryId,
                    limit = limit,
                    agentId = agentId
                )
            ).onSuccess { skills ->
                industryCategorySkillsCache[key] = SkillCacheEntry(skills)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    private suspend fun loadStoreSkillsForIndustryCategory(
        categoryId: String,
        limit: Int,
        agentId: String
    ): List<SkillSummary> {
        val collected = mutableListOf<PublicApiProductInfo>()
        var pageNum = 1
        var hasMore = true

        while (hasMore) {
            val response = marketProductApi.publicGetProductList(
                PublicApiGetProductListRequest(
                    entityTypes = listOf(
                        ProductCommonProductEntityType.VibeSkill,
                        ProductCommonProductEntityType.SkillSet
                    ),
                    sortType = ProductCommonSortType.OpSort,
                    pageNum = pageNum.toDouble(),
                    size = limit.coerceAtLeast(1).toDouble(),
                    productListSource = ProductCommonProductListSource.OfficialSelected,
                    industryCategoryId = categoryId.requireNumericId("分类"),
                    botId = agentId.takeIf { it.isNotBlank() }?.let { it.requireNumericId("Agent") }
                )
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message)
            val products = response.data?.products.orEmpty()
            collected += products
            // Paging stops once the limit is reached, the page is empty, or the server reports no
            // more results. For example, with a limit of 10, a first page of 6 with hasMore true
            // leads to a request for page 2.
            hasMore = response.data?.hasMore == true && products.isNotEmpty() && collected.size < limit
            pageNum += 1
        }

        // The last page can push past the limit, so the list is trimmed before mapping. Because
        // mapNotNull drops unmappable products, the result may hold fewer than limit skills.
        val skills = collected
            .take(limit)
            .mapNotNull { product -> mapProduct(product) }
        return skills.withPackageSkillsFromDetail()
    }

}

private const val CURATED_SKILLS_PAGE_SIZE = 20
