/*
 * Turns raw realtime events into classifications of Conversation payloads using a single protocol
 * classifier. The classifier is limited to one tracked stream, a 32-entry quarantine and 512
 * quarantined characters. Classification results update the classifier's state, which is exposed
 * as a StateFlow until reset clears it.
 */
package com.elroren.data.conversation

import com.elroren.runtime.realtime.RealtimeEvent
import com.elroren.runtime.realtime.RealtimeProtocolClassification
import com.elroren.runtime.realtime.RealtimeProtocolClassifier
import com.elroren.runtime.realtime.RealtimeProtocolInput
import com.elroren.runtime.realtime.RealtimeProtocolState
import kotlinx.coroutines.flow.StateFlow

class ConversationRealtimeProtocolConsumer internal constructor(
    currentTimeMillis: () -> Long,
) {
    private val classifier =
        RealtimeProtocolClassifier<ClawRealtimePayload>(
            quarantineCapacity = 32,
            maxQuarantinedPayloadChars = 512,
            maxTrackedStreams = 1,
            currentTimeMillis = currentTimeMillis,
        )

    val state: StateFlow<RealtimeProtocolState>
        get() = classifier.state

    fun reset() {
        classifier.reset()
    }

    /**
     * Events that do not convert to a payload are still passed to the classifier, as Malformed
     * input with a fixed reason, so they affect protocol state. Events that do convert are
     * classified as Message.
     */
    fun classify(event: RealtimeEvent): RealtimeProtocolClassification<ClawRealtimePayload> {
        val payload =
            event.toClawRealtimePayload()
                ?: return classifier.classify(
                    RealtimeProtocolInput.Malformed(
                        event = event,
                        reason = "malformed Conversation realtime payload",
                    ),
                )
        return classifier.classify(
            RealtimeProtocolInput.Message(
                event = event,
                value = payload,
            ),
        )
    }
}
