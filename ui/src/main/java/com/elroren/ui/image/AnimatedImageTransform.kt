/*
 * Holds one scale factor and an X and Y translation.
 */
package com.elroren.ui.image

data class AnimatedImageTransform(
    val scale: Float,
    val translationX: Float,
    val translationY: Float
)
