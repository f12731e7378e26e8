/*
 * Bundles the reported state of a browser task into one immutable value.
 */
package com.elroren.domain.conversation

/**
 * Only deviceId and description may be null, and equality compares all nine fields.
 */
data class BrowserTaskChanged(
    val rootSessionId: SessionId,
    val deviceId: String?,
    val sessionId: String,
    val sessionKey: String,
    val clawId: String,
    val title: String,
    val description: String?,
    val status: Int,
    val canOperate: Boolean
)
