/*
 * Drives the achievement event outbox with a memory store, a repository that records every send
 * and can be made to fail, and user, id and clock lambdas that the tests change between calls. One
 * test traces deduplication, retry backoff and delivery of a page event. The other shows that an
 * event queued for one user waits while another user is current.
 */
package com.elroren.data.achievement

import com.elroren.domain.achievement.Achievement
import com.elroren.domain.achievement.AchievementActiveMap
import com.elroren.domain.achievement.AchievementBadge
import com.elroren.domain.achievement.AchievementClientBehaviorEvent
import com.elroren.domain.achievement.AchievementClientBehaviorResult
import com.elroren.domain.achievement.AchievementExplorePage
import com.elroren.domain.achievement.AchievementRepository
import com.elroren.domain.achievement.AchievementSummary
import com.elroren.data.MemoryKeyValueStore
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

class AchievementEventOutboxTest {
    /**
     * Trace: the first flush at 1000 ms sends e0, which fails. At 2000 ms it is held back. At 3000
     * ms e0 goes again and succeeds. The duplicate enqueue adds no event and the last flush sends
     * nothing, so the log holds e0 twice.
     */
    @Test
    fun pageIsSentOnceAndAFailedSendWaitsForItsRetryDelay() = runTest {
        val store = MemoryKeyValueStore()
        val repository = ReportingRepository(failuresLeft = 1)
        var now = 1_000L
        // Counts the ids created, so a second event would show up as e1 in the sent list.
        var ids = 0
        val outbox = AchievementEventOutbox(
            keyValueStore = store,
            repository = repository,
            currentUid = { "u1" },
            createEventId = { "e${ids++}" },
            currentTimeMillis = { now },
            reportRetry = { _, _ -> },
            reportDiagnostic = { _, _ -> },
            reportDiagnosticError = { _, _ -> },
        )
        outbox.enqueue("u1", "home")
        outbox.enqueue("u1", "home")
        outbox.flush("u1")
        // The failed send is not repeated before its 2 s backoff has passed.
        now += 1_000L
        outbox.flush("u1")
        now += 1_000L
        outbox.flush("u1")
        // Delivered: queueing the same page again sends nothing more.
        outbox.enqueue("u1", "home")
        outbox.flush("u1")
        assertEquals(listOf("e0", "e0"), repository.sent.map { it.eventId })
        assertEquals(mapOf("page" to "home"), repository.sent.last().attributes)
    }

    /**
     * Here the current user is u2 while the event belongs to u1, so the first flush sends nothing.
     * Once the user lambda returns u1, the same flush delivers it.
     */
    @Test
    fun eventsOfAnotherUserAreKeptUntilThatUserIsCurrent() = runTest {
        val repository = ReportingRepository(failuresLeft = 0)
        var uid = "u2"
        val outbox = AchievementEventOutbox(
            MemoryKeyValueStore(), repository, { uid }, { "e" }, { 0L },
            { _, _ -> }, { _, _ -> }, { _, _ -> },
        )
        outbox.enqueue("u1", "home")
        outbox.flush("u1")
        assertEquals(0, repository.sent.size)
        uid = "u1"
        outbox.flush("u1")
        assertEquals(1, repository.sent.size)
    }

    /**
     * Logs each event before deciding the outcome, so failed attempts also appear in sent. The
     * first failuresLeft calls fail and later ones succeed. Every other repository method throws,
     * so an unexpected call breaks the test.
     */
    private class ReportingRepository(var failuresLeft: Int) : AchievementRepository {
        val sent = mutableListOf<AchievementClientBehaviorEvent>()
        override suspend fun reportClientBehavior(
            event: AchievementClientBehaviorEvent,
        ): Result<AchievementClientBehaviorResult> {
            sent += event
            if (failuresLeft > 0) {
                failuresLeft--
                return Result.failure(IllegalStateException("offline"))
            }
            return Result.success(AchievementClientBehaviorResult(accepted = true))
        }
        override suspend fun getSummary(): Result<AchievementSummary> = error("unused")
        override suspend fun getAchievements(): Result<List<Achievement>> = error("unused")
        override suspend fun getExploreAchievements(cursor: String?, limit: Int): Result<AchievementExplorePage> = error("unused")
        override suspend fun getBadgeWall(): Result<List<AchievementBadge>> = error("unused")
        override suspend fun getActiveMap(): Result<AchievementActiveMap> = error("unused")
        override suspend fun getReportBehaviorPages(): Result<List<String>> = error("unused")
    }
}
