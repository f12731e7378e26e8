/*
 * Lists the four kinds a conversation can have; listSkillAgents keeps only Agent.
 */
package com.elroren.domain.conversation

enum class ConversationKind {
    Agent,
    Project,
    Video,
    Code,
}
