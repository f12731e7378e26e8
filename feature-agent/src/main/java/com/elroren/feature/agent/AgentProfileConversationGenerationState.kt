/*
 * Lists three generation states for a conversation: idle, running, or stopping.
 */
package com.elroren.feature.agent

enum class AgentProfileConversationGenerationState {
    Idle,
    Running,
    Stopping
}
