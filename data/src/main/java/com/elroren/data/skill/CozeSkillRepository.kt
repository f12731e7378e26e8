/*
 * Implements the skill repository on three remote APIs. The market product API serves store lists,
 * product details, user and agent skills, installs, enable states and environment variables; the
 * interaction API serves ratings; the trade API serves benefits, quota payment and purchase
 * orders. Each call unwraps the API's Result, then ensureApiSuccess turns a nonzero response code
 * into an exception, which the public methods hand back as a failed Result. Reads pass through
 * in-memory maps keyed by the current enterprise id and mostly by agent id, some checked for
 * freshness through SkillCacheEntry, while agent skill pages go through named queries of the query
 * client. Successful writes patch or drop the affected entries and invalidate the agent's queries
 * so the next read reloads, listings record skill aliases and first-party flags that are later
 * merged into details, and resetForAccountSwitch empties all of it.
 */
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
import com.elroren.api.market_product.ProductCommonProductListSource
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import com.elroren.api.market_product.ProductCommonFirstPartySkillSource
import com.elroren.api.market_product.ProductCommonProductEntityType
import com.elroren.api.market_product.ProductCommonSkillSortStrategy
import com.elroren.api.market_product.ProductCommonSkillSyncStatus
import com.elroren.api.market_product.ProductCommonSortType
import com.elroren.api.market_product.ProductCommonUserSkillScope
import com.elroren.api.market_product.PublicApiGetProductListRequest
import com.elroren.api.market_product.PublicApiGetUserSkillsRequest
import com.elroren.api.market_product.PublicApiListProjectAgentSkillsRequest
import com.elroren.domain.skill.AgentSkill
import com.elroren.api.market_product.ProductCommonOpTagType
import com.elroren.api.market_product.ProductCommonSkillEnableStatus
import com.elroren.api.market_product.ProductCommonSkillSubType
import com.elroren.api.market_product.PublicApiSkill
import com.elroren.domain.skill.SkillSource
import com.elroren.api.market_product.ProductCommonProductStatus
import com.elroren.api.market_product.ProductCommonSkillSource
import com.elroren.api.market_product.PublicApiGetUserEnabledSkillsRequest
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.domain.skill.SkillSourceOption
import com.elroren.domain.skill.UserSkillScope
import com.elroren.domain.skill.defaultSkillSourceOptions
import com.elroren.api.market_product.ProductCommonEnvVar
import com.elroren.api.market_product.PublicApiGetSkillEnvVarRequest
import com.elroren.api.market_product.PublicApiSetUserSkillEnvVarRequest
import com.elroren.api.trade.CommonBenefitType
import com.elroren.api.trade.CommonCozeAccountType
import com.elroren.api.trade.SubscriptionPublicGetSubscriptionDetailV2Request
import com.elroren.domain.skill.SkillAuthorization
import com.elroren.domain.skill.SkillEnvironmentVariable
import com.elroren.api.flow_marketplace_interaction.FlowMarketplaceInteractionCommonInteractionItemType
import com.elroren.api.flow_marketplace_interaction.FlowMarketplaceInteractionCommonReactionType
import com.elroren.api.flow_marketplace_interaction.PublicApiDoReactionRequest
import com.elroren.api.market_product.ProductCommonPurchaseMode
import com.elroren.api.market_product.PublicApiProductSKUGroup
import com.elroren.api.market_product.PublicApiSKUInfo
import com.elroren.domain.query.DataQuery
import com.elroren.domain.query.DataQueryKey
import com.elroren.domain.query.InfiniteDataQuery
import com.elroren.domain.query.InfiniteQueryPage
import com.elroren.domain.skill.SkillRating
import kotlin.time.Duration
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import com.elroren.api.market_product.PublicApiSyncAgentSkillsRequest
import com.elroren.domain.skill.AgentSkillSyncStatus
import com.elroren.api.market_product.PublicApiRemoveSkillRequest
import com.elroren.api.market_product.PublicApiSetSkillEnableStatusRequest
import com.elroren.domain.skill.SkillActivationConflict
import com.elroren.domain.skill.SkillActivationResult
import com.elroren.api.market_product.PublicApiInstallSkillRequest
import com.elroren.api.market_product.PublicApiInstallUserSkillToAgentRequest
import com.elroren.api.flow_marketplace_interaction.PublicApiGetItemRatingRequest
import com.elroren.api.trade.BenefitCommonCounter
import com.elroren.api.trade.BenefitConfPublicCommSetConfBenefitRequest
import com.elroren.api.trade.CommonBenefitEntityType
import com.elroren.api.trade.CommonResourceUsageStrategy
import com.elroren.domain.skill.SkillRatingBreakdown
import com.elroren.api.trade.CommonIAPCommonBizParams
import com.elroren.api.trade.CommonPayStatus
import com.elroren.api.trade.CommonScene
import com.elroren.api.trade.OrderGetTradeOrderRequest
import com.elroren.api.trade.OrderPublicEscrowPlaceOrderRequest
import com.elroren.api.trade.OrderPublicIAPEscrowPlaceOrderRequest
import com.elroren.domain.skill.SkillPurchaseChannel
import com.elroren.domain.skill.SkillPurchaseOrderResult
import com.elroren.domain.skill.SkillPurchaseOrderStatus
import kotlin.Result
import com.elroren.api.market_product.PublicApiGetProductDetailRequest
import java.util.concurrent.ConcurrentHashMap
import com.elroren.api.market_product.PublicApiGetEnterpriseProductListRequest
import com.elroren.api.market_product.PublicApiListIndustryCategoriesRequest
import com.elroren.domain.skill.SkillIndustryCategory
import com.elroren.domain.skill.SkillTechnicalEvent
import com.elroren.domain.skill.SkillTechnicalLevel
import com.elroren.domain.skill.reportSafely
import com.elroren.api.market_product.ProductCommonOAuthStatus
import com.elroren.api.market_product.ProductCommonUserEnvVar
import com.elroren.api.market_product.PublicApiIndustryCategory
import com.elroren.api.market_product.PublicApiSkillProductInfo
import com.elroren.domain.skill.SkillOAuthAuthorization
import com.elroren.domain.skill.SkillPackagePaidInfo
import com.elroren.domain.skill.SkillPackageUsagePrice
import com.elroren.domain.skill.SkillQuotaOption
import com.elroren.api.market_product.PublicApiGetProductDetailData
import com.elroren.api.market_product.ProductCommonPublishSource
import com.elroren.api.market_product.PublicApiSkillAgent
import com.elroren.domain.skill.AgentSkillSource
import com.elroren.domain.skill.SkillAgentBinding
import com.elroren.domain.skill.SkillPurchaseOption
import com.elroren.api.market_product.MarketplaceCommonPrice
import com.elroren.api.market_product.PublicApiProductMetaInfo
import com.elroren.domain.skill.SkillPaymentMode
import com.elroren.domain.skill.SkillProductStatus
import com.elroren.api.market_product.ProductCommonConsumerPriceInfo
import com.elroren.api.market_product.ProductCommonSkillRecommendCase
import com.elroren.api.market_product.ProductCommonUnitType
import com.elroren.api.market_product.PublicApiProductOpTag
import com.elroren.api.market_product.PublicApiUserPurchase
import com.elroren.domain.skill.SkillCase
import com.elroren.domain.skill.SkillProductReference
import com.elroren.domain.skill.SkillStorefront
import kotlin.math.round
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import com.elroren.api.trade.CommonAccountStatus
import com.elroren.api.trade.CommonInstanceLimitStatus
import com.elroren.api.trade.CommonUserLevel
import com.elroren.api.trade.SubscriptionUserBasicInfo
import com.elroren.domain.skill.SkillCategorySection

/**
 * enterpriseIdProvider is read for every cache key and many requests, so switching enterprise
 * changes which entries are visible without clearing them. commerceAccountContextProvider is read
 * only by the free-benefit check. technicalReporter receives identity rejections and detail-load
 * failures. The default providers give a blank enterprise id and a blank account id.
 */
class CozeSkillRepository(
    internal val marketProductApi: MarketProductApi,
    private val interactionApi: FlowMarketplaceInteractionApi,
    private val tradeApi: TradeApi,
    private val enterpriseIdProvider: () -> String = { "" },
    private val commerceAccountContextProvider: () -> CommerceAccountContext = {
        CommerceAccountContext(accountId = "")
    },
    queryClient: CozeQueryClient? = null,
    private val technicalReporter: SkillTechnicalReporter = SkillTechnicalReporter.None,
) : SkillRepository {
    // When no client is passed, a private one is created. resetForAccountSwitch clears whichever
    // instance is held here.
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
        // One policy, built from ten minutes and two hours, is used for all four agent-skill query
        // kinds: plain and infinite, own and third-party.
        private val AgentSkillsQueryPolicy = QueryPolicy(
            10.toDuration(DurationUnit.MINUTES),
            2.toDuration(DurationUnit.HOURS),
        )
        // Each namespace separates one query shape. Every key built in this class starts with the
        // agent id, which is the single identity part passed to invalidate when an agent's skills
        // change.
        private val AgentSkillsQueryNamespace = DataQueryNamespace<AgentSkillPage>("agent-skills")
        private val ThirdPartyAgentSkillsQueryNamespace =
            DataQueryNamespace<AgentSkillSyncPage>("third-party-agent-skills")
        private val AgentSkillsInfiniteQueryNamespace =
            DataQueryNamespace<InfiniteData<String, AgentSkillPage>>("agent-skills-infinite")
        private val ThirdPartyAgentSkillsInfiniteQueryNamespace =
            DataQueryNamespace<InfiniteData<String, AgentSkillSyncPage>>(
                "third-party-agent-skills-infinite",
            )
        private const val MARKET_PRODUCT_PAGE_SIZE = 50
        private const val MARKET_PRODUCT_LOOKUP_PAGES = 4
        private const val AGENT_SKILLS_PAGE_SIZE = 20
        val agentSkillsQueryPolicy: QueryPolicy
            get() = AgentSkillsQueryPolicy

        val agentSkillsQueryNamespace: DataQueryNamespace<AgentSkillPage>
            get() = AgentSkillsQueryNamespace

        val thirdPartyAgentSkillsQueryNamespace: DataQueryNamespace<AgentSkillSyncPage>
            get() = ThirdPartyAgentSkillsQueryNamespace

        val agentSkillsInfiniteQueryNamespace: DataQueryNamespace<InfiniteData<String, AgentSkillPage>>
            get() = AgentSkillsInfiniteQueryNamespace

        val thirdPartyAgentSkillsInfiniteQueryNamespace: DataQueryNamespace<InfiniteData<String, AgentSkillSyncPage>>
            get() = ThirdPartyAgentSkillsInfiniteQueryNamespace
    }

    // Raw store products keyed by product, agent and enterprise. mapProduct and the category scan
    // fill it under the agent-less key, and the list fallback fills it under the requested agent
    // key. There is no freshness check; entries leave only through invalidation or reset.
    // getSkillDetail and requireProductListed merge these raw products into details to fill fields
    // the detail mapping left empty.
    private val productDetailCache = mutableMapOf<SkillDetailCacheKey, PublicApiProductInfo>()

    // Alias per store product id. cacheSkillIdentity writes it from user-skill and agent-skill
    // listings, and withCachedIdentity reads it before the entity map.
    private val skillAliasByProductId = mutableMapOf<String, String>()

    // Alias per skill entity id, used when the product map has no alias for a detail.
    private val skillAliasByEntityId = mutableMapOf<String, String>()

    // First-party flag per product id, written only when a listing supplies a non-null flag.
    private val skillIsRealByProductId = mutableMapOf<String, Boolean>()

    // Same flag per entity id, consulted after the product map. A flag missing from both reads as
    // false.
    private val skillIsRealByEntityId = mutableMapOf<String, Boolean>()

    // Skill page data per agent and enterprise, served only while SkillCacheEntry reports it
    // fresh. Installs patch it in place; enabling, removal and purchase invalidation drop it.
    private val pageDataCache = mutableMapOf<SkillPageCacheKey, SkillCacheEntry<SkillPageData>>()

    // Store lists per industry category. The key also carries agent, enterprise and the requested
    // limit, so one category asked with limit 10 and with limit 20 is fetched and stored twice.
    private val industryCategorySkillsCache =
        mutableMapOf<SkillIndustryCategoryCacheKey, SkillCacheEntry<List<SkillSummary>>>()

    // User-skill pages per full query plus enterprise. Any change to an agent's skills clears the
    // whole map, since a page can list skills of several agents.
    private val userSkillsCache = mutableMapOf<UserSkillCacheKey, SkillCacheEntry<SkillSearchPage>>()

    // Search results per scope, trimmed keyword, agent and enterprise, holding every page loaded
    // so far merged into one. It is never checked for freshness, and only resetForAccountSwitch
    // clears it.
    private val skillSearchCache = mutableMapOf<SkillSearchCacheKey, SkillSearchPage>()

    // Mapped details per product, agent and enterprise. getSkillDetail serves fresh entries;
    // getCachedSkillDetail serves them whatever their age.
    private val skillDetailCache = mutableMapOf<SkillDetailCacheKey, SkillCacheEntry<SkillDetail>>()

  // Order id -> product id, so the product's caches can be dropped once the order is paid.
    private val pendingPurchaseProductIds = mutableMapOf<String, String>()

    // For a package, the id goes in the skill-set slot of the request and package statuses are
    // checked; otherwise it goes in the skill slot and skill statuses are checked. Example: agents
    // ["7", "", "7", "9"] are sent as ["7", "9"]; if only agent 9 reports the skill with installed
    // true, the result is {"9"}. An installed flag of null counts as not installed.
    override suspend fun getInstalledAgentIds(
        skillId: String,
        isSkillPackage: Boolean,
        agentIds: List<String>,
    ): Result<Set<String>> {
        // Cancellation propagates; any other failure becomes a failed Result.
        return try {
            val requestedAgentIds = agentIds.filter(String::isNotBlank).distinct()
            // Returning before the skill id check means a blank skill id with no usable agents
            // still succeeds with an empty set, and no request is made.
            if (requestedAgentIds.isEmpty()) {
                return Result.success(emptySet())
            }
            require(skillId.isNotBlank()) { "技能状态异常" }
            val response = marketProductApi.publicCheckSkillsInstalled(
                PublicApiCheckSkillsInstalledRequest(
                    requestedAgentIds,
                    if (isSkillPackage) null else listOf(skillId),
                    if (isSkillPackage) listOf(skillId) else null,
                ),
            ).getOrThrow()
            // A nonzero code becomes an IllegalStateException here, which the catch below turns
            // into a failed Result.
            ensureApiSuccess(response.code, response.message)
            // The response's agent map is destructured per entry into agent id and status. Missing
            // data or a missing agent map gives an empty set.
            Result.success(
                response.data?.agents.orEmpty()
                    .mapNotNull { (agentId, status) ->
                        val installed = if (isSkillPackage) {
                            status.skillSets.orEmpty().any { packageStatus ->
                                packageStatus.skillSetId == skillId &&
                                    packageStatus.installed == true
                            }
                        } else {
                            status.skills.orEmpty().any { skillStatus ->
                                skillStatus.skillId == skillId && skillStatus.installed == true
                            }
                        }
                        agentId.takeIf { installed }
                    }
                    .toSet(),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // Clears every cache map, the pending purchase orders and the query client, so data loaded for
    // the previous account or enterprise is not served afterwards. An order placed before the
    // reset is forgotten, so its later Success status no longer drops the product's caches.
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

    // Builds detail keys with the current enterprise. The blank default agent id is the agent-less
    // slot that store listings write to. Agent-scoped details use the real agent id, so the same
    // product can sit under several keys.
    private fun detailCacheKey(
        productId: String,
        agentId: String = "",
    ): SkillDetailCacheKey = SkillDetailCacheKey(
        productId = productId,
        agentId = agentId,
        enterpriseId = enterpriseIdProvider(),
    )

    // The whole query is part of the key, including cursor, keyword and sources, so each page of
    // each filter is cached on its own.
    private fun userSkillCacheKey(query: UserSkillQuery): UserSkillCacheKey = UserSkillCacheKey(
        query = query,
        enterpriseId = enterpriseIdProvider(),
    )

    // Called after a confirmed install. Lists are patched rather than dropped: every cached page
    // and industry list for this agent in the current enterprise gets installed = true on
    // summaries with this product id, so screen contents survive without a reload. Details for
    // this product and agent are dropped so the next read fetches the new install state.
    // User-skill pages and the agent's queries are invalidated, since they cannot be patched by
    // product id.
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
        // filter copies the matching keys into a new list first, so the map is updated only after
        // iteration over its key view has finished. computeIfPresent then replaces each entry with
        // a new SkillCacheEntry around the patched data.
        pageDataCache.keys
            .filter { key -> key.enterpriseId == enterpriseId && key.agentId == agentId }
            .forEach { key ->
                pageDataCache.computeIfPresent(key) { _, entry ->
                    SkillCacheEntry(entry.value.markInstalled(productId))
                }
            }
        industryCategorySkillsCache.keys
            .filter { key -> key.enterpriseId == enterpriseId && key.agentId == agentId }
            .forEach { key ->
                industryCategorySkillsCache.computeIfPresent(key) { _, entry ->
                    SkillCacheEntry(entry.value.markInstalled(productId))
                }
            }
        // Only the agent-scoped detail key is removed; the agent-less entries written by store
        // listings stay.
        skillDetailCache.remove(
            detailCacheKey(
                productId = productId,
                agentId = agentId,
            ),
        )
        userSkillsCache.clear()
        invalidateAgentSkillQueries(agentId = agentId)
    }

    // Called after enable, disable, remove, upgrade or user-skill install, and drops state instead
    // of patching it. It removes raw and mapped details whose key, product id or entity id equals
    // the given id; all page data and industry lists for the agent in the current enterprise;
    // every user-skill page; and the agent's queries. The id may be a skill entity id or a product
    // id, because both matchers compare it against both.
    private fun invalidateAgentSkillState(
        agentId: String,
        skillId: String,
    ) {
        val enterpriseId = enterpriseIdProvider()
        // removeAll on the entry view removes the matching entries from the map itself.
        productDetailCache.entries.removeAll(
            matchesProductDetailForAgent(enterpriseId, agentId, skillId),
        )
        skillDetailCache.entries.removeAll(
            matchesSkillDetailForAgent(enterpriseId, agentId, skillId),
        )
        pageDataCache.keys.removeAll { key ->
            key.enterpriseId == enterpriseId && key.agentId == agentId
        }
        industryCategorySkillsCache.keys.removeAll { key ->
            key.enterpriseId == enterpriseId && key.agentId == agentId
        }
        userSkillsCache.clear()
        invalidateAgentSkillQueries(agentId = agentId)
    }

    // Predicate for one raw detail entry: same enterprise and agent, and the given id matches
    // either the key's product id or the cached product's entity id. Example: key (product "100",
    // agent "5") holding a product with entity id "900" matches "100" or "900" with agent "5".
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

    // Same rule for mapped details, comparing the id with the detail's entity id and product id
    // instead of with the key.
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

    // Marks the agent's entries in all four agent-skill namespaces, so both own and third-party
    // lists reload after a change.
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

    // Drops raw and mapped details of one product for the current enterprise across all agents.
    // Used after quota or purchase changes, where every agent's view of price and payment mode is
    // affected.
    private fun invalidateProductDetail(productId: String) {
        val enterpriseId = enterpriseIdProvider()
        productDetailCache.keys.removeAll {
            it.productId == productId && it.enterpriseId == enterpriseId
        }
        skillDetailCache.keys.removeAll {
            it.productId == productId && it.enterpriseId == enterpriseId
        }
    }

    // Clears page data, industry lists and user-skill pages for every enterprise and agent. The
    // search cache and the details are left alone.
    private fun invalidateSkillLists() {
        pageDataCache.clear()
        industryCategorySkillsCache.clear()
        userSkillsCache.clear()
    }

    // Used after changes addressed by skill entity id, such as environment variables or removal
    // from the account. Lists are cleared wholesale, and details are matched by entity id across
    // all enterprises and agents, since an entity id alone does not say which product keys hold
    // it.
    private fun invalidateSkillByEntityId(skillId: String) {
        invalidateSkillLists()
        productDetailCache.entries.removeAll { (_, productDetail) ->
            productDetail.metaInfo?.entityId == skillId
        }
        skillDetailCache.entries.removeAll { (_, cachedDetail) ->
            cachedDetail.value.entityId == skillId
        }
    }

    // Cached page data is returned only while fresh. A stale entry is not used as a fallback: a
    // failed reload returns the failure, and only a successful load replaces the entry.
    override suspend fun getSkillPageData(agentId: String): Result<SkillPageData> {
        val key = SkillPageCacheKey(
            agentId = agentId,
            enterpriseId = enterpriseIdProvider(),
        )
        pageDataCache[key]?.let { cachedPageData ->
            if (cachedPageData.isFresh) {
                return Result.success(cachedPageData.value)
            }
        }

        val result = loadSkillPageData(agentId)
        if (result.isSuccess) {
            val pageData = result.getOrThrow()
            pageDataCache[key] = SkillCacheEntry(pageData)
        }
        return result
    }

    // The four sections are started with async inside coroutineScope, so they run concurrently and
    // the call returns only when all have finished. If any section throws, coroutineScope cancels
    // the rest and rethrows, and the catch below turns that into a failed Result; cancellation of
    // the caller itself is rethrown. categorySections is always empty in data built here.
    private suspend fun loadSkillPageData(
        agentId: String,
    ): Result<SkillPageData> {
        return try {
            Result.success(
                coroutineScope {
                    val editorRecommendDeferred = async {
                        fetchEditorRecommendSkills(agentId)
                    }
                    val categoriesDeferred = async {
                        fetchIndustryCategoriesOrEmpty()
                    }
                    val enterpriseDeferred = async {
                        fetchEnterpriseSkills(agentId)
                    }
                    val installedDeferred = async {
                        fetchInstalledSkills()
                    }

                    // Fall back to the officially selected store skills when there are no editor picks.
                    val editorRecommend = editorRecommendDeferred.await().ifEmpty {
                        // Runs once the editor picks have arrived, while the other three loads may
                        // still be running. It loads up to 50 OfficialSelected store skills for
                        // the agent, with package contents filled in.
                        getStoreSkillsBySource(
                            skillSource = ProductCommonProductListSource.OfficialSelected,
                            limit = 50,
                            agentId = agentId,
                        )
                    }

                    SkillPageData(
                        featured = editorRecommend,
                        industryCategories = categoriesDeferred.await(),
                        enterprise = enterpriseDeferred.await(),
                        installed = installedDeferred.await(),
                        categorySections = emptyList(),
                    )
                },
            )
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    // Loads one page of the agent's skills. When a project id is given and the caller does not own
    // the agent, the skills come from the project listing and are marked linkedFromAgent.
    // Otherwise they come from the user-skill listing: 20 per page, most recent first, synced
    // only. Example: projectId "42" with isOwner false takes the project path; projectId "42" with
    // isOwner true, or a blank projectId, takes the user-skill path.
    private suspend fun fetchAgentSkills(
        agentId: String,
        projectId: String,
        isOwner: Boolean,
        cursor: String?,
    ): Result<AgentSkillPage> = runCatching {
        val scopedToProject = projectId.isNotBlank() && !isOwner

        if (scopedToProject) {
            // requireNumericId throws when the project id does not parse as a Long, and
            // runCatching turns that into a failure.
            val projectApiId = projectId.requireNumericId("项目")
            val response = marketProductApi.publicListProjectAgentSkills(
                req = PublicApiListProjectAgentSkillsRequest(
                    projectId = projectApiId,
                    cursor = cursor,
                    ownedAgentsOnly = false,
                    firstPartySkillSource = ProductCommonFirstPartySkillSource.BaseAgent,
                ),
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message)

            val agents = response.data?.agents.orEmpty()
            // The project listing returns several agents and only this agent's entry is used. If
            // the agent is absent from the page, the result has no skills but still reports more
            // pages when the cursor is non-blank.
            val skills = agents
                .firstOrNull { it.agentId == agentId }
                ?.skills
                .orEmpty()
                .mapNotNull { toAgentSkill(it, linkedFromAgent = true) }
            // This path reads no more flag from the response, so a non-blank next cursor is taken
            // to mean more pages.
            return@runCatching AgentSkillPage(
                skills = skills,
                hasMore = !(response.data?.nextCursor).isNullOrBlank(),
                nextCursor = response.data?.nextCursor,
            )
        }

        // A null cursor starts at "0". A blank agent id lists the whole account; otherwise the
        // agent id must be numeric and the scope narrows to that agent.
        val response = marketProductApi.publicGetUserSkills(
            PublicApiGetUserSkillsRequest(
                cursor = cursor ?: "0",
                pageSize = AGENT_SKILLS_PAGE_SIZE.toDouble(),
                sortStrategy = ProductCommonSkillSortStrategy.Recent,
                agentId = agentId.takeIf { it.isNotBlank() }?.requireNumericId("Agent"),
                syncStatus = ProductCommonSkillSyncStatus.Synced,
                scope = if (agentId.isBlank()) {
                    ProductCommonUserSkillScope.Account
                } else {
                    ProductCommonUserSkillScope.Agent
                },
                firstPartySkillSource = ProductCommonFirstPartySkillSource.BaseAgent,
            ),
        ).getOrThrow()
        ensureApiSuccess(response.code, response.message)

        return@runCatching AgentSkillPage(
            skills = response.data?.skills.orEmpty().mapNotNull { toAgentSkill(it) },
            hasMore = response.data?.hasMore == true,
            nextCursor = response.data?.nextCursor,
        )
    }

    // Scans the first store listing pages for the product, caching every product seen on the way.
    private suspend fun lookupStoreProductCategoryBySource(
        productId: String,
        source: ProductCommonProductListSource,
        industryCategoryId: String? = null,
    ): String {
        // At most four pages of 50 are scanned, so only the first 200 products of a source are
        // searched.
        for (page in 1..MARKET_PRODUCT_LOOKUP_PAGES) {
            val response = marketProductApi.publicGetProductList(
                req = PublicApiGetProductListRequest(
                    sortType = ProductCommonSortType.OpSort,
                    pageNum = page.toDouble(),
                    pageSize = MARKET_PRODUCT_PAGE_SIZE.toDouble(),
                    source = source,
                    industryCategoryId = industryCategoryId?.requireNumericId("分类"),
                    entityTypes = listOf(
                        ProductCommonProductEntityType.VibeSkill,
                        ProductCommonProductEntityType.SkillSet,
                    ),
                ),
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message)

            val products = response.data?.products.orEmpty()
            // Every product seen is cached under its agent-less detail key, which later lookups
            // for other products can reuse.
            products.forEach { product ->
                product.metaInfo?.id?.let { id ->
                    productDetailCache[detailCacheKey(id)] = product
                }
            }

            val matchedProduct = products.firstOrNull { it.metaInfo?.id == productId }
            val resolvedCategoryName = matchedProduct?.metaInfo?.category?.name
            if (!resolvedCategoryName.isNullOrBlank()) return resolvedCategoryName

            // The product was found but has no category name. With an industry category id, that
            // id is returned and tells the caller the category matched; without one, an empty
            // string comes back, which the caller reads as not found. Example: found in category
            // "12" without a name returns "12"; found among editor picks without a name returns
            // "".
            if (products.any { it.metaInfo?.id == productId }) {
                return industryCategoryId ?: ""
            }

            // An empty page or a missing more flag ends the scan early with "".
            if (response.data?.hasMore != true || products.isEmpty()) return ""
        }
        return ""
    }

    // Maps a user-owned skill to a summary. The id is the skill entity id, and the product id
    // comes from the matched product info. Text fields prefer the skill's own values and fall back
    // to the matched product. Null is returned when the id or the resulting name is blank.
    internal fun mapEnabledSkill(skill: PublicApiSkill): SkillSummary? {
        val entityId = skill.id.orEmpty()
        val productInfo = skill.productInfos.orEmpty()
        // Prefer the product type matching the skill's source, then fall back to the first product.
        val productInfoMatch = when (skill.source?.let(::toSkillSource)) {
            SkillSource.InstalledFromPublicStore -> productInfo.firstOrNull {
                it.productType == ProductCommonProductEntityType.VibeSkill
            }
            SkillSource.InstalledFromEnterpriseStore -> productInfo.firstOrNull {
                it.productType == ProductCommonProductEntityType.EnterpriseVibeSkill
            }
            // With a null or any other source, the enterprise product is preferred, then the
            // regular one.
            else -> productInfo.firstOrNull {
                it.productType == ProductCommonProductEntityType.EnterpriseVibeSkill
            } ?: productInfo.firstOrNull {
                it.productType == ProductCommonProductEntityType.VibeSkill
            }
        } ?: productInfo.firstOrNull()
        // Only personal and enterprise skill products produce references; other product types are
        // dropped, and a repeated storefront and id pair is kept once.
        val productReferences = productInfo.mapNotNull {
            val productId = it.productId.orEmpty()
            productId.toSkillProductReference(it.productType)
        }.distinctBy {
            it.storefront to it.productId
        }
        val displayName = skill.showName.orEmpty().ifBlank {
            productInfoMatch?.name.orEmpty()
        }
        val userEnvVarsMapper = skill.userEnvVars.toDomainAuthorizationOrNull()
        // Checked after the authorization is mapped but before identity caching, so rejected
        // skills leave no alias or first-party entry.
        if (entityId.isBlank() || displayName.isBlank()) return null
        cacheSkillIdentity(
            alias = skill.alias.orEmpty(),
            isReal = skill.firstPartySourceInfo?.isReal,
            entityId = entityId,
            productIds = productInfo.mapNotNull { it.productId },
        )
        // enabled is true unless the status is explicitly Disabled, so a missing status counts as
        // enabled. free is true unless the matched product is explicitly not free, and also true
        // when no product matched. memberLimitedFree looks at every product, not only the matched
        // one.
        return SkillSummary(
            id = entityId,
            alias = skill.alias.orEmpty(),
            isReal = skill.firstPartySourceInfo?.isReal == true,
            productId = productInfoMatch?.productId.orEmpty(),
            productReferences = productReferences,
            productStatus = productInfoMatch?.status.toDomainStatus(),
            name = displayName,
            description = skill.showDescription.orEmpty().ifBlank {
                productInfoMatch?.description.orEmpty()
            },
            iconUrl = skill.iconUrl.orEmpty().ifBlank {
                productInfoMatch?.iconUrl.orEmpty()
            },
            source = skill.source?.let(::toSkillSource),
            version = skill.versionInfo?.showVersion.orEmpty(),
            installedAgents = skill.installedAgents.orEmpty().mapNotNull { toDomainBinding(it) },
            isDataset = productInfo.any { it.subType == ProductCommonSkillSubType.Dataset },
            enabled = skill.status != ProductCommonSkillEnableStatus.Disabled,
            free = productInfoMatch?.isFree != false,
            memberLimitedFree = productInfo.any {
                it.productOpTag.hasOpTag(ProductCommonOpTagType.MemberLimitedFree)
            },
            canPayByQuota = supportsQuotaPayment(
                productInfoMatch?.isFree,
                productInfoMatch?.skus,
                productInfoMatch?.skuGroup,
            ),
            paymentMode = skill.purchaseInfo.toSkillPaymentMode(),
            needAuth = skill.needAuth == true || userEnvVarsMapper?.requiresConfiguration == true,
            authorization = userEnvVarsMapper,
            hasDraft = skill.isDraft == true,
            expired = skill.purchaseInfo?.subscriptionInfo?.isExpired == true,
            expiresAtSeconds = skill.purchaseInfo
                ?.subscriptionInfo
                ?.expireAt
                ?.toLongOrNull(),
            renewProductId = skill.purchaseInfo?.renewProduct?.productId.orEmpty(),
            renewProductStatus = skill.purchaseInfo?.renewProduct?.status.toDomainStatus(),
        )
    }

    // Fallback for when the detail requests failed. A product already in the raw cache for this
    // agent is mapped without a request. Otherwise up to four pages of 50 official store products
    // are scanned for the id, and a hit is cached under the agent key and mapped. onLocalFailure
    // gets "fallback_exhausted" when nothing is found and "mapping" when the hit cannot be mapped;
    // a cached product that cannot be mapped throws without calling it.
    private suspend fun requestProductDetailFromList(
        productId: String,
        agentId: String? = null,
        onLocalFailure: (String) -> Unit = {},
    ): SkillDetail {
        val requestAgentId = agentId.orEmpty()
        val cacheKey = detailCacheKey(productId, requestAgentId)
        productDetailCache[cacheKey]?.let { cachedProduct ->
            return mapDetail(cachedProduct) ?: throw IllegalStateException("\u6280\u80fd\u8be6\u60c5\u4e3a\u7a7a")
        }

        // Scan up to four pages of the official list for the requested product.
        var currentPage = 1.0
        var hasMore = true
        var matchedProduct: PublicApiProductInfo? = null
        // The loop stops on a match, on the last page, or after page 4. currentPage is a Double
        // because the request takes the page number as one.
        while (hasMore && matchedProduct == null && currentPage <= 4.0) {
            val response = marketProductApi.publicGetProductList(
                PublicApiGetProductListRequest(
                    source = ProductCommonProductListSource.OfficialSelected,
                    sortType = ProductCommonSortType.OpSort,
                    entityTypes = listOf(
                        ProductCommonProductEntityType.VibeSkill,
                        ProductCommonProductEntityType.SkillSet,
                    ),
                    pageNum = currentPage,
                    pageSize = 50.0,
                    currentAgentId = agentId,
                ),
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message)
            val products = response.data?.products.orEmpty()
            matchedProduct = products.firstOrNull { it.metaInfo?.id == productId }
            // An empty page ends the scan even if the response claims more.
            hasMore = response.data?.hasMore == true && products.isNotEmpty()
            currentPage += 1
        }
        val product = matchedProduct ?: run {
            onLocalFailure("fallback_exhausted")
            throw IllegalStateException("\u6280\u80fd\u8be6\u60c5\u4e3a\u7a7a")
        }
        productDetailCache[cacheKey] = product
        return mapDetail(product) ?: run {
            onLocalFailure("mapping")
            throw IllegalStateException("\u6280\u80fd\u8be6\u60c5\u4e3a\u7a7a")
        }
    }

    // Confirms the skill is on the agent and may be removed, paging the agent's synced skills 50
    // at a time from cursor "0". A match returns normally unless the skill was created by the user
    // and has a listed store product; then check throws with a message to delist it first. A page
    // with more results but no next cursor throws, and running out of pages without a match throws
    // a not-found error, so every path without a match fails.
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
                req = PublicApiGetUserSkillsRequest(
                    cursor = cursor,
                    pageSize = pageSize.toDouble(),
                    agentId = safeAgentId,
                    syncStatus = ProductCommonSkillSyncStatus.Synced,
                    scope = ProductCommonUserSkillScope.Agent,
                    firstPartySkillSource = ProductCommonFirstPartySkillSource.BaseAgent,
                ),
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message)
            val data = response.data
            val skills = data?.skills.orEmpty()
            val matchedSkill = skills.firstOrNull { it.id == safeSkillId }
            if (matchedSkill != null) {
                // Skills installed from a store can be removed even when their product is listed;
                // only the user's own listed creations are blocked.
                val isListed = matchedSkill.source == ProductCommonSkillSource.Created &&
                    matchedSkill.productInfos.orEmpty().any { it.status == ProductCommonProductStatus.Listed }
                check(!isListed) { "\u6280\u80fd\u5df2\u4e0a\u67b6\uff0c\u6682\u4e0d\u652f\u6301\u5220\u9664\u3002\u9700\u8981\u5148\u5230\u6263\u5b50 Web \u7aef\u5b8c\u6210\u4e0b\u67b6\u540e\u624d\u80fd\u5220\u9664" }
                return
            }
            if (data?.hasMore != true) break
            val next = data.nextCursor
            if (next.isNullOrBlank()) error("\u6280\u80fd\u5206\u9875\u72b6\u6001\u5f02\u5e38\uff0c\u65e0\u6cd5\u786e\u8ba4\u662f\u5426\u53ef\u5220\u9664")
            cursor = next
        }
        // Reached when paging ends without a match, including after a cursor repeats.
        error("\u672a\u627e\u5230\u6280\u80fd\uff0c\u65e0\u6cd5\u786e\u8ba4\u662f\u5426\u53ef\u5220\u9664")
    }

    // Collects store products of one list source until limit products are gathered or the source
    // runs out, then maps them and fills package contents; errors are thrown, not wrapped. The
    // page size equals the limit, so one page normally suffices. Example: limit 50 with a first
    // page of 50 stops after one request. Limit 0 still sends page size 1, stops because 1 is not
    // below 0, and take(0) yields an empty list.
    internal suspend fun getStoreSkillsBySource(
        skillSource: ProductCommonProductListSource,
        limit: Int,
        agentId: String,
    ): List<SkillSummary> {
        val products = mutableListOf<PublicApiProductInfo>()
        var page = 1
        var hasMore = true
        while (hasMore) {
            val response = marketProductApi.publicGetProductList(
                req = PublicApiGetProductListRequest(
                    sortType = ProductCommonSortType.OpSort,
                    pageNum = page.toDouble(),
                    pageSize = limit.coerceAtLeast(1).toDouble(),
                    entityTypes = listOf(
                        ProductCommonProductEntityType.VibeSkill,
                        ProductCommonProductEntityType.SkillSet,
                    ),
                    currentAgentId = agentId.takeIf { !it.isBlank() }?.let { it.requireNumericId("Agent") },
                    source = skillSource,
                ),
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message)
            val pageProducts = response.data?.products.orEmpty()
            products += pageProducts
            // Stops on no more pages, an empty page or a full collection; page 2 is requested only
            // when page 1 returned fewer than limit products.
            hasMore = response.data?.hasMore == true && pageProducts.isNotEmpty() && products.size < limit
            page += 1
        }
        // take trims the collection to the limit before mapping. Products that mapProduct rejects
        // are dropped after trimming, so the list can be shorter than limit.
        return products
            .take(limit)
            .mapNotNull { mapProduct(it) }
            .withPackageSkillsFromDetail()
    }

    // Not cached. Each call asks for the recently enabled skills of the agent, or of the account
    // when the agent id is blank, and maps them like user skills.
    override suspend fun getRecentEnabledSkills(
        agentId: String,
    ): Result<List<SkillSummary>> {
        return try {
            val response = marketProductApi.publicGetUserEnabledSkills(
                req = PublicApiGetUserEnabledSkillsRequest(
                    sortStrategy = ProductCommonSkillSortStrategy.Recent,
                    firstPartySkillSource = ProductCommonFirstPartySkillSource.BaseAgent,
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

    // Returns only the skills of the page that searchSkillPage loads, without its paging state.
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

    // Store and enterprise searches use page-number cursors; Mine searches the whole account with
    // the user-skill cursor and ignores agentId. The returned Result holds only the page just
    // loaded, while the search cache keeps every page merged. Example: page 1 returns [a, b] and
    // page 2 returns [b, c]; the caller gets [b, c], while the cache holds [a, b, c] with page 2's
    // more flag and cursor.
    override suspend fun searchSkillPage(
        scope: SkillSearchScope,
        keyword: String,
        cursor: String?,
        agentId: String,
    ): Result<SkillSearchPage> {
        val page = try {
            when (scope) {
                SkillSearchScope.Store -> searchStoreSkillPage(keyword, cursor, agentId)
                SkillSearchScope.Enterprise -> searchEnterpriseSkillPage(keyword, cursor, agentId)
                SkillSearchScope.Mine -> searchMySkillPage(
                    keyword = keyword,
                    cursor = cursor,
                    scope = UserSkillScope.Account,
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return Result.failure(e)
        }
        // Reached only on success, so a failed page leaves the cached merge untouched.
        val cacheKey = skillSearchCacheKey(scope, keyword, agentId)
        // Later pages are appended to the cached ones, dropping skills already seen.
        val cachedPage = if (cursor.isNullOrBlank() || cursor == getCacheFirstPageCursor(scope)) {
            page
        } else {
            // distinctBy keeps the first occurrence, so a skill already seen on an earlier page
            // keeps its earlier version.
            val existingSkills = skillSearchCache[cacheKey]?.skills.orEmpty()
            page.copy(skills = (existingSkills + page.skills).distinctBy { it.id })
        }
        skillSearchCache[cacheKey] = cachedPage
        return Result.success(page)
    }

    // Returns the pages merged by searchSkillPage. It is null until a page for that scope, trimmed
    // keyword and agent has loaded in the current enterprise.
    override fun getCachedSkillSearchPage(
        scope: SkillSearchScope,
        keyword: String,
        agentId: String,
    ): SkillSearchPage? {
        return skillSearchCache[skillSearchCacheKey(scope, keyword, agentId)]
    }

    private fun skillSearchCacheKey(
        scope: SkillSearchScope,
        keyword: String,
        agentId: String,
    ): SkillSearchCacheKey {
        return SkillSearchCacheKey(
            scope = scope,
            keyword = keyword.trim(),
            agentId = agentId,
            enterpriseId = enterpriseIdProvider(),
        )
    }

    // The first-page cursor depends on scope. Mine passes the user-skill cursor, whose first value
    // is "0"; store and enterprise cursors are page numbers starting at 1.
    private fun getCacheFirstPageCursor(scope: SkillSearchScope): String {
        return if (scope == SkillSearchScope.Mine) "0" else "1"
    }

    // A fresh cached page is returned before the arguments are checked. An Agent-scoped query
    // without an agent id fails without a request. Other failures pass through, and only
    // successful pages are stored.
    override suspend fun getUserSkills(query: UserSkillQuery): Result<SkillSearchPage> {
        val cacheKey = userSkillCacheKey(query)
        userSkillsCache[cacheKey]?.takeIf { it.isFresh }?.let {
            return Result.success(it.value)
        }
        if (query.scope == UserSkillScope.Agent && query.agentId.isNullOrBlank()) {
            return Result.failure(IllegalArgumentException("请选择 Agent"))
        }
        val page = try {
            searchMySkillPage(
                keyword = query.keyword,
                cursor = query.cursor,
                agentId = query.agentId,
                sources = query.sources,
                scope = query.scope,
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return Result.failure(e)
        }
        userSkillsCache[cacheKey] = SkillCacheEntry(page)
        return Result.success(page)
    }

    // The first runCatching guards the call itself; the second unwraps its Result and maps the
    // options. Options without a source are dropped, a blank label takes the source's own label,
    // repeated sources keep the first, and an empty outcome becomes defaultSkillSourceOptions.
    // Example: [(Created, ""), (Created, "Mine"), (null, "X")] gives one Created option labelled
    // with Created's own label.
    override suspend fun getSkillSourceOptions(): Result<List<SkillSourceOption>> {
        val response = runCatching {
            marketProductApi.publicGetSkillSourceOptions()
        }.getOrElse { return Result.failure(it) }
        return runCatching {
            val body = response.getOrThrow()
            ensureApiSuccess(body.code, body.message)
            body.data?.options.orEmpty()
                .mapNotNull { option ->
                    val source = option.source?.let(::toSkillSource) ?: return@mapNotNull null
                    SkillSourceOption(
                        source = source,
                        label = option.showName.orEmpty().ifBlank { source.label },
                    )
                }
                .distinctBy { it.source }
                .ifEmpty { defaultSkillSourceOptions }
        }
    }

    // Loads OfficialSelected store skills through getStoreSkillsBySource, wrapping errors and
    // rethrowing cancellation.
    override suspend fun getStoreSkills(limit: Int, agentId: String): Result<List<SkillSummary>> {
        return try {
            Result.success(getStoreSkillsBySource(ProductCommonProductListSource.OfficialSelected, limit, agentId))
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    // The cursor is a page number string: null means page 1, and anything that is not a positive
    // integer fails. Only personal skills of the Dataset subtype are listed, limit per page, and
    // the next cursor is the following page number while more exist. Example: cursor "3" requests
    // page 3 and returns "4" when more exist, else null. Results are not cached and package
    // contents are not filled.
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
                        source = ProductCommonProductListSource.OfficialSelected,
                        sortType = ProductCommonSortType.OpSort,
                        pageNum = currentPage.toDouble(),
                        pageSize = limit.coerceAtLeast(1).toDouble(),
                        entityTypes = listOf(ProductCommonProductEntityType.VibeSkill),
                        skillSubType = ProductCommonSkillSubType.Dataset,
                        currentAgentId = agentId.takeIf { it.isNotBlank() }?.requireNumericId("Agent"),
                    ),
                ).getOrThrow()
            ensureApiSuccess(response.code, response.message)
            val payload = response.data
            val hasMore = payload?.hasMore == true
            SkillSearchPage(
                skills = payload?.products.orEmpty().mapNotNull { mapProduct(it) },
                hasMore = hasMore,
                nextCursor = if (hasMore) (currentPage + 1).toString() else null,
            )
        }
    }

    // Returns the stored detail regardless of freshness, with alias and first-party flag refilled
    // from the identity maps.
    override fun getCachedSkillDetail(productId: String, agentId: String): SkillDetail? {
        return skillDetailCache[detailCacheKey(productId, agentId)]
            ?.value
            ?.withCachedIdentity()
    }

    /** 根据商品 ID 获取技能详情。 */
    override suspend fun getSkillDetail(productId: String, agentId: String): Result<SkillDetail> {
        // Steps: validate the product id and agent id, reporting "validation" failures; return a
        // fresh cached detail if there is one; otherwise try the detail endpoint candidates, then
        // the store-list scan. The result is merged with the raw cached product, given its
        // identity, has a blank category resolved by scanning store lists, and gets its ratings. A
        // success is cached under the agent-scoped key.
        val detailProductId = runCatching { productId.requireNumericId("技能商品") }
            .getOrElse { throwable ->
                reportSkillDetailLocalFailure(throwable, "validation")
                return Result.failure(throwable)
            }
        val scopedAgentId = runCatching {
            agentId.takeIf { it.isNotBlank() }?.requireNumericId("Agent")
        }.getOrElse { throwable ->
            reportSkillDetailLocalFailure(throwable, "validation")
            return Result.failure(throwable)
        }
        // The same key indexes the mapped detail cache and the raw product cache. With a blank
        // agent id it is the agent-less slot that store listings write raw products to.
        val scopedKey = detailCacheKey(detailProductId, agentId)

        skillDetailCache[scopedKey]
            ?.takeIf { it.isFresh }
            ?.let { return Result.success(it.value.withCachedIdentity()) }

        // Set by the lookups' callbacks to the phase that failed locally. It is reset before the
        // list fallback, so only the fallback's phase counts; while it is null, a failure is
        // returned without a report.
        var detailApiName: String? = null
        return try {
            // requestProductDetail returns a Result, so its failure is handled by getOrElse. The
            // list fallback throws instead, and its error lands in the catch below.
            val detail = requestProductDetail(detailProductId, scopedAgentId) { detailApiName = it }
                .getOrElse {
                    detailApiName = null
                    requestProductDetailFromList(detailProductId, scopedAgentId) { detailApiName = it }
                }

            // The raw product may come from the list fallback, which caches it under the agent
            // key, or from an earlier store listing under the agent-less key; the agent key is
            // tried first.
            val cachedProduct =
                productDetailCache[scopedKey] ?: productDetailCache[detailCacheKey(detailProductId)]
            val identifiedDetail = detail.mergeCachedDetail(cachedProduct).withCachedIdentity()
            // The category lookup can send many list requests, and any request error there fails
            // the whole call even though a detail was found.
            val categoryResolvedDetail = if (identifiedDetail.categoryName.isBlank()) {
                identifiedDetail.copy(categoryName = lookupStoreProductCategory(detailProductId))
            } else {
                identifiedDetail
            }

            // withRating ignores rating errors, so a rating failure still returns the detail, just
            // without rating fields.
            Result.success(categoryResolvedDetail.withRating())
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }.onFailure { throwable ->
            detailApiName?.let { reportSkillDetailLocalFailure(throwable, it) }
        }.onSuccess {
            // Runs only for a success, so a failed load never overwrites a cached detail.
            skillDetailCache[scopedKey] = SkillCacheEntry(it)
        }
    }

    // Decides whether the free Skill API quota can be used. The account must have an id or be an
    // organization. The subscription detail is requested for that benefit, with the account type
    // taken from the organization flag. The answer is true only when the account is not overdue
    // and the benefit counter allows use. Example: strategy ByQuota with total 3 and no overdue
    // instance gives true; total 0.5 gives false.
    override suspend fun getSkillApiFreeBenefitAvailable(): Result<Boolean> {
        return try {
            val accountContext = commerceAccountContextProvider()
                ?: error("Benefit account context is unavailable")
            // A blank id is accepted for organizations; it is then left out of the request.
            require(
                accountContext.accountId.isNotBlank() || accountContext.isOrganization
            ) {
                "Benefit account id is blank"
            }

            val response = tradeApi.publicGetSubscriptionDetailV2(
                req = SubscriptionPublicGetSubscriptionDetailV2Request(
                    benefitTypes = listOf(CommonBenefitType.SkillAPIFreeQuota),
                    cozeAccountId = accountContext.accountId.takeIf { it.isNotBlank() },
                    cozeAccountType = if (accountContext.isOrganization) {
                        CommonCozeAccountType.Organization
                    } else {
                        CommonCozeAccountType.Personal
                    },
                    forceGetBenefit = true,
                    enterpriseId = accountContext.enterpriseId.takeIf { it.isNotBlank() }
                )
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message)
            val data = response.data
            // Missing response data counts as not overdue, and a missing counter counts as
            // unavailable.
            val hasOverdueBenefit = data?.userBasicInfo.isSkillApiFreeBenefitOverdue()
            val benefit = data?.benefitTypeInfos?.get(CommonBenefitType.SkillAPIFreeQuota)
            Result.success(!hasOverdueBenefit && benefit.isSkillApiFreeBenefitAvailable())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // Works out what must be configured before an install, using the product detail loaded without
    // an agent. If the detail carries no usable authorization and the skill needs no auth, an
    // empty authorization is returned. Otherwise the environment variables are fetched by the
    // detail's entity id, or by the given skill id when that is blank.
    override suspend fun getSkillInstallationAuthorization(
        productId: String,
        skillId: String
    ): Result<SkillAuthorization> {
        return try {
            val detail = requestProductDetail(requireNumericId(productId, "技能商品")).getOrThrow()
            // An existing authorization is dropped when auth is needed but no configuration is required
            val existingAuthorization = detail.authorization?.takeIf {
                it.requiresConfiguration || !detail.needAuth
            }
            Result.success(
                when {
                    existingAuthorization != null -> existingAuthorization
                    !detail.needAuth -> SkillAuthorization()
                    else -> getSkillAuthorization(detail.entityId.ifBlank { skillId }).getOrThrow()
                }
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // A response without environment variables maps to an empty authorization marked not already
    // configured.
    override suspend fun getSkillAuthorization(skillId: String): Result<SkillAuthorization> {
        return try {
            val response = marketProductApi.publicGetSkillEnvVar(
                PublicApiGetSkillEnvVarRequest(skillId = requireNumericId(skillId, "技能"))
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message)
            Result.success(response.data?.userEnvVars.toDomainAuthorization())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // Saves all given variables in one request. Blank ids and tips are sent as null; keys and
    // values are sent as given. On success, every list and every detail carrying this entity id is
    // dropped, so the next read shows the new configuration state.
    override suspend fun setSkillEnvironmentVariables(
        skillId: String,
        variables: List<SkillEnvironmentVariable>
    ): Result<Unit> {
        val result = try {
            val response = marketProductApi.publicSetUserSkillEnvVar(
                PublicApiSetUserSkillEnvVarRequest(
                    skillId = requireNumericId(skillId, "技能"),
                    vars = variables.map { item ->
                        ProductCommonEnvVar(
                            id = item.id.takeIf { it.isNotBlank() },
                            key = item.key,
                            value = item.value,
                            tip = item.tip.takeIf { it.isNotBlank() }
                        )
                    }
                )
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message)
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        if (result.isSuccess) {
            invalidateSkillByEntityId(skillId)
        }
        return result
    }

    // Checks the product id and that the score is on the 1 to 5 scale, sends a rating reaction,
    // then reads the product's rating back. The returned rating is the server's aggregate after
    // the submission, not just the given score. A failure at any step, including the read-back, is
    // the call's failure.
    override suspend fun submitSkillRating(
        productId: String,
        score: Int,
    ): Result<SkillRating> {
        return runCatching {
            require(productId.isNotBlank()) { "\u6280\u80fd\u72b6\u6001\u5f02\u5e38" }
            require(score in 1..5) { "\u8bc4\u5206\u5fc5\u987b\u5728 1 \u5230 5 \u661f\u4e4b\u95f4" }
            val numericProductId = productId.requireNumericId("\u6280\u80fd\u5546\u54c1")
            val response = interactionApi.publicDoReaction(
                PublicApiDoReactionRequest(
                    numericProductId,
                    FlowMarketplaceInteractionCommonInteractionItemType.Product,
                    FlowMarketplaceInteractionCommonReactionType.Rating,
                    ratingScore = score.toDouble(),
                ),
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message, "\u8bc4\u5206\u5931\u8d25")
            // getSkillRating checks the id again; its failure fails the whole submission.
            getSkillRating(numericProductId).getOrThrow()
        }.onSuccess { rating ->
            // Update the cached details of this product for the current enterprise with the new rating.
            val enterpriseId = enterpriseIdProvider()
            // Mapped details are patched, not dropped, for every agent in the current enterprise,
            // matched by the id as passed. Page and list caches are not touched.
            skillDetailCache.keys
                .filter { key -> key.productId == productId && key.enterpriseId == enterpriseId }
                .forEach { key ->
                    val entry = skillDetailCache[key] ?: return@forEach
                    // The replacement entry gets a fresh storedAt, so the patched detail counts
                    // as newly cached.
                    skillDetailCache[key] = SkillCacheEntry(
                        entry.value.copy(
                            ratingScore = rating.score,
                            ratingCount = rating.count,
                            ratingBreakdown = rating.breakdown,
                            userRatingScore = rating.userScore,
                        ),
                    )
                }
        }
    }

    // One cached query per agent, project, owner flag, cursor and enterprise; a null cursor shares
    // the key of the empty cursor. The fetcher uses getOrThrow, so a failed load reaches the query
    // client as an exception.
    override fun getAgentSkillsQuery(
        agentId: String,
        projectId: String,
        isOwner: Boolean,
        cursor: String?,
    ): DataQuery<AgentSkillPage> {
        return queryClient.query(
            key = DataQueryKey(
                namespace = AgentSkillsQueryNamespace,
                identityParts = listOf(
                    agentId,
                    projectId,
                    isOwner.toString(),
                    cursor.orEmpty(),
                    enterpriseIdProvider(),
                ),
            ),
            policy = AgentSkillsQueryPolicy,
        ) {
            fetchAgentSkills(agentId, projectId, isOwner, cursor).getOrThrow()
        }
    }

    // The same data loaded as an infinite list. The first page param is the empty string, which
    // the fetcher turns into a null cursor, so the first request sends "0" on the user-skill path
    // and no cursor on the project path. Paging ends when a page reports no more or gives a blank
    // next cursor.
    override fun getAgentSkillsInfiniteQuery(
        agentId: String,
        projectId: String,
        isOwner: Boolean,
    ): InfiniteDataQuery<String, AgentSkillPage> {
        return queryClient.infiniteQuery(
            key = DataQueryKey(
                namespace = AgentSkillsInfiniteQueryNamespace,
                identityParts = listOf(
                    agentId,
                    projectId,
                    isOwner.toString(),
                    enterpriseIdProvider(),
                ),
            ),
            initialPageParam = "",
            policy = AgentSkillsQueryPolicy,
        ) { cursor ->
            val page = fetchAgentSkills(
                agentId = agentId,
                projectId = projectId,
                isOwner = isOwner,
                cursor = cursor?.takeIf { it.isNotEmpty() },
            ).getOrThrow()
            InfiniteQueryPage(
                data = page,
                nextPageParam = page.nextCursor?.takeIf { page.hasMore && it.isNotBlank() },
            )
        }
    }

    // Calls refresh on the same keyed query as getAgentSkillsQuery. A null value from refresh
    // becomes a failure.
    override suspend fun getAgentSkills(
        agentId: String,
        projectId: String,
        isOwner: Boolean,
        cursor: String?,
    ): Result<AgentSkillPage> {
        return getAgentSkillsQuery(
            agentId = agentId,
            projectId = projectId,
            isOwner = isOwner,
            cursor = cursor,
        ).refresh().mapCatching { checkNotNull(it) { "技能列表加载失败" } }
    }

    // Records alias and first-party flag for the skill's entity id and each of its product ids. A
    // blank alias or a null flag writes nothing, so a later listing without these fields does not
    // erase values learned earlier. Blank product ids are skipped.
    private fun cacheSkillIdentity(
        alias: String,
        isReal: Boolean?,
        entityId: String,
        productIds: List<String>,
    ) {
        if (alias.isNotBlank()) {
            skillAliasByEntityId[entityId] = alias
            productIds.filter { it.isNotBlank() }.forEach { productId ->
                skillAliasByProductId[productId] = alias
            }
        }
        if (entityId.isNotBlank() && isReal != null) {
            skillIsRealByEntityId[entityId] = isReal
        }
        if (isReal != null) {
            productIds.filter { it.isNotBlank() }.forEach { productId ->
                skillIsRealByProductId[productId] = isReal
            }
        }
    }

    // Subscription SKUs. When the SKU group lists any non-renewing or auto-renewing SKUs, those
    // are used, non-renewing first. Otherwise every flat SKU whose purchase mode is not UsageBased
    // is used, including SKUs with no mode. Example: a group with both lists empty falls back to
    // the flat list.
    private fun resolveSubscriptionSkus(
        skus: List<PublicApiSKUInfo>?,
        skuGroup: PublicApiProductSKUGroup?,
    ): List<PublicApiSKUInfo> {
        val grouped =
            skuGroup?.let { group ->
                (group.nonRenewSkus ?: emptyList()) + (group.autoRenewSkus ?: emptyList())
            }
                .orEmpty()
        if (grouped.isNotEmpty()) {
            return grouped
        }
        return skus.orEmpty().filter { sku ->
            sku.purchaseMode != ProductCommonPurchaseMode.UsageBased
        }
    }

    // Usage-based SKUs: the group's usage list when it is non-empty, else the flat SKUs marked
    // UsageBased. A SKU with no mode never counts as usage-based.
    private fun resolveUsageSkus(
        skus: List<PublicApiSKUInfo>?,
        skuGroup: PublicApiProductSKUGroup?,
    ): List<PublicApiSKUInfo> {
        val grouped = skuGroup?.usageBasedSkus.orEmpty()
        if (grouped.isNotEmpty()) {
            return grouped
        }
        return skus.orEmpty().filter { sku ->
            sku.purchaseMode == ProductCommonPurchaseMode.UsageBased
        }
    }

  // Blank and repeated skill ids are removed, and an empty remainder fails before any request; all
  // ids must be numeric. On success the user-skill pages and the agent's queries are invalidated,
  // while page data and details stay.
  override suspend fun syncThirdPartyAgentSkills(agentId: String, skillIds: List<String>): Result<Unit> = runCatching {
    val normalizedSkillIds = skillIds.filter { it.isNotBlank() }.distinct()
    require(normalizedSkillIds.isNotEmpty()) { "请选择要同步的技能" }
    val response = marketProductApi.publicSyncAgentSkills(
      PublicApiSyncAgentSkillsRequest(
        agentId = agentId.requireNumericId(label = "Agent"),
        skillIds = normalizedSkillIds.map { skillId -> skillId.requireNumericId(label = "技能") },
      ),
    ).getOrThrow()
    ensureApiSuccess(code = response.code, message = response.message)
    Unit
  }.onSuccess {
    userSkillsCache.clear()
    invalidateAgentSkillQueries(agentId = agentId)
  }

  // The key carries sync status and cursor, so synced and unsynced lists page independently.
  override fun getThirdPartyAgentSkillsQuery(
    agentId: String,
    syncStatus: AgentSkillSyncStatus,
    cursor: String?,
  ): DataQuery<AgentSkillSyncPage> = queryClient.query(
    key = DataQueryKey(
      namespace = ThirdPartyAgentSkillsQueryNamespace,
      identityParts = listOf(
        agentId,
        syncStatus.name,
        cursor.orEmpty(),
        enterpriseIdProvider(),
      ),
    ),
    policy = AgentSkillsQueryPolicy,
    fetcher = {
      fetchThirdPartyAgentSkills(
        agentId = agentId,
        syncStatus = syncStatus,
        cursor = cursor,
      ).getOrThrow()
    },
  )

  // The same list as an infinite query keyed by agent, sync status and enterprise. Paging stops
  // when a page reports no more or gives a blank next cursor.
  override fun getThirdPartyAgentSkillsInfiniteQuery(
    agentId: String,
    syncStatus: AgentSkillSyncStatus,
  ): InfiniteDataQuery<String, AgentSkillSyncPage> = queryClient.infiniteQuery(
    key = DataQueryKey(
      namespace = ThirdPartyAgentSkillsInfiniteQueryNamespace,
      identityParts = listOf(
        agentId,
        syncStatus.name,
        enterpriseIdProvider(),
      ),
    ),
    initialPageParam = "",
    policy = AgentSkillsQueryPolicy,
    fetcher = { cursor ->
      // An empty page param stands for the first page.
      fetchThirdPartyAgentSkills(
        agentId = agentId,
        syncStatus = syncStatus,
        cursor = cursor?.takeIf { value -> value.isNotEmpty() },
      ).getOrThrow().let { page ->
        InfiniteQueryPage(
          data = page,
          nextPageParam = page.nextCursor.takeIf { page.hasMore && !it.isNullOrBlank() },
        )
      }
    },
  )

  // Refreshes the query for this cursor and turns a null value into a failure.
  override suspend fun getThirdPartyAgentSkills(
    agentId: String,
    syncStatus: AgentSkillSyncStatus,
    cursor: String?,
  ): Result<AgentSkillSyncPage> = getThirdPartyAgentSkillsQuery(
    agentId = agentId,
    syncStatus = syncStatus,
    cursor = cursor,
  ).refresh().mapCatching { checkNotNull(it) { "技能同步列表加载失败" } }

  // Lists the agent's skills by sync status, 50 per page, starting at cursor "0"; the agent id
  // must be numeric. The request runs under runCatching and the mapping under mapCatching, so any
  // error in either ends up in the Result.
  private suspend fun fetchThirdPartyAgentSkills(
    agentId: String,
    syncStatus: AgentSkillSyncStatus,
    cursor: String?,
  ): Result<AgentSkillSyncPage> = runCatching {
    marketProductApi.publicGetUserSkills(
      PublicApiGetUserSkillsRequest(
        cursor = cursor ?: "0",
        pageSize = 50.0,
        agentId = agentId.requireNumericId(label = "Agent"),
        syncStatus = toApiSyncStatus(syncStatus),
        scope = ProductCommonUserSkillScope.Agent,
        firstPartySkillSource = ProductCommonFirstPartySkillSource.BaseAgent,
      ),
    ).getOrThrow()
  }.mapCatching { response ->
    ensureApiSuccess(code = response.code, message = response.message)
    val data = response.data
    val skills = data?.skills.orEmpty().mapNotNull { skill -> toAgentSkill(skill) }
    // Without a counter from the server, the counts fall back to this page: all equals the page
    // size, and synced equals it only when synced skills were asked for. Example: 12 skills with
    // no counter give 12 of 12 synced for Synced, and 12 with 0 synced for Unsynced.
    val allCount = data?.counter?.allCount?.toInt() ?: skills.size
    val syncedCount = data?.counter?.syncedCount?.toInt()
      ?: if (syncStatus == AgentSkillSyncStatus.Synced) skills.size else 0
    AgentSkillSyncPage(
      skills = skills,
      allCount = allCount,
      syncedCount = syncedCount,
      hasMore = data?.hasMore ?: false,
      nextCursor = data?.nextCursor,
    )
  }

    // Skill repository backed by the market product API: enables, disables, installs and removes skills
    // for agents and accounts.

    override suspend fun setAgentSkillEnabled(
        agentId: String,
        skillId: String,
        enabled: Boolean
    ): Result<Unit> = setAgentSkillEnabledChecked(
        agentId = agentId,
        skillId = skillId,
        enabled = enabled,
        skipCheckConflict = true
    ).map { Unit }

    // Enables or disables one skill on one agent. replaceLeastUsed is sent as needReplace, and
    // skipCheckConflict is sent as is; conflicts and the max-enabled flag come back in the result.
    // Agent state is invalidated on any success, including when conflicts are reported.
    override suspend fun setAgentSkillEnabledChecked(
        agentId: String,
        skillId: String,
        enabled: Boolean,
        skipCheckConflict: Boolean,
        replaceLeastUsed: Boolean
    ): Result<SkillActivationResult> {
        // Cancellation is rethrown; any other error becomes a failed Result.
        val result = try {
            val numericAgentId = agentId.requireNumericId("Agent")
            val numericSkillId = skillId.requireNumericId("技能")
            val response = marketProductApi.publicSetSkillEnableStatus(
                PublicApiSetSkillEnableStatusRequest(
                    agentId = numericAgentId,
                    needReplace = replaceLeastUsed,
                    skillId = numericSkillId,
                    skipCheckConflict = skipCheckConflict,
                    status = if (enabled) ProductCommonSkillEnableStatus.Enabled else ProductCommonSkillEnableStatus.Disabled
                )
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message)
            Result.success(
                SkillActivationResult(
                    conflicts = response.data?.conflicts.orEmpty().map { conflict ->
                        SkillActivationConflict(
                            name = conflict.showName.orEmpty(),
                            description = conflict.showDescription.orEmpty()
                        )
                    },
                    reachedMaxEnabledLimit = response.data?.reachMaxEnabledLimit == true
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        return result.onSuccess {
            invalidateAgentSkillState(agentId = agentId, skillId = skillId)
        }
    }

    // Removes the skill without the removability check that removeAgentSkill performs.
    override suspend fun removeSkillFromAgent(agentId: String, skillId: String): Result<Unit> = runCatching {
        val response = marketProductApi.publicRemoveSkill(
            PublicApiRemoveSkillRequest(
                skillId = skillId.requireNumericId("技能"),
                agentId = agentId.requireNumericId("Agent"),
                scope = ProductCommonUserSkillScope.Agent
            )
        ).getOrThrow()
        ensureApiSuccess(response.code, response.message)
        Unit
    }.onSuccess {
        invalidateAgentSkillState(agentId = agentId, skillId = skillId)
    }

    // Removes the skill from the whole account. Afterwards every list, and any detail with this
    // entity id, is dropped across agents and enterprises.
    override suspend fun removeSkillFromAccount(skillId: String): Result<Unit> = runCatching {
        val response = marketProductApi.publicRemoveSkill(
            PublicApiRemoveSkillRequest(
                skillId = skillId.requireNumericId("技能"),
                scope = ProductCommonUserSkillScope.Account
            )
        ).getOrThrow()
        ensureApiSuccess(response.code, response.message)
        Unit
    }.onSuccess {
        invalidateSkillByEntityId(skillId = skillId)
    }

    // Passes a blank skill id with conflict checks skipped; the replace path of
    // installSkillToAgentChecked rejects a blank skill id.
    override suspend fun installSkillToAgent(productId: String, agentId: String): Result<Unit> =
        installSkillToAgentChecked(
            productId = productId,
            skillId = "",
            agentId = agentId,
            skipCheckConflict = true
        ).map { Unit }

    /**
     * Installs a market skill product into an agent. With [replaceLeastUsed] the skill is enabled
     * through the checked enable path instead of the install endpoint. The local cache is marked
     * only when the result needs no further confirmation.
     */
    override suspend fun installSkillToAgentChecked(
        productId: String,
        skillId: String,
        agentId: String,
        skipCheckConflict: Boolean,
        replaceLeastUsed: Boolean,
    ): Result<SkillActivationResult> {
        val result = try {
            val numericProductId = requireNumericId(productId, "技能商品")
            // The listing check loads the product detail (the endpoint candidates, then the list
            // scan) before anything is installed, and throws if the product is Unlisted.
            requireProductListed(numericProductId, "技能已被下架，无法添加")
            // The replace path does not use the install endpoint. It enables the known skill id
            // with conflict checks skipped and replacement on, and that call invalidates the agent
            // state itself.
            val activation = if (replaceLeastUsed) {
                require(skillId.isNotBlank()) { "技能状态异常" }
                setAgentSkillEnabledChecked(agentId, skillId, true, true, true)
                    .getOrThrow()
            } else {
                val response = marketProductApi.publicInstallSkill(
                    PublicApiInstallSkillRequest(numericProductId, skipCheckConflict, agentId),
                ).getOrThrow()
                ensureApiSuccess(response.code, response.message)
                val data = response.data
                SkillActivationResult(
                    data?.conflicts.orEmpty()
                        .map { SkillActivationConflict(it.showName.orEmpty(), it.showDescription.orEmpty()) },
                    data?.reachMaxEnabledLimit == true,
                )
            }
            Result.success(activation)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // Marking patches the cached lists for this agent; a result that still needs confirmation
        // leaves the caches as they are.
        return result.onSuccess {
            if (!it.requiresConfirmation) {
                markSkillInstalledInCache(productId, agentId)
            }
        }
    }

    /** Removes a skill from an agent after checking that it may be removed. */
    override suspend fun removeAgentSkill(agentId: String, skillId: String): Result<Unit> =
        runCatching {
            // The check pages through the agent's skills before the remove request is sent; a
            // failed check stops the removal.
            requireAgentSkillRemovable(agentId, skillId)
            val numericAgentId = requireNumericId(agentId, "Agent")
            val numericSkillId = requireNumericId(skillId, "技能")
            val response = marketProductApi.publicRemoveSkill(
                PublicApiRemoveSkillRequest(numericSkillId, numericAgentId, ProductCommonUserSkillScope.Agent),
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message)
        }.onSuccess {
            invalidateAgentSkillState(agentId, skillId)
        }

    /** Installs one of the user's own skills into an agent. */
    override suspend fun installUserSkillToAgent(skillId: String, agentId: String): Result<Unit> {
        // Installs an existing user skill by skill id and agent id; on success the agent's cached
        // state is dropped.
        val result = try {
            val response = marketProductApi.publicInstallUserSkillToAgent(
                PublicApiInstallUserSkillToAgentRequest(
                    requireNumericId(skillId, "技能"),
                    requireNumericId(agentId, "Agent"),
                ),
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message)
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        return result.onSuccess {
            invalidateAgentSkillState(agentId, skillId)
        }
    }

    // Sends the same install request as installUserSkillToAgent and invalidates the caches the
    // same way.
    override suspend fun upgradeAgentSkill(agentId: String, skillId: String): Result<Unit> {
        return runCatching {
            val numericAgentId = requireNumericId(agentId, "Agent")
            val numericSkillId = requireNumericId(skillId, "技能")
            val response = marketProductApi.publicInstallUserSkillToAgent(
                PublicApiInstallUserSkillToAgentRequest(
                    numericSkillId,
                    numericAgentId,
                ),
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message)
        }.onSuccess {
            invalidateAgentSkillState(agentId, skillId)
        }
    }

    // Loads the aggregate rating. An average of zero or less becomes null, so an unrated product
    // shows no score. Breakdown rows without a score are dropped, and the rest are sorted from the
    // highest score down. Missing response data gives a default SkillRating. Example: statistics
    // [(3, 4), (5, 10), (null, 2)] become [(5, 10), (3, 4)].
    private suspend fun getSkillRating(productId: String): Result<SkillRating> = runCatchingPreservingCancellation {
        val numericProductId = requireNumericId(productId, "技能商品")
        val response = interactionApi.publicGetItemRating(
            PublicApiGetItemRatingRequest(
                numericProductId,
                FlowMarketplaceInteractionCommonInteractionItemType.Product,
            ),
        ).getOrThrow()
        ensureApiSuccess(response.code, response.message)

        val data = response.data
        if (data != null) {
            SkillRating(
                score = data.averageScore?.takeIf { it > 0.0 },
                count = data.ratingCount?.toInt() ?: 0,
                breakdown = data.statistics.orEmpty()
                    .mapNotNull { stat ->
                        stat.ratingScore?.let { score ->
                            SkillRatingBreakdown(
                                score = score.toInt(),
                                count = stat.count?.toInt() ?: 0,
                            )
                        }
                    }
                    .sortedByDescending { it.score },
                // Only a score on the 1..5 scale counts as the user's own rating.
                userScore = data.userRatingScore?.toInt()?.takeIf { it in 1..5 },
            )
        } else {
            SkillRating()
        }
    }

    // Switches the skill's payment to quota. The listing check uses the product id; the benefit
    // request uses the skill id as its resource id. On success, all details of the product for the
    // current enterprise and all lists are dropped.
    override suspend fun setSkillPayByQuota(productId: String, skillId: String): Result<Unit> {
        return runCatching {
            requireProductListed(productId, "技能已被下架，无法购买")
            val response = tradeApi.publicCommSetConfBenefit(
                BenefitConfPublicCommSetConfBenefitRequest(
                    benefitType = CommonBenefitType.SkillPayMode,
                    resourceType = CommonBenefitEntityType.Skill,
                    resourceId = skillId,
                    counter = BenefitCommonCounter(
                        strategy = CommonResourceUsageStrategy.ByQuota,
                    ),
                ),
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message)
        }.onSuccess {
            invalidateProductDetail(productId)
            invalidateSkillLists()
        }
    }

  // Places a one-unit order for one SKU of a listed product, through native pay or in-app
  // purchase. Both ids must be non-blank and numeric, and a response without data or with a blank
  // order id fails. On success the order id is stored with its product id, so a later paid status
  // can drop that product's caches.
  override suspend fun createSkillPurchaseOrder(
    productId: String,
    skuId: String,
    channel: SkillPurchaseChannel,
  ): Result<SkillPurchaseOrderResult> = runCatching {
    require(productId.isNotBlank()) { "技能商品异常" }
    require(skuId.isNotBlank()) { "购买方案异常" }
    val appProductId = requireNumericId(productId, "技能商品")
    val appSkuId = requireNumericId(skuId, "购买方案")
    // Runs after the id checks, so malformed ids fail without any detail request.
    requireProductListed(appProductId, "技能已被下架，无法购买")
    val result = when (channel) {
      SkillPurchaseChannel.NativePay -> {
        val response = tradeApi.publicEscrowPlaceOrder(
          req = OrderPublicEscrowPlaceOrderRequest(
            goodsId = appSkuId,
            quantity = 1.0,
            scene = CommonScene.SkillSubscription,
            productId = appProductId,
          ),
        ).getOrThrow()
        ensureApiSuccess(response.code, response.message)
        // Native pay returns the payment fields directly on the response data; missing fields
        // become empty strings.
        val data = response.data ?: error("订单状态异常")
        val orderId = data.orderId.orEmpty()
        if (orderId.isBlank()) error("订单状态异常")
        SkillPurchaseOrderResult(
          orderId = orderId,
          payParams = data.payParams.orEmpty(),
          appId = data.appId.orEmpty(),
          merchantId = data.merchantId.orEmpty(),
        )
      }

      // In-app purchase nests the order under commonData. App, merchant, trade number, amount,
      // store product id and uuid sit in the optional biz params, and each becomes empty when
      // those params are missing.
      SkillPurchaseChannel.Iap -> {
        val response = tradeApi.publicIAPEscrowPlaceOrder(
          req = OrderPublicIAPEscrowPlaceOrderRequest(
            goodsId = appSkuId,
            quantity = 1.0,
            scene = CommonScene.SkillSubscription,
            productId = appProductId,
          ),
        ).getOrThrow()
        ensureApiSuccess(response.code, response.message)
        val common = response.data?.commonData ?: error("订单状态异常")
        val params: CommonIAPCommonBizParams? = common.iapCommonBizParams
        val orderId = common.orderId.orEmpty()
        if (orderId.isBlank()) error("订单状态异常")
        SkillPurchaseOrderResult(
          orderId = orderId,
          payParams = common.iapSdkParams.orEmpty(),
          appId = params?.appId.orEmpty(),
          merchantId = params?.merchantId.orEmpty(),
          tradeNo = params?.cjTradeNo.orEmpty(),
          totalAmount = params?.totalAmount.orEmpty(),
          iapProductId = params?.iapProductId.orEmpty(),
          uuid = params?.uuid.orEmpty(),
        )
      }
    }
    result
  }.onSuccess { result ->
    pendingPurchaseProductIds[result.orderId] = productId
  }

  // Maps the order's pay status: Init becomes Pending, Success and Closed map directly, and a
  // missing status becomes Unknown. Success drops the caches of the product recorded at order time
  // and forgets the order; Closed only forgets it; Pending and Unknown keep it for the next poll.
  // An order not placed through this instance since the last reset has no recorded product, so its
  // success drops nothing.
  override suspend fun getSkillPurchaseOrderStatus(
    orderId: String,
  ): Result<SkillPurchaseOrderStatus> = runCatching {
    require(orderId.isNotBlank()) { "订单编号为空" }
    val response = tradeApi.getTradeOrder(
      req = OrderGetTradeOrderRequest(
        orderId = orderId,
      ),
    ).getOrThrow()
    ensureApiSuccess(response.code, response.message)
    when (response.data?.payStatus) {
      CommonPayStatus.Init -> SkillPurchaseOrderStatus.Pending
      CommonPayStatus.Success -> SkillPurchaseOrderStatus.Success
      CommonPayStatus.Closed -> SkillPurchaseOrderStatus.Closed
      null -> SkillPurchaseOrderStatus.Unknown
    }
  }.onSuccess { status ->
    when (status) {
      SkillPurchaseOrderStatus.Success -> {
        val productId = pendingPurchaseProductIds.remove(orderId)
        if (productId != null) {
          invalidateProductDetail(productId)
          invalidateSkillLists()
        }
      }
      SkillPurchaseOrderStatus.Closed -> pendingPurchaseProductIds.remove(orderId)
      else -> Unit
    }
  }

    /**
     * 请求单个技能的详情：依次尝试各候选请求，返回第一个能映射出详情的结果。
     */
    private suspend fun requestProductDetail(
        productId: String,
        agentId: String? = null,
        onLocalFailure: (phase: String) -> Unit = {},
    ): Result<SkillDetail> {
        // Candidates run from least to most specific: the bare product id, then with the
        // enterprise, then with each of VibeSkill, EnterpriseVibeSkill and SkillSet as entity
        // type. The first candidate whose response maps to a detail wins, and the remaining ones
        // are not sent. A blank enterprise id is sent as null, in which case the second candidate
        // repeats the first. Nothing is cached here.
        return try {
            val numericId = productId.requireNumericId("技能商品")
            val enterpriseId = enterpriseIdProvider().takeIf { it.isNotBlank() }
            val requests = listOf(
                PublicApiGetProductDetailRequest(
                    productId = numericId,
                    currentAgentId = agentId,
                ),
                PublicApiGetProductDetailRequest(
                    productId = numericId,
                    enterpriseId = enterpriseId,
                    currentAgentId = agentId,
                ),
                PublicApiGetProductDetailRequest(
                    productId = numericId,
                    entityType = ProductCommonProductEntityType.VibeSkill,
                    enterpriseId = enterpriseId,
                    currentAgentId = agentId,
                ),
                PublicApiGetProductDetailRequest(
                    productId = numericId,
                    entityType = ProductCommonProductEntityType.EnterpriseVibeSkill,
                    enterpriseId = enterpriseId,
                    currentAgentId = agentId,
                ),
                PublicApiGetProductDetailRequest(
                    productId = numericId,
                    entityType = ProductCommonProductEntityType.SkillSet,
                    enterpriseId = enterpriseId,
                    currentAgentId = agentId,
                ),
            )
            var mappingFailed = false
            var detail: SkillDetail? = null
            // Each candidate's failure is swallowed. The method fails only when all candidates
            // fail, and reports "mapping" if some response arrived but could not be mapped;
            // failures of the requests alone report nothing. Example: three network errors and two
            // responses without data fail with "mapping" reported.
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
        // Reads the agent-less raw product that store listings cache.
        productDetailCache[detailCacheKey(productId)]
            ?.metaInfo
            ?.category
            ?.name
            .orEmpty()
            .takeIf(String::isNotBlank)
            ?.let { return it }
        // Editor picks are scanned without a category filter, so a product found there without a
        // category name yields "" and the search continues.
        lookupStoreProductCategoryBySource(
            productId = productId,
            source = ProductCommonProductListSource.EditorRecommend,
        ).takeIf(String::isNotBlank)?.let { return it }
        // Industry categories are fetched again, and the official list of each is scanned up to
        // four pages. With 10 categories the worst case is 1 category request, 4 editor pages and
        // 40 category pages. A match in a category returns that category's name.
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
        return ""
    }

    /**
     * 搜索商店技能分页。
     */
    private suspend fun searchStoreSkillPage(
        keyword: String,
        cursor: String?,
        agentId: String,
    ): SkillSearchPage {
        // The cursor is a page number, with 20 products per page; the keyword is sent even when
        // blank. Results are not cached here and package contents are not filled.
        val pageNumber = searchPageNumber(cursor)
        val response = marketProductApi.publicGetProductList(
            PublicApiGetProductListRequest(
                sortType = ProductCommonSortType.OpSort,
                pageNum = pageNumber.toDouble(),
                pageSize = 20.0,
                keyword = keyword,
                source = ProductCommonProductListSource.OfficialSelected,
                entityTypes = listOf(
                    ProductCommonProductEntityType.VibeSkill,
                    ProductCommonProductEntityType.SkillSet,
                ),
                currentAgentId = agentId.takeIf(String::isNotBlank)?.requireNumericId("Agent"),
            ),
        ).getOrThrow().also { response ->
            ensureApiSuccess(response.code, response.message)
        }
        val data = response.data
        val hasMore = data?.hasMore == true
        return SkillSearchPage(
            skills = data?.products.orEmpty().mapNotNull { product -> mapProduct(product) },
            hasMore = hasMore,
            nextCursor = if (hasMore) (pageNumber + 1).toString() else null,
        )
    }

    // Loads every page of enterprise skills, continuing while a page reports more, has skills and
    // gives a cursor. Duplicates are removed by product id, or by skill id when the product id is
    // blank, keeping the first. With a blank enterprise id the first page is empty and the loop
    // ends at once.
    internal suspend fun getEnterpriseSkills(
        keyword: String = "",
        agentId: String = ""
    ): List<SkillSummary> {
        val allSkills = mutableListOf<SkillSummary>()
        var cursor: String? = null

        do {
            val page = searchEnterpriseSkillPage(keyword, cursor, agentId)
            allSkills += page.skills
            cursor = page.nextCursor.takeIf { page.hasMore && page.skills.isNotEmpty() }
        } while (cursor != null)

        return allSkills.distinctBy { skill ->
            skill.productId.ifBlank { skill.id }
        }
    }

    // Lists only the listed enterprise skills of the current enterprise, 20 per page. Without an
    // enterprise id, no request is made and an empty page is returned.
    private suspend fun searchEnterpriseSkillPage(
        keyword: String,
        cursor: String?,
        agentId: String
    ): SkillSearchPage {
        val enterpriseId = enterpriseIdProvider().takeIf { it.isNotBlank() }
            ?: return SkillSearchPage(emptyList())
        val pageNum = searchPageNumber(cursor)
        val response = marketProductApi.publicGetEnterpriseProductList(
            PublicApiGetEnterpriseProductListRequest(
                enterpriseId = enterpriseId,
                entityTypes = listOf(ProductCommonProductEntityType.EnterpriseVibeSkill),
                pageNum = pageNum.toDouble(),
                pageSize = CURATED_SKILLS_PAGE_SIZE.toDouble(),
                statuses = listOf(ProductCommonProductStatus.Listed),
                keyword = keyword.takeIf { it.isNotBlank() },
                currentAgentId = agentId.takeIf { it.isNotBlank() }?.let { it.requireNumericId("Agent") }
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

    // Throws on failure. Categories with a blank id or name are dropped.
    internal suspend fun getIndustryCategories(): List<SkillIndustryCategory> {
        val response = marketProductApi.publicListIndustryCategories(
            PublicApiListIndustryCategoriesRequest()
        ).getOrThrow()
        ensureApiSuccess(response.code, response.message)
        return response.data?.industryCategories.orEmpty().mapNotNull { category ->
            mapIndustryCategory(category)
        }
    }

    // Cached per category, agent, enterprise and limit; only fresh entries are served, and only
    // successful loads are stored.
    override suspend fun getStoreSkillsForIndustryCategory(
        categoryId: String,
        limit: Int,
        agentId: String
    ): Result<List<SkillSummary>> {
        val key = SkillIndustryCategoryCacheKey(
            categoryId = categoryId,
            agentId = agentId,
            enterpriseId = enterpriseIdProvider(),
            limit = limit
        )
        industryCategorySkillsCache[key]
            ?.takeIf { it.isFresh }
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

    // The same collecting loop as getStoreSkillsBySource, limited to the official list of one
    // industry category; the category id must be numeric.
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
                    pageSize = limit.coerceAtLeast(1).toDouble(),
                    source = ProductCommonProductListSource.OfficialSelected,
                    industryCategoryId = categoryId.requireNumericId("分类"),
                    currentAgentId = agentId.takeIf { it.isNotBlank() }?.let { it.requireNumericId("Agent") }
                )
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message)
            val products = response.data?.products.orEmpty()
            collected += products
            hasMore = response.data?.hasMore == true && products.isNotEmpty() && collected.size < limit
            pageNum += 1
        }

        val skills = collected
            .take(limit)
            .mapNotNull { product -> mapProduct(product) }
        return skills.withPackageSkillsFromDetail()
    }


    // For each package summary that has a product id but no package contents, loads the product
    // detail and copies its package skills. The loads run one after another, each possibly trying
    // five candidates, so three such packages can cost fifteen requests. Other summaries pass
    // through unchanged.
    private suspend fun List<SkillSummary>.withPackageSkillsFromDetail(): List<SkillSummary> =
        map { summary ->
            if (!summary.isSkillPackage || summary.packageSkills.isNotEmpty() || summary.productId.isBlank()) {
                summary
            } else {
                try {
                    val detail = requestProductDetail(summary.productId).getOrThrow()
                    summary.copy(packageSkills = detail.packageSkills)
                } catch (cause: CancellationException) {
                    throw cause
                } catch (_: Throwable) {
                    // Detail enrichment is best effort; keep the summary as it is on failure.
                    summary
                }
            }
        }

    // One page of the user's skills, 20 per page from cursor "0", most recent first. Empty
    // sources, a blank keyword and a blank agent id are left out of the request. The synced filter
    // is sent only for Agent scope, and a null scope is not sent at all.
    private suspend fun searchMySkillPage(
        keyword: String,
        cursor: String?,
        agentId: String? = null,
        sources: Set<SkillSource> = emptySet(),
        scope: UserSkillScope? = null,
    ): SkillSearchPage {
        val response = marketProductApi.publicGetUserSkills(
            PublicApiGetUserSkillsRequest(
                cursor = cursor ?: "0",
                pageSize = 20.0,
                sources = sources.takeIf { it.isNotEmpty() }?.map { source -> toApiSource(source) },
                keyword = keyword.takeIf { it.isNotBlank() },
                sortStrategy = ProductCommonSkillSortStrategy.Recent,
                agentId = agentId?.takeIf { it.isNotBlank() }?.let { value -> value.requireNumericId("Agent") },
                syncStatus = ProductCommonSkillSyncStatus.Synced.takeIf { scope == UserSkillScope.Agent },
                scope = scope?.let(::toApiScope),
                firstPartySkillSource = ProductCommonFirstPartySkillSource.BaseAgent,
            ),
        ).getOrThrow()
        ensureApiSuccess(response.code, response.message)
        return SkillSearchPage(
            skills = response.data?.skills.orEmpty().mapNotNull { skill -> mapEnabledSkill(skill) },
            hasMore = response.data?.hasMore == true,
            nextCursor = response.data?.nextCursor,
        )
    }

    // Maps a store product to a summary and, as a side effect, caches the product as a raw detail
    // under the agent-less key, replacing any earlier copy. A missing meta block or product id is
    // reported and gives null; a blank name gives null silently. The summary id is the entity id,
    // or the product id when that is blank.
    private fun mapProduct(product: PublicApiProductInfo): SkillSummary? {
        val metaInfo = product.metaInfo ?: return rejectMissingSkillIdentity(
            surface = "store_product",
            missingField = "meta_info",
        )
        val productId = metaInfo.id.orEmpty()
        val skillExtra = product.skillExtra
        val skillSetExtra = product.skillSetExtra
        val purchase = product.purchaseInfo
        val skillAuth = skillExtra
            ?.userEnvVars
            .toDomainAuthorizationOrNull()
        val displayName = metaInfo.name.orEmpty()
        if (productId.isBlank()) return rejectMissingSkillIdentity(
            surface = "store_product",
            missingField = "product_id",
        )
        // Products with blank names return here, before caching, so they never reach the raw
        // detail cache.
        if (displayName.isBlank()) return null
        // Cache the store product under its detail key.
        productDetailCache[detailCacheKey(productId)] = product
        return SkillSummary(
            id = metaInfo.entityId.orEmpty().ifBlank { productId },
            productId = productId,
            productReferences = listOfNotNull(
                productId.toSkillProductReference(metaInfo.entityType),
            ),
            name = displayName,
            description = metaInfo.description.orEmpty(),
            iconUrl = metaInfo.iconUrl.orEmpty()
                .ifBlank { metaInfo.mediumIconUrl.orEmpty() }
                .ifBlank { metaInfo.originIconUrl.orEmpty() },
            categoryName = metaInfo.category?.name.orEmpty(),
            isDataset = skillExtra?.subType == ProductCommonSkillSubType.Dataset,
            isSkillPackage = metaInfo.entityType == ProductCommonProductEntityType.SkillSet,
            installed = skillExtra?.currentAgentIsInstalled == true ||
                skillSetExtra?.currentAgentIsInstalled == true,
            enabled = skillExtra?.hasEnabled == true,
            free = skillPackageFreeState(product),
            limitedFree = product.isLimitedFree(),
            memberLimitedFree = product.productOpTag.hasOpTag(ProductCommonOpTagType.MemberLimitedFree),
            canPayByQuota = supportsQuotaPayment(
                product.skillFreeState(),
                product.skus,
            ),
            quotaOptions = mapQuotaOptions(product.skillFreeState(), product.skus, null),
            paymentMode = product.purchaseInfo.toSkillPaymentMode(),
            packageSkills = skillSetExtra?.skillProducts.orEmpty().mapNotNull { mapSkillSetProduct(it) },
            needAuth = skillExtra?.userNeedAuth == true || skillAuth?.requiresConfiguration == true,
            authorization = skillAuth,
            expired = purchase?.subscriptionInfo?.isExpired == true,
            expiresAtSeconds = purchase?.subscriptionInfo?.expireAt?.toLongOrNull(),
            renewProductId = purchase?.renewProduct?.productId.orEmpty(),
            renewProductStatus = purchase?.renewProduct?.status.toDomainStatus(),
        )
    }

    // Generic so that any nullable mapper can return its result directly. It reports an Info event
    // naming the surface and the missing field, then returns null.
    private fun <T> rejectMissingSkillIdentity(
        surface: String,
        missingField: String,
    ): T? {
        technicalReporter.reportSafely(
            SkillTechnicalEvent(
                message = "\u6280\u80fdID\u4e0d\u5b58\u5728",
                level = SkillTechnicalLevel.Info,
                operation = "invalid_skill_identity",
                surface = surface,
                reason = missingField,
            ),
        )
        return null
    }

    // Display prices for a paid package. The subscription price is the first subscription SKU's
    // subsidy price, else its original price. Each usage SKU gives one entry, whose description
    // comes from its usage config, then its own description, then its first highlight, then the
    // product name; its price text falls back to points per unit, then to "0".
    private fun mapPackagePaidInfo(product: PublicApiSkillProductInfo): SkillPackagePaidInfo {
        val subscriptionSku = resolveSubscriptionSkus(
            skus = product.skus,
            skuGroup = product.skuGroup,
        ).firstOrNull()
        return SkillPackagePaidInfo(
            subscriptionPriceText = (subscriptionSku?.subsidyInfo?.subsidyPrice ?: subscriptionSku?.originPrice)
                .formatPackagePrice(),
            usagePrices = resolveUsageSkus(
                skus = product.skus,
                skuGroup = product.skuGroup,
            )
                .map { skuInfo ->
                    SkillPackageUsagePrice(
                        description = skuInfo.usageBasedConfig?.description
                            ?.takeIf { it.isNotBlank() }
                            ?: skuInfo.description
                                ?.takeIf { it.isNotBlank() }
                                ?: skuInfo.highlights.orEmpty().firstOrNull().orEmpty()
                                ?.takeIf { it.isNotBlank() }
                            ?: product.name.orEmpty(),
                        priceText = (skuInfo.subsidyInfo?.subsidyPrice ?: skuInfo.originPrice).formatPackagePrice()
                            .ifBlank { skuInfo.usageBasedConfig?.pointsPerUnit.orEmpty().ifBlank { "0" } },
                    )
                },
        )
    }

    // Quota options exist only when the product is explicitly not free; a null free flag counts as
    // free. Usage SKUs are deduplicated by SKU id, or by resource key when the id is blank, and
    // numbers that do not parse become null. Example: two SKUs with blank ids and the same
    // resource key give one option.
    private fun mapQuotaOptions(
        isFree: Boolean?,
        skus: List<PublicApiSKUInfo>?,
        skuGroup: PublicApiProductSKUGroup?,
    ): List<SkillQuotaOption> {
        if (isFree != false) return emptyList()
        return resolveUsageSkus(
            skus = skus,
            skuGroup = skuGroup,
        )
            .distinctBy { skuInfo ->
                skuInfo.id.orEmpty().ifBlank { skuInfo.usageBasedConfig?.resourceKey.orEmpty() }
            }
            .map { skuInfo ->
                SkillQuotaOption(
                    skuId = skuInfo.id.orEmpty(),
                    resourceKey = skuInfo.usageBasedConfig?.resourceKey.orEmpty(),
                    description = skuInfo.usageBasedConfig?.description
                        ?.takeIf { it.isNotBlank() }
                        ?: skuInfo.description.orEmpty(),
                    pointsPerUnit = skuInfo.usageBasedConfig?.pointsPerUnit?.toLongOrNull(),
                    dailyFreeQuota = skuInfo.usageBasedConfig?.dailyFreeQuota?.toLongOrNull(),
                )
            }
    }

    // A null receiver gives empty lists and alreadyConfigured false. An OAuth entry without a name
    // gets a fixed default name, and it counts as configured only when its status is Configured.
    private fun ProductCommonUserEnvVar?.toDomainAuthorization(): SkillAuthorization {
        return SkillAuthorization(
            configuredVariables = this?.configured.orEmpty().map(::mapEnvironmentVariable),
            unconfiguredVariables = this?.unconfigured.orEmpty().map(::mapEnvironmentVariable),
            oauthAuthorizations = this?.oauthInfos.orEmpty().map { oauthInfo ->
                SkillOAuthAuthorization(
                    name = oauthInfo.name.orEmpty().ifBlank { "第三方账号" },
                    configured = oauthInfo.status == ProductCommonOAuthStatus.Configured,
                    authorizationUrl = oauthInfo.authorizationUrl.orEmpty(),
                    tip = oauthInfo.tip.orEmpty(),
                )
            },
            alreadyConfigured = this?.isAlreadyConfigured == true,
        )
    }

    // Reports a detail-load failure with the phase as its reason; cancellation is never reported.
    private fun reportSkillDetailLocalFailure(
        error: Throwable,
        reason: String,
    ) {
        if (error is CancellationException) return
        technicalReporter.reportSafely(
            event = SkillTechnicalEvent(
                message = "技能详情加载失败",
                operation = "extension-skill-selection-detail-fetch-failed",
                level = SkillTechnicalLevel.Error,
                action = "detail_local_failure",
                surface = "skill_detail",
                reason = reason,
                error = error,
            ),
        )
    }

    // Categories without an id or a name are dropped.
    private fun mapIndustryCategory(category: PublicApiIndustryCategory): SkillIndustryCategory? {
        val id = category.id.orEmpty()
        val name = category.name.orEmpty()
        if (id.isBlank() || name.isBlank()) return null
        return SkillIndustryCategory(id, name)
    }

    // Maps a detail endpoint response. It returns null when meta info is missing or the id or name
    // is blank. The version is the skill's shown version, then the entity version, then "1.0".
    // Installers come from the skill or the skill set. Dataset is true by subtype or by non-blank
    // schemas. Purchase options read the SKUs together with the SKU group.
    private fun mapDetail(data: PublicApiGetProductDetailData?): SkillDetail? {
        val meta = data?.metaInfo ?: return null
        val id = meta.id.orEmpty()
        val name = meta.name.orEmpty()
        if (id.isBlank() || name.isBlank()) return null
        val skillExtra = data.skillExtra
        val skillSetExtra = data.skillSetExtra
        val renewProduct = data.purchaseInfo?.renewProduct
        val authorization = skillExtra?.userEnvVars.toDomainAuthorizationOrNull()
        // A missing installer count is 0; formatCount turns, for example, 12,345 into "1.2 万".
        val installerCount = skillExtra?.installerCount ?: skillSetExtra?.installerCount ?: 0.0
        return SkillDetail(
            productId = id,
            entityId = meta.entityId.orEmpty(),
            name = name,
            description = meta.description.orEmpty(),
            iconUrl = meta.iconUrl.orEmpty(),
            categoryName = meta.category?.name.orEmpty(),
            creator = meta.skillCreatorName(),
            version = skillExtra?.showVersion
                ?.takeIf(String::isNotBlank)
                ?: meta.entityVersion?.takeIf(String::isNotBlank)
                ?: "1.0",
            installerCount = formatCount(installerCount),
            introduction = meta.introduction?.introduction?.takeIf(String::isNotBlank)
                ?: meta.readme.orEmpty(),
            isDataset = skillExtra?.subType == ProductCommonSkillSubType.Dataset ||
                !skillExtra?.datasetSchemas.isNullOrBlank(),
            datasetSchemas = skillExtra?.datasetSchemas.orEmpty(),
            averageResourcePoints = data.dataIndicator?.resourcePointConsumed,
            free = skillPackageFreeState(data),
            limitedFree = data.isLimitedFree(),
            memberLimitedFree = data.productOpTag.hasOpTag(ProductCommonOpTagType.MemberLimitedFree),
            installed = skillExtra?.currentAgentIsInstalled == true ||
                skillSetExtra?.currentAgentIsInstalled == true,
            enabled = skillExtra?.hasEnabled ?: false,
            productStatus = meta.status.toDomainStatus(),
            canPayByQuota = supportsQuotaPayment(
                isFree = data.skillFreeState(),
                skus = data.skus,
                skuGroup = data.skuGroup
            ),
            paymentMode = data.purchaseInfo.toSkillPaymentMode(),
            quotaOptions = mapQuotaOptions(
                isFree = data.skillFreeState(),
                skus = data.skus,
                skuGroup = data.skuGroup
            ),
            official = meta.isOfficial == true,
            isSkillPackage = meta.entityType == ProductCommonProductEntityType.SkillSet,
            packageSkills = buildList {
                skillSetExtra?.skillProducts.orEmpty().forEach { item ->
                    mapSkillSetProduct(item)?.let(::add)
                }
            },
            cases = buildList {
                skillExtra?.cases.orEmpty().forEach { item ->
                    mapCase(item)?.let(::add)
                }
            },
            recommendQueries = skillExtra?.recommendQueries.orEmpty(),
            // An expired subscription offers the renewal product's SKUs instead of the product's own
            purchaseOptions = if (
                data.purchaseInfo?.subscriptionInfo?.isExpired == true &&
                renewProduct != null
            ) {
                mapPurchaseOptions(renewProduct.skus, renewProduct.skuGroup)
            } else {
                mapPurchaseOptions(data.skus, data.skuGroup)
            },
            needAuth = skillExtra?.userNeedAuth == true || authorization?.requiresConfiguration == true,
            authorization = authorization,
            expired = data.purchaseInfo?.subscriptionInfo?.isExpired == true,
            expiresAtSeconds = data.purchaseInfo?.subscriptionInfo?.expireAt?.toLongOrNull(),
            renewProductId = data.purchaseInfo?.renewProduct?.productId.orEmpty(),
            renewProductStatus = data.purchaseInfo?.renewProduct?.status.toDomainStatus()
        )
    }

    // Maps a store list product into a detail. Unlike the detail-response mapper, it reads
    // installs and installer counts only from the skill extra, ignores the SKU group outside
    // renewals and sets no resource-point average. mergeCachedDetail uses this form only to fill
    // fields that the detail response left empty.
    private fun mapDetail(product: PublicApiProductInfo): SkillDetail? {
        val meta = product.metaInfo ?: return null
        val id = meta.id.orEmpty()
        val name = meta.name.orEmpty()
        if (id.isBlank() || name.isBlank()) return null
        val skillExtra = product.skillExtra
        val skillSetExtra = product.skillSetExtra
        val renewProduct = product.purchaseInfo?.renewProduct
        val authorization = skillExtra?.userEnvVars.toDomainAuthorizationOrNull()
        val installerCount = skillExtra?.installerCount ?: 0.0
        return SkillDetail(
            productId = id,
            entityId = meta.entityId.orEmpty(),
            name = name,
            description = meta.description.orEmpty(),
            iconUrl = meta.iconUrl.orEmpty(),
            categoryName = meta.category?.name.orEmpty(),
            creator = meta.skillCreatorName(),
            version = skillExtra?.showVersion
                ?.takeIf(String::isNotBlank)
                ?: meta.entityVersion?.takeIf(String::isNotBlank)
                ?: "1.0",
            installerCount = formatCount(installerCount),
            introduction = meta.introduction?.introduction?.takeIf(String::isNotBlank)
                ?: meta.readme.orEmpty(),
            isDataset = skillExtra?.subType == ProductCommonSkillSubType.Dataset ||
                !skillExtra?.datasetSchemas.isNullOrBlank(),
            datasetSchemas = skillExtra?.datasetSchemas.orEmpty(),
            free = skillPackageFreeState(product),
            limitedFree = product.isLimitedFree(),
            memberLimitedFree = product.productOpTag.hasOpTag(ProductCommonOpTagType.MemberLimitedFree),
            installed = skillExtra?.currentAgentIsInstalled == true,
            enabled = skillExtra?.hasEnabled ?: false,
            productStatus = meta.status.toDomainStatus(),
            canPayByQuota = supportsQuotaPayment(
                isFree = product.skillFreeState(),
                skus = product.skus
            ),
            paymentMode = product.purchaseInfo.toSkillPaymentMode(),
            quotaOptions = mapQuotaOptions(
                isFree = product.skillFreeState(),
                skus = product.skus,
                skuGroup = null
            ),
            official = meta.isOfficial == true,
            isSkillPackage = meta.entityType == ProductCommonProductEntityType.SkillSet,
            packageSkills = buildList {
                skillSetExtra?.skillProducts.orEmpty().forEach { item ->
                    mapSkillSetProduct(item)?.let(::add)
                }
            },
            cases = buildList {
                skillExtra?.cases.orEmpty().forEach { item ->
                    mapCase(item)?.let(::add)
                }
            },
            recommendQueries = skillExtra?.recommendQueries.orEmpty(),
            // An expired subscription offers the renewal product's SKUs instead of the product's own
            purchaseOptions = if (
                product.purchaseInfo?.subscriptionInfo?.isExpired == true &&
                renewProduct != null
            ) {
                mapPurchaseOptions(renewProduct.skus, renewProduct.skuGroup)
            } else {
                mapPurchaseOptions(product.skus, null)
            },
            needAuth = skillExtra?.userNeedAuth == true || authorization?.requiresConfiguration == true,
            authorization = authorization,
            expired = product.purchaseInfo?.subscriptionInfo?.isExpired == true,
            expiresAtSeconds = product.purchaseInfo?.subscriptionInfo?.expireAt?.toLongOrNull(),
            renewProductId = product.purchaseInfo?.renewProduct?.productId.orEmpty(),
            renewProductStatus = product.purchaseInfo?.renewProduct?.status.toDomainStatus()
        )
    }

    // SKUs without an id are dropped, and a repeated id keeps the first. The title comes from the
    // billing period unit. The price is the consumer final price, else the first V2 price, else
    // the original price, each formatted with its currency. Example: a final price "990" with 2
    // decimals in CNY shows as "¥9.90".
    private fun mapPurchaseOptions(
        skus: List<PublicApiSKUInfo>?,
        skuGroup: PublicApiProductSKUGroup?,
    ): List<SkillPurchaseOption> {
        return resolveSubscriptionSkus(skus, skuGroup)
            .distinctBy { it.id.orEmpty() }
            .mapNotNull { sku ->
                val skuId = sku.id.orEmpty()
                if (skuId.isBlank()) return@mapNotNull null
                val monetizationType = sku.subscriptionSkuInfo?.oneOffSku?.billigPeriod?.unitType
                val title = monetizationType.formatSkillSubscriptionTitle()
                val price = sku.consumerPriceInfo?.finalPrice.formatSkillPrice()
                    .ifBlank { sku.priceV2?.firstOrNull().formatSkillPrice() }
                    .ifBlank { sku.originPrice.formatSkillPrice() }
                val description = sku.description.orEmpty()
                val discountText = sku.consumerPriceInfo.formatSkillDiscount()
                val benefits = sku.highlights ?: emptyList()
                SkillPurchaseOption(
                    skuId = skuId,
                    title = title,
                    priceText = price,
                    description = description,
                    discountText = discountText,
                    highlights = benefits,
                )
            }
    }

    // Maps a user skill into an agent-skill row. Unlike mapEnabledSkill, it takes the first
    // product info, not one matched by source, for the product id, name and text fallbacks. It
    // returns null when the id or name is blank, and caches identity for skills that pass.
    private fun toAgentSkill(skill: PublicApiSkill, linkedFromAgent: Boolean = false): AgentSkill? {
        val entityId = skill.id.orEmpty()
        val productInfo = skill.productInfos?.firstOrNull()
        val name = skill.showName.orEmpty().ifBlank { productInfo?.name.orEmpty() }
        if (entityId.isBlank() || name.isBlank()) return null
        val alias = skill.alias.orEmpty()
        val isReal = skill.firstPartySourceInfo?.isReal
        val productIds = skill.productInfos?.mapNotNull { it.productId } ?: emptyList()
        cacheSkillIdentity(
            alias = alias,
            isReal = isReal,
            entityId = entityId,
            productIds = productIds,
        )
        val authorization = skill.userEnvVars.toDomainAuthorizationOrNull()
        // isReal is the first-party source flag, while firstParty below means published through
        // the skill creator; the two are set independently.
        val isFirstParty = skill.firstPartySourceInfo?.isReal == true
        val productId = productInfo?.productId.orEmpty()
        val description = skill.showDescription.orEmpty().ifBlank { productInfo?.description.orEmpty() }
        val iconUrl = skill.iconUrl.orEmpty().ifBlank { productInfo?.iconUrl.orEmpty() }
        val datasetEnabled = skill.productInfos?.any { it.subType == ProductCommonSkillSubType.Dataset } == true
        val enabled = when (skill.status) {
            ProductCommonSkillEnableStatus.Disabled -> false
            else -> true
        }
        val needAuth = skill.needAuth == true || authorization?.requiresConfiguration == true
        val versionName = skill.versionInfo?.showVersion.orEmpty()
        val bindings = skill.installedAgents
            .orEmpty()
            .mapNotNull(::toDomainBinding)
        val isVerifiedStorePublic = skill.source == ProductCommonSkillSource.FirstParty
        val skillSource = skill.source
            ?.let(::toAgentSkillSource)
        val deviceName = skill.desktopSourceInfo?.deviceName.orEmpty()
        val isDraft = skill.isDraft == true
        val needUpgrade = skill.versionInfo?.needUpgrade == true
        val isCozeCreatedFirstParty = skill.publishSource == ProductCommonPublishSource.SkillCreator
        val listedInStore = skill.productInfos.orEmpty().any { it.status == ProductCommonProductStatus.Listed }
        return AgentSkill(
            id = entityId,
            alias = alias,
            isReal = isFirstParty,
            productId = productId,
            name = name,
            description = description,
            iconUrl = iconUrl,
            isDataset = datasetEnabled,
            enabled = enabled,
            version = versionName,
            installedAgents = bindings,
            linkedFromAgent = linkedFromAgent,
            source = skillSource,
            desktopDeviceName = deviceName,
            hasDraft = isDraft,
            needsUpgrade = needUpgrade,
            firstParty = isCozeCreatedFirstParty,
            listed = listedInStore,
            needAuth = needAuth,
            authorization = authorization,
        )
    }

    // Agents without an id are dropped; a blank name gets a fixed placeholder.
    private fun toDomainBinding(agent: PublicApiSkillAgent): SkillAgentBinding? {
        val agentId = agent.id ?: return null
        if (agentId.isBlank()) return null
        return SkillAgentBinding(
            id = agentId,
            name = agent.showName.orEmpty().ifBlank { "未命名 Agent" },
            avatarUrl = agent.iconUrl.orEmpty(),
            description = agent.description.orEmpty(),
        )
    }

    // These when expressions have no else branch, so adding an enum constant on either side breaks
    // compilation until it is mapped here.
    private fun toApiSource(skillSource: SkillSource): ProductCommonSkillSource {
        return when (skillSource) {
            SkillSource.Created -> ProductCommonSkillSource.Created
            SkillSource.InstalledFromPublicStore -> ProductCommonSkillSource.InstalledFromPublicStore
            SkillSource.InstalledFromEnterpriseStore -> ProductCommonSkillSource.InstalledFromEnterpriseStore
            SkillSource.FirstParty -> ProductCommonSkillSource.FirstParty
            SkillSource.LinkedFromAgent -> ProductCommonSkillSource.LinkedFromAgent
            SkillSource.SyncedFromAgent -> ProductCommonSkillSource.SyncedFromAgent
            SkillSource.Desktop -> ProductCommonSkillSource.Desktop
        }
    }

    private fun toSkillSource(apiSource: ProductCommonSkillSource): SkillSource {
        return when (apiSource) {
            ProductCommonSkillSource.Created -> SkillSource.Created
            ProductCommonSkillSource.InstalledFromPublicStore -> SkillSource.InstalledFromPublicStore
            ProductCommonSkillSource.InstalledFromEnterpriseStore -> SkillSource.InstalledFromEnterpriseStore
            ProductCommonSkillSource.FirstParty -> SkillSource.FirstParty
            ProductCommonSkillSource.LinkedFromAgent -> SkillSource.LinkedFromAgent
            ProductCommonSkillSource.SyncedFromAgent -> SkillSource.SyncedFromAgent
            ProductCommonSkillSource.Desktop -> SkillSource.Desktop
        }
    }

    private fun toApiScope(userScope: UserSkillScope): ProductCommonUserSkillScope {
        return when (userScope) {
            UserSkillScope.Agent -> ProductCommonUserSkillScope.Agent
            UserSkillScope.Account -> ProductCommonUserSkillScope.Account
        }
    }

    private fun toAgentSkillSource(apiSource: ProductCommonSkillSource): AgentSkillSource {
        return when (apiSource) {
            ProductCommonSkillSource.Created -> AgentSkillSource.Created
            ProductCommonSkillSource.InstalledFromPublicStore -> AgentSkillSource.PublicStore
            ProductCommonSkillSource.InstalledFromEnterpriseStore -> AgentSkillSource.EnterpriseStore
            ProductCommonSkillSource.FirstParty -> AgentSkillSource.FirstParty
            ProductCommonSkillSource.LinkedFromAgent -> AgentSkillSource.LinkedFromAgent
            ProductCommonSkillSource.SyncedFromAgent -> AgentSkillSource.SyncedFromAgent
            ProductCommonSkillSource.Desktop -> AgentSkillSource.Desktop
        }
    }

    private fun toApiSyncStatus(syncStatus: AgentSkillSyncStatus): ProductCommonSkillSyncStatus {
        return when (syncStatus) {
            AgentSkillSyncStatus.Synced -> ProductCommonSkillSyncStatus.Synced
            AgentSkillSyncStatus.Unsynced -> ProductCommonSkillSyncStatus.Unsynced
        }
    }

    // Only checks that the value parses as a Long and returns it unchanged. So "-5" passes, while
    // "12.0", "" and numbers beyond the Long range fail with an IllegalStateException whose
    // message is built from the label. Callers inside runCatching or try receive it as a failed
    // Result.
    private fun requireNumericId(value: String, label: String): String {
        checkNotNull(value.toLongOrNull()) { "${label}信息异常" }
        return value
    }

    // The extension and the two-argument form would compile to the same JVM signature, since the
    // receiver becomes the first parameter; the distinct JVM name avoids that clash.
    @JvmName("requireNumericIdOf")
    private fun String.requireNumericId(label: String): String = requireNumericId(this, label)

    // A skill set is free unless it holds a paid skill; otherwise the product's own free flag decides.
    private fun skillPackageFreeState(detail: PublicApiGetProductDetailData): Boolean {
        // An explicit containsPaidSkill flag wins. Without it, a non-empty product list decides,
        // where a null free flag does not count as paid. Otherwise the meta free flag decides,
        // with null meaning free. Example: a skill set without the flag whose products are [free,
        // unknown] is free.
        if (detail.metaInfo?.entityType == ProductCommonProductEntityType.SkillSet) {
            detail.skillSetExtra?.containsPaidSkill?.let { return !it }
            detail.skillSetExtra?.skillProducts
                ?.takeIf { it.isNotEmpty() }
                ?.let { products -> return products.none { product -> product.isFree == false } }
        }
        return detail.metaInfo?.isFree != false
    }

    // The same rule, applied to store list products.
    private fun skillPackageFreeState(productInfo: PublicApiProductInfo): Boolean {
        if (productInfo.metaInfo?.entityType == ProductCommonProductEntityType.SkillSet) {
            productInfo.skillSetExtra?.containsPaidSkill?.let { return !it }
            productInfo.skillSetExtra?.skillProducts
                ?.takeIf { it.isNotEmpty() }
                ?.let { products -> return products.none { product -> product.isFree == false } }
        }
        return productInfo.metaInfo?.isFree != false
    }

    /**
     * 方法名：mergeCachedDetail
     * 作用：用缓存的商品详情补齐当前详情对象中为空的字段。
     * 入参：product 为缓存的商品详情数据。
     * 出参：返回补齐后的详情对象；product 为空或无法映射时返回原详情对象。
     */
    private fun SkillDetail.mergeCachedDetail(product: PublicApiProductInfo?): SkillDetail {
        // Values on the current detail win; blanks, empty lists and nulls are filled from the
        // cached product, and flags are ORed, so a true on either side stays true. Name, version,
        // installed, enabled and free are never merged.
        val mappedDetail = product?.let(::mapDetail) ?: return this
        return copy(
            categoryName = categoryName.ifBlank { mappedDetail.categoryName },
            creator = creator.ifBlank { mappedDetail.creator },
            cases = cases.ifEmpty { mappedDetail.cases },
            iconUrl = iconUrl.ifBlank { mappedDetail.iconUrl },
            description = description.ifBlank { mappedDetail.description },
            isDataset = isDataset || mappedDetail.isDataset,
            datasetSchemas = datasetSchemas.ifBlank { mappedDetail.datasetSchemas },
            productStatus = productStatus ?: mappedDetail.productStatus,
            averageResourcePoints = averageResourcePoints ?: mappedDetail.averageResourcePoints,
            memberLimitedFree = memberLimitedFree || mappedDetail.memberLimitedFree,
            canPayByQuota = canPayByQuota || mappedDetail.canPayByQuota,
            paymentMode = paymentMode ?: mappedDetail.paymentMode,
            quotaOptions = quotaOptions.ifEmpty { mappedDetail.quotaOptions },
            purchaseOptions = purchaseOptions.ifEmpty { mappedDetail.purchaseOptions },
            needAuth = needAuth || mappedDetail.needAuth,
            authorization = authorization ?: mappedDetail.authorization,
            expired = expired || mappedDetail.expired,
            expiresAtSeconds = expiresAtSeconds ?: mappedDetail.expiresAtSeconds,
            renewProductId = renewProductId.ifBlank { mappedDetail.renewProductId },
            renewProductStatus = renewProductStatus ?: mappedDetail.renewProductStatus
        )
    }

    /**
     * 方法名：withCachedIdentity
     * 作用：把缓存的技能别名和真实技能标记补进详情对象。
     * 入参：skillDetail 为待补齐身份字段的详情对象。
     * 出参：返回补齐技能身份后的详情对象。
     */
    private fun SkillDetail.withCachedIdentity(): SkillDetail {
        // Product-id maps are read before entity-id maps. An alias already on the detail is kept,
        // and isReal is ORed, so the caches can set it but never clear it. Example: a detail
        // without an alias, with no product-map entry and "x" in the entity map, gets alias "x".
        val cachedAlias = skillAliasByProductId[productId]
            ?.takeIf { it.isNotBlank() }
            ?: skillAliasByEntityId[entityId].orEmpty()
        val cachedIsReal = skillIsRealByProductId[productId]
            ?: skillIsRealByEntityId[entityId]
            ?: false
        return copy(
            alias = alias.ifBlank { cachedAlias },
            isReal = isReal || cachedIsReal
        )
    }

    /**
     * 方法名：toDomainAuthorizationOrNull
     * 作用：把 API SDK 中的技能授权返回对象转换为领域授权对象，空授权结果直接跳过。
     * 入参：authorization 为 API SDK 返回的授权对象。
     * 出参：返回领域授权对象；authorization 为空时返回 null。
     */
    private fun ProductCommonUserEnvVar?.toDomainAuthorizationOrNull(): SkillAuthorization? {
        return this?.toDomainAuthorization()
    }

    /**
     * 方法名：mapEnvironmentVariable
     * 作用：把 API SDK 中的技能环境变量返回对象转换为领域环境变量对象。
     * 入参：variable 为 API SDK 返回的环境变量对象。
     * 出参：返回领域侧环境变量对象，空字段统一转为空字符串。
     */
    private fun mapEnvironmentVariable(variable: ProductCommonEnvVar): SkillEnvironmentVariable {
        return SkillEnvironmentVariable(
            id = variable.id.orEmpty(),
            key = variable.key.orEmpty(),
            value = variable.value.orEmpty(),
            tip = variable.tip.orEmpty()
        )
    }

    /**
     * 方法名：requireProductListed
     * 作用：校验目标技能商品未被下架；商品详情请求失败时改从商品列表读取详情。
     * 入参：productId 为目标技能商品 ID；errorMessage 为商品已下架时抛出的提示文案。
     * 出参：商品状态校验通过无返回值；商品已下架时抛出异常。
     */
    private suspend fun requireProductListed(productId: String, errorMessage: String) {
        // Loads the detail (the endpoint candidates, then the list scan) and merges in the
        // agent-less raw product. It fails with the given message only when the status is
        // Unlisted; banned, never-listed and unknown statuses pass. Errors from both lookups
        // propagate as exceptions.
        val normalizedProductId = productId.requireNumericId("技能商品")
        val skillDetail = requestProductDetail(
            productId = normalizedProductId
        ).getOrNull() ?: requestProductDetailFromList(
            productId = normalizedProductId
        )
        val productStatus = skillDetail
            .mergeCachedDetail(productDetailCache[detailCacheKey(normalizedProductId)])
            .productStatus
        if (productStatus == SkillProductStatus.Unlisted) {
            error(errorMessage)
        }
    }

    /**
     * 方法名：toDomainStatus
     * 作用：把 API SDK 商品状态映射为领域侧商品状态。
     * 入参：status 为商品上下架状态。
     * 出参：返回领域侧商品状态；空状态返回空。
     */
    private fun ProductCommonProductStatus?.toDomainStatus(): SkillProductStatus? {
        if (this == null) return null
        return when (this) {
            ProductCommonProductStatus.NeverListed -> SkillProductStatus.NeverListed
            ProductCommonProductStatus.Listed -> SkillProductStatus.Listed
            ProductCommonProductStatus.Unlisted -> SkillProductStatus.Unlisted
            ProductCommonProductStatus.Banned -> SkillProductStatus.Banned
        }
    }

    /**
     * 方法名：searchPageNumber
     * 作用：把页面传入的字符串游标解析成 API 分页页码。
     * 入参：cursor 为页面传入的分页游标；为空时视为第一页。
     * 出参：返回从 1 开始的分页页码。
     */
    private fun searchPageNumber(cursor: String?): Int {
        // Null means page 1. Any other value must be a positive integer, so "" and "0" both fail.
        if (cursor == null) return 1
        val page = cursor.toIntOrNull()
        require(page != null && page > 0) { "技能分页参数异常" }
        return page
    }

    /**
     * 方法名：SkillDetail.withRating
     * 作用：用独立技能评价数据补齐详情页评分、评价数、分布和当前用户评分。
     * 入参：skillDetail 为详情页已生成的技能详情对象。
     * 出参：返回叠加评分字段后的详情对象；评价加载失败时保留原详情并返回当前已加载的详情对象。
     */
    private suspend fun SkillDetail.withRating(): SkillDetail {
        // Rating errors are dropped and the detail is returned unchanged.
        val rating = getSkillRating(productId).getOrNull() ?: return this
        return copy(
            ratingScore = rating.score,
            ratingCount = rating.count,
            ratingBreakdown = rating.breakdown,
            userRatingScore = rating.userScore
        )
    }

    /**
     * 方法名：skillCreatorName
     * 作用：读取市场商品作者展示名，优先使用用户作者名，缺失时使用卖家名。
     * 入参：meta 为市场商品侧边信息。
     * 出参：返回作者展示名；用户作者和卖家名称都缺失时返回空字符串。
     */
    private fun PublicApiProductMetaInfo.skillCreatorName(): String {
        // Uses the user author's name first and the seller's name second; empty when both are
        // blank.
        return userInfo?.name.orEmpty().ifBlank { seller?.name.orEmpty() }
    }

    /**
     * 方法名：mapSkillSetProduct
     * 作用：把市场商品中的技能包数据转换为技能摘要。
     * 入参：product 为市场商品中的技能包数据。
     * 出参：返回技能包摘要；关键字段缺失时返回空。
     */
    private fun mapSkillSetProduct(product: PublicApiSkillProductInfo): SkillSummary? {
        // Maps a package member, returning null without a product id or name. The entity id falls
        // back to the product id, and a missing free flag counts as free. Limited-free needs both
        // an explicit free flag and the tag, and paid info is built only for explicitly paid
        // members.
        val productId = product.productId.orEmpty()
        val name = product.name.orEmpty()
        if (productId.isBlank() || name.isBlank()) return null
        val entityId = product.entityId.orEmpty().ifBlank { productId }
        return SkillSummary(
            id = entityId,
            productId = productId,
            productReferences = listOfNotNull(productId.toSkillProductReference(product.productType)),
            name = name,
            description = product.description.orEmpty(),
            iconUrl = product.iconUrl.orEmpty(),
            isDataset = product.subType == ProductCommonSkillSubType.Dataset,
            isSkillPackage = product.productType == ProductCommonProductEntityType.SkillSet,
            free = product.isFree ?: true,
            limitedFree = product.isFree == true &&
                product.productOpTag.hasOpTag(ProductCommonOpTagType.LimitedFree),
            memberLimitedFree = product.productOpTag.hasOpTag(
                ProductCommonOpTagType.MemberLimitedFree
            ),
            canPayByQuota = supportsQuotaPayment(
                isFree = product.isFree,
                skus = product.skus,
                skuGroup = product.skuGroup
            ),
            quotaOptions = mapQuotaOptions(
                isFree = product.isFree,
                skus = product.skus,
                skuGroup = product.skuGroup
            ),
            paymentModes = product.paymentModes(),
            packagePaidInfo = product.takeIf { it.isFree == false }?.let(::mapPackagePaidInfo)
        )
    }

    /**
     * 方法名：formatPackagePrice
     * 作用：把金额值对象中的定点金额字符串按小数位数转换为页面可展示的小数。
     * 入参：price 为金额值对象。
     * 出参：返回适合展示的金额字符串；金额缺失时返回空字符串。
     */
    private fun MarketplaceCommonPrice?.formatPackagePrice(): String {
        // Inserts the decimal point into a fixed-point amount and trims trailing zeros from the
        // fraction. Example: "1990" with 2 decimals gives "19.9"; "5" with 2 is padded to "005"
        // and gives "0.05"; "-150" with 2 gives "-1.5". With 0 decimals the raw string is
        // returned.
        val rawAmount = this?.amount?.takeIf { it.isNotBlank() } ?: return ""
        val decimalNumber = this.decimalNum?.toInt()?.coerceAtLeast(0) ?: 0
        if (decimalNumber == 0) return rawAmount
        val prefix = if (rawAmount.startsWith("-")) "-" else ""
        // Padding to decimals + 1 digits keeps at least one digit before the point.
        val digits = rawAmount.removePrefix("-").padStart(decimalNumber + 1, '0')
        val integerPart = digits.dropLast(decimalNumber)
        val fractionPart = digits.takeLast(decimalNumber).trimEnd('0')
        val fractionText = when {
            fractionPart.isEmpty() -> ""
            else -> ".$fractionPart"
        }
        return "${prefix}${integerPart}${fractionText}"
    }

    /**
     * 方法名：skillFreeState
     * 作用：把商品免费状态统一转换为领域字段。
     * 入参：product 为商品详情数据。
     * 出参：返回 true 表示免费商品，false 表示付费商品。
     */
    private fun PublicApiProductInfo.skillFreeState(): Boolean {
        // Skill sets follow the package rule; other products count as free unless meta says
        // otherwise.
        return when (metaInfo?.entityType) {
            ProductCommonProductEntityType.SkillSet -> skillPackageFreeState(this)
            else -> metaInfo?.isFree != false
        }
    }

    /**
     * 方法名：skillFreeState
     * 作用：把 GetProductDetail 返回的商品免费状态统一转换为领域字段。
     * 入参：product 为轻量商品详情数据。
     * 出参：返回 true 表示免费商品，false 表示付费商品。
     */
    private fun PublicApiGetProductDetailData.skillFreeState(): Boolean {
        return when (metaInfo?.entityType) {
            ProductCommonProductEntityType.SkillSet -> skillPackageFreeState(this)
            else -> metaInfo?.isFree != false
        }
    }

    /**
     * 方法名：resolveSkillProductFree
     * 作用：按商品主体类型解析免费状态。
     * 入参：entityType 为市场商品主体类型；isFree 为通用免费状态；containsPaidSkill 为技能包是否包含付费技能。
     * 出参：返回 true 表示免费商品，false 表示付费商品。
     */
    private fun ProductCommonProductEntityType?.resolveSkillProductFree(
        isFree: Boolean?,
        containsPaidSkill: Boolean?
    ): Boolean {
        return when (this) {
            ProductCommonProductEntityType.SkillSet -> containsPaidSkill != true
            else -> isFree != false
        }
    }

    /**
     * 方法名：paymentModes
     * 作用：从技能商品 SKU 信息中解析额度和订阅两类付费方式。
     * 入参：product 为技能商品信息。
     * 出参：返回付费商品支持的付费方式集合；免费商品返回空集合。
     */
    private fun PublicApiSkillProductInfo.paymentModes(): Set<SkillPaymentMode> {
        // Empty for free or unknown products. Otherwise Quota is added when any usage SKU exists
        // and Subscription when any subscription SKU exists. Example: flat SKUs with modes
        // [UsageBased, none] give both modes.
        if (isFree != false) return emptySet()
        return buildSet {
            if (resolveUsageSkus(skus, skuGroup).isNotEmpty()) {
                add(SkillPaymentMode.Quota)
            }
            if (resolveSubscriptionSkus(skus, skuGroup).isNotEmpty()) {
                add(SkillPaymentMode.Subscription)
            }
        }
    }

    /**
     * 方法名：isLimitedFree
     * 作用：判断商品是否命中限时免费。
     * 入参：product 为商品详情数据。
     * 出参：返回 true 表示技能在限时活动期内免费。
     */
    private fun PublicApiProductInfo.isLimitedFree(): Boolean {
        // Requires an explicit free flag and the LimitedFree tag.
        return metaInfo?.isFree == true &&
            productOpTag.hasOpTag(ProductCommonOpTagType.LimitedFree)
    }

    private fun String.toSkillProductReference(
        productType: ProductCommonProductEntityType?,
    ): SkillProductReference? {
        // Only personal and enterprise skill product types give a reference; a blank id or any
        // other type gives null.
        if (isBlank()) return null
        val storefront = when (productType) {
            ProductCommonProductEntityType.VibeSkill -> SkillStorefront.Personal
            ProductCommonProductEntityType.EnterpriseVibeSkill -> SkillStorefront.Enterprise
            else -> return null
        }
        return SkillProductReference(productId = this, storefront = storefront)
    }

    private fun PublicApiGetProductDetailData.isLimitedFree(): Boolean =
        metaInfo?.isFree == true && productOpTag.hasOpTag(ProductCommonOpTagType.LimitedFree)

    // A missing tag object or tag list means the tag is absent.
    private fun PublicApiProductOpTag?.hasOpTag(tag: ProductCommonOpTagType): Boolean =
        this?.tags.orEmpty().contains(tag)

    // True only for an explicitly paid product with at least one usage SKU.
    private fun supportsQuotaPayment(
        isFree: Boolean?,
        skus: List<PublicApiSKUInfo>?,
        skuGroup: PublicApiProductSKUGroup? = null,
    ): Boolean = isFree == false && resolveUsageSkus(skus, skuGroup).isNotEmpty()

    // Usage-based maps to Quota; one-time and subscription both map to Subscription. With no mode,
    // the presence of subscription info still means Subscription.
    private fun PublicApiUserPurchase?.toSkillPaymentMode(): SkillPaymentMode? =
        when (this?.userPurchaseMode) {
            ProductCommonPurchaseMode.UsageBased -> SkillPaymentMode.Quota
            ProductCommonPurchaseMode.OneTime,
            ProductCommonPurchaseMode.Subscription -> SkillPaymentMode.Subscription
            null -> if (this?.subscriptionInfo != null) SkillPaymentMode.Subscription else null
        }

    // Cases without a name are dropped.
    private fun mapCase(item: ProductCommonSkillRecommendCase): SkillCase? {
        val name = item.name.orEmpty()
        if (name.isBlank()) return null
        return SkillCase(
            name = name,
            imageUrl = item.imageUrl.orEmpty(),
            taskUrl = item.taskUrl.orEmpty(),
        )
    }

    // Below 10,000 the count is truncated to an integer; above that it is shown in units of 10^4
    // or 10^8 with at most one decimal. Example: 9,999 gives "9999", 12,345 gives "1.2 万", 20,000
    // gives "2 万", 150,000,000 gives "1.5 亿".
    private fun formatCount(count: Double): String =
        when {
            count < 10_000.0 -> count.toInt().toString()
            count < 100_000_000.0 -> "${trimDecimal(count / 10_000.0)} 万"
            else -> "${trimDecimal(count / 100_000_000.0)} 亿"
        }

    // kotlin.math.round rounds ties to even, so 1.25 becomes 12.5, then 12, then "1.2". Whole
    // results drop the ".0".
    private fun trimDecimal(value: Double): String {
        val rounded = round(value * 10.0) / 10.0
        return if (rounded % 1.0 == 0.0) rounded.toInt().toString() else rounded.toString()
    }

    // A null code counts as success, like 0. A blank message falls back to the default text.
    internal fun ensureApiSuccess(code: Double?, message: String?, fallbackMessage: String = "技能数据加载失败") {
        if (code != null && code != 0.0) {
            throw IllegalStateException(message?.takeIf { value -> value.isNotBlank() } ?: fallbackMessage)
        }
    }

    // Divides the amount by 10^decimals and prints two decimals. CNY and RMB get "¥", other codes
    // are prefixed as they are, and no currency gives a bare number. Example: "990" with 2
    // decimals in USD gives "USD9.90".
    private fun MarketplaceCommonPrice?.formatSkillPrice(): String {
        if (this == null) return ""
        val rawAmount = this.amount?.takeIf { it.isNotBlank() } ?: return ""
        // An amount that is not a number is shown as it is
        val amount = rawAmount.toDoubleOrNull() ?: return rawAmount
        val displayAmount = amount / pow10(decimalNum?.toInt() ?: 0)
        val symbol = when (currency) {
            "CNY", "RMB" -> "¥"
            null, "" -> ""
            else -> currency.orEmpty()
        }
        return if (symbol.isBlank()) formatTwoDecimals(displayAmount) else "$symbol${formatTwoDecimals(displayAmount)}"
    }

    // Day, month, quarter and year map to fixed titles; null or any other unit falls back to a
    // fixed placeholder title.
    private fun ProductCommonUnitType?.formatSkillSubscriptionTitle(): String =
        when (this) {
            ProductCommonUnitType.DAY -> "包天"
            ProductCommonUnitType.MONTH -> "包月"
            ProductCommonUnitType.QUARTER -> "包季"
            ProductCommonUnitType.YEAR -> "包年"
            else -> "加载中"
        }

    // The text is shown only when the original price is positive and differs from the final price,
    // and the discount lies strictly between 0 and 100. It uses discount / 10. Example: 85 gives
    // "8.5" followed by a fixed suffix, and 80 gives "8".
    private fun ProductCommonConsumerPriceInfo?.formatSkillDiscount(): String {
        if (this == null) return ""
        val origin = originPrice.priceAmount()
        val final = finalPrice.priceAmount()
        val discount = finalDiscount
        return if (origin == null || final == null || discount == null || !(origin > 0.0 && origin != final && discount > 0.0 && discount < 100.0)) {
            ""
        } else {
            "${trimDecimal(discount / 10.0)}折优惠"
        }
    }

    // Null when the price or amount is missing or not numeric.
    private fun MarketplaceCommonPrice?.priceAmount(): Double? {
        if (this == null) return null
        return amount?.toDoubleOrNull()?.div(pow10(decimalNum?.toInt() ?: 0))
    }

    // Rounds to whole cents, then prints two digits after the point. Example: 9.9 gives "9.90",
    // and -0.5 gives "-0.50".
    private fun formatTwoDecimals(value: Double): String {
        val cents = (kotlin.math.round(value * 100.0)).toLong()
        val sign = if (cents < 0) "-" else ""
        val absolute = kotlin.math.abs(cents)
        return "$sign${absolute / 100}.${(absolute % 100).toString().padStart(2, '0')}"
    }

    // A negative exponent counts as 0 and gives 1.0.
    private fun pow10(value: Int): Double {
        var result = 1.0
        repeat(value.coerceAtLeast(0)) { result *= 10.0 }
        return result
    }
}

/**
 * Page size for enterprise skill pages.
 */
private const val CURATED_SKILLS_PAGE_SIZE = 20

internal const val SKILL_CACHE_STALE_MINUTES = 5L

/**
 * Marks the product installed in every section of the page data, including the category sections.
 */
private fun SkillPageData.markInstalled(productId: String): SkillPageData = copy(
    featured = featured.markInstalled(productId),
    enterprise = enterprise.markInstalled(productId),
    installed = installed.markInstalled(productId),
    categorySections = categorySections.map { section ->
        section.copy(skills = section.skills.markInstalled(productId))
    },
)

/**
 * Matches on product id only; entity ids and package members are not checked.
 */
private fun List<SkillSummary>.markInstalled(productId: String): List<SkillSummary> = map { summary ->
    if (summary.productId == productId) {
        summary.copy(installed = true, )
    } else {
        summary
    }
}

/**
 * UnLimit allows use and Forbidden denies it; ByQuota or a missing strategy needs a total of at
 * least 1. A null counter has total 0 and is unavailable.
 */
fun BenefitCommonCounter?.isSkillApiFreeBenefitAvailable(): Boolean {
    return when (this?.strategy) {
        CommonResourceUsageStrategy.UnLimit -> true
        CommonResourceUsageStrategy.Forbidden -> false
        CommonResourceUsageStrategy.ByQuota,
        null,
        -> (this?.total ?: 0.0) >= 1.0
    }
}

/**
 * Without account instance info the benefit is not overdue, and a missing user level counts as
 * Free. For V1ProInstance only an unavailable instance counts as overdue; for other levels a
 * limited instance counts too.
 */
fun SubscriptionUserBasicInfo?.isSkillApiFreeBenefitOverdue(): Boolean {
    val volcAccountInfo = this?.volcAccountInfo ?: return false
    val userLevel = this?.userLevelV2 ?: CommonUserLevel.Free
    val instanceUnavailableOrLimited =
        volcAccountInfo.cozeInstanceStatus == CommonAccountStatus.Unavailable ||
            volcAccountInfo.limitStatus == CommonInstanceLimitStatus.Limited
    return if (userLevel == CommonUserLevel.V1ProInstance) {
        volcAccountInfo.cozeInstanceStatus == CommonAccountStatus.Unavailable
    } else {
        instanceUnavailableOrLimited
    }
}

// Like runCatching, but lets coroutine cancellation propagate.
private inline fun <T> runCatchingPreservingCancellation(block: () -> T): Result<T> {
    // Because the function is inline, the block can call suspend functions when used inside one,
    // as getSkillRating does.
    return try {
        Result.success(block())
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (error: Throwable) {
        Result.failure(error)
    }
}
