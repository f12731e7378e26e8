/*
 * Immutable count of supplement fetches and the last recorded window signature.
 */
package com.elroren.feature.chat

internal data class ChatExecutionHistorySupplementTracker(
    val pagesLoaded: Int = 0,
    val previousSignature: String? = null,
)
