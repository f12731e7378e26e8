/*
 * Immutable data class holding one email's full detail: sender, recipients, body in plain and HTML
 * forms, warning and failure status, and two attachment lists.
 */
package com.elroren.domain.email

/**
 * Dates and attachment size are held as strings, and fromAvatarUrl is the only field with a
 * default, so callers may omit it.
 */
data class EmailDetailItem(
    val id: String,
    val account: String,
    val subject: String,
    val fromName: String,
    val fromAddress: String,
    val toAddresses: List<String>,
    val ccAddresses: List<String>,
    val dateText: String,
    val fullDateText: String,
    val content: String,
    val hasHtmlContent: Boolean,
    val rawHtmlContent: String,
    val htmlContent: String,
    val warningText: String,
    val failed: Boolean,
    val attachmentsSize: String,
    val cidAttachments: List<EmailCidAttachmentItem>,
    val visibleAttachments: List<EmailAttachmentItem>,
    val fromAvatarUrl: String = "",
)
