/*
 * Turns a press-and-hold on a composable into voice-input callbacks, mapping the finger's
 * root-space position onto send, trash or edit zones. The modifier records the node's root offset
 * on each layout, and the gesture loop adds that offset to pointer positions before calling
 * detectZone. Each accepted press registers a voice input activity and waits out
 * config.longPressDelay. It then reports onLongPress, onMove on zone changes, and onRelease when
 * the finger lifts or the gesture is cut short.
 */
package com.elroren.voice.gesture

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import com.elroren.voice.HoveredZone
import com.elroren.voice.registerVoiceInputActivity
import com.elroren.voice.store.VoiceSplitZone

val DefaultZone = HoveredZone.send

/**
 * Converts the pointer's node-local position to root coordinates by adding the node's root offset.
 */
private fun PointerInputChange.toVoiceGestureDetail(
    positionInRoot: Offset,
): VoiceGestureDetail {
    val position = this.position + positionInRoot
    return VoiceGestureDetail(
        currentX = position.x,
        currentY = position.y,
    )
}

fun detectZone(
    currentX: Float,
    currentY: Float,
    splitZoneRef: VoiceSplitZone?,
): HoveredZone {
    // Without a split zone, every position counts as send.
    if (splitZoneRef == null) return DefaultZone

    val isInHorizontal =
        currentX >= splitZoneRef.left &&
            currentX <= splitZoneRef.right
    // Only the bottom edge bounds Y, so any point at or above the bottom and within the horizontal
    // span counts as inside.
    val isBelowTop = currentY <= splitZoneRef.bottom
    val isInSplitZone = isInHorizontal && isBelowTop

    return if (isInSplitZone) {
        // Example: left 100 and width 200 give a middle of 200, so x 150 is trash and x 200 or
        // more is edit.
        val middle = splitZoneRef.left + splitZoneRef.width / 2f
        if (currentX < middle) {
            HoveredZone.trash
        } else {
            HoveredZone.edit
        }
    } else {
        DefaultZone
    }
}

fun Modifier.longPressGesture(config: LongPressGestureConfig): Modifier {
    if (config.disabled) {
        return this
    }

    // Shared by the layout callback and the gesture loop; each layout overwrites it, so later
    // pointer events use the current offset.
    var positionInRoot = Offset.Zero

    return onGloballyPositioned { coordinates ->
        positionInRoot = coordinates.localToRoot(Offset.Zero)
    }.pointerInput(config) {
        awaitEachGesture {
            val down = awaitFirstDown(requireUnconsumed = false)
            val startRootDetail = down.toVoiceGestureDetail(positionInRoot)
            // A rejected press returns before registering, so it holds no voice input activity.
            if (config.canStart != null && !config.canStart.invoke(startRootDetail)) {
                return@awaitEachGesture
            }

            // 注册语音输入活动，手势结束时调用返回的释放函数。
            val release = registerVoiceInputActivity()
            var isLongPressStarted = false
            var isReleased = false
            var currentZone = DefaultZone
            try {
                // Yields true if the pointer lifts within the delay and null on timeout, which
                // leads into the long-press path.
                val releasedBeforeLongPress = withTimeoutOrNull(config.longPressDelay) {
                    // 持续等待该指针抬起；在长按延迟内抬起视为短按。
                    do {
                        val event = awaitPointerEvent()
                        val change = event.changes.first { it.id == down.id }
                    } while (change.pressed)
                    true
                }
                if (releasedBeforeLongPress == true) {
                    return@awaitEachGesture
                }

                // Checked again because the start conditions may have changed during the delay.
                if (config.canStart != null && !config.canStart.invoke(startRootDetail)) {
                    return@awaitEachGesture
                }

                isLongPressStarted = true
                config.onLongPress()

                while (true) {
                    val event = awaitPointerEvent()
                    val trackedChange = event.changes.firstOrNull { it.id == down.id }
                    // A pointer that no longer appears ends the gesture with the last reported
                    // zone.
                    if (trackedChange == null) {
                        config.onRelease(currentZone)
                        isReleased = true
                        break
                    }

                    val position = trackedChange.position + positionInRoot
                    val splitZone = config.splitZoneRef?.invoke()
                    val newZone = detectZone(
                        currentX = position.x,
                        currentY = position.y,
                        splitZoneRef = splitZone,
                    )

                    // onMove fires only while pressed and only on a zone change, so staying in one
                    // zone reports nothing.
                    if (trackedChange.pressed && newZone != currentZone) {
                        currentZone = newZone
                        config.onMove(newZone)
                    }

                    if (!trackedChange.pressed) {
                        // The lift reports the zone under the finger at that moment, which can
                        // differ from the last onMove zone.
                        config.onRelease(newZone)
                        isReleased = true
                        break
                    }

                    // Consuming the change stops other handlers from acting on the drag during the
                    // long press.
                    trackedChange.consume()
                }
            } finally {
                if (isLongPressStarted && !isReleased) {
                    // 正常 up 已通过 onRelease 完成收口，这里只处理手势异常中断的情况，不会重复触发。
                    config.onRelease(currentZone)
                }
                // Runs after short presses, rejected starts, cancelled gestures and normal lifts
                // alike, pairing with the registration above.
                release()
            }
        }
    }
}
