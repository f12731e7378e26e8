/*
 * Adds tap and long-press handling to an execution resource element, picking one of four modifier
 * chains from canOpen and canLongPress. When long press is enabled, the element's center in window
 * coordinates is recomputed on each positioning pass and handed to onLongPress, rather than the
 * touch point. No visual indication is drawn, so press feedback reaches observers only through the
 * caller's interactionSource. With both flags false the modifier is returned unchanged.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.semantics.onLongClick
import androidx.compose.ui.semantics.semantics

internal fun Modifier.executionResourceInteraction(
    canOpen: Boolean,
    canLongPress: Boolean,
    onOpen: () -> Unit,
    onLongPress: (Offset) -> Unit,
    interactionSource: MutableInteractionSource,
): Modifier = composed {
    // Wrapping the callbacks lets handlers built once, such as the pointerInput block keyed only
    // on interactionSource, still call the lambdas from the latest recomposition.
    val currentOnOpen by rememberUpdatedState(onOpen)
    val currentOnLongPress by rememberUpdatedState(onLongPress)
    // Before the first positioning pass this stays Offset.Zero; once placed, an element at (100,
    // 200) sized 40×20 reports (120, 210).
    var pressOffset by remember { mutableStateOf(Offset.Zero) }
    when {
        // The element's center in window coordinates is what the long-press callback receives.
        canOpen && canLongPress -> onGloballyPositioned { coordinates ->
            pressOffset = coordinates.positionInWindow() +
                Offset(coordinates.size.width / 2f, coordinates.size.height / 2f)
        }.combinedClickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = currentOnOpen,
            onLongClick = { currentOnLongPress(pressOffset) },
        )

        // Open-only needs no position tracking, because no callback consumes the offset.
        canOpen -> clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = currentOnOpen,
        )

        // Long-press-only uses raw gesture detection, so a plain tap runs nothing while presses
        // still reach the interaction source.
        canLongPress -> onGloballyPositioned { coordinates ->
            pressOffset = coordinates.positionInWindow() +
                Offset(coordinates.size.width / 2f, coordinates.size.height / 2f)
        }
            .pointerInput(interactionSource) {
                // onPress emits Press, then Release if the pointer lifts or Cancel if the gesture
                // is lost, so observers of interactionSource always see the press end.
                detectTapGestures(
                    onLongPress = { currentOnLongPress(pressOffset) },
                    onPress = { offset ->
                        val press = PressInteraction.Press(offset)
                        interactionSource.emit(press)
                        val released = tryAwaitRelease()
                        if (released) {
                            interactionSource.emit(PressInteraction.Release(press))
                        } else {
                            interactionSource.emit(PressInteraction.Cancel(press))
                        }
                    },
                )
            }
            .semantics { onLongClick {
                // Accessibility long-click runs the same callback with the tracked center, and
                // returning true marks the action as handled.
                currentOnLongPress(pressOffset)
                true
            } }

        else -> this
    }
}
