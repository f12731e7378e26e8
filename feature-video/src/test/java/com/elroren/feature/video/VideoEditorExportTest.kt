/*
 * Checks the download path end to end: onDownloadClick should export the edited project with the
 * first conversation's ids, save the result to the album, record the session, show one toast and
 * open the preview. The repository fakes only the two calls the path needs, so any other
 * repository call fails the test, and toast emissions are gathered in the background while the
 * coroutine work runs to idle.
 */
package com.elroren.feature.video

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import com.elroren.domain.video.VideoEditorExportContext
import com.elroren.domain.video.VideoEditorProject
import com.elroren.domain.video.VideoProjectConversation
import com.elroren.domain.video.VideoProjectRepository
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.components.toast.ToastData
import java.lang.reflect.Proxy
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Compose state needs the Android host.
@RunWith(RobolectricTestRunner::class)
class VideoEditorExportTest {
    /**
     * A dynamic proxy whose every method throws with the method's name, so a call the test did not
     * plan for shows up as an error.
     */
    private val unasked = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(VideoProjectRepository::class.java)) { _, method, _ ->
        error("unasked ${method.name}")
    } as VideoProjectRepository

    @Test
    fun downloadingAnEditedVideoExportsItSavesItToTheAlbumAndOpensItsPreview() = runTest {
        val exported = mutableListOf<VideoEditorExportContext>()
        // Delegates to the throwing proxy and overrides only the conversation list and the export.
        val repository = object : VideoProjectRepository by unasked {
            // One conversation with id c1, task t1 and session s1; the export context asserted
            // below is built from these three values.
            override suspend fun listProjectConversations(projectId: String) =
                Result.success(listOf(VideoProjectConversation("c1", "剪辑", pinned = false, unreadCount = 0, isRunning = false, taskId = "t1", sessionId = "s1")))
            override suspend fun exportEditedVideo(project: VideoEditorProject, context: VideoEditorExportContext, onProgress: (Float) -> Unit) =
                Result.success("https://cdn/out.mp4").also { exported += context }
        }
        val saved = mutableListOf<Pair<String, String>>()
        val savedSessions = mutableListOf<String>()
        val toasts = mutableListOf<ToastData>()
        // The unconfined dispatcher starts collecting at once, so no toast emitted during the
        // download is missed.
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { CozeToastManager.toastFlow.toList(toasts) }
        val downloading = mutableStateOf(false)
        val preview = mutableStateOf<VideoEditorPreviewState?>(null)
        val project = VideoEditorProject("春游", "", "", "", "", "", "p1", emptyList())

        // The save callback records each uri and name pair instead of writing to an album.
        onDownloadClick(
            "share/春游.mp4", "春游", this, mutableStateOf(project), downloading, { _, _ -> }, "p1", null,
            mutableStateOf(false), mutableFloatStateOf(0f), repository, mutableStateOf(VideoEditorConversationContext("", "", "")),
            mutableStateOf<Job?>(null), mutableStateOf(null), null,
            { uri, name -> Result.success(Unit).also { saved += uri to name } }, { savedSessions += it }, preview,
        )
        advanceUntilIdle()

        // Exactly one export, with a context made from the single conversation's task, session and
        // id.
        assertEquals(listOf(VideoEditorExportContext("t1", "s1", "c1")), exported)
        assertEquals(listOf("https://cdn/out.mp4" to "春游.mp4"), saved)
        assertEquals(listOf("s1"), savedSessions)
        assertEquals(listOf("导出完成，视频已保存到相册"), toasts.map { it.message })
        assertEquals("https://cdn/out.mp4", preview.value?.videoUrl)
        // The downloading flag is back to false once the work finishes.
        assertFalse(downloading.value)
    }
}
