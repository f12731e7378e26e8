/*
 * Checks schedule invalidation: how query scopes are normalised and merged, when an invalidation
 * event matches a listener's interest, and how a snapshot of recent events answers a cursor. event
 * builds an update on the personal account's timeline for uid u1, with a dedupe key taken from its
 * epoch, so only the epoch and scopes vary.
 */
package com.elroren.domain.schedule

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ScheduleInvalidationTest {
    private fun event(epoch: Long, vararg scopes: ScheduleQueryScope) = ScheduleInvalidationEvent(
        epoch = epoch,
        accountScopeKey = "personal",
        origin = ScheduleInvalidationOrigin.RepositoryMutation,
        operation = ScheduleInvalidationOperation.Update,
        surfaces = setOf(ScheduleInvalidationSurface.Timeline),
        scopes = scopes.toList(),
        uids = setOf("u1"),
        dedupeKey = "k$epoch",
    )

    @Test
    fun scopesAreCanonicalised() {
        // " b " is trimmed to "b", which Claws(a, b) already covers, so one Claws scope remains.
        assertEquals(
            listOf(ScheduleQueryScope.Claws(listOf("a", "b"))),
            canonicalScheduleInvalidationScopes(listOf(ScheduleQueryScope.SingleClaw(" b "), ScheduleQueryScope.Claws(listOf("a", "b")))),
        )
        // A claw scope and a project scope merge into one Combined scope.
        assertEquals(
            listOf(ScheduleQueryScope.Combined(listOf("a"), listOf("p"))),
            canonicalScheduleInvalidationScopes(listOf(ScheduleQueryScope.SingleClaw("a"), ScheduleQueryScope.Projects(listOf("p")))),
        )
        // All absorbs any narrower scope.
        assertEquals(listOf(ScheduleQueryScope.All), canonicalScheduleInvalidationScopes(listOf(ScheduleQueryScope.Claws(listOf("a")), ScheduleQueryScope.All)))
        // A claw id that is blank after trimming is rejected with a ContractViolation error.
        val error = runCatching { normalizeScheduleQueryScope(ScheduleQueryScope.SingleClaw("  ")) }.exceptionOrNull()
        assertEquals(ScheduleDomainErrorKind.ContractViolation, (error as ScheduleDomainError).kind)
    }

    @Test
    fun eventMatchesOnlyOverlappingInterest() {
        val event = event(1L, ScheduleQueryScope.Claws(listOf("a")))
        // A blank account key still matches the personal event, and SingleClaw a overlaps Claws a.
        assertTrue(event.matches(" ", setOf(ScheduleInvalidationSurface.Timeline), listOf(ScheduleQueryScope.SingleClaw("a"))))
        // A project with the same id as a claw does not overlap it.
        assertFalse(event.matches("personal", setOf(ScheduleInvalidationSurface.Timeline), listOf(ScheduleQueryScope.Projects(listOf("a")))))
        // A listener only on Detail misses an event that reaches only Timeline, even with the All
        // scope.
        assertFalse(event.matches("personal", setOf(ScheduleInvalidationSurface.Detail), listOf(ScheduleQueryScope.All)))
        // A uid filter that excludes u1 rejects the event.
        assertFalse(event.matches("personal", setOf(ScheduleInvalidationSurface.Timeline), listOf(ScheduleQueryScope.All), setOf("u2")))
    }

    @Test
    fun cursorBehindRetainedHistoryIsAGap() {
        // Only epochs 5 through 8 are retained.
        val snapshot = ScheduleInvalidationSnapshot(latestEpoch = 8L, recentEvents = (5L..8L).map { event(it, ScheduleQueryScope.All) })
        // Cursor 4 is just before the oldest retained epoch, so every retained event is returned
        // and the cursor advances to 8.
        val available = snapshot.eventsAfter(4L)
        assertTrue(available is ScheduleInvalidationEventsAfter.Available)
        assertEquals(listOf(5L, 6L, 7L, 8L), available.events.map { it.epoch })
        assertEquals(8L, available.cursor)
        // Cursor 3 would need epoch 4, which is no longer retained, so a gap is reported.
        assertTrue(snapshot.eventsAfter(3L) is ScheduleInvalidationEventsAfter.HistoryGap)
        // Only events after the cursor are returned.
        assertEquals(listOf(8L), snapshot.eventsAfter(7L).events.map { it.epoch })
    }
}
