package com.elroren.runtime.stability

import com.elroren.runtime.kv.CozeKeyValueStore
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeRequestContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

internal class SlardarKmpClient(
    private val store: CozeKeyValueStore,
    private val network: CozeNetworkService,
    private val isConsentGranted: () -> Boolean,
) : CozeStability {
    /**
     * Guards context, sampling and the identity fields written in process.
     */
    private val mutex = Mutex()
    private val context = mutableMapOf<String, String>()
    private val crashContext = MutableStateFlow(StabilityCrashContext())
    private val submittedIdentity = MutableStateFlow(StabilityIdentitySnapshot())
    private var sampling: SlardarSamplingConfig = SlardarSamplingConfig()
    private var userId: String? = null
    private var deviceId: String? = null
    private var accountGeneration: Long = 0L

    companion object {
        /**
         * ignoreUnknownKeys lets extra fields in the settings response parse without failing.
         */
        private val json = Json { ignoreUnknownKeys = true }

        /**
         * Either check is enough: a request counts as a monitor request if its scene is
         * "slardar_internal" or its URL contains the collect or settings path.
         */
        fun isSlardarRequest(request: CozeHttpRequest): Boolean =
            request.context.scene == "slardar_internal" || isSlardarUrl(request.url)

        private fun isSlardarUrl(url: String): Boolean =
            url.contains("/monitor_browser/collect/") || url.contains("/monitor_web/settings/")
    }

    private suspend fun process(command: StabilityCommand) {
        when (command) {
            is StabilityCommand.Identify -> mutex.withLock {
                userId = command.snapshot.userId
                deviceId = command.snapshot.deviceId
                accountGeneration = command.snapshot.accountGeneration
            }

            is StabilityCommand.MergeContext -> {
                // Redaction runs before taking the lock, so the lock covers only the map update.
                // Incoming keys overwrite existing ones.
                val redacted = SlardarRedactor.values(command.values)
                mutex.withLock {
                    context.putAll(redacted)
                    // source_version is read from the redacted map, so the crash context gets the
                    // redacted value.
                    redacted["source_version"]?.let { sv ->
                        crashContext.value = crashContext.value.copy(sourceVersion = sv)
                    }
                }
            }

            is StabilityCommand.ReportEvent -> {
                // The custom payload is built once, before enqueue. The state snapshot and
                // breadcrumb are recorded only after enqueue returns.
                val customJson = customPayload(command.envelope)
                enqueue(
                    kind = "custom",
                    critical = command.critical,
                    eventTimeMillis = command.envelope.eventTimeMillis,
                    samplingKey = command.envelope.samplingKey,
                    samplingMode = command.envelope.samplingMode,
                    persistCritical = command.envelope.deliveryCritical,
                    breadcrumbContext = command.envelope.context,
                    payload = {
                        customJson.forEach { (k, v) -> put(k, v) }
                    },
                )
                recordStateSnapshot(command.envelope)
                addBreadcrumb(command.envelope.toBreadcrumb())
            }

            is StabilityCommand.ReportLog -> enqueue(
                kind = "custom",
                payload = {
                    put("type", "log")
                    put("level", command.log.level.name.lowercase())
                    put("message", SlardarRedactor.redact(command.log.message))
                    put("source", command.log.source)
                    put(
                        "attributes",
                        buildJsonObject {
                            SlardarRedactor.json(command.log.attributes).forEach { (k, v) -> put(k, v) }
                        },
                    )
                },
                critical = false,
                eventTimeMillis = command.timestampMillis,
                samplingKey = command.log.samplingKey,
                samplingMode = command.log.samplingMode,
                breadcrumbContext = command.context,
            )

            is StabilityCommand.ReportError -> processError(command)

            is StabilityCommand.ReportHttp -> processHttp(command.event)

            is StabilityCommand.ReportPerformance -> {
                enqueue(
                    kind = "performance",
                    payload = {
                        put("type", "performance")
                        put("name", command.name)
                        put("durationMs", command.durationMillis)
                        put("attributes", buildJsonObject {
                            SlardarRedactor.json(command.attributes).forEach { (k, v) -> put(k, v) }
                        })
                    },
                    critical = false,
                    eventTimeMillis = command.timestampMillis,
                    persistCritical = true,
                    breadcrumbContext = command.context,
                    sessionId = newStabilityId(),
                )
                addBreadcrumb(command.toBreadcrumb())
            }

            is StabilityCommand.PageView -> {
                enqueue(
                    kind = "pageview",
                    onAccepted = {
                        log(CozeLogLevel.Info, "pageview accepted: ${command.page.pageName}")
                    },
                    payload = {
                        putJsonObject("page") {
                            put("id", command.page.pageId)
                            put("name", command.page.pageName)
                            put("entry_type", command.page.entryType.value)
                            put("render_status", command.page.renderStatus.value)
                            put("duration_ms", command.page.durationMillis)
                            // Milliseconds become fractional seconds, so 1500 ms gives 1.5.
                            put("begin_sec", command.page.beginTimeMillis / 1000.0)
                            put("end_sec", command.page.endTimeMillis / 1000.0)
                            // Optional page fields are omitted from the JSON when null, not
                            // written as null.
                            command.page.entryProductId?.let { put("entry_product_id", it) }
                            command.page.renderDuringMillis?.let { put("render_during_ms", it) }
                            command.page.previousPage?.let { prev ->
                                putJsonObject("previous_page") {
                                    prev.name?.let { put("name", it) }
                                    prev.id?.let { put("id", it) }
                                }
                            }
                        }
                        putJsonObject("page_context") {
                            command.extra.forEach { (k, v) -> put(k, v) }
                        }
                    },
                    critical = false,
                    eventTimeMillis = command.timestampMillis,
                )
                addBreadcrumb(command.toBreadcrumb())
                // SDK init reporting is tied to page views and runs after the page view is
                // enqueued.
                reportSdkInitIfNeeded(command.page)
            }
        }
    }

    /**
     * 拉取平台动态采样配置。未获同意时跳过。
     * 成功则在锁内替换 [sampling] 并持久化原始配置；任何错误（网络/解析/非 2xx）仅记录，保留当前生效配置。
     */
    suspend fun refreshSettings() {
        // Consent is checked on every call, so a revoked consent stops the next refresh.
        if (!isConsentGranted.invoke()) {
            log(CozeLogLevel.Info, "refreshSettings skipped: consent not granted")
            return
        }
        // The scene "slardar_internal" makes isSlardarRequest match this request.
        val response = runCatching {
            network.execute(
                CozeHttpRequest(
                    url = settingsUrl(),
                    method = CozeHttpMethod.GET,
                    context = CozeRequestContext(
                        "slardar_settings",
                        "slardar_internal",
                        reportStability = false,
                        retry = false,
                    ),
                ),
            )
        }.onFailure { f ->
            log(CozeLogLevel.Warn, "settings request failed: ${f.message}", f)
        }.getOrNull() ?: return
        // A non-2xx status returns early, leaving sampling and the stored settings untouched.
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
        // A null from parse means an unexpected shape. The previous sampling stays in effect.
        if (parsed == null) {
            log(CozeLogLevel.Warn, "settings parse returned null (unexpected shape); staying at previous sampling")
            return
        }
        // Sampling is swapped in memory before the raw body is persisted. If putString throws, the
        // new config is already in effect.
        mutex.withLock { sampling = parsed }
        // The original response text is stored as received, not the parsed config.
        store.putString(settingsKey(), body)
        // For example, rules {a=0.5, b=1.0} log as "rules=[a=0.5, b=1.0]".
        val rulesText = parsed.rules.entries.joinToString(", ") { e -> "${e.key}=${e.value}" }
        log(CozeLogLevel.Info, "settings applied: baseRate=${parsed.rate} rules=[$rulesText]")
    }

    override fun identify(snapshot: StabilityIdentitySnapshot) {
        // Blank IDs become null, so "  " and "" are treated the same as no ID at all.
        val normalized = snapshot.copy(
            userId = snapshot.userId?.takeIf { it.isNotBlank() },
            deviceId = snapshot.deviceId?.takeIf { it.isNotBlank() },
        )
        // The snapshot and crash context are updated right away, before the queued Identify
        // command runs. The mutex-guarded fields catch up only when process handles that command.
        submittedIdentity.value = normalized
        crashContext.value = crashContext.value.copy(
            userId = normalized.userId,
            deviceId = normalized.deviceId,
            accountGeneration = normalized.accountGeneration,
        )
        submit(StabilityCommand.Identify(normalized))
    }

}
