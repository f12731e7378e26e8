/*
 * Renders the lazy-list row at a given index. It looks up that conversation, works out its
 * selected and unread flags from the current id and the unread set, and hands them to
 * VideoProjectConversationManagementRow. The select and more callbacks are wrapped so each one
 * receives the conversation rather than the index.
 */
package com.elroren.feature.video

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elroren.domain.video.VideoProjectConversation

private class VideoProjectConversationItemContent(
    private val items: List<VideoProjectConversation>,
    private val currentConversationId: String?,
    private val unreadConversationIds: Set<String>,
    private val onSelect: (VideoProjectConversation) -> Unit,
    private val onMore: (VideoProjectConversation) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index falls outside items.
        val conversation = items[index]
        // A null current id matches no conversation, so then no row is selected.
        val isActive = conversation.id == currentConversationId
        // The current conversation never shows as unread
        val isUnread = !isActive && conversation.id in unreadConversationIds
        VideoProjectConversationManagementRow(
            conversation = conversation,
            isSelected = isActive,
            unread = isUnread,
            onSelect = { onSelect(conversation) },
            onMore = { onMore(conversation) }
        )
    }
}
