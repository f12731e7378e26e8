/*
 * Root-space pointer coordinates passed to the canStart check.
 */
package com.elroren.voice.gesture

data class VoiceGestureDetail(
    val currentX: Float,
    val currentY: Float,
)
