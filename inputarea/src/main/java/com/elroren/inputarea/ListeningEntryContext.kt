package com.elroren.inputarea

/** Agent identity and session key for a listening entry. */
data class ListeningEntryContext(
    val agentId: String,
    val agentName: String,
    val agentAvatarUrl: String? = null,
    val sessionId: String,
)
