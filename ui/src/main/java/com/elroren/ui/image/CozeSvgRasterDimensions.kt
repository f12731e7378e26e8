/*
 * Holds the pixel width and height of a rasterized SVG bitmap.
 */
package com.elroren.ui.image

internal data class CozeSvgRasterDimensions(
    val width: Int,
    val height: Int
)
