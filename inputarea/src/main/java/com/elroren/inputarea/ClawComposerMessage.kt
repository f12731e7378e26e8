/*
 * Immutable record of one composer message; only createdAt is non-nullable.
 */
package com.elroren.inputarea

data class ClawComposerMessage(
    val messageId: String?,
    val messageType: String?,
    val contentV2: String?,
    val senderAgentId: String?,
    val createdAt: Long
)
