/*
 * Scrolls the list so the user's next outgoing message lands at the top after a send request, and
 * reports a top alignment offset while that message stays aligned. A positive requestKey marks a
 * request, and the trailing message key at request time is the baseline, so only a newer, locally
 * created user message triggers the scroll. lastHandledRequestKey keeps one request from scrolling
 * twice. The returned clear callback, or a later user message, drops the alignment.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.MessageSender

@Composable
internal fun rememberChatNextOutgoingMessageScrollToTopState(
    scopeKey: String,
    requestKey: Int,
    messages: List<ChatMessage>,
    renderItems: List<ChatMessageRenderItem>,
    listState: LazyListState,
    suspendBottomFollow: () -> Unit,
    alignmentOffset: Dp
): ChatNextOutgoingMessageScrollToTopState {
    val trailingMessage = messages.lastOrNull()
    val trailingMessageKey = trailingMessage?.let { it.stableListKey() }
    // This is captured once per request key, so a message appended after the request differs from
    // this baseline.
    val requestBaselineKey = remember(scopeKey, requestKey) {
        trailingMessageKey
    }
    val lastHandledRequestKey = remember(scopeKey) { mutableIntStateOf(0) }
    val alignedMessageKey = remember(scopeKey) { mutableStateOf<String?>(null) }

    LaunchedEffect(requestKey, trailingMessageKey, renderItems) {
        if (shouldClearNextOutgoingMessageTopAlignment(
                requestKey = requestKey,
                alignedMessageKey = alignedMessageKey.value
            )
        ) {
            alignedMessageKey.value = null
        }
        if (requestKey <= 0) return@LaunchedEffect

        val activeAlignedMessageKey = alignedMessageKey.value
        if (activeAlignedMessageKey != null && requestKey == lastHandledRequestKey.intValue) {
            // A newer user message after the handled request replaces the aligned one, so the old
            // alignment is dropped.
            if (trailingMessage?.sender == MessageSender.User && trailingMessageKey != activeAlignedMessageKey) {
                alignedMessageKey.value = null
            }
        }

        if (
            !shouldScrollNextOutgoingMessageToTop(
                requestKey = requestKey,
                handledRequestKey = lastHandledRequestKey.intValue,
                requestBaselineKey = requestBaselineKey,
                trailingMessage = trailingMessage
            )
        ) {
            return@LaunchedEffect
        }
        // Searches from the end for the render item whose source messages include the trailing
        // message.
        val targetIndex = renderItems.indexOfLast { item ->
            item.sourceMessages.any { it.stableListKey() == trailingMessageKey }
        }
        if (targetIndex < 0) return@LaunchedEffect

        // Following is suspended before the scroll, and the request is marked handled only after
        // it. A cancelled effect therefore leaves the request open for a rerun.
        suspendBottomFollow()
        alignedMessageKey.value = trailingMessageKey
        // Let two frames pass before scrolling.
        withFrameNanos {}
        withFrameNanos {}
        listState.scrollToItem(targetIndex)
        lastHandledRequestKey.intValue = requestKey
    }

    return ChatNextOutgoingMessageScrollToTopState(
        if (alignedMessageKey.value == null) {
            0.dp
        } else {
            alignmentOffset
        },
        remember(alignedMessageKey) {
            { alignedMessageKey.value = null }
        }
    )
}

internal fun shouldScrollNextOutgoingMessageToTop(
    requestKey: Int,
    handledRequestKey: Int,
    requestBaselineKey: String?,
    trailingMessage: ChatMessage?
): Boolean {
    if (requestKey <= 0 || requestKey == handledRequestKey) return false
    val newTrailingMessage = trailingMessage ?: return false
    return newTrailingMessage.stableListKey() != requestBaselineKey &&
        newTrailingMessage.sender == MessageSender.User &&
        !newTrailingMessage.localId.isNullOrBlank()
}

internal fun shouldClearNextOutgoingMessageTopAlignment(
    requestKey: Int,
    alignedMessageKey: String?,
    handledRequestKey: Int = 0
): Boolean {
    // With the default handledRequestKey of 0, as the effect calls it, alignment clears only when
    // requestKey is zero or negative.
    return alignedMessageKey != null && (requestKey <= 0 || requestKey == handledRequestKey)
}
