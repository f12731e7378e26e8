/*
 * Keeps one conversation's messages in sync by polling: an optional immediate initial load, then a
 * refresh attempt every 1200 ms. Refreshes are skipped while realtime is connected or another sync
 * job for the key is active. The loop has no exit condition of its own.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.SessionId
import com.elroren.runtime.realtime.RealtimeConnectionState

import java.util.concurrent.CancellationException

internal suspend fun CozeConversationRepository.observedMessageSync(
    refreshImmediately: Boolean,
    sessionId: SessionId,
    conversationId: String,
    key: String,
) {
    if (refreshImmediately) {
        try {
            loadInitial(sessionId, conversationId)
        } catch (e: CancellationException) {
            // Rethrown so cancelling the coroutine stops polling instead of being swallowed like
            // an ordinary failure.
            throw e
        } catch (e: Exception) {
            // Failures are retried on the next poll.
        }
    }
    while (true) {
        // The delay comes first, so without refreshImmediately nothing loads for at least 1200 ms.
        suspendDelay(1200L)
        if (realtimeGateway.connectionState?.value is RealtimeConnectionState.Connected) continue
        if (syncJobs[key]?.isActive == true) continue
        try {
            refreshObservedMessages(sessionId, conversationId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Failures are retried on the next poll.
        }
    }
}
