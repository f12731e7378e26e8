/*
 * Gesture start and current points, with deltas defaulting to current minus start.
 */
package com.elroren.inputarea

data class InputAreaGestureDetail(
    val startX: Float,
    val startY: Float,
    val currentX: Float,
    val currentY: Float,
    val deltaX: Float = currentX - startX,
    val deltaY: Float = currentY - startY,
)
