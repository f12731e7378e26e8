/*
 * Holds the background color and glyph size for drawing a device icon in the list.
 */
package com.elroren.feature.device

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

internal data class DeviceListIconPresentation(
    val background: Color,
    val glyphSize: Dp,
)
