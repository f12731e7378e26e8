/*
 * Plain JUnit tests of PodcastDetailLoadController with lambda loaders, run under runBlocking. A
 * request without a file uri must find the task's podcast file, load that file's uri and expose it
 * as the resolved file. A task without such a file, or a failed detail load, must end in error
 * text.
 */
package com.elroren.feature.podcast

import com.elroren.domain.podcast.PodcastDetail
import com.elroren.domain.task.TaskDetail
import com.elroren.domain.task.TaskFile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PodcastDetailLoadControllerTest {
    private val detail = PodcastDetail("t", "d", "", "", "", "", 1_000L, emptyList())

    private fun task(vararg files: TaskFile) = TaskDetail(
        taskId = "task", title = "", type = "", status = "", statusCode = null, articleId = "",
        readProgress = "", nextKey = "", messages = emptyList(), planItems = emptyList(), files = files.toList(),
    )

    /**
     * The default empty fileUri makes the controller fall back to the task.
     */
    private fun request(fileUri: String = "", taskId: String = "task") =
        PodcastDetailLoadRequest(fileUri = fileUri, fileUrl = "", taskId = taskId, isClaw = false, shareId = "")

    @Test
    fun taskWithoutDirectSourceLoadsItsPodcastFile() = runBlocking {
        val asked = mutableListOf<String>()
        // Of the two task files, only talk.podcast's uri may reach the detail loader.
        val controller = PodcastDetailLoadController(
            loadTaskDetail = { Result.success(task(TaskFile("1", "a.pdf", "", "doc-uri"), TaskFile("2", "talk.podcast", "", "pod-uri"))) },
            loadPodcastDetail = { asked += it.source; Result.success(detail) },
        )
        controller.load(request())
        assertEquals(listOf("pod-uri"), asked)
        assertEquals(detail, controller.state.podcast)
        assertEquals("pod-uri", controller.state.resolvedTaskFile?.uri)
    }

    @Test
    fun missingPodcastFileAndFailedDetailBecomeErrors() = runBlocking {
        val noPodcast = PodcastDetailLoadController(
            loadTaskDetail = { Result.success(task(TaskFile("1", "a.pdf", "", "doc-uri"))) },
            loadPodcastDetail = { Result.success(detail) },
        )
        noPodcast.load(request())
        assertEquals("未找到任务播客文件", noPodcast.state.errorText)

        // The task loader throws if it is reached. With a direct uri, the detail failure alone
        // must give the generic error text and no podcast.
        val failing = PodcastDetailLoadController(
            loadTaskDetail = { error("unused") },
            loadPodcastDetail = { Result.failure(IllegalStateException()) },
        )
        failing.load(request(fileUri = "direct"))
        assertEquals("播客详情加载失败", failing.state.errorText)
        assertNull(failing.state.podcast)
    }
}
