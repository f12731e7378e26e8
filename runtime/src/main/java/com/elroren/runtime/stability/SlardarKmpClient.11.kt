package com.elroren.runtime.stability

import com.elroren.runtime.kv.CozeKeyValueStore
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.network.CozeHttpRequest
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class SlardarKmpClient(
    private val store: CozeKeyValueStore,
    private val config: SlardarKmpConfig,
    private val context: Map<String, String>,
    private val logger: CozeLogger? = null,
    private val clientScope: CoroutineScope,
) : CozeStability {
    private var loaded = false
    private var queuedBytes = 0
    private var sending = false
    private var settingsRefreshJob: Job? = null
    private val pending = mutableListOf<QueuedEvent>()
    private val sessionId: String = "session-${System.currentTimeMillis()}"

    private suspend fun persistLocked() {
        try {
            // An empty queue deletes the stored key instead of writing an empty encoding.
            if (pending.isEmpty()) {
                store.remove(queueKey())
            } else {
                store.putString(queueKey(), encodeQueue(pending))
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops.
            throw e
        } catch (e: Exception) {
            // Other storage failures are only logged. The in-memory queue stays as it was.
            logQueueState(CozeLogLevel.Warn, "queue_persist_failed", "message=${e.message.orEmpty()}")
        }
    }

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
                // Only a digest of the session id is logged, never the raw value.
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
     * Produces text like "fcp:2,lcp:1". Blank names count as "unknown", and "none" means no
     * performance payloads.
     */
    private fun List<QueuedEvent>.performanceMetricSummary(): String =
        mapNotNull { queued -> queued.performancePayload() }
            .groupingBy { payload ->
                payload["name"]?.jsonPrimitive?.content.orEmpty().ifBlank { "unknown" }
            }
            .eachCount()
            .entries.joinToString(",") { "${it.key}:${it.value}" }
            .ifBlank { "none" }

    private fun scheduleSettingsRefresh() {
        // Cancels any earlier loop so repeated scheduling keeps only one refresh timer.
        settingsRefreshJob?.cancel()
        settingsRefreshJob = clientScope.launch {
            while (true) {
                // The delay is 24 hours, that is 86,400,000 ms. Cancelling the job ends the loop
                // here.
                delay(24 * 60 * 60 * 1000L)
                // A failed refresh is swallowed so the loop keeps going until the next day.
                runCatching { refreshSettings() }
            }
        }
    }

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

    private fun StringBuilder.appendDeviceQuery() {
        val osName = slardarOsName(config.platform)
        val osVersion = context["os_version"].orEmpty()
        val deviceModel = context["device_model"].orEmpty()
        append("&device_platform=")
        append(queryValue(config.platform))
        append("&os=")
        append(queryValue(osName))
        // Blank values leave out their parameters entirely.
        if (osVersion.isNotBlank()) {
            append("&os_version=")
            append(queryValue(osVersion))
        }
        if (deviceModel.isNotBlank()) {
            append("&device_model=")
            append(queryValue(deviceModel))
            append("&device_type=")
            // The device model is sent again as device_type.
            append(queryValue(deviceModel))
        }
        append("&browser_brand=")
        append(queryValue("Coze KMP"))
        append("&browser_version=")
        append(queryValue(config.sdkVersion))
    }

    /**
     * Root locale keeps lowercasing independent of the device language. Unlisted platforms pass
     * through unchanged.
     */
    private fun slardarOsName(platform: String): String = when (platform.lowercase(Locale.ROOT)) {
        "ohos" -> "Android"
        "ios" -> "iOS"
        else -> platform
    }

    private fun kmpUserAgent(osName: String, osVersion: String, deviceModel: String): String {
        // The pattern needs at least one dot, so "14.0.1" is kept but a bare "17" leaves out the
        // version. For example, "Mozilla/5.0 (Linux; Android/14.0.1; ModelX) CozeKMP/1.2.3".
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
     * The key includes bid, so clients with different bids keep separate queues.
     */
    private fun queueKey(): String = "slardar.kmp.${config.bid}.queue"

    private fun settingsKey(): String = "slardar.kmp.${config.bid}.settings"

    companion object {
        private val OS_VERSION = Regex("\\d+(?:\\.\\d+)+")

        /**
         * Unknown fields in decoded JSON are ignored rather than failing the parse.
         */
        private val json = Json { ignoreUnknownKeys = true }

        fun isSlardarRequest(request: CozeHttpRequest): Boolean =
            request.context.scene == "slardar_internal" || isSlardarUrl(request.url)

        private fun isSlardarUrl(url: String) =
            url.contains("/monitor_browser/collect/") || url.contains("/monitor_web/settings/")
    }
}
