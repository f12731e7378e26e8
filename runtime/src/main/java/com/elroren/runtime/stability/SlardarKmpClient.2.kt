package com.elroren.runtime.stability

import com.elroren.runtime.logger.CozeLogLevel
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class SlardarKmpClient(
    private val config: SlardarKmpConfig,
    private val isConsentGranted: () -> Boolean,
    private val sessionId: String,
    private var sampling: SlardarSamplingConfig,
) : CozeStability {
    private val mutex = Mutex()
    private val pending = mutableListOf<QueuedEvent>()
    private val recentEventFingerprints = ArrayDeque<String>()
    private var queuedBytes = 0
    private var flushJob: Job? = null
    private var userId: String? = null

    private suspend fun enqueue(
        type: String,
        critical: Boolean,
        timestampMillis: Long,
        samplingKey: String?,
        samplingMode: StabilitySamplingMode?,
        retryable: Boolean,
        eventContext: EventContextSnapshot?,
        actionId: String?,
        operationId: String?,
        diagnosticEventId: String?,
        updateCommon: () -> Unit,
        payload: JsonObjectBuilder.() -> Unit,
    ) {
        // The payload is built before taking the lock, keeping the builder lambda out of the
        // critical section.
        val payloadJson = buildJsonObject(payload)
        if (isPerformancePayload(payloadJson)) {
            logPerformanceLifecycle("performance_event_generated", payloadJson, diagnosticEventId)
        }

        val shouldFlushNow = mutex.withLock {
            updateCommon()
            // The sampling decision is made on an envelope built with the full rate.
            val initialEnvelope = buildJsonObject {
                put("ev_type", type)
                put("payload", payloadJson)
                put("common", common(timestampMillis = timestampMillis, rate = 1.0, eventContext = eventContext, actionId = actionId, operationId = operationId))
            }
            // Forced mode and critical js_error events always keep rate 1.0; any other event is
            // dropped when decide returns null, and the return leaves enqueue without queuing or
            // flushing.
            val effectiveRate = if (samplingMode == StabilitySamplingMode.FORCED || (type == "js_error" && critical)) {
                1.0
            } else {
                sampling.decide(
                    eventType = type,
                    payloadJson = initialEnvelope,
                    sessionId = sessionId,
                    userId = if (eventContext == null) userId else eventContext.identity.userId,
                    samplingKey = samplingKey,
                )
            } ?: run {
                if (isPerformancePayload(payloadJson)) {
                    logPerformanceLifecycle("performance_event_dropped", payloadJson, diagnosticEventId, "drop_reason=sampling")
                }
                log(CozeLogLevel.Debug, "event dropped by sampling: type=$type baseRate=${sampling.rate}")
                return
            }

            // The envelope is rebuilt so the queued common block carries the rate actually applied
            // rather than the 1.0 used for the decision.
            val envelope = buildJsonObject {
                put("ev_type", type)
                put("payload", payloadJson)
                put("common", common(timestampMillis = timestampMillis, rate = effectiveRate, eventContext = eventContext, actionId = actionId, operationId = operationId))
            }
            val encoded = envelope.toString()
            val fingerprint = eventFingerprint(type, payloadJson, encoded)
            // A null fingerprint turns off duplicate checking for this event; otherwise only the
            // last 1000 fingerprints are remembered, oldest dropped first.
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
            // Size is counted in UTF-8 bytes, not characters, so non-ASCII payloads weigh more.
            val bytes = encoded.encodeToByteArray().size
            pending += QueuedEvent(
                encoded = encoded,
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
            // Trimming runs before persisting so the stored queue matches the in-memory one.
            trimQueue()
            persistLocked()
            val flushNow = pending.size >= config.batchSize
            if (!flushNow) {
                scheduleFlushLocked()
            } else {
                // The pending timer is cancelled because the batch is sent right after the lock is
                // released.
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
}
