package com.elroren.data.skill

import com.elroren.api.market_product.MarketProductApi
import com.elroren.api.market_product.ProductCommonFirstPartySkillSource
import com.elroren.api.market_product.ProductCommonUserSkillScope
import com.elroren.api.market_product.PublicApiGetUserSkillsRequest
import com.elroren.api.market_product.PublicApiSyncAgentSkillsRequest
import com.elroren.data.query.CozeQueryClient
import com.elroren.domain.query.DataQuery
import com.elroren.domain.query.DataQueryKey
import com.elroren.domain.query.DataQueryNamespace
import com.elroren.domain.query.InfiniteData
import com.elroren.domain.query.InfiniteDataQuery
import com.elroren.domain.query.InfiniteQueryPage
import com.elroren.domain.query.QueryPolicy
import com.elroren.domain.skill.AgentSkillSyncPage
import com.elroren.domain.skill.AgentSkillSyncStatus
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSearchPage

class CozeSkillRepository(
  private val marketProductApi: MarketProductApi,
  private val enterpriseIdProvider: () -> String,
  private val queryClient: CozeQueryClient,
) : SkillRepository {
  private val userSkillsCache = mutableMapOf<UserSkillCacheKey, SkillCacheEntry<SkillSearchPage>>()

  override suspend fun syncThirdPartyAgentSkills(agentId: String, skillIds: List<String>): Result<Unit> = runCatching {
    // Blank ids are dropped and repeats removed before the check, so a list like ["", "7", "7"]
    // sends just [7]; if nothing is left, require fails inside runCatching and the call returns a
    // failed Result instead of throwing.
    val normalizedSkillIds = skillIds.filter { it.isNotBlank() }.distinct()
    require(normalizedSkillIds.isNotEmpty()) { "请选择要同步的技能" }
    val response = marketProductApi.publicSyncAgentSkills(
      PublicApiSyncAgentSkillsRequest(
        botId = agentId.requireNumericId(label = "Agent"),
        skillIds = normalizedSkillIds.map { skillId -> skillId.requireNumericId(label = "技能") },
      ),
    ).getOrThrow()
    ensureApiSuccess(code = response.code, message = response.message)
    Unit
  }.onSuccess {
    // Caches are cleared only after a successful sync, so a failed request keeps the old lists.
    userSkillsCache.clear()
    invalidateAgentSkillQueries(agentId = agentId)
  }

  /**
   * The enterprise id is part of the key, so entries are not shared across enterprises; a null
   * cursor and "" share a key.
   */
  override fun getThirdPartyAgentSkillsQuery(
    agentId: String,
    syncStatus: AgentSkillSyncStatus,
    cursor: String?,
  ): DataQuery<AgentSkillSyncPage> = queryClient.query(
    key = DataQueryKey(
      namespace = ThirdPartyAgentSkillsQueryNamespace,
      components = listOf(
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

  /**
   * Paging stops when the server reports no more pages or gives a blank cursor, because
   * nextPageParam is then null.
   */
  override fun getThirdPartyAgentSkillsInfiniteQuery(
    agentId: String,
    syncStatus: AgentSkillSyncStatus,
  ): InfiniteDataQuery<String, AgentSkillSyncPage> = queryClient.infiniteQuery(
    key = DataQueryKey(
      namespace = ThirdPartyAgentSkillsInfiniteQueryNamespace,
      components = listOf(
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
        cursor = cursor.takeIf { value -> value.isNotEmpty() },
      ).getOrThrow().let { page ->
        InfiniteQueryPage(
          data = page,
          nextPageParam = page.nextCursor.takeIf { page.hasMore && !it.isNullOrBlank() },
        )
      }
    },
  )

  override suspend fun getThirdPartyAgentSkills(
    agentId: String,
    syncStatus: AgentSkillSyncStatus,
    cursor: String?,
  ): Result<AgentSkillSyncPage> = getThirdPartyAgentSkillsQuery(
    agentId = agentId,
    syncStatus = syncStatus,
    cursor = cursor,
  ).refresh()

  private suspend fun fetchThirdPartyAgentSkills(
    agentId: String,
    syncStatus: AgentSkillSyncStatus,
    cursor: String?,
  ): Result<AgentSkillSyncPage> = runCatching {
    // A null cursor is sent as "0", and pages hold 50 skills.
    marketProductApi.publicGetUserSkills(
      PublicApiGetUserSkillsRequest(
        cursor = cursor ?: "0",
        size = 50.0,
        botId = agentId.requireNumericId(label = "Agent"),
        syncStatus = syncStatus.toApiSyncStatus(),
        scope = ProductCommonUserSkillScope.Agent,
        firstPartySkillSource = ProductCommonFirstPartySkillSource.BaseAgent,
      ),
    ).getOrThrow()
  }.mapCatching { response ->
    ensureApiSuccess(code = response.code, message = response.message)
    val data = response.data
    val skills = data?.skills.orEmpty().mapNotNull { skill -> skill.toAgentSkill() }
    // Without a counter from the server, allCount falls back to the skills on this page only, and
    // syncedCount counts the page only when the Synced filter was asked for, otherwise 0.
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

  private companion object {
    /**
     * Data counts as stale after 2 s and is kept for 30 min (1,800,000 ms).
     */
    val AgentSkillsQueryPolicy = QueryPolicy(
      staleTimeMillis = 2L * 1000L,
      cacheTimeMillis = 30L * 60L * 1000L,
    )
    /**
     * The two namespaces are kept apart because they hold different value types.
     */
    val ThirdPartyAgentSkillsQueryNamespace = DataQueryNamespace<AgentSkillSyncPage>("skill.third_party_agent_skills")
    val ThirdPartyAgentSkillsInfiniteQueryNamespace = DataQueryNamespace<InfiniteData<String, AgentSkillSyncPage>>(
      "skill.third_party_agent_skills_infinite",
    )
  }
}
