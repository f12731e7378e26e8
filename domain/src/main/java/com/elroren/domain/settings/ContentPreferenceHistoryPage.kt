/*
 * Holds one page of preference messages plus a nullable cursor for the next request.
 */
package com.elroren.domain.settings

data class ContentPreferenceHistoryPage(
    val messages: List<ContentPreferenceMessage>,
    val nextCursor: String?,
)
