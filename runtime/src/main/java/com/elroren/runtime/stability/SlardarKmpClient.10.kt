package com.elroren.runtime.stability

import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

public class SlardarKmpClient(
    private val http: StabilityHttpClient,
    private val storage: SlardarKmpStorage,
    private val static: SlardarKmpStatic,
    private val config: SlardarKmpConfig,
    private val currentTimeMillis: () -> Long = ::defaultStabilityNowMillis,
    private val clientScope: CoroutineScope,
) : CozeStability {
    public constructor(
        http: StabilityHttpClient,
        storage: SlardarKmpStorage,
        static: SlardarKmpStatic,
        config: SlardarKmpConfig,
        currentTimeMillis: () -> Long = ::defaultStabilityNowMillis,
    ) : this(
        http = http,
        storage = storage,
        static = static,
        config = config,
        currentTimeMillis = currentTimeMillis,
        clientScope = CoroutineScope(SupervisorJob()),
    )

    private val mutex = Mutex()
    private val pending: MutableList<QueuedEvent> = mutableListOf()
    private val submittedIdentity = MutableStateFlow(StabilityIdentitySnapshot())
    private val submittedPage = MutableStateFlow(StabilityPageSnapshot())
    private val sessionId = ZhiticCrc32.hexString(
        "${static.aid}:${static.appVersion}:${currentTimeMillis()}:${configuredPlatformName(config)}"
    )
    private val context = mapOf(
        "aid" to static.aid,
        "app_version" to static.appVersion,
        "session_id" to sessionId,
        "os_version" to static.osVersion,
        "device_model" to static.deviceModel,
        "network" to static.network,
        "region" to static.region,
    ).filterValues { it.isNotEmpty() }
    private var flushJob: Job? = null
    private var flushScheduledAtMillis: Long? = null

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

    private fun previousRunBlock(
        record: StabilityCrashRecord,
        errorEventId: String?,
        actionId: String?,
        operationId: String?,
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

    private fun StabilityCustomEvent.toEnvelope(
        page: StabilityPageSnapshot = submittedPage.value,
    ): StabilityEventEnvelope = StabilityEventEnvelope(
        id = newStabilityId(),
        type = name,
        eventVersion = eventVersion.coerceAtLeast(1),
        occurredAt = currentTimeMillis(),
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

    private fun absolutePageUrl(route: String): String {
        val value = route.take(2048)
        if (value.startsWith("http://") || value.startsWith("https://")) return value
        return "${config.webOrigin.trimEnd('/')}/${value.trimStart('/')}"
    }

    private fun scheduleFlushLocked(wait: Long = config.batchWaitMillis) {
        val delayMillis = wait.coerceAtLeast(0L)
        val targetMillis = currentTimeMillis() + delayMillis
        val activeFlushAt = flushJob?.takeIf { it.isActive }?.let { flushScheduledAtMillis }
        if (activeFlushAt != null && activeFlushAt <= targetMillis) return

        flushJob?.cancel()
        flushScheduledAtMillis = targetMillis
        flushJob = clientScope.launch {
            delay(delayMillis)
            mutex.withLock {
                flushJob = null
                flushScheduledAtMillis = null
            }
            flush()
        }
    }

    private fun scheduleNextFlushLocked(now: Long = currentTimeMillis()) {
        val nextAt = pending.minOfOrNull { it.nextAttemptMillis } ?: return
        scheduleFlushLocked(if (nextAt <= now) config.batchWaitMillis else nextAt - now)
    }

    // Exponential backoff starting at one second, capped at one minute.
    private fun retryDelayMillis(attempt: Int): Long =
        min(60_000L, 1_000L * (1 shl (attempt - 1).coerceIn(0, 6)))
}
