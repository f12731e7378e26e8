package com.elroren.feature.email

/**
 * View data for a single email message row.
 */
data class EmailMessage(
    val id: String,
    val clawId: String = "",
    val title: String,
    val subject: String,
    val digest: String,
    val date: String,
    val hasAttachment: Boolean = false,
    val failed: Boolean = false,
    val unread: Boolean = false,
    val tag: String? = null,
    val spamReason: String? = null,
)
