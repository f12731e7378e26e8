package com.elroren.feature.files

/**
 * Number format and style of an XLS (BIFF) cell.
 */
private data class BiffCellFormat(
    val numFmtId: Int,
    val formatCode: String,
    val bold: Boolean = false,
    val textRgb: Long? = null,
    val fillRgb: Long? = null,
    val horizontalAlignment: String = "",
    val border: SpreadsheetCellBorder = SpreadsheetCellBorder.Empty
)
