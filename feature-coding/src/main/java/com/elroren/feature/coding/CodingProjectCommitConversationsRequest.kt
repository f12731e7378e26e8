/*
 * Pairs a project with a request id to match conversation replies.
 */
package com.elroren.feature.coding

internal data class CodingProjectCommitConversationsRequest(
    val projectId: String,
    val requestId: Long,
)
