/*
 * One page of message items, with a nullable cursor and a flag for more pages.
 */
package com.elroren.domain.email

data class EmailMessagePage(
    val messages: List<EmailMessageItem>,
    val nextCursor: String?,
    val hasMore: Boolean,
)
