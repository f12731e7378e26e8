/*
 * Turns an audio level into a waveform bar height clamped between minHeight and the larger bound.
 */
package com.elroren.feature.listening

import kotlin.math.roundToInt

const val LISTENING_WAVEFORM_SOUND_THRESHOLD = 0.18f

fun resolveListeningWaveformHeight(
    index: Int,
    active: Boolean,
    level: Float,
    minHeight: Int,
    maxHeight: Int,
    soundThreshold: Float = LISTENING_WAVEFORM_SOUND_THRESHOLD,
): Int {
    val upperBound = maxOf(minHeight, maxHeight)
    if (!active) return minHeight

    val normalized = if (level.isFinite()) level.coerceIn(0f, 1f) else 0f
    // With threshold 0.18, level 0.59 rescales to 0.5, then expands to 0.59.
    val activeLevel = if (normalized <= soundThreshold) {
        0f
    } else {
        (normalized - soundThreshold) / (1f - soundThreshold)
    }
    val expanded = if (activeLevel > 0f) 0.18f + activeLevel * 0.82f else 0f
    // Integer remainder varies bars: index 0 gives 0.86, index 1 gives 1.04, later clamped.
    val phase = 0.86f + index * 37 % 19 / 100f
    return (minHeight + (upperBound - minHeight) * expanded * phase)
        .roundToInt()
        .coerceIn(minHeight, upperBound)
}
