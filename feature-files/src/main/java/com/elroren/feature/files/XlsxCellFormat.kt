/*
 * Holds a spreadsheet cell's number format and style. Unset fields mean not bold, no colors, no
 * alignment and an empty border.
 */
package com.elroren.feature.files

internal data class XlsxCellFormat(
    val numFmtId: Int,
    val formatCode: String,
    val bold: Boolean = false,
    val textRgb: Long? = null,
    val fillRgb: Long? = null,
    val horizontalAlignment: String = "",
    val border: SpreadsheetCellBorder = SpreadsheetCellBorder.Empty,
)
