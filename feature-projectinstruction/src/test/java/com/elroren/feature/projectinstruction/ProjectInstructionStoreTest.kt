/*
 * Tests ProjectInstructionStore against FakeActor, which returns a fixed instruction result and
 * serves history pages from a map keyed by page token. Each test builds the store in
 * backgroundScope, calls load, loadMoreHistory or retryHistory, and then calls runCurrent so the
 * launched work finishes before state.value is checked. FakeActor.requested records the token of
 * every history call, so the tests can check which pages were fetched and in what order. The cases
 * cover paging that stops at a repeated token, a failed or blank instruction that fetches no
 * history, and retrying a failed history page.
 */
package com.elroren.feature.projectinstruction

import com.elroren.domain.device.ProjectInstruction
import com.elroren.domain.device.ProjectInstructionHistoryItem
import com.elroren.domain.device.ProjectInstructionHistoryPage
import com.elroren.domain.device.ProjectInstructionRole
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(ExperimentalCoroutinesApi::class)
class ProjectInstructionStoreTest {
    /**
     * The id is used for the first two fields and at is the timestamp; the latest-history check
     * depends on at.
     */
    private fun item(id: String, at: Long) = ProjectInstructionHistoryItem(id, id, "", "bot", "", at, null)

    private class FakeActor(
        val instruction: Result<ProjectInstruction>,
        val pages: Map<String?, ProjectInstructionHistoryPage>,
        var historyFailure: Throwable? = null,
    ) : ProjectInstructionActor {
        // Tokens are recorded in call order, and the first page is recorded as null.
        val requested = mutableListOf<String?>()
        override suspend fun loadInstruction(projectId: String) = instruction
        override suspend fun loadHistory(projectId: String, pageSize: Int, pageToken: String?): Result<ProjectInstructionHistoryPage> {
            requested += pageToken
            // The failure is returned after the token is recorded, so failed calls still show up
            // in requested.
            historyFailure?.let { return Result.failure(it) }
            // getValue throws for a token that is not in the map, so a request for any unexpected
            // page fails the test.
            return Result.success(pages.getValue(pageToken))
        }
    }

    @Test
    fun instructionLoadsWithItsHistoryAndPagingStopsAtARepeatedToken() = runTest {
        // The first page (token null) holds a and b and points to t1; page t1 holds b again plus
        // c, and points back to t1.
        val actor = FakeActor(
            Result.success(ProjectInstruction(true, "", ProjectInstructionRole.Owner, "# brief", 1L)),
            mapOf(
                null to ProjectInstructionHistoryPage(listOf(item("a", 1L), item("b", 5L)), "t1"),
                "t1" to ProjectInstructionHistoryPage(listOf(item("b", 5L), item("c", 3L)), "t1"),
            ),
        )
        val reported = mutableListOf<ProjectInstructionHistoryTechnicalFailure>()
        // The trailing lambda collects the technical failures the store reports, so the test can
        // count them.
        val store = ProjectInstructionStore("p1", actor, backgroundScope) { reported += it }
        store.load()
        runCurrent()
        assertTrue(store.state.value.hasContent)
        assertEquals(listOf("a", "b"), store.state.value.histories.map { it.id })

        store.loadMoreHistory()
        runCurrent()
        // The duplicate is dropped and the repeated next token ends paging, reported once.
        assertEquals(listOf("a", "b", "c"), store.state.value.histories.map { it.id })
        // b has the largest time (a=1, b=5, c=3) even though c comes last in the list, so the
        // latest item is picked by time, not by position.
        assertEquals("b", store.state.value.latestHistory?.id)
        assertNull(store.state.value.nextPageToken)
        assertEquals(1, reported.size)
        // Exactly two fetches happen: the repeated t1 is never requested a second time.
        assertEquals(listOf(null, "t1"), actor.requested)
        store.close()
    }

    @Test
    fun aFailedOrEmptyInstructionLoadsNoHistory() = runTest {
        val failed = FakeActor(Result.failure(IllegalStateException("无权限")), emptyMap())
        val store = ProjectInstructionStore("p1", failed, backgroundScope)
        store.load()
        runCurrent()
        // A failed instruction load puts the exception's message into errorMessage.
        assertEquals("无权限", store.state.value.errorMessage)

        // The instruction text is whitespace only, and the test expects no history request at all.
        val blank = FakeActor(Result.success(ProjectInstruction(true, "", ProjectInstructionRole.Member, "  ", null)), emptyMap())
        val blankStore = ProjectInstructionStore("p1", blank, backgroundScope)
        blankStore.load()
        runCurrent()
        assertTrue(blank.requested.isEmpty())
        // An empty project id gives its own error message.
        assertEquals("缺少项目信息", ProjectInstructionStore("", blank, backgroundScope).run { load(); runCurrent(); state.value.errorMessage })
    }

    @Test
    fun aFailedHistoryShowsItsErrorAndRetryingLoadsIt() = runTest {
        val actor = FakeActor(
            Result.success(ProjectInstruction(true, "", ProjectInstructionRole.Owner, "# brief", 1L)),
            mapOf(null to ProjectInstructionHistoryPage(listOf(item("a", 1L)), null)),
            historyFailure = IllegalStateException("网络异常"),
        )
        val store = ProjectInstructionStore("p1", actor, backgroundScope)
        store.load()
        runCurrent()
        // The instruction loads but its history fails, so the history error is kept apart from
        // errorMessage.
        assertEquals("网络异常", store.state.value.historyErrorMessage)

        actor.historyFailure = null
        store.retryHistory()
        runCurrent()
        assertNull(store.state.value.historyErrorMessage)
        assertEquals(listOf("a"), store.state.value.histories.map { it.id })
        // Both calls use the null token, so a retry after a failed first page fetches the first
        // page again.
        assertEquals(listOf(null, null), actor.requested)
    }

    @Test
    fun aFailedNextPageCanBeAskedForAgain() = runTest {
        val actor = FakeActor(
            Result.success(ProjectInstruction(true, "", ProjectInstructionRole.Owner, "# brief", 1L)),
            mapOf(
                null to ProjectInstructionHistoryPage(listOf(item("a", 1L)), "t1"),
                "t1" to ProjectInstructionHistoryPage(listOf(item("b", 2L)), null),
            ),
        )
        val store = ProjectInstructionStore("p1", actor, backgroundScope)
        store.load()
        runCurrent()
        actor.historyFailure = IllegalStateException("网络异常")
        // This next-page call fails. The second call below still fetches t1, so the failure must
        // leave the page token in place.
        store.loadMoreHistory()
        runCurrent()
        actor.historyFailure = null
        store.loadMoreHistory()
        runCurrent()
        assertEquals(listOf("a", "b"), store.state.value.histories.map { it.id })
    }
}
