package com.elroren.runtime.stability

import com.elroren.runtime.logger.CozeLogLevel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.put

class SlardarKmpClient(
    private val config: SlardarKmpConfig,
    private val currentTimeMillis: () -> Long,
) : CozeStability {
    private var queuedBytes = 0

    private val pending = mutableListOf<QueuedEvent>()

    private val commands = MutableStateFlow<List<StabilityCommand>>(emptyList())

    private val commandSignal = Channel<Unit>(capacity = Channel.CONFLATED)

    private val latestStateSnapshots = linkedMapOf<String, StabilityStateSnapshot>()

    private var pid = ""

    private var viewId = ""

    private var currentUrl = ""

    private val loadStateReady = CompletableDeferred<Unit>()

    private val context = linkedMapOf<String, String>()

    /**
     * Nothing is drained until loadStateReady completes, so commands queued earlier wait and then
     * run in order.
     */
    private suspend fun commandLoop() {
        loadStateReady.await()
        // Drains once before listening, because commands queued before this point may have no
        // signal left to wake the loop.
        drainCommands()
        // The channel is conflated, so several sends collapse into one wake-up; each wake-up
        // drains the whole list.
        for (signal in commandSignal) {
            drainCommands()
        }
    }

    private suspend fun drainCommands() {
        while (true) {
            val command = takeCommand() ?: return
            // A failing command is logged and skipped, so one bad command never stops the loop or
            // the commands behind it.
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

    private fun trimQueue() {
        val oldestAllowed = currentTimeMillis() - config.maxEventAgeMillis
        // Events older than maxEventAgeMillis are dropped first, before any size limit is checked.
        val expired = pending.filter { it.timestampMillis < oldestAllowed }
        if (expired.isNotEmpty()) {
            expired.forEach { event ->
                performancePayload(event)?.let { payload ->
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
        // Runs while either the event count or the byte total is over its limit.
        while (pending.size > config.maxQueueEvents || queuedBytes > config.maxQueueBytes) {
            val sizeBefore = pending.size
            val bytesBefore = queuedBytes
            // The oldest non-critical event goes first; if every event is critical, index 0 is
            // dropped instead.
            val dropIndex = pending.indexOfFirst { !it.critical }.takeIf { it >= 0 }
            val removed = pending.removeAt(dropIndex ?: 0)
            performancePayload(removed)?.let { payload ->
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
        // Clamped so the byte total never goes below zero.
        queuedBytes = queuedBytes.coerceAtLeast(0)
    }

    private fun takeCommand(): StabilityCommand? {
        while (true) {
            val current = commands.value
            val command = current.firstOrNull() ?: return null
            // Lock-free pop from the head: if another writer changed the list since it was read,
            // the swap fails and the loop re-reads.
            if (commands.compareAndSet(current, current.drop(1))) return command
        }
    }

    private fun stateSnapshotPayload(): String {
        val snapshots = latestStateSnapshots.values
            .map { snapshot -> JsonObject(snapshot.values.mapValues { (_, value) -> JsonPrimitive(value) }) }
            .toMutableList()
        // Oldest snapshots (insertion order) are dropped until the JSON fits
        // maxStateSnapshotBytes, counted as UTF-8 bytes.
        while (snapshots.isNotEmpty()) {
            val encoded = JsonArray(snapshots).toString()
            if (encoded.encodeToByteArray().size <= config.maxStateSnapshotBytes) return encoded
            snapshots.removeAt(0)
        }
        // Empty when there are no snapshots, or when even one alone is too large.
        return ""
    }

    private fun JsonObjectBuilder.processPerformancePayload(command: StabilityCommand) {
        val body = command as StabilityCommand.ReportPerformance
        // Names are cut to 128 characters.
        put("name", body.event.name.take(128))
        put("value", body.event.value)
        put("type", "perf")
        if (body.event.categories.isNotEmpty()) {
            put("extra", stringObject(body.event.categories))
        }
    }

    private fun processPageView(command: StabilityCommand) {
        val body = command as StabilityCommand.PageView
        // Later events read this page state until the next page view.
        this.currentUrl = absolutePageUrl(body.route)
        this.pid = body.page.route
        this.viewId = body.page.viewId
    }

    private fun JsonObjectBuilder.processPageViewPayload(command: StabilityCommand) {
        val body = command as StabilityCommand.PageView
        put("pid", body.page.route)
        put("source", "user_set")
    }

    private suspend fun processError(command: StabilityCommand.ReportError) {
        // Breadcrumbs are read before this error's own breadcrumb is added, so the counts below
        // leave it out.
        val breadcrumbs = breadcrumbPayload()
        val stateSnapshots = stateSnapshotPayload()
        val actionCandidates = actionCandidatePayload(command.activeActionCandidates)
        val source = command.error.stack?.let { stackLocation(it) }
        val exception = linkedMapOf<String, String>().apply {
            putAll(command.error.categories)
            // Keys written after putAll replace any category with the same name.
            put("stability_issue_type", command.error.issueType.wireValue)
            put("error_event_id", command.eventId)
            put("event_view_id", command.context.page?.viewId.orEmpty())
            // Falls back to the "route" category only here, not in affectedResources.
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
        enqueue(
            type = "js_error",
            critical = command.error.critical,
            timestampMillis = command.timestampMillis,
            correlationId = command.actionId,
            samplingMode = if (command.error.critical) StabilitySamplingMode.FORCED else StabilitySamplingMode.CONFIGURED,
            context = command.context,
            actionId = command.actionId,
            operationId = command.operationId,
        ) {
            putSlardarReport(breadcrumbs, exception, command, source, affectedResources, this)
        }
        processStabilityIssue(command)
        // Added last, so this error shows up in the breadcrumbs of later reports.
        addBreadcrumb(command.toBreadcrumb())
    }
}
