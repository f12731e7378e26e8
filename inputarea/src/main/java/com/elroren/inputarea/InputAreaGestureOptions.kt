/*
 * Gesture defaults for long-press delay, move threshold, and click duration and velocity limits.
 */
package com.elroren.inputarea

data class InputAreaGestureOptions(
    val longPressDelayMillis: Long = 500,
    val moveThresholdPx: Float = 20f,
    val maxClickDurationMillis: Long = 300,
    val maxClickVelocityPxPerMillis: Float = 0.5f,
)
