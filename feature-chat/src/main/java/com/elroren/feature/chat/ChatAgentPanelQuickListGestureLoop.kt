/*
 * Follows one pointer from its press until release and turns its horizontal movement into exactly
 * one open, blocked-open or close callback, or into none. Each move is first checked with
 * chatAgentPanelQuickListShouldYieldToChild and then classified by
 * chatAgentPanelQuickListGestureAction.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Owns one complete gesture lifecycle from first touch to release or cancellation.
internal suspend fun AwaitPointerEventScope.chatAgentPanelQuickListGestureLoop(
    isQuickListOpen: Boolean,
    isEnabled: Boolean,
    spec: ChatAgentPanelQuickListGestureSpec,
    onPointerDown: () -> Unit,
    onOpen: () -> Unit,
    onBlockedOpen: () -> Unit,
    onClose: () -> Unit,
) {
    // The Initial pass with requireUnconsumed = false sees the press before children do, so
    // onPointerDown fires even when a child already handled the press.
    val down = awaitFirstDown(
        requireUnconsumed = false,
        pass = PointerEventPass.Initial,
    )
    onPointerDown()

    while (true) {
        // The Main pass runs after children, so isConsumed shows whether a child claimed this
        // move.
        val event = awaitPointerEvent(pass = PointerEventPass.Main)
        val pointer = event.changes.firstOrNull { change -> change.id == down.id } ?: break

        if (chatAgentPanelQuickListShouldYieldToChild(
                isQuickListOpen = isQuickListOpen,
                isConsumed = pointer.isConsumed,
            )
        ) {
            break
        }

        // Deltas are measured from the press, not from the last event, so slow swipes add up: a
        // press at x=300 that is now at x=220 gives -80.
        val horizontalDelta = pointer.position.x - down.position.x
        val verticalDelta = pointer.position.y - down.position.y
        when (
            chatAgentPanelQuickListGestureAction(
                containerWidth = size.width,
                downX = down.position.x,
                deltaX = horizontalDelta,
                deltaY = verticalDelta,
                isQuickListOpen = isQuickListOpen,
                spec = spec,
            )
        ) {
            ChatAgentPanelQuickListGestureAction.Open -> {
                // Consuming the change stops others from acting on the same move, and the return
                // ends the gesture after a single callback.
                pointer.consume()
                if (isEnabled) {
                    onOpen()
                } else {
                    onBlockedOpen()
                }
                return
            }

            ChatAgentPanelQuickListGestureAction.Close -> {
                pointer.consume()
                onClose()
                return
            }

            ChatAgentPanelQuickListGestureAction.None -> Unit
        }

        // A pointer released before any action was decided ends the gesture with no callback.
        if (!pointer.pressed) break
    }
}
