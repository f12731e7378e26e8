package com.elroren.data.skill

import com.elroren.api.market_product.ProductCommonProductListSource
import com.elroren.api.market_product.PublicApiProductInfo
import com.elroren.data.query.CozeQueryClient
import com.elroren.domain.query.DataQueryNamespace
import com.elroren.domain.query.InfiniteData
import com.elroren.domain.skill.AgentSkillPage
import com.elroren.domain.skill.AgentSkillSyncPage
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillPageData
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSearchPage
import com.elroren.domain.skill.SkillSummary
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class CozeSkillRepository internal constructor(
    private val enterpriseIdProvider: () -> String,
    private val queryClient: CozeQueryClient,
    private val productDetailCache: MutableMap<SkillDetailCacheKey, PublicApiProductInfo>,
    private val pageDataCache: MutableMap<SkillPageCacheKey, SkillCacheEntry<SkillPageData>>,
) : SkillRepository {
    /**
     * Unlike the injected caches, these maps are owned by this instance.
     */
    private val industryCategorySkillsCache =
        mutableMapOf<SkillIndustryCategoryCacheKey, SkillCacheEntry<List<SkillSummary>>>()
    private val userSkillsCache = mutableMapOf<UserSkillCacheKey, SkillCacheEntry<SkillSearchPage>>()
    private val skillDetailCache = mutableMapOf<SkillDetailCacheKey, SkillCacheEntry<SkillDetail>>()

    /**
     * An entry matches on the cache key's product id or on the cached detail's entity id, so
     * either id form of the same skill is found.
     */
    private fun matchesProductDetailForAgent(
        enterpriseId: String,
        agentId: String,
        productId: String,
    ): (Map.Entry<SkillDetailCacheKey, PublicApiProductInfo>) -> Boolean = { (key, productDetail) ->
        key.enterpriseId == enterpriseId &&
            key.agentId == agentId &&
            (
                key.productId == productId ||
                    productDetail.metaInfo?.entityId == productId
            )
    }

    /**
     * Unlike the product-detail matcher, this checks only the cached value's ids, not the key's
     * product id.
     */
    private fun matchesSkillDetailForAgent(
        enterpriseId: String,
        agentId: String,
        productId: String,
    ): (Map.Entry<SkillDetailCacheKey, SkillCacheEntry<SkillDetail>>) -> Boolean = { (key, cachedDetail) ->
        key.enterpriseId == enterpriseId &&
            key.agentId == agentId &&
            (
                cachedDetail.value.entityId == productId ||
                    cachedDetail.value.productId == productId
            )
    }

    private fun matchesPageKeyForAgent(enterpriseId: String, agentId: String): (SkillPageCacheKey) -> Boolean = {
        it.enterpriseId == enterpriseId && it.agentId == agentId
    }

    private fun matchesIndustryKeyForAgent(
        enterpriseId: String,
        agentId: String,
    ): (SkillIndustryCategoryCacheKey) -> Boolean = {
        it.enterpriseId == enterpriseId && it.agentId == agentId
    }

    /**
     * All four namespaces share the agent_skills scope and are keyed by the agent id alone.
     */
    private fun invalidateAgentSkillQueries(agentId: String) {
        queryClient.invalidate(
            AgentSkillsQueryNamespace,
            listOf(agentId),
        )
        queryClient.invalidate(
            ThirdPartyAgentSkillsQueryNamespace,
            listOf(agentId),
        )
        queryClient.invalidate(
            AgentSkillsInfiniteQueryNamespace,
            listOf(agentId),
        )
        queryClient.invalidate(
            ThirdPartyAgentSkillsInfiniteQueryNamespace,
            listOf(agentId),
        )
    }

    /**
     * Only entries for the current enterprise are removed, across all agents. Matching uses the
     * key's product id alone.
     */
    private fun invalidateProductDetail(productId: String) {
        val enterpriseId = enterpriseIdProvider()
        productDetailCache.keys.removeAll {
            it.productId == productId && it.enterpriseId == enterpriseId
        }
        skillDetailCache.keys.removeAll {
            it.productId == productId && it.enterpriseId == enterpriseId
        }
    }

    private fun invalidateSkillLists() {
        pageDataCache.clear()
        industryCategorySkillsCache.clear()
        userSkillsCache.clear()
    }

    /**
     * All list caches are cleared for every enterprise and agent. Detail entries are removed by
     * entity id regardless of enterprise.
     */
    private fun invalidateSkillByEntityId(skillId: String) {
        invalidateSkillLists()
        productDetailCache.entries.removeAll { (_, productDetail) ->
            productDetail.metaInfo?.entityId == skillId
        }
        skillDetailCache.entries.removeAll { (_, cachedDetail) ->
            cachedDetail.value.entityId == skillId
        }
    }

    override suspend fun getSkillPageData(agentId: String): Result<SkillPageData> {
        val key = SkillPageCacheKey(
            agentId = agentId,
            enterpriseId = enterpriseIdProvider(),
        )
        // A stale entry is not removed here. It stays in the map until a later successful load
        // overwrites it, but it is never returned once it is no longer fresh.
        pageDataCache[key]?.let { cachedPageData ->
            if (cachedPageData.isFresh()) {
                return Result.success(cachedPageData.value)
            }
        }

        val result = loadSkillPageData(agentId)
        // Failures are not cached, so the next call retries the load.
        if (result.isSuccess) {
            val pageData = result.getOrThrow()
            pageDataCache[key] = SkillCacheEntry(pageData)
        }
        return result
    }

    private suspend fun loadSkillPageData(
        agentId: String,
    ): Result<SkillPageData> {
        // Cancellation is rethrown rather than wrapped in a failure Result, so a cancelled caller
        // stops instead of receiving a failed page.
        return try {
            Result.success(
                coroutineScope {
                    val editorRecommendDeferred = async {
                        fetchEditorRecommend(agentId)
                    }
                    val categoriesDeferred = async {
                        fetchCategories()
                    }
                    val enterpriseDeferred = async {
                        fetchEnterpriseSkills(agentId)
                    }
                    val installedDeferred = async {
                        fetchInstalledSkills()
                    }

                    // Fall back to the officially selected store skills when there are no editor picks.
                    val editorRecommend = editorRecommendDeferred.await().ifEmpty {
                        // This fallback request starts only after the editor picks have been
                        // awaited and come back empty, so it adds a sequential round trip.
                        getStoreSkillsBySource(
                            source = ProductCommonProductListSource.OfficialSelected,
                            limit = 50,
                            agentId = agentId,
                        )
                    }

                    SkillPageData(
                        editorRecommend = editorRecommend,
                        categories = categoriesDeferred.await(),
                        enterpriseSkills = enterpriseDeferred.await(),
                        installedSkills = installedDeferred.await(),
                        tags = emptyList(),
                    )
                },
            )
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    private companion object {
        private val AgentSkillsQueryNamespace =
            DataQueryNamespace<AgentSkillPage>(scope = "agent_skills", queryType = "query")

        private val ThirdPartyAgentSkillsQueryNamespace = DataQueryNamespace<AgentSkillSyncPage>(
            scope = "agent_skills",
            queryType = "third-party-sync-status",
        )

        private val AgentSkillsInfiniteQueryNamespace = DataQueryNamespace<InfiniteData<String, AgentSkillPage>>(
            scope = "agent_skills",
            queryType = "infinite-query",
        )

        private val ThirdPartyAgentSkillsInfiniteQueryNamespace =
            DataQueryNamespace<InfiniteData<String, AgentSkillSyncPage>>(
                scope = "agent_skills",
                queryType = "infinite-query-sync-status",
            )
    }
}
