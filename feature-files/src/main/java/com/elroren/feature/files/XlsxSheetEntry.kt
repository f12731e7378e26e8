/*
 * Pairs a sheet's display name with its path string, both kept unchanged.
 */
package com.elroren.feature.files

internal data class XlsxSheetEntry(
    val name: String,
    val path: String,
)
