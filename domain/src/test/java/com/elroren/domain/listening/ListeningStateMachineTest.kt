/*
 * Drives ListeningStateMachine.reduce, which returns a Result, through a start, a permission block
 * and rejected events. Every case begins with the same start event for session s1, operation 1 and
 * generation 3. Later events carry a session id and an operation id that reduce compares with the
 * current session.
 */
package com.elroren.domain.listening

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ListeningStateMachineTest {
    private val start = ListeningEvent.StartRequested(
        request = ListeningStartRequest(clawId = "claw", clawName = "Claw", source = ListeningEntrySource.Workbench),
        ownerAccountKey = "account",
        generation = 3L,
        sessionId = "s1",
        operationId = 1L,
        startedAtMillis = 1_000L,
    )

    @Test
    fun startThenPermissionBlockedMovesThroughPhases() {
        // From the default state, a start request moves to Preflighting and keeps the request's
        // generation on the session.
        val preflighting = ListeningStateMachine.reduce(ListeningState(), start).getOrThrow()
        assertEquals(ListeningPhase.Preflighting, preflighting.phase)
        assertEquals(3L, preflighting.session?.generation)

        // A permission block that names the current session and operation records a
        // PermissionDenied failure.
        val blocked = ListeningStateMachine.reduce(preflighting, ListeningEvent.PermissionBlocked("s1", 1L)).getOrThrow()
        assertEquals(ListeningPhase.PermissionBlocked, blocked.phase)
        assertEquals(ListeningFailureKind.PermissionDenied, blocked.failure?.kind)
    }

    @Test
    fun staleOrForeignResultsLeaveTheStateAlone() {
        val preflighting = ListeningStateMachine.reduce(ListeningState(), start).getOrThrow()
        // assertSame shows that a stale operation id or a different session succeeds and returns
        // the very same state instance, rather than failing.
        assertSame(preflighting, ListeningStateMachine.reduce(preflighting, ListeningEvent.PermissionBlocked("s1", 0L)).getOrThrow())
        assertSame(preflighting, ListeningStateMachine.reduce(preflighting, ListeningEvent.PermissionBlocked("other", 1L)).getOrThrow())
    }

    @Test
    fun eventOutsideItsPhasesFails() {
        val preflighting = ListeningStateMachine.reduce(ListeningState(), start).getOrThrow()
        // A valid session with an event that is not allowed in Preflighting yields a failed
        // Result, unlike the stale cases, which are silently ignored.
        val result = ListeningStateMachine.reduce(preflighting, ListeningEvent.PauseRequested("s1", 2L))
        assertTrue(result.exceptionOrNull() is IllegalListeningTransitionException)
    }
}
