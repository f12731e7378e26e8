/*
 * Pairs a sessionId with a clawId as the target of a default conversation.
 */
package com.elroren.domain.share

data class DefaultConversationTarget(
    val sessionId: String,
    val clawId: String
)
