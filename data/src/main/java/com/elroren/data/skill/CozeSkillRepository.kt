package com.elroren.data.skill

import com.elroren.api.market_product.MarketProductApi
import com.elroren.api.market_product.PublicApiCheckSkillsInstalledRequest
import com.elroren.api.market_product.PublicApiProductInfo
import com.elroren.api.flow_marketplace_interaction.FlowMarketplaceInteractionApi
import com.elroren.api.trade.TradeApi
import com.elroren.data.commerce.CommerceAccountContext
import com.elroren.data.query.CozeQueryClient
import com.elroren.domain.query.DataQueryNamespace
import com.elroren.domain.query.InfiniteData
import com.elroren.domain.query.QueryPolicy
import com.elroren.domain.skill.AgentSkillPage
import com.elroren.domain.skill.AgentSkillSyncPage
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillPageData
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSearchPage
import com.elroren.domain.skill.SkillSummary
import com.elroren.domain.skill.SkillTechnicalReporter
import com.elroren.domain.skill.UserSkillQuery
import java.util.concurrent.CancellationException
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class CozeSkillRepository(
    private val marketProductApi: MarketProductApi,
    private val interactionApi: FlowMarketplaceInteractionApi,
    private val tradeApi: TradeApi,
    private val enterpriseIdProvider: () -> String = { "" },
    private val commerceAccountContextProvider: () -> CommerceAccountContext = {
        CommerceAccountContext()
    },
    queryClient: CozeQueryClient? = null,
    private val technicalReporter: SkillTechnicalReporter = SkillTechnicalReporter.None,
) : SkillRepository {
    private val queryClient = queryClient ?: CozeQueryClient()

    private companion object {
        const val TEN_THOUSAND = 10_000
        const val HUNDRED_MILLION = 100_000_000
        const val SEARCH_PAGE_SIZE = 20.0
        const val COMMON_STORE_PAGE_SIZE = 50.0
        const val DETAIL_FALLBACK_PAGE_SIZE = 50.0
        const val MAX_DETAIL_FALLBACK_PAGES = 4.0
        const val THIRD_PARTY_AGENT_SKILL_PAGE_SIZE = 50
        const val INITIAL_AGENT_SKILLS_CURSOR = ""
        private val AgentSkillsQueryPolicy = QueryPolicy(
            10.toDuration(DurationUnit.MINUTES),
            2.toDuration(DurationUnit.HOURS),
        )
        private val AgentSkillsQueryNamespace = DataQueryNamespace<AgentSkillPage>("agent-skills")
        private val ThirdPartyAgentSkillsQueryNamespace =
            DataQueryNamespace<AgentSkillSyncPage>("third-party-agent-skills")
        private val AgentSkillsInfiniteQueryNamespace =
            DataQueryNamespace<InfiniteData<String, AgentSkillPage>>("agent-skills-infinite")
        private val ThirdPartyAgentSkillsInfiniteQueryNamespace =
            DataQueryNamespace<InfiniteData<String, AgentSkillSyncPage>>(
                "third-party-agent-skills-infinite",
            )
    }

    private val productDetailCache = mutableMapOf<SkillDetailCacheKey, PublicApiProductInfo>()
    private val skillAliasByProductId = mutableMapOf<String, String>()
    private val skillAliasByEntityId = mutableMapOf<String, String>()
    private val skillIsRealByProductId = mutableMapOf<String, Boolean>()
    private val skillIsRealByEntityId = mutableMapOf<String, Boolean>()
    private val pageDataCache = mutableMapOf<SkillPageCacheKey, SkillCacheEntry<SkillPageData>>()
    private val industryCategorySkillsCache =
        mutableMapOf<SkillIndustryCategoryCacheKey, SkillCacheEntry<List<SkillSummary>>>()
    private val userSkillsCache = mutableMapOf<UserSkillCacheKey, SkillCacheEntry<SkillSearchPage>>()
    private val skillSearchCache = mutableMapOf<SkillSearchCacheKey, SkillSearchPage>()
    private val skillDetailCache = mutableMapOf<SkillDetailCacheKey, SkillCacheEntry<SkillDetail>>()
    private val pendingPurchaseProductIds = mutableMapOf<String, String>()

    override suspend fun getInstalledAgentIds(
        skillId: String,
        isSkillPackage: Boolean,
        agentIds: List<String>,
    ): Result<Set<String>> {
        // Cancellation propagates; any other failure becomes a failed Result.
        return try {
            // Blank and repeated agent ids are dropped first; if none remain, the call succeeds
            // with an empty set before any request and before the skill id is checked.
            val requestedAgentIds = agentIds.filter(String::isNotBlank).distinct()
            if (requestedAgentIds.isEmpty()) {
                return Result.success(emptySet())
            }
            // The thrown IllegalArgumentException is caught below and returned as a failed Result,
            // not thrown to the caller.
            require(skillId.isNotBlank()) { "技能状态异常" }
            // The id goes in the skill-set slot for a package and in the skill slot otherwise; the
            // other slot is null.
            val response = marketProductApi.publicCheckSkillsInstalled(
                PublicApiCheckSkillsInstalledRequest(
                    requestedAgentIds,
                    if (isSkillPackage) null else listOf(skillId),
                    if (isSkillPackage) listOf(skillId) else null,
                ),
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message)
            Result.success(
                response.data?.agents.orEmpty()
                    .mapNotNull { (agentId, status) ->
                        val installed = if (isSkillPackage) {
                            // An agent counts only when an entry with this exact id reports
                            // installed == true; a null flag counts as not installed.
                            status.skillSets.orEmpty().any { packageStatus ->
                                packageStatus.skillSetId == skillId &&
                                    packageStatus.installed == true
                            }
                        } else {
                            status.skills.orEmpty().any { skillStatus ->
                                skillStatus.skillId == skillId && skillStatus.installed == true
                            }
                        }
                        // Agents not reported installed are dropped, so the set holds only agents
                        // found in the response.
                        agentId.takeIf { installed }
                    }
                    .toSet(),
            )
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not turned into a failed Result by the
            // catch-all below.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // Clears every cache, pending purchase and the query client, so no data cached for the
    // previous account is served after the switch.
    fun resetForAccountSwitch() {
        productDetailCache.clear()
        skillAliasByProductId.clear()
        skillAliasByEntityId.clear()
        skillIsRealByProductId.clear()
        skillIsRealByEntityId.clear()
        pageDataCache.clear()
        industryCategorySkillsCache.clear()
        userSkillsCache.clear()
        skillSearchCache.clear()
        skillDetailCache.clear()
        pendingPurchaseProductIds.clear()
        queryClient.clear()
    }

    // Keys read the current enterprise id on every call, so entries from different enterprises
    // never share a key; an empty agent id is the default.
    private fun detailCacheKey(
        productId: String,
        agentId: String = "",
    ): SkillDetailCacheKey = SkillDetailCacheKey(
        productId = productId,
        agentId = agentId,
        enterpriseId = enterpriseIdProvider(),
    )

    private fun userSkillCacheKey(query: UserSkillQuery): UserSkillCacheKey = UserSkillCacheKey(
        query = query,
        enterpriseId = enterpriseIdProvider(),
    )

    // Drops the stale detail entries but patches cached lists in place, so list screens keep their
    // data and show the skill as installed.
    private fun markSkillInstalledInCache(
        productId: String,
        agentId: String,
    ) {
        val enterpriseId = enterpriseIdProvider()
        productDetailCache.remove(
            detailCacheKey(
                productId = productId,
                agentId = agentId,
            ),
        )
        // Matching keys are copied into a list first, so the map is updated outside iteration of
        // its key view.
        pageDataCache.keys
            .filter { key -> key.enterpriseId == enterpriseId && key.agentId == agentId }
            .forEach { key ->
                pageDataCache.computeIfPresent(key) { _, entry ->
                    SkillCacheEntry(markInstalled(entry.value, productId))
                }
            }
        industryCategorySkillsCache.keys
            .filter { key -> key.enterpriseId == enterpriseId && key.agentId == agentId }
            .forEach { key ->
                industryCategorySkillsCache.computeIfPresent(key) { _, entry ->
                    SkillCacheEntry(markInstalled(entry.value, productId))
                }
            }
        skillDetailCache.remove(
            detailCacheKey(
                productId = productId,
                agentId = agentId,
            ),
        )
        // Cleared for every query and enterprise, not just the current agent.
        userSkillsCache.clear()
        invalidateAgentSkillQueries(agentId = agentId)
    }

    // Unlike markSkillInstalledInCache, this drops the agent's cached lists entirely instead of
    // patching them; detail entries go only for this skill.
    private fun invalidateAgentSkillState(
        agentId: String,
        skillId: String,
    ) {
        val enterpriseId = enterpriseIdProvider()
        productDetailCache.entries.removeAll { entry ->
            entry.key.enterpriseId == enterpriseId &&
                entry.key.agentId == agentId &&
                entry.key.productId == skillId
        }
        skillDetailCache.entries.removeAll { entry ->
            entry.key.enterpriseId == enterpriseId &&
                entry.key.agentId == agentId &&
                entry.key.productId == skillId
        }
        pageDataCache.keys.removeAll { key ->
            key.enterpriseId == enterpriseId && key.agentId == agentId
        }
        industryCategorySkillsCache.keys.removeAll { key ->
            key.enterpriseId == enterpriseId && key.agentId == agentId
        }
        userSkillsCache.clear()
        invalidateAgentSkillQueries(agentId = agentId)
    }

}
