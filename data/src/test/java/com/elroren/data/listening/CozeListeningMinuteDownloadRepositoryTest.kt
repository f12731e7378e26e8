/*
 * Checks that downloading a minute's recording starts a transfer and reports success. The transfer
 * repository is a reflection proxy that accepts only addDownloadTask and records the URL it
 * receives. The file service is a proxy that throws on any call, so the recording path must go
 * through the transfer list alone. The result must name the saved file and list no failed kinds.
 */
package com.elroren.data.listening

import com.elroren.domain.listening.ListeningMinute
import com.elroren.domain.listening.ListeningMinuteDownloadKind
import com.elroren.domain.listening.ListeningMinuteDownloadRequest
import com.elroren.domain.listening.ListeningMinuteFile
import com.elroren.domain.listening.ListeningMinuteFileKind
import com.elroren.domain.listening.ListeningMinuteStatus
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.runtime.file.CozeFileService
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Proxy

/** Downloading a meeting minute's files into the transfer list. */
class CozeListeningMinuteDownloadRepositoryTest {
    @Test
    fun startedRecordingDownloadIsNotReportedAsFailed() = runTest {
        val downloads = mutableListOf<String>()
        // A FileTransferRepository whose only allowed method is addDownloadTask; any other call
        // fails the check.
        val transfers = Proxy.newProxyInstance(
            FileTransferRepository::class.java.classLoader,
            arrayOf(FileTransferRepository::class.java),
        ) { _, method, args ->
            check(method.name == "addDownloadTask") { "${method.name} is not used" }
            // The third argument is taken as the download URL. The assertion below confirms that
            // it is the file's URL.
            downloads += args[2] as String
            // The handler returns Unit as the method's result.
            Unit
        } as FileTransferRepository
        // Any use of the file service throws, so the recording download must not touch local
        // files.
        val fileService = Proxy.newProxyInstance(
            CozeFileService::class.java.classLoader,
            arrayOf(CozeFileService::class.java),
        ) { _, method, _ -> error("${method.name} is not used") } as CozeFileService
        // A ready minute with one audio file and its URL, the file the Recording kind should pick.
        val minute = ListeningMinute(
            minuteId = "m1",
            meetingId = "meet1",
            status = ListeningMinuteStatus.Ready,
            title = "周会",
            files = listOf(
                ListeningMinuteFile("f1", "录音.m4a", ListeningMinuteFileKind.Audio, "audio/mp4", "", url = "https://example.com/a.m4a"),
            ),
        )

        // The clock is fixed at 1, and only the Recording kind is requested.
        val result = CozeListeningMinuteDownloadRepository(fileService, transfers, currentTimeMillis = { 1L })
            .download(ListeningMinuteDownloadRequest(minute, kinds = setOf(ListeningMinuteDownloadKind.Recording)))
            .getOrThrow()

        // Exactly one transfer is queued, and it uses the file's URL.
        assertEquals(listOf("https://example.com/a.m4a"), downloads)
        // The saved name is the file's own name.
        assertEquals(listOf("录音.m4a"), result.savedFileNames)
        // Starting the transfer counts as success, so no kind is reported as failed.
        assertTrue(result.failedKinds.isEmpty())
    }
}
