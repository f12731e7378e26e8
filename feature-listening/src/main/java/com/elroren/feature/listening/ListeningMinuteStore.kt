/*
 * Loads a meeting minute when the store is created and on each later load() call, and publishes
 * loading, result and error states through a StateFlow. Each load raises a generation counter and
 * runs the repository call inside monitorListeningResult in the given scope. When the call
 * finishes, its result is applied only if no newer load() or close() has changed the generation
 * since. close() raises the generation and cancels the running job, so any result that arrives
 * later is dropped.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningMinuteLoadRequest
import com.elroren.domain.listening.ListeningMinuteRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class ListeningMinuteStore(
    private val scope: CoroutineScope,
    private val repository: ListeningMinuteRepository,
    private val request: ListeningMinuteLoadRequest,
    private val currentTimeMillis: () -> Long,
    private val telemetryReporter: ListeningTelemetryReporter,
) {
    private val mutableState: MutableStateFlow<ListeningMinuteUiState> =
        MutableStateFlow(ListeningMinuteUiState())

    val state: StateFlow<ListeningMinuteUiState> = mutableState.asStateFlow()

    /**
     * Raised by each load that starts and by each close(); a job compares the value it captured
     * against this to tell whether it is still current.
     */
    private var loadGeneration: Long = 0L
    private var loadJob: Job? = null

    init {
        load()
    }

    fun load() {
        // A call made while a load is still running is ignored rather than queued, so the
        // generation changes only for loads that actually start.
        if (loadJob?.isActive == true) return
        val generation = loadGeneration + 1
        loadGeneration = generation
        // Keeps any previously loaded minute visible while clearing the old error.
        mutableState.value = mutableState.value.copy(loading = true, errorMessage = null)
        loadJob = scope.launch {
            try {
                val result = try {
                    monitorListeningResult(
                        scope = scope,
                        reporter = telemetryReporter,
                        currentTimeMillis = currentTimeMillis,
                        apiName = "load_minute",
                        meetingId = request.meetingId,
                    ) {
                        repository.loadMinute(request)
                    }
                } catch (error: CancellationException) {
                    // Cancellation is rethrown so the job stops, instead of being turned into a
                    // failed result.
                    throw error
                } catch (error: Throwable) {
                    Result.failure(error)
                }
                // A newer load() or close() has superseded this one.
                if (generation != loadGeneration) return@launch
                // A successful call that returns no minute still ends with an error message.
                result.onSuccess { minute ->
                    mutableState.value = ListeningMinuteUiState(
                        loading = false,
                        minute = minute,
                        errorMessage = if (minute == null) "未获取到会议纪要" else null,
                    )
                }.onFailure { error ->
                    mutableState.value = mutableState.value.copy(
                        loading = false,
                        errorMessage = error.message ?: "会议纪要加载失败",
                    )
                }
            } finally {
                // Only the current job clears loadJob, so a superseded job cannot wipe out the
                // reference to a newer one.
                if (generation == loadGeneration) {
                    loadJob = null
                }
            }
        }
    }

    fun close() {
        loadGeneration += 1
        loadJob?.cancel()
        loadJob = null
    }
}
