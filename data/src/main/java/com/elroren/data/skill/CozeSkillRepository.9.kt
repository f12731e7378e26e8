package com.elroren.data.skill

import com.elroren.api.flow_marketplace_interaction.FlowMarketplaceInteractionApi
import com.elroren.api.flow_marketplace_interaction.FlowMarketplaceInteractionCommonInteractionItemType
import com.elroren.api.flow_marketplace_interaction.FlowMarketplaceInteractionCommonReactionType
import com.elroren.api.flow_marketplace_interaction.PublicApiDoReactionRequest
import com.elroren.api.market_product.ProductCommonPurchaseMode
import com.elroren.api.market_product.PublicApiProductSKUGroup
import com.elroren.api.market_product.PublicApiSKUInfo
import com.elroren.data.query.CozeQueryClient
import com.elroren.domain.query.DataQuery
import com.elroren.domain.query.DataQueryKey
import com.elroren.domain.query.DataQueryNamespace
import com.elroren.domain.query.InfiniteData
import com.elroren.domain.query.InfiniteDataQuery
import com.elroren.domain.query.InfiniteQueryPage
import com.elroren.domain.query.QueryPolicy
import com.elroren.domain.skill.AgentSkillPage
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillRating
import com.elroren.domain.skill.SkillRepository
import kotlin.time.Duration
import kotlin.time.TimeMark
import kotlin.time.TimeSource

class CozeSkillRepository(
    private val interactionApi: FlowMarketplaceInteractionApi,
    private val enterpriseIdProvider: () -> String,
    private val queryClient: CozeQueryClient,
) : SkillRepository {
    private val skillAliasByProductId = mutableMapOf<String, String>()
    private val skillAliasByEntityId = mutableMapOf<String, String>()
    private val skillIsRealByProductId = mutableMapOf<String, Boolean>()
    private val skillIsRealByEntityId = mutableMapOf<String, Boolean>()
    private val skillDetailCache = mutableMapOf<SkillDetailCacheKey, SkillCacheEntry<SkillDetail>>()

    override suspend fun submitSkillRating(
        productId: String,
        score: Int,
    ): Result<SkillRating> {
        return runCatching {
            require(productId.isNotBlank()) { "\u6280\u80fd\u72b6\u6001\u5f02\u5e38" }
            // The range is inclusive: 1 and 5 pass, while 0 and 6 fail before any request is made.
            require(score in 1..5) { "\u8bc4\u5206\u5fc5\u987b\u5728 1 \u5230 5 \u661f\u4e4b\u95f4" }
            val numericProductId = productId.requireNumericId("\u6280\u80fd\u5546\u54c1")
            val response = interactionApi.publicDoReaction(
                PublicApiDoReactionRequest(
                    numericProductId,
                    FlowMarketplaceInteractionCommonInteractionItemType.Product,
                    FlowMarketplaceInteractionCommonReactionType.Rating,
                    score = score.toDouble(),
                ),
            ).getOrThrow()
            // A non-success code throws here, which runCatching turns into a failed Result.
            ensureApiSuccess(response.code, response.message, "\u8bc4\u5206\u5931\u8d25")
            // The rating is fetched again rather than built from the submitted score. If this
            // fetch fails, the whole result fails and no cached detail is touched.
            getSkillRating(numericProductId).getOrThrow()
        }.onSuccess { rating ->
            // Update the cached details of this product for the current enterprise with the new rating.
            val enterpriseId = enterpriseIdProvider()
            // The matching keys are copied into a list before any entry is replaced, so the map is
            // never written while being iterated. Keys hold the productId as passed in, not the
            // numeric form sent to the API.
            skillDetailCache.keys
                .filter { key -> key.productId == productId && key.enterpriseId == enterpriseId }
                .forEach { key ->
                    val entry = skillDetailCache[key] ?: return@forEach
                    // The replacement entry gets a fresh createdAt, so the patched detail counts
                    // as newly cached.
                    skillDetailCache[key] = SkillCacheEntry(
                        entry.value.copy(
                            ratingScore = rating.score,
                            ratingCount = rating.count,
                            ratingBreakdown = rating.breakdown,
                            userScore = rating.userScore,
                        ),
                    )
                }
        }
    }

    override fun getAgentSkillsQuery(
        agentId: String,
        projectId: String,
        isOwner: Boolean,
        cursor: String?,
    ): DataQuery<AgentSkillPage> {
        // The enterprise id is read once, when the key is built. A null cursor and "" produce the
        // same key part.
        return queryClient.query(
            key = DataQueryKey(
                namespace = AgentSkillsQueryNamespace,
                parts = listOf(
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

    override fun getAgentSkillsInfiniteQuery(
        agentId: String,
        projectId: String,
        isOwner: Boolean,
    ): InfiniteDataQuery<String, AgentSkillPage> {
        // The first page uses "" as its param, and that is sent as a null cursor. The key has no
        // cursor part, so all pages share one entry.
        return queryClient.infiniteQuery(
            key = DataQueryKey(
                namespace = AgentSkillsInfiniteQueryNamespace,
                parts = listOf(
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
                cursor = cursor.takeIf { it.isNotEmpty() },
            ).getOrThrow()
            // A null nextPageParam ends paging. That happens when hasMore is false or the cursor
            // is null or blank.
            InfiniteQueryPage(
                value = page,
                nextPageParam = page.nextCursor?.takeIf { page.hasMore && it.isNotBlank() },
            )
        }
    }

    override suspend fun getAgentSkills(
        agentId: String,
        projectId: String,
        isOwner: Boolean,
        cursor: String?,
    ): Result<AgentSkillPage> {
        // This goes through the same keyed query, so the result is stored where
        // getAgentSkillsQuery reads it.
        return getAgentSkillsQuery(
            agentId = agentId,
            projectId = projectId,
            isOwner = isOwner,
            cursor = cursor,
        ).refresh()
    }

    /**
     * A blank alias records no alias, and a null isReal leaves earlier values in place. Blank
     * product ids are always skipped.
     */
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

    /**
     * A non-empty group wins, with non-renewing SKUs before auto-renewing ones. For example, a
     * group [] plus flat [A(sub), B(usage)] yields [A].
     */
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

    /**
     * Mirrors resolveSubscriptionSkus. A non-empty usage group wins; otherwise only UsageBased
     * entries of the flat list are kept.
     */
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

    /**
     * The monotonic mark is unaffected by wall-clock changes.
     */
    private data class SkillCacheEntry<T>(
        val value: T,
        val createdAt: TimeMark = TimeSource.Monotonic.markNow(),
    )

    private data class SkillDetailCacheKey(
        val productId: String,
        val enterpriseId: String,
    )

    private companion object {
        val AgentSkillsQueryNamespace =
            DataQueryNamespace<AgentSkillPage>("skill-agent-list")
        val AgentSkillsInfiniteQueryNamespace =
            DataQueryNamespace<InfiniteData<String, AgentSkillPage>>("skill-agent-list")
        /**
         * With an infinite staleTime, cached pages never go stale by age alone.
         */
        val AgentSkillsQueryPolicy = QueryPolicy(staleTime = Duration.INFINITE)
    }
}
