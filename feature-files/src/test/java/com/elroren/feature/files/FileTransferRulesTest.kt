/*
 * Tests the transfer list's rules against a fixed clock. It covers which downloads count as
 * recent, which ids count as just completed, how completed status text reads for each transfer
 * type, and that tapping a downloading task through FilesTransferListStore pauses it and reports
 * feedback.
 */
package com.elroren.feature.files

import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.transfer.FileTransferStatus
import com.elroren.domain.transfer.FileTransferTask
import com.elroren.domain.transfer.FileTransferType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

class FileTransferRulesTest {
    private val now = 1_000_000_000L
    /**
     * One day in milliseconds, 86,400,000.
     */
    private val day = 24L * 60 * 60 * 1000

    /**
     * Defaults to a completed download with both times at 0, which the cases below treat as having
     * no time at all.
     */
    private fun task(
        id: String,
        type: FileTransferType = FileTransferType.Download,
        status: FileTransferStatus = FileTransferStatus.Completed,
        updatedAt: Long = 0L,
        completedAt: Long = 0L,
    ) = FileTransferTask(
        id = id, name = "$id.pdf", sizeText = "1MB", progress = 100f, status = status, type = type,
        updatedAtMillis = updatedAt, completedAtMillis = completedAt,
    )

    @Test
    fun recentDownloadsKeepTheLastSevenDaysOfDownloadsOnly() {
        // fresh is one day old and kept, old is eight days old and dropped, future is 1 ms ahead
        // and dropped, and upload is dropped for its type alone.
        val tasks = listOf(
            task("fresh", updatedAt = now - day),
            task("old", updatedAt = now - 8 * day),
            task("future", updatedAt = now + 1),
            task("upload", type = FileTransferType.Upload, updatedAt = now - day),
            // Without updatedAt the completion time counts, and without either the task is recent.
            task("byCompletion", completedAt = now - 2 * day),
            task("undated"),
        )

        // The kept ids come back in input order.
        assertEquals(
            listOf("fresh", "byCompletion", "undated"),
            recentDownloadTasks(tasks, now).map(FileTransferTask::id),
        )
    }

    @Test
    fun recentlyCompletedIdsTakeOnlyFinishedTasksWithAPastCompletionTime() {
        // Only justDone is finished with a completion time before now. running has a time but is
        // still downloading, noTime has 0, and future lies 1 ms ahead.
        val tasks = listOf(
            task("justDone", completedAt = now - 1),
            task("running", status = FileTransferStatus.Downloading, completedAt = now - 1),
            task("noTime"),
            task("future", completedAt = now + 1),
        )

        assertEquals(setOf("justDone"), recentlyCompletedTaskIds(tasks, now))
    }

    @Test
    fun completedStatusTextDiffersForDownloadsAndUploads() {
        // Download text loses its trailing " 保存", upload text gains " 完成", blank upload text
        // becomes "已完成", and "上传完成" is left as is.
        assertEquals("14:05", completedTransferStatusText("14:05 保存", FileTransferType.Download))
        assertEquals("14:05 完成", completedTransferStatusText("14:05", FileTransferType.Upload))
        assertEquals("已完成", completedTransferStatusText("  ", FileTransferType.Upload))
        assertEquals("上传完成", completedTransferStatusText("上传完成", FileTransferType.Upload))
    }

    @Test
    fun tappingADownloadInTheTransferListPausesIt() = runTest(UnconfinedTestDispatcher()) {
        val tasks = MutableStateFlow(listOf(task("d1", status = FileTransferStatus.Downloading)))
        // Only pauseTask is real: it flips the matching task to Paused in the shared flow. Any
        // other call fails the test through error.
        val repository = object : FileTransferRepository {
            override val tasks = tasks
            override fun pauseTask(id: String) {
                tasks.value = tasks.value.map { if (it.id == id) it.copy(status = FileTransferStatus.Paused) else it }
            }
            override fun resumeTask(id: String) = error("unasked")
            override fun retryTask(id: String) = error("unasked")
            override fun cancelTask(id: String) = error("unasked")
            override fun addDownloadTask(id: String, name: String, fileUrl: String, sizeText: String) = error("unasked")
            override suspend fun addUploadTasks(
                location: com.elroren.domain.file.DriveLocation,
                files: List<com.elroren.domain.file.DriveUploadFile>,
                conflictStrategy: com.elroren.domain.file.DriveUploadConflictStrategy,
            ) = error("unasked")
            override fun clearCompleted() = error("unasked")
            override fun clearFailed() = error("unasked")
        }
        // The store runs in backgroundScope so its work ends with the test. The actor's second
        // argument also fails the test if it is invoked.
        val store = FilesTransferListStore(backgroundScope, DefaultFilesTransferListActor(repository) { error("unasked") })

        store.dispatch(FilesTransferListIntent.ActOnTask("d1"))
        assertEquals(FilesTransferListEffect.Feedback("已暂停"), store.effects.first())
        // The state can only show Paused because the fake pauseTask rewrote the repository flow.
        assertEquals(FileTransferStatus.Paused, store.state.value.tasks.single().status)
        store.close()
    }
}
