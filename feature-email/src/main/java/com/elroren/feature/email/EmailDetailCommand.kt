/*
 * Detail commands: load one email by its clawId and emailId, or download a list of attachments.
 */
package com.elroren.feature.email

sealed interface EmailDetailCommand {
    data class Load(
        val clawId: String,
        val emailId: String,
    ) : EmailDetailCommand

    data class DownloadAttachments(val attachments: List<EmailAttachment>) : EmailDetailCommand
}
