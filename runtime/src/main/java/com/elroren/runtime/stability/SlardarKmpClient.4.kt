package com.elroren.runtime.stability

import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.network.CozeHttpBody
import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeRequestContext
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

public class SlardarKmpClient(
    private val config: SlardarKmpConfig,
    private val network: CozeNetworkService,
    private val isConsentGranted: () -> Boolean,
    private val currentTimeMillis: () -> Long,
) : CozeStability {
    private val mutex: Mutex = Mutex()

    private var loaded: Boolean = false

    private val pending: MutableList<QueuedEvent> = mutableListOf()

    private var queuedBytes: Int = 0

    private var sending: Boolean = false

    // Sends pending diagnostic events: checks consent and state, takes a ready batch
    // under the mutex, posts it to the collector, and then requeues or drops the
    // events depending on the outcome.
    private suspend fun sendPending(trigger: String) {
        // Checked before taking the lock. Without consent nothing is read or changed.
        if (!isConsentGranted()) {
            logQueueState(
                level = CozeLogLevel.Debug,
                stage = "send skipped",
                suffix = "trigger=$trigger reason=consent_not_granted",
            )
            return
        }
        // A return inside withLock leaves sendPending and releases the lock. Queue state is
        // changed only once a batch is chosen.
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
            // Ready events are taken in queue order, capped at batchSize. Events not yet due keep
            // their place.
            val readyIndexes = pending
                .indices
                .filter { index -> pending[index].nextAttemptMillis <= now }
                .take(config.batchSize)
            if (readyIndexes.isEmpty()) {
                val nextAttemptMillis = pending.minOfOrNull { event -> event.nextAttemptMillis }
                // Wait until the earliest retry. For example, a next attempt at 5000 with now at
                // 3000 gives 2000. A time already past clamps to 0.
                val nextWaitMillis = nextAttemptMillis?.let { value -> (value - now).coerceAtLeast(0L) } ?: 0L
                scheduleNextFlushLocked(now)
                logQueueState(
                    level = CozeLogLevel.Debug,
                    stage = "send skipped",
                    suffix = "trigger=$trigger reason=no_ready_event next_wait_ms=$nextWaitMillis",
                )
                return
            }
            // Set under the mutex so that a concurrent call returns with already_sending; at most
            // one batch is ever in flight.
            sending = true
            val selected = readyIndexes.map { index -> pending[index] }
            // Remove from the highest index down so that each removal leaves the lower indexes
            // still to be removed unchanged.
            readyIndexes.asReversed().forEach { index ->
                val event = pending.removeAt(index)
                queuedBytes -= event.encodedBytes
            }
            // The stored queue is written without the selected batch before the request goes out.
            // A failed batch only returns through the requeue path below.
            persistLocked()
            logQueueState(
                level = CozeLogLevel.Debug,
                stage = "batch selected",
                suffix = "trigger=$trigger batch_size=${selected.size} batch_bytes=${selected.sumOf { it.encodedBytes }} metrics=${performanceMetricSummary(selected)}",
            )
            selected
        }

        val events = batch
        var sent = false
        var retryableFailure = false
        try {
            // An event whose stored text does not parse is left out of the body, but it still
            // counts in events.size and follows the batch outcome.
            val eventElements = events.mapNotNull { queued ->
                runCatching { collectorEvent(json.parseToJsonElement(queued.encodedEvent)) }.getOrNull()
            }
            val requestPayload = buildJsonObject {
                put("ev_type", "batch")
                put("list", JsonArray(eventElements))
            }.toString()
            log(
                CozeLogLevel.Debug,
                "batch sending: trigger=$trigger count=${events.size} body_bytes=${requestPayload.encodeToByteArray().size} metrics=${performanceMetricSummary(events)} domain=${config.reportDomain}",
            )
            events.forEach { queued ->
                performancePayload(queued)?.let { payload ->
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
                            text = requestPayload,
                            contentType = "application/json",
                        ),
                        context = CozeRequestContext(
                            operation = "slardar_batch",
                            scene = "slardar_internal",
                            requiresAuth = false,
                            reportToMonitor = false,
                        ),
                    ),
                )
                val success = response.statusCode in 200..299
                log(
                    CozeLogLevel.Debug,
                    "batch sent: trigger=$trigger count=${events.size} status=${response.statusCode} success=$success",
                )
                // Only 429 and 5xx statuses are retryable. Any other non-2xx status drops the
                // whole batch. A thrown exception is treated as retryable in onFailure.
                retryableFailure = response.statusCode == 429 || response.statusCode >= 500
                success
            }
                .onFailure { error ->
                    retryableFailure = true
                    log(
                        CozeLogLevel.Warn,
                        "batch send failed: trigger=$trigger count=${events.size} metrics=${performanceMetricSummary(events)} message=${error.message} url=${reportUrl()}",
                        error,
                    )
                }
                .getOrDefault(false)
        } finally {
            // NonCancellable lets the cleanup finish even if the caller is cancelled. Without it,
            // sending could stay true and every later call would skip, and a failed batch would
            // never be requeued.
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
                            performancePayload(queued)?.let { payload ->
                                logPerformanceLifecycle(
                                    "performance_event_send_success",
                                    payload,
                                    queued.diagnosticEventId,
                                )
                            }
                        }
                    } else {
                        val shouldRetry = retryableFailure
                        val retriedEvents = if (shouldRetry) {
                            // Only events flagged retryable are requeued. For example, an event
                            // with 2 attempts becomes attempt 3, due at now + retryDelayMillis(3).
                            // All other events are dropped.
                            events
                                .filter { queued -> queued.retryable }
                                .map { queued ->
                                    val nextAttempt = queued.deliveryAttempts + 1
                                    queued.copy(
                                        deliveryAttempts = nextAttempt,
                                        nextAttemptMillis = currentTimeMillis() + retryDelayMillis(nextAttempt),
                                    )
                                }
                        } else {
                            emptyList()
                        }
                        if (retriedEvents.isNotEmpty()) {
                            // Retried events go to the end of the queue, behind anything queued
                            // during the send. queuedBytes is restored before trimQueue runs.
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
                            performancePayload(queued)?.let { payload ->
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
                    // A flush is scheduled only while events remain, whether the batch succeeded
                    // or failed.
                    if (pending.isNotEmpty()) {
                        scheduleNextFlushLocked()
                    }
                }
            }
        }
    }

    public companion object {
        /**
         * Unknown keys in stored events are ignored rather than failing the parse.
         */
        private val json: Json = Json { ignoreUnknownKeys = true; explicitNulls = false }

        /**
         * Matches this client's own requests by the scene it sets, or by collector and settings
         * URL paths when the scene differs.
         */
        public fun isSlardarRequest(request: CozeHttpRequest): Boolean {
            return request.context.scene == "slardar_internal" ||
                isSlardarUrl(request.url)
        }

        private fun isSlardarUrl(url: String): Boolean {
            return url.contains("/monitor_browser/collect/") || url.contains("/monitor_web/settings/")
        }
    }
}
