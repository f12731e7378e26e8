/*
 * Tests three jobs of the shared-task page against a fake repository and lambdas that record their
 * calls: the article coordinator's state for each id, the forward job and the do-similar job. Each
 * job gets a mutable loading flag that starts as true, and the tests check that run() leaves it
 * false, on failure as well for do-similar. The fake records the task id, share id and secret of
 * every forward call and returns a link made from the share id.
 */
package com.elroren.feature.share

import androidx.compose.runtime.mutableStateOf
import com.elroren.domain.article.ArticleDetail
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.share.DefaultConversationUnavailableException
import com.elroren.domain.share.ShareTask
import com.elroren.domain.share.ShareTaskFile
import com.elroren.domain.share.ShareTaskRepository
import com.elroren.domain.share.ShareTaskResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The shared-task page's jobs: its article, forwarding the task, and "do similar". */
class ShareTaskJobsTest {
    /**
     * The forward test expects the first three values back as task id, share id and secret, and
     * the fourth as the shared title.
     */
    private val task = ShareTask("t1", "s1", "x", "周报", emptyList(), emptyList(), emptyList(), null)

    /**
     * conversation is returned as is by getDefaultConversationId, so passing a failed Result
     * stands for a default conversation that cannot be found.
     */
    private class Repository(val conversation: Result<String> = Result.success("c1")) : ShareTaskRepository {
        val forwarded = mutableListOf<List<String>>()
        override suspend fun getDefaultConversationId() = conversation
        // Each call appends [taskId, shareId, secret] and returns a fixed prefix followed by the
        // share id, so share s1 gives a link ending in /s1.
        override suspend fun getForwardShareUrl(taskId: String, shareId: String, secret: String) =
            Result.success("https://share.example/$shareId").also { forwarded += listOf(taskId, shareId, secret) }
        override suspend fun getShareTask(taskId: String, shareId: String, secret: String) = ShareTaskResult.Closed
    }

    @Test
    fun theArticleShowsItsContentOrAFailureAndAnotherIdReadsAsLoading() = runBlocking {
        val coordinator = ShareTaskArticleCoordinator { Result.success(ArticleDetail(it, "标题", "摘要", "# 正文", "", "")) }
        coordinator.load("a1")
        assertEquals(ShareTaskArticleState.Content(ShareTaskArticlePresentation("标题", "摘要", "# 正文")), coordinator.stateFor("a1"))
        // An id that was never loaded reads as Loading, not as Empty or Failure.
        assertEquals(ShareTaskArticleState.Loading, coordinator.stateFor("a2"))

        // The loader throws instead of returning a failed Result, and the state still ends as
        // Failure.
        val failing = ShareTaskArticleCoordinator { error("offline") }
        failing.load("a1")
        assertEquals(ShareTaskArticleState.Failure, failing.stateFor("a1"))
    }

    @Test
    fun forwardingALoadedTaskSharesItsTitleAndLink() = runBlocking {
        val repository = Repository()
        val shared = mutableListOf<Pair<String, String>>()
        val loading = mutableStateOf(true)
        // The task is taken from a Loaded UI state, and the shared pair must be the task's title
        // and the link the fake returned for s1.
        ShareTaskForwardJob(repository, { title, url -> shared += title to url }, mutableStateOf(ShareTaskUiState.Loaded(task)), loading).run()
        assertEquals(listOf(listOf("t1", "s1", "x")), repository.forwarded)
        assertEquals(listOf("周报" to "https://share.example/s1"), shared)
        assertFalse(loading.value)
    }

    @Test
    fun doSimilarOpensTheDefaultConversationWithTheInputAndFilesElseReportsTheMissingAgent() = runBlocking {
        val opened = mutableListOf<Triple<String, String, List<MessageAttachment>>>()
        val files = listOf(ShareTaskFile("f1", "a.pdf", "", "file://a.pdf"))
        val input = mutableStateOf("照做")
        var reports = 0
        val loading = mutableStateOf(true)
        ShareTaskDoSimilarJob(Repository(), { reports++ }, { id, text, attachments -> opened += Triple(id, text, attachments) }, files, input, loading).run()
        // The file becomes an attachment built from its second and fourth values; its id and blank
        // third value do not appear.
        assertEquals(listOf(Triple("c1", "照做", listOf(MessageAttachment("a.pdf", "file://a.pdf")))), opened)
        assertFalse(loading.value)

        loading.value = true
        val missing = Repository(Result.failure(DefaultConversationUnavailableException()))
        // This open callback would clear opened, so opened still holding one entry shows it was
        // never called, while reports goes from 0 to 1.
        ShareTaskDoSimilarJob(missing, { reports++ }, { _, _, _ -> opened.clear() }, files, input, loading).run()
        assertEquals(1, reports)
        assertEquals(1, opened.size)
        assertFalse(loading.value)
    }
}
