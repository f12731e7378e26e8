/*
 * Immutable triple of the same three keys the repository methods take.
 */
package com.elroren.domain.share

data class ShareTaskSubTask(
    val taskId: String,
    val shareId: String,
    val secret: String,
)
