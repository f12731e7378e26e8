/*
 * Locates one cell by its integer row and column numbers together.
 */
package com.elroren.feature.files

internal data class XlsxCellRef(
    val row: Int,
    val column: Int,
)
