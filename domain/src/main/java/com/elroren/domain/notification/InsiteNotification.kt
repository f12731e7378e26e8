/*
 * Immutable record of one in-site notice, with sender, link, millisecond creation time and read
 * flag.
 */
package com.elroren.domain.notification

data class InsiteNotification(
    val id: String,
    val content: String,
    val senderName: String,
    val senderIconUrl: String,
    val jumpLink: String,
    val createTimeMillis: Long,
    val isUnread: Boolean
)
