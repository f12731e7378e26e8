/*
 * One queued message jump with its request id and queue time.
 */
package com.elroren.launcher

internal data class SessionSearchMessageTarget(
    val requestId: Long,
    val sessionId: String,
    val messageId: String,
    val createdAtMillis: Long,
    val queuedAtMillis: Long,
)
