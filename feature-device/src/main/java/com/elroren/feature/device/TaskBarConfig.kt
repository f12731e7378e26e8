/*
 * Bundles background and tint colours, label text and a vector icon.
 */
package com.elroren.feature.device

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class TaskBarConfig(
    val background: Color,
    val tint: Color,
    val text: String,
    val icon: ImageVector,
)
