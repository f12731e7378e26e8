package com.elroren.runtime.stability

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet

class SlardarKmpClient : CozeStability {
    internal var flushJob: Job? = null
    private var settingsRefreshJob: Job? = null
    private var stateSnapshotBytes: Int = 0
    private val config: SlardarKmpConfig
    private val currentTimeMillis: () -> Long
    private val serialWorkerDispatcher: CoroutineDispatcher
    private val clientJob: CompletableJob
    private val commands: MutableStateFlow<List<StabilityCommand>>
    private val commandSignal: Channel<Unit>
    private val submittedIdentity: MutableStateFlow<StabilityIdentitySnapshot>
    private val submittedPage: MutableStateFlow<StabilityPageSnapshot?>
    private val submittedActions: MutableStateFlow<List<StabilityActionSnapshot>>
    private val latestStateSnapshots: LinkedHashMap<String, StabilityStateSnapshot>
    private val crashContext: MutableStateFlow<StabilityCrashContext>
    private val droppedCommands: MutableStateFlow<Long>
    private val crashCapture: GlobalExceptionCaptureHandle?

    companion object {
        private val STATE_EVENT_NAMES = setOf("stability_state_transition", "stability_state_issue")
    }

    override fun mergeContext(values: Map<String, String>) {
        // Only a non-blank source_version reaches the crash context, cut to 256 characters.
        values["source_version"]?.takeIf(String::isNotBlank)?.let { source ->
            crashContext.value = crashContext.value.copy(sourceVersion = source.take(256))
        }
        // toMap copies the map, so later changes by the caller do not alter the queued command.
        submit(StabilityCommand.MergeContext(values.toMap()))
    }

    override fun updateActiveAction(
        actionId: String,
        snapshot: StabilityActionSnapshot?
    ) {
        // Re-reporting an action moves it to the end, and only the newest 32 are kept. A null
        // snapshot just removes it.
        val actions = submittedActions.updateAndGet { previous ->
            val remaining = previous.filterNot { it.actionId == actionId }
            if (snapshot == null) remaining else (remaining + snapshot).takeLast(32)
        }
        // The crash context names an action only when exactly one is active. Zero or several
        // active actions clear both ids.
        val currentAction = actions.singleOrNull()
        crashContext.value = crashContext.value.copy(
            actionId = currentAction?.actionId,
            operationId = currentAction?.operationId
        )
    }

    override fun reportEvent(event: StabilityCustomEvent) {
        submit(StabilityCommand.ReportEvent(toEnvelope(event)))
    }

    override fun reportLog(log: StabilityLog) {
        submit(
            StabilityCommand.ReportLog(
                log = log,
                eventTimeMillis = currentTimeMillis(),
                context = EventContextSnapshot(submittedIdentity.value, submittedPage.value, submittedActions.value.singleOrNull())
            )
        )
    }

    override fun reportError(error: StabilityError) {
        val eventId = newStabilityId()
        val action = error.action
        // The last 8 active actions are attached only when the error names no action.
        val activeActions = if (action == null) submittedActions.value.takeLast(8) else emptyList()
        // Missing or blank ids fall back to the event id, so every error carries an action and an
        // operation id.
        val actionId = action?.actionId?.takeIf(String::isNotBlank) ?: eventId
        val operationId = action?.operationId?.takeIf(String::isNotBlank) ?: eventId
        submit(
            StabilityCommand.ReportError(
                error = error,
                eventTimeMillis = currentTimeMillis(),
                eventId = eventId,
                context = EventContextSnapshot(submittedIdentity.value, submittedPage.value, action),
                actionId = actionId,
                operationId = operationId,
                actionSource = if (action == null) "generated_error" else "active_action",
                operationSource = if (action?.operationId.isNullOrBlank()) "generated_error" else "active_action",
                activeActions = activeActions
            )
        )
    }

    override fun reportHttp(event: StabilityHttpEvent) {
        if (isSlardarUrl(event.url)) return
        submit(StabilityCommand.ReportHttp(event))
    }

    private fun recordStateSnapshot(envelope: StabilityEventEnvelope) {
        if (envelope.eventName !in STATE_EVENT_NAMES) return
        val machineId = envelope.categories["machine_id"]?.takeIf(String::isNotBlank) ?: return
        val data = LinkedHashMap<String, String>()
        data["machine_id"] = machineId
        data["captured_at_ms"] = envelope.eventTimeMillis.toString()
        data["event_name"] = envelope.eventName
        // Later writes win: categories can overwrite the fields above, metrics overwrite
        // categories, and the action ids overwrite both.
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
        // Removing first moves a replaced key to the end of insertion order and keeps
        // stateSnapshotBytes equal to the sum over stored entries.
        latestStateSnapshots.remove(snapshotKey)?.let { stateSnapshotBytes -= it.encodedBytes }
        val snapshot = StabilityStateSnapshot(snapshotKey, sanitizeBreadcrumbData(data, 32))
        latestStateSnapshots[snapshotKey] = snapshot
        stateSnapshotBytes += snapshot.encodedBytes
        // Evict the oldest snapshots until both count and byte limits hold.
        while (latestStateSnapshots.size > config.maxStateSnapshots || stateSnapshotBytes > config.maxStateSnapshotBytes) {
            // keys.first() is the least recently written snapshot. A single oversized snapshot is
            // evicted right after insertion.
            latestStateSnapshots.remove(latestStateSnapshots.keys.first())?.let { stateSnapshotBytes -= it.encodedBytes }
        }
        crashContext.value = crashContext.value.copy(stabilityState = stateSnapshotPayload())
    }

    override fun reportPerformance(event: StabilityPerformanceEvent) {
        submit(
            StabilityCommand.ReportPerformance(
                event = event,
                eventTimeMillis = currentTimeMillis(),
                context = EventContextSnapshot(submittedIdentity.value, submittedPage.value, null)
            )
        )
    }

    override fun reportPageView(route: String) {
        // The query and fragment are stripped for the stored route and viewId. The queued command
        // keeps the raw route, cut to 2048 characters.
        val cleanRoute = route.substringBefore('?').substringBefore('#').take(512)
        val now = currentTimeMillis()
        val page = StabilityPageSnapshot(
            viewId = "${cleanRoute}_$now",
            route = cleanRoute,
            active = true
        )
        submittedPage.value = page
        crashContext.value = crashContext.value.copy(route = page.route, viewId = page.viewId)
        submit(StabilityCommand.PageView(route.take(2048), page, now))
    }

    override fun currentIdentitySnapshot(): StabilityIdentitySnapshot = submittedIdentity.value

    override fun currentPageSnapshot(): StabilityPageSnapshot? = submittedPage.value

    override suspend fun flush() {
        withContext(serialWorkerDispatcher) {
            // Commands are drained first so the send includes everything submitted before this
            // call.
            drainCommands()
            flushJob?.cancel()
            sendPending(trigger = "flush")
        }
    }

    override fun close() {
        crashCapture?.uninstall()
        flushJob?.cancel()
        settingsRefreshJob?.cancel()
        commandSignal.close()
        clientJob.cancel()
    }

    private fun submit(command: StabilityCommand) {
        var current: List<StabilityCommand>
        var next: List<StabilityCommand>
        // This retries until compareAndSet wins, so concurrent submitters never overwrite each
        // other's commands. The limits are rechecked against each fresh snapshot.
        do {
            current = commands.value
            // Part of the queue is reserved for critical commands.
            val nonCriticalLimit = (config.maxCommandQueueSize - config.reservedCriticalCommands).coerceAtLeast(0)
            val nonCriticalCount = current.count { !it.critical }
            val candidate: List<StabilityCommand>? = when {
                // Critical commands may use the reserved slots. With a max of 100 and 10 reserved,
                // at most 90 non-critical commands get in, while a critical one still appends
                // below 100.
                current.size < config.maxCommandQueueSize && (command.critical || nonCriticalCount < nonCriticalLimit) ->
                    current + command
                // A full queue or a used-up non-critical share evicts the oldest non-critical
                // entry. If only critical commands are queued, the new one is dropped.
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
        // An eviction leaves the size unchanged, so it also counts as a dropped command. Only a
        // plain append does not.
        if (next.size <= current.size) {
            incrementDroppedCommands()
        }
        // The signal is sent only after the command is in the queue. After close, trySend fails
        // without throwing.
        commandSignal.trySend(Unit)
    }

    private fun incrementDroppedCommands() {
        droppedCommands.update { value -> value + 1 }
    }
}
