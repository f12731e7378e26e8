/*
 * Holds a circle as a center point and a radius, all as doubles.
 */
package com.elroren.ui.components.avatar

data class CozeSvgCircleClip(
    val centerX: Double,
    val centerY: Double,
    val radius: Double
)
