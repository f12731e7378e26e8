package com.elroren.data.skill

import com.elroren.api.market_product.MarketProductApi
import com.elroren.api.market_product.ProductCommonFirstPartySkillSource
import com.elroren.api.market_product.ProductCommonProductEntityType
import com.elroren.api.market_product.ProductCommonProductListSource
import com.elroren.api.market_product.ProductCommonProductStatus
import com.elroren.api.market_product.ProductCommonSkillSortStrategy
import com.elroren.api.market_product.ProductCommonSkillSource
import com.elroren.api.market_product.ProductCommonSkillSyncStatus
import com.elroren.api.market_product.ProductCommonSortType
import com.elroren.api.market_product.ProductCommonUserSkillScope
import com.elroren.api.market_product.PublicApiGetProductListRequest
import com.elroren.api.market_product.PublicApiGetUserEnabledSkillsRequest
import com.elroren.api.market_product.PublicApiGetUserSkillsRequest
import com.elroren.api.market_product.PublicApiProductInfo
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.domain.skill.SkillSummary
import java.util.concurrent.CancellationException

class CozeSkillRepository(
    private val marketProductApi: MarketProductApi,
) : SkillRepository {

    /**
     * Returns normally only when the skill is found among the agent's synced skills and is not
     * listed; every other outcome throws.
     */
    private suspend fun requireAgentSkillRemovable(
        agentId: String,
        skillId: String,
    ) {
        val safeAgentId = agentId.requireNumericId("Agent")
        val safeSkillId = skillId.requireNumericId("\u6280\u80fd")
        val visitedCursors = mutableSetOf<String>()
        val pageSize = 50L
        var cursor = "0"
        // A repeated cursor ends the paging without a match.
        while (visitedCursors.add(cursor)) {
            val response = marketProductApi.publicGetUserSkills(
                request = PublicApiGetUserSkillsRequest(
                    cursor = cursor,
                    limit = pageSize.toDouble(),
                    agentId = safeAgentId,
                    syncStatus = ProductCommonSkillSyncStatus.Synced,
                    scope = ProductCommonUserSkillScope.Agent,
                    source = ProductCommonFirstPartySkillSource.BaseAgent,
                ),
            ).getOrThrow()
            // getOrThrow covers transport failures; this also rejects a response whose business
            // code reports an error.
            ensureApiSuccess(response.code, response.message)
            val data = response.data
            val skills = data?.skills.orEmpty()
            val matchedSkill = skills.firstOrNull { it.id == safeSkillId }
            if (matchedSkill != null) {
                // Only a created skill with at least one listed product blocks removal; skills
                // from other sources pass even when listed.
                val isListed = matchedSkill.source == ProductCommonSkillSource.Created &&
                    matchedSkill.productInfos.orEmpty().any { it.status == ProductCommonProductStatus.Listed }
                check(!isListed) { "\u6280\u80fd\u5df2\u4e0a\u67b6\uff0c\u6682\u4e0d\u652f\u6301\u5220\u9664\u3002\u9700\u8981\u5148\u5230\u6263\u5b50 Web \u7aef\u5b8c\u6210\u4e0b\u67b6\u540e\u624d\u80fd\u5220\u9664" }
                return
            }
            if (data?.hasMore != true) break
            val next = data.nextCursor
            // A page that claims more results but gives no cursor cannot be continued, so
            // removability stays unknown and this fails rather than guessing.
            if (next.isNullOrBlank()) error("\u6280\u80fd\u5206\u9875\u72b6\u6001\u5f02\u5e38\uff0c\u65e0\u6cd5\u786e\u8ba4\u662f\u5426\u53ef\u5220\u9664")
            cursor = next
        }
        // Reached when the last page or a repeated cursor ends the paging and the skill was never
        // found.
        error("\u672a\u627e\u5230\u6280\u80fd\uff0c\u65e0\u6cd5\u786e\u8ba4\u662f\u5426\u53ef\u5220\u9664")
    }

    private suspend fun getStoreSkillsBySource(
        skillSource: ProductCommonProductListSource,
        limit: Int,
        agentId: String,
    ): List<SkillSummary> {
        val products = mutableListOf<PublicApiProductInfo>()
        var page = 1
        var hasMore = true
        while (hasMore) {
            val response = marketProductApi.publicGetProductList(
                request = PublicApiGetProductListRequest(
                    sortType = ProductCommonSortType.OpSort,
                    page = page.toDouble(),
                    pageSize = limit.coerceAtLeast(1).toDouble(),
                    entityTypes = listOf(
                        ProductCommonProductEntityType.VibeSkill,
                        ProductCommonProductEntityType.SkillSet,
                    ),
                    agentId = agentId.takeIf { !it.isBlank() }?.let { it.requireNumericId("Agent") },
                    productListSource = skillSource,
                ),
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message)
            val pageProducts = response.data?.products.orEmpty()
            products += pageProducts
            // Stopping on an empty page keeps the loop from running forever if the server keeps
            // reporting hasMore without returning products.
            hasMore = response.data?.hasMore == true && pageProducts.isNotEmpty()
            page += 1
        }
        return products
            .mapNotNull { mapProduct(it) }
            .withPackageSkillsFromDetail()
    }

    override suspend fun getRecentEnabledSkills(
        agentId: String,
    ): Result<List<SkillSummary>> {
        return try {
            val response = marketProductApi.publicGetUserEnabledSkills(
                request = PublicApiGetUserEnabledSkillsRequest(
                    sortStrategyCode = ProductCommonSkillSortStrategy.Recent,
                    userSkillSource = ProductCommonFirstPartySkillSource.BaseAgent,
                    agentId = agentId.takeIf { it.isNotBlank() }?.let { it.requireNumericId("Agent") },
                ),
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message)
            Result.success(response.data?.skills.orEmpty().mapNotNull { mapEnabledSkill(it) })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun searchSkills(
        scope: SkillSearchScope,
        keyword: String,
        agentId: String,
    ): Result<List<SkillSummary>> {
        return searchSkillPage(
            scope = scope,
            keyword = keyword,
            agentId = agentId,
        ).map { it.skills }
    }

}
