/*
 * Casts the effect to ShareAttachments, which throws for any other type, and hands its attachments
 * to the suspending callback.
 */
package com.elroren.feature.email

internal suspend fun shareEmailAttachments(
    onShareDownloadedAttachments: suspend (List<EmailDownloadedAttachment>) -> Unit,
    effect: EmailDetailEffect,
) {
    val attachments = (effect as EmailDetailEffect.ShareAttachments).attachments
    onShareDownloadedAttachments(attachments)
}
