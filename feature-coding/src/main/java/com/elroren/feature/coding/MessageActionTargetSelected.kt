/*
 * Callback that records which chat message an action targets, storing it with the given window
 * offset in shared state.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

private class MessageActionTargetSelected(
    private val item: BuilderChatListItem,
    private val messageActionTarget: MutableState<BuilderMessageActionTarget?>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        messageActionTarget.value =
            BuilderMessageActionTarget(message = (item as BuilderChatListItem.Message).message, anchorInWindow = offset)
    }
}
