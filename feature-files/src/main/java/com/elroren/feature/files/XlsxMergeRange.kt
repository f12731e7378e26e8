/*
 * Marks a merged block by its start and end cell references.
 */
package com.elroren.feature.files

internal data class XlsxMergeRange(
    val start: XlsxCellRef,
    val end: XlsxCellRef,
)
