/*
 * Holds the horizontal limit and vertical range for a floating listening element.
 */
package com.elroren.feature.listening

data class ListeningFloatingBounds(
    val maxX: Float,
    val minY: Float,
    val maxY: Float,
)
