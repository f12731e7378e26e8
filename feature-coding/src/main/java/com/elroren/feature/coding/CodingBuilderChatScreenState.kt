/*
 * Holds the Compose state of one project's Builder chat: the conversation list and which one is
 * active, the message state, the scrolling flags and the list scroll position.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.elroren.domain.coding.CodingProjectInfo

/** Per-project conversation and message list state of the Builder chat screen. */
class CodingBuilderChatScreenState(
    internal val projectId: String,
) {
    /**
     * Starts empty, so no conversation is active until one is set.
     */
    internal val activeConversationId = mutableStateOf("")
    internal val conversations = mutableStateListOf<BuilderConversation>()
    internal val messageState = mutableStateOf(CodingBuilderMessageState(projectId = projectId))
    internal val versionRestoreSuppressedMessageIds = mutableStateOf<Set<String>>(emptySet())
    internal val olderMessagesLoading = mutableStateOf(false)
    internal val shouldScrollToBottom = mutableStateOf(false)
    internal val followLatestMessage = mutableStateOf(true)
    internal val projectInfo = mutableStateOf<CodingProjectInfo?>(null)
    /**
     * A plain LazyListState rather than a remembered one, so the scroll position lasts as long as
     * this object does.
     */
    internal val messageListState = LazyListState()
}
