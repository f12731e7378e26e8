/*
 * Feeds Coding chat realtime events into one RealtimeProtocolClassifier, whose state flow callers
 * observe. Each classify call hands the classifier either a Malformed input or a Message with a
 * per-conversation stream key and optional sequence number. reset delegates to the classifier.
 */
package com.elroren.data.coding

import com.elroren.runtime.realtime.RealtimeEvent
import com.elroren.runtime.realtime.RealtimeProtocolClassification
import com.elroren.runtime.realtime.RealtimeProtocolClassifier
import com.elroren.runtime.realtime.RealtimeProtocolInput
import com.elroren.runtime.realtime.RealtimeProtocolState
import kotlinx.coroutines.flow.StateFlow

internal class CodingChatRealtimeProtocolConsumer(currentTimeMillis: () -> Long) {
    private val classifier = RealtimeProtocolClassifier<CodingChatRealtimeMessageEvent>(
        32,
        512,
        32,
        currentTimeMillis,
    )

    val state: StateFlow<RealtimeProtocolState>
        get() = classifier.state

    fun reset() = classifier.reset()

    fun classify(
        event: RealtimeEvent,
        value: CodingChatRealtimeMessageEvent?,
    ): RealtimeProtocolClassification<CodingChatRealtimeMessageEvent> {
        // A null value is still passed on as malformed input, not dropped.
        if (value == null) {
            return classifier.classify(
                RealtimeProtocolInput.Malformed(event, "malformed Coding realtime payload"),
            )
        }
        val sequence = value.sequenceId?.toSafeProtocolSequence()
        // A missing sequence is allowed and passes null. A present one that fails conversion, such
        // as 2.5 or -1.0, makes the event malformed, while 7.0 becomes 7.
        if (value.sequenceId != null && sequence == null) {
            return classifier.classify(
                RealtimeProtocolInput.Malformed(event, "invalid Coding realtime sequence"),
            )
        }
        return classifier.classify(
            RealtimeProtocolInput.Message(
                event,
                value,
                value.protocolStreamKey(),
                sequence,
            ),
        )
    }

    internal fun CodingChatRealtimeMessageEvent.protocolStreamKey(): String? {
        // Both ids blank gives no key. Otherwise ids are trimmed, so " p1 " and "c2" give
        // coding:p1:c2, and a single blank id leaves an empty segment.
        if (projectId.isBlank() && conversationId.isBlank()) return null
        return "coding:${projectId.trim()}:${conversationId.trim()}"
    }

    private fun Double.toSafeProtocolSequence(): Long? {
        // Only finite, positive whole numbers up to MAX_SAFE_DOUBLE_INTEGER pass, so toLong is
        // exact.
        if (!isFinite() || this <= 0.0 || this > MAX_SAFE_DOUBLE_INTEGER || this % 1.0 != 0.0) return null
        return toLong()
    }

    private companion object {
        /**
         * 2^53 − 1, the limit below which every whole number is exactly representable as a Double.
         */
        const val MAX_SAFE_DOUBLE_INTEGER = 9.007199254740991E15
    }
}
