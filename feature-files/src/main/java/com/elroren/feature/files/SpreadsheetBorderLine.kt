/*
 * Describes one border stroke: optional RGB color, width in dp, dash pattern, dotted or double
 * style.
 */
package com.elroren.feature.files

internal data class SpreadsheetBorderLine(
    val rgb: Long? = null,
    val widthDp: Float = 1f,
    val dashPattern: List<Float>? = null,
    val dotted: Boolean = false,
    val double: Boolean = false,
)
