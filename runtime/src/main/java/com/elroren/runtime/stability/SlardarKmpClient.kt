/*
 * Collects stability diagnostics (custom events, logs, errors, HTTP calls, performance values,
 * page views), wraps each in a JSON envelope with a shared common block, and keeps the envelopes
 * in a bounded queue that is saved to the key-value store and posted in batches to a collector.
 * Public calls take identity, page and action snapshots on the caller's thread and push commands
 * into a lock-free list. One worker drains that list, but only after the stored queue, settings
 * and any journaled crash are loaded. A mutex guards queue state across suspension points. Sending
 * needs consent, and retryable failures are requeued with backoff.
 */
package com.elroren.runtime.stability

import com.elroren.runtime.kv.CozeKeyValueStore
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.network.CozeHttpBody
import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeRequestContext
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.collections.ArrayDeque
import kotlin.math.min
import kotlin.random.Random
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * Implements CozeStability. Every public report method returns at once after queuing a command;
 * all JSON building, sampling, queueing and network work happens later on the serial worker.
 * Construction has side effects: it installs the crash hook when a journal is given and launches
 * the load and command loops. Call close() to undo them.
 */
class SlardarKmpClient(
    private val config: SlardarKmpConfig,
    private val network: CozeNetworkService,
    private val store: CozeKeyValueStore,
    scope: CoroutineScope,
    private val workerDispatcher: CoroutineDispatcher,
    private val isConsentGranted: () -> Boolean,
    private val currentTimeMillis: () -> Long,
    sessionId: String,
    private val crashJournal: StabilityCrashJournal? = null,
    private val logger: CozeLogger? = null,
) : CozeStability {
    // All client work runs on a single worker at a time.
    private val serialWorkerDispatcher = workerDispatcher.limitedParallelism(1)

    /**
     * Child of the caller's scope job, so cancelling that scope stops the client too. Because it
     * is a SupervisorJob, a failed flush or refresh coroutine does not cancel its siblings.
     * close() cancels only this job.
     */
    private val clientJob = SupervisorJob(scope.coroutineContext[Job])

    /**
     * SlardarKmpClientExceptionHandler logs uncaught coroutine failures, so they never reach the
     * platform's unhandled-exception path.
     */
    private val clientScope = CoroutineScope(
        scope.coroutineContext +
            clientJob +
            serialWorkerDispatcher +
            SlardarKmpClientExceptionHandler(CoroutineExceptionHandler, this)
    )

    /**
     * Guards pending, queuedBytes, sending, loaded, sampling, the identity fields, context and the
     * flush scheduling fields. The dispatcher runs one coroutine at a time, but coroutines
     * interleave wherever they suspend (store writes, the network call), so the lock is still
     * needed to keep read-modify-write steps whole.
     */
    private val mutex = Mutex()

    /**
     * Queue of encoded envelopes in insertion order. Retries are appended at the end. queuedBytes
     * must always equal the sum of their encodedBytes, so every add or remove here adjusts that
     * counter as well.
     */
    private val pending = mutableListOf<QueuedEvent>()

    /**
     * Holds an immutable list that is replaced by compare-and-set. Callers on any thread append
     * through submit(), and only takeCommand() removes from the head.
     */
    private val commands = MutableStateFlow<List<StabilityCommand>>(emptyList())

    /**
     * Conflated, so a burst of submits collapses into one wakeup. No command is lost, because each
     * wakeup drains the whole list.
     */
    private val commandSignal = Channel<Unit>(Channel.CONFLATED)

    /**
     * The identity, page and action lists are kept here at call time, so events carry the context
     * that was current when the caller reported them rather than when the worker processes them.
     */
    private val submittedIdentity = MutableStateFlow(StabilityIdentitySnapshot())

    private val submittedPage = MutableStateFlow<StabilityPageSnapshot?>(null)

    private val submittedActions = MutableStateFlow<List<StabilityActionSnapshot>>(emptyList())

    /**
     * Dedup window of up to 1000 full encoded envelopes. An event whose entire encoding matches a
     * recent one, timestamp included, is dropped. Performance payloads have no fingerprint and are
     * never deduplicated.
     */
    private val recentEventFingerprints = ArrayDeque<String>()

    /**
     * Oldest-first ring bounded by config.maxBreadcrumbs and config.maxBreadcrumbBytes.
     * breadcrumbBytes tracks its encoded size.
     */
    private val breadcrumbs = ArrayDeque<StabilityBreadcrumb>()

    /**
     * Insertion order is eviction order. Recording an existing key removes it first, so an updated
     * snapshot moves to the newest end.
     */
    private val latestStateSnapshots = linkedMapOf<String, StabilityStateSnapshot>()

    /**
     * Starts at the configured default rate. It is replaced by stored settings during load and by
     * refreshSettings(), and always under the mutex.
     */
    private var sampling = SlardarSamplingConfig.withRate(config.defaultSampleRate)

    /**
     * Route of the latest processed page view. common() uses it only when neither a crash record
     * nor an event context is supplied.
     */
    private var pid = "_"

    /**
     * View id of the latest processed page view, or the construction-time value until the first
     * one arrives.
     */
    private var viewId = "_${currentTimeMillis()}"

    private var currentUrl = ""

    private var networkType = ""

    /**
     * A blank id is replaced by 32 random hex characters, and the result is also used in the crash
     * context and in sampling keys.
     */
    private val sessionId = sessionId.ifBlank { randomSessionId() }

    /**
     * Merged through MergeContext with redacted values. Its os_version and device_model entries
     * feed the common block, collector headers and query strings, and they are empty until a merge
     * supplies them.
     */
    private val context = mutableMapOf(
        "runtime" to "kmp",
        "platform" to config.platform,
        "app_version" to config.appVersion,
        "build_number" to config.buildNumber,
    )

    /**
     * Read by the crash hook at the moment of a crash, without the mutex. It is therefore updated
     * only through atomic copy-on-write updates from caller threads and from the worker.
     */
    private val crashContext = MutableStateFlow(
        StabilityCrashContext(
            sessionId = this.sessionId,
            appVersion = config.appVersion,
            buildNumber = config.buildNumber,
        )
    )

    /**
     * Count of commands rejected or evicted by submit(). Every envelope reports it as
     * stability_command_dropped.
     */
    private val droppedCommands = MutableStateFlow(0L)

    /**
     * Completed once the load step finishes, whether the load succeeded or failed. commandLoop()
     * waits on it, so no command is processed before the restored queue and settings are in place.
     */
    private val loadStateReady = CompletableDeferred<Unit>()

    /**
     * Present only when a journal is given. The handler encodes a crash record from the current
     * crashContext value and writes it to the journal, and the next run's load step re-queues it.
     */
    private val crashCapture: GlobalExceptionCaptureHandle? = crashJournal?.let { journal ->
        installPlatformUnhandledExceptionCapture { throwable, threadName ->
            journal.write(
                createCrashRecord(
                    throwable = throwable,
                    threadName = threadName,
                    timestampMillis = currentTimeMillis(),
                    context = crashContext.value,
                    stackCapture = platformUnhandledStackCapture,
                ).encode(),
            )
        }
    }

    /**
     * sendPending() refuses to send until this is true. It is set even when loading failed, so a
     * bad stored queue cannot block delivery forever.
     */
    private var loaded = false

    /**
     * Allows only one batch in flight at a time. It is set under the mutex before the network call
     * and cleared in the finally block.
     */
    private var sending = false

    private var queuedBytes = 0

    private var breadcrumbBytes = 0

    private var stateSnapshotBytes = 0

    private var settingsRefreshJob: Job? = null

    private var userId: String? = null

    private var deviceId: String? = null

    /**
     * Together with userId and deviceId, this mirrors the last processed Identify command and is
     * used by common() when no snapshot is supplied.
     */
    private var accountGeneration = 0L

    /**
     * The timer coroutine that will call flush(). Paired with flushScheduledAtMillis so that
     * scheduleFlushLocked() can keep only the earliest pending flush.
     */
    internal var flushJob: Job? = null

    internal var flushScheduledAtMillis: Long? = null

    /**
     * Makes the SDK init event fire once per client, on the first processed page view.
     */
    private var sdkInitReported = false

    /**
     * Both coroutines run on the serial dispatcher. Their start order does not matter, because
     * commandLoop() waits for loadStateReady before taking any command.
     */
    init {
        clientScope.launch { loadStateAndSettings() }
        clientScope.launch { commandLoop() }
    }

    /**
     * Returns an empty string when there are no actions, which processError() uses to leave the
     * active_action_candidates key out. Otherwise each action becomes an object with truncated ids
     * and labels, and optional fields are omitted when null.
     */
    private fun actionCandidatePayload(actions: List<StabilityActionSnapshot>): String {
        if (actions.isEmpty()) return ""
        return buildJsonArray {
            actions.forEach { action ->
                add(
                    buildJsonObject {
                        put("action_id", action.actionId.take(128))
                        action.operationId?.let { put("operation_id", it.take(256)) }
                        put("module", action.module.take(64))
                        put("scene", action.scene.take(64))
                        put("action_type", action.actionType.take(64))
                        action.flowName?.let { put("flow_name", it.take(128)) }
                    }
                )
            }
        }.toString()
    }

    /**
     * Builds the common block. For identity, page, url, pid and view_id the source is chosen in
     * this order: crash record first, then event context, then the live fields. For example, an
     * error with an event context whose page is null yields empty url, pid and view_id, even if a
     * page view has been processed.
     */
    private fun common(
        timestamp: Long,
        sampleRate: Double,
        crashRecord: StabilityCrashRecord? = null,
        eventContext: EventContextSnapshot? = null,
        actionId: String? = null,
        operationId: String? = null
    ): JsonObject = buildJsonObject {
        val osName = slardarOsName(config.platform)
        // Crash events use a fresh map holding the crash run's versions instead of the live
        // context. Because that map has no os_version or device_model keys, those fields come out
        // empty for crash-derived events.
        val crashContext = crashRecord?.let {
            mutableMapOf(
                "runtime" to "kmp",
                "platform" to config.platform,
                "app_version" to it.appVersion,
                "build_number" to it.buildNumber,
                "source_version" to it.sourceVersion,
                "diagnostics_catalog" to "action_diagnostics",
                "diagnostics_schema_version" to DIAGNOSTICS_SCHEMA_VERSION
            )
        } ?: context
        val osVersion = crashContext["os_version"].orEmpty()
        val deviceModel = crashContext["device_model"].orEmpty()
        // Uses if/else rather than an elvis chain, so a snapshot whose user id is null stays null
        // (and becomes ANONYMOUS_USER_ID) instead of falling back to the live id.
        val snapshotUserId = if (crashRecord != null) crashRecord.userId else if (eventContext != null) eventContext.identity?.userId else userId
        val snapshotDeviceId = if (crashRecord != null) crashRecord.deviceId else if (eventContext != null) eventContext.identity?.deviceId else deviceId
        val snapshotGeneration = crashRecord?.accountGeneration ?: eventContext?.identity?.accountGeneration ?: accountGeneration
        val sessionId = crashRecord?.sessionId ?: this@SlardarKmpClient.sessionId
        put("bid", config.bid)
        put("user_id", snapshotUserId ?: ANONYMOUS_USER_ID)
        put("device_id", snapshotDeviceId.orEmpty())
        put("account_generation", snapshotGeneration)
        put("session_id", sessionId)
        actionId?.takeIf { it.isNotBlank() }?.let { put("action_id", it.take(128)) }
        operationId?.takeIf { it.isNotBlank() }?.let { put("operation_id", it.take(256)) }
        // The crash's source version wins, then the crash's app version when the source version is
        // blank. config.release is used only for non-crash events.
        put("release", crashRecord?.sourceVersion?.ifBlank { crashRecord.appVersion }
            ?: config.release)
        put("env", config.environment)
        put("url", if (crashRecord != null) crashRecord.eventRoute?.let { absolutePageUrl(it) }.orEmpty() else if (eventContext != null) eventContext.page?.route?.let { absolutePageUrl(it) }.orEmpty() else currentUrl)
        put("timestamp", timestamp)
        put("sdk_version", config.sdkVersion)
        put("sdk_name", config.sdkName)
        put("pid", if (crashRecord != null) crashRecord.eventRoute.orEmpty() else if (eventContext != null) eventContext.page?.route.orEmpty() else pid)
        put("view_id", if (crashRecord != null) crashRecord.eventViewId.orEmpty() else if (eventContext != null) eventContext.page?.viewId.orEmpty() else viewId)
        put("context", stringObject(crashContext))
        put("network_type", networkType)
        put("os", osName)
        put("os_version", osVersion)
        put("device_model", deviceModel)
        put("device_type", deviceModel)
        put("browser_brand", KMP_CLIENT_NAME)
        put("browser_version", config.sdkVersion)
        put("ua", kmpUserAgent(osName, osVersion, deviceModel))
        put("sdk_offset", 0)
        // Read at build time, so the value reflects drops that happened before this envelope was
        // encoded.
        put("stability_command_dropped", droppedCommands.value)
        // An integral rate is written as a whole number and any other rate as a double. For
        // example, 1.0 becomes 1 while 0.25 stays 0.25.
        val sampleRateLong = sampleRate.toLong()
        if (sampleRate == sampleRateLong.toDouble()) {
            put("sample_rate", sampleRateLong)
        } else {
            put("sample_rate", sampleRate)
        }
    }

    // Builds the custom event payload: name, type, optional metrics and the categories.
    private fun buildCustomPayload(
        envelope: StabilityEventEnvelope,
        categories: Map<String, String>,
        metrics: Map<String, Number>
    ): JsonObject = buildJsonObject {
        put("name", envelope.eventName.take(128))
        put("type", "event")
        if (metrics.isNotEmpty()) {
            put("metrics", numberObject(metrics))
        }
        put("categories", stringObject(categories))
    }

    /**
     * Adds one event to the queue. The payload is built outside the lock. Under the lock the
     * envelope is sampled, rebuilt with the chosen rate, deduplicated, appended, trimmed,
     * persisted and given a flush schedule. When the batch size is reached, it sends immediately
     * after releasing the lock.
     */
    private suspend fun enqueue(
        type: String,
        critical: Boolean,
        timestampMillis: Long,
        samplingKey: String? = null,
        samplingMode: StabilitySamplingMode? = null,
        // As in decodeQueue, js_error events are retried unless the caller says otherwise.
        retryable: Boolean = type == "js_error",
        eventContext: EventContextSnapshot? = null,
        actionId: String? = null,
        operationId: String? = null,
        diagnosticEventId: String = "",
        updateCommon: () -> Unit = {},
        payload: JsonObjectBuilder.() -> Unit,
    ) {
        // The payload lambda runs before the lock is taken, so it must not depend on state that
        // updateCommon changes.
        val payloadJson = buildJsonObject(payload)
        if (isPerformancePayload(payloadJson)) {
            logPerformanceLifecycle("performance_event_generated", payloadJson, diagnosticEventId)
        }

        val shouldFlushNow = mutex.withLock {
            // Runs first inside the lock, so page state it changes is visible to both common()
            // calls below.
            updateCommon()
            // The sampling decision is made on an envelope built with the full rate.
            val initialEnvelope = buildJsonObject {
                put("ev_type", type)
                put("payload", payloadJson)
                put("common", common(timestamp = timestampMillis, sampleRate = 1.0, eventContext = eventContext, actionId = actionId, operationId = operationId))
            }
            // Forced events and critical js_error events bypass sampling with a rate of 1.0.
            // Everything else goes through sampling.decide, where a null result drops the event.
            val effectiveRate = if (samplingMode == StabilitySamplingMode.FORCED || (type == "js_error" && critical)) {
                1.0
            } else {
                // The default sampling key is the session id plus the type, for example
                // "abc:http", so sampling for a type stays consistent within a session unless the
                // caller passes its own key.
                sampling.decide(
                    type = type,
                    event = initialEnvelope,
                    sessionId = sessionId,
                    userId = if (eventContext == null) userId else eventContext.identity.userId,
                    samplingKey = samplingKey ?: "$sessionId:$type",
                )
            } ?: run {
                if (isPerformancePayload(payloadJson)) {
                    logPerformanceLifecycle("performance_event_dropped", payloadJson, diagnosticEventId, "drop_reason=sampling")
                }
                log(CozeLogLevel.Debug, "event dropped by sampling: type=$type baseRate=${sampling.rate}")
                // A non-local return leaves both withLock, which releases the mutex, and enqueue,
                // so nothing is queued or persisted.
                return
            }

            // Rebuilt so that the stored common block carries the rate actually applied, which the
            // collector can use to weight the sample.
            val envelope = buildJsonObject {
                put("ev_type", type)
                put("payload", payloadJson)
                put("common", common(timestamp = timestampMillis, sampleRate = effectiveRate, eventContext = eventContext, actionId = actionId, operationId = operationId))
            }
            val encoded = envelope.toString()
            val fingerprint = eventFingerprint(type, payloadJson, encoded)
            if (fingerprint != null && recentEventFingerprints.contains(fingerprint)) {
                if (isPerformancePayload(payloadJson)) {
                    logPerformanceLifecycle("performance_event_dropped", payloadJson, diagnosticEventId, "drop_reason=duplicate")
                }
                log(CozeLogLevel.Debug, "duplicate event dropped: type=$type")
                return
            }
            if (fingerprint != null) {
                recentEventFingerprints.addLast(fingerprint)
                while (recentEventFingerprints.size > 1000) recentEventFingerprints.removeFirst()
            }
            // Counts UTF-8 bytes, which is the unit config.maxQueueBytes is compared against.
            val bytes = encoded.encodeToByteArray().size
            pending += QueuedEvent(
                encodedEvent = encoded,
                encodedBytes = bytes,
                timestampMillis = timestampMillis,
                critical = critical,
                retryable = retryable,
                diagnosticEventId = diagnosticEventId,
            )
            queuedBytes += bytes
            if (config.debugLoggingEnabled) {
                log(CozeLogLevel.Info, "[reporter] ev_type=$type payload=${payloadJson.toString().take(4096)}")
            }
            // May evict this very event, or older ones, when it pushes the queue past its age,
            // count or byte limits.
            trimQueue()
            // Persisting after every enqueue means queued events survive a process restart. A
            // write failure is only logged.
            persistLocked()
            // At the batch size, the timer is cancelled because a send follows right away. Below
            // it, a delayed flush is scheduled.
            val flushNow = pending.size >= config.batchSize
            if (!flushNow) {
                scheduleFlushLocked()
            } else {
                flushJob?.cancel()
            }
            if (isPerformancePayload(payloadJson)) {
                logPerformanceLifecycle("performance_event_queued", payloadJson, diagnosticEventId, "queue_size=${pending.size}")
            }
            flushNow
        }

        if (shouldFlushNow) {
            // 批量阈值立即 flush 前必须复核 consent；否则锁外判断 consent 后、入队期间可能发生 revoke。
            if (isConsentGranted()) {
                sendPending(trigger = "batch_threshold")
            } else {
                logQueueState(CozeLogLevel.Debug, "send skipped", "trigger=batch_threshold reason=consent_not_granted")
            }
        }
    }

    /**
     * Startup sequence. Under the lock it restores the queue and the saved sampling settings, then
     * converts any journaled crash into two critical events. It marks the client loaded and
     * releases commandLoop. Outside the lock it waits for consent, refreshes settings, starts the
     * daily refresh, drains commands and sends.
     */
    private suspend fun loadStateAndSettings() {
        logQueueState(CozeLogLevel.Debug, "load_state_start")
        mutex.withLock {
            var loadFailed = false
            try {
                logQueueState(CozeLogLevel.Debug, "load_state_locked")
                val queued = store.getString(queueKey())
                log(
                    CozeLogLevel.Debug,
                    "load_state_queue_read: has_queue=${queued != null} bytes=${queued?.length ?: 0}",
                )
                // Restored events keep their stored attempt counts and next-attempt times. A
                // malformed stored queue decodes to an empty list rather than failing the load.
                queued?.let { raw ->
                    val restoredEvents = decodeQueue(raw)
                    pending += restoredEvents
                    queuedBytes += restoredEvents.sumOf { it.encodedBytes }
                    logQueueState(
                        CozeLogLevel.Debug,
                        "load_state_queue_restored",
                        "restored=${restoredEvents.size}",
                    )
                }
                val rawSettings = store.getString(settingsKey())
                log(
                    CozeLogLevel.Debug,
                    "load_state_settings_read: has_settings=${rawSettings != null} bytes=${rawSettings?.length ?: 0}",
                )
                // The saved settings body is the raw response stored by refreshSettings(), so it
                // is parsed the same way. A parse failure keeps the default rate.
                rawSettings?.let { raw ->
                    runCatching { SlardarSamplingConfig.parse(json.parseToJsonElement(raw).jsonObject) }
                        .onSuccess { parsed ->
                            if (parsed != null) {
                                sampling = parsed
                                log(CozeLogLevel.Debug, "load_state_settings_parsed")
                            } else {
                                log(CozeLogLevel.Debug, "load_state_settings_empty")
                            }
                        }.onFailure { error ->
                            log(CozeLogLevel.Warn, "load_state_settings_parse_failed: ${error.message}", error)
                        }
                }
                // Runs before crash handling, so events restored from a long offline period are
                // expired against the current clock.
                trimQueue()
                logQueueState(CozeLogLevel.Debug, "load_state_after_trim")
                val rawCrash = crashJournal?.read()
                log(
                    CozeLogLevel.Debug,
                    "load_state_crash_read: has_crash=${rawCrash != null} bytes=${rawCrash?.length ?: 0}",
                )
                val crashed = rawCrash?.let { decodeCrashRecord(it) }
                if (crashed != null) {
                    // Re-queue the crash captured in the previous run as a js_error event and a stability issue.
                    log(CozeLogLevel.Debug, "load_state_crash_decoded: type=${crashed.type} route=${crashed.eventRoute.orEmpty()}")
                    val exportedAt = crashed.timestampMillis
                    // One generated id serves as the error event id and as the fallback action and
                    // operation ids. This ties the js_error and stability_issue events together
                    // when the crash happened outside any action.
                    val autoGeneratedActionId = newStabilityId()
                    val correlationId = crashed.actionId?.takeIf { it.isNotBlank() } ?: autoGeneratedActionId
                    val operationId =
                        crashed.operationId?.takeIf { it.isNotBlank() } ?: autoGeneratedActionId
                    // The record keeps breadcrumbs and state snapshots as JSON text. Text that
                    // does not parse as an array becomes an empty array instead of aborting the
                    // recovery.
                    val breadcrumbs =
                        runCatching { json.parseToJsonElement(crashed.breadcrumbs).jsonArray }
                            .getOrDefault(JsonArray(emptyList()))
                    val stateSnapshots =
                        runCatching { json.parseToJsonElement(crashed.stateSnapshots).jsonArray }
                            .getOrDefault(JsonArray(emptyList()))
                    val stackLocation = crashed.stack.stackLocation()
                    val extra =
                        mapOf(
                            "error_domain" to "native_unexpected",
                            "exception_source" to "previous_run_uncaught",
                            "native_diagnostic" to "true",
                            "thread_name" to crashed.threadName,
                            "root_cause_type" to crashed.rootCauseType,
                            "stability_issue_type" to crashed.issueType.wireValue,
                            "cause_depth" to crashed.causeDepth.toString(),
                            "top_frame" to crashed.topFrame,
                            "error_fingerprint" to crashed.fingerprint,
                            "recovered_after_crash" to "true",
                            "crash_session_id" to crashed.sessionId,
                            "route" to crashed.eventRoute.orEmpty(),
                            "event_view_id" to crashed.eventViewId.orEmpty(),
                            "crash_event_view_id" to crashed.eventViewId.orEmpty(),
                            "crash_event_route" to crashed.eventRoute.orEmpty(),
                            "error_event_id" to autoGeneratedActionId,
                            "action_id" to correlationId,
                            "operation_id" to operationId,
                            "action_id_source" to if (crashed.actionId.isNullOrBlank()) "generated_error" else "active_action",
                            "operation_id_source" to if (crashed.operationId.isNullOrBlank()) "generated_error" else "active_action",
                            "correlation_scope" to if (crashed.actionId.isNullOrBlank()) "diagnostic_error" else "business_action",
                            "crash_action_id" to crashed.actionId.orEmpty(),
                            "crash_operation_id" to crashed.operationId.orEmpty(),
                            "account_generation" to crashed.accountGeneration.toString(),
                            "crash_account_generation" to crashed.accountGeneration.toString(),
                            "crash_app_version" to crashed.appVersion,
                            "crash_build_number" to crashed.buildNumber,
                            "crash_source_version" to crashed.sourceVersion,
                            "breadcrumb_count" to breadcrumbs.size.toString(),
                            "recent_http_count" to breadcrumbs.countCategoryPrefix("http.").toString(),
                            "recent_action_count" to breadcrumbs.countCategoryPrefix("action.").toString(),
                            "recent_state_count" to breadcrumbs.countCategoryPrefix("state.").toString(),
                            "state_snapshot_count" to stateSnapshots.size.toString(),
                            "state_snapshots" to stateSnapshots.toString(),
                        )
                    val payload =
                        buildJsonObject {
                            put("error", buildJsonObject { crashStackBlock(crashed, stackLocation, this) })
                            put("breadcrumbs", breadcrumbs)
                            put("extra", stringObject(extra, 8192))
                            put("source", buildJsonObject { previousRunBlock(crashed, autoGeneratedActionId, correlationId, operationId, this) })
                        }
                    val event =
                        buildJsonObject {
                            put("ev_type", "js_error")
                            put("payload", payload)
                            put(
                                "common",
                                common(exportedAt, 1.0, crashed, actionId = correlationId, operationId = operationId),
                            )
                        }.toString()
                    // Marked critical and retryable, so trimQueue evicts non-critical events first
                    // and send failures requeue it.
                    val queuedEvent =
                        QueuedEvent(
                            event,
                            event.encodeToByteArray().size,
                            crashed.timestampMillis,
                            critical = true,
                            retryable = true,
                        )
                    pending += queuedEvent
                    queuedBytes += queuedEvent.encodedBytes

                    // Builds the stability_issue envelope from the crash record's own identity and
                    // page, not the current session's, with forced sampling keyed on the generated
                    // error id.
                    val previousRun =
                        StabilityEventEnvelope(
                            eventId = newStabilityId(),
                            eventName = "stability_issue",
                            eventVersion = 1,
                            eventTimeMillis = crashed.timestampMillis,
                            stream = StabilityStream.DIAGNOSTIC,
                            samplingKey = autoGeneratedActionId,
                            samplingMode = StabilitySamplingMode.FORCED,
                            context =
                                EventContextSnapshot(
                                    identity =
                                        StabilityIdentitySnapshot(
                                            userId = crashed.userId,
                                            deviceId = crashed.deviceId,
                                            accountGeneration = crashed.accountGeneration,
                                        ),
                                    page =
                                        crashed.eventRoute?.let {
                                            StabilityPageSnapshot(crashed.eventViewId.orEmpty(), it, true)
                                        },
                                    null,
                                ),
                            metrics = mapOf("issue_count" to 1),
                            categories =
                                stabilityIssueCategories(
                                    issueType = crashed.issueType,
                                    errorName = crashed.type,
                                    source = "previous_run_uncaught",
                                    errorEventId = autoGeneratedActionId,
                                    actionId = correlationId,
                                    operationId = operationId,
                                    errorCategories =
                                        mapOf(
                                            "error_fingerprint" to crashed.fingerprint,
                                            "root_cause_type" to crashed.rootCauseType,
                                            "recovered_after_crash" to "true",
                                        ),
                                ),
                        )
                    val customEvent =
                        buildJsonObject {
                            put("ev_type", "custom")
                            put("payload", customPayload(previousRun))
                            put(
                                "common",
                                common(crashed.timestampMillis, 1.0, crashed, actionId = correlationId, operationId = operationId),
                            )
                        }.toString()
                    pending +=
                        QueuedEvent(
                            customEvent,
                            customEvent.encodeToByteArray().size,
                            crashed.timestampMillis,
                            critical = true,
                            retryable = true,
                        )
                    queuedBytes += customEvent.encodeToByteArray().size
                    // Trimming can still drop these critical events, but only after every
                    // non-critical event is gone.
                    trimQueue()
                    // Calls writeQueueLocked directly, so a storage failure throws into the outer
                    // catch. In that case the journal is not cleared and the crash is read again
                    // on the next start.
                    writeQueueLocked()
                    crashJournal?.clear()
                    logQueueState(CozeLogLevel.Debug, "load_state_crash_enqueued")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                log(CozeLogLevel.Warn, "load_state_failed: ${e.message}", e)
                loadFailed = true
            }
            // These steps run after both success and failure, so the client always becomes usable.
            // Events restored before a failure stay queued.
            loaded = true
            logQueueState(CozeLogLevel.Debug, "load_state_loaded", "load_failed=$loadFailed")
            loadStateReady.complete(Unit)
            if (pending.isNotEmpty()) {
                scheduleFlushLocked()
            }
        }
        // Polls every 500 ms with no timeout. Until consent is granted, the settings refresh and
        // the startup send wait, while commands are already processed and events queued and
        // persisted.
        if (!isConsentGranted()) {
            logQueueState(CozeLogLevel.Debug, "load_state_wait_consent")
        }
        while (!isConsentGranted()) {
            delay(500)
        }
        logQueueState(CozeLogLevel.Debug, "load_state_consent_granted")
        runCatching { refreshSettings() }.fold(
            onSuccess = { log(CozeLogLevel.Debug, "load_state_settings_refreshed") },
            onFailure = { error -> log(CozeLogLevel.Warn, "load_state_settings_refresh_failed: ${error.message}", error) },
        )
        // Only one periodic refresh job is started. The check skips a second start if one already
        // exists.
        if (settingsRefreshJob == null) scheduleSettingsRefresh()
        // Also drained by commandLoop. takeCommand's compare-and-set hands each command to exactly
        // one caller.
        drainCommands()
        logQueueState(CozeLogLevel.Debug, "load_state_before_startup_send")
        sendPending("startup")
    }

    /**
     * Builds a log payload with at most 64 metrics and categories combined. Metrics are taken
     * first. For example, 10 kept metrics leave room for the first 54 categories. Keys are trimmed
     * to 64 characters, and blank keys are dropped.
     */
    private fun logPayload(log: StabilityLog): JsonObject =
        buildJsonObject {
            val metrics =
                log.metrics
                    .entries
                    .take(64)
                    .mapNotNull { (key, value) -> key.trim().take(64).takeIf { it.isNotEmpty() }?.let { safeKey -> safeKey to value } }
                    .filter { (key, _) -> SlardarRedactor.values(mapOf(key to ""), 0).containsKey(key) }
                    .toMap()
            val categories =
                log.categories
                    .entries
                    .take((64 - metrics.size).coerceAtLeast(0))
                    .mapNotNull { (key, value) -> key.trim().take(64).takeIf { it.isNotEmpty() }?.let { safeKey -> safeKey to value } }
                    .mapNotNull { (key, value) ->
                        SlardarRedactor.values(mapOf(key to value), config.maxCategoryLength)[key]?.let { redacted -> key to redacted }
                    }.toMap()
            put("content", SlardarRedactor.text(log.content, 2048).orEmpty())
            put("type", "log")
            put("level", log.level.wireValue)
            if (metrics.isNotEmpty()) put("metrics", numberObject(metrics))
            if (categories.isNotEmpty()) put("categories", stringObject(categories))
        }

    // Sends pending diagnostic events: checks consent and state, takes a ready batch
    // under the mutex, posts it to the collector, and then requeues or drops the
    // events depending on the outcome.
    internal suspend fun sendPending(trigger: String) {
        // Consent is checked before the lock as well as at the batch threshold, so revoking
        // consent stops new sends. Events already in flight still complete.
        if (!isConsentGranted()) {
            logQueueState(
                level = CozeLogLevel.Debug,
                stage = "send skipped",
                suffix = "trigger=$trigger reason=consent_not_granted",
            )
            return
        }
        val batch: List<QueuedEvent> = mutex.withLock {
            if (!loaded) {
                logQueueState(
                    level = CozeLogLevel.Debug,
                    stage = "send skipped",
                    suffix = "trigger=$trigger reason=not_loaded",
                )
                return
            }
            if (sending) {
                logQueueState(
                    level = CozeLogLevel.Debug,
                    stage = "send skipped",
                    suffix = "trigger=$trigger reason=already_sending",
                )
                return
            }
            if (pending.isEmpty()) {
                logQueueState(
                    level = CozeLogLevel.Debug,
                    stage = "send skipped",
                    suffix = "trigger=$trigger reason=pending_empty",
                )
                return
            }
            val now = currentTimeMillis()
            // Takes at most batchSize events whose backoff has expired, in queue order. Events
            // still waiting are skipped without blocking the ones behind them.
            val readyIndexes = pending
                .indices
                .filter { index -> pending[index].nextAttemptMillis <= now }
                .take(config.batchSize)
            // When every event is still backing off, a flush is rescheduled for the earliest
            // next-attempt time instead of polling.
            if (readyIndexes.isEmpty()) {
                val nextAttemptMillis = pending.minOfOrNull { event -> event.nextAttemptMillis }
                val nextWaitMillis = nextAttemptMillis?.let { value -> (value - now).coerceAtLeast(0L) } ?: 0L
                scheduleNextFlushLocked(now)
                logQueueState(
                    level = CozeLogLevel.Debug,
                    stage = "send skipped",
                    suffix = "trigger=$trigger reason=no_ready_event next_wait_ms=$nextWaitMillis",
                )
                return
            }
            sending = true
            val selected = readyIndexes.map { index -> pending[index] }
            // Indexes are removed from highest to lowest so that each remaining index still points
            // at the right element.
            readyIndexes.asReversed().forEach { index ->
                val event = pending.removeAt(index)
                queuedBytes -= event.encodedBytes
            }
            // The in-flight events are taken out of both memory and storage before the request.
            // Only failures that are requeued come back.
            persistLocked()
            logQueueState(
                level = CozeLogLevel.Debug,
                stage = "batch selected",
                suffix = "trigger=$trigger batch_size=${selected.size} batch_bytes=${selected.sumOf { it.encodedBytes }} metrics=${selected.performanceMetricSummary()}",
            )
            selected
        }

        val events = batch
        var sent = false
        var retryableFailure = false
        try {
            // Each stored envelope is parsed again and passed through collectorEvent(), so valid
            // performance events are sent as custom events. Envelopes that fail to parse are left
            // out of the request body.
            val eventElements = events.mapNotNull { queued ->
                runCatching { json.parseToJsonElement(queued.encodedEvent).collectorEvent() }.getOrNull()
            }
            val requestPayload = buildJsonObject {
                put("ev_type", "batch")
                put("list", JsonArray(eventElements))
            }.toString()
            log(
                CozeLogLevel.Debug,
                "batch sending: trigger=$trigger count=${events.size} body_bytes=${requestPayload.encodeToByteArray().size} metrics=${events.performanceMetricSummary()} domain=${config.reportDomain}",
            )
            events.forEach { queued ->
                queued.performancePayload()?.let { payload ->
                    logPerformanceLifecycle(
                        "performance_event_flushed",
                        payload,
                        queued.diagnosticEventId,
                    )
                }
            }
            sent = runCatching {
                val response = network.execute(
                    CozeHttpRequest(
                        url = reportUrl(),
                        method = CozeHttpMethod.POST,
                        headers = collectorHeaders(),
                        body = CozeHttpBody.Text(
                            value = requestPayload,
                            contentType = "application/json",
                        ),
                        context = CozeRequestContext(
                            endpointName = "slardar_batch",
                            scene = "slardar_internal",
                            accountScoped = false,
                        ),
                    ),
                )
                // Only a 2xx status counts as delivered. Any other status, or an exception, leaves
                // sent false.
                val success = response.statusCode in 200..299
                log(
                    CozeLogLevel.Debug,
                    "batch sent: trigger=$trigger count=${events.size} status=${response.statusCode} success=$success",
                )
                // Only 429 and 5xx statuses, or a thrown request, count as retryable. For example,
                // a 400 drops the whole batch without retrying.
                retryableFailure = response.statusCode == 429 || response.statusCode >= 500
                success
            }
                .onFailure { error ->
                    retryableFailure = true
                    log(
                        CozeLogLevel.Warn,
                        "batch send failed: trigger=$trigger count=${events.size} metrics=${events.performanceMetricSummary()} message=${error.message} url=${reportUrl()}",
                        error,
                    )
                }
                .getOrDefault(false)
        } finally {
            // NonCancellable makes sure the sending flag is cleared and failed events are requeued
            // even when the client is closed during the request. Otherwise sending could stay
            // true.
            withContext(NonCancellable) {
                mutex.withLock {
                    sending = false
                    if (sent) {
                        logQueueState(
                            level = CozeLogLevel.Debug,
                            stage = "batch send success",
                            suffix = "trigger=$trigger sent_count=${events.size}",
                        )
                        events.forEach { queued ->
                            queued.performancePayload()?.let { payload ->
                                logPerformanceLifecycle(
                                    "performance_event_send_success",
                                    payload,
                                    queued.diagnosticEventId,
                                )
                            }
                        }
                    } else {
                        val shouldRetry = retryableFailure
                        // Only events marked retryable are requeued. Non-retryable events from a
                        // failed batch are dropped.
                        val retriedEvents = if (shouldRetry) {
                            events
                                .filter { queued -> queued.retryable }
                                .map { queued ->
                                    val nextAttempt = queued.deliveryAttempts + 1
                                    // The backoff doubles with each attempt. The first retry waits
                                    // 1 s, the second 2 s and the fourth 8 s. From the seventh
                                    // attempt on, the exponent is capped at 6, and the resulting
                                    // 64 s is capped at 60 s.
                                    queued.copy(
                                        deliveryAttempts = nextAttempt,
                                        nextAttemptMillis = currentTimeMillis() + retryDelayMillis(nextAttempt),
                                    )
                                }
                        } else {
                            emptyList()
                        }
                        if (retriedEvents.isNotEmpty()) {
                            // Retries go to the end of the queue, and their next-attempt time
                            // keeps them out of batches until the backoff expires.
                            pending.addAll(retriedEvents)
                            queuedBytes += retriedEvents.sumOf { it.encodedBytes }
                            trimQueue()
                            persistLocked()
                            val maxAttempt = retriedEvents.maxOf { it.deliveryAttempts }
                            log(
                                CozeLogLevel.Warn,
                                "diagnostic delivery deferred: count=${retriedEvents.size} attempt=$maxAttempt pending=${pending.size} queued_bytes=$queuedBytes",
                            )
                        }
                        events.forEach { queued ->
                            queued.performancePayload()?.let { payload ->
                                val retried = retriedEvents.any { retriedEvent ->
                                    retriedEvent.diagnosticEventId == queued.diagnosticEventId &&
                                        retriedEvent.encodedEvent == queued.encodedEvent
                                }
                                logPerformanceLifecycle(
                                    if (retried) "performance_event_send_failed" else "performance_event_dropped",
                                    payload,
                                    queued.diagnosticEventId,
                                    if (retried) {
                                        "attempts=${queued.deliveryAttempts + 1}"
                                    } else {
                                        "drop_reason=send_failed attempts=${queued.deliveryAttempts + 1}"
                                    },
                                )
                            }
                        }
                    }
                    // Whatever remains, whether newer events or deferred retries, gets a flush
                    // timed to the earliest due event.
                    if (pending.isNotEmpty()) {
                        scheduleNextFlushLocked()
                    }
                }
            }
        }
    }

    /**
     * Produces a browser-style resource timing entry from the duration alone. Start times are 0,
     * response start and end equal the duration, and all three body sizes report the response byte
     * count.
     */
    private fun webResourceTiming(event: StabilityHttpEvent): JsonObject {
        val headers = SlardarRedactor.httpHeaders(event.responseHeaders)
        val duration = event.durationMillis.toDouble()
        return buildJsonObject {
            put("name", SlardarRedactor.url(event.url))
            put("entryType", "resource")
            put("startTime", 0)
            put("duration", duration)
            put("initiatorType", "xmlhttprequest")
            put("deliveryType", "")
            put("nextHopProtocol", event.protocol ?: "")
            put("renderBlockingStatus", "non-blocking")
            put("contentType", headers.entries.firstOrNull { it.key.equals("content-type", true) }?.value ?: "")
            put("contentEncoding", "")
            put("fetchStart", 0)
            put("requestStart", 0)
            put("responseStart", duration)
            put("responseEnd", duration)
            put("transferSize", event.responseBytes ?: 0L)
            put("encodedBodySize", event.responseBytes ?: 0L)
            put("decodedBodySize", event.responseBytes ?: 0L)
            put("responseStatus", event.statusCode ?: 0)
            put("serverTiming", JsonArray(emptyList()))
        }
    }

    private suspend fun process(command: StabilityCommand) {
        when (command) {
            is StabilityCommand.Identify -> mutex.withLock {
                userId = command.snapshot.userId
                deviceId = command.snapshot.deviceId
                accountGeneration = command.snapshot.accountGeneration
            }

            is StabilityCommand.MergeContext -> {
                // Values are redacted before taking the lock. A redacted source_version also
                // overwrites the crash context value set earlier by mergeContext().
                val redacted = SlardarRedactor.values(command.values)
                mutex.withLock {
                    context.putAll(redacted)
                    redacted["source_version"]?.let { sv ->
                        crashContext.update { it.copy(sourceVersion = sv) }
                    }
                }
            }

            is StabilityCommand.ReportEvent -> {
                // Built outside enqueue, because the oversize check in customPayload() has to see
                // the whole payload.
                val customJson = customPayload(command.envelope)
                enqueue(
                    type = "custom",
                    critical = command.critical,
                    timestampMillis = command.envelope.eventTimeMillis,
                    samplingKey = command.envelope.samplingKey,
                    samplingMode = command.envelope.samplingMode,
                    retryable = command.envelope.deliveryCritical,
                    eventContext = command.envelope.context,
                    payload = {
                        customJson.forEach { (k, v) -> put(k, v) }
                    },
                )
                // The snapshot and breadcrumb are recorded even when sampling or dedup drops the
                // event, so crash context stays complete.
                recordStateSnapshot(command.envelope)
                addBreadcrumb(command.envelope.toBreadcrumb())
            }

            is StabilityCommand.ReportLog -> enqueue(
                type = "custom",
                payload = {
                    logPayload(command.log).forEach { (k, v) -> put(k, v) }
                },
                critical = false,
                timestampMillis = command.timestampMillis,
                samplingKey = command.log.samplingKey,
                samplingMode = command.log.samplingMode,
                eventContext = command.context,
            )

            is StabilityCommand.ReportError -> processError(command)

            is StabilityCommand.ReportHttp -> processHttp(command.event)

            is StabilityCommand.ReportPerformance -> {
                // Performance events are retryable and get a diagnostic id so that their
                // generated, queued, flushed and dropped stages can be matched in the logs.
                enqueue(
                    type = "performance",
                    payload = {
                        processPerformancePayload(command)
                    },
                    critical = false,
                    timestampMillis = command.timestampMillis,
                    retryable = true,
                    eventContext = command.context,
                    diagnosticEventId = newStabilityId(),
                )
                addBreadcrumb(command.toBreadcrumb())
            }

            is StabilityCommand.PageView -> {
                enqueue(
                    type = "pageview",
                    // The page state is updated under the queue lock, so this event's common block
                    // already carries the new page.
                    updateCommon = {
                        processPageView(command)
                    },
                    payload = {
                        processPageViewPayload(command)
                    },
                    critical = false,
                    timestampMillis = command.timestampMillis,
                )
                addBreadcrumb(command.toBreadcrumb())
                // Runs after the page view is queued, so the SDK init event carries this first
                // page.
                reportSdkInitIfNeeded(command.page)
            }
        }
    }

    /**
     * 拉取平台动态采样配置。未获同意时跳过。
     * 成功则在锁内替换 [sampling] 并持久化原始配置；任何错误（网络/解析/非 2xx）仅记录，保留当前生效配置。
     */
    suspend fun refreshSettings() {
        // Consent is checked on every call, including the periodic ones, so a revoked consent
        // skips the refresh.
        if (!isConsentGranted.invoke()) {
            log(CozeLogLevel.Info, "refreshSettings skipped: consent not granted")
            return
        }
        val response = runCatching {
            network.execute(
                CozeHttpRequest(
                    url = settingsUrl(),
                    method = CozeHttpMethod.GET,
                    context = CozeRequestContext(
                        "slardar_settings",
                        "slardar_internal",
                        accountScoped = false,
                    ),
                ),
            )
        }.onFailure { f ->
            log(CozeLogLevel.Warn, "settings request failed: ${f.message}", f)
        }.getOrNull() ?: return
        // Any non-2xx response leaves the current sampling unchanged, and nothing is stored.
        if (response.statusCode !in 200..299) {
            log(CozeLogLevel.Warn, "settings request non-2xx: ${response.statusCode} url=${settingsUrl()}")
            return
        }
        val body = response.body.decodeToString()
        val parsed = runCatching {
            SlardarSamplingConfig.parse(json.parseToJsonElement(body).jsonObject)
        }.onFailure { f ->
            log(CozeLogLevel.Warn, "settings parse failed: ${f.message}")
        }.getOrNull()
        if (parsed == null) {
            log(CozeLogLevel.Warn, "settings parse returned null (unexpected shape); staying at previous sampling")
            return
        }
        // The raw body is stored only after a successful parse, so the next load step always sees
        // a body that parses.
        mutex.withLock { sampling = parsed }
        store.putString(settingsKey(), body)
        val rulesText = parsed.rules.entries.joinToString(", ") { e -> "${e.key}=${e.value}" }
        log(CozeLogLevel.Info, "settings applied: baseRate=${parsed.rate} rules=[$rulesText]")
    }

    /**
     * Blank ids become null. The submitted snapshot and the crash context change immediately on
     * the caller's thread, so later reports and crashes use the new identity before the worker
     * handles the command.
     */
    override fun identify(snapshot: StabilityIdentitySnapshot) {
        val normalized = snapshot.copy(
            userId = snapshot.userId?.takeIf { it.isNotBlank() },
            deviceId = snapshot.deviceId?.takeIf { it.isNotBlank() },
        )
        submittedIdentity.value = normalized
        crashContext.update {
            it.copy(
                userId = normalized.userId,
                deviceId = normalized.deviceId,
                accountGeneration = normalized.accountGeneration,
            )
        }
        submit(StabilityCommand.Identify(normalized))
    }

    override fun mergeContext(values: Map<String, String>) {
        // The crash context receives a non-blank source_version, truncated to 256 characters, at
        // once. The full map is redacted and applied by the worker later.
        values["source_version"]?.takeIf(String::isNotBlank)?.let { source ->
            crashContext.update { it.copy(sourceVersion = source.take(256)) }
        }
        submit(StabilityCommand.MergeContext(values.toMap()))
    }

    /**
     * Keeps up to 32 active actions, newest last. Re-adding an id moves it to the end, and a null
     * snapshot removes it. The crash context gets action ids only when exactly one action is
     * active. With two active actions both ids become null.
     */
    override fun updateActiveAction(
        actionId: String,
        snapshot: StabilityActionSnapshot?
    ) {
        val actions = submittedActions.updateAndGet { previous ->
            val remaining = previous.filterNot { it.actionId == actionId }
            if (snapshot == null) remaining else (remaining + snapshot).takeLast(32)
        }
        val currentAction = actions.singleOrNull()
        crashContext.update {
            it.copy(
                actionId = currentAction?.actionId,
                operationId = currentAction?.operationId
            )
        }
    }

    /**
     * The envelope, with its id, time and context, is created here on the caller's thread.
     */
    override fun reportEvent(event: StabilityCustomEvent) {
        submit(StabilityCommand.ReportEvent(event.toEnvelope()))
    }

    /**
     * The log is tied to an action only when exactly one is active.
     */
    override fun reportLog(log: StabilityLog) {
        submit(
            StabilityCommand.ReportLog(
                log = log,
                timestampMillis = currentTimeMillis(),
                context = EventContextSnapshot(submittedIdentity.value, submittedPage.value, submittedActions.value.singleOrNull())
            )
        )
    }

    /**
     * Resolves the ids used to correlate this error. An explicit action supplies its ids.
     * Otherwise, or when an id is blank, the new event id is used, and the last eight active
     * actions are attached as candidates. For example, with no action and three active actions,
     * actionId equals eventId and three candidates are sent.
     */
    override fun reportError(error: StabilityError) {
        val eventId = newStabilityId()
        val action = error.action
        val activeActions = if (action == null) submittedActions.value.takeLast(8) else emptyList()
        val actionId = action?.actionId?.takeIf(String::isNotBlank) ?: eventId
        val operationId = action?.operationId?.takeIf(String::isNotBlank) ?: eventId
        submit(
            StabilityCommand.ReportError(
                error = error,
                timestampMillis = currentTimeMillis(),
                eventId = eventId,
                context = EventContextSnapshot(submittedIdentity.value, submittedPage.value, action),
                actionId = actionId,
                operationId = operationId,
                actionIdSource = if (action == null) "generated_error" else "active_action",
                operationIdSource = if (action?.operationId.isNullOrBlank()) "generated_error" else "active_action",
                activeActionCandidates = activeActions
            )
        )
    }

    override fun reportHttp(event: StabilityHttpEvent) {
        // Requests to the collector paths are ignored, so the client's own uploads do not generate
        // more HTTP events.
        if (isSlardarUrl(event.url)) return
        submit(StabilityCommand.ReportHttp(event))
    }

    /**
     * Only the two state event names carrying a non-blank machine_id are kept. One snapshot is
     * held per key. For example, machine "m" with no action, account_generation metric 3 and no
     * request_generation gets the key "m:state:3:session". Inside the data map, categories
     * overwrite the fixed fields and metrics overwrite categories.
     */
    private fun recordStateSnapshot(envelope: StabilityEventEnvelope) {
        if (envelope.eventName !in STATE_EVENT_NAMES) return
        val machineId = envelope.categories["machine_id"]?.takeIf(String::isNotBlank) ?: return
        val data = LinkedHashMap<String, String>()
        data["machine_id"] = machineId
        data["captured_at_ms"] = envelope.eventTimeMillis.toString()
        data["event_name"] = envelope.eventName
        for ((key, value) in envelope.categories) {
            data[key] = value
        }
        for ((key, value) in envelope.metrics) {
            data[key] = value.toString()
        }
        envelope.context.action?.let { action ->
            data["action_id"] = action.actionId
            action.operationId?.let { data["operation_id"] = it }
        }
        // Action-bound states are keyed per action; others per account and request generation.
        val snapshotKey = envelope.context.action?.actionId?.let { "$machineId:action:$it" }
            ?: "$machineId:state:${envelope.metrics["account_generation"] ?: envelope.context.identity.accountGeneration}:${envelope.metrics["request_generation"] ?: "session"}"
        // Removing before inserting keeps the byte counter exact and moves an updated key to the
        // newest position.
        latestStateSnapshots.remove(snapshotKey)?.let { stateSnapshotBytes -= it.encodedBytes }
        val snapshot = StabilityStateSnapshot(snapshotKey, sanitizeBreadcrumbData(data, 32))
        latestStateSnapshots[snapshotKey] = snapshot
        stateSnapshotBytes += snapshot.encodedBytes
        // Evict the oldest snapshots until both count and byte limits hold.
        while (latestStateSnapshots.size > config.maxStateSnapshots || stateSnapshotBytes > config.maxStateSnapshotBytes) {
            latestStateSnapshots.remove(latestStateSnapshots.keys.first())?.let { stateSnapshotBytes -= it.encodedBytes }
        }
        // The crash context gets the array of snapshots that fits within the byte limit, or an
        // empty string when none fits.
        val snapshotsPayload = stateSnapshotPayload()
        crashContext.update { it.copy(stateSnapshots = snapshotsPayload) }
    }

    override fun reportPerformance(event: StabilityPerformanceEvent) {
        submit(
            StabilityCommand.ReportPerformance(
                event = event,
                timestampMillis = currentTimeMillis(),
                context = EventContextSnapshot(submittedIdentity.value, submittedPage.value, null)
            )
        )
    }

    /**
     * The page gets a route stripped of query and fragment, limited to 512 characters, with a view
     * id made of route and time. For example, "/a/b?x=1#top" at time 1000 gives "/a/b" and
     * "/a/b_1000". The unstripped route, up to 2048 characters, is kept for the page URL.
     */
    override fun reportPageView(route: String) {
        val cleanRoute = route.substringBefore('?').substringBefore('#').take(512)
        val now = currentTimeMillis()
        val page = StabilityPageSnapshot(
            viewId = "${cleanRoute}_$now",
            route = cleanRoute,
            foreground = true
        )
        submittedPage.value = page
        crashContext.update { it.copy(eventRoute = page.route, eventViewId = page.viewId) }
        submit(StabilityCommand.PageView(route.take(2048), page, now))
    }

    override fun currentIdentitySnapshot(): StabilityIdentitySnapshot = submittedIdentity.value

    override fun currentPageSnapshot(): StabilityPageSnapshot? = submittedPage.value

    /**
     * Moves to the serial worker and drains commands first, so reports submitted before this call
     * are queued before the send.
     */
    override suspend fun flush() {
        withContext(serialWorkerDispatcher) {
            drainCommands()
            flushJob?.cancel()
            sendPending(trigger = "flush")
        }
    }

    /**
     * Does not suspend and does not send the queue. Pending events stay in storage for the next
     * start. Closing the channel ends commandLoop, and cancelling clientJob stops every coroutine
     * the client launched.
     */
    override fun close() {
        crashCapture?.uninstall()
        flushJob?.cancel()
        settingsRefreshJob?.cancel()
        commandSignal.close()
        clientJob.cancel()
    }

    /**
     * Adds a command with a compare-and-set retry loop. For example, with a maximum of 100 and 10
     * reserved, a non-critical command finding 90 non-critical commands evicts the oldest of them.
     * If 80 of the 100 queued commands are critical, the non-critical command is dropped. A
     * critical command at the maximum evicts the oldest non-critical one, or is dropped when all
     * are critical.
     */
    private fun submit(command: StabilityCommand) {
        var current: List<StabilityCommand>
        var next: List<StabilityCommand>
        do {
            current = commands.value
            // Part of the queue is reserved for critical commands.
            val nonCriticalLimit = (config.maxCommandQueueSize - config.reservedCriticalCommands).coerceAtLeast(0)
            val nonCriticalCount = current.count { !it.critical }
            val candidate: List<StabilityCommand>? = when {
                current.size < config.maxCommandQueueSize && (command.critical || nonCriticalCount < nonCriticalLimit) ->
                    current + command
                command.critical || nonCriticalCount >= nonCriticalLimit -> {
                    // Make room by evicting the oldest non-critical command.
                    val evictIndex = current.indexOfFirst { !it.critical }
                    if (evictIndex >= 0) {
                        current.toMutableList().apply {
                            removeAt(evictIndex)
                            add(command)
                        }
                    } else {
                        null
                    }
                }
                else -> null
            }
            if (candidate == null) {
                incrementDroppedCommands()
                return
            }
            next = candidate
        } while (!commands.compareAndSet(current, next))
        // A list that did not grow means a command was evicted to make room, so this also counts
        // as a drop.
        if (next.size <= current.size) {
            incrementDroppedCommands()
        }
        // After close() the channel is closed, and trySend then fails quietly instead of throwing.
        commandSignal.trySend(Unit)
    }

    private fun incrementDroppedCommands() {
        droppedCommands.update { value -> value + 1 }
    }

    /**
     * The first drain handles commands submitted during loading. After that, each conflated signal
     * triggers a full drain. The loop ends when close() closes the channel.
     */
    private suspend fun commandLoop() {
        loadStateReady.await()
        drainCommands()
        for (signal in commandSignal) {
            drainCommands()
        }
    }

    /**
     * A failing command is logged and skipped so that the rest of the list is still processed.
     */
    private suspend fun drainCommands() {
        while (true) {
            val command = takeCommand() ?: return
            try {
                process(command)
            } catch (error: Exception) {
                log(
                    CozeLogLevel.Error,
                    "command failed: ${command::class.simpleName}",
                    error,
                )
            }
        }
    }

    /**
     * Drops events older than config.maxEventAgeMillis, then removes events until both the count
     * and byte limits hold. The oldest non-critical event goes first. Only when every event is
     * critical is the oldest critical one removed.
     */
    private fun trimQueue() {
        val oldestAllowed = currentTimeMillis() - config.maxEventAgeMillis
        val expired = pending.filter { it.timestampMillis < oldestAllowed }
        if (expired.isNotEmpty()) {
            expired.forEach { event ->
                event.performancePayload()?.let { payload ->
                    logPerformanceLifecycle(
                        stage = "performance_event_dropped",
                        payload = payload,
                        eventId = event.diagnosticEventId,
                        suffix = "drop_reason=expired",
                    )
                }
            }
            queuedBytes -= expired.sumOf { it.encodedBytes }
            pending.removeAll(expired.toSet())
        }
        while (pending.size > config.maxQueueEvents || queuedBytes > config.maxQueueBytes) {
            val sizeBefore = pending.size
            val bytesBefore = queuedBytes
            val dropIndex = pending.indexOfFirst { !it.critical }.takeIf { it >= 0 }
            // Index 0 is the oldest event, because pending is kept in insertion order.
            val removed = pending.removeAt(dropIndex ?: 0)
            removed.performancePayload()?.let { payload ->
                logPerformanceLifecycle(
                    stage = "performance_event_dropped",
                    payload = payload,
                    eventId = removed.diagnosticEventId,
                    suffix = "drop_reason=queue_full " +
                        "queue_size_before=$sizeBefore " +
                        "queue_size_after=${sizeBefore - 1} " +
                        "queued_bytes_before=$bytesBefore " +
                        "queued_bytes_after=${(bytesBefore - removed.encodedBytes).coerceAtLeast(0)} " +
                        "max_queue_events=${config.maxQueueEvents} " +
                        "max_queue_bytes=${config.maxQueueBytes}",
                )
            }
            queuedBytes -= removed.encodedBytes
        }
        // Clamped at zero so the counter cannot stay negative after removals.
        queuedBytes = queuedBytes.coerceAtLeast(0)
    }

    private fun takeCommand(): StabilityCommand? {
        while (true) {
            val current = commands.value
            val command = current.firstOrNull() ?: return null
            // Only succeeds if no other caller changed the list in the meantime. Otherwise it
            // retries with the fresh list.
            if (commands.compareAndSet(current, current.drop(1))) return command
        }
    }

    /**
     * Drops the oldest snapshots until the encoded array fits config.maxStateSnapshotBytes.
     * Returns an empty string when there are no snapshots or none fits, and callers use that to
     * omit the field.
     */
    private fun stateSnapshotPayload(): String {
        val snapshots = latestStateSnapshots.values
            .map { snapshot -> JsonObject(snapshot.values.mapValues { (_, value) -> JsonPrimitive(value) }) }
            .toMutableList()
        while (snapshots.isNotEmpty()) {
            val encoded = JsonArray(snapshots).toString()
            if (encoded.encodeToByteArray().size <= config.maxStateSnapshotBytes) return encoded
            snapshots.removeAt(0)
        }
        return ""
    }

    private fun JsonObjectBuilder.processPerformancePayload(command: StabilityCommand) {
        // Only called for ReportPerformance commands. Any other command would fail this cast.
        val body = command as StabilityCommand.ReportPerformance
        put("name", body.event.name.take(128))
        put("value", body.event.value)
        put("type", "perf")
        if (body.event.categories.isNotEmpty()) {
            put("extra", stringObject(body.event.categories))
        }
    }

    /**
     * Called only through enqueue's updateCommon, so these fields change under the mutex.
     */
    private fun processPageView(command: StabilityCommand) {
        val body = command as StabilityCommand.PageView
        this.currentUrl = absolutePageUrl(body.route)
        this.pid = body.page.route
        this.viewId = body.page.viewId
    }

    private fun JsonObjectBuilder.processPageViewPayload(command: StabilityCommand) {
        val body = command as StabilityCommand.PageView
        put("pid", body.page.route)
        put("source", "user_set")
    }

    /**
     * Builds a js_error event with breadcrumbs, state snapshots and correlation fields. It then
     * queues a forced stability_issue event and records the error as a breadcrumb last. Because of
     * that order, the error's own breadcrumb appears only in later reports.
     */
    private suspend fun processError(command: StabilityCommand.ReportError) {
        val breadcrumbs = breadcrumbPayload()
        val stateSnapshots = stateSnapshotPayload()
        val actionCandidates = actionCandidatePayload(command.activeActionCandidates)
        val source = command.error.stack?.stackLocation()
        val exception = linkedMapOf<String, String>().apply {
            // Caller categories go in first, so the fixed keys below overwrite any of the same
            // name.
            putAll(command.error.categories)
            put("stability_issue_type", command.error.issueType.wireValue)
            put("error_event_id", command.eventId)
            put("event_view_id", command.context.page?.viewId.orEmpty())
            // Falls back to a route category only when the event has no page snapshot.
            put("route", command.context.page?.route ?: command.error.categories["route"].orEmpty())
            put("account_generation", command.context.identity.accountGeneration.toString())
            put("action_id", command.actionId)
            put("operation_id", command.operationId)
            put("action_id_source", command.actionIdSource)
            put("operation_id_source", command.operationIdSource)
            put(
                "correlation_scope",
                if (command.context.action == null) "diagnostic_error" else "business_action",
            )
            command.context.action?.let { action ->
                put("module", action.module)
                put("scene", action.scene)
                put("action_type", action.actionType)
                action.flowName?.let { put("flow_name", it) }
                action.originViewId?.let { put("origin_view_id", it) }
                put("origin_account_generation", action.originAccountGeneration.toString())
            }
            put("breadcrumb_count", breadcrumbs.size.toString())
            put("recent_http_count", breadcrumbs.countCategoryPrefix("http.").toString())
            put("recent_action_count", breadcrumbs.countCategoryPrefix("action.").toString())
            put("recent_state_count", breadcrumbs.countCategoryPrefix("state.").toString())
            put("state_snapshot_count", latestStateSnapshots.size.toString())
            put("active_action_candidate_count", command.activeActionCandidates.size.toString())
            if (actionCandidates.isNotEmpty()) put("active_action_candidates", actionCandidates)
            if (stateSnapshots.isNotEmpty()) put("state_snapshots", stateSnapshots)
        }
        val affectedResources = linkedMapOf<String, String>().apply {
            putAll(command.error.source.data)
            put("error_event_id", command.eventId)
            put("route", command.context.page?.route.orEmpty())
            put("view_id", command.context.page?.viewId.orEmpty())
            put("action_id", command.actionId)
            put("operation_id", command.operationId)
        }
        // Critical errors use forced sampling. Others are sampled by action id, so errors sharing
        // an action id share one sampling key.
        enqueue(
            type = "js_error",
            critical = command.error.critical,
            timestampMillis = command.timestampMillis,
            samplingKey = command.actionId,
            samplingMode = if (command.error.critical) StabilitySamplingMode.FORCED else StabilitySamplingMode.CONFIGURED,
            eventContext = command.context,
            actionId = command.actionId,
            operationId = command.operationId,
        ) {
            buildErrorReport(breadcrumbs, exception, command, source, affectedResources, this)
        }
        processStabilityIssue(command)
        addBreadcrumb(command.toBreadcrumb())
    }

    /**
     * Caps categories and metrics at 64 entries, with 64-character keys, then adds identifying
     * fields. If the encoded payload exceeds config.maxCustomEventBytes, it keeps only the
     * reserved categories plus "truncated" and the retained metrics.
     */
    private fun customPayload(envelope: StabilityEventEnvelope): JsonObject {
        val categories = envelope.categories.entries.take(64)
            .associate { (key, value) -> key.take(64) to value.take(config.maxCategoryLength) }
            .toMutableMap<String, String>()
        categories["event_id"] = envelope.eventId
        categories["event_version"] = envelope.eventVersion.toString()
        categories["stream"] = envelope.stream.name.lowercase()
        categories["forced_sample"] = (envelope.samplingMode == StabilitySamplingMode.FORCED).toString()
        envelope.context.action?.let { action ->
            categories["action_id"] = action.actionId
            categories["module"] = action.module.take(64)
            categories["scene"] = action.scene.take(64)
            categories["action_type"] = action.actionType.take(64)
            action.flowName?.let { categories["flow_name"] = it.take(128) }
            action.operationId?.let { categories["operation_id"] = it.take(256) }
            action.originViewId?.let { categories["origin_view_id"] = it.take(256) }
            categories["origin_account_generation"] = action.originAccountGeneration.toString()
        }
        val metrics = envelope.metrics.entries.take(64)
            .associate { (key, value) -> key.take(64) to value }
            .toMutableMap<String, Number>()
        // Always present, and one of the retained metrics, so even a truncated payload keeps the
        // event time.
        metrics["event_time_ms"] = envelope.eventTimeMillis
        val payload = buildCustomPayload(envelope = envelope, categories = categories, metrics = metrics)
        if (payload.toString().encodeToByteArray().size <= config.maxCustomEventBytes) return payload

        // Oversized payloads keep only the identifying categories and the retained metrics.
        val reservedCategories = setOf(
            "event_id",
            "event_version",
            "stream",
            "forced_sample",
            "stability_issue_type",
            "issue_schema_version",
            "error_event_id",
            "action_id",
            "module",
            "scene",
            "action_type",
            "operation_id",
        )
        return categories.filterKeys { it in reservedCategories }
            .plus("truncated" to "true")
            .let { truncatedCategories ->
                metrics.filterKeys { it in RETAINED_TRUNCATED_METRICS }
                    .let { truncatedMetrics ->
                        buildCustomPayload(envelope = envelope, categories = truncatedCategories, metrics = truncatedMetrics)
                    }
            }
    }

    private fun putStabilityIssuePayload(
        payload: JsonObject,
        builder: JsonObjectBuilder,
    ) {
        payload.forEach { (key, value) -> builder.put(key, value) }
    }

    /**
     * Queues a critical, force-sampled stability_issue custom event alongside each reported error.
     * It shares the error's event id, action id and operation id, so the two can be joined.
     */
    private suspend fun processStabilityIssue(command: StabilityCommand.ReportError) {
        val payload = customPayload(
            StabilityEventEnvelope(
                eventId = newStabilityId(),
                eventName = "stability_issue",
                eventVersion = 1,
                eventTimeMillis = command.timestampMillis,
                stream = StabilityStream.DIAGNOSTIC,
                samplingKey = command.eventId,
                samplingMode = StabilitySamplingMode.FORCED,
                context = command.context,
                metrics = mapOf("issue_count" to 1),
                categories = stabilityIssueCategories(
                    issueType = command.error.issueType,
                    errorName = command.error.name,
                    source = command.error.source.type,
                    errorEventId = command.eventId,
                    actionId = command.actionId,
                    operationId = command.operationId,
                    errorCategories = command.error.categories,
                ),
            ),
        )
        enqueue(
            type = "custom",
            critical = true,
            timestampMillis = command.timestampMillis,
            samplingKey = command.eventId,
            samplingMode = StabilitySamplingMode.FORCED,
            eventContext = command.context,
            actionId = command.actionId,
            operationId = command.operationId,
            payload = { putStabilityIssuePayload(payload, this) },
        )
    }

    /**
     * Builds the shared categories for both live and recovered issues. Only the listed dimension
     * keys are copied from the error categories, and blank ones are skipped.
     */
    private fun stabilityIssueCategories(
        issueType: StabilityIssueType,
        errorName: String,
        source: String,
        errorEventId: String,
        actionId: String,
        operationId: String,
        errorCategories: Map<String, String>,
    ): Map<String, String> = buildMap {
        put("stability_issue_type", issueType.wireValue)
        put("issue_schema_version", "1")
        put("diagnostics_schema_version", "4")
        put("platform", config.platform)
        put("issue_source", source.ifBlank { "manual" }.take(128))
        put("error_name", errorName.take(128))
        put("error_event_id", errorEventId)
        put("action_id", actionId)
        put("operation_id", operationId)
        put("is_fatal", issueType.isFatal().toString())
        // Yields after_crash, after_process_exit or none, depending on the recovery flags in the
        // error categories.
        put("recovery_state", errorCategories.stabilityRecoveryState())
        STABILITY_ISSUE_DIMENSIONS.forEach { key ->
            errorCategories[key]?.takeIf(String::isNotBlank)?.let { put(key, it) }
        }
    }

    /**
     * Truncates and redacts the breadcrumb, appends it, and evicts the oldest until both limits
     * hold. It then refreshes the crash context, so a crash at any moment journals the current
     * trail.
     */
    private fun addBreadcrumb(breadcrumb: StabilityBreadcrumb) {
        val safe = breadcrumb.copy(
            type = breadcrumb.type.take(32),
            category = breadcrumb.category.take(64),
            message = SlardarRedactor.text(breadcrumb.message, 512) ?: "",
            data = sanitizeBreadcrumbData(breadcrumb.data, 16),
        )
        breadcrumbs.addLast(element = safe)
        breadcrumbBytes += safe.encodedBytes
        while (breadcrumbs.size > config.maxBreadcrumbs || breadcrumbBytes > config.maxBreadcrumbBytes) {
            breadcrumbBytes -= breadcrumbs.removeFirst().encodedBytes
        }
        val breadcrumbsPayload = breadcrumbPayload().toString()
        crashContext.update { it.copy(breadcrumbs = breadcrumbsPayload) }
    }

    /**
     * Redacts first, then keeps the first maxFields entries and truncates keys and values. Keys
     * that collide after truncation to 64 characters keep the later value.
     */
    private fun sanitizeBreadcrumbData(values: Map<String, String>, maxFields: Int): Map<String, String> = SlardarRedactor.values(values)
        .entries
        .take(maxFields)
        .associate { (key, value) -> key.take(64) to value.take(512) }

    // Drops the oldest breadcrumbs until the encoded array fits the byte limit.
    private fun breadcrumbPayload(): JsonArray {
        // A second size check is needed because the JSON array encoding can differ from the summed
        // per-breadcrumb sizes.
        var orderedBreadcrumbs = breadcrumbs.map(StabilityBreadcrumb::toJson)
        while (orderedBreadcrumbs.isNotEmpty()) {
            val result = JsonArray(orderedBreadcrumbs)
            if (result.toString().encodeToByteArray().size <= config.maxBreadcrumbBytes) return result
            orderedBreadcrumbs = orderedBreadcrumbs.drop(1)
        }
        return JsonArray(emptyList())
    }

    /**
     * Counts entries whose category starts with the prefix. For example, "http." matches
     * http.success, http.failure and http.cancelled.
     */
    private fun JsonArray.countCategoryPrefix(prefix: String): Int = count {
        it.jsonObject["category"]?.jsonPrimitive?.content?.startsWith(prefix) == true
    }

    /**
     * Calls process() directly instead of submit(), so this one-time event cannot be rejected or
     * evicted by the command queue limits.
     */
    private suspend fun reportSdkInitIfNeeded(page: StabilityPageSnapshot) {
        if (sdkInitReported) return
        sdkInitReported = true
        process(
            StabilityCommand.ReportEvent(
                envelope = StabilityCustomEvent(
                    name = "slardar_kmp_sdk_init",
                    stream = StabilityStream.DIAGNOSTIC,
                    samplingKey = "$sessionId:sdk_init",
                    samplingMode = StabilitySamplingMode.FORCED,
                    categories = mapOf(
                        "runtime" to "kmp",
                        "platform" to config.platform,
                        "app_version" to config.appVersion,
                        "build_number" to config.buildNumber,
                        "diagnostics_schema_version" to "4",
                    ),
                ).toEnvelope(page),
            ),
        )
    }

    private suspend fun processHttp(event: StabilityHttpEvent) {
        val actionId = event.actionId?.takeIf(String::isNotBlank)
        val operationId = event.operationId?.takeIf(String::isNotBlank)
        // Failed requests with no status or a 5xx status are marked critical, which protects them
        // from sampling drops and from trimming before other events.
        val shortcut = event.outcome == StabilityHttpOutcome.FAILURE &&
            (event.statusCode == null || event.statusCode >= 500)
        enqueue(
            type = "http",
            critical = shortcut,
            timestampMillis = event.requestTimestampMillis,
            samplingKey = actionId ?: event.requestId ?: sessionId,
            eventContext = EventContextSnapshot(event.identitySnapshot, event.pageSnapshot, null),
            actionId = actionId,
            operationId = operationId,
            payload = { processHttpBlock(event, actionId, operationId, this) },
        )
        addBreadcrumb(event.toBreadcrumb(actionId, operationId))
    }

    /**
     * Writes the HTTP payload. URLs and headers are redacted, identifiers truncated, and a trace
     * block appears only when a trace or log id exists. The extra map always holds at least
     * outcome and action_scope.
     */
    private fun processHttpBlock(
        event: StabilityHttpEvent,
        action: String?,
        operationId: String?,
        json: JsonObjectBuilder,
    ) {
        json.put("api", "")
        json.putJsonObject(
            "request",
        ) {
            put("method", event.method.lowercase())
            put("url", SlardarRedactor.url(event.url))
            put(
                "headers",
                stringObject(SlardarRedactor.httpHeaders(event.requestHeaders)),
            )
            put("timestamp", event.requestTimestampMillis)
        }
        json.putJsonObject(
            "response",
        ) {
            put("status", event.statusCode ?: 0)
            put("is_custom_error", event.isCustomError)
            put(
                "headers",
                stringObject(SlardarRedactor.httpHeaders(event.responseHeaders)),
            )
            put("timestamp", event.responseTimestampMillis)
            put("timing", webResourceTiming(event))
        }
        json.put("duration", event.durationMillis)

        if (event.traceId != null || event.logId != null) {
            json.putJsonObject(
                "trace",
            ) {
                event.traceId?.let { put("trace_id", it.take(256)) }
                put("trace_host", "")
                event.logId?.let { put("log_id", it.take(256)) }
            }
        }

        buildMap {
            put("outcome", event.outcome.name.lowercase())
            put("action_scope", if (action == null) "unscoped" else "action")
            if (event.outcome == StabilityHttpOutcome.CANCELLED) {
                put("cancelled", "true")
            }
            event.errorCode?.let { put("error_code", it.toString()) }
            event.errorMessage?.let { put("error_message", SlardarRedactor.text(it).orEmpty()) }
            event.requestId?.let { put("request_id", it.take(256)) }
            action?.let { put("action_id", it.take(128)) }
            operationId?.let { put("operation_id", it.take(256)) }
            event.requestBytes?.let { put("request_bytes", it.toString()) }
            event.responseBytes?.let { put("response_bytes", it.toString()) }
            event.protocol?.let { put("protocol", it.take(32)) }
        }.takeIf { it.isNotEmpty() }?.let { json.put("extra", stringObject(it)) }
    }

    /**
     * Writes the error block of a recovered crash. File, line and column come from the first stack
     * frame that matches, and are left out when none matches.
     */
    private fun crashStackBlock(
        record: StabilityCrashRecord,
        location: StabilityStackLocation?,
        json: JsonObjectBuilder,
    ) {
        json.put("name", record.type)
        json.put("message", record.message)
        json.put("stack", record.stack)
        location?.let {
            json.put("filename", it.filename)
            json.put("lineno", it.lineNumber)
            it.columnNumber?.let { column -> json.put("colno", column) }
        }
    }

    /**
     * Marks the error source as previous_run_uncaught and keeps the crash thread, ids, route, view
     * id and session for matching.
     */
    private fun previousRunBlock(
        record: StabilityCrashRecord,
        errorEventId: String,
        actionId: String,
        operationId: String,
        json: JsonObjectBuilder,
    ) {
        json.put("type", "previous_run_uncaught")
        json.put(
            "data",
            stringObject(
                mapOf(
                    "capture" to "native",
                    "thread_name" to record.threadName,
                    "root_cause_type" to record.rootCauseType,
                    "top_frame" to record.topFrame,
                    "error_event_id" to errorEventId,
                    "action_id" to actionId,
                    "operation_id" to operationId,
                    "route" to record.eventRoute.orEmpty(),
                    "view_id" to record.eventViewId.orEmpty(),
                    "crash_session_id" to record.sessionId,
                ),
            ),
        )
    }

    /**
     * The page default is read at call time. The page view passes its own page for the SDK init
     * event. Versions below 1 become 1.
     */
    private fun StabilityCustomEvent.toEnvelope(
        page: StabilityPageSnapshot? = submittedPage.value,
    ): StabilityEventEnvelope = StabilityEventEnvelope(
        eventId = newStabilityId(),
        eventName = name,
        eventVersion = eventVersion.coerceAtLeast(1),
        eventTimeMillis = currentTimeMillis(),
        stream = stream,
        samplingKey = samplingKey,
        samplingMode = samplingMode,
        deliveryCritical = deliveryCritical,
        context = EventContextSnapshot(
            identity = submittedIdentity.value,
            page = page,
            action = action,
        ),
        metrics = metrics,
        categories = categories,
    )

    /**
     * Derived from the live context, so os_version and device_model are empty until a merge
     * supplies them.
     */
    private fun collectorHeaders(): Map<String, String> {
        val os = context["os_version"].orEmpty()
        val device = context["device_model"].orEmpty()
        val osName = slardarOsName(config.platform)
        return mapOf(
            "accept" to "*/*",
            "content-type" to "application/json",
            "origin" to config.webOrigin,
            "referer" to "${config.webOrigin.trimEnd('/')}/",
            "user-agent" to kmpUserAgent(osName, os, device),
        )
    }

    /**
     * Absolute http(s) routes pass through unchanged. Others are joined to config.webOrigin with
     * exactly one slash. For example, origin "o/" and route "/p" give "o/p".
     */
    private fun absolutePageUrl(route: String): String {
        val value = route.take(2048)
        if (value.startsWith("http://") || value.startsWith("https://")) return value
        return "${config.webOrigin.trimEnd('/')}/${value.trimStart('/')}"
    }

    /**
     * Keeps only the earliest pending flush. For example, a flush due at 5000 blocks a request for
     * 6000, while a request for 3000 cancels it and reschedules. Must be called under the mutex.
     */
    private fun scheduleFlushLocked(wait: Long = config.batchWaitMillis) {
        val delayMillis = wait.coerceAtLeast(0L)
        val targetMillis = currentTimeMillis() + delayMillis
        val activeFlushAt = flushJob?.takeIf { it.isActive }?.let { flushScheduledAtMillis }
        if (activeFlushAt != null && activeFlushAt <= targetMillis) return

        flushJob?.cancel()
        flushScheduledAtMillis = targetMillis
        // The job clears its own scheduling fields under the lock before flushing, so a later
        // schedule is not blocked by a finished timer.
        flushJob = clientScope.launch {
            delay(delayMillis)
            mutex.withLock {
                flushJob = null
                flushScheduledAtMillis = null
            }
            flush()
        }
    }

    /**
     * Events already due get the normal batch wait. Otherwise the flush waits exactly until the
     * earliest next-attempt time. An empty queue schedules nothing.
     */
    private fun scheduleNextFlushLocked(now: Long = currentTimeMillis()) {
        val nextAt = pending.minOfOrNull { it.nextAttemptMillis } ?: return
        scheduleFlushLocked(if (nextAt <= now) config.batchWaitMillis else nextAt - now)
    }

    // Exponential backoff starting at one second, capped at one minute.
    private fun retryDelayMillis(attempt: Int): Long =
        min(60_000L, 1_000L * (1 shl (attempt - 1).coerceIn(0, 6)))

    /**
     * Swallows storage failures, apart from cancellation, so a failing store does not abort
     * enqueue or send. The in-memory queue remains the source of truth.
     */
    private suspend fun persistLocked() {
        try {
            writeQueueLocked()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logQueueState(CozeLogLevel.Warn, "queue_persist_failed", "message=${e.message.orEmpty()}")
        }
    }

    // Throws a storage failure to the caller. An empty queue deletes the stored key instead of
    // writing an empty encoding.
    private suspend fun writeQueueLocked() {
        if (pending.isEmpty()) {
            store.remove(queueKey())
        } else {
            store.putString(queueKey(), encodeQueue(pending))
        }
    }

    /**
     * Every message uses the fixed tag. Exceptions thrown by the logger are swallowed.
     */
    internal fun log(
        level: CozeLogLevel,
        message: String,
        throwable: Throwable? = null,
    ) {
        try {
            logger?.log(level, "SlardarKmp", message, throwable)
        } catch (e: Exception) {
            // Logging must never break the client.
        }
    }

    /**
     * Appends the queue counters and flags to each stage message. Callers outside the lock may
     * read values that change right after.
     */
    private fun logQueueState(
        level: CozeLogLevel,
        stage: String,
        suffix: String = "",
    ) {
        log(
            level,
            buildString {
                append(stage)
                append(" pending=")
                append(pending.size)
                append(" queued_bytes=")
                append(queuedBytes)
                append(" max_queue_events=")
                append(config.maxQueueEvents)
                append(" max_queue_bytes=")
                append(config.maxQueueBytes)
                append(" batch_size=")
                append(config.batchSize)
                append(" sending=")
                append(sending)
                append(" loaded=")
                append(loaded)
                if (suffix.isNotBlank()) {
                    append(' ')
                    append(suffix)
                }
            },
        )
    }

    /**
     * Logs a stage of a performance event with its metric name and route. A digest of the session
     * id is logged instead of the raw id.
     */
    private fun logPerformanceLifecycle(
        stage: String,
        payload: JsonObject,
        eventId: String,
        suffix: String = "",
    ) {
        val extra = payload["extra"]?.jsonObject
        val metricName = payload["name"]?.jsonPrimitive?.content.orEmpty()
        val route = extra?.get("route")?.jsonPrimitive?.content.orEmpty()
        log(
            CozeLogLevel.Debug,
            buildString {
                append(stage)
                append(" metric_name=")
                append(metricName)
                append(" route=")
                append(route)
                append(" session_id_hash=")
                append(sessionId.safeSessionDigest())
                append(" event_id=")
                append(eventId)
                if (suffix.isNotBlank()) {
                    append(' ')
                    append(suffix)
                }
            },
        )
    }

    /**
     * Summarizes performance events by metric name. For example, two events named a and one named
     * b give "a:2,b:1". Unnamed metrics appear as unknown, and a batch without any gives "none".
     */
    private fun List<QueuedEvent>.performanceMetricSummary(): String =
        mapNotNull { queued -> queued.performancePayload() }
            .groupingBy { payload ->
                payload["name"]?.jsonPrimitive?.content.orEmpty().ifBlank { "unknown" }
            }
            .eachCount()
            .entries.joinToString(",") { "${it.key}:${it.value}" }
            .ifBlank { "none" }

    /**
     * Refreshes every 24 hours until the job is cancelled. Failures are swallowed, so one bad
     * refresh does not end the loop.
     */
    private fun scheduleSettingsRefresh() {
        settingsRefreshJob?.cancel()
        settingsRefreshJob = clientScope.launch {
            while (true) {
                delay(24 * 60 * 60 * 1000L)
                runCatching { refreshSettings() }
            }
        }
    }

    /**
     * Both URLs take host and bid from config, and device fields are appended as percent-encoded
     * query parameters.
     */
    private fun reportUrl(): String = buildString {
        append("https://")
        append(config.reportDomain)
        append("/monitor_browser/collect/batch/?biz_id=")
        append(config.bid)
        appendDeviceQuery()
    }

    private fun settingsUrl(): String = buildString {
        append("https://")
        append(config.reportDomain)
        append("/monitor_web/settings/browser-settings?bid=")
        append(config.bid)
        append("&store=1")
        appendDeviceQuery()
    }

    /**
     * The os_version and device parameters are added only when the live context holds non-blank
     * values. device_type repeats the model.
     */
    private fun StringBuilder.appendDeviceQuery() {
        val osName = slardarOsName(config.platform)
        val osVersion = context["os_version"].orEmpty()
        val deviceModel = context["device_model"].orEmpty()
        append("&device_platform=")
        append(queryValue(config.platform))
        append("&os=")
        append(queryValue(osName))
        if (osVersion.isNotBlank()) {
            append("&os_version=")
            append(queryValue(osVersion))
        }
        if (deviceModel.isNotBlank()) {
            append("&device_model=")
            append(queryValue(deviceModel))
            append("&device_type=")
            append(queryValue(deviceModel))
        }
        append("&browser_brand=")
        append(queryValue("Coze KMP"))
        append("&browser_version=")
        append(queryValue(config.sdkVersion))
    }

    /**
     * ohos is reported under the Android OS name, ios is normalized in case, and any other
     * platform passes through unchanged.
     */
    private fun slardarOsName(platform: String): String = when (platform.lowercase(Locale.ROOT)) {
        "ohos" -> "Android"
        "ios" -> "iOS"
        else -> platform
    }

    /**
     * Only a dotted number is taken as the OS version. For example, "12.1 beta" gives "12.1",
     * while "14" or "beta" gives no version segment. Android names gain a Linux prefix inside the
     * parentheses.
     */
    private fun kmpUserAgent(osName: String, osVersion: String, deviceModel: String): String {
        val version = OS_VERSION.find(osVersion)?.value.orEmpty()
        return buildString {
            append("Mozilla/5.0 (")
            if (osName == "Android") {
                append("Linux; ")
            }
            append(osName)
            if (version.isNotBlank()) {
                append('/')
                append(version)
            }
            if (deviceModel.isNotBlank()) {
                append("; ")
                append(deviceModel)
            }
            append(") ").append("CozeKMP").append('/').append(config.sdkVersion)
        }
    }

    // Percent-encodes the UTF-8 bytes, keeping only RFC 3986 unreserved characters as they are.
    private fun queryValue(value: String): String = buildString {
        // Works on bytes, so a multi-byte character becomes one escape per byte. For example, a
        // space becomes %20, and é becomes %C3%A9.
        value.encodeToByteArray().forEach { byte ->
            val ch = byte.toInt() and 0xff
            val unreserved = ch in 'a'.code..'z'.code ||
                ch in 'A'.code..'Z'.code ||
                ch in '0'.code..'9'.code ||
                ch == '-'.code ||
                ch == '_'.code ||
                ch == '.'.code ||
                ch == '~'.code
            if (unreserved) {
                append(ch.toChar())
            } else {
                append('%')
                append("0123456789ABCDEF"[ch ushr 4])
                append("0123456789ABCDEF"[ch and 0x0f])
            }
        }
    }

    /**
     * Both keys include the bid, so clients with different bids keep separate queues and settings
     * in one store.
     */
    private fun queueKey(): String = "slardar.kmp.${config.bid}.queue"

    private fun settingsKey(): String = "slardar.kmp.${config.bid}.settings"

    companion object {
        /**
         * Requests tagged with this scene are treated as the client's own by isSlardarRequest().
         */
        const val INTERNAL_SCENE = "slardar_internal"

        private const val LOG_TAG = "SlardarKmp"

        private const val STABILITY_ISSUE_EVENT = "stability_issue"

        private const val STABILITY_ISSUE_EVENT_VERSION = 1

        private const val STABILITY_ISSUE_SCHEMA_VERSION = "1"

        private const val KMP_CLIENT_NAME = "Coze KMP"

        private const val KMP_USER_AGENT_PRODUCT = "CozeKMP"

        private const val ANONYMOUS_USER_ID = "未知"

        private const val ERROR_RETRY_BASE_MILLIS = 1_000L

        private const val ERROR_RETRY_MAX_MILLIS = 60_000L

        private const val MAX_ERROR_RETRY_EXPONENT = 6

        private const val SDK_INIT_EVENT = "slardar_kmp_sdk_init"

        private const val CONSENT_POLL_MILLIS = 500L

        private const val SETTINGS_REFRESH_MILLIS = 24L * 60L * 60L * 1_000L

        private const val DIAGNOSTICS_SCHEMA_VERSION = "4"

        private const val HEX = "0123456789ABCDEF"

        private const val MAX_ACTIVE_ACTIONS = 32

        private const val MAX_BREADCRUMB_CATEGORY_LENGTH = 64

        private const val MAX_BREADCRUMB_DATA_FIELDS = 16

        private const val MAX_BREADCRUMB_DATA_KEY_LENGTH = 64

        private const val MAX_BREADCRUMB_DATA_VALUE_LENGTH = 512

        private const val MAX_BREADCRUMB_MESSAGE_LENGTH = 512

        private const val MAX_BREADCRUMB_TYPE_LENGTH = 32

        private const val MAX_CUSTOM_LOG_CONTENT_LENGTH = 2048

        private const val MAX_DEBUG_PAYLOAD_LENGTH = 4096

        private const val MAX_ERROR_ACTION_CANDIDATES = 8

        private const val MAX_ERROR_EXTRA_VALUE_LENGTH = 8192

        private const val MAX_ERROR_SOURCE_VALUE_LENGTH = 1024

        private const val MAX_ERROR_STACK_LENGTH = 16384

        private const val MAX_STATE_SNAPSHOT_FIELDS = 32

        private const val RECENT_EVENT_FINGERPRINT_LIMIT = 1000

        /**
         * Matches the first run of digits separated by dots, requiring at least one dot.
         */
        private val OS_VERSION = Regex("\\d+(?:\\.\\d+)+")

        private val STATE_EVENT_NAMES = setOf("stability_state_transition", "stability_state_issue")

        /**
         * Ignores unknown keys, so settings responses with extra fields still parse.
         */
        private val json = Json { ignoreUnknownKeys = true }

        /**
         * Writes a js_error payload: the error, the breadcrumbs, the extras and the source. Static,
         * so SlardarReportInvoker can hand it on as the payload builder.
         */
        @JvmStatic
        @PublishedApi
        internal fun buildErrorReport(
            array: JsonArray,
            map: LinkedHashMap<String, String>,
            e: StabilityCommand.ReportError,
            location: StabilityStackLocation?,
            map1: LinkedHashMap<String, String>,
            target: JsonObjectBuilder,
        ) {
            // The error name is truncated to 128 characters, and message and stack are redacted,
            // with the stack capped at 16384 characters.
            target.putJsonObject("error") {
                put("name", e.error.name.take(128))
                put("message", SlardarRedactor.text(e.error.message) ?: "")
                e.error.stack?.let { put("stack", SlardarRedactor.text(it, 16_384) ?: "") }
                location?.let {
                    put("filename", it.filename)
                    put("lineno", it.lineNumber)
                    it.columnNumber?.let { column -> put("colno", column) }
                }
            }
            target.put("breadcrumbs", array)
            // Values in extra may be up to 8192 characters, which leaves room for the serialized
            // snapshot and candidate arrays.
            target.put("extra", stringObject(map, 8_192))
            target.putJsonObject("source") {
                val type = e.error.source.type
                put("type", type
                    .ifBlank { "manual" }
                    .take(128))
                // Source data values are capped at 1024 characters and are written only when the
                // map is non-empty.
                if (map1.isNotEmpty()) put("data", stringObject(map1, 1_024))
            }
        }

        /**
         * True for requests tagged with the internal scene or sent to either collector path.
         */
        fun isSlardarRequest(request: CozeHttpRequest): Boolean =
            request.context.scene == INTERNAL_SCENE || isSlardarUrl(request.url)

        private fun isSlardarUrl(url: String): Boolean =
            url.contains("/monitor_browser/collect/") || url.contains("/monitor_web/settings/")
    }
}

/**
 * 16 random bytes are rendered as 32 lowercase hex characters, each byte padded to two digits.
 */
internal fun randomSessionId(): String {
    val bytes = Random.nextBytes(16)
    return bytes.joinToString("") { (it.toInt() and 0xFF).toString(16).padStart(2, '0') }
}

/**
 * Slardar 常量。
 */
private const val MAX_CUSTOM_FIELDS = 64
private const val MAX_CUSTOM_KEY_LENGTH = 64
/**
 * Matches "(File.kt:12)" or "(File.kt:12:5)". The file name may contain no parentheses or colons.
 */
private val STACK_LOCATION = Regex("""\(([^():]+):(\d+)(?::(\d+))?\)""")
/**
 * Only these error categories are copied into stability_issue events, and only when non-blank.
 */
internal val STABILITY_ISSUE_DIMENSIONS = setOf("error_fingerprint", "root_cause_type", "exit_reason", "diagnostic_evidence", "memory_pressure_level")
/**
 * These metrics survive when an oversized custom payload is truncated.
 */
internal val RETAINED_TRUNCATED_METRICS = setOf("event_time_ms", "issue_count", "duration_ms", "state_revision", "request_generation", "account_generation")

/**
 * Turns an HTTP event into a breadcrumb whose category follows the outcome. The URL is redacted
 * here, while other values are redacted later by sanitizeBreadcrumbData().
 */
internal fun StabilityHttpEvent.toBreadcrumb(actionId: String?, operationId: String?) = StabilityBreadcrumb(
    type = "http",
    category = when (outcome) {
        StabilityHttpOutcome.SUCCESS -> "http.success"
        StabilityHttpOutcome.FAILURE -> "http.failure"
        StabilityHttpOutcome.CANCELLED -> "http.cancelled"
    },
    message = "${method.uppercase()} ${SlardarRedactor.url(url)}",
    timestampMillis = responseTimestampMillis,
    data = buildMap {
        put("method", method.uppercase())
        put("url", SlardarRedactor.url(url)); put("status", (statusCode ?: 0).toString())
        put("duration_ms", durationMillis.toString()); put("outcome", outcome.name.lowercase())
        traceId?.let { put("trace_id", it) }
        requestId?.let { put("request_id", it) }
        logId?.let { put("log_id", it) }
        actionId?.let { put("action_id", it) }
        operationId?.let { put("operation_id", it) }
        errorCode?.let { put("error_code", it.toString()) }
        errorMessage?.let { put("error_message", it) }
    },
)

/**
 * 在堆栈文本中查找第一个 "(文件:行[:列])" 形式的位置。
 */
internal fun String.stackLocation(): StabilityStackLocation? = lineSequence().mapNotNull { line ->
    val match = STACK_LOCATION.find(line) ?: return@mapNotNull null
    // Keeps only the last 512 characters of the file name. The column is null when the stack frame
    // has none.
    StabilityStackLocation(
        match.groupValues[1].takeLast(512),
        match.groupValues[2],
        match.groupValues[3].takeIf { it.isNotBlank() },
    )
}.firstOrNull()

/**
 * 将合法的 performance 事件转换为 custom 事件，其余事件原样返回。
 */
internal fun JsonElement.collectorEvent(): JsonElement {
    // Any event that is not a well-formed performance event is returned unchanged, including one
    // that lacks a common block or a non-blank name.
    val root = jsonObject
    if (root["ev_type"]?.jsonPrimitive?.content != "performance") return this
    val payload = root["payload"]?.jsonObject ?: return this
    if (!isPerformancePayload(payload)) return this
    val common = root["common"] ?: return this
    val name = payload["name"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() } ?: return this
    val value = payload["value"]?.jsonPrimitive ?: return this
    val extra = payload["extra"]?.jsonObject
    // The metric name becomes a category, and extra keys are copied, except metric_name and
    // metric_value, which would clash with the converted fields.
    val categories = buildJsonObject {
        put("metric_name", name)
        extra?.forEach { (key, element) ->
            if (key != "metric_name" && key != "metric_value") put(key, element)
        }
    }
    return buildJsonObject {
        put("ev_type", "custom")
        put("payload", buildJsonObject {
            put("name", "performance")
            put("type", "event")
            put("categories", categories)
            put("metrics", buildJsonObject { put("metric_value", value) })
        })
        put("common", common)
    }
}

/**
 * 将 [QueuedEvent] 列表编码为 JSON 字符串。
 */
internal fun encodeQueue(events: List<QueuedEvent>): String {
    // Each event is stored as a nested JSON object rather than a quoted string, together with its
    // delivery state.
    val array = buildJsonArray {
        events.forEach { event ->
            add(buildJsonObject {
                put("event", Json.parseToJsonElement(event.encodedEvent))
                put("timestamp", event.timestampMillis)
                put("critical", event.critical)
                put("retryable", event.retryable)
                put("delivery_attempts", event.deliveryAttempts)
                put("next_attempt_ms", event.nextAttemptMillis)
                put("diagnostic_event_id", event.diagnosticEventId)
            })
        }
    }
    return array.toString()
}

/**
 * 为性能上报命令构建面包屑。
 */
private fun StabilityCommand.ReportPerformance.toBreadcrumb() = StabilityBreadcrumb(
    type = "performance",
    category = "performance.${event.name}",
    message = "${event.name}=${event.value}",
    timestampMillis = timestampMillis,
    data = buildMap {
        put("name", event.name)
        put("value", event.value.toString())
        event.categories.forEach { (key, value) -> put(key, value) }
    },
)

internal fun numberObject(values: Map<String, Number>): JsonObject = JsonObject(values.mapKeys { it.key.take(128) }.mapValues { JsonPrimitive(it.value) })
internal fun stringObject(values: Map<String, String>, valueLimit: Int = 1024): JsonObject = JsonObject(SlardarRedactor.values(values, valueLimit).mapValues { JsonPrimitive(it.value) })

/**
 * 将 [QueuedEvent] 列表从 JSON 字符串反序列化，解析失败时返回空列表。
 */
internal fun decodeQueue(raw: String): List<QueuedEvent> = runCatching {
    // One malformed element, or a missing timestamp or critical field, makes the whole decode
    // return an empty list.
    Json.parseToJsonElement(raw).jsonArray.map { element ->
        val obj = element.jsonObject
        val encoded = obj.getValue("event").toString()
        val eventType = obj.getValue("event").jsonObject["ev_type"]?.jsonPrimitive?.content
        QueuedEvent(
            encodedEvent = encoded,
            encodedBytes = encoded.encodeToByteArray().size,
            timestampMillis = (obj["timestamp"] as JsonPrimitive).content.toLong(),
            critical = (obj["critical"] as JsonPrimitive).content.toBoolean(),
            retryable = obj["retryable"]?.jsonPrimitive?.content?.toBooleanStrictOrNull() ?: (eventType == "js_error"),
            deliveryAttempts = obj["delivery_attempts"]?.jsonPrimitive?.content?.toIntOrNull() ?: 0,
            nextAttemptMillis = obj["next_attempt_ms"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L,
            diagnosticEventId = obj["diagnostic_event_id"]?.jsonPrimitive?.content ?: "",
        )
    }
}.getOrDefault(emptyList())

/**
 * Maps action and state events to typed breadcrumbs with a summary such as
 * module/scene/type/result or machine/from/event/to. All other event names become custom.event,
 * with the event name as the message.
 */
private fun StabilityEventEnvelope.toBreadcrumb(): StabilityBreadcrumb {
    val action = context.action
    val category = when {
        eventName.startsWith("stability_action_") -> "action"
        eventName.startsWith("stability_state_") -> "state"
        else -> "custom"
    }
    val event = when (eventName) {
        "stability_action_start" -> "action.start"
        "stability_action_terminal" -> "action.terminal"
        "stability_state_transition" -> "state.transition"
        "stability_state_issue" -> "state.issue"
        else -> "custom.event"
    }
    val summary = when {
        event.startsWith("action.") -> listOfNotNull(action?.module, action?.scene, action?.actionType, categories["result"]).joinToString("/")
        event.startsWith("state.") -> listOfNotNull(categories["machine_id"], categories["from_state"], categories["event"], categories["to_state"]).joinToString("/")
        else -> eventName
    }.ifBlank { eventName }
    return StabilityBreadcrumb(
        type = category,
        category = event,
        message = summary,
        timestampMillis = eventTimeMillis,
        data = buildMap {
            put("event_name", eventName)
            if (action != null) {
                put("action_id", action.actionId)
                action.operationId?.let { put("operation_id", it) }
                put("module", action.module)
                put("scene", action.scene)
                put("action_type", action.actionType)
                action.flowName?.let { put("flow_name", it) }
            }
            listOf("result", "machine_id", "machine_version", "from_state", "event", "to_state", "snapshot_state", "snapshot_revision", "transition_outcome", "state_path").forEach { key ->
                categories[key]?.let { put(key, it) }
            }
            listOf("duration_ms", "state_revision", "request_generation", "account_generation").forEach { key ->
                metrics[key]?.let { put(key, it.toString()) }
            }
        },
    )
}

/**
 * Records the route, view id and foreground flag of a processed page view.
 */
private fun StabilityCommand.PageView.toBreadcrumb() = StabilityBreadcrumb("navigation", "navigation.pageview", page.route, timestampMillis, mapOf("route" to page.route, "view_id" to page.viewId, "foreground" to page.foreground.toString()))
/**
 * The category follows the error source type, with blank types shown as manual, and the breadcrumb
 * carries the correlation ids.
 */
private fun StabilityCommand.ReportError.toBreadcrumb() = StabilityBreadcrumb("error", "error.${error.source.type.ifBlank { "manual" }}", "${error.name}: ${error.message}", timestampMillis, mapOf("error_event_id" to eventId, "action_id" to actionId, "operation_id" to operationId))

/**
 * 性能类 payload 不生成指纹（返回 null），其余返回编码后的事件。
 */
internal fun eventFingerprint(type: String, payload: JsonObject, encodedEvent: String): String? = if (type == "performance" && isPerformancePayload(payload)) null else encodedEvent
/**
 * A payload counts as performance only when its type is perf, it has a non-blank name and its
 * value is a JSON primitive.
 */
internal fun isPerformancePayload(payload: JsonObject): Boolean {
    val perfType = payload["type"]?.jsonPrimitive?.content
    return perfType == "perf" && !payload["name"]?.jsonPrimitive?.content.isNullOrBlank() && payload["value"] is JsonPrimitive
}

/**
 * Parses the stored event again. Returns null for events that are not performance events or do not
 * parse.
 */
internal fun QueuedEvent.performancePayload(): JsonObject? = runCatching {
    val root = Json.parseToJsonElement(encodedEvent).jsonObject
    if (root["ev_type"]?.jsonPrimitive?.content != "performance") return null
    root["payload"]?.jsonObject?.takeIf { isPerformancePayload(it) }
}.getOrNull()

/**
 * 生成安全的会话 ID 摘要。
 */
internal fun String.safeSessionDigest(): String =
    fold(1125899906842597L) { h, c -> h * 31 + c.code }.toULong().toString(16).takeLast(12)

/**
 * Crash, OOM, ANR and process exit are fatal. Every other issue type is not.
 */
internal fun StabilityIssueType.isFatal(): Boolean = when (this) {
    StabilityIssueType.CRASH, StabilityIssueType.OOM, StabilityIssueType.ANR, StabilityIssueType.PROCESS_EXIT -> true
    else -> false
}

/**
 * The crash flag takes precedence when both recovery flags are set.
 */
internal fun Map<String, String>.stabilityRecoveryState(): String = when {
    this["recovered_after_crash"] == "true" -> "after_crash"
    this["recovered_after_process_exit"] == "true" -> "after_process_exit"
    else -> "none"
}
