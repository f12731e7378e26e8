/*
 * Three values for Conversation.agentDeployType, which stays null when no value is given.
 */
package com.elroren.domain.conversation

enum class ConversationAgentDeployType {
  Managed,
  Cloud,
  Local,
}
