/*
 * Search scopes: All, plus the same four categories as ConversationKind.
 */
package com.elroren.domain.conversation

enum class ConversationSearchFilter {
    All,
    Agent,
    Project,
    Video,
    Code,
}
