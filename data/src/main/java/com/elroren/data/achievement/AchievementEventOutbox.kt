/*
 * Stores the outbox as one JSON document in the key-value store and rewrites the whole document on
 * each change. Both enqueue and flush take one mutex, then read and prune the stored state, change
 * an immutable copy and write it back. A delivered event leaves the queue, but its uid:page key
 * stays in the state so the page is not queued again. Every diagnostic callback goes through
 * notify, so a reporter that throws cannot stop a step.
 */
package com.elroren.data.achievement

import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.domain.achievement.AchievementClientBehaviorEvent
import com.elroren.domain.achievement.AchievementRepository
import com.elroren.runtime.kv.CozeKeyValueStore
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

private const val StorageKey = "space-mobile.achievement-event-outbox-v1"

private const val MaxOutboxSize = 100

/**
 * 24 × 60 × 60 × 1,000 = 86,400,000 ms, so an event created at now expires at now + 86,400,000.
 */
private const val EventTtlMillis = 24L * 60L * 60L * 1_000L

private const val ReportEventKey = "common_browse"

private const val BaseRetryDelayMillis = 1_000L

private const val MaxRetryDelayMillis = 30_000L

private const val RetryMultiplier = 2L

private const val MaxRetryExponent = 5

/**
 * Persistent queue of page-browse events for the achievement service. An event is queued once per
 * user and page, sent by flush for the current user, retried with backoff on failure and dropped
 * when it expires; the queue survives restarts in the key-value store under StorageKey.
 */
class AchievementEventOutbox(
    private val keyValueStore: CozeKeyValueStore,
    private val repository: AchievementRepository,
    private val currentUid: () -> String?,
    private val createEventId: () -> String,
    private val currentTimeMillis: () -> Long,
    private val reportRetry: (eventId: String, error: Throwable) -> Unit,
    private val reportDiagnostic: (phase: String, count: Long) -> Unit,
    private val reportDiagnosticError: (eventId: String, error: Throwable) -> Unit,
) {
    /**
     * Serialises every read-modify-write of the stored queue; otherwise an enqueue during a flush
     * could read stale state and one write would overwrite the other.
     */
    private val mutex = Mutex()

    /**
     * Queues a browse of page by uid. A page already delivered or still queued for that user is
     * not queued again.
     */
    suspend fun enqueue(uid: String, page: String) = mutex.withLock {
        val now = currentTimeMillis()
        // Reading already drops expired events, so an expired event for the same page no longer
        // blocks a new one.
        val state = readState(now)
        val key = dedupeKey(uid, page)
        // Both checks use the same key, e.g. uid "u1" and page "home" give "u1:home".
        if (key in state.deliveredDedupeKeys || state.events.any { dedupeKey(it.uid, it.page) == key }) {
            return@withLock
        }
        val event = AchievementPendingBehaviorEvent(
            uid = uid,
            eventId = createEventId(),
            page = page,
            createdAtMillis = now,
            expiresAtMillis = now + EventTtlMillis,
            attempts = 0,
            nextRetryAtMillis = now,
        )
        // New events go to the end of the list, so when pruning keeps the last 100 the oldest ones
        // are lost.
        writeState(state.copy(events = state.events + event).pruned(now))
    }

    /**
     * Sends uid's due events. Sending stops as soon as uid is no longer the current user, so no
     * event is reported under another account; a failed event waits retryDelayMillis(attempts).
     */
    suspend fun flush(uid: String) = mutex.withLock {
        val now = currentTimeMillis()
        var state = readState(now)
        // Only this user's events whose retry time has come are sent; the list is a snapshot taken
        // once, before any sends.
        val due = state.events.filter { it.uid == uid && it.nextRetryAtMillis <= now }
        for (event in due) {
            // The user is checked before every send, because it may change while an earlier report
            // is in flight.
            if (currentUid() != uid) break
            val result = repository.reportClientBehavior(
                AchievementClientBehaviorEvent(
                    eventId = event.eventId,
                    eventKey = ReportEventKey,
                    attributes = mapOf("page" to event.page),
                ),
            )
            val error = result.exceptionOrNull()
            // Success removes the event and records its key as delivered; failure keeps the event
            // with one more attempt and a later retry time.
            state = if (error == null) {
                state.copy(
                    events = state.events - event,
                    deliveredDedupeKeys = state.deliveredDedupeKeys + dedupeKey(event.uid, event.page),
                )
            } else {
                notify(event.eventId) { reportRetry(event.eventId, error) }
                val attempts = event.attempts + 1
                // With now = 10,000 and a first failure, attempts becomes 1 and the next try is
                // due at 12,000; the fifth and later failures wait 30,000 ms.
                val retried = event.copy(attempts = attempts, nextRetryAtMillis = now + retryDelayMillis(attempts))
                state.copy(events = state.events.map { if (it == event) retried else it })
            }
        }
        // All results of this flush are saved in one write, pruned again with the same now.
        writeState(state.pruned(now))
        // Counts this user's events still queued, not yet due or just failed, and reports only a
        // nonzero count.
        val pending = state.events.count { it.uid == uid }
        if (pending > 0) notify("") { reportDiagnostic("outbox_pending", pending.toLong()) }
    }

    private suspend fun readState(now: Long): AchievementOutboxState {
        val raw = keyValueStore.getString(StorageKey) ?: return AchievementOutboxState()
        val state = decodeOutboxState(raw)
        if (state == null) {
            // An unreadable queue is started afresh rather than blocking every later event.
            notify("") { reportDiagnostic("outbox_decode_failed", 1L) }
            return AchievementOutboxState()
        }
        // The pruned state is returned but not stored here; the caller's writeState saves it.
        val pruned = state.pruned(now)
        val dropped = state.events.size - pruned.events.size
        if (dropped > 0) notify("") { reportDiagnostic("outbox_expired", dropped.toLong()) }
        return pruned
    }

    private suspend fun writeState(state: AchievementOutboxState) {
        keyValueStore.putString(StorageKey, encodeOutboxState(state))
    }

    // A failing report callback is passed to reportDiagnosticError and never breaks the queue.
    private inline fun notify(eventId: String, report: () -> Unit) {
        try {
            report()
        } catch (error: Throwable) {
            // The inner catch also keeps a throwing error reporter from escaping notify.
            try { reportDiagnosticError(eventId, error) } catch (_: Throwable) {}
        }
    }
}

/**
 * Doubles BaseRetryDelayMillis once per attempt up to MaxRetryExponent times, then caps at
 * MaxRetryDelayMillis: attempts 0 or less give 1,000, 1 gives 2,000, 4 gives 16,000, and 5 or more
 * give 32,000 capped to 30,000.
 */
internal fun retryDelayMillis(attempts: Int): Long {
    val boundedAttempts = attempts.coerceIn(0, MaxRetryExponent)
    var multiplier = 1L
    repeat(boundedAttempts) {
        multiplier *= RetryMultiplier
    }
    return (BaseRetryDelayMillis * multiplier).coerceAtMost(MaxRetryDelayMillis)
}

internal fun dedupeKey(uid: String, page: String): String = "$uid:$page"

/**
 * Builds the JSON by hand, with strings escaped and numbers written bare; trimIndent strips the
 * raw string's indentation, so each event object ends up on a single line.
 */
internal fun encodeOutboxState(state: AchievementOutboxState): String {
    val events = state.events.joinToString(separator = ",") { event ->
        """
        {"uid":"${event.uid.jsonEscaped()}","eventId":"${event.eventId.jsonEscaped()}","page":"${
            event.page.jsonEscaped()
        }","createdAtMillis":${event.createdAtMillis},"expiresAtMillis":${event.expiresAtMillis},"attempts":${event.attempts},"nextRetryAtMillis":${event.nextRetryAtMillis}}
        """.trimIndent()
    }
    val delivered = state.deliveredDedupeKeys.joinToString(separator = ",") { key ->
        "\"${key.jsonEscaped()}\""
    }
    // Writes the two arrays decodeOutboxState requires; an empty state becomes
    // {"events":[],"delivered":[]}.
    return """{"events":[$events],"delivered":[$delivered]}"""
}

internal fun decodeOutboxState(raw: String): AchievementOutboxState? {
    val value = parseDataJsonObjectOrNull(raw) ?: return null
    // A missing or non-array events or delivered field rejects the whole document, while single
    // entries of the wrong shape are skipped.
    val events = (value.fields["events"] as? DataJsonValue.ArrayValue)
        ?.values
        ?.mapNotNull { item ->
            val event = item as? DataJsonValue.ObjectValue ?: return@mapNotNull null
            event.toPendingEvent()
        }
        ?: return null
    val delivered = (value.fields["delivered"] as? DataJsonValue.ArrayValue)
        ?.values
        ?.mapNotNull { item -> (item as? DataJsonValue.StringValue)?.value }
        ?: return null
    return AchievementOutboxState(events = events, deliveredDedupeKeys = delivered)
}

/**
 * Any missing or wrongly typed field drops the whole event, because its return null leaves the
 * constructor call.
 */
private fun DataJsonValue.ObjectValue.toPendingEvent(): AchievementPendingBehaviorEvent? {
    return AchievementPendingBehaviorEvent(
        uid = stringField("uid") ?: return null,
        eventId = stringField("eventId") ?: return null,
        page = stringField("page") ?: return null,
        createdAtMillis = longField("createdAtMillis") ?: return null,
        expiresAtMillis = longField("expiresAtMillis") ?: return null,
        attempts = longField("attempts")?.toInt() ?: return null,
        nextRetryAtMillis = longField("nextRetryAtMillis") ?: return null,
    )
}

private fun DataJsonValue.ObjectValue.stringField(name: String): String? {
    return (fields[name] as? DataJsonValue.StringValue)?.value
}

/**
 * Accepts a JSON number or a numeric string, so 5 and "5" both give 5; anything else, or text that
 * is not a whole number, gives null.
 */
private fun DataJsonValue.ObjectValue.longField(name: String): Long? {
    return when (val value = fields[name]) {
        is DataJsonValue.NumberValue -> value.value.toLongOrNull()
        is DataJsonValue.StringValue -> value.value.toLongOrNull()
        else -> null
    }
}

private fun String.jsonEscaped(): String {
    return buildString(length) {
        this@jsonEscaped.forEach { char ->
            when (char) {
                '\\' -> append("\\\\")
                '"' -> append("\\\"")
                '\b' -> append("\\b")
                '\u000C' -> append("\\f")
                '\n' -> append("\\n")
                '\r' -> append("\\r")
                '\t' -> append("\\t")
                else -> {
                    if (char.code < 0x20) {
                        append("\\u")
                        append(char.code.toString(16).padStart(4, '0'))
                    } else {
                        append(char)
                    }
                }
            }
        }
    }
}
