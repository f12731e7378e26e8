/*
 * Holds one mask stroke as an ordered list of image-space points plus its width.
 */
package com.elroren.feature.settings

import androidx.compose.ui.geometry.Offset

data class ClawImageMaskStroke(
    val points: List<Offset>,
    val width: Float,
)
