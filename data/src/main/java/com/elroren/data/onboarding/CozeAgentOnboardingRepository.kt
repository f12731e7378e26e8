/*
 * Supplies onboarding task options for an agent in a session and records which of them were shown
 * and picked. load and loadCached read options from a per-session key-value cache. On a miss, load
 * fetches them from the new-tasks API and falls back to built-in options when that fails. A
 * separate per-session state entry holds the shown and consumed ids, and consumed ids are filtered
 * out of every snapshot. The shown calls to the store, the APIs and the diagnostic reporter are
 * wrapped so that failures other than cancellation become diagnostic events and default values.
 */
package com.elroren.data.onboarding

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.NewTasksOnClickAgentIntroductionCardRequest
import com.elroren.api.claw_new_tasks.ClawNewTasksApi
import com.elroren.api.claw_new_tasks.NewTasksDeviceType
import com.elroren.api.claw_new_tasks.NewTasksListNewTasksRequest
import com.elroren.api.claw_new_tasks.NewTasksNewTaskActionType
import com.elroren.api.claw_new_tasks.NewTasksNewTasksAction
import com.elroren.api.claw_new_tasks.NewTasksNewTasksActionReportRequest
import com.elroren.api.claw_new_tasks.NewTasksUpdateClawSettingsRequest
import com.elroren.api.claw_new_tasks.NewTasksUpdateClawSettingsStatusCode
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.domain.onboarding.AgentOnboardingDiagnosticEvent
import com.elroren.domain.onboarding.AgentOnboardingDiagnosticReporter
import com.elroren.domain.onboarding.AgentOnboardingOption
import com.elroren.domain.onboarding.AgentOnboardingProfileInput
import com.elroren.domain.onboarding.AgentOnboardingProfileResult
import com.elroren.domain.onboarding.AgentOnboardingProfileStatus
import com.elroren.domain.onboarding.AgentOnboardingRepository
import com.elroren.domain.onboarding.AgentOnboardingSnapshot
import com.elroren.domain.onboarding.AgentOnboardingTaskType
import com.elroren.domain.onboarding.noopAgentOnboardingDiagnosticReporter
import com.elroren.runtime.kv.CozeKeyValueStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.elroren.api.claw_new_tasks.NewTasksNewTaskType
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.arrayValue
import com.elroren.data.common.json.longValue
import com.elroren.data.common.json.objectValues
import com.elroren.data.common.json.stringValue
import kotlinx.datetime.Clock

/**
 * A default deviceIdProvider yields null, so the list request is then sent without a device id.
 * The default reporter is the no-op one from the domain package.
 */
class CozeAgentOnboardingRepository(
    private val api: ClawNewTasksApi,
    private val keyValueStore: CozeKeyValueStore,
    private val clawApi: ClawApi,
    private val deviceIdProvider: suspend () -> String? = { null },
    private val diagnosticReporter: AgentOnboardingDiagnosticReporter = noopAgentOnboardingDiagnosticReporter,
) : AgentOnboardingRepository {
    // Serialises the read-modify-write of the cached options and the state entry across load,
    // loadCached, reportShown and the state write in consume. Mutex is not reentrant, so code run
    // under the lock must not call those methods again.
    private val mutex = Mutex()

    // State is read first because a cache hit returns early, and its consumed ids are removed from
    // either source. Example: cached options a, b and c with consumed [b] give a snapshot of a and
    // c marked fromCache. The remote fetch also runs under the lock, so concurrent loads wait for
    // each other.
    override suspend fun load(sessionId: String, agentId: String): AgentOnboardingSnapshot = mutex.withLock {
        val state = readState(sessionId, agentId)
        readOptions(sessionId, agentId)?.let { cache ->
            return cache.toSnapshot(state.consumedOptionIds, fromCache = true)
        }
        val loaded = fetchRemote(agentId)
        // Only a non-empty remote result is cached; fallback options are never persisted.
        if (loaded.source == CacheSource.Remote && loaded.options.isNotEmpty()) {
            safePut(optionsKey(sessionId), loaded.toCache(sessionId, agentId).toJson())
        }
        return loaded.toSnapshot(state.consumedOptionIds)
    }

    // Never goes to the network and returns null when no valid cache entry exists. An invalid
    // entry is deleted as a side effect of readOptions.
    override suspend fun loadCached(sessionId: String, agentId: String): AgentOnboardingSnapshot? = mutex.withLock {
        val cache = readOptions(sessionId, agentId) ?: return null
        val state = readState(sessionId, agentId)
        cache.toSnapshot(state.consumedOptionIds, fromCache = true)
    }

    // Reports only the ids not yet recorded as shown. Example: state shown [a] and snapshot
    // options a and b send [b], and after success the saved shown list becomes [a, b].
    override suspend fun reportShown(sessionId: String, agentId: String, snapshot: AgentOnboardingSnapshot) {
        mutex.withLock {
            val state = readState(sessionId, agentId)
            val optionIds = snapshot.options.map { it.id }
            val shownIds = optionIds.filter { it !in state.shownOptionIds }
            // A missing or blank report id ends the call before anything is sent, as does a
            // snapshot whose options were all reported before.
            val reportId = snapshot.actionReportId?.takeIf { it.isNotBlank() } ?: return
            if (shownIds.isEmpty()) return
            val reported = report(agentId, reportId, shownIds, NewTasksNewTaskActionType.Show)
            // Shown ids are saved only after the server accepted them, so a failed report is
            // retried on the next call with the same ids.
            if (reported) {
                writeState(sessionId, agentId, state.copy(shownOptionIds = (state.shownOptionIds + shownIds).distinct()))
            }
        }
    }

    // The consumed id is saved even if the click report later fails, so the option stays hidden
    // from later snapshots. A repeated id is kept once by distinct.
    override suspend fun consume(sessionId: String, agentId: String, snapshot: AgentOnboardingSnapshot, optionId: String) {
        mutex.withLock {
            val state = readState(sessionId, agentId)
            writeState(sessionId, agentId, state.copy(consumedOptionIds = (state.consumedOptionIds + optionId).distinct()))
        }
        // The click is reported outside the lock so a slow request does not block other callers.
        snapshot.actionReportId?.takeIf { it.isNotBlank() }?.let { reportId ->
            report(agentId, reportId, listOf(optionId), NewTasksNewTaskActionType.Click)
        }
    }

    // Runs without the mutex because it touches no cache. The result is true only when the call
    // returns and the envelope code is 0. Any other exception gives false and is attached to the
    // diagnostic event along with the elapsed time.
    override suspend fun clickAgentIntroductionCard(agentId: String): Boolean {
        val startedAt = currentTimeMillis()
        var error: Exception? = null
        val succeeded = try {
            val response = clawApi.onClickAgentIntroductionCard(
                NewTasksOnClickAgentIntroductionCardRequest(clawId = agentId),
            )
            val envelope = response.getOrThrow()
            envelope.code == 0.0
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the general catch, so a cancelled coroutine is not
            // reported as a failure. The other methods follow the same pattern.
            throw e
        } catch (e: Exception) {
            error = e
            false
        }
        reportDiagnostic(
            AgentOnboardingDiagnosticEvent(
                operation = "click_agent_introduction_card",
                outcome = if (succeeded) "success" else "failed",
                durationMillis = currentTimeMillis() - startedAt,
                error = error,
            ),
        )
        return succeeded
    }

    // Introduction and extra preference are trimmed, and a blank extra preference is sent as null.
    override suspend fun updateProfile(
        agentId: String,
        input: AgentOnboardingProfileInput,
    ): AgentOnboardingProfileResult {
        val startedAt = currentTimeMillis()
        var error: Exception? = null
        val result = try {
            val response = api.updateClawSettings(
                NewTasksUpdateClawSettingsRequest(
                    agentId,
                    input.introduction.trim(),
                    input.preferences,
                    NewTasksDeviceType.App,
                    input.extraPreference.trim().takeIf { it.isNotBlank() },
                    input.withPointsReward,
                ),
            )
            val envelope = response.getOrThrow()
            val data = envelope.data
            val statusCode = data?.statusCode
            val needToast = data?.needToast == true
            // Success needs both a zero envelope code and a Success status. A zero code with any
            // other status, or null data, takes the failure branch.
            if (envelope.code == 0.0 && statusCode == NewTasksUpdateClawSettingsStatusCode.Success) {
                AgentOnboardingProfileResult(
                    status = AgentOnboardingProfileStatus.Success,
                    message = data?.errorMessage?.trim()?.takeIf { it.isNotBlank() },
                    needToast = needToast,
                )
            } else {
                // Only the two specific status codes map to statuses of their own; a null status
                // or any other code gives Failed.
                val status = when (statusCode) {
                    NewTasksUpdateClawSettingsStatusCode.IntroductionCheckFailed -> {
                        AgentOnboardingProfileStatus.IntroductionCheckFailed
                    }

                    NewTasksUpdateClawSettingsStatusCode.PointsRewardFailed -> {
                        AgentOnboardingProfileStatus.PointsRewardFailed
                    }

                    else -> AgentOnboardingProfileStatus.Failed
                }
                // The message prefers the data's error message, then the envelope message, then
                // the default text. Each is trimmed and skipped when blank.
                AgentOnboardingProfileResult(
                    status = status,
                    message = data?.errorMessage?.trim()?.takeIf { it.isNotBlank() }
                        ?: envelope.msg?.trim()?.takeIf { it.isNotBlank() }
                        ?: "提交失败，请稍后重试",
                    needToast = needToast,
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            error = e
            // A thrown failure always asks for a toast. For server results, needToast comes from
            // the response and is false when data is null.
            AgentOnboardingProfileResult(
                status = AgentOnboardingProfileStatus.Failed,
                message = "提交失败，请稍后重试",
                needToast = true,
            )
        }
        // The status is the lowercased enum name, for example IntroductionCheckFailed becomes
        // "introductioncheckfailed".
        reportDiagnostic(
            AgentOnboardingDiagnosticEvent(
                operation = "update_profile",
                outcome = if (result.status == AgentOnboardingProfileStatus.Success) "success" else "failed",
                durationMillis = currentTimeMillis() - startedAt,
                status = result.status.name.lowercase(),
                error = error,
            ),
        )
        return result
    }

    // Apart from cancellation it never throws. A non-zero code or missing data gives
    // fallbackOptions with status "business_error", and any exception gives them with status
    // "exception".
    private suspend fun fetchRemote(agentId: String): LoadedOptions {
        return try {
            // A blank device id is sent as null, the same as having none.
            val deviceId = deviceIdProvider()
            val response = api.listNewTasks(
                NewTasksListNewTasksRequest(
                    agentId,
                    deviceId?.takeIf { it.isNotBlank() },
                    NewTasksDeviceType.App,
                ),
            )
            val envelope = response.getOrThrow()
            val data = envelope.data
            if (envelope.code != 0.0 || data == null) {
                reportDiagnostic(
                    AgentOnboardingDiagnosticEvent(
                        operation = "list_new_tasks",
                        outcome = "fallback",
                        status = "business_error",
                    ),
                )
                return fallbackOptions()
            }
            // Tasks without an id or title are dropped; an empty query is only allowed for introduction tasks.
            val options = data.newTaskList.orEmpty().mapNotNull { task ->
                val id = task.uuid?.trim().orEmpty()
                val label = task.title?.trim().orEmpty()
                val prompt = task.query?.trim().orEmpty()
                // A null or unrecognised task type becomes TeaserText, which then needs a
                // non-blank query to be kept.
                val taskType = task.taskType.toDomain()
                if (
                    id.isBlank() ||
                    label.isBlank() ||
                    (
                        prompt.isBlank() &&
                            taskType != AgentOnboardingTaskType.UserIntroduction &&
                            taskType != AgentOnboardingTaskType.AgentIntroduction
                        )
                ) return@mapNotNull null
                // pointsRewardAmount is set only when meetConditions is true and rewardsAmount
                // parses to a positive Long; "0" or "12a" give null. Preference entries are
                // trimmed, blanks are dropped and duplicates are removed in first-seen order.
                AgentOnboardingOption(
                    id = id,
                    title = label,
                    description = task.brief?.trim().orEmpty(),
                    prompt = prompt,
                    type = taskType,
                    pointsRewardAmount = task.pointRewards
                        ?.takeIf { it.meetConditions == true }
                        ?.rewardsAmount
                        ?.toLongOrNull()
                        ?.takeIf { it > 0L },
                    preferenceOptions = task.preferenceList.orEmpty()
                        .map(String::trim)
                        .filter(String::isNotBlank)
                        .distinct(),
                )
            }.take(3)
            // At most three options survive, counted after invalid tasks are dropped, so five
            // tasks with two bad ones still give three. A blank title or placeholder falls back to
            // the same text that fallbackOptions uses.
            LoadedOptions(
                options = options,
                inputTitle = data.inputTitle?.trim()?.takeIf { it.isNotBlank() } ?: "嗨，我是{Agent}",
                inputPlaceholder = data.inputPlaceholder?.trim()
                    ?.takeIf { it.isNotBlank() }
                    ?: "我已经准备好了，先选一件事开始吧。",
                actionReportId = data.actionReportId?.trim()?.takeIf { it.isNotBlank() },
                source = CacheSource.Remote,
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            reportDiagnostic(
                AgentOnboardingDiagnosticEvent(
                    operation = "list_new_tasks",
                    outcome = "fallback",
                    status = "exception",
                    error = e,
                ),
            )
            fallbackOptions()
        }
    }

    // Sends one action per option id under the same report id and action type. It returns true
    // only for a zero envelope code; otherwise it logs a diagnostic whose status is the lowercased
    // action type.
    private suspend fun report(
        agentId: String,
        actionReportId: String,
        optionIds: List<String>,
        actionType: NewTasksNewTaskActionType,
    ): Boolean {
        return try {
            val response = api.newTasksActionReport(
                NewTasksNewTasksActionReportRequest(
                    actionReportId,
                    optionIds.map { optionId -> NewTasksNewTasksAction(actionType, optionId) },
                    NewTasksDeviceType.App,
                    agentId,
                ),
            )
            val envelope = response.getOrThrow()
            val reported = envelope.code == 0.0
            if (!reported) {
                reportDiagnostic(
                    AgentOnboardingDiagnosticEvent(
                        operation = "action_report",
                        outcome = "failed",
                        status = actionType.name.lowercase(),
                    ),
                )
            }
            reported
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            reportDiagnostic(
                AgentOnboardingDiagnosticEvent(
                    operation = "action_report",
                    outcome = "failed",
                    status = actionType.name.lowercase(),
                    error = e,
                ),
            )
            false
        }
    }

    // A cached entry that fails to parse or belongs to another version, session or agent is removed.
    private suspend fun readOptions(sessionId: String, agentId: String): OptionsCache? {
        val raw = safeGet(optionsKey(sessionId)) ?: return null
        // An entry whose options list is empty also counts as invalid and is removed, so a cache
        // hit always has at least one stored option.
        val cache = parseDataJsonObjectOrNull(raw)?.toOptionsCache()
            ?.takeIf { it.version == 4 && it.sessionId == sessionId && it.agentId == agentId && it.options.isNotEmpty() }
        if (cache == null) safeRemove(optionsKey(sessionId))
        return cache
    }

    // Unlike readOptions, an entry that parses but has another version, session or agent is only
    // ignored and left in the store; just an unparseable one is removed. An absent entry means no
    // ids shown or consumed.
    private suspend fun readState(sessionId: String, agentId: String): StateCache {
        val empty = StateCache(sessionId = sessionId, agentId = agentId)
        val raw = safeGet(stateKey(sessionId)) ?: return empty
        val cache = parseDataJsonObjectOrNull(raw)?.toStateCache()
        if (cache == null) {
            safeRemove(stateKey(sessionId))
            return empty
        }
        return cache.takeIf { it.version == 1 && it.sessionId == sessionId && it.agentId == agentId } ?: empty
    }

    private suspend fun writeState(sessionId: String, agentId: String, state: StateCache) {
        // Session and agent are forced onto the state, so the next readState for this pair accepts
        // it.
        safePut(stateKey(sessionId), state.copy(sessionId = sessionId, agentId = agentId).toJson())
    }

    // A read failure is treated as a missing entry, so load goes to the network and readState
    // returns empty state.
    private suspend fun safeGet(key: String): String? = try {
        keyValueStore.getString(key)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        reportDiagnostic(
            AgentOnboardingDiagnosticEvent(
                operation = "cache_read",
                outcome = "recovered",
                error = e,
            ),
        )
        null
    }

    // A write failure is only reported and the caller carries on. For options this means the next
    // load fetches again.
    private suspend fun safePut(key: String, value: String) {
        try {
            keyValueStore.putString(key, value)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            reportDiagnostic(
                AgentOnboardingDiagnosticEvent(
                    operation = "cache_write",
                    outcome = "recovered",
                    error = e,
                ),
            )
        }
    }

    // A failed removal leaves the bad entry in place, so it is read and rejected again on the next
    // call.
    private suspend fun safeRemove(key: String) {
        try {
            keyValueStore.remove(key)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            reportDiagnostic(
                AgentOnboardingDiagnosticEvent(
                    operation = "cache_remove",
                    outcome = "recovered",
                    error = e,
                ),
            )
        }
    }

    // runCatching keeps a throwing reporter from breaking the operation being reported.
    private fun reportDiagnostic(event: AgentOnboardingDiagnosticEvent) {
        runCatching { diagnosticReporter.report(event) }
    }
}

private const val FallbackOpeningLine = "我已经准备好了，先选一件事开始吧。"

private const val FallbackInputTitle = "嗨，我是{Agent}"

private const val MaxVisibleOptions = 3

private const val DefaultSubmitError = "提交失败，请稍后重试"

/**
 * Part of the options cache key. readOptions also requires version 4 inside the stored JSON, so
 * changing one without the other causes every cached entry to be rejected and removed.
 */
private const val OptionsCacheVersion = 4

private const val StateCacheVersion = 1

private fun AgentOnboardingOption.toCached(): CachedOption = CachedOption(
    id = id,
    title = title,
    description = description,
    prompt = prompt,
    type = type.name,
    pointsRewardAmount = pointsRewardAmount,
    preferenceOptions = preferenceOptions
)

/**
 * Returns null when the stored type name matches no current entry, or when the option breaks the
 * same id, title and prompt rules that fetchRemote applies. Such options drop out of cached
 * snapshots.
 */
private fun CachedOption.toDomain(): AgentOnboardingOption? {
    val taskType = AgentOnboardingTaskType.entries.firstOrNull { it.name == type } ?: return null
    if (id.isBlank() || title.isBlank()) return null
    if (prompt.isBlank() && taskType !in setOf(
            AgentOnboardingTaskType.UserIntroduction,
            AgentOnboardingTaskType.AgentIntroduction
        )
    ) return null
    return AgentOnboardingOption(
        id = id,
        title = title,
        description = description,
        prompt = prompt,
        type = taskType,
        pointsRewardAmount = pointsRewardAmount,
        preferenceOptions = preferenceOptions
    )
}

/**
 * A null or unlisted remote type maps to TeaserText.
 */
private fun NewTasksNewTaskType?.toDomain(): AgentOnboardingTaskType = when (this) {
    NewTasksNewTaskType.UserIntroduction -> AgentOnboardingTaskType.UserIntroduction
    NewTasksNewTaskType.AgentIntroduction -> AgentOnboardingTaskType.AgentIntroduction
    NewTasksNewTaskType.Resumption -> AgentOnboardingTaskType.Resumption
    else -> AgentOnboardingTaskType.TeaserText
}

internal fun OptionsCache.toSnapshot(
    consumedIds: List<String>,
    fromCache: Boolean
): AgentOnboardingSnapshot = AgentOnboardingSnapshot(
    options = options.mapNotNull { it.toDomain() }.filterNot { it.id in consumedIds },
    inputTitle = inputTitle,
    inputPlaceholder = inputPlaceholder,
    actionReportId = actionReportId,
    fromCache = fromCache
)

/**
 * Remote and fallback results are already domain options, so only consumed ids are filtered out.
 */
internal fun LoadedOptions.toSnapshot(consumedIds: List<String>): AgentOnboardingSnapshot = AgentOnboardingSnapshot(
    options = options.filterNot { it.id in consumedIds },
    inputTitle = inputTitle,
    inputPlaceholder = inputPlaceholder,
    actionReportId = actionReportId,
    fromCache = false
)

internal fun LoadedOptions.toCache(sessionId: String, agentId: String): OptionsCache = OptionsCache(
    sessionId = sessionId,
    agentId = agentId,
    inputTitle = inputTitle,
    inputPlaceholder = inputPlaceholder,
    actionReportId = actionReportId,
    options = options.map { it.toCached() }
)

/**
 * The built-in set is returned whenever the remote list cannot be used. It has no report id, so
 * reportShown and consume send nothing for it, and its Fallback source keeps load from caching it.
 */
internal fun fallbackOptions(): LoadedOptions = LoadedOptions(
    options = listOf(
        AgentOnboardingOption(
            id = "discover-capabilities",
            title = "看看我能做什么",
            description = "根据已安装的能力，推荐 3 件现在就能做的事",
            prompt = "请根据你已安装的能力，推荐 3 件现在就能做的事。",
            type = AgentOnboardingTaskType.AgentIntroduction,
            pointsRewardAmount = null
        ),
        AgentOnboardingOption(
            id = "clarify-idea",
            title = "把一个想法变具体",
            description = "从模糊想法开始，整理成可执行的下一步",
            prompt = "我有一个模糊的想法，请帮我把它整理成具体可执行的下一步。",
            type = AgentOnboardingTaskType.TeaserText,
            pointsRewardAmount = null
        ),
        AgentOnboardingOption(
            id = "start-first-task",
            title = "交给我第一件事",
            description = "从一次真实协作开始",
            prompt = "请先了解我的目标，然后帮我完成第一件真实任务。",
            type = AgentOnboardingTaskType.TeaserText,
            pointsRewardAmount = null
        )
    ),
    inputTitle = FallbackInputTitle,
    inputPlaceholder = FallbackOpeningLine,
    actionReportId = null,
    source = CacheSource.Fallback
)

/**
 * The version number is part of the key, so entries written under another version sit under a
 * different key and are never read here.
 */
internal fun optionsKey(sessionId: String): String =
    "agent-onboarding-options:v$OptionsCacheVersion:$sessionId"

internal fun stateKey(sessionId: String): String =
    "agent-onboarding-state:v$StateCacheVersion:$sessionId"

/**
 * Used only to measure durations for diagnostic events.
 */
internal fun currentTimeMillis(): Long = Clock.System.now().toEpochMilliseconds()

/**
 * Session, agent, version and a non-blank title and placeholder are required. A missing options
 * array becomes an empty list, which readOptions then rejects. Options that fail toCachedOption
 * are skipped one by one.
 */
internal fun DataJsonValue.ObjectValue.toOptionsCache(): OptionsCache? {
    val sessionId = stringValue("sessionId") ?: return null
    val agentId = stringValue("agentId") ?: return null
    val version = longValue("version")?.toInt() ?: return null
    val inputTitle = stringValue("inputTitle") ?: return null
    if (inputTitle.isBlank()) return null
    val inputPlaceholder = stringValue("inputPlaceholder") ?: return null
    if (inputPlaceholder.isBlank()) return null
    val actionReportId = stringValue("actionReportId")
    val options = arrayValue("options")
        ?.objectValues()
        ?.mapNotNull { it.toCachedOption() }
        .orEmpty()
    return OptionsCache(
        version = version,
        sessionId = sessionId,
        agentId = agentId,
        inputTitle = inputTitle,
        inputPlaceholder = inputPlaceholder,
        actionReportId = actionReportId,
        options = options
    )
}

/**
 * id, title and type are required, while a missing description or prompt becomes an empty string.
 * A stored reward of zero or less is read as null.
 */
private fun DataJsonValue.ObjectValue.toCachedOption(): CachedOption? {
    val id = stringValue("id") ?: return null
    val title = stringValue("title") ?: return null
    val description = stringValue("description") ?: ""
    val prompt = stringValue("prompt") ?: ""
    val type = stringValue("type") ?: return null
    val pointsRewardAmount = longValue("pointsRewardAmount")
        ?.takeIf { it > 0L }
    val preferenceOptions = arrayValue("preferenceOptions")
        ?.stringValues()
        .orEmpty()
    return CachedOption(
        id = id,
        title = title,
        description = description,
        prompt = prompt,
        type = type,
        pointsRewardAmount = pointsRewardAmount,
        preferenceOptions = preferenceOptions
    )
}

/**
 * Missing id arrays read as empty lists.
 */
internal fun DataJsonValue.ObjectValue.toStateCache(): StateCache? {
    val version = longValue("version")?.toInt() ?: return null
    val sessionId = stringValue("sessionId") ?: return null
    val agentId = stringValue("agentId") ?: return null
    val consumedOptionIds = arrayValue("consumedOptionIds")
        ?.stringValues()
        .orEmpty()
    val shownOptionIds = arrayValue("shownOptionIds")
        ?.stringValues()
        .orEmpty()

    return StateCache(
        version = version,
        sessionId = sessionId,
        agentId = agentId,
        consumedOptionIds = consumedOptionIds,
        shownOptionIds = shownOptionIds
    )
}

/**
 * Entries that are not JSON strings, or are blank strings, are dropped, so they never reach the
 * shown or consumed lists.
 */
private fun DataJsonValue.ArrayValue.stringValues(): List<String> = values.mapNotNull {
    (it as? DataJsonValue.StringValue)?.value?.takeIf { value -> value.isNotBlank() }
}

/**
 * Writes JSON by hand using the field names that toOptionsCache reads. A null actionReportId is
 * omitted and reads back as null.
 */
private fun OptionsCache.toJson(): String = buildString {
    append('{')
    append("\"version\":").append(version)
    append(",\"sessionId\":").append(sessionId.jsonQuoted())
    append(",\"agentId\":").append(agentId.jsonQuoted())
    append(",\"inputTitle\":").append(inputTitle.jsonQuoted())
    append(",\"inputPlaceholder\":").append(inputPlaceholder.jsonQuoted())
    actionReportId?.let { append(",\"actionReportId\":").append(it.jsonQuoted()) }
    append(",\"options\":[")
    options.forEachIndexed { index, option ->
        if (index > 0) append(',')
        append(option.toJson())
    }
    append("]}")
}

/**
 * A null reward is omitted and reads back as null. Description and prompt are always written, even
 * when empty.
 */
private fun CachedOption.toJson(): String = buildString {
    append('{')
    append("\"id\":").append(id.jsonQuoted())
    append(",\"title\":").append(title.jsonQuoted())
    append(",\"description\":").append(description.jsonQuoted())
    append(",\"prompt\":").append(prompt.jsonQuoted())
    append(",\"type\":").append(type.jsonQuoted())
    pointsRewardAmount?.let { append(",\"pointsRewardAmount\":").append(it) }
    append(",\"preferenceOptions\":").append(preferenceOptions.toJsonArray())
    append('}')
}

private fun StateCache.toJson(): String = buildString {
    append('{')
    append("\"version\":").append(version)
    append(",\"sessionId\":").append(sessionId.jsonQuoted())
    append(",\"agentId\":").append(agentId.jsonQuoted())
    append(",\"consumedOptionIds\":").append(consumedOptionIds.toJsonArray())
    append(",\"shownOptionIds\":").append(shownOptionIds.toJsonArray())
    append('}')
}

private fun List<String>.toJsonArray(): String =
    joinToString(prefix = "[", postfix = "]") { it.jsonQuoted() }

/**
 * Escapes backslash and double quote, and writes backspace, form feed, newline, carriage return
 * and tab as their short JSON escapes.
 */
private fun String.jsonQuoted(): String = buildString {
    append('"')
    this@jsonQuoted.forEach { char ->
        when (char) {
            '\\' -> append("\\\\")
            '"' -> append("\\\"")
            '\b' -> append("\\b")
            '\u000C' -> append("\\f")
            '\n' -> append("\\n")
            '\r' -> append("\\r")
            '\t' -> append("\\t")
            else -> append(char)
        }
    }
    append('"')
}
