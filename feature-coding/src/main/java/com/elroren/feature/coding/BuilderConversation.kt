/*
 * Defines the feature-layer conversation model and converts it to and from the domain
 * CodingChatConversation, copying all ten fields unchanged in both directions.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingChatConversation
import com.elroren.domain.coding.CodingChatConversationSettings

/**
 * Only id and title are required; every other field has a default.
 */
data class BuilderConversation(
    val id: String,
    val title: String,
    val unread: Boolean = false,
    val running: Boolean = false,
    val pinned: Boolean = false,
    val isDefault: Boolean = false,
    val worktree: Boolean = false,
    val latestChatSequenceId: String = "",
    val latestRoundNo: String = "",
    val settings: CodingChatConversationSettings = CodingChatConversationSettings()
)

/**
 * Both mappings pass their arguments by position, so the order must match each constructor;
 * swapping two Boolean or two String fields still compiles but silently mixes up the values.
 */
internal fun CodingChatConversation.toBuilderConversation(): BuilderConversation = BuilderConversation(
    id, title, unread, running, pinned, isDefault, worktree, latestChatSequenceId, latestRoundNo, settings
)

internal fun BuilderConversation.toCodingChatConversation(): CodingChatConversation = CodingChatConversation(
    id, title, unread, running, pinned, isDefault, worktree, latestChatSequenceId, latestRoundNo, settings
)
