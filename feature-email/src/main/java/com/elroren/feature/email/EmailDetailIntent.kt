/*
 * Defines the events the email detail reducer handles: the initial load, attachment download and
 * open requests, and updates to the transfer task list.
 */
package com.elroren.feature.email

import com.elroren.domain.transfer.FileTransferTask

sealed interface EmailDetailIntent {
    data object Load : EmailDetailIntent
    data class DownloadAttachments(val attachments: List<EmailAttachment>) : EmailDetailIntent
    data class OpenAttachment(val attachment: EmailAttachment) : EmailDetailIntent
    data class TransferTasksChanged(val tasks: List<FileTransferTask>) : EmailDetailIntent
}
