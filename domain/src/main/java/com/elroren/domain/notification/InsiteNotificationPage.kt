/*
 * One fetched page of notices, plus the cursor and flag for requesting more.
 */
package com.elroren.domain.notification

data class InsiteNotificationPage(
    val notices: List<InsiteNotification>,
    val nextCursor: String = "0",
    val hasMore: Boolean = false
)
