/*
 * Records consumed and shown option ids for a session and agent; both lists default to empty.
 */
package com.elroren.data.onboarding

internal data class StateCache(
    val version: Int = 1,
    val sessionId: String,
    val agentId: String,
    val consumedOptionIds: List<String> = emptyList(),
    val shownOptionIds: List<String> = emptyList()
)
