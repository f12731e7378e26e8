/*
 * Holds one cell's text and display style; the defaults give a plain cell with no colours,
 * alignment or border.
 */
package com.elroren.feature.files

internal data class XlsxCellPreview(
    val text: String,
    val bold: Boolean = false,
    val textRgb: Long? = null,
    val fillRgb: Long? = null,
    val horizontalAlignment: String = "",
    val border: SpreadsheetCellBorder = SpreadsheetCellBorder.Empty,
)
