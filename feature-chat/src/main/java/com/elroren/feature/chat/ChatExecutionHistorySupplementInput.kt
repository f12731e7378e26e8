/*
 * Bundles history paging and projection state, including current and previous signatures;
 * previousSignature may be null.
 */
package com.elroren.feature.chat

data class ChatExecutionHistorySupplementInput(
    val hasProjectedTurns: Boolean,
    val visibleItemCount: Int,
    val rawMessageCount: Int,
    val oldestBoundaryComplete: Boolean,
    val hasMore: Boolean,
    val isLoading: Boolean,
    val pagesLoaded: Int,
    val currentSignature: String,
    val previousSignature: String?,
    val projectionComplete: Boolean,
)
