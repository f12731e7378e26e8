package com.elroren.data.skill

import com.elroren.api.market_product.MarketProductApi
import com.elroren.api.market_product.ProductCommonFirstPartySkillSource
import com.elroren.api.market_product.ProductCommonProductEntityType
import com.elroren.api.market_product.ProductCommonProductListSource
import com.elroren.api.market_product.ProductCommonSkillSortStrategy
import com.elroren.api.market_product.ProductCommonSkillSyncStatus
import com.elroren.api.market_product.ProductCommonSortType
import com.elroren.api.market_product.ProductCommonUserSkillScope
import com.elroren.api.market_product.PublicApiGetProductListRequest
import com.elroren.api.market_product.PublicApiGetUserSkillsRequest
import com.elroren.api.market_product.PublicApiListProjectAgentSkillsRequest
import com.elroren.api.market_product.PublicApiProductInfo
import com.elroren.domain.skill.AgentSkill
import com.elroren.domain.skill.AgentSkillPage
import com.elroren.domain.skill.SkillRepository

class CozeSkillRepository(
    private val marketProductApi: MarketProductApi,
) : SkillRepository {
    private companion object {
        private const val MARKET_PRODUCT_PAGE_SIZE = 50
        private const val MARKET_PRODUCT_LOOKUP_PAGES = 4
        private const val AGENT_SKILLS_PAGE_SIZE = 20
    }

    private val productDetailCache = mutableMapOf<SkillDetailCacheKey, PublicApiProductInfo>()

    /**
     * Any exception thrown inside, including from getOrThrow, is returned as a failed Result.
     */
    private suspend fun fetchAgentSkills(
        agentId: String,
        projectId: String,
        isOwner: Boolean,
        cursor: String?,
    ): Result<AgentSkillPage> = runCatching {
        // Owners always use the user-skill listing, even when a project id is given; only
        // non-owners with a non-blank project id get the project listing.
        val scopedToProject = projectId.isNotBlank() && !isOwner

        if (scopedToProject) {
            val projectApiId = projectId.requireNumericId("项目")
            val response = marketProductApi.publicListProjectAgentSkills(
                body = PublicApiListProjectAgentSkillsRequest(
                    projectId = projectApiId,
                    cursor = cursor,
                    includeDrafts = false,
                    firstPartySource = ProductCommonFirstPartySkillSource.BaseAgent,
                ),
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message)

            val agents = response.data?.agents.orEmpty()
            // Only the skills of the agent whose id matches are kept; if no agent matches, the
            // page is empty.
            val skills = agents
                .firstOrNull { it.agentId == agentId }
                ?.skills
                .orEmpty()
                .mapNotNull { it.toAgentSkill(linkedFromAgent = true) }
            return@runCatching AgentSkillPage(
                skills = skills,
                hasMore = !(response.data?.nextCursor).isNullOrBlank(),
                nextCursor = response.data?.nextCursor,
            )
        }

        val response = marketProductApi.publicGetUserSkills(
            PublicApiGetUserSkillsRequest(
                cursor = cursor ?: "0",
                limit = AGENT_SKILLS_PAGE_SIZE.toDouble(),
                sortStrategy = ProductCommonSkillSortStrategy.Recent,
                bizAgentId = agentId.takeIf { it.isNotBlank() }?.requireNumericId("Agent"),
                syncStatus = ProductCommonSkillSyncStatus.Synced,
                userScope = if (agentId.isBlank()) {
                    ProductCommonUserSkillScope.Account
                } else {
                    ProductCommonUserSkillScope.Agent
                },
                firstPartySource = ProductCommonFirstPartySkillSource.BaseAgent,
            ),
        ).getOrThrow()
        ensureApiSuccess(response.code, response.message)

        return@runCatching AgentSkillPage(
            skills = response.data?.skills.orEmpty().mapNotNull { it.toAgentSkill() },
            hasMore = response.data?.hasMore == true,
            nextCursor = response.data?.nextCursor,
        )
    }

    // Scans the first store listing pages for the product, caching every product seen on the way.
    private suspend fun lookupStoreProductCategoryBySource(
        productId: String,
        source: ProductCommonProductListSource,
        industryCategoryId: String?,
    ): String {
        // At most 4 pages of 50 are scanned, so products beyond the first 200 resolve to an empty
        // string.
        for (page in 1..MARKET_PRODUCT_LOOKUP_PAGES) {
            val response = marketProductApi.publicGetProductList(
                body = PublicApiGetProductListRequest(
                    sortType = ProductCommonSortType.OpSort,
                    page = page.toDouble(),
                    pageSize = MARKET_PRODUCT_PAGE_SIZE.toDouble(),
                    listSource = source,
                    industryCategoryId = industryCategoryId?.requireNumericId("分类"),
                    labelEntityTypes = listOf(
                        ProductCommonProductEntityType.VibeSkill,
                        ProductCommonProductEntityType.SkillSet,
                    ),
                ),
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message)

            val products = response.data?.products.orEmpty()
            // Every product on the page is cached, not just the match, and later pages overwrite
            // entries with the same key.
            products.forEach { product ->
                product.metaInfo?.id?.let { id ->
                    productDetailCache[detailCacheKey(id)] = product
                }
            }

            val matchedProduct = products.firstOrNull { it.metaInfo?.id == productId }
            val resolvedCategoryName = matchedProduct?.metaInfo?.category?.name
            if (!resolvedCategoryName.isNullOrBlank()) return resolvedCategoryName

            // A matching product with a missing or blank category name falls back to the requested
            // category id, or to an empty string when none was given.
            if (products.any { it.metaInfo?.id == productId }) {
                return industryCategoryId ?: ""
            }

            // An empty page also stops the scan, even if the server still reports more pages.
            if (response.data?.hasMore != true || products.isEmpty()) return ""
        }
        return ""
    }

}
