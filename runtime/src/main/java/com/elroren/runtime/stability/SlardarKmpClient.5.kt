package com.elroren.runtime.stability

import com.elroren.runtime.kv.CozeKeyValueStore
import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService
import kotlin.random.Random
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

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
     * Parented to the caller's Job, so cancelling the outer scope stops this client; being a
     * supervisor, one failed child does not cancel its siblings.
     */
    private val clientJob = SupervisorJob(scope.coroutineContext[Job])
    /**
     * The empty handler drops uncaught coroutine failures, so they never reach the platform's
     * unhandled-exception path.
     */
    private val clientScope = CoroutineScope(
        scope.coroutineContext +
            clientJob +
            serialWorkerDispatcher +
            CoroutineExceptionHandler { _, _ ->
            }
    )
    private val mutex = Mutex()
    private val pending = mutableListOf<QueuedEvent>()
    private val commands = MutableStateFlow<List<StabilityCommand>>(emptyList())
    /**
     * Conflated: several signals sent before the receiver wakes collapse into one.
     */
    private val commandSignal = Channel<Unit>(Channel.CONFLATED)
    private val submittedIdentity = MutableStateFlow(StabilityIdentitySnapshot())
    private val submittedPage = MutableStateFlow<StabilityPageSnapshot?>(null)
    private val submittedActions = MutableStateFlow<List<StabilityActionSnapshot>>(emptyList())
    private val recentEventFingerprints = ArrayDeque<String>()
    private val breadcrumbs = ArrayDeque<StabilityBreadcrumb>()
    private val latestStateSnapshots = linkedMapOf<String, StabilityStateSnapshot>()
    private var sampling = SlardarSamplingConfig.withRate(config.defaultSampleRate)
    private var pid = "_"
    private var viewId = "_${currentTimeMillis()}"
    private var currentUrl = ""
    private var networkType = ""
    /**
     * An empty or whitespace-only id is replaced with a random one.
     */
    private val sessionId = sessionId.ifBlank { randomSessionId() }
    private val context = mutableMapOf(
        "runtime" to "kmp",
        "platform" to config.platform,
        "app_version" to config.appVersion,
        "build_number" to config.buildNumber,
    )
    private val crashContext = MutableStateFlow(
        StabilityCrashContext(
            sessionId = this.sessionId,
            appVersion = config.appVersion,
            buildNumber = config.buildNumber,
        )
    )
    private val droppedCommands = MutableStateFlow(0L)

    private val loadStateReady = CompletableDeferred<Unit>()
    /**
     * Installed only when a journal is given. It reads crashContext at crash time, so the record
     * carries the latest context, and it writes from the crashing thread.
     */
    private val crashCapture: GlobalExceptionCaptureHandle? = crashJournal?.let { journal ->
        installPlatformUnhandledExceptionCapture { throwable, threadName ->
            journal.write(
                encode(
                    createCrashRecord(
                        throwable = throwable,
                        threadName = threadName,
                        timestampMillis = currentTimeMillis(),
                        context = crashContext.value,
                        platformStackCapture = platformUnhandledStackCapture,
                    ),
                ),
            )
        }
    }

    init {
        // Both run on the single-parallelism dispatcher, so they interleave only at suspension
        // points.
        clientScope.launch { loadStateAndSettings() }
        clientScope.launch { commandLoop() }
    }

    /**
     * Every start field is 0, so responseStart and responseEnd both equal the total, e.g.
     * durationMillis 120 gives 120.0. Missing values become "" or 0.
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
            // Header names are matched case-insensitively, and the first match wins.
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

    companion object {
        fun isSlardarRequest(request: CozeHttpRequest): Boolean = request.context.scene == "slardar_internal" || isSlardarUrl(request.url)

        private fun isSlardarUrl(url: String): Boolean =
            url.contains("/monitor_browser/collect/") || url.contains("/monitor_web/settings/")
    }
}

internal fun randomSessionId(): String {
    val bytes = Random.nextBytes(16)
    // The 0xFF mask maps a signed byte to 0..255, e.g. -1 gives "ff". padStart keeps 10 as "0a",
    // so 16 bytes always give 32 characters.
    return bytes.joinToString("") { (it.toInt() and 0xFF).toString(16).padStart(2, '0') }
}
