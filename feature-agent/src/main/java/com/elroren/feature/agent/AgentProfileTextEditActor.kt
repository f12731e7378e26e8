/*
 * Performs the suspending save of one edited profile text value.
 */
package com.elroren.feature.agent

interface AgentProfileTextEditActor {
    suspend fun save(value: String): AgentProfileEditSubmission
}
