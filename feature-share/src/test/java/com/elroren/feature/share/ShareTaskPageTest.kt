/*
 * Checks how shareTaskPageState combines the task's UI state with the article's state, and how an
 * unavailable reason becomes a message and a retry choice.
 */
package com.elroren.feature.share

import com.elroren.domain.share.ShareTask
import com.elroren.domain.share.ShareTaskResult
import com.elroren.domain.share.ShareTaskUnavailableReason
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ShareTaskPageTest {
    private val task = ShareTask("t1", "s1", "x", "title", emptyList(), emptyList(), emptyList(), null)

    @Test
    fun loadedTaskShowsTheArticleOnlyOnceItHasContent() {
        val loaded = ShareTaskResult.Available(task).toShareTaskUiState()
        val article = ShareTaskArticlePresentation("a", "b", "c")
        assertEquals(ShareTaskPageState.Loaded(task, article), shareTaskPageState(loaded, ShareTaskArticleState.Content(article)))
        // An article that failed to load does not fail the page: the task still shows, only with a
        // null article.
        assertNull((shareTaskPageState(loaded, ShareTaskArticleState.Failure) as ShareTaskPageState.Loaded).article)
        assertEquals(ShareTaskPageState.Closed, shareTaskPageState(ShareTaskResult.Closed.toShareTaskUiState(), ShareTaskArticleState.Empty))
    }

    @Test
    fun onlyTemporaryReasonsOfferRetryAndTheServersDetailWins() {
        assertTrue(ShareTaskUnavailableReason.NetworkFailure.presentation(null).canRetry)
        assertFalse(ShareTaskUnavailableReason.ServiceRejected.presentation(null).canRetry)
        assertEquals("已删除", ShareTaskUnavailableReason.ServiceRejected.presentation("已删除").message)
        // A detail of one space does not replace the reason's own message, unlike the non-blank
        // detail above.
        val state = ShareTaskResult.Unavailable(ShareTaskUnavailableReason.MalformedResponse, " ").toShareTaskUiState()
        val page = shareTaskPageState(state, ShareTaskArticleState.Empty) as ShareTaskPageState.Unavailable
        assertEquals("任务内容解析失败", page.reason.presentation(page.detail).message)
    }
}
