/*
 * Immutable value holding translation, scale, surface and content alpha, and visibility.
 */
package com.elroren.web.android

internal data class AndroidWebMotionSnapshot(
    val translationX: Float,
    val translationY: Float,
    val scaleX: Float,
    val scaleY: Float,
    val surfaceAlpha: Float,
    val contentAlpha: Float,
    val visible: Boolean,
)
