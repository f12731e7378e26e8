/*
 * Holds one drawn mask stroke as ordered points with a single width.
 */
package com.elroren.feature.settings

import androidx.compose.ui.geometry.Offset

data class ImageMaskStroke(
    val points: List<Offset>,
    val width: Float,
)
