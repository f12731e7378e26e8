/*
 * Applies realtime events to the store as transcript updates or a quota pause, but only when the
 * event still matches this collector's meeting, session and account.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningAccountIdentity
import com.elroren.domain.listening.ListeningRealtimeEvent

import kotlinx.coroutines.flow.FlowCollector

internal class RealtimeEventCollector(
    private val store: ListeningStore,
    private val meetingId: String,
    private val sessionId: String,
    private val expectedOwner: ListeningAccountIdentity
) : FlowCollector<ListeningRealtimeEvent> {
    override suspend fun emit(value: ListeningRealtimeEvent) {
        // State is read fresh for each event, so a session replaced mid-stream is caught.
        val state = store.mutableState.value
        val currentSession = state.listening.session
        // Any mismatch silently drops the event: other meeting, replaced session, or owner key,
        // generation or signed-in account differing from the expected owner.
        if (
            value.meetingId != meetingId ||
                currentSession?.sessionId != sessionId ||
                currentSession.ownerAccountKey != expectedOwner.ownerAccountKey ||
                currentSession.generation != expectedOwner.generation ||
                store.currentAccountIdentity() != expectedOwner
        ) return
        when (value) {
            is ListeningRealtimeEvent.TranscriptUpdated ->
                store.updateTranscript(value.segments)

            is ListeningRealtimeEvent.QuotaExhausted ->
                store.pauseForQuota(sessionId, "本场旁听额度已用尽")
        }
    }
}
