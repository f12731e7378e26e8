/*
 * Stable string tags that UI tests use to find parts of the home conversation list. Fixed tags
 * cover the list states, and functions build per-item tags from an id.
 */
package com.elroren.feature.home

object HomeConversationListTestTags {
  const val Root = "home-conversation-list-root"
  const val List = "home-conversation-list"
  const val Loading = "home-conversation-list-loading"
  const val PageLoading = "home-conversation-list-page-loading"
  const val Empty = "home-conversation-list-empty"
  const val Error = "home-conversation-list-error"
  const val ErrorRetry = "home-conversation-list-error-retry"
  const val AgentToggle = "home-conversation-list-agent-toggle"

  /**
   * Putting the session id in the tag keeps each row's tag unique; for example, id abc gives
   * home-conversation-list-row-abc.
   */
  fun Row(sessionId: String): String = "home-conversation-list-row-$sessionId"

  fun Avatar(sessionId: String): String = "home-conversation-list-avatar-$sessionId"

  fun AvatarBadge(sessionId: String): String = "home-conversation-list-avatar-badge-$sessionId"

  fun WorkspaceRow(workspaceId: String): String = "home-conversation-list-workspace-row-$workspaceId"

  fun GroupHeader(kind: HomeConversationGroupKind): String =
      when (kind) {
        HomeConversationGroupKind.Pinned -> "home-conversation-list-pinned-header"
        HomeConversationGroupKind.Agent -> "home-conversation-list-agent-header"
        HomeConversationGroupKind.Project -> "home-conversation-list-project-header"
      }
}
