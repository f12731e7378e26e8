/*
 * Holds the minimum and maximum X and Y limits as one data-class value.
 */
package com.elroren.feature.listening

internal data class ListeningAudioFloatingBounds(
    val minX: Float,
    val maxX: Float,
    val minY: Float,
    val maxY: Float,
)
