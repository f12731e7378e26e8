/*
 * Carries the display data for one main-search hit, identified by its string id.
 */
package com.elroren.feature.search

import com.elroren.domain.conversation.ConversationKind

data class MainSearchResult(
    val id: String,
    val title: String,
    val filter: MainSearchFilter,
    val updatedAt: String,
    val avatarUrl: String,
    val kind: ConversationKind,
    val isMultiUser: Boolean,
)
