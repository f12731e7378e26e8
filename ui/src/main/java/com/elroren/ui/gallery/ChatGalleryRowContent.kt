/*
 * Fills the leading part of a chat composer row from shared floating state: a background-task
 * indicator that scrolls the thread to the top, or a weighted spacer, then an optional
 * jump-to-bottom button. Both clicks launch scroll animations in the given coroutine scope.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.elroren.ui.components.chat.ChatBackgroundTaskIndicator
import com.elroren.ui.components.chat.ChatScrollToBottom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Leading row content of the gallery's chat composer: background task indicator and jump-to-bottom button. */
internal class ChatGalleryRowContent(
    private val floatingState: MutableState<ChatGalleryFloatingState>,
    private val coroutineScope: CoroutineScope,
    private val threadScrollState: ScrollState
) {
    /**
     * This is a RowScope extension, so it can only be called inside a Row, and Modifier.weight
     * needs that scope.
     */
    @Composable
    operator fun RowScope.invoke() {
        val backgroundTaskLabel = floatingState.value.backgroundTaskLabel
        if (backgroundTaskLabel != null) {
            ChatBackgroundTaskIndicator(
                onClick = remember(coroutineScope, threadScrollState) {
                    { coroutineScope.launch { threadScrollState.animateScrollTo(0) } }
                },
                label = backgroundTaskLabel
            )
        } else {
            // Without a label, the spacer takes the free width so the jump button stays at the
            // row's end.
            Spacer(Modifier.weight(1f))
        }
        if (floatingState.value.showJumpToBottom) {
            ChatScrollToBottom(
                onClick = remember(floatingState, coroutineScope, threadScrollState) {
                    {
                        // The flag is cleared before the scroll is launched, so the button
                        // disappears at once.
                        floatingState.value = floatingState.value.copy(showJumpToBottom = false)
                        coroutineScope.launch { threadScrollState.animateScrollTo(threadScrollState.maxValue) }
                    }
                }
            )
        }
    }
}
