/*
 * Current zoom factor and offset for a displayed image.
 */
package com.elroren.feature.settings

import androidx.compose.ui.geometry.Offset

data class ClawChatImageTransform(
    val scale: Float = 1f,
    val translation: Offset = Offset.Zero,
)
