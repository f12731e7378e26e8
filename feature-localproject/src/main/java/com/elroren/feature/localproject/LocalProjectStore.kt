/*
 * Owns the local-project screen state: from construction it loads the project's online status and
 * polls it again every refreshIntervalMillis, and it routes intents either straight to
 * LocalProjectReducer or into coroutines that call LocalProjectActor and feed results back as
 * actions. All work runs in a child supervisor scope, so close() stops polling and reconnect work
 * without cancelling the caller's scope. A single reconnectJob slot holds either the command load
 * or the connection check, and outcomes the UI must show go out as feedback effects.
 */
package com.elroren.feature.localproject

import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.LocalProjectOnlineStatus
import com.elroren.ui.architecture.FeatureStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * 30 000 ms, that is 30 seconds between background status polls.
 */
internal const val LOCAL_PROJECT_STATUS_REFRESH_INTERVAL_MILLIS = 30_000L

/**
 * Takes the actor directly; the public constructor below builds one from a DeviceRepository and
 * forwards everything else.
 */
class LocalProjectStore internal constructor(
    scope: CoroutineScope,
    private val projectId: String,
    private val actor: LocalProjectActor,
    initialStatus: LocalProjectOnlineStatus? = null,
    private val refreshDelay: suspend (Long) -> Unit = { delay(it) },
    private val refreshIntervalMillis: Long = 30_000L,
    private val technicalReporter: LocalProjectTechnicalReporter = LocalProjectTechnicalReporter.None
) : FeatureStore<LocalProjectUiState, LocalProjectIntent, LocalProjectEffect> {
    constructor(
        scope: CoroutineScope,
        projectId: String,
        repository: DeviceRepository,
        initialStatus: LocalProjectOnlineStatus? = null,
        refreshDelay: suspend (Long) -> Unit = { delay(it) },
        refreshIntervalMillis: Long = 30_000L,
        technicalReporter: LocalProjectTechnicalReporter = LocalProjectTechnicalReporter.None
    ) : this(
        scope = scope,
        projectId = projectId,
        actor = LocalProjectActor(repository),
        initialStatus = initialStatus,
        refreshDelay = refreshDelay,
        refreshIntervalMillis = refreshIntervalMillis,
        technicalReporter = technicalReporter
    )

    // Child of the caller's Job when there is one; as a supervisor, one failing coroutine does not
    // cancel the poll loop or the others.
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    // Seeds status from initialStatus while initialRefreshing starts true.
    private val mutableState = MutableStateFlow(LocalProjectUiState(initialStatus))
    // Unlimited capacity, so trySend does not fail for lack of room while the channel is open;
    // effects wait until collected.
    private val effectChannel = Channel<LocalProjectEffect>(Channel.UNLIMITED)
    private var reconnectJob: Job? = null
    private var closed = false

    override val state: StateFlow<LocalProjectUiState> = mutableState.asStateFlow()
    // receiveAsFlow hands each effect to a single collector, so several collectors split the
    // effects between them.
    override val effects: Flow<LocalProjectEffect> = effectChannel.receiveAsFlow()

    init {
        // Initial load, then poll the online status until the store is closed.
        storeScope.launch {
            refreshStatus(initial = true)
            while (true) {
                // With the 30 000 ms default, fetches start at 0 s, then about 30 s and 60 s plus
                // each fetch's duration; the loop ends only when cancellation reaches it.
                refreshDelay(refreshIntervalMillis)
                refreshStatus(initial = false)
            }
        }
    }

    override fun dispatch(intent: LocalProjectIntent) {
        if (closed) return
        when (intent) {
            // Runs beside the poll loop and passes initial = false, so it never touches
            // initialRefreshing.
            LocalProjectIntent.Refresh -> storeScope.launch { refreshStatus(initial = false) }
            LocalProjectIntent.OpenReconnect -> loadReconnectCommand()
            LocalProjectIntent.CloseReconnect -> {
                // Cancelled before reducing so a command load or check still in flight cannot
                // later write into the closed panel.
                reconnectJob?.cancel()
                reduceIntent(intent)
            }
            LocalProjectIntent.CommandCopied -> reduceIntent(intent)
            LocalProjectIntent.ReconnectExecuted -> checkReconnect()
        }
    }

    // Repeated calls do nothing; after closing, effects already buffered can still be received
    // before the flow completes.
    override fun close() {
        if (closed) return
        closed = true
        storeJob.cancel()
        effectChannel.close()
    }

    // Returns the loaded status, or null on failure, which ReconnectCheckFinished reads as keep
    // the old status; cancellation is rethrown rather than recorded as StatusFailed.
    private suspend fun refreshStatus(initial: Boolean): LocalProjectOnlineStatus? {
        return actor.getOnlineStatus(projectId).fold(
            onSuccess = { status ->
                reduceAction(LocalProjectAction.StatusLoaded(status, initial))
                status
            },
            onFailure = { throwable ->
                if (throwable is CancellationException) throw throwable
                reduceAction(LocalProjectAction.StatusFailed(initial))
                null
            }
        )
    }

    private fun loadReconnectCommand() {
        // A second open while the command is loading is ignored, so repeated taps do not restart
        // the request.
        if (mutableState.value.reconnectCommandLoading) return
        // reconnectJob is shared by command loading and the connection check; starting either
        // cancels the other. A cancelled check is finished first, so its flag does not stay set.
        reconnectJob?.cancel()
        if (mutableState.value.checkingConnection) {
            reduceAction(LocalProjectAction.ReconnectCheckFinished(null))
        }
        // Loading state is shown before the request starts.
        reduceIntent(LocalProjectIntent.OpenReconnect)
        reconnectJob = storeScope.launch {
            // On failure the panel stays open with no command, so copy and execute do nothing
            // until the panel is reopened; the message falls back to a fixed text when the error
            // has none.
            actor.reconnect(projectId).fold(
                onSuccess = { command ->
                    reduceAction(LocalProjectAction.ReconnectLoaded(command))
                },
                onFailure = { throwable ->
                    if (throwable is CancellationException) throw throwable
                    technicalReporter.reportSafely(
                        LocalProjectTechnicalOperation.ReconnectBridge,
                        throwable
                    )
                    val message = throwable.message ?: "获取重连命令失败"
                    reduceAction(LocalProjectAction.ReconnectFailed(message))
                    effectChannel.trySend(
                        LocalProjectEffect.ShowFeedback(
                            LocalProjectFeedbackKind.Error,
                            message
                        )
                    )
                }
            )
        }
    }

    private fun checkReconnect() {
        val current = mutableState.value
        val command = current.reconnectCommand
        // Same guard as the reducer, checked here so a rejected intent neither cancels
        // reconnectJob nor starts a refresh.
        if (!current.reconnectPanelVisible || command.isNullOrBlank() || !current.commandCopied || current.checkingConnection) return
        // Sets checkingConnection synchronously, so a second dispatch is blocked before the
        // coroutine runs.
        reduceIntent(LocalProjectIntent.ReconnectExecuted)
        reconnectJob?.cancel()
        reconnectJob = storeScope.launch {
            reduceAction(LocalProjectAction.ReconnectCheckStarted)
            // Null when the fetch fails; the check still finishes, the panel closes and the
            // success feedback below is sent.
            val status = refreshStatus(initial = false)
            reduceAction(LocalProjectAction.ReconnectCheckFinished(status))
            effectChannel.trySend(
                LocalProjectEffect.ShowFeedback(
                    LocalProjectFeedbackKind.Success,
                    "已开始检测连接"
                )
            )
        }
    }

    // Both helpers replace the whole state with the reducer's result for the current value.
    private fun reduceIntent(intent: LocalProjectIntent) {
        mutableState.value = LocalProjectReducer.reduceIntent(mutableState.value, intent)
    }

    private fun reduceAction(action: LocalProjectAction) {
        mutableState.value = LocalProjectReducer.reduceAction(mutableState.value, action)
    }
}
