/*
 * Pending introduction request: its id, target session and queue time.
 */
package com.elroren.launcher

data class NewTaskUserIntroductionTarget(
    val requestId: Long,
    val sessionId: String,
    val createdAtMillis: Long,
)
