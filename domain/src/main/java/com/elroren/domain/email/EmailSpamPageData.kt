/*
 * Holds one page of spam messages for a clawId, with its pagination cursor.
 */
package com.elroren.domain.email

data class EmailSpamPageData(
    val clawId: String,
    val messages: List<EmailMessageItem>,
    val cursor: String?,
    val hasMore: Boolean,
)
