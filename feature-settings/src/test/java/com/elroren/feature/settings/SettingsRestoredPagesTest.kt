/*
 * Unit tests for four settings-page flows, each driven through its entry point with a repository
 * that records what it was asked. Report detail loading is checked for retry after a failure, for
 * trimming the id and for skipping blank ids. Notification first pages are checked against a
 * request generation. Favorite deletion must change nothing on failure and must clear, go back and
 * report on success. The tag editor store must save the toggled tags when it is dismissed.
 * Repositories are either a small fake class or a reflection proxy that throws on every call, with
 * Kotlin delegation overriding only the methods a test needs.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.mutableStateOf
import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.domain.favorite.FavoriteSearchItem
import com.elroren.domain.favorite.FavoriteSearchItemType
import com.elroren.domain.favorite.FavoriteTagItem
import com.elroren.domain.file.FileArtifactKind
import com.elroren.domain.notification.InsiteNotificationFilter
import com.elroren.domain.report.ProjectReportSubmission
import com.elroren.domain.report.ReportDetail
import com.elroren.domain.report.ReportDetailStatus
import com.elroren.domain.report.ReportReason
import com.elroren.domain.report.ReportRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Proxy

class SettingsRestoredPagesTest {
    /**
     * Shared fixture returned by the fake on success. The first test compares the controller's
     * final state to Content wrapping this same object.
     */
    private val detail = ReportDetail("r1", ReportDetailStatus.Submitted, "agent", "spam", "", "text", "")

    /**
     * Replays queued results in order, one per detail request, and records every id it receives so
     * tests can check both how many fetches happened and what was asked.
     */
    private class FakeReportRepository(var results: MutableList<Result<ReportDetail>>) : ReportRepository {
        val requested = mutableListOf<String>()
        override suspend fun getReportReasons(): Result<List<ReportReason>> = Result.success(emptyList())
        override suspend fun submitProjectReport(submission: ProjectReportSubmission): Result<Unit> = Result.success(Unit)
        override suspend fun getReportDetail(reportId: String): Result<ReportDetail> {
            requested += reportId
            // Takes the head of the queue, so the results are consumed in the order given. A fetch
            // after the queue is empty throws IndexOutOfBoundsException, which fails the test on
            // any extra request.
            return results.removeAt(0)
        }
    }

    @Test
    fun reportDetailFailureOffersRetryThatLoadsTheTrimmedIdAgain() = runTest {
        // The queue holds a failure followed by a success, so the first fetch fails and the second
        // returns the fixture.
        val repository = FakeReportRepository(mutableListOf(Result.failure(IllegalStateException()), Result.success(detail)))
        // The id is handed over with surrounding spaces. The last assertion shows that the
        // repository only ever sees it trimmed.
        val controller = ReportDetailPresentationStateHolder().controllerFor(repository, " r1 ")

        // Consumes the queued failure. The resulting view carries the retry label as its action.
        controller.load()
        assertEquals("重试", reportDetailStateView(controller.state).actionText)
        controller.retry()
        // After retry the view no longer offers an action. Between them, retry and the next load
        // use exactly the second queued result.
        assertNull(reportDetailStateView(controller.state).actionText)
        controller.load()

        assertEquals(ReportDetailPresentationState.Content(detail), controller.state)
        // Two requests in total, both with the trimmed id: " r1 " reached the repository as "r1"
        // each time.
        assertEquals(listOf("r1", "r1"), repository.requested)
        // A blank id never reaches the repository and offers no retry.
        val missing = ReportDetailPresentationStateHolder().controllerFor(repository, "  ")
        missing.load()
        assertNull(reportDetailStateView(missing.state).actionText)
        // Still two, so the blank controller's load made no request and nothing was taken from the
        // empty queue.
        assertEquals(2, repository.requested.size)
    }

    @Test
    fun insiteNotificationFirstPageOfAnEarlierFilterIsDropped() {
        val generation = InsiteNotificationRequestGeneration()
        // A first page is started for All and then for Unread. The second start supersedes the
        // first token.
        val stale = generation.beginFirstPage(InsiteNotificationFilter.All)
        val current = generation.beginFirstPage(InsiteNotificationFilter.Unread)

        // The stale token is rejected even though the filter passed is the current one, so
        // acceptance depends on the token's generation and not only on the filter.
        assertFalse(generation.acceptFirstPage(stale, InsiteNotificationFilter.Unread))
        assertTrue(generation.acceptFirstPage(current, InsiteNotificationFilter.Unread))
    }

    @Test
    fun favoritePreviewDeleteReportsAndGoesBackOnlyOnSuccess() = runTest {
        val favorite = FavoritePreviewData(
            "f1", "t", "a.md", "", "", "", "", FavoritePreviewContentType.Markdown, emptyList(), emptyList(),
            null, "c1", "", null, null, null, null, FileArtifactKind.RegularFile, emptyList(), "", emptyList(), "",
        )
        // Queued outcomes for the two delete attempts: an offline failure first, then success.
        val results = mutableListOf(Result.failure<Unit>(IllegalStateException("offline")), Result.success(Unit))
        // Every call on this proxy throws, so any repository method the test does not override
        // fails loudly instead of returning a default.
        val unused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FavoriteRepository::class.java)) { _, _, _ -> error("unused") }
        // Kotlin interface delegation forwards everything to the throwing proxy except
        // deleteFavorite, which pops the next queued result.
        val repository = object : FavoriteRepository by unused as FavoriteRepository {
            override suspend fun deleteFavorite(id: String): Result<Unit> = results.removeAt(0)
        }
        val reported = mutableListOf<Map<String, String>>()
        var backs = 0
        // Compose state objects are used here as plain observable holders, with no composition
        // running.
        val deleting = mutableStateOf(false)
        val target = mutableStateOf<FavoritePreviewData?>(favorite)

        // The first attempt fails. The preview target, the back count and the report list stay
        // untouched, and the deleting flag is back to false afterwards.
        deleteFavoritePreview(repository, favorite, deleting, { _, properties -> reported += properties }, { backs++ }, target)
        assertEquals(favorite, target.value)
        assertEquals(0, backs)
        assertTrue(reported.isEmpty())
        assertFalse(deleting.value)

        // The second attempt succeeds. The target is cleared, back runs once, and exactly one
        // report with its properties is recorded.
        deleteFavoritePreview(repository, favorite, deleting, { _, properties -> reported += properties }, { backs++ }, target)
        assertNull(target.value)
        assertEquals(1, backs)
        // The blank related URI falls back to the content URI.
        assertEquals("c1", reported.single()["file_uris"])
        assertFalse(deleting.value)
    }

    @Test
    fun taggingAFavoriteSavesTheChosenTagsWhenTheEditorCloses() = runTest {
        // Two available tags. The editor starts with only t1 chosen.
        val tags = listOf(FavoriteTagItem("t1", "工作", ""), FavoriteTagItem("t2", "灵感", ""))
        val saved = mutableListOf<Pair<String, List<String>>>()
        // Same throwing-proxy pattern. Only the tag list and the tag update are overridden, and
        // each update is recorded as an id-to-tags pair.
        val unused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FavoriteRepository::class.java)) { _, _, _ -> error("unused") }
        val repository = object : FavoriteRepository by unused as FavoriteRepository {
            override suspend fun getFavoriteTags() = Result.success(tags)
            override suspend fun updateFavoriteTags(id: String, tagIds: List<String>) = Result.success(
                FavoriteSearchItem(id, "t", "", FavoriteSearchItemType.Document, emptyList(), tagIds, "", "", null, null, null),
            ).also { saved += id to tagIds }
        }
        // The store runs in runTest's background scope, so its coroutines are cancelled when the
        // test body ends.
        val store = FavoritePreviewTagEditorStore(backgroundScope, repository, "f1", initialTagIds = listOf("t1"))
        // Waits for the first state past Loading. Ready shows that the tag list loaded.
        assertEquals(FavoriteTagEditorPhase.Ready, store.state.first { it.phase != FavoriteTagEditorPhase.Loading }.phase)

        // Toggling t2 on top of the initial t1 gives the selection [t1, t2].
        store.dispatch(FavoritePreviewTagEditorIntent.Toggle("t2"))
        // Dismissing the editor is what triggers the save. No separate save intent is sent.
        store.dispatch(FavoritePreviewTagEditorIntent.Dismiss)
        // Suspends until the store emits its first effect, which comes after the repository call
        // has run.
        val effect = store.effects.first()
        // Exactly one save, for f1, with the tags in the order t1 then t2.
        assertEquals(listOf("f1" to listOf("t1", "t2")), saved)
        assertEquals(listOf("t1", "t2"), (effect as FavoritePreviewTagEditorEffect.Saved).favorite.tagIds)
        assertEquals(FavoriteTagEditorPhase.Closed, store.state.value.phase)
        // Released explicitly, although the background scope would also cancel it at the end of
        // the test.
        store.close()
    }
}
