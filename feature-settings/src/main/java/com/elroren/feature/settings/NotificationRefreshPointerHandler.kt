/*
 * Turns vertical drags into a damped pull offset for pull-to-refresh. It reads pointer events in
 * the Initial pass, before child handlers see them. While a finger is down, each move grows or
 * shrinks the shared offset. On release it either pins the offset at the threshold and calls
 * onRefresh, or resets it to zero.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange

// Only half of the finger's vertical movement is applied to the pull offset.
private const val PULL_DAMPING = 0.5f

internal class NotificationRefreshPointerHandler(
    private val canPull: Boolean,
    private val refreshing: Boolean,
    private val maxPullPx: Float,
    private val thresholdPx: Float,
    private val onRefresh: () -> Unit,
    private val pullOffsetPx: MutableState<Float>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            // requireUnconsumed = false lets a gesture start even when a child has already
            // consumed the down event.
            awaitFirstDown(
                requireUnconsumed = false,
                pass = PointerEventPass.Initial,
            )
            do {
                val event = awaitPointerEvent(pass = PointerEventPass.Initial)
                val change = event.changes.firstOrNull { it.pressed } ?: break
                val dragAmount = change.positionChange().y
                when {
                    // A downward move of 40px adds 20px, capped at maxPullPx.
                    dragAmount > 0f && canPull && !refreshing -> {
                        pullOffsetPx.value =
                            (pullOffsetPx.value + dragAmount * PULL_DAMPING)
                                .coerceIn(0f, maxPullPx)
                        change.consume()
                    }

                    // Upward moves shrink an existing pull even when pulling is disabled. They are
                    // consumed only while the offset is above zero.
                    dragAmount < 0f && pullOffsetPx.value > 0f -> {
                        pullOffsetPx.value = (pullOffsetPx.value + dragAmount * PULL_DAMPING).coerceAtLeast(0f)
                        change.consume()
                    }
                }
            } while (event.changes.any { it.pressed })
            // While refreshing, the offset is left as it is on release.
            if (pullOffsetPx.value >= thresholdPx && canPull && !refreshing) {
                pullOffsetPx.value = thresholdPx
                onRefresh()
            } else if (!refreshing) {
                pullOffsetPx.value = 0f
            }
        }
    }
}
