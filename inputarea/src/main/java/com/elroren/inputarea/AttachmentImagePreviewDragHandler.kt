/*
 * Turns horizontal swipes into page steps in the image preview. Each drag movement adds to the
 * shared offset state, and only at drag end is that sum compared with the threshold, moving the
 * index by at most one before the offset is zeroed again.
 */
package com.elroren.inputarea

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

private class AttachmentImagePreviewDragHandler(
    private val horizontalDrag: MutableState<Float>,
    private val swipeThreshold: Float,
    private val preview: MutableState<AttachmentImagePreviewState>,
) {
    suspend fun PointerInputScope.invoke() {
        detectHorizontalDragGestures(
            onDragStart = { horizontalDrag.value = 0f },
            onDragEnd = {
                // Swiping left past the threshold shows the next image, swiping right the previous one.
                if (preview.value.images.isNotEmpty()) {
                    preview.value =
                        when {
                            // Capped at the last index, so a left swipe on image 3 of 3 (index 2)
                            // keeps index 2.
                            horizontalDrag.value <= -swipeThreshold ->
                                preview.value.copy(
                                    index = (preview.value.index + 1)
                                        .coerceAtMost(
                                            preview.value.images.lastIndex,
                                        ),
                                )
                            // Floored at 0, so a right swipe on the first image changes nothing.
                            horizontalDrag.value >= swipeThreshold ->
                                preview.value.copy(
                                    index = (preview.value.index - 1).coerceAtLeast(0),
                                )
                            else -> preview.value
                        }
                }
                horizontalDrag.value = 0f
            },
        ) { _, dragAmount ->
            horizontalDrag.value += dragAmount
        }
    }
}
