/*
 * Checks how chat execution frame records are grouped into turns and which of their messages are
 * shown. record builds a final-phase event in session s1 whose timestamp is arrival × 100 ms and
 * which carries an agent message only for the agent.message type. Each case controls ordering
 * through sequence strings and arrival indexes.
 */
package com.elroren.domain.conversation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ChatExecutionAggregationTest {
    private fun record(
        messageId: String,
        type: String,
        sequence: String?,
        arrival: Int,
        turnId: String? = "t1",
        resultMode: String? = null,
    ) = ChatExecutionFrameRecord(
        messageId = messageId,
        frame = ChatExecutionFrame(
            kind = "event",
            sessionId = "s1",
            sequenceNumber = sequence,
            eventId = "e-$messageId",
            turnId = turnId,
            clientMessageId = null,
            event = ChatExecutionEvent(
                phase = ChatExecutionEventPhase.Final,
                type = type,
                occurredAtMillis = arrival * 100L,
                agentMessage = ChatExecutionAgentMessage(emptyList(), resultMode = resultMode)
                    .takeIf { type == "agent.message" },
            ),
        ),
        arrivalIndex = arrival,
    )

    @Test
    fun turnIsOrderedBySequenceNumberBeyondLongRange() {
        // The records arrive in reverse order, and the end record's sequence number is larger than
        // a Long can hold. Ordering by sequence must still place it after "10".
        val turns = aggregateChatExecutionTurns(
            listOf(
                record("end", "session.turn_end", "100000000000000000000", arrival = 0),
                record("reply", "agent.message", "10", arrival = 1),
                record("start", "session.turn_start", "2", arrival = 2),
                record("orphan", "agent.message", "3", arrival = 3, turnId = null),
            ),
        )
        // The record with no turn id is left out, so the three records of turn t1 form the only
        // turn.
        val turn = turns.single()
        assertEquals(listOf("start", "reply", "end"), turn.records.map { it.messageId })
        // Only the agent message is visible. Because the turn is closed, that message is also the
        // final one.
        assertEquals(listOf("reply"), turn.visibleMessageIds)
        assertEquals("reply", turn.finalVisibleMessageId)
        assertTrue(turn.hasTurnEnd)
        // The start and end times come from the start and end records' own timestamps (arrival 2 →
        // 200, arrival 0 → 0), not from their position after sorting.
        assertEquals(200L, turn.startedAtMillis)
        assertEquals(0L, turn.endedAtMillis)
    }

    @Test
    fun noReplyOrUnclosedTurnShowsNoFinalMessage() {
        // An agent message with result mode no_reply is hidden even though the turn has ended.
        val silent = aggregateChatExecutionTurns(
            listOf(
                record("reply", "agent.message", "1", arrival = 0, resultMode = "no_reply"),
                record("end", "session.turn_end", "2", arrival = 1),
            ),
        ).single()
        assertEquals(emptyList<String>(), silent.visibleMessageIds)
        assertNull(silent.finalVisibleMessageId)

        // Without a turn_end record, the reply stays visible but is not marked final.
        val open = aggregateChatExecutionTurns(listOf(record("reply", "agent.message", "1", arrival = 0))).single()
        assertEquals(listOf("reply"), open.visibleMessageIds)
        assertNull(open.finalVisibleMessageId)
    }
}
