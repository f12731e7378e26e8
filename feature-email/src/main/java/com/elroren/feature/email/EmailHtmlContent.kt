/*
 * Bundles an email body's HTML text forms, plain text and inline CID attachments.
 */
package com.elroren.feature.email

data class EmailHtmlContent(
    val html: String,
    val rawHtml: String,
    val plainText: String,
    val cidAttachments: List<EmailCidAttachment>
)
