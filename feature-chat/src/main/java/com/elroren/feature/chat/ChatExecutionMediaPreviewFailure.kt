/*
 * Holds one media preview failure as text fields plus an optional underlying throwable.
 */
package com.elroren.feature.chat

data class ChatExecutionMediaPreviewFailure(
    val platform: String,
    val phase: String,
    val errorType: String,
    val cause: Throwable? = null,
)
