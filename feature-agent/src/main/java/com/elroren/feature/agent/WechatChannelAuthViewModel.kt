/*
 * Runs a polling auth flow and exposes it as UI state. `open` makes the state visible and loading,
 * then starts one coroutine that fetches a payload through `operations.start`. The coroutine then
 * waits a tick and calls `operations.wait` in a loop, reacting to Pending, Expired and Connected.
 * Each coroutine captures a session number, and after every suspension it checks that number
 * against the shared counter and the visible flag, so a closed or superseded session writes
 * nothing. `close` and `finishConnected` both bump the counter and reset the state, but only
 * `finishConnected` calls `onConnected`.
 */
package com.elroren.feature.agent

import androidx.lifecycle.viewModelScope
import com.bytedance.kmp.klay.vm.KlayViewModel
import com.elroren.domain.device.WechatChannelAuthStatus
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class WechatChannelAuthViewModel(
    private val pollIntervalMillis: Long = 2_000L,
    private val waitForNextTick: suspend (Long) -> Unit = ::waitForWechatAuthTick,
) : KlayViewModel() {

    private val mutableState = MutableStateFlow(WechatChannelAuthUiState())
    val state: StateFlow<WechatChannelAuthUiState> = mutableState.asStateFlow()

    private var pollingJob: Job? = null
    /**
     * Raised by `open`, `close` and `finishConnected`; a running coroutine stops touching state
     * once its captured value no longer matches.
     */
    private var sessionId = 0L

    fun open(
        operations: WechatChannelAuthOperations,
        onConnected: () -> Unit,
    ) {
        if (mutableState.value.visible) {
            return
        }
        // A second guard: an active job blocks a new session even when the state is not visible.
        if (pollingJob?.isActive == true) {
            return
        }

        val currentSessionId = ++sessionId
        mutableState.value = WechatChannelAuthUiState(visible = true, loading = true)

        // Starting lazily puts `pollingJob` in place before the body runs. If the body ran eagerly
        // and finished through `finishConnected`, the assignment below would overwrite the null it
        // set.
        val job = viewModelScope.launch(start = CoroutineStart.LAZY) {
            if (!replacePayload(currentSessionId, operations)) {
                return@launch
            }

            while (true) {
                if (!isCurrent(currentSessionId)) {
                    return@launch
                }
                waitForNextTick(pollIntervalMillis)
                // Throws if `close` cancelled the job; the `isCurrent` check that follows also
                // covers a counter that moved without cancellation.
                currentCoroutineContext().ensureActive()
                if (!isCurrent(currentSessionId)) {
                    return@launch
                }
                val result = operations.wait()
                currentCoroutineContext().ensureActive()
                if (!isCurrent(currentSessionId)) {
                    return@launch
                }
                // A failed wait keeps polling and shows the error until a later status clears it.
                // Only payload failures stop the loop.
                result.onFailure { error ->
                    mutableState.update { it.copy(lastFailure = error) }
                }.onSuccess { status ->
                    when (status) {
                        WechatChannelAuthStatus.Pending -> {
                            mutableState.update { it.copy(lastFailure = null) }
                        }
                        // A fresh payload replaces the expired one. If fetching it fails, the loop
                        // ends and `lastFailure` stays shown.
                        WechatChannelAuthStatus.Expired -> {
                            if (!replacePayload(currentSessionId, operations)) {
                                return@launch
                            }
                        }
                        WechatChannelAuthStatus.Connected -> {
                            finishConnected(currentSessionId, onConnected)
                            return@launch
                        }
                    }
                }
            }
        }
        pollingJob = job
        job.start()
    }

    fun close() {
        sessionId++
        pollingJob?.cancel()
        pollingJob = null
        mutableState.value = WechatChannelAuthUiState()
    }

    private suspend fun replacePayload(
        currentSessionId: Long,
        operations: WechatChannelAuthOperations,
    ): Boolean {
        // Clears the old payload so nothing stale is displayed while `start` runs.
        mutableState.update { it.copy(payload = "", loading = true, lastFailure = null) }
        val started = operations.start()
        currentCoroutineContext().ensureActive()
        if (!isCurrent(currentSessionId)) {
            return false
        }
        started.exceptionOrNull()?.let {
            recordFailure(it)
            return false
        }
        // Cannot throw here, because a failed result already returned above.
        val text = started.getOrThrow()
        if (text.isBlank()) {
            recordFailure(IllegalStateException("微信授权二维码为空"))
            return false
        }
        mutableState.update { it.copy(payload = text, loading = false, lastFailure = null) }
        return true
    }

    private fun finishConnected(currentSessionId: Long, onConnected: () -> Unit) {
        if (!isCurrent(currentSessionId)) {
            return
        }
        // Bumping the counter makes any later check in this coroutine fail. The state is reset
        // before `onConnected`, so the callback sees the flow already closed.
        sessionId++
        pollingJob = null
        mutableState.value = WechatChannelAuthUiState()
        onConnected()
    }

    private fun recordFailure(error: Throwable) {
        mutableState.update { it.copy(loading = false, lastFailure = error) }
    }

    private fun isCurrent(currentSessionId: Long): Boolean {
        // For example, a coroutine captures 3, then `close` sets the counter to 4, so this check
        // fails and the coroutine exits.
        return currentSessionId == sessionId && mutableState.value.visible
    }
}
