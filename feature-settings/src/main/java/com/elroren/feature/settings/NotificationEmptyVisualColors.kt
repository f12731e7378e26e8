/*
 * Groups foreground, muted foreground and icon background colours for one visual.
 */
package com.elroren.feature.settings

import androidx.compose.ui.graphics.Color

data class NotificationEmptyVisualColors(
    val foreground: Color,
    val mutedForeground: Color,
    val iconBackground: Color,
)
