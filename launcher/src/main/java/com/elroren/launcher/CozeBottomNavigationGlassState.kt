/*
 * Holds the layers and geometry shared between the glass source and the glass background.
 * Positions and sizes start at zero and the base color starts transparent.
 */
package com.elroren.launcher

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.unit.IntSize

class CozeBottomNavigationGlassState internal constructor(
    internal val sourceLayer: GraphicsLayer?,
    internal val effectLayer: GraphicsLayer?,
    internal val contentUnderlayEnabled: Boolean = false,
) {
    /**
     * These are plain vars rather than Compose state, so writing them does not by itself trigger
     * recomposition or redraw.
     */
    internal var sourcePosition: Offset = Offset.Zero
    internal var effectPosition: Offset = Offset.Zero
    internal var effectSize: IntSize = IntSize.Zero
    internal var backdropBaseColor: Color = Color.Transparent
    /**
     * A saturation of 1.4 boosts colors above the identity value of 1.0.
     */
    internal val saturationFilter: ColorFilter = ColorFilter.colorMatrix(ColorMatrix().apply { setToSaturation(1.4f) })
}
