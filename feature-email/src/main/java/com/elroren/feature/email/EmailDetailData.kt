/*
 * Groups the display fields of one message: account, subject, sender, recipient lists, two date
 * strings, the body as both a presentation and HTML content, an optional banner, and attachments
 * with their size text.
 */
package com.elroren.feature.email

data class EmailDetailData(
    val account: String,
    val subject: String,
    val fromName: String,
    val fromAddress: String,
    val fromAvatarUrl: String,
    val toAddresses: List<String>,
    val ccAddresses: List<String>,
    val dateText: String,
    val fullDateText: String,
    val contentPresentation: EmailDetailContentPresentation,
    val htmlContent: EmailHtmlContent,
    val bannerText: String?,
    val attachmentsSize: String,
    val attachments: List<EmailAttachment>,
)
