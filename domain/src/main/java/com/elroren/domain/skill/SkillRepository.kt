/*
 * Defines the domain contract for browsing, searching, installing, enabling and removing skills in
 * the store and on agents. Suspending calls report their outcome through Result. Several members
 * have default bodies, so an implementation overrides them only when it supports the feature:
 * cached lookups and query builders return null, the industry-category load returns a failure, and
 * installation authorization falls back to the plain authorization call. Paged calls take a
 * nullable cursor that defaults to null and return a page type.
 */
package com.elroren.domain.skill

import com.elroren.domain.query.DataQuery
import com.elroren.domain.query.InfiniteDataQuery

interface SkillRepository {
    suspend fun getSkillPageData(agentId: String = ""): Result<SkillPageData>
    suspend fun getRecentEnabledSkills(agentId: String = ""): Result<List<SkillSummary>>
    suspend fun getStoreSkills(limit: Int = 50, agentId: String = ""): Result<List<SkillSummary>>
    suspend fun getSkillSourceOptions(): Result<List<SkillSourceOption>>
    /**
     * The default body loads nothing and always returns a failed Result wrapping
     * UnsupportedOperationException, so callers must handle that failure unless an implementation
     * overrides it.
     */
    suspend fun getStoreSkillsForIndustryCategory(
        categoryId: String,
        limit: Int = 50,
        agentId: String = ""
    ): Result<List<SkillSummary>> = Result.failure(
        UnsupportedOperationException("按行业类目加载技能暂未实现")
    )
    suspend fun searchSkills(scope: SkillSearchScope, keyword: String, agentId: String = ""): Result<List<SkillSummary>>
    /**
     * Paged form of searchSkills, whose result is a SkillSearchPage with hasMore and nextCursor
     * for asking for the next page.
     */
    suspend fun searchSkillPage(
        scope: SkillSearchScope,
        keyword: String,
        cursor: String? = null,
        agentId: String = ""
    ): Result<SkillSearchPage>
    suspend fun getSkillDetail(productId: String, agentId: String = ""): Result<SkillDetail>
    suspend fun getUserSkills(query: UserSkillQuery = UserSkillQuery()): Result<SkillSearchPage>
    /**
     * A plain, non-suspending lookup whose default returns null, so without an override every call
     * looks like a cache miss.
     */
    fun getCachedSkillDetail(productId: String, agentId: String = ""): SkillDetail? = null
    fun getCachedSkillSearchPage(
        scope: SkillSearchScope,
        keyword: String,
        agentId: String = ""
    ): SkillSearchPage? = null
    suspend fun submitSkillRating(productId: String, score: Int): Result<SkillRating>
    suspend fun getSkillPurchaseOrderStatus(orderId: String): Result<SkillPurchaseOrderStatus>
    suspend fun getSkillAuthorization(skillId: String): Result<SkillAuthorization>
    /**
     * The default ignores productId and passes skillId on to getSkillAuthorization, so both calls
     * return the same result unless this one is overridden.
     */
    suspend fun getSkillInstallationAuthorization(productId: String, skillId: String): Result<SkillAuthorization> =
        getSkillAuthorization(skillId)
    suspend fun getAgentSkills(
        agentId: String,
        projectId: String,
        isOwner: Boolean,
        cursor: String? = null
    ): Result<AgentSkillPage>
    suspend fun getThirdPartyAgentSkills(
        agentId: String,
        syncStatus: AgentSkillSyncStatus,
        cursor: String? = null
    ): Result<AgentSkillSyncPage>
    suspend fun setAgentSkillEnabled(agentId: String, skillId: String, enabled: Boolean): Result<Unit>
    /**
     * Unlike setAgentSkillEnabled, this returns a SkillActivationResult instead of Unit and takes
     * two extra flags, both defaulting to false.
     */
    suspend fun setAgentSkillEnabledChecked(
        agentId: String,
        skillId: String,
        enabled: Boolean,
        skipCheckConflict: Boolean = false,
        replaceLeastUsed: Boolean = false
    ): Result<SkillActivationResult>
    suspend fun installSkillToAgent(productId: String, agentId: String): Result<Unit>
    suspend fun installSkillToAgentChecked(
        productId: String,
        skillId: String,
        agentId: String,
        skipCheckConflict: Boolean = false,
        replaceLeastUsed: Boolean = false
    ): Result<SkillActivationResult>
    suspend fun installUserSkillToAgent(skillId: String, agentId: String): Result<Unit>
    /**
     * These query builders default to null, so callers get null instead of a DataQuery or
     * InfiniteDataQuery unless an implementation provides one.
     */
    fun getAgentSkillsQuery(
        agentId: String,
        projectId: String,
        isOwner: Boolean,
        cursor: String? = null
    ): DataQuery<AgentSkillPage>? = null
    fun getThirdPartyAgentSkillsQuery(
        agentId: String,
        syncStatus: AgentSkillSyncStatus,
        cursor: String? = null
    ): DataQuery<AgentSkillSyncPage>? = null
    /**
     * Unlike getAgentSkillsQuery, this takes no cursor, and its paging key is typed String.
     */
    fun getAgentSkillsInfiniteQuery(
        agentId: String,
        projectId: String,
        isOwner: Boolean
    ): InfiniteDataQuery<String, AgentSkillPage>? = null
    fun getThirdPartyAgentSkillsInfiniteQuery(
        agentId: String,
        syncStatus: AgentSkillSyncStatus
    ): InfiniteDataQuery<String, AgentSkillSyncPage>? = null
    suspend fun syncThirdPartyAgentSkills(agentId: String, skillIds: List<String>): Result<Unit>
    suspend fun upgradeAgentSkill(agentId: String, skillId: String): Result<Unit>
    suspend fun removeSkillFromAgent(agentId: String, skillId: String): Result<Unit>
    suspend fun removeAgentSkill(agentId: String, skillId: String): Result<Unit>
    suspend fun removeSkillFromAccount(skillId: String): Result<Unit>
    suspend fun setSkillPayByQuota(productId: String, skillId: String): Result<Unit>
    /**
     * The result is a Set, so an agent id can appear at most once.
     */
    suspend fun getInstalledAgentIds(
        skillId: String,
        isSkillPackage: Boolean,
        agentIds: List<String>
    ): Result<Set<String>>
    suspend fun setSkillEnvironmentVariables(skillId: String, variables: List<SkillEnvironmentVariable>): Result<Unit>
    suspend fun createSkillPurchaseOrder(
        productId: String,
        skuId: String,
        channel: SkillPurchaseChannel
    ): Result<SkillPurchaseOrderResult>
    suspend fun getSkillApiFreeBenefitAvailable(): Result<Boolean>
    suspend fun getDatasetSkillPage(cursor: String? = null, limit: Int = 50, agentId: String = ""): Result<SkillSearchPage>
}
