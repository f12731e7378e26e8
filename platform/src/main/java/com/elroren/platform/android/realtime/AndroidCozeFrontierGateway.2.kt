package com.elroren.platform.android.realtime

import com.bytedance.common.wschannel.event.ConnectEvent
import com.bytedance.common.wschannel.event.ConnectionState
import com.elroren.runtime.CozeRuntimeException
import com.elroren.runtime.observability.RuntimeErrorCategory
import com.elroren.runtime.realtime.RealtimeGatewayConnectionEvent
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

internal const val FRONTIER_CHANNEL_ID = 1

internal fun <Channel : Any> runIfCurrentFrontierSendTarget(
    lifecycleLock: Any,
    pendingSends: CancellableRealtimeSendRegistry,
    requestId: Long,
    expectedChannel: Channel,
    expectedGeneration: Long,
    currentChannel: () -> Channel?,
    currentGeneration: () -> Long,
    isDestroyed: () -> Boolean,
    action: () -> Unit,
): Boolean =
    synchronized(lifecycleLock) {
        // All three checks and the action run under lifecycleLock, so the channel cannot be
        // replaced or destroyed between the check and the send.
        if (isDestroyed()) return@synchronized false
        if (currentGeneration() != expectedGeneration) return@synchronized false
        // This is an identity comparison, so an equal but different channel instance is treated as
        // stale.
        if (currentChannel() !== expectedChannel) return@synchronized false
        pendingSends.runIfPending(requestId, action)
    }

internal fun waitForRealtimeConnection(
    timeoutMillis: Long,
    nowMillis: () -> Long,
    wait: (Long) -> Unit,
    isConnected: () -> Boolean,
    isActive: () -> Boolean,
): Boolean {
    require(timeoutMillis > 0) { "timeoutMillis must be positive" }
    val start = nowMillis()
    // Clamps the deadline at Long.MAX_VALUE so start + timeoutMillis cannot overflow to a negative
    // value and end the wait at once.
    val deadline = if (start <= Long.MAX_VALUE - timeoutMillis) start + timeoutMillis else Long.MAX_VALUE
    while (!isConnected() && isActive()) {
        val remainingMillis = deadline - nowMillis()
        if (remainingMillis <= 0) break
        wait(remainingMillis)
    }
    // Returns false on timeout, and also when the gateway goes inactive after connecting.
    return isConnected() && isActive()
}

internal fun frontierRuntimeError(
    code: String,
    message: String,
    category: RuntimeErrorCategory,
    cause: Throwable? = null,
): CozeRuntimeException =
    CozeRuntimeException(code, message, cause, category)

internal fun frontierClosedError(): CozeRuntimeException =
    frontierRuntimeError("FRONTIER_CLOSED", "实时通道已关闭", RuntimeErrorCategory.Unavailable)

internal fun frontierUnavailableError(): CozeRuntimeException =
    frontierRuntimeError("FRONTIER_UNAVAILABLE", "实时通道未启动", RuntimeErrorCategory.Unavailable)

/**
 * An existing CozeRuntimeException passes through unchanged, keeping its code and category.
 */
internal fun Exception.toFrontierSendError(): CozeRuntimeException = when (this) {
    is CozeRuntimeException -> this
    else -> frontierRuntimeError(
        code = "FRONTIER_SEND_FAILED",
        message = message ?: "实时消息发送失败",
        category = RuntimeErrorCategory.Transport,
        cause = this,
    )
}

internal fun submitRealtimeTask(
    isActive: () -> Boolean,
    executor: Executor,
    task: () -> Unit,
): Boolean {
    if (!isActive()) return false
    return try {
        executor.execute {
            // Rechecked at run time because the task may sit in the queue until after the gateway
            // stops being active.
            if (isActive()) task()
        }
        true
    } catch (_: RejectedExecutionException) {
        false
    }
}

internal fun ConnectEvent.toRealtimeGatewayConnectionEvent(
    sourceGeneration: Long,
): RealtimeGatewayConnectionEvent? {
    if (mChannelId != FRONTIER_CHANNEL_ID) return null
    return when (connectionState) {
        ConnectionState.CONNECTED -> RealtimeGatewayConnectionEvent.Connected(sourceGeneration)
        ConnectionState.CONNECT_FAILED, ConnectionState.CONNECT_CLOSED ->
            RealtimeGatewayConnectionEvent.Disconnected(
                reason = "Frontier ${connectionState.name}",
                sourceGeneration = sourceGeneration,
            )
        // Intermediate states produce no event; only settled states are reported.
        ConnectionState.CONNECTING, ConnectionState.CONNECTION_UNKNOWN -> null
    }
}

private fun String.logPreview(): String = replace('\n', ' ').take(2_000)

/**
 * For example, attempt 2 waits 250 ms, and any attempt above 3, or below 1, waits 1000 ms.
 */
internal fun identityRetryDelayMillis(attempt: Int): Long = when (attempt) {
    1 -> 100
    2 -> 250
    3 -> 500
    else -> 1_000
}
