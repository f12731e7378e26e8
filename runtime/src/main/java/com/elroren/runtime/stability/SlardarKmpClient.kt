package com.elroren.runtime.stability

import com.elroren.runtime.kv.CozeKeyValueStore
import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService
import kotlin.collections.ArrayDeque
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class SlardarKmpClient private constructor(
    private val config: SlardarKmpConfig,
    private val network: CozeNetworkService,
    private val store: CozeKeyValueStore,
    private val workerDispatcher: CoroutineDispatcher,
    private val isConsentGranted: () -> Boolean,
    private val currentTimeMillis: () -> Long,
    private val crashJournal: StabilityCrashJournal?,
    private val logger: CozeLogger?,
    private val serialWorkerDispatcher: CoroutineDispatcher
) : CozeStability {
    private val clientJob = SupervisorJob()
    private val clientScope = CoroutineScope(clientJob + workerDispatcher)
    private val mutex = Mutex()
    private val pending = mutableListOf<QueuedEvent>()
    private val commands = MutableStateFlow<List<StabilityCommand>>(emptyList())
    /**
     * Conflated, so repeated signals before a read collapse into one wake-up.
     */
    private val commandSignal = Channel<Unit>(Channel.CONFLATED)
    private val submittedIdentity = MutableStateFlow<StabilityIdentitySnapshot?>(null)
    private val submittedPage = MutableStateFlow<StabilityPageSnapshot?>(null)
    private val submittedActions = MutableStateFlow<List<StabilityActionSnapshot>>(emptyList())
    private val recentEventFingerprints = ArrayDeque<String>()
    private val breadcrumbs = ArrayDeque<StabilityBreadcrumb>()
    private val latestStateSnapshots = LinkedHashMap<String, StabilityStateSnapshot>()
    private var sampling = SlardarSamplingConfig()
    private var pid = ""
    private var viewId = ""
    private var currentUrl = ""
    private var networkType = ""
    private var loaded = false
    private var sending = false
    private var queuedBytes = 0
    private var breadcrumbBytes = 0
    private var stateSnapshotBytes = 0
    private var settingsRefreshJob: Job? = null
    private var userId: String? = null
    private var deviceId: String? = null
    private var accountGeneration = 0L
    /**
     * One session id per client instance.
     */
    private val sessionId = generateEntityId()
    private val context = SlardarContextCollector.collect(config)
    private val crashContext = MutableStateFlow(
        StabilityCrashContext(
            sessionId = sessionId,
            accountGeneration = accountGeneration
        )
    )
    private val droppedCommands = MutableStateFlow(0L)
    private val loadStateReady = CompletableDeferred<Unit>()
    /**
     * Global crash capture exists only on "ios" and "android". Other platforms get null.
     */
    private val crashCapture = config.platform
        .takeIf { it == "ios" || it == "android" }
        ?.let(::GlobalExceptionCaptureHandle)
    private var flushJob: Job? = null
    private var flushScheduledAtMillis: Long? = null
    private var sdkInitReported = false

    private fun actionCandidatePayload(actions: List<StabilityActionSnapshot>): String {
        // An empty list gives an empty string, not "[]".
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

    private fun common(
        timestamp: Long,
        sampleRate: Double,
        crashRecord: StabilityCrashRecord? = null,
        eventContext: EventContextSnapshot? = null,
        actionId: String? = null,
        operationId: String? = null
    ): JsonObject = buildJsonObject {
        val osName = slardarOsName(config.platform)
        // A crash record swaps in its own context map, which has no "os_version" or "device_model"
        // keys, so both come out empty for crash events.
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
        // Precedence is crash record, then event context, then live fields. An event context
        // without identity yields a null user, sent as the anonymous id, not the current user.
        val snapshotUserId = if (crashRecord != null) crashRecord.userId else if (eventContext != null) eventContext.identity?.userId else userId
        val snapshotDeviceId = if (crashRecord != null) crashRecord.deviceId else if (eventContext != null) eventContext.identity?.deviceId else deviceId
        // Unlike user and device ids, a null generation here falls through to the live value.
        val snapshotGeneration = crashRecord?.accountGeneration ?: eventContext?.identity?.accountGeneration ?: accountGeneration
        // Crash records keep the session id they were written with, so a crash sent later stays
        // tied to its own session.
        val sessionId = crashRecord?.sessionId ?: this@SlardarKmpClient.sessionId
        put("bid", config.bid)
        put("user_id", snapshotUserId ?: ANONYMOUS_USER_ID)
        put("device_id", snapshotDeviceId.orEmpty())
        put("account_generation", snapshotGeneration)
        put("session_id", sessionId)
        // Blank ids are omitted. Limits of 128 and 256 match actionCandidatePayload.
        actionId?.takeIf { it.isNotBlank() }?.let { put("action_id", it.take(128)) }
        operationId?.takeIf { it.isNotBlank() }?.let { put("operation_id", it.take(256)) }
        // A crash record uses its source version, or its app version when that is blank. With no
        // record, or a null source version, the configured release is used.
        put("release", crashRecord?.sourceVersion?.ifBlank { crashRecord.appVersion }
            ?: config.release)
        put("env", config.environment)
        // With a snapshot but no route, the url is empty rather than the live url.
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
        // device_type repeats the device model.
        put("device_type", deviceModel)
        put("browser_brand", KMP_CLIENT_NAME)
        put("browser_version", config.sdkVersion)
        put("ua", kmpUserAgent(osName, osVersion, deviceModel))
        put("sdk_offset", 0)
        put("stability_command_dropped", droppedCommands.value)
        // Whole rates go out as integers so 1.0 is sent as 1, while 0.25 stays a double. NaN fails
        // the equality check and is written as a double.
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
        // Event names are cut to 128 chars.
        put("name", envelope.eventName.take(128))
        put("type", "event")
        // Metrics are left out when empty, but categories are always written, possibly as an empty
        // object.
        if (metrics.isNotEmpty()) {
            put("metrics", numberObject(metrics))
        }
        put("categories", stringObject(categories))
    }

    companion object {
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

        /**
         * 24 * 60 * 60 * 1000 = 86_400_000 ms, one day.
         */
        private const val SETTINGS_REFRESH_MILLIS = 24L * 60L * 60L * 1_000L

        private const val DIAGNOSTICS_SCHEMA_VERSION = "4"

        /**
         * Digit order gives each char its value as an index, uppercase.
         */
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
         * Needs at least one dot, so "17.4" and "14.0.1" match, while a bare "14" does not.
         */
        private val OS_VERSION = Regex("\\d+(?:\\.\\d+)+")

        private val STATE_EVENT_NAMES = setOf("stability_state_transition", "stability_state_issue")

        /**
         * Unknown keys in decoded JSON are ignored rather than failing the parse.
         */
        private val json = Json { ignoreUnknownKeys = true }

        /**
         * A request counts as internal by its scene tag or by the collect or settings path, so
         * untagged requests to those endpoints are still recognised.
         */
        fun isSlardarRequest(request: CozeHttpRequest): Boolean =
            request.context.scene == INTERNAL_SCENE || isSlardarUrl(request.url)

        private fun isSlardarUrl(url: String): Boolean =
            url.contains("/monitor_browser/collect/") || url.contains("/monitor_web/settings/")
    }
}
