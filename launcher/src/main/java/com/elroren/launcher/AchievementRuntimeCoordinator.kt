/*
 * Keeps achievement features in step with the signed-in account. While privacy consent holds, each
 * authenticated account snapshot becomes one session with its own child coroutine scope and
 * realtime listener. Achievement-completed realtime events become deduplicated notices in
 * noticeQueue, and each one triggers a refresh request and a credit balance refresh. Displayed
 * routes that match server-supplied report pages are queued in an outbox and flushed per uid, and
 * app recovery state drives at most one user_active report per wave. Async work re-checks
 * isCurrentSession before it touches shared state, start must run before sessions are followed,
 * and failures are logged and reported rather than thrown.
 */
package com.elroren.launcher

import com.elroren.data.achievement.AchievementEventOutbox
import com.elroren.domain.achievement.AchievementClientBehaviorEvent
import com.elroren.domain.achievement.AchievementRepository
import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.runtime.appstate.CozeAppRecoverySignal
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import com.elroren.runtime.appstate.CozeAppRecoveryState
import com.elroren.runtime.kv.CozeKeyValueStore
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.realtime.RealtimeEvent
import com.elroren.runtime.realtime.RealtimeEventListener
import com.elroren.runtime.realtime.RealtimeGateway
import com.elroren.runtime.stability.CozeSlardarReporter
import com.elroren.runtime.tracker.CozeTracker
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull

private const val AchievementCompletedEvent = "achievement_completed"
private const val AchievementRuntimeDiagnosticEvent = "achievement_runtime_diagnostic"
private const val UserActiveEventKey = "user_active"

/**
 * Accepts the event if any of five candidate names equals the completed-event name: the realtime
 * event name, the root's event or event_name, or the nested payload's event or event_name. The
 * nested "payload" may be an object or a JSON string holding an object; otherwise the root object
 * itself is read as the payload.
 */
internal fun parseAchievementCompletionEvent(
    event: RealtimeEvent,
): AchievementCompletionNoticeState? {
    // Text that is not JSON, or JSON that is not an object, gives null here instead of an
    // exception, because parsing is wrapped in runCatching.
    val root = event.payload.toJsonObjectOrNull() ?: return null
    // For example, {"payload":"{\"achievement_id\":7}"} has its string payload decoded to an
    // object, while a missing or array payload falls back to the root.
    val payload = root["payload"].toPayloadObjectOrNull() ?: root
    val eventName = sequenceOf(
        event.event,
        root.stringValue("event"),
        root.stringValue("event_name"),
        payload.stringValue("event"),
        payload.stringValue("event_name"),
    ).firstOrNull { it == AchievementCompletedEvent } ?: return null
    if (eventName != AchievementCompletedEvent) return null
    // The nested payload's id wins, and the root's id is only a fallback. With neither present, no
    // notice is produced.
    val achievementId = payload.achievementId() ?: root.achievementId() ?: return null
    // A reward that is not an object leaves both rewardAmount and rewardType null, and a value
    // that longOrNull cannot read also gives null.
    val reward = payload["reward"] as? JsonObject
    return AchievementCompletionNoticeState(
        achievementId = achievementId,
        name = payload.stringValue("achievement_name"),
        description = payload.stringValue("achievement_description"),
        rewardAmount = reward?.longValue("amount"),
        rewardType = reward?.longValue("type"),
        iconUrl = payload.stringValue("achievement_icon"),
        title = payload.stringValue("title"),
        content = payload.stringValue("content"),
    )
}

/**
 * For example, " achievements " becomes "/achievements", while "/a" is returned unchanged after
 * trimming.
 */
internal fun normalizedAchievementPage(route: String): String {
    val trimmed = route.trim()
    return if (trimmed.startsWith('/')) trimmed else "/$trimmed"
}

/**
 * Only authenticated snapshots map to a session. The scope's user id is preferred over the
 * identity's and blank ids are skipped, so an authenticated snapshot without any non-blank uid
 * maps to null.
 */
internal fun AccountSessionSnapshot.toAchievementRuntimeSession(): AchievementRuntimeSession? {
    if (phase != AccountSessionPhase.Authenticated) return null
    val uid = scope?.userId?.takeIf(String::isNotBlank)
        ?: identity?.userId?.takeIf(String::isNotBlank)
        ?: return null
    return AchievementRuntimeSession(uid = uid, generation = generation)
}

/**
 * Wraps from Long.MAX_VALUE to 1, so the result is always positive and a counter starting at 0
 * never returns to 0. For example, 5 gives 6.
 */
internal fun Long.nextGeneration(): Long =
    if (this == Long.MAX_VALUE) 1L else this + 1L

private fun String.toJsonObjectOrNull(): JsonObject? = runCatching {
    Json.parseToJsonElement(this) as? JsonObject
}.getOrNull()

/**
 * A primitive is read as embedded JSON text, and it yields null when it has no content or does not
 * parse to an object. Arrays also give null.
 */
private fun JsonElement?.toPayloadObjectOrNull(): JsonObject? = when (this) {
    is JsonObject -> this
    is JsonPrimitive -> contentOrNull?.toJsonObjectOrNull()
    else -> null
}

/**
 * Only non-blank JSON strings count, so {"title":5} or {"title":""} gives null for title.
 */
private fun JsonObject.stringValue(key: String): String? =
    (this[key] as? JsonPrimitive)
        ?.takeIf(JsonPrimitive::isString)
        ?.contentOrNull
        ?.takeIf(String::isNotBlank)

/**
 * Accepts a string id or an integral numeric id, both returned as text, so 42 gives "42".
 * Fractional, boolean or blank values give null.
 */
private fun JsonObject.achievementId(): String? {
    val primitive = this["achievement_id"] as? JsonPrimitive ?: return null
    val value = primitive.contentOrNull?.takeIf(String::isNotBlank) ?: return null
    return value.takeIf { primitive.isString || primitive.longOrNull != null }
}

private fun JsonObject.longValue(key: String): Long? =
    (this[key] as? JsonPrimitive)?.longOrNull

/**
 * scope hosts the account and recovery collectors and every diagnostic tracking launch, and its
 * Job is the parent of each session's SupervisorJob. keyValueStore and currentTimeMillis are only
 * handed to the outbox.
 */
internal class AchievementRuntimeCoordinator(
    private val repository: AchievementRepository,
    private val refreshCreditBalance: suspend () -> Result<Unit>,
    private val accountSessions: StateFlow<AccountSessionSnapshot>,
    private val realtimeGateway: RealtimeGateway,
    keyValueStore: CozeKeyValueStore,
    private val logger: CozeLogger,
    private val tracker: CozeTracker,
    private val slardarReporter: CozeSlardarReporter? = null,
    private val scope: CoroutineScope,
    currentTimeMillis: () -> Long,
    private val createEventId: () -> String,
    initialPrivacyConsentGranted: Boolean,
    private val appRecoverySignal: CozeAppRecoverySignal = CozeAppRecoverySignals,
) {
    /**
     * Holds notices in arrival order with at most one per achievement id. It is emptied on every
     * session change and trimmed by dismissNotice.
     */
    private val mutableNoticeQueue = MutableStateFlow<List<AchievementCompletionNoticeState>>(emptyList())
    /**
     * With room for one pending request, tryEmit never suspends. Further requests while one is
     * still pending are dropped, because a single refresh covers them.
     */
    private val mutableRefreshRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /**
     * The outbox reads the uid through currentUid on each call, so it sees null once consent is
     * withdrawn or the account changes. Retries are reported with only whether an event id exists,
     * and diagnostics go to the stability reporter as counts.
     */
    private val outbox = AchievementEventOutbox(
        keyValueStore = keyValueStore,
        repository = repository,
        currentUid = ::currentUid,
        createEventId = createEventId,
        currentTimeMillis = currentTimeMillis,
        reportRetry = { eventId, error ->
            reportFailure(
                phase = "outbox_retry",
                error = error,
                properties = mapOf("has_event_id" to eventId.isNotBlank().toString()),
            )
        },
        reportDiagnostic = { phase, count ->
            slardarReporter?.event(
                eventName = "achievement_runtime_diagnostic",
                metrics = mapOf("count" to count.toInt()),
                categories = mapOf(
                    "event_version" to "1",
                    "phase" to phase,
                    "outcome" to "handled",
                ),
            )
        },
        reportDiagnosticError = { eventId, error ->
            safeLog(
                CozeLogLevel.Warn,
                "achievement outbox diagnostic callback failed eventId=${eventId.take(64)}",
                error,
            )
        },
    )
    /**
     * The account-snapshot collector, unrelated to the per-session SupervisorJob local in
     * replaceSession. A non-null value marks start as done.
     */
    private var sessionJob: Job? = null
    private var recoveryJob: Job? = null
    /**
     * activeSession, activeSessionScope and activeRealtimeListener are set together in
     * replaceSession and cleared together in clearActiveSession.
     */
    private var activeSession: AchievementRuntimeSession? = null
    private var activeSessionScope: CoroutineScope? = null
    private var activeRealtimeListener: RealtimeEventListener? = null
    /**
     * Route patterns from the repository. The list stays empty until a load succeeds for the
     * current session, and that success reprocesses currentDisplayedRoute so a route shown earlier
     * is still queued.
     */
    private var reportPages: List<String> = emptyList()
    /**
     * Both replaceSession and each page load advance this counter, so only the newest load for the
     * current session may store pages or flush.
     */
    private var reportPagesRequestGeneration = 0L
    /**
     * The last wave reported for this session. It is reset on every session change so that a new
     * session reports again.
     */
    private var lastUserActiveWave: AchievementUserActiveWave? = null
    /**
     * Kept across session changes so that a new session's page load can still queue the route that
     * is on screen.
     */
    private var currentDisplayedRoute: String? = null
    private var privacyConsentGranted = initialPrivacyConsentGranted
    private var realtimeStarted = false
    private var closed = false

    val noticeQueue: StateFlow<List<AchievementCompletionNoticeState>> =
        mutableNoticeQueue.asStateFlow()
    val refreshRequests: SharedFlow<Unit> = mutableRefreshRequests.asSharedFlow()

    fun start() {
        // Calling start again, or after close, does nothing.
        if (closed || sessionJob != null) return
        startRealtimeIfAllowed()
        sessionJob = scope.launch {
            accountSessions.collect { snapshot ->
                val session = snapshot.toAchievementRuntimeSession().takeIf { privacyConsentGranted }
                replaceSession(session)
            }
        }
        // Work is launched only into the active session scope, so it is cancelled with that
        // session, and nothing runs when no session is active.
        recoveryJob = scope.launch {
            appRecoverySignal.state.collect { state ->
                if (!privacyConsentGranted || !state.isHostActive || !state.isForeground || !state.isNetworkAvailable) {
                    return@collect
                }
                val session = currentSession() ?: return@collect
                activeSessionScope?.launch {
                    val sent = reportUserActive(session, state)
                    // Report pages are reloaded only after a report was actually sent for a
                    // recovery wave above zero.
                    if (sent && state.recoveryWave > 0) {
                        loadReportPages(session)
                    }
                }
            }
        }
    }

    fun setPrivacyConsentGranted(granted: Boolean) {
        if (closed || privacyConsentGranted == granted) return
        privacyConsentGranted = granted
        // Withdrawing consent ends the session and clears notices at once. Nothing here stops the
        // realtime gateway.
        if (!granted) {
            replaceSession(null)
            return
        }
        // Covers the case where start() ran before consent was granted, which left realtime
        // unstarted.
        startRealtimeIfAllowed()
        // The collector in start() is not re-run by a consent change, so the current snapshot is
        // applied directly.
        replaceSession(accountSessions.value.toAchievementRuntimeSession())
    }

    fun onRouteDisplayed(route: String) {
        // A blank route counts as no route.
        currentDisplayedRoute = route.ifBlank { null }
        // The route is stored even without a session, so a later report-page load can still pick
        // it up.
        val session = currentSession() ?: return
        val displayedRoute = currentDisplayedRoute ?: return
        activeSessionScope?.launch {
            processDisplayedRoute(session, displayedRoute)
        }
    }

    fun dismissNotice(achievementId: String) {
        // Removes every notice with that id, and an unknown id leaves the queue unchanged.
        mutableNoticeQueue.update { queue ->
            queue.filterNot { it.achievementId == achievementId }
        }
    }

    /**
     * Reports the outcome of a user action on an achievement. Outcome and action type are cut to
     * 32 characters, and reason and achievement id to 64, before they leave the process.
     */
    internal fun reportActionDiagnostic(
        achievementId: String,
        actionType: String,
        outcome: String,
        reason: String,
        error: Throwable? = null,
    ) {
        if (error != null) safeLog(CozeLogLevel.Error, "achievement action failed reason=$reason", error)
        val session = currentSession()
        val categories = mapOf(
            "event_version" to "1",
            "phase" to "action_execution",
            "outcome" to outcome.take(32),
            "reason" to reason.take(64),
            "achievement_id" to achievementId.take(64),
            "action_type" to actionType.take(32),
            "error_type" to (error?.let { it::class.simpleName } ?: "none"),
            "account_generation" to (session?.generation?.toString() ?: "none"),
        )
        // The achievement id goes to the tracker but is left out of the stability event.
        if (error == null) slardarReporter?.event("achievement_runtime_diagnostic", categories = categories - "achievement_id")
        else slardarReporter?.errorEvent("achievement_runtime_diagnostic", error, categories = categories - "achievement_id")
        // Launched on the outer scope, so the tracking call outlives session changes and stops
        // only when that scope is cancelled.
        scope.launch {
            try {
                tracker.track("achievement_runtime_diagnostic", categories)
            } catch (error: CancellationException) {
                // A CancellationException raised while this coroutine is still active counts as a
                // delivery failure. It is only rethrown when the coroutine itself was cancelled.
                if (!coroutineContext.isActive) throw error
                safeLog(CozeLogLevel.Warn, "achievement tracker delivery failed", error)
            } catch (error: Throwable) {
                safeLog(CozeLogLevel.Warn, "achievement action diagnostic report failed", error)
            }
        }
    }

    private fun enqueueNotice(notice: AchievementCompletionNoticeState) {
        // A repeated event for an achievement already queued keeps the queue unchanged, so the
        // user sees one notice. update re-runs the lambda if another writer changed the value
        // first.
        mutableNoticeQueue.update { queue ->
            if (queue.any { it.achievementId == notice.achievementId }) {
                queue
            } else {
                queue + notice
            }
        }
    }

    /**
     * The old session is torn down and pages, generation and notices are reset before the closed
     * check, so a call after close still clears state. Only then is a new scope built, the
     * listener registered and the two startup tasks launched.
     */
    private fun replaceSession(next: AchievementRuntimeSession?) {
        // An equal session keeps its scope, listener and queued notices, so repeated snapshots do
        // not restart anything.
        if (activeSession == next) return
        clearActiveSession()
        reportPages = emptyList()
        // Bumping the generation makes any load still running for the old session drop its result.
        reportPagesRequestGeneration = reportPagesRequestGeneration.nextGeneration()
        mutableNoticeQueue.value = emptyList()
        if (next == null || closed) return

        // Child of the outer job, so close or outer cancellation also ends the session, while one
        // failing task does not cancel its siblings.
        val sessionJob = SupervisorJob(scope.coroutineContext[Job])
        // The new scope keeps the outer scope's other context elements, such as its dispatcher,
        // and only replaces the Job and name.
        val sessionScope = CoroutineScope(
            scope.coroutineContext +
                sessionJob +
                CoroutineName("AchievementRuntime-${next.generation}"),
        )
        val listener = createRealtimeListener(next, sessionScope)
        // The listener is stored before registration so clearActiveSession can remove it. If
        // registration fails it is forgotten, and the session runs without realtime notices.
        activeSession = next
        activeSessionScope = sessionScope
        activeRealtimeListener = listener
        lastUserActiveWave = null
        try {
            realtimeGateway.addListener(
                -1,
                listener,
            )
        } catch (error: Throwable) {
            activeRealtimeListener = null
            reportFailure(
                phase = "frontier_registration",
                error = error,
                session = next,
            )
        }
        // The page load and the first user_active report run concurrently in the new scope, and
        // neither waits for the other.
        sessionScope.launch {
            loadReportPages(next)
        }
        sessionScope.launch {
            reportUserActive(next, appRecoverySignal.state.value)
        }
    }

    /**
     * Cancelling the two collectors stops any further replaceSession calls from snapshots. The
     * realtime gateway itself is not stopped here.
     */
    fun close() {
        if (closed) return
        // Set first so a session switch still running afterwards returns before building a new
        // scope.
        closed = true
        sessionJob?.cancel()
        recoveryJob?.cancel()
        clearActiveSession()
    }

    /**
     * The scope is cancelled before the listener is removed. The listener field is cleared even
     * when removal throws, so a later clear never removes the old listener again.
     */
    private fun clearActiveSession() {
        val session = activeSession
        activeSession = null
        lastUserActiveWave = null
        activeSessionScope?.cancel()
        activeSessionScope = null
        val listener = activeRealtimeListener
        if (listener != null) {
            try {
                realtimeGateway.removeListener(
                    -1,
                    listener,
                )
            } catch (error: Throwable) {
                reportFailure(
                    phase = "frontier_remove",
                    error = error,
                    session = session,
                )
            }
        }
        activeRealtimeListener = null
    }

    /**
     * Events for a session that is no longer current are dropped before parsing. Any parse or
     * enqueue exception is reported and not thrown back into the gateway.
     */
    private fun createRealtimeListener(
        session: AchievementRuntimeSession,
        sessionScope: CoroutineScope,
    ): RealtimeEventListener = RealtimeEventListener { event ->
        if (!isCurrentSession(session)) return@RealtimeEventListener
        try {
            val notice = parseAchievementCompletionEvent(event) ?: return@RealtimeEventListener
            emitCompletion(
                session = session,
                notice = notice,
            )
        } catch (error: Throwable) {
            reportFailure(
                phase = "frontier_callback",
                error = error,
                session = session,
            )
        }
    }

    private fun emitCompletion(
        session: AchievementRuntimeSession,
        notice: AchievementCompletionNoticeState,
    ) {
        // Checked again because the session may have changed between receiving the event and
        // handling it.
        if (!isCurrentSession(session)) return
        enqueueNotice(notice)
        mutableRefreshRequests.tryEmit(Unit)
        // The credit refresh runs in the session scope, so switching sessions cancels it.
        activeSessionScope?.launch {
            refreshAfterCompletion(
                session = session,
            )
        }
    }

    /**
     * The load claims a new generation before it suspends, and the generation is checked again
     * before pages are stored or the outbox is flushed. For example, a load takes generation 3, a
     * session change moves the counter to 4, and that load then stores nothing and skips the
     * flush.
     */
    private suspend fun loadReportPages(session: AchievementRuntimeSession) {
        val generation = reportPagesRequestGeneration.nextGeneration()
        reportPagesRequestGeneration = generation
        // A Result that wraps a CancellationException is rethrown first, so a cancelled session
        // stops instead of reporting the cancellation as a load failure.
        repository.getReportBehaviorPages()
            .onFailure { error ->
                if (error is CancellationException) throw error
            }
            .onSuccess { pages ->
                if (!isCurrentSession(session) || generation != reportPagesRequestGeneration) return@onSuccess
                // The page list is replaced, not merged with the previous one.
                reportPages = pages
                // The flush is skipped here because the outbox is flushed once at the end of this
                // method.
                currentDisplayedRoute?.let { route ->
                    processDisplayedRoute(session, route, flushAfter = false)
                }
            }
            .onFailure { error ->
                if (!isCurrentSession(session) || generation != reportPagesRequestGeneration) return@onFailure
                reportFailure(
                    phase = "report_pages_load",
                    error = error,
                    session = session,
                )
            }
        // A still-current load flushes even after a failed fetch, so events queued earlier are
        // still sent.
        if (!isCurrentSession(session) || generation != reportPagesRequestGeneration) return
        flushOutbox(session)
    }

    /**
     * If start succeeds but ensureConnected throws, the flag stays false and the next attempt
     * calls start again.
     */
    private fun startRealtimeIfAllowed() {
        // Started at most once. After a failure the flag stays false, so a later consent grant
        // retries.
        if (!privacyConsentGranted || realtimeStarted || closed) return
        try {
            realtimeGateway.start()
            realtimeGateway.ensureConnected()
            realtimeStarted = true
        } catch (error: Throwable) {
            reportFailure(
                phase = "frontier_registration",
                error = error,
            )
        }
    }

    /**
     * Matching uses the raw route, while the queued page is its normalized form, so "a/b" is
     * queued as "/a/b". Cancellation passes through, and any other error becomes a route_exposure
     * report.
     */
    private suspend fun processDisplayedRoute(
        session: AchievementRuntimeSession,
        route: String,
        flushAfter: Boolean = true,
    ) {
        if (!isCurrentSession(session)) return
        try {
            // The route is queued only if it matches one of the loaded report page patterns. With
            // no pages loaded, nothing is queued.
            val page = route.takeIf { pageRoute ->
                reportPages.any { matchesAchievementRoutePattern(it, pageRoute) }
            }
            if (page != null) {
                outbox.enqueue(
                    uid = session.uid,
                    page = normalizedAchievementPage(page),
                )
            }
            if (flushAfter) flushOutbox(session)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            reportFailure(
                phase = "route_exposure",
                error = error,
                session = session,
            )
        }
    }

    /**
     * async is awaited at once, so this waits for the credit refresh. guardedResult turns a
     * failure into a report, so nothing propagates to the session scope.
     */
    private suspend fun refreshAfterCompletion(
        session: AchievementRuntimeSession,
    ) {
        if (!isCurrentSession(session)) return
        // The refresh runs in a supervisor scope so a failure there cannot cancel the session
        // scope.
        supervisorScope {
            val credit = async {
                guardedResult("completion_credit_refresh", session) {
                    refreshCreditBalance()
                }
            }
            credit.await()
        }
    }

    /**
     * Returns true once a report was sent for a new wave, whether the report was accepted,
     * rejected or failed. Returns false when the report was skipped.
     */
    private suspend fun reportUserActive(
        session: AchievementRuntimeSession,
        state: CozeAppRecoveryState,
    ): Boolean {
        if (!isCurrentSession(session) ||
            !state.isHostActive ||
            !state.isForeground ||
            !state.isNetworkAvailable
        ) return false
        // For example, account generation 2, app generation 5 and recovery wave 0 send one report.
        // The same triple again is skipped, and wave 1 sends another.
        val wave = AchievementUserActiveWave(
            accountGeneration = session.generation,
            appGeneration = state.generation,
            recoveryWave = state.recoveryWave,
        )
        // Set before the report is sent, so a repeated state for the same account generation, app
        // generation and recovery wave is skipped, even if the first report failed. Returning
        // false here also stops the recovery collector from reloading report pages.
        if (lastUserActiveWave == wave) return false
        lastUserActiveWave = wave
        val event = AchievementClientBehaviorEvent(
            eventId = createEventId(),
            eventKey = "user_active",
        )
        // The first onFailure only rethrows cancellation, and every other failure reaches the last
        // onFailure. A result with accepted false is reported as a rejection but still makes this
        // return true.
        repository.reportClientBehavior(event)
            .onFailure { error ->
                if (error is CancellationException) throw error
            }
            .onSuccess { result ->
                if (!result.accepted) {
                    reportFailure(
                        phase = "user_active_rejected",
                        error = IllegalStateException("Achievement user active was not accepted"),
                        session = session,
                    )
                }
            }
            .onFailure { error ->
                reportFailure(
                    phase = "user_active_report",
                    error = error,
                    session = session,
                )
            }
        return true
    }

    private suspend fun flushOutbox(session: AchievementRuntimeSession) {
        if (!isCurrentSession(session)) return
        // Flushes only the current session's uid. Cancellation is rethrown, and any other error
        // becomes an outbox_flush report.
        try { outbox.flush(session.uid) } catch (error: CancellationException) { throw error } catch (error: Throwable) { reportFailure("outbox_flush", error, session) }
    }

    /**
     * Runs block, reports any failure under phase and returns the Result. An exception thrown by
     * block is turned into a failure Result.
     */
    private suspend fun <T> guardedResult(
        phase: String,
        session: AchievementRuntimeSession,
        block: suspend () -> Result<T>,
    ): Result<T> = try {
        val result = block()
        val resultError = result.exceptionOrNull()
        // A Result carrying a CancellationException is rethrown, never reported as a failure.
        if (resultError is CancellationException) throw resultError
        result.onFailure { failure ->
            reportFailure(phase, failure, session)
        }
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        reportFailure(phase, error, session)
        Result.failure(error)
    }

    /**
     * The default session is read at call time. properties are merged last, so they can add keys
     * such as has_event_id or override the base categories.
     */
    private fun reportFailure(
        phase: String,
        error: Throwable,
        session: AchievementRuntimeSession? = currentSession(),
        properties: Map<String, String> = emptyMap(),
    ) {
        safeLog(CozeLogLevel.Error, "achievement runtime failed phase=$phase", error)
        val categories = mapOf(
            "event_version" to "1",
            "phase" to phase,
            "outcome" to "failed",
            "error_type" to (error::class.simpleName ?: "unknown"),
            "account_generation" to (session?.generation?.toString() ?: "none"),
        ) + properties
        // Event and achievement ids are left out of the stability event and kept in the tracked
        // categories.
        slardarReporter?.errorEvent("achievement_runtime_diagnostic", error, categories = categories - "event_id" - "achievement_id")
        // Tracking runs on the outer scope, so a failure reported while a session is being torn
        // down is still delivered.
        scope.launch {
            try { tracker.track("achievement_runtime_diagnostic", categories) }
            catch (error: CancellationException) { if (!coroutineContext.isActive) throw error
                safeLog(CozeLogLevel.Warn, "achievement tracker delivery failed", error)
            } catch (error: Throwable) { safeLog(CozeLogLevel.Warn, "achievement diagnostic report failed", error) }
        }
    }

    private fun safeLog(level: CozeLogLevel, message: String, error: Throwable) {
        // A failing logger falls back to stdout, so failure reporting never throws.
        try { logger.log(level, Tag, message, error) } catch (error: Throwable) { println("$Tag logger failed errorType=${error::class.simpleName ?: "unknown"}") }
    }

    /**
     * Null whenever there is no current session, which stops the outbox from sending for a stale
     * or non-consented account.
     */
    private fun currentUid(): String? = currentSession()?.uid

    /**
     * The session is current only while consent holds and the latest snapshot equals the active
     * session. Work started for an older session fails every isCurrentSession check.
     */
    private fun currentSession(): AchievementRuntimeSession? =
        accountSessions.value.toAchievementRuntimeSession()?.takeIf {
            privacyConsentGranted && it == activeSession
        }

    /**
     * Compares with ==, so a session object held by older work fails as soon as a different
     * session becomes active.
     */
    private fun isCurrentSession(session: AchievementRuntimeSession): Boolean {
        return currentSession() == session
    }

    private companion object {
        const val Tag = "AchievementRuntime"
    }
}
