/*
 * Checks how the realtime protocol classifier treats per-stream sequence numbers, and how the
 * reconnect backoff policy computes its delays.
 */
package com.elroren.runtime.realtime

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RealtimeRulesTest {
    /**
     * Only the sequence and the stream key vary; the payload is always "{}".
     */
    private fun message(sequence: Long?, streamKey: String? = "chat:1") =
        RealtimeProtocolInput.Message(RealtimeEvent(7, "delta", "{}"), "v", streamKey, sequence)

    @Test
    fun sequencesAreAcceptedOnceAndGapsAskForRecovery() {
        // The clock always returns 1000, so classification never depends on real time.
        val classifier = RealtimeProtocolClassifier<String>(4, 16, 8, { 1_000L })
        assertTrue(classifier.classify(message(5)) is RealtimeProtocolClassification.Accepted)
        val duplicate = classifier.classify(message(5)) as RealtimeProtocolClassification.Duplicate
        assertEquals(5L, duplicate.lastAcceptedSequence)
        // After 5 is accepted, 6 is expected. Sending 8 reports a gap from 6 to 8 and marks chat:1
        // as needing recovery from 6.
        val gap = classifier.classify(message(8)) as RealtimeProtocolClassification.Gap
        assertEquals(6L to 8L, gap.expectedSequence to gap.actualSequence)
        assertEquals(6L, classifier.state.value.recoveryNeeded.getValue("chat:1").expectedSequence)
        // The missing message is still accepted after the gap.
        assertTrue(classifier.classify(message(6)) is RealtimeProtocolClassification.Accepted)
        // A blank stream key makes the message malformed.
        val malformed = classifier.classify(message(9, streamKey = " ")) as RealtimeProtocolClassification.Malformed
        assertEquals("{}", malformed.message.payloadPreview)
    }

    @Test
    fun backoffGrowsToItsCapAndJitterStaysInRange() {
        val policy = RealtimeBackoffPolicy(initialDelayMillis = 500, maxDelayMillis = 4_000, multiplier = 2, jitterRatio = 0.5)
        // With a jitter sample of 0.5 the delay is the plain base: 500 doubled on each attempt,
        // held at 4000 from attempt 4 on.
        assertEquals(listOf(500L, 1_000L, 2_000L, 4_000L, 4_000L), (1..5).map { policy.delayMillis(it, 0.5) })
        // A sample of 0.0 with ratio 0.5 removes half of the base, so 500 becomes 250.
        assertEquals(250L, policy.delayMillis(1, 0.0))
        // A sample of 1.0 at the cap still gives 4000, so jitter does not push the delay above
        // maxDelayMillis.
        assertEquals(4_000L, policy.delayMillis(5, 1.0))
    }
}
