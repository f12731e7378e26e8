/*
 * Identifies one operation on one target. Data-class equality lets equal keys match each other in
 * sets and maps.
 */
package com.elroren.feature.home

data class HomeConversationOperationKey(
  val targetStableKey: String,
  val operation: HomeConversationOperation,
) {
  companion object {
    /**
     * The prefixes keep a workspace and a conversation that share an id apart.
     */
    fun workspace(
      workspaceId: String,
      operation: HomeConversationOperation,
    ): HomeConversationOperationKey = HomeConversationOperationKey("workspace:$workspaceId", operation)

    fun conversation(
      sessionId: String,
      operation: HomeConversationOperation,
    ): HomeConversationOperationKey = HomeConversationOperationKey("conversation:$sessionId", operation)
  }
}
