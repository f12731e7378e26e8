package com.elroren.runtime.stability

import kotlin.js.JsName
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

class SlardarKmpClient(
    private val config: SlardarKmpConfig,
    private val crashContext: MutableStateFlow<StabilityCrashContext>,
) : CozeStability {
    /**
     * Unbounded so that trySend from reportError and commitAction never fails for lack of
     * capacity.
     */
    private val commands = Channel<StabilityCommand>(Channel.UNLIMITED)
    private val breadcrumbs = ArrayDeque<StabilityBreadcrumb>()
    private var breadcrumbBytes = 0
    private val sessionId = newStabilityId()
    private var sdkInitReported = false

    override val isSystemCompleted: Boolean get() = false
    override val isInitialized: Boolean get() = !disposed.value
    override fun setLogLevel(level: SlardarKmpLogLevel) {
        logLevel = level
        helper.logLevel = level
        processEnvelope.logLevel = level
        api?.setSlardarLogLevel(level.value)
    }
    @JsName("enqueue")
    internal suspend fun enqueue(
        type: String,
        criticalPayload: Boolean,
        timestampMillis: Long,
        issueEventId: String?,
        samplingMode: StabilitySamplingMode? = null,
        forcedSamplingPending: Boolean = false,
        contextSnapshot: EventContextSnapshot?,
        explicitActionId: String? = null,
        explicitOperationId: String? = null,
        processPayload: JsonObjectBuilder.() -> Unit,
    ) {
        logDebug("enqueue type=$type criticalPayload=$criticalPayload")
        processEnvelope.enqueueEnvelope(
            type = type,
            criticalPayload = criticalPayload,
            timestampMillis = timestampMillis,
            issueEventId = issueEventId,
            samplingMode = samplingMode,
            forcedSamplingPending = forcedSamplingPending,
            contextSnapshot = contextSnapshot,
            explicitActionId = explicitActionId,
            explicitOperationId = explicitOperationId,
            processPayload = processPayload,
        )
    }

    override fun reportError(error: StabilityError, context: StabilityContext) {
        // Errors reported before initialization or after disposal are dropped without notice.
        if (!initialized || disposed.value) return
        // getValue throws NoSuchElementException if an issue type has no entry in
        // STABILITY_ISSUE_INTERNAL_TYPES, so every StabilityIssueType needs a mapping there. The
        // context snapshot is taken here, on the caller, before the command is queued.
        val snapshot = sessionCoordinator.signal(
            eventType = STABILITY_ISSUE_INTERNAL_TYPES.getValue(error.issueType),
            identity = context.identity,
            page = context.page,
        )
        commands.trySend(
            StabilityCommand.ReportError(
                error = error,
                timestampMillis = context.timestampMillis,
                actionId = snapshot.identitySnapshot.actionIdentity.actionId,
                operationId = snapshot.identitySnapshot.requestIdentity.operationId,
                context = snapshot,
            ),
        )
    }

    override fun commitAction(action: StabilityAction, identity: StabilityIdentitySnapshot?) {
        if (!initialized || disposed.value) return
        sessionCoordinator.completeAction(action.actionId)
        commands.trySend(
            StabilityCommand.ReportEvent(
                envelope = StabilityEventEnvelope(
                    eventId = newStabilityId(),
                    eventType = STABILITY_EVENT_ACTION,
                    eventVersion = 1,
                    eventTimeMillis = action.endTimeMillis.coerceAtLeast(action.startTimeMillis),
                    stream = StabilityStream.PRODUCT,
                    issueEventId = null,
                    samplingMode = StabilitySamplingMode.PROBABILISTIC,
                    context = EventContextSnapshot(
                        identitySnapshot = identity ?: StabilityIdentitySnapshot(actionIdentity = action),
                    ),
                    metrics = mapOf("duration_ms" to action.durationMillis),
                    categories = mapOf(
                        "status" to action.status.name,
                        "error_name" to action.errorName,
                        "error_code" to action.errorCode,
                        "retry_count" to action.retryCount.toString(),
                        "cache_policy" to action.cachePolicy,
                        "cache_hit" to action.cacheHit.toString(),
                        "restore_success" to (action.restoreSuccess == true).toString(),
                    ).filterValues(String::isNotBlank),
                ),
            ),
        )
    }

    /**
     * Suspends until the queued Flush command's deferred is completed.
     */
    override suspend fun flush() {
        if (!initialized || disposed.value) return
        val result = CompletableDeferred<Unit>()
        commands.send(StabilityCommand.Flush(result))
        result.await()
    }

    override fun doctor(): StabilityDoctorReport {
        // Throws before initialization, but after destroy it still reports, with status DISABLED.
        if (!initialized) throw StabilityException(StabilityErrorCodes.NOT_INITIALIZED, "SlardarKmp not initialized")
        return StabilityDoctorReport(
            status = if (disposed.value) StabilityDoctorStatus.DISABLED else StabilityDoctorStatus.HEALTHY,
            initialized = initialized,
            disabled = disposed.value,
            lastError = disposalError,
            platform = config.platform,
            sdkVersion = CozeBuildConfig.VERSION,
            sessionId = sessionId,
        )
    }

    override suspend fun destroy() = disable(null)

    private suspend fun disable(error: Throwable?) {
        // Only the first caller records the error and later rethrows it; every caller still sends
        // Dispose and waits for the job.
        val first = disposed.compareAndSet(expectedValue = false, newValue = true)
        if (first) disposalError = error
        commands.send(StabilityCommand.Dispose)
        // A clean destroy joins so commands already queued can drain, while a failure cancels the
        // job instead.
        if (error == null) job?.join() else job?.cancelAndJoin()
        if (first) disposalError?.let { throw it }
    }

    private suspend fun process(command: StabilityCommand) {
        // Once disposed, Flush is the only command still handled, so a waiting flush can be
        // answered.
        if (disposed.value && command !is StabilityCommand.Flush) return
        val payload = buildJsonObject {
            when (command) {
                is StabilityCommand.ReportError -> processStabilityIssue(command)

                is StabilityCommand.ReportHttp -> processHttp(command.event)

                is StabilityCommand.ReportEvent -> {
                    processEnvelope(command.envelope)
                }
                is StabilityCommand.Breadcrumb -> addBreadcrumb(command.breadcrumb)
                is StabilityCommand.SetPageContext -> updateContext {
                    copy(
                        route = command.page.routeName,
                        routeHash = command.page.routeHash,
                        pageKey = command.page.pageKey,
                        module = command.page.module,
                        scene = command.page.scene,
                    )
                }

                is StabilityCommand.SetApmContext -> processApmContext(command.apm)
                is StabilityCommand.Flush -> Unit
                StabilityCommand.Dispose -> Unit
            }
        }
        when (command) {
            is StabilityCommand.ReportError -> processStabilityIssue(command)

            is StabilityCommand.ReportHttp -> processHttp(command.event)

            is StabilityCommand.ReportEvent -> {
                processEnvelope(command.envelope)
            }
            is StabilityCommand.Breadcrumb -> addBreadcrumb(
                breadcrumb = command.breadcrumb,
            )
            is StabilityCommand.SetPageContext -> {
                val page = command.page
                updateContext(
                    block = {
                        copy(
                            route = page.routeName,
                            routeHash = page.routeHash,
                            pageKey = page.pageKey,
                            module = page.module,
                            scene = page.scene,
                        )
                    },
                )
            }
            is StabilityCommand.SetApmContext -> processApmContext(
                apm = command.apm,
            )
            is StabilityCommand.Flush -> Unit
            StabilityCommand.Dispose -> Unit
        }
        when {
            // Nothing is tracked before initialization or after disposal, even though the command
            // was handled above.
            !initialized || disposed.value -> return
            payload != null -> {
                // The SDK init event is sent just before the first tracked payload, using the page
                // kept from SetPageContext. The field is cleared first because
                // reportSdkInitIfNeeded calls process again.
                sdkInitPage?.let { page ->
                    sdkInitPage = null
                    reportSdkInitIfNeeded(page)
                }
                helper.track(payload)
                helper.flush(force = false)
                val currentOperationQueueBytes = operationQueueBytes()
                // A second non-forced flush runs when the process queue and operation queue
                // together exceed maxBufferedBytes.
                if (processQueueBytes + currentOperationQueueBytes > config.maxBufferedBytes) helper.flush(force = false)
            }
            // A page is kept only while the SDK init event is still unreported.
            command is StabilityCommand.SetPageContext -> sdkInitPage = command.page.takeIf { !sdkInitReported }
            command is StabilityCommand.Flush -> Unit
        }
    }

    private fun customPayload(envelope: StabilityEventEnvelope): JsonObject {
        // Caps caller categories at 64 entries, keys at 64 chars and values at maxCategoryLength.
        // The fixed keys written next replace any caller entry with the same name.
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
        // event_time_ms always replaces any caller metric with that name.
        metrics["event_time_ms"] = envelope.eventTimeMillis
        val payload = customPayload(envelope = envelope, categories = categories, metrics = metrics)
        // The limit is measured in UTF-8 bytes of the serialized JSON, not in characters.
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
        // Only reserved categories plus "truncated" survive, and only metrics named in
        // RETAINED_TRUNCATED_METRICS. The reduced payload is returned without a second size check.
        return categories.filterKeys { it in reservedCategories }
            .plus("truncated" to "true")
            .let { truncatedCategories ->
                metrics.filterKeys { it in RETAINED_TRUNCATED_METRICS }
                    .let { truncatedMetrics ->
                        customPayload(envelope = envelope, categories = truncatedCategories, metrics = truncatedMetrics)
                    }
            }
    }

    private fun customPayload(
        envelope: StabilityEventEnvelope,
        categories: Map<String, String>,
        metrics: Map<String, Number>,
    ): JsonObject = buildJsonObject {
        put("envelope_version", 1)
        put("identity_ready", true)
        put("session_id", sessionId)
        put("event_id", envelope.eventId)
        put("event_version", envelope.eventVersion)
        put("stream", envelope.stream.name.lowercase())
        put("sampling_mode", envelope.samplingMode.name.lowercase())
        put("forced_sample", envelope.samplingMode == StabilitySamplingMode.FORCED)
        envelope.issueEventId?.let { put("issue_event_id", it) }
        put("runtime", "kmp")
        put("sdk_version", CozeBuildConfig.VERSION)
        put("diagnostics_schema_version", "4")
        put("host_app", config.host.wireName)
        put("coze_app_id", config.appId)
        envelope.context.page?.let { page ->
            put("page_instance_id", page.pageInstanceId)
            put("page_generation", page.pageGeneration)
            put("route_name", page.routeName)
            put("route_hash", page.routeHash)
            put("page_key", page.pageKey)
            put("page_module", page.module)
            put("page_scene", page.scene)
            // When the action also has originPageInstanceId, the later put below replaces this
            // value.
            put("origin_page_instance_id", page.originPageInstanceId)
        }
        envelope.context.action?.let { action ->
            put("action_id", action.actionId)
            put("trace_id", action.traceId)
            put("action_type", action.actionType)
            put("action_module", action.module)
            put("action_scene", action.scene)
            action.workspaceId?.let { put("workspace_id", it) }
            action.conversationId?.let { put("conversation_id", it) }
            action.agentId?.let { put("agent_id", it) }
            action.messageId?.let { put("message_id", it) }
            action.operationId?.let { put("operation_id", it) }
            action.originPageInstanceId?.let { put("origin_page_instance_id", it) }
            action.originRouteHash?.let { put("origin_route_hash", it) }
            action.originViewId?.let { put("origin_view_id", it) }
            put("origin_account_generation", action.originAccountGeneration)
        }
        envelope.context.workspace?.let { workspace ->
            workspace.instanceId?.let { put("workspace_instance_id", it) }
            workspace.stableKey?.let { put("workspace_stable_key", it) }
        }
        envelope.context.source?.let { put("source_id", it) }
        envelope.context.resource?.let { put("resource_id", it) }
        putJsonObject("categories") { categories.forEach { (key, value) -> put(key, value) } }
        putJsonObject("metrics") { metrics.forEach { (key, value) -> put(key, value) } }
    }

    private fun putErrorPayload(
        array: JsonArray,
        map: LinkedHashMap<String, String>,
        e: StabilityCommand.ReportError,
        location: StabilityStackLocation?,
        map1: LinkedHashMap<String, String>,
        target: JsonObjectBuilder,
    ) {
        target.putJsonObject("error") {
            put("name", e.error.name.take(128))
            // A null message after redaction is sent as an empty string.
            put("message", SlardarRedactor.text(e.error.message) ?: "")
            // Stacks are redacted and capped at 16,384.
            e.error.stack?.let { put("stack", SlardarRedactor.text(it, 16_384) ?: "") }
            location?.let {
                put("filename", it.filename)
                put("lineno", it.lineNumber)
                it.columnNumber?.let { column -> put("colno", column) }
            }
        }
        target.put("breadcrumbs", array)
        // Extra is capped at 8,192 bytes, and source data at 1,024 bytes, and source data is sent
        // only when non-empty.
        target.put("extra", map.stringObject(byteLimit = 8_192))
        target.putJsonObject("source") {
            val type = e.error.source.type
            // A blank source type is reported as "manual", matching issue_source in
            // stabilityIssueCategories.
            put("type", type
                .ifBlank { "manual" }
                .take(128))
            if (map1.isNotEmpty()) put("data", map1.stringObject(byteLimit = 1_024))
        }
    }

    private fun putStabilityIssuePayload(
        payload: JsonObject,
        builder: JsonObjectBuilder,
    ) {
        builder.applyCustomEvent(
            payload = payload,
            shortcut = true,
        )
    }

    private suspend fun processStabilityIssue(command: StabilityCommand.ReportError) {
        // Stability issues always use the diagnostic stream with forced sampling, and are enqueued
        // as critical.
        val payload = customPayload(
            StabilityEventEnvelope(
                eventId = newStabilityId(),
                eventType = "stability_issue",
                eventVersion = 1,
                eventTimeMillis = command.timestampMillis,
                stream = StabilityStream.DIAGNOSTIC,
                issueEventId = command.eventId,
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
            criticalPayload = true,
            timestampMillis = command.timestampMillis,
            issueEventId = command.eventId,
            samplingMode = StabilitySamplingMode.FORCED,
            forcedSamplingPending = true,
            contextSnapshot = command.context,
            explicitActionId = command.actionId,
            explicitOperationId = command.operationId,
            processPayload = { putStabilityIssuePayload(payload, this) },
        )
    }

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
        put("is_fatal", issueType.isFatal.toString())
        put("recovery_state", errorCategories.stabilityRecoveryState())
        // Only non-blank values of the known dimension keys are copied from the error categories.
        STABILITY_ISSUE_DIMENSIONS.forEach { key ->
            errorCategories[key]?.takeIf(String::isNotBlank)?.let { put(key, it) }
        }
    }

    private fun addBreadcrumb(breadcrumb: StabilityBreadcrumb) {
        // Fields are trimmed and redacted before their size is counted, so the byte budget
        // reflects what is stored.
        val safe = breadcrumb.copy(
            type = breadcrumb.type.take(32),
            category = breadcrumb.category.take(64),
            message = SlardarRedactor.text(breadcrumb.message, 512) ?: "",
            data = sanitizeBreadcrumbData(breadcrumb.data, 16),
        )
        breadcrumbs.addLast(element = safe)
        breadcrumbBytes += safe.encodedBytes
        // Evicts oldest entries until both the count and the byte limit hold. An entry larger than
        // maxBreadcrumbBytes evicts everything, itself included.
        while (breadcrumbs.size > config.maxBreadcrumbs || breadcrumbBytes > config.maxBreadcrumbBytes) {
            breadcrumbBytes -= breadcrumbs.removeFirst().encodedBytes
        }
        // The crash context is refreshed on every breadcrumb so a crash report carries the latest
        // trail.
        crashContext.value = crashContext.value.copy(breadcrumbs = breadcrumbPayload().toString())
    }

    private fun sanitizeBreadcrumbData(values: Map<String, String>, maxFields: Int): Map<String, String> = SlardarRedactor.values(values)
        .entries
        .take(maxFields)
        .associate { (key, value) -> key.take(64) to value.take(512) }

    // Drops the oldest breadcrumbs until the encoded array fits the byte limit.
    private fun breadcrumbPayload(): JsonArray {
        var orderedBreadcrumbs = breadcrumbs.map(StabilityBreadcrumb::toJson)
        while (orderedBreadcrumbs.isNotEmpty()) {
            val result = JsonArray(orderedBreadcrumbs)
            if (result.toString().encodeToByteArray().size <= config.maxBreadcrumbBytes) return result
            orderedBreadcrumbs = orderedBreadcrumbs.drop(1)
        }
        return JsonArray(emptyList())
    }

    private fun JsonArray.countCategoryPrefix(prefix: String): Int = count {
        it.jsonObject["category"]?.jsonPrimitive?.content?.startsWith(prefix) == true
    }

    private suspend fun reportSdkInitIfNeeded(page: StabilityPageSnapshot) {
        // Runs at most once per client.
        if (sdkInitReported) return
        sdkInitReported = true
        // Processed directly instead of through the channel, so the init event is tracked before
        // the payload that triggered it.
        process(
            StabilityCommand.ReportEvent(
                envelope = StabilityCustomEvent(
                    eventName = "slardar_kmp_sdk_init",
                    stream = StabilityStream.DIAGNOSTIC,
                    issueEventId = "$sessionId:sdk_init",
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
        // Blank ids count as absent.
        val actionId = event.actionId?.takeIf(String::isNotBlank)
        val operationId = event.operationId?.takeIf(String::isNotBlank)
        // A failure with no status code, or with a status of 500 or higher, is critical. For
        // example, 503 is critical and 404 is not.
        val shortcut = event.outcome == StabilityHttpOutcome.FAILURE &&
            (event.statusCode == null || event.statusCode >= 500)
        enqueue(
            type = "http",
            criticalPayload = shortcut,
            timestampMillis = event.requestTimestampMillis,
            issueEventId = actionId ?: event.requestId ?: sessionId,
            contextSnapshot = EventContextSnapshot(event.identitySnapshot, event.pageSnapshot, null),
            explicitActionId = actionId,
            explicitOperationId = operationId,
            processPayload = { putHttpPayload(event, actionId, operationId, this) },
        )
        // Every HTTP event also leaves a breadcrumb carrying the same normalized ids.
        addBreadcrumb(event.toBreadcrumb(actionId, operationId))
    }
}
