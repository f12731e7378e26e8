/*
 * Snapshot of the message window: counts, scope key, change signature and projection completeness,
 * used to decide supplementing.
 */
package com.elroren.feature.chat

internal data class ChatExecutionHistoryWindowState(
    val scopeKey: String,
    val hasProjectedTurns: Boolean,
    val visibleItemCount: Int,
    val rawMessageCount: Int,
    val oldestBoundaryComplete: Boolean,
    val signature: String,
    val projectionComplete: Boolean,
)
