/*
 * Wraps event tracking so that failures are swallowed, and measures non-negative latencies from
 * frontier signals.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationFrontierLatencySignal
import java.util.concurrent.CancellationException

const val ChatFirstCharTimeEvent = "claw_first_char_time"

const val ChatFirstActionTimeEvent = "claw_first_action_time"

/**
 * Cancellation is rethrown so that coroutine cancellation still propagates; any other failure from
 * track is dropped.
 */
suspend fun ChatEventTracker.trackSafely(event: ChatProductTrackingEvent) {
    try {
        track(
            event = event.name,
            properties = event.properties,
        )
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (_: Throwable) {
    }
}

/**
 * Clamped at zero: a signal received at 1000 with a start of 1500 gives 0, not -500.
 */
internal fun ConversationFrontierLatencySignal.durationSince(startedAtMillis: Long): Long =
    (receivedAtMillis - startedAtMillis).coerceAtLeast(0L)
