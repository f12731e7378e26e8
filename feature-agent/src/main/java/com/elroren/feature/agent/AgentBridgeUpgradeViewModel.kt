/*
 * Tracks the bridge upgrade flow for each agent id and keeps the UI state in line with the server
 * states pushed in through updateAgent. Each agent gets an AgentEntry that holds a StateFlow plus
 * jobs for guide loading, the start request and polling. Only one polling job runs per entry, and
 * its mode records whether it waits on the guide or on a self upgrade. updateAgent, the panel
 * calls and startSelfUpgrade pick the panel and start or cancel polling. A polling outcome
 * completes the upgrade with a success notification, returns to a panel, or posts a timeout error.
 */
package com.elroren.feature.agent

import androidx.lifecycle.viewModelScope
import com.bytedance.kmp.klay.vm.KlayViewModel
import com.elroren.domain.device.AgentBridgeUpgradeState
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * maxPollAttempts, pollDelayMillis and waitForNextTick go unchanged into pollAgentBridgeUpgrade on
 * every polling run. Exceptions thrown by diagnosticReporter are swallowed by reportDiagnostic, so
 * a failing reporter cannot break request or polling handling.
 */
class AgentBridgeUpgradeViewModel(
    private val maxPollAttempts: Int = 20,
    private val pollDelayMillis: Long = 3_000,
    private val waitForNextTick: suspend (Long) -> Unit = ::defaultBridgeUpgradeDelay,
    private val diagnosticReporter: AgentBridgeUpgradeDiagnosticReporter = NoopAgentBridgeUpgradeDiagnosticReporter,
) : KlayViewModel() {
    /**
     * Entries are created lazily by entry() and are never removed here, so an agent's state and
     * jobs live as long as the view model.
     */
    private val entries = mutableMapOf<String, AgentEntry>()
    /**
     * One counter is shared by all agents, so notification ids are unique across the whole view
     * model and not just within one agent.
     */
    private var nextNotificationId = 0L

    /**
     * Calling this creates the entry if it is missing, so observing an agent before any
     * updateAgent call yields a default state that holds only its agentId.
     */
    fun state(agentId: String): StateFlow<AgentBridgeUpgradeUiState> {
        return entry(agentId).mutableState.asStateFlow()
    }

    /**
     * The branches run in priority order and each returns early: completion first, then an
     * in-flight start request, then guide polling that no longer matches, then self polling that
     * no longer matches, and last the start of server-driven self polling.
     */
    fun updateAgent(
        agentId: String,
        agentName: String,
        serverState: AgentBridgeUpgradeState?,
        operations: AgentBridgeUpgradeOperations,
    ) {
        val entry = entry(agentId)
        entry.mutableState.update {
            it.copy(agentName = agentName, serverState = serverState)
        }

        // Once nothing is being tracked, this re-arms completionNotified, so the next completion
        // this view model follows can announce success again.
        if (serverState?.isComplete != true &&
            entry.pollingJob?.isActive != true
        ) {
            entry.completionNotified = false
        }

        val state = serverState
        // Completion wins over every other branch, so any polling is torn down before the state is
        // settled.
        if (state != null && state.isComplete) {
            // Only announce completion for an upgrade that this view model was tracking.
            val startedHere = entry.pollingJob?.isActive == true ||
                entry.mutableState.value.optimisticUpgrading
            entry.pollingJob?.cancel()
            entry.pollingJob = null
            entry.pollingMode = null
            if (startedHere) {
                completeUpgrade(entry, state)
            } else {
                // The upgrade finished without being followed here, so the panel closes quietly
                // and no success notification is raised.
                entry.mutableState.update {
                    it.copy(panel = null, guideChecking = false, selfUpgradeStarting = false)
                }
            }
            return
        }

        // While a start request is still in flight and the server has not confirmed a self
        // upgrade, the optimistic flags are dropped. The request job itself keeps running. The
        // panel becomes Guide only if a panel was already open and the server reports
        // UpgradeGuide; otherwise it closes.
        if (entry.requestJob?.isActive == true &&
            state != AgentBridgeUpgradeState.UpgradeSelf &&
            state != AgentBridgeUpgradeState.Upgrading
        ) {
            val panel = if (entry.mutableState.value.panel != null && state == AgentBridgeUpgradeState.UpgradeGuide) {
                AgentBridgeUpgradePanel.Guide
            } else {
                null
            }
            entry.mutableState.update {
                it.copy(
                    optimisticUpgrading = false,
                    panel = panel,
                    selfUpgradeStarting = false,
                )
            }
            if (panel == AgentBridgeUpgradePanel.Guide) {
                loadGuide(agentId, operations)
            }
            return
        }

        // Guide polling is pointless once the server leaves UpgradeGuide. If the server reports
        // Upgrading or UpgradeSelf, the Self panel is shown even when no panel was open. Only
        // Upgrading goes on to start self polling.
        if (entry.pollingMode == AgentBridgeUpgradePanel.Guide &&
            state != AgentBridgeUpgradeState.UpgradeGuide
        ) {
            entry.pollingJob?.cancel()
            entry.pollingJob = null
            entry.pollingMode = null
            val panel = if (state == AgentBridgeUpgradeState.Upgrading ||
                state == AgentBridgeUpgradeState.UpgradeSelf
            ) {
                AgentBridgeUpgradePanel.Self
            } else {
                null
            }
            entry.mutableState.update {
                it.copy(panel = panel, guideChecking = false)
            }
            if (state == AgentBridgeUpgradeState.Upgrading) {
                startPolling(agentId, AgentBridgeUpgradePanel.Self, operations)
            }
            return
        }

        // Self polling stays alive while the server reports Upgrading, or reports UpgradeSelf with
        // the optimistic flag still set. The flag covers the gap after the request is accepted but
        // before the server reports Upgrading. In any other state, polling stops and a closed
        // panel stays closed.
        if (entry.pollingMode == AgentBridgeUpgradePanel.Self &&
            state != AgentBridgeUpgradeState.Upgrading &&
            !(
                state == AgentBridgeUpgradeState.UpgradeSelf &&
                    entry.mutableState.value.optimisticUpgrading
            )
        ) {
            entry.pollingJob?.cancel()
            entry.pollingJob = null
            entry.pollingMode = null
            entry.mutableState.update {
                it.copy(
                    optimisticUpgrading = false,
                    panel = when {
                        it.panel == null -> null
                        state == AgentBridgeUpgradeState.UpgradeGuide -> AgentBridgeUpgradePanel.Guide
                        state == AgentBridgeUpgradeState.UpgradeSelf -> AgentBridgeUpgradePanel.Self
                        else -> null
                    },
                    guideChecking = false,
                    selfUpgradeStarting = false,
                )
            }
            // This reads the state after the update above, so the guide loads only when the Guide
            // panel was actually chosen.
            if (state == AgentBridgeUpgradeState.UpgradeGuide &&
                entry.mutableState.value.panel == AgentBridgeUpgradePanel.Guide
            ) {
                loadGuide(agentId, operations)
            }
            return
        }

        // This starts self polling for an Upgrading state even without a prior startSelfUpgrade
        // call, but never on top of a pending request or an active poll.
        if (state == AgentBridgeUpgradeState.Upgrading &&
            entry.requestJob?.isActive != true &&
            entry.pollingJob?.isActive != true
        ) {
            startPolling(agentId, AgentBridgeUpgradePanel.Self, operations)
        }
    }

    fun openPanel(
        agentId: String,
        agentName: String,
        serverState: AgentBridgeUpgradeState,
        operations: AgentBridgeUpgradeOperations,
    ) {
        // updateAgent runs first, so the panel choice below sees the new server state and any
        // polling it started or stopped.
        updateAgent(agentId, agentName, serverState, operations)
        val entry = entry(agentId)
        val panel = when (entry.mutableState.value.effectiveState) {
            AgentBridgeUpgradeState.Upgrading,
            AgentBridgeUpgradeState.UpgradeSelf,
            -> AgentBridgeUpgradePanel.Self

            AgentBridgeUpgradeState.UpgradeGuide -> AgentBridgeUpgradePanel.Guide
            AgentBridgeUpgradeState.UpToDate,
            AgentBridgeUpgradeState.Upgraded,
            null,
            -> null
        }
        // A copied command is remembered only when the Guide panel reopens; any other panel choice
        // clears it.
        entry.mutableState.update {
            it.copy(
                panel = panel,
                commandCopied = panel == AgentBridgeUpgradePanel.Guide && it.commandCopied,
            )
        }
        if (panel == AgentBridgeUpgradePanel.Guide) {
            loadGuide(agentId, operations)
        }
    }

    /**
     * Only guide polling is cancelled. Self polling keeps running with the panel closed, so a
     * completion can still raise the success notification.
     */
    fun closePanel(agentId: String) {
        val entry = entry(agentId)
        if (entry.pollingMode == AgentBridgeUpgradePanel.Guide) {
            entry.pollingJob?.cancel()
            entry.pollingJob = null
            entry.pollingMode = null
        }
        entry.mutableState.update {
            it.copy(panel = null, commandCopied = false, guideChecking = false)
        }
    }

    fun markCommandCopied(agentId: String) {
        val entry = entry(agentId)
        if (!entry.mutableState.value.canCopyCommand) return
        entry.mutableState.update { it.copy(commandCopied = true) }
    }

    fun checkGuideUpgrade(agentId: String, operations: AgentBridgeUpgradeOperations) {
        val entry = entry(agentId)
        // The check needs canConfirmGuide and no running poll. guideChecking stays true until
        // polling completes, stops or times out.
        if (!entry.mutableState.value.canConfirmGuide) return
        if (entry.pollingJob?.isActive == true) return
        entry.mutableState.update { it.copy(guideChecking = true) }
        startPolling(agentId, AgentBridgeUpgradePanel.Guide, operations)
    }

    fun startSelfUpgrade(agentId: String, operations: AgentBridgeUpgradeOperations) {
        val entry = entry(agentId)
        // Starting again is a no-op while a request or a poll is active for this agent.
        if (entry.requestJob?.isActive == true || entry.pollingJob?.isActive == true) {
            return
        }
        // The UI switches to the Self panel optimistically, before the server answers.
        entry.mutableState.update {
            it.copy(
                optimisticUpgrading = true,
                panel = AgentBridgeUpgradePanel.Self,
                selfUpgradeStarting = true,
            )
        }
        entry.completionNotified = false
        // A lazy start lets requestJob and the completion handler be set before the body runs. A
        // job that finished at once would otherwise clear the field before it was assigned,
        // leaving a stale reference.
        val job = viewModelScope.launch(start = CoroutineStart.LAZY) {
            val result = operations.startUpgrade(agentId)
            // If the job was cancelled during the call, the result is dropped and the state is
            // left alone.
            ensureActive()
            result
                .onSuccess {
                    // This reads serverState at the moment of the response, which updateAgent may
                    // have changed meanwhile. The optimistic flag stays true only for UpgradeSelf,
                    // so the self poll's shouldContinue keeps waiting until the server reports
                    // Upgrading.
                    val updatedServerState = entry.mutableState.value.serverState
                    entry.mutableState.update {
                        it.copy(
                            optimisticUpgrading = updatedServerState == AgentBridgeUpgradeState.UpgradeSelf,
                            selfUpgradeStarting = false,
                        )
                    }
                    if (updatedServerState == AgentBridgeUpgradeState.UpgradeSelf ||
                        updatedServerState == AgentBridgeUpgradeState.Upgrading
                    ) {
                        startPolling(agentId, AgentBridgeUpgradePanel.Self, operations)
                    }
                }
                .onFailure { throwable ->
                    reportDiagnostic(AgentBridgeUpgradeDiagnosticOperation.StartSelfUpgrade, throwable)
                    // The flags are reset and an error is shown only while the server still
                    // reports UpgradeSelf or Upgrading. Other states are left to the updateAgent
                    // branches.
                    val updatedServerState = entry.mutableState.value.serverState
                    if (updatedServerState == AgentBridgeUpgradeState.UpgradeSelf ||
                        updatedServerState == AgentBridgeUpgradeState.Upgrading
                    ) {
                        entry.mutableState.update {
                            it.copy(
                                optimisticUpgrading = false,
                                selfUpgradeStarting = false,
                                notification = errorNotification("升级请求失败"),
                            )
                        }
                        // The server already reports an upgrade in progress despite the failed
                        // request, so polling follows it.
                        if (updatedServerState == AgentBridgeUpgradeState.Upgrading) {
                            startPolling(agentId, AgentBridgeUpgradePanel.Self, operations)
                        }
                    }
                }
        }
        entry.requestJob = job
        job.invokeOnCompletion {
            // The identity check keeps an older job's completion from clearing the field after a
            // newer request has replaced it.
            if (entry.requestJob === job) entry.requestJob = null
        }
        job.start()
    }

    fun consumeNotification(agentId: String, notificationId: Long): AgentBridgeUpgradeNotification? {
        val entry = entry(agentId)
        val notification = entry.mutableState.value.notification
        // For example, if the caller consumes id 3 while the state holds id 4, the call returns
        // null and id 4 stays.
        if (notification?.id != notificationId) return null
        // The id is checked again inside update, so a newer notification that replaced the read
        // one in between is not cleared.
        entry.mutableState.update { state ->
            if (state.notification?.id == notificationId) {
                state.copy(notification = null)
            } else {
                state
            }
        }
        return notification
    }

    private fun completeUpgrade(entry: AgentEntry, completedState: AgentBridgeUpgradeState) {
        // The flag limits the success notification to one per tracking cycle. It is re-armed by
        // startSelfUpgrade, by startPolling, and by updateAgent when nothing is tracked.
        if (entry.completionNotified) return
        entry.completionNotified = true
        // Clearing guide makes the next loadGuide fetch a fresh guide and not reuse the old one.
        entry.mutableState.update {
            it.copy(
                serverState = completedState,
                optimisticUpgrading = false,
                panel = null,
                guide = null,
                commandCopied = false,
                guideChecking = false,
                selfUpgradeStarting = false,
                notification = successNotification(),
            )
        }
    }

    private fun loadGuide(agentId: String, operations: AgentBridgeUpgradeOperations) {
        val entry = entry(agentId)
        // The call is skipped when a guide is cached or already loading. A failed load leaves
        // guide null, so a later call retries.
        if (entry.mutableState.value.guide != null || entry.guideJob?.isActive == true) {
            return
        }
        entry.mutableState.update { it.copy(guideLoading = true, commandCopied = false) }
        // The lazy start has the same reason as in startSelfUpgrade: guideJob must be assigned
        // before the body can complete.
        val job = viewModelScope.launch(start = CoroutineStart.LAZY) {
            val result = operations.loadGuide(agentId)
            ensureActive()
            result
                .onSuccess { guide ->
                    entry.mutableState.update {
                        it.copy(guide = guide, guideLoading = false)
                    }
                }
                .onFailure { throwable ->
                    reportDiagnostic(AgentBridgeUpgradeDiagnosticOperation.LoadGuide, throwable)
                    entry.mutableState.update {
                        it.copy(
                            guideLoading = false,
                            notification = errorNotification("获取升级提示失败"),
                        )
                    }
                }
        }
        entry.guideJob = job
        job.invokeOnCompletion {
            if (entry.guideJob === job) entry.guideJob = null
        }
        job.start()
    }

    private fun startPolling(
        agentId: String,
        mode: AgentBridgeUpgradePanel,
        operations: AgentBridgeUpgradeOperations,
    ) {
        val entry = entry(agentId)
        // A running poll of either mode blocks a new one. This is why a handoff from guide to self
        // polling must wait for the completion handler.
        if (entry.pollingJob?.isActive == true) return

        // Set when guide polling stops because a self upgrade is running; polling restarts once this job is done.
        var continueWithSelfPolling = false
        val job = viewModelScope.launch(start = CoroutineStart.LAZY) {
            // This holds the last complete state reported by refreshState. It stays UpToDate if
            // Success arrives without one being recorded.
            var completedState = AgentBridgeUpgradeState.UpToDate
            val result = pollAgentBridgeUpgrade(
                maxAttempts = maxPollAttempts,
                retryDelayMillis = pollDelayMillis,
                waitForNextTick = waitForNextTick,
                // True while the server state still matches the upgrade being waited for.
                shouldContinue = { state ->
                    when (mode) {
                        // A null refresh state keeps guide polling going, as it does for self
                        // polling.
                        AgentBridgeUpgradePanel.Guide -> state == null || state == AgentBridgeUpgradeState.UpgradeGuide
                        AgentBridgeUpgradePanel.Self -> {
                            // For UpgradeSelf, polling continues only while the optimistic flag
                            // from startSelfUpgrade is still set.
                            state == null ||
                                state == AgentBridgeUpgradeState.Upgrading ||
                                (
                                    state == AgentBridgeUpgradeState.UpgradeSelf &&
                                        entry.mutableState.value.optimisticUpgrading
                                    )
                        }
                    }
                },
                refreshState = {
                    val refreshResult = operations.refreshState(agentId)
                    ensureActive()
                    refreshResult
                        .onFailure { throwable ->
                            reportDiagnostic(AgentBridgeUpgradeDiagnosticOperation.RefreshState, throwable)
                        }
                        .onSuccess { state ->
                            if (state != null) {
                                // Every non-null refreshed state is published, so the Stopped
                                // branch and updateAgent see the latest server state.
                                entry.mutableState.update { it.copy(serverState = state) }
                                if (state.isComplete) {
                                    completedState = state
                                }
                            }
                        }
                },
            )
            // A poll cancelled from updateAgent or closePanel ends here without touching state.
            ensureActive()
            when (result) {
                AgentBridgeUpgradePollingResult.Success -> completeUpgrade(entry, completedState)
                // The panel follows the latest server state, but a closed panel stays closed.
                AgentBridgeUpgradePollingResult.Stopped -> {
                    val updatedServerState = entry.mutableState.value.serverState
                    // This is set when guide polling sees Upgrading. startPolling would return
                    // early while this job is still active, so the self poll is started from the
                    // completion handler.
                    continueWithSelfPolling =
                        mode == AgentBridgeUpgradePanel.Guide &&
                            updatedServerState == AgentBridgeUpgradeState.Upgrading
                    val panel = when {
                        entry.mutableState.value.panel == null -> null
                        updatedServerState == AgentBridgeUpgradeState.Upgrading -> AgentBridgeUpgradePanel.Self
                        updatedServerState == AgentBridgeUpgradeState.UpgradeSelf -> AgentBridgeUpgradePanel.Self
                        updatedServerState == AgentBridgeUpgradeState.UpgradeGuide -> AgentBridgeUpgradePanel.Guide
                        else -> null
                    }
                    entry.mutableState.update {
                        it.copy(
                            optimisticUpgrading = false,
                            panel = panel,
                            guideChecking = false,
                            selfUpgradeStarting = false,
                        )
                    }
                    if (panel == AgentBridgeUpgradePanel.Guide) {
                        loadGuide(agentId, operations)
                    }
                }
                // The panel is left as it is; only the flags are cleared and an error is posted.
                // The diagnostic records which mode timed out.
                AgentBridgeUpgradePollingResult.Timeout -> {
                    reportDiagnostic(
                        if (mode == AgentBridgeUpgradePanel.Self) {
                            AgentBridgeUpgradeDiagnosticOperation.SelfPollingTimeout
                        } else {
                            AgentBridgeUpgradeDiagnosticOperation.GuidePollingTimeout
                        },
                    )
                    entry.mutableState.update {
                        it.copy(
                            optimisticUpgrading = false,
                            guideChecking = false,
                            selfUpgradeStarting = false,
                            notification = errorNotification("升级超时，请稍后查看状态"),
                        )
                    }
                }
            }
        }
        // pollingMode and pollingJob are always set and cleared together, so a non-null mode means
        // a poll is tracked.
        entry.pollingMode = mode
        entry.completionNotified = false
        entry.pollingJob = job
        // The handler clears only if this job is still current, then performs any handoff to self
        // polling.
        job.invokeOnCompletion {
            if (entry.pollingJob === job) {
                entry.pollingJob = null
                entry.pollingMode = null
                if (continueWithSelfPolling) {
                    startPolling(agentId, AgentBridgeUpgradePanel.Self, operations)
                }
            }
        }
        job.start()
    }

    private fun entry(agentId: String): AgentEntry {
        return entries.getOrPut(agentId) {
            AgentEntry(mutableState = MutableStateFlow(AgentBridgeUpgradeUiState(agentId = agentId)))
        }
    }

    /**
     * Exceptions from the reporter are caught and discarded, so reporting can never abort the
     * caller.
     */
    private fun reportDiagnostic(operation: AgentBridgeUpgradeDiagnosticOperation, error: Throwable? = null) {
        try {
            diagnosticReporter.report(AgentBridgeUpgradeDiagnostic(operation, error))
        } catch (_: Throwable) {
        }
    }

    private fun successNotification(): AgentBridgeUpgradeNotification {
        return AgentBridgeUpgradeNotification(
            id = nextNotificationId(),
            kind = AgentBridgeUpgradeNotificationKind.Success,
            message = "升级完成",
        )
    }

    private fun errorNotification(message: String): AgentBridgeUpgradeNotification {
        return AgentBridgeUpgradeNotification(
            id = nextNotificationId(),
            kind = AgentBridgeUpgradeNotificationKind.Error,
            message = message,
        )
    }

    /**
     * The counter is incremented before it is read, so the first id is 1.
     */
    private fun nextNotificationId(): Long {
        nextNotificationId += 1
        return nextNotificationId
    }

    /**
     * This is a mutable record per agent. The three job fields are cleared by their own completion
     * handlers only when they still point at the finishing job.
     */
    data class AgentEntry(
        val mutableState: MutableStateFlow<AgentBridgeUpgradeUiState>,
        var guideJob: Job? = null,
        var requestJob: Job? = null,
        var pollingJob: Job? = null,
        var pollingMode: AgentBridgeUpgradePanel? = null,
        var completionNotified: Boolean = false,
    )
}
