/*
 * Loads one email's detail or queues downloads of its attachments, mapping each outcome to an
 * EmailDetailAction. Attachments are first split by a plan into downloadable items and messages
 * for unavailable ones. Each downloadable item is then enqueued, and the ids that were queued are
 * returned together with every collected message.
 */
package com.elroren.feature.email

import com.elroren.domain.email.EmailRepository
import com.elroren.domain.transfer.FileTransferRepository

internal class DefaultEmailDetailActor(
    private val emailRepository: EmailRepository,
    private val fileTransferRepository: FileTransferRepository,
) : EmailDetailActor {
    override suspend fun act(command: EmailDetailCommand): EmailDetailAction = when (command) {
        is EmailDetailCommand.Load -> emailRepository.getEmailDetail(
            clawId = command.clawId,
            emailId = command.emailId,
        ).fold(
            onSuccess = { EmailDetailAction.DetailLoaded(it.toDetailData()) },
            onFailure = EmailDetailAction::DetailLoadFailed,
        )
        is EmailDetailCommand.DownloadAttachments -> {
            val plan = command.attachments.planEmailAttachmentDownloads()
            // A mutable copy lets rejection messages from enqueueing be appended after the
            // unavailable-attachment messages.
            val messages = plan.unavailableMessages
                .toMutableList()
            // An id is kept only when enqueueing returns true, while rejected attachments add
            // their message through onRejected. toSet then drops duplicate ids.
            val ids = plan.downloadable
                .mapNotNull { attachment ->
                    attachment.downloadId.takeIf {
                        fileTransferRepository.enqueueEmailAttachmentDownload(
                            attachment = attachment,
                            onRejected = { message -> messages += message },
                        )
                    }
                }
                .toSet()
            EmailDetailAction.DownloadsQueued(
                ids = ids,
                messages = messages,
            )
        }
    }
}
