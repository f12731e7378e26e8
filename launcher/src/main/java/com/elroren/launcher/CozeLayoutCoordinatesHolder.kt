/*
 * Mutable holder for layout coordinates, which stay null until something assigns them.
 */
package com.elroren.launcher

import androidx.compose.ui.layout.LayoutCoordinates

internal class CozeLayoutCoordinatesHolder {
    var coordinates: LayoutCoordinates? = null
}
