/*
 * Closed set of three effect types: a text message to show, one attachment to open, or a list of
 * downloaded attachments to share.
 */
package com.elroren.feature.email

sealed interface EmailDetailEffect {
    data class ShowMessage(
        val message: String,
    ) : EmailDetailEffect

    data class OpenAttachment(
        val attachment: EmailAttachment,
    ) : EmailDetailEffect

    data class ShareAttachments(
        val attachments: List<EmailDownloadedAttachment>,
    ) : EmailDetailEffect
}
