/*
 * Holds an optional stroke for each side of a cell; a null side has no border line.
 */
package com.elroren.feature.files

internal data class SpreadsheetCellBorder(
    val left: SpreadsheetBorderLine? = null,
    val right: SpreadsheetBorderLine? = null,
    val top: SpreadsheetBorderLine? = null,
    val bottom: SpreadsheetBorderLine? = null,
) {
    companion object {
        /**
         * Shared instance with all four sides null.
         */
        val Empty = SpreadsheetCellBorder()
    }
}
