/*
 * Turns claw listening meetings into history records and serves history pages, keeping the first
 * page in a cache scoped to the current account. loadRecords sends requests with a cursor straight
 * to loadPage. Concurrent first-page requests from the same owner key share one
 * CompletableDeferred, guarded by firstPageMutex. loadPage fetches meetings and agents
 * concurrently, checks the response and its paging cursor, and caches the first page only if
 * cacheRevision did not change meanwhile. deleteRecord hides the meeting remotely, then raises
 * cacheRevision and removes the record from the cached page, both under cacheCommitMutex.
 */
package com.elroren.data.listening

import com.elroren.api.claw_listening.ListenMeeting
import com.elroren.api.claw_listening.ListenMeetingPostStatus
import com.elroren.domain.listening.ListeningAccountIdentity
import com.elroren.domain.listening.ListeningAgent
import com.elroren.domain.listening.ListeningHistoryRecord
import com.elroren.domain.listening.ListeningHistoryStatus
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import com.elroren.api.claw_listening.ClawListeningApi
import com.elroren.api.claw_listening.ListenHideMeetingRequest
import com.elroren.api.claw_listening.ListenListMeetingsRequest
import com.elroren.domain.listening.ListeningHistoryPage
import com.elroren.domain.listening.ListeningHistoryRepository
import com.elroren.domain.listening.ListeningOperationException
import com.elroren.domain.listening.ListeningWorkbenchAgentRepository
import com.elroren.runtime.kv.CozeKeyValueStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Used when clawId is blank, so the record still gets an agent, the placeholder named "Agent".
 */
private const val UNKNOWN_AGENT_ID = "unknown-agent"

/**
 * Smaller positive values are read as seconds, e.g. 1_700_000_000 becomes 1_700_000_000_000 ms,
 * while 1_700_000_000_000 passes through unchanged.
 */
private const val MILLISECOND_TIMESTAMP_THRESHOLD = 1_000_000_000_000L

private const val MILLISECONDS_PER_SECOND = 1_000L

/**
 * Includes generation, so the same account at a new generation gives a different key ("a#1" vs
 * "a#2"); a null identity gives null, which still equals another null key.
 */
internal fun ListeningAccountIdentity?.requestOwnerKey(): String? =
    this?.let { "${it.ownerAccountKey}#${it.generation}" }

/**
 * Returns null for a blank meetingId, which drops the meeting from the page.
 */
internal fun ListenMeeting.toHistoryRecord(
    agentsById: Map<String, ListeningAgent>,
): ListeningHistoryRecord? {
    val id = meetingId.normalizedText() ?: return null
    val agentId = clawId.normalizedText() ?: UNKNOWN_AGENT_ID
    // Done takes precedence over a failure reason; otherwise Failed status or any non-blank
    // failure reason gives Failed, and everything else is Generating.
    val status = when {
        postStatus == ListenMeetingPostStatus.Done -> ListeningHistoryStatus.Ready
        postStatus == ListenMeetingPostStatus.Failed ||
            postFailureReason.normalizedText() != null -> ListeningHistoryStatus.Failed
        else -> ListeningHistoryStatus.Generating
    }
    // Prefers the start time; if it is missing, non-numeric or non-positive, the end time is used,
    // which can itself be 0.
    val timestamp = toTimestampMillis(startedAtMs)
        .takeIf { it > 0L }
        ?: toTimestampMillis(endedAtMs)
    // An agent absent from the map, including when the agent load fell back to an empty map, gets
    // a placeholder with the same id.
    val agent = agentsById[agentId] ?: ListeningAgent(agentId, "Agent")
    // All three ids are the meeting id, so a recordId passed to deleteRecord is the meeting id
    // sent to hideMeeting.
    return ListeningHistoryRecord(
        recordId = id,
        minuteId = id,
        meetingId = id,
        accountId = accountId.normalizedText().orEmpty(),
        title = meetingTitle.normalizedText()
            ?: if (status == ListeningHistoryStatus.Failed) "旁听纪要生成失败" else "会议纪要",
        displayTimeText = formatListeningHistoryTime(timestamp),
        startedAtMillis = timestamp,
        agent = agent,
        status = status,
        participantAvatarUrls = speakers.orEmpty()
            .mapNotNull { it.avatarUrl.normalizedText() },
    )
}

/**
 * Trims, and maps null or whitespace-only input to null.
 */
internal fun String?.normalizedText(): String? = this?.trim()?.takeIf { it.isNotEmpty() }

private fun toTimestampMillis(text: String?): Long {
    // Null, blank, non-numeric, zero or negative input all yield 0.
    val value = text.normalizedText()?.toLongOrNull()?.takeIf { it > 0L } ?: return 0L
    return if (value < MILLISECOND_TIMESTAMP_THRESHOLD) value * MILLISECONDS_PER_SECOND else value
}

private fun formatListeningHistoryTime(timestampMillis: Long): String {
    // A 0 timestamp, meaning neither time was usable, shows as empty text.
    if (timestampMillis <= 0L) return ""
    // Rendered in the device's current zone as yyyy/MM/dd HH:mm:ss.
    val value = Instant.fromEpochMilliseconds(timestampMillis)
        .toLocalDateTime(TimeZone.currentSystemDefault())
    return "${value.year}/${value.monthNumber.twoDigits()}/${value.dayOfMonth.twoDigits()} " +
        "${value.hour.twoDigits()}:${value.minute.twoDigits()}:${value.second.twoDigits()}"
}

/**
 * Pads single digits, e.g. 7 becomes "07".
 */
private fun Int.twoDigits(): String = toString().padStart(2, '0')

/**
 * 基于 claw 旁听接口的旁听历史仓库实现。
 *
 * 第一页在会议和 Agent 都拉取成功之后才写入缓存。
 */
class CozeListeningHistoryRepository(
    private val listeningApi: ClawListeningApi,
    private val agentRepository: ListeningWorkbenchAgentRepository,
    cacheStore: CozeKeyValueStore? = null,
    private val currentAccountIdentity: () -> ListeningAccountIdentity? = { null },
) : ListeningHistoryRepository {
    private val historyCache = CozeListeningHistoryCache(
        store = cacheStore,
        currentAccountIdentity = currentAccountIdentity,
    )

    // Memoized agents, valid only for cachedAgentsOwnerKey.
    private var cachedAgentsById: Map<String, ListeningAgent>? = null

    private var cachedAgentsOwnerKey: String? = null

    /** 同账号并发的第一页请求共享这一个进行中的结果。 */
    private var firstPageInFlight: ActiveHistoryRequest? = null

    // Guards only firstPageInFlight.
    private val firstPageMutex = Mutex()

    // Holds the revision check and the cache write together, so a delete cannot slip between them.
    private val cacheCommitMutex = Mutex()

    /** 每次删除记录时递增，删除前发起的第一页请求因此不再写入缓存。 */
    private var cacheRevision = 0L

    // Cancellation is rethrown; any other read error becomes a failed Result.
    override suspend fun loadCachedFirstPage(): Result<ListeningHistoryPage?> =
        try {
            Result.success(historyCache.read())
        } catch (cancellationException: CancellationException) {
            throw cancellationException
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }

    override suspend fun loadRecords(cursor: String?): Result<ListeningHistoryPage> {
        // Pages after the first are never shared or cached.
        val requestCursor = cursor.normalizedText()
        if (requestCursor != null) {
            return loadPage(requestCursor)
        }

        val ownerKey = currentAccountIdentity().requestOwnerKey()
        // Joins only a request from the same owner key; otherwise a new deferred replaces the
        // slot, so later callers stop joining the other account's request.
        val flight = firstPageMutex.withLock {
            val currentFlight = firstPageInFlight
                ?.takeIf { it.ownerKey == ownerKey }
            if (currentFlight != null) {
                HistoryRequestFlight(currentFlight.deferred, owner = false)
            } else {
                val deferred = CompletableDeferred<Result<ListeningHistoryPage>>()
                firstPageInFlight = ActiveHistoryRequest(ownerKey, deferred)
                HistoryRequestFlight(deferred, owner = true)
            }
        }

        if (!flight.owner) {
            // Joiners get the owner's Result, or a CancellationException from await if the owner
            // was cancelled.
            return flight.deferred.await()
        }

        try {
            val result = loadPage(cursor = null)
            // A page loaded for a previous account is not handed out; the owner and all joiners
            // get a CancellationException instead.
            if (ownerKey != currentAccountIdentity().requestOwnerKey()) {
                throw CancellationException("旁听历史请求已切换账号")
            }
            firstPageMutex.withLock {
                // Clears the slot only if it still holds this deferred, since another account's
                // request may have replaced it.
                if (firstPageInFlight?.deferred === flight.deferred) {
                    firstPageInFlight = null
                }
                flight.deferred.complete(result)
            }
            return result
        } catch (cancellationException: CancellationException) {
            // NonCancellable lets the lock and completion run even though the caller is cancelled;
            // without it, joiners could wait forever.
            withContext(NonCancellable) {
                firstPageMutex.withLock {
                    if (firstPageInFlight?.deferred === flight.deferred) {
                        firstPageInFlight = null
                    }
                    flight.deferred.completeExceptionally(cancellationException)
                }
            }
            throw cancellationException
        }
    }

    private suspend fun loadPage(cursor: String?): Result<ListeningHistoryPage> = try {
        val normalizedCursor = cursor.normalizedText()
        // Only the first page has a cache key, and with no account identity there is none, so
        // nothing is cached.
        val firstPageAccountKey = if (normalizedCursor == null) {
            historyCache.currentOwnerAccountKey()
        } else {
            null
        }
        // The revision is taken before the network calls; a delete that raises it meanwhile blocks
        // this page's cache write.
        val firstPageRevision = firstPageAccountKey?.let {
            cacheCommitMutex.withLock { cacheRevision }
        }
        // Both calls run concurrently; if one throws, coroutineScope cancels the other and the
        // exception reaches the catch below.
        val (meetingResponse, agentsById) = coroutineScope {
            val meetingsRequest = async {
                listeningApi.listMeetings(
                    ListenListMeetingsRequest(
                        HISTORY_PAGE_SIZE.toDouble(),
                        normalizedCursor,
                    ),
                ).getOrThrow()
            }
            val agentsRequest = async {
                // The first page forces an agent refresh; later pages can reuse the memo.
                loadAgentsById(forceRefresh = normalizedCursor == null)
            }
            meetingsRequest.await() to agentsRequest.await()
        }
        ensureBusinessSuccess(
            "list_meeting",
            meetingResponse.code,
            meetingResponse.msg,
        )
        val payload = meetingResponse.data
        val nextCursor = payload?.nextCursor.normalizedText()
        val hasMore = payload?.hasMore == true
        // A page that claims more results but gives no cursor could not be continued, so it fails
        // as a whole.
        if (hasMore && nextCursor == null) {
            throw ListeningOperationException(
                "list_meeting",
                "MISSING_CURSOR",
                "旁听记录分页游标缺失",
            )
        }
        val records = payload?.meetings
            .orEmpty()
            .mapNotNull { meeting -> meeting.toHistoryRecord(agentsById) }
        // nextCursor is kept only when hasMore is true.
        val page = ListeningHistoryPage(
            records,
            nextCursor.takeIf { hasMore },
        )
        if (firstPageAccountKey != null && firstPageRevision != null) {
            cacheCommitMutex.withLock {
                // E.g. snapshot 3, then a delete raises it to 4: the now stale page is returned
                // but not written.
                if (firstPageRevision == cacheRevision) {
                    historyCache.write(
                        firstPageAccountKey,
                        page,
                    )
                }
            }
        }
        Result.success(page)
    } catch (cancellationException: CancellationException) {
        throw cancellationException
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }

    override suspend fun deleteRecord(recordId: String): Result<Unit> = try {
        // A blank id becomes a failed Result, not a thrown error.
        val meetingId = recordId.normalizedText()
            ?: throw IllegalArgumentException("删除旁听记录缺少 meeting_id")
        val ownerKey = currentAccountIdentity().requestOwnerKey()
        // Captured before the network call, so the removal applies to the account that issued the
        // delete.
        val cacheAccountKey = historyCache.currentOwnerAccountKey()
        val hideResponse = listeningApi.hideMeeting(ListenHideMeetingRequest(meetingId)).getOrThrow()
        ensureBusinessSuccess(
            "hide_meeting",
            hideResponse.code,
            hideResponse.msg,
        )
        // The remote hide has already happened; only the local cache change is skipped.
        if (ownerKey != currentAccountIdentity().requestOwnerKey()) {
            throw CancellationException("删除旁听记录时账号已切换")
        }
        cacheCommitMutex.withLock {
            // Raised even when there is no cache key, which still blocks pending first-page
            // writes.
            cacheRevision += 1
            if (cacheAccountKey != null) {
                historyCache.removeRecord(
                    cacheAccountKey,
                    meetingId,
                )
            }
        }
        Result.success(Unit)
    } catch (cancellationException: CancellationException) {
        throw cancellationException
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }

    private suspend fun loadAgentsById(forceRefresh: Boolean): Map<String, ListeningAgent> {
        val ownerKey = currentAccountIdentity().requestOwnerKey()
        // The memo is returned only for non-forced calls from the same owner.
        cachedAgentsById
            ?.takeIf { !forceRefresh && cachedAgentsOwnerKey == ownerKey }
            ?.let { return it }
        // If loading fails, this falls back to the memo for the same owner, else to an empty map.
        val agentsById = agentRepository.loadAgents(forceRefresh)
            .getOrNull()
            ?.associate { agent -> agent.agent.clawId to agent.agent }
            ?: cachedAgentsById.takeIf { cachedAgentsOwnerKey == ownerKey }
            ?: emptyMap()
        // Empty maps are not memoized, and neither is a map loaded while the account changed.
        if (agentsById.isNotEmpty() && ownerKey == currentAccountIdentity().requestOwnerKey()) {
            cachedAgentsOwnerKey = ownerKey
            cachedAgentsById = agentsById
        }
        return agentsById
    }

    private companion object {
        /**
         * Sent to listMeetings as a Double, as the request type requires.
         */
        const val HISTORY_PAGE_SIZE = 20
    }
}
