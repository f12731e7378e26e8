/*
 * Reads and changes one agent's skill lists through the skill, device and conversation
 * repositories. Every read takes a managed path or a third-party path, chosen by
 * config.context.isThirdPartyAgent. Reads use the paged (infinite) query first and fall back to
 * the single-page query or a direct repository call when that query is null. current only reads
 * cached snapshots without suspending; load refreshes them; loadManaged and loadThirdParty then
 * append pages to the same queries. Writes such as enabling, syncing, deleting, upgrading and
 * reconnecting go straight to the repositories, and enabling also passes through a diagnostics
 * wrapper.
 */
package com.elroren.feature.agent

import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.device.AgentProfileStatus
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.skill.AgentSkillPage
import com.elroren.domain.skill.AgentSkillSyncPage
import com.elroren.domain.skill.AgentSkillSyncStatus
import com.elroren.domain.skill.SkillActivationResult
import com.elroren.domain.skill.SkillRepository

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Holds no state of its own, so every answer comes from the repositories' queries and caches;
 * technicalReporter defaults to AgentTechnicalReporter.None when the caller supplies none.
 */
class DefaultAgentSkillsActor(
    private val skillRepository: SkillRepository,
    private val conversationRepository: ConversationRepository,
    private val deviceRepository: DeviceRepository,
    private val technicalReporter: AgentTechnicalReporter = AgentTechnicalReporter.None,
) : AgentSkillsActor {

    /**
     * Builds load data only from query snapshots already held, without suspending, and returns
     * null when there is nothing to show yet.
     */
    override fun current(config: AgentSkillsStoreConfig): AgentSkillsLoadData? {
        if (config.context.isThirdPartyAgent) {
            // Takes the paged snapshot converted to a sync page, or the single-page query's data
            // if the paged query, its snapshot or its data is null.
            val synced = skillRepository
                .getThirdPartyAgentSkillsInfiniteQuery(
                    agentId = config.agentId,
                    syncStatus = AgentSkillSyncStatus.Synced,
                )
                ?.current()
                ?.data
                ?.toAgentSkillSyncPage()
                ?: skillRepository
                    .getThirdPartyAgentSkillsQuery(
                        agentId = config.agentId,
                        syncStatus = AgentSkillSyncStatus.Synced,
                    )
                    ?.current()
                    ?.data
            val unsynced = skillRepository
                .getThirdPartyAgentSkillsInfiniteQuery(
                    agentId = config.agentId,
                    syncStatus = AgentSkillSyncStatus.Unsynced,
                )
                ?.current()
                ?.data
                ?.toAgentSkillSyncPage()
                ?: skillRepository
                    .getThirdPartyAgentSkillsQuery(
                        agentId = config.agentId,
                        syncStatus = AgentSkillSyncStatus.Unsynced,
                    )
                    ?.current()
                    ?.data
            // Having either list is enough; a missing side stays null inside ThirdParty.
            if (synced == null && unsynced == null) {
                return null
            }
            // The status is copied from config.initialStatus rather than fetched, so this path
            // makes no device request.
            return AgentSkillsLoadData.ThirdParty(
                synced = synced,
                unsynced = unsynced,
                status = config.initialStatus,
            )
        }

        // The managed path follows the same order: paged snapshot first, then the single-page
        // query.
        return skillRepository
            .getAgentSkillsInfiniteQuery(
                agentId = config.agentId,
                projectId = config.projectId,
                isOwner = config.isOwner,
            )
            ?.current()
            ?.data
            ?.toAgentSkillPage()
            ?.let {
                // This return leaves current itself, so the fallback after ?: runs only when the
                // paged query, its snapshot or its data is null.
                return AgentSkillsLoadData.Managed(it)
            }
            ?: skillRepository
                .getAgentSkillsQuery(
                    agentId = config.agentId,
                    projectId = config.projectId,
                    isOwner = config.isOwner,
                )
                ?.current()
                ?.data
                ?.let(AgentSkillsLoadData::Managed)
    }

    /**
     * Unlike current, this refreshes from the repositories and returns a Result instead of null.
     */
    override suspend fun load(config: AgentSkillsStoreConfig): Result<AgentSkillsLoadData> {
        if (config.context.isThirdPartyAgent) {
            return coroutineScope {
                // The status, synced and unsynced requests all start before any await, so they run
                // at the same time inside this scope.
                val status = async { refreshStatus(config.agentId) }
                val synced = async {
                    refreshThirdParty(
                        agentId = config.agentId,
                        status = AgentSkillSyncStatus.Synced,
                    )
                }
                val unsynced = async {
                    refreshThirdParty(
                        agentId = config.agentId,
                        status = AgentSkillSyncStatus.Unsynced,
                    )
                }
                // Both lists are awaited before the status, but all three were already running, so
                // the order adds no delay.
                val syncedResult = synced.await()
                val unsyncedResult = unsynced.await()
                // A side whose refresh failed falls back to its cached snapshot, so the resolver
                // gets both the failures and whatever data exists; a failed status becomes null.
                resolveThirdPartyAgentSkillsLoad(
                    syncedResult = syncedResult,
                    unsyncedResult = unsyncedResult,
                    cachedSynced = syncedResult.getOrNull()
                        ?: currentThirdParty(config.agentId, AgentSkillSyncStatus.Synced),
                    cachedUnsynced = unsyncedResult.getOrNull()
                        ?: currentThirdParty(config.agentId, AgentSkillSyncStatus.Unsynced),
                    status = status.await().getOrNull(),
                )
            }
        }
        val query = skillRepository.getAgentSkillsInfiniteQuery(
            agentId = config.agentId,
            projectId = config.projectId,
            isOwner = config.isOwner,
        )
        // Without a paged query, the managed list comes from a one-shot getAgentSkills call with
        // no cursor.
        if (query == null) {
            return skillRepository
                .getAgentSkills(config.agentId, config.projectId, config.isOwner)
                .fold(
                    onSuccess = { data -> Result.success(AgentSkillsLoadData.Managed(data)) },
                    onFailure = { error -> Result.failure(error) },
                )
        }
        // The refreshed value may be null, so checkNotNull inside mapCatching turns a null into a
        // failed Result instead of a crash.
        return query.refresh().mapCatching(::checkNotNull).fold(
            onSuccess = { data -> Result.success(AgentSkillsLoadData.Managed(data.toAgentSkillPage())) },
            onFailure = { error -> Result.failure(error) },
        )
    }

    /**
     * Refreshes one third-party list; with no paged query it makes a direct call, whose Result is
     * already a sync page.
     */
    private suspend fun refreshThirdParty(
        agentId: String,
        status: AgentSkillSyncStatus,
    ): Result<AgentSkillSyncPage> {
        val query = skillRepository.getThirdPartyAgentSkillsInfiniteQuery(agentId, status)
            ?: return skillRepository.getThirdPartyAgentSkills(agentId, status)
        return query.refresh().mapCatching(::checkNotNull).fold(
            onSuccess = { data -> Result.success(data.toAgentSkillSyncPage()) },
            onFailure = { error -> Result.failure(error) },
        )
    }

    /**
     * Uses the same cache-only chain as the third-party branch of current, for the load fallback.
     */
    private fun currentThirdParty(
        agentId: String,
        status: AgentSkillSyncStatus,
    ): AgentSkillSyncPage? =
        skillRepository.getThirdPartyAgentSkillsInfiniteQuery(agentId, status)
            ?.current()
            ?.data
            ?.toAgentSkillSyncPage()
            ?: skillRepository.getThirdPartyAgentSkillsQuery(agentId, status)?.current()?.data

    /**
     * The cursor is used only by the direct call; a paged query tracks its own position and
     * ignores it.
     */
    override suspend fun loadManaged(
        config: AgentSkillsStoreConfig,
        cursor: String,
    ): Result<AgentSkillPage> {
        val query = skillRepository.getAgentSkillsInfiniteQuery(
            agentId = config.agentId,
            projectId = config.projectId,
            isOwner = config.isOwner,
        )
        if (query == null) {
            return skillRepository.getAgentSkills(
                agentId = config.agentId,
                projectId = config.projectId,
                isOwner = config.isOwner,
                cursor = cursor,
            )
        }
        // The paged result holds every page loaded so far, so the last one is the page just
        // fetched; an empty page list or a null last page becomes a failure.
        return query.loadNextPage().fold(
            onSuccess = { data ->
                runCatching {
                    checkNotNull(
                        data.pages.lastOrNull()
                            ?.data,
                    ) { "技能分页为空" }
                }
            },
            onFailure = { error -> Result.failure(error) },
        )
    }

    /**
     * Follows loadManaged for one third-party status list, with the cursor again used only in the
     * direct fallback.
     */
    override suspend fun loadThirdParty(
        agentId: String,
        status: AgentSkillSyncStatus,
        cursor: String,
    ): Result<AgentSkillSyncPage> {
        val query = skillRepository.getThirdPartyAgentSkillsInfiniteQuery(agentId, status)
            ?: return skillRepository.getThirdPartyAgentSkills(agentId, status, cursor)
        return query.loadNextPage().fold(
            onSuccess = { data ->
                runCatching {
                    checkNotNull(
                        data.pages.lastOrNull()
                            ?.data,
                    ) { "技能分页为空" }
                }
            },
            onFailure = { error -> Result.failure(error) },
        )
    }

    /**
     * Asks for statuses of a one-element list and picks the entry whose agentId matches; no match,
     * or a null status, becomes a failure.
     */
    override suspend fun refreshStatus(agentId: String): Result<AgentProfileStatus> =
        deviceRepository
            .getAgentCreationStatuses(listOf(agentId))
            .fold(
                onSuccess = { statuses ->
                    runCatching {
                        checkNotNull(
                            statuses.firstOrNull { it.agentId == agentId }
                                ?.status,
                        ) {
                            "Agent 状态不存在"
                        }
                    }
                },
                onFailure = { error -> Result.failure(error) },
            )

    override suspend fun reconnect(
        agentId: String,
        mode: AgentSkillsReconnectMode,
    ): AgentSkillsReconnectResult {
        // getOrThrow passes a reconnect failure to the caller as an exception instead of a Result.
        val connectionStatus = deviceRepository.reconnectAgent(agentId).getOrThrow()
        return AgentSkillsReconnectResult(
            command = connectionStatus,
            status = if (mode == AgentSkillsReconnectMode.Cloud) {
                refreshStatus(agentId).getOrNull()
            } else {
                null
            },
        )
    }

    override suspend fun resolveSession(agentId: String): Result<String> {
        // Looks through up to 50 cached home conversations for an Agent conversation with this
        // agentId; any exception while reading becomes null.
        val cachedSessionId = runCatching {
            conversationRepository
                .getCachedHomeConversations(limit = 50)
                .firstOrNull { conversation ->
                    conversation.kind == ConversationKind.Agent &&
                        conversation.agentId == agentId
                }
                ?.sessionId
        }.getOrNull()
        // The resolver gets the cached id and a way to load the main session id.
        return resolveAgentSkillSessionId(
            agentId = agentId,
            cachedSessionId = cachedSessionId,
            loadMainSessionId = conversationRepository::getMainSessionId,
        )
    }

    override suspend fun setEnabled(
        agentId: String,
        skillId: String,
        enabled: Boolean,
        continuation: AgentSkillActivationContinuation?,
    ): Result<SkillActivationResult> =
        setAgentSkillEnabledWithDiagnostics(
            agentId = agentId,
            skillId = skillId,
            enabled = enabled,
            reporter = technicalReporter,
        ) {
            // A null continuation sets both flags false; each continuation value sets exactly one
            // flag, skipping the conflict check or replacing the least-used skill.
            skillRepository.setAgentSkillEnabledChecked(
                agentId = agentId,
                skillId = skillId,
                enabled = enabled,
                skipCheckConflict = continuation == AgentSkillActivationContinuation.ContinueAfterConflict,
                replaceLeastUsed = continuation == AgentSkillActivationContinuation.ReplaceLeastUsed,
            )
        }

    override suspend fun sync(
        agentId: String,
        skillIds: List<String>,
    ): Result<Unit> = skillRepository.syncThirdPartyAgentSkills(agentId, skillIds)

    /**
     * Only Delete and Upgrade reach the repository.
     */
    override suspend fun runOperation(
        agentId: String,
        skillId: String,
        operation: AgentSkillOperation,
    ): Result<Unit> = when (operation) {
        AgentSkillOperation.Delete -> skillRepository.removeAgentSkill(
            agentId = agentId,
            skillId = skillId,
        )
        AgentSkillOperation.Upgrade -> skillRepository.upgradeAgentSkill(
            agentId = agentId,
            skillId = skillId,
        )
        // Modify and UploadEdited return a failed Result with IllegalArgumentException and make no
        // repository call.
        AgentSkillOperation.Modify,
        AgentSkillOperation.UploadEdited,
        -> Result.failure(IllegalArgumentException("不支持的技能操作"))
    }
}
