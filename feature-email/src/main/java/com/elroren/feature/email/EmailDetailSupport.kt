package com.elroren.feature.email

import com.elroren.domain.email.EmailDetailItem
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.transfer.FileTransferStatus
import com.elroren.domain.transfer.FileTransferTask

/**
 * The detail screen's snapshot of a repository detail. HTML mode is chosen when the message has an
 * HTML body; its plain text doubles as the HTML fallback. A blank warning shows no banner.
 */
internal fun EmailDetailItem.toDetailData(): EmailDetailData = EmailDetailData(
    account = account,
    subject = subject,
    fromName = fromName,
    fromAddress = fromAddress,
    fromAvatarUrl = fromAvatarUrl,
    toAddresses = toAddresses,
    ccAddresses = ccAddresses,
    dateText = dateText,
    fullDateText = fullDateText,
    contentPresentation = EmailDetailContentPresentation(
        mode = if (hasHtmlContent) EmailContentMode.Html else EmailContentMode.Markdown,
        text = content,
    ),
    htmlContent = EmailHtmlContent(
        html = htmlContent,
        rawHtml = rawHtmlContent,
        plainText = content,
        cidAttachments = cidAttachments.map { EmailCidAttachment(it.cid, it.name, it.fileUrl, it.fileUri) },
    ),
    bannerText = warningText.takeIf(String::isNotBlank),
    attachmentsSize = attachmentsSize,
    attachments = visibleAttachments.map { attachment ->
        EmailAttachment(
            id = attachment.id,
            name = attachment.name,
            size = attachment.size,
            fileUrl = attachment.fileUrl,
            fileUri = attachment.fileUri,
            type = emailAttachmentType(attachment.name),
        )
    },
)

private val EmailSheetExtensions = setOf("xls", "xlsx", "csv", "numbers")

/** Spreadsheet files are shown as sheets; every other file as a document. */
internal fun emailAttachmentType(name: String): EmailAttachmentType =
    if (name.substringAfterLast('.', "").lowercase() in EmailSheetExtensions) {
        EmailAttachmentType.Sheet
    } else {
        EmailAttachmentType.Document
    }

/**
 * Attachments with a download URL can be fetched; each of the others gets the same "link
 * unavailable" message the open action shows.
 */
internal fun List<EmailAttachment>.planEmailAttachmentDownloads(): EmailAttachmentDownloadPlan {
    val (downloadable, unavailable) = partition { it.fileUrl.isNotBlank() }
    return EmailAttachmentDownloadPlan(
        downloadable = downloadable,
        unavailableMessages = unavailable.map { "文件 ${it.name} 链接不可用" },
    )
}

/**
 * Adds one attachment to the transfer queue under its download id. A queue that refuses the task
 * reports why through onRejected and yields false.
 */
internal fun FileTransferRepository.enqueueEmailAttachmentDownload(
    attachment: EmailAttachment,
    onRejected: (String) -> Unit,
): Boolean = runCatching {
    addDownloadTask(
        id = attachment.downloadId,
        name = attachment.name,
        fileUrl = attachment.fileUrl,
        sizeText = attachment.size,
    )
}.fold(
    onSuccess = { true },
    onFailure = { error ->
        onRejected(error.message?.takeIf(String::isNotBlank) ?: "附件 ${attachment.name} 下载创建失败")
        false
    },
)

/**
 * An attachment opens from its URL or from a finished download of it; with neither there is
 * nothing to open.
 */
internal fun resolveEmailAttachmentForOpen(
    attachment: EmailAttachment,
    transferTasks: List<FileTransferTask>,
): EmailAttachment? {
    val downloaded = transferTasks.any { task ->
        task.id == attachment.downloadId &&
            task.status == FileTransferStatus.Completed &&
            task.localUri.isNotBlank()
    }
    return attachment.takeIf { downloaded || it.fileUrl.isNotBlank() }
}
