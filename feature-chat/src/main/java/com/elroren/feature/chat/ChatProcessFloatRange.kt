/*
 * Inclusive x and y limits that panel offsets are clamped into.
 */
package com.elroren.feature.chat

internal data class ChatProcessFloatRange(
    val minX: Float,
    val maxX: Float,
    val minY: Float,
    val maxY: Float
)
