/*
 * Turns pointer input into a zoom-and-pan transform for an image, or into a horizontal swipe
 * report when the gesture never zooms. updateClawChatImageTransform is a pure step that applies
 * one event's zoom and pan and then clamps the result. The composable keeps the transform and
 * viewport size as state and feeds each pointer event through that step. It then draws the current
 * transform with a graphics layer.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import kotlin.math.abs

/**
 * Scale is held between 1 and 4; at 1 the image shows unzoomed with no offset.
 */
private const val ClawChatImageMaxScale = 4f
private const val ClawChatImageMinScale = 1f
/**
 * A per-event zoom factor further than 1% from 1 counts as a pinch rather than finger jitter.
 */
private const val ClawChatImageZoomEpsilon = 0.01f

fun updateClawChatImageTransform(
    current: ClawChatImageTransform,
    zoomChange: Float,
    panChange: Offset,
    centroid: Offset,
    viewportSize: IntSize,
): ClawChatImageTransform {
    val nextScale = (current.scale * zoomChange)
        .coerceIn(ClawChatImageMinScale, ClawChatImageMaxScale)
    // Reaching the minimum returns the identity transform, so any leftover translation is dropped
    // when the user zooms fully out.
    if (nextScale == ClawChatImageMinScale) return ClawChatImageTransform()

    // Half the overflow of the scaled image beyond the viewport, so no edge can move inside the
    // frame; width 1000 at scale 2 gives maxX 500.
    val maxX = viewportSize.width * (nextScale - 1f) / 2f
    val maxY = viewportSize.height * (nextScale - 1f) / 2f
    val viewportCenter = Offset(viewportSize.width / 2f, viewportSize.height / 2f)
    // Keeps the content under the centroid fixed while scaling about the layer's centre. From
    // scale 1 to 2 at centroid (750, 500) in a 1000x1000 viewport, the translation is 0*2 + (250,
    // 0)*(1-2) = (-250, 0).
    val scaleRatio = nextScale / current.scale
    val zoomCenterTranslation = current.translation * scaleRatio +
        (centroid - viewportCenter) * (1f - scaleRatio)
    val nextTranslation = zoomCenterTranslation + panChange

    return ClawChatImageTransform(
        scale = nextScale,
        translation = Offset(
            x = nextTranslation.x.coerceIn(-maxX, maxX),
            y = nextTranslation.y.coerceIn(-maxY, maxY),
        ),
    )
}

@Composable
fun rememberClawChatImageGestureModifier(
    imageKey: String,
    imageCount: Int,
    onSwipeImage: (direction: Float) -> Unit,
): Modifier {
    // Keyed on imageKey, so switching images starts from the unzoomed state.
    var transform by remember(imageKey) { mutableStateOf(ClawChatImageTransform()) }
    var viewportSize by remember(imageKey) { mutableStateOf(IntSize.Zero) }
    return Modifier
        .onSizeChanged { viewportSize = it }
        .pointerInput(imageKey, imageCount, viewportSize) {
            awaitEachGesture {
                // Starts even when another handler has already consumed the down event.
                awaitFirstDown(requireUnconsumed = false)
                // An image that is already zoomed treats a one-finger drag as a pan, not a swipe.
                var zoomedSequence = transform.scale > 1f
                // Horizontal pan summed over a non-zoom gesture, reported as a swipe on release.
                var swipeAccumulator = 0f
                do {
                    val event = awaitPointerEvent()
                    val zoom = event.calculateZoom()
                    val pan = event.calculatePan()
                    val pressedPointers = event.changes.count { it.pressed }
                    // Once set, the flag stays true until release, so a drag that turns into a
                    // pinch reports no swipe.
                    if (
                        pressedPointers > 1 ||
                        abs(zoom - 1f) > ClawChatImageZoomEpsilon ||
                        transform.scale > 1f
                    ) {
                        zoomedSequence = true
                    }
                    if (zoomedSequence) {
                        transform = updateClawChatImageTransform(
                            current = transform,
                            zoomChange = zoom,
                            panChange = pan,
                            centroid = event.calculateCentroid(useCurrent = false),
                            viewportSize = viewportSize,
                        )
                        // Consuming the events marks them handled for other pointer handlers that
                        // check consumption.
                        event.changes.forEach { it.consume() }
                    } else {
                        swipeAccumulator += pan.x
                    }
                } while (event.changes.any { it.pressed })
                // Reports the signed sum of horizontal pan in pixels; a tap with no movement
                // reports 0.
                if (!zoomedSequence) onSwipeImage(swipeAccumulator)
            }
        }
        .graphicsLayer {
            // The graphics layer scales about its centre by default, which matches the
            // viewportCenter used in the transform step.
            scaleX = transform.scale
            scaleY = transform.scale
            translationX = transform.translation.x
            translationY = transform.translation.y
        }
}
