/*
 * Holds the attachments to download alongside a separate list of unavailability message strings.
 */
package com.elroren.feature.email

data class EmailAttachmentDownloadPlan(
    val downloadable: List<EmailAttachment>,
    val unavailableMessages: List<String>,
)
