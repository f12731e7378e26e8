/*
 * Contract for loading shared tasks by taskId, shareId and secret, with outcomes returned as
 * Result or ShareTaskResult values.
 */
package com.elroren.domain.share

import com.elroren.domain.query.DataQuery

interface ShareTaskRepository {
    suspend fun getDefaultConversationId(): Result<String>
    suspend fun getForwardShareUrl(
        taskId: String,
        shareId: String,
        secret: String
    ): Result<String>

    suspend fun getShareTask(
        taskId: String,
        shareId: String,
        secret: String
    ): ShareTaskResult

    /**
     * Defaults to null, so implementations need not supply a query.
     */
    fun getShareTaskQuery(
        taskId: String,
        shareId: String,
        secret: String
    ): DataQuery<ShareTaskResult>? = null
}
