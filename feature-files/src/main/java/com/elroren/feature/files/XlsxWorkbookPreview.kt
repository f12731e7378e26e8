/*
 * Collects every previewed sheet of a workbook in a single list.
 */
package com.elroren.feature.files

internal data class XlsxWorkbookPreview(
    val sheets: List<XlsxSheetPreview>,
)
