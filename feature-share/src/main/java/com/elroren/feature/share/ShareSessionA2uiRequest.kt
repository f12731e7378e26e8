/*
 * Pairs raw content with a message type that may be null.
 */
package com.elroren.feature.share

data class ShareSessionA2uiRequest(
    val rawContent: String,
    val messageType: String?
)
