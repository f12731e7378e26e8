/*
 * Turns a host bridge-call event into a reply command. It decodes the message, checks it against
 * the event and the session's allowed methods, runs the matching handler under a timeout, and
 * encodes the outcome. A mutex-guarded per-session counter caps how many handler calls run at
 * once. A slot is taken before a handler runs and is released in a finally block.
 */
package com.elroren.web.bridge

import com.elroren.web.host.WebHostCommand
import com.elroren.web.host.WebHostEvent
import com.elroren.web.host.WebSessionId
import com.elroren.web.policy.WebBridgeMethod
import com.elroren.web.time.MonotonicWebClock
import com.elroren.web.time.WebClock
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class AnnieXBridgeDispatcher(
    private val handlers: Map<WebBridgeMethod, AnnieXBridgeHandler>,
    private val timeoutMillis: Long = DefaultTimeoutMillis,
    private val maxPendingCallsPerSession: Int = DefaultMaxPendingCalls,
    private val clock: WebClock = MonotonicWebClock,
) {
    private val pendingMutex = Mutex()
    /**
     * Holds the count of in-flight handler calls for each session. An entry is removed when its
     * count falls to zero.
     */
    private val pendingBySession = mutableMapOf<WebSessionId, Int>()

    init {
        require(timeoutMillis > 0) { "Bridge timeout must be positive" }
        require(maxPendingCallsPerSession > 0) { "Pending call limit must be positive" }
    }

    suspend fun dispatch(
        context: AnnieXBridgeHandlerContext,
        event: WebHostEvent.BridgeCall,
    ): AnnieXBridgeDispatchResult {
        // A mismatch between context and event throws IllegalArgumentException instead of
        // producing a failure reply.
        require(context.sessionId == event.sessionId)
        require(context.documentId == event.documentId)
        require(context.sourceOrigin == event.sourceOrigin)

        val call = when (val decoded = AnnieXBridgeProtocol.decode(event.messageJson)) {
            is AnnieXDecodeResult.Failure -> {
                // If decoding fails but still recovers a callbackId, the reply uses it. Otherwise
                // it falls back to the event's id, so the waiting callback is still answered.
                val callbackId = decoded.callbackId ?: event.callbackId
                val json = AnnieXBridgeProtocol.failure(decoded.error)
                return AnnieXBridgeDispatchResult(
                    reply = event.reply(callbackId = callbackId, messageJson = json),
                    error = decoded.error,
                )
            }
            is AnnieXDecodeResult.Success -> decoded.call
        }

        // On a mismatch, the failure reply is addressed to the message's callbackId, not the
        // event's.
        if (call.callbackId != event.callbackId) {
            return failureResult(
                event = event,
                callbackId = call.callbackId,
                error = InvalidCallbackError,
            )
        }
        // The plan's allowlist is checked before handler lookup. A method missing from the plan is
        // reported as not allowed even when a handler exists.
        if (call.method !in context.plan.bridge.methods) {
            return failureResult(
                event = event,
                callbackId = call.callbackId,
                error = MethodNotAllowedError,
            )
        }
        val handler = handlers[call.method]
            ?: return failureResult(
                event = event,
                callbackId = call.callbackId,
                error = MethodUnavailableError,
            )

        // With the default limit of 64, the 65th concurrent call on one session fails with code
        // -10. No slot was taken, so nothing is released.
        if (!acquirePendingSlot(event.sessionId)) {
            return failureResult(
                event = event,
                callbackId = call.callbackId,
                error = TooManyPendingCallsError,
            )
        }
        val result = try {
            clock.withTimeoutOrNull(timeoutMillis) {
                try {
                    handler.handle(context, call.params)
                } catch (cancellation: CancellationException) {
                    throw cancellation
                } catch (_: Exception) {
                    AnnieXBridgeHandlerResult.Failure(NativeFailureError)
                }
            } ?: AnnieXBridgeHandlerResult.Failure(TimeoutError)
        } finally {
            // NonCancellable lets the release take the mutex even after cancellation. Otherwise
            // the slot would leak toward the cap.
            withContext(NonCancellable) { releasePendingSlot(event.sessionId) }
        }

        val messageJson = when (result) {
            is AnnieXBridgeHandlerResult.Success -> {
                AnnieXBridgeProtocol.success(result.data)
            }
            is AnnieXBridgeHandlerResult.Failure -> {
                result.data?.let { AnnieXBridgeProtocol.failure(result.error, it) }
                    ?: AnnieXBridgeProtocol.failure(result.error)
            }
        }
        return AnnieXBridgeDispatchResult(
            reply = event.reply(call.callbackId, messageJson),
            action = (result as? AnnieXBridgeHandlerResult.Success)?.action,
            error = (result as? AnnieXBridgeHandlerResult.Failure)?.error,
        )
    }

    private suspend fun acquirePendingSlot(sessionId: WebSessionId): Boolean =
        pendingMutex.withLock {
            val current = pendingBySession[sessionId] ?: 0
            if (current >= maxPendingCallsPerSession) {
                false
            } else {
                pendingBySession[sessionId] = current + 1
                true
            }
        }

    private suspend fun releasePendingSlot(sessionId: WebSessionId) {
        pendingMutex.withLock {
            // An absent entry means there is nothing to release, so the count never goes negative.
            val current = pendingBySession[sessionId] ?: return@withLock
            if (current <= 1) {
                pendingBySession.remove(sessionId)
            } else {
                pendingBySession[sessionId] = current - 1
            }
        }
    }

    private fun failureResult(
        event: WebHostEvent.BridgeCall,
        callbackId: String,
        error: AnnieXBridgeError,
    ): AnnieXBridgeDispatchResult = AnnieXBridgeDispatchResult(
        reply = event.reply(
            callbackId = callbackId,
            messageJson = AnnieXBridgeProtocol.failure(error),
        ),
        error = error,
    )

    private fun WebHostEvent.BridgeCall.reply(
        callbackId: String,
        messageJson: String,
    ): WebHostCommand.Reply = WebHostCommand.Reply(
        sessionId = sessionId,
        documentId = documentId,
        callbackId = callbackId,
        messageJson = messageJson,
    )

    companion object {
        const val DefaultTimeoutMillis: Long = 15_000
        const val DefaultMaxPendingCalls: Int = 64
        // Codes are shared: -2 covers both method errors, and -10 covers both the pending limit
        // and handler failure. Only the messages tell them apart.
        private val InvalidCallbackError = AnnieXBridgeError(-3, "Invalid callbackId")
        private val MethodNotAllowedError = AnnieXBridgeError(-2, "Method is not allowed")
        private val MethodUnavailableError = AnnieXBridgeError(-2, "Method is unavailable")
        private val TooManyPendingCallsError = AnnieXBridgeError(-10, "Too many pending calls")
        private val NativeFailureError = AnnieXBridgeError(-10, "Native call failed")
        private val TimeoutError = AnnieXBridgeError(-8, "timeout")
    }
}
