/*
 * Wraps the list of cell formats taken from a workbook's style data.
 */
package com.elroren.feature.files

internal data class XlsxStyles(
    val cellFormats: List<XlsxCellFormat>,
)
