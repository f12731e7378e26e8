/*
 * Captures a chat's current runtime status, when it was updated, and optional error, action,
 * session and task details.
 */
package com.elroren.domain.conversation

data class ChatRuntimeState(
    val status: ChatRuntimeStatus = ChatRuntimeStatus.Idle,
    val updatedAtMillis: Long = 0L,
    val errorMessage: String? = null,
    val actionContent: String? = null,
    val sessionRunning: Boolean? = null,
    val taskStatus: String? = null,
) {
    /**
     * Every status except Idle counts as active, so WaitingForReply, Streaming and Synchronizing
     * all make this true.
     */
    val isActive: Boolean get() = status != ChatRuntimeStatus.Idle
}
