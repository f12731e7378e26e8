/*
 * One sheet's name, its rows of cell previews, and optional widths keyed by column.
 */
package com.elroren.feature.files

internal data class XlsxSheetPreview(
    val name: String,
    val rows: List<List<XlsxCellPreview>>,
    val columnWidths: Map<Int, Double> = emptyMap(),
)
