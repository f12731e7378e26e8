/*
 * Immutable data class for one message as a list entry, with summary text and status flags but no
 * body.
 */
package com.elroren.domain.email

/**
 * tag and spamReason are the only nullable fields.
 */
data class EmailMessageItem(
    val id: String,
    val clawId: String,
    val title: String,
    val subject: String,
    val digest: String,
    val date: String,
    val hasAttachment: Boolean,
    val failed: Boolean,
    val unread: Boolean,
    val tag: String?,
    val spamReason: String?,
)
