/*
 * Runs at most one channel authorization at a time, publishing progress as a state flow and
 * Succeeded events on a buffered stream. Feishu authorization awaits one supplied call. WeChat
 * authorization fetches a QR payload, then polls on a fixed interval, refreshing the code when it
 * expires. Each start bumps operationId, and each coroutine checks isCurrent before touching
 * state, so cancelled or replaced work goes quiet.
 */
package com.elroren.feature.agent

import kotlinx.coroutines.delay
import com.elroren.domain.device.AgentChannel
import com.elroren.domain.device.WechatChannelAuthStatus
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

/**
 * Default for waitForNextTick; the constructor accepts another function to control how the poll
 * waits.
 */
internal suspend fun waitForWechatAuthTick(milliseconds: Long) {
    delay(milliseconds)
}

/**
 * Coordinates channel-scoped authorization lifecycles.
 */
class ChannelAuthorizationCoordinator(
    scope: CoroutineScope,
    private val pollIntervalMillis: Long = 2_000L,
    private val waitForNextTick: suspend (Long) -> Unit = ::waitForWechatAuthTick,
    private val technicalReporter: AgentTechnicalReporter = AgentTechnicalReporter.None,
) {
    /**
     * Child of the scope's Job when it has one, so cancelling the scope stops this work. As a
     * supervisor, one failing coroutine does not cancel the others.
     */
    private val coordinatorJob = SupervisorJob(scope.coroutineContext[Job])
    private val coordinatorScope = CoroutineScope(scope.coroutineContext + coordinatorJob)
    private val mutableState = MutableStateFlow(ChannelAuthorizationState())
    /**
     * Unlimited capacity means trySend never drops an event for lack of room. Events wait until
     * collected, and receiveAsFlow hands each one to a single collector.
     */
    private val eventChannel = Channel<ChannelAuthorizationEvent>(capacity = Channel.UNLIMITED)
    /**
     * Bumped on every start and by cancelWechat; coroutines compare their captured copy against it
     * in isCurrent.
     */
    private var operationId = 0L
    private var operationJob: Job? = null

    val state: StateFlow<ChannelAuthorizationState> = mutableState.asStateFlow()
    val events: Flow<ChannelAuthorizationEvent> = eventChannel.receiveAsFlow()

    fun authorizeFeishu(
        clawId: String,
        channel: AgentChannel,
        authorize: suspend () -> Result<Unit>,
        onFeedback: (AgentFeedbackKind, String) -> Unit,
    ) {
        // A repeat for the same channel is ignored. So is any request while another channel is
        // authorizing, for any claw.
        if (mutableState.value.isAuthorizing(clawId, channel.channel)) return
        if (mutableState.value.authorizingChannel != null) return

        val currentOperationId = ++operationId
        mutableState.value = ChannelAuthorizationState(
            clawId = clawId,
            authorizingChannel = channel.channel,
        )
        // UNDISPATCHED runs authorize() at once on the calling thread until its first suspension.
        operationJob = coordinatorScope.launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                val result = authorize()
                // Stops here if the job was cancelled while authorize ran, so no feedback follows
                // a cancel.
                ensureActive()
                if (!isCurrent(currentOperationId, clawId, channel.channel)) return@launch
                result.fold(
                    onSuccess = {
                        onFeedback(AgentFeedbackKind.Success, "飞书应用授权成功")
                        eventChannel.trySend(
                            ChannelAuthorizationEvent.Succeeded(clawId, channel.channel),
                        )
                    },
                    onFailure = { error ->
                        onFeedback(AgentFeedbackKind.Error, error.message ?: "飞书授权失败")
                    },
                )
            } catch (error: CancellationException) {
                // Rethrown so that cancellation is not reported as an authorization error.
                throw error
            } catch (error: Throwable) {
                if (isCurrent(currentOperationId, clawId, channel.channel)) {
                    onFeedback(AgentFeedbackKind.Error, error.message ?: "飞书授权失败")
                }
            } finally {
                // Resets state after success, failure or cancellation, but only if no newer
                // operation has taken over.
                clearIfCurrent(currentOperationId, clawId, channel.channel)
            }
        }
    }

    /**
     * Shows the WeChat panel at once in a loading state, then fetches a QR payload and polls in
     * the background. state.wechat tracks the payload, loading flag and last failure at each step.
     */
    internal fun openWechat(
        clawId: String,
        channel: AgentChannel,
        operations: WechatChannelAuthOperations,
        onFeedback: (AgentFeedbackKind, String) -> Unit,
    ) {
        // Reopening the WeChat flow already in progress only shows its panel again.
        // The running poll and its QR code are kept.
        if (mutableState.value.isAuthorizing(clawId, channel.channel)) {
            mutableState.update {
                it.copy(wechat = it.wechat.copy(visible = true))
            }
            return
        }
        if (mutableState.value.authorizingChannel != null) return

        val currentOperationId = ++operationId
        val targetChannel = channel.channel
        mutableState.value = ChannelAuthorizationState(
            clawId = clawId,
            authorizingChannel = targetChannel,
            wechat = ChannelWechatAuthorizationState(
                visible = true,
                loading = true,
            ),
        )
        // The LAZY start lets operationJob be assigned before the body runs, so cancelWechat and
        // clearIfCurrent see this job rather than a previous one.
        val task = coordinatorScope.launch(start = CoroutineStart.LAZY) {
            if (!replaceWechatPayload(currentOperationId, clawId, channel.channel, operations)) {
                if (isCurrent(currentOperationId, clawId, channel.channel)) {
                    // The message is read before clearIfCurrent, because the reset drops
                    // lastFailure.
                    onFeedback(AgentFeedbackKind.Error, wechatFailureMessage())
                }
                clearIfCurrent(currentOperationId, clawId, channel.channel)
                return@launch
            }

            // Runs until the channel connects, the job is cancelled or replaced, or a QR refresh
            // fails. A failed poll call does not end it.
            while (true) {
                if (!isCurrent(currentOperationId, clawId, channel.channel)) return@launch
                // With the default 2_000 ms interval, the first status check comes about two
                // seconds after the QR code is stored.
                waitForNextTick(pollIntervalMillis)
                ensureActive()
                if (!isCurrent(currentOperationId, clawId, channel.channel)) return@launch
                val result = runAgentTechnicalOperation(
                    operation = AgentTechnicalOperation.WechatAuthPoll,
                    reporter = technicalReporter,
                    agentId = clawId,
                    block = operations.wait,
                )
                ensureActive()
                if (!isCurrent(currentOperationId, clawId, channel.channel)) return@launch
                result.fold(
                    onSuccess = { status ->
                        when (status) {
                            WechatChannelAuthStatus.Pending -> {
                                mutableState.update {
                                    it.copy(wechat = it.wechat.copy(lastFailure = null))
                                }
                            }
                            WechatChannelAuthStatus.Connected -> {
                                onFeedback(AgentFeedbackKind.Success, "微信授权成功")
                                eventChannel.trySend(
                                    ChannelAuthorizationEvent.Succeeded(clawId, targetChannel),
                                )
                                clearIfCurrent(currentOperationId, clawId, targetChannel)
                                return@launch
                            }
                            // The QR code has timed out, so a fresh one is fetched and shown while
                            // polling continues.
                            WechatChannelAuthStatus.Expired -> {
                                if (
                                    !replaceWechatPayload(
                                        operationId = currentOperationId,
                                        clawId = clawId,
                                        channel = channel.channel,
                                        operations = operations,
                                    )
                                ) {
                                    if (isCurrent(currentOperationId, clawId, channel.channel)) {
                                        onFeedback(AgentFeedbackKind.Error, wechatFailureMessage())
                                    }
                                    clearIfCurrent(currentOperationId, clawId, channel.channel)
                                    return@launch
                                }
                            }
                        }
                    },
                    onFailure = {
                        mutableState.update {
                            // A failed poll only clears lastFailure, and the loop moves on to the
                            // next tick.
                            it.copy(wechat = it.wechat.copy(lastFailure = null))
                        }
                    },
                )
            }
        }
        operationJob = task
        task.start()
    }

    /**
     * Acts only when this claw is authorizing the channel whose id is exactly "wechat". Raising
     * operationId first makes in-flight checks fail even before the coroutine sees the
     * cancellation, and the reset hides the panel.
     */
    fun cancelWechat(clawId: String) {
        val currentState = mutableState.value
        if (
            currentState.clawId == clawId &&
            currentState.authorizingChannel == "wechat"
        ) {
            operationId += 1
            operationJob?.cancel()
            operationJob = null
            mutableState.value = ChannelAuthorizationState()
        }
    }

    /**
     * Clears the old payload, sets loading and asks operations.start for a new code. Returns true
     * only when a non-blank code was stored for a still-current operation. On false, lastFailure
     * holds the cause, unless the operation had become stale.
     */
    private suspend fun replaceWechatPayload(
        operationId: Long,
        clawId: String,
        channel: String,
        operations: WechatChannelAuthOperations,
    ): Boolean {
        mutableState.update {
            it.copy(
                wechat = it.wechat.copy(
                    payload = "",
                    loading = true,
                    lastFailure = null,
                ),
            )
        }
        val startResult = runAgentTechnicalOperation(
            AgentTechnicalOperation.WechatAuthStart,
            technicalReporter,
            agentId = clawId,
            block = operations.start,
        )
        currentCoroutineContext().ensureActive()
        if (!isCurrent(operationId, clawId, channel)) return false
        return startResult.fold(
            onSuccess = { qrCode ->
                if (qrCode.isBlank()) {
                    // A blank code counts as a failure: it is reported and recorded like a start
                    // error.
                    val error = IllegalStateException("微信授权二维码为空")
                    technicalReporter.reportSafely(
                        AgentTechnicalOperation.WechatAuthStart,
                        error,
                        agentId = clawId,
                    )
                    recordWechatFailure(error)
                    false
                } else {
                    mutableState.update {
                        it.copy(
                            wechat = it.wechat.copy(
                                payload = qrCode,
                                loading = false,
                                lastFailure = null,
                            ),
                        )
                    }
                    true
                }
            },
            onFailure = { error ->
                recordWechatFailure(error)
                false
            },
        )
    }

    /**
     * Prefers the recorded failure's message, falling back to a fixed text.
     */
    private fun wechatFailureMessage(): String =
        mutableState.value.wechat.lastFailure?.message ?: "微信授权失败"

    private fun recordWechatFailure(error: Throwable) {
        mutableState.update {
            it.copy(
                wechat = it.wechat.copy(
                    loading = false,
                    lastFailure = error,
                ),
            )
        }
    }

    /**
     * True only when the id, claw and channel all still match. Example: an operation started with
     * id 3 turns stale once cancelWechat raises operationId to 4.
     */
    private fun isCurrent(operationId: Long, clawId: String, channel: String): Boolean {
        val current = mutableState.value
        return operationId == this.operationId &&
            current.clawId == clawId &&
            current.authorizingChannel == channel
    }

    /**
     * Resets state to its default, leaving authorizingChannel null so the next request can start.
     */
    private fun clearIfCurrent(operationId: Long, clawId: String, channel: String) {
        if (!isCurrent(operationId, clawId, channel)) return
        operationJob = null
        mutableState.value = ChannelAuthorizationState()
    }
}
