/*
 * Stores pixel dimensions and derives the width-to-height ratio once at construction.
 */
package com.elroren.feature.settings

data class AppearanceIllustrationSpec(
    val widthPx: Int,
    val heightPx: Int,
) {
    val aspectRatio: Float = widthPx.toFloat() / heightPx.toFloat()
}
