/*
 * Bundles an icon vector with a background and a foreground color.
 */
package com.elroren.ui.components.uploader

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class FileTypeConfig(
    val icon: ImageVector,
    val background: Color,
    val foreground: Color,
)
