/*
 * Drives an email detail store from loading one message to sharing its downloaded attachment,
 * using in-memory fakes for the email and transfer repositories. The store loads the detail
 * through DefaultEmailDetailActor. A DownloadAttachments intent then queues a download task in the
 * fake transfer repository. The test marks the tasks finished itself and sends the new list back
 * as TransferTasksChanged, and the store answers with a ShareAttachments effect.
 */
package com.elroren.feature.email

import com.elroren.domain.email.EmailAttachmentItem
import com.elroren.domain.email.EmailDetailItem
import com.elroren.domain.email.EmailRepository
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveUploadConflictStrategy
import com.elroren.domain.file.DriveUploadFile
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.transfer.FileTransferStatus
import com.elroren.domain.transfer.FileTransferTask
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

class EmailDetailTest {
    /**
     * In-memory transfer repository in which only addDownloadTask and complete change the task
     * list. Every other member throws, so any unexpected call fails the test.
     */
    private class Transfers : FileTransferRepository {
        override val tasks = MutableStateFlow(emptyList<FileTransferTask>())
        override fun pauseTask(id: String) = error("unasked")
        override fun resumeTask(id: String) = error("unasked")
        override fun retryTask(id: String) = error("unasked")
        override fun cancelTask(id: String) = error("unasked")
        override fun addDownloadTask(id: String, name: String, fileUrl: String, sizeText: String) {
            // Each new task starts Pending at progress 0 and keeps the given id, which complete
            // later puts into its local uri.
            tasks.value += FileTransferTask(id, name, sizeText, 0f, FileTransferStatus.Pending, fileUrl = fileUrl)
        }
        override suspend fun addUploadTasks(location: DriveLocation, files: List<DriveUploadFile>, conflictStrategy: DriveUploadConflictStrategy) = error("unasked")
        override fun clearCompleted() = error("unasked")
        override fun clearFailed() = error("unasked")
        fun complete() {
            tasks.value = tasks.value.map { it.copy(status = FileTransferStatus.Completed, progress = 1f, localUri = "content://${it.id}") }
        }
    }

    @Test
    fun anOpenedEmailsAttachmentsAreDownloadedThenShared() = runTest(UnconfinedTestDispatcher()) {
        val detail = EmailDetailItem(
            id = "e1", account = "me@mail.example", subject = "Report", fromName = "Ann", fromAddress = "ann@mail.example",
            toAddresses = listOf("me@mail.example"), ccAddresses = emptyList(), dateText = "", fullDateText = "",
            content = "see attached", hasHtmlContent = false, rawHtmlContent = "", htmlContent = "", warningText = "",
            failed = false, attachmentsSize = "2 KB", cidAttachments = emptyList(),
            visibleAttachments = listOf(EmailAttachmentItem("a1", "q3.xlsx", "2 KB", "https://files/q3.xlsx", "")),
        )
        val repository = object : EmailRepository {
            override suspend fun getEmailPage(clawId: String?) = error("unasked")
            override suspend fun getEmailSuffix() = error("unasked")
            override suspend fun createAddress(clawId: String, localPart: String) = error("unasked")
            override suspend fun getEmailMessages(clawId: String, sent: Boolean, cursor: String?) = error("unasked")
            override suspend fun getContacts(clawId: String, cursor: String?) = error("unasked")
            override suspend fun getContactMessages(clawId: String, contactAddress: String, direction: com.elroren.domain.email.EmailContactDirection?, cursor: String?) = error("unasked")
            // The only email call this test allows, and it returns the fixed detail whatever ids
            // are passed.
            override suspend fun getEmailDetail(clawId: String, emailId: String) = Result.success(detail)
            override suspend fun getSpamMessages(clawId: String, cursor: String?) = error("unasked")
            override suspend fun getSpamPage(clawId: String?) = error("unasked")
        }
        val transfers = Transfers()
        val store = EmailDetailStore(backgroundScope, DefaultEmailDetailActor(repository, transfers), "claw", "e1")
        // Waits for the first state whose detail is set, because the detail only arrives after the
        // store has loaded it.
        val attachments = store.state.first { it.detail != null }.detail!!.attachments
        assertEquals(listOf("q3.xlsx"), attachments.map { it.name })

        store.dispatch(EmailDetailIntent.DownloadAttachments(attachments))
        // Checked right after dispatch with no waiting, so the download request must already have
        // reached the fake by then.
        assertEquals(listOf("https://files/q3.xlsx"), transfers.tasks.value.map { it.fileUrl })
        transfers.complete()
        // Passes the completed list so the store can pair the finished task with its attachment
        // name and local uri.
        store.dispatch(EmailDetailIntent.TransferTasksChanged(transfers.tasks.value))
        assertEquals(
            EmailDetailEffect.ShareAttachments(listOf(EmailDownloadedAttachment("q3.xlsx", "content://a1"))),
            store.effects.first(),
        )
        // Closes the store before runTest ends and cancels backgroundScope.
        store.close()
    }
}
