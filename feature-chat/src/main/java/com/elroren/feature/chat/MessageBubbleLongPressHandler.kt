/*
 * Detects long presses on a message bubble by running MessageBubbleLongPressGesture for every
 * gesture, passing it the two mutable states this handler holds.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal class MessageBubbleLongPressHandler(
    private val windowPosition: MutableState<Offset>,
    private val interactionAnchorInWindow: MutableState<Offset?>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // awaitEachGesture starts the block again after each gesture ends, so detection continues
        // while this pointer input is active.
        awaitEachGesture(MessageBubbleLongPressGesture(windowPosition, interactionAnchorInWindow))
    }
}
