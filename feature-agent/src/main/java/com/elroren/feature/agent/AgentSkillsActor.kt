/*
 * Declares the suspend operations for loading, paging, reconnecting, toggling and syncing an
 * agent's skills; all but reconnect report failure through Result. Extension functions flatten
 * paged query data into one page, and resolveThirdPartyAgentSkillsLoad merges the synced and
 * unsynced reads with cached pages.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentProfileStatus
import com.elroren.domain.skill.AgentSkillPage
import com.elroren.domain.skill.AgentSkillSyncPage
import com.elroren.domain.skill.AgentSkillSyncStatus
import com.elroren.domain.skill.SkillActivationResult
import com.elroren.domain.query.InfiniteData

interface AgentSkillsActor {
    /**
     * The default returns null, so implementations with no synchronous snapshot need not override
     * it.
     */
    fun current(config: AgentSkillsStoreConfig): AgentSkillsLoadData? = null

    suspend fun load(config: AgentSkillsStoreConfig): Result<AgentSkillsLoadData>

    suspend fun loadManaged(
        config: AgentSkillsStoreConfig,
        cursor: String,
    ): Result<AgentSkillPage>

    suspend fun loadThirdParty(
        agentId: String,
        status: AgentSkillSyncStatus,
        cursor: String,
    ): Result<AgentSkillSyncPage>

    suspend fun reconnect(
        agentId: String,
        mode: AgentSkillsReconnectMode,
    ): AgentSkillsReconnectResult

    suspend fun refreshStatus(agentId: String): Result<AgentProfileStatus?>

    suspend fun resolveSession(agentId: String): Result<String>

    suspend fun runOperation(
        agentId: String,
        skillId: String,
        operation: AgentSkillOperation,
    ): Result<Unit>

    suspend fun setEnabled(
        agentId: String,
        skillId: String,
        enabled: Boolean,
        continuation: AgentSkillActivationContinuation?,
    ): Result<SkillActivationResult>

    suspend fun sync(
        agentId: String,
        skillIds: List<String>,
    ): Result<Unit>
}

/**
 * Concatenates skills from every page in order; hasMore and the cursor come from the last page
 * only, so no pages yields hasMore false and a null cursor.
 */
fun InfiniteData<String, AgentSkillPage>.toAgentSkillPage(): AgentSkillPage {
    val lastPage = pages.lastOrNull()?.data
    return AgentSkillPage(
        skills = pages.flatMap { page -> page.data.skills },
        hasMore = lastPage?.hasMore == true,
        nextCursor = lastPage?.nextCursor,
    )
}

/**
 * Counts take the largest value across pages instead of a sum: pages with allCount 10 and 12 give
 * 12, and no pages give 0.
 */
fun InfiniteData<String, AgentSkillSyncPage>.toAgentSkillSyncPage(): AgentSkillSyncPage {
    val pages = pages.map { page -> page.data }
    val lastPage = pages.lastOrNull()
    return AgentSkillSyncPage(
        skills = pages.flatMap { page -> page.skills },
        allCount = pages.maxOfOrNull { page -> page.allCount } ?: 0,
        syncedCount = pages.maxOfOrNull { page -> page.syncedCount } ?: 0,
        hasMore = lastPage?.hasMore == true,
        nextCursor = lastPage?.nextCursor,
    )
}

/**
 * 单侧读取失败时，只要另一侧（或缓存）可用就继续展示，
 * 两侧都没有数据才失败。
 */
fun resolveThirdPartyAgentSkillsLoad(
    syncedResult: Result<AgentSkillSyncPage>,
    unsyncedResult: Result<AgentSkillSyncPage>,
    cachedSynced: AgentSkillSyncPage?,
    cachedUnsynced: AgentSkillSyncPage?,
    status: AgentProfileStatus?,
): Result<AgentSkillsLoadData> {
    // A failed read falls back to the matching cached page, which may also be null.
    val synced = syncedResult.getOrNull() ?: cachedSynced
    val unsynced = unsyncedResult.getOrNull() ?: cachedUnsynced
    // Blank messages are dropped and duplicates merged, so two failures with the same message show
    // it once.
    val errors =
        listOfNotNull(
            syncedResult.exceptionOrNull()?.message,
            unsyncedResult.exceptionOrNull()?.message,
        ).filter { message -> message.isNotBlank() }
            .distinct()
    // Either side is enough for success; errorMessage stays null unless a read failed with a
    // non-blank message.
    return if (synced != null || unsynced != null) {
        Result.success(
            AgentSkillsLoadData.ThirdParty(
                synced = synced,
                unsynced = unsynced,
                status = status,
                errorMessage = errors.joinToString("；").takeIf { it.isNotBlank() },
            ),
        )
    } else {
        // With neither side available, the joined messages become the exception text, or a fixed
        // default if none remain.
        Result.failure(IllegalStateException(errors.joinToString("；").ifBlank { "技能加载失败" }))
    }
}
